/*
 * setFriends stores the Friends object, sets bit 0x1 and requests a rebind. On the next pass
 * executeBindings swaps the dirty bits out under the lock, reads the items when the object is
 * non-null, and hands them with the RecyclerView to FriendsView.bindFriends. The constructor's
 * invalidateAll makes that first pass run even before any Friends is set.
 */
package com.garsaria.spontacts.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garsaria.spontacts.BR;

/**
 * Hands the friends' items to the list through FriendsView's "friends" adapter. Bits: 0x1
 * friends, 0x2 invalidate all.
 */
public class FriendsViewBindingImpl extends FriendsViewBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public FriendsViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two views are mapped: slot 0 is the root LinearLayout, slot 1 the RecyclerView passed to
        // the base class as listFriends.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private FriendsViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            );
        this.listFriends.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing loses no work, since executeBindings tests both
                // bits with one mask.
                mDirtyFlags = 0x2L;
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
        // Any id but friends is ignored and returns false.
        if (BR.friends == variableId) {
            setFriends((com.garsaria.spontacts.module.user.api.Friends) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setFriends(@Nullable com.garsaria.spontacts.module.user.api.Friends Friends) {
        // Null is stored as is and leads to null items on the next pass.
        this.mFriends = Friends;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.friends);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, so no field change needs a rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing together under the lock means a setFriends arriving mid-pass
            // sets a fresh bit and gets its own pass rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.util.List<com.garsaria.spontacts.module.user.api.Friend> friendsItems = null;
        com.garsaria.spontacts.module.user.api.Friends friends = mFriends;

        // Mask 0x3 covers both bits: after setFriends 0x1 & 0x3 = 1, after invalidateAll 0x2 & 0x3
        // = 2; either way the items are re-read.
        if ((dirtyFlags & 0x3L) != 0) {



                if (friends != null) {
                    // read friends.items
                    friendsItems = friends.getItems();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1

            com.garsaria.spontacts.module.user.FriendsView.bindFriends(this.listFriends, friendsItems);
        }
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): friends
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}
