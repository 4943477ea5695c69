/*
 * Holds the string constants used as analytics event names, page-view names, event parameter keys
 * and parameter values, grouped by screen or feature under the block comments. The class only
 * declares public static final String fields, so callers read them directly without an instance.
 * Nothing in this class ties a key such as SOURCE_LABEL to the values meant for it, so which
 * strings go together is carried only by the constant names.
 */
package com.garsaria.spontacts.util;

/**
 * Every field is a compile-time constant, so the Java compiler copies each value into the classes
 * that use it, and a changed value reaches a caller only once that caller is recompiled.
 */
public class TrackingConstants {

    /**
     * Unlike the readable event names below, this value is a short opaque token whose string
     * carries no readable meaning.
     */
    public static final String ADJUST_REGISTRATION = "kk7ttx";

    /**
     * These two values and the TOUCH_ values use lowercase words separated by spaces rather than
     * the camelCase of most event names, so any code matching them must keep the spaces exactly.
     */
    public static final String START_PAGE_TOGGLE = "startpage toggle";
    public static final String START_PAGE_SETTINGS = "startpage settings";

    public static final String TOUCH_POSITIVE = "touch positive";
    public static final String TOUCH_NEGATIVE = "touch negative";
    public static final String TOUCH_CLOSE = "touch close";

    /**
     * The NAVIGATION_ values are title-case phrases with spaces, apart from NAVIGATION_SETTINGS,
     * whose value "SettingsMain" is a single camelCase word.
     */
    public static final String NAVIGATION_MY_ACTIVITIES = "My Activities";
    public static final String NAVIGATION_ALL_ACTIVITIES = "All Activities";
    public static final String NAVIGATION_FRIENDS = "Friends";
    public static final String NAVIGATION_GROUPS = "Groups";
    public static final String NAVIGATION_MESSAGES = "Messages";
    public static final String NAVIGATION_PROFILE = "Profile";
    public static final String NAVIGATION_SETTINGS = "SettingsMain";
    public static final String NAVIGATION_PROFILE_VISITORS = "Profile Visitors";
    public static final String NAVIGATION_RECOMMENDATIONS = "Recommendations";
    public static final String NAVIGATION_SPONTACTS_PLUS = "Spontacts Plus";
    public static final String NAVIGATION_RECOMMEND_SPONTACTS = "Recommend Spontacts";
    public static final String NAVIGATION_ACCESS_DATA = "Access Data";
    public static final String NAVIGATION_INTERESTS = "My Interests";

    /**
     * SOURCE_LABEL holds the key "source", and the SOURCE_*_LABEL_VALUE strings that follow are
     * the values named for it.
     */
    public static final String SOURCE_LABEL = "source";
    public static final String SOURCE_NAVI_LABEL_VALUE = "navi";
    public static final String SOURCE_PROFILE_VISITOR_CELL_LABEL_VALUE = "profileVisitorCell";
    public static final String SOURCE_PROFILE_VISITOR_UPGRADE_LABEL_VALUE = "profileVisitorUpgrade";
    public static final String SOURCE_GENDER_ACT_LABEL_VALUE = "accessibleForGender";
    /**
     * This value is the same string as ACTIVITY_CREATION_MAX_PARTICIPANTS_LABEL, so a receiver
     * that sees only the string cannot tell which constant produced it.
     */
    public static final String SOURCE_MAX_PARTICIPANTS_LABEL_VALUE = "maxParticipants";
    public static final String SOURCE_ADS_LABEL_VALUE = "ads";
    public static final String SOURCE_COPY_ACTION_LABEL_VALUE = "copyAction";
    public static final String SOURCE_ACTIVITY_STREAM_LABEL_VALUE = "activityStream";
    public static final String SOURCE_START_PAGE_LABEL_VALUE = "startPage";
    public static final String SOURCE_FOREIGN_PROFILE_LABEL_VALUE = "foreignProfile";

    /**
     * Welcome Pages
     */
    public static final String WELCOME_PAGEVIEW = "welcomePage";
    /**
     * Only the first two welcome values start with "welcome"; the category filter value has no
     * such prefix even though it sits in this group.
     */
    public static final String WELCOME_ACTIVITY_SEARCH_STRING = "welcomeActivitySearchString";
    public static final String WELCOME_CATEGORY_FILTER_CLICKED = "categoryFilterClicked";

