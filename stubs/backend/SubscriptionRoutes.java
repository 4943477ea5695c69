// Part of the backend stand-in (see BackendServer): the subscription routes the app calls
// (rest/FingerprintResource, OfferResource, SubscriptionResource): the device fingerprint, the
// offers of a store and customer type, a subscription's offer, and the own profile's subscription
// (POST a store purchase, DELETE to cancel). Offers come from stubs/backend/seed-subscriptions.json.
// The purchase is not checked with a store: a store purchase only ever comes from the billing
// stand-in, which sells nothing outside tests.
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer.HttpError;
import backend.BackendServer.Reply;

final class SubscriptionRoutes {

    /** The offers by offer_id and the fingerprints the devices sent, by user id (0: no user). */
    static final class Offers {
        final Map<String, ObjectNode> offers = new LinkedHashMap<>();
        final Map<Long, JsonNode> fingerprints = new LinkedHashMap<>();

        Offers(State state) {
            try {
                JsonNode seed = State.JSON.readTree(Files.readAllBytes(
                        Paths.get(BackendServer.SEED).resolveSibling("seed-subscriptions.json")));
                for (JsonNode offer : seed.path("offers")) offers.put(offer.get("offer_id").asText(), (ObjectNode) offer);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    private static final List<String> CAMPAIGNS = List.of("telekom_megadeal_2016", "telekom_partnerdeal_2016", "js_plus_2016");

    private SubscriptionRoutes() {
    }

    static void register(BackendServer server) {
        String base = BackendServer.BASE_PATH;
        server.route("POST", base + "/fingerprint", SubscriptionRoutes::fingerprint);
        server.route("GET", base + "/offers", SubscriptionRoutes::list);
        server.route("GET", base + "/offers/{id}", call -> offer(call, offers(call).offers.get(call.param("id"))));
        server.route("POST", base + "/profile/subscription", SubscriptionRoutes::subscribe);
        server.route("DELETE", base + "/profile/subscription", SubscriptionRoutes::cancel);
    }

    private static Offers offers(Call call) {
        return call.state.area(Offers.class, Offers::new);
    }

    /** An offer as the app reads it, with its self link; an unknown one answers 404. */
    private static ObjectNode offer(Call call, ObjectNode seed) {
        if (seed == null) throw new HttpError(404, "Angebot nicht gefunden");
        ObjectNode offer = seed.deepCopy();
        offer.remove("months");
        offer.set("_links", State.links("self", call.state.url("/offers/" + seed.get("offer_id").asText())));
        return offer;
    }

    /** Keeps the device's fingerprint; a campaign the backend runs no more is answered as "". */
    private static Object fingerprint(Call call) {
        JsonNode body = call.json();
        if (body.path("os").asText().isEmpty()) throw HttpError.invalid("os", "muss ausgefüllt werden");
        ObjectNode kept = State.JSON.createObjectNode();
        String campaign = body.path("campaign").asText("");
        kept.put("campaign", CAMPAIGNS.contains(campaign) ? campaign : "");
        kept.put("os", body.get("os").asText());
        kept.put("os_version", body.path("os_version").asText(""));
        State.User user = call.userOrNull();
        offers(call).fingerprints.put(user == null ? 0L : user.id, kept);
        return Reply.json(201, kept);
    }

    /** The offers of a store (type) for a customer type: those of the campaign asked for, else those of none. */
    private static Object list(Call call) {
        String type = call.query("type");
        String customerType = call.query("customer_type");
        if (type == null || customerType == null) throw HttpError.invalid("base", "type und customer_type fehlen");
        String campaign = call.query("campaign") == null ? "" : call.query("campaign");
        List<JsonNode> items = new ArrayList<>();
        for (ObjectNode offer : offers(call).offers.values()) {
            if (type.equals(offer.path("type").asText()) && customerType.equals(offer.path("customer_type").asText())
                    && campaign.equals(offer.path("campaign").asText(""))) {
                items.add(offer(call, offer));
            }
        }
        String self = call.state.url("/offers?type=" + type + "&customer_type=" + customerType);
        return State.collection(items, self);
    }

    /** Subscribes the user to the bought offer: an active store offer of the customer type, once. */
    private static Object subscribe(Call call) {
        State.User user = call.user();
        JsonNode body = call.json();
        ObjectNode offer = offers(call).offers.get(body.path("offer_id").asText());
        JsonNode current = user.data.get("subscription");
        if (current != null && current.path("active").asBoolean()) {
            throw HttpError.invalid("base", "Du hast bereits ein Abo.");
        }
        if (offer == null || !offer.path("active").asBoolean() || !"google_play".equals(offer.path("type").asText())) {
            throw HttpError.invalid("offer_id", "Dieses Angebot gibt es nicht.");
        }
        if (!offer.path("customer_type").asText().equals(body.path("customer_type").asText())) {
            throw HttpError.invalid("customer_type", "passt nicht zum Angebot");
        }
        if (body.path("purchase_token").asText().isEmpty() || !body.path("purchase_time").canConvertToLong()) {
            throw HttpError.invalid("purchase_token", "Der Kauf ist unvollständig.");
        }
        Instant start = Instant.now().truncatedTo(ChronoUnit.SECONDS);
        Instant next = start.atOffset(ZoneOffset.UTC).plusMonths(offer.path("months").asInt(1)).toInstant();
        ObjectNode subscription = State.JSON.createObjectNode();
        subscription.put("offer_id", offer.get("offer_id").asText());
        subscription.put("purchase_token", body.get("purchase_token").asText());
        subscription.put("purchase_time", body.get("purchase_time").asLong());
        subscription.put("subscription_id", body.path("subscription_id").asText());
        subscription.put("active", true);
        subscription.put("created_at", start.toString());
        subscription.put("next_capture_at", next.toString());
        subscription.put("subscription_type", "google_play");
        subscription.put("customer_type", offer.get("customer_type").asText());
        subscription.set("_links", State.links("self", call.state.url("/profile/subscription"),
                "offer", call.state.url("/offers/" + offer.get("offer_id").asText())));
        user.data.set("subscription", subscription);
        return Reply.json(201, subscription);
    }

    /** Cancels the user's active store subscription: it stays, inactive, until its next capture date. */
    private static Object cancel(Call call) {
        State.User user = call.user();
        JsonNode subscription = user.data.get("subscription");
        if (subscription == null || !subscription.path("active").asBoolean()) {
            throw new HttpError(404, "Kein aktives Abo");
        }
        if (!"google_play".equals(subscription.path("subscription_type").asText())) {
            throw HttpError.invalid("base", "Dieses Abo wird im Store gekündigt.");
        }
        ((ObjectNode) subscription).put("active", false);
        return subscription;
    }
}
