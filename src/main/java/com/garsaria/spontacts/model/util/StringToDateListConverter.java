/*
 * Parses an inline date filter string into Filter.DateRange objects. The inherited convert splits
 * the string into items, and toList parses each item either as a single yyyy-MM-dd date or as
 * start "TO" end. SEPARATOR, DATE_RANGE_SEPARATOR and df are package-shared, so the writing
 * converters produce the same format.
 */
package com.garsaria.spontacts.model.util;

import com.garsaria.spontacts.model.Filter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StringToDateListConverter extends InlineListConverter<Filter.DateRange> {
    static final String SEPARATOR = " ";
    static final String DATE_RANGE_SEPARATOR = "TO";
    /**
     * One static instance is used for both parsing here and formatting in
     * DateListToStringConverter.
     */
    public static final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");


    @Override
    protected List<Filter.DateRange> toList(ArrayList<String> list) {
        List<Filter.DateRange> dates = new ArrayList<>();
        // df is shared by every response thread, and SimpleDateFormat is not thread-safe.
        synchronized (df) {
            for (String  str: list) {
                try {
                    // With 10-character dates, "ATOB" has "TO" at index 10, so the start date is
                    // substring(0, 10) and the end date starts at index 12.
                    int endSeparatorIndex = str.indexOf(DATE_RANGE_SEPARATOR);
                    if (endSeparatorIndex > -1) {
                        Date date = df.parse(str.substring(0, endSeparatorIndex));
                        endSeparatorIndex += DATE_RANGE_SEPARATOR.length();
                        Date endDate = df.parse(str.substring(endSeparatorIndex));
                        Filter.DateRange dateRange = new Filter.DateRange(date, endDate);
                        dates.add(dateRange);
                    } else {
                        dates.add(new Filter.DateRange(df.parse(str)));
                    }

                } catch (ParseException e) {
                    // unparsable entries are skipped
                }
            }
        }
        return dates;
    }

    @Override
    protected Class<Filter.DateRange> getListType() {
        return Filter.DateRange.class;
    }
}
