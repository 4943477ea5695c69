/*
 * Shows a user's mutual interest categories as an expandable list of categories with their
 * subcategories. The user comes from an intent extra. On each start the activity takes that user's
 * mutual interests, or fetches every category from the root "categories" link when there are none.
 * updateCategories sorts the categories by title and turns each one into a parent row map and a
 * list of child row maps for CategoriesAdapter. Each child's checked state comes from the static
 * interests list.
 */
package com.garsaria.spontacts.frontend;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.SimpleExpandableListAdapter;

import androidx.appcompat.widget.Toolbar;

import com.android.volley.Response;
import com.garsaria.spontacts.R;
import com.garsaria.spontacts.frontend.adapter.CategoriesAdapter;
import com.garsaria.spontacts.model.BaseCollection;
import com.garsaria.spontacts.model.Category;
import com.garsaria.spontacts.model.User;
import com.garsaria.spontacts.util.TrackingHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class MutualInterestsActivity extends SpontactsActivity
{
	public static final String KEY_CATEGORY = "category";
	public static final String KEY_INCLUDE_MY_CATEGORIES = "include_my_categories";
	protected static final String KEY_CATEGORY_ID = "id";
	protected static final String KEY_CATEGORY_TEXT = "title";

	private User user;

	protected boolean includeMyCategories;

	protected SimpleExpandableListAdapter catAdapter;

	protected List<Category> categories;

	protected ExpandableListView list;
	protected View lastCheckedCat;

	/**
	 * Static, so every instance shares it; within this class it is only reset to empty in
	 * onCreate, which leaves every subcategory unchecked.
	 */
	protected static ArrayList<Long> interests;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.category_selection);

		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		if (getSupportActionBar() != null)
		{
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}

		// The intent must carry extras with a "user" entry, or this line fails.
		user = (User) getIntent().getExtras().get("user");
		list = (ExpandableListView) findViewById(android.R.id.list);
		interests = new ArrayList<>();
	}

	@Override
	protected void onStart()
	{
		super.onStart();

		// Runs on every start. A null or empty list triggers the fetch of all categories.
		categories = user.getMutualInterests();

		if (categories != null && !categories.isEmpty())
		{
			updateCategories();
		}
		else
		{
			String link = getSession().getRootHyperMedia().getLink("categories");
			getSession().getCategoryResource().index(link, new Response.Listener<BaseCollection<Category>>()
			{
				@Override
				public void onResponse(BaseCollection<Category> response)
				{
					categories = response.getItems();
					updateCategories();
				}
			}, this).executeAsync();
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		TrackingHelper.trackPageView("mutualInterestsPage");
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	protected void updateCategories()
	{
		ArrayList<ArrayList<HashMap<String, Object>>> childs = new ArrayList<>();
		final ArrayList<HashMap<String, Object>> parents = new ArrayList<>();

		// Sorts the list in place, so when it is the user's own list the user's order changes too;
		// every title must be non-null. For example, Yoga and Climbing become Climbing, Yoga.
		Collections.sort(categories, new Comparator<Category>()
		{
			@Override
			public int compare(Category o1, Category o2)
			{
				return o1.getTitle().compareTo(o2.getTitle());
			}
		});

		for (Category category : categories)
		{
			addCategoryToListData(childs, parents, category);
		}

		// Parent and child rows both map the "text" key into R.id.title; the other map keys are
		// read by CategoriesAdapter.
		catAdapter = new CategoriesAdapter(
		this, parents, R.layout.row_header_category,
		new String[] {"text"},
		new int[] {R.id.title},
		childs, R.layout.row_category,
		new String[] {"text"},
		new int[] {R.id.title},
		false);

		list.setAdapter(catAdapter);
		list.setItemsCanFocus(false);
		list.setChoiceMode(ExpandableListView.CHOICE_MODE_NONE);
		list.setSelector(android.R.color.transparent);
	}

	/**
	 * Adds one parent map and one child list per call, so the i-th parent always matches the i-th
	 * child list; getSubcategories must not be null.
	 */
	protected void addCategoryToListData(
	 List<ArrayList<HashMap<String, Object>>> childs,
	 List<HashMap<String, Object>> parents, Category category)
	{
		{
			HashMap<String, Object> parent = new HashMap<>();
			parent.put("text", category.getTitle());
			parent.put("image_url", category.getPictureSquareSmallUrl());
			parent.put("footer_color", category.getColor());
			parents.add(parent);
		}

		ArrayList<HashMap<String, Object>> child = new ArrayList<>();

		for (Category sc : category.getSubcategories())
		{
			HashMap<String, Object> subCategory = new HashMap<>();
			subCategory.put("text", sc.getTitle());
			subCategory.put(KEY_CATEGORY_ID, sc.getId());

			// Both keys hold the same flag, taken from whether the subcategory id is in interests.
			subCategory.put("checked", interests.contains(sc.getId()));
			subCategory.put("isChecked", interests.contains(sc.getId()));

			child.add(subCategory);
		}
		childs.add(child);
	}
}
