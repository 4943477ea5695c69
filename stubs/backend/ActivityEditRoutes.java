// Part of the backend stand-in (see BackendServer): creating an activity (POST to the root's
// "activities" link), updating it (PUT to its self link), the invitations sent for it, and the
// categories to pick from. Written from the app's callers (frontend.activityaddedit,
// rest.ActivityResource create/put/inviteForActivity, frontend.CategorySelectionActivity).
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.Instant;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer.HttpError;

final class ActivityEditRoutes {

    /** This area's state: the invitations received, {"activity_id", "issuer_id", "mode", "user_ids"}. */
    static final class Edits {
        final List<ObjectNode> invitations = new ArrayList<>();

        Edits(State state) {
            // What this area holds, for tests in another class loader: "invitations" or "activities".
            System.getProperties().put("backend.activityEdits", (java.util.function.Function<String, String>) what ->
                    String.valueOf("invitations".equals(what) ? invitations : state.activities));
        }
    }

    private ActivityEditRoutes() {
    }

    static void register(BackendServer server) {
        String base = BackendServer.BASE_PATH;
        server.route("POST", base + "/activities", ActivityEditRoutes::create);
        server.route("PUT", base + "/activities/{id}", ActivityEditRoutes::update);
        server.route("POST", base + "/activities/{id}/invitations", ActivityEditRoutes::invite);
        server.route("GET", base + "/categories", ActivityEditRoutes::categories);
    }

    static Edits edits(State state) {
        return state.area(Edits.class, Edits::new);
    }

    private static JsonNode create(Call call) {
        State.User user = call.user();
        edits(call.state);
        ObjectNode stored = State.JSON.createObjectNode();
        apply(call.state, call.json(), stored);
        stored.put("id", call.state.nextId());
        stored.put("initiator_id", user.id);
        stored.putArray("participant_ids");
        stored.putArray("observer_ids");
        stored.put("created_at", Instant.now().toString());
        call.state.activities.add(stored);
        return render(call.state, stored, user);
    }

    private static JsonNode update(Call call) {
        State.User user = call.user();
        edits(call.state);
        ObjectNode stored = find(call);
        if (stored.get("initiator_id").asLong() != user.id) {
            throw new HttpError(403, "Nur der Initiator kann die Aktivität ändern");
        }
        ObjectNode changed = stored.deepCopy();
        apply(call.state, call.json(), changed);
        changed.put("updated_at", Instant.now().toString());
        stored.setAll(changed);
        return render(call.state, stored, user);
    }

    private static JsonNode invite(Call call) {
        State.User user = call.user();
        ObjectNode activity = find(call);
        JsonNode body = call.json();
        ObjectNode invitation = State.JSON.createObjectNode();
        invitation.put("activity_id", activity.get("id").asLong());
        invitation.put("issuer_id", user.id);
        invitation.put("mode", body.path("mode").asText("include"));
        ArrayNode ids = invitation.putArray("user_ids");
        for (JsonNode u : body.path("users")) ids.add(u.isObject() ? u.path("id").asLong() : u.asLong());
        edits(call.state).invitations.add(invitation);
        ObjectNode answer = invitation.deepCopy();
        answer.put("count", ids.size());
        return answer;
    }

    /** The top categories with their sub-categories. */
    private static JsonNode categories(Call call) {
        List<JsonNode> items = new ArrayList<>();
        for (ObjectNode c : call.state.categories.values()) {
            if (c.path("parent_id").asLong() == 0) items.add(call.state.category(c.get("id").asLong()));
        }
        return State.collection(items, call.state.url("/categories"));
    }

    static ObjectNode find(Call call) {
        for (ObjectNode a : call.state.activities) {
            if (a.get("id").asText().equals(call.param("id"))) return a;
        }
        throw new HttpError(404, "Aktivität nicht gefunden");
    }

    /** Checks the sent fields and writes them into the stored activity; 422 with every field error. */
    private static void apply(State state, JsonNode body, ObjectNode stored) {
        HttpError error = new HttpError(422, "Die Aktivität ist unvollständig");
        String title = body.path("title").asText("").trim();
        if (title.length() < 3) error.field("title", "Der Titel muss mindestens 3 Zeichen lang sein");
        if (title.length() > 80) error.field("title", "Der Titel darf höchstens 80 Zeichen lang sein");
        ArrayNode categoryIds = State.JSON.createArrayNode();
        for (JsonNode c : body.path("categories")) {
            long id = c.path("id").asLong();
            if (state.categories.containsKey(id)) categoryIds.add(id);
        }
        if (categoryIds.size() == 0) error.field("category", "Bitte wähle eine Kategorie");
        JsonNode venue = body.get("venue");
        if (venue == null || venue.isNull() || !venue.hasNonNull("latitude")) {
            error.field("venue", "Bitte gib einen Ort an");
        }
        JsonNode start = body.get("start_time");
        if (start != null && !start.isNull()) {
            try {
                if (Instant.parse(start.asText()).isBefore(Instant.now())) {
                    error.field("start_time", "Der Beginn muss in der Zukunft liegen");
                }
            } catch (DateTimeParseException e) {
                error.field("start_time", "Ungültiges Datum");
            }
        }
        int max = body.path("max_participants").asInt(0);
        if (max < 0 || max > 0 && max < stored.path("participant_ids").size()) {
            error.field("max_participants", "Zu wenige Plätze für die Teilnehmer");
        }
        if (error.hasErrors()) throw error;
        stored.put("title", title);
        stored.put("description", body.path("description").asText(""));
        stored.set("category_ids", categoryIds);
        stored.set("venue", venue.deepCopy());
        stored.set("start_time", start == null ? null : start.deepCopy());
        stored.put("all_day", body.path("all_day").asBoolean(false));
        stored.put("visibility", body.path("visibility").asText("public"));
        stored.put("gender_visibility", body.path("gender_visibility").asText(""));
        stored.put("max_participants", max);
        if (body.has("original_id")) stored.put("original_id", body.get("original_id").asLong());
    }

    /** The activity as the app reads it after a create or update. */
    static ObjectNode render(State state, ObjectNode a, State.User me) {
        ObjectNode node = a.deepCopy();
        long id = a.get("id").asLong();
        ArrayNode categories = node.putArray("categories");
        for (JsonNode c : a.path("category_ids")) categories.add(state.category(c.asLong()));
        node.remove(List.of("category_ids", "initiator_id", "participant_ids", "observer_ids"));
        State.User initiator = state.users.get(a.get("initiator_id").asLong());
        node.putObject("initiator").put("id", initiator.id)
                .put("first_name", initiator.data.path("first_name").asText())
                .put("me", initiator.id == me.id);
        node.put("participants_count", a.path("participant_ids").size());
        node.put("observers_count", a.path("observer_ids").size());
        node.put("relation", initiator.id == me.id ? "initiator" : "guest");
        String self = state.url("/activities/" + id);
        node.set("_links", State.links("self", self, "invitations", self + "/invitations"));
        return node;
    }
}
