package com.garsaria.spontacts.frontend.views;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bolts.Task;

import butterknife.ButterKnife;

import com.garsaria.spontacts.R;
import com.garsaria.spontacts.frontend.util.ProfileActivityChooser;
import com.garsaria.spontacts.model.Message;
import com.garsaria.spontacts.model.User;
import com.garsaria.spontacts.util.TextFormatter;

/**
 * Message row for chat
 */
public class MessageRowView extends RelativeLayout {

    private Message message;
    private ViewGroup contentContainer;
    private ProfileImageView profileImageView;
    private TextView usernameView, dateTextView, contentTextView;
    private Task deleteTask = null;
    private Context context;

    public MessageRowView(Context context) {
        super(context);
        createView(context);
    }

    public MessageRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        createView(context);
    }

    public MessageRowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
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
     * Sets the message which should underlie this view.
     *
     * @param message The new message to associate with this view.
     */
    public void setMessage(Message message) {
        this.message = message;

        // A null message leaves the previous content on screen.
        if (this.message != null)
            updateAppearance();
    }

    /**
     * This method can be used to switch the row to the right side by setting it true.
     *
     * @param inverted Determines if this row should appear on the right side.
     */
    public void setInverted(boolean inverted) {
        // The profile image goes on the chosen side, and the text is padded to clear it. Example:
        // avatar 40 px and padding 8 px give widthImage 56 px.
        int paddingDefault = (int) getResources().getDimension(R.dimen.text_field_padding_right);
        int sizeProfileImage = (int) getResources().getDimension(R.dimen.participants_view_avatar_size);

        LayoutParams layoutParams = new LayoutParams(profileImageView.getLayoutParams());
        // A value of 0 leaves the rule for the other side unset, so only one alignment is ever
        // active.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, inverted ? 0 : RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, inverted ? RelativeLayout.TRUE : 0);
        // The outer edge gets a fixed 10 px margin, and the inner edge gets the default padding.
        layoutParams.setMargins(inverted ? paddingDefault : 10, 0, inverted ? 10 : paddingDefault, 0);
        profileImageView.setLayoutParams(layoutParams);
        int widthImage = sizeProfileImage + paddingDefault * 2;

        contentContainer.setPadding(
                inverted ? paddingDefault : widthImage,
                contentContainer.getPaddingTop(),
                inverted ? widthImage : paddingDefault,
                contentContainer.getPaddingBottom());

        requestLayout();
    }

    /**
     * Associated delete task may be set for the message row.
     *
     * @param task the associated task to perform the actual delete operation
     */
    public void setDeleteTask(Task task) {
        // May be null. isDeleteTaskRunning then returns false.
        deleteTask = task;
    }

    /**
     * This is usefull to query if an associated delete task is being performed or not
     *
     * @return true, if the deletion is an asyncron task, which is running at the time it's queried.
     * false else.
     */
    public boolean isDeleteTaskRunning() {
        // return true, if the delete task is currently running, false else.
        return null == deleteTask ? false : !deleteTask.isCompleted();
    }

    //
    // Private
    //

    private void createView(Context context) {
        View view = inflate(context, R.layout.row_message, this);
        ButterKnife.bind(this, view);
        contentContainer = (ViewGroup) view.findViewById(R.id.container_content);
        profileImageView = (ProfileImageView) view.findViewById(R.id.profile_image);
        usernameView = (TextView) view.findViewById(R.id.user_name);
        dateTextView = (TextView) view.findViewById(R.id.date_text);
        contentTextView = (TextView) view.findViewById(R.id.text);

        this.context = context;
    }

    private void updateAppearance() {
        User sender = message.getSender();
        profileImageView.setUser(sender);
        profileImageView.prepareForSmallAppearance();
        profileImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sender is read when the click happens, not when the listener is attached.
                Intent intent = ProfileActivityChooser.getProfileIntent(context, message.getSender());
                intent.putExtra("url", message.getSender().getLinks().getSelf() );
                context.startActivity( intent );
            }
        });

        contentTextView.setText(message.getBody());
        usernameView.setText(TextFormatter.formatUsername(sender));
        // Shows the time relative to now at a resolution of minutes.
        dateTextView.setText(DateUtils.getRelativeTimeSpanString(message.getUpdatedAt().getTime(), System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS));
    }
}
