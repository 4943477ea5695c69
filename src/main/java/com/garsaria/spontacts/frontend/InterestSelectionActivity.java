/*
 * Lets the user pick interest subcategories from an expandable list and saves the picks to their
 * profile on back press. Main categories become groups; each group gets a leading "All" row and
 * then one row per subcategory. Each row is a map that keeps its first state under "checked" and
 * its current state under "isChecked". The static interests list holds the ids of checked
 * subcategories and changes on every click. onBackPressed compares the two states and, on any
 * change, sends the profile with a PUT before the screen closes.
 */
package com.garsaria.spontacts.frontend;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import bolts.Continuation;
import bolts.Task;

import com.android.volley.Response;
import com.garsaria.spontacts.R;
import com.garsaria.spontacts.client.DatabindRequest;
import com.garsaria.spontacts.frontend.adapter.CategoriesAdapter;
import com.garsaria.spontacts.frontend.fragments.ProcessingDialogFragment;
import com.garsaria.spontacts.frontend.views.CheckableRelativeLayout;
import com.garsaria.spontacts.model.BaseCollection;
import com.garsaria.spontacts.model.Category;
import com.garsaria.spontacts.model.User;
import com.garsaria.spontacts.util.TrackingHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own child-click listener, so every row toggle comes through onChildClick.
 */
public class InterestSelectionActivity extends SpontactsActivity implements ExpandableListView.OnChildClickListener  {
    /**
     * Map key under which each subcategory row stores its category id; "All" rows have no entry
     * for it.
     */
    protected static final String KEY_CATEGORY_ID = "id";

    protected static final String KEY_CATEGORY_TEXT = "title";

    /**
     * Stays null until updateCategories runs, which onStart uses to decide whether the list still
     * needs building.
     */
    protected SimpleExpandableListAdapter catAdapter;

    public static final String KEY_INCLUDE_MY_CATEGORIES = "include_my_categories";

    // holds all main categories
    protected List<Category> categories;

    // holds the ids of all checked categories
    protected static ArrayList<Long> interests;

    protected ExpandableListView list;

    public static final String KEY_CATEGORY = "category";

    protected View lastCheckedCat;

    protected boolean includeMyCategories;

    /**
     * Count of checked subcategory rows for each group, indexed by group position and shown in the
     * collapsed group header.
     */
    protected int[] checkedElements;

