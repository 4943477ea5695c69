/*
 * Jackson converter that writes a list of Filter.DateRange as a single string, in the format
 * StringToDateListConverter reads back. Single dates are formatted as yyyy-MM-dd, ranges as the
 * start date, "TO" and the end date with no spaces, and entries are joined with SEPARATOR.
 */
package com.garsaria.spontacts.model.util;

import com.garsaria.spontacts.model.Filter;
import com.garsaria.spontacts.util.StringUtils;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.fasterxml.jackson.databind.util.Converter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DateListToStringConverter implements Converter<List<Filter.DateRange>, String> {
    @Override
    public String convert(List<Filter.DateRange> value) {
        // For a single date A and a range from B to C, each formatted as yyyy-MM-dd, the entries
        // become "A" and "BTOC" before joining.
        List<String> dates = new ArrayList<>(value.size());
        for (Filter.DateRange dateRange : value) {
            if (dateRange.isSingle()) {
                Date singleDate = dateRange.getStartDate();
                dates.add(StringToDateListConverter.df.format(singleDate));
            } else {
                String range = StringToDateListConverter.df.format(dateRange.getStartDate()) +
                        StringToDateListConverter.DATE_RANGE_SEPARATOR +
                        StringToDateListConverter.df.format(dateRange.getEndDate());
                dates.add(range);
            }
        }
        return StringUtils.join(dates, StringToDateListConverter.SEPARATOR);
    }

    /**
     * Jackson cannot see the generic List element type through erasure, so the input and output
     * types are built here explicitly.
     */
    @Override
    public JavaType getInputType(TypeFactory typeFactory) {
        return typeFactory.constructCollectionType(List.class, Filter.DateRange.class);
    }

    @Override
    public JavaType getOutputType(TypeFactory typeFactory) {
        return typeFactory.uncheckedSimpleType(String.class);
    }
}
