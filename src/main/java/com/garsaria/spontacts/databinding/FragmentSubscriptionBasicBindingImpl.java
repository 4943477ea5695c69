/*
 * Binds the basic subscription screen. It maps the ten views of the layout, then fills the
 * included header with a logo and a description, and fills the five included feature cells with
 * title and description strings. It also forwards lifecycle, invalidation and pending-binding
 * checks to those six child bindings. State lives in mDirtyFlags: bit 0x2 means the fixed resource
 * values must be pushed again, and bit 0x1 records a change reported by the header.
 * executeBindings clears the flags under the object lock, applies the resources if 0x2 was set,
 * and then runs each child's bindings.
 */
package com.garsaria.spontacts.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ViewDataBinding;

import com.garsaria.spontacts.BR;
import com.garsaria.spontacts.R;

public class FragmentSubscriptionBasicBindingImpl extends FragmentSubscriptionBasicBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Ten slots cover indices 0 to 9 used below: the root scroll view 0, the containers 1 and
        // 2, the header 3, cells 4 to 8 and the subtitle 9.
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        // The header include sits inside view 1 and lands in slot 3.
        sIncludes.setIncludes(1, 
            new String[] {"fragment_subscription_header"},
            new int[] {3},
            new int[] {R.layout.fragment_subscription_header});
        // The five cell includes sit inside view 2, in slots 4 to 8 in layout order. mboundView21
        // to mboundView25 read them in that order, so feature N text goes to the Nth cell.
        sIncludes.setIncludes(2, 
            new String[] {"fragment_subscription_cell", "fragment_subscription_cell", "fragment_subscription_cell", "fragment_subscription_cell", "fragment_subscription_cell"},
            new int[] {4, 5, 6, 7, 8},
            new int[] {R.layout.fragment_subscription_cell,
                R.layout.fragment_subscription_cell,
                R.layout.fragment_subscription_cell,
                R.layout.fragment_subscription_cell,
                R.layout.fragment_subscription_cell});
        sViewsWithIds = new android.util.SparseIntArray();
        // The subtitle is found by its view ID and placed in slot 9.
        sViewsWithIds.put(R.id.subtitle, 9);
    }
    @NonNull
    private final android.widget.ScrollView mboundView0;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;
    @NonNull
    private final android.widget.LinearLayout mboundView2;
    @NonNull
    private final com.garsaria.spontacts.databinding.FragmentSubscriptionCellBinding mboundView21;
    @NonNull
    private final com.garsaria.spontacts.databinding.FragmentSubscriptionCellBinding mboundView22;
    @NonNull
    private final com.garsaria.spontacts.databinding.FragmentSubscriptionCellBinding mboundView23;
    @NonNull
    private final com.garsaria.spontacts.databinding.FragmentSubscriptionCellBinding mboundView24;
    @NonNull
    private final com.garsaria.spontacts.databinding.FragmentSubscriptionCellBinding mboundView25;

    /**
     * Starts with every bit set, so a binding is pending even before the constructor's
     * invalidateAll narrows the flags to 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentSubscriptionBasicBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentSubscriptionBasicBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves slot 0 for observing the header, which onFieldChange
        // handles.
        super(bindingComponent, root, 1
            , (com.garsaria.spontacts.databinding.FragmentSubscriptionHeaderBinding) bindings[3]
            , (com.garsaria.spontacts.frontend.views.CustomTextView) bindings[9]
            );
        // Registers the included header binding as a child of this one; the five cells are
        // registered the same way below.
        setContainedBinding(this.header);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        // Tags on the bound container views are cleared once mapping has found them.
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView21 = (com.garsaria.spontacts.databinding.FragmentSubscriptionCellBinding) bindings[4];
        setContainedBinding(this.mboundView21);
        this.mboundView22 = (com.garsaria.spontacts.databinding.FragmentSubscriptionCellBinding) bindings[5];
        setContainedBinding(this.mboundView22);
        this.mboundView23 = (com.garsaria.spontacts.databinding.FragmentSubscriptionCellBinding) bindings[6];
        setContainedBinding(this.mboundView23);
        this.mboundView24 = (com.garsaria.spontacts.databinding.FragmentSubscriptionCellBinding) bindings[7];
        setContainedBinding(this.mboundView24);
        this.mboundView25 = (com.garsaria.spontacts.databinding.FragmentSubscriptionCellBinding) bindings[8];
        setContainedBinding(this.mboundView25);
        setRootTag(root);
        // Schedules the first bind, which applies the resource values.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so any pending header-change bit is dropped; 0x2 alone
                // re-applies everything.
                mDirtyFlags = 0x2L;
        }
        header.invalidateAll();
        mboundView21.invalidateAll();
        mboundView22.invalidateAll();
        mboundView23.invalidateAll();
        mboundView24.invalidateAll();
        mboundView25.invalidateAll();
        // Children are invalidated too, and the next executeBindings runs each of them through
        // executeBindingsOn.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports pending work if this binding's own flags are non-zero or if any of the six child
        // bindings has some; the checks stop at the first hit.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (header.hasPendingBindings()) {
            return true;
        }
        if (mboundView21.hasPendingBindings()) {
            return true;
        }
        if (mboundView22.hasPendingBindings()) {
            return true;
        }
        if (mboundView23.hasPendingBindings()) {
            return true;
        }
        if (mboundView24.hasPendingBindings()) {
            return true;
        }
        if (mboundView25.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No value is stored and true is returned for any id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // The owner goes to all six included bindings as well as to this one.
        super.setLifecycleOwner(lifecycleOwner);
        header.setLifecycleOwner(lifecycleOwner);
        mboundView21.setLifecycleOwner(lifecycleOwner);
        mboundView22.setLifecycleOwner(lifecycleOwner);
        mboundView23.setLifecycleOwner(lifecycleOwner);
        mboundView24.setLifecycleOwner(lifecycleOwner);
        mboundView25.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the header; no other local field is observed.
        switch (localFieldId) {
            case 0 :
                return onChangeHeader((com.garsaria.spontacts.databinding.FragmentSubscriptionHeaderBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHeader(com.garsaria.spontacts.databinding.FragmentSubscriptionHeaderBinding Header, int fieldId) {
        switch (fieldId) {
            // Only a change of all properties (BR._all) marks the header dirty; other property IDs
            // are ignored and report false.
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are copied and cleared under the lock, so a change that arrives during binding
        // sets a fresh bit for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The header bit 0x1 alone does not enter this block; the drawable and strings are
        // reloaded only after invalidateAll. No cell title image is set here.
        if ((dirtyFlags & 0x2L) != 0) {
            this.header.setHeaderTitleImage(AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.ic_logo_spon_basic));
            this.header.setHeaderDescription(getRoot().getResources().getString(R.string.basic_offer_description));
            this.mboundView21.setCellTitle(getRoot().getResources().getString(R.string.basic_offer_target_feature_1_title));
            this.mboundView21.setCellDescription(getRoot().getResources().getString(R.string.basic_offer_target_feature_1_description));
            this.mboundView22.setCellTitle(getRoot().getResources().getString(R.string.basic_offer_target_feature_2_title));
            this.mboundView22.setCellDescription(getRoot().getResources().getString(R.string.basic_offer_target_feature_2_description));
            this.mboundView23.setCellTitle(getRoot().getResources().getString(R.string.basic_offer_target_feature_3_title));
            this.mboundView23.setCellDescription(getRoot().getResources().getString(R.string.basic_offer_target_feature_3_description));
            this.mboundView24.setCellTitle(getRoot().getResources().getString(R.string.basic_offer_target_feature_4_title));
            this.mboundView24.setCellDescription(getRoot().getResources().getString(R.string.basic_offer_target_feature_4_description));
            this.mboundView25.setCellTitle(getRoot().getResources().getString(R.string.basic_offer_target_feature_5_title));
            this.mboundView25.setCellDescription(getRoot().getResources().getString(R.string.basic_offer_target_feature_5_description));
        }
        // Runs each child's pending bindings after the values above are set, so the children pick
        // them up in this pass.
        executeBindingsOn(header);
        executeBindingsOn(mboundView21);
        executeBindingsOn(mboundView22);
        executeBindingsOn(mboundView23);
        executeBindingsOn(mboundView24);
        executeBindingsOn(mboundView25);
    }
}
