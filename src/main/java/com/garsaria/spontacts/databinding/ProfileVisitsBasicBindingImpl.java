/*
 * Binds the basic profile-visits layout to a ProfileVisitsViewModel. It watches the view model's
 * loading and visits LiveData, recomputes the headline text, the progress bar, the visitor list
 * and two Group visibilities, and routes two button clicks back to the view model. setViewModel,
 * invalidateAll and the onChange handlers record what changed as bits in mDirtyFlags and then ask
 * for a rebind. executeBindings later takes and clears those bits and refreshes only the views
 * whose inputs changed. Bit 0x1 means loading changed, 0x2 means visits changed, 0x4 means a new
 * view model and 0x8 means a full pass; bits 0x10 to 0x80 live only inside executeBindings.
 */
package com.garsaria.spontacts.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;

import com.garsaria.spontacts.R;

public class ProfileVisitsBasicBindingImpl extends ProfileVisitsBasicBinding implements com.garsaria.spontacts.groups.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps the ids of views that carry no binding expression to slots 8 to 11 of the bindings
        // array; sIncludes is null because no included layouts are bound.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.heading_background, 8);
        sViewsWithIds.put(R.id.subheadline, 9);
        sViewsWithIds.put(R.id.no_visits_headline, 10);
        sViewsWithIds.put(R.id.no_visits_sub_headline, 11);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.ProgressBar mboundView1;
    @NonNull
    private final androidx.constraintlayout.widget.Group mboundView5;
    @NonNull
    private final androidx.constraintlayout.widget.Group mboundView6;
    // listeners
    private final android.view.View.OnClickListener mCallback2;
    private final android.view.View.OnClickListener mCallback1;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ProfileVisitsBasicBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 12-slot array, indices 0 to 11, from the root view, and the private
        // constructor then casts each slot to its view type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ProfileVisitsBasicBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed LiveData slots: 0 for loading and 1 for visits, the same
        // ids used in updateLiveDataRegistration and onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.Button) bindings[7]
            , (android.view.View) bindings[8]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[9]
            , (android.widget.Button) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            );
        // Clears the tags that mapBindings used to find these views.
        this.createActivityButton.setTag(null);
        this.headline.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ProgressBar) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView5 = (androidx.constraintlayout.widget.Group) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (androidx.constraintlayout.widget.Group) bindings[6];
        this.mboundView6.setTag(null);
        this.upgradeButton.setTag(null);
        this.visitors.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new com.garsaria.spontacts.groups.generated.callback.OnClickListener(this, 2);
        mCallback1 = new com.garsaria.spontacts.groups.generated.callback.OnClickListener(this, 1);
        // Schedules the first full pass, so the listeners, the divider and all visibilities get
        // set once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags rather than ORing them, because 0x8 alone makes every block
                // in executeBindings run except the items read, which still depends on the loading
                // branch.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including one left by a change that arrived after the last pass, means
            // the views are stale.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 20 is the same variable id that setViewModel reports through notifyPropertyChanged; any
        // other id returns false, so the caller knows this binding does not hold that variable.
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
            // Bit 0x4 makes the next pass reread both LiveData from the new view model and move
            // the observers to them.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration, 0 for loading and 1 for
        // visits; a true result tells the base class that a rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelLoading((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelVisits((androidx.lifecycle.LiveData<com.garsaria.spontacts.module.profileVisits.api.ProfileVisits>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelLoading(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelLoading, int fieldId) {
        // Only fieldId 0, the LiveData value itself, marks bit 0x1; any other field id is ignored.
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
        // Works like the loading handler but marks bit 0x2 for visits.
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
        synchronized(this) {
            // Taking and clearing the flags under the lock means a change arriving during this
            // pass sets fresh bits and gets its own later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.garsaria.spontacts.module.profileVisits.ProfileVisitsViewModel viewModel = mViewModel;
        java.lang.String headlineQuantityStringProfileVisitsFurtherCountText = null;
        boolean viewModelVisitsValueNull = false;
        boolean viewModelVisitsValueNotNull = false;
        com.garsaria.spontacts.module.profileVisits.api.ProfileVisits viewModelVisitsValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelLoading = null;
        boolean viewModelVisitsItemsIsEmpty = false;
        int viewModelVisitsValueRemainingVisitCount = 0;
        boolean notViewModelLoadingGetValue = false;
        boolean notViewModelVisitsItemsIsEmpty = false;
        boolean showVisitsGroup = false;
        boolean showNoVisitsGroup = false;
        java.util.List<com.garsaria.spontacts.module.profileVisits.api.Visitor> viewModelVisitsValueVisitorsPreview = null;
        java.util.List<com.garsaria.spontacts.module.profileVisits.api.Visitor> viewModelVisitsItems = null;
        androidx.lifecycle.LiveData<com.garsaria.spontacts.module.profileVisits.api.ProfileVisits> viewModelVisits = null;

        // Any of the four input bits refreshes loading. A null view model leaves viewModelLoading
        // null, and safeUnbox turns a null value into false, so notViewModelLoadingGetValue then
        // comes out true.
        if ((dirtyFlags & 0xfL) != 0) {


                if (viewModel != null) {
                    // read viewModel.loading
                    viewModelLoading = viewModel.getLoading();
                }
                // Keeps slot 0 observing the current loading LiveData, so a later value reaches
                // onFieldChange.
                updateLiveDataRegistration(0, viewModelLoading);


                // read !viewModel.loading.getValue()
                notViewModelLoadingGetValue = !androidx.databinding.ViewDataBinding.safeUnbox(viewModelLoading != null ? viewModelLoading.getValue() : null);
                // These local bits record the branch. Not loading sets 0x20 and 0x80, which enable
                // the items read below; loading sets 0x10 and 0x40, so the items stay unread and
                // both emptiness flags stay false.
                if(notViewModelLoadingGetValue) {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
            // A change to loading alone (0x1) skips rereading visits, the headline text and the
            // visitor preview.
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


                        // With a null visits value the preview list stays null and the remaining
                        // count stays 0, and that 0 still picks a plural form for the headline.
                        if (viewModelVisitsValue != null) {
                            // read viewModel.visits.getValue().visitorsPreview
                            viewModelVisitsValueVisitorsPreview = viewModelVisitsValue.getVisitorsPreview();
                            // read viewModel.visits.getValue().remainingVisitCount
                            viewModelVisitsValueRemainingVisitCount = viewModelVisitsValue.getRemainingVisitCount();
                        }


                        // read viewModel.visits.getValue() != null
                        viewModelVisitsValueNotNull = (viewModelVisitsValue) != (null);
                        // read viewModel.visits.getValue() == null
                        viewModelVisitsValueNull = (viewModelVisitsValue) == (null);


                        // read R.plurals.profile_visits_further_count_text
                        headline.getResources().getQuantityString(R.plurals.profile_visits_further_count_text, viewModelVisitsValueRemainingVisitCount, viewModelVisitsValueRemainingVisitCount);
                        // The count both picks the plural form and fills the format argument; for
                        // example, a remaining count of 3 selects the plural entry for 3 with 3
                        // inserted.
                        headlineQuantityStringProfileVisitsFurtherCountText = headline.getResources().getQuantityString(R.plurals.profile_visits_further_count_text, viewModelVisitsValueRemainingVisitCount, viewModelVisitsValueRemainingVisitCount);
                    }
        }
        // Runs only on the not-loading branch; a null view model, visits value or item list leaves
        // viewModelVisitsItemsIsEmpty false.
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
                        // 0x80 is set only on the not-loading branch, so the negation is skipped
                        // while loading.
                        if ((dirtyFlags & 0x80L) != 0) {
                            // read !viewModel.visits.value.items.isEmpty()
                            notViewModelVisitsItemsIsEmpty = !viewModelVisitsItemsIsEmpty;
                        }
        }

        // Example: not loading with an empty item list gives showVisitsGroup false and
        // showNoVisitsGroup true. While loading, both are false. With a null item list,
        // showVisitsGroup comes out true, because emptiness defaults to false.
        if ((dirtyFlags & 0xfL) != 0) {

                // read !viewModel.loading.getValue() ? !viewModel.visits.value.items.isEmpty() : false
                showVisitsGroup = ((notViewModelLoadingGetValue) ? (notViewModelVisitsItemsIsEmpty) : (false));
                // read !viewModel.loading.getValue() ? viewModel.visits.value.items.isEmpty() : false
                showNoVisitsGroup = ((notViewModelLoadingGetValue) ? (viewModelVisitsItemsIsEmpty) : (false));
        }
        // Runs only on a full pass, since the listeners and the divider decoration do not depend
        // on the view model.
        if ((dirtyFlags & 0x8L) != 0) {

            this.createActivityButton.setOnClickListener(mCallback2);
            this.upgradeButton.setOnClickListener(mCallback1);
            com.garsaria.spontacts.util.BindingAdapters.bindDividerDecoration(this.visitors, AppCompatResources.getDrawable(this.visitors.getContext(), R.drawable.divider_line));
        }
        if ((dirtyFlags & 0xeL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.headline, headlineQuantityStringProfileVisitsFurtherCountText);
            // goneUnless gets the null test of the visits value for the progress bar and the
            // non-null test for the visitor list, so the two take opposite conditions.
            com.garsaria.spontacts.util.BindingAdapters.goneUnless(this.mboundView1, viewModelVisitsValueNull);
            // The list receives the preview visitors, not the full items that decide the Group
            // flags.
            com.garsaria.spontacts.module.profileVisits.ProfileVisitsFragment.bindVisitors(this.visitors, viewModelVisitsValueVisitorsPreview);
            com.garsaria.spontacts.util.BindingAdapters.goneUnless(this.visitors, viewModelVisitsValueNotNull);
        }
        if ((dirtyFlags & 0xfL) != 0) {

            // mboundView5 takes the has-visits condition and mboundView6 the no-visits condition
            // computed above.
            com.garsaria.spontacts.util.BindingAdapters.goneUnless(this.mboundView5, showVisitsGroup);
            com.garsaria.spontacts.util.BindingAdapters.goneUnless(this.mboundView6, showNoVisitsGroup);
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



        // sourceId is the id given to each listener in the constructor. The clicked view is
        // unused, and a null view model makes either click do nothing.
        switch(sourceId) {
            case 2: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.createActivity();
                }
                break;
            }
            case 1: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.upgradePlus();
                }
                break;
            }
        }
    }

}