    /**
     * Stream
     */
    public static final String STREAM_PAGEVIEW = "allActivitiesPage";
    public static final String STREAM_TAB_ACTIVATED = "streamTabActivated";
    /**
     * A short value rather than an event name of its own, kept next to STREAM_TAB_ACTIVATED.
     */
    public static final String STREAM_TAB_LABEL_ALL = "all";

    /**
     * Filter
     */
    public static final String ACTIVITY_FILTER_ACTION_ITEM_CLICKED = "filterActionItemClicked";
    /**
     * Both filter values end in "Clicked", the same pattern the sort events further down use.
     */
    public static final String FILTER_QUICK_DATE_CLICKED = "filterQuickDateClicked";

    /**
     * The copy page-view name sits apart from ACTIVITY_COPY_ACTION_BASIC_USER and its dialog event
     * further down.
     */
    public static final String ACTIVITY_COPY_PAGEVIEW = "copyActivityPage";


    /*****************************
     * FACEBOOK POST
     ****************************/
    public static final String ACTIVITY_FB_POST_JOIN = "fbPostJoin";
    /**
     * The two Facebook post values differ only in their last word, Join or Organize.
     */
    public static final String ACTIVITY_FB_POST_ORGANIZE = "fbPostOrganize";

    /**
     * Each basic-user feature below comes as a pair, one value ending in Clicked and one ending in
     * DialogClicked, and the SOURCE_*_LABEL_VALUE strings above reuse the same feature words
     * copyAction, accessibleForGender and maxParticipants.
     */
    public static final String ACTIVITY_COPY_ACTION_BASIC_USER = "activityCopyActionAsBasicUserClicked";
    public static final String ACTIVITY_COPY_ACTION_BASIC_USER_DIALOG_CLICKED = "activityCopyActionAsBasicUserDialogClicked";

    public static final String ACTIVITY_GENDER_ACT_BASIC_USER = "activityAccessibleForGenderAsBasicUserClicked";
    public static final String ACTIVITY_GENDER_ACT_BASIC_USER_DIALOG_CLICKED = "activityAccessibleForGenderAsBasicUserDialogClicked";

    public static final String ACTIVITY_MAX_PARTICIPANTS_BASIC_USER = "activityMaxParticipantsAsBasicUserClicked";
    public static final String ACTIVITY_MAX_PARTICIPANTS_BASIC_USER_DIALOG_CLICKED = "activityMaxParticipantsAsBasicUserDialogClicked";

    /*****************************
     * PHOTO ACTIVITY
     ****************************/
    public static final String ACTIVITY_GALLERY_PAGEVIEW = "activityGalleryPage";
    /**
     * PHOTO_COMMENTS_PAGE also holds a page name, although its constant lacks the _PAGEVIEW suffix
     * used by the two lines around it.
     */
    public static final String ACTIVITY_GALLERY_SINGLE_PICTURE_PAGEVIEW = "activityGallerySinglePicturePage";
    public static final String PHOTO_COMMENTS_PAGE = "photoCommentsPage";

    /**
     * ACTIVITY_PHOTO_UPLOAD_ACTION_ITEM_CLICKED is the only value in this group without a trailing
     * "Clicked", so a match on that suffix would not find it.
     */
    public static final String ACTIVITY_PHOTO_UPLOAD_ACTION_ITEM_CLICKED = "activityPhotoUploadActionItem";
    public static final String ACTIVITY_PHOTO_UPLOAD_CLICKED = "activityPhotoUploadClicked";
    public static final String ACTIVITY_PHOTO_UPLOAD_MORE_CLICKED = "activityPhotoUploadMoreClicked";
    public static final String ACTIVITY_PHOTO_UPLOAD_SEE_ALL_CLICKED = "activityPhotoUploadSeeAllClicked";

    /**
     * Like and unlike are separate event names rather than one event with a state label.
     */
    public static final String PHOTO_LIKE = "photoLikeClicked";
    public static final String PHOTO_UNLIKE = "photoUnlikeClicked";
    public static final String PHOTO_WRITE_COMMENT = "photoWriteComment";
    public static final String PHOTO_VIEW_COMMENT = "photoViewComment";
    public static final String PHOTO_SEND_COMMENT = "photoSendComment";

