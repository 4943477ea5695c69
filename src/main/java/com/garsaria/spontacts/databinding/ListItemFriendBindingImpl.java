/*
 * setFriend stores the friend, sets bit 0x1 and requests a rebind. executeBindings then takes the
 * bits under the lock and, when either bit is set, reads the avatar URL and isSpontifex and passes
 * them to BindingAdapters.bindImage and goneUnless. invalidateAll, called from the constructor,
 * makes the first pass bind both views even with no friend set.
 */
package com.garsaria.spontacts.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garsaria.spontacts.BR;

/**
 * Binds the friend's avatar and, for a Spontifex, shows the badge. Bits: 0x1 friend, 0x2
 * invalidate all.
 */
public class ListItemFriendBindingImpl extends ListItemFriendBinding  {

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

    public ListItemFriendBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three views: slot 0 the root LinearLayout, slot 1 the CircleImageView avatar, slot 2 the
        // badge ImageView, handed to the base constructor in that order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ListItemFriendBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            );
        this.friendAvatar.setTag(null);
        this.friendBadge.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces pending bits with 0x2, which the 0x3 mask in executeBindings treats
                // like a new friend.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from setFriend or invalidateAll until executeBindings zeroes the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the friend id is taken; others return false and change nothing.
        if (BR.friend == variableId) {
            setFriend((com.garsaria.spontacts.module.user.api.Friend) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setFriend(@Nullable com.garsaria.spontacts.module.user.api.Friend Friend) {
        this.mFriend = Friend;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.friend);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are watched, so field changes never ask for a rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the bits in one locked step keeps a setFriend made during the
            // pass from being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.garsaria.spontacts.module.user.api.Friend friend = mFriend;
        java.lang.String friendAvatarAppUrl = null;
        boolean friendIsSpontifex = false;

        // After setFriend the flags are 0x1, and 0x1 & 0x3 = 1, so both views rebind.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null friend leaves a null URL and false, and both adapters still run with
                // them.
                if (friend != null) {
                    // read friend.avatar_app_url
                    friendAvatarAppUrl = friend.getAvatar_app_url();
                    // read friend.isSpontifex
                    friendIsSpontifex = friend.isSpontifex();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1

            com.garsaria.spontacts.util.BindingAdapters.bindImage(this.friendAvatar, friendAvatarAppUrl);
            com.garsaria.spontacts.util.BindingAdapters.goneUnless(this.friendBadge, friendIsSpontifex);
        }
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): friend
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}
