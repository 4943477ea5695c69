/*
 * Looks up the eight views of group_filter_fragment by id, among them the toolbar, the place
 * filter input, the checkbox container and the reset and apply buttons, and passes them to the
 * base class. invalidateAll sets bit 0x2 and requests a rebind, and executeBindings just clears
 * the flags, so a binding pass leaves every view as it is. The groupsViewModel variable arrives
 * through setVariable or setGroupsViewModel.
 */
package com.garsaria.spontacts.groups.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garsaria.spontacts.groups.BR;
import com.garsaria.spontacts.groups.R;

/**
 * group_filter_fragment binds no expressions: its views are found by id, and groupsViewModel,
 * which no expression reads, is only stored.
 */
public class GroupFilterFragmentBindingImpl extends GroupFilterFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each value is the view's slot in the bindings array, from 1 to 8, with slot 0 being the
        // root LinearLayout.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.locationHeadline, 2);
        sViewsWithIds.put(R.id.placesHolderFilter, 3);
        sViewsWithIds.put(R.id.groupPlaceFilter, 4);
        sViewsWithIds.put(R.id.categoryHeadline, 5);
        sViewsWithIds.put(R.id.checkboxContainer, 6);
        sViewsWithIds.put(R.id.resetButton, 7);
        sViewsWithIds.put(R.id.applyButton, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public GroupFilterFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 slots: the root plus the eight id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private GroupFilterFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots go in the base constructor's parameter order: bindings[8], the apply button per
        // the id map, comes first, and bindings[1], the toolbar, comes last.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[8]
            , (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.AutoCompleteTextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (com.google.android.material.textfield.TextInputLayout) bindings[3]
            , (android.widget.Button) bindings[7]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 marks a full invalidation; per the flag map below, 0x1 belongs to
                // groupsViewModel.
                mDirtyFlags = 0x2L;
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
        // Only groupsViewModel is accepted; any other id returns false.
        if (BR.groupsViewModel == variableId) {
            setGroupsViewModel((com.garsaria.spontacts.groups.overview.GroupsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setGroupsViewModel(@Nullable com.garsaria.spontacts.groups.overview.GroupsViewModel GroupsViewModel) {
        // Only the field changes: no dirty bit, property notification or rebind follows, so
        // hasPendingBindings is unaffected.
        this.mGroupsViewModel = GroupsViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields means nothing to route, so the result is always false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The pass only consumes the flags; no view reads groupsViewModel.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): groupsViewModel
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}
