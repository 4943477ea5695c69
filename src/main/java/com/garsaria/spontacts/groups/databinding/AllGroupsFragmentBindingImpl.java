/*
 * Keeps the empty-state text and the progress bar in step with the view model's groupsIsEmpty and
 * status LiveData. setViewModel, invalidateAll and LiveData changes reported through onFieldChange
 * only set bits in mDirtyFlags and ask for a rebind. executeBindings later takes and clears those
 * bits under the lock and recomputes just the expressions those bits touch. Each pass re-registers
 * both LiveData slots, so observation follows the current view model. The list and the swipe
 * container are exposed by id, with no expression bound to them.
 */
package com.garsaria.spontacts.groups.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garsaria.spontacts.groups.BR;
import com.garsaria.spontacts.groups.R;
import com.garsaria.spontacts.groups.Status;

/**
 * Shows the empty state while the current data source found no groups, and the progress bar while
 * it loads. LiveData slots: 0 groupsIsEmpty, 1 status. Bits: 0x1 groupsIsEmpty, 0x2 status, 0x4
 * viewModel, 0x8 invalidate all, 0x10/0x20 the branches of the loading test.
 */
public class AllGroupsFragmentBindingImpl extends AllGroupsFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that carry an id but no binding expression; each value is the view's slot in the
        // bindings array that mapBindings fills, matching the casts in the private constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.swipe_container, 3);
        sViewsWithIds.put(R.id.list, 4);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.ProgressBar mboundView2;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public AllGroupsFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the size of that array: slots 0 to 2 hold the root, the text view and the progress
        // bar, and slots 3 and 4 hold the id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private AllGroupsFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of observed fields, the groupsIsEmpty and status LiveData slots that
        // onFieldChange switches on.
        super(bindingComponent, root, 2
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[3]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.ProgressBar) bindings[2];
        this.mboundView2.setTag(null);
        // Stores this binding on the root, so binding lookups on that view return this object.
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning drops any other pending bits, but 0x8 alone passes both the 0xd and
                // 0xe tests in executeBindings, so every expression is recomputed.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The field starts at all ones and the constructor's invalidateAll narrows it to 0x8,
            // so a new binding reports pending work until its first pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any id other than viewModel returns false, telling the caller that this layout declares
        // no such variable.
        if (BR.viewModel == variableId) {
            setViewModel((com.garsaria.spontacts.groups.overview.GroupsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.garsaria.spontacts.groups.overview.GroupsViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x4 lies in both masks 0xd and 0xe, so a new view model refreshes both the empty
            // state and the loading state.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        // Only schedules executeBindings, so several setter calls in a row are handled by a single
        // pass.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot that executeBindings passed to updateLiveDataRegistration: 0
        // for groupsIsEmpty, 1 for status.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelGroupsIsEmpty((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelStatus((androidx.lifecycle.LiveData<com.garsaria.spontacts.groups.Status>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelGroupsIsEmpty(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelGroupsIsEmpty, int fieldId) {
        // Returning true makes the base class request a rebind; the bit waits in mDirtyFlags until
        // that pass.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelStatus(androidx.lifecycle.LiveData<com.garsaria.spontacts.groups.Status> ViewModelStatus, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock lets a change arriving during this pass set a fresh
        // bit for the next pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelGroupsIsEmpty = null;
        java.lang.Boolean viewModelGroupsIsEmptyGetValue = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelGroupsIsEmptyGetValue = false;
        androidx.lifecycle.LiveData<com.garsaria.spontacts.groups.Status> viewModelStatus = null;
        com.garsaria.spontacts.groups.Status viewModelStatusGetValue = null;
        boolean viewModelStatusInstanceOfStatusLoading = false;
        int viewModelStatusInstanceOfStatusLoadingViewVISIBLEViewGONE = 0;
        com.garsaria.spontacts.groups.overview.GroupsViewModel viewModel = mViewModel;

        // 0xf covers every input bit; the branch bits 0x10 and 0x20 are only ever set on the local
        // copy below.
        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd is groupsIsEmpty, viewModel or a full invalidation (0x1|0x4|0x8); a status
            // change alone, 0x2, skips this block and leaves the text view untouched.
            if ((dirtyFlags & 0xdL) != 0) {

                    // With a null view model the LiveData stays null, so slot 0 is unregistered
                    // and safeUnbox turns the missing value into false.
                    if (viewModel != null) {
                        // read viewModel.groupsIsEmpty
                        viewModelGroupsIsEmpty = viewModel.getGroupsIsEmpty();
                    }
                    // Re-points slot 0 at the current LiveData on each pass, so replacing the view
                    // model moves observation to the new model's LiveData.
                    updateLiveDataRegistration(0, viewModelGroupsIsEmpty);


                    if (viewModelGroupsIsEmpty != null) {
                        // read viewModel.groupsIsEmpty.getValue()
                        viewModelGroupsIsEmptyGetValue = viewModelGroupsIsEmpty.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.groupsIsEmpty.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxViewModelGroupsIsEmptyGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelGroupsIsEmptyGetValue);
            }
            // 0xe is status, viewModel or a full invalidation (0x2|0x4|0x8).
            if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.status
                        viewModelStatus = viewModel.getStatus();
                    }
                    updateLiveDataRegistration(1, viewModelStatus);


                    if (viewModelStatus != null) {
                        // read viewModel.status.getValue()
                        viewModelStatusGetValue = viewModelStatus.getValue();
                    }


                    // read viewModel.status.getValue() instanceof Status.Loading
                    viewModelStatusInstanceOfStatusLoading = (viewModelStatusGetValue) instanceof Status.Loading;
                // A null status, or a value of any other Status type, fails the instanceof test,
                // so the progress bar is set to GONE; Loading sets 0x20 on the local copy,
                // anything else sets 0x10.
                if((dirtyFlags & 0xeL) != 0) {
                    if(viewModelStatusInstanceOfStatusLoading) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }


                    // read viewModel.status.getValue() instanceof Status.Loading ? View.VISIBLE : View.GONE
                    viewModelStatusInstanceOfStatusLoadingViewVISIBLEViewGONE = ((viewModelStatusInstanceOfStatusLoading) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        // batch finished
        if ((dirtyFlags & 0xdL) != 0) {
            // api target 1

            com.garsaria.spontacts.groups.overview.mine.MyGroupsFragment.goneUnless(this.mboundView1, androidxDatabindingViewDataBindingSafeUnboxViewModelGroupsIsEmptyGetValue);
        }
        // A status change, 0x2, reaches only the progress bar, just as 0x1 reaches only the text
        // view above.
        if ((dirtyFlags & 0xeL) != 0) {
            // api target 1

            this.mboundView2.setVisibility(viewModelStatusInstanceOfStatusLoadingViewVISIBLEViewGONE);
        }
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.groupsIsEmpty
        flag 1 (0x2L): viewModel.status
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
        flag 4 (0x10L): viewModel.status.getValue() instanceof Status.Loading ? View.VISIBLE : View.GONE
        flag 5 (0x20L): viewModel.status.getValue() instanceof Status.Loading ? View.VISIBLE : View.GONE
    flag mapping end*/
    //end
}
