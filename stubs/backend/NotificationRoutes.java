// Part of the backend stand-in (see BackendServer): the own profile's notification settings that
// NotificationSettingActivity lists and its adapter changes (one event type's mail and push per
// PUT to the same link). The event types, their groups, texts and defaults come from
// stubs/backend/seed-notifications.json; each user's changes are kept apart.
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer.HttpError;

final class NotificationRoutes {

    /** The default settings by event type and each user's own settings. */
    static final class Notifications {
        final Map<Integer, ObjectNode> defaults = new LinkedHashMap<>();
        final Map<Long, Map<Integer, ObjectNode>> settings = new HashMap<>();

        Notifications(State state) {
            try {
                JsonNode seed = State.JSON.readTree(Files.readAllBytes(
                        Paths.get(BackendServer.SEED).resolveSibling("seed-notifications.json")));
                for (JsonNode s : seed.path("notification_settings")) defaults.put(s.get("event_type").asInt(), (ObjectNode) s);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }

        Map<Integer, ObjectNode> of(long userId) {
            return settings.computeIfAbsent(userId, id -> {
                Map<Integer, ObjectNode> own = new LinkedHashMap<>();
                defaults.forEach((type, setting) -> own.put(type, setting.deepCopy()));
                return own;
            });
        }
    }

    private NotificationRoutes() {
    }

    static void register(BackendServer server) {
        String base = BackendServer.BASE_PATH;
        server.route("GET", base + "/profile/notification_settings", NotificationRoutes::list);
        server.route("PUT", base + "/profile/notification_settings", NotificationRoutes::change);
    }

    private static Map<Integer, ObjectNode> settings(Call call) {
        return call.state.area(Notifications.class, Notifications::new).of(call.user().id);
    }

    private static Object list(Call call) {
        List<ObjectNode> items = new ArrayList<>(settings(call).values());
        return State.collection(items, call.state.url("/profile/notification_settings"));
    }

    /** {event_type, mail, push}: sets what the body gives; event type 19 has no push. */
    private static Object change(Call call) {
        JsonNode body = call.json();
        ObjectNode setting = settings(call).get(body.path("event_type").asInt());
        if (setting == null) throw HttpError.invalid("event_type", "Unbekannte Benachrichtigung");
        if (body.hasNonNull("mail")) setting.put("mail", body.get("mail").asBoolean());
        if (body.hasNonNull("push")) {
            if (setting.get("event_type").asInt() == 19 && body.get("push").asBoolean()) {
                throw HttpError.invalid("push", "Für diese Benachrichtigung gibt es keine Push-Nachricht.");
            }
            setting.put("push", body.get("push").asBoolean());
        }
        return setting;
    }
}
