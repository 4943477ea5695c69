/*
 * Holds group chat data read from JSON: ids, message counts, the last message, texts, a picture
 * URL, participant lists and a last-seen time. getParticipantsAsString joins the formatted
 * participant names and, when the total count exceeds the list, adds a localized note for the
 * rest. Only the unread count, title, description and last-seen time have setters, so a screen can
 * update them locally.
 */
package com.garsaria.spontacts.model;

import android.content.Context;

import com.garsaria.spontacts.R;
import com.garsaria.spontacts.model.response.BaseResponse;
import com.garsaria.spontacts.util.StringUtils;
import com.garsaria.spontacts.util.TextFormatter;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Group extends BaseResponse implements Serializable {

    @JsonProperty("id")
    private Long id;

    @JsonProperty("owner_id")
    private Long ownerId;

    @JsonProperty("messages_count")
    private int messagesCount;

    /**
     * Unread count, kept apart from messagesCount; setUnreadMessagesCount lets it change locally,
     * for example to 0.
     */
    @JsonProperty("messages_unread_count")
    private int unreadMessagesCount;

    @JsonProperty("last_message")
    private Message lastMessage;

    @JsonProperty("title")
    private String title;

    @JsonProperty("headline")
    private String headline;

    @JsonProperty("description")
    private String description;

    @JsonProperty("picture_url")
    private String pictureUrl;

    /**
     * Total count from the server, which can exceed participants.size(); getParticipantsAsString
     * shows the difference.
     */
    @JsonProperty("participants_count")
    private int participantsCount;

    @JsonProperty("last_seen_at")
    private Date lastSeenAt;

    @JsonProperty("participants")
    private List<User> participants;

    @JsonProperty("participants_full")
    private List<User> participantsFull;

    public Long getId() {
        return id;
    }

    public Long getOwnerId() {
        return ownerId;
    }

    public int getMessagesCount() {
        return messagesCount;
    }

    public int getUnreadMessagesCount() {
        return unreadMessagesCount;
    }

    public void setUnreadMessagesCount(int unreadMessagesCount) {
        this.unreadMessagesCount = unreadMessagesCount;
    }

    public Message getLastMessage() {
        return lastMessage;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHeadline() {
        return headline;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public int getParticipantsCount() {
        return participantsCount;
    }

    public Date getLastSeenAt() {
        return lastSeenAt;
    }

    public void setLastSeenAt(Date lastSeenAt) {
        this.lastSeenAt = lastSeenAt;
    }

    public List<User> getParticipants() {
        return participants;
    }

    public List<User> getParticipantsFull() {
        return participantsFull;
    }

    /**
     * Needs participants to be non-null, otherwise the loop throws. Names come from TextFormatter
     * and are joined with a comma and a space. For example, three users with participantsCount 10
     * give the three names followed by the subtitle text filled with 7. When the count is not
     * larger than the list, only the names are returned.
     */
    public String getParticipantsAsString(Context context) {
        final List<String> usernames = new ArrayList<>();
        for (User user : participants) {
            usernames.add(TextFormatter.formatUsername(user));
        }
        StringBuilder sb = new StringBuilder(StringUtils.join(usernames, ", "));
        if (participantsCount > participants.size()) {
            sb.append(" ").append(context.getResources()
                    .getString(R.string.groups_detail_navbar_subtitle,
                            participantsCount - participants.size()));
        }
        return sb.toString();
    }
}
