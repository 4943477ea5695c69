/*
 * Connects the group detail screen's views to a GroupsDetailViewModel. A new view model, or a
 * change in any of eight observed LiveData values, sets a bit in mDirtyFlags and requests a
 * rebind. executeBindings later reads those bits and rewrites only the affected texts,
 * visibilities, line limits, image loads and enabled states. Bits 0x1 to 0x80 stand for LiveData
 * slots 0 to 7 (expandable, expanded, isSuperUser, group, currentUser, lineCount, commentCount,
 * uiState), 0x100 for a new view model and 0x200 for a full invalidation. Three click listeners
 * send their ids through _internalCallbackOnClick back into the view model's toggleExpand and
 * joinGroup.
 */
package com.garsaria.spontacts.groups.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garsaria.spontacts.groups.BR;
import com.garsaria.spontacts.groups.R;

public class GroupDetailFragmentBindingImpl extends GroupDetailFragmentBinding implements com.garsaria.spontacts.groups.generated.callback.OnClickListener.Listener {

    /**
     * Null because the layout includes no other layouts, so mapBindings has no included bindings
     * to build.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views reached only through their IDs get binding slots 17 to 23, after the slots 0 to 16 of
     * tagged views; together they fill the 24 entries that the public constructor asks mapBindings
     * for.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.memberTeaserList, 17);
        sViewsWithIds.put(R.id.memberTeaserListClicker, 18);
        sViewsWithIds.put(R.id.icon, 19);
        sViewsWithIds.put(R.id.not_joined_text, 20);
        sViewsWithIds.put(R.id.show_all_comments_button, 21);
        sViewsWithIds.put(R.id.write_new_comment, 22);
        sViewsWithIds.put(R.id.comment_list_teaser, 23);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Views held here are not exposed in the superclass but still receive visibility updates in
     * executeBindings.
     */
    @NonNull
    private final androidx.constraintlayout.widget.Group mboundView12;
    @NonNull
    private final androidx.constraintlayout.widget.Group mboundView15;
    @NonNull
    private final android.widget.ProgressBar mboundView16;
    // listeners
    private final android.view.View.OnClickListener mCallback2;
    /**
     * Each listener carries its id back to _internalCallbackOnClick: id 1 is set on showMoreButton
     * and toggles expansion, while ids 2 and 3 are set on joinGroup and joinGroupButton and both
     * join the group.
     */
    private final android.view.View.OnClickListener mCallback1;
    private final android.view.View.OnClickListener mCallback3;

