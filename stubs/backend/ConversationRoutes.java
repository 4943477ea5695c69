// Part of the backend stand-in (see BackendServer): conversations and their messages as
// rest/ConversationResource and rest/MessageResource call them (the profile's and the root's
// "conversations", the root's "user_conversation", an activity's participants_conversation and
// observers_conversation, a conversation's "messages" and paging links).
// Seeded from stubs/backend/seed-conversations.json.
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import backend.BackendServer.HttpError;
import backend.BackendServer.Reply;

final class ConversationRoutes {

    /** Messages a page. */
    static final int PAGE_SIZE = 10;
    static final String SEED = System.getProperty("backend.seedConversations", "stubs/backend/seed-conversations.json");

    static final class Msg {
        long id;
        long senderId;
        String body;
        String createdAt;
        String updatedAt;
        String deletedAt;
        final Set<Long> seenBy = new HashSet<>();
    }

    static final class Conv {
        long id;
        /** 0 between two users, 1 an activity's participants, 2 its observers. */
        int groupType;
        long activityId;
        final List<Long> participants = new ArrayList<>();
        /** Users who deleted the conversation from their list; a new message brings it back. */
        final Set<Long> hiddenFor = new HashSet<>();
        final List<Msg> messages = new ArrayList<>();
        /** The path of its messages' parent; an interest group sets its own. */
        String path;

        String path() {
            return path != null ? path : "/conversations/" + id;
        }
    }

    /** The area's state: conversations by id. */
    static final class Conversations {
        final State state;
        final Map<Long, Conv> byId = new LinkedHashMap<>();
        long lastId;

