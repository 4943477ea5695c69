/*
 * setVisitor stores the visitor, sets bit 0x1 and requests a rebind. executeBindings then swaps
 * the bits out under the lock and, when either bit is set, reads the last visit date, display name
 * and avatar URL. It pushes them through ProfileVisitsFragment.bindLastVisit,
 * BindingAdapters.bindImage and TextViewBindingAdapter.setText. invalidateAll from the constructor
 * makes the first pass run even with no visitor.
 */
package com.garsaria.spontacts.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garsaria.spontacts.BR;

/**
 * Binds one visitor of list_item_visitor_basic: avatar, display name and last visit. Bits: 0x1
 * visitor, 0x2 invalidate all.
 */
public class ListItemVisitorBasicBindingImpl extends ListItemVisitorBasicBinding  {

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

    public ListItemVisitorBasicBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: 0 root LinearLayout, 1 avatar, 2 name, 3 last visit; the base constructor
        // takes them as 3, 1, 2 to match its parameter order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ListItemVisitorBasicBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.lastVisit.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.visitorAvatar.setTag(null);
        this.visitorName.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The 0x2 bit alone passes the 0x3 test, so a full invalidation rebinds all three
                // views.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit pending, from setVisitor or invalidateAll, counts until executeBindings
            // zeroes the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Other ids are refused with false and leave the visitor unchanged.
        if (BR.visitor == variableId) {
            setVisitor((com.garsaria.spontacts.module.profileVisits.api.Visitor) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVisitor(@Nullable com.garsaria.spontacts.module.profileVisits.api.Visitor Visitor) {
        // Null is accepted; the next pass then hands null to all three adapters.
        this.mVisitor = Visitor;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.visitor);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so nothing here triggers a rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and zeroing in one locked step lets a setVisitor made during binding set a
            // new bit for another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.util.Date visitorLastVisitAtMyProfile = null;
        java.lang.String visitorDisplayName = null;
        com.garsaria.spontacts.module.profileVisits.api.Visitor visitor = mVisitor;
        java.lang.String visitorAvatarAppUrl = null;

        // After setVisitor the flags are 0x1, and 0x1 & 0x3 = 1, non-zero, so all three values are
        // re-read.
        if ((dirtyFlags & 0x3L) != 0) {



                // With no visitor the date, name and URL stay null and are still handed to the
                // adapters.
                if (visitor != null) {
                    // read visitor.last_visit_at_my_profile
                    visitorLastVisitAtMyProfile = visitor.getLast_visit_at_my_profile();
                    // read visitor.displayName
                    visitorDisplayName = visitor.getDisplayName();
                    // read visitor.avatar_app_url
                    visitorAvatarAppUrl = visitor.getAvatar_app_url();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1

            com.garsaria.spontacts.module.profileVisits.ProfileVisitsFragment.bindLastVisit(this.lastVisit, visitorLastVisitAtMyProfile);
            com.garsaria.spontacts.util.BindingAdapters.bindImage(this.visitorAvatar, visitorAvatarAppUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.visitorName, visitorDisplayName);
        }
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): visitor
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}
