/*
 * Keeps the fragment views in step with six LiveData properties of MyGroupsViewModel through a
 * bitmask of dirty flags. setViewModel and the LiveData change callbacks, which onFieldChange
 * routes by local field index 0 to 5, set bits in mDirtyFlags and request a rebind.
 * executeBindings takes and clears the mask under a lock, then re-reads only the properties whose
 * bits are set and re-registers their observers. It then writes list contents, empty-state
 * visibility and progress-bar visibility. Bits 0x40, for a new view model, and 0x80, for
 * invalidate all, are part of every section's mask, so either one refreshes every view.
 */
package com.garsaria.spontacts.groups.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garsaria.spontacts.groups.BR;
import com.garsaria.spontacts.groups.R;
import com.garsaria.spontacts.groups.Status;

public class MyGroupsFragmentBindingImpl extends MyGroupsFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that carry an id but no binding expression are placed at fixed indices of the
        // bindings array: created_groups_headline at 7 and joined_groups_headline at 8.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.created_groups_headline, 7);
        sViewsWithIds.put(R.id.joined_groups_headline, 8);
    }
    // views
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;

    /**
     * mapBindings fills a 9-slot array. Index 0 is the root scroll view, 1 to 6 are the views with
     * binding expressions, and 7 and 8 are the two headlines listed in sViewsWithIds.
     */
    public MyGroupsFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private MyGroupsFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 6 is the count of tracked LiveData fields. The indices map as follows: 7
        // createdGroupsHeadline, 2 emptyStateMygroups, 6 emptyStateParticipating, 8
        // joinedGroupsHeadline, 4 joinedGroupsList, 1 myGroupsList, 3 progressBarCreatedGroups, 5
        // progressBarJoinedGroups.
        super(bindingComponent, root, 6
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (android.widget.ProgressBar) bindings[3]
            , (android.widget.ProgressBar) bindings[5]
            );
        // Clears the tags that mapBindings used to locate each bound view, so the views no longer
        // carry those markers.
        this.emptyStateMygroups.setTag(null);
        this.emptyStateParticipating.setTag(null);
        this.joinedGroupsList.setTag(null);
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.myGroupsList.setTag(null);
        this.progressBarCreatedGroups.setTag(null);
        this.progressBarJoinedGroups.setTag(null);
        // Stores this binding on the root view so that later lookups for that view return this
        // instance.
        setRootTag(root);
        // Forces the first executeBindings to compute and apply every expression.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigning 0x80 replaces any earlier bits. 0x80 is contained in every mask that
        // executeBindings tests (0xc1, 0xc2, 0xc4, 0xc8, 0xd0, 0xe0), so all six sections run.
        synchronized(this) {
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    /**
     * Reports true while any bit is still set, that is, between a change and the next
     * executeBindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets a variable by its BR id and returns false for any id other than viewModel, so callers
     * can tell it was ignored. A value of the wrong type fails at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.garsaria.spontacts.groups.overview.mine.MyGroupsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets bit 0x40, which every property mask includes, so all six LiveData properties are
     * re-read from the new model. Their observers are then moved to the new model's instances.
     * With a null model each registration is cleared and the views get their defaults.
     */
    public void setViewModel(@Nullable com.garsaria.spontacts.groups.overview.mine.MyGroupsViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * localFieldId is the index that executeBindings passes to updateLiveDataRegistration: 0
     * myGroups, 1 participatingGroups, 2 myGroupsIsEmpty, 3 statusCreated, 4 participatingIsEmpty,
     * 5 statusParticipating. A true result makes the base class schedule a rebind, and unknown
     * indices return false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelMyGroups((androidx.lifecycle.LiveData<androidx.paging.PagedList<com.garsaria.spontacts.groups.model.Group>>) object, fieldId);
            case 1 :
                return onChangeViewModelParticipatingGroups((androidx.lifecycle.LiveData<androidx.paging.PagedList<com.garsaria.spontacts.groups.model.Group>>) object, fieldId);
            case 2 :
                return onChangeViewModelMyGroupsIsEmpty((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeViewModelStatusCreated((androidx.lifecycle.LiveData<com.garsaria.spontacts.groups.Status>) object, fieldId);
            case 4 :
                return onChangeViewModelParticipatingIsEmpty((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onChangeViewModelStatusParticipating((androidx.lifecycle.LiveData<com.garsaria.spontacts.groups.Status>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelMyGroups(androidx.lifecycle.LiveData<androidx.paging.PagedList<com.garsaria.spontacts.groups.model.Group>> ViewModelMyGroups, int fieldId) {
        // BR._all is the id sent when the LiveData value itself changes; only that sets bit 0x1
        // and returns true, while any other id is ignored. The five handlers below follow the same
        // pattern, each with its own bit.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelParticipatingGroups(androidx.lifecycle.LiveData<androidx.paging.PagedList<com.garsaria.spontacts.groups.model.Group>> ViewModelParticipatingGroups, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMyGroupsIsEmpty(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelMyGroupsIsEmpty, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelStatusCreated(androidx.lifecycle.LiveData<com.garsaria.spontacts.groups.Status> ViewModelStatusCreated, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelParticipatingIsEmpty(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelParticipatingIsEmpty, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelStatusParticipating(androidx.lifecycle.LiveData<com.garsaria.spontacts.groups.Status> ViewModelStatusParticipating, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The mask is snapshotted and zeroed under the lock, so a change that arrives while
        // bindings run sets a fresh bit and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Every local starts at null, false or 0. When its section is skipped it keeps that
        // default, so the apply phase below must use the same masks to avoid writing these
        // defaults over valid view state.
        androidx.lifecycle.LiveData<androidx.paging.PagedList<com.garsaria.spontacts.groups.model.Group>> viewModelMyGroups = null;
        java.lang.Boolean viewModelMyGroupsIsEmpty = null;
        boolean viewModelMyGroupsIsEmpty0 = false;
        androidx.lifecycle.LiveData<androidx.paging.PagedList<com.garsaria.spontacts.groups.model.Group>> viewModelParticipatingGroups = null;
        java.lang.Boolean viewModelParticipatingIsEmpty = null;
        boolean viewModelParticipatingIsEmpty0 = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelMyGroupsIsEmpty1 = null;
        int viewModelStatusCreatedJavaLangObjectNullViewVISIBLEViewGONE = 0;
        boolean viewModelStatusCreatedJavaLangObjectNullIsLoading0 = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelParticipatingIsEmpty1 = null;
        com.garsaria.spontacts.groups.overview.mine.MyGroupsViewModel viewModel = mViewModel;
        androidx.lifecycle.LiveData<com.garsaria.spontacts.groups.Status> viewModelStatusCreated = null;
        androidx.lifecycle.LiveData<com.garsaria.spontacts.groups.Status> viewModelStatusParticipating = null;
        int viewModelStatusParticipatingJavaLangObjectNullViewVISIBLEViewGONE = 0;
        boolean viewModelStatusParticipatingJavaLangObjectNullIsLoading0 = false;
        com.garsaria.spontacts.groups.Status viewModelStatusParticipating1 = null;
        androidx.paging.PagedList viewModelParticipatingGroupsGetValue = null;
        com.garsaria.spontacts.groups.Status viewModelStatusCreated1 = null;
        androidx.paging.PagedList viewModelMyGroupsGetValue = null;

        // 0xff covers bits 0 to 7, which are all six properties, the view-model bit and the
        // invalidate bit; when none is set, no value is read.
        if ((dirtyFlags & 0xffL) != 0) {


            // 0xc1 is 0x80 | 0x40 | 0x01. For example, a change to participatingGroups alone gives
            // mask 0x02, and 0x02 & 0xc1 = 0, so myGroups is not re-read. After setViewModel the
            // mask is 0x40, and 0x40 & 0xc1 = 0x40, so it is re-read.
            if ((dirtyFlags & 0xc1L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.myGroups
                        viewModelMyGroups = viewModel.getMyGroups();
                    }
                    // Registers the current LiveData under index 0, which connects its changes to
                    // onFieldChange case 0. Passing null drops the earlier registration.
                    updateLiveDataRegistration(0, viewModelMyGroups);


                    if (viewModelMyGroups != null) {
                        // read viewModel.myGroups.getValue()
                        viewModelMyGroupsGetValue = viewModelMyGroups.getValue();
                    }
            }
            // 0xc2 is 0x80 | 0x40 | 0x02, so this section runs for participatingGroups, a new view
            // model or invalidate all.
            if ((dirtyFlags & 0xc2L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.participatingGroups
                        viewModelParticipatingGroups = viewModel.getParticipatingGroups();
                    }
                    updateLiveDataRegistration(1, viewModelParticipatingGroups);


                    if (viewModelParticipatingGroups != null) {
                        // read viewModel.participatingGroups.getValue()
                        viewModelParticipatingGroupsGetValue = viewModelParticipatingGroups.getValue();
                    }
            }
            // 0xc4 is 0x80 | 0x40 | 0x04.
            if ((dirtyFlags & 0xc4L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.myGroupsIsEmpty
                        viewModelMyGroupsIsEmpty1 = viewModel.getMyGroupsIsEmpty();
                    }
                    updateLiveDataRegistration(2, viewModelMyGroupsIsEmpty1);


                    if (viewModelMyGroupsIsEmpty1 != null) {
                        // read viewModel.myGroupsIsEmpty.getValue()
                        viewModelMyGroupsIsEmpty = viewModelMyGroupsIsEmpty1.getValue();
                    }


                    // read safeUnbox(viewModel.myGroupsIsEmpty.getValue())
                    viewModelMyGroupsIsEmpty0 = androidx.databinding.ViewDataBinding.safeUnbox(viewModelMyGroupsIsEmpty);
            }
            // 0xc8 is 0x80 | 0x40 | 0x08.
            if ((dirtyFlags & 0xc8L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.statusCreated
                        viewModelStatusCreated = viewModel.getStatusCreated();
                    }
                    updateLiveDataRegistration(3, viewModelStatusCreated);


                    if (viewModelStatusCreated != null) {
                        // read viewModel.statusCreated.getValue()
                        viewModelStatusCreated1 = viewModelStatusCreated.getValue();
                    }


                    // read viewModel.statusCreated.getValue() instanceof Status.Loading
                    viewModelStatusCreatedJavaLangObjectNullIsLoading0 = (viewModelStatusCreated1) instanceof Status.Loading;
                if((dirtyFlags & 0xc8L) != 0) {
                    if(viewModelStatusCreatedJavaLangObjectNullIsLoading0) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }


                    // read viewModel.statusCreated.getValue() instanceof Status.Loading ? View.VISIBLE : View.GONE
                    viewModelStatusCreatedJavaLangObjectNullViewVISIBLEViewGONE = ((viewModelStatusCreatedJavaLangObjectNullIsLoading0) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // 0xd0 is 0x80 | 0x40 | 0x10.
            if ((dirtyFlags & 0xd0L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.participatingIsEmpty
                        viewModelParticipatingIsEmpty1 = viewModel.getParticipatingIsEmpty();
                    }
                    updateLiveDataRegistration(4, viewModelParticipatingIsEmpty1);


                    if (viewModelParticipatingIsEmpty1 != null) {
                        // read viewModel.participatingIsEmpty.getValue()
                        viewModelParticipatingIsEmpty = viewModelParticipatingIsEmpty1.getValue();
                    }


                    // read safeUnbox(viewModel.participatingIsEmpty.getValue())
                    viewModelParticipatingIsEmpty0 = androidx.databinding.ViewDataBinding.safeUnbox(viewModelParticipatingIsEmpty);
            }
            // 0xe0 is 0x80 | 0x40 | 0x20; the status is handled as in the statusCreated section,
            // and a null value hides the bar.
            if ((dirtyFlags & 0xe0L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.statusParticipating
                        viewModelStatusParticipating = viewModel.getStatusParticipating();
                    }
                    updateLiveDataRegistration(5, viewModelStatusParticipating);


                    if (viewModelStatusParticipating != null) {
                        // read viewModel.statusParticipating.getValue()
                        viewModelStatusParticipating1 = viewModelStatusParticipating.getValue();
                    }


                    // read viewModel.statusParticipating.getValue() instanceof Status.Loading
                    viewModelStatusParticipatingJavaLangObjectNullIsLoading0 = (viewModelStatusParticipating1) instanceof Status.Loading;
                if((dirtyFlags & 0xe0L) != 0) {
                    if(viewModelStatusParticipatingJavaLangObjectNullIsLoading0) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }


                    // read viewModel.statusParticipating.getValue() instanceof Status.Loading ? View.VISIBLE : View.GONE
                    viewModelStatusParticipatingJavaLangObjectNullViewVISIBLEViewGONE = ((viewModelStatusParticipatingJavaLangObjectNullIsLoading0) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }

        // From here the views are written, each gated by the same mask as the section that
        // computed its value.
        if ((dirtyFlags & 0xc4L) != 0) {

            // MyGroupsFragment.goneUnless sets the visibility of the created-groups empty-state
            // text from the unboxed flag.
            com.garsaria.spontacts.groups.overview.mine.MyGroupsFragment.goneUnless(this.emptyStateMygroups, viewModelMyGroupsIsEmpty0);
        }
        if ((dirtyFlags & 0xd0L) != 0) {

            com.garsaria.spontacts.groups.overview.mine.MyGroupsFragment.goneUnless(this.emptyStateParticipating, viewModelParticipatingIsEmpty0);
        }
        if ((dirtyFlags & 0xc2L) != 0) {

            // The list may be null when the LiveData or the view model is null;
            // GroupAdapter.bindItems receives it as-is.
            com.garsaria.spontacts.groups.overview.GroupAdapter.bindItems(this.joinedGroupsList, viewModelParticipatingGroupsGetValue);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            com.garsaria.spontacts.groups.overview.GroupAdapter.bindItems(this.myGroupsList, viewModelMyGroupsGetValue);
        }
        if ((dirtyFlags & 0xc8L) != 0) {

            // VISIBLE only while statusCreated holds a Status.Loading, otherwise GONE.
            this.progressBarCreatedGroups.setVisibility(viewModelStatusCreatedJavaLangObjectNullViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xe0L) != 0) {

            // Same rule for the joined-groups bar, driven by statusParticipating.
            this.progressBarJoinedGroups.setVisibility(viewModelStatusParticipatingJavaLangObjectNullViewVISIBLEViewGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.myGroups
        flag 1 (0x2L): viewModel.participatingGroups
        flag 2 (0x4L): viewModel.myGroupsIsEmpty
        flag 3 (0x8L): viewModel.statusCreated
        flag 4 (0x10L): viewModel.participatingIsEmpty
        flag 5 (0x20L): viewModel.statusParticipating
        flag 6 (0x40L): viewModel
        flag 7 (0x80L): invalidate all
        flag 8 (0x100L): viewModel.statusParticipating.getValue() instanceof Status.Loading ? View.VISIBLE : View.GONE
        flag 9 (0x200L): viewModel.statusParticipating.getValue() instanceof Status.Loading ? View.VISIBLE : View.GONE
        flag 10 (0x400L): viewModel.statusCreated.getValue() instanceof Status.Loading ? View.VISIBLE : View.GONE
        flag 11 (0x800L): viewModel.statusCreated.getValue() instanceof Status.Loading ? View.VISIBLE : View.GONE
    flag mapping end*/
}
