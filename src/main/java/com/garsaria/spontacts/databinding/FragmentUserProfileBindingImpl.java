/*
 * Binds a user-profile screen's views to a UserProfileViewModel. Eight LiveData values on the
 * model feed the text, images and visibility of views that are mapped at construction: user
 * details, partner, spontifex, show-distance, show-block-action, plus-user, friendship wording and
 * loading. A change sets a bit in mDirtyFlags through setVm, invalidateAll or a LiveData observer
 * routed through onFieldChange, and each of those paths requests a rebind. The later
 * executeBindings pass copies and clears the flags, recomputes only the values whose bits are set
 * and pushes them into the views. Block and report clicks reach the model through two callbacks
 * built in the constructor and routed by source id.
 */
package com.garsaria.spontacts.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.garsaria.spontacts.R;
import com.garsaria.spontacts.frontend.views.CustomButton;
import com.garsaria.spontacts.groups.generated.callback.OnClickListener;
import com.garsaria.spontacts.module.user.FriendsView;
import com.garsaria.spontacts.module.user.UserProfileViewModel;
import com.garsaria.spontacts.module.user.api.Friends;
import com.garsaria.spontacts.module.user.api.UserDetails;
import com.garsaria.spontacts.util.BindingAdapters;
import com.garsaria.spontacts.util.DfpAdsBannerWrapper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Date;
import java.util.List;

/**
 * Implements OnClickListener.Listener so the two click listeners call back into
 * _internalCallbackOnClick with their source id.
 */
public class FragmentUserProfileBindingImpl extends FragmentUserProfileBinding implements OnClickListener.Listener {

    /**
     * No included layouts, so this is left null in the static block.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps layout view ids to binding slots 21 to 33 for views that have an id but no bound
     * expression, and is filled in the static block.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final FrameLayout mboundView0;
    /**
     * Shown while not loading, and swapped with the progress bar in mboundView20.
     */
    @NonNull
    private final ScrollView mboundView1;
    /**
     * The groups in slots 17, 18 and 19 are shown or hidden by the plus-user, spontifex and
     * partner LiveData values.
     */
    @NonNull
    private final Group mboundView17;
    @NonNull
    private final Group mboundView18;
    @NonNull
    private final Group mboundView19;
    @NonNull
    private final ProgressBar mboundView20;
    /**
     * Sends source id 2 to _internalCallbackOnClick and is attached to textViewReport.
     */
    @Nullable
    private final View.OnClickListener mCallback5;
    /**
     * Sends source id 1 to _internalCallbackOnClick and is attached to textViewBlock.
     */
    @Nullable
    private final View.OnClickListener mCallback4;
    // Bits 0x1-0x80: the observed LiveData fields, 0x100: vm, 0x200: initial binding
    private long mDirtyFlags = -1L;

    public FragmentUserProfileBindingImpl(@Nullable final DataBindingComponent bindingComponent, @NonNull final View root) {
        // mapBindings walks the inflated tree and fills an array of 34 views: indices 0 to 20 come
        // from tagged views and 21 to 33 come from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 34, sIncludes, sViewsWithIds));
    }

