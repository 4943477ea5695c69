// Part of the backend stand-in (see BackendServer): one activity as the details screen reads it
// (with comments and photos), joining, observing, cancelling, rating, comments, reports,
// participants and observers, friends to recommend to, recommendations and invitations. Written from
// the app's callers (frontend.ActivityDetailsActivity, rest.ActivityResource, ParticipantsActivity,
// ParticipantRateActivity, RecommendActivity, fragments.ReportDialog).
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import backend.BackendServer.HttpError;
import backend.BackendServer.Reply;

final class ActivityDetailRoutes {

    static final String SEED = System.getProperty("backend.activityDetailsSeed", "stubs/backend/seed-activity-details.json");
    static final int COMMENTS_PER_PAGE = 5;

    /** This area's state: comments, reports, ratings and recommendations (friendships are the friends area's). */
    static final class Details {
        final ObjectNode reportReasons;
        final List<ObjectNode> comments = new ArrayList<>();
        /** Reports, recommendations and invitations as received, with who sent them and on what. */
        final List<ObjectNode> reports = new ArrayList<>();
        final List<ObjectNode> recommendations = new ArrayList<>();
        /** "activity:rater" for initiator ratings, "activity:rater:rated" for participant ratings. */
        final Set<String> ratings = new HashSet<>();

