/*
 * Pushes a title image, a subtitle and a description onto the header layout's views. Each setter
 * stores its value, sets one bit in mDirtyFlags and requests a rebind. executeBindings copies and
 * clears the mask under a lock, then updates only the views whose bit, or the invalidate-all bit
 * 0x8, is set. No view is hidden or resized, and null values go straight to the adapters.
 */
package com.garsaria.spontacts.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garsaria.spontacts.R;

public class FragmentSubscriptionHeaderBindingImpl extends FragmentSubscriptionHeaderBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Only R.id.title is looked up by id, into slot 4 of the bindings array; it carries no
        // bound value and is handed to the base class as the title field.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.title, 4);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    private final com.garsaria.spontacts.frontend.views.CustomTextView subtitleView;
    @NonNull
    private final com.garsaria.spontacts.frontend.views.CustomTextView descriptionView;

    public FragmentSubscriptionHeaderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 5 slots: 0 to 3 for the bound views and 4 for the title view found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentSubscriptionHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 4 becomes the inherited title field and slot 1 the inherited titleImage field,
        // which is why titleImage is cleared through the inherited field below.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.ImageView) bindings[1]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.subtitleView = (com.garsaria.spontacts.frontend.views.CustomTextView) bindings[2];
        this.subtitleView.setTag(null);
        this.descriptionView = (com.garsaria.spontacts.frontend.views.CustomTextView) bindings[3];
        this.descriptionView.setTag(null);
        this.titleImage.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 falls inside every mask checked in executeBindings, so all three views are
                // refreshed.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // These ids match those passed to notifyPropertyChanged in the three setters; any other id
        // returns false.
        if (16 == variableId) {
            setHeaderTitleImage((android.graphics.drawable.Drawable) variable);
        }
        else if (15 == variableId) {
            setHeaderSubtitle((String) variable);
        }
        else if (14 == variableId) {
            setHeaderDescription((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x1 is caught by mask 0x9, bit 0x2 by 0xa and bit 0x4 by 0xc, one mask per view.
     */
    public void setHeaderTitleImage(@Nullable android.graphics.drawable.Drawable HeaderTitleImage) {
        this.mHeaderTitleImage = HeaderTitleImage;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    public void setHeaderSubtitle(@Nullable String HeaderSubtitle) {
        this.mHeaderSubtitle = HeaderSubtitle;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    public void setHeaderDescription(@Nullable String HeaderDescription) {
        this.mHeaderDescription = HeaderDescription;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the mask under the lock lets a bit set by a concurrent setter
        // survive into the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.graphics.drawable.Drawable headerTitleImage = mHeaderTitleImage;
        java.lang.String headerSubtitle = mHeaderSubtitle;
        java.lang.String headerDescription = mHeaderDescription;

        // Example: setHeaderSubtitle then setHeaderDescription leave 0x6. 0x6 & 0x9 is zero, so
        // the image is untouched, while 0xa and 0xc both match, so both texts are set.
        if ((dirtyFlags & 0x9L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.titleImage, headerTitleImage);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleView, headerSubtitle);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.descriptionView, headerDescription);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
