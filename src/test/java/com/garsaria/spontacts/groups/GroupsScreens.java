package com.garsaria.spontacts.groups;

import static com.garsaria.spontacts.AppTest.loginAs;
import static com.garsaria.spontacts.AppTest.waitFor;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garsaria.spontacts.MainNavActivity;
import com.garsaria.spontacts.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** Test helper: the Groups page of the main navigation, its own navigation and what it shows. */
final class GroupsScreens {

    private GroupsScreens() {
    }

    /**
     * Signs out of the Firebase stand-in, whose user outlives the test's application (AppTest drops
     * the login that core.Settings keeps), so the next test starts logged out.
     */
    static void forgetLogin() throws Exception {
        com.google.firebase.auth.FirebaseAuth.getInstance().signOut();
    }

    /** The controller of the activity that openGroupsAs started last. */
    static org.robolectric.android.controller.ActivityController<MainNavActivity> controller;

    /**
     * Logs in, waits for the Firebase sign-in of the worker that the login enqueues, starts the main
     * navigation and picks the Groups tab.
     */
    static MainNavActivity openGroupsAs(String email, String password) throws Exception {
        // A session that is opening or restored loads its api root in the background.
        com.garsaria.spontacts.client.Session session = com.garsaria.spontacts.SpontactsApp.getSession();
        if (session != null) waitFor(() -> session.getSessionState() == com.garsaria.spontacts.client.Session.SessionState.NEW
                || session.getRootHyperMedia() != null);
        loginAs(email, password);
        waitFor(() -> com.google.firebase.auth.FirebaseAuth.getInstance().getCurrentUser() != null);
        controller = Robolectric.buildActivity(MainNavActivity.class).setup();
        MainNavActivity activity = controller.get();
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.page_groups);
        waitFor(() -> activity.findViewById(R.id.groups_nav_host) != null && groupsNav(activity) != null);
        return activity;
    }

    static NavHostFragment groupsHost(MainNavActivity activity) {
        NavHostFragment main = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host);
        Fragment page = main.getChildFragmentManager().getPrimaryNavigationFragment();
        return page == null || page.getView() == null ? null
                : (NavHostFragment) page.getChildFragmentManager().findFragmentById(R.id.groups_nav_host);
    }

    static NavController groupsNav(MainNavActivity activity) {
        NavHostFragment host = groupsHost(activity);
        return host == null ? null : host.getNavController();
    }

    /** The fragment the Groups page's navigation shows. */
    static Fragment shownFragment(MainNavActivity activity) {
        return groupsHost(activity).getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** The RecyclerViews under view, in layout order. */
    static List<RecyclerView> lists(View view) {
        List<RecyclerView> out = new ArrayList<>();
        if (view instanceof RecyclerView) out.add((RecyclerView) view);
        else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(lists(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /** The view of the Mine tab's fragment. */
    static View mineView(MainNavActivity activity) {
        for (Fragment f : shownFragment(activity).getChildFragmentManager().getFragments()) {
            if (f instanceof com.garsaria.spontacts.groups.overview.mine.MyGroupsFragment) return f.getView();
        }
        return null;
    }

    /** The visible texts under view, joined by " | ". */
    static String texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return String.join(" | ", out);
    }

    private static void collect(View view, List<String> out) {
        if (view == null || view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** The rows' texts of a list, each row scrolled into view. */
    static List<String> rows(RecyclerView list) throws Exception {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows.add(texts(row(list, i).itemView));
        }
        return rows;
    }

    static RecyclerView.ViewHolder row(RecyclerView list, int position) throws Exception {
        list.scrollToPosition(position);
        RecyclerView.ViewHolder[] holder = new RecyclerView.ViewHolder[1];
        waitFor(() -> (holder[0] = list.findViewHolderForAdapterPosition(position)) != null);
        return holder[0];
    }

    /**
     * Taps the row of the All list whose texts hold title, loading further pages as needed (a page
     * or a row's texts may still be on their way).
     */
    static void tapGroup(RecyclerView list, String title) throws Exception {
        waitFor(() -> {
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                View item = row(list, i).itemView;
                if (texts(item).contains(title)) return item.performClick();
            }
            return false;
        });
    }

    /**
     * What another user does meanwhile: logs in at the backend stand-in and sends one GraphQL
     * operation (its document is left out: the stand-in answers by operationName).
     */
    static String graphqlAs(String email, String password, String operation, String variables) throws Exception {
        String base = backend.BackendServer.start();
        String login = post(base + "/token", null, "{\"email\":\"" + email + "\",\"password\":\"" + password + "\"}");
        String token = new org.json.JSONObject(login).getString("token");
        return post(base + "/ms_groups/graphql", token,
                "{\"operationName\":\"" + operation + "\",\"variables\":" + variables + "}");
    }

    private static String post(String url, String token, String body) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        if (token != null) c.setRequestProperty("Authorization", "Basic " + token);
        c.getOutputStream().write(body.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        try (java.io.InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /** Taps the group in the All list and waits for its details; their view. */
    static View openDetails(MainNavActivity activity, String title) throws Exception {
        RecyclerView list = activity.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getItemCount() >= 10);
        tapGroup(list, title);
        waitFor(() -> shownFragment(activity) instanceof com.garsaria.spontacts.groups.details.GroupDetailFragment
                && texts(shownFragment(activity).getView()).contains(title));
        return shownFragment(activity).getView();
    }

    static boolean menuItemVisible(MainNavActivity activity, int id) {
        android.view.MenuItem item = ((Toolbar) activity.findViewById(R.id.main_toolbar)).getMenu().findItem(id);
        return item != null && item.isVisible();
    }
}