    /*****************************
     * ACTIVITY_WIZARD
     *****************************/
    public static final String ACTIVITY_WIZARD_CLOSE_CLICKED = "activityWizardCloseClicked";
    /**
     * Wizard navigation events share the activityWizard prefix; the step involved can be described
     * with STEP_LABEL and its three values at the end of the class.
     */
    public static final String ACTIVITY_WIZARD_NEXT_BUTTON_CLICKED = "activityWizardNextButtonClicked";
    public static final String ACTIVITY_WIZARD_PREV_BUTTON_CLICKED = "activityWizardPrevButtonClicked";
    public static final String ACTIVITY_WIZARD_SUMMARY_SECTION_CLICKED = "activityWizardSummarySectionClicked";

    /*****************************
     * CREATE ACTIVITY
     *****************************/
    public static final String ACTIVITY_CREATE_PAGEVIEW = "createActivityPage";
    /**
     * ACTIVITY_CREATE_BUTTON_CLICKED and ACTIVITY_CREATION_BUTTON_CLICKED hold different strings,
     * createActivityButtonClicked and activityCreationButtonClicked, so swapping the two constants
     * changes the string a caller gets.
     */
    public static final String ACTIVITY_CREATE_ENTRY_VIEW_CLOSED = "activityCreateEntryViewClosed";
    public static final String ACTIVITY_START_CREATION_BUTTON_CLICKED = "activityStartCreationButtonClicked";
    public static final String ACTIVITY_CREATE_BUTTON_CLICKED = "createActivityButtonClicked";
    public static final String ACTIVITY_CREATION_BUTTON_CLICKED = "activityCreationButtonClicked";

    /**
     * ACTIVITY_CREATION_CANCELED_LABEL_DISCARD_DATA holds the plain value "discardData" and is
     * grouped with the cancel event above it.
     */
    public static final String ACTIVITY_CREATION_CANCELED = "activityCreationCanceled";
    public static final String ACTIVITY_CREATION_CANCELED_LABEL_DISCARD_DATA = "discardData";

    public static final String ACTIVITY_CREATION_SHOW_CANCEL_DIALOG = "activityCreationShowCancelDialog";

    public static final String ACTIVITY_CREATION_SUCCESS = "activityCreationSuccess";
    public static final String ACTIVITY_CREATION_ERROR = "activityCreationError";

    /**
     * The seven _LABEL constants below hold plain field words, description, location, title,
     * datetime, category, maxParticipants and visibility, grouped with
     * ACTIVITY_CREATION_ACTION_ITEM.
     */
    public static final String ACTIVITY_CREATION_ACTION_ITEM = "activityCreationActionItemClicked";
    public static final String ACTIVITY_CREATION_DESCRIPTION_LABEL = "description";
    public static final String ACTIVITY_CREATION_LOCATION_LABEL = "location";
    public static final String ACTIVITY_CREATION_TITLE_LABEL = "title";
    public static final String ACTIVITY_CREATION_DATETIME_LABEL = "datetime";
    public static final String ACTIVITY_CREATION_CATEGORY_LABEL = "category";
    public static final String ACTIVITY_CREATION_MAX_PARTICIPANTS_LABEL = "maxParticipants";
    public static final String ACTIVITY_CREATION_VISIBILITY_LABEL = "visibility";

    /**
     * Update events mirror the creation naming with activityUpdate in place of activityCreation.
     */
    public static final String ACTIVITY_UPDATE_ACTION_ITEM = "activityUpdateActionItemClicked";
    public static final String ACTIVITY_UPDATE_BUTTON = "activityUpdateButtonClicked";

    public static final String ACTIVITY_DELETE_PHOTO_OK_CLICKED = "activityDeletePhotoOkClicked";

    /*****************************
     * DELETE ACTIVITY
     *****************************/
    public static final String DELETE_PAST_ACTIVITY_CLICKED = "deletePastActivityClicked";

    /*****************************
     *ACTIVITY DETAIL
     *****************************/
    public static final String ACTIVITY_DETAIL_PAGEVIEW = "activityDetailPage";
    /**
     * ACTIVITY_DETAIL_CREATE_ACTIVITY_LABEL holds "actionContainer", whose wording differs from
     * the constant name, so search by value as well as by name when tracing it.
     */
    public static final String ACTIVITY_DETAIL_OPEN_MAPS_CLICKED = "openMapsClicked";
    public static final String ACTIVITY_DETAIL_OPEN_CALENDAR_CLICKED = "openCalendarClcked";
    public static final String ACTIVITY_DETAIL_CREATE_ACTIVITY_LABEL = "actionContainer";
    public static final String ACTIVITY_DETAIL_STREAM_CLICKED = "activityDetailStreamClicked";

