package com.garsaria.spontacts.model.util;

import java.util.ArrayList;
import java.util.List;

public class LongListConverter extends InlineListConverter<Long> {
    @Override
    protected List<Long> toList(ArrayList<String> list) {
        List<Long> converted = new ArrayList<>();
        for (String item : list) {
            // Long.valueOf throws NumberFormatException for any item that is not a whole number,
            // including an empty item, so one bad item fails the whole conversion instead of being
            // skipped.
            converted.add(Long.valueOf(item));
        }
        return converted;
    }

    @Override
    protected Class<Long> getListType() {
        return Long.class;
    }
}
