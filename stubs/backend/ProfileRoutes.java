// Part of the backend stand-in (see BackendServer): the own profile's routes that the profile
// screens call (ProfileEditActivity, ProfileAccessDataEditActivity, InterestSelectionActivity,
// WebViewActivity): edit the profile (JSON or multipart with an avatar), delete the avatar, change
// the credentials, the neighborhoods and the root's web pages.
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import backend.BackendServer.HttpError;
import backend.BackendServer.Reply;

final class ProfileRoutes {

    /** As many neighborhoods as the app lets a user have. */
    static final int MAX_NEIGHBORHOODS = 6;

    private ProfileRoutes() {
    }

    static void register(BackendServer server) {
        String base = BackendServer.BASE_PATH;
        server.route("PUT", base + "/profile", call -> update(call, call.json(), null));
        server.route("PATCH", base + "/profile", ProfileRoutes::patch);
        server.route("PUT", base + "/profile/credentials", ProfileRoutes::credentials);
        server.route("POST", base + "/profile/neighborhoods", ProfileRoutes::addNeighborhood);
        server.route("PUT", base + "/profile/neighborhoods/{id}", ProfileRoutes::changeNeighborhood);
        server.route("DELETE", base + "/profile/neighborhoods/{id}", ProfileRoutes::deleteNeighborhood);
        server.route("GET", base + "/pages/{page}", ProfileRoutes::page);
    }

    /** Multipart: part "json" (the user) and an optional image part "avatar". */
    private static Object patch(Call call) {
        Map<String, Call.Part> parts = call.multipart();
        if (!parts.containsKey("json")) throw HttpError.invalid("base", "Der Teil json fehlt.");
        return update(call, Call.json(parts.get("json").data), parts.get("avatar"));
    }

    /** Takes the editable fields the body holds; "avatar": null deletes the avatar. */
    private static Object update(Call call, JsonNode body, Call.Part avatar) {
        State.User user = call.user();
        ObjectNode data = user.data;
        for (String field : new String[]{"first_name", "last_name", "about"}) {
            if (body.has(field)) data.put(field, body.get(field).isNull() ? "" : body.get(field).asText());
        }
        if (body.has("first_name") && data.path("first_name").asText().isEmpty()) {
            throw HttpError.invalid("first_name", "muss ausgefüllt werden");
        }
        for (String field : new String[]{"gender", "relationship"}) {
            if (body.has(field)) data.put(field, body.get(field).isNull() ? "" : body.get(field).asText());
        }
        JsonNode birthday = body.get("date_of_birth");
        if (birthday != null && !birthday.isNull()) {
            try {
                int age = Period.between(LocalDate.parse(birthday.asText()), LocalDate.now()).getYears();
                if (age < 18 || age > 100) throw HttpError.invalid("date_of_birth", "Du musst mindestens 18 Jahre alt sein.");
            } catch (DateTimeParseException e) {
                throw HttpError.invalid("date_of_birth", "ist kein gültiges Datum");
            }
            data.put("date_of_birth", birthday.asText());
        }
        if (body.path("interests").isArray()) {
            ArrayNode ids = data.putArray("interest_ids");
            for (JsonNode category : body.get("interests")) {
                long id = category.path("id").asLong();
                if (!call.state.categories.containsKey(id)) throw HttpError.invalid("interests", "Unbekannte Kategorie " + id);
                ids.add(id);
            }
        }
        if (body.has("avatar") && body.get("avatar").isNull()) {
            user.avatar = null;
            user.avatarType = null;
        }
        if (avatar != null) {
            if (avatar.contentType == null || !avatar.contentType.startsWith("image/")) {
                throw HttpError.invalid("avatar", "ist kein Bild");
            }
            user.avatar = avatar.data;
            user.avatarType = avatar.contentType;
        }
        return call.state.profile(user);
    }

    /** The ratings the user got as initiator and as participant (ActivityDetailRoutes keeps them). */
    static void ratingCounts(State state, State.User user, ObjectNode profile) {
        int initiator = 0;
        int participant = 0;
        Object details = state.areaNamed(ActivityDetailRoutes.Details.class.getSimpleName());
        for (String rating : details == null ? List.<String>of() : ((ActivityDetailRoutes.Details) details).ratings) {
            String[] parts = rating.split(":");
            if (parts.length == 3 && Long.parseLong(parts[2]) == user.id) participant++;
            if (parts.length == 2 && state.activities.stream().anyMatch(a -> a.get("id").asText().equals(parts[0])
                    && a.get("initiator_id").asLong() == user.id)) initiator++;
        }
        profile.put("initiator_ratings_count", initiator);
        profile.put("participant_ratings_count", participant);
    }

