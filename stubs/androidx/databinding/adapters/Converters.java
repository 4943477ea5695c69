// Stands in for the data binding adapters (androidx.databinding:databinding-adapters, not served
// here): the conversion the app's layouts use where a colour is given for a Drawable.
package androidx.databinding.adapters;

import android.graphics.drawable.ColorDrawable;

public class Converters {

    public static ColorDrawable convertColorToDrawable(int color) {
        return new ColorDrawable(color);
    }
}
