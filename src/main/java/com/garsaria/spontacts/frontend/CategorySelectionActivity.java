/*
 * Lists server categories as expandable groups of subcategories, optionally led by a "my
 * categories" group built from the profile's interests, and lets the user pick one subcategory or
 * several; the picks travel back to the caller in the result Intent. onStart reads the launch
 * options and fetches the categories once, then updateCategories turns them into parallel group
 * and child map lists for the adapter. Each child row is a HashMap whose "is_checked", ID and
 * "is_all_item" entries are the shared state: onChildClick flips them and mirrors them into
 * resultIntent through addToResult and removeFromResult, and MyCategoriesAdapter reads them back
 * to draw checkmarks and counts.
 */
package com.garsaria.spontacts.frontend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.android.volley.Response;
import com.garsaria.spontacts.R;
import com.garsaria.spontacts.frontend.adapter.CategoriesAdapter;
import com.garsaria.spontacts.frontend.views.CheckableRelativeLayout;
import com.garsaria.spontacts.model.BaseCollection;
import com.garsaria.spontacts.model.Category;
import com.garsaria.spontacts.rest.CategoryResource;
import com.garsaria.spontacts.util.TrackingHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class CategorySelectionActivity extends SpontactsActivity implements
        ExpandableListView.OnChildClickListener {

    /**
     * Intent extra keys. The include, multiple, preselected and select-all keys are read from the
     * launching intent, while KEY_CATEGORY (a single Category) and KEY_CATEGORY_SET (a map from id
     * to Category, multi-select only) are written to the result.
     */
    public static final String KEY_CATEGORY = "category";
    public static final String KEY_INCLUDE_MY_CATEGORIES = "include_my_categories";
    public static final String KEY_SELECTION_MULTIPLE = "is_selection_multiple";
    public static final String KEY_PRESELECTED_CATEGORY_IDS = "preselected_category_ids";
    public static final String KEY_ADD_SELECT_ALL = "add_select_all";
    public static final String KEY_CATEGORY_SET = "category_set";

    /**
     * Child-map key holding a subcategory id; hint and "all" rows have none, which is how
     * updateResults and checkAllOccurences skip them.
     */
    public static final String ID = "id";
    private ExpandableListView list;
    private SimpleExpandableListAdapter catAdapter;

    private View lastCheckedCat;

    private List<Category> categories;
    /**
     * Maps each subcategory id of the fetched categories to its Category so result code can turn
     * ids back into objects; an id not found here yields null.
     */
    private HashMap<Long, Category> catsById;

    private CategoryResource categoryResource;

    private boolean isMultiSelect;
    private boolean includeMyCategories;
    private boolean addSelectAllItem;
    /**
     * True when the "my categories" group is shown and the profile has no interests; group 0 then
     * holds a single hint row shown without checkmark or count.
     */
    private boolean addHintItem;
    /**
     * Ids passed in by the caller; they set the initial "is_checked" flags, the initial state of
     * the "all" rows and the initial result.
     */
    private HashSet<Long> preselectedCategoryIds;

    /**
     * Result carrier handed to setResult; recreated whenever onStart builds the list from scratch.
     */
    private Intent resultIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.category_selection);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        list = findViewById(android.R.id.list);

        // Bound to the session; onStart uses it to fetch the category collection.
        categoryResource = new CategoryResource(getSession());

        setTitle(R.string.title_categories);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TrackingHelper.trackPageView("createActivityCategorySelectionPage");
    }

    @Override
    protected void onStart() {
        super.onStart();

        // A restart keeps the list and the picks made so far.
        if (catAdapter != null) {
            return;
        }
        // Fresh result for this build; the caller gets nothing until something calls setResult.
        resultIntent = new Intent();

        includeMyCategories = getIntent().getBooleanExtra(KEY_INCLUDE_MY_CATEGORIES, false);
        isMultiSelect = getIntent().getBooleanExtra(KEY_SELECTION_MULTIPLE, false);
        addSelectAllItem = getIntent().getBooleanExtra(KEY_ADD_SELECT_ALL, false);
        preselectedCategoryIds = new HashSet<>();
        long[] preselectedCategoryIdsRaw = getIntent().getLongArrayExtra(
                KEY_PRESELECTED_CATEGORY_IDS);
        // A missing extra leaves the set empty, so nothing starts checked.
        if (preselectedCategoryIdsRaw != null) {
            for (long preselectedCategoryIdRaw : preselectedCategoryIdsRaw) {
                preselectedCategoryIds.add(preselectedCategoryIdRaw);
            }
        }

        // A category list kept from an earlier fetch is reused without a network call.
        if (categories != null) {
            updateCategories();
        } else {
            // The collection URL comes from the "categories" link of the session's root
            // hypermedia; the request runs asynchronously, its listener stores the items and
            // builds the list, and the activity itself is passed as the second listener.
            final String href = getSession().getRootHyperMedia().getLink("categories");
            categoryResource.index(href, new Response.Listener<BaseCollection<Category>>() {
                        @Override
                        public void onResponse(BaseCollection<Category> response) {
                            categories = response.getItems();
                            updateCategories();
                        }
                    }, this)
                    .executeAsync();
        }

    }

    /**
     * Builds groupData and childData as parallel lists, so group i's rows are childData's entry i;
     * when included, the "my categories" group is added first and sits at position 0, which the
     * adapter's hint checks assume.
     */
    private void updateCategories() {
        List<ArrayList<HashMap<String, Object>>> childData = new ArrayList<>();
        List<HashMap<String, Object>> groupData = new ArrayList<>();

        if (includeMyCategories) {
            List<Category> interests = getSession().getMyProfile().getInterests();
            // The synthetic group is a new Category with only a title and subcategories;
            // addCategoryToListData recognises it by that title, and addHintItem is set before the
            // call because that method reads it.
            Category category = new Category();
            addHintItem = interests.isEmpty();
            category.setTitle(getString(R.string.my_categories));
            category.setSubcategories(interests);
            addCategoryToListData(childData, groupData, category);
        }

        // Only subcategories of the fetched categories are indexed; rows in the "my categories"
        // group are looked up by their ids in this same map.
        catsById = new HashMap<>();

        for (Category category : categories) {
            addCategoryToListData(childData, groupData, category);
            for (Category subcategory : category.getSubcategories()) {
                catsById.put(subcategory.getId(), subcategory);
            }
        }

        // adds preselected categories to the result
        for (Long id : preselectedCategoryIds) {
            if (isMultiSelect) {
                addToResult(id);
            } else {
                resultIntent.putExtra(KEY_CATEGORY, catsById.get(id));
                setResult(RESULT_OK, resultIntent);
            }
        }

        // Only "text" is bound to R.id.title, for both group and child rows; the other map entries
        // are read in code.
        String[] titleFrom = {"text"};

        int[] titleResId = {R.id.title};

        catAdapter = new MyCategoriesAdapter(this, groupData,
                R.layout.row_header_category, titleFrom, titleResId, childData,
                R.layout.row_category, titleFrom, titleResId, true);

        list.setAdapter(catAdapter);
        list.setOnChildClickListener(this);
        // onChildClick reads this mode back to decide whether a tap first clears every other row.
        list.setChoiceMode(isMultiSelect ? ExpandableListView.CHOICE_MODE_MULTIPLE
                : ExpandableListView.CHOICE_MODE_SINGLE);
    }

    /**
     * Appends one group map (title and "footer_color") and one matching child list, keeping the
     * two lists the same length.
     */
    private void addCategoryToListData(List<ArrayList<HashMap<String, Object>>> childData,
                                       List<HashMap<String, Object>> groupData, Category category) {
        HashMap<String, Object> titleMap = new HashMap<>();
        titleMap.put("text", category.getTitle());
        titleMap.put("footer_color", category.getColor());
        groupData.add(titleMap);

        ArrayList<HashMap<String, Object>> childDataItem = new ArrayList<>();

        // The hint row takes the place of the "all" row and carries no ID or "is_all_item", so
        // taps on it never reach the result.
        if (addHintItem && category.getTitle().equals(getString(R.string.my_categories))) {
            HashMap<String, Object> hintItem = new HashMap<>();
            hintItem.put("text", getString(R.string.profile_no_interests));
            hintItem.put("is_checked", false);
            childDataItem.add(hintItem);
        } else if (addSelectAllItem) {
            HashMap<String, Object> allItem = new HashMap<>();
            allItem.put("text", getString(R.string.all));
            // Example: subcategories 3 and 4 with preselected {3, 4, 9} give true; a group with no
            // subcategories also gives true, since containsAll on an empty list holds.
            allItem.put("is_checked", isAllSelected(category));
            allItem.put("is_all_item", true);
            childDataItem.add(allItem);
        }

        for (Category subcategory : category.getSubcategories()) {
            HashMap<String, Object> subTitleMap = new HashMap<>();
            subTitleMap.put("text", subcategory.getTitle());
            subTitleMap.put("is_checked", preselectedCategoryIds.contains(subcategory.getId()));
            subTitleMap.put(ID, subcategory.getId());
            childDataItem.add(subTitleMap);
        }
        childData.add(childDataItem);
    }

    /**
     * Toggles the tapped row and keeps the result, the group's "all" row and every duplicate of
     * the same id in step, then redraws the whole list and reports the click as handled.
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                int childPosition, long id) {
        Map<String, Object> childMap = (Map<String, Object>) catAdapter
                .getChild(groupPosition, childPosition);

        // Every row map (hint, "all" and subcategory) stores "is_checked", so this unboxing has a
        // value to read.
        boolean checked = !(Boolean) childMap.get("is_checked");

        // Single mode clears all rows in all groups first, so at most the tapped row ends up
        // checked.
        if (parent.getChoiceMode() == ExpandableListView.CHOICE_MODE_SINGLE) {
            setAllChecked(false);
        }

        Boolean isAllItem = (Boolean) childMap.get("is_all_item");
        // The loop starts at child 0, so the "all" row sets itself too, while updateResults
        // ignores it for lacking an ID.
        if (isAllItem != null && isAllItem) {
            for (int i = 0; i < catAdapter.getChildrenCount(groupPosition); i++) {
                Map<String, Object> subcategoryMap =
                        (Map<String, Object>) catAdapter.getChild(groupPosition, i);

                subcategoryMap.put("is_checked", checked);

                updateResults(subcategoryMap, checked);
                checkAllOccurences(subcategoryMap, checked);
            }
        } else {
            childMap.put("is_checked", checked);

            // Unchecking one subcategory also unchecks its group's "all" row; checking the last
            // unchecked one does not check it.
            updateAllFieldIfNecessary(groupPosition, checked);

            updateResults(childMap, checked);
            checkAllOccurences(childMap, checked);
        }

        // Views are rebuilt from the changed maps, which also refreshes the group counts.
        catAdapter.notifyDataSetInvalidated();
        return true;
    }

    /**
     * Reflects only the ids passed in by the caller, not later taps.
     */
    private boolean isAllSelected(Category category) {
        List<Long> categoryIds = new ArrayList<>();
        for (Category subcategory : category.getSubcategories()) {
            categoryIds.add(subcategory.getId());
        }
        return preselectedCategoryIds.containsAll(categoryIds);
    }

    /**
     * Looks only at child 0, where addCategoryToListData places the "all" row; it runs after a tap
     * on a row, so the group has at least one child.
     */
    private void updateAllFieldIfNecessary(int groupIndex, boolean checked) {
        if (!checked) {
            Map<String, Object> allMap =
                    (Map<String, Object>) catAdapter.getChild(groupIndex, 0);

            Boolean isAllItem = (Boolean) allMap.get("is_all_item");
            if (isAllItem != null && isAllItem) {
                allMap.put("is_checked", false);
            }
        }
    }

    /**
     * Rows without an ID, the hint and "all" rows, leave the result unchanged.
     */
    private void updateResults(Map<String, Object> checkedMap, boolean checked) {
        Long id = (Long) checkedMap.get(ID);
        if (id == null) {
            return;
        }

        if (checked) {
            addToResult(id);
        } else {
            removeFromResult(id);
        }
    }

    /**
     * Changes only the flags; in single mode the result is replaced by the next addToResult.
     */
    private void setAllChecked(boolean checked) {
        for (int i = 0; i < catAdapter.getGroupCount(); i++) {
            for (int j = 0; j < catAdapter.getChildrenCount(i); j++) {
                Map<String, Object> childMap = (Map<String, Object>) catAdapter.getChild(i, j);
                childMap.put("is_checked", checked);
            }
        }
    }

    /**
     * In single mode a check replaces KEY_CATEGORY and finishes the screen at once, so one tap
     * returns the choice; in multi mode the id joins the category set and the screen stays open,
     * with the result set on each call.
     */
    private void addToResult(long id) {
        if (isMultiSelect) {
            getCategorySet().put(id, catsById.get(id));
        } else {
            resultIntent.putExtra(KEY_CATEGORY, catsById.get(id));
        }
        setResult(RESULT_OK, resultIntent);
        if (!isMultiSelect) {
            finish();
        }
    }

    /**
     * Single mode keeps its last KEY_CATEGORY, since there is no set to remove from.
     */
    private void removeFromResult(long id) {
        if (isMultiSelect) {
            getCategorySet().remove(id);
        }
    }

    /**
     * Creates an empty HashMap under KEY_CATEGORY_SET on first use, or when the value stored there
     * is not a HashMap, and returns the stored map.
     */
    private HashMap<Long, Category> getCategorySet() {
        Serializable categorySet = resultIntent.getSerializableExtra(KEY_CATEGORY_SET);
        if (!(categorySet instanceof HashMap)) {
            categorySet = new HashMap<Long, Category>();
            resultIntent.putExtra(KEY_CATEGORY_SET, categorySet);
        }
        return (HashMap<Long, Category>) categorySet;
    }

    /**
     * A category can appear twice, under "my categories" and under its parent group; matching by
     * ID across every group keeps both rows showing the same state.
     */
    private void checkAllOccurences(Map<String, Object> checkedMap, boolean checked) {
        Long id = (Long) checkedMap.get(ID);
        if (id == null) {
            return;
        }
        for (int i = 0; i < catAdapter.getGroupCount(); i++) {
            for (int j = 0; j < catAdapter.getChildrenCount(i); j++) {
                Map<String, Object> childMap = (Map<String, Object>) catAdapter.getChild(i, j);
                if (id.equals(childMap.get(ID))) {
                    childMap.put("is_checked", checked);
                }
            }
        }
    }

    /**
     * Extends the base adapter to draw checkmarks and a per-group count from the same row maps
     * onChildClick edits.
     */
    private class MyCategoriesAdapter extends CategoriesAdapter {

        public MyCategoriesAdapter(Context context, List<? extends Map<String, ?>> groupData,
                                   int groupLayout, String[] groupFrom, int[] groupTo,
                                   List<? extends List<? extends Map<String, ?>>> childData,
                                   int childLayout, String[] childFrom,
                                   int[] childTo, boolean showFooters) {
            super(context, groupData, groupLayout, groupFrom, groupTo, childData, childLayout,
                    childFrom, childTo, showFooters);
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                                 ViewGroup parent) {

            View groupView = super.getGroupView(groupPosition, isExpanded, convertView, parent);

            TextView countView = (TextView) groupView.findViewById(R.id.selected_count);

            countView.setVisibility(View.VISIBLE);

            int selectedCount = countCheckedChildren(groupPosition);
            int totalCount = getChildrenCount(groupPosition);

            // The "all" row is not counted; e.g. a group with an "all" row and four subcategories
            // has five children and shows a total of 4.
            if (addSelectAllItem && totalCount != 0) {
                totalCount = Math.max(0, totalCount - 1);
            }

            // hide selection count, if we just only add hints
            if (addHintItem && groupPosition == 0) {
                countView.setVisibility(View.GONE);
            }

            // Multi mode shows selected and total through the selection_count string; single mode
            // shows only the total in parentheses.
            if (isMultiSelect) {
                countView.setText(getString(R.string.selection_count, selectedCount, totalCount));
            } else {
                countView.setText("(" + totalCount + ")");
            }

            return groupView;
        }

        /**
         * Counts checked rows in the group, leaving out the "all" row.
         */
        public int countCheckedChildren(int groupPosition) {
            int checked = 0;
            int total = getChildrenCount(groupPosition);

            for (int j = 0; j < total; j++) {
                Map<String, Object> child = (Map<String, Object>) getChild(groupPosition, j);
                Boolean isChecked = (Boolean) child.get("is_checked");
                Boolean isAllItem = (Boolean) child.get("is_all_item");
                if (isChecked && (isAllItem == null || !isAllItem)) {
                    checked++;
                }
            }
            return checked;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                                 View convertView, ViewGroup parent) {

            CheckableRelativeLayout view = (CheckableRelativeLayout) super.getChildView(
                    groupPosition, childPosition, isLastChild, convertView, parent);

            Map<String, Object> childMap = (Map<String, Object>) getChild(groupPosition,
                    childPosition);

            // Rows are recycled, so the check state is set from the map on every bind.
            view.setChecked((Boolean) childMap.get("is_checked"));

            // Hide checkbox by default
            view.findViewById(R.id.checkmark).setVisibility(View.GONE);

            // Only show checkbox if not hint
            if (!addHintItem || groupPosition != 0) {
                view.findViewById(R.id.checkmark).setVisibility(View.VISIBLE);
            }

            // The icon follows the view's check state: a filled checkbox when checked, a circle
            // otherwise.
            ImageView checkmarkView = (ImageView) view.findViewById(R.id.checkmark);
            checkmarkView.setImageResource(view.isChecked() ? R.drawable.ic_blue_checkbox_selected
                    : R.drawable.ic_blue_circle);

            return view;
        }
    }

}