    /** {email, password, current_password}: the current password must be right; "" keeps the password. */
    private static Object credentials(Call call) {
        State.User user = call.user();
        JsonNode body = call.json();
        if (user.password != null && !user.password.equals(body.path("current_password").asText())) {
            throw HttpError.invalid("current_password", "Das aktuelle Passwort ist falsch.");
        }
        String email = body.path("email").asText();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw HttpError.invalid("email", "ist keine gültige E-Mail-Adresse");
        State.User owner = call.state.userByEmail(email);
        if (owner != null && owner != user) throw HttpError.invalid("email", "ist bereits vergeben");
        String password = body.path("password").asText();
        if (!password.isEmpty() && password.length() < 6) throw HttpError.invalid("password", "ist zu kurz (mindestens 6 Zeichen)");
        if (!password.isEmpty()) user.password = password;
        user.data.put("email", email);
        return State.JSON.createObjectNode();
    }

    private static ArrayNode neighborhoods(State.User user) {
        JsonNode list = user.data.get("neighborhoods");
        return list instanceof ArrayNode ? (ArrayNode) list : user.data.putArray("neighborhoods");
    }

    private static ObjectNode neighborhood(Call call, State.User user) {
        for (JsonNode n : neighborhoods(user)) {
            if (n.path("id").asText().equals(call.param("id"))) return (ObjectNode) n;
        }
        throw new HttpError(404, "Kein solcher Ort");
    }

    /** Keeps the place fields of a sent neighborhood. */
    private static void place(ObjectNode target, JsonNode body) {
        for (String field : new String[]{"title", "google_places_title", "city", "country_code", "street",
                "street_number", "zip_code", "latitude", "longitude", "radius"}) {
            if (body.hasNonNull(field)) target.set(field, body.get(field));
        }
    }

    private static Object addNeighborhood(Call call) {
        State.User user = call.user();
        JsonNode body = call.json();
        ArrayNode list = neighborhoods(user);
        if (list.size() >= MAX_NEIGHBORHOODS) throw HttpError.invalid("base", "Du kannst höchstens " + MAX_NEIGHBORHOODS + " Orte haben.");
        if (body.path("title").asText(body.path("google_places_title").asText()).isEmpty()) {
            throw HttpError.invalid("title", "muss ausgefüllt werden");
        }
        ObjectNode neighborhood = list.addObject();
        neighborhood.put("id", call.state.nextId());
        place(neighborhood, body);
        neighborhood.put("current", false);
        return Reply.json(201, neighborhood);
    }

    /** Renames or moves a neighborhood; current: true makes it the only current one. */
    private static Object changeNeighborhood(Call call) {
        State.User user = call.user();
        JsonNode body = call.json();
        ObjectNode neighborhood = neighborhood(call, user);
        place(neighborhood, body);
        if (body.has("current")) {
            boolean current = body.get("current").asBoolean();
            if (current) neighborhoods(user).forEach(n -> ((ObjectNode) n).put("current", false));
            neighborhood.put("current", current);
        }
        return call.state.profile(user);
    }

    private static Object deleteNeighborhood(Call call) {
        State.User user = call.user();
        ObjectNode neighborhood = neighborhood(call, user);
        if (neighborhoods(user).size() == 1) throw HttpError.invalid("base", "Dein letzter Ort kann nicht gelöscht werden.");
        for (Iterator<JsonNode> it = neighborhoods(user).iterator(); it.hasNext(); ) {
            if (it.next() == neighborhood) it.remove();
        }
        return call.state.profile(user);
    }

    /** A plain page for each root rel of a web page. */
    private static Object page(Call call) {
        String page = call.param("page");
        if (!call.state.rootLinks().has(page)) throw new HttpError(404, "Keine solche Seite");
        String html = "<html><head><meta charset=\"utf-8\"><title>" + page + "</title></head><body><h1>"
                + page + "</h1></body></html>";
        return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
