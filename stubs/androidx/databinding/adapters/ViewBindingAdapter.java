// Stands in for the data binding adapters (androidx.databinding:databinding-adapters, not served
// here): the View attribute the app's layouts bind.
package androidx.databinding.adapters;

import android.graphics.drawable.Drawable;
import android.view.View;

public class ViewBindingAdapter {

    /** android:background. */
    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }
}
