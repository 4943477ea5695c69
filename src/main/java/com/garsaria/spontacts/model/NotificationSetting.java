package com.garsaria.spontacts.model;

import com.garsaria.spontacts.model.response.BaseResponse;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Notification setting model
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class NotificationSetting extends BaseResponse implements Serializable,Comparable<NotificationSetting> {

    /**
     * Primitive, so an absent event_type reads as 0.
     */
    @JsonProperty("event_type")
    private int eventType;
    /**
     * Boxed so that "not given" (null) differs from false. A null value is omitted from output.
     */
    @JsonProperty("mail")
    private Boolean mail;
    @JsonProperty("push")
    private Boolean push;
    @JsonProperty("description")
    private String description;
    /**
     * The field is snake_case, but the field and both accessors all map to the same
     * "notification_group" key.
     */
    @JsonProperty("notification_group")
    private String notification_group;

    /**
     * Gets the event_type
     * 
     * @return the event_type
     */
    @JsonProperty("event_type")
    public int getEventType() {
        return eventType;
    }

    /**
     * Sets the event_type
     * 
     * @param eventType
     *            the event type
     */
    @JsonProperty("event_type")
    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    /**
     * Gets the mail
     * 
     * @return the mail
     */
    @JsonProperty("mail")
    public Boolean getMail() {
        return mail;
    }

    /**
     * Sets the mail
     * 
     * @param mail
     *            the mail
     */
    @JsonProperty("mail")
    public void setMail(Boolean mail) {
        this.mail = mail;
    }

    /**
     * Gets the push
     * 
     * @return the push
     */
    @JsonProperty("push")
    public Boolean getPush() {
        return push;
    }

    /**
     * Sets the push
     * 
     * @param push
     *            the push
     */
    @JsonProperty("push")
    public void setPush(Boolean push) {
        this.push = push;
    }

    /**
     * Gets the mail/push settings description
     *
     * @return the description
     */
    @JsonProperty("description")
    public String getDescription() {
        return description;
    }

    /**
     * Sets the description
     *
     * @param description
     *            the description
     */
    @JsonProperty("description")
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Gets the notification group
     *
     * @return the notification group
     */
    @JsonProperty("notification_group")
    public String getNotificationGroup() {
        return notification_group;
    }

    /**
     * Sets the notification group
     *
     * @param notification_group
     *            the notification group
     */
    @JsonProperty("notification_group")
    public void setNotificationGroup(String notification_group) {
        this.notification_group = notification_group;
    }

	@Override
	public int compareTo(NotificationSetting another) {
		
		return 0;
	}

}
