/*
 * Reads backend-shaped JSON into the app's model classes with a plain Jackson mapper and checks
 * what the models' own mappings decide. That covers how unknown enum values are handled per field,
 * how nested collections and links are read, and what is written back. Each test reads literal
 * JSON strings, so no network or database is involved.
 */
package com.garsaria.spontacts.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.garsaria.spontacts.model.response.Conflict;
import com.garsaria.spontacts.model.response.ErrorResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The JSON rules the app's jobs rest on: users, activities, collections and error bodies as the
 * backend sends them, read through the app's own Jackson mappings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ModelJsonTest {

    /**
     * Unknown keys are ignored by this mapper, so any refusal seen below comes from the model's
     * own enum handling, not from an extra key.
     */
    private final ObjectMapper mapper = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    @Test
    public void userReadsProfileShapeAndGuardsItsEnums() throws Exception {
        // The roles list mixes a known value and an unknown one, the feature flag is active but
        // not usable, and only the second neighborhood is marked current.
        User user = mapper.readValue("{\"id\":7,\"first_name\":\"Anna\",\"gender\":\"female\","
                + "\"date_of_birth\":\"1990-07-31\",\"user_roles\":[\"premium\",\"astronaut\"],"
                + "\"feature_flags\":[{\"name\":\"groups\",\"active\":true,\"usable\":false}],"
                + "\"neighborhoods\":{\"items\":[{\"id\":1,\"google_places_title\":\"Berlin\"},"
                + "{\"id\":2,\"google_places_title\":\"Hamburg\",\"current\":true}],\"total_count\":2}}",
                User.class);

        assertEquals(User.Gender.FEMALE, user.getGender());
        // an unknown role does not abort reading; the known one gives the badge
        assertTrue(user.hasRole(User.Role.PLUS));
        // The current neighborhood is the item flagged current, Hamburg, not the first item in the
        // list.
        assertEquals("Hamburg", user.getCurrentNeighborhood().getGooglePlacesTitle());
        // Active and usable are read as separate flags, so a feature can be switched on yet not
        // usable.
        assertTrue(user.hasActiveFeature(FeatureFlag.Feature.GROUPS));
        assertFalse(user.hasUsableFeature(FeatureFlag.Feature.GROUPS));
        // the birthday is written back as a calendar day
        String written = mapper.writeValueAsString(user);
        assertTrue(written, written.contains("\"date_of_birth\":\"1990-07-31\""));

        // Unlike roles, gender has no fallback: an unknown value makes reading the whole user fail
        // with a JsonMappingException.
        try {
            mapper.readValue("{\"id\":8,\"gender\":\"other\"}", User.class);
            fail("an unknown gender must be refused");
        } catch (JsonMappingException expected) {
        }
    }

    @Test
    public void activityTypeAndStateRules() throws Exception {
        // The type "Raffle" is not one of the known types, and expired is true.
        Activity deal = mapper.readValue("{\"id\":3,\"title\":\"Kino\",\"type\":\"Raffle\","
                + "\"visibility\":\"PUBLIC\",\"expired\":true,\"ticket_url\":\"http://t\"}", Activity.class);
        assertEquals(Activity.Type.UNKNOWN, deal.getType());
        assertEquals(Activity.Visibility.PUBLIC, deal.getVisibility());
        // State is derived from the expired flag: true gives "expired", and a missing flag, as
        // below, gives "active".
        assertEquals("expired", deal.getState());
        // an unknown type is written back as "Unknown"; keys the app doesn't know go back as they came
        String written = mapper.writeValueAsString(deal);
        assertTrue(written, written.contains("\"type\":\"Unknown\""));
        assertTrue(written, written.contains("\"ticket_url\":\"http://t\""));

        Activity withoutExpired = mapper.readValue("{\"id\":4,\"title\":\"Laufen\"}", Activity.class);
        assertEquals("active", withoutExpired.getState());
    }

    @Test
    public void collectionPageAndErrorBodies() throws Exception {
        // The page type is built through TypeFactory because a class literal can't carry
        // BaseCollection's type parameter, which Jackson needs to read the items as Category.
        BaseCollection<Category> page = mapper.readValue("{\"_links\":{\"self\":{\"href\":\"http://h/c?page=1\"},"
                + "\"next\":{\"href\":\"http://h/c?page=2\"}},\"total_count\":3,\"number_of_pages\":2,"
                + "\"current_page\":1,\"items\":[{\"id\":1,\"title\":\"Sport\"},{\"id\":2,\"title\":\"Kultur\"}]}",
                TypeFactory.defaultInstance().constructParametricType(BaseCollection.class, Category.class));
        assertEquals(2, page.getItems().size());
        assertEquals("Kultur", page.getItems().get(1).getTitle());
        assertEquals(3, page.getTotalCount());
        // Links are read from the nested href objects; a relation absent from the body, like last
        // here, comes back null.
        assertEquals("http://h/c?page=2", page.getLinks().getNext());
        assertNull(page.getLinks().getLast());

        ErrorResponse error = mapper.readValue("{\"message\":\"Ungültig\",\"errors\":"
                + "[{\"field\":\"email\",\"message\":\"ist bereits vergeben\"}]}", ErrorResponse.class);
        // hasErrors is true only when the body carries an errors array, as the message-only body
        // below shows.
        assertTrue(error.hasErrors());
        assertEquals("email", error.getErrors().get(0).getField());
        assertFalse(mapper.readValue("{\"message\":\"x\"}", ErrorResponse.class).hasErrors());

        // Conflict.fromJson returns null for a body that isn't JSON instead of throwing.
        assertEquals("http://h/terms", Conflict.fromJson("{\"title\":\"AGB\",\"url\":\"http://h/terms\"}").getUrl());
        assertNull(Conflict.fromJson("<html>"));
    }
}
