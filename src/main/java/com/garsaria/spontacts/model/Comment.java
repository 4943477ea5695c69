package com.garsaria.spontacts.model;

import com.garsaria.spontacts.model.response.BaseResponse;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonView;

import java.io.Serializable;
import java.util.Date;

/**
 * A comment on an activity or a photo. Only "text" is sent when one is created.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Comment extends BaseResponse implements Serializable {

    @JsonProperty("id")
    @JsonView(JsonViews.Internal.class)
    private long id;
    @JsonProperty("text")
    private String text;
    @JsonProperty("user")
    @JsonView(JsonViews.Internal.class)
    private User user;
    @JsonProperty("created_at")
    @JsonView(JsonViews.Internal.class)
    private Date createdAt;
    @JsonProperty("deleted_at")
    @JsonView(JsonViews.Internal.class)
    private Date deletedAt;

    public Comment() {
    }

    public long getId() { return id; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public User getUser() { return user; }
    public Date getCreatedAt() { return createdAt; }

    /**
     * A deleted comment keeps its place in the list with a deletion date.
     */
    public boolean isDeleted() {
        return deletedAt != null;
    }
}
