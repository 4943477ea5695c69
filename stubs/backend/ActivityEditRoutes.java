// Part of the backend stand-in (see BackendServer): creating an activity (POST to the root's
// "activities" link) and updating it (PUT to its self link); the invitations sent after a save and
// the categories to pick from are served by ActivityDetailRoutes and StreamRoutes. Written from the
// app's callers (frontend.activityaddedit, rest.ActivityResource create/put).
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.Instant;
import java.time.format.DateTimeParseException;

import backend.BackendServer.HttpError;

final class ActivityEditRoutes {

    /** This area's view for tests (BackendServer.inspect("Edits")): the activities as stored, as JSON. */
    static final class Edits {
        final State state;

        Edits(State state) {
            this.state = state;
        }

        @Override
        public String toString() {
            return state.activities.toString();
        }
    }

    private ActivityEditRoutes() {
    }

    static void register(BackendServer server) {
        String base = BackendServer.BASE_PATH;
        server.route("POST", base + "/activities", ActivityEditRoutes::create);
        server.route("PUT", base + "/activities/{id}", ActivityEditRoutes::update);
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
        return render(call, stored, user);
    }

    private static JsonNode update(Call call) {
        State.User user = call.user();
        edits(call.state);
        ObjectNode stored = ActivityDetailRoutes.find(call);
        if (stored.get("initiator_id").asLong() != user.id) {
            throw new HttpError(403, "Nur der Initiator kann die Aktivität ändern");
        }
        ObjectNode changed = stored.deepCopy();
        apply(call.state, call.json(), changed);
        changed.put("updated_at", Instant.now().toString());
        stored.setAll(changed);
        return render(call, stored, user);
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
        stored.set("gender_visibility", body.get("gender_visibility"));
        stored.put("max_participants", max);
        if (body.path("original_id").asLong() > 0) stored.put("original_id", body.get("original_id").asLong());
    }

    /** The activity as the details screen reads it, with the gender it is visible for. */
    private static JsonNode render(Call call, ObjectNode a, State.User me) {
        ObjectNode node = ActivityDetailRoutes.activity(call, a, me, null);
        if (a.hasNonNull("gender_visibility")) node.set("gender_visibility", a.get("gender_visibility"));
        return node;
    }
}
