/*
 * Jackson calls serialize for each Date routed here; it writes only the calendar day in the
 * default time zone, so the time of day is lost.
 */
package com.garsaria.spontacts.client;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes a date as a calendar day, yyyy-MM-dd (e.g. date_of_birth).
 */
public class JsonDateSerializer extends JsonSerializer<Date> {

    @Override
    public void serialize(Date value, JsonGenerator gen, SerializerProvider serializers) throws IOException {
        // A formatter per call means no formatter state is shared between threads.
        gen.writeString(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(value));
    }
}
