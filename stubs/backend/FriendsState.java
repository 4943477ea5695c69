// Part of the backend stand-in (see BackendServer): the friends area's state, loaded from
// stubs/backend/seed-friends.json: more users, friendships (pending, accepted or ignored),
// blockades, and a small stand-in of Facebook (its tokens with their scopes, who is whose friend,
// and which user's account is linked with which token).
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class FriendsState {

    static final String SEED = System.getProperty("backend.seedFriends", "stubs/backend/seed-friends.json");

    static final class Friendship {
        final long from;
        final long to;
        /** pending, accepted or ignored (a received request the receiver ignored). */
        String status;

        Friendship(long from, long to, String status) {
            this.from = from;
            this.to = to;
            this.status = status;
        }
    }

    final List<Friendship> friendships = new ArrayList<>();
    /** Blockades as "from:to". */
    final Set<String> blockades = new HashSet<>();
    /** Facebook's tokens by value: {token, uid, scopes[], expired}. */
    final Map<String, JsonNode> facebookTokens = new HashMap<>();
    /** The token each user linked their Facebook account with. */
    final Map<Long, String> facebookLinks = new HashMap<>();
    /** Facebook friendships as "uid:uid", both ways. */
    final Set<String> facebookFriends = new HashSet<>();

    FriendsState(State state) {
        JsonNode seed;
        try {
            seed = State.JSON.readTree(Files.readAllBytes(Paths.get(SEED)));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (JsonNode u : seed.path("users")) {
            ObjectNode data = u.deepCopy();
            State.User user = new State.User();
            user.id = data.get("id").asLong();
            user.password = data.has("password") ? data.remove("password").asText() : null;
            user.facebookId = data.has("facebook_id") ? data.remove("facebook_id").asText() : null;
            user.data = data;
            state.users.putIfAbsent(user.id, user);
        }
        for (JsonNode f : seed.path("friendships")) {
            friendships.add(new Friendship(f.get("from").asLong(), f.get("to").asLong(), f.get("status").asText()));
        }
        for (JsonNode b : seed.path("blockades")) blockades.add(b.get("from").asLong() + ":" + b.get("to").asLong());
        for (JsonNode t : seed.path("facebook_tokens")) facebookTokens.put(t.get("token").asText(), t);
        for (JsonNode l : seed.path("facebook_links")) facebookLinks.put(l.get("user_id").asLong(), l.get("token").asText());
        for (JsonNode pair : seed.path("facebook_friends")) {
            facebookFriends.add(pair.get(0).asText() + ":" + pair.get(1).asText());
            facebookFriends.add(pair.get(1).asText() + ":" + pair.get(0).asText());
        }
    }

    /** The friendship between two users, either way, or null. */
    Friendship friendship(long a, long b) {
        for (Friendship f : friendships) {
            if ((f.from == a && f.to == b) || (f.from == b && f.to == a)) return f;
        }
        return null;
    }

    boolean blocks(long from, long to) {
        return blockades.contains(from + ":" + to);
    }

    /** The status as viewer sees it: sent, received, ignored, accepted, or null for none. */
    String status(long viewer, long other) {
        Friendship f = friendship(viewer, other);
        if (f == null) return null;
        if ("accepted".equals(f.status)) return "accepted";
        if (f.from == viewer) return "sent";
        return "pending".equals(f.status) ? "received" : "ignored";
    }

    /** The ids of viewer's friends (accepted). */
    List<Long> friendsOf(long viewer) {
        List<Long> ids = new ArrayList<>();
        for (Friendship f : friendships) {
            if (!"accepted".equals(f.status)) continue;
            if (f.from == viewer) ids.add(f.to);
            else if (f.to == viewer) ids.add(f.from);
        }
        return ids;
    }
}
