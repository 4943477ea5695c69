package com.garsaria.spontacts.frontend.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleExpandableListAdapter;

import com.bumptech.glide.Glide;
import com.garsaria.spontacts.R;

import java.util.List;
import java.util.Map;

/**
 * Expandable category list. On top of the standard binding, each group row gets a colour footer,
 * an image and an expand arrow.
 */
public class CategoriesAdapter extends SimpleExpandableListAdapter {
    /**
     * Keys into the group and child data maps. Only FOOTER_COLOR and IMAGE_URL are read in this
     * class.
     */
    public static final String ID = "id";
    public static final String TEXT = "text";
    public static final String FOOTER_COLOR = "footer_color";
    public static final String IMAGE_URL = "image_url";
    public static final String IS_CHECKED = "is_checked";
    public static final String IS_ALL_ITEM = "is_all_item";
    private boolean isClickable;

    /**
     * Constructor
     *
     * @param context       The context where the View associated with this SimpleExpandableListAdapter is running
     * @param groupData     A List of Maps. Each entry in the List corresponds to one group in the list. The
     *                      Maps contain the data for each group, and should include all the entries specified in
     *                      "groupFrom"
     * @param groupLayout   resource identifier of a layout file that defines the views for groups. The layout file
     *                      should include at least those named views defined in "groupTo"
     * @param groupFrom     A list of keys that will be fetched from the Map associated with each group.
     * @param groupTo       The group views that groupFrom maps to
     * @param childData     A List of Lists of Maps. Each entry in the outer List corresponds to a group, each
     *                      entry in the inner Lists corresponds to a child within the group. The Maps contain
     *                      the data for each child, and should include all the entries specified in "childFrom"
     * @param childLayout   resource identifier of a layout file that defines the views for child. The layout file
     *                      should include at least those named views defined in "childTo"
     * @param isClickable   If true group items show an expand/collapse arrow, otherwise the arrow is hidden
     * @param childFrom     A list of keys that will be fetched from the Map associated with each child.
     * @param childTo       The child views that childFrom maps to
     */
    public CategoriesAdapter(Context context, List<? extends Map<String, ?>> groupData, int groupLayout, String[] groupFrom, int[] groupTo,
                             List<? extends List<? extends Map<String, ?>>> childData, int childLayout, String[] childFrom, int[] childTo, boolean isClickable) {
        super(context, groupData, groupLayout, groupFrom, groupTo, childData, childLayout, childFrom, childTo);
        this.isClickable = isClickable;
    }

    @Override
    public View newGroupView(boolean isExpanded, ViewGroup parent) {
        return super.newGroupView(isExpanded, parent);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The superclass binds groupFrom to groupTo. The group layout must also contain image,
        // color_footer and arrow views.
        View view = super.getGroupView(groupPosition, isExpanded, convertView, parent);

        ImageView image = (ImageView) view.findViewById(R.id.image);

        // The value must be a String or absent. Any other type fails the cast.
        String footerColorString = (String) ((Map) getGroup(groupPosition)).get(FOOTER_COLOR);
        int footerColor = Color.GRAY; // default footer color
        // A missing or empty colour, or one that parseColor rejects with IllegalArgumentException,
        // keeps the gray default.
        try {
            if(!TextUtils.isEmpty(footerColorString)) {
                footerColor = Color.parseColor(footerColorString);
            }
        } catch (IllegalArgumentException e) {
            // can be ignored
        }
        view.findViewById(R.id.color_footer).setBackgroundColor(footerColor);

        String imageUrl = (String) ((Map) getGroup(groupPosition)).get(IMAGE_URL);
        // Without an image URL, the image area is filled with the footer colour instead.
        if(TextUtils.isEmpty(imageUrl)) {
            Glide.with(parent.getContext()).clear(image);
            image.setBackgroundColor(footerColor);
        } else {
            Glide
                    .with(parent.getContext())
                    .load(imageUrl)
                    .into(image);
        }
        // The arrow follows the expanded state. Non-clickable lists hide it.
        if (isClickable) {
            ImageView arrowImage = (ImageView) view.findViewById(R.id.arrow);
            arrowImage.setImageResource(isExpanded ? R.drawable.ico_arrow_up : R.drawable.ico_arrow_down);
        } else {
            view.findViewById(R.id.arrow).setVisibility(View.GONE);
        }

        return view;
    }


}
