/*
 * Models a message conversation read from JSON, with its participants, last message, counts and an
 * optional linked activity. The group type marks a conversation as one-to-one or as a group of an
 * activity's participants or observers. Helper methods pick out the other participant or check
 * whether a given user belongs to the conversation.
 */
package com.garsaria.spontacts.model;

import com.garsaria.spontacts.model.response.BaseResponse;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

import java.io.Serializable;
import java.util.List;

public class Conversation extends BaseResponse implements Serializable {

    @JsonProperty("id")
    private Long id;

    @JsonProperty("group_type")
    private GroupType groupType;

    @JsonProperty("last_message")
    private Message lastMessage;

    @JsonProperty("messages_count")
    private int messagesCount;

    @JsonProperty("unread_messages_count")
    private int unreadMessagesCount;

    @JsonProperty("participants")
    private List<User> participants;

    @JsonProperty("activity")
    private Activity activity;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public GroupType getGroupType() {
        return groupType;
    }

    public boolean isGroupConversation() {
        // Both PARTICIPANTS and OBSERVERS count as group conversations. NONE, or a null from an
        // unknown code, does not.
        return GroupType.PARTICIPANTS.equals(groupType) || GroupType.OBSERVERS.equals(groupType);
    }

    public boolean isParticipantsGroupConversation() {
        return GroupType.PARTICIPANTS.equals(groupType);
    }

    public Activity getActivity() {
        return activity;
    }

    public int getUnreadMessagesCount() {
        return unreadMessagesCount;
    }

    public void setUnreadMessagesCount(int unreadMessagesCount) {
        this.unreadMessagesCount = unreadMessagesCount;
    }

    public int getMessagesCount() {
        return messagesCount;
    }

    public List<User> getParticipants() {
        return participants;
    }

    public User getConversationPartner() {
        // Returns the first participant whose isMe is false. It returns null when the list is
        // null, empty, or holds only the current user.
        if (participants != null && participants.size() > 0) {
            for (User participant : participants) {
                if (!participant.isMe()) {
                    return participant;
                }
            }
        }

        return null;
    }

    public Message getLastMessage() {
        return lastMessage;
    }

    public boolean isParticipantOfGroupConversation(User user) {
        if (user == null) {
            return false;
        }

        // Checks only the participants list, matching by id, whatever the group type is.
        for (User participant : participants) {
            if (user.getId() == participant.getId()) {
                return true;
            }
        }

        return false;
    }

    public enum GroupType {
        NONE(0),
        PARTICIPANTS(1),
        OBSERVERS(2);

        private final int value;

        GroupType(int value) {
            this.value = value;
        }

        @JsonValue
        public int value() {
            return this.value;
        }

        /**
         * Codes 0, 1 and 2 map to NONE, PARTICIPANTS and OBSERVERS. Any other code, such as 3,
         * gives null.
         */
        @JsonCreator
        public static GroupType fromValue(int value) {
            for (GroupType groupType : values()) {
                if (groupType.value == value) {
                    return groupType;
                }
            }

            return null;
        }
    }
}
