/*
 * Shows one comment as a row: an avatar, the author's name, the comment text and how long ago it
 * was posted. All three constructors call createView, which inflates the row layout into this view
 * and caches its child views. setComment stores a comment and, if it is non-null, fills those
 * views and makes the avatar open the author's profile. invertLayout moves the avatar to the right
 * edge, and the delete task is stored so callers can ask whether a delete is still running.
 */
package com.garsaria.spontacts.frontend.views;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bolts.Task;

import com.android.volley.toolbox.ImageLoader;
import com.garsaria.spontacts.R;
import com.garsaria.spontacts.frontend.util.ProfileActivityChooser;
import com.garsaria.spontacts.model.Comment;
import com.garsaria.spontacts.model.User;
import com.garsaria.spontacts.util.TextFormatter;

import java.util.Date;

public class CommentRowView extends RelativeLayout {

	private ImageLoader imageLoader;
	private Comment comment;
	private Task deleteTask;
	private Context context;
	
	private ViewGroup contentContainer;
	private ProfileImageView profileImageView;
	private TextView dateTextView;
	private TextView usernameView;
	private TextView contentTextView;

	public CommentRowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		createView(context);
	}

	public CommentRowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		createView(context);
	}

	public CommentRowView(Context context) {
		super(context);
		createView(context);
	}

	/**
	 * Attaches row_comment to this layout and looks up the child views. Every constructor runs it,
	 * so these fields are set before any other method can be called. The context is kept for the
	 * avatar click handler.
	 */
	private void createView(Context context) {
		View view = inflate(context, R.layout.row_comment, this);

		contentContainer = (ViewGroup) view.findViewById(R.id.container_content);
		profileImageView = (ProfileImageView) view.findViewById(R.id.profile_image);
		usernameView = (TextView) view.findViewById(R.id.user_name);
		dateTextView = (TextView) view.findViewById(R.id.date_text);
		contentTextView = (TextView) view.findViewById(R.id.text);
        this.context = context;
	}

	public void setImageLoader(ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
	}
	
	public Comment getComment() {
		return comment;
	}
	
	/**
	 * A null comment is stored but the views are left alone, so the previous comment stays on
	 * screen.
	 */
	public void setComment(Comment comment) {
		this.comment = comment;
		
		if (comment != null) {
			updateAppearance();
		}
	}
	
	/**
	 * Mirrors the row so the avatar sits on the right. New LayoutParams are copied from the
	 * current ones, so rules and sizes already set are kept. The right padding reserves room for
	 * the avatar and its margins: with padding 8 and avatar 40 it becomes 8*2+40 = 56.
	 */
	public void invertLayout() {
		final int paddingLeft = (int) getResources().getDimension(R.dimen.participants_avatar_padding_left);
		final int avatarSize = (int) getResources().getDimension(R.dimen.participants_view_avatar_size);
		
		// alter avatar layout
		LayoutParams params = new LayoutParams(profileImageView.getLayoutParams());
		// A value of 0 removes the left-align rule, and -1 is RelativeLayout.TRUE for the
		// right-align rule.
		params.addRule(ALIGN_PARENT_LEFT, 0);
		params.addRule(ALIGN_PARENT_RIGHT, -1);
		params.setMargins(paddingLeft,0,paddingLeft,0);
		profileImageView.setLayoutParams(params);
		
		// alter content layout
		contentContainer.setPadding(paddingLeft, contentContainer.getPaddingTop(), paddingLeft * 2 + avatarSize, contentContainer.getPaddingBottom());
		
		// alter textviews alignment
		LayoutParams usernameParams = new LayoutParams(usernameView.getLayoutParams());
		LayoutParams dateParams = new LayoutParams(dateTextView.getLayoutParams());
		dateParams.addRule(ALIGN_PARENT_LEFT);
		usernameParams.addRule(ALIGN_PARENT_RIGHT);
		usernameView.setLayoutParams(usernameParams);
		dateTextView.setLayoutParams(dateParams);
		
		requestLayout();
	}

	public void setDeleteTask(Task deleteTask) {
		this.deleteTask = deleteTask;
	}
	
	/**
	 * False when no task is set. Otherwise true only until the Bolts task completes, whether it
	 * succeeds, fails or is cancelled.
	 */
	public boolean isDeleteTaskRunning() {
		if (deleteTask == null) {
			return false;
		} else {
			return !deleteTask.isCompleted();
		}
	}

	private void updateAppearance() {
		User sender = comment.getUser();
		
		profileImageView.setUser(sender);
		profileImageView.prepareForSmallAppearance();
        profileImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the comment field when the avatar is clicked, not when this listener is
                // made, so a later setComment changes which profile opens.
                Intent profileIntent = ProfileActivityChooser.getProfileIntent(context, comment.getUser());
                profileIntent.putExtra("url", comment.getUser().getLinks().getSelf());
                context.startActivity(profileIntent);
            }
        });
		contentTextView.setText(comment.getText());
		usernameView.setText(TextFormatter.formatUsername(sender));
		// The last argument is a one-minute resolution. An age of 150000 ms reads as "2 minutes
		// ago", and anything under a minute is counted in minutes, not seconds.
		dateTextView.setText(DateUtils.getRelativeTimeSpanString(comment.getCreatedAt().getTime(), new Date().getTime(), 60000));
	}

	//
	// context menu stuff
	//

	@Override
	protected ContextMenu.ContextMenuInfo getContextMenuInfo() {
		// Gives context-menu handlers this row, so they can call getComment on it.
		return new CommentRowViewMenuInfo(this);
	}

	// view that invoked context menu (this)
	public static class CommentRowViewMenuInfo implements ContextMenu.ContextMenuInfo {
		public View targetView;
		
		private CommentRowViewMenuInfo(View targetView) {
			this.targetView = targetView;
		}
	}
}
