/*
 * A chat row for group conversations. It shows the sender's avatar and the message body in a
 * bubble. It can also show the sender's name and a timestamp. setMessage fills the row from a
 * Message. additionalMessageInformation and setInverted adjust its look afterwards and read the
 * stored message and context. createView must run before anything else, because it binds the child
 * views and saves the context that the later methods use.
 */
package com.garsaria.spontacts.frontend.views;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsaria.spontacts.R;
import com.garsaria.spontacts.frontend.util.ProfileActivityChooser;
import com.garsaria.spontacts.model.Message;
import com.garsaria.spontacts.model.User;
import com.garsaria.spontacts.util.TextFormatter;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * Message row for group chat row
 */
public class GroupMessageRowView extends LinearLayout {

    @BindView(R.id.containerContent)
    LinearLayout groupContentContainer;
    @BindView(R.id.profileImage)
    ProfileImageView profileImage;

    @BindView(R.id.additionalMessageInformation)
    LinearLayout additionalMessageInformation;
    @BindView(R.id.userName)
    TextView username;
    @BindView(R.id.dateText)
    CustomTextView datetime;
    @BindView(R.id.groupMessage)
    CustomTextView groupMessage;

    /**
     * Null until setMessage is given a message. The click handler reads it each time it runs, so
     * it always opens the profile of the current sender.
     */
    private Message message;
    /**
     * Saved in createView and used for resources, date formatting and starting the profile screen.
     */
    private Context context;

    public GroupMessageRowView(Context context) {
        super(context);
        createView(context);
    }

    public GroupMessageRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        createView(context);
    }

    public GroupMessageRowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        createView(context);
    }

    /**
     * Returns the message which is underlies this view.
     *
     * @return message
     */
    public Message getMessage() {
        return message;
    }

    /**
     * Passing null clears the field but leaves the previously shown content in place.
     */
    public void setMessage(Message message) {
        this.message = message;

        if (this.message != null) {
            updateAppearance();
        }
    }

    /**
     * A message must be set before this is called with true, because the sender and dates are read
     * from it.
     */
    public void additionalMessageInformation(boolean info){
        if(info){
            additionalMessageInformation.setVisibility(VISIBLE);
            username.setText(TextFormatter.formatUsername(message.getSender()));

            // The age is counted in whole days from the creation time, but the text shown uses the
            // update time. For example, 30 hours gives 1, so the long date form is shown; 5 hours
            // gives 0, so a relative span such as "5 hours ago" is shown.
            long differenceInDays = TimeUnit.MILLISECONDS.toDays(Calendar.getInstance().getTimeInMillis() - message.getCreatedAt().getTime());
            if(differenceInDays >= 1){
                datetime.setText(TextFormatter.formatDateAsLongStringWithoutCarriageReturn(context, message.getUpdatedAt()));
            } else {
                datetime.setText(DateUtils.getRelativeTimeSpanString(message.getUpdatedAt().getTime(), System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS));
            }
        } else {
            additionalMessageInformation.setVisibility(GONE);
        }
    }

    public void setInverted(boolean inverted) {
        /*
         * In group chat, some message are aligned left while other
         * message are aligned right.
         */
        LinearLayout.LayoutParams layoutParams = new LayoutParams(this.groupContentContainer.getLayoutParams());
        Resources resources = context.getResources();
        if (inverted) {
            profileImage.setVisibility(GONE);
            groupMessage.setBackgroundResource(R.drawable.bubble);
            // The inverted row has the group margin on the left and the text padding on the right.
            // The other row has only a right margin and shows the avatar.
            layoutParams.setMargins((int) resources.getDimension(R.dimen.group_message_row_margin_horizontal), 0,
                    (int) resources.getDimension(R.dimen.text_field_padding_left), 0);
        } else {
            profileImage.setVisibility(VISIBLE);
            groupMessage.setBackgroundResource(R.drawable.bubble_reversed_gray);
            layoutParams.setMargins(0, 0, (int) resources.getDimension(R.dimen.group_message_row_margin_horizontal), 0);
        }
        this.groupContentContainer.setLayoutParams(layoutParams);

        requestLayout();
    }


    //
    // Private
    //

    private void createView(Context context) {
        // The children are bound from the root that was just inflated into this view.
        ButterKnife.bind(this, inflate(context, R.layout.row_group_message, this));
        this.context = context;
    }

    /**
     * The avatar is set for the sender at the smaller size. Tapping it opens the sender's profile,
     * with the sender's self link as the "url" extra.
     */
    private void updateAppearance() {
        User sender = message.getSender();
        profileImage.invalidate();
        profileImage.setUser(sender);
        profileImage.prepareForSmallerAppearance();
        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = ProfileActivityChooser.getProfileIntent(context, message.getSender());
                intent.putExtra("url", message.getSender().getLinks().getSelf() );
                context.startActivity(intent);
            }
        });

        groupMessage.setText(message.getBody());
    }
}