    /*
        MESSAGE TO ALL GUEST LIST BUTTON
     */
    public static final String ACTIVITY_MESSAGE_TO_ALL_BUTTON_CLICKED = "messageToAllButtonClicked";
    /**
     * These two values, allParticipants and allObservers, are kept with the message-to-all event
     * above them.
     */
    public static final String ACTIVITY_MESSAGE_TO_ALL_BUTTON_PARTICIPANTS_LABEL = "allParticipants";
    public static final String ACTIVITY_MESSAGE_TO_ALL_BUTTON_OBSERVERS_LABEL = "allObservers";

    /*****************************
     *ACTIVITY EDIT
     *****************************/
    public static final String ACTIVITY_EDIT_PAGEVIEW = "editActivityPage";

    /*****************************
     *NOTIFICATION ACTION
     *****************************/
    public static final String NOTIFICATION_ACTION_JOIN_CLICKED = "notificationActionJoinClicked";
    /**
     * Join and observe from a notification get separate event names.
     */
    public static final String NOTIFICATION_ACTION_OBSERVE_CLICKED = "notificationActionObserveClicked";

    /*****************************
     *FILTER SORT
     *****************************/
    public static final String ACTIVITY_SORT_ACTION_ITEM_CLICKED = "sortActionItemClicked";
    /**
     * The sort action item and the chosen sort option are two distinct events.
     */
    public static final String ACTIVITY_SORT_OPTION_CLICKED = "sortOptionClicked";


    /*****************************
     *MY ACTIVITIES
     *****************************/
    public static final String MY_ACTIVITIES_PAGEVIEW = "myActivitiesPage";

    /*****************************
     *ACTIVITY RATING
     *****************************/
    public static final String ACTIVITY_RATING_PARTICIPANT_CLICKED = "participantRatingClicked";
    /**
     * Participant and initiator ratings are kept apart by their event names.
     */
    public static final String ACTIVITY_RATING_INITIATOR_CLICKED = "initiatorRatingClicked";

    /*****************************
     *ACTIVITY ACTION SELECTION VIEW
     *****************************/
    public static final String ACTIVITY_ACTION_SELECTION_TRIGGERED = "activityActionSelectionTriggered";

    /*****************************
     *GROUPS
     *****************************/
    public static final String GROUP_PAGEVIEW = "groupsPage";
    /**
     * Group page-view values end in "Page", like most other _PAGEVIEW constants; FRIEND_PAGEVIEW,
     * holding "friendzone", does not.
     */
    public static final String GROUP_DETAIL_PAGEVIEW = "groupDetailPage";
    public static final String GROUP_INFO_PAGEVIEW = "groupInfoPage";
    public static final String GROUP_CREATE_PAGEVIEW = "groupCreatePage";
    public static final String GROUP_CREATE_CLICKED = "groupCreateClicked";

    public static final String GROUP_DETAIL_CLICKED = "groupDetailClicked";
    public static final String GROUP_DETAIL_NAV_EDIT_CLICKED = "groupEditClicked";

    /**
     * This value, messageSentClicked, carries no group prefix, unlike the other group events
     * around it.
     */
    public static final String GROUP_DETAIL_SEND_BUTTON_CLICKED = "messageSentClicked";
    public static final String GROUP_CREATE_FINISH_CLICKED = "groupCreateFinishClicked";
    public static final String GROUP_DETAIL_NAV_EDIT_FINISH_CLICKED = "groupEditFinishClicked";
    public static final String GROUP_DETAIL_NAV_DELETE_FINISH_CLICKED = "groupDeleteFinishClicked";

    /**
     * One back-navigation event name, with the two label values deleteBack and navbarBack grouped
     * below it.
     */
    public static final String GROUP_CREATE_NAV_BACK_CLICKED = "groupCreateNavigateBackClicked";
    public static final String GROUP_CREATE_DELETE_BACK_LABEL = "deleteBack";
    public static final String GROUP_CREATE_NAVBAR_BACK_LABEL = "navbarBack";
    public static final String GROUP_ENTRY_LONG_PRESS = "groupEntryLongPress";
    public static final String GROUP_ENTRY_DELETE_CLICKED = "groupEntryDeleteClicked";
    /**
     * Owner and participant values for the group info screen.
     */
    public static final String GROUP_INFO_OWNER = "groupInfoOwner";
    public static final String GROUP_INFO_PARTICIPANT = "groupInfoParticipant";

