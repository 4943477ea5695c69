// Stand-in for the consent management service of the consent SDK copy (com.usercentrics.sdk.services.api.Api):
// serves the app's consent settings, service descriptions, location and the TCF vendor list from
// consent-data.json beside this file, writes the services files the SDK asks for, and keeps the
// consents the SDK logs, all in memory.
package backend.consent;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves consent settings, generated services files, the vendor list, the location and a GraphQL
 * saveConsents call, all from static state shared by every server it is mounted on. register loads
 * consent-data.json and must run before any request is handled. For "latest", settings take the
 * highest dotted version compared number by number, so "1.10" ranks above "1.9". generate names a
 * file by the SHA-256 hex of the sorted "id@version@language" keys joined by commas, so the same
 * descriptions requested in any order give the same name. A RuntimeException in a handler answers
 * 400 with its message.
 */
public final class ConsentServer {
    /** Where the routes are mounted on a server. */
    public static final String PREFIX = "/consent";
    private static final Path DATA = Paths.get("stubs", "backend", "consent", "consent-data.json");
    private static final ObjectMapper JSON = new ObjectMapper();
    private static final Pattern SETTINGS = Pattern.compile(PREFIX + "/settings/([^/]+)/([^/]+)/([^/]+)\\.json");
    private static final Pattern SERVICES = Pattern.compile(PREFIX + "/services/([0-9a-f]+)\\.json");

    private static JsonNode data;
    private static final Map<String, ArrayNode> servicesFiles = new ConcurrentHashMap<>();
    private static final List<ObjectNode> consents = Collections.synchronizedList(new ArrayList<>());

    private ConsentServer() {
    }

    /** Starts a server of its own on 127.0.0.1 with the consent routes only. */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        register(server);
        server.start();
        return server;
    }

    /** Mounts the consent routes under PREFIX on a server. */
    public static void register(HttpServer server) throws IOException {
        data = JSON.readTree(Files.readAllBytes(DATA));
        server.createContext(PREFIX, ConsentServer::handle);
    }

    /** Every consent logged so far, oldest first, as the SDK sent it plus its consentId and timestamp. */
    public static List<ObjectNode> consents() {
        synchronized (consents) {
            return new ArrayList<>(consents);
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            Matcher m;
            if (method.equals("GET") && (m = SETTINGS.matcher(path)).matches()) {
                settings(exchange, m.group(1), m.group(2), m.group(3));
            } else if (method.equals("GET") && (m = SERVICES.matcher(path)).matches()) {
                ArrayNode file = servicesFiles.get(m.group(1));
                send(exchange, file == null ? 404 : 200, file == null ? error("No services file " + m.group(1)) : file);
            } else if (method.equals("POST") && path.equals(PREFIX + "/services/generate")) {
                generate(exchange, JSON.readTree(exchange.getRequestBody()));
            } else if (method.equals("GET") && path.equals(PREFIX + "/gvl/vendor-list.json")) {
                send(exchange, 200, data.get("gvl"));
            } else if (method.equals("GET") && path.equals(PREFIX + "/location")) {
                send(exchange, 200, JSON.createObjectNode().set("clientLocation", data.get("location")));
            } else if (method.equals("POST") && path.equals(PREFIX + "/graphql")) {
                graphql(exchange, JSON.readTree(exchange.getRequestBody()));
            } else {
                send(exchange, 404, error("No route " + method + " " + path));
            }
        } catch (RuntimeException e) {
            send(exchange, 400, error(String.valueOf(e.getMessage())));
        }
    }

    /** languages.json lists the languages of a settings version; {language}.json is the settings in one. */
    private static void settings(HttpExchange exchange, String id, String version, String file) throws IOException {
        List<JsonNode> versions = new ArrayList<>();
        for (JsonNode s : data.get("settings")) {
            if (s.get("settingsId").asText().equals(id)
                    && (version.equals("latest") || s.get("version").asText().equals(version))) {
                versions.add(s);
            }
        }
        if (versions.isEmpty()) {
            send(exchange, 404, error("No settings " + id + " " + version));
            return;
        }
        String newest = versions.stream().map(s -> s.get("version").asText()).max(ConsentServer::compareVersions).get();
        versions.removeIf(s -> !s.get("version").asText().equals(newest));
        if (file.equals("languages")) {
            ArrayNode languages = JSON.createArrayNode();
            versions.forEach(s -> languages.add(s.get("language").asText()));
            send(exchange, 200, languages);
            return;
        }
        JsonNode settings = versions.stream().filter(s -> s.get("language").asText().equals(file)).findFirst().orElse(null);
        send(exchange, settings == null ? 404 : 200, settings == null ? error("No settings in " + file) : settings);
    }

    /** Writes the services file for the requested descriptions under the name the SDK computes for them. */
    private static void generate(HttpExchange exchange, JsonNode body) throws IOException {
        ArrayNode file = JSON.createArrayNode();
        TreeSet<String> keys = new TreeSet<>();
        for (JsonNode request : body.get("request")) {
            String id = request.get("id").asText();
            String version = request.get("version").asText();
            String language = request.get("language").asText();
            JsonNode service = null;
            for (JsonNode s : data.get("services")) {
                if (s.get("templateId").asText().equals(id) && s.get("version").asText().equals(version)
                        && s.get("language").asText().equals(language)) {
                    service = s;
                }
            }
            if (service == null) {
                send(exchange, 404, error("No service " + id + "@" + version + "@" + language));
                return;
            }
            file.add(service);
            keys.add(id + "@" + version + "@" + language);
        }
        String name = sha256(String.join(",", keys));
        servicesFiles.put(name, file);
        send(exchange, 200, JSON.createObjectNode().put("fileName", name));
    }

    /** saveConsents stores each consent with a new consentId and answers the ids. */
    private static void graphql(HttpExchange exchange, JsonNode body) throws IOException {
        if (!body.path("operationName").asText().equals("saveConsents")) {
            send(exchange, 400, error("Unknown operation " + body.path("operationName").asText()));
            return;
        }
        ArrayNode saved = JSON.createArrayNode();
        for (JsonNode consent : body.path("variables").path("consents")) {
            ObjectNode stored = consent.deepCopy();
            stored.put("consentId", UUID.randomUUID().toString());
            stored.put("timestamp", System.currentTimeMillis());
            JsonNode consentString = body.path("variables").path("consentString");
            if (consentString.isTextual()) {
                stored.set("consentString", consentString);
            }
            consents.add(stored);
            saved.add(JSON.createObjectNode().put("consentId", stored.get("consentId").asText()));
        }
        send(exchange, 200, JSON.createObjectNode().set("data", saved));
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.min(x.length, y.length); i++) {
            int c = Integer.compare(Integer.parseInt(x[i]), Integer.parseInt(y[i]));
            if (c != 0) {
                return c;
            }
        }
        return Integer.compare(x.length, y.length);
    }

    private static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonNode error(String message) {
        return JSON.createObjectNode().put("error", message);
    }

    private static void send(HttpExchange exchange, int status, JsonNode body) throws IOException {
        byte[] bytes = JSON.writeValueAsBytes(body);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
