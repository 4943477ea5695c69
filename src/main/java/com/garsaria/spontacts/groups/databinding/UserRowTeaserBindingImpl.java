/*
 * Pushes the avatarUrl variable into the circular avatar view through MembersAdapter.bindImage.
 * setAvatarUrl and invalidateAll set dirty bits and ask for a rebind. executeBindings takes and
 * clears the bits under the lock, and when either is set it calls the adapter once with the
 * current URL, including a null URL.
 */
package com.garsaria.spontacts.groups.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garsaria.spontacts.groups.BR;

/**
 * Loads avatarUrl into the avatar. Bits: 0x1 avatarUrl, 0x2 invalidate all.
 */
public class UserRowTeaserBindingImpl extends UserRowTeaserBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public UserRowTeaserBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 2 slots: frame root 0 and avatar 1, both found by binding tags because no ids are
        // mapped.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private UserRowTeaserBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The avatar goes to the superclass, which holds it as userAvatar. No observable fields
        // are used.
        super(bindingComponent, root, 0
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[1]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.userAvatar.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 replaces the flags and satisfies the 0x3 mask, so the current URL is bound
                // again on the next pass.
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
        // BR.avatarUrl is the only id accepted. A value that is not a String throws
        // ClassCastException.
        if (BR.avatarUrl == variableId) {
            setAvatarUrl((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setAvatarUrl(@Nullable java.lang.String AvatarUrl) {
        this.mAvatarUrl = AvatarUrl;
        synchronized(this) {
            // This lock also guards the read-and-clear in executeBindings, so a URL set during a
            // bind still leads to another bind.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.avatarUrl);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is registered, so field changes never mark this binding dirty.
        switch (localFieldId) {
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
        // A URL set after the flags were cleared raises the bit again and is bound on the next
        // pass.
        java.lang.String avatarUrl = mAvatarUrl;

        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1

            com.garsaria.spontacts.groups.participants.MembersAdapter.bindImage(this.userAvatar, avatarUrl);
        }
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): avatarUrl
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}
