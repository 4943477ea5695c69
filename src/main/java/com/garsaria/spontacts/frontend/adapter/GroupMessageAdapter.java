/*
 * Shows group chat messages as GroupMessageRowView rows. Rows sent by the current user are
 * mirrored, and the extra sender details are hidden on a message that directly follows another
 * from the same sender.
 */
package com.garsaria.spontacts.frontend.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.garsaria.spontacts.frontend.views.GroupMessageRowView;
import com.garsaria.spontacts.model.Message;

import java.util.concurrent.TimeUnit;

public class GroupMessageAdapter extends BaseCollectionAdapter<Message> {

    public GroupMessageAdapter(Context context) {
        super(context);
    }

    @Override
    public View getContentRowView(int position, View convertView, ViewGroup parent) {
        GroupMessageRowView messageView;
        if (convertView != null) {
            messageView = (GroupMessageRowView) convertView;
        } else {
            messageView = new GroupMessageRowView(getContext());
        }

        Message message = getItem(position);
        messageView.setMessage(message);
        messageView.setInverted(message.getSender().isMe());
        // Details are hidden when the previous row has the same sender id and the gap, truncated
        // to whole hours, is at most 1. A 90-minute gap gives 1 and hides them; 120 minutes gives
        // 2 and shows them. Position 0 always shows them.
        if (position > 0 && message.getSender().getId() == getItem(position - 1).getSender().getId() &&
                TimeUnit.MILLISECONDS.toHours(message.getCreatedAt().getTime() - getItem(position - 1).getCreatedAt().getTime()) <= 1) {
            messageView.additionalMessageInformation(false);
        } else {
            messageView.additionalMessageInformation(true);
        }
        return messageView;
    }
}
