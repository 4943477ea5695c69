/*
 * Lists a user's friends. The User arrives as a Serializable intent extra, and its friends link
 * becomes the start URL of the list view. ButterKnife fills friendListView after the layout is
 * set; the adapter and scroll listener are then attached, and updateAppearance sets the counted
 * title and starts the list.
 */
package com.garsaria.spontacts.frontend;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsaria.spontacts.R;
import com.garsaria.spontacts.frontend.adapter.UserAdapter;
import com.garsaria.spontacts.frontend.views.FriendsListView;
import com.garsaria.spontacts.frontend.views.MyOnScrollListener;
import com.garsaria.spontacts.model.User;
import com.garsaria.spontacts.util.TrackingHelper;

public class UserFriendsActivity extends SpontactsActivity {

    /**
     * Intent key under which callers must put a Serializable User.
     */
    public static final String EXTRA_USER = "user";

    @BindView(R.id.listFriends)
    FriendsListView friendListView;

    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.simple_user_list);
        // Binding must follow setContentView, or the lookup of R.id.listFriends fails.
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // A missing extra leaves user null and makes updateAppearance throw.
        user = (User) getIntent().getSerializableExtra(EXTRA_USER);
        // Placeholder title, replaced by updateAppearance with a version that includes the friend
        // count.
        setTitle(getString(R.string.userprofile_friends_title));

        UserAdapter adapter = new UserAdapter(this, UserAdapter.ActionIcon.FRIENDSHIP);
        friendListView.setAdapter(adapter);
        friendListView.getListView().setOnScrollListener(new MyOnScrollListener(friendListView));
        updateAppearance();
    }

    @Override
    protected void onResume() {
        super.onResume();
        TrackingHelper.trackPageView("userProfileFriendsPage");
    }

    private void updateAppearance() {
        // The formatted title takes the total friend count, so a user with 12 friends gets the
        // string filled with 12. The list then loads from the "friends" link.
        setTitle(getString(R.string.userprofile_friends, user.getFriends().getTotalCount()));
        friendListView.setStartUrl(user.getLinks().getLink("friends"));
    }

}
