package com.garsaria.spontacts.model;

import com.garsaria.spontacts.model.response.BaseResponse;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonView;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;
import java.util.List;

/**
 * An invitation or recommendation of an activity. Sent: the users to include (or, with mode
 * exclude, all friends but them). Read: the notice ("Invitation" or "Recommendation"), who issued
 * it, the target item (an activity) and whether it was seen.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Recommendation extends BaseResponse implements Serializable {

    public enum Mode {
        INCLUDE("include"), EXCLUDE("exclude");

        private final String value;

        Mode(String value) {
            this.value = value;
        }

        @com.fasterxml.jackson.annotation.JsonValue
        public String getValue() {
            return value;
        }
    }

    @JsonProperty("mode")
    private Mode mode;
    @JsonProperty("users")
    private List<User> users;
    @JsonProperty("count")
    @JsonView(JsonViews.Internal.class)
    private Integer count;
    @JsonProperty("item_type")
    @JsonView(JsonViews.Internal.class)
    private String itemType;
    @JsonProperty("notice_type")
    @JsonView(JsonViews.Internal.class)
    private String noticeType;
    @JsonProperty("target_item")
    @JsonView(JsonViews.Internal.class)
    private JsonNode targetItem;
    @JsonProperty("issuer")
    @JsonView(JsonViews.Internal.class)
    private User issuer;
    @JsonProperty("seen")
    @JsonView(JsonViews.Internal.class)
    private Boolean seen;

    public Recommendation() {
    }

    public Mode getMode() { return mode; }
    public void setMode(Mode mode) { this.mode = mode; }
    public List<User> getUsers() { return users; }
    public void setUsers(List<User> users) { this.users = users; }
    /** The server's count, or for a recommendation built here the number of users it names. */
    public Integer getCount() { return count != null || users == null ? count : users.size(); }
    public String getItemType() { return itemType; }
    public String getNoticeType() { return noticeType; }
    public JsonNode getTargetItem() { return targetItem; }
    public User getIssuer() { return issuer; }

    public boolean isSeen() {
        return seen != null && seen;
    }

    public void setSeenState(boolean seen) {
        this.seen = seen;
    }
}
