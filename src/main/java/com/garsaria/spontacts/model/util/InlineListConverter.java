package com.garsaria.spontacts.model.util;

import android.text.TextUtils;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.fasterxml.jackson.databind.util.Converter;

import java.util.ArrayList;
import java.util.List;

/**
 * Jackson converter base that turns one inline string into a typed list. convert splits the string
 * into trimmed items, then hands them to the subclass's toList. getListType supplies the element
 * class, so Jackson knows the output type.
 */
public abstract class InlineListConverter<T> implements Converter<String, List<T>> {
    @Override
    public List<T> convert(String value) {
        ArrayList<String> list = new ArrayList<>();
        // A null or empty string skips splitting, so toList receives an empty list.
        if (!TextUtils.isEmpty(value)) {
            // comma-separated if a comma is present, otherwise space-separated
            String[] items = value.trim().contains(",") ? value.split(",") : value.split(" ");
            for (String item : items) {
                list.add(item.trim());
            }
        }
        return toList(list);
    }

    @Override
    public JavaType getInputType(TypeFactory typeFactory) {
        return typeFactory.uncheckedSimpleType(String.class);
    }

    @Override
    public JavaType getOutputType(TypeFactory typeFactory) {
        return typeFactory.constructCollectionType(List.class, getListType());
    }

    protected abstract Class<T> getListType();

    protected abstract List<T> toList(ArrayList<String> list);
}
