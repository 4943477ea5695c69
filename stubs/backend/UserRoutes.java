// Part of the backend stand-in (see BackendServer): other users' profiles as UserProfileActivity and
// module/user read them (GET users/{id}, include=friends), a report on a user (with the reasons
// module/user offers), a user's activities,
// and the profile visitors, seeded from stubs/backend/seed-visits.json (opening another user's profile records a visit).
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer.HttpError;

/**
 * Serves other users' profiles, reports on users, a user's activities and the own profile's
 * visitors over the routes that register adds. The Visits record is made once per State through
 * state.area, seeded from the JSON file at SEED (the system property backend.visitsSeed can name
 * another path), and keeps the last visit time and a count per key "visited:visitor". Opening
 * someone else's profile in details stores the time and adds one to the count. visitorsOf lists
 * the visitors of a profile newest first, and both counts and visitors build on that list.
 */
final class UserRoutes {

    /** The last visit of each visitor on each profile: "visited:visitor" to the time. */
    static final class Visits {
        final Map<String, Instant> last = new LinkedHashMap<>();
        /** How often each visitor opened each profile. */
        final Map<String, Integer> count = new LinkedHashMap<>();

        Visits(State state) {
            JsonNode seed;
            try {
                seed = State.JSON.readTree(Files.readAllBytes(Paths.get(SEED)));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            for (JsonNode v : seed.path("visits")) {
                String key = v.get("visited").asLong() + ":" + v.get("visitor").asLong();
                last.put(key, Instant.parse(v.get("at").asText()));
                count.put(key, v.get("count").asInt());
            }
        }

        @Override
        public String toString() {
            return State.JSON.valueToTree(count).toString();
        }
    }

    static final String SEED = System.getProperty("backend.visitsSeed", "stubs/backend/seed-visits.json");
    private static final int VISITORS_PER_PAGE = 5;

    private UserRoutes() {
    }

    static void register(BackendServer server) {
        String base = BackendServer.BASE_PATH;
        server.route("GET", base + "/users/{id}", UserRoutes::details);
        server.route("GET", base + "/users/report/reasons", call -> ActivityDetailRoutes.details(call.state).reportReasons);
        server.route("POST", base + "/users/{id}/report", call -> {
            FriendsRoutes.target(call);
            return ActivityDetailRoutes.report(call);
        });
        server.route("GET", base + "/users/{id}/activities", call -> StreamRoutes.activitiesOf(call, FriendsRoutes.target(call)));
        server.route("GET", base + "/profile/visitors", UserRoutes::visitors);
    }

    static Visits visits(State state) {
        return state.area(Visits.class, Visits::new);
    }

    /** The visit counts of the own profile: visitors, and visits all told. */
    static void counts(State state, State.User user, ObjectNode profile) {
        int total = 0;
        for (State.User visitor : visitorsOf(state, user)) total += visits(state).count.get(user.id + ":" + visitor.id);
        profile.put("profile_visits_count", visitorsOf(state, user).size());
        profile.put("total_profile_visits_count", total);
    }

    /** Another user with feature flags, mutual interests, ratings and, for include=friends, a page of their friends. */
    private static Object details(Call call) {
        State.User me = call.user();
        State.User other = FriendsRoutes.target(call);
        FriendsState friends = FriendsRoutes.friends(call.state);
        if (friends.blocks(other.id, me.id)) throw new HttpError(404, "Benutzer nicht gefunden");
        ObjectNode user = FriendsRoutes.user(call.state, me, other);
        ArrayNode mutual = user.putArray("mutual_interests");
        for (JsonNode id : other.data.path("interest_ids")) {
            if (StreamRoutes.has(me.data.path("interest_ids"), id.asLong())) mutual.add(call.state.category(id.asLong()));
        }
        for (String count : new String[]{"participant_ratings_count", "initiator_ratings_count", "summarized_ratings_count"}) {
            if (!user.has(count)) user.put(count, 0);
        }
        user.put("online_at", other.data.path("online_at").asText(other.data.path("created_at").asText()));
        user.put("updated_at", other.data.path("created_at").asText());
        user.put("role", other.data.path("user_roles").path(0).asText(""));
        // module.user's UserDetails requires the user's feature flags, which the lists leave out.
        user.set("feature_flags", other.data.get("feature_flags").deepCopy());
        List<JsonNode> items = new ArrayList<>();
        for (State.User u : call.state.users.values()) {
            if (friends.friendsOf(other.id).contains(u.id)) items.add(FriendsRoutes.user(call.state, me, u));
        }
        ObjectNode list = State.collection(items, call.state.url("/users/" + other.id + "/friends"));
        user.set("friendships_accepted", list);
        String include = call.query("include");
        if (include != null && include.contains("friends")) user.set("friends", list);
        if (other.id != me.id) {
            visits(call.state).last.put(other.id + ":" + me.id, Instant.now());
            visits(call.state).count.merge(other.id + ":" + me.id, 1, Integer::sum);
        }
        return user;
    }

    private static List<State.User> visitorsOf(State state, State.User user) {
        Map<String, Instant> last = visits(state).last;
        List<State.User> visitors = new ArrayList<>();
        for (State.User u : state.users.values()) if (last.containsKey(user.id + ":" + u.id)) visitors.add(u);
        visitors.sort((a, b) -> last.get(user.id + ":" + b.id).compareTo(last.get(user.id + ":" + a.id)));
        return visitors;
    }

    /** The visitors of the own profile, the latest first, paged (page from 1). */
    private static Object visitors(Call call) {
        State.User me = call.user();
        List<State.User> all = visitorsOf(call.state, me);
        String self = call.state.url("/profile/visitors");
        ObjectNode collection = State.page(all, StreamRoutes.pageNumber(call), VISITORS_PER_PAGE, u -> {
            ObjectNode visitor = State.JSON.createObjectNode();
            visitor.put("id", u.id);
            visitor.put("first_name", u.data.path("first_name").asText());
            visitor.put("last_name", u.data.path("last_name").asText());
            visitor.put("role", u.data.path("user_roles").path(0).asText(""));
            visitor.put("avatar_app_url", u.data.path("avatar_app_url").asText(null));
            visitor.put("last_visit_at_my_profile", visits(call.state).last.get(me.id + ":" + u.id).toString());
            visitor.set("_links", State.links("self", call.state.url("/users/" + u.id)));
            return visitor;
        }, page -> self + "?page=" + page);
        collection.put("profile_visits_count", all.size());
        return collection;
    }
}
