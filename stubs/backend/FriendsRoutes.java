// Part of the backend stand-in (see BackendServer): the friends area. Suggestions and user search,
// received and sent requests, blocked users, all accepted friends (with an ETag), a user's
// friends, the friendship of the token's user with another (send, accept, ignore, cancel,
// unfriend), blockades, and the Facebook link and friends (490 not connected, 491 token no longer
// valid, 492 friends permission missing, as the app reads them).
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

import backend.BackendServer.HttpError;
import backend.BackendServer.Reply;

final class FriendsRoutes {

    private static final int PER_PAGE = 20;

    private FriendsRoutes() {
    }

    static void register(BackendServer server) {
        String base = BackendServer.BASE_PATH;
        server.route("GET", base + "/profile/potential_friends", FriendsRoutes::potentialFriends);
        server.route("GET", base + "/users", FriendsRoutes::search);
        server.route("GET", base + "/profile/friends_received", call -> list(call, (me, u, f) -> "received".equals(f.status(me, u))));
        server.route("GET", base + "/profile/friends_sent", call -> list(call, (me, u, f) -> "sent".equals(f.status(me, u))));
        server.route("GET", base + "/profile/blocked_users", call -> list(call, (me, u, f) -> f.blocks(me, u)));
        server.route("GET", base + "/profile/all_accepted_friends", FriendsRoutes::allAcceptedFriends);
        server.route("GET", base + "/users/{id}/friends", FriendsRoutes::friendsOfUser);
        server.route("POST", base + "/users/{id}/friendship", FriendsRoutes::befriend);
        server.route("DELETE", base + "/users/{id}/friendship", FriendsRoutes::unfriend);
        server.route("POST", base + "/users/{id}/blockade", FriendsRoutes::block);
        server.route("DELETE", base + "/users/{id}/blockade", FriendsRoutes::unblock);
        server.route("GET", base + "/profile/facebook_friends", FriendsRoutes::facebookFriends);
        server.route("POST", base + "/profile/facebook", call -> facebook(call, false));
        server.route("PUT", base + "/profile/facebook", call -> facebook(call, true));
    }

    interface Relation {
        boolean holds(long me, long other, FriendsState friends);
    }

    static FriendsState friends(State state) {
        return state.area(FriendsState.class, FriendsState::new);
    }

    /** The friend counts of the profile (the request badge reads friendships_received_count). */
    static void counts(State state, State.User user, ObjectNode profile) {
        FriendsState friends = friends(state);
        int received = 0, sent = 0, ignored = 0, blocked = 0;
        for (long id : state.users.keySet()) {
            String status = friends.status(user.id, id);
            if ("received".equals(status)) received++;
            if ("sent".equals(status)) sent++;
            if ("ignored".equals(status)) ignored++;
            if (friends.blocks(user.id, id)) blocked++;
        }
        profile.put("friendships_accepted_count", friends.friendsOf(user.id).size());
        profile.put("friendships_received_count", received);
        profile.put("incoming_friendship_requests_count", received);
        profile.put("friendships_sent_count", sent);
        profile.put("friendships_ignored_count", ignored);
        profile.put("blocked_count", blocked);
    }

    /** Another user as viewer sees them: public fields, interests, friendship status, links. */
    static ObjectNode user(State state, State.User viewer, State.User other) {
        FriendsState friends = friends(state);
        ObjectNode user = other.data.deepCopy();
        user.remove("email");
        user.remove("neighborhoods");
        user.remove("feature_flags");
        ArrayNode interests = user.putArray("interests");
        for (JsonNode id : other.data.path("interest_ids")) interests.add(state.category(id.asLong()));
        user.remove("interest_ids");
        String self = state.url("/users/" + other.id);
        user.set("_links", State.links("self", self, "friendship", self + "/friendship",
                "blockade", self + "/blockade", "friends", self + "/friends", "activities", self + "/activities",
                "report", self + "/report", "report_reasons", state.url("/report_reasons")));
        String status = friends.status(viewer.id, other.id);
        if (status != null) user.put("friendship_status", status);
        user.put("me", viewer.id == other.id);
        user.put("blocked", friends.blocks(viewer.id, other.id));
        user.put("blocking", friends.blocks(other.id, viewer.id));
        user.put("friendships_accepted_count", friends.friendsOf(other.id).size());
        return user;
    }

