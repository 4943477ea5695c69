/*
 * Holds the relation map that Jackson reads from a response's "_links" object, and resolves
 * relation names to URL strings. Each key is a relation name and each value is a map of
 * attributes, from which only "href" is read. All the lookup getters go through getHRef, so a
 * missing relation or a missing href gives null instead of an exception. getUriBuilder and
 * getTemplateUrl build on getLink, so they need the relation to exist.
 */
package com.garsaria.spontacts.model.response;

import android.net.Uri;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Extending HashMap lets Jackson fill this class directly as a map of maps, without custom
 * deserialization code.
 */
public class HyperMedia extends HashMap<String, Map<String, String>> implements Serializable {

    /**
     * Relation names exactly as they appear as keys in the links object; callers pass these to
     * getLink, getUriBuilder or getTemplateUrl.
     */
    public static final String API 	 	   = "api";
    public static final String PARTICIPANTS    = "participants";
    public static final String PARTICIPATION    = "participation";
    public static final String FINGERPRINT     = "fingerprint";
    public static final String PARTICIPANTS_CONVERSATION = "participants_conversation";
    public static final String OBSERVERS_CONVERSATION    = "observers_conversation";
    public static final String HIDE = "hide";
    public static final String LIKE = "like";

    public static final String USER_SEARCH          = "user_search";
    public static final String USER_SEARCH_TEMPLATE = "user_search_template";

    public static final String USER_FRIENDSHIP = "user_friendship";
    public static final String USER_DETAILS    = "user_details";

    public static final String MESSAGES         = "messages";
    public static final String CONVERSATIONS    = "conversations";
    public static final String USER_CONVERSATION        = "user_conversation";
    public static final String USER_NOTIFICATION        = "notifications";
    public static final String ACTIVITIES       = "activities";
    public static final String COMMENTS         = "comments";
    public static final String PROFILE 	 	    = "profile";
    public static final String PROFILE_VISITORS = "profile_visitors";
    public static final String DEVICE_ID 	    = "device_id";
    public static final String SUBSCRIPTION     = "subscription";
    public static final String BLOCKADE 	    = "blockade";
    public static final String BLOCKED_USERS    = "blocked_users";
    public static final String CATEGORIES       = "categories";
    public static final String FRIENDS          = "friends";
    public static final String FRIENDS_SENT     = "friends_sent";
    public static final String FRIENDS_RECEIVED = "friends_received";

    public static final String FRIENDSHIPS_SENT     = "friendships_sent";
    public static final String FRIENDSHIPS_RECEIVED = "friendships_received";
    @Deprecated
    public static final String FRIENDSHIP           = "friendship";
    public static final String PHOTO_DETAILS    = "photo_details";

    public static final String OFFERS           = "offers";
    public static final String OFFER            = "offer";

    public static final String GROUPS           = "groups";
    /**
     * The key string here differs from the constant's name, so lookups must go through the
     * constant, not a spelled-out key.
     */
    public static final String GROUPS_CONVERSATIONS   = "interest_groups_conversations";
    public static final String CANCEL_ACTIVITY  = "cancel_activity";

    public static final String RATE             = "rate";

    public static final String FEEDBACK         = "feedback_forum";

    public static final String TOKEN            = "token";
    public static final String INVITE 	 	    = "invitations";
    public static final String RECOMMENDATIONS  = "recommendations";
    public static final String FACEBOOK         = "facebook";
    public static final String REPORT           = "report";
    public static final String REPORT_REASONS   = "report_reasons";
    public static final String OBSERVATION      = "observation";
    public static final String OBSERVERS        = "observers";
    public static final String PHOTOS        = "photos";
    public static final String FB_FRIENDS        = "facebook_friends";
    public static final String SUGGESTIONS       = "potential_friends";

    public static final String PRIVACY           = "privacy";
    public static final String TERMS             = "terms_of_service";
    public static final String COMMUNITY_GUIDELINES = "community_guidelines";
    public static final String ALL_FRIENDS_CONDENSED = "all_friends_condensed";
    public static final String ALL_ACCEPTED_FRIENDS = "all_accepted_friends";
    public static final String NOTIFICATION_SETTINGS = "notification_settings";
    public static final String IMPRESSUM             = "impressum";
    public static final String HELP_AND_SUPPORT             = "help_and_support";
    public static final String HOW_TO_BECOME_A_SPONTIFEX             = "how_to_become_a_spontifex";
    public static final String FAQ_SPONTACTS_PRO = "faq_spontacts_pro";
    public static final String FAQ_SPONTACTS_PLUS = "faq_spontacts_plus";
    public static final String INFO_PARTNER = "faq_partner";


    /**
     * FIRST, PREV, NEXT and LAST are private, so they can only be reached through their matching
     * getters, while SELF is public and can also be passed to getLink.
     */
    private static final String FIRST = "first";
    private static final String PREV = "prev";
    public static final String SELF = "self";
    private static final String NEXT = "next";
    private static final String LAST = "last";
    /**
     * HREF is the only attribute key getHRef reads from a relation's map; TARGET_URL is not read
     * anywhere in this class.
     */
    public static final String HREF  = "href";
    public static final String TARGET_URL  = "target_url";

    /**
     * Each getter returns null when its relation is absent; for example, if the map holds only
     * "self", getNext() and getPrev() both return null.
     */
    public String getSelf() { return getHRef(get(SELF)); }
    public String getNext() { return getHRef(get(NEXT)); }
    public String getPrev() { return getHRef(get(PREV)); }
    public String getLast() { return getHRef(get(LAST)); }
    public String getFirst() { return getHRef(get(FIRST)); }
    public String getLink(String relName) { return getHRef(get(relName));}


    /**
     * Needs relName to be present with an href; the returned builder starts from that URL, so
     * callers can append path segments or query parameters to it.
     */
    public Uri.Builder getUriBuilder(String relName) {
        String link = getLink(relName);
        return Uri.parse(link).buildUpon();
    }

    /**
     * Replaces every "{id}" with the id's string form after stripping all whitespace; for example,
     * link "/users/{id}" with id "12 34" gives "/users/1234". A null id becomes the text "null",
     * and a missing relation makes link null, so link.replace throws.
     */
    public String getTemplateUrl(String relName, Object id) {
        String link = getLink(relName);
        return link.replace("{id}", String.valueOf(id).replaceAll("\\s+", ""));
    }

    /**
     * Null-safe lookup shared by every getter: a relation without an inner map yields null instead
     * of throwing.
     */
    private String getHRef(Map<String, String> map) {
        return map != null ? map.get(HREF) : null;
    }
}
