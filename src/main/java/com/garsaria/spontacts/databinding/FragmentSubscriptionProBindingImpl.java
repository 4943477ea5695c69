/*
 * Binds the Pro subscription offer screen: an included header, five included offer cells filled
 * with fixed title and description strings, and a scroll view and progress holder driven by the
 * view model's state LiveData. Setters and change callbacks record bits in mDirtyFlags and request
 * a rebind. executeBindings reads and clears those bits, re-reads the state when the model or
 * state changed, and loads resources only on a full invalidation. It then runs the included
 * bindings. The constructor calls invalidateAll last so the first pass fills every view.
 */
package com.garsaria.spontacts.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.garsaria.spontacts.R;
import com.garsaria.spontacts.module.subscription.SubscriptionState;

/**
 * Picks its views and included bindings out of the mapBindings array by fixed index, then fills
 * them from Pro resources.
 */
public class FragmentSubscriptionProBindingImpl extends FragmentSubscriptionProBinding  {

    /**
     * Uses 14 binding indices: index 3 includes the header at index 5, and index 4 includes the
     * five cells at indices 6 to 10.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(14);
        sIncludes.setIncludes(3, 
            new String[] {"fragment_subscription_header"},
            new int[] {5},
            new int[] {com.garsaria.spontacts.R.layout.fragment_subscription_header});
        sIncludes.setIncludes(4, 
            new String[] {"fragment_subscription_cell", "fragment_subscription_cell", "fragment_subscription_cell", "fragment_subscription_cell", "fragment_subscription_cell"},
            new int[] {6, 7, 8, 9, 10},
            new int[] {com.garsaria.spontacts.R.layout.fragment_subscription_cell, com.garsaria.spontacts.R.layout.fragment_subscription_cell, com.garsaria.spontacts.R.layout.fragment_subscription_cell, com.garsaria.spontacts.R.layout.fragment_subscription_cell, com.garsaria.spontacts.R.layout.fragment_subscription_cell});
        // The offer container, disclaimer and subtitle have ids but no expressions, so they take
        // indices 11, 12 and 13.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.offer_container, 11);
        sViewsWithIds.put(R.id.disclaimer, 12);
        sViewsWithIds.put(R.id.subtitle, 13);
    }
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.ScrollView mboundView2;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView3;
    /**
     * The five cell bindings from indices 6 to 10, in layout order; each one receives a title and
     * a description but no image.
     */
    @NonNull
    private final com.garsaria.spontacts.databinding.FragmentSubscriptionCellBinding mboundView4;
    @NonNull
    private final com.garsaria.spontacts.databinding.FragmentSubscriptionCellBinding mboundView41;
    @NonNull
    private final com.garsaria.spontacts.databinding.FragmentSubscriptionCellBinding mboundView42;
    @NonNull
    private final com.garsaria.spontacts.databinding.FragmentSubscriptionCellBinding mboundView43;
    @NonNull
    private final com.garsaria.spontacts.databinding.FragmentSubscriptionCellBinding mboundView44;

