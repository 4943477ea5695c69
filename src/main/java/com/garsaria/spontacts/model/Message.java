/*
 * A chat message as the server sends it: Jackson binds the id, body, both conversation ids, the
 * seen flag, the timestamps and the sender. On top of plain accessors the class adds only a
 * deleted check. The boxed Long ids stay null when their key is absent, while seen defaults to
 * false.
 */
package com.garsaria.spontacts.model;

import com.garsaria.spontacts.model.response.BaseResponse;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Date;

/**
 * Chat message model
 */
public class Message extends BaseResponse implements Serializable {

    @JsonProperty("id")
    private Long id;
    @JsonProperty("body")
    private String body;
    @JsonProperty("conversation_id")
    private Long conversationId;
    @JsonProperty("interest_groups_conversation_id")
    private Long interestGroupsConversationId;
    @JsonProperty("seen")
    private boolean seen;
    @JsonProperty("updated_at")
    private Date updatedAt;
    @JsonProperty("created_at")
    private Date createdAt;
    @JsonProperty("deleted_at")
    private Date deletedAt;
    @JsonProperty("sender")
    private User sender;

    public Long getConversationId() {
        return conversationId;
    }

    public Long getInterestGroupsConversationId() {
        return interestGroupsConversationId;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public boolean isSeen() {
        return seen;
    }

    /**
     * @return the body
     */
    public String getBody() {
        return body;
    }

    /**
     * @param body the body to set
     */
    public void setBody(String body) {
        this.body = body;
    }

    /**
     * @return the id
     */
    public Long getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * @return the createdAt
     */
    public Date getCreatedAt() {
        return createdAt;
    }

    /**
     * @return the sender
     */
    public User getSender() {
        return sender;
    }

    @JsonIgnore
    public boolean isDeleted() {
        return deletedAt != null;
    }
}
