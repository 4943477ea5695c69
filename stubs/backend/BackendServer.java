// Stand-in for the app's own backend (the REST/HAL API behind R.string.backend_uri and the groups
// service behind R.string.groups_microservice_uri), which can't be had. A small HTTP server on
// 127.0.0.1 with its state in memory, seeded from stubs/backend/seed.json; every answer is computed
// from that state and the request. Written from the app's callers (client.Session, the model
// classes, rest/*, rest/retrofit/auth).
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Settings (system properties): backend.port (18089), backend.basePath (/api), backend.groupsPath
 * (/api/ms_groups), backend.seed (stubs/backend/seed.json, relative to the working directory,
 * the project root). The app's string resources backend_uri and groups_microservice_uri
 * (src/main/res/values/backend.xml) point at the defaults.
 */
public final class BackendServer {

    public static final int PORT = Integer.getInteger("backend.port", 18089);
    public static final String BASE_PATH = System.getProperty("backend.basePath", "/api");
    public static final String GROUPS_PATH = System.getProperty("backend.groupsPath", "/api/ms_groups");
    public static final String SEED = System.getProperty("backend.seed", "stubs/backend/seed.json");

    /** Keys of the JVM-wide handles: Robolectric loads this class once per sandbox class loader. */
    private static final String RESET_KEY = "backend.server.reset";
    private static final String STOP_KEY = "backend.server.stop";
    private static final String INSPECT_KEY = "backend.stand-in.inspect";

