/*
 * Holds a search filter and maps it to JSON through Jackson, to an Android Parcel, and to a
 * localized summary sentence. Its criteria are free text, category ids, a who filter, a sort
 * order, coordinates with a radius, date ranges, a quick date and a place. Converters turn the
 * category and date lists into their JSON forms and back. setLocation and setCategoryObjects keep
 * the derived fields (coordinates, category ids) in step with the richer objects they receive.
 * writeToParcel and the Parcel constructor must handle fields in the same order.
 */
package com.garsaria.spontacts.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.garsaria.spontacts.R;
import com.garsaria.spontacts.model.response.BaseResponse;
import com.garsaria.spontacts.model.response.HyperMedia;
import com.garsaria.spontacts.model.util.DateListToStringConverter;
import com.garsaria.spontacts.model.util.ListToStringConverter;
import com.garsaria.spontacts.model.util.LongListConverter;
import com.garsaria.spontacts.model.util.StringToDateListConverter;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;
import com.fasterxml.jackson.annotation.JsonView;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Filter extends BaseResponse implements Parcelable {

    /**
     * getRadius() reports this value whenever no radius is stored, so JSON output and the location
     * summary always carry a radius.
     */
    public static final int DEFAULT_RADIUS = 50;

    @JsonIgnore
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    @JsonProperty("q")
    private String q;

    @JsonProperty("categories")
    private List<Long> categories;

    @JsonProperty("who_filter")
    private Who whoFilter;

    @JsonProperty("order")
    private String order;

    @JsonProperty("latitude")
    private Double latitude;

    @JsonProperty("longitude")
    private Double longitude;

    /**
     * This field has no annotation because the radius key is bound through getRadius/setRadius;
     * null here means the default applies.
     */
    private Integer radius;

    /**
     * Ignored at field level so that Jackson goes through the annotated accessors, which apply the
     * date converters.
     */
    @JsonIgnore
    private List<DateRange> dates;

    @JsonProperty("quick_date")
    private QuickDate quickDate;

    /**
     * Tagged with the Internal view, so serializing with the Public or Transmit view leaves this
     * out.
     */
    @JsonProperty("category_objects")
    @JsonView(JsonViews.Internal.class)
    private List<Category> categoryObjects;

    @JsonProperty("location")
    @JsonView(JsonViews.Internal.class)
    private PlaceDetails location;

    public Filter() {
    }

    /**
     * A null source gives an empty filter. Only the category id list is copied; dates, place and
     * the rest are shared references. So setDates(start, end) on the copy, which clears the list
     * in place, also changes the source. categoryObjects and links are not carried over.
     */
    public Filter(Filter filter) {
        if (filter != null) {
            this.q = filter.getQ();
            if (filter.getCategories() != null) {
                this.categories = new ArrayList<>(filter.getCategories());
            }
            this.dates = filter.getDates();
            this.quickDate = filter.getQuickDate();
            // getLocation() is typed as Neighborhood, so the value is cast back to the
            // PlaceDetails type of the field.
            this.location = (PlaceDetails) filter.getLocation();
            this.longitude = filter.getLongitude();
            this.latitude = filter.getLatitude();
            this.radius = filter.getRadius();
            this.whoFilter = filter.getWhoFilter();
            this.order = filter.getOrder();
        }
    }

    public String getQ() {
        return q;
    }

    public void setQ(String q) {
        this.q = q;
    }

    /**
     * On write, the categories value passes through ListToStringConverter; on read, it passes
     * through LongListConverter in the setter below.
     */
    @JsonSerialize(converter = ListToStringConverter.class)
    @JsonProperty("categories")
    public List<Long> getCategories() {
        return categories;
    }

    @JsonDeserialize(converter = LongListConverter.class)
    @JsonProperty("categories")
    public void setCategories(List<Long> categories) {
        this.categories = categories;
    }

    public Who getWhoFilter() {
        return whoFilter;
    }

    public void setWhoFilter(Who whoFilter) {
        this.whoFilter = whoFilter;
    }

    public String getOrder() {
        return order;
    }

    @JsonProperty("order")
    public void setOrder(String order) {
        this.order = order;
    }

    /**
     * Overload for callers that hold a SortOrder: it stores that order's param value string, and a
     * null order throws NullPointerException.
     */
    public void setOrder(SortOrder order) {
        this.order = order.getParamValue();
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    @JsonProperty("radius")
    public int getRadius() {
        // Falls back to DEFAULT_RADIUS. For example, after setLocation(null) nulls the stored
        // radius, this returns 50, so JSON never carries a null radius.
        return radius != null ? radius : DEFAULT_RADIUS;
    }

    @JsonProperty("radius")
    public void setRadius(Integer radius) {
        this.radius = radius;
    }

    /**
     * The dates key goes through StringToDateListConverter on read and DateListToStringConverter
     * on write.
     */
    @JsonDeserialize(converter = StringToDateListConverter.class)
    @JsonProperty("dates")
    public void setDates(List<DateRange> dates) {
        this.dates = dates;
    }

    @JsonSerialize(converter = DateListToStringConverter.class)
    @JsonProperty("dates")
    public List<DateRange> getDates() {
        return dates;
    }

    public QuickDate getQuickDate() {
        return quickDate;
    }

    public void setQuickDate(QuickDate quickDate) {
        this.quickDate = quickDate;
    }

    public Neighborhood getLocation() {
        return location;
    }

    /**
     * A place copies its lat/lon into the coordinate fields and leaves any radius as it was. Null
     * clears lat, lon and radius, which sends the radius back to the default.
     */
    public void setLocation(PlaceDetails location) {
        this.location = location;
        if (location != null) {
            setLatitude(location.getLat());
            setLongitude(location.getLon());
        } else {
            setLatitude(null);
            setLongitude(null);
            setRadius(null);
        }
    }

    @JsonIgnore
    public String getStringRepresentation(Context context) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(getQ())) {
            sb.append(context.getString(R.string.contains));
            sb.append(" \"");
            sb.append(getQ());
            sb.append("\"");
        }
        if (getCategories() != null && getCategories().size() > 0) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(getCategoriesStringRep(context, this));
        }
        if (getLocation() != null) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(context.getString(R.string.location));
            sb.append(" ");
            sb.append(getLocationStringRep(context, this));
        }
        // The date part is dropped when getDatesStringRep gives null. That happens when the first
        // range has no start or the last has no end, for example a single-day range.
        if (getDates() != null && getDates().size() > 0) {
            String temp = getDatesStringRep(context, this);
            if (!TextUtils.isEmpty(temp)) {
                if (sb.length() > 0) {
                    sb.append(", ");
                }
                sb.append(temp);
            }
        }

        if (getQuickDate() != null) {
            if (sb.length() > 0) {
                sb.append(", ");
            }

            int resId;
            switch (getQuickDate()) {
                case TODAY:
                    resId = R.string.today;
                    break;
                case TOMORROW:
                    resId = R.string.tomorrow;
                    break;
                case WEEKEND:
                    resId = R.string.weekend;
                    break;
                default:
                    resId = 0;
                    break;

            }

            sb.append(context.getString(R.string.filter_string_rep_quick_date,
                    context.getString(resId)));
        }

        if (Who.FRIENDS.equals(getWhoFilter())) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            if (Who.FRIENDS.equals(getWhoFilter())) {
                sb.append(context.getString(R.string.filter_who_friends));
            }
        }

        // Only the wire values date and distance get a label, so any other non-empty value leaves
        // just the newline. A null or empty order is shown as relevance.
        String order = getOrder();
        if (!TextUtils.isEmpty(order)) {
            sb.append("\n");
            if (order.equals("date")) {
                sb.append(context.getString(R.string.sorted_by, context.getString(R.string.date)));
            }
            if (order.equals("distance")) {
                sb.append(context.getString(R.string.sorted_by, context.getString(R.string.distance)));
            }
        } else {
            sb.append("\n");
            sb.append(context.getString(R.string.sorted_by, context.getString(R.string.relevance)));
        }


        if (sb.length() > 0) {
            sb.insert(0, " ");
            sb.insert(0, context.getString(R.string.filter_by));
        }

        return sb.toString();
    }

    @JsonIgnore
    public List<String> getDatesAsString() {
        List<String> ret = new ArrayList<>();
        if (dates != null) {
            for (DateRange dateRange : dates) {
                if (dateRange.isSingle()) {
                    ret.add(StringToDateListConverter.df.format(dateRange.getStartDate()));
                } else {
                    ret.add(
                            StringToDateListConverter.df.format(dateRange.getStartDate()) + "TO" +
                                    StringToDateListConverter.df.format(dateRange.getEndDate()));
                }
            }
        }
        return ret;
    }

    @JsonIgnore
    public void setDates(Date startDate, Date endDate) {
        if (dates == null) {
            dates = new ArrayList<>();
        } else {
            dates.clear();
        }

        dates.add(new DateRange(startDate, endDate));
    }

    /**
     * Lists each calendar day from start to end inclusive. Both ends are moved to noon, the end is
     * pushed one day on, and days are collected while still before it. For a start of Monday 09:00
     * and an end of Wednesday 23:00 this gives Monday, Tuesday and Wednesday at noon. An end
     * earlier than the start gives an empty list.
     */
    public static List<Date> enumerateDatesBetween(Date startDate, Date endDate) {
        List<Date> ret = new ArrayList<>();

        final Calendar startingDate = getCalendar(startDate);
        final Calendar endingDate = getCalendar(endDate);
        endingDate.add(Calendar.DATE, 1);

        while (startingDate.before(endingDate)) {
            ret.add(startingDate.getTime());
            startingDate.add(Calendar.DATE, 1);
        }

        return ret;
    }

    /**
     * Rebuilds the id list from the objects' ids by clearing it in place. Passing null stores null
     * objects but leaves an empty, non-null id list.
     */
    public void setCategoryObjects(List<Category> categoryObjects) {
        this.categoryObjects = categoryObjects;

        if (categories != null) {
            categories.clear();
        } else {
            categories = new ArrayList<>();
        }
        if (this.categoryObjects != null) {
            for (Category category : this.categoryObjects) {
                categories.add(category.getId());
            }
        }
    }

    public List<Category> getCategoryObjects() {
        return categoryObjects;
    }

    @JsonIgnore
    public Date getStartDate() {
        // Start of the first range; null when there are no ranges or the first is null.
        if (dates != null && dates.size() > 0) {
            if (dates.get(0) != null) {
                return dates.get(0).getStartDate();
            }
        }
        return null;
    }

    @JsonIgnore
    public Date getEndDate() {
        // End of the last range, so several ranges read as one span from the first start to the
        // last end. A single-day last range gives null here.
        if (dates != null && dates.size() > 0) {
            if (dates.get(dates.size() - 1) != null) {
                return dates.get(dates.size() - 1).getEndDate();
            }
        }
        return null;
    }

    /**
     * Only the count reaches the text: an empty list still gives a string for zero, and null gives
     * null.
     */
    public static String getCategoriesStringRep(Context context, Filter filter) {
        List<Long> categories = filter.getCategories();
        if (categories != null) {
            return context.getString(R.string.filter_n_categories, categories.size());
        }
        return null;
    }

    public boolean hasCategories() {
        List<Long> categories = getCategories();
        return categories != null && categories.size() > 0;
    }

    /**
     * True when categories are set and every other criterion is neutral. Who.ALL counts as no who
     * filter, and order and radius are never considered.
     */
    public boolean hasOnlyCategories() {
        return hasCategories() &&
                TextUtils.isEmpty(getQ()) &&
                (getDates() == null || getDates().size() == 0) &&
                getLocation() == null &&
                (getWhoFilter() == null || Who.ALL.equals(getWhoFilter())) &&
                getQuickDate() == null;
    }

    /**
     * Since a non-empty, categories-only filter gives false, this is true exactly when some
     * criterion other than categories is active.
     */
    public boolean hasMoreThanCategories() {
        return !isEmpty() && !hasOnlyCategories();
    }

    @JsonIgnore
    public void clear() {
        setLocation(null);
        setQ(null);
        setCategories(null);
        setCategoryObjects(null);
        setDates(null);
    }

    @JsonIgnore
    public boolean isEmpty() {
        return TextUtils.isEmpty(getQ()) &&
                (getCategories() == null || getCategories().size() == 0) &&
                (getDates() == null || getDates().size() == 0) &&
                getLocation() == null &&
                getLocation() == null &&
                (getWhoFilter() == null || Who.ALL.equals(getWhoFilter())) &&
                getQuickDate() == null;
    }

    private static Calendar getCalendar(Date date) {
        // Uses the default time zone and locale.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // normalize the time of day to noon
        calendar.set(Calendar.HOUR_OF_DAY, 12);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        return calendar;
    }

    /**
     * Fills the location template with the place title and getRadius(), so an unset radius shows
     * as 50.
     */
    private static String getLocationStringRep(Context context, Filter filter) {
        if (filter != null && filter.getLocation() != null) {
            return context.getString(R.string.filter_string_rep_location,
                    filter.getLocation().getGooglePlacesTitle(), filter.getRadius());
        }
        return null;
    }

    private static String getDatesStringRep(Context context, Filter filter) {
        if (filter == null) {
            return null;
        }
        Date startDate = filter.getStartDate();
        Date endDate = filter.getEndDate();
        if (startDate != null && endDate != null) {
            // Uses the device's locale date format, unlike the fixed pattern the JSON converters
            // use.
            java.text.DateFormat df = android.text.format.DateFormat.getDateFormat(context);
            return context.getString(R.string.filter_string_rep_dates,
                    df.format(startDate), df.format(endDate));
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.q);
        dest.writeList(this.categories);
        dest.writeInt(this.whoFilter == null ? -1 : this.whoFilter.ordinal());
        dest.writeString(this.order);
        dest.writeValue(this.latitude);
        dest.writeValue(this.longitude);
        dest.writeValue(this.radius);
        dest.writeList(this.dates);
        dest.writeInt(this.quickDate == null ? -1 : this.quickDate.ordinal());
        dest.writeList(this.categoryObjects);
        dest.writeSerializable(this.location);
        dest.writeSerializable(links);
    }

    /**
     * Lists are always created before reading, so a list that was null on write comes back empty.
     * isEmpty() treats null and empty lists alike.
     */
    protected Filter(Parcel in) {
        this.q = in.readString();
        this.categories = new ArrayList<Long>();
        in.readList(this.categories, Long.class.getClassLoader());
        int tmpWhoFilter = in.readInt();
        this.whoFilter = tmpWhoFilter == -1 ? null : Who.values()[tmpWhoFilter];
        this.order = in.readString();
        this.latitude = (Double) in.readValue(Double.class.getClassLoader());
        this.longitude = (Double) in.readValue(Double.class.getClassLoader());
        this.radius = (Integer) in.readValue(Integer.class.getClassLoader());
        this.dates = new ArrayList<DateRange>();
        in.readList(this.dates, DateRange.class.getClassLoader());
        int tmpQuickDate = in.readInt();
        this.quickDate = tmpQuickDate == -1 ? null : QuickDate.values()[tmpQuickDate];
        this.categoryObjects = new ArrayList<Category>();
        in.readList(this.categoryObjects, Category.class.getClassLoader());
        this.location = (PlaceDetails) in.readSerializable();
        this.links = (HyperMedia) in.readSerializable();
    }

    public static final Creator<Filter> CREATOR = new Creator<Filter>() {
        @Override
        public Filter createFromParcel(Parcel source) {
            return new Filter(source);
        }

        @Override
        public Filter[] newArray(int size) {
            return new Filter[size];
        }
    };

    /**
     * fromValue lower-cases its input before the lookup, so "FRIENDS" gives FRIENDS; unknown or
     * null input gives null. toString returns the wire value, which Jackson writes.
     */
    public enum Who {
        ALL("all"), FRIENDS("friends");

        private final String value;
        private static Map<String, Who> constants = new HashMap<String, Who>();

        static {
            for (Who c : values()) {
                constants.put(c.value, c);
            }
        }

        private Who(String value) {
            this.value = value;
        }

        @JsonValue
        @Override
        public String toString() {
            return this.value;
        }

        @JsonCreator
        public static Who fromValue(String value) {
            return constants.get(value != null ? value.toLowerCase() : null);
        }
    }

    /**
     * Same lookup rules as Who: input is lower-cased, and unknown or null input gives null.
     */
    public enum QuickDate {
        TODAY("today"), TOMORROW("tomorrow"), WEEKEND("weekend");

        private final String value;
        private static Map<String, QuickDate> constants = new HashMap<String, QuickDate>();

        static {
            for (QuickDate c : values()) {
                constants.put(c.value, c);
            }
        }

        private QuickDate(String value) {
            this.value = value;
        }

        @JsonValue
        @Override
        public String toString() {
            return this.value;
        }

        @JsonCreator
        public static QuickDate fromValue(String value) {
            return constants.get(value != null ? value.toLowerCase() : null);
        }
    }

    /**
     * Serializable span of dates; a null end marks a single day, which getDatesAsString writes
     * without TO.
     */
    public static class DateRange implements Serializable {
        private Date startDate;
        private Date endDate;

        public DateRange(Date startDate, Date endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
        }

        public DateRange(Date date) {
            this(date, null);
        }

        public Date getStartDate() {
            return startDate;
        }

        public Date getEndDate() {
            return endDate;
        }

        public boolean isSingle() {
            return this.endDate == null;
        }
    }
}
