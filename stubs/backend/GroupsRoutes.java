// Part of the backend stand-in (see BackendServer): the groups service. Its GraphQL endpoint (the API
// root's "groups" link) answers by the POSTed operationName with objects that carry __typename;
// REST routes: categories, user_profiles/{id}, report/reasons and {id}/report. Groups, members and
// reports live in GroupsState, seeded from stubs/backend/seed-groups.json; members are State's users.
// Written from the app's groups operations (com.garsaria.spontacts.groups.*Query/*Mutation).
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer.HttpError;
import backend.BackendServer.Reply;

final class GroupsRoutes {

    static final int PAGE_SIZE = 10;
    /** Groups within this distance of a filter's coordinate count as in its place. */
    static final double FILTER_RADIUS_KM = 30;

    static final class Group {
        long id;
        String title;
        String description;
        long categoryId;
        String location;
        double latitude;
        double longitude;
        boolean deleted;
        /** User id to role (ADMIN or MEMBER), in joining order. */
        final Map<Long, String> members = new LinkedHashMap<>();
    }

    static final class GroupsState {
        final Map<Long, String> categories = new LinkedHashMap<>();
        final Map<String, String> reportReasons = new LinkedHashMap<>();
        /** Ids of the users whom the groups service makes super users. */
        final java.util.Set<Long> superUsers = new java.util.HashSet<>();
        /** Newest first. */
        final List<Group> groups = new ArrayList<>();
        /** {group_id, user_id, reason, description} of each report received. */
        final List<ObjectNode> reports = new ArrayList<>();
        private long lastId;

