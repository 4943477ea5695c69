/*
 * Shows one interest group's conversation: a header, a paged message list and a compose box, with
 * edit and delete options only for the group's owner. The group comes either as a serialized
 * intent extra or, for a deep link, as an id whose group is fetched first. Both paths end in
 * setupActionBar and then loadGroupMessages. Older pages are fetched when the list is scrolled to
 * the top, and the scroll listener and the response listener share the canLoadMore and loading
 * flags to avoid duplicate requests. Sending, deleting a message and deleting the group run
 * asynchronously, and result codes tell the calling screen whether the group was deleted or
 * updated.
 */
package com.garsaria.spontacts.frontend;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import bolts.Continuation;
import bolts.Task;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garsaria.spontacts.R;
import com.garsaria.spontacts.client.DatabindRequest;
import com.garsaria.spontacts.core.UriHelper;
import com.garsaria.spontacts.frontend.adapter.GroupMessageAdapter;
import com.garsaria.spontacts.frontend.views.CustomButton;
import com.garsaria.spontacts.frontend.views.CustomEditText;
import com.garsaria.spontacts.frontend.views.CustomTextView;
import com.garsaria.spontacts.frontend.views.GroupMessageRowView;
import com.garsaria.spontacts.model.BaseCollection;
import com.garsaria.spontacts.model.Group;
import com.garsaria.spontacts.model.Message;
import com.garsaria.spontacts.util.InputHelper;
import com.garsaria.spontacts.util.TrackingHelper;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class GroupActivity extends SpontactsActivity {

  /**
   * Intent extra key used to receive the group here, to pass it to the edit screen, and to read
   * the edited group back in onActivityResult.
   */
  public static final String EXTRA_GROUP = "group";
  /**
   * Result codes for the calling screen: DELETED is set just before finishing after a group
   * delete, and UPDATED after the edit screen reports a change.
   */
  public static final int RESULT_CODE_DELETED = 1;
  public static final int RESULT_CODE_UPDATED = 2;

  @BindView(R.id.textViewLoadGroupMessages) CustomTextView textViewLoadGroupMessages;
  @BindView(R.id.groupHeadline) CustomTextView groupHeadline;
  @BindView(R.id.groupDescription) CustomTextView groupDescription;
  @BindView(R.id.groupMessages) ListView groupMessages;
  @BindView(R.id.editTextNewGroupMessage) CustomEditText newGroupMessage;
  @BindView(R.id.sendGroupMessage) CustomButton sendMessageButton;
  @BindView(R.id.groupHeader) LinearLayout header;

  /**
   * Stays null until the intent extra or groupResponseListener provides it; setupActionBar,
   * loadGroupMessages and the menu actions dereference it without checks.
   */
  private Group group;
  private Toolbar toolbar;
  private GroupMessageAdapter adapter;
  /**
   * Matched in onActivityResult to recognise the edit screen's answer.
   */
  private static final int UPDATE_REQUEST_CODE = 2;
  /**
   * Set to false once a page comes back empty or no previous-page link exists; loadGroupMessages
   * resets it for a fresh load.
   */
  private boolean canLoadMore = true;
  /**
   * Set when a request starts and cleared by GroupOnScrollListener once the row count grows, so
   * only one page request runs at a time.
   */
  private boolean loading = false;

  @Override protected void onCreate(Bundle sis) {
    super.onCreate(sis);
    setContentView(R.layout.group);
    // Must run after setContentView and before any bound view is used, because the binding looks
    // the views up in the inflated layout.
    ButterKnife.bind(this);
    toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);

    initKeyboardListener();

    // The adapter is attached before any load starts, because both response listeners write into
    // it.
    adapter = new GroupMessageAdapter(this);
    groupMessages.setAdapter(adapter);
    groupMessages.setOnScrollListener(new GroupOnScrollListener());
    registerForContextMenu(groupMessages);
    group = (Group) (getIntent().getSerializableExtra(EXTRA_GROUP));

    if (group != null) {
      setupActionBar();
      loadGroupMessages();
    } else {
      // Deep-link path: only the id is known, so the group is fetched and groupResponseListener
      // continues the setup. If there is neither an extra nor URI data, nothing is loaded.
      final Uri data = getIntent().getData();
      if (data != null) {
        final String groupId = UriHelper.extractId(data);
        loadGroup(groupId);
      }
    }
  }

  @Override protected void onResume() {
    super.onResume();
    TrackingHelper.trackPageView("groupDetailPage");
  }

  @Override public void onBackPressed() {
    super.onBackPressed();
    // Also hides the soft keyboard, which may be open from the compose box.
    InputHelper.hideSoftInput(GroupActivity.this);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.action_edit_group:
        editGroup();
        return true;
      case R.id.action_delete_group:
        deleteGroup();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  /**
   * The owner menu is inflated only when the current profile owns the group. While the group is
   * still loading it is null and the menu stays empty; groupResponseListener calls
   * invalidateOptionsMenu to rebuild it. Returning true keeps the menu shown either way.
   */
  @Override public boolean onCreateOptionsMenu(Menu menu) {
    if (group != null) {
      if (group.getOwnerId().longValue() == getSession().getMyProfile().getId()) {
        final MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.group_menu, menu);
      }
    }
    return true;
  }

  /**
   * The delete entry appears only for the user's own messages that are not already deleted;
   * otherwise nothing is inflated and no menu opens.
   */
  @Override public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    super.onCreateContextMenu(menu, v, menuInfo);
    AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
    GroupMessageRowView view = (GroupMessageRowView) info.targetView;
    if (view.getMessage().isDeleted() == false) {
      if (view.getMessage().getSender().isMe()) {
        TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.GROUPS, "groupEntryLongPress");
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.group_message_menu, menu);
      }
    }
  }

  @Override public boolean onContextItemSelected(MenuItem item) {
    AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
    int menuItemIndex = item.getItemId();
    switch (menuItemIndex) {
      case R.id.action_delete_message:
        // Rows of the list are GroupMessageRowView, so the long-pressed row carries its message.
        deleteMessage((GroupMessageRowView) info.targetView);
        return true;
      default:
        return super.onContextItemSelected(item);
    }
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only a successful edit is handled. The returned group replaces the current one, the header
    // is rebuilt and messages reload from scratch; data is assumed non-null in this case.
    if (requestCode == UPDATE_REQUEST_CODE && resultCode == GroupCreateUpdateActivity.RESULT_CODE_GROUP_UPDATED) {
      setResult(GroupActivity.RESULT_CODE_UPDATED);
      group = (Group) data.getSerializableExtra(EXTRA_GROUP);
      setupActionBar();
      loadGroupMessages();
    }
  }

  @OnClick(R.id.sendGroupMessage)
  public void submit() {
    // Empty input is ignored here, and sendMessageClick checks again before building the request.
    final boolean isNotEmpty = !TextUtils.isEmpty(newGroupMessage.getText());
    if (isNotEmpty) {
      sendMessageClick();
    }
  }

  /**
   * Fills the toolbar title and subtitle and the header. The headline is hidden when null and the
   * load hint is hidden when the group has no messages. Each call installs a new toolbar click
   * listener that opens the group info screen with the current id.
   */
  private void setupActionBar() {
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      setTitle(group.getTitle());
      setSubtitle(group.getParticipantsAsString(getBaseContext()));
    }
    if (group.getHeadline() != null) {
      groupHeadline.setText(group.getHeadline());
    } else {
      groupHeadline.setVisibility(View.GONE);
    }
    groupDescription.setText(group.getDescription());
    if (group.getMessagesCount() == 0) {
      textViewLoadGroupMessages.setVisibility(View.GONE);
    }
    toolbar.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        Bundle requestBundle = new Bundle();
        requestBundle.putLong(GroupInfoActivity.EXTRA_GROUP_ID, group.getId());
        Intent intent = new Intent(GroupActivity.this, GroupInfoActivity.class);
        intent.putExtras(requestBundle);
        startActivity(intent);
      }
    });
  }

  /**
   * Shared by the first load and by older-page loads. A non-empty page is prepended, and the
   * adapter keeps only the first page ever stored, whose prev link loadPrevGroupMessages follows.
   * Selecting index size-1 puts the newly prepended page's last row on screen; for example, 20 new
   * rows select row 19, just above the older content. An empty page stops further paging. The
   * loading flag is left for the scroll listener to clear.
   */
  Response.Listener<BaseCollection<Message>> groupMessagesResponseListener = new Response.Listener<BaseCollection<Message>>() {
    @Override public void onResponse(BaseCollection<Message> messages) {
      setMessageControlsEnabled(true);
      if (messages.getItems().size() > 0) {
        addMessages(messages);
        if (adapter.getFirst() == null) {
          adapter.setFirst(messages);
        }
        textViewLoadGroupMessages.setVisibility(View.GONE);
        groupMessages.setSelection(messages.getItems().size() - 1);
      } else {
        canLoadMore = false;
      }
    }
  };

  /**
   * Finishes the deep-link path: the owner menu is rebuilt for the loaded group, then the header
   * and messages follow.
   */
  Response.Listener<Group> groupResponseListener = new Response.Listener<Group>() {
    @Override
    public void onResponse(Group groupResponse) {
      group = groupResponse;
      invalidateOptionsMenu();
      setupActionBar();
      loadGroupMessages();
    }
  };

  /**
   * Runs only on a successful send: the box is cleared, the button re-enabled, the server's copy
   * appended and the list scrolled to it.
   */
  Response.Listener<com.garsaria.spontacts.model.Message> sendGroupMessageListener = new Response.Listener<Message>() {
    @Override public void onResponse(Message response) {
      newGroupMessage.setText("");
      setMessageControlsEnabled(true);
      adapter.add(response);
      groupMessages.setSelection(adapter.getCount() - 1);
    }
  };

  /**
   * Resets the paging state and empties the list before fetching the group's "messages" link.
   * Setting loading first stops the scroll listener from asking for an older page before rows
   * arrive. The activity itself is passed as the second listener.
   */
  private void loadGroupMessages() {
    canLoadMore = true;
    loading = true;
    adapter.clear();
    String url = group.getLinks().getLink("messages");
    getSession().getMessageResource().getMessages(url, groupMessagesResponseListener, this).executeAsync(this);
  }

  /**
   * Follows the prev link of the stored first page. A null or empty link ends paging. With no
   * stored page or no links, no request is made.
   */
  private void loadPrevGroupMessages() {
    BaseCollection<Message> firstMessages = adapter.getFirst();
    loading = true;
    if (firstMessages != null && firstMessages.getLinks() != null) {
      String urlPrev = firstMessages.getLinks().getPrev();
      if (urlPrev != null && !TextUtils.isEmpty(urlPrev)) {
        getSession().getMessageResource().getMessages(urlPrev, groupMessagesResponseListener, this).executeAsync(this);
      } else {
        canLoadMore = false;
      }
    }
  }

  /**
   * Builds the group URL by appending the id as a path segment to the root hypermedia template for
   * group conversations. A null id does nothing.
   */
  private void loadGroup(String groupId) {
    if (groupId == null) return;
    Uri.Builder builder = getSession().getRootHyperMedia().getUriBuilder("interest_groups_conversations");
    builder.appendPath(groupId);
    final String url = builder.toString();
    this.getSession().getGroupResource().getGroup(url, groupResponseListener, this).executeAsync(this);
  }

  private void addMessages(BaseCollection<Message> messages) {
    adapter.addFirst(messages);
  }

  private void setMessageControlsEnabled(final boolean enabled) {
    sendMessageButton.setEnabled(enabled ? true : false);
  }

  /**
   * The button stays disabled while the request is in flight to block double sends. The success
   * listener or the error listener below re-enables it.
   */
  private void sendMessageClick() {
    Message message = new Message();
    if (!TextUtils.isEmpty(newGroupMessage.getText())) {
      setMessageControlsEnabled(false);
      message.setBody(newGroupMessage.getText().toString());
      String createMessageUrl = group.getLinks().getLink("messages");
      TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.GROUPS, "messageSentClicked");
      getSession().getMessageResource().create(createMessageUrl, message, sendGroupMessageListener,
          new Response.ErrorListener() {
            @Override public void onErrorResponse(VolleyError error) {
              setMessageControlsEnabled(true);
              handleError(error);
            }
          }).executeAsync(GroupActivity.this);
    }
  }

  /**
   * Asks for confirmation in a dialog that cannot be dismissed by tapping outside. On OK the
   * delete runs, and the continuation replaces the row's message with the server's result so the
   * row redraws; a failed task goes to handleError.
   */
  private void deleteMessage(final GroupMessageRowView view) {
    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
    builder.setCancelable(false);
    builder.setTitle(R.string.groups_detail_message_delete);
    builder.setMessage(R.string.groups_detail_delete_message_message_des);
    builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int id) {
        TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.GROUPS, "groupEntryDeleteClicked");
        Message message = view.getMessage();
        DatabindRequest<Message> request = getSession().getMessageResource().delete(message);
        // The task is taken from the request before it executes so the continuation can be
        // attached to the same request.
        Task<Message> task = request.getTask();
        request.executeAsync();
        task.continueWith(new Continuation<Message, Object>() {
          @Override public Object then(Task<Message> task) throws Exception {
            if (task.isFaulted()) {
              handleError(task.getError());
            } else {
              view.setMessage(task.getResult());
            }
            return null;
          }
        });
      }
    });
    builder.setNegativeButton(R.string.dialog_not_ok, null);
    AlertDialog alert = builder.create();
    alert.show();
  }

  /**
   * Watches every layout pass and compares the visible window height with the previous pass, using
   * a 150-pixel threshold. For example, 1800 to 1000 means the keyboard opened: the list jumps to
   * its last row and the header hides; 1000 to 1800 shows the header again. The first pass only
   * records the height.
   */
  private void initKeyboardListener() {
    final View decorView = getWindow().getDecorView();
    decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      private final Rect windowVisibleDisplayFrame = new Rect();
      private int lastVisibleDecorViewHeight;

      @Override public void onGlobalLayout() {
        decorView.getWindowVisibleDisplayFrame(windowVisibleDisplayFrame);
        final int visibleDecorViewHeight = windowVisibleDisplayFrame.height();
        // A large change in visible height means the soft keyboard was shown or hidden.
        if (lastVisibleDecorViewHeight != 0) {
          if (lastVisibleDecorViewHeight > (visibleDecorViewHeight + 150)) {
            groupMessages.setSelection(adapter.getCount() - 1);
            header.setVisibility(View.GONE);
          } else if (lastVisibleDecorViewHeight + 150 < visibleDecorViewHeight) {
            header.setVisibility(View.VISIBLE);
          }
        }
        lastVisibleDecorViewHeight = visibleDecorViewHeight;
      }
    });
  }

  /**
   * Opens the edit screen in EDIT mode with the current group; its answer comes back through
   * onActivityResult with UPDATE_REQUEST_CODE.
   */
  private void editGroup() {
    TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.GROUPS, "groupEditClicked", group.getTitle());
    Intent intent = new Intent(this, GroupCreateUpdateActivity.class);
    intent.putExtra(EXTRA_GROUP, group);
    intent.putExtra("mode", GroupCreateUpdateActivity.Mode.EDIT);
    startActivityForResult(intent, UPDATE_REQUEST_CODE);
  }

  /**
   * After confirmation, builds the delete URL from the root link with the group id appended. On
   * success the activity reports DELETED and closes; on failure it stays open and shows the error.
   */
  private void deleteGroup() {
    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
    builder.setCancelable(false);
    builder.setTitle(R.string.groups_detail_navbar_delete);
    builder.setMessage(R.string.groups_detail_delete_message_des);
    builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int id) {
        TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.GROUPS, "groupDeleteFinishClicked", group.getTitle());
        String link = getSession().getRootHyperMedia().getLink("interest_groups_conversations");
        Uri.Builder builder = new Uri.Builder();
        builder.encodedPath(link);
        builder.appendPath(group.getId().toString());
        getSession().getGroupResource().deleteGroup(builder.toString()).executeAsync().continueWith(new Continuation<Group, Object>() {
          @Override public Object then(Task<Group> task) throws Exception {
            if (task.isFaulted()) {
              handleError(task.getError());
            } else {
              setResult(GroupActivity.RESULT_CODE_DELETED);
              finish();
            }
            return null;
          }
        });
      }
    });
    builder.setNegativeButton(R.string.dialog_not_ok, null);
    AlertDialog alert = builder.create();
    alert.show();
  }

  /**
   * Triggers loading of older pages when the first row is visible, using the shared loading and
   * canLoadMore flags.
   */
  private class GroupOnScrollListener implements AbsListView.OnScrollListener {

    /**
     * Row count recorded when a load started; a larger count later means that load has arrived.
     */
    public int previousTotal;
    private boolean finalItemVisible;

    @Override public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
      // A load counts as finished once the row count grows past the count seen when it started.
      // A shrunken list means it was cleared for a fresh load, so counting starts over.
      if (totalItemCount < previousTotal) {
        previousTotal = 0;
      }
      if (loading && totalItemCount > previousTotal) {
        loading = false;
        previousTotal = totalItemCount;
      }
      // Example: with 20 rows and row 0 visible and idle, previousTotal becomes 20 and an older
      // page is requested. When 40 rows appear, 40 > 20 clears loading and stores 40.
      if (!loading && firstVisibleItem == 0 && totalItemCount > 0 && canLoadMore) {
        previousTotal = totalItemCount;
        loadPrevGroupMessages();
        loading = true;
      }
      finalItemVisible = firstVisibleItem + visibleItemCount == totalItemCount;
    }

  }

}
