/*
 * Fills one group card by reading title, location, member count and category from the bound Group
 * and pushing them into three text views and the image. setGroup and invalidateAll only raise bits
 * in mDirtyFlags and ask for a rebind. executeBindings later takes and clears those bits under the
 * lock, and when either bit is set it rereads every value from the group. Nothing is observed, so
 * a change inside a Group that is already set shows only after setGroup or invalidateAll is called
 * again.
 */
package com.garsaria.spontacts.groups.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garsaria.spontacts.groups.BR;
import com.garsaria.spontacts.groups.R;

/**
 * Binds one group: category picture, title, place and the member count. Bits: 0x1 group, 0x2
 * invalidate all.
 */
public class GroupListItemBindingImpl extends GroupListItemBinding  {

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
    private final androidx.cardview.widget.CardView mboundView0;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public GroupListItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the number of views mapped: the card root at index 0 and the four children at 1 to
        // 4. With no ids and no includes, these views are found by their binding tags.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private GroupListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots from the layout are image 1, title 2, location 3 and members 4. The superclass
        // takes the views in field order, hence the order 1, 3, 4, 2. The 0 means no observable
        // fields are watched.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            );
        this.groupImage.setTag(null);
        this.groupLocation.setTag(null);
        this.groupMembers.setTag(null);
        this.groupTitle.setTag(null);
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root, so a later bind or DataBindingUtil.getBinding on the
        // same view finds it.
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags rather than ORing into them. 0x2 alone satisfies the 0x3 mask
                // in executeBindings, so every value is recomputed on the next pass.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Stays true until executeBindings has cleared the flags.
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
        // BR.group is the only id accepted. Any other id returns false, which tells the caller
        // this layout has no such variable. A value that is not a Group throws ClassCastException.
        if (BR.group == variableId) {
            setGroup((com.garsaria.spontacts.groups.model.Group) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setGroup(@Nullable com.garsaria.spontacts.groups.model.Group Group) {
        this.mGroup = Group;
        synchronized(this) {
            // The same lock guards the read-and-clear in executeBindings, so a group set while a
            // bind is running keeps its bit for the next pass.
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of the group property. requestRebind then schedules the work, so
        // several sets before the next frame lead to a single bind.
        notifyPropertyChanged(BR.group);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is registered, so a field change never marks this binding dirty.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared together, so bits raised while the views are being set
        // survive into the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.garsaria.spontacts.groups.model.Group group = mGroup;
        com.garsaria.spontacts.groups.categories.Category groupCategory = null;
        int groupCategoryId = 0;
        java.lang.String groupTitle1 = null;
        java.lang.String groupLocation1 = null;
        int groupMemberCount = 0;
        java.lang.String groupMembersAndroidPluralsNumberOfMembers = null;

        // The mask 0x3 covers both the group bit and invalidate-all; either one recomputes every
        // value.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null group leaves title and location null, the count at 0 and the category id
                // at 0, so the texts are cleared and the image is bound with id 0. The member text
                // comes from getQuantityString: for example, a count of 3 picks the locale's
                // plural form for 3 and formats 3 into it.
                if (group != null) {
                    // read group.category
                    groupCategory = group.getCategory();
                    // read group.title
                    groupTitle1 = group.getTitle();
                    // read group.location
                    groupLocation1 = group.getLocation();
                    // read group.memberCount
                    groupMemberCount = group.getMemberCount();
                }


                // read @plurals/number_of_members with group.memberCount
                groupMembersAndroidPluralsNumberOfMembers = groupMembers.getResources().getQuantityString(R.plurals.number_of_members, groupMemberCount, groupMemberCount);
                // Only the category id is passed to bindCategoryImage, so the picture depends on
                // that id alone.
                if (groupCategory != null) {
                    // read group.category.id
                    groupCategoryId = groupCategory.getId();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1

            com.garsaria.spontacts.groups.details.GroupDetailFragment.bindCategoryImage(this.groupImage, groupCategoryId);
            // TextViewBindingAdapter.setText returns early when the text is unchanged, so
            // rebinding the same group does not reset the text views.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.groupLocation, groupLocation1);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.groupMembers, groupMembersAndroidPluralsNumberOfMembers);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.groupTitle, groupTitle1);
        }
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): group
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}
