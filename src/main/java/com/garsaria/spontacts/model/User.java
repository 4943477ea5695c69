/*
 * Holds a user profile received from the server and maps it to and from JSON with Jackson. Most
 * properties are read through an annotated setter or field while the matching getter carries
 * @JsonIgnore, so they are accepted from responses but left out when the object is written back.
 * JSON keys that no property claims are collected into additionalProperties instead of failing the
 * read. Derived checks such as hasRole, hasActiveFeature, getCurrentNeighborhood and
 * getRoleIconDrawable work from the deserialized lists, so they only answer meaningfully once that
 * data has arrived. The nested enums convert between wire strings and constants, and equals and
 * hashCode rest only on the server id.
 */
package com.garsaria.spontacts.model;

import com.garsaria.spontacts.R;
import com.garsaria.spontacts.client.JsonDateDeserializer;
import com.garsaria.spontacts.client.JsonDateSerializer;
import com.garsaria.spontacts.model.response.BaseResponse;
import com.garsaria.spontacts.util.TextFormatter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;
import com.fasterxml.jackson.annotation.JsonView;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.threeten.bp.DateTimeUtils;
import org.threeten.bp.LocalDate;
import org.threeten.bp.ZoneId;

public class User extends BaseResponse implements Serializable {

    private Map<String, Object> additionalProperties = new HashMap<>();
    @JsonProperty("email")
    public String email;
    private String unconfirmedEmail;
    private String password;
    @JsonProperty("first_name")
    public String firstName;
    /**
     * ALWAYS makes Jackson write last_name even when it is null, overriding any narrower inclusion
     * rule set on the mapper; gender, about, relationship and interests below carry the same
     * setting.
     */
    @JsonInclude(JsonInclude.Include.ALWAYS)
    @JsonProperty("last_name")
    public String lastName;
    @JsonProperty("avatar")
    private String avatar;
    private String avatarUrl;
    @JsonProperty("date_of_birth")
    private Date birthday;
    @JsonProperty("distance")
    private Integer distance;
    private Date onlineAt;
    private Date lastVisitAtMyProfile;
    private Date createdAt;
    @JsonInclude(JsonInclude.Include.ALWAYS)
    @JsonProperty("gender")
    private Gender gender;
    @JsonProperty("id")
    private long id;
    @JsonProperty("hashed_id")
    private String hashedId;
    /**
     * Both accessors are ignored by Jackson, so this value is never read from or written to JSON
     * and is set only by Java code.
     */
    private long dbId;
    /**
     * Filled from user_roles through setRoles; it can hold null entries, because Role.fromValue
     * returns null for codes it does not know.
     */
    private List<Role> roles;
    private String avatarSmallUrl;
    private String avatarMediumUrl;
    private String avatarAppUrl;
    private String avatarLargeUrl;
    private int incomingFriendshipRequestsCount;
    private int messagesUnreadCount;
    private int activitiesUpdatedCount;
    private Integer participantRatingsCount;
    private Integer initiatorRatingsCount;
    private Boolean wasRated;
    @JsonInclude(JsonInclude.Include.ALWAYS)
    @JsonProperty("about")
    private String about;
    @JsonInclude(JsonInclude.Include.ALWAYS)
    @JsonProperty("relationship")
    private RelationshipState relationship;
    @JsonInclude(JsonInclude.Include.ALWAYS)
    @JsonProperty("interests")
    private List<Category> interests;
    private List<Category> commonInterests;
    /**
     * No setter exists, so Jackson fills this straight through the annotated field, and the
     * ignored getter keeps it out of written JSON; common_interests, by contrast, arrives through
     * setCommonInterests.
     */
    @JsonProperty("mutual_interests")
    private List<Category> mutualInterests;
    private boolean blocked;
    private boolean blocking;
    private int blockedCount;
    /**
     * Public like email and the two name fields; isMe and getMe both return this same value.
     */
    public boolean me;
    /**
     * Both accessors are ignored by Jackson, so this flag exists only in memory and in Java
     * serialization, never in JSON.
     */
    private boolean checked;
    private BaseCollection<User> friends;
    private FriendshipStatus friendshipStatus;
    private int friendshipsAcceptedCount;
    private int sentFriendshipsCount;
    private int receivedFriendshipsCount;
    private int ignoredFriendshipsCount;
    private int profileVisitsCount;
    private int totalProfileVisitsCount;
    private List<FeatureFlag> featureFlags;
    /**
     * Starts true, so a response without has_password leaves the user counted as having a
     * password.
     */
    private boolean hasPassword = true;
    private int unseen_recommendations_count;
    private Subscription subscription;
    @JsonProperty("language")
    private String language;
    /**
     * Only the annotated field can fill this, since there is no setter; getInfobox is ignored, so
     * it is never written out.
     */
    @JsonProperty("info_box")
    private Infobox infobox;