    private FragmentUserProfileBindingImpl(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // The count 8 reserves one observer slot per LiveData, matching the slots 0 to 7 used in
        // executeBindings, and the array entries are passed in the order the base constructor
        // declares its views.
        super(bindingComponent, root, 8, (DfpAdsBannerWrapper) bindings[31], (CustomButton) bindings[6], (CustomButton) bindings[30], (FriendsView) bindings[14], (ImageView) bindings[23], (TextView) bindings[4], (ImageView) bindings[22], (TextView) bindings[3], (TextView) bindings[28], (ImageView) bindings[29], (TextView) bindings[26], (ImageView) bindings[27], (ImageView) bindings[21], (TextView) bindings[24], (ImageView) bindings[25], (TextView) bindings[9], (TextView) bindings[15], (TextView) bindings[7], (TextView) bindings[11], (TextView) bindings[32], (TextView) bindings[8], (TextView) bindings[12], (TextView) bindings[33], (TextView) bindings[13], (TextView) bindings[10], (TextView) bindings[16], (TextView) bindings[5], (CircleImageView) bindings[2]);
        // Clearing the tags removes the markers that mapBindings used to locate these views.
        this.buttonFriend.setTag((Object) null);
        this.containerFriendsFansites.setTag((Object) null);
        this.initiatorBadgeCount.setTag((Object) null);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag((Object) null);
        this.mboundView1 = (ScrollView) bindings[1];
        this.mboundView1.setTag((Object) null);
        this.mboundView17 = (Group) bindings[17];
        this.mboundView17.setTag((Object) null);
        this.mboundView18 = (Group) bindings[18];
        this.mboundView18.setTag((Object) null);
        this.mboundView19 = (Group) bindings[19];
        this.mboundView19.setTag((Object) null);
        this.mboundView20 = (ProgressBar) bindings[20];
        this.mboundView20.setTag((Object) null);
        this.participantBadgeCount.setTag((Object) null);
        this.textViewAge.setTag((Object) null);
        this.textViewBlock.setTag((Object) null);
        this.textViewDescription.setTag((Object) null);
        this.textViewDistance.setTag((Object) null);
        this.textViewGender.setTag((Object) null);
        this.textViewInterests.setTag((Object) null);
        this.textViewRegisteredSince.setTag((Object) null);
        this.textViewRelationship.setTag((Object) null);
        this.textViewReport.setTag((Object) null);
        this.textViewUserName.setTag((Object) null);
        this.userProfileImage.setTag((Object) null);
        // Links the root view to this binding so it can be found from the view later.
        this.setRootTag(root);
        this.mCallback5 = (View.OnClickListener) new OnClickListener(this, 2);
        this.mCallback4 = (View.OnClickListener) new OnClickListener(this, 1);
        // Starts with every binding pending, so the first pass fills all views and attaches the
        // click listeners.
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigning 0x200 overwrites any pending bits, but every mask tested in
            // executeBindings includes 0x200, so all groups rerun anyway.
            this.mDirtyFlags = 512L;
        }
        this.requestRebind();
    }

    /**
     * Reports true until executeBindings has cleared the flags.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        boolean variableSet = true;
        // Only variable id 23, the vm variable, is accepted; any other id returns false to tell
        // the caller it was not set here.
        if (23 == variableId) {
            this.setVm((UserProfileViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Bit 0x100 is part of every mask in executeBindings. For example, dirty 0x100 gives 0x100 &
     * 0x301 != 0, so the user LiveData of the new model is read again and observer slot 0 is moved
     * to it, and the same happens for the other seven slots.
     */
    public void setVm(@Nullable final UserProfileViewModel vm) {
        this.mVm = vm;
        synchronized (this) {
            this.mDirtyFlags |= 0x100L;
        }
        // Notifies listeners on this binding that property 23 (vm) changed.
        this.notifyPropertyChanged(23);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot passed to updateLiveDataRegistration in executeBindings. Returning
     * true marks the change as handled so a rebind follows, and unknown slots return false.
     */
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        switch (localFieldId) {
            case 0: {
                return this.onChangeVmUser((LiveData<UserDetails>) object, fieldId);
            }
            case 1: {
                return this.onChangeVmPartner((LiveData<Boolean>) object, fieldId);
            }
            case 2: {
                return this.onChangeVmSpontifex((LiveData<Boolean>) object, fieldId);
            }
            case 3: {
                return this.onChangeVmShowDistance((LiveData<Boolean>) object, fieldId);
            }
            case 4: {
                return this.onChangeVmShowBlockAction((LiveData<Boolean>) object, fieldId);
            }
            case 5: {
                return this.onChangeVmPlusUser((LiveData<Boolean>) object, fieldId);
            }
            case 6: {
                return this.onChangeVmFriendshipWording((LiveData<Integer>) object, fieldId);
            }
            case 7: {
                return this.onChangeVmLoading((LiveData<Boolean>) object, fieldId);
            }
            default: {
                return false;
            }
        }
    }

    /**
     * fieldId 0 is the id for a change of the whole observed value, and only then is 0x1 set. The
     * other seven handlers follow the same pattern with bits 0x2 to 0x80 in slot order.
     */
    private boolean onChangeVmUser(final LiveData<UserDetails> vmUser, final int vmUserIndex) {
        if (vmUserIndex != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 0x1L;
        }
        return true;
    }

    private boolean onChangeVmPartner(final LiveData<Boolean> vmPartner, final int vmPartnerIndex) {
        if (vmPartnerIndex != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 0x2L;
        }
        return true;
    }

    private boolean onChangeVmSpontifex(final LiveData<Boolean> vmSpontifex, final int vmSpontifexIndex) {
        if (vmSpontifexIndex != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 0x4L;
        }
        return true;
    }

    private boolean onChangeVmShowDistance(final LiveData<Boolean> vmShowDistance, final int vmShowDistanceIndex) {
        if (vmShowDistanceIndex != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 0x8L;
        }
        return true;
    }

    private boolean onChangeVmShowBlockAction(final LiveData<Boolean> vmShowBlockAction, final int vmShowBlockActionIndex) {
        if (vmShowBlockActionIndex != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 0x10L;
        }
        return true;
    }

    private boolean onChangeVmPlusUser(final LiveData<Boolean> vmPlusUser, final int vmPlusUserIndex) {
        if (vmPlusUserIndex != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 0x20L;
        }
        return true;
    }

    /**
     * Bit 0x40 reruns both the wording lookup and the friend button text below.
     */
    private boolean onChangeVmFriendshipWording(final LiveData<Integer> vmFriendshipWording, final int vmFriendshipWordingIndex) {
        if (vmFriendshipWordingIndex != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 0x40L;
        }
        return true;
    }

    private boolean onChangeVmLoading(final LiveData<Boolean> vmLoading, final int vmLoadingIndex) {
        if (vmLoadingIndex != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 0x80L;
        }
        return true;
    }

    /**
     * Copying and zeroing the flags inside the lock means a change arriving during this pass sets
     * fresh bits and triggers another pass instead of being lost. Each block re-reads one LiveData
     * when its own bit or the vm or initial bits (0x300) are set, and the view updates below are
     * gated by the same masks.
     */
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // The model is read once, so the whole pass uses the same instance.
        final UserProfileViewModel vm = this.mVm;
        // These defaults stand whenever a block is skipped or the vm or a LiveData value is null:
        // false, null, or zero.
        boolean userHasRelationship = false;
        String userDisplayName = null;
        boolean vmLoading = false;
        boolean notVmLoading = false;
        String participantRatingsText = null;
        String initiatorRatingsText = null;
        String registeredSinceText = null;
        String ageText = null;
        boolean vmShowDistance = false;
        Integer userAge = null;
        boolean hasFriendshipWording = false;
        String genderText = null;
        String blockText = null;
        boolean hasFriends = false;
        Integer vmFriendshipWording = null;
        Friends userFriends = null;
        float userAvatarBorderWidth = 0.0f;
        String relationshipText = null;
        Drawable genderDrawable = null;
        boolean userHasGender = false;
        boolean vmPlusUser = false;
        int userAvatarBorderColor = 0;
        boolean vmSpontifex = false;
        String userAvatarUrl = null;
        String distanceText = null;
        String userAbout = null;
        boolean vmPartner = false;
        String interestsText = null;
        boolean vmShowBlockAction = false;
        // 0x3FF covers every bit set outside this method; bits above it are only added during this
        // pass to record which branch a value took.
        if ((0x3FFL & dirtyFlags) != 0x0L) {
            if ((dirtyFlags & 0x301L) != 0x0L) {
                LiveData<UserDetails> vmUser;
                if (vm != null) {
                    vmUser = vm.getUser();
                } else {
                    vmUser = null;
                }
                // Registers the current user LiveData in slot 0 so its later changes come back
                // through onFieldChange with localFieldId 0.
                this.updateLiveDataRegistration(0, vmUser);
                UserDetails user;
                if (vmUser != null) {
                    user = vmUser.getValue();
                } else {
                    user = null;
                }
                Integer distance = null;
                boolean inRelationship = false;
                boolean userBlocked = false;
                List<?> mutualInterests = null;
                int participantRatingsCount = 0;
                int initiatorRatingsCount = 0;
                Date userCreatedAt = null;
                boolean userPlusUser = false;
                boolean userFemale = false;
                // With a null user these locals stay at their defaults, yet the texts below are
                // still built, for example an interests count of 0.
                if (user != null) {
                    distance = user.getDistance();
                    inRelationship = user.isInRelationship();
                    userBlocked = user.getBlocked();
                    mutualInterests = user.getMutual_interests();
                    userAbout = user.getAbout();
                    participantRatingsCount = user.getParticipant_ratings_count();
                    userHasGender = user.hasGender();
                    userHasRelationship = user.hasRelationship();
                    userDisplayName = user.displayName();
                    initiatorRatingsCount = user.getInitiator_ratings_count();
                    userCreatedAt = user.getCreated_at();
                    userAge = user.age();
                    userFriends = user.getFriends();
                    userPlusUser = user.isPlusUser();
                    userFemale = user.isFemale();
                    userAvatarUrl = user.getAvatar_app_url();
                }
                // These branch bits are only recorded locally; of them only 0x4000 (no gender) is
                // read again further down.
                dirtyFlags |= inRelationship ? 0x80000L : 0x40000L;
                dirtyFlags |= userBlocked ? 0x800000L : 0x400000L;
                dirtyFlags |= userHasGender ? 0x8000L : 0x4000L;
                dirtyFlags |= userPlusUser ? (0x2000L | 0x20000L) : (0x1000L | 0x10000L);
                dirtyFlags |= userFemale ? (0x200000L | 0x2000000L) : (0x100000L | 0x1000000L);
                // The distance and creation date are passed unchanged as format arguments to their
                // string resources.
                distanceText = this.textViewDistance.getResources().getString(R.string.userprofile_distance, distance);
                relationshipText = this.textViewRelationship.getResources()
                        .getString(inRelationship ? R.string.profile_in_a_relationship : R.string.profile_single);
                blockText = this.textViewBlock.getResources()
                        .getString(userBlocked ? R.string.userprofile_unblock : R.string.userprofile_block);
                participantRatingsText = String.valueOf(participantRatingsCount);
                initiatorRatingsText = String.valueOf(initiatorRatingsCount);
                registeredSinceText = this.textViewRegisteredSince.getResources()
                        .getString(R.string.userprofile_registered_since_date, userCreatedAt);
                // safeUnbox turns a null age into 0, so ageText becomes "0" in that case.
                int userAgeValue = ViewDataBinding.safeUnbox(userAge);
                // Plus users get the plus border width and blue border colour; everyone else gets
                // the normal width and white.
                userAvatarBorderWidth = userPlusUser
                        ? this.userProfileImage.getResources().getDimension(R.dimen.avatar_border_plus)
                        : this.userProfileImage.getResources().getDimension(R.dimen.avatar_border_normal);
                userAvatarBorderColor = getColorFromResource(this.userProfileImage,
                        userPlusUser ? R.color.cc_spontacts_blue : android.R.color.white);
                // Any user who is not female, including a null user, gets the male icon and label.
                genderDrawable = userFemale
                        ? AppCompatResources.getDrawable(this.textViewGender.getContext(), R.drawable.ic_gray_female)
                        : AppCompatResources.getDrawable(this.textViewGender.getContext(), R.drawable.ic_gray_male);
                genderText = userFemale
                        ? this.textViewGender.getResources().getString(R.string.userprofile_female)
                        : this.textViewGender.getResources().getString(R.string.userprofile_male);
                // A null interests list or friends object counts as 0.
                int mutualInterestsCount = mutualInterests != null ? mutualInterests.size() : 0;
                int userFriendsTotalCount = userFriends != null ? userFriends.getTotal_count() : 0;
                ageText = String.valueOf(userAgeValue);
                interestsText = this.textViewInterests.getResources()
                        .getString(R.string.userprofile_interests, Integer.valueOf(mutualInterestsCount));
                // A total count of 0 later hides the friends container.
                hasFriends = userFriendsTotalCount != 0;
            }
            if ((dirtyFlags & 0x302L) != 0x0L) {
                LiveData<Boolean> partner;
                if (vm != null) {
                    partner = vm.getPartner();
                } else {
                    partner = null;
                }
                this.updateLiveDataRegistration(1, partner);
                // safeUnbox maps a null Boolean to false, so a missing vm or value hides the
                // partner group.
                vmPartner = ViewDataBinding.safeUnbox(partner != null ? partner.getValue() : null);
            }
            if ((dirtyFlags & 0x304L) != 0x0L) {
                LiveData<Boolean> spontifex;
                if (vm != null) {
                    spontifex = vm.getSpontifex();
                } else {
                    spontifex = null;
                }
                this.updateLiveDataRegistration(2, spontifex);
                vmSpontifex = ViewDataBinding.safeUnbox(spontifex != null ? spontifex.getValue() : null);
            }
            if ((dirtyFlags & 0x308L) != 0x0L) {
                LiveData<Boolean> showDistance;
                if (vm != null) {
                    showDistance = vm.getShowDistance();
                } else {
                    showDistance = null;
                }
                this.updateLiveDataRegistration(3, showDistance);
                vmShowDistance = ViewDataBinding.safeUnbox(showDistance != null ? showDistance.getValue() : null);
            }
            if ((dirtyFlags & 0x310L) != 0x0L) {
                LiveData<Boolean> showBlockAction;
                if (vm != null) {
                    showBlockAction = vm.getShowBlockAction();
                } else {
                    showBlockAction = null;
                }
                this.updateLiveDataRegistration(4, showBlockAction);
                vmShowBlockAction = ViewDataBinding.safeUnbox(showBlockAction != null ? showBlockAction.getValue() : null);
            }
            if ((dirtyFlags & 0x320L) != 0x0L) {
                LiveData<Boolean> plusUser;
                if (vm != null) {
                    plusUser = vm.getPlusUser();
                } else {
                    plusUser = null;
                }
                this.updateLiveDataRegistration(5, plusUser);
                vmPlusUser = ViewDataBinding.safeUnbox(plusUser != null ? plusUser.getValue() : null);
            }
            if ((dirtyFlags & 0x340L) != 0x0L) {
                LiveData<Integer> friendshipWording;
                if (vm != null) {
                    friendshipWording = vm.getFriendshipWording();
                } else {
                    friendshipWording = null;
                }
                this.updateLiveDataRegistration(6, friendshipWording);
                if (friendshipWording != null) {
                    vmFriendshipWording = friendshipWording.getValue();
                }
                // A non-null wording is a string resource id. Bit 0x800 records that it is used
                // for the button text, while 0x400 means the default friend label is used instead.
                hasFriendshipWording = vmFriendshipWording != null;
                dirtyFlags |= hasFriendshipWording ? 0x800L : 0x400L;
            }
            if ((dirtyFlags & 0x380L) != 0x0L) {
                LiveData<Boolean> loading;
                if (vm != null) {
                    loading = vm.getLoading();
                } else {
                    loading = null;
                }
                this.updateLiveDataRegistration(7, loading);
                vmLoading = ViewDataBinding.safeUnbox(loading != null ? loading.getValue() : null);
                // The negation drives the scroll view, the opposite of the progress bar.
                notVmLoading = ViewDataBinding.safeUnbox(Boolean.valueOf(!vmLoading));
            }
        }
        String buttonFriendText;
        if ((dirtyFlags & 0x800L) != 0x0L) {
            // The wording is resolved as a string resource id through the root view's context.
            buttonFriendText = this.getRoot().getContext().getString(ViewDataBinding.safeUnbox(vmFriendshipWording));
        } else {
            buttonFriendText = null;
        }
        // Without a gender the age is shown whenever it is known
        boolean userHasAge = (dirtyFlags & 0x4000L) != 0x0L && userAge != null;
        // If the wording block ran without a wording, the default label fills in; if it did not
        // run, the text is nulled and never applied.
        final long friendshipFlags = dirtyFlags & 0x340L;
        if (friendshipFlags != 0x0L) {
            if (!hasFriendshipWording) {
                buttonFriendText = this.buttonFriend.getResources().getString(R.string.userprofile_friend);
            }
        } else {
            buttonFriendText = null;
        }
        final long userFlags = dirtyFlags & 0x301L;
        // Example: a user with no gender and age 30 has 0x4000 set and a non-null age, so the age
        // view is visible; with no gender and a null age it is gone.
        boolean showAge = userFlags != 0x0L && (userHasGender || userHasAge);
        if (friendshipFlags != 0x0L) {
            TextViewBindingAdapter.setText(this.buttonFriend, buttonFriendText);
        }
        // All user-derived views are refreshed together whenever the user, vm or initial bits are
        // set.
        if (userFlags != 0x0L) {
            BindingAdapters.goneUnless(this.containerFriendsFansites, hasFriends);
            // The friends value is passed even when the container is hidden because the total
            // count is 0.
            this.containerFriendsFansites.setFriends(userFriends);
            TextViewBindingAdapter.setText(this.initiatorBadgeCount, initiatorRatingsText);
            TextViewBindingAdapter.setText(this.participantBadgeCount, participantRatingsText);
            BindingAdapters.goneUnless(this.textViewAge, showAge);
            TextViewBindingAdapter.setText(this.textViewAge, ageText);
            TextViewBindingAdapter.setText(this.textViewBlock, blockText);
            TextViewBindingAdapter.setText(this.textViewDescription, userAbout);
            TextViewBindingAdapter.setText(this.textViewDistance, distanceText);
            BindingAdapters.goneUnless(this.textViewGender, userHasGender);
            TextViewBindingAdapter.setDrawableStart(this.textViewGender, genderDrawable);
            TextViewBindingAdapter.setText(this.textViewGender, genderText);
            TextViewBindingAdapter.setText(this.textViewInterests, interestsText);
            TextViewBindingAdapter.setText(this.textViewRegisteredSince, registeredSinceText);
            BindingAdapters.goneUnless(this.textViewRelationship, userHasRelationship);
            TextViewBindingAdapter.setText(this.textViewRelationship, relationshipText);
            TextViewBindingAdapter.setText(this.textViewUserName, userDisplayName);
            BindingAdapters.bindImage(this.userProfileImage, userAvatarUrl);
            BindingAdapters.bindBorderColor(this.userProfileImage, userAvatarBorderColor);
            BindingAdapters.bindBorderWidth(this.userProfileImage, userAvatarBorderWidth);
        }
        // With loading true, mboundView20 is shown and mboundView1 is hidden; with false or null
        // it is the reverse.
        if ((dirtyFlags & 0x380L) != 0x0L) {
            BindingAdapters.goneUnless(this.mboundView1, notVmLoading);
            BindingAdapters.goneUnless(this.mboundView20, vmLoading);
        }
        if ((dirtyFlags & 0x320L) != 0x0L) {
            BindingAdapters.goneUnless(this.mboundView17, vmPlusUser);
        }
        if ((dirtyFlags & 0x304L) != 0x0L) {
            BindingAdapters.goneUnless(this.mboundView18, vmSpontifex);
        }
        if ((dirtyFlags & 0x302L) != 0x0L) {
            BindingAdapters.goneUnless(this.mboundView19, vmPartner);
        }
        // Block and report are shown or hidden together by the same flag.
        if ((dirtyFlags & 0x310L) != 0x0L) {
            BindingAdapters.goneUnless(this.textViewBlock, vmShowBlockAction);
            BindingAdapters.goneUnless(this.textViewReport, vmShowBlockAction);
        }
        // Listeners are attached only on the initial 0x200 pass; the callbacks read mVm at click
        // time, so a later setVm needs no reattachment.
        if ((dirtyFlags & 0x200L) != 0x0L) {
            this.textViewBlock.setOnClickListener(this.mCallback4);
            this.textViewReport.setOnClickListener(this.mCallback5);
        }
        if ((dirtyFlags & 0x308L) != 0x0L) {
            BindingAdapters.goneUnless(this.textViewDistance, vmShowDistance);
        }
    }

    /**
     * Reads mVm at click time. Source id 1 (textViewBlock) calls block and 2 (textViewReport)
     * calls report, and with no vm the click does nothing.
     */
    public final void _internalCallbackOnClick(final int sourceId, final View view) {
        if (sourceId == 1) {
            UserProfileViewModel vm = this.mVm;
            if (vm != null) {
                vm.block();
            }
        } else if (sourceId == 2) {
            UserProfileViewModel vm = this.mVm;
            if (vm != null) {
                vm.report();
            }
        }
    }

    static {
        sIncludes = null;
        // The slot numbers must match the casts in the private constructor; for example slot 31 is
        // the ad banner and slot 30 the message button.
        sViewsWithIds = new SparseIntArray();
        FragmentUserProfileBindingImpl.sViewsWithIds.put(R.id.spontifex_badge, 21);
        FragmentUserProfileBindingImpl.sViewsWithIds.put(R.id.participant_badge, 22);
        FragmentUserProfileBindingImpl.sViewsWithIds.put(R.id.initiator_badge, 23);
        FragmentUserProfileBindingImpl.sViewsWithIds.put(R.id.spontifex_button, 24);
        FragmentUserProfileBindingImpl.sViewsWithIds.put(R.id.spontifex_button_badge, 25);
        FragmentUserProfileBindingImpl.sViewsWithIds.put(R.id.plus_user_button, 26);
        FragmentUserProfileBindingImpl.sViewsWithIds.put(R.id.plus_user_button_badge, 27);
        FragmentUserProfileBindingImpl.sViewsWithIds.put(R.id.partner_user_button, 28);
        FragmentUserProfileBindingImpl.sViewsWithIds.put(R.id.partner_user_button_badge, 29);
        FragmentUserProfileBindingImpl.sViewsWithIds.put(R.id.buttonMessage, 30);
        FragmentUserProfileBindingImpl.sViewsWithIds.put(R.id.ad_user_detail_1, 31);
        FragmentUserProfileBindingImpl.sViewsWithIds.put(R.id.textViewFutureActivities, 32);
        FragmentUserProfileBindingImpl.sViewsWithIds.put(R.id.textViewPastActivities, 33);
    }
}