        Details(State state) {
            // What this area received, for tests in another class loader: "reports", "recommendations", "ratings".
            System.getProperties().put("backend.activityDetails", (java.util.function.Function<String, String>) what ->
                    String.valueOf("reports".equals(what) ? reports : "recommendations".equals(what) ? recommendations : ratings));
            try {
                JsonNode seed = State.JSON.readTree(Files.readAllBytes(Paths.get(SEED)));
                reportReasons = (ObjectNode) seed.get("report_reasons");
                for (JsonNode a : seed.path("activities")) state.activities.add(a.deepCopy());
                for (JsonNode c : seed.path("comments")) {
                    ObjectNode comment = c.deepCopy();
                    comment.put("id", state.nextId());
                    comments.add(comment);
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    private ActivityDetailRoutes() {
    }

    static Details details(State state) {
        return state.area(Details.class, Details::new);
    }

    static void register(BackendServer server) {
        String base = BackendServer.BASE_PATH + "/activities/{id}";
        server.route("GET", base, call -> activity(call, find(call), call.user(), call.query("include")));
        server.route("POST", base + "/participation", call -> relate(call, "participant_ids", true));
        server.route("DELETE", base + "/participation", call -> relate(call, "participant_ids", false));
        server.route("POST", base + "/observation", call -> relate(call, "observer_ids", true));
        server.route("DELETE", base + "/observation", call -> relate(call, "observer_ids", false));
        server.route("POST", base + "/cancel", ActivityDetailRoutes::cancel);
        server.route("POST", base + "/rate", ActivityDetailRoutes::rateInitiator);
        server.route("POST", base + "/rate_participants", ActivityDetailRoutes::rateParticipants);
        server.route("GET", base + "/comments", ActivityDetailRoutes::comments);
        server.route("POST", base + "/comments", ActivityDetailRoutes::postComment);
        server.route("DELETE", BackendServer.BASE_PATH + "/comments/{id}", ActivityDetailRoutes::deleteComment);
        server.route("GET", base + "/report_reasons", call -> details(call.state).reportReasons);
        server.route("POST", base + "/report", ActivityDetailRoutes::report);
        server.route("GET", base + "/participants", call -> users(call, "participant_ids"));
        server.route("GET", base + "/observers", call -> users(call, "observer_ids"));
        server.route("POST", base + "/recommendations", call -> passOn(call, "recommendation"));
        server.route("POST", base + "/invitations", call -> passOn(call, "invitation"));
        server.route("GET", BackendServer.BASE_PATH + "/profile/all_friends_condensed", ActivityDetailRoutes::friends);
        server.route("GET", BackendServer.BASE_PATH + "/report_reasons", call -> details(call.state).reportReasons);
    }

    static ObjectNode find(Call call) {
        for (ObjectNode a : call.state.activities) {
            if (a.get("id").asText().equals(call.param("id"))) return a;
        }
        throw new HttpError(404, "Aktivität nicht gefunden");
    }

    static String relation(ObjectNode a, long me) {
        if (a.get("initiator_id").asLong() == me) return "initiator";
        if (StreamRoutes.has(a.path("participant_ids"), me)) return "participant";
        return StreamRoutes.has(a.path("observer_ids"), me) ? "observer" : "guest";
    }

    /** Another user as the app reads it in lists, comments and activities. */
    static ObjectNode user(State state, long id, State.User me) {
        State.User user = state.users.get(id);
        ObjectNode node = State.JSON.createObjectNode();
        node.put("id", id);
        for (String field : new String[]{"first_name", "last_name", "gender", "date_of_birth"}) {
            if (user.data.has(field)) node.set(field, user.data.get(field));
        }
        int initiatorRatings = 0;
        for (String r : details(state).ratings) {
            String[] parts = r.split(":");
            if (parts.length == 2 && state.activities.stream().anyMatch(a -> a.get("id").asText().equals(parts[0])
                    && a.get("initiator_id").asLong() == id)) initiatorRatings++;
        }
        node.put("initiator_ratings_count", initiatorRatings);
        node.put("me", me != null && me.id == id);
        node.set("_links", State.links("self", state.url("/users/" + id),
                "conversation", state.url("/users/" + id + "/conversation")));
        return node;
    }

    /**
     * The activity as ActivityDetailsActivity reads it: the list row's fields with the initiator,
     * attendants, rating, counts and links of the details; include=comments, photos adds those.
     */
    static ObjectNode activity(Call call, ObjectNode a, State.User me, String include) {
        State state = call.state;
        long id = a.get("id").asLong();
        String self = state.url("/activities/" + id);
        ObjectNode node = StreamRoutes.activity(state, a, me);
        node.put("slug", id + "-" + a.get("title").asText().toLowerCase().replaceAll("[^a-z0-9]+", "-"));
        node.set("initiator", user(state, a.get("initiator_id").asLong(), me));
        node.put("attendants_count", a.path("participant_ids").size());
        ArrayNode last = node.putArray("last_attendants");
        for (JsonNode p : a.path("participant_ids")) last.add(user(state, p.asLong(), me));
        String relation = relation(a, me.id);
        boolean expired = StreamRoutes.past(a);
        // A participant rates the initiator once; the initiator rates participants (user_has_rated: any).
        boolean initiator = "initiator".equals(relation);
        boolean rated = initiator ? details(state).ratings.stream().anyMatch(r -> r.startsWith(id + ":" + me.id + ":"))
                : details(state).ratings.contains(id + ":" + me.id);
        node.putObject("rating").put("can_be_rated", expired && !a.has("canceled_at")
                        && (initiator || "participant".equals(relation) && !rated))
                .put("user_has_rated", rated);
        int count = 0;
        for (ObjectNode c : details(state).comments) if (c.path("activity_id").asLong() == id) count++;
        node.put("comments_count", count);
        if (include != null && include.contains("comments")) node.set("comments", commentPage(call, id, 1));
        List<ObjectNode> photos = PhotoRoutes.visible(call, id);
        node.put("photos_count", photos.size());
        if (include != null && include.contains("photos")) node.set("photos", PhotoRoutes.page(call, photos, id, 1));
        node.set("_links", State.links("self", self,
                "participation", self + "/participation",
                "observation", self + "/observation",
                "cancel_activity", self + "/cancel",
                "rate", self + "/rate",
                "comments", self + "/comments",
                "report", self + "/report",
                "report_reasons", self + "/report_reasons",
                "participants", self + "/participants",
                "observers", self + "/observers",
                "participants_conversation", self + "/participants_conversation",
                "observers_conversation", self + "/observers_conversation",
                "recommendations", self + "/recommendations",
                "invitations", self + "/invitations",
                "photos", self + "/photos"));
        return node;
    }

    /** Joins or leaves (participant_ids), observes or stops (observer_ids); answers the activity. */
    private static Object relate(Call call, String list, boolean add) {
        State.User me = call.user();
        ObjectNode a = find(call);
        String relation = relation(a, me.id);
        if ("initiator".equals(relation)) throw HttpError.invalid("base", "Du bist der Initiator dieser Aktivität.");
        if (a.has("canceled_at") || StreamRoutes.past(a)) throw HttpError.invalid("base", "Diese Aktivität ist nicht mehr aktiv.");
        ArrayNode ids = (ArrayNode) a.get(list);
        if (add) {
            if (list.equals("participant_ids") && a.path("max_participants").asInt() > 0
                    && a.path("participant_ids").size() >= a.get("max_participants").asInt()) {
                throw HttpError.invalid("base", "Die Aktivität ist schon voll.");
            }
            if (list.equals("observer_ids") && !"guest".equals(relation)) {
                throw HttpError.invalid("base", "Du machst schon mit.");
            }
            removeId((ArrayNode) a.get("observer_ids"), me.id);
            if (!StreamRoutes.has(ids, me.id)) ids.add(me.id);
        } else if (!removeId(ids, me.id)) {
            throw HttpError.invalid("base", "Du bist nicht dabei.");
        }
        return activity(call, a, me, null);
    }

    private static boolean removeId(ArrayNode ids, long id) {
        for (int i = 0; i < ids.size(); i++) {
            if (ids.get(i).asLong() == id) {
                ids.remove(i);
                return true;
            }
        }
        return false;
    }

    private static Object cancel(Call call) {
        State.User me = call.user();
        ObjectNode a = find(call);
        if (a.get("initiator_id").asLong() != me.id) throw new HttpError(403, "Nur der Initiator kann absagen.");
        if (!a.has("canceled_at")) a.put("canceled_at", Instant.now().truncatedTo(ChronoUnit.SECONDS).toString());
        return activity(call, a, me, null);
    }

    /** A participant of an expired activity rates its initiator, once. */
    private static Object rateInitiator(Call call) {
        State.User me = call.user();
        ObjectNode a = find(call);
        if (!StreamRoutes.past(a) || !"participant".equals(relation(a, me.id))) {
            throw HttpError.invalid("base", "Diese Aktivität kann nicht bewertet werden.");
        }
        if (!details(call.state).ratings.add(a.get("id").asText() + ":" + me.id)) {
            throw HttpError.invalid("base", "Du hast schon bewertet.");
        }
        return activity(call, a, me, null);
    }

    /** RatingUser {user_ids}: the initiator or a participant of an expired activity rates participants. */
    private static Object rateParticipants(Call call) {
        State.User me = call.user();
        ObjectNode a = find(call);
        String relation = relation(a, me.id);
        if (!StreamRoutes.past(a) || !("initiator".equals(relation) || "participant".equals(relation))) {
            throw HttpError.invalid("base", "Diese Aktivität kann nicht bewertet werden.");
        }
        JsonNode ids = call.json().path("user_ids");
        if (ids.size() == 0) throw HttpError.invalid("user_ids", "muss ausgefüllt werden");
        for (JsonNode id : ids) {
            if (!StreamRoutes.has(a.get("participant_ids"), id.asLong()) || id.asLong() == me.id) {
                throw HttpError.invalid("user_ids", "enthält keinen Teilnehmer: " + id.asLong());
            }
        }
        for (JsonNode id : ids) details(call.state).ratings.add(a.get("id").asText() + ":" + me.id + ":" + id.asLong());
        ObjectNode answer = State.JSON.createObjectNode();
        answer.set("user_ids", ids);
        return Reply.json(201, answer);
    }

    /** Participants or observers of the activity, one page; participants carry was_rated and the rate link. */
    private static Object users(Call call, String list) {
        State.User me = call.user();
        ObjectNode a = find(call);
        List<ObjectNode> items = new ArrayList<>();
        for (JsonNode id : a.path(list)) {
            ObjectNode u = user(call.state, id.asLong(), me);
            u.put("was_rated", id.asLong() == me.id
                    || details(call.state).ratings.contains(a.get("id").asText() + ":" + me.id + ":" + id.asLong()));
            items.add(u);
        }
        String self = call.state.url("/activities/" + a.get("id").asText() + "/" + list.replace("_ids", "s"));
        ObjectNode page = State.collection(items, self);
        ((ObjectNode) page.get("_links")).putObject("rate").put("href",
                call.state.url("/activities/" + a.get("id").asText() + "/rate_participants"));
        return page;
    }

    static ObjectNode commentPage(Call call, long activityId, int page) {
        return commentPage(call, "activity_id", activityId, call.state.url("/activities/" + activityId + "/comments"), page);
    }

    /**
     * Comment pages of an activity or a photo (key activity_id or photo_id), newest first: page 1
     * holds the newest; prev leads to older, next to newer ones.
     */
    static ObjectNode commentPage(Call call, String key, long id, String base, int page) {
        State state = call.state;
        List<ObjectNode> all = new ArrayList<>();
        for (ObjectNode c : details(state).comments) if (c.path(key).asLong() == id) all.add(0, c);
        State.User me = call.userOrNull();
        ObjectNode collection = State.page(all, page, COMMENTS_PER_PAGE, c -> comment(state, c, me), n -> base + "?page=" + n);
        // the page after this one holds older comments: it is prev here, next the newer page
        ObjectNode links = (ObjectNode) collection.get("_links");
        if (links.has("next")) links.set("prev", links.remove("next"));
        if (page > 1) links.putObject("next").put("href", base + "?page=" + (page - 1));
        return collection;
    }

    static ObjectNode comment(State state, ObjectNode c, State.User me) {
        ObjectNode node = State.JSON.createObjectNode();
        node.put("id", c.get("id").asLong());
        node.put("text", c.path("deleted_at").isMissingNode() ? c.get("text").asText() : "");
        node.set("user", user(state, c.get("user_id").asLong(), me));
        node.set("created_at", c.get("created_at"));
        if (c.has("deleted_at")) node.set("deleted_at", c.get("deleted_at"));
        node.set("_links", State.links("self", state.url("/comments/" + c.get("id").asLong())));
        return node;
    }

    private static Object comments(Call call) {
        call.user();
        String page = call.query("page");
        return commentPage(call, find(call).get("id").asLong(), page == null ? 1 : Integer.parseInt(page));
    }

    private static Object postComment(Call call) {
        State.User me = call.user();
        return addComment(call, me, "activity_id", find(call).get("id").asLong());
    }

    /** A comment of the user on an activity or a photo (key activity_id or photo_id). */
    static Object addComment(Call call, State.User me, String key, long id) {
        String text = call.json().path("text").asText("").trim();
        if (text.isEmpty()) throw HttpError.invalid("text", "muss ausgefüllt werden");
        ObjectNode c = State.JSON.createObjectNode();
        c.put("id", call.state.nextId());
        c.put(key, id);
        c.put("user_id", me.id);
        c.put("text", text);
        c.put("created_at", Instant.now().truncatedTo(ChronoUnit.SECONDS).toString());
        details(call.state).comments.add(c);
        return Reply.json(201, comment(call.state, c, me));
    }

    /** Only its writer deletes a comment; it stays in the list with deleted_at. */
    private static Object deleteComment(Call call) {
        State.User me = call.user();
        for (ObjectNode c : details(call.state).comments) {
            if (!c.get("id").asText().equals(call.param("id"))) continue;
            if (c.get("user_id").asLong() != me.id) throw new HttpError(403, "Nur eigene Kommentare können gelöscht werden.");
            if (!c.has("deleted_at")) c.put("deleted_at", Instant.now().truncatedTo(ChronoUnit.SECONDS).toString());
            return comment(call.state, c, me);
        }
        throw new HttpError(404, "Kommentar nicht gefunden");
    }

    /** Report {reason, description}: the reason must be one of report_reasons. */
    static Object report(Call call) {
        State.User me = call.user();
        JsonNode body = call.json();
        String reason = body.path("reason").asText("");
        if (!details(call.state).reportReasons.has(reason)) throw HttpError.invalid("reason", "Bitte wähle einen Grund.");
        ObjectNode report = State.JSON.createObjectNode();
        report.put("reporter_id", me.id);
        report.put("path", call.exchange.getRequestURI().getPath());
        report.put("reason", reason);
        report.put("description", body.path("description").asText(""));
        details(call.state).reports.add(report);
        return Reply.json(201, body);
    }

    /** Recommendation {mode include|exclude, users[{id}]} to the sender's friends; invitations only by the initiator. */
    private static Object passOn(Call call, String type) {
        State.User me = call.user();
        ObjectNode a = find(call);
        if ("invitation".equals(type) && a.get("initiator_id").asLong() != me.id) {
            throw new HttpError(403, "Nur der Initiator kann einladen.");
        }
        JsonNode body = call.json();
        Set<Long> named = new LinkedHashSet<>();
        for (JsonNode u : body.path("users")) named.add(u.path("id").asLong());
        boolean exclude = "exclude".equals(body.path("mode").asText());
        ArrayNode to = State.JSON.createArrayNode();
        for (State.User u : call.state.users.values()) {
            if (FriendsRoutes.friends(call.state).friendsOf(me.id).contains(u.id) && named.contains(u.id) != exclude) to.add(u.id);
        }
        if (to.size() == 0) throw HttpError.invalid("users", "Bitte wähle mindestens einen Freund.");
        ObjectNode record = State.JSON.createObjectNode();
        record.put("type", type);
        record.put("activity_id", a.get("id").asLong());
        record.put("issuer_id", me.id);
        record.set("user_ids", to);
        details(call.state).recommendations.add(record);
        ObjectNode answer = State.JSON.createObjectNode();
        answer.put("count", to.size());
        answer.put("item_type", "Activity");
        answer.put("notice_type", type);
        answer.set("issuer", user(call.state, me.id, me));
        return Reply.json(201, answer);
    }

    private static Object friends(Call call) {
        State.User me = call.user();
        List<ObjectNode> items = new ArrayList<>();
        for (State.User u : call.state.users.values()) {
            if (FriendsRoutes.friends(call.state).friendsOf(me.id).contains(u.id)) items.add(user(call.state, u.id, me));
        }
        return State.collection(items, call.state.url("/profile/all_friends_condensed"));
    }
}