    private BaseCollection<Neighborhood> neighborhoods;
    private Role role;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    @JsonIgnore
    public String getUnconfirmedEmail() {
        return unconfirmedEmail;
    }

    @JsonProperty("unconfirmed_email")
    public void setUnconfirmedEmail(String unconfirmedEmail) {
        this.unconfirmedEmail = unconfirmedEmail;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    @JsonIgnore
    public String getAvatarUrl() {
        return avatarUrl;
    }

    @JsonProperty(value = "avatar_url")
    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    /**
     * Both accessors name the custom date converters, so date_of_birth is read and written through
     * JsonDateDeserializer and JsonDateSerializer.
     */
    @JsonDeserialize(using = JsonDateDeserializer.class)
    @JsonSerialize(using = JsonDateSerializer.class)
    public Date getBirthday() {
        return birthday;
    }

    @JsonDeserialize(using = JsonDateDeserializer.class)
    @JsonSerialize(using = JsonDateSerializer.class)
    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    /**
     * Turns the birthday into an instant and reads its calendar date in the device's default zone,
     * so the day can shift near midnight: an instant at 23:30 UTC on the 1st reads as the 2nd in a
     * zone two hours ahead of UTC.
     */
    @JsonIgnore
    public LocalDate getLocalBirthdate() {
        return DateTimeUtils.toInstant(getBirthday()).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    public Integer getDistance() {
        return distance;
    }

    @JsonProperty("distance")
    public void setDistance(Integer distance) {
        this.distance = distance;
    }

    @JsonIgnore
    public Date getOnlineAt() {
        return onlineAt;
    }

    @JsonProperty("online_at")
    @JsonSerialize(using = JsonDateSerializer.class)
    public void setOnlineAt(Date onlineAt) {
        this.onlineAt = onlineAt;
    }

    @JsonIgnore
    public Date getLastVisitAtMyProfile() {
        return lastVisitAtMyProfile;
    }

    @JsonProperty("last_visit_at_my_profile")
    @JsonSerialize(using = JsonDateSerializer.class)
    public void setLastVisitAtMyProfile(Date lastVisitAtMyProfile) {
        this.lastVisitAtMyProfile = lastVisitAtMyProfile;
    }

    @JsonIgnore
    @JsonSerialize(using = JsonDateSerializer.class)
    public Date getCreatedAt() {
        return createdAt;
    }

    @JsonProperty("created_at")
    @JsonSerialize(using = JsonDateSerializer.class)
    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public Gender getGender() {
        return gender;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    /**
     * True for any non-null value, NONE included, whereas isMale needs exactly MALE.
     */
    public boolean hasGender() {
        return gender != null;
    }

    @JsonIgnore
    public boolean isMale() {
        return gender != null && gender.equals(Gender.MALE);
    }

    @JsonIgnore
    public long getDbId() {
        return dbId;
    }

    @JsonIgnore
    public void setDbId(long dbId) {
        this.dbId = dbId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id= id;
    }

    public String getHashedId() {
        return hashedId;
    }

    public void setHashedId(String hashedId) {
        this.hashedId = hashedId;
    }

    @JsonIgnore
    public List<Role> getRoles() {
        return roles;
    }

    @JsonProperty(value = "user_roles")
    public void setRoles(List<Role> roles) {
        this.roles = roles;
    }

    /**
     * Membership test on the deserialized role list; false while roles is null, and null entries
     * from unknown codes never match a requested constant.
     */
    @JsonIgnore
    public boolean hasRole(Role role) {
        if (roles != null && roles.contains(role)) {
            return true;
        }
        return false;
    }

    @JsonIgnore
    public boolean isSpontifex() {
        return hasRole(Role.SPONTIFEX);
    }

    @JsonIgnore
    public boolean isPlusUser() {
        // Reads the role list, not the subscription; hasPlusSubscription further down asks the
        // subscription object instead, so the two can disagree.
        return hasRole(Role.PLUS);
    }

    @JsonIgnore
    public boolean isProUser() {
        return hasRole(Role.PRO);
    }

    public void setAdditionalProperties(Map<String, Object> additionalProperties) {
        this.additionalProperties = additionalProperties;
    }

    @JsonIgnore
    public String getAvatarSmallUrl() {
        return avatarSmallUrl;
    }

    @JsonProperty("avatar_small_url")
    public void setAvatarSmallUrl(String avatarSmallUrl) {
        this.avatarSmallUrl = avatarSmallUrl;
    }

    @JsonIgnore
    public String getAvatarMediumUrl() {
        return avatarMediumUrl;
    }

    @JsonProperty("avatar_medium_url")
    public void setAvatarMediumUrl(String avatarMediumUrl) {
        this.avatarMediumUrl = avatarMediumUrl;
    }

    @JsonIgnore
    public String getAvatarAppUrl() {
        return avatarAppUrl;
    }

    @JsonProperty("avatar_app_url")
    public void setAvatarAppUrl(String avatarAppUrl) {
        this.avatarAppUrl = avatarAppUrl;
    }

    @JsonIgnore
    public String getAvatarLargeUrl() {
        return avatarLargeUrl;
    }

    @JsonProperty("avatar_large_url")
    public void setAvatarLargeUrl(String avatarLargeUrl) {
        this.avatarLargeUrl = avatarLargeUrl;
    }

    @JsonIgnore
    public Integer getParticipantRatingsCount() {
        return participantRatingsCount;
    }

    /**
     * Null or negative input is dropped and the earlier value kept, so the field stays null until
     * a valid count arrives; e.g. 4 then -2 leaves 4.
     */
    @JsonProperty("participant_ratings_count")
    public void setParticipantRatingsCount(Integer participantRatingsCount) {
        if (participantRatingsCount != null && participantRatingsCount >= 0) {
            this.participantRatingsCount = participantRatingsCount;
        }
    }

    @JsonIgnore
    public Integer getInitiatorRatingsCount() {
        return initiatorRatingsCount;
    }

    /**
     * Same guard as setParticipantRatingsCount: null and negative values leave the stored count
     * unchanged.
     */
    @JsonProperty("initiator_ratings_count")
    public void setInitiatorRatingsCount(Integer initiatorRatingsCount) {
        if (initiatorRatingsCount != null && initiatorRatingsCount >= 0) {
            this.initiatorRatingsCount = initiatorRatingsCount;
        }
    }

    @JsonIgnore
    public Boolean isWasRated() {
        // A null value, whether never set or sent as null, reads as false.
        return wasRated == null ? false : wasRated;
    }

    @JsonProperty("was_rated")
    public void setWasRated(Boolean wasRated) {
        this.wasRated = wasRated;
    }

    @JsonIgnore
    public boolean isChecked() {
        return checked;
    }

    @JsonIgnore
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @JsonIgnore
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    /**
     * Jackson calls this for each JSON key no other property claims, storing the decoded value
     * under its name; a repeated key overwrites the earlier entry.
     */
    @JsonAnySetter
    public void setAdditionalProperties(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    @JsonIgnore
    public Integer getIncomingFriendshipRequestsCount() {
        return incomingFriendshipRequestsCount;
    }

    /**
     * Negative values are skipped and the last accepted count kept (0 before any arrives); e.g. 3
     * then -1 leaves 3. The unread-message, updated-activities, received-friendships and
     * unseen-recommendation setters follow the same rule.
     */
    @JsonProperty("incoming_friendship_requests_count")
    public void setIncomingFriendshipRequestsCount(Integer incomingFriendshipRequestsCount) {
        if (incomingFriendshipRequestsCount >= 0) {
            this.incomingFriendshipRequestsCount = incomingFriendshipRequestsCount;
        }
    }

    @JsonIgnore
    public Integer getMessagesUnreadCount() {
        return messagesUnreadCount;
    }

    @JsonProperty("messages_unread_count")
    public void setMessagesUnreadCount(Integer messagesUnreadCount) {
        if (messagesUnreadCount >= 0) {
            this.messagesUnreadCount = messagesUnreadCount;
        }
    }

    @JsonIgnore
    public Integer getActivitiesUpdatedCount() {
        return activitiesUpdatedCount;
    }

    @JsonProperty("activities_updated_count")
    public void setActivitiesUpdatedCount(Integer activitiesUpdatedCount) {
        if (activitiesUpdatedCount >= 0) {
            this.activitiesUpdatedCount = activitiesUpdatedCount;
        }
    }

    public String getAbout() {
        return about;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public RelationshipState getRelationship() {
        return relationship;
    }

    public void setRelationship(RelationshipState relationship) {
        this.relationship = relationship;
    }

    public List<Category> getInterests() {
        return interests;
    }

    public void setInterests(List<Category> interests) {
        this.interests = interests;
    }

    @JsonIgnore
    public List<Category> getCommonInterests() {
        return commonInterests;
    }

    @JsonIgnore
    public List<Category> getMutualInterests() {
        return mutualInterests;
    }

    @JsonProperty(value = "common_interests")
    public void setCommonInterests(List<Category> commonInterests) {
        this.commonInterests = commonInterests;
    }

    /**
     * Read by getCurrentNeighborhood, which picks one entry out of this collection.
     */
    @JsonIgnore
    public BaseCollection<Neighborhood> getNeighborhoods() {
        return neighborhoods;
    }

    @JsonProperty("neighborhoods")
    public void setNeighborhoods(BaseCollection<Neighborhood> neighborhoods) {
        this.neighborhoods = neighborhoods;
    }

    @JsonIgnore
    public boolean isBlocked() {
        return blocked;
    }

    @JsonProperty("blocked")
    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    @JsonIgnore
    public boolean isMe() {
        return me;
    }

    /**
     * Returns the same value as isMe; both are ignored, so me is read from JSON but not written
     * back through them.
     */
    @JsonIgnore
    public boolean getMe() {
        return me;
    }

    @JsonProperty("me")
    public void setMe(boolean me) {
        this.me = me;
    }

    @JsonIgnore
    public boolean isBlocking() {
        return blocking;
    }

    @JsonProperty("blocking")
    public void setBlocking(boolean blocking) {
        this.blocking = blocking;
    }

    @JsonIgnore
    public Integer getBlockedCount() {
        return blockedCount;
    }

    @JsonProperty("blocked_count")
    public void setBlockedCount(Integer blocked_count) {
        this.blockedCount = blocked_count;
    }

    @JsonIgnore
    public BaseCollection<User> getFriends() {
        return friends;
    }

    @JsonProperty("friends")
    public void setFriends(BaseCollection<User> friends) {
        this.friends = friends;
    }

    @JsonIgnore
    public FriendshipStatus getFriendshipStatus() {
        return friendshipStatus;
    }

    @JsonProperty("friendship_status")
    public void setFriendshipStatus(FriendshipStatus friendshipStatus) {
        this.friendshipStatus = friendshipStatus;
    }

    @JsonIgnore
    public int getFriendshipsAcceptedCount() {
        return friendshipsAcceptedCount;
    }

    @JsonProperty(value = "friendships_accepted_count")
    public void setFriendshipsAcceptedCount(int friendshipsAcceptedCount) {
        this.friendshipsAcceptedCount = friendshipsAcceptedCount;
    }

    @JsonIgnore
    public int getSentFriendshipsCount() {
        return sentFriendshipsCount;
    }

    /**
     * The JSON key puts the words in a different order from the field: friendships_sent_count; the
     * received and ignored counts follow the same key pattern.
     */
    @JsonProperty(value = "friendships_sent_count")
    public void setSentFriendshipsCount(int sentFriendshipsCount) {
        this.sentFriendshipsCount = sentFriendshipsCount;
    }

    @JsonIgnore
    public int getReceivedFriendshipsCount() {
        return receivedFriendshipsCount;
    }

    @JsonProperty(value = "friendships_received_count")
    public void setReceivedFriendshipsCount(int receivedFriendshipsCount) {
        if (receivedFriendshipsCount >= 0) {
            this.receivedFriendshipsCount = receivedFriendshipsCount;
        }
    }

    @JsonIgnore
    public int getIgnoredFriendshipsCount() {
        return ignoredFriendshipsCount;
    }

    @JsonProperty(value = "friendships_ignored_count")
    public void setIgnoredFriendshipsCount(int ignoredFriendshipsCount) {
        this.ignoredFriendshipsCount = ignoredFriendshipsCount;
    }

    @JsonProperty(value = "profile_visits_count")
    public void setProfileVisitsCount(int profileVisitsCount) {
        this.profileVisitsCount = profileVisitsCount;
    }

    @JsonIgnore
    public int getProfileVisitsCount() {
        return this.profileVisitsCount;
    }

    @JsonProperty(value = "total_profile_visits_count")
    public void setTotalProfileVisitsCount(int totalProfileVisitsCount) {
        this.totalProfileVisitsCount = totalProfileVisitsCount;
    }

    @JsonIgnore
    public int getTotalProfileVisitsCount() {
        return this.totalProfileVisitsCount;
    }

    /**
     * Prefers the first item flagged current; if none is flagged it falls back to the first item,
     * and it returns null when the collection is absent or empty. Example: items [A, B(current)]
     * give B, while [A, B] give A.
     */
    @JsonIgnore
    public Neighborhood getCurrentNeighborhood() {
        if (getNeighborhoods() != null) {
            for (Neighborhood neighborhood : getNeighborhoods().getItems()) {
                if (neighborhood.isCurrent()) {
                    return neighborhood;
                }
            }

            if (getNeighborhoods().getItems().size() > 0) {
                return getNeighborhoods().getItems().get(0);
            }
        }

        return null;
    }

    /**
     * Tagged with the Internal view, so a writer using some other active view leaves feature_flags
     * out, while a write without an active view still includes it under Jackson's default view
     * inclusion.
     */
    @JsonView(JsonViews.Internal.class)
    public List<FeatureFlag> getFeatureFlags() {
        return featureFlags;
    }

    @JsonProperty(value = "feature_flags")
    public void setFeatureFlags(List<FeatureFlag> featureFlags) {
        this.featureFlags = featureFlags;
    }

    /**
     * Looks for a flag whose name equals the requested feature and that is active; any such flag
     * gives true, even when an earlier flag of the same name is inactive.
     */
    @JsonIgnore
    public boolean hasActiveFeature(FeatureFlag.Feature feature) {
        if (featureFlags == null) {
            return false;
        }

        for (FeatureFlag featureFlag : featureFlags) {
            if (feature.equals(featureFlag.getName()) && featureFlag.isActive()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Stricter than hasActiveFeature: the matching flag must be both active and usable, so an
     * active but unusable flag gives true there and false here.
     */
    @JsonIgnore
    public boolean hasUsableFeature(FeatureFlag.Feature feature) {
        if (featureFlags == null) {
            return false;
        }

        for (FeatureFlag featureFlag : featureFlags) {
            if (feature.equals(featureFlag.getName()) && featureFlag.isActive() && featureFlag.isUsable()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the same flag as hasPassword; because this getter is ignored, has_password is read
     * from JSON but not written back through it.
     */
    @JsonIgnore
    public boolean getHasPassword() {
        return hasPassword;
    }

    public boolean hasPassword() {
        return hasPassword;
    }

    @JsonProperty(value = "has_password")
    public void setHasPassword(boolean hasPassword) {
        this.hasPassword = hasPassword;
    }

    /**
     * Equality rests only on id and on the exact runtime class, so a subclass instance never
     * equals a plain User, and two objects with the same id are equal whatever their other fields
     * hold.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        User user = (User) o;

        if (id != user.id) return false;

        return true;
    }

    /**
     * Folds the 64-bit id into 32 bits by XORing its high and low halves, giving the same result
     * as Long.hashCode; e.g. id 2^32+5 gives 5 ^ 1 = 4. Like equals, it reads only id.
     */
    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }

    @JsonIgnore
    public int getUnseenRecommendationCount() { return unseen_recommendations_count; }

    /**
     * Applies the same non-negative guard as the other counters, so a negative value keeps the
     * previous count.
     */
    @JsonProperty("unseen_recommendations_count")
    public void setUnseenRecommendationCount(int recos) {
        if (recos >= 0) {
            this.unseen_recommendations_count = recos;
        }
    }

    @JsonIgnore
    public Subscription getSubscription() {
        return subscription;
    }

    @JsonProperty("subscription")
    public void setSubscription(Subscription subscription) {
        this.subscription = subscription;
    }

    /**
     * Checks presence only; the Plus and Pro checks below also ask the subscription for its tier,
     * separately from the role-based isPlusUser and isProUser.
     */
    public boolean hasSubscription() {
        return this.subscription != null;
    }

    public boolean hasPlusSubscription() {
        return this.subscription != null && this.subscription.isPlusSubscription();
    }

    public boolean hasProSubscription() {
        return this.subscription != null && this.subscription.isProSubscription();
    }

    @JsonIgnore
    public Infobox getInfobox() {
        return infobox;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * Picks an icon by role priority SPONTIFEX, then PRO, then PLUS, so a user holding several
     * roles gets the first match; returns null when none of the three is held, so callers must
     * check the result before using it.
     */
    public Integer getRoleIconDrawable() {
        if (hasRole(Role.SPONTIFEX)) {
            return R.drawable.ic_spontifex_icon;
        }
        if (hasRole(Role.PRO)) {
            return R.drawable.badge_partner_icon;
        }
        if (hasRole(Role.PLUS)) {
            return R.drawable.ico_plususer_icon;
        }

        return null;
    }

    /**
     * PRO users are shown by first name alone; everyone else is passed whole to
     * TextFormatter.formatUsername.
     */
    @JsonIgnore
    public String getFormattedName() {
        if (isProUser()) {
            return getFirstName();
        } else {
            return TextFormatter.formatUsername(this);
        }
    }

    public enum FriendshipStatus {
        SENT("sent"),
        RECEIVED("received"),
        IGNORED("ignored"),
        ACCEPTED("accepted"),
        NONE("");

        private final String value;

        FriendshipStatus(String v) {
            value = v;
        }

        @JsonValue
        public String value() {
            return value;
        }

        /**
         * Exact, case-sensitive match on the wire string; any other value, null included, throws
         * IllegalArgumentException, which makes Jackson fail to read the enclosing object.
         */
        @JsonCreator
        public static FriendshipStatus fromValue(String value) {
            for (FriendshipStatus status : FriendshipStatus.values()) {
                if (status.value.equals(value)) {
                    return status;
                }
            }
            throw new IllegalArgumentException("Invalid Status type code: " + value);
        }
    }

    public enum Role {
        PRO("partner"),
        SPONTIFEX("spontifex"),
        PLUS("premium"),
        DEVELOP("develop"),
        NONE("");

        private final String value;

        Role(String v) {
            value = v;
        }

        @JsonValue
        public String value() {
            return value;
        }

        /**
         * Unlike the other enums here, an unknown or null code returns null instead of throwing,
         * so an unexpected role in user_roles becomes a null list entry rather than rejecting the
         * whole user.
         */
        @JsonCreator
        public static Role fromValue(String value) {
            for (Role status : Role.values()) {
                if (status.value.equals(value)) {
                    return status;
                }
            }
            return null;
        }
    }

    public enum RelationshipState {
        IN_A_RELATIONSHIP("in_a_relationship"),
        SINGLE("single"),
        NONE("");

        private final String value;

        RelationshipState(String v) {
            value = v;
        }

        @JsonValue
        public String value() {
            return value;
        }

        /**
         * Throws on an unknown or null code, like FriendshipStatus.fromValue.
         */
        @JsonCreator
        public static RelationshipState fromValue(String value) {
            for (RelationshipState status : RelationshipState.values()) {
                if (status.value.equals(value)) {
                    return status;
                }
            }
            throw new IllegalArgumentException("Invalid Status type code: " + value);
        }
    }

    /**
     * NONE is a real constant distinct from a null gender field: hasGender returns true for it,
     * and isMale returns false.
     */
    public enum Gender {
        MALE("male"),
        FEMALE("female"),
        NONE("");

        private final String value;

        Gender(String v) {
            value = v;
        }

        @JsonValue
        public String value() {
            return value;
        }

        @JsonCreator
        public static Gender fromValue(String value) {
            for (Gender status : Gender.values()) {
                if (status.value.equals(value)) {
                    return status;
                }
            }
            throw new IllegalArgumentException("Invalid Status type code: " + value);
        }
    }
}