    /**
     * When true, each group's child 0 is the "All" row, and the code that starts at child 1 relies
     * on this.
     */
    private boolean addSelectAllItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.category_selection);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle(R.string.my_interests);
        list = (ExpandableListView) findViewById(android.R.id.list);

        // The interests list is static and so shared by every instance; each new activity replaces
        // it before the list is built.
        interests = new ArrayList<Long>();
    }

    @Override
    protected void onResume() {
        super.onResume();

        TrackingHelper.trackPageView("myProfileInterestsPage");
    }

    @Override
    protected void onStart() {
        super.onStart();

        Intent intent = getIntent();
        includeMyCategories = intent.getBooleanExtra(KEY_INCLUDE_MY_CATEGORIES, false);
        addSelectAllItem = true;

        // Categories may survive from an earlier start, so they are fetched only when missing, and
        // the list is built only if it has no adapter yet.
        if (categories != null) {
            if (catAdapter == null) {
                updateCategories();
            }
        } else {
            // The categories URL comes from the "categories" link of the session's root
            // hypermedia, and the list is built once the async index response arrives.
            String rootLink = getSession().getRootHyperMedia().getLink("categories");

            getSession().getCategoryResource().index(rootLink, new Response.Listener<BaseCollection<Category>>() {
                @Override
                public void onResponse(BaseCollection<Category> collection) {
                    categories = collection.getItems();
                    updateCategories();
                }
            }, this).executeAsync();
        }
    }

    @Override
    public void onBackPressed() {
        boolean hasChanges = false;
        if (catAdapter != null) {
            int groupCount = catAdapter.getGroupCount();
            groups:
            for (int i = 0; i < groupCount; i++) {
                int childrenCount = catAdapter.getChildrenCount(i);
                for (int j = 0; j < childrenCount; j++) {
                    Map<String, Object> childElement = (Map<String, Object>) catAdapter.getChild(i, j);
                    // Only subcategory rows have "checked". Comparing with != works here because
                    // autoboxed booleans are always the shared Boolean.TRUE or Boolean.FALSE
                    // instances.
                    if (childElement.get("checked") != null &&
                            childElement.get("checked") != childElement.get("isChecked")) {
                        hasChanges = true;
                        // On the first change found, the profile is saved once and the search
                        // stops. The screen then closes only from the save's success callback.
                        saveProfile();

                        break groups;
                    }
                }
            }
        }
        // Closes the screen right away only when nothing changed, or when the list was never
        // built.
        if(!hasChanges) {
            super.onBackPressed();
        }
    }

    private void saveProfile() {
        TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.PROFILE, "profileInterestsChanged");
        final User profile = getSession().getMyProfile();
        // Keeps a copy of the old interests so the failure path can put them back on the shared
        // profile object.
        final List<Category> oldInterests = new ArrayList<Category>(profile.getInterests());
        profile.getInterests().clear();
        // Rebuilds the profile's interests from the checked ids by looking each one up among the
        // loaded subcategories.
        for (Long interestId : interests) {
            profile.getInterests().add(findCategory(interestId));
        }

        Uri.Builder profileHref = getSession().getRootHyperMedia().getUriBuilder("profile");
         // On success the dialog is dismissed, the server's returned profile replaces the
         // session's copy, and the screen closes. continueWith runs on the UI thread and is
         // reached on both outcomes, but it only acts when a step failed: it shows the error,
         // rolls back the interests and keeps the screen open.
         DatabindRequest.put(getSession(), profileHref.toString(), profile, User.class).executeAsync().onSuccess(new Continuation<User, Object>() {
            @Override
            public Object then(Task<User> task) throws Exception {
                dismissLoadingDialog();
               getSession().setMyProfile(task.getResult());
                InterestSelectionActivity.super.onBackPressed();
                return null;
            }
        }).continueWith(new Continuation<Object, Object>() {
            @Override
            public Object then(Task<Object> task) throws Exception {
                if (task.isFaulted()) {
                    dismissLoadingDialog();
                    handleError(task.getError());
                    profile.getInterests().clear();
                    profile.getInterests().addAll(oldInterests);
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);

        // The dialog is shown after the request starts; the continuations dismiss it when the
        // save succeeds or fails.
        mLoadingDialog = ProcessingDialogFragment.newInstance(getString(R.string.msg_save));
        mLoadingDialog.show(getSupportFragmentManager(), "Process");
    }

    protected void updateCategories() {
        List<ArrayList<HashMap<String, Object>>> childData = new ArrayList<ArrayList<HashMap<String, Object>>>();
        List<HashMap<String, Object>> groupData = new ArrayList<HashMap<String, Object>>();
        // Seeds interests from the stored profile, so the check state starts from what the server
        // last saved.
        interests.clear();
        for (Category category : getSession().getMyProfile().getInterests()) {
            interests.add(category.getId());
        }

        for (Category category : categories) {
            addCategoryToListData(childData, groupData, category);
        }

        // Only the "text" key is bound to the title view, in both group and child rows; check
        // state is drawn by MyCategoriesAdapter from "isChecked".
        catAdapter = new MyCategoriesAdapter(this, groupData,
                R.layout.row_header_category, new String[]{"text"},
                new int[]{R.id.title}, childData, R.layout.row_category,
                new String[]{"text"}, new int[]{R.id.title}, true);
        list.setAdapter(catAdapter);
        list.setOnChildClickListener(this);
        // A new zeroed count array is made for each new adapter, and calculateChecked fills it the
        // first time group headers are drawn.
        checkedElements = new int[catAdapter.getGroupCount()];
        list.setChoiceMode(ExpandableListView.CHOICE_MODE_MULTIPLE);
    }

    protected void addCategoryToListData(List<ArrayList<HashMap<String, Object>>> childData,
                                         List<HashMap<String, Object>> groupData, Category category) {
            HashMap<String, Object> group = new HashMap<String, Object>();
            group.put("text", category.getTitle());
            group.put("footer_color", category.getColor());

            groupData.add(group);

            ArrayList<HashMap<String, Object>> subgroupData = new ArrayList<HashMap<String, Object>>();

            // The "All" row is checked only if every subcategory id is already in interests; with
            // no subcategories at all, it starts checked.
            if(addSelectAllItem) {
                HashMap<String, Object> allCategory = new HashMap<String, Object>();
                allCategory.put("text", getString(R.string.all));
                allCategory.put("isChecked", isAllSelected(category));
                allCategory.put("is_all_item", true);
                subgroupData.add(allCategory);
            }

            for (Category subcategory : category.getSubcategories()) {
                HashMap<String, Object> subgroup = new HashMap<String, Object>();
                // "checked" and "isChecked" start equal; only "isChecked" changes later, so a
                // difference marks an unsaved change.
                boolean isChecked = interests.contains(subcategory.getId());

                subgroup.put("text", subcategory.getTitle());
                subgroup.put(KEY_CATEGORY_ID, subcategory.getId());
                subgroup.put("checked", isChecked);
                subgroup.put("isChecked", isChecked);

                subgroupData.add(subgroup);
            }

            childData.add(subgroupData);
    }


    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                int childPosition, long id) {
        Map<String, Object> child = (Map<String, Object>) catAdapter.getChild(groupPosition, childPosition);

        // Child 0 is the group's "All" row while addSelectAllItem is set, and it is kept so its
        // state can be recomputed after the toggle.
        Map<String, Object> allChild = (Map<String, Object>) catAdapter.getChild(groupPosition, 0);

        // The new state is the inverse of the clicked row's current "isChecked".
        Boolean isAllItem = child.get("is_all_item") != null && (boolean) child.get("is_all_item");
        Boolean isChecked = !((boolean) child.get("isChecked"));

        if(!isAllItem) {
            checkChild(child, isChecked);
        } else {
            child.put("isChecked", isChecked);
            // Clicking "All" sets every subcategory row in the group to its new state. The same id
            // is also updated in any other group that lists it.
            for (int i = 0; i < catAdapter.getChildrenCount(groupPosition); i++) {
                Map<String, Object> subChild = (Map<String, Object>) catAdapter.getChild(groupPosition, i);

                isAllItem = subChild.get("is_all_item") != null && (boolean) subChild.get("is_all_item");
                if (!isAllItem) {
                    checkChild(subChild, isChecked);
                    checkAllOccurences(subChild, isChecked);
                }

            }
        }

        // After the "All" branch, isAllItem holds the last child's flag. For a plain row click it
        // is false, so the "All" row is recomputed. Example: with All plus three subs and two
        // checked, checking the third makes isAllSelected(group) true.
        if(!isAllItem && addSelectAllItem) {
            allChild.put("isChecked", isAllSelected(groupPosition));
        }

        // The clicked row's checkmark is set at once; the other rows are redrawn by the invalidate
        // call below.
        ImageView checkView = (ImageView) v.findViewById(R.id.checkmark);
        checkView.setImageResource(isChecked ? R.drawable.ic_blue_checkbox_selected : R.drawable.ic_blue_circle);
        for (int i = 0; i < catAdapter.getGroupCount(); i++) {
            if (i != groupPosition) {
                // Other groups may share ids that changed, so their "All" rows and counts are
                // refreshed too; groups holding only the "All" row are skipped.
                if (addSelectAllItem && catAdapter.getChildrenCount(i) > 1) {
                    ((Map<String, Object>) catAdapter.getChild(i, 0)).put("isChecked", isAllSelected(i));
                }
                summarize(i);
            }
        }
        catAdapter.notifyDataSetInvalidated();
        summarize(groupPosition);

        return true; // we handled the event
    }

    private boolean isAllSelected(Category category) {
        ArrayList<Long> list = new ArrayList<Long>();
        for (Category subcategory : category.getSubcategories()) {
            list.add(subcategory.getId());
        }

        // Uses the interests list rather than row maps, so it works before the adapter exists. An
        // empty subcategory list gives true.
        return interests.containsAll(list);
    }

    private boolean isAllSelected(int groupPosition) {
        // Starts at 1 to skip the "All" row, so a group with only that row counts as all selected.
        for (int i = 1; i < catAdapter.getChildrenCount(groupPosition); i++) {
            Map<String, Object> childElement = (Map<String, Object>) catAdapter.getChild(groupPosition, i);
            if (!(boolean) childElement.get("isChecked")) {
                return false;
            }
        }

        return true;
    }

    private void checkChild(Map<String, Object> child, Boolean isChecked) {
        Long id = (Long)child.get(InterestSelectionActivity.KEY_CATEGORY_ID);
        child.put("isChecked", isChecked);
        // Keeps interests free of duplicates. Since id is a Long, remove(Object) is chosen and
        // removes by value, not by index.
        if (interests.contains(id) && (!isChecked)) {
            interests.remove(id);
        } else if (!interests.contains(id) && isChecked) {
            interests.add(id);
        }
    }

    private void summarize(int groupPosition) {
        // Counts from zero each time, leaving out the "All" row. Example: All plus four subs with
        // two checked gives 2.
        checkedElements[groupPosition] = 0;
        for (int i = 0; i < catAdapter.getChildrenCount(groupPosition); i++) {
            Map<String, Object> childElement = (Map<String, Object>) catAdapter.getChild(groupPosition, i);
            if ((childElement.get("is_all_item") == null) && (boolean) childElement.get("isChecked")) {
                checkedElements[groupPosition]++;
            }
        }
    }

    private void checkAllOccurences(Map<String, Object> baseelement, boolean isChecked) {
        Long id = (Long)baseelement.get(InterestSelectionActivity.KEY_CATEGORY_ID);
        // "All" rows have no id and are not mirrored across groups.
        if(id == null || baseelement.get("is_all_item") != null) {
            return;
        }

        // Updates only the row maps; interests was already changed by checkChild for this id.
        for (int i = 0; i < catAdapter.getGroupCount(); i++) {
            for (int k = 0; k < catAdapter.getChildrenCount(i); k++) {
                Map<String, Object> childElement = (Map<String, Object>) catAdapter.getChild(i, k);
                if (id.equals(childElement.get(InterestSelectionActivity.KEY_CATEGORY_ID))) {
                    childElement.put("isChecked", isChecked);
                }
            }
        }
    }

    /**
     * Searches only subcategories, matching the ids in interests, and returns null when none
     * matches.
     */
    private Category findCategory(long id) {
        for (Category category : categories) {
            List<Category> subCategories = category.getSubcategories();
            for (Category subCategory : subCategories) {
                if (subCategory.getId() == id) {
                    return subCategory;
                }
            }
        }
        return null;
    }

    private class MyCategoriesAdapter extends CategoriesAdapter {

        /**
         * Makes sure the first-draw counts are added to checkedElements only once, so that
         * redrawing headers does not count rows again.
         */
        private boolean wasCalculated = false;

        public MyCategoriesAdapter(Context context,
                                   List<? extends Map<String, ?>> groupData,
                                   int groupLayout, String[] groupFrom,
                                   int[] groupTo,
                                   List<? extends List<? extends Map<String, ?>>> childData,
                                   int childLayout, String[] childFrom, int[] childTo,
                                   boolean hasMultipleChoice) {
            super(context, groupData, groupLayout, groupFrom, groupTo, childData, childLayout,
                    childFrom, childTo, hasMultipleChoice);
        }

        /**
         * After the first pass it still walks the rows but adds nothing; from then on, summarize
         * keeps the counts.
         */
        private void calculateChecked()  {
            for (int i = 0; i < getGroupCount(); i++) {
                for (int k = 0; k < getChildrenCount(i); k++) {
                    Map<String, Object> childElement = (Map<String, Object>) getChild(i, k);
                    if ((childElement.get("is_all_item") == null) && (!wasCalculated) && (boolean) childElement.get("isChecked")) {
                        checkedElements[i]++;
                    }
                }
            }
            wasCalculated = true;
        }

        @SuppressWarnings("unchecked")
        @Override
        public View getChildView(int groupPosition, int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {
            CheckableRelativeLayout rowView = (CheckableRelativeLayout) super.getChildView
                    (groupPosition, childPosition, isLastChild, convertView, parent);
            Map<String, Object> child = (Map<String, Object>) getChild(groupPosition, childPosition);
            boolean isChecked = (boolean) child.get("isChecked");
            // Recycled row views would keep old check states, so each draw sets the state from the
            // row map.
            rowView.setChecked(isChecked);

            final ImageView checkImageView = (ImageView)rowView
                    .findViewById(R.id.checkmark);
            checkImageView.setImageResource(rowView.isChecked() ? R.drawable.ic_blue_checkbox_selected : R.drawable.ic_blue_circle);

            return rowView;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            View groupView = super.getGroupView(groupPosition, isExpanded, convertView, parent);
            int childrenCount = getChildrenCount(groupPosition);

            calculateChecked();

            TextView selectedCountTextView = groupView.findViewById(R.id.selected_count);
            String text = "";
            // Collapsed headers show checked count over subcategory count; childrenCount - 1
            // leaves out the "All" row. Example: All plus four subs with two checked gives 2 and
            // 4. Expanded headers show empty text.
            if(!isExpanded) {
                text = getString(R.string.selection_count, checkedElements[groupPosition],
                        childrenCount - 1);
            }
             selectedCountTextView.setText(text);
            selectedCountTextView.setVisibility(View.VISIBLE);
            return groupView;
        }

    }

}