    /**
     * Friend requests sent from a group have their own event name.
     */
    public static final String GROUP_SEND_FRIEND_REQUEST_CLICKED = "groupSendFriendRequestClicked";
    /*****************************
     * SPONTACTS RECOMMEND
     *****************************/
    public static final String FRIENDSHIP_FRIENDS_INVITE_EXTERNAL_CONTACTS = "recommendSpontactsFriendsShareClicked";

    /*****************************
     * INFO TILE
     *****************************/
    public static final String INFOTILE_SHOWN = "infoTileShown";
    /**
     * Info tile events cover showing the tile and the close and more clicks.
     */
    public static final String INFOTILE_CLOSE_CLICKED = "infoTileCloseClicked";
    public static final String INFOTILE_MORE_CLICKED = "infoTileMoreClicked";

    /**
     * Settings
     */
    public static final String SETTINGS_MAIN_PAGEVIEW = "settingsMainPage";

    /**
     * The seven settings-main click events all share the settingsMain prefix and the Clicked
     * suffix.
     */
    public static final String SETTINGS_MAIN_NOTIFICATIONS_CLICKED = "settingsMainNotificationsClicked";
    public static final String SETTINGS_MAIN_MANAGE_SUBSCRIPTION_CLICKED = "settingsMainManageSubscriptionClicked";
    public static final String SETTINGS_MAIN_FEEDBACK_CLICKED = "settingsMainFeedbackClicked";
    public static final String SETTINGS_MAIN_HELP_CLICKED = "settingsMainHelpClicked";
    public static final String SETTINGS_MAIN_IMPRINT_CLICKED = "settingsMainImprintClicked";
    public static final String SETTINGS_MAIN_RATE_CLICKED = "settingsMainRateClicked";
    public static final String SETTINGS_MAIN_LEGAL_CLICKED = "settingsMainLegalClicked";

    /**
     * These start-page values are camelCase and differ from START_PAGE_TOGGLE and
     * START_PAGE_SETTINGS at the top of the class, which use spaces.
     */
    public static final String SETTINGS_START_PAGE_PAGEVIEW = "settingsStartPagePage";
    public static final String SETTINGS_START_PAGE_CLICKED = "settingsStartPageClicked";
    public static final String SETTINGS_START_PAGE_TOGGLE = "settingsStartPageToggle";

    /**
     * The legal page-view name is followed by four click events for the legal links.
     */
    public static final String SETTINGS_LEGAL_PAGEVIEW = "settingsLegalPage";
    public static final String SETTINGS_COMMUNITY_GUIDELINES_CLICKED = "settingsCommunityGuidelinesClicked";
    public static final String SETTINGS_LEGAL_PRIVACY_CLICKED = "settingsLegalPrivacyClicked";
    public static final String SETTINGS_LEGAL_TERMS_CLICKED = "settingsLegalTermsClicked";
    public static final String SETTINGS_COOKIE_SETTINGS_CLICKED = "settingsCookieSettingsClicked";

    /*****************************
     * CONVERSATION
     *****************************/
    public static final String CONVERSATIONS_PAGEVIEW = "conversationPage";
    /**
     * The message page-view value extends the conversation one, conversationPage becoming
     * conversationMessagePage.
     */
    public static final String MESSAGE_PAGEVIEW = "conversationMessagePage";

    /*****************************
     * FRIENDSHIP
     *****************************/
    public static final String FRIEND_PAGEVIEW = "friendzone";


    /*****************************
     * PROFILE
     *****************************/
    public static final String PROFILE_PAGEVIEW = "myProfilePage";
    /**
     * Plus and Pro each get a status click event and a manage-subscription event.
     */
    public static final String PROFILE_PLUS_USER_CLICKED = "plusUserClicked";
    public static final String PROFILE_PRO_USER_CLICKED = "proUserClicked";
    public static final String PROFILE_MANAGE_PLUS_SUBSCRIPTION_CLICKED = "profileManagePlusSubscriptionClicked";
    public static final String PROFILE_MANAGE_PRO_SUBSCRIPTION_CLICKED = "profileManageProSubscriptionClicked";


