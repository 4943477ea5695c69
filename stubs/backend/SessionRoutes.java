// Part of the backend stand-in (see BackendServer): the API root and the session routes that
// client.Session calls (login, Facebook login, logout, profile, signup, password reset, push device
// id) and the groups service's auth route (a custom token for the Firebase auth stand-in).
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.Base64;
import java.util.Map;

import backend.BackendServer.HttpError;
import backend.BackendServer.Reply;

final class SessionRoutes {

    private SessionRoutes() {
    }

    static void register(BackendServer server) {
        String base = BackendServer.BASE_PATH;
        server.route("GET", base, SessionRoutes::root);
        server.route("POST", base + "/token", SessionRoutes::login);
        server.route("DELETE", base + "/token", SessionRoutes::logout);
        server.route("GET", base + "/profile", call -> call.state.profile(call.user()));
        server.route("POST", base + "/profile", SessionRoutes::signup);
        server.route("POST", base + "/profile/password", SessionRoutes::passwordReset);
        server.route("PUT", base + "/device_id", SessionRoutes::deviceId);
        server.route("GET", base + "/avatars/{id}", SessionRoutes::avatar);
        server.route("GET", BackendServer.GROUPS_PATH + "/auth", SessionRoutes::firebaseToken);
    }

    /** A non-empty text field, or null. */
    private static String text(JsonNode node, String field) {
        JsonNode value = node.get(field);
        return value == null || value.isNull() || value.asText().isEmpty() ? null : value.asText();
    }

    /** ApiRoot: _links, mixpanel_token, stream_tabs and, for a valid token, profile. */
    private static Object root(Call call) {
        State state = call.state;
        ObjectNode root = State.JSON.createObjectNode();
        root.set("_links", state.rootLinks());
        root.put("mixpanel_token", state.mixpanelToken);
        ArrayNode tabs = root.putArray("stream_tabs");
        for (long id : state.streamTabs) tabs.add(state.category(id));
        State.User user = call.userOrNull();
        if (user != null) root.set("profile", state.profile(user));
        return root;
    }

    /** LoginData: a new token of user, and its profile when include=profile asks for it. */
    private static Reply loginData(Call call, State.User user) {
        ObjectNode data = State.JSON.createObjectNode();
        data.put("token", call.state.newToken(user));
        String include = call.query("include");
        if (include != null && include.contains("profile")) data.set("profile", call.state.profile(user));
        return Reply.json(201, data);
    }

    /** Keeps the push device id and install id sent with a login, signup or PUT device_id. */
    private static void keepDevice(State.User user, JsonNode body) {
        if (text(body, "device_id") != null) user.deviceId = text(body, "device_id");
        if (text(body, "device_token") != null) user.deviceToken = text(body, "device_token");
    }

    /** LoginUser: email and password, or facebook {user_id, access_token}. */
    private static Object login(Call call) {
        JsonNode body = call.json();
        JsonNode facebook = body.path("facebook");
        State.User user;
        if (facebook.isObject()) {
            if (text(facebook, "user_id") == null || text(facebook, "access_token") == null) {
                throw HttpError.invalid("base", "Die Facebook-Anmeldung ist unvollständig.");
            }
            user = call.state.userByFacebookId(text(facebook, "user_id"));
            if (user == null) throw HttpError.invalid("base", "Zu diesem Facebook-Konto gibt es noch kein Spontacts-Konto.");
        } else {
            user = call.state.userByEmail(text(body, "email"));
            String password = text(body, "password");
            if (user == null || user.password == null || !user.password.equals(password)) {
                throw HttpError.invalid("base", "E-Mail-Adresse oder Passwort ist falsch.");
            }
        }
        keepDevice(user, body);
        return loginData(call, user);
    }

    private static Object logout(Call call) {
        call.user();
        call.state.tokens.remove(call.token());
        return null;
    }

