/*
 * Shows the comments of the photo passed in the intent, lets the user post a new comment, and lets
 * them delete their own comments from a long-press menu. onCreate sets up the views, adapter and
 * scroll listener, then setPhoto starts loadComments, which clears the list and fetches from the
 * photo's "comments" link. Older pages come through the prev link of the adapter's first
 * collection when the list is scrolled to its top row. Newer pages come through its next link when
 * the refresh menu item is used. The loading, canLoadMore and previousTotal values are shared by
 * the fetch methods and the scroll listener, so that only one older-page fetch is started each
 * time the list grows.
 */
package com.garsaria.spontacts.frontend;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import bolts.Continuation;
import bolts.Task;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsaria.spontacts.R;
import com.garsaria.spontacts.client.DatabindRequest;
import com.garsaria.spontacts.frontend.adapter.CommentAdapter;
import com.garsaria.spontacts.frontend.views.CommentRowView;
import com.garsaria.spontacts.frontend.views.CustomButton;
import com.garsaria.spontacts.frontend.views.CustomEditText;
import com.garsaria.spontacts.frontend.views.CustomTextView;
import com.garsaria.spontacts.model.BaseCollection;
import com.garsaria.spontacts.model.Comment;
import com.garsaria.spontacts.model.Photo;
import com.garsaria.spontacts.util.InputHelper;
import com.garsaria.spontacts.util.TrackingHelper;

import java.util.Collections;

public class CommentsActivity extends SpontactsActivity {

	/**
	 * The Photo sent under this key must be serializable and must carry a "comments" link, because
	 * loading and posting both use that link.
	 */
	public static final String EXTRA_PHOTO = "photo";
	/**
	 * onCreate reads this extra as a Boolean and unboxes it directly, so callers are expected to
	 * set it.
	 */
	public static final String EXTRA_FOCUS_EDIT_VIEW = "focusEditView";

	@BindView(R.id.editTextNewMessage)
	CustomEditText newMessage;

	@BindView(R.id.textViewLoadMessages)
	CustomTextView textViewLoadMessages;

	@BindView(R.id.textViewNoMessage)
	CustomTextView textViewNoMessage;

	@BindView(R.id.layoutNoMessage)
	ViewGroup layoutNoMessage;

	/**
	 * Found by id in onCreate because it has no binding annotation.
	 */
	private CustomButton sendCommentButton;

	private CommentAdapter adapter;

	private Photo photo;

	@BindView(R.id.list)
	ListView list;

	/**
	 * Kept as a single instance so that loadComments can reset its previousTotal.
	 */
	private final MyOnScrollListener scrollListener = new MyOnScrollListener();

	/**
	 * Cleared when the first collection has no prev link, which stops further upward fetches until
	 * loadComments resets it.
	 */
	private boolean canLoadMore = true;
	/**
	 * Updated on every scroll callback; it is true while the last row is on screen and is used to
	 * keep the list pinned to the bottom after newer comments arrive.
	 */
	private boolean finalItemVisible;

