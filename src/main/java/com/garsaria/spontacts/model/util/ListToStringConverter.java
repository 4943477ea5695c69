/*
 * Jackson converter that writes a List<Long> as one string, by passing the list and SEPARATOR (a
 * single space) to StringUtils.join. This is the space-separated form that LongListConverter's
 * parent splits.
 */
package com.garsaria.spontacts.model.util;

import com.garsaria.spontacts.util.StringUtils;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.fasterxml.jackson.databind.util.Converter;

import java.util.List;

public class ListToStringConverter implements Converter<List<Long>, String> {
    @Override
    public String convert(List<Long> value) {
        return StringUtils.join(value, StringToDateListConverter.SEPARATOR);
    }

    /**
     * Declares List<Long> explicitly, because erasure hides the element type from Jackson.
     */
    @Override
    public JavaType getInputType(TypeFactory typeFactory) {
        return typeFactory.constructCollectionType(List.class, Long.class);
    }

    @Override
    public JavaType getOutputType(TypeFactory typeFactory) {
        return typeFactory.uncheckedSimpleType(String.class);
    }
}
