/*
 * Models an activity as Jackson maps it to and from JSON with snake_case keys, and adds derived
 * helpers for status, visibility and display text on top of the stored fields. Plain setters fill
 * the fields; some values are read from JSON but never written back because their getters are
 * ignored. The status helpers isCancelled, isDeleted, isExpired, isActive and getState all build
 * on the canceledAt, deletedAt and expired fields. Three nested enums turn string codes into
 * constants, and equality and hashing depend only on the id.
 */
package com.garsaria.spontacts.model;

import com.garsaria.spontacts.model.response.BaseResponse;
import com.garsaria.spontacts.util.CalendarHelper;
import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Null and empty values, such as null references and empty strings or lists, are left out of
 * written JSON. The getters for description, start_time and venue override this.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class Activity extends BaseResponse implements Serializable {

    @JsonProperty("id")
    private long id;

    @JsonProperty("title")
    private String title;

    @JsonProperty("distance")
    private Double distance;

    @JsonProperty("description")
    private String description;

    @JsonProperty("photos_count")
    private int photosCount;

    /**
     * This field has no annotation of its own. Jackson reads it through the attendants_count
     * setter, but the getter is ignored, so the count is read from JSON and never written back.
     */
    private int attendantsCount;

    /**
     * Starts as an empty list, but setParticipants or a JSON null can replace it with null.
     */
    @JsonProperty("participants")
    private List<User> participants = new ArrayList<>();

    @JsonProperty("participants_count")
    private int participantsCount;

    @JsonProperty("max_participants")
    private int maxParticipants;

    @JsonProperty("observers_count")
    private int observersCount;

    /**
     * Starts empty; setCategory recreates the list if it has been set to null.
     */
    @JsonProperty("categories")
    private List<Category> categories = new ArrayList<>();

    @JsonProperty("initiator")
    private User initiator;

    @JsonProperty("start_time")
    private Date startTime;

    @JsonProperty("end_time")
    private Date endTime;

    @JsonProperty("visibility")
    private Visibility visibility;

    @JsonProperty("gender_visibility")
    private User.Gender genderVisibility;

    @JsonProperty("venue")
    private Venue venue;

    @JsonProperty("created_at")
    private Date createdAt;

    @JsonProperty("updated_at")
    private Date updatedAt;

    /**
     * Filled from deleted_at through the setter. The getter is ignored, so the value is never
     * written back; isDeleted and getState read it.
     */
    private Date deletedAt;

    @JsonProperty("comments")
    private BaseCollection<Comment> comments;

    @JsonProperty("last_attendants")
    private List<User> lastAttendants;

    @JsonProperty("relation")
    private Relation relation;

    @JsonProperty("comments_count")
    private int commentsCount;

    @JsonProperty("original_id")
    private long originalId;

    /**
     * Holds the raw string. getType converts it on every call, so an unrecognized value such as
     * "Meetup" reads as UNKNOWN and is written back as Unknown.
     */
    @JsonProperty("type")
    private String type;

    @JsonProperty("affiliate")
    private Affiliate affiliate;

    @JsonProperty("partner")
    private Partner partner;

    @JsonProperty("slug")
    private String slug;

    @JsonProperty("canceled_at")
    private Date canceledAt;

    @JsonProperty("color_code")
    private String colorCode;

    /**
     * A null value counts as not expired in both isActive and getState.
     */
    @JsonProperty("expired")
    private Boolean expired;

    /**
     * Like deletedAt, this is read through the last_seen_at setter but never written, because its
     * getter is ignored.
     */
    private Date lastSeenAt;

    /**
     * Jackson never reads or writes this field, because both accessors are ignored and the field
     * has no annotation. It changes only through setDropdownActive.
     */
    private boolean dropdownActive = false;

    @JsonProperty("all_day")
    private Boolean allDay;

    @JsonProperty("rating")
    private Rating rating;

    /**
     * Read from the updated key and reported by wasUpdated; the value is never written back.
     */
    private boolean updated;

    /**
     * Unknown JSON keys are collected here by the any-setter. The any-getter writes them back as
     * top-level keys, so they survive a read and write round trip.
     */
    private Map<String, Object> additionalProperties = new HashMap<>();

    @JsonProperty("photos")
    private BaseCollection<Photo> photos;

    /**
     * The categories
     */
    @JsonProperty("categories")
    public List<Category> getCategories() {
        return categories;
    }

    /**
     * The categories
     */
    @JsonProperty("categories")
    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    /**
     * The comments
     */
    @JsonProperty("comments")
    public BaseCollection<Comment> getComments() {
        return comments;
    }

    /**
     * The comments
     */
    @JsonProperty("comments")
    public void setComments(BaseCollection<Comment> comments) {
        this.comments = comments;
    }

    /**
     * The commentsCount
     */
    @JsonProperty("comments_count")
    public int getCommentsCount() {
        return commentsCount;
    }

    @JsonProperty("photos_count")
    public void setPhotosCount(int photosCount) {
        this.photosCount = photosCount;
    }

    @JsonProperty("photos_count")
    public int getPhotosCount() {
        return photosCount;
    }

    /**
     * The commentsCount
     */
    @JsonProperty("comments_count")
    public void setCommentsCount(int commentsCount) {
        this.commentsCount = commentsCount;
    }

    /**
     * The createdAt
     */
    @JsonProperty("created_at")
    public Date getCreatedAt() {
        return createdAt;
    }

    /**
     * The createdAt
     */
    @JsonProperty("created_at")
    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * The description
     */
    @JsonInclude(JsonInclude.Include.ALWAYS)
    @JsonProperty("description")
    public String getDescription() {
        // ALWAYS writes a null description as an explicit null instead of dropping it, which
        // overrides the class-wide NON_EMPTY rule. startTime and venue do the same.
        return description;
    }

    /**
     * The description
     */
    @JsonProperty("description")
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * The endTime
     */
    @JsonProperty("end_time")
    public Date getEndTime() {
        return endTime;
    }

    /**
     * The endTime
     */
    @JsonProperty("end_time")
    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    /**
     * The id
     */
    @JsonProperty("id")
    public long getId() {
        return id;
    }

    /**
     * The id
     */
    @JsonProperty("id")
    public void setId(long id) {
        this.id = id;
    }

    /**
     * The originalId
     */
    @JsonProperty("original_id")
    public long getOriginalId() {
        return originalId;
    }

    /**
     * The originalId
     */
    @JsonProperty("original_id")
    public void setOriginalId(long originalId) {
        this.originalId = originalId;
    }

    /**
     * The initiator
     */
    @JsonProperty("initiator")
    public User getInitiator() {
        return initiator;
    }

    /**
     * The initiator
     */
    @JsonProperty("initiator")
    public void setInitiator(User initiator) {
        this.initiator = initiator;
    }

    /**
     * Declared among the methods but initialized like the other lists, so it starts empty until a
     * setter or JSON replaces it.
     */
    @JsonProperty("observers")
    private List<User> observers = new ArrayList<>();

    /**
     * The observers
     */
    @JsonProperty("observers")
    public List<User> getObservers() {
        return observers;
    }

    /**
     * The observers
     */
    @JsonProperty("observers")
    public void setObservers(List<User> observers) {
        this.observers = observers;
    }

    /**
     * The observersCount
     */
    @JsonProperty("observers_count")
    public int getObserversCount() {
        return observersCount;
    }

    /**
     * The observersCount
     */
    @JsonProperty("observers_count")
    public void setObserversCount(int observersCount) {
        this.observersCount = observersCount;
    }

    /**
     * The participants
     */
    @JsonProperty("participants")
    public List<User> getParticipants() {
        return participants;
    }

    /**
     * The participants
     */
    @JsonProperty("participants")
    public void setParticipants(List<User> participants) {
        this.participants = participants;
    }

    /**
     * The participantsCount
     */
    @JsonProperty("participants_count")
    public int getParticipantsCount() {
        return participantsCount;
    }

    /**
     * The participantsCount
     */
    @JsonProperty("participants_count")
    public void setParticipantsCount(int participantsCount) {
        this.participantsCount = participantsCount;
    }

    /**
     * The partner
     */
    @JsonProperty("partner")
    public Partner getPartner() {
        return partner;
    }

    /**
     * The partner
     */
    @JsonProperty("partner")
    public void setPartner(Partner partner) {
        this.partner = partner;
    }

    /**
     * The slug
     */
    @JsonProperty("slug")
    public String getSlug() {
        return slug;
    }

    /**
     * The slug
     */
    @JsonProperty("slug")
    public void setSlug(String slug) {
        this.slug = slug;
    }

    /**
     * The startTime
     */
    @JsonInclude(JsonInclude.Include.ALWAYS)
    @JsonProperty("start_time")
    public Date getStartTime() {
        return startTime;
    }

    /**
     * The startTime
     */
    @JsonProperty("start_time")
    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    /**
     * The title
     */
    @JsonProperty("title")
    public String getTitle() {
        return title;
    }

    /**
     * The title
     */
    @JsonProperty("title")
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The type
     */
    @JsonProperty("type")
    public Type getType() {
        // Converts the stored string on every call. For example, "Deal" gives DEAL, while "deal"
        // or null gives UNKNOWN, because the lookup is case-sensitive.
        return Type.fromValue(type);
    }

    /**
     * The type
     */
    @JsonProperty("type")
    public void setType(String type) {
        this.type = type;
    }

    /**
     * The updatedAt
     */
    @JsonProperty("updated_at")
    public Date getUpdatedAt() {
        return updatedAt;
    }

    /**
     * The updatedAt
     */
    @JsonProperty("updated_at")
    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * The canceledAt
     */
    @JsonProperty("canceled_at")
    public Date getCanceledAt() {
        return canceledAt;
    }

    /**
     * The canceledAt
     */
    @JsonProperty("canceled_at")
    public void setCanceledAt(Date canceledAt) {
        this.canceledAt = canceledAt;
    }

    /**
     * The venue
     */
    @JsonInclude(JsonInclude.Include.ALWAYS)
    @JsonProperty("venue")
    public Venue getVenue() {
        return venue;
    }

    /**
     * The venue
     */
    @JsonProperty("venue")
    public void setVenue(Venue venue) {
        this.venue = venue;
    }

    /**
     * The colorCode
     */
    @JsonProperty("color_code")
    public String getColorCode() {
        return colorCode;
    }

    /**
     * The colorCode
     */
    @JsonProperty("color_code")
    public void setColorCode(String colorCode) {
        this.colorCode = colorCode;
    }

    /**
     * The lastAttendants
     */
    @JsonProperty("last_attendants")
    public List<User> getLastAttendants() {
        return lastAttendants;
    }

    /**
     * The lastAttendants
     */
    @JsonProperty("last_attendants")
    public void setLastAttendants(List<User> lastAttendants) {
        this.lastAttendants = lastAttendants;
    }

    /**
     * The relation
     */
    @JsonProperty("relation")
    public Relation getRelation() {
        // A missing relation reads as GUEST. Relation.fromValue returns null for codes it does not
        // recognize, so those also end up as GUEST here.
        return relation == null ? Relation.GUEST : relation;
    }

    /**
     * The relation
     */
    @JsonProperty("relation")
    public void setRelation(Relation relation) {
        this.relation = relation;
    }

    /**
     * The visibility
     *
     */
    @JsonProperty("visibility")
    public Visibility getVisibility() {
        // Null reads as PUBLIC. This covers both a missing value and a code that
        // Visibility.fromValue did not recognize.
        return visibility == null ? Visibility.PUBLIC : visibility;
    }

    /**
     * The visibility
     *
     */
    @JsonProperty("visibility")
    public void setVisibility(Visibility visibility) {
        this.visibility = visibility;
    }

    @JsonIgnore
    public boolean isPublic() {
        // Goes through getVisibility rather than the field, so an unset visibility counts as
        // public.
        return Visibility.PUBLIC.equals(getVisibility());
    }

    /**
     * These accessors carry no annotation; the JSON name max_participants comes from the field.
     */
    public int getMaxParticipants() {
        return maxParticipants;
    }

    public void setMaxParticipants(int maxParticipants) {
        this.maxParticipants = maxParticipants;
    }

    /**
     * The genderVisibility
     *
     */
    @JsonProperty("gender_visibility")
    public User.Gender getGenderVisibility() {
        return genderVisibility;
    }

    /**
     * The genderVisibility
     *
     */
    @JsonProperty("gender_visibility")
    public void setGenderVisibility(User.Gender genderVisibility) {
        this.genderVisibility = genderVisibility;
    }

    @JsonIgnore
    public boolean isVisibleForUser(User user) {
        User.Gender gender = getGenderVisibility();
        // With no gender restriction, every user passes. Otherwise the user's gender must equal
        // the activity's. hasGenderVisibility has already ruled out a null gender before equals is
        // called.
        return !hasGenderVisibility() ? true : gender.equals(user.getGender());
    }

    @JsonIgnore
    public boolean hasGenderVisibility() {
        // Null and NONE both mean there is no restriction.
        return genderVisibility != null && !User.Gender.NONE.equals(genderVisibility);
    }

    @JsonIgnore
    public Date getDeletedAt() {
        return deletedAt;
    }

    /**
     * The deletedAt
     */
    @JsonProperty("deleted_at")
    public void setDeletedAt(Date deletedAt) {
        this.deletedAt = deletedAt;
    }

    @JsonIgnore
    public Date getLastSeenAt() {
        return lastSeenAt;
    }

    /**
     * The lastSeenAt
     */
    @JsonProperty("last_seen_at")
    public void setLastSeenAt(Date lastSeenAt) {
        this.lastSeenAt = lastSeenAt;
    }

    @JsonIgnore
    public void setDropdownActive(boolean dropdownActive) {
        this.dropdownActive = dropdownActive;
    }

    @JsonIgnore
    public boolean isDropdownActive() {
        return dropdownActive;
    }

    @JsonIgnore
    public int getAttendantsCount() {
        return attendantsCount;
    }

    @JsonProperty("attendants_count")
    public void setAttendantsCount(int attendantsCount) {
        this.attendantsCount = attendantsCount;
    }

    @JsonIgnore
    public boolean wasUpdated() {
        return updated;
    }

    @JsonProperty("updated")
    public void setUpdated(boolean updated) {
        this.updated = updated;
    }

    @JsonIgnore
    public boolean isNew() {
        // An activity counts as new only while createdAt is null, whatever its id is.
        return getCreatedAt() == null;
    }

    @JsonIgnore
    public Category getFirstCategory() {
        // Returns null when the list is null or empty, not only when the activity has no category.
        return getCategories() != null && getCategories().size() > 0 ? getCategories().get(0) : null;
    }

    @JsonIgnore
    public void setCategory(Category category) {
        // Replaces every category with this single one, and creates a list first if it is null.
        if(getCategories() == null) {
            setCategories(new ArrayList<>());
        }
        // Clears the list object currently held in place. If that object is a list passed to
        // setCategories, the caller's list is emptied too.
        getCategories().clear();
        getCategories().add(category);
    }

    @JsonIgnore
    public boolean isCancelled() {
        return getCanceledAt() != null;
    }

    @JsonIgnore
    public boolean isDeleted() {
        return deletedAt != null;
    }

    /**
     * True only when none of the three end states holds. For example, expired null, canceledAt
     * null and deletedAt null give true.
     */
    @JsonIgnore
    public boolean isActive() {
        // isExpired returns a Boolean, and a null value counts as not expired.
        return !Boolean.TRUE.equals(isExpired()) && !isCancelled() && !isDeleted();
    }

    @JsonIgnore
    public String getState() {
        // Checked in priority order: cancelled, then expired, then deleted. A cancelled activity
        // never reads expired, and a null expired counts as not expired.
        return isCancelled() ? "cancelled" : Boolean.TRUE.equals(isExpired()) ? "expired" : isDeleted() ? "deleted" : "active";
    }

    /**
     * The cast keeps the low 32 bits of the id, so ids 1 and 4294967297 share a hash code while
     * equals still tells them apart. Equal ids always give equal hashes.
     */
    @Override
    public int hashCode() {
        return (int) getId();
    }

    /**
     * Only the id is compared, so two activities with the same id are equal even when every other
     * field differs. All activities whose id is still 0 are equal to each other.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof Activity &&
               this.getId() == ((Activity) obj).getId();
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperties(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    @JsonProperty("distance")
    public Double getDistance() {
        return distance;
    }

    @JsonProperty("distance")
    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public Boolean getAllDay() {
        return allDay;
    }

    public void setAllDay(Boolean allDay) {
        this.allDay = allDay;
    }

    @JsonProperty("photos")
    public BaseCollection<Photo> getPhotos() {
        return photos;
    }

    @JsonProperty("photos")
    public void setPhotos(BaseCollection<Photo> photos) {
        this.photos = photos;
    }

    /**
     * Maps type codes to constants. Jackson writes each constant as its code through toString and
     * reads codes through fromValue.
     */
    public enum Type {
        INITIATIVE("Initiative"),
        DEAL("Deal"),
        PARTNER_EVENT("PartnerEvent"),
        UNKNOWN("Unknown");

        /**
         * Static initializers run after the enum constants are built. The constructor must
         * therefore not use this map, because it is still null at that point.
         */
        private static Map<String, Type> constants = new HashMap<>();

        static {
            for (Type t : values()) {
                constants.put(t.value, t);
            }
        }

        private final String value;
        Type(String aValue) {
            value = aValue;
        }

        @JsonValue
        @Override
        public String toString() {
            return this.value;
        }

        @JsonCreator
        public static Type fromValue(String value) {
            // HashMap.get(null) returns null, so a null code also falls through to UNKNOWN.
            Type constant = constants.get(value);
            if (constant == null) {
                return UNKNOWN;
            } else {
                return constant;
            }
        }
    }

    @JsonIgnore
    public boolean isAllDay() {
        // Counts as all-day when allDay is true, or when the start time formatted with
        // CalendarHelper.TIME_COMPARE_FORMAT equals the string 23:59:59. A null allDay with no
        // start time gives false.
        return (allDay != null && allDay) ||
                (getStartTime() != null && "23:59:59".equals(CalendarHelper.TIME_COMPARE_FORMAT.format(startTime)));
    }

    @JsonIgnore
    public Boolean isExpired() {
        return expired;
    }

    @JsonIgnore
    public Rating getRating() {
        return rating;
    }

    public String getLocationText() {
        // Returns the venue's city, or an empty string when there is no venue or no city.
        return (getVenue() != null && getVenue().getCity() != null) ? getVenue().getCity() : "";
    }

    public String getDistanceText() {
        Double distance = getDistance();
        // Returns null unless there is a venue with a non-null, non-zero id and a distance. A
        // distance of 1 or more is rounded, so 2.5 gives "3"; anything below 1, such as 0.4, gives
        // "< 1".
        return (getVenue() != null && getVenue().getId() != null && getVenue().getId().intValue() != 0 && distance != null)
                ? (distance >= 1 ? String.valueOf(Math.round(distance)) : "< 1") : null;
    }

    public Affiliate getAffiliate() {
        return affiliate;
    }

    /**
     * Jackson writes each constant as its lowercase code and reads codes through fromValue.
     */
    public enum Visibility {

        PUBLIC("public"),
        PRIVATE("private");
        private final String value;
        private static Map<String, Visibility> constants = new HashMap<>();

        static {
            for (Visibility c: values()) {
                constants.put(c.value, c);
            }
        }

        Visibility(String value) {
            this.value = value;
        }

        @Override
        @JsonValue
        public String toString() {
            return this.value;
        }

        @JsonCreator
        public static Visibility fromValue(String value) {
            // Lowercases the code before the lookup, so "Private" gives PRIVATE. An unknown code
            // or null gives null, which getVisibility then turns into PUBLIC.
            return constants.get(value != null ? value.toLowerCase() : null);
        }

    }

    /**
     * Describes how the viewer relates to an activity. Each constant is written as its lowercase
     * code.
     */
    public enum Relation {

        INITIATOR("initiator"),
        PARTICIPANT("participant"),
        OBSERVER("observer"),
        GUEST("guest");
        private final String value;
        private static Map<String, Relation> constants = new HashMap<>();

        static {
            for (Relation c: values()) {
                constants.put(c.value, c);
            }
        }

        Relation(String value) {
            this.value = value;
        }

        @Override
        @JsonValue
        public String toString() {
            return this.value;
        }

        @JsonCreator
        public static Relation fromValue(String value) {
            // Uses the same case-insensitive lookup as Visibility, so "Observer" gives OBSERVER.
            // An unknown code gives null, which getRelation then turns into GUEST.
            return constants.get(value != null ? value.toLowerCase() : null);
        }

    }

}
