/*
 * Keeps the create/edit group form in sync with three variables and one LiveData. Each setter
 * records a bit in mDirtyFlags and requests a rebind; executeBindings later reads and clears those
 * bits and pushes only the affected values into the views. editMode picks the submit button's
 * text, and groupsModel fills the title, description and place fields. The view model's status
 * LiveData enables the button and shows or hides the progress bar. That LiveData is observed
 * through local field slot 0, so a new status value reaches onFieldChange, sets bit 0x1 and
 * triggers another executeBindings pass.
 */
package com.garsaria.spontacts.groups.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garsaria.spontacts.groups.BR;
import com.garsaria.spontacts.groups.R;
import com.garsaria.spontacts.groups.Status;
import com.garsaria.spontacts.groups.create.CreateEditGroupsViewModel;
import com.garsaria.spontacts.groups.model.GroupDetail;

public class CreateEditGroupsFragmentBindingImpl extends CreateEditGroupsFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps ids of views that carry no binding expression to slots 6 to 10 of the bindings
        // array. Slots 0 to 5 hold the views found by their binding tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.groupName, 6);
        sViewsWithIds.put(R.id.groupDescription, 7);
        sViewsWithIds.put(R.id.spinnerCategory, 8);
        sViewsWithIds.put(R.id.groupCategory, 9);
        sViewsWithIds.put(R.id.placesHolder, 10);
    }
    /**
     * Bound views that have no id are reachable only through these private fields: the root scroll
     * view, the title and description inputs, and the progress bar.
     */
    @NonNull
    private final android.widget.ScrollView mboundView0;
    @NonNull
    private final com.google.android.material.textfield.TextInputEditText mboundView1;
    @NonNull
    private final com.google.android.material.textfield.TextInputEditText mboundView2;
    @NonNull
    private final android.widget.ProgressBar mboundView5;

    public CreateEditGroupsFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root's hierarchy once and returns an 11-slot view array, which the
        // private constructor below takes apart.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private CreateEditGroupsFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves a single observable slot, used for the status LiveData. The casts take
        // createGroup and groupPlace from tagged slots 4 and 3, and the id-only views from slots 6
        // to 10.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[4]
            , (android.widget.AutoCompleteTextView) bindings[9]
            , (com.google.android.material.textfield.TextInputLayout) bindings[7]
            , (com.google.android.material.textfield.TextInputLayout) bindings[6]
            , (android.widget.AutoCompleteTextView) bindings[3]
            , (com.google.android.material.textfield.TextInputLayout) bindings[10]
            , (com.google.android.material.textfield.TextInputLayout) bindings[8]
            );
        this.createGroup.setTag(null);
        this.groupPlace.setTag(null);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.google.android.material.textfield.TextInputEditText) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (com.google.android.material.textfield.TextInputEditText) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView5 = (android.widget.ProgressBar) bindings[5];
        this.mboundView5.setTag(null);
        // Stores this binding on the root view, which is how DataBindingUtil.getBinding finds it
        // later.
        setRootTag(root);
        // Marks everything dirty so the first executeBindings pass writes every bound view, even
        // if no variable is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 0x10, which is part of every mask tested in executeBindings (0x12,
                // 0x14 and 0x19), so all bound views are refreshed. It replaces the flags instead
                // of OR-ing them, because any pending bits are already covered.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // The initial value is all ones, so a fresh binding reports pending work until its first
        // executeBindings clears the flags.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes a variable by its BR id to the typed setter. It returns false for ids this layout
     * does not declare. A value of the wrong type fails the cast with a ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.editMode == variableId) {
            setEditMode((Boolean) variable);
        }
        else if (BR.groupsModel == variableId) {
            setGroupsModel((GroupDetail) variable);
        }
        else if (BR.groupsViewmodel == variableId) {
            setGroupsViewmodel((CreateEditGroupsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setEditMode(@Nullable Boolean EditMode) {
        // The field is written before the dirty bit, so the rebind that follows reads the new
        // value; notifyPropertyChanged informs listeners registered on the binding itself.
        this.mEditMode = EditMode;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.editMode);
        super.requestRebind();
    }
    public void setGroupsModel(@Nullable GroupDetail GroupsModel) {
        this.mGroupsModel = GroupsModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.groupsModel);
        super.requestRebind();
    }
    /**
     * A new view model marks 0x8. executeBindings then re-reads its status LiveData and moves the
     * slot-0 observation to it, so the old view model's status no longer drives the views.
     */
    public void setGroupsViewmodel(@Nullable CreateEditGroupsViewModel GroupsViewmodel) {
        this.mGroupsViewmodel = GroupsViewmodel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.groupsViewmodel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed field, so any other slot id is reported as unchanged.
        switch (localFieldId) {
            case 0 :
                return onChangeGroupsViewmodelStatus((androidx.lifecycle.LiveData<Status>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeGroupsViewmodelStatus(androidx.lifecycle.LiveData<Status> GroupsViewmodelStatus, int fieldId) {
        // Only a change reported under BR._all counts. Returning true, with bit 0x1 now set, tells
        // the base class to schedule a rebind.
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
            // Copies and resets under the lock, so a setter running during this pass adds its bit
            // to the fresh flags and gets its own rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean editMode = mEditMode;
        com.garsaria.spontacts.groups.model.GroupDetail groupsModel = mGroupsModel;
        java.lang.String groupsModelTitle = null;
        java.lang.String groupsModelLocation = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxEditMode = false;
        java.lang.String groupsModelDescription = null;
        com.garsaria.spontacts.groups.create.CreateEditGroupsViewModel groupsViewmodel = mGroupsViewmodel;
        boolean groupsViewmodelIsLoaderINVISIBLEVISIBLE = false;
        java.lang.String editModeBooleanTrueCreateEditeditGroups = null;
        int groupsViewmodelIsLoaderINVISIBLEVISIBLEViewINVISIBLEViewVISIBLE = 0;
        boolean groupsViewmodelIsLoader = false;
        androidx.lifecycle.LiveData<com.garsaria.spontacts.groups.Status> groupsViewmodelStatus = null;
        com.garsaria.spontacts.groups.Status groupsViewmodelStatusValue = null;

        // Mask 0x12 means editMode changed or everything was invalidated. A null editMode leaves
        // the unboxed value false, so the button reads create_group; Boolean.TRUE gives
        // edit_group_button.
        if ((dirtyFlags & 0x12L) != 0) {



                if (editMode != null) {
                    // read editMode
                    androidxDatabindingViewDataBindingSafeUnboxEditMode = androidx.databinding.ViewDataBinding.safeUnbox(editMode);
                }
                if((dirtyFlags & 0x12L) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxEditMode) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(editMode) ? @string/edit_group_button : @string/create_group
                editModeBooleanTrueCreateEditeditGroups = ((androidxDatabindingViewDataBindingSafeUnboxEditMode) ? (createGroup.getResources().getString(R.string.edit_group_button)) : (createGroup.getResources().getString(R.string.create_group)));
        }
        if ((dirtyFlags & 0x14L) != 0) {



                // With a null groupsModel, all three strings stay null, which clears the title,
                // description and place fields.
                if (groupsModel != null) {
                    // read groupsModel.description
                    groupsModelDescription = groupsModel.getDescription();
                    // read groupsModel.title
                    groupsModelTitle = groupsModel.getTitle();
                    // read groupsModel.location
                    groupsModelLocation = groupsModel.getLocation();
                }
        }
        // Mask 0x19 covers a new status value, a new view model, or full invalidation.
        if ((dirtyFlags & 0x19L) != 0) {



                if (groupsViewmodel != null) {
                    // read groupsViewmodel.status
                    groupsViewmodelStatus = groupsViewmodel.getStatus();
                }
                // Registers an observer on this LiveData in slot 0, replacing any previous one; a
                // null LiveData only unregisters. Updates are delivered only if a lifecycle owner
                // has been set on this binding.
                updateLiveDataRegistration(0, groupsViewmodelStatus);


                if (groupsViewmodelStatus != null) {
                    // read groupsViewmodel.status.getValue()
                    groupsViewmodelStatusValue = groupsViewmodelStatus.getValue();
                }


                // read groupsViewmodel.status.getValue() instanceof com.garsaria.spontacts.groups.Status.Loading
                groupsViewmodelIsLoader = (groupsViewmodelStatusValue) instanceof com.garsaria.spontacts.groups.Status.Loading;
            if((dirtyFlags & 0x19L) != 0) {
                // Example: if the value is a Status.Loading, the progress bar becomes VISIBLE and
                // the button is disabled. Any other value, null included, gives GONE and enabled.
                if(groupsViewmodelIsLoader) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }


                // read groupsViewmodel.status.getValue() instanceof com.garsaria.spontacts.groups.Status.Loading ? View.VISIBLE : View.GONE
                groupsViewmodelIsLoaderINVISIBLEVISIBLEViewINVISIBLEViewVISIBLE = ((groupsViewmodelIsLoader) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read groupsViewmodel.status.getValue() instanceof com.garsaria.spontacts.groups.Status.Loading ? false : true
                groupsViewmodelIsLoaderINVISIBLEVISIBLE = !groupsViewmodelIsLoader;
        }

        // Views are written only after all values are computed. Each write is gated by the same
        // mask as its computation, so views whose inputs did not change are left alone.
        if ((dirtyFlags & 0x19L) != 0) {

                this.createGroup.setEnabled(groupsViewmodelIsLoaderINVISIBLEVISIBLE);
                this.mboundView5.setVisibility(groupsViewmodelIsLoaderINVISIBLEVISIBLEViewINVISIBLEViewVISIBLE);
        }
        if ((dirtyFlags & 0x12L) != 0) {

            // TextViewBindingAdapter.setText returns early when the new text matches the current
            // text, so an unchanged label is not reset.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.createGroup, editModeBooleanTrueCreateEditeditGroups);
        }
        if ((dirtyFlags & 0x14L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.groupPlace, groupsModelLocation);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, groupsModelTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, groupsModelDescription);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): groupsViewmodel.status
        flag 1 (0x2L): editMode
        flag 2 (0x4L): groupsModel
        flag 3 (0x8L): groupsViewmodel
        flag 4 (0x10L): null
        flag 5 (0x20L): groupsViewmodel.status.getValue() instanceof com.garsaria.spontacts.groups.Status.Loading is false
        flag 6 (0x40L): groupsViewmodel.status.getValue() instanceof com.garsaria.spontacts.groups.Status.Loading is true
        flag 7 (0x80L): androidx.databinding.ViewDataBinding.safeUnbox(editMode) is false
        flag 8 (0x100L): androidx.databinding.ViewDataBinding.safeUnbox(editMode) is true
    flag mapping end*/
}