        GroupsState(State state) {
            try {
                JsonNode seed = State.JSON.readTree(Files.readAllBytes(
                        Paths.get(BackendServer.SEED).resolveSibling("seed-groups.json")));
                for (JsonNode c : seed.path("categories")) categories.put(c.get("id").asLong(), c.get("title").asText());
                for (JsonNode id : seed.path("super_users")) superUsers.add(id.asLong());
                seed.path("report_reasons").fields().forEachRemaining(e -> reportReasons.put(e.getKey(), e.getValue().asText()));
                for (JsonNode g : seed.path("groups")) {
                    Group group = new Group();
                    group.id = g.get("id").asLong();
                    group.title = g.get("title").asText();
                    group.description = g.get("description").asText();
                    group.categoryId = g.get("category_id").asLong();
                    group.location = g.get("location").asText();
                    group.latitude = g.get("latitude").asDouble();
                    group.longitude = g.get("longitude").asDouble();
                    for (JsonNode m : g.path("members")) group.members.put(m.get(0).asLong(), m.get(1).asText());
                    groups.add(0, group);
                    lastId = Math.max(lastId, group.id);
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        /** For BackendServer.inspect: the reports received, as JSON. */
        @Override
        public String toString() {
            return State.JSON.createObjectNode().set("reports", State.JSON.valueToTree(reports)).toString();
        }

        Group group(String id) {
            for (Group group : groups) {
                if (!group.deleted && String.valueOf(group.id).equals(id)) return group;
            }
            return null;
        }
    }

    /** A GraphQL error: answered as {"data": null, "errors": [{"message"}]}. */
    static final class GraphQlError extends RuntimeException {
        GraphQlError(String message) {
            super(message);
        }
    }

    private GroupsRoutes() {
    }

    static void register(BackendServer server) {
        String base = BackendServer.GROUPS_PATH;
        server.route("POST", base + "/graphql", GroupsRoutes::graphql);
        server.route("GET", base + "/categories", GroupsRoutes::categories);
        server.route("GET", base + "/user_profiles/{id}", GroupsRoutes::userProfile);
        server.route("GET", base + "/report/reasons", call -> State.JSON.valueToTree(groups(call).reportReasons));
        server.route("POST", base + "/{id}/report", GroupsRoutes::report);
    }

    static GroupsState groups(Call call) {
        return call.state.area(GroupsState.class, GroupsState::new);
    }

    /** A super user may edit and delete any group; the Firebase token carries the same as claim isSuperUser. */
    static boolean isSuperUser(State state, State.User user) {
        return state.area(GroupsState.class, GroupsState::new).superUsers.contains(user.id);
    }

    private static Object categories(Call call) {
        ObjectNode answer = State.JSON.createObjectNode();
        ArrayNode items = answer.putArray("items");
        groups(call).categories.forEach((id, title) -> items.addObject().put("id", id).put("title", title));
        return answer;
    }

    private static Object userProfile(Call call) {
        call.user();
        State.User user;
        try {
            user = call.state.users.get(Long.parseLong(call.param("id")));
        } catch (NumberFormatException e) {
            user = null;
        }
        if (user == null) throw new HttpError(404, "Unbekannter Nutzer");
        ObjectNode answer = State.JSON.createObjectNode();
        answer.put("display_name", user.data.path("first_name").asText());
        answer.put("avatar_app_url", avatarUrl(call.state, user));
        return answer;
    }

    private static Object report(Call call) {
        State.User user = call.user();
        GroupsState groups = groups(call);
        if (groups.group(call.param("id")) == null) throw new HttpError(404, "Unbekannte Gruppe");
        JsonNode body = call.json();
        String reason = body.path("reason").asText();
        if (!groups.reportReasons.containsKey(reason)) throw HttpError.invalid("reason", "ist kein Meldegrund");
        ObjectNode report = State.JSON.createObjectNode();
        report.put("group_id", Long.parseLong(call.param("id")));
        report.put("user_id", user.id);
        report.put("reason", reason);
        report.set("description", body.get("description"));
        groups.reports.add(report);
        return Reply.json(201, State.JSON.createObjectNode());
    }

    private static Object graphql(Call call) {
        State.User user = call.user();
        JsonNode body = call.json();
        JsonNode vars = body.path("variables");
        GroupsState groups = groups(call);
        ObjectNode data = State.JSON.createObjectNode();
        try {
            // The posted query text is not read here: the operation is picked by operationName
            // alone and answered with a fixed set of fields, while a GraphQL server runs the query
            // it is sent and returns only the fields that query selects.
            String operation = body.path("operationName").asText();
            switch (operation) {
                case "GetAllGroups":
                    data.set("getAll", page(call, user, vars.path("cursor"), g -> matches(g, vars.path("filters"))));
                    break;
                case "GetMyGroups":
                    data.set("getOwn", page(call, user, vars.path("cursor"), g -> "ADMIN".equals(g.members.get(user.id))));
                    break;
                case "GetParticipatingGroups":
                    data.set("getJoined", page(call, user, vars.path("cursor"), g -> "MEMBER".equals(g.members.get(user.id))));
                    break;
                case "GetGroupDetails":
                case "GetGroupMembers": {
                    Group group = groups.group(vars.path("id").asText());
                    data.set("get", group == null ? null : group(call.state, group, user));
                    break;
                }
                case "JoinGroup": {
                    Group group = existing(groups, vars.path("groupId").asText());
                    if (group.members.containsKey(user.id)) throw new GraphQlError("Du bist schon Mitglied dieser Gruppe.");
                    group.members.put(user.id, "MEMBER");
                    data.set("joinGroup", payload(call.state, group, user));
                    break;
                }
                case "LeaveGroup": {
                    Group group = existing(groups, vars.path("groupId").asText());
                    String role = group.members.get(user.id);
                    if (role == null) throw new GraphQlError("Du bist kein Mitglied dieser Gruppe.");
                    if (role.equals("ADMIN")) throw new GraphQlError("Wer die Gruppe erstellt hat, kann sie nicht verlassen.");
                    group.members.remove(user.id);
                    data.set("leaveGroup", payload(call.state, group, user));
                    break;
                }
                case "DeleteGroup": {
                    Group group = existing(groups, vars.path("groupId").asText());
                    mayChange(call.state, group, user);
                    group.deleted = true;
                    data.putObject("markGroupDeleted").put("__typename", "SuccessPayload").put("success", true);
                    break;
                }
                case "AddGroup": {
                    Group group = new Group();
                    fill(groups, group, vars.path("group"));
                    group.id = ++groups.lastId;
                    group.members.put(user.id, "ADMIN");
                    groups.groups.add(0, group);
                    data.set("addGroup", payload(call.state, group, user));
                    break;
                }
                case "EditGroup": {
                    Group group = existing(groups, vars.path("groupId").asText());
                    mayChange(call.state, group, user);
                    Group edited = new Group();
                    fill(groups, edited, vars.path("group"));
                    group.title = edited.title;
                    group.description = edited.description;
                    group.categoryId = edited.categoryId;
                    group.location = edited.location;
                    group.latitude = edited.latitude;
                    group.longitude = edited.longitude;
                    data.set("editGroup", payload(call.state, group, user));
                    break;
                }
                default:
                    throw new GraphQlError("Unbekannte Operation: " + operation);
            }
        } catch (GraphQlError e) {
            ObjectNode answer = State.JSON.createObjectNode();
            answer.putNull("data");
            answer.putArray("errors").addObject().put("message", e.getMessage());
            return answer;
        }
        ObjectNode answer = State.JSON.createObjectNode();
        answer.set("data", data);
        return answer;
    }

    private static Group existing(GroupsState groups, String id) {
        Group group = groups.group(id);
        if (group == null) throw new GraphQlError("Unbekannte Gruppe: " + id);
        return group;
    }

    private static void mayChange(State state, Group group, State.User user) {
        if (!"ADMIN".equals(group.members.get(user.id)) && !isSuperUser(state, user)) {
            throw new GraphQlError("Nur wer die Gruppe erstellt hat, darf sie ändern.");
        }
    }

    /** Sets the fields of a GroupInput, which must all be given, on group. */
    private static void fill(GroupsState groups, Group group, JsonNode input) {
        group.title = input.path("title").asText().trim();
        group.description = input.path("description").asText().trim();
        group.categoryId = input.path("categoryId").asLong();
        group.location = input.path("locationTitle").asText().trim();
        JsonNode coordinate = input.path("coordinate");
        if (group.title.isEmpty()) throw new GraphQlError("Der Gruppenname fehlt.");
        if (group.description.isEmpty()) throw new GraphQlError("Die Beschreibung fehlt.");
        if (!groups.categories.containsKey(group.categoryId)) throw new GraphQlError("Unbekannte Kategorie.");
        if (group.location.isEmpty() || !coordinate.has("latitude") || !coordinate.has("longitude")) {
            throw new GraphQlError("Der Ort fehlt.");
        }
        group.latitude = coordinate.get("latitude").asDouble();
        group.longitude = coordinate.get("longitude").asDouble();
    }

    /** FilterInput: the categories (any of them) and a coordinate (within FILTER_RADIUS_KM). */
    private static boolean matches(Group group, JsonNode filters) {
        JsonNode ids = filters.path("categoryIds");
        if (ids.isArray() && ids.size() > 0) {
            boolean any = false;
            for (JsonNode id : ids) any |= id.asLong() == group.categoryId;
            if (!any) return false;
        }
        JsonNode c = filters.path("coordinate");
        return !c.isObject() || distanceKm(c.path("latitude").asDouble(), c.path("longitude").asDouble(),
                group.latitude, group.longitude) <= FILTER_RADIUS_KM;
    }

    static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    /** A GroupPage of the matching groups from the cursor (an offset) on: {page: PageInfo, groups}. */
    private static ObjectNode page(Call call, State.User user, JsonNode cursor,
                                   java.util.function.Predicate<Group> filter) {
        List<Group> matching = new ArrayList<>();
        for (Group group : groups(call).groups) {
            if (!group.deleted && filter.test(group)) matching.add(group);
        }
        int from;
        try {
            from = cursor.isTextual() ? Integer.parseInt(cursor.asText()) : 0;
        } catch (NumberFormatException e) {
            throw new GraphQlError("Ungültiger Cursor.");
        }
        int to = Math.min(matching.size(), from + PAGE_SIZE);
        ObjectNode page = State.JSON.createObjectNode().put("__typename", "GroupPage");
        ObjectNode info = page.putObject("page").put("__typename", "PageInfo").put("hasNextPage", to < matching.size());
        if (to < matching.size()) info.put("nextCursor", String.valueOf(to)); else info.putNull("nextCursor");
        ArrayNode list = page.putArray("groups");
        for (Group group : matching.subList(Math.min(from, to), to)) list.add(group(call.state, group, user));
        return page;
    }

    private static ObjectNode payload(State state, Group group, State.User user) {
        ObjectNode payload = State.JSON.createObjectNode().put("__typename", "GroupPayload");
        payload.set("group", group(state, group, user));
        return payload;
    }

    /** A Group with every field the operations ask for; members with the admins first. */
    private static ObjectNode group(State state, Group group, State.User user) {
        GroupsState groups = state.area(GroupsState.class, GroupsState::new);
        ObjectNode node = State.JSON.createObjectNode().put("__typename", "Group");
        node.put("id", String.valueOf(group.id));
        node.put("title", group.title);
        node.put("description", group.description);
        node.putObject("category").put("__typename", "Category")
                .put("id", String.valueOf(group.categoryId)).put("title", groups.categories.get(group.categoryId));
        node.putObject("location").put("__typename", "Location").put("title", group.location);
        node.put("membersCount", group.members.size());
        node.put("hasBeenJoinedByMe", group.members.containsKey(user.id));
        ArrayNode members = node.putArray("members");
        for (String role : new String[]{"ADMIN", "MEMBER"}) {
            group.members.forEach((id, r) -> {
                State.User member = state.users.get(id);
                if (r.equals(role) && member != null) members.add(member(state, member, role));
            });
        }
        return node;
    }

    private static ObjectNode member(State state, State.User user, String role) {
        ObjectNode node = State.JSON.createObjectNode().put("__typename", "GroupMember");
        node.put("id", String.valueOf(user.id));
        node.put("displayName", user.data.path("first_name").asText());
        node.put("avatarUrl", avatarUrl(state, user));
        node.put("userRole", role);
        String birthday = user.data.path("date_of_birth").asText(null);
        if (birthday != null) node.put("age", Period.between(LocalDate.parse(birthday), LocalDate.now()).getYears());
        else node.putNull("age");
        String gender = user.data.path("gender").asText();
        if (gender.equals("male") || gender.equals("female")) node.put("gender", gender); else node.putNull("gender");
        return node;
    }

    private static String avatarUrl(State state, State.User user) {
        return user.avatar == null ? null : state.url("/avatars/" + user.id);
    }
}