        Conversations(State state) {
            this.state = state;
            try {
                for (JsonNode c : State.JSON.readTree(Files.readAllBytes(Paths.get(SEED))).path("conversations")) {
                    Conv conv = new Conv();
                    conv.id = c.get("id").asLong();
                    c.path("participants").forEach(p -> conv.participants.add(p.asLong()));
                    lastId = Math.max(lastId, conv.id);
                    int unread = c.path("unread").asInt();
                    int n = c.path("messages").size();
                    for (JsonNode m : c.path("messages")) {
                        Msg msg = new Msg();
                        msg.senderId = m.get(0).asLong();
                        msg.createdAt = msg.updatedAt = m.get(1).asText();
                        msg.body = m.get(2).asText();
                        if (conv.messages.size() < n - unread) msg.seenBy.addAll(conv.participants);
                        conv.messages.add(msg);
                    }
                    byId.put(conv.id, conv);
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            for (Conv conv : byId.values()) conv.messages.forEach(m -> m.id = ++lastId);
        }

        /** Conversations with unread messages for the user (the profile's messages_unread_count). */
        int unreadConversations(long userId) {
            int count = 0;
            for (Conv conv : byId.values()) {
                if (conv.participants.contains(userId) && !conv.hiddenFor.contains(userId) && unread(conv, userId) > 0) count++;
            }
            return count;
        }
    }

    private ConversationRoutes() {
    }

    static void register(BackendServer server) {
        String base = BackendServer.BASE_PATH;
        server.route("GET", base + "/conversations", ConversationRoutes::list);
        server.route("GET", base + "/conversations/{id}", call -> conversation(call, conv(call), call.user()));
        server.route("DELETE", base + "/conversations/{id}", ConversationRoutes::hide);
        server.route("GET", base + "/conversations/{id}/messages", call -> messages(call, conv(call)));
        server.route("POST", base + "/conversations/{id}/messages", call -> post(call, conv(call)));
        server.route("DELETE", base + "/conversations/{id}/messages/{message}", call -> deleteMessage(call, conv(call)));
        server.route("GET", base + "/users/{id}/conversation", ConversationRoutes::withUser);
        server.route("POST", base + "/users/{id}/conversation/messages", call -> post(call, null));
        server.route("GET", base + "/activities/{id}/participants_conversation", call -> ofActivity(call, 1));
        server.route("GET", base + "/activities/{id}/observers_conversation", call -> ofActivity(call, 2));
    }

    static Conversations area(State state) {
        return state.area(Conversations.class, Conversations::new);
    }

    static long id(Call call, String name) {
        try {
            return Long.parseLong(call.param(name));
        } catch (NumberFormatException e) {
            throw new HttpError(404, "Nicht gefunden");
        }
    }

    private static String now() {
        return Instant.now().truncatedTo(ChronoUnit.SECONDS).toString();
    }

    /** The conversation of the path, if the caller takes part in it; else 404. */
    private static Conv conv(Call call) {
        Conv conv = area(call.state).byId.get(id(call, "id"));
        if (conv == null || !participants(call.state, conv).contains(call.user().id)) {
            throw new HttpError(404, "Unterhaltung nicht gefunden");
        }
        return conv;
    }

    /** The participants; those of an activity's conversation follow the activity's members. */
    private static List<Long> participants(State state, Conv conv) {
        if (conv.groupType == 0) return conv.participants;
        List<Long> ids = new ArrayList<>();
        for (ObjectNode activity : state.activities) {
            if (activity.get("id").asLong() != conv.activityId) continue;
            ids.add(activity.path("initiator_id").asLong());
            activity.path(conv.groupType == 1 ? "participant_ids" : "observer_ids").forEach(id -> ids.add(id.asLong()));
        }
        return ids;
    }

    private static int unread(Conv conv, long userId) {
        int count = 0;
        for (Msg m : conv.messages) {
            if (m.senderId != userId && m.deletedAt == null && !m.seenBy.contains(userId)) count++;
        }
        return count;
    }

    /** A user as the app's User reads another user (me for the caller). */
    static ObjectNode user(State state, long id, State.User me) {
        State.User user = state.users.get(id);
        ObjectNode node = State.JSON.createObjectNode();
        node.put("id", id);
        if (user != null) {
            for (String field : new String[]{"first_name", "last_name", "gender", "date_of_birth"}) {
                node.set(field, user.data.get(field));
            }
        }
        node.put("me", me != null && me.id == id);
        node.set("_links", State.links("self", state.url("/users/" + id)));
        return node;
    }

    private static ObjectNode message(State state, Conv conv, Msg m, State.User me) {
        ObjectNode node = State.JSON.createObjectNode();
        node.put("id", m.id);
        node.put("body", m.body);
        node.put("conversation_id", conv.id);
        node.put("seen", m.senderId == me.id || m.seenBy.contains(me.id));
        node.put("created_at", m.createdAt);
        node.put("updated_at", m.updatedAt);
        if (m.deletedAt != null) node.put("deleted_at", m.deletedAt);
        node.set("sender", user(state, m.senderId, me));
        node.set("_links", State.links("self", state.url(conv.path() + "/messages/" + m.id)));
        return node;
    }

    /** A conversation for the caller; conv null is a not yet written one with the user partner. */
    private static ObjectNode conversation(Call call, Conv conv, State.User me) {
        State state = call.state;
        ObjectNode node = State.JSON.createObjectNode();
        ArrayNode participants = node.putArray("participants");
        if (conv == null) {
            long partner = id(call, "id");
            participants.add(user(state, me.id, me)).add(user(state, partner, me));
            node.put("group_type", 0);
            node.put("messages_count", 0);
            node.put("unread_messages_count", 0);
            String self = state.url("/users/" + partner + "/conversation");
            node.set("_links", State.links("self", self, "messages", self + "/messages"));
            return node;
        }
        for (long id : participants(state, conv)) participants.add(user(state, id, me));
        node.put("id", conv.id);
        node.put("group_type", conv.groupType);
        node.put("messages_count", conv.messages.size());
        node.put("unread_messages_count", unread(conv, me.id));
        if (!conv.messages.isEmpty()) {
            node.set("last_message", message(state, conv, conv.messages.get(conv.messages.size() - 1), me));
        }
        if (conv.groupType != 0) {
            for (ObjectNode activity : state.activities) {
                if (activity.get("id").asLong() != conv.activityId) continue;
                node.putObject("activity").put("id", conv.activityId).put("title", activity.path("title").asText())
                        .set("_links", State.links("self", state.url("/activities/" + conv.activityId)));
            }
        }
        String self = state.url("/conversations/" + conv.id);
        node.set("_links", State.links("self", self, "messages", self + "/messages"));
        return node;
    }

    /** The caller's conversations with messages, newest last message first. */
    private static Object list(Call call) {
        State.User me = call.user();
        List<Conv> mine = new ArrayList<>();
        for (Conv conv : area(call.state).byId.values()) {
            if (!conv.messages.isEmpty() && !conv.hiddenFor.contains(me.id)
                    && participants(call.state, conv).contains(me.id)) mine.add(conv);
        }
        mine.sort((a, b) -> Long.compare(b.messages.get(b.messages.size() - 1).id, a.messages.get(a.messages.size() - 1).id));
        List<ObjectNode> items = new ArrayList<>();
        for (Conv conv : mine) items.add(conversation(call, conv, me));
        return State.collection(items, call.state.url("/conversations"));
    }

    /** Takes the conversation off the caller's list. */
    private static Object hide(Call call) {
        conv(call).hiddenFor.add(call.user().id);
        return null;
    }

    /**
     * A page of messages, newest first: without a cursor the newest, with before=id the older ones,
     * with after=id the next newer ones. Its prev link leads to older messages (absent when there
     * are none), its next link to messages newer than the newest one read so far. The page's
     * messages count as seen by the caller from then on.
     */
    static ObjectNode messages(Call call, Conv conv) {
        State.User me = call.user();
        String before = call.query("before");
        String after = call.query("after");
        List<Msg> page = new ArrayList<>();
        long newest = conv.messages.isEmpty() ? 0 : conv.messages.get(conv.messages.size() - 1).id;
        if (after != null) {
            long cursor = Long.parseLong(after);
            for (Msg m : conv.messages) if (m.id > cursor && page.size() < PAGE_SIZE) page.add(0, m);
            newest = page.isEmpty() ? cursor : page.get(0).id;
        } else {
            long cursor = before == null ? Long.MAX_VALUE : Long.parseLong(before);
            for (int i = conv.messages.size() - 1; i >= 0 && page.size() < PAGE_SIZE; i--) {
                if (conv.messages.get(i).id < cursor) page.add(conv.messages.get(i));
            }
        }
        List<ObjectNode> items = new ArrayList<>();
        for (Msg m : page) items.add(message(call.state, conv, m, me));
        for (Msg m : page) m.seenBy.add(me.id);
        String link = call.state.url(conv.path() + "/messages");
        ObjectNode collection = State.collection(items, link);
        ObjectNode links = (ObjectNode) collection.get("_links");
        links.putObject("next").put("href", link + "?after=" + newest);
        long oldest = page.isEmpty() ? 0 : page.get(page.size() - 1).id;
        if (!page.isEmpty() && conv.messages.get(0).id < oldest) {
            links.putObject("prev").put("href", link + "?before=" + oldest);
        }
        collection.put("total_count", conv.messages.size());
        return collection;
    }

    /** A new message {body}; conv null writes the first message to the user of the path. */
    static Object post(Call call, Conv conv) {
        State.User me = call.user();
        String body = call.json().path("body").asText("").trim();
        if (body.isEmpty()) throw HttpError.invalid("body", "muss ausgefüllt werden");
        if (conv == null) conv = oneToOne(call, me, true);
        Msg msg = new Msg();
        Conversations area = area(call.state);
        msg.id = ++area.lastId;
        msg.senderId = me.id;
        msg.body = body;
        msg.createdAt = msg.updatedAt = now();
        msg.seenBy.add(me.id);
        conv.messages.add(msg);
        conv.hiddenFor.clear();
        return Reply.json(201, message(call.state, conv, msg, me));
    }

    /** The sender deletes a message: it stays in place, marked deleted. */
    static Object deleteMessage(Call call, Conv conv) {
        State.User me = call.user();
        long id = id(call, "message");
        for (Msg m : conv.messages) {
            if (m.id != id) continue;
            if (m.senderId != me.id) throw new HttpError(403, "Nur eigene Nachrichten können gelöscht werden");
            m.deletedAt = m.updatedAt = now();
            m.body = "Diese Nachricht wurde gelöscht.";
            return message(call.state, conv, m, me);
        }
        throw new HttpError(404, "Nachricht nicht gefunden");
    }

    /** The conversation of the caller with the user of the path; null, or made when create. */
    private static Conv oneToOne(Call call, State.User me, boolean create) {
        long partner = id(call, "id");
        if (!call.state.users.containsKey(partner)) throw new HttpError(404, "Benutzer nicht gefunden");
        if (partner == me.id) throw HttpError.invalid("base", "Du kannst dir selbst keine Nachricht schreiben.");
        Conversations area = area(call.state);
        for (Conv conv : area.byId.values()) {
            if (conv.groupType == 0 && conv.participants.contains(me.id) && conv.participants.contains(partner)) return conv;
        }
        if (!create) return null;
        Conv conv = new Conv();
        conv.id = ++area.lastId;
        conv.participants.add(me.id);
        conv.participants.add(partner);
        area.byId.put(conv.id, conv);
        return conv;
    }

    private static Object withUser(Call call) {
        State.User me = call.user();
        return conversation(call, oneToOne(call, me, false), me);
    }

    /** The conversation of an activity's participants (1) or observers (2), for its members. */
    private static Object ofActivity(Call call, int groupType) {
        State.User me = call.user();
        long activityId = id(call, "id");
        Conversations area = area(call.state);
        Conv found = null;
        for (Conv conv : area.byId.values()) {
            if (conv.groupType == groupType && conv.activityId == activityId) found = conv;
        }
        if (found == null) {
            found = new Conv();
            found.groupType = groupType;
            found.activityId = activityId;
            if (participants(call.state, found).isEmpty()) throw new HttpError(404, "Aktivität nicht gefunden");
            found.id = ++area.lastId;
            area.byId.put(found.id, found);
        }
        if (!participants(call.state, found).contains(me.id)) throw new HttpError(403, "Kein Mitglied dieser Aktivität");
        return conversation(call, found, me);
    }

}
