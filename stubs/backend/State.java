// Part of the backend stand-in (see BackendServer): its state in memory, loaded from the seed file,
// and the JSON shapes the app's Jackson models read (HAL _links, collections, the profile).
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class State {

    static final ObjectMapper JSON = new ObjectMapper();

    /** Root rels of pages the app opens in a web view or browser tab. */
    private static final String[] PAGES = {"privacy", "terms_of_service", "impressum", "help_and_support",
            "feedback_forum", "community_guidelines", "how_to_become_a_spontifex", "faq_partner",
            "faq_spontacts_plus", "faq_spontacts_pro"};

    static final class User {
        long id;
        String password;
        String facebookId;
        String deviceId;
        String deviceToken;
        String avatarType;
        byte[] avatar;
        /** The user's fields as the app reads them, less _links and what is computed (interests, neighborhoods). */
        ObjectNode data;
    }

    final BackendServer server;
    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<String, Long> tokens = new HashMap<>();
    final Map<Long, ObjectNode> categories = new LinkedHashMap<>();
    final List<ObjectNode> activities = new ArrayList<>();
    final List<Long> streamTabs = new ArrayList<>();
    /** Mails the backend would have sent, e.g. {"to", "type": "password_reset"}. */
    final List<ObjectNode> mails = new ArrayList<>();
    /** The state of each further area of the API (one object a class), made anew with the State. */
    private final Map<Class<?>, Object> areas = new HashMap<>();
    final String mixpanelToken;
    private final SecureRandom random = new SecureRandom();
    private long lastId;

    private State(BackendServer server, String mixpanelToken) {
        this.server = server;
        this.mixpanelToken = mixpanelToken;
    }

    static State load(Path seedFile, BackendServer server) throws IOException {
        JsonNode seed = JSON.readTree(Files.readAllBytes(seedFile));
        State state = new State(server, seed.path("mixpanel_token").asText());
        for (JsonNode c : seed.path("categories")) state.categories.put(c.get("id").asLong(), (ObjectNode) c);
        for (JsonNode id : seed.path("stream_tabs")) state.streamTabs.add(id.asLong());
        for (JsonNode a : seed.path("activities")) {
            state.activities.add((ObjectNode) a);
            state.lastId = Math.max(state.lastId, a.get("id").asLong());
        }
        for (JsonNode u : seed.path("users")) {
            ObjectNode data = u.deepCopy();
            User user = new User();
            user.id = data.get("id").asLong();
            user.password = data.has("password") ? data.remove("password").asText() : null;
            user.facebookId = data.has("facebook_id") ? data.remove("facebook_id").asText() : null;
            user.data = data;
            state.users.put(user.id, user);
            state.lastId = Math.max(state.lastId, user.id);
        }
        // Every further seed now, in this order, so that all seed users exist from the start and no
        // id depends on which route is called first.
        FriendsRoutes.friends(state);
        PhotoRoutes.photos(state); // after the activity details, which take the photos' comments
        StreamRoutes.stream(state);
        UserRoutes.visits(state);
        InterestGroupRoutes.groups(state); // after the conversations, whose message ids they continue
        state.area(GroupsRoutes.GroupsState.class, GroupsRoutes.GroupsState::new);
        state.area(NotificationRoutes.Notifications.class, NotificationRoutes.Notifications::new);
        state.area(SubscriptionRoutes.Offers.class, SubscriptionRoutes.Offers::new);
        return state;
    }

    /** This state's object of an area, made by the factory on first use (load makes every seeded one). */
    @SuppressWarnings("unchecked")
    synchronized <T> T area(Class<T> type, java.util.function.Function<State, T> factory) {
        return (T) areas.computeIfAbsent(type, t -> factory.apply(this));
    }

    /** The state object of the area whose class has this simple name, or null. */
    synchronized Object areaNamed(String simpleName) {
        for (Map.Entry<Class<?>, Object> area : areas.entrySet()) {
            if (area.getKey().getSimpleName().equals(simpleName)) return area.getValue();
        }
        return null;
    }

    long nextId() {
        return ++lastId;
    }

    /** An absolute URL of the backend, e.g. url("/profile"). */
    String url(String path) {
        return server.baseUrl + path;
    }

    User userOfToken(String token) {
        Long id = token == null ? null : tokens.get(token);
        return id == null ? null : users.get(id);
    }

    User userByEmail(String email) {
        for (User user : users.values()) {
            if (email != null && email.equalsIgnoreCase(user.data.path("email").asText())) return user;
        }
        return null;
    }

    User userByFacebookId(String facebookId) {
        for (User user : users.values()) {
            if (facebookId != null && facebookId.equals(user.facebookId)) return user;
        }
        return null;
    }

    /** A new random token that belongs to user. */
    String newToken(User user) {
        byte[] bytes = new byte[20];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) token.append(String.format("%02x", b));
        tokens.put(token.toString(), user.id);
        return token.toString();
    }

    static ObjectNode links(String... relAndHref) {
        ObjectNode links = JSON.createObjectNode();
        for (int i = 0; i < relAndHref.length; i += 2) links.putObject(relAndHref[i]).put("href", relAndHref[i + 1]);
        return links;
    }

    /** The API root's links: every rel the app follows from the root. */
    ObjectNode rootLinks() {
        ObjectNode links = links(
                "self", url(""),
                "token", url("/token"),
                "profile", url("/profile"),
                "device_id", url("/device_id"),
                "activities", url("/activities"),
                "categories", url("/categories"),
                "report_reasons", url("/report_reasons"),
                "fingerprint", url("/fingerprint"),
                "offers", url("/offers"),
                "photo_details", url("/photos/{id}"),
                "user_details", url("/users/{id}"),
                "user_friendship", url("/users/{id}/friendship"),
                "user_conversation", url("/users/{id}/conversation"),
                "conversations", url("/conversations"),
                "interest_groups_conversations", url("/interest_groups_conversations"),
                "notifications", url("/notifications"),
                "groups", server.groupsUrl + "/graphql");
        for (String page : PAGES) links.putObject(page).put("href", url("/pages/" + page));
        return links;
    }

    /** A category with its sub-categories, as Category reads it. */
    ObjectNode category(long id) {
        ObjectNode category = categories.get(id).deepCopy();
        ArrayNode subs = category.putArray("sub_categories");
        for (ObjectNode c : categories.values()) {
            if (c.path("parent_id").asLong() == id) subs.add(category(c.get("id").asLong()));
        }
        return category;
    }

    /** One page holding all items: {_links{self, last}, total_count, number_of_pages, current_page, items}. */
    static ObjectNode collection(List<? extends JsonNode> items, String selfUrl) {
        ObjectNode collection = JSON.createObjectNode();
        collection.set("_links", links("self", selfUrl, "last", selfUrl));
        collection.put("total_count", items.size());
        collection.put("number_of_pages", 1);
        collection.put("current_page", 1);
        collection.putArray("items").addAll(items);
        return collection;
    }

    /**
     * Page `page` (from 1) of all items, perPage each, rendered: self and last links (pageUrl gives a
     * page's URL), a next link while more follow, the total and page counts.
     */
    static <T> ObjectNode page(List<T> all, int page, int perPage,
                               java.util.function.Function<T, ? extends JsonNode> render,
                               java.util.function.IntFunction<String> pageUrl) {
        int pages = Math.max(1, (all.size() + perPage - 1) / perPage);
        List<JsonNode> items = new ArrayList<>();
        for (int i = (page - 1) * perPage; i < Math.min(all.size(), page * perPage); i++) items.add(render.apply(all.get(i)));
        ObjectNode collection = collection(items, pageUrl.apply(page));
        collection.put("total_count", all.size());
        collection.put("number_of_pages", pages);
        collection.put("current_page", page);
        ObjectNode links = (ObjectNode) collection.get("_links");
        links.putObject("last").put("href", pageUrl.apply(pages));
        if (page < pages) links.putObject("next").put("href", pageUrl.apply(page + 1));
        return collection;
    }

    /** The user as the app reads its own profile (ApiRoot.profile, LoginData.profile, GET profile). */
    ObjectNode profile(User user) {
        ObjectNode profile = user.data.deepCopy();
        String users = url("/users/" + user.id);
        profile.set("_links", links(
                "self", url("/profile"),
                "facebook", url("/profile/facebook"),
                "facebook_friends", url("/profile/facebook_friends"),
                "all_accepted_friends", url("/profile/all_accepted_friends"),
                "all_friends_condensed", url("/profile/all_friends_condensed"),
                "friends", users + "/friends",
                "friends_received", url("/profile/friends_received"),
                "friends_sent", url("/profile/friends_sent"),
                "blocked_users", url("/profile/blocked_users"),
                "potential_friends", url("/profile/potential_friends"),
                "notification_settings", url("/profile/notification_settings"),
                "profile_visitors", url("/profile/visitors"),
                "subscription", url("/profile/subscription"),
                "activities", url("/profile/activities"),
                "recommendations", url("/profile/recommendations"),
                "user_search", url("/users"),
                "user_search_template", url("/users?term={term}"),
                "conversations", url("/conversations")));
        FriendsRoutes.counts(this, user, profile);
        ProfileRoutes.ratingCounts(this, user, profile);
        UserRoutes.counts(this, user, profile);
        profile.put("messages_unread_count", ConversationRoutes.area(this).unreadConversations(user.id));
        profile.put("me", true);
        profile.put("has_password", user.password != null);
        ArrayNode interests = profile.putArray("interests");
        for (JsonNode id : user.data.path("interest_ids")) interests.add(category(id.asLong()));
        profile.remove("interest_ids");
        List<JsonNode> neighborhoods = new ArrayList<>();
        user.data.path("neighborhoods").forEach(neighborhoods::add);
        profile.set("neighborhoods", collection(neighborhoods, url("/profile/neighborhoods")));
        if (user.avatar != null) {
            String avatar = url("/avatars/" + user.id);
            for (String key : new String[]{"avatar_url", "avatar_small_url", "avatar_medium_url", "avatar_app_url", "avatar_large_url"}) {
                profile.put(key, avatar);
            }
        }
        return profile;
    }
}
