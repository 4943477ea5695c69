package com.garsaria.spontacts.frontend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.garsaria.spontacts.AppTest;
import com.garsaria.spontacts.R;
import com.garsaria.spontacts.frontend.views.FriendsListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Jobs of the friend zone (FriendsActivity and its four tabs).
 */
@RunWith(RobolectricTestRunner.class)
public class FriendsJobsTest extends AppTest {

    @Test
    public void friendFinderShowsSuggestions() throws Exception {
        loginAs("anna@example.org", "anna1234");
        ActivityController<FriendsActivity> controller = Robolectric.buildActivity(FriendsActivity.class).setup();
        FriendsActivity activity = controller.get();
        FriendsListView list = activity.findViewById(R.id.suggestion_list);
        waitFor(() -> list.getListView().getAdapter() != null && list.getListView().getAdapter().getCount() > 0);
        System.out.println("count " + list.getListView().getAdapter().getCount());
    }
}
