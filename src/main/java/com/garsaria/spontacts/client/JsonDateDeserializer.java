/*
 * Jackson deserializer that turns date-only strings of the form yyyy-MM-dd into Date values,
 * sharing one formatter.
 */
package com.garsaria.spontacts.client;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class JsonDateDeserializer extends JsonDeserializer<Date> {

    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.GERMANY);

    @Override
    public Date deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        String str = jp.getText();
        try {
            // SimpleDateFormat is not thread-safe, so the shared static instance is locked during
            // each parse.
            synchronized (dateFormat) {
                return dateFormat.parse(str);
            }
        } catch (ParseException ex) {
            // A malformed value aborts the whole deserialization with an unchecked exception
            // instead of yielding null.
            throw new RuntimeException(ex);
        }
    }
}
