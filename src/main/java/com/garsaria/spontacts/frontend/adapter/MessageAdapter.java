/*
 * Shows direct messages as MessageRowView rows, mirrored when the current user sent them.
 */
package com.garsaria.spontacts.frontend.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.garsaria.spontacts.frontend.views.MessageRowView;
import com.garsaria.spontacts.model.Message;

public class MessageAdapter extends BaseCollectionAdapter<Message> {
    /**
     * Holds the last message bound; every call overwrites it.
     */
    private Message message;

    public MessageAdapter(Context context) {
        super(context);
    }

    @Override
    public View getContentRowView(int position, View convertView, ViewGroup parent) {
        MessageRowView messageView;
        if (convertView != null) {
            messageView = (MessageRowView) convertView;
        } else {
            messageView = new MessageRowView(getContext());
        }

        message = getItem(position);
        messageView.setMessage(message);
        // isMe on the sender picks the inverted layout, so each message needs a non-null sender.
        messageView.setInverted(message.getSender().isMe());

        return messageView;
    }
}
