/*
 * Binds a ProfileViewModel to the views of R.layout.profile. It observes the model's logoutEnabled
 * and profile LiveData, copies the user's fields into the views, and turns clicks on fifteen views
 * into menuItemClicked calls. The mDirtyFlags bitmask drives all updates: 0x1 marks a
 * logoutEnabled change, 0x2 a profile change, 0x4 a new viewmodel and 0x8 a full refresh.
 * setViewmodel, invalidateAll and the LiveData callbacks set bits under the object lock.
 * executeBindings takes and clears them, then rewrites only the view groups whose mask matches.
 * The constructor maps the views, builds the listeners and ends with invalidateAll, so the first
 * pass binds everything.
 */
package com.garsaria.spontacts.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garsaria.spontacts.BR;
import com.garsaria.spontacts.R;

public class ProfileBindingImpl extends ProfileBinding implements com.garsaria.spontacts.groups.generated.callback.OnClickListener.Listener {

    /**
     * Null tells mapBindings that this layout has no included layouts to resolve.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to binding-array slots 23 to 26 for the four views looked up by id.
     * mapBindings fills slots 0 to 22 from the rest of the layout, so the array holds 27 entries.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.initiator_badge, 23);
        sViewsWithIds.put(R.id.participant_badge, 24);
        sViewsWithIds.put(R.id.disclosureImageView, 25);
        sViewsWithIds.put(R.id.myProfileLayout, 26);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback7;
    /**
     * Each mCallbackN field wraps click source id N minus 5; for example, mCallback15 carries 10
     * and mCallback7 carries 2. These ids select the case in _internalCallbackOnClick.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback15;
    @Nullable
    private final android.view.View.OnClickListener mCallback13;
    @Nullable
    private final android.view.View.OnClickListener mCallback11;
    @Nullable
    private final android.view.View.OnClickListener mCallback19;
    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    @Nullable
    private final android.view.View.OnClickListener mCallback16;
    @Nullable
    private final android.view.View.OnClickListener mCallback12;
    @Nullable
    private final android.view.View.OnClickListener mCallback9;
    @Nullable
    private final android.view.View.OnClickListener mCallback17;
    @Nullable
    private final android.view.View.OnClickListener mCallback8;
    @Nullable
    private final android.view.View.OnClickListener mCallback20;
    @Nullable
    private final android.view.View.OnClickListener mCallback14;
    @Nullable
    private final android.view.View.OnClickListener mCallback10;
    @Nullable
    private final android.view.View.OnClickListener mCallback18;

    public ProfileBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 27 is the size of the bindings array (slots 0 to 26), matching the highest index placed
        // in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    private ProfileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 reserves two observed-field slots: 0 for viewmodel.logoutEnabled and 1 for
        // viewmodel.profile, as used by updateLiveDataRegistration and onFieldChange. Each cast
        // must line up with the ProfileBinding constructor order; for example, bindings[25]
        // becomes disclosureImageView, the slot that sViewsWithIds gave to
        // R.id.disclosureImageView.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[25]
            , (android.widget.ImageView) bindings[23]
            , (com.garsaria.spontacts.frontend.views.CustomTextView) bindings[4]
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.RelativeLayout) bindings[26]
            , (android.widget.ImageView) bindings[24]
            , (com.garsaria.spontacts.frontend.views.CustomTextView) bindings[5]
            , (com.garsaria.spontacts.frontend.views.ProfileImageView) bindings[1]
            , (com.garsaria.spontacts.frontend.views.CustomTextView) bindings[17]
            , (com.garsaria.spontacts.frontend.views.CustomTextView) bindings[16]
            , (com.garsaria.spontacts.frontend.views.CustomTextView) bindings[15]
            , (com.garsaria.spontacts.frontend.views.CustomTextView) bindings[11]
            , (com.garsaria.spontacts.frontend.views.CustomTextView) bindings[12]
            , (com.garsaria.spontacts.frontend.views.CustomTextView) bindings[19]
            , (com.garsaria.spontacts.frontend.views.CustomTextView) bindings[22]
            , (android.widget.RelativeLayout) bindings[6]
            , (com.garsaria.spontacts.frontend.views.CustomTextView) bindings[18]
            , (com.garsaria.spontacts.frontend.views.CustomTextView) bindings[14]
            , (com.garsaria.spontacts.frontend.views.CustomTextView) bindings[13]
            , (com.garsaria.spontacts.frontend.views.CustomTextView) bindings[20]
            , (com.garsaria.spontacts.frontend.views.CustomTextView) bindings[21]
            , (com.garsaria.spontacts.frontend.views.CustomTextView) bindings[2]
            , (com.garsaria.spontacts.frontend.views.CustomTextView) bindings[3]
            , (com.garsaria.spontacts.frontend.views.CustomTextView) bindings[7]
            , (com.garsaria.spontacts.frontend.views.CustomTextView) bindings[9]
            );
        // Tags are cleared once mapBindings has resolved the views into the array. The four views
        // found through sViewsWithIds (initiatorBadge, participantBadge, disclosureImageView,
        // myProfileLayout) are not touched here.
        this.initiatorBadgeCount.setTag(null);
        this.layoutFriends.setTag(null);
        this.layoutVisits.setTag(null);
        // Slot 0 is the root ScrollView; it has no public field in ProfileBinding and is kept only
        // in this class.
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.participantBadgeCount.setTag(null);
        this.profileImageNavigation.setTag(null);
        this.textAnb.setTag(null);
        this.textCommunityGuidelines.setTag(null);
        this.textFeedback.setTag(null);
        this.textFriends.setTag(null);
        this.textHelp.setTag(null);
        this.textImprint.setTag(null);
        this.textLogout.setTag(null);
        this.textPlusOffer.setTag(null);
        this.textPrivacy.setTag(null);
        this.textRate.setTag(null);
        this.textRecommend.setTag(null);
        this.textSettings.setTag(null);
        this.textTrackingSettings.setTag(null);
        this.textViewFullName.setTag(null);
        this.textViewLocation.setTag(null);
        this.textViewMyProfile.setTag(null);
        this.textVisits.setTag(null);
        // Records this binding on the root view so it can be found again from that view.
        setRootTag(root);
        // listeners
        mCallback15 = new com.garsaria.spontacts.groups.generated.callback.OnClickListener(this, 10);
        // Source id 15 (mCallback20) later goes on textLogout and id 1 (mCallback6) on
        // textPlusOffer; the 0x8 block in executeBindings holds the full view mapping.
        mCallback11 = new com.garsaria.spontacts.groups.generated.callback.OnClickListener(this, 6);
        mCallback19 = new com.garsaria.spontacts.groups.generated.callback.OnClickListener(this, 14);
        mCallback6 = new com.garsaria.spontacts.groups.generated.callback.OnClickListener(this, 1);
        mCallback16 = new com.garsaria.spontacts.groups.generated.callback.OnClickListener(this, 11);
        mCallback12 = new com.garsaria.spontacts.groups.generated.callback.OnClickListener(this, 7);
        mCallback9 = new com.garsaria.spontacts.groups.generated.callback.OnClickListener(this, 4);
        mCallback17 = new com.garsaria.spontacts.groups.generated.callback.OnClickListener(this, 12);
        mCallback13 = new com.garsaria.spontacts.groups.generated.callback.OnClickListener(this, 8);
        mCallback8 = new com.garsaria.spontacts.groups.generated.callback.OnClickListener(this, 3);
        mCallback20 = new com.garsaria.spontacts.groups.generated.callback.OnClickListener(this, 15);
        mCallback14 = new com.garsaria.spontacts.groups.generated.callback.OnClickListener(this, 9);
        mCallback10 = new com.garsaria.spontacts.groups.generated.callback.OnClickListener(this, 5);
        mCallback18 = new com.garsaria.spontacts.groups.generated.callback.OnClickListener(this, 13);
        mCallback7 = new com.garsaria.spontacts.groups.generated.callback.OnClickListener(this, 2);
        // Must come last: it sets 0x8 and requests a rebind, and that first pass reads both
        // LiveData and attaches all fifteen listeners built above.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A plain assignment rather than an OR, because 0x8 alone satisfies every mask
                // tested in executeBindings (0xd, 0xe, 0xf and 0x8), so other pending bits add
                // nothing. It also replaces the initial -1 held by mDirtyFlags.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means executeBindings still has work. The lock pairs with the writers
            // that OR bits in.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 21 is recognised, and it is routed to setViewmodel. The cast throws
        // ClassCastException if a non-null object of another type is passed.
        if (21 == variableId) {
            setViewmodel((com.garsaria.spontacts.module.profile.ProfileViewModel) variable);
        }
        else {
            // Unknown ids change nothing and report false to the caller.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewmodel(@Nullable com.garsaria.spontacts.module.profile.ProfileViewModel Viewmodel) {
        // Bit 0x4 is part of both masks, 0xd and 0xe. The next pass therefore re-reads and
        // re-registers both LiveData from the new model, or rewrites the views with defaults when
        // the model is null.
        this.mViewmodel = Viewmodel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        // Observers of this binding hear that its viewmodel property changed; requestRebind then
        // schedules executeBindings.
        notifyPropertyChanged(com.garsaria.spontacts.BR.viewmodel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration in executeBindings: 0 for
        // logoutEnabled, 1 for profile. Any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewmodelLogoutEnabled((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewmodelProfile((androidx.lifecycle.LiveData<com.garsaria.spontacts.model.User>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewmodelLogoutEnabled(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewmodelLogoutEnabled, int fieldId) {
        // Only fieldId BR._all marks the binding dirty; any other id returns false and sets no
        // bit.
        if (fieldId == BR._all) {
            synchronized(this) {
                    // 0x1 lies only in mask 0xd, so just the logout enabled state is recomputed
                    // and the profile views keep their values.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodelProfile(androidx.lifecycle.LiveData<com.garsaria.spontacts.model.User> ViewmodelProfile, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // 0x2 lies only in mask 0xe, so the profile-derived views are rebound while
                    // the logout state is left alone.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and zeroed under the same lock the writers use. A change arriving
        // during this pass therefore sets a fresh bit for the next pass instead of being cleared
        // unseen.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewmodelProfileParticipantRatingsCountString = null;
        java.lang.String viewmodelProfileCurrentNeighborhoodCity = null;
        // mViewmodel is read once, so a setViewmodel call during the pass cannot mix values from
        // two models.
        com.garsaria.spontacts.module.profile.ProfileViewModel viewmodel = mViewmodel;
        com.garsaria.spontacts.model.User viewmodelProfileValue = null;
        java.lang.String viewmodelProfileInitiatorRatingsCountString = null;
        java.lang.Integer viewmodelProfileParticipantRatingsCount = null;
        java.lang.Integer viewmodelProfileInitiatorRatingsCount = null;
        com.garsaria.spontacts.model.Neighborhood viewmodelProfileCurrentNeighborhood = null;
        java.lang.String viewmodelProfileFormattedName = null;
        // These primitive defaults reach the views when there is no viewmodel or no profile value:
        // the badge counts become 0 and hasSubscription stays false, which shows textPlusOffer.
        int viewmodelProfileProfileVisitsCount = 0;
        int viewmodelProfileReceivedFriendshipsCount = 0;
        int viewmodelProfileVisibility = 0;
        boolean viewmodelProfileHasSubscription = false;
        boolean viewmodelLogoutEnabledValueIsNullTrueLogoutEnabledValue = false;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewmodelLogoutEnabled = null;
        java.lang.Boolean logoutEnabledValue = null;
        boolean viewmodelLogoutEnabledValueIsNull = false;
        androidx.lifecycle.LiveData<com.garsaria.spontacts.model.User> viewmodelProfile = null;

        // 0xf covers all four bits; with none of them set, no LiveData is read.
        if ((dirtyFlags & 0xfL) != 0) {

            // 0xd equals 0x1 | 0x4 | 0x8: logoutEnabled changed, the viewmodel was replaced, or a
            // full refresh was requested.
            if ((dirtyFlags & 0xdL) != 0) {

                if (viewmodel != null) {
                    // read viewmodel.logoutEnabled
                    viewmodelLogoutEnabled = viewmodel.getLogoutEnabled();
                }
                // Points observed slot 0 at the current logoutEnabled LiveData, so its later
                // changes arrive in onFieldChange with localFieldId 0.
                updateLiveDataRegistration(0, viewmodelLogoutEnabled);


                // A null LiveData leaves logoutEnabledValue null, which the later ternary turns
                // into enabled.
                if (viewmodelLogoutEnabled != null) {
                    // read viewmodel.logoutEnabled.getValue()
                    logoutEnabledValue = viewmodelLogoutEnabled.getValue();
                }


                // read viewmodel.logoutEnabled.getValue() == null
                viewmodelLogoutEnabledValueIsNull = logoutEnabledValue == null;
                if((dirtyFlags & 0xdL) != 0) {
                    if(viewmodelLogoutEnabledValueIsNull) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
            }
            // 0xe equals 0x2 | 0x4 | 0x8: profile changed, the viewmodel was replaced, or a full
            // refresh was requested.
            if ((dirtyFlags & 0xeL) != 0) {

                if (viewmodel != null) {
                    // read viewmodel.profile
                    viewmodelProfile = viewmodel.getProfile();
                }
                // Slot 1 now observes the current profile LiveData, and its changes come back
                // through onChangeViewmodelProfile.
                updateLiveDataRegistration(1, viewmodelProfile);


                if (viewmodelProfile != null) {
                    // read viewmodel.profile.getValue()
                    viewmodelProfileValue = viewmodelProfile.getValue();
                }


                // Without a User, every profile local keeps its default: texts null, counts 0, no
                // subscription.
                if (viewmodelProfileValue != null) {
                    // read viewmodel.profile.getValue().receivedFriendshipsCount
                    viewmodelProfileReceivedFriendshipsCount = viewmodelProfileValue.getReceivedFriendshipsCount();
                    // read viewmodel.profile.getValue().currentNeighborhood
                    viewmodelProfileCurrentNeighborhood = viewmodelProfileValue.getCurrentNeighborhood();
                    // read viewmodel.profile.getValue().hasSubscription
                    viewmodelProfileHasSubscription = viewmodelProfileValue.hasSubscription();
                    // read viewmodel.profile.getValue().profileVisitsCount
                    viewmodelProfileProfileVisitsCount = viewmodelProfileValue.getProfileVisitsCount();
                    // read viewmodel.profile.getValue().formattedName
                    viewmodelProfileFormattedName = viewmodelProfileValue.getFormattedName();
                    // read viewmodel.profile.getValue().participantRatingsCount
                    viewmodelProfileParticipantRatingsCount = viewmodelProfileValue.getParticipantRatingsCount();
                    // read viewmodel.profile.getValue().initiatorRatingsCount
                    viewmodelProfileInitiatorRatingsCount = viewmodelProfileValue.getInitiatorRatingsCount();
                }
                if((dirtyFlags & 0xeL) != 0) {
                    if(viewmodelProfileHasSubscription) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }


                // A profile without currentNeighborhood leaves the city null, so textViewLocation
                // is given null text.
                if (viewmodelProfileCurrentNeighborhood != null) {
                    // read viewmodel.profile.getValue().currentNeighborhood.city
                    viewmodelProfileCurrentNeighborhoodCity = viewmodelProfileCurrentNeighborhood.getCity();
                }
                // read viewmodel.profile.getValue().hasSubscription ? View.GONE : View.VISIBLE
                viewmodelProfileVisibility = viewmodelProfileHasSubscription ? View.GONE : View.VISIBLE;
                // Rating counts are boxed Integers turned into text; for example,
                // participantRatingsCount 12 becomes "12". A null count leaves the badge text
                // null.
                if (viewmodelProfileParticipantRatingsCount != null) {
                    // read viewmodel.profile.getValue().participantRatingsCount.toString()
                    viewmodelProfileParticipantRatingsCountString = viewmodelProfileParticipantRatingsCount.toString();
                }
                if (viewmodelProfileInitiatorRatingsCount != null) {
                    // read viewmodel.profile.getValue().initiatorRatingsCount.toString()
                    viewmodelProfileInitiatorRatingsCountString = viewmodelProfileInitiatorRatingsCount.toString();
                }
            }
        }
        // batch finished

        if ((dirtyFlags & 0xdL) != 0) {

                // logout stays enabled as long as no value has been set
                viewmodelLogoutEnabledValueIsNullTrueLogoutEnabledValue = viewmodelLogoutEnabledValueIsNull ? true : logoutEnabledValue.booleanValue();
        }
        // Every profile-bound view is written in one block from the locals. When the profile or
        // viewmodel goes away, the views fall back to the defaults instead of keeping old values.
        if ((dirtyFlags & 0xeL) != 0) {

                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.initiatorBadgeCount, viewmodelProfileInitiatorRatingsCountString);
                // updateBadge receives the plain counts; with no profile, both layouts get 0.
                com.garsaria.spontacts.module.profile.ProfileBindingAdapterKt.updateBadge(layoutFriends, viewmodelProfileReceivedFriendshipsCount);
                com.garsaria.spontacts.module.profile.ProfileBindingAdapterKt.updateBadge(layoutVisits, viewmodelProfileProfileVisitsCount);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.participantBadgeCount, viewmodelProfileParticipantRatingsCountString);
                // setUser receives null whenever the profile LiveData or its value is missing.
                profileImageNavigation.setUser(viewmodelProfileValue);
                // Worked case: hasSubscription true gives View.GONE, hiding the row whose click
                // sends MenuEntry.Upgrade. False, or no profile at all, gives View.VISIBLE.
                textPlusOffer.setVisibility(viewmodelProfileVisibility);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewFullName, viewmodelProfileFormattedName);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewLocation, viewmodelProfileCurrentNeighborhoodCity);
        }
        // 0x8 is set only by invalidateAll, so listeners are attached on the first pass after
        // construction and again only after another invalidateAll. Model and LiveData changes
        // never set them again.
        if ((dirtyFlags & 0x8L) != 0) {

            // Each listener's source id picks the MenuEntry in _internalCallbackOnClick;
            // mCallback15 carries 10, so textAnb maps to MenuEntry.Anb.
            this.textAnb.setOnClickListener(mCallback15);
            this.textCommunityGuidelines.setOnClickListener(mCallback14);
            this.textFeedback.setOnClickListener(mCallback13);
            this.textFriends.setOnClickListener(mCallback9);
            this.textHelp.setOnClickListener(mCallback10);
            this.textImprint.setOnClickListener(mCallback17);
            this.textLogout.setOnClickListener(mCallback20);
            // textPlusOffer uses mCallback6 (source id 1), which sends MenuEntry.Upgrade.
            this.textPlusOffer.setOnClickListener(mCallback6);
            this.textPrivacy.setOnClickListener(mCallback16);
            this.textRate.setOnClickListener(mCallback12);
            this.textRecommend.setOnClickListener(mCallback11);
            this.textSettings.setOnClickListener(mCallback18);
            this.textTrackingSettings.setOnClickListener(mCallback19);
            // mCallback7 (id 2) sends MenuEntry.MyProfile, and mCallback8 (id 3) sends
            // MenuEntry.ProfileVisits.
            this.textViewMyProfile.setOnClickListener(mCallback7);
            this.textVisits.setOnClickListener(mCallback8);
        }
        // Written from the enabled flag computed in the earlier 0xd block.
        if ((dirtyFlags & 0xdL) != 0) {

            // Example: logoutEnabled holding FALSE disables textLogout and TRUE enables it. No
            // viewmodel, no LiveData or a null value all give true.
            this.textLogout.setEnabled(viewmodelLogoutEnabledValueIsNullTrueLogoutEnabledValue);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the id each mCallback field was built with. Every case reads mViewmodel
        // once, calls menuItemClicked with one MenuEntry, and drops the click when no viewmodel is
        // set. An id outside 1 to 15 matches no case and does nothing.
        switch(sourceId) {
            // Source id 15 comes from mCallback20, the listener on textLogout.
            case 15: {
                // localize variables for thread safety
                // viewmodel != null
                boolean viewmodelJavaLangObjectNull = false;
                // viewmodel
                com.garsaria.spontacts.module.profile.ProfileViewModel viewmodel = mViewmodel;



                viewmodelJavaLangObjectNull = (viewmodel) != (null);
                if (viewmodelJavaLangObjectNull) {




                    viewmodel.menuItemClicked(com.garsaria.spontacts.module.profile.ProfileViewModel.MenuEntry.Logout);
                }
                break;
            }
            // Source id 10 comes from mCallback15, the listener on textAnb.
            case 10: {
                // localize variables for thread safety
                // viewmodel != null
                boolean viewmodelJavaLangObjectNull = false;
                // viewmodel
                com.garsaria.spontacts.module.profile.ProfileViewModel viewmodel = mViewmodel;



                viewmodelJavaLangObjectNull = (viewmodel) != (null);
                if (viewmodelJavaLangObjectNull) {




                    viewmodel.menuItemClicked(com.garsaria.spontacts.module.profile.ProfileViewModel.MenuEntry.Anb);
                }
                break;
            }
            // Source id 13 comes from mCallback18, the listener on textSettings.
            case 13: {
                // localize variables for thread safety
                // viewmodel != null
                boolean viewmodelJavaLangObjectNull = false;
                // viewmodel
                com.garsaria.spontacts.module.profile.ProfileViewModel viewmodel = mViewmodel;



                viewmodelJavaLangObjectNull = (viewmodel) != (null);
                if (viewmodelJavaLangObjectNull) {




                    viewmodel.menuItemClicked(com.garsaria.spontacts.module.profile.ProfileViewModel.MenuEntry.Settings);
                }
                break;
            }
            // Source id 6 comes from mCallback11 on textRecommend, and is sent as MenuEntry.Share.
            case 6: {
                // localize variables for thread safety
                // viewmodel != null
                boolean viewmodelJavaLangObjectNull = false;
                // viewmodel
                com.garsaria.spontacts.module.profile.ProfileViewModel viewmodel = mViewmodel;



                viewmodelJavaLangObjectNull = (viewmodel) != (null);
                if (viewmodelJavaLangObjectNull) {




                    viewmodel.menuItemClicked(com.garsaria.spontacts.module.profile.ProfileViewModel.MenuEntry.Share);
                }
                break;
            }
            // Source id 2 comes from mCallback7, the listener on textViewMyProfile.
            case 2: {
                // localize variables for thread safety
                // viewmodel != null
                boolean viewmodelJavaLangObjectNull = false;
                // viewmodel
                com.garsaria.spontacts.module.profile.ProfileViewModel viewmodel = mViewmodel;



                viewmodelJavaLangObjectNull = (viewmodel) != (null);
                if (viewmodelJavaLangObjectNull) {




                    viewmodel.menuItemClicked(com.garsaria.spontacts.module.profile.ProfileViewModel.MenuEntry.MyProfile);
                }
                break;
            }
            // Source id 9 comes from mCallback14, the listener on textCommunityGuidelines.
            case 9: {
                // localize variables for thread safety
                // viewmodel != null
                boolean viewmodelJavaLangObjectNull = false;
                // viewmodel
                com.garsaria.spontacts.module.profile.ProfileViewModel viewmodel = mViewmodel;



                viewmodelJavaLangObjectNull = (viewmodel) != (null);
                if (viewmodelJavaLangObjectNull) {




                    viewmodel.menuItemClicked(com.garsaria.spontacts.module.profile.ProfileViewModel.MenuEntry.CommunityGuidelines);
                }
                break;
            }
            // Source id 4 comes from mCallback9, the listener on textFriends.
            case 4: {
                // localize variables for thread safety
                // viewmodel != null
                boolean viewmodelJavaLangObjectNull = false;
                // viewmodel
                com.garsaria.spontacts.module.profile.ProfileViewModel viewmodel = mViewmodel;



                viewmodelJavaLangObjectNull = (viewmodel) != (null);
                if (viewmodelJavaLangObjectNull) {




                    viewmodel.menuItemClicked(com.garsaria.spontacts.module.profile.ProfileViewModel.MenuEntry.Friends);
                }
                break;
            }
            // Source id 11 comes from mCallback16, the listener on textPrivacy.
            case 11: {
                // localize variables for thread safety
                // viewmodel != null
                boolean viewmodelJavaLangObjectNull = false;
                // viewmodel
                com.garsaria.spontacts.module.profile.ProfileViewModel viewmodel = mViewmodel;



                viewmodelJavaLangObjectNull = (viewmodel) != (null);
                if (viewmodelJavaLangObjectNull) {




                    viewmodel.menuItemClicked(com.garsaria.spontacts.module.profile.ProfileViewModel.MenuEntry.Privacy);
                }
                break;
            }
            // Source id 14 comes from mCallback19, the listener on textTrackingSettings.
            case 14: {
                // localize variables for thread safety
                // viewmodel != null
                boolean viewmodelJavaLangObjectNull = false;
                // viewmodel
                com.garsaria.spontacts.module.profile.ProfileViewModel viewmodel = mViewmodel;



                viewmodelJavaLangObjectNull = (viewmodel) != (null);
                if (viewmodelJavaLangObjectNull) {




                    viewmodel.menuItemClicked(com.garsaria.spontacts.module.profile.ProfileViewModel.MenuEntry.TrackingSettings);
                }
                break;
            }
            // Source id 12 comes from mCallback17, the listener on textImprint.
            case 12: {
                // localize variables for thread safety
                // viewmodel != null
                boolean viewmodelJavaLangObjectNull = false;
                // viewmodel
                com.garsaria.spontacts.module.profile.ProfileViewModel viewmodel = mViewmodel;



                viewmodelJavaLangObjectNull = (viewmodel) != (null);
                if (viewmodelJavaLangObjectNull) {




                    viewmodel.menuItemClicked(com.garsaria.spontacts.module.profile.ProfileViewModel.MenuEntry.Imprint);
                }
                break;
            }
            // Source id 8 comes from mCallback13, the listener on textFeedback.
            case 8: {
                // localize variables for thread safety
                // viewmodel != null
                boolean viewmodelJavaLangObjectNull = false;
                // viewmodel
                com.garsaria.spontacts.module.profile.ProfileViewModel viewmodel = mViewmodel;



                viewmodelJavaLangObjectNull = (viewmodel) != (null);
                if (viewmodelJavaLangObjectNull) {




                    viewmodel.menuItemClicked(com.garsaria.spontacts.module.profile.ProfileViewModel.MenuEntry.Feedback);
                }
                break;
            }
            // Source id 5 comes from mCallback10, the listener on textHelp.
            case 5: {
                // localize variables for thread safety
                // viewmodel != null
                boolean viewmodelJavaLangObjectNull = false;
                // viewmodel
                com.garsaria.spontacts.module.profile.ProfileViewModel viewmodel = mViewmodel;



                viewmodelJavaLangObjectNull = (viewmodel) != (null);
                if (viewmodelJavaLangObjectNull) {




                    viewmodel.menuItemClicked(com.garsaria.spontacts.module.profile.ProfileViewModel.MenuEntry.Help);
                }
                break;
            }
            // Source id 1 comes from mCallback6 on textPlusOffer, and is sent as
            // MenuEntry.Upgrade.
            case 1: {
                // localize variables for thread safety
                // viewmodel != null
                boolean viewmodelJavaLangObjectNull = false;
                // viewmodel
                com.garsaria.spontacts.module.profile.ProfileViewModel viewmodel = mViewmodel;



                viewmodelJavaLangObjectNull = (viewmodel) != (null);
                if (viewmodelJavaLangObjectNull) {




                    viewmodel.menuItemClicked(com.garsaria.spontacts.module.profile.ProfileViewModel.MenuEntry.Upgrade);
                }
                break;
            }
            // Source id 7 comes from mCallback12 on textRate, and is sent as MenuEntry.RateApp.
            case 7: {
                // localize variables for thread safety
                // viewmodel != null
                boolean viewmodelJavaLangObjectNull = false;
                // viewmodel
                com.garsaria.spontacts.module.profile.ProfileViewModel viewmodel = mViewmodel;



                viewmodelJavaLangObjectNull = (viewmodel) != (null);
                if (viewmodelJavaLangObjectNull) {




                    viewmodel.menuItemClicked(com.garsaria.spontacts.module.profile.ProfileViewModel.MenuEntry.RateApp);
                }
                break;
            }
            // Source id 3 comes from mCallback8 on textVisits, and is sent as
            // MenuEntry.ProfileVisits.
            case 3: {
                // localize variables for thread safety
                // viewmodel != null
                boolean viewmodelJavaLangObjectNull = false;
                // viewmodel
                com.garsaria.spontacts.module.profile.ProfileViewModel viewmodel = mViewmodel;



                viewmodelJavaLangObjectNull = (viewmodel) != (null);
                if (viewmodelJavaLangObjectNull) {




                    viewmodel.menuItemClicked(com.garsaria.spontacts.module.profile.ProfileViewModel.MenuEntry.ProfileVisits);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = -1L;
}
