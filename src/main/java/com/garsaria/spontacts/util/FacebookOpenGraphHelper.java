/*
 * Builds a Facebook Open Graph share story for an activity, with an enum describing each supported
 * action. createFacebookStory creates an object of type "<namespace>:activity" and attaches it to
 * an action named after the chosen constant. It marks that object as the preview property. Only
 * the enum's type string is used here; its other values are exposed through getters.
 */
package com.garsaria.spontacts.util;

import com.garsaria.spontacts.model.Activity;
import com.facebook.share.model.ShareOpenGraphAction;
import com.facebook.share.model.ShareOpenGraphContent;
import com.facebook.share.model.ShareOpenGraphObject;

public class FacebookOpenGraphHelper {

    /**
     * Each constant bundles the Open Graph action name with a tracker URL prefix, a tracking event
     * name and a referral query string.
     */
    public enum FBActionType {
        ORGANIZE("organize", "https://app.adjust.com/ADJUST_TRACKER_ORGANIZE?redirect=", "fbPostOrganize", "?refid=sponfborganize"),
        JOIN("join", "https://app.adjust.com/ADJUST_TRACKER_JOIN?redirect=", "fbPostJoin", "?refid=sponfbjoin");

        private final String type;
        private final String adjustUrl;
        private final String tracking;
        private final String shareRefId;

        FBActionType(String type, String adjustUrl, String tracking, String shareRefId) {
            this.type = type;
            this.adjustUrl = adjustUrl;
            this.tracking = tracking;
            this.shareRefId = shareRefId;
        }

        public String getType() {
            return type;
        }

        public String getAdjustUrl() {
            return adjustUrl;
        }

        public String getTracking() {
            return tracking;
        }

        public String getShareRefId() {
            return shareRefId;
        }
    }

    public static ShareOpenGraphContent createFacebookStory(String shareUrl, Activity activity, String fbNamespace, FBActionType config) {

        // The locale is fixed to "de_de" whatever the device setting. The activity needs a first
        // category, since its large picture URL is read directly.
        ShareOpenGraphObject object = new ShareOpenGraphObject.Builder()
                .putString("og:type", fbNamespace + ":activity")
                .putString("og:url", shareUrl)
                .putString("og:title", activity.getTitle())
                .putString("og:description", activity.getDescription())
                .putString("og:image", activity.getFirstCategory().getPictureLargeUrl())
                .putString("og:locale", "de_de")
                .build();

        // For namespace "ns" and JOIN, the action type becomes "ns:join" and the object sits under
        // "ns:activity". That is the same key passed as the preview property below, so the two
        // strings must match.
        ShareOpenGraphAction action = new ShareOpenGraphAction.Builder()
                .setActionType(fbNamespace + ":" + config.getType())
                .putObject(fbNamespace + ":activity", object)
                .build();

        return new ShareOpenGraphContent.Builder()
                .setPreviewPropertyName(fbNamespace + ":activity")
                .setAction(action)
                .build();
    }
}