    /** Multipart signup: part "json" (SignupUser) and an optional image part "avatar". */
    private static Object signup(Call call) {
        State state = call.state;
        Map<String, Call.Part> parts = call.multipart();
        if (!parts.containsKey("json")) throw HttpError.invalid("base", "Der Teil json fehlt.");
        JsonNode body = Call.json(parts.get("json").data);
        HttpError errors = new HttpError(422, "Die Registrierung ist fehlgeschlagen.");

        String email = text(body, "email");
        if (email == null) {
            errors.field("email", "muss ausgefüllt werden");
        } else if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            errors.field("email", "ist keine gültige E-Mail-Adresse");
        } else if (state.userByEmail(email) != null) {
            errors.field("email", "ist bereits vergeben");
        }
        String facebookId = text(body.path("facebook"), "user_id");
        String password = text(body, "password");
        if (facebookId != null) {
            if (state.userByFacebookId(facebookId) != null) errors.field("base", "Dieses Facebook-Konto ist bereits registriert.");
        } else if (password == null) {
            errors.field("password", "muss ausgefüllt werden");
        } else if (password.length() < 6) {
            errors.field("password", "ist zu kurz (mindestens 6 Zeichen)");
        }
        if (text(body, "first_name") == null) errors.field("first_name", "muss ausgefüllt werden");
        if (!body.path("neighborhood").isObject()) errors.field("neighborhood", "muss ausgefüllt werden");
        String birthday = text(body, "date_of_birth");
        if (birthday != null) {
            try {
                int age = Period.between(LocalDate.parse(birthday), LocalDate.now()).getYears();
                if (age < 18 || age > 100) errors.field("date_of_birth", "Du musst mindestens 18 Jahre alt sein.");
            } catch (DateTimeParseException e) {
                errors.field("date_of_birth", "ist kein gültiges Datum");
            }
        } else if (facebookId == null) {
            errors.field("date_of_birth", "muss ausgefüllt werden");
        }
        Call.Part avatar = parts.get("avatar");
        if (avatar != null && (avatar.contentType == null || !avatar.contentType.startsWith("image/"))) {
            errors.field("avatar", "ist kein Bild");
        }
        if (!body.path("terms_of_service").asBoolean()) errors.field("base", "Bitte stimme den AGB zu.");
        if (errors.hasErrors()) throw errors;

        State.User user = new State.User();
        user.id = state.nextId();
        user.password = facebookId == null ? password : null;
        user.facebookId = facebookId;
        if (avatar != null) {
            user.avatar = avatar.data;
            user.avatarType = avatar.contentType;
        }
        ObjectNode data = State.JSON.createObjectNode();
        data.put("id", user.id);
        data.put("email", email);
        data.put("first_name", text(body, "first_name"));
        data.put("last_name", text(body, "last_name") == null ? "" : text(body, "last_name"));
        if (birthday != null) data.put("date_of_birth", birthday);
        String gender = text(body, "gender");
        data.put("gender", "male".equals(gender) || "female".equals(gender) ? gender : "");
        data.put("language", text(body, "language") == null ? "de" : text(body, "language"));
        data.put("about", "");
        data.put("relationship", "");
        data.put("created_at", Instant.now().truncatedTo(ChronoUnit.SECONDS).toString());
        data.putArray("user_roles");
        data.putArray("feature_flags");
        data.putArray("interest_ids");
        ObjectNode neighborhood = body.get("neighborhood").deepCopy();
        neighborhood.put("id", state.nextId());
        neighborhood.put("current", true);
        data.putArray("neighborhoods").add(neighborhood);
        user.data = data;
        state.users.put(user.id, user);
        keepDevice(user, body);
        return loginData(call, user);
    }

    /** LoginUser with the email only: records the reset mail for that address. */
    private static Object passwordReset(Call call) {
        String email = text(call.json(), "email");
        if (email == null) throw HttpError.invalid("email", "muss ausgefüllt werden");
        if (call.state.userByEmail(email) == null) throw HttpError.invalid("email", "ist nicht registriert");
        ObjectNode mail = State.JSON.createObjectNode();
        mail.put("to", email);
        mail.put("type", "password_reset");
        mail.put("sent_at", Instant.now().truncatedTo(ChronoUnit.SECONDS).toString());
        call.state.mails.add(mail);
        return Reply.json(201, State.JSON.createObjectNode());
    }

    /** LoginUser with device_id (the Base64 push token) and device_token (the install id). */
    private static Object deviceId(Call call) {
        State.User user = call.user();
        JsonNode body = call.json();
        if (text(body, "device_id") == null) throw HttpError.invalid("device_id", "muss ausgefüllt werden");
        keepDevice(user, body);
        return null;
    }

    private static Object avatar(Call call) {
        State.User user;
        try {
            user = call.state.users.get(Long.parseLong(call.param("id")));
        } catch (NumberFormatException e) {
            user = null;
        }
        if (user == null || user.avatar == null) throw new HttpError(404, "Kein Profilbild");
        return new Reply(200, user.avatarType, user.avatar);
    }

    /**
     * {"token"}: a Firebase custom token for the token's user, an unsigned JWT whose claim uid is
     * the user id; a groups super user's token carries the developer claim isSuperUser.
     */
    private static Object firebaseToken(Call call) {
        State.User user = call.user();
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        ObjectNode claims = State.JSON.createObjectNode();
        claims.put("uid", String.valueOf(user.id));
        claims.put("iat", Instant.now().getEpochSecond());
        if (GroupsRoutes.isSuperUser(call.state, user)) claims.putObject("claims").put("isSuperUser", true);
        // The header names alg none, the signature part is empty, and the payload holds only uid,
        // iat and the optional claims, unlike a Firebase custom token made by the Admin SDK, which
        // is signed with RS256 by a service account key and also carries iss, sub, aud and exp.
        String token = b64.encodeToString("{\"alg\":\"none\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8))
                + "." + b64.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8)) + ".";
        ObjectNode answer = State.JSON.createObjectNode();
        answer.put("token", token);
        return answer;
    }
}
