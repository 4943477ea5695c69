/*
 * Binds the Plus subscription offer screen: an included header, five included offer cells filled
 * with fixed drawables and strings, and a scroll view and progress holder whose visibility follows
 * the view model's state LiveData. Setters and change callbacks only set bits in mDirtyFlags and
 * request a rebind. executeBindings later reads and clears those bits, re-reads the state, and
 * applies resources only on a full invalidation. It then runs the included bindings. The
 * constructor must finish with invalidateAll so the first pass fills every view.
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
 * Binds the Plus layout by reading views and included bindings out of the array that mapBindings
 * builds, indexed by the tables below.
 */
public class FragmentSubscriptionPlusBindingImpl extends FragmentSubscriptionPlusBinding  {

    /**
     * Holds 13 binding indices: index 3 includes the header layout at index 5, and index 4
     * includes five cell layouts at indices 6 to 10.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(13);
        sIncludes.setIncludes(3, 
            new String[] {"fragment_subscription_header"},
            new int[] {5},
            new int[] {com.garsaria.spontacts.R.layout.fragment_subscription_header});
        sIncludes.setIncludes(4, 
            new String[] {"fragment_subscription_cell", "fragment_subscription_cell", "fragment_subscription_cell", "fragment_subscription_cell", "fragment_subscription_cell"},
            new int[] {6, 7, 8, 9, 10},
            new int[] {com.garsaria.spontacts.R.layout.fragment_subscription_cell, com.garsaria.spontacts.R.layout.fragment_subscription_cell, com.garsaria.spontacts.R.layout.fragment_subscription_cell, com.garsaria.spontacts.R.layout.fragment_subscription_cell, com.garsaria.spontacts.R.layout.fragment_subscription_cell});
        // Views that have ids but no expressions get indices 11 and 12 here, so that mapBindings
        // still places them in the array the constructor reads.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.offer_container, 11);
        sViewsWithIds.put(R.id.subtitle, 12);
    }
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.ScrollView mboundView2;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView3;
    @NonNull
    private final com.garsaria.spontacts.databinding.FragmentSubscriptionCellBinding mboundView4;
    /**
     * The five cell bindings come from indices 6 to 10 in layout order, and each one gets its own
     * drawable and title in executeBindings.
     */
    @NonNull
    private final com.garsaria.spontacts.databinding.FragmentSubscriptionCellBinding mboundView41;
    @NonNull
    private final com.garsaria.spontacts.databinding.FragmentSubscriptionCellBinding mboundView42;
    @NonNull
    private final com.garsaria.spontacts.databinding.FragmentSubscriptionCellBinding mboundView43;
    @NonNull
    private final com.garsaria.spontacts.databinding.FragmentSubscriptionCellBinding mboundView44;

