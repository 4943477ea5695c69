// Part of the backend stand-in (see BackendServer): one request, with its path parameters, query,
// JSON or multipart body and the user its token belongs to.
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Call {

    /** One part of a multipart/form-data body. */
    static final class Part {
        final String fileName;
        final String contentType;
        final byte[] data;

        Part(String fileName, String contentType, byte[] data) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.data = data;
        }

        String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("\\bfilename=\"([^\"]*)\"");

    final HttpExchange exchange;
    final State state;
    private final Map<String, String> params;
    private final Map<String, String> query = new HashMap<>();
    private final byte[] body;

    Call(HttpExchange exchange, Map<String, String> params, byte[] body, State state) {
        this.exchange = exchange;
        this.params = params;
        this.body = body;
        this.state = state;
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                query.put(decode(key), decode(value));
            }
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    String param(String name) {
        return params.get(name);
    }

    String query(String name) {
        return query.get(name);
    }

    /** The JSON body; an empty body reads as {}. */
    JsonNode json() {
        return json(body);
    }

    static JsonNode json(byte[] data) {
        if (data.length == 0) return State.JSON.createObjectNode();
        try {
            return State.JSON.readTree(data);
        } catch (IOException e) {
            throw BackendServer.HttpError.invalid("base", "Ungültiges JSON");
        }
    }

    /** The parts of a multipart/form-data body by name. */
    Map<String, Part> multipart() {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Matcher b = BOUNDARY.matcher(type == null ? "" : type);
        if (type == null || !type.startsWith("multipart/") || !b.find()) {
            throw BackendServer.HttpError.invalid("base", "multipart/form-data erwartet");
        }
        // ISO-8859-1 maps each byte to one char, so the parts' bytes come back unchanged.
        String all = new String(body, StandardCharsets.ISO_8859_1);
        Map<String, Part> parts = new HashMap<>();
        String[] chunks = all.split(Pattern.quote("--" + b.group(1)));
        for (int i = 1; i < chunks.length; i++) {
            String chunk = chunks[i];
            if (chunk.startsWith("--")) break;
            int split = chunk.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String headers = chunk.substring(0, split);
            String content = chunk.substring(split + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            Matcher name = NAME.matcher(headers);
            if (!name.find()) continue;
            Matcher file = FILE_NAME.matcher(headers);
            String partType = null;
            for (String line : headers.split("\r\n")) {
                if (line.toLowerCase().startsWith("content-type:")) partType = line.substring(13).trim();
            }
            parts.put(name.group(1), new Part(file.find() ? file.group(1) : null, partType,
                    content.getBytes(StandardCharsets.ISO_8859_1)));
        }
        return parts;
    }

    /** The token of "Authorization: Basic <token>", as Session sends it; null without one. */
    String token() {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.startsWith("Basic ")) return null;
        String token = auth.substring(6).trim();
        return token.isEmpty() ? null : token;
    }

    /** The user the sent token belongs to, or null. */
    State.User userOrNull() {
        return state.userOfToken(token());
    }

    /** The user the sent token belongs to; a missing or unknown token answers 401. */
    State.User user() {
        State.User user = userOrNull();
        if (user == null) throw BackendServer.HttpError.unauthorized();
        return user;
    }
}