    /*****************************
     * PROFILE VISITORS
     *****************************/
    public static final String PROFILE_VISITORS_PAGEVIEW = "profileVisitsPage";
    /**
     * The page-view value is profileVisitsPage, and the two label constants hold
     * profileVisitsTotalCount and noProfileVisitors.
     */
    public static final String PROFILE_VISITOR_RESTRICTED_CELL_CLICKED = "profileVisitorRestrictedCellClicked";
    public static final String PROFILE_VISITOR_PLUS_UPGRADE_CLICKED = "profileVisitorPlusUpgradeClicked";
    public static final String PROFILE_VISITOR_PLUS_UPGRADE_BELOW_THRESHOLD_CLICKED = "profileVisitorPlusUpgradeBelowThresholdClicked";
    public static final String PROFILE_VISITOR_PLUS_UPGRADE_TOTAL_COUNT_LABEL = "profileVisitsTotalCount";
    public static final String PROFILE_VISITOR_CREATE_ACTIVITY_NO_VISITORS_LABEL = "noProfileVisitors";



    /**
     * This page-view constant sits outside any block comment.
     */
    public static final String CHOOSE_PHOTO_GALLERY_PAGEVIEW = "choosePhotoGalleryPage";

    /*****************************
     * RECOMMENDATIONS
     *****************************/
    public static final String RECOMMENDATIONS_PAGEVIEW = "recommendationsPage";

    /*****************************
     * ADS
     *****************************/
    public static final String ADS_REMOVE_CLICKED = "removeAdsClicked";
    /**
     * Remove-ads and why-ads clicks are separate events.
     */
    public static final String ADS_WHY_CLICKED = "whyAdsClicked";


    /*****************************
     * SPONTACTS PLUS
     *****************************/

    public static final String SPONTACTS_PLUS_CLICKED = "spontactsPlusClicked";

    /**
     * Plus offers have a page-view and a click event.
     */
    public static final String PLUS_OFFER_PAGEVIEW = "plusOfferPage";
    public static final String PLUS_OFFER_CLICKED = "plusOfferClicked";


    /**
     * The Plus offer id key is "offerId", while PRO_OFFER_CLICKED_OFFER_ID_LABEL below holds
     * "proOfferId", so the two offer kinds use different keys for their id.
     */
    public static final String PLUS_OFFER_CLICKED_OFFER_ID_LABEL = "offerId";
    public static final String SPONTACTS_PLUS_DIALOG_FEATURE_LABEL = "feature";

    /**
     * SPONTACTS_PLUS_DIALOG_FEATURE_LABEL above holds the key "feature", placed next to this
     * dialog view event.
     */
    public static final String SPONTACTS_PLUS_DIALOG_VIEW = "spontactsPlusDialogView";


    /*****************************
     * SPONTACTS PRO
     *****************************/

    public static final String SPONTACTS_PRO_CLICKED = "spontactsProClicked";

    /**
     * Unlike the Plus group, Pro has both a dialog view and a dialog click event.
     */
    public static final String SPONTACTS_PRO_DIALOG_VIEW = "spontactsProDialogView";
    public static final String SPONTACTS_PRO_DIALOG_CLICKED = "spontactsProDialogClicked";

    /**
     * The Pro offer click and page-view values follow the plus offer naming with a "pro" prefix.
     */
    public static final String PRO_OFFER_CLICKED = "proOfferClicked";
    public static final String PRO_OFFER_PAGEVIEW = "proOfferPage";
    public static final String PRO_OFFER_CLICKED_OFFER_ID_LABEL = "proOfferId";

    /**
     * DEVICE_LABEL is the key "device" and DEVICE_LABLE_VALUE its one value, written in uppercase
     * unlike the other values here.
     */
    public static final String DEVICE_LABEL = "device";
    public static final String DEVICE_LABLE_VALUE = "ANDROID";

    /**
     * The campaign start has its own event name and no label constants of its own.
     */
    public static final String CAMPAIGN_STARTED = "campaignStarted";

    /*****************************
     * Event parameters
     *****************************/
    public static final String TYPE_LABEL = "type";
    /**
     * TYPE_LABEL has the two values express and wizard below it, while NAME_LABEL has no value
     * constant here.
     */
    public static final String NAME_LABEL = "name";
    public static final String TYPE_EXPRESS_LABEL_VALUE = "express";
    public static final String TYPE_WIZARD_LABEL_VALUE = "wizard";

    /**
     * STEP_LABEL is the key, with mandatory, further and summary as its three values.
     */
    public static final String STEP_LABEL = "step";
    public static final String STEP_LABEL_MANDATORY_VALUE = "mandatory";
    public static final String STEP_LABEL_FURTHER_VALUE = "further";
    public static final String STEP_LABEL_SUMMARY_VALUE = "summary";


}
