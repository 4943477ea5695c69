/*
 * Binds the pro profile-visits layout to a ProfileVisitsViewModel, with one click target and no
 * headline. It observes loading and visits and shows the progress bar from the loading value. It
 * chooses between the visitor list and the no-visits Group from loading and item emptiness, and
 * gives the list the full item list. Bits 0x1, 0x2, 0x4 and 0x8 in mDirtyFlags mark a loading
 * change, a visits change, a new view model and a full pass, and executeBindings consumes them.
 */
package com.garsaria.spontacts.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;

import com.garsaria.spontacts.R;

public class ProfileVisitsProBindingImpl extends ProfileVisitsProBinding implements com.garsaria.spontacts.groups.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the two no-visits text views are looked up by id, into slots 5 and 6.
        sViewsWithIds.put(R.id.no_visits_headline, 5);
        sViewsWithIds.put(R.id.no_visits_sub_headline, 6);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.ProgressBar mboundView1;
    @NonNull
    private final androidx.constraintlayout.widget.Group mboundView3;
    // listeners
    private final android.view.View.OnClickListener mCallback3;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ProfileVisitsProBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots, indices 0 to 6, cover the root, progress bar, list, Group, button and the
        // two text views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ProfileVisitsProBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observed slots: 0 for loading and 1 for visits.
        super(bindingComponent, root, 2
            , (android.widget.Button) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            );
        this.createActivityButton.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ProgressBar) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (androidx.constraintlayout.widget.Group) bindings[3];
        this.mboundView3.setTag(null);
        this.visitors.setTag(null);
        setRootTag(root);
        // listeners
        mCallback3 = new com.garsaria.spontacts.groups.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 alone is enough for a full pass; the items read for emptiness still depends
                // on the loading branch.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is set, including bits left by changes made after the last pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 20 is the view model; any other id returns false.
        if (20 == variableId) {
            setViewModel((com.garsaria.spontacts.module.profileVisits.ProfileVisitsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.garsaria.spontacts.module.profileVisits.ProfileVisitsViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 makes the next pass reread both LiveData from the new view model and
            // re-register their observers.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches by the slot given to updateLiveDataRegistration; a true result requests a
        // rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelLoading((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelVisits((androidx.lifecycle.LiveData<com.garsaria.spontacts.module.profileVisits.api.ProfileVisits>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelLoading(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelLoading, int fieldId) {
        // Only fieldId 0 marks bit 0x1; other field ids leave the flags unchanged.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelVisits(androidx.lifecycle.LiveData<com.garsaria.spontacts.module.profileVisits.api.ProfileVisits> ViewModelVisits, int fieldId) {
        // Only fieldId 0 marks bit 0x2 for a visits change.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Swapping the flags out under the lock lets changes that arrive during this pass schedule
        // another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.garsaria.spontacts.module.profileVisits.ProfileVisitsViewModel viewModel = mViewModel;
        java.util.List<com.garsaria.spontacts.module.profileVisits.api.Visitor> viewModelVisitsItems = null;
        boolean viewModelLoadingGetValue = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelLoading = null;
        androidx.lifecycle.LiveData<com.garsaria.spontacts.module.profileVisits.api.ProfileVisits> viewModelVisits = null;
        boolean viewModelVisitsItemsIsEmpty = false;
        boolean notViewModelLoadingGetValue = false;
        boolean notViewModelVisitsItemsIsEmpty = false;
        boolean showVisitors = false;
        boolean showNoVisitsGroup = false;
        com.garsaria.spontacts.module.profileVisits.api.ProfileVisits viewModelVisitsValue = null;

        if ((dirtyFlags & 0xfL) != 0) {


                if (viewModel != null) {
                    // read viewModel.loading
                    viewModelLoading = viewModel.getLoading();
                }
                updateLiveDataRegistration(0, viewModelLoading);


                // read viewModel.loading.getValue()
                boolean viewModelLoadingValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelLoading != null ? viewModelLoading.getValue() : null);
                // read !viewModel.loading.getValue()
                notViewModelLoadingGetValue = !viewModelLoadingValue;
                // Not loading sets 0x20 and 0x80, which enable the emptiness read; loading sets
                // 0x10 and 0x40. Through safeUnbox, a null LiveData or a null value counts as not
                // loading.
                if(notViewModelLoadingGetValue) {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
                // The progress-bar value is kept only when loading changed, a view model was set
                // or a full pass runs; a visits-only change leaves the bar untouched.
                if((dirtyFlags & 0xdL) != 0) {
                    viewModelLoadingGetValue = viewModelLoadingValue;
                }
            // Reads the item list for bindVisitors even while loading, when the 0xa0 block below
            // does not run.
            if((dirtyFlags & 0xeL) != 0) {



                        if (viewModel != null) {
                            // read viewModel.visits
                            viewModelVisits = viewModel.getVisits();
                        }
                        updateLiveDataRegistration(1, viewModelVisits);


                        if (viewModelVisits != null) {
                            // read viewModel.visits.getValue()
                            viewModelVisitsValue = viewModelVisits.getValue();
                        }


                        if (viewModelVisitsValue != null) {
                            // read viewModel.visits.value.items
                            viewModelVisitsItems = viewModelVisitsValue.getItems();
                        }
                    }
        }
        // Rereads the same list to test emptiness, but only on the not-loading branch; a null view
        // model, value or list leaves isEmpty false.
        if ((dirtyFlags & 0xa0L) != 0) {



                        if (viewModel != null) {
                            // read viewModel.visits
                            viewModelVisits = viewModel.getVisits();
                        }
                        updateLiveDataRegistration(1, viewModelVisits);


                        if (viewModelVisits != null) {
                            // read viewModel.visits.getValue()
                            viewModelVisitsValue = viewModelVisits.getValue();
                        }


                        if (viewModelVisitsValue != null) {
                            // read viewModel.visits.value.items
                            viewModelVisitsItems = viewModelVisitsValue.getItems();
                        }


                        if (viewModelVisitsItems != null) {
                            // read viewModel.visits.value.items.isEmpty()
                            viewModelVisitsItemsIsEmpty = viewModelVisitsItems.isEmpty();
                        }
                        if ((dirtyFlags & 0x80L) != 0) {
                            // read !viewModel.visits.value.items.isEmpty()
                            notViewModelVisitsItemsIsEmpty = !viewModelVisitsItemsIsEmpty;
                        }
        }

        // Example: not loading with three items gives showVisitors true and showNoVisitsGroup
        // false, and zero items give the reverse. While loading, both are false. With a null list
        // showVisitors is true, because emptiness defaults to false.
        if ((dirtyFlags & 0xfL) != 0) {

                // read !viewModel.loading.getValue() ? !viewModel.visits.value.items.isEmpty() : false
                showVisitors = ((notViewModelLoadingGetValue) ? (notViewModelVisitsItemsIsEmpty) : (false));
                // read !viewModel.loading.getValue() ? viewModel.visits.value.items.isEmpty() : false
                showNoVisitsGroup = ((notViewModelLoadingGetValue) ? (viewModelVisitsItemsIsEmpty) : (false));
        }
        if ((dirtyFlags & 0x8L) != 0) {

            this.createActivityButton.setOnClickListener(mCallback3);
            // The listener and the divider are set once per full pass, since they do not depend on
            // the view model.
            com.garsaria.spontacts.util.BindingAdapters.bindDividerDecoration(this.visitors, AppCompatResources.getDrawable(this.visitors.getContext(), R.drawable.divider_line));
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // goneUnless gets the loading value as the progress bar's condition.
            com.garsaria.spontacts.util.BindingAdapters.goneUnless(this.mboundView1, viewModelLoadingGetValue);
        }
        if ((dirtyFlags & 0xfL) != 0) {

            // The Group and the list take opposite conditions, except while loading, when both are
            // false.
            com.garsaria.spontacts.util.BindingAdapters.goneUnless(this.mboundView3, showNoVisitsGroup);
            com.garsaria.spontacts.util.BindingAdapters.goneUnless(this.visitors, showVisitors);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // Gets the full item list, or null when there is no view model or no visits value.
            com.garsaria.spontacts.module.profileVisits.ProfileVisitsFragment.bindVisitors(this.visitors, viewModelVisitsItems);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        com.garsaria.spontacts.module.profileVisits.ProfileVisitsViewModel viewModel = mViewModel;



        // viewModel != null
        viewModelJavaLangObjectNull = (viewModel) != (null);
        // The source id and the clicked view are ignored; with no view model the click does
        // nothing.
        if (viewModelJavaLangObjectNull) {

            viewModel.createActivity();
        }
    }

}
