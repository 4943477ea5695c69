/*
 * Holds app-wide string constants shared by networking, sharing and social-login code, plus a
 * per-process cache of fonts loaded from assets. Format strings here expect one String.format
 * argument at each %s. The nested URIs class groups API base addresses, resource path segments,
 * query parameter names and their values, so request builders share one spelling. TYPEFACE is the
 * only part with behaviour: its get method creates each asset font at most once and hands back the
 * same Typeface on later calls from any thread.
 */
package com.garsaria.spontacts.util;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Constants {

    public static final String PROJECT_ID = "YOUR_PROJECT_ID";

    public static final String RECOMMEND_SPONTACTS_URL = "http://bit.ly/jetzt-zu-spontacts";
    public static final String FRIENDS_INVITE_FRIENDS_TO_SPONTACTS_URL = "http://bit.ly/jetzt-zu-spontacts-2";


    public static final String USER_AGENT_HEADER = "User-Agent";
    /**
     * Needs two String.format arguments: the first follows the slash, the second follows a single
     * space.
     */
    public static final String USER_AGENT_FORMAT = "SpontactsApp/%s %s";
    public static final String ACCEPT_HEADER = "Accept";
    public static final String ACCEPT_LANGUAGE_HEADER = "Accept-Language";
    public static final String ACCEPT_ENCODING_HEADER = "Accept-Encoding";
    public static final String ACCEPT_VERSION_HEADER = "Accept-Version";

    /**
     * The single %s fills the path segment before /picture, and the query asks for a 1024 by 1024
     * square image.
     */
    public static final String FACEBOOK_PROFILE_IMAGE_URL = "https://graph.facebook.com/%s/picture?width=1024&height=1024&type=square";

    /**
     * Arrays.asList returns a fixed-size list backed by an array, so set works but add or remove
     * throws UnsupportedOperationException; the one list is shared by every user of this constant.
     */
    public static final List<String> FACEBOOK_READ_PERMISSIONS = Arrays.asList(
            "public_profile", "user_friends", "email"
    );

    /**
     * A one-element list, fixed-size in the same way.
     */
    public static final List<String> FACEBOOK_USER_FRIENDS_PERMISSIONS = Arrays.asList("user_friends");

    /**
     * Same text as URIs.PARAM_INCLUDE.
     */
    public static final String INCLUDE = "include";

    public static final String PROFILE = "profile";

    public static final class URIs {
        /**
         * The private constructor keeps URIs a holder of constants only.
         */
        private URIs() {
        }

        public static final String URL_STAGE = "https://stage-api.app-host.example/api/";
        public static final String URL_PROD = "https://www.app-host.example/api";

        /**
         * Resource names are bare path segments with no slashes.
         */
        public static final String RES_USERS = "users";
        public static final String RES_NEIGHBORHOODS = "neighborhoods";
        public static final String RES_ACTIVITIES = "activities";
        public static final String RES_CREDENTIALS = "credentials";
        public static final String RES_PASSWORD = "password";

        public static final String PARAM_QUERY = "q";
        public static final String PARAM_CATEGORIES = "categories";
        public static final String PARAM_SORT_BY = "sort_by";
        public static final String PARAM_SORT_ORDER = "sort_order";
        public static final String PARAM_DATES = "dates";
        public static final String PARAM_TERM = "term";
        public static final String PARAM_TIME = "time";
        public static final String PARAM_RADIUS = "radius";
        public static final String PARAM_LATITUDE = "latitude";
        public static final String PARAM_LONGITUDE = "longitude";
        public static final String PARAM_PER_PAGE = "per_page";
        public static final String PARAM_NOTICE_TYPE = "notice_type";
        public static final String PARAM_EXTENDED_RANGE = "extended";
        public static final String PARAM_FRIENDS = "friends";
        public static final String PARAM_PHOTOS = "photos";
        public static final String PARAM_RELATION = "relation";
        public static final String PARAM_WHO = "who";
        public static final String PARAM_CURRENT_LATITUDE = "current_latitude";
        public static final String PARAM_CURRENT_LONGITUDE = "current_longitude";
        public static final String PARAM_PHOTO_SIZE = "photo_size";
        public static final String PARAM_ITEM_TYPE = "item_type";
        public static final String PARAM_COMMENTS = "comments";
        public static final String PARAM_INCLUDE = "include";


        /**
         * Value strings for the parameters above; the type names Activity, Recommendation and
         * Invitation are capitalised, the rest are lower case.
         */
        public static final String PARAM_VALUE_PAST = "past";
        public static final String PARAM_VALUE_FUTURE = "future";
        public static final String PARAM_VALUE_DATE = "date";
        public static final String PARAM_VALUE_ACTIVITY = "Activity";
        public static final String PARAM_VALUE_RECOMMENDATION = "Recommendation";
        public static final String PARAM_VALUE_INVITATION = "Invitation";
        public static final String PARAM_VALUE_GOOGLE_PLAY = "google_play";
        public static final String PARAM_VALUE_ASCENDING = "asc";
        public static final String PARAM_VALUE_DESCENDING = "desc";
        public static final String PARAM_TYPE_OBSERVATION = "observation";
        public static final String PARAM_TYPE_PARTICIPATION = "participation";
        public static final String PARAM_TYPE_ORGANIZATION = "organization";

        public static final String PARAM_EVENT_TYPE = "event_type";
        /**
         * Event type codes are numeric strings, not ints, and are not contiguous: 1 to 5, 11 to 14
         * and 18, with 12 and 11 listed after 18.
         */
        public static final String PARAM_VALUE_EVENT_TYPE_ACTIVITY_CREATED_BY_FRIEND = "1";
        public static final String PARAM_VALUE_EVENT_TYPE_ACTIVITY_UPDATED = "2";
        public static final String PARAM_VALUE_EVENT_TYPE_ACTIVITY_CANCELED = "3";
        public static final String PARAM_VALUE_EVENT_TYPE_USER_JOINED_YOUR_ACTIVITY = "4";
        public static final String PARAM_VALUE_EVENT_TYPE_FRIEND_JOINED_ACTIVITY = "5";
        public static final String PARAM_VALUE_EVENT_TYPE_ACTIVITY_COMMENTED_BY_INITIATOR = "13";
        public static final String PARAM_VALUE_EVENT_TYPE_ACTIVITY_COMMENTED_BY_USER = "14";
        public static final String PARAM_VALUE_EVENT_TYPE_RELEVANT_ACTIVITY_CREATED = "18";
        public static final String PARAM_VALUE_EVENT_TYPE_INVITATION_RECEIVED = "12";
        public static final String PARAM_VALUE_EVENT_TYPE_RECOMMENDATION_RECEIVED = "11";

        public static final String SUBSCRIPTION_TYPE = "type";
        public static final String UNSEEN_RECOMMENDATION_TYPE = "unseen_recommendations_types";
        public static final String OFFER_CAMPAIGN = "campaign";

        public static final String CUSTOMER_TYPE = "customer_type";
        public static final String SPONTACTS_CAMPAIGN = "spcmp";
    }

    /**
     * Both begin with '?', so each forms the whole query string of the URL it is appended to.
     */
    public static final String FB_POST_JOIN_URL = "?refid=sponfbjoin";
    public static final String FB_POST_ORGANIZE_URL = "?refid=sponfborganize";

    public static final String INVITE_FB_TO_SPONTACTS_URL = "https://www.app-host.example/?refid=sponivfb";

    public static final String FRIENDFINDER_INVITE_FRIENDS_TO_SPONTACTS_URL = "https://www.app-host.example/?refid=sponivfr";

    /**
     * One %s for the redirect target, which the template follows directly with its own ?refid=
     * suffix.
     */
    public static final String SHARE_ACTIVITY_URL = "https://app.adjust.com/YOUR_SHARE_TRACKER_TOKEN?redirect=%s?refid=sponsh";

    public static final String JS_ADJUST_IMPRESSION_URL = "https://view.adjust.com/impression/YOUR_IMPRESSION_TRACKER_TOKEN";
    public static final String JS_APP_PACKAGE_URI = "com.partner.example";

    public static final String ACTION_CONFLICT_VIEW = "com.garsaria.spontacts.conflict.VIEW";
    /**
     * Same shape as SHARE_ACTIVITY_URL: one %s for the redirect target, then a refid suffix.
     */
    public static final String SHARE_ACTIVITY_ACTION_ITEM_URL = "https://app.adjust.com/YOUR_SHARE_ACTION_TRACKER_TOKEN?redirect=%s?refid=sponshai";

    /**
     * Cache of Typeface objects keyed by asset path, held in a static map for the life of the
     * process with no eviction.
     */
    public static final class TYPEFACE {

        /**
         * Initial capacity 10; besides the three fonts below, any other path passed to get is
         * cached too.
         */
        private static final Map<String, Typeface> mCache = new HashMap<>(10);

        /**
         * Synchronized on the TYPEFACE class, so the check and the put run as one step and two
         * threads asking for the same path share one instance. The Context is used only on a cache
         * miss, to reach its assets. A missing asset makes createFromAsset throw, and nothing is
         * cached for that path.
         */
        public static synchronized Typeface get(Context c, String assetPath) {
            if (mCache.containsKey(assetPath)) {
                return mCache.get(assetPath);
            } else {
                Typeface tf = Typeface.createFromAsset(c.getAssets(), assetPath);
                mCache.put(assetPath, tf);
                return tf;
            }
        }

        /**
         * Each of these accessors fixes one path under fonts/; the first call per path reads the
         * asset, later calls return the cached object.
         */
        public static final Typeface allerLite(Context ctxt) {
            return TYPEFACE.get(ctxt, "fonts/Aller_Lt.ttf");
        }

        public static final Typeface allerRegular(Context ctxt) {
            return TYPEFACE.get(ctxt, "fonts/Aller_Rg.ttf");
        }

        public static final Typeface allerDisplay(Context ctxt) {
            return TYPEFACE.get(ctxt, "fonts/AllerDisplay.ttf");
        }

    }


}