    /**
     * Asks for 14 slots, one more than the Plus layout, because the disclaimer adds index 13.
     */
    public FragmentSubscriptionProBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private FragmentSubscriptionProBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 observed local fields (header and state LiveData). The disclaimer at index 12 comes
        // first, to match the base constructor, and the subtitle is read from index 13.
        super(bindingComponent, root, 2
            , (com.garsaria.spontacts.frontend.views.CustomTextView) bindings[12]
            , (com.garsaria.spontacts.databinding.FragmentSubscriptionHeaderBinding) bindings[5]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (com.garsaria.spontacts.frontend.views.CustomTextView) bindings[13]
            );
        setContainedBinding(this.header);
        this.list.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.ScrollView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (com.garsaria.spontacts.databinding.FragmentSubscriptionCellBinding) bindings[6];
        setContainedBinding(this.mboundView4);
        this.mboundView41 = (com.garsaria.spontacts.databinding.FragmentSubscriptionCellBinding) bindings[7];
        setContainedBinding(this.mboundView41);
        this.mboundView42 = (com.garsaria.spontacts.databinding.FragmentSubscriptionCellBinding) bindings[8];
        setContainedBinding(this.mboundView42);
        this.mboundView43 = (com.garsaria.spontacts.databinding.FragmentSubscriptionCellBinding) bindings[9];
        setContainedBinding(this.mboundView43);
        this.mboundView44 = (com.garsaria.spontacts.databinding.FragmentSubscriptionCellBinding) bindings[10];
        setContainedBinding(this.mboundView44);
        // Clears the mapped tag on the progress holder as on the other views; setRootTag then
        // marks the root before the first invalidation.
        this.progessBarHolder.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Replaces the flags with 0x8, which falls inside both masks used by executeBindings, so the
     * next pass reloads resources and reads the state. All six included bindings are invalidated
     * too.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        header.invalidateAll();
        mboundView4.invalidateAll();
        mboundView41.invalidateAll();
        mboundView42.invalidateAll();
        mboundView43.invalidateAll();
        mboundView44.invalidateAll();
        requestRebind();
    }

    /**
     * Returns true at the first source with pending work: this binding's own bits, then the
     * header, then the cells in order.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (header.hasPendingBindings()) {
            return true;
        }
        if (mboundView4.hasPendingBindings()) {
            return true;
        }
        if (mboundView41.hasPendingBindings()) {
            return true;
        }
        if (mboundView42.hasPendingBindings()) {
            return true;
        }
        if (mboundView43.hasPendingBindings()) {
            return true;
        }
        if (mboundView44.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Variable id 20 is the only id handled and must match the id notified in setViewModel; any
     * other id returns false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (20 == variableId) {
            setViewModel((com.garsaria.spontacts.module.subscription.SubscriptionViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Example: a new model sets 0x4, and 0x4 & 0xe is nonzero, so the state is re-read and
     * registered again; 0x4 & 0x8 is 0, so the header and cell strings are left as they are.
     */
    public void setViewModel(@Nullable com.garsaria.spontacts.module.subscription.SubscriptionViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    /**
     * Gives the header and each cell the same lifecycle owner as this binding.
     */
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        header.setLifecycleOwner(lifecycleOwner);
        mboundView4.setLifecycleOwner(lifecycleOwner);
        mboundView41.setLifecycleOwner(lifecycleOwner);
        mboundView42.setLifecycleOwner(lifecycleOwner);
        mboundView43.setLifecycleOwner(lifecycleOwner);
        mboundView44.setLifecycleOwner(lifecycleOwner);
    }


    /**
     * Slot 1 must be the same slot used by updateLiveDataRegistration below, or state changes
     * would not reach onChangeViewModelState.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeHeader((com.garsaria.spontacts.databinding.FragmentSubscriptionHeaderBinding) object, fieldId);
            case 1 :
                return onChangeViewModelState((androidx.lifecycle.MutableLiveData<com.garsaria.spontacts.module.subscription.SubscriptionState>) object, fieldId);
        }
        return false;
    }
    /**
     * Bit 0x1 alone triggers no local update, because neither mask includes it; the header catches
     * up in executeBindingsOn(header).
     */
    private boolean onChangeHeader(com.garsaria.spontacts.databinding.FragmentSubscriptionHeaderBinding Header, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Any fieldId other than 0 returns false and sets no bit.
     */
    private boolean onChangeViewModelState(androidx.lifecycle.MutableLiveData<com.garsaria.spontacts.module.subscription.SubscriptionState> ViewModelState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Takes the flags under the lock and zeroes them before any view is touched.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.garsaria.spontacts.module.subscription.SubscriptionViewModel viewModel = mViewModel;
        com.garsaria.spontacts.module.subscription.SubscriptionState viewModelStateGetValue = null;
        androidx.lifecycle.MutableLiveData<com.garsaria.spontacts.module.subscription.SubscriptionState> viewModelState1 = null;

        // Entered when bit 0x2, 0x4 or 0x8 is set. A header-only change (0x1) skips this branch
        // and leaves the state untouched.
        if ((dirtyFlags & 0xeL) != 0) {



                if (viewModel != null) {
                    // read viewModel.state
                    viewModelState1 = viewModel.getState();
                }
                // Registering null when there is no model drops observation of any earlier
                // LiveData.
                updateLiveDataRegistration(1, viewModelState1);


                if (viewModelState1 != null) {
                    // read viewModel.state.getValue()
                    viewModelStateGetValue = viewModelState1.getValue();
                }
        }
        // Loads the Pro logo and the five title and description string pairs, one pair per cell in
        // index order.
        if ((dirtyFlags & 0x8L) != 0) {

            this.header.setHeaderTitleImage(AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.ic_logo_spon_pro));
            this.header.setHeaderSubtitle(getRoot().getResources().getString(R.string.pro_offer_subtitle));
            this.header.setHeaderDescription(getRoot().getResources().getString(R.string.pro_offer_description));
            this.mboundView4.setCellDescription(getRoot().getResources().getString(R.string.pro_offer_target_feature_1_description));
            this.mboundView4.setCellTitle(getRoot().getResources().getString(R.string.pro_offer_target_feature_1_title));
            this.mboundView41.setCellDescription(getRoot().getResources().getString(R.string.pro_offer_target_feature_2_description));
            this.mboundView41.setCellTitle(getRoot().getResources().getString(R.string.pro_offer_target_feature_2_title));
            this.mboundView42.setCellDescription(getRoot().getResources().getString(R.string.pro_offer_target_feature_3_description));
            this.mboundView42.setCellTitle(getRoot().getResources().getString(R.string.pro_offer_target_feature_3_title));
            this.mboundView43.setCellDescription(getRoot().getResources().getString(R.string.pro_offer_target_feature_4_description));
            this.mboundView43.setCellTitle(getRoot().getResources().getString(R.string.pro_offer_target_feature_4_title));
            this.mboundView44.setCellDescription(getRoot().getResources().getString(R.string.pro_offer_target_feature_5_description));
            this.mboundView44.setCellTitle(getRoot().getResources().getString(R.string.pro_offer_target_feature_5_title));
        }
        // A null state value is passed unchanged to both calls: with Idle for the scroll view and
        // with Busy for the progress holder.
        if ((dirtyFlags & 0xeL) != 0) {

                com.garsaria.spontacts.module.subscription.SubscriptionPlusFragment.goneUnless(this.mboundView2, viewModelStateGetValue, SubscriptionState.Idle);
                com.garsaria.spontacts.module.subscription.SubscriptionPlusFragment.goneUnless(this.progessBarHolder, viewModelStateGetValue, SubscriptionState.Busy);
        }
        // The included bindings are executed last, so the values set above are applied within this
        // pass.
        executeBindingsOn(header);
        executeBindingsOn(mboundView4);
        executeBindingsOn(mboundView41);
        executeBindingsOn(mboundView42);
        executeBindingsOn(mboundView43);
        executeBindingsOn(mboundView44);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): header
        flag 1 (0x2L): viewModel.state
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
