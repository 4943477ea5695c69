// Part of the backend stand-in (see BackendServer): the interest groups of the older REST API as
// rest/GroupResource and the group screens call them (the root's "interest_groups_conversations"
// plus an id, with all_participants=1 for every member; PUT and DELETE by the owner; the group's
// "messages", which page, post and delete as a conversation's do, see ConversationRoutes).
// Seeded from stubs/backend/seed-interest-groups.json.
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer.HttpError;
import backend.ConversationRoutes.Conv;
import backend.ConversationRoutes.Msg;

final class InterestGroupRoutes {

    static final String SEED = System.getProperty("backend.seedInterestGroups", "stubs/backend/seed-interest-groups.json");
    /** Members a group lists without all_participants. */
    static final int LISTED_MEMBERS = 3;

    static final class Group {
        long ownerId;
        String title;
        String headline;
        String description;
        /** Its members (owner first) and messages. */
        final Conv chat = new Conv();
    }

    /** The area's state: groups by id. */
    static final class Groups {
        final Map<Long, Group> byId = new LinkedHashMap<>();

        Groups(State state) {
            ConversationRoutes.Conversations conversations = ConversationRoutes.area(state);
            try {
                for (JsonNode g : State.JSON.readTree(Files.readAllBytes(Paths.get(SEED))).path("groups")) {
                    Group group = new Group();
                    group.chat.id = g.get("id").asLong();
                    group.chat.path = "/interest_groups_conversations/" + group.chat.id;
                    group.ownerId = g.get("owner_id").asLong();
                    group.title = g.path("title").asText();
                    group.headline = g.path("headline").textValue();
                    group.description = g.path("description").asText();
                    g.path("members").forEach(id -> group.chat.participants.add(id.asLong()));
                    for (JsonNode m : g.path("messages")) {
                        Msg msg = new Msg();
                        msg.id = ++conversations.lastId;
                        msg.senderId = m.get(0).asLong();
                        msg.createdAt = msg.updatedAt = m.get(1).asText();
                        msg.body = m.get(2).asText();
                        msg.seenBy.addAll(group.chat.participants);
                        group.chat.messages.add(msg);
                    }
                    byId.put(group.chat.id, group);
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private InterestGroupRoutes() {
    }

    static void register(BackendServer server) {
        String base = BackendServer.BASE_PATH + "/interest_groups_conversations/{id}";
        server.route("GET", base, call -> group(call, member(call)));
        server.route("PUT", base, InterestGroupRoutes::update);
        server.route("DELETE", base, InterestGroupRoutes::delete);
        server.route("GET", base + "/messages", call -> ConversationRoutes.messages(call, member(call).chat));
        server.route("POST", base + "/messages", call -> ConversationRoutes.post(call, member(call).chat));
        server.route("DELETE", base + "/messages/{message}", call -> ConversationRoutes.deleteMessage(call, member(call).chat));
    }

    /**
     * The groups. Message ids come from the conversations' counter, so that area comes first; and
     * the friends area, which brings further members.
     */
    static Groups groups(State state) {
        FriendsRoutes.friends(state);
        ConversationRoutes.area(state);
        return state.area(Groups.class, Groups::new);
    }

    /** The group of the path, if the caller is a member; else 404. */
    private static Group member(Call call) {
        Group group = groups(call.state).byId.get(ConversationRoutes.id(call, "id"));
        if (group == null || !group.chat.participants.contains(call.user().id)) {
            throw new HttpError(404, "Gruppe nicht gefunden");
        }
        return group;
    }

    /** The group of the path, if the caller owns it; else 403. */
    private static Group owned(Call call) {
        Group group = member(call);
        if (group.ownerId != call.user().id) throw new HttpError(403, "Nur der Gründer kann die Gruppe ändern");
        return group;
    }

    /** The group as Group reads it; all its members with all_participants=1, else the first few. */
    private static ObjectNode group(Call call, Group group) {
        State state = call.state;
        State.User me = call.user();
        List<Long> members = group.chat.participants;
        ObjectNode node = State.JSON.createObjectNode();
        node.put("id", group.chat.id);
        node.put("owner_id", group.ownerId);
        node.put("title", group.title);
        node.put("headline", group.headline);
        node.put("description", group.description);
        node.put("messages_count", group.chat.messages.size());
        node.put("participants_count", members.size());
        ArrayNode listed = node.putArray("participants");
        for (long id : members.subList(0, Math.min(LISTED_MEMBERS, members.size()))) {
            listed.add(FriendsRoutes.user(state, me, state.users.get(id)));
        }
        if ("1".equals(call.query("all_participants"))) {
            ArrayNode all = node.putArray("participants_full");
            for (long id : members) all.add(FriendsRoutes.user(state, me, state.users.get(id)));
        }
        String self = state.url(group.chat.path());
        node.set("_links", State.links("self", self, "messages", self + "/messages"));
        return node;
    }

    /** The owner changes title and description, which must not be empty. */
    private static Object update(Call call) {
        Group group = owned(call);
        JsonNode body = call.json();
        String title = body.path("title").asText("").trim();
        String description = body.path("description").asText("").trim();
        if (title.isEmpty()) throw HttpError.invalid("title", "muss ausgefüllt werden");
        if (description.isEmpty()) throw HttpError.invalid("description", "muss ausgefüllt werden");
        group.title = title;
        group.description = description;
        return group(call, group);
    }

    private static Object delete(Call call) {
        Group group = owned(call);
        groups(call.state).byId.remove(group.chat.id);
        return group(call, group);
    }
}
