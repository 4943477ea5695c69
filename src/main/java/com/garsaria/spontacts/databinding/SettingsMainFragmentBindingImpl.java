/*
 * Keeps the settings screen's two debug rows in step with the isDebug variable. setIsDebug stores
 * the value and sets flag 0x1, invalidateAll sets 0x2, and both ask for a rebind. executeBindings
 * later takes and clears the flags under the lock and, when either flag is set, shows or hides
 * both rows together. The other settings views are only located by id at construction and get no
 * values. mDirtyFlags is the state shared between the setters, which may run on any thread, and
 * the rebind pass.
 */
package com.garsaria.spontacts.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garsaria.spontacts.BR;
import com.garsaria.spontacts.R;

/**
 * isDebug shows the device key and the FCM token; the settings rows are found by id. Bits: 0x1
 * isDebug, 0x2 invalidate all, 0x4/0x8 the two branches of isDebug.
 */
public class SettingsMainFragmentBindingImpl extends SettingsMainFragmentBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to their slots in the bindings array. Slot 0 is the root, and slots 1 and
        // 2, not listed here, hold the two TextViews passed first to the superclass.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.text_notifications, 3);
        sViewsWithIds.put(R.id.text_start_page, 4);
        sViewsWithIds.put(R.id.text_version, 5);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public SettingsMainFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root, the two TextViews and the three views listed by id above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private SettingsMainFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is zero because the layout watches no observable objects, so
        // onFieldChange never has a field to handle.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (com.garsaria.spontacts.frontend.views.CustomTextView) bindings[3]
            , (com.garsaria.spontacts.frontend.views.CustomTextView) bindings[4]
            , (com.garsaria.spontacts.frontend.views.CustomTextView) bindings[5]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        // Once mapping is done, the tags of the root and the two bound rows are reset to null.
        this.mboundView0.setTag(null);
        this.settingsDeviceKey.setTag(null);
        this.settingsFcmToken.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The flags are assigned rather than ORed. 0x2 alone is enough for executeBindings
                // to rebuild every value, because its check covers both 0x1 and 0x2.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This is true from construction until the first pass, because the constructor calls
            // invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only isDebug is known here. Any other id returns false, so the caller learns the value
        // was not taken.
        if (BR.isDebug == variableId) {
            // A value that is not a Boolean makes this cast throw ClassCastException.
            setIsDebug((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setIsDebug(@Nullable java.lang.Boolean IsDebug) {
        this.mIsDebug = IsDebug;
        synchronized(this) {
            // The flag is set under the same lock that executeBindings uses to take and clear it.
            // A value set during a pass therefore schedules another pass instead of being lost.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.isDebug);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags in one locked step lets setters that arrive while views
        // are updated mark fresh work.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The value is read once into a local, so both rows get the same value even if setIsDebug
        // runs mid-pass. A null unboxes to false, so both rows stay GONE until isDebug is set to
        // true.
        java.lang.Boolean isDebug = mIsDebug;
        int isDebugViewVISIBLEViewGONE = 0;
        boolean androidxDatabindingViewDataBindingSafeUnboxIsDebug = false;

        // Mask 0x3 means isDebug changed or everything was invalidated. With neither flag set, the
        // views are left as they are.
        if ((dirtyFlags & 0x3L) != 0) {



                // read androidx.databinding.ViewDataBinding.safeUnbox(isDebug)
                androidxDatabindingViewDataBindingSafeUnboxIsDebug = androidx.databinding.ViewDataBinding.safeUnbox(isDebug);
            if((dirtyFlags & 0x3L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxIsDebug) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read androidx.databinding.ViewDataBinding.safeUnbox(isDebug) ? View.VISIBLE : View.GONE
                isDebugViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxIsDebug) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1

            this.settingsDeviceKey.setVisibility(isDebugViewVISIBLEViewGONE);
            // Both rows share one visibility value, so they always appear or vanish together.
            this.settingsFcmToken.setVisibility(isDebugViewVISIBLEViewGONE);
        }
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): isDebug
        flag 1 (0x2L): null
        flag 2 (0x4L): androidx.databinding.ViewDataBinding.safeUnbox(isDebug) ? View.VISIBLE : View.GONE
        flag 3 (0x8L): androidx.databinding.ViewDataBinding.safeUnbox(isDebug) ? View.VISIBLE : View.GONE
    flag mapping end*/
    //end
}