    /**
     * mapBindings walks root using 13 slots, so the highest index it can hold is 12, which covers
     * subtitle.
     */
    public FragmentSubscriptionPlusBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private FragmentSubscriptionPlusBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The value 2 is the number of observed local fields: slot 0 for header and slot 1 for the
        // state LiveData, as in onFieldChange. Arguments are taken by index (5 header, 4 list, 11
        // offer container, 1 progress holder, 12 subtitle) and must follow the base constructor's
        // parameter order.
        super(bindingComponent, root, 2
            , (com.garsaria.spontacts.databinding.FragmentSubscriptionHeaderBinding) bindings[5]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (com.garsaria.spontacts.frontend.views.CustomTextView) bindings[12]
            );
        // Registers the header binding as contained in this one; the five cells below are
        // registered the same way.
        setContainedBinding(this.header);
        // Each mapped view has its tag reset to null once it has been picked out of the bindings
        // array.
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
        this.progessBarHolder.setTag(null);
        setRootTag(root);
        // Sets the full-invalidate bit so the first executeBindings applies every resource and
        // reads the state.
        invalidateAll();
    }

    /**
     * Assigns 0x8 instead of OR-ing it, which also replaces the initial all-ones value. Because
     * 0x8 lies inside both masks checked in executeBindings (0x8 and 0xe), the next pass reapplies
     * resources and re-reads the state. Every included binding is invalidated before the rebind is
     * requested.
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
     * Checks this binding's own bits under the lock first, then the header and each cell in order,
     * and returns at the first true. It returns false only when all seven are clean.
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
     * Only variable id 20 is accepted, and it is cast to SubscriptionViewModel, so a value of
     * another type throws ClassCastException. Any other id returns false and leaves everything
     * unchanged.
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
     * The field is stored before bit 0x4 is set, so the pass that follows sees the new model.
     * Example: 0x4 & 0xe = 0x4, so the state is re-read; 0x4 & 0x8 = 0, so the strings and
     * drawables are not reloaded. The property id notified is the same 20 that setVariable
     * accepts.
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
     * Hands the same owner to the header and all five cells, so they observe LiveData under the
     * same owner as this binding.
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
     * Routes a change by observed slot: 0 goes to the header and 1 goes to the state LiveData
     * registered in executeBindings. Any other slot returns false and asks for no rebind.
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
     * Only fieldId 0 sets bit 0x1. That bit lies outside 0x8 and 0xe, so executeBindings does no
     * local work for it and the header is refreshed by executeBindingsOn(header).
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
     * Bit 0x2 lies inside 0xe, so a new state value makes the next pass read getValue() again and
     * repeat both goneUnless calls.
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
     * Copies and zeroes the flags under the lock, so a change that arrives during the pass sets
     * fresh bits for the following pass instead of being wiped out.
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

        // 0xe is 0x2 | 0x4 | 0x8, so this branch runs when the state changed, when the view model
        // was replaced, or on a full invalidation.
        if ((dirtyFlags & 0xeL) != 0) {



                if (viewModel != null) {
                    // read viewModel.state
                    viewModelState1 = viewModel.getState();
                }
                // Runs even when viewModel is null and then passes null, so slot 1 stops tracking
                // a previous model's LiveData. The state value then stays null.
                updateLiveDataRegistration(1, viewModelState1);


                if (viewModelState1 != null) {
                    // read viewModel.state.getValue()
                    viewModelStateGetValue = viewModelState1.getValue();
                }
        }
        // Only a full invalidation reloads these; the drawables come from the root view's context
        // and the strings from its resources.
        if ((dirtyFlags & 0x8L) != 0) {

            this.header.setHeaderTitleImage(AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.ic_logo_spon_plus));
            this.header.setHeaderSubtitle(getRoot().getResources().getString(R.string.plus_offer_subtitle));
            this.header.setHeaderDescription(getRoot().getResources().getString(R.string.plus_offer_description));
            this.mboundView4.setCellTitleImage(AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.ico_plus_search));
            this.mboundView4.setCellTitle(getRoot().getResources().getString(R.string.plus_offer_profile_visits_text));
            this.mboundView41.setCellTitleImage(AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.ico_plus_max_participants));
            this.mboundView41.setCellTitle(getRoot().getResources().getString(R.string.plus_offer_max_participants_text));
            this.mboundView42.setCellTitleImage(AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.ico_plus_ads));
            this.mboundView42.setCellTitle(getRoot().getResources().getString(R.string.plus_offer_no_ads_text));
            this.mboundView43.setCellTitleImage(AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.ico_plus_gender));
            this.mboundView43.setCellTitle(getRoot().getResources().getString(R.string.plus_offer_gender_text));
            this.mboundView44.setCellTitleImage(AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.ico_plus_copy));
            this.mboundView44.setCellTitle(getRoot().getResources().getString(R.string.plus_offer_copy_text));
        }
        // The state value can be null here when there is no model, no LiveData, or no value yet.
        // The same value is passed with Idle for the scroll view and with Busy for the progress
        // holder.
        if ((dirtyFlags & 0xeL) != 0) {

                com.garsaria.spontacts.module.subscription.SubscriptionPlusFragment.goneUnless(this.mboundView2, viewModelStateGetValue, SubscriptionState.Idle);
                com.garsaria.spontacts.module.subscription.SubscriptionPlusFragment.goneUnless(this.progessBarHolder, viewModelStateGetValue, SubscriptionState.Busy);
        }
        // The included bindings run after the setters above, so the header and cell values set in
        // this pass reach their views in the same pass.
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