    /**
     * mapBindings walks the view tree under root and fills a 24-entry array, by binding tag and by
     * the ID table in sViewsWithIds, which the private constructor then unpacks.
     */
    public GroupDetailFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private GroupDetailFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 8 is the number of LiveData slots, matching cases 0 to 7 in onFieldChange.
        super(bindingComponent, root, 8
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[13]
            , (androidx.recyclerview.widget.RecyclerView) bindings[23]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.Button) bindings[9]
            , (android.widget.Button) bindings[11]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[17]
            , (android.view.View) bindings[18]
            , (android.widget.TextView) bindings[20]
            , (androidx.cardview.widget.CardView) bindings[10]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[14]
            , (android.widget.ScrollView) bindings[1]
            , (com.google.android.material.button.MaterialButton) bindings[21]
            , (com.google.android.material.button.MaterialButton) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (android.widget.Button) bindings[22]
            );
        // The tags that mapBindings used to locate each view are cleared once the view has been
        // collected.
        this.category.setTag(null);
        this.commentHeadline.setTag(null);
        this.description.setTag(null);
        this.groupImage.setTag(null);
        this.joinGroup.setTag(null);
        this.joinGroupButton.setTag(null);
        this.location.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView12 = (androidx.constraintlayout.widget.Group) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView15 = (androidx.constraintlayout.widget.Group) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView16 = (android.widget.ProgressBar) bindings[16];
        this.mboundView16.setTag(null);
        this.memberCount.setTag(null);
        this.notJoinedView.setTag(null);
        this.profileImage.setTag(null);
        this.scrollView2.setTag(null);
        this.showMoreButton.setTag(null);
        this.title.setTag(null);
        // Links this binding to its root view so it can be looked up from the view later.
        setRootTag(root);
        // listeners
        mCallback2 = new com.garsaria.spontacts.groups.generated.callback.OnClickListener(this, 2);
        mCallback1 = new com.garsaria.spontacts.groups.generated.callback.OnClickListener(this, 1);
        mCallback3 = new com.garsaria.spontacts.groups.generated.callback.OnClickListener(this, 3);
        // Marks everything dirty at the end of construction, so the first executeBindings fills
        // every view and attaches the click listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, which is enough because every read and write mask below
                // (0x3ff, 0x301 through 0x380, 0x200) includes bit 0x200, so this single bit
                // forces every block to run.
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, from a field, from a new view model or from invalidation, means views
            // still hold stale values.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // This layout declares only the viewModel variable; returning false for any other id tells
        // the caller that the variable was not used here.
        if (BR.viewModel == variableId) {
            setViewModel((com.garsaria.spontacts.groups.details.GroupsDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.garsaria.spontacts.groups.details.GroupsDetailViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x100 is in every read mask, so the next pass fetches each LiveData again from
            // the new model and re-registers every slot to it.
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateLiveDataRegistration; for example, a
        // change in the group LiveData registered in slot 3 reaches onChangeViewModelGroup and
        // sets bit 0x8.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelExpandable((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelExpanded((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelIsSuperUser((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeViewModelGroup((androidx.lifecycle.LiveData<com.garsaria.spontacts.groups.model.GroupDetail>) object, fieldId);
            case 4 :
                return onChangeViewModelCurrentUser((androidx.lifecycle.LiveData<com.garsaria.spontacts.groups.users.UserDetails>) object, fieldId);
            case 5 :
                return onChangeViewModelLineCount((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 6 :
                return onChangeViewModelCommentCount((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 7 :
                return onChangeViewModelUiState((androidx.lifecycle.LiveData<com.garsaria.spontacts.groups.details.GroupsDetailViewModel.UiState>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelExpandable(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelExpandable, int fieldId) {
        // LiveData changes are reported with BR._all, so only that id marks the field dirty;
        // returning true signals that a rebind is needed.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelExpanded(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelExpanded, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsSuperUser(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelIsSuperUser, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelGroup(androidx.lifecycle.LiveData<com.garsaria.spontacts.groups.model.GroupDetail> ViewModelGroup, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCurrentUser(androidx.lifecycle.LiveData<com.garsaria.spontacts.groups.users.UserDetails> ViewModelCurrentUser, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLineCount(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelLineCount, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCommentCount(androidx.lifecycle.LiveData<java.lang.Integer> ViewModelCommentCount, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelUiState(androidx.lifecycle.LiveData<com.garsaria.spontacts.groups.details.GroupsDetailViewModel.UiState> ViewModelUiState, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so a change that arrives during this
        // pass sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.garsaria.spontacts.groups.details.GroupsDetailViewModel viewModel = mViewModel;
        java.lang.Integer viewModelCommentCountGetValue = null;
        boolean viewModelExpandableGetValue = false;
        boolean viewModelExpandedValue = false;
        java.lang.String viewModelExpandedShowMoreButtonAndroidStringReadMoreViewModelExpandedShowMoreButtonAndroidStringShowLess = null;
        boolean viewModelIsSuperUserGetValue = false;
        boolean viewModelGroupParticipating = false;
        int groupParticipatingViewGONEViewVISIBLE = 0;
        java.lang.String categoryTitle = null;
        int categoryId = 0;
        java.lang.String groupTitle = null;
        java.lang.String location = null;
        java.lang.String description = null;
        boolean viewModelLineCountGetValueInt3 = false;
        boolean viewModelUiStateGetValueJoining = false;
        boolean viewModelUiStateGetValueJoiningNot = false;
        java.lang.String commentCount = null;
        boolean viewModelUiStateGetValueLoading = false;
        int viewModelUiStateGetValueLoadingViewGONEViewVISIBLE = 0;
        int viewModelUiStateGetValueLoadingViewVISIBLEViewGONE = 0;
        java.lang.String memberCount = null;
        int groupMemberCount = 0;
        androidx.lifecycle.LiveData<com.garsaria.spontacts.groups.users.UserDetails> viewModelCurrentUser = null;
        androidx.lifecycle.LiveData<com.garsaria.spontacts.groups.model.GroupDetail> viewModelGroup = null;
        com.garsaria.spontacts.groups.model.GroupDetail viewModelGroupGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelExpandable = null;
        androidx.lifecycle.LiveData<com.garsaria.spontacts.groups.details.GroupsDetailViewModel.UiState> viewModelUiState = null;
        com.garsaria.spontacts.groups.details.GroupsDetailViewModel.UiState viewModelUiStateGetValue = null;
        com.garsaria.spontacts.groups.users.UserDetails viewModelCurrentUserGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelLineCount = null;
        java.lang.Integer viewModelLineCountGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Integer> viewModelCommentCount = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelExpanded = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsSuperUser = null;
        com.garsaria.spontacts.groups.categories.Category groupCategory = null;
        java.lang.Boolean viewModelIsSuperUserGetValue1 = null;
        int viewModelExpandedInt3 = 0;
        java.lang.String viewModelCurrentUserGetValueAvatarUrl = null;
        boolean groupParticipatingViewModelIsSuperUser = false;
        int groupParticipatingViewModelIsSuperUserViewVISIBLEViewGONE = 0;

        // 0x3ff covers bits 0x1 through 0x200; the higher bits are added only to the local copy as
        // branch records.
        if ((dirtyFlags & 0x3ffL) != 0) {


            if ((dirtyFlags & 0x301L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.expandable
                        viewModelExpandable = viewModel.getExpandable();
                    }
                    // Registration happens even when the LiveData is null, so the slot always
                    // tracks the current object and a replaced instance stops marking this binding
                    // dirty.
                    updateLiveDataRegistration(0, viewModelExpandable);


                    // read viewModel.expandable.getValue()
                    viewModelExpandableGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelExpandable != null ? viewModelExpandable.getValue() : null);
            }
            if ((dirtyFlags & 0x302L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.expanded
                        viewModelExpanded = viewModel.getExpanded();
                    }
                    updateLiveDataRegistration(1, viewModelExpanded);


                    // read viewModel.expanded.getValue()
                    viewModelExpandedValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelExpanded != null ? viewModelExpanded.getValue() : null);
                // Bits 0x400 to 0x8000 record which side of the expanded condition was taken; the
                // writes for this field use only the mask 0x302.
                if((dirtyFlags & 0x302L) != 0) {
                    if(viewModelExpandedValue) {
                            dirtyFlags |= 0x800L;
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                            dirtyFlags |= 0x4000L;
                    }
                }


                    // read viewModel.expanded ? @string/show_less : @string/read_more
                    viewModelExpandedShowMoreButtonAndroidStringReadMoreViewModelExpandedShowMoreButtonAndroidStringShowLess = ((viewModelExpandedValue) ? (showMoreButton.getResources().getString(R.string.show_less)) : (showMoreButton.getResources().getString(R.string.read_more)));
                    // read viewModel.expanded ? 99999 : 3
                    viewModelExpandedInt3 = ((viewModelExpandedValue) ? (99999) : (3));
            }
            if ((dirtyFlags & 0x304L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isSuperUser
                        viewModelIsSuperUser = viewModel.isSuperUser();
                    }
                    updateLiveDataRegistration(2, viewModelIsSuperUser);


                    // With no view model or no isSuperUser LiveData the value stays null, which
                    // safeUnbox then turns into false.
                    if (viewModelIsSuperUser != null) {
                        // read viewModel.isSuperUser.getValue()
                        viewModelIsSuperUserGetValue1 = viewModelIsSuperUser.getValue();
                    }


                    // A null isSuperUser value counts as false.
                    viewModelIsSuperUserGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsSuperUserGetValue1);
                if((dirtyFlags & 0x304L) != 0) {
                    if(viewModelIsSuperUserGetValue) {
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x10000L;
                    }
                }
            }
            // This block runs for group changes (0x8) and for isSuperUser changes (0x4), because
            // participating also feeds the combined visibility computed after the read blocks.
            if ((dirtyFlags & 0x30cL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.group
                        viewModelGroup = viewModel.getGroup();
                    }
                    updateLiveDataRegistration(3, viewModelGroup);


                    if (viewModelGroup != null) {
                        // read viewModel.group.getValue()
                        viewModelGroupGetValue = viewModelGroup.getValue();
                    }


                    if (viewModelGroupGetValue != null) {
                        // read viewModel.group.getValue().getParticipating()
                        viewModelGroupParticipating = viewModelGroupGetValue.getParticipating();
                    }
                // A false participating value sets 0x100000, which makes the later block read
                // isSuperUser again.
                if((dirtyFlags & 0x30cL) != 0) {
                    if(viewModelGroupParticipating) {
                            dirtyFlags |= 0x200000L;
                    }
                    else {
                            dirtyFlags |= 0x100000L;
                    }
                }
                if ((dirtyFlags & 0x308L) != 0) {
                    if(viewModelGroupParticipating) {
                            dirtyFlags |= 0x2000000L;
                    }
                    else {
                            dirtyFlags |= 0x1000000L;
                    }
                }
                // Only group changes (0x308) recompute the texts and the category id; a change in
                // isSuperUser alone leaves them untouched.
                if((dirtyFlags & 0x308L) != 0) {
                        // read viewModel.group.participating ? View.GONE : View.VISIBLE
                        groupParticipatingViewGONEViewVISIBLE = ((viewModelGroupParticipating) ? (android.view.View.GONE) : (android.view.View.VISIBLE));

                    // With no group loaded, title, location and description stay null and
                    // groupMemberCount stays 0, so the member text is still formatted, with
                    // quantity 0.
                    if (viewModelGroupGetValue != null) {
                        // read viewModel.group.getValue().getCategory()
                        groupCategory = viewModelGroupGetValue.getCategory();
                        // read viewModel.group.getValue().getTitle()
                        groupTitle = viewModelGroupGetValue.getTitle();
                        // read viewModel.group.getValue().getLocation()
                        location = viewModelGroupGetValue.getLocation();
                        // read viewModel.group.getValue().getDescription()
                        description = viewModelGroupGetValue.getDescription();
                        // read viewModel.group.getValue().getMemberCount()
                        groupMemberCount = viewModelGroupGetValue.getMemberCount();
                    }


                    // Without a category, categoryTitle stays null and categoryId stays 0, and
                    // that 0 is what bindCategoryImage receives.
                    if (groupCategory != null) {
                        // read viewModel.group.getValue().getCategory().getTitle()
                        categoryTitle = groupCategory.getTitle();
                        // read viewModel.group.getValue().getCategory().getId()
                        categoryId = groupCategory.getId();
                    }


                    // read memberCount.getResources().getQuantityString(R.plurals.number_of_members, groupMemberCount, groupMemberCount)
                    memberCount = this.memberCount.getResources().getQuantityString(R.plurals.number_of_members, groupMemberCount, groupMemberCount);
                }
            }
            if ((dirtyFlags & 0x310L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.currentUser
                        viewModelCurrentUser = viewModel.getCurrentUser();
                    }
                    updateLiveDataRegistration(4, viewModelCurrentUser);


                    if (viewModelCurrentUser != null) {
                        // read viewModel.currentUser.getValue()
                        viewModelCurrentUserGetValue = viewModelCurrentUser.getValue();
                    }


                    // A missing user or view model leaves the avatar URL null for the profile
                    // image binding.
                    if (viewModelCurrentUserGetValue != null) {
                        // read viewModel.currentUser.getValue().getAvatarUrl()
                        viewModelCurrentUserGetValueAvatarUrl = viewModelCurrentUserGetValue.getAvatarUrl();
                    }
            }
            if ((dirtyFlags & 0x320L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.lineCount
                        viewModelLineCount = viewModel.getLineCount();
                    }
                    updateLiveDataRegistration(5, viewModelLineCount);


                    if (viewModelLineCount != null) {
                        // read viewModel.lineCount.getValue()
                        viewModelLineCountGetValue = viewModelLineCount.getValue();
                    }


                    // read viewModel.lineCount.getValue() > 3
                    viewModelLineCountGetValueInt3 = (androidx.databinding.ViewDataBinding.safeUnbox(viewModelLineCountGetValue)) > (3);
            }
            if ((dirtyFlags & 0x340L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.commentCount
                        viewModelCommentCount = viewModel.getCommentCount();
                    }
                    updateLiveDataRegistration(6, viewModelCommentCount);


                    // The boxed count is passed as the format argument unchanged, so an unset
                    // value reaches getString as null.
                    if (viewModelCommentCount != null) {
                        // read viewModel.commentCount.getValue()
                        viewModelCommentCountGetValue = viewModelCommentCount.getValue();
                    }


                    // read @string/comments with viewModel.commentCount.getValue()
                    commentCount = commentHeadline.getResources().getString(R.string.comments, viewModelCommentCountGetValue);
            }
            if ((dirtyFlags & 0x380L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.uiState
                        viewModelUiState = viewModel.getUiState();
                    }
                    updateLiveDataRegistration(7, viewModelUiState);


                    if (viewModelUiState != null) {
                        // read viewModel.uiState.getValue()
                        viewModelUiStateGetValue = viewModelUiState.getValue();
                    }


                    // read viewModel.uiState.getValue() instanceof GroupsDetailViewModel.UiState.Joining
                    viewModelUiStateGetValueJoining = (viewModelUiStateGetValue) instanceof com.garsaria.spontacts.groups.details.GroupsDetailViewModel.UiState.Joining;
                    // read viewModel.uiState.getValue() instanceof GroupsDetailViewModel.UiState.Loading
                    viewModelUiStateGetValueLoading = (viewModelUiStateGetValue) instanceof com.garsaria.spontacts.groups.details.GroupsDetailViewModel.UiState.Loading;
                // Bits 0x1000 to 0x80000 record the Loading branch; the writes for uiState use
                // only the mask 0x380.
                if((dirtyFlags & 0x380L) != 0) {
                    if(viewModelUiStateGetValueLoading) {
                            dirtyFlags |= 0x2000L;
                            dirtyFlags |= 0x80000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                            dirtyFlags |= 0x40000L;
                    }
                }


                    // read viewModel.uiState.getValue() instanceof GroupsDetailViewModel.UiState.Loading ? View.GONE : View.VISIBLE
                    viewModelUiStateGetValueLoadingViewGONEViewVISIBLE = ((viewModelUiStateGetValueLoading) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                    // read !(viewModel.uiState.getValue() instanceof GroupsDetailViewModel.UiState.Joining)
                    viewModelUiStateGetValueJoiningNot = !viewModelUiStateGetValueJoining;
                    // read viewModel.uiState.getValue() instanceof GroupsDetailViewModel.UiState.Loading ? View.VISIBLE : View.GONE
                    viewModelUiStateGetValueLoadingViewVISIBLEViewGONE = ((viewModelUiStateGetValueLoading) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        // isSuperUser is only needed when the user does not participate in the group
        if ((dirtyFlags & 0x100000L) != 0) {

                if (viewModel != null) {
                    // read viewModel.isSuperUser
                    viewModelIsSuperUser = viewModel.isSuperUser();
                }
                // Re-registering slot 2 here keeps a later isSuperUser change marking bit 0x4 even
                // when this is the only place the value was read.
                updateLiveDataRegistration(2, viewModelIsSuperUser);


                if (viewModelIsSuperUser != null) {
                    // read viewModel.isSuperUser.getValue()
                    viewModelIsSuperUserGetValue1 = viewModelIsSuperUser.getValue();
                }


                viewModelIsSuperUserGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsSuperUserGetValue1);
            if((dirtyFlags & 0x304L) != 0) {
                if(viewModelIsSuperUserGetValue) {
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x10000L;
                }
            }
        }

        // For example, with participating false and isSuperUser true, the combined value is true,
        // so mboundView15 becomes visible and notJoinedView gone, while mboundView12 stays visible
        // because the user does not participate.
        if ((dirtyFlags & 0x30cL) != 0) {

                // read viewModel.group.participating ? true : viewModel.isSuperUser.getValue()
                groupParticipatingViewModelIsSuperUser = ((viewModelGroupParticipating) ? (true) : (viewModelIsSuperUserGetValue));
            if((dirtyFlags & 0x30cL) != 0) {
                if(groupParticipatingViewModelIsSuperUser) {
                        dirtyFlags |= 0x800000L;
                }
                else {
                        dirtyFlags |= 0x400000L;
                }
            }


                // read (viewModel.group.participating || viewModel.isSuperUser.getValue()) ? View.VISIBLE : View.GONE
                groupParticipatingViewModelIsSuperUserViewVISIBLEViewGONE = ((groupParticipatingViewModelIsSuperUser) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }

        // Group-derived texts, the category image and mboundView12's visibility are written
        // together, since they all depend only on the group value.
        if ((dirtyFlags & 0x308L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.category, categoryTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.description, description);
            com.garsaria.spontacts.groups.details.GroupDetailFragment.bindCategoryImage(this.groupImage, categoryId);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.location, location);
            this.mboundView12.setVisibility(groupParticipatingViewGONEViewVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.memberCount, memberCount);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, groupTitle);
        }
        if ((dirtyFlags & 0x340L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.commentHeadline, commentCount);
        }
        if ((dirtyFlags & 0x320L) != 0) {

            // trim receives whether the description exceeds 3 lines, which decides how the
            // description is shortened.
            com.garsaria.spontacts.groups.details.GroupDetailFragment.trim(this.description, viewModelLineCountGetValueInt3);
        }
        if ((dirtyFlags & 0x302L) != 0) {

            // 99999 acts as an unlimited line count when expanded; collapsed shows 3 lines, the
            // same threshold lineCount is compared against.
            this.description.setMaxLines(viewModelExpandedInt3);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.showMoreButton, viewModelExpandedShowMoreButtonAndroidStringReadMoreViewModelExpandedShowMoreButtonAndroidStringShowLess);
        }
        if ((dirtyFlags & 0x380L) != 0) {

            // joinGroup is disabled only while uiState is Joining; while Loading, the progress bar
            // replaces the whole scroll view.
            this.joinGroup.setEnabled(viewModelUiStateGetValueJoiningNot);
            this.mboundView16.setVisibility(viewModelUiStateGetValueLoadingViewVISIBLEViewGONE);
            this.scrollView2.setVisibility(viewModelUiStateGetValueLoadingViewGONEViewVISIBLE);
        }
        // Listeners never change, so they are attached only on a full invalidation, which the
        // constructor performs.
        if ((dirtyFlags & 0x200L) != 0) {

            this.joinGroup.setOnClickListener(mCallback2);
            this.joinGroupButton.setOnClickListener(mCallback3);
            this.showMoreButton.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x30cL) != 0) {

            this.mboundView15.setVisibility(groupParticipatingViewModelIsSuperUserViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x30cL) != 0) {

            // notJoinedView is hidden for participants and super users, the opposite of mboundView15.
            this.notJoinedView.setVisibility(groupParticipatingViewModelIsSuperUser ? android.view.View.GONE : android.view.View.VISIBLE);
        }
        if ((dirtyFlags & 0x310L) != 0) {

            // bindImage receives null when there is no current user or no avatar URL.
            com.garsaria.spontacts.groups.participants.MembersAdapter.bindImage(this.profileImage, viewModelCurrentUserGetValueAvatarUrl);
        }
        if ((dirtyFlags & 0x301L) != 0) {

            // goneUnless receives false when expandable is unset, because safeUnbox maps a null
            // value to false.
            com.garsaria.spontacts.groups.overview.mine.MyGroupsFragment.goneUnless(this.showMoreButton, viewModelExpandableGetValue);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // viewModel
                com.garsaria.spontacts.groups.details.GroupsDetailViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.toggleExpand();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // viewModel
                com.garsaria.spontacts.groups.details.GroupsDetailViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.joinGroup();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // viewModel
                com.garsaria.spontacts.groups.details.GroupsDetailViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    // joinGroup and joinGroupButton run the same action, so either view can start
                    // a join.
                    viewModel.joinGroup();
                }
                break;
            }
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
