/*
 * Shows the progress bar exactly while the model's status LiveData holds a Status.Loading value,
 * and hides it otherwise. setViewModel and invalidateAll mark the binding dirty. executeBindings
 * then reads viewModel.status, registers that LiveData in slot 0 and sets the bar's visibility.
 * When the LiveData changes, onFieldChange sets 0x1 and the next pass recomputes. LiveData updates
 * reach the binding only while a lifecycle owner is set on it.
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
 * Shows the progress bar while the members load. LiveData slot 0 is viewModel.status. Bits: 0x1
 * viewModel.status, 0x2 viewModel, 0x4 invalidate all, 0x8/0x10 the branches of the loading test.
 */
public class MembersFragmentBindingImpl extends MembersFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the list is found by id, at slot 2. The root frame (0) and the progress bar (1) are
        // found by their binding tags.
        sViewsWithIds.put(R.id.members_list, 2);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.ProgressBar mboundView1;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public MembersFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private MembersFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 reserves the single observable slot, used for viewModel.status.
        super(bindingComponent, root, 1
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ProgressBar) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 alone satisfies the 0x7 mask in executeBindings, so visibility is recomputed
                // on the next pass.
                mDirtyFlags = 0x4L;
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
        if (BR.viewModel == variableId) {
            setViewModel((com.garsaria.spontacts.groups.participants.MembersViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.garsaria.spontacts.groups.participants.MembersViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // A new model may expose a different status LiveData, which executeBindings must
            // register again.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Slot 0 is the only observable registered, the status LiveData.
            case 0 :
                return onChangeViewModelStatus((androidx.lifecycle.LiveData<com.garsaria.spontacts.groups.Status>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelStatus(androidx.lifecycle.LiveData<com.garsaria.spontacts.groups.Status> ViewModelStatus, int fieldId) {
        // LiveData changes arrive with BR._all. Any other id is ignored and returns false, so no
        // rebind is requested.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<com.garsaria.spontacts.groups.Status> viewModelStatus = null;
        com.garsaria.spontacts.groups.Status viewModelStatusGetValue = null;
        boolean viewModelStatusInstanceOfStatusLoading = false;
        int viewModelStatusInstanceOfStatusLoadingViewVISIBLEViewGONE = 0;
        com.garsaria.spontacts.groups.participants.MembersViewModel viewModel = mViewModel;

        // Any of the three bits (status, model or invalidate-all) recomputes the visibility.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.status
                    viewModelStatus = viewModel.getStatus();
                }
                // A null model leaves status null. Registering null in slot 0 drops any earlier
                // observer, and registering a new LiveData replaces the old one.
                updateLiveDataRegistration(0, viewModelStatus);


                // A null LiveData, or one that has no value yet, gives a null status. Since null
                // instanceof Status.Loading is false, the bar is hidden.
                if (viewModelStatus != null) {
                    // read viewModel.status.getValue()
                    viewModelStatusGetValue = viewModelStatus.getValue();
                }


                // read viewModel.status.getValue() instanceof Status.Loading
                viewModelStatusInstanceOfStatusLoading = (viewModelStatusGetValue) instanceof Status.Loading;
            // Records the branch taken in the local copy, 0x10 for loading and 0x8 otherwise. The
            // check that sets the view tests only 0x7.
            if((dirtyFlags & 0x7L) != 0) {
                // Example: a status holding a Status.Loading gives VISIBLE. Any other value, or
                // null, gives GONE, so the bar also takes no space in the layout.
                if(viewModelStatusInstanceOfStatusLoading) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read viewModel.status.getValue() instanceof Status.Loading ? View.VISIBLE : View.GONE
                viewModelStatusInstanceOfStatusLoadingViewVISIBLEViewGONE = ((viewModelStatusInstanceOfStatusLoading) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {
            // api target 1

            this.mboundView1.setVisibility(viewModelStatusInstanceOfStatusLoadingViewVISIBLEViewGONE);
        }
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.status
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
        flag 3 (0x8L): viewModel.status.getValue() instanceof Status.Loading ? View.VISIBLE : View.GONE
        flag 4 (0x10L): viewModel.status.getValue() instanceof Status.Loading ? View.VISIBLE : View.GONE
    flag mapping end*/
    //end
}
