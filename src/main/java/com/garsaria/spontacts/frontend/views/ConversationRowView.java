package com.garsaria.spontacts.frontend.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garsaria.spontacts.R;
import com.garsaria.spontacts.model.Activity;
import com.garsaria.spontacts.model.Conversation;
import com.garsaria.spontacts.model.Message;
import com.garsaria.spontacts.model.User;
import com.garsaria.spontacts.util.TextFormatter;
import com.garsaria.spontacts.util.UnreadHelperKt;

/**
 * Conversation list row showing partner or group title, last message, relative date and an unread
 * bubble.
 */
public class ConversationRowView extends RelativeLayout {

    private TextView dateTextView;
    private TextView contentTextView;
    private TextView titleView;
    private ProfileImageView profileImageView;
    private RelativeLayout layoutBubble;
    private CustomTextView bubble;
    private ColorStateList contentTextViewColors;

    public ConversationRowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        createView(context);
    }

    public ConversationRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        createView(context);
    }

    public ConversationRowView(Context context) {
        super(context);
        createView(context);
    }

    private void createView(Context context) {
        View view = inflate(context, R.layout.row_conversation, this);

        profileImageView = (ProfileImageView) view.findViewById(R.id.profile_image);
        titleView = (TextView) view.findViewById(R.id.title);
        dateTextView = (TextView) view.findViewById(R.id.date_text);
        contentTextView = (TextView) view.findViewById(R.id.text);
        bubble = (CustomTextView) findViewById(R.id.textViewBubble);
        layoutBubble = (RelativeLayout) findViewById(R.id.layoutBubble);

        // Keeps the layout's own text colours so the unread blue can be undone when the row is
        // reused.
        contentTextViewColors = contentTextView.getTextColors();
    }

    public void setConversation(Conversation conversation) {
        // A null conversation is ignored and the row keeps its previous content.
        updateAppearance(conversation);
    }

    private void updateAppearance(Conversation conversation) {
        if(conversation == null) {
            return;
        }

        User conversationPartner = conversation.getConversationPartner();
        Message lastMessage = conversation.getLastMessage();

        // With no last message, body, date, highlight and bubble stay as they were.
        if (lastMessage != null) {
            // In group conversations the avatar and title follow the last sender, but only while
            // that sender is still a participant.
            if (conversation.isGroupConversation()) {
                conversationPartner = lastMessage.getSender();

                if (!conversation.isParticipantOfGroupConversation(conversationPartner)) {
                    conversationPartner = null;
                }
            }

            contentTextView.setText(lastMessage.getBody());
            dateTextView.setText(DateUtils.getRelativeTimeSpanString(lastMessage.getUpdatedAt().getTime(),
                System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS));
            final Integer unreadMessages = conversation.getUnreadMessagesCount();


            // Highlighted only when unread count is above zero and the last message came from
            // someone other than the current user.
            boolean anyUnreadMessagesAndLastFromSomeoneElse = lastMessage.getSender() != null
                && unreadMessages > 0 && !lastMessage.getSender().isMe();

            if (anyUnreadMessagesAndLastFromSomeoneElse) {
                contentTextView.setTextColor(getResources().getColor(R.color.cc_spontacts_blue));
                layoutBubble.setVisibility(VISIBLE);
                calculateBubbleCounter(bubble, unreadMessages);
            } else {
                contentTextView.setTextColor(contentTextViewColors);
                layoutBubble.setVisibility(GONE);
            }
        }

        Activity activity = conversation.getActivity();

        // Group conversations tied to an activity are titled by activity, worded for participants
        // or observers.
        if (conversation.isGroupConversation() && activity != null) {
            final int titleTextId =
                conversation.isParticipantsGroupConversation() ? R.string.conversation_participants : R.string.conversation_observers;

            titleView.setText(getContext().getString(titleTextId, activity.getTitle()));
        }
        else if (conversationPartner != null) {
            titleView.setText(TextFormatter.formatUsername(conversationPartner));
        }

        // With no partner the previously set avatar stays.
        if(conversationPartner != null) {
            profileImageView.setUser(conversationPartner);
        }
        profileImageView.prepareForSmallAppearance();
    }

    private void calculateBubbleCounter(CustomTextView bubble, Integer unreadMessagesCount) {
        // A null mapping hides the count text itself.
        final String mapUnreadCount = UnreadHelperKt.mapUnreadCount(unreadMessagesCount);

        if (mapUnreadCount != null) {
            bubble.setText(mapUnreadCount);
        } else {
            bubble.setVisibility(GONE);
        }
    }
}
