/*
 * Binds three nullable values, a title, a description and a title image, onto the views of one
 * subscription cell row. Each setter stores its value, sets its own bit in mDirtyFlags and
 * requests a rebind. executeBindings later takes and clears that mask under a lock and updates
 * only the views whose bit, or the invalidate-all bit 0x8, is set. A null value hides its view
 * with GONE, and whether an image is present also chooses the title text size. The lock on this
 * guards the mask between the setters and the rebind pass.
 */
package com.garsaria.spontacts.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garsaria.spontacts.R;

public class FragmentSubscriptionCellBindingImpl extends FragmentSubscriptionCellBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Both stay null because the cell has no included layouts and no extra views looked up by
        // id, so all four entries of the bindings array come from the layout's bound views.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    private final android.widget.ImageView titleImageView;
    @NonNull
    private final com.garsaria.spontacts.frontend.views.CustomTextView titleView;
    @NonNull
    private final com.garsaria.spontacts.frontend.views.CustomTextView descriptionView;

    public FragmentSubscriptionCellBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root and returns an array of 4 slots, one per bound view, and the
        // private constructor reads slots 0 to 3 from it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentSubscriptionCellBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 tells the base class that no observable fields are tracked,
        // which matches onFieldChange always returning false.
        super(bindingComponent, root, 0
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Each tag is cleared right after its view is taken from the array, so the view keeps no
        // leftover binding marker.
        this.rootLayout.setTag(null);
        this.titleImageView = (android.widget.ImageView) bindings[1];
        this.titleImageView.setTag(null);
        this.titleView = (com.garsaria.spontacts.frontend.views.CustomTextView) bindings[2];
        this.titleView.setTag(null);
        this.descriptionView = (com.garsaria.spontacts.frontend.views.CustomTextView) bindings[3];
        this.descriptionView.setTag(null);
        // Ties the root view to this binding so the binding can be found again from that view.
        setRootTag(root);
        // Replaces the all-ones start value with 0x8 and schedules the first pass, so every view
        // is filled once even if no setter is ever called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the invalidate-all bit and lies inside each of the masks 0x9, 0xa and 0xc
                // used in executeBindings, so one pass updates all three view groups.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit still set means a setter or invalidateAll ran since the last
            // executeBindings, which zeroes the mask.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Routes by variable id to the typed setter and returns false for any id this layout does
        // not use; a value of the wrong type throws ClassCastException at the cast.
        if (3 == variableId) {
            setCellTitle((String) variable);
        }
        else if (2 == variableId) {
            setCellDescription((String) variable);
        }
        else if (4 == variableId) {
            setCellTitleImage((android.graphics.drawable.Drawable) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The value is stored before bit 0x1 is marked, so the rebind pass reads the new title; the id
     * given to notifyPropertyChanged is the same one setVariable routes here.
     */
    public void setCellTitle(@Nullable String CellTitle) {
        this.mCellTitle = CellTitle;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    /**
     * Marks bit 0x2, which only the description mask 0xa catches.
     */
    public void setCellDescription(@Nullable String CellDescription) {
        this.mCellDescription = CellDescription;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    /**
     * Marks bit 0x4, caught by mask 0xc, which drives the image, its visibility and the title text
     * size together.
     */
    public void setCellTitleImage(@Nullable android.graphics.drawable.Drawable CellTitleImage) {
        this.mCellTitleImage = CellTitleImage;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    /**
     * No observable fields are registered, so there is never a field change to handle.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The mask is copied and cleared under the lock, so a setter running during this pass sets
        // fresh bits and triggers a later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String cellTitle = mCellTitle;
        java.lang.String cellDescription = mCellDescription;
        android.graphics.drawable.Drawable cellTitleImage = mCellTitleImage;
        float titleTextSize = 0f;
        boolean cellTitleNull = false;
        int cellTitleViewVISIBLEGONE = 0;
        boolean cellTitleImageNull = false;
        boolean cellDescriptionNull = false;
        int cellTitleImageViewVISIBLEGONE = 0;
        int cellDescriptionVISIBLEGONE = 0;

        // Example: after setCellTitle alone the mask is 0x1. 0x1 & 0x9 is nonzero, so this block
        // runs, while 0x1 & 0xa and 0x1 & 0xc are zero, so the description and image blocks are
        // skipped.
        if ((dirtyFlags & 0x9L) != 0) {
            // read cellTitle != null
            cellTitleNull = (cellTitle) != (null);
            if((dirtyFlags & 0x9L) != 0) {
                if(cellTitleNull) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }


                // read cellTitle != null ? View.VISIBLE : View.GONE
                cellTitleViewVISIBLEGONE = ((cellTitleNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0xaL) != 0) {
            // read cellDescription != null
            cellDescriptionNull = (cellDescription) != (null);
            if((dirtyFlags & 0xaL) != 0) {
                if(cellDescriptionNull) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }


                // read cellDescription != null ? View.VISIBLE : View.GONE
                cellDescriptionVISIBLEGONE = ((cellDescriptionNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // With an image present the title uses text_size_medium_14 and the image view is VISIBLE;
        // with a null image the title uses text_size_large and the image view is GONE.
        if ((dirtyFlags & 0xcL) != 0) {
            // read cellTitleImage != null
            cellTitleImageNull = (cellTitleImage) != (null);
            if((dirtyFlags & 0xcL) != 0) {
                if(cellTitleImageNull) {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x400L;
                }
            }


                // read cellTitleImage != null ? R.dimen.text_size_medium_14 : R.dimen.text_size_large
                titleTextSize = this.titleView.getResources().getDimension(cellTitleImageNull ?
                R.dimen.text_size_medium_14
                :
                R.dimen.text_size_large);
                // read cellTitleImage != null ? View.VISIBLE : View.GONE
                cellTitleImageViewVISIBLEGONE = ((cellTitleImageNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }

        // The drawable, its visibility and the title size are written together because all three
        // depend only on the image value.
        if ((dirtyFlags & 0xcL) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.titleImageView, cellTitleImage);
            this.titleImageView.setVisibility(cellTitleImageViewVISIBLEGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextSize(this.titleView, titleTextSize);
        }
        // A null title is still passed to setText, and the title view is hidden with GONE.
        if ((dirtyFlags & 0x9L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, cellTitle);
            this.titleView.setVisibility(cellTitleViewVISIBLEGONE);
        }
        // A null description is passed to setText as well, and the description view is hidden with
        // GONE.
        if ((dirtyFlags & 0xaL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.descriptionView, cellDescription);
            this.descriptionView.setVisibility(cellDescriptionVISIBLEGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