	/**
	 * True while the list is waiting for a fetch to grow it; the scroll listener clears it once
	 * totalItemCount goes above previousTotal.
	 */
	private boolean loading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.messages);
		ButterKnife.bind(this);

		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}

		setTitle(getString(R.string.photo_comments_title));

		adapter = new CommentAdapter(this);
		list.setAdapter(adapter);
		list.setOnScrollListener(scrollListener);

		registerForContextMenu(list);

		sendCommentButton = findViewById(R.id.message_send);
		sendCommentButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(newMessage.getText()) == false) {
					sendMessageClick();
				}
			}
		});

		layoutNoMessage.setVisibility(View.VISIBLE);
		textViewNoMessage.setText(getString(R.string.photo_comments_no_comments));
		newMessage.setHint(R.string.photo_comments_hint);

		// setPhoto starts the first fetch at once, so the adapter and list have to be set up
		// before this line.
		setPhoto((Photo) getIntent().getSerializableExtra(EXTRA_PHOTO));

		Boolean focus = (Boolean) getIntent().getSerializableExtra(EXTRA_FOCUS_EDIT_VIEW);
		// The Handler is created on the thread running onCreate, and the 100 ms delay gives the
		// window time to get a token for the keyboard request.
		if (focus) {
			// Show the keyboard after a short delay.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					showKeyboard();
				}
			}, 100);
		}

	}

	private synchronized void setPhoto(Photo photo) {
		this.photo = photo;
		loadComments();
	}

	private synchronized Photo getPhoto() {
		return photo;
	}

	@Override
	protected void onResume() {
		super.onResume();

		TrackingHelper.trackPageView("photoCommentsPage");
	}

	/**
	 * Hide keyboard when clicking the 'back' button
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		InputHelper.hideSoftInput(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.messages, menu);
		return true;
	}

	/**
	 * Refresh appends newer pages rather than reloading the thread; true is returned even for
	 * items passed to super.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.action_refresh:
				loadNextComments(true);
				break;
			default:
				super.onOptionsItemSelected(item);
				break;
		}
		return true;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// Assumes that every row in the list is a CommentRowView.
		CommentRowView commentLayout = (CommentRowView) ((AdapterView.AdapterContextMenuInfo) menuInfo).targetView;
		Comment comment = commentLayout.getComment();
		// The menu is only inflated for the user's own comment when it is not deleted and no
		// delete is already running; otherwise nothing is added and no menu appears.
		if (comment.getUser().isMe() == false || comment.isDeleted() || commentLayout.isDeleteTaskRunning()) {
			return;
		}

		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.context_menu_comment, menu);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
	    switch (item.getItemId()) {
	        case R.id.delete_comment:
	        	deleteMessage(info);
	        	return true;
	        default:
	            return super.onContextItemSelected(item);
	    }
	}

	private void deleteMessage(AdapterView.AdapterContextMenuInfo menuInfo) {
		final CommentRowView commentRowView = (CommentRowView) menuInfo.targetView;
		DatabindRequest<Comment> deleteRequest = getSession().getCommentResource().delete(commentRowView.getComment());
		Task<Comment> deleteTask = deleteRequest.getTask();
		// The task is attached to the row before it runs, so the check in onCreateContextMenu sees
		// the delete as in progress.
		commentRowView.setDeleteTask(deleteTask);
		deleteRequest.executeAsync();
		deleteTask.continueWith(new Continuation<Comment, Object>() {
			@Override
			public Object then(Task<Comment> task) throws Exception {
				if (task.isFaulted()) {
					handleError(task.getError());
				}
				else {
					// On success the row first shows the returned comment, then the whole thread
					// is reloaded.
					commentRowView.setComment(task.getResult());
					loadComments();
				}
				return null;
			}
		});
	}

	/**
	 *	This method is the starting point for loading the comment history. As the user scrolls back through the
	 *  history the older messages are automatically downloaded.
	 */
	private void loadComments() {
		// Resets paging. loading stays true until the first page grows the list, and previousTotal
		// of 0 means any non-empty list then clears it.
		canLoadMore = true;
		loading = true;
		scrollListener.previousTotal = 0;
		adapter.clear();

		String commentsLink = photo.getLinks().getLink("comments");
		Task<BaseCollection<Comment>> commentsTask = getSession().getCommentResource().index(commentsLink).executeAsync();
		commentsTask.continueWith(new Continuation<BaseCollection<Comment>, Object>() {
			@Override
			public Object then(Task<BaseCollection<Comment>> task) throws Exception {
				textViewLoadMessages.setVisibility(View.GONE);
				if (task.isFaulted()) {
					// The adapter was cleared above, so the empty panel normally stays visible
					// after a failed first load.
					layoutNoMessage.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
				}
				else if (task.getResult().getTotalCount() == 0) {
					layoutNoMessage.setVisibility(View.VISIBLE);
				}
				else {
					addComments(task.getResult());
					layoutNoMessage.setVisibility(View.GONE);
				}
				return null;
			}
		});

	}

	private void loadNextComments(boolean setFocusOnNewComment) {
		// Paging links come from the adapter's first collection; its next link points to newer
		// comments.
		BaseCollection<Comment> collection = adapter.getFirst();
		if (collection != null && collection.getLinks() != null) {
			String uri = collection.getLinks().getNext();

			if ( uri != null && TextUtils.isEmpty(uri) == false) {
				Task<BaseCollection<Comment>> commentsTask = getSession().getCommentResource().index(uri).executeAsync();
				// onSuccess runs only when the fetch succeeds, so a failed refresh leaves the list
				// unchanged.
				commentsTask.onSuccess(new Continuation<BaseCollection<Comment>, Object>() {
					@Override
					public Object then(Task<BaseCollection<Comment>> task) throws Exception {
						if (task.getResult().getItems().size() > 0) {
							layoutNoMessage.setVisibility(View.GONE);
							addNextComments(task.getResult());
							// The new page becomes the first collection, so the next refresh
							// follows its next link.
							adapter.setFirst(task.getResult());

							textViewLoadMessages.setVisibility(View.GONE);

							// The list only jumps to the end if the user was already looking at
							// the last row.
							if (finalItemVisible) {
								list.setSelection(adapter.getCount() -1);
							}
						}
						return null;
					}
				});

				// This runs right after the fetch starts, before any results, so it selects the
				// current last row.
				if (setFocusOnNewComment)
					list.setSelection(adapter.getCount() -1);
			}
		}
	}

	private void loadPrevComments() {
		loading = true;
		BaseCollection<Comment> collection = adapter.getFirst();
		if (collection != null && collection.getLinks() != null) {

			String uri = collection.getLinks().getPrev();
			if ( uri == null || TextUtils.isEmpty(uri)) {
				// With no older page, canLoadMore stops the scroll listener from calling here
				// again.
				canLoadMore = false;
			}
			else {
				Task<BaseCollection<Comment>> commentsTask = getSession().getCommentResource().index(uri).executeAsync();
				commentsTask.onSuccess(new Continuation<BaseCollection<Comment>, Object>() {
					@Override
					public Object then(Task<BaseCollection<Comment>> task) throws Exception {
						if (task.getResult().getItems().size() > 0) {
							layoutNoMessage.setVisibility(View.GONE);
							addComments(task.getResult());
						}
						return null;
					}
				});
			}
		}
	}

	private void addComments(BaseCollection<Comment> collection) {
		adapter.addFirst(collection);
		// Selects the last row of the prepended page, so the view stays near where the user was.
		// For example, 20 new items give selection 19, and an empty page gives 0.
		list.setSelection((collection.getItems().size() > 0) ? Math.max(collection.getItems().size() -1, 0) : 0);
	}

	private void addNextComments(BaseCollection<Comment> collection) {
		// The page's own item list is reversed in place, so the same collection, later stored with
		// setFirst, keeps the reversed order.
		Collections.reverse(collection.getItems());
		adapter.add(collection);
	}

	private void sendMessageClick() {
		if (TextUtils.isEmpty(newMessage.getText().toString()))
			return;

		TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.PHOTO, "photoSendComment");

		// The button stays disabled while the post is pending and is re-enabled in both outcomes,
		// which blocks duplicate sends.
		setMessageControlsEnabled(false);

		Comment comment = new Comment();
		comment.setText(newMessage.getText().toString());

		DatabindRequest<Comment> updateRequest = getSession().getCommentResource().post(photo.getLinks().getLink("comments"), comment);
		Task<Comment> updateTask = updateRequest.executeAsync();
		updateTask.continueWith(new Continuation<Comment, Object>() {
			@Override
			public Object then(Task<Comment> task) throws Exception {
				// A cancelled post is handled the same way as a failed one.
				if (task.isFaulted() || task.isCancelled()) {
					setMessageControlsEnabled(true);
					handleError(task.getError());
				}
				else {
					clearKeyboardAndComment();
					setMessageControlsEnabled(true);
					adapter.add(task.getResult());
					// The new comment was appended at the end, so selecting the last row scrolls
					// to it.
					list.setSelection(adapter.getCount() -1);
					// Tells the calling activity that a comment was added.
					setResult(ActivityGallerySinglePictureActivity.COMMENT_RESULT_CODE);
				}
				return null;
			}
		});
	}

	private void clearKeyboardAndComment() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(newMessage.getWindowToken(), 0);
		// A comment now exists, so the empty-state panel is hidden.
		layoutNoMessage.setVisibility(View.GONE);
		newMessage.setText(null);
	}

	private void showKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.toggleSoftInputFromWindow(newMessage.getWindowToken(), InputMethodManager.SHOW_FORCED, 0);
	}

	private void setMessageControlsEnabled(boolean enabled) {
		sendCommentButton.setEnabled(enabled);
	}

	/**
	 * Fetches older pages when the user scrolls to the top, using previousTotal to tell when a
	 * fetch has landed.
	 */
	private class MyOnScrollListener implements AbsListView.OnScrollListener {
		public int previousTotal;

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// Only try to remove the loading state once. If this is the first
			// call to get to the increased totalItemCount.
			if (loading == true) {
				// For example, if previousTotal is 20 and a page of 20 is prepended, the total of
				// 40 clears loading and previousTotal becomes 40.
				if (totalItemCount > previousTotal) {
					loading = false;
					previousTotal = totalItemCount;
				}
			}

			// Fires when the top row is visible, the list is not empty, nothing is loading and
			// older pages remain. Recording the current count first means the next growth of the
			// list ends the loading state.
			if (loading == false && firstVisibleItem == 0 && totalItemCount > 0 && canLoadMore == true) {
				previousTotal = totalItemCount;
				loadPrevComments();
				loading = true;
			}

			// For example, firstVisibleItem 35 with 5 visible rows and 40 in total gives true.
			finalItemVisible = (firstVisibleItem + visibleItemCount == totalItemCount);
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Not used but required to be implemented.
		}
	}
}
