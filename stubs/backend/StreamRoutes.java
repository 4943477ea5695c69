// Part of the backend stand-in (see BackendServer): the activity search behind the stream and the
// home page (the filter's parameters, paging, the extended stream), categories, the user's own
// activities (future and past, hide) and the recommendations and invitations the user received.
// Written from the app's callers (rest.ActivityResource, repository.ActivityRepository,
// module.home.HomeFragment, MyActivitiesFragment, RecommendedActivitiesFragment, model.Filter).
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import backend.BackendServer.HttpError;

final class StreamRoutes {

    static final String SEED = System.getProperty("backend.streamSeed", "stubs/backend/seed-stream.json");
    static final int PAGE_SIZE = 10;
    static final ZoneId ZONE = ZoneId.of("Europe/Berlin");

    /** This area's state: the activities each user hid, recommendations by id. */
    static final class Stream {
        final Set<String> hidden = new HashSet<>();
        final Map<Long, ObjectNode> recommendations = new LinkedHashMap<>();

        Stream(State state) {
            try {
                JsonNode seed = State.JSON.readTree(Files.readAllBytes(Paths.get(SEED)));
                JsonNode series = seed.get("berlin_activities");
                Instant start = Instant.parse(series.get("first_start").asText());
                for (int i = 0; i < series.get("count").asInt(); i++) {
                    ObjectNode a = State.JSON.createObjectNode();
                    a.put("id", series.get("first_id").asLong() + i);
                    a.put("title", series.get("title").asText() + " " + (i + 1));
                    a.put("description", "");
                    a.set("initiator_id", series.get("initiator_id"));
                    a.set("category_ids", series.get("category_ids").deepCopy());
                    a.putArray("participant_ids");
                    a.putArray("observer_ids");
                    a.put("start_time", start.plus(i, ChronoUnit.DAYS).toString());
                    a.put("visibility", "public");
                    a.put("created_at", "2024-05-01T10:00:00Z");
                    a.set("venue", series.get("venue").deepCopy());
                    state.activities.add(a);
                }
                for (JsonNode a : seed.path("past_activities")) state.activities.add(a.deepCopy());
                for (JsonNode r : seed.path("recommendations")) {
                    ObjectNode recommendation = r.deepCopy();
                    recommendation.put("id", state.nextId());
                    recommendations.put(recommendation.get("id").asLong(), recommendation);
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    private StreamRoutes() {
    }

    static Stream stream(State state) {
        return state.area(Stream.class, Stream::new);
    }

    static void register(BackendServer server) {
        String base = BackendServer.BASE_PATH;
        server.route("GET", base + "/categories", StreamRoutes::categories);
        server.route("GET", base + "/activities", StreamRoutes::search);
        server.route("GET", base + "/profile/activities", StreamRoutes::mine);
        server.route("PUT", base + "/activities/{id}/hide", StreamRoutes::hide);
        server.route("GET", base + "/profile/recommendations", StreamRoutes::recommendations);
        server.route("PUT", base + "/recommendations/{id}", call -> recommendation(call, false));
        server.route("DELETE", base + "/recommendations/{id}", call -> recommendation(call, true));
    }

    /** The top categories with their sub-categories. */
    private static Object categories(Call call) {
        List<ObjectNode> top = new ArrayList<>();
        for (ObjectNode c : call.state.categories.values()) {
            if (c.path("parent_id").asLong() == 0) top.add(call.state.category(c.get("id").asLong()));
        }
        return State.collection(top, call.state.url("/categories"));
    }

    static Instant start(ObjectNode a) {
        return Instant.parse(a.get(a.hasNonNull("start_time") ? "start_time" : "created_at").asText());
    }

    static boolean past(ObjectNode a) {
        JsonNode end = a.hasNonNull("end_time") ? a.get("end_time") : a.get("start_time");
        return end != null && !end.isNull() && Instant.parse(end.asText()).isBefore(Instant.now());
    }

    static boolean has(JsonNode ids, long id) {
        for (JsonNode i : ids) if (i.asLong() == id) return true;
        return false;
    }

    /** Great-circle distance in km. */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(h));
    }

    private static Double number(Call call, String name) {
        String value = call.query(name);
        if (value == null || value.isEmpty()) return null;
        try {
            return Double.valueOf(value);
        } catch (NumberFormatException e) {
            throw HttpError.invalid(name, "ist keine Zahl");
        }
    }

    /** The days a dates value names: "2030-05-14", "2030-05-14TO2030-05-20", today, tomorrow, weekend. */
    static Predicate<LocalDate> days(String value) {
        LocalDate today = LocalDate.now(ZONE);
        switch (value) {
            case "today":
                return today::equals;
            case "tomorrow":
                return today.plusDays(1)::equals;
            case "weekend":
                LocalDate saturday = today.getDayOfWeek() == DayOfWeek.SUNDAY ? today.minusDays(1)
                        : today.plusDays(DayOfWeek.SATURDAY.getValue() - today.getDayOfWeek().getValue());
                return d -> !d.isBefore(saturday) && !d.isAfter(saturday.plusDays(1));
            default:
                try {
                    String[] range = value.split("TO");
                    LocalDate from = LocalDate.parse(range[0]);
                    LocalDate to = range.length > 1 ? LocalDate.parse(range[1]) : from;
                    if (to.isBefore(from)) throw HttpError.invalid("dates", "Das Ende liegt vor dem Anfang");
                    return d -> !d.isBefore(from) && !d.isAfter(to);
                } catch (DateTimeParseException e) {
                    throw HttpError.invalid("dates", "ist kein gültiges Datum");
                }
        }
    }

    /**
     * GET activities: the coming activities that match the filter (q, latitude/longitude/radius,
     * else the user's current neighborhood, dates, categories, who), sorted by date (sort_by=date)
     * or by relevance (the user's interests first); extended=1 gives those outside the area instead.
     * Paged by page; the answer carries the filter it applied.
     */
    private static Object search(Call call) {
        State state = call.state;
        State.User me = call.user();
        ObjectNode filter = State.JSON.createObjectNode();
        List<Predicate<ObjectNode>> tests = new ArrayList<>();
        tests.add(a -> !past(a) && !a.hasNonNull("canceled_at"));

        String q = call.query("q");
        if (q != null && !q.isEmpty()) {
            filter.put("q", q);
            String needle = q.toLowerCase();
            tests.add(a -> (a.path("title").asText() + " " + a.path("description").asText()).toLowerCase().contains(needle));
        }
        Double latitude = number(call, "latitude");
        Double longitude = number(call, "longitude");
        Double radius = number(call, "radius");
        if (latitude != null) {
            if (longitude == null) throw HttpError.invalid("longitude", "muss ausgefüllt werden");
            filter.put("latitude", latitude).put("longitude", longitude);
        } else {
            JsonNode home = null;
            for (JsonNode n : me.data.path("neighborhoods")) if (home == null || n.path("current").asBoolean()) home = n;
            if (home != null) {
                latitude = home.get("latitude").asDouble();
                longitude = home.get("longitude").asDouble();
                if (radius == null) radius = home.path("radius").asDouble(50);
            }
        }
        if (radius == null) radius = 50.0;
        if (call.query("latitude") != null) filter.put("radius", radius.intValue());
        if (latitude != null) {
            double lat = latitude, lon = longitude, r = radius;
            boolean outside = "1".equals(call.query("extended"));
            tests.add(a -> outside != (distance(lat, lon, a.path("venue").path("latitude").asDouble(),
                    a.path("venue").path("longitude").asDouble()) <= r));
        }
        String dates = call.query("dates");
        if (dates != null && !dates.isEmpty()) {
            List<Predicate<LocalDate>> ranges = new ArrayList<>();
            for (String value : dates.trim().split("\\s+")) ranges.add(days(value));
            if (dates.matches("today|tomorrow|weekend")) filter.put("quick_date", dates);
            else filter.put("dates", dates);
            tests.add(a -> ranges.stream().anyMatch(p -> p.test(start(a).atZone(ZONE).toLocalDate())));
        }
        String categories = call.query("categories");
        if (categories != null && !categories.isEmpty()) {
            Set<Long> ids = new HashSet<>();
            for (String id : categories.trim().split("\\s+")) {
                try {
                    ids.add(Long.parseLong(id));
                } catch (NumberFormatException e) {
                    throw HttpError.invalid("categories", "ist keine Kategorie");
                }
            }
            filter.put("categories", categories.trim());
            tests.add(a -> {
                for (JsonNode c : a.path("category_ids")) {
                    ObjectNode category = state.categories.get(c.asLong());
                    if (ids.contains(c.asLong()) || category != null && ids.contains(category.path("parent_id").asLong())) return true;
                }
                return false;
            });
        }
        String who = call.query("who");
        if ("friends".equals(who)) {
            filter.put("who_filter", who);
            tests.add(a -> FriendsRoutes.friends(state).friendsOf(me.id).contains(a.get("initiator_id").asLong()));
        }
        boolean byDate = "date".equals(call.query("sort_by"));
        filter.put("order", byDate ? "date" : "");

        List<ObjectNode> found = new ArrayList<>();
        for (ObjectNode a : state.activities) if (tests.stream().allMatch(t -> t.test(a))) found.add(a);
        Comparator<ObjectNode> order = Comparator.comparing(StreamRoutes::start);
        if (!byDate) {
            Set<Long> interests = new HashSet<>();
            me.data.path("interest_ids").forEach(i -> interests.add(i.asLong()));
            order = Comparator.<ObjectNode, Boolean>comparing(a -> {
                for (JsonNode c : a.path("category_ids")) if (interests.contains(c.asLong())) return false;
                return true;
            }).thenComparing(order);
        }
        found.sort(order);
        Double hereLat = number(call, "current_latitude");
        Double hereLon = number(call, "current_longitude");
        ObjectNode page = page(call, found, a -> {
            ObjectNode node = activity(state, a, me);
            if (hereLat != null && hereLon != null) {
                node.put("distance", Math.round(distance(hereLat, hereLon, a.path("venue").path("latitude").asDouble(),
                        a.path("venue").path("longitude").asDouble()) * 10) / 10.0);
            }
            return node;
        });
        page.set("filter", filter);
        return page;
    }

    /** One page (query page, from 1) of the items, with self, next and last links on the request's URL. */
    static ObjectNode page(Call call, List<ObjectNode> all, java.util.function.Function<ObjectNode, ObjectNode> render) {
        return State.page(all, pageNumber(call), PAGE_SIZE, render, page -> pageUrl(call, page));
    }

    /** The query's page (from 1; 1 without one). */
    static int pageNumber(Call call) {
        int current = 1;
        if (call.query("page") != null) {
            try {
                current = Integer.parseInt(call.query("page"));
            } catch (NumberFormatException e) {
                throw HttpError.invalid("page", "ist keine Zahl");
            }
        }
        if (current < 1) throw HttpError.invalid("page", "muss mindestens 1 sein");
        return current;
    }

    private static String pageUrl(Call call, int page) {
        String query = call.exchange.getRequestURI().getRawQuery();
        StringBuilder url = new StringBuilder("http://127.0.0.1:" + BackendServer.PORT)
                .append(call.exchange.getRequestURI().getRawPath()).append("?page=").append(page);
        if (query != null) {
            for (String pair : query.split("&")) if (!pair.startsWith("page=")) url.append('&').append(pair);
        }
        return url.toString();
    }

    /** A user as the app reads it in a list row. */
    static ObjectNode user(State state, long id) {
        State.User user = state.users.get(id);
        ObjectNode node = State.JSON.createObjectNode();
        node.put("id", id);
        for (String field : new String[]{"first_name", "last_name", "gender", "date_of_birth"}) {
            if (user != null && user.data.has(field)) node.set(field, user.data.get(field));
        }
        node.set("_links", State.links("self", state.url("/users/" + id)));
        return node;
    }

    /** The activity as the list rows read it. */
    static ObjectNode activity(State state, ObjectNode a, State.User me) {
        long id = a.get("id").asLong();
        String self = state.url("/activities/" + id);
        ObjectNode node = State.JSON.createObjectNode();
        for (String field : new String[]{"id", "title", "description", "start_time", "end_time", "all_day",
                "visibility", "max_participants", "created_at", "venue", "canceled_at"}) {
            if (a.has(field)) node.set(field, a.get(field));
        }
        node.put("type", "Initiative");
        ArrayNode categories = node.putArray("categories");
        for (JsonNode c : a.path("category_ids")) categories.add(state.category(c.asLong()));
        node.put("color_code", categories.path(0).path("color").asText("#607D8B"));
        node.set("initiator", user(state, a.get("initiator_id").asLong()));
        node.put("participants_count", a.path("participant_ids").size());
        node.put("observers_count", a.path("observer_ids").size());
        node.put("comments_count", 0);
        node.put("relation", ActivityDetailRoutes.relation(a, me.id));
        node.put("expired", past(a));
        node.set("_links", State.links("self", self, "hide", self + "/hide"));
        return node;
    }

    /** GET profile activities: those the user initiates, joins or observes and did not hide; time=future|past, sort_order. */
    private static Object mine(Call call) {
        return activitiesOf(call, call.user());
    }

    /** The same for another user's activities (the user's activities link), as the token's user sees them. */
    static Object activitiesOf(Call call, State.User subject) {
        State.User viewer = call.user();
        Stream stream = stream(call.state);
        String relations = call.query("relation") == null ? "observation,participation,organization" : call.query("relation");
        String time = call.query("time");
        List<ObjectNode> found = new ArrayList<>();
        for (ObjectNode a : call.state.activities) {
            if (stream.hidden.contains(subject.id + ":" + a.get("id").asLong())) continue;
            if (time != null && ("past".equals(time) != past(a))) continue;
            boolean related = relations.contains("organization") && a.get("initiator_id").asLong() == subject.id
                    || relations.contains("participation") && has(a.path("participant_ids"), subject.id)
                    || relations.contains("observation") && has(a.path("observer_ids"), subject.id);
            if (related) found.add(a);
        }
        Comparator<ObjectNode> order = Comparator.comparing(StreamRoutes::start);
        found.sort("desc".equals(call.query("sort_order")) ? order.reversed() : order);
        return page(call, found, a -> activity(call.state, a, viewer));
    }

    /** PUT hide: takes a past activity of the user out of the user's own lists. */
    private static Object hide(Call call) {
        State.User me = call.user();
        Stream stream = stream(call.state);
        for (ObjectNode a : call.state.activities) {
            if (!a.get("id").asText().equals(call.param("id"))) continue;
            if (!past(a)) throw HttpError.invalid("base", "Nur vergangene Aktivitäten können ausgeblendet werden.");
            stream.hidden.add(me.id + ":" + a.get("id").asLong());
            return activity(call.state, a, me);
        }
        throw new HttpError(404, "Aktivität nicht gefunden");
    }

    private static ObjectNode recommendationNode(State state, ObjectNode r, State.User me) {
        ObjectNode node = State.JSON.createObjectNode();
        node.put("notice_type", r.get("notice_type").asText());
        node.put("item_type", "Activity");
        node.put("seen", r.path("seen").asBoolean());
        node.set("issuer", user(state, r.get("issuer_id").asLong()));
        for (ObjectNode a : state.activities) {
            if (a.get("id").asLong() == r.get("activity_id").asLong()) node.set("target_item", activity(state, a, me));
        }
        node.set("_links", State.links("self", state.url("/recommendations/" + r.get("id").asLong())));
        return node;
    }

    /** GET profile recommendations: the user's, of the notice types asked for (notice_type=Invitation,Recommendation), newest first. */
    private static Object recommendations(Call call) {
        State.User me = call.user();
        String types = call.query("notice_type");
        String itemType = call.query("item_type");
        List<ObjectNode> found = new ArrayList<>();
        for (ObjectNode r : stream(call.state).recommendations.values()) {
            if (r.get("user_id").asLong() != me.id) continue;
            if (types != null && !List.of(types.split(",")).contains(r.get("notice_type").asText())) continue;
            if (itemType != null && !itemType.equals("Activity")) continue;
            found.add(0, r);
        }
        return page(call, found, r -> recommendationNode(call.state, r, me));
    }

    /** PUT (seen) or DELETE of one of the user's recommendations. */
    private static Object recommendation(Call call, boolean delete) {
        State.User me = call.user();
        Map<Long, ObjectNode> all = stream(call.state).recommendations;
        ObjectNode r;
        try {
            r = all.get(Long.parseLong(call.param("id")));
        } catch (NumberFormatException e) {
            r = null;
        }
        if (r == null || r.get("user_id").asLong() != me.id) throw new HttpError(404, "Empfehlung nicht gefunden");
        if (delete) {
            all.remove(r.get("id").asLong());
        } else {
            // The app's PUT carries no seen field (its Transmit view leaves it out): a PUT marks it seen.
            r.put("seen", call.json().path("seen").asBoolean(true));
        }
        return recommendationNode(call.state, r, me);
    }
}
