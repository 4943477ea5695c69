// Part of the backend stand-in (see BackendServer): an activity's photos. Multipart upload (a json
// part with the Photo, a file part with the picture, which is stored; each seed photo gets a plain
// picture of one solid colour), pages of photos, a photo's details, likes, deletion, comments and
// reports. Written from the app's callers
// (rest.service.PhotoUploadService, client.DatabindRequestWithImage, rest.PhotoResource,
// frontend.ActivityGalleryActivity, ActivityGallerySinglePictureActivity, CommentsActivity).
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import backend.BackendServer.HttpError;
import backend.BackendServer.Reply;

final class PhotoRoutes {

    static final String SEED = System.getProperty("backend.photosSeed", "stubs/backend/seed-photos.json");
    static final int PHOTOS_PER_PAGE = 4;
    /** Pictures smaller than this on either side are refused. */
    static final int MIN_SIDE = 64;

    /** This area's state: photos (oldest first), their files and likes ("photo:user"). */
    static final class Photos {
        final List<ObjectNode> photos = new ArrayList<>();
        final Map<Long, byte[]> files = new HashMap<>();
        final Set<String> likes = new HashSet<>();

        Photos(State state) {
            try {
                JsonNode seed = State.JSON.readTree(Files.readAllBytes(Paths.get(SEED)));
                List<Long> ids = new ArrayList<>();
                for (JsonNode p : seed.path("photos")) {
                    ObjectNode photo = p.deepCopy();
                    photo.put("id", state.nextId());
                    ids.add(photo.get("id").asLong());
                    photos.add(photo);
                    files.put(photo.get("id").asLong(), plainPicture(ids.size()));
                }
                for (JsonNode like : seed.path("likes")) likes.add(ids.get(like.get(0).asInt() - 1) + ":" + like.get(1).asLong());
                for (JsonNode c : seed.path("comments")) {
                    ObjectNode comment = c.deepCopy();
                    comment.put("photo_id", ids.get(comment.remove("photo").asInt() - 1));
                    comment.put("id", state.nextId());
                    ActivityDetailRoutes.details(state).comments.add(comment);
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }

        /** A seed photo's picture: a PNG of one solid colour, another hue for each n. */
        static byte[] plainPicture(int n) throws IOException {
            BufferedImage image = new BufferedImage(200, 150, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(Color.getHSBColor(n * 0.618f % 1, 0.6f, 0.9f));
            g.fillRect(0, 0, image.getWidth(), image.getHeight());
            g.dispose();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            return png.toByteArray();
        }

        /** The photos as JSON, for BackendServer.inspect("Photos"). */
        @Override
        public String toString() {
            return photos.toString();
        }
    }

    private PhotoRoutes() {
    }

    static Photos photos(State state) {
        ActivityDetailRoutes.details(state); // made first: Photos adds its comments there
        return state.area(Photos.class, Photos::new);
    }

    static void register(BackendServer server) {
        String base = BackendServer.BASE_PATH;
        server.route("GET", base + "/activities/{id}/photos", PhotoRoutes::list);
        server.route("POST", base + "/activities/{id}/photos", PhotoRoutes::upload);
        server.route("GET", base + "/photos/{id}", call -> photo(call, find(call)));
        server.route("DELETE", base + "/photos/{id}", PhotoRoutes::delete);
        server.route("POST", base + "/photos/{id}/like", call -> like(call, true));
        server.route("DELETE", base + "/photos/{id}/like", call -> like(call, false));
        server.route("GET", base + "/photos/{id}/comments", PhotoRoutes::comments);
        server.route("POST", base + "/photos/{id}/comments", PhotoRoutes::postComment);
        server.route("GET", base + "/photos/{id}/report_reasons", call -> ActivityDetailRoutes.details(call.state).reportReasons);
        server.route("POST", base + "/photos/{id}/report", ActivityDetailRoutes::report);
        server.route("GET", base + "/photo_files/{id}", PhotoRoutes::file);
    }

    private static ObjectNode activityOf(State state, long activityId) {
        for (ObjectNode a : state.activities) if (a.get("id").asLong() == activityId) return a;
        throw new HttpError(404, "Aktivität nicht gefunden");
    }

    /** The activity's photos the caller may see, newest first: "attendees" ones only for the initiator and participants. */
    static List<ObjectNode> visible(Call call, long activityId) {
        State.User me = call.user();
        String relation = ActivityDetailRoutes.relation(activityOf(call.state, activityId), me.id);
        boolean attendee = relation.equals("initiator") || relation.equals("participant");
        List<ObjectNode> list = new ArrayList<>();
        for (ObjectNode p : photos(call.state).photos) {
            if (p.get("activity_id").asLong() == activityId && !p.has("deleted_at")
                    && (attendee || !"attendees".equals(p.get("visibility").asText()))) list.add(0, p);
        }
        return list;
    }

    /** One page of photos; next leads to older ones. */
    static ObjectNode page(Call call, List<ObjectNode> all, long activityId, int page) {
        String base = call.state.url("/activities/" + activityId + "/photos");
        return State.page(all, page, PHOTOS_PER_PAGE, p -> photo(call, p), n -> base + "?page=" + n);
    }

    static ObjectNode find(Call call) {
        for (ObjectNode p : photos(call.state).photos) {
            if (!p.get("id").asText().equals(call.param("id")) || p.has("deleted_at")) continue;
            if (!visible(call, p.get("activity_id").asLong()).contains(p)) throw new HttpError(403, "Nur für Teilnehmer sichtbar");
            return p;
        }
        throw new HttpError(404, "Foto nicht gefunden");
    }

    static ObjectNode photo(Call call, ObjectNode p) {
        State state = call.state;
        State.User me = call.user();
        long id = p.get("id").asLong();
        String self = state.url("/photos/" + id);
        ObjectNode node = State.JSON.createObjectNode();
        node.put("id", id);
        node.put("file_url", state.url("/photo_files/" + id));
        int likes = 0;
        for (String like : photos(state).likes) if (like.startsWith(id + ":")) likes++;
        node.put("likes_count", likes);
        int comments = 0;
        for (ObjectNode c : ActivityDetailRoutes.details(state).comments) if (c.path("photo_id").asLong() == id) comments++;
        node.put("comments_count", comments);
        node.set("visibility", p.get("visibility"));
        node.put("liked", photos(state).likes.contains(id + ":" + me.id));
        node.set("activity_id", p.get("activity_id"));
        node.set("created_at", p.get("created_at"));
        node.set("user_id", p.get("user_id"));
        node.set("user", ActivityDetailRoutes.user(state, p.get("user_id").asLong(), me));
        node.set("_links", State.links("self", self, "like", self + "/like", "comments", self + "/comments",
                "report", self + "/report", "report_reasons", self + "/report_reasons"));
        return node;
    }

    private static Object list(Call call) {
        long activityId = Long.parseLong(call.param("id"));
        String page = call.query("page");
        return page(call, visible(call, activityId), activityId, page == null ? 1 : Integer.parseInt(page));
    }

    /** Multipart {json: Photo{visibility}, file}: initiator and participants upload pictures of at least MIN_SIDE px. */
    private static Object upload(Call call) throws IOException {
        State.User me = call.user();
        ObjectNode a = activityOf(call.state, Long.parseLong(call.param("id")));
        String relation = ActivityDetailRoutes.relation(a, me.id);
        if (!relation.equals("initiator") && !relation.equals("participant")) {
            throw new HttpError(403, "Nur Teilnehmer können Fotos hochladen.");
        }
        Map<String, Call.Part> parts = call.multipart();
        if (!parts.containsKey("json") || !parts.containsKey("file")) throw HttpError.invalid("file", "fehlt");
        String visibility = Call.json(parts.get("json").data).path("visibility").asText("");
        if (!visibility.equals("public") && !visibility.equals("attendees")) {
            throw HttpError.invalid("visibility", "muss public oder attendees sein");
        }
        byte[] data = parts.get("file").data;
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(data));
        if (image == null) throw HttpError.invalid("file", "ist kein Bild");
        if (image.getWidth() < MIN_SIDE || image.getHeight() < MIN_SIDE) throw HttpError.invalid("file", "Das Foto ist zu klein.");
        ObjectNode p = State.JSON.createObjectNode();
        p.put("id", call.state.nextId());
        p.put("activity_id", a.get("id").asLong());
        p.put("user_id", me.id);
        p.put("visibility", visibility);
        p.put("file_name", parts.get("file").fileName);
        p.put("created_at", Instant.now().truncatedTo(ChronoUnit.SECONDS).toString());
        photos(call.state).photos.add(p);
        photos(call.state).files.put(p.get("id").asLong(), data);
        return Reply.json(201, photo(call, p));
    }

    /** The photo's owner or the activity's initiator deletes it. */
    private static Object delete(Call call) {
        State.User me = call.user();
        ObjectNode p = find(call);
        if (p.get("user_id").asLong() != me.id
                && activityOf(call.state, p.get("activity_id").asLong()).get("initiator_id").asLong() != me.id) {
            throw new HttpError(403, "Nur eigene Fotos können gelöscht werden.");
        }
        p.put("deleted_at", Instant.now().truncatedTo(ChronoUnit.SECONDS).toString());
        return photo(call, p);
    }

    private static Object like(Call call, boolean like) {
        State.User me = call.user();
        ObjectNode p = find(call);
        String key = p.get("id").asText() + ":" + me.id;
        if (like ? !photos(call.state).likes.add(key) : !photos(call.state).likes.remove(key)) {
            throw HttpError.invalid("base", like ? "Du magst das Foto schon." : "Du magst das Foto nicht.");
        }
        return photo(call, p);
    }

    private static Object comments(Call call) {
        ObjectNode p = find(call);
        String page = call.query("page");
        return ActivityDetailRoutes.commentPage(call, "photo_id", p.get("id").asLong(),
                call.state.url("/photos/" + p.get("id").asText() + "/comments"), page == null ? 1 : Integer.parseInt(page));
    }

    private static Object postComment(Call call) {
        State.User me = call.user();
        return ActivityDetailRoutes.addComment(call, me, "photo_id", find(call).get("id").asLong());
    }

    private static Object file(Call call) {
        byte[] data = photos(call.state).files.get(Long.parseLong(call.param("id")));
        if (data == null) throw new HttpError(404, "Keine Datei");
        return new Reply(200, "application/octet-stream", data);
    }
}