    /** One page (query page, per_page) of users, with a next link while more follow. */
    static ObjectNode page(Call call, State.User viewer, List<State.User> users) {
        int perPage = intQuery(call, "per_page", PER_PAGE);
        String path = call.exchange.getRequestURI().getPath();
        String query = call.exchange.getRequestURI().getRawQuery();
        String base = call.state.server.baseUrl + path.substring(BackendServer.BASE_PATH.length()) + "?"
                + (query == null ? "" : query.replaceAll("(^|&)page=[^&]*", "").replaceAll("^&", "") + "&");
        return State.page(users, intQuery(call, "page", 1), perPage, u -> user(call.state, viewer, u),
                page -> base + "page=" + page);
    }

    private static int intQuery(Call call, String name, int fallback) {
        try {
            int value = Integer.parseInt(call.query(name));
            return value > 0 ? value : fallback;
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The other users that hold the relation with the token's user, ordered by first name. */
    private static List<State.User> others(Call call, Predicate<State.User> filter) {
        State.User me = call.user();
        List<State.User> users = new ArrayList<>();
        for (State.User u : call.state.users.values()) {
            if (u.id != me.id && filter.test(u)) users.add(u);
        }
        users.sort(Comparator.comparing(u -> u.data.path("first_name").asText().toLowerCase(Locale.GERMAN)));
        return users;
    }

    private static Object list(Call call, Relation relation) {
        State.User me = call.user();
        FriendsState friends = friends(call.state);
        return page(call, me, others(call, u -> relation.holds(me.id, u.id, friends)));
    }

    private static boolean blockedEitherWay(FriendsState friends, long a, long b) {
        return friends.blocks(a, b) || friends.blocks(b, a);
    }

    /** Users with no friendship and no blockade, those sharing most interests first. */
    private static Object potentialFriends(Call call) {
        State.User me = call.user();
        FriendsState friends = friends(call.state);
        List<State.User> users = others(call, u -> friends.friendship(me.id, u.id) == null && !blockedEitherWay(friends, me.id, u.id));
        users.sort(Comparator.comparingInt(u -> -sharedInterests(me, u)));
        return page(call, me, users);
    }

    private static int sharedInterests(State.User a, State.User b) {
        int shared = 0;
        for (JsonNode id : a.data.path("interest_ids")) {
            for (JsonNode other : b.data.path("interest_ids")) if (id.asLong() == other.asLong()) shared++;
        }
        return shared;
    }

    /** Users whose name (first, last, or both without spaces) holds the term; none blocked either way. */
    private static Object search(Call call) {
        State.User me = call.user();
        FriendsState friends = friends(call.state);
        String term = call.query("term");
        if (term == null || term.trim().isEmpty()) throw HttpError.invalid("term", "muss ausgefüllt werden");
        String needle = term.replaceAll("\\s+", "").toLowerCase(Locale.GERMAN);
        return page(call, me, others(call, u -> !blockedEitherWay(friends, me.id, u.id)
                && (u.data.path("first_name").asText() + u.data.path("last_name").asText()).toLowerCase(Locale.GERMAN).contains(needle)));
    }

    /** All friends at once; an If-None-Match with the current ETag answers 304. */
    private static Object allAcceptedFriends(Call call) throws Exception {
        State.User me = call.user();
        List<Long> ids = friends(call.state).friendsOf(me.id);
        List<JsonNode> items = new ArrayList<>();
        for (State.User u : others(call, u -> ids.contains(u.id))) items.add(user(call.state, me, u));
        ObjectNode collection = State.collection(items, call.state.url("/profile/all_accepted_friends"));
        byte[] body = State.JSON.writeValueAsBytes(collection);
        StringBuilder etag = new StringBuilder("\"");
        for (byte b : MessageDigest.getInstance("SHA-1").digest(body)) etag.append(String.format("%02x", b));
        etag.append('"');
        call.exchange.getResponseHeaders().set("ETag", etag.toString());
        if (etag.toString().equals(call.exchange.getRequestHeaders().getFirst("If-None-Match"))) {
            return new Reply(304, null, null);
        }
        return new Reply(200, "application/json; charset=utf-8", body);
    }

    static State.User target(Call call) {
        State.User user = null;
        try {
            user = call.state.users.get(Long.parseLong(call.param("id")));
        } catch (NumberFormatException e) {
            // not a user id
        }
        if (user == null) throw new HttpError(404, "Benutzer nicht gefunden");
        return user;
    }

    private static Object friendsOfUser(Call call) {
        State.User me = call.user();
        State.User user = target(call);
        FriendsState friends = friends(call.state);
        if (friends.blocks(user.id, me.id)) throw new HttpError(404, "Benutzer nicht gefunden");
        List<Long> ids = friends.friendsOf(user.id);
        List<State.User> users = new ArrayList<>();
        for (State.User u : call.state.users.values()) if (ids.contains(u.id)) users.add(u);
        return page(call, me, users);
    }

    /** Sends a request, or accepts one received (also an ignored one). */
    private static Object befriend(Call call) {
        State.User me = call.user();
        State.User other = target(call);
        FriendsState friends = friends(call.state);
        if (other.id == me.id) throw HttpError.invalid("base", "Du kannst dir nicht selbst eine Freundschaftsanfrage schicken.");
        if (blockedEitherWay(friends, me.id, other.id)) throw HttpError.invalid("base", "Diese Person ist blockiert.");
        String status = friends.status(me.id, other.id);
        if (status == null) {
            friends.friendships.add(new FriendsState.Friendship(me.id, other.id, "pending"));
        } else if ("received".equals(status) || "ignored".equals(status)) {
            friends.friendship(me.id, other.id).status = "accepted";
        } else {
            throw HttpError.invalid("base", "accepted".equals(status) ? "Ihr seid bereits befreundet." : "Die Anfrage ist bereits gesendet.");
        }
        return user(call.state, me, other);
    }

    /** Ignores a received request, or cancels a sent one, or ends a friendship. */
    private static Object unfriend(Call call) {
        State.User me = call.user();
        State.User other = target(call);
        FriendsState friends = friends(call.state);
        String status = friends.status(me.id, other.id);
        if (status == null) throw new HttpError(404, "Keine Freundschaft mit diesem Benutzer");
        if ("received".equals(status)) {
            friends.friendship(me.id, other.id).status = "ignored";
        } else {
            friends.friendships.remove(friends.friendship(me.id, other.id));
        }
        return user(call.state, me, other);
    }

    /** Blocks the user; a friendship or request between the two ends. */
    private static Object block(Call call) {
        State.User me = call.user();
        State.User other = target(call);
        FriendsState friends = friends(call.state);
        if (other.id == me.id) throw HttpError.invalid("base", "Du kannst dich nicht selbst blockieren.");
        friends.friendships.remove(friends.friendship(me.id, other.id));
        friends.blockades.add(me.id + ":" + other.id);
        return user(call.state, me, other);
    }

    private static Object unblock(Call call) {
        State.User me = call.user();
        State.User other = target(call);
        if (!friends(call.state).blockades.remove(me.id + ":" + other.id)) {
            throw new HttpError(404, "Dieser Benutzer ist nicht blockiert");
        }
        return user(call.state, me, other);
    }

    /** The linked token's Facebook user id; a user who signed up through Facebook counts as linked. */
    private static String facebookUid(FriendsState friends, State.User me) {
        String token = friends.facebookLinks.get(me.id);
        if (token == null) {
            if (me.facebookId == null) throw new HttpError(490, "Kein Facebook-Konto verbunden");
            return me.facebookId;
        }
        JsonNode known = friends.facebookTokens.get(token);
        if (known == null || known.path("expired").asBoolean()) throw new HttpError(491, "Das Facebook-Token ist nicht mehr gültig");
        boolean friendsScope = false;
        for (JsonNode scope : known.path("scopes")) friendsScope |= "user_friends".equals(scope.asText());
        if (!friendsScope) throw new HttpError(492, "Die Berechtigung für die Freundesliste fehlt");
        return known.get("uid").asText();
    }

    private static Object facebookFriends(Call call) {
        State.User me = call.user();
        FriendsState friends = friends(call.state);
        String uid = facebookUid(friends, me);
        return page(call, me, others(call, u -> !blockedEitherWay(friends, me.id, u.id)
                && u.facebookId != null && friends.facebookFriends.contains(uid + ":" + u.facebookId)));
    }

    /** Facebook {user_id, access_token}: links the account (POST) or replaces the link (PUT). */
    private static Object facebook(Call call, boolean replace) {
        State.User me = call.user();
        FriendsState friends = friends(call.state);
        JsonNode body = call.json();
        String uid = body.path("user_id").asText("");
        String token = body.path("access_token").asText("");
        JsonNode known = friends.facebookTokens.get(token);
        if (known == null || known.path("expired").asBoolean() || !uid.equals(known.path("uid").asText())) {
            throw HttpError.invalid("uid", "Facebook hat die Anmeldung nicht bestätigt.");
        }
        State.User owner = call.state.userByFacebookId(uid);
        if (owner != null && owner.id != me.id) throw HttpError.invalid("uid", "Dieses Facebook-Konto ist mit einem anderen Konto verbunden.");
        if (!replace && friends.facebookLinks.containsKey(me.id)) throw HttpError.invalid("uid", "Es ist bereits ein Facebook-Konto verbunden.");
        friends.facebookLinks.put(me.id, token);
        me.facebookId = uid;
        return Reply.json(201, State.JSON.createObjectNode());
    }
}