    /** Answers a call: a JsonNode (200), a Reply, or null (204). */
    interface Handler {
        Object handle(Call call) throws Exception;
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final List<String> names = new ArrayList<>();
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.handler = handler;
            Matcher m = Pattern.compile("\\{(\\w+)\\}").matcher(path);
            while (m.find()) names.add(m.group(1));
            this.pattern = Pattern.compile(path.replaceAll("\\{\\w+\\}", "([^/]+)"));
        }
    }

    /** A status with a body; no body gives an empty answer. */
    static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Reply json(int status, JsonNode node) {
            try {
                return new Reply(status, "application/json; charset=utf-8", State.JSON.writeValueAsBytes(node));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** An error answer: 401, 404, or 422 with the app's error JSON {message, errors:[{field, message}]}. */
    static final class HttpError extends RuntimeException {
        final int status;
        final ObjectNode body = State.JSON.createObjectNode();

        HttpError(int status, String message) {
            super(message);
            this.status = status;
            body.put("message", message);
            body.putArray("errors");
        }

        static HttpError unauthorized() {
            return new HttpError(401, "Nicht angemeldet");
        }

        /** A 422 with one error on field (field "base" is a general error). */
        static HttpError invalid(String field, String message) {
            return new HttpError(422, message).field(field, message);
        }

        HttpError field(String field, String message) {
            ((ArrayNode) body.get("errors")).addObject()
                    .put("field", field).put("message", message);
            return this;
        }

        boolean hasErrors() {
            return body.get("errors").size() > 0;
        }
    }

    final String baseUrl;
    final String groupsUrl;
    private final List<Route> routes = new ArrayList<>();
    private HttpServer server;
    private State state;

    private BackendServer() {
        String host = "http://127.0.0.1:" + PORT;
        baseUrl = host + BASE_PATH;
        groupsUrl = host + GROUPS_PATH;
        SessionRoutes.register(this);
        NotificationRoutes.register(this);
        UserRoutes.register(this);
        FriendsRoutes.register(this);
        StreamRoutes.register(this);
        ConversationRoutes.register(this);
        InterestGroupRoutes.register(this);
        ProfileRoutes.register(this);
        SubscriptionRoutes.register(this);
        ActivityDetailRoutes.register(this);
        PhotoRoutes.register(this);
        GroupsRoutes.register(this);
        ActivityEditRoutes.register(this);
    }

    void route(String method, String path, Handler handler) {
        routes.add(new Route(method, path, handler));
    }

    /**
     * Starts the stand-in once per JVM (later calls return at once) and returns the backend's base
     * URL, e.g. http://127.0.0.1:18089/api.
     */
    public static synchronized String start() throws IOException {
        if (!System.getProperties().containsKey(RESET_KEY)) {
            BackendServer backend = new BackendServer();
            backend.state = State.load(Paths.get(SEED), backend);
            backend.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
            backend.server.createContext("/", backend::serve);
            backend.server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend-stand-in");
                t.setDaemon(true);
                return t;
            }));
            backend.server.start();
            System.getProperties().put(RESET_KEY, (Runnable) backend::reseed);
            System.getProperties().put(STOP_KEY, (Runnable) () -> backend.server.stop(0));
            System.getProperties().put(INSPECT_KEY, (java.util.function.Function<String, String>) backend::describe);
        }
        return "http://127.0.0.1:" + PORT + BASE_PATH;
    }

    /** Puts the state back to the seed: users, tokens, activities, recorded mails. */
    public static void reset() {
        Runnable reset = (Runnable) System.getProperties().get(RESET_KEY);
        if (reset != null) reset.run();
    }

    /**
     * What the stand-in holds now, as JSON, for tests that check what the app sent: "mails" (the
     * mails it sent), "users" (each user's fields with id and device id), or the state object of
     * an area (its toString, which such a class makes JSON).
     */
    public static String inspect(String part) {
        @SuppressWarnings("unchecked")
        java.util.function.Function<String, String> inspect =
                (java.util.function.Function<String, String>) System.getProperties().get(INSPECT_KEY);
        return inspect == null ? null : inspect.apply(part);
    }

    private synchronized String describe(String part) {
        com.fasterxml.jackson.databind.node.ArrayNode out = State.JSON.createArrayNode();
        if (part.equals("mails")) {
            out.addAll(state.mails);
        } else if (part.equals("users")) {
            for (State.User user : state.users.values()) {
                out.add(user.data.deepCopy().put("id", user.id).put("device_id", user.deviceId));
            }
        } else {
            return String.valueOf(state.areaNamed(part));
        }
        return out.toString();
    }

    public static synchronized void stop() {
        Runnable stop = (Runnable) System.getProperties().remove(STOP_KEY);
        System.getProperties().remove(RESET_KEY);
        System.getProperties().remove(INSPECT_KEY);
        if (stop != null) stop.run();
    }

    private void reseed() {
        try {
            State fresh = State.load(Paths.get(SEED), this);
            synchronized (this) {
                state = fresh;
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            reply = dispatch(exchange);
        } catch (HttpError e) {
            reply = Reply.json(e.status, e.body);
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.json(500, new HttpError(500, String.valueOf(e)).body);
        }
        if (reply.contentType != null) exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        boolean empty = reply.body == null || reply.body.length == 0;
        exchange.sendResponseHeaders(reply.status, empty ? -1 : reply.body.length);
        if (!empty) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body);
            }
        }
        exchange.close();
    }

    private Reply dispatch(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath();
        if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
        String method = exchange.getRequestMethod();
        boolean pathKnown = false;
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(path);
            if (!m.matches()) continue;
            pathKnown = true;
            if (!route.method.equals(method)) continue;
            Map<String, String> params = new HashMap<>();
            for (int i = 0; i < route.names.size(); i++) params.put(route.names.get(i), m.group(i + 1));
            byte[] body = exchange.getRequestBody().readAllBytes();
            synchronized (this) {
                Object result = route.handler.handle(new Call(exchange, params, body, state));
                if (result == null) return new Reply(204, null, null);
                if (result instanceof Reply) return (Reply) result;
                return Reply.json(200, (JsonNode) result);
            }
        }
        throw pathKnown ? new HttpError(405, method + " " + path + " nicht erlaubt")
                : new HttpError(404, "Nicht gefunden: " + path);
    }

    /** Runs the stand-in on its own until the process is ended. */
    public static void main(String[] args) throws Exception {
        String url = start();
        System.out.println("Backend stand-in at " + url + " (groups service at "
                + "http://127.0.0.1:" + PORT + GROUPS_PATH + "); Ctrl-C ends it.");
        Thread.currentThread().join();
    }
}
