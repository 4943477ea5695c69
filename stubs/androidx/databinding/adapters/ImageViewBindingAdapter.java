// Stands in for the data binding adapters (androidx.databinding:databinding-adapters, not served
// here): the ImageView attribute the app's layouts bind.
package androidx.databinding.adapters;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class ImageViewBindingAdapter {

    /** android:src given a Drawable. */
    public static void setImageDrawable(ImageView view, Drawable drawable) {
        view.setImageDrawable(drawable);
    }
}
