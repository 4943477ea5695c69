/*
 * Pushes the details string and the User onto the user_row views whenever either setter runs. Each
 * setter sets one bit in mDirtyFlags and requests a rebind. executeBindings takes and clears the
 * mask, recomputes only the affected values and writes them to the views. Bit 0x4, for invalidate
 * all, is included in both masks, so it refreshes every view. No LiveData or observable fields are
 * tracked, so onFieldChange never asks for a rebind.
 */
package com.garsaria.spontacts.groups.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garsaria.spontacts.groups.BR;

public class UserRowBindingImpl extends UserRowBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Every view with an id in user_row carries a binding expression, so none has to be
        // located by id alone.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public UserRowBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: 0 is the root ConstraintLayout, 1 the avatar, 2 the admin label, 3 the name
        // and 4 the details text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private UserRowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local fields, since neither variable is observable; the remaining arguments pick views
        // by the indices listed at mapBindings.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        // Clears the tags that mapBindings used to find the bound views.
        this.adminLabel.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.userAvatar.setTag(null);
        this.userDetails.setTag(null);
        this.userName.setTag(null);
        setRootTag(root);
        // Ensures the first pass binds both variables, even before either setter is called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is in both 0x5 and 0x6, so both the details section and the user section
                // run.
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
        if (BR.details == variableId) {
            setDetails((String) variable);
        }
        else if (BR.user == variableId) {
            setUser((com.garsaria.spontacts.groups.model.User) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets bit 0x1, so only the details section is recomputed and only userDetails is written.
     */
    public void setDetails(@Nullable String Details) {
        this.mDetails = Details;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.details);
        super.requestRebind();
    }
    /**
     * Sets bit 0x2, so only the avatar, the name and the admin label are recomputed and written.
     */
    public void setUser(@Nullable com.garsaria.spontacts.groups.model.User User) {
        this.mUser = User;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.user);
        super.requestRebind();
    }

    /**
     * Always false, because nothing is registered for change tracking.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The mask is taken and cleared under the lock, so a setter called during the pass sets a
        // fresh bit and schedules another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int userGroupAdminViewVISIBLEViewGONE = 0;
        java.lang.String userAvatarUrl = null;
        boolean userGroupAdmin = false;
        java.lang.String details = mDetails;
        java.lang.String userDisplayName = null;
        com.garsaria.spontacts.groups.model.User user = mUser;
        int detailsIsEmptyViewGONEViewVISIBLE = 0;
        boolean detailsIsEmpty = false;

        // 0x5 is 0x4 | 0x1. For example, setDetails("") makes detailsIsEmpty true and the text
        // GONE, and setDetails("Host") makes it VISIBLE. For null, isEmpty is not called, so the
        // flag stays false and the view stays VISIBLE with null text.
        if ((dirtyFlags & 0x5L) != 0) {



                if (details != null) {
                    // read details.isEmpty()
                    detailsIsEmpty = details.isEmpty();
                }
                if((dirtyFlags & 0x5L) != 0) {
                    if(detailsIsEmpty) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }


                    // read details.isEmpty() ? View.GONE : View.VISIBLE
                    detailsIsEmptyViewGONEViewVISIBLE = ((detailsIsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }

        // 0x6 is 0x4 | 0x2. With a null user all three values stay at their defaults: a null URL,
        // a null name and false, which hides the admin label.
        if ((dirtyFlags & 0x6L) != 0) {



                if (user != null) {
                    // read user.avatarUrl
                    userAvatarUrl = user.getAvatarUrl();
                    // read user.groupAdmin
                    userGroupAdmin = user.getGroupAdmin();
                    // read user.displayName
                    userDisplayName = user.getDisplayName();
                }
                if((dirtyFlags & 0x6L) != 0) {
                    if(userGroupAdmin) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }


                // read user.groupAdmin ? View.VISIBLE : View.GONE
                userGroupAdminViewVISIBLEViewGONE = ((userGroupAdmin) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }

        if ((dirtyFlags & 0x6L) != 0) {

            this.adminLabel.setVisibility(userGroupAdminViewVISIBLEViewGONE);
            // MembersAdapter.bindImage loads the avatar from the URL, which can be null when the
            // user is null.
            com.garsaria.spontacts.groups.participants.MembersAdapter.bindImage(this.userAvatar, userAvatarUrl);
            // Text goes through TextViewBindingAdapter.setText.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userName, userDisplayName);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // Text and visibility are written together, from the same details value.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userDetails, details);
            this.userDetails.setVisibility(detailsIsEmptyViewGONEViewVISIBLE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): details
        flag 1 (0x2L): user
        flag 2 (0x4L): invalidate all
        flag 3 (0x8L): details.isEmpty() ? View.GONE : View.VISIBLE
        flag 4 (0x10L): details.isEmpty() ? View.GONE : View.VISIBLE
        flag 5 (0x20L): user.groupAdmin ? View.VISIBLE : View.GONE
        flag 6 (0x40L): user.groupAdmin ? View.VISIBLE : View.GONE
    flag mapping end*/
}
