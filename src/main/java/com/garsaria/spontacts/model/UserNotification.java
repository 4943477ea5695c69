/*
 * Holds one notification decoded from a server response: its id, display status and event type
 * codes, plus an id-and-type pair for the object it was triggered on and another for what
 * triggered it. Jackson fills each property from its snake_case key through the annotated field,
 * while the @JsonIgnore getters keep them out of written JSON.
 */
package com.garsaria.spontacts.model;

import com.garsaria.spontacts.model.response.BaseResponse;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;

public class UserNotification extends BaseResponse implements Serializable {

    /**
     * Boxed Integer, like the other numeric fields, so a missing or null key leaves null rather
     * than 0.
     */
    @JsonProperty("id")
    private Integer notificationId;
    @JsonProperty("display_status")
    private Integer displayStatus;
    @JsonProperty("event_type")
    private Integer eventType;
    @JsonProperty("triggered_on_id")
    private Integer triggeredOnId;
    @JsonProperty("triggered_on_type")
    private String triggeredOnType;
    @JsonProperty("triggered_by_id")
    private Integer triggeredById;
    @JsonProperty("triggered_by_type")
    private String triggeredByType;
    /**
     * Stored as a raw JsonNode tree rather than a typed model, so any object shape under
     * target_object is accepted and callers must interpret it themselves, for example by checking
     * the type fields.
     */
    @JsonProperty("target_object")
    private JsonNode targetObject;

    @JsonIgnore
    public Integer getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(Integer notificationId) {
        this.notificationId = notificationId;
    }

    @JsonIgnore
    public Integer getDisplayStatus() {
        return displayStatus;
    }

    public void setDisplayStatus(Integer displayStatus) {
        this.displayStatus = displayStatus;
    }

    @JsonIgnore
    public Integer getEventType() {
        return eventType;
    }

    public void setEventType(Integer eventType) {
        this.eventType = eventType;
    }

    @JsonIgnore
    public Integer getTriggeredOnId() {
        return triggeredOnId;
    }

    public void setTriggeredOnId(Integer triggeredOnId) {
        this.triggeredOnId = triggeredOnId;
    }

    @JsonIgnore
    public String getTriggeredOnType() {
        return triggeredOnType;
    }

    public void setTriggeredOnType(String triggeredOnType) {
        this.triggeredOnType = triggeredOnType;
    }

    @JsonIgnore
    public Integer getTriggeredById() {
        return triggeredById;
    }

    public void setTriggeredById(Integer triggeredById) {
        this.triggeredById = triggeredById;
    }

    @JsonIgnore
    public String getTriggeredByType() {
        return triggeredByType;
    }

    public void setTriggeredByType(String triggeredByType) {
        this.triggeredByType = triggeredByType;
    }

    @JsonIgnore
    public JsonNode getTargetObject() {
        return targetObject;
    }

    public void setTargetObject(JsonNode targetObject) {
        this.targetObject = targetObject;
    }
}
