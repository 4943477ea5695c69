package com.garsaria.spontacts.frontend.util;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.garsaria.spontacts.R;
import com.garsaria.spontacts.frontend.views.CustomTextView;

/**
 * Builds the rows of the profile's neighborhood list: separator lines and text rows, the editable
 * ones with an icon at the end for their action.
 */
public class ViewHelper {

    private ViewHelper() {
    }

    /**
     * A one-pixel separator line. Its tag is the given neighborhood id (may be null), so it can be
     * found and hidden together with that neighborhood's row.
     */
    public static View createSingleLineView(Context context, Integer id) {
        View line = new View(context);
        line.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        line.setBackgroundColor(context.getResources().getColor(R.color.cc_spontacts_grey_light));
        line.setTag(id);
        return line;
    }

    public static CustomTextView createCustomTextView(Context context) {
        CustomTextView textView = new CustomTextView(context);
        textView.setPadding(20, 10, 10, 10);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        return textView;
    }

    public static CustomTextView createCustomTextViewWithChange(Context context) {
        return withEndIcon(createCustomTextView(context), android.R.drawable.ic_menu_edit);
    }

    public static CustomTextView createCustomTextViewWithCancel(Context context) {
        return withEndIcon(createCustomTextView(context), android.R.drawable.ic_menu_delete);
    }

    public static CustomTextView createCustomTextViewWithAdd(Context context) {
        return withEndIcon(createCustomTextView(context), android.R.drawable.ic_menu_add);
    }

    private static CustomTextView withEndIcon(CustomTextView textView, int icon) {
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, icon, 0);
        return textView;
    }
}
