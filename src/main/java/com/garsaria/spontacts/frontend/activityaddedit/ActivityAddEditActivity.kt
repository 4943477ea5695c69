/*
 * Runs the form screen that creates, edits or copies an activity, choosing the mode from the
 * intent extras in setActivityFromIntent. onCreate binds the views, loads the user and sets up
 * each form section; the activity itself is loaded later, either in onStart or, after recreation,
 * in restoreFromSavedInstance. Listeners write picked values straight into mActivity (start time,
 * participant limit, visibility, venue), while the date and time live in the shared
 * pickedCalendar. Commit validates the form, copies title, description and gender into mActivity,
 * normalizes the start time and hands mActivity and the invitations to the interactor. The
 * interactor answers through the on*Success and on*Error callbacks, and success leads either to
 * the details screen or to closing this one.
 */
package com.garsaria.spontacts.frontend.activityaddedit

import com.garsaria.spontacts.ktx.toNeighbourhood
import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope
import android.content.DialogInterface
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.format.DateFormat
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.CompoundButton
import android.widget.DatePicker
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.TimePicker
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer

import butterknife.BindView
import butterknife.ButterKnife

import com.android.volley.VolleyError
import com.garsaria.spontacts.R
import com.garsaria.spontacts.client.ApiError
import com.garsaria.spontacts.core.Settings
import com.garsaria.spontacts.frontend.ActivityDetailsActivity
import com.garsaria.spontacts.frontend.CategorySelectionActivity
import com.garsaria.spontacts.frontend.RecommendActivity
import com.garsaria.spontacts.frontend.SpontactsActivity
import com.garsaria.spontacts.frontend.fragments.ConfirmActionDialog
import com.garsaria.spontacts.frontend.fragments.LocationConsentDialog
import com.garsaria.spontacts.frontend.util.DialogHelper
import com.garsaria.spontacts.frontend.util.GeocodeCurrentLocationTask
import com.garsaria.spontacts.frontend.views.CustomButton
import com.garsaria.spontacts.ktx.asSuggestions
import com.garsaria.spontacts.ktx.onTextChanged
import com.garsaria.spontacts.model.Activity
import com.garsaria.spontacts.model.Category
import com.garsaria.spontacts.model.FeatureFlag
import com.garsaria.spontacts.model.LocationDetails
import com.garsaria.spontacts.model.Neighborhood
import com.garsaria.spontacts.model.Recommendation
import com.garsaria.spontacts.model.User
import com.garsaria.spontacts.model.Venue
import com.garsaria.spontacts.module.subscription.SubscriptionActivity
import com.garsaria.spontacts.places.autocomplete.Autocomplete
import com.garsaria.spontacts.places.autocomplete.LocationSuggestionsAdapter
import com.garsaria.spontacts.rest.ActivityResource
import com.garsaria.spontacts.util.Constants
import com.garsaria.spontacts.util.TrackingHelper
import com.garsaria.spontacts.util.TrackingHelper.EventCategory
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

import java.util.Calendar

class ActivityAddEditActivity : SpontactsActivity(), ActivityAddInteractorOutput, ActivityUpdateInteractorOutput, GeocodeCurrentLocationTask.GeocodedLocationReceiver, TimePicker.OnTimeChangedListener, RadioGroup.OnCheckedChangeListener, DatePicker.OnDateChangedListener {

    /**
     * Read from Firebase Remote Config once, when this screen object is constructed. When true,
     * the location section is hidden and the venue is taken from the user's current neighborhood
     * at commit.
     */
    private val islocationDisabled: Boolean = FirebaseRemoteConfig.getInstance().getBoolean("disable_location")
    /**
     * Created in onCreate with this screen as its output, so its results come back through
     * onActivityCreateSuccess/Error and onActivityUpdateSuccess/Error.
     */
    private var mInteractor: ActivityAddUpdateInteractorInput? = null
    private var activityResource: ActivityResource? = null
    /**
     * Set by setActivityFromIntent, which falls back to ADD when the intent carries no mode.
     */
    var mMode: Mode? = null
    var mUser: User? = null
    /**
     * The activity the form edits. Most listeners dereference it with !!, so they assume
     * setActivityFromIntent has already run.
     */
    var mActivity: Activity? = null
    /**
     * Friends selection returned by RecommendActivity and sent with the activity at commit; it
     * survives recreation under KEY_RECOMMENDATION.
     */
    private var invitations: Recommendation? = null
    /**
     * Set to true only by prepareForAddActivity, so it is true for ADD and COPY. It picks which
     * analytics event the commit button and menu item log.
     */
    private var isNewActivity = false

    @BindView(R.id.title) lateinit var titleView: TextView
    @BindView(R.id.description) lateinit var descriptionView: TextView
    @BindView(R.id.category_text) lateinit var categoryTextView: TextView
    @BindView(R.id.category_container) lateinit var categoryContainerView: ViewGroup
    @BindView(R.id.location) lateinit var locationTextView: AutoCompleteTextView
    @BindView(R.id.location_clear) lateinit var locationClearView: ImageButton
    @BindView(R.id.location_image) lateinit var locationImageView: ImageView
    @BindView(R.id.accessible_for_gender) lateinit var accessibleForGender: RadioButton
    @BindView(R.id.visible_for_private) lateinit var visibleForPrivate: RadioButton
    @BindView(R.id.visible_for_all) lateinit var visibleForAll: RadioButton
    @BindView(R.id.visible_for) lateinit var visibleFor: ViewGroup
    @BindView(R.id.visible_for_text) lateinit var visibleForText: TextView
    @BindView(R.id.commit) lateinit var commitButton: CustomButton
    @BindView(R.id.date) lateinit var dateView: TextView
    @BindView(R.id.date_clear) lateinit var dateClearView: ImageButton
    @BindView(R.id.invite_count) lateinit var inviteCountView: TextView

    @BindView(R.id.timePicker) lateinit var timePicker: TimePicker
    @BindView(R.id.datePicker) lateinit var datePicker: DatePicker
    @BindView(R.id.container_location_text) lateinit var containerLocation: ViewGroup
    @BindView(R.id.container_invite) lateinit var containerInvites: ViewGroup
    @BindView(R.id.date_time_picker_container) lateinit var dateTimePickerContainer: ViewGroup
    @BindView(R.id.date_container) lateinit var dateContainerView: View
    @BindView(R.id.all_day_toggle) lateinit var allDayToggleView: CompoundButton
    @BindView(R.id.visible_for_container) lateinit var visibleForContainer: RadioGroup

    @BindView(R.id.max_participants) lateinit var maxParticipants: LinearLayout
    @BindView(R.id.max_participants_picker) lateinit var maxParticipantsPicker: NumberPicker
    @BindView(R.id.max_participants_image) lateinit var maxParticipantsImage: ImageView
    @BindView(R.id.max_participants_container) lateinit var maxParticipantsContainer: LinearLayout
    @BindView(R.id.max_participants_label) lateinit var maxParticipantsLabel: TextView;
    @BindView(R.id.max_participants_clear) lateinit var maxParticipantsClearView: ImageButton


    @BindView(R.id.visible_for_image) lateinit var visibleForImage: ImageView
    /**
     * Holds the currently picked date and time, or null if none is picked.
     */
    private var pickedCalendar: Calendar? = null


    /**
     * Validates title and category and checks that the picked date is not in the past.
     * @return true if the form is valid
     */
    private val isValid: Boolean
        get() {
            // The title needs at least 3 characters once leading and trailing characters up to
            // space are trimmed. The category field needs just one, so it passes the same message
            // for both empty and too short.
            var valid = validateTextField(titleView, 3, R.string.error_title_mandatory, R.string.error_title_too_short)
            // `and` does not short-circuit, so the category is validated and its error shown even
            // when the title already failed.
            valid = valid and validateTextField(categoryTextView, 1, R.string.error_select_category, R.string.error_select_category)

            val now = Calendar.getInstance()
            // An all-day activity is stored at the end of its day, so there only a day before
            // today fails.
            if (allDayToggleView.isChecked) {
                // Worked case: picked today at 10:15, now 14:30. With the toggle on, now becomes
                // 00:00:00.000 today, so the comparison returns 1 and the date passes. With the
                // toggle off, the same pick fails.
                now.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH), 0, 0, 0)
                now.set(Calendar.MILLISECOND, 0)
            }
            if (pickedCalendar != null) {
                // Only a strictly earlier time fails. A null pickedCalendar skips the check
                // entirely, so a form with no date can still be valid.
                if (pickedCalendar!!.compareTo(now) == -1) {
                    valid = false
                    dateView.error = getString(R.string.msg_date_not_in_the_future)
                    // The early return leaves the title and category errors exactly as set above.
                    return valid
                }
            }

            // Clears any date error left over from an earlier failed attempt.
            dateView.error = null
            return valid
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit)
        // Binding must happen before the initialize* calls below, since they all touch the bound
        // views.
        ButterKnife.bind(this)
        setSupportActionBar(findViewById<View>(R.id.toolbar) as Toolbar)

        // Enable the Up button
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
        this.setTitle(R.string.edit_activity)

        // mUser must be set before the initializers run, because several of them dereference
        // mUser!!.
        mUser = session.myProfile
        mInteractor = ActivityAddUpdateInteractor(this, this, session)

        this.initializeGeneralUIElements()
        this.initializeDateTimeSelection()
        this.initializeLocationAutocomplete()
        this.initializeMaxParticipant()
        this.initializeVisibility()
        // Runs last so restored values meet views whose listeners are already attached.
        this.restoreFromSavedInstance(savedInstanceState)
    }

    private fun restoreFromSavedInstance(savedInstanceState: Bundle?) {
        activityResource = session.activityResource

        if (savedInstanceState != null) {
            // The form's activity comes from the intent here already, so the saved category lands in it.
            if (mActivity == null) setActivityFromIntent()
            if (mActivity != null) {
                val category = savedInstanceState.getSerializable(KEY_CATEGORY)
                // Any saved value that is not a Category, including null, clears the category.
                mActivity!!.setCategory(if (category is Category) category else null)
                updateCategoryAppearance()
            }

            val recommendation = savedInstanceState.getSerializable(KEY_RECOMMENDATION)
            invitations = if (recommendation is Recommendation) recommendation else null
            updateInvitationsAppearance()
        }
    }

    override fun onStart() {
        super.onStart()
        // Loads the activity only once. After recreation restoreFromSavedInstance has already
        // loaded it, so the restored category is not overwritten by a second read of the intent.
        if (mActivity == null) {
            setActivityFromIntent()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so setActivityFromIntent reads the new extras. This rebuilds
        // mActivity and drops whatever the form held before.
        setIntent(intent)
        setActivityFromIntent()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        val inflater = menuInflater
        inflater.inflate(R.menu.create_acitivty, menu)
        // Kept so the menu title can follow the activity's state.
        commitMenuItem = menu.findItem(R.id.action_create)

        // An activity with an updatedAt value gets the update label, any other the create label.
        if (mActivity?.updatedAt != null) {
            commitMenuItem!!.setTitle(R.string.action_update)
        } else {
            commitMenuItem!!.setTitle(R.string.action_create)
        }
        return super.onCreateOptionsMenu(menu)
    }

    private var commitMenuItem: MenuItem? = null

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        return when (item.itemId) {
            R.id.action_create -> {
                if (isNewActivity) {
                    TrackingHelper.trackAnalyticsEvent(EventCategory.ACTIVITY, "activityCreationActionItemClicked")
                } else {
                    TrackingHelper.trackAnalyticsEvent(EventCategory.ACTIVITY, "activityUpdateActionItemClicked")
                }
                createActivityClicked()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Assumes the activity is already loaded; firstCategory itself may be null and is saved as
        // is.
        outState.putSerializable(
                KEY_CATEGORY,
                mActivity!!.firstCategory
        )
        outState.putSerializable(
                KEY_RECOMMENDATION,
                invitations
        )

        super.onSaveInstanceState(outState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_CATEGORY) {
                // The cast assumes the category screen always returns a KEY_CATEGORY extra with an
                // OK result.
                val category = data!!.getSerializableExtra(KEY_CATEGORY) as Category
                mActivity!!.setCategory(category)
                updateCategoryAppearance()
            } else if (requestCode == REQUEST_CODE_INIVITATIONS) {
                val recommendation = data!!.getSerializableExtra(KEY_RECOMMENDATION) as Recommendation
                invitations = recommendation
                updateInvitationsAppearance()
            } else if (requestCode == REQUEST_CODE_ACTIVITY_DETAILS) {
                val intent = Intent()
                intent.putExtra(
                        "is_new_activity",
                        data!!.extras!!.getBoolean("is_new_activity", false)
                )
                setResult(RESULT_OK, intent)
                finish()
            }
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun createActivityClicked() {
        if (isValid) {
            resetErrors()
            // The OK result is set as soon as validation passes, before any request is sent.
            setResult(RESULT_OK)

            if (mActivity == null) {
                return
            }
            updateActivityFromFormData()

            // With location disabled, the user's current neighborhood becomes the venue. A null
            // neighborhood leaves the venue unchanged.
            if (islocationDisabled) {
                setVenueFromNeighborhood(mUser?.currentNeighborhood)
            }

            var startTimeCalendar: Calendar? = null
            // A start time already on the activity wins. It is copied into a fresh Calendar, so
            // pickedCalendar is not touched on this path.
            if (mActivity!!.startTime != null) {
                startTimeCalendar = Calendar.getInstance()
                startTimeCalendar.time = mActivity!!.startTime
            } else {
                if (pickedCalendar != null) {
                    // This path reuses pickedCalendar itself, so the adjustments below also change
                    // the picker's shared calendar.
                    startTimeCalendar = pickedCalendar
                }
            }

            if (startTimeCalendar != null) {
                // Worked case: a start of 10:15:42 becomes 23:59:59 on the same day when all-day
                // is on, and 10:15:00 otherwise. Milliseconds are left as they are.
                if (allDayToggleView.isChecked) {
                    startTimeCalendar.set(Calendar.HOUR_OF_DAY, 23)
                    startTimeCalendar.set(Calendar.MINUTE, 59)
                    startTimeCalendar.set(Calendar.SECOND, 59)
                } else {
                    startTimeCalendar.set(Calendar.SECOND, 0)
                }
                mActivity!!.setStartTime(startTimeCalendar.time)
            }

            // EDIT sends an update. ADD and COPY both create a new activity.
            if (mMode == Mode.EDIT) {
                this.showLoadingDialog(getString(R.string.updating_activity))
                mInteractor!!.updateActivity(mActivity, invitations)
            } else {
                this.showLoadingDialog(getString(R.string.creating_activity))
                mInteractor!!.createActvitiy(mActivity, invitations)
            }
        }
    }

    override fun onActivityCreateSuccess(activity: Activity) {
        dismissLoadingDialog()

        TrackingHelper.trackAnalyticsEvent(EventCategory.ACTIVITY, "created")
        TrackingHelper.trackMixpanelActivityCreationSuccess(activity, "express")
        // The server's self link identifies the new activity for the details screen.
        startDetailsActivity(activity.links.self)
    }

    override fun onActivityCreateError(error: VolleyError) {
        dismissLoadingDialog()
        handleError(error)
    }

    override fun onActivityUpdateSuccess(activity: Activity) {
        dismissLoadingDialog()
        // A successful update just closes the form. No result beyond the earlier setResult is
        // added.
        finish()
    }

    override fun onActivityUpdateError(error: VolleyError) {
        dismissLoadingDialog()
        handleError(error)
    }

    private fun setActivityFromIntent() {
        val activity = intent.getSerializableExtra(KEY_ACTIVITY) as Activity?
        val mode = intent.getSerializableExtra(KEY_MODE) as Mode?
        mMode = if (mode != null) mode else Mode.ADD
        // EDIT and COPY need a source activity. ADD ignores any activity in the intent.
        if (mMode != Mode.ADD && activity == null) {
            throw IllegalStateException("ActivityAddEdit started with mode " + mMode + " without activity")
        }

        when (mMode) {
            ActivityAddEditActivity.Mode.ADD -> {
                prepareForAddActivity()
                TrackingHelper.trackPageView("createActivityPage")
            }
            ActivityAddEditActivity.Mode.EDIT -> {
                prepareForEditActivity(activity!!)
                TrackingHelper.trackPageView("editActivityPage")
            }
            ActivityAddEditActivity.Mode.COPY -> {
                prepareForCopyActivity(activity!!)
                TrackingHelper.trackPageView("copyActivityPage")
            }
            else -> throw IllegalStateException("ActivityAddEdit started with unsupported mode")
        }
    }

    private fun prepareForAddActivity() {
        // Starts from an empty Activity, and commitButton shows the create label.
        mActivity = Activity()
        commitButton.setText(R.string.action_create)
        isNewActivity = true
    }

    /**
     * The new activity gets the source's category, venue, participant limit and id as original id
     * before fillBasicFormFields runs. updateCategoryAppearance and updateVenueAppearance read
     * mActivity, which is the copy, so this order matters. The start time is not copied.
     */
    private fun prepareForCopyActivity(activity: Activity) {
        prepareForAddActivity()
        mActivity!!.setCategory(activity.firstCategory)
        mActivity!!.setVenue(activity.venue)
        mActivity!!.maxParticipants = activity.maxParticipants
        mActivity!!.setOriginalId(activity.id)
        fillBasicFormFields(activity)
    }

    private fun prepareForEditActivity(activity: Activity) {
        commitButton.setText(R.string.action_update)
        // Edit works directly on the activity deserialized from the intent, so form changes land
        // in that instance.
        mActivity = activity

        this.fillBasicFormFields(activity)

        val startTime = mActivity!!.startTime
        if (startTime != null) {
            // getPickedCalendar creates the calendar on first use. The following time assignment
            // overrides the date set just before it.
            val calendar = getPickedCalendar()
            calendar.set(startTime.year, startTime.month, startTime.day)
            calendar.time = startTime
            // Syncs the pickers first, then shows the text using the stored all-day flag, which
            // also sets the toggle.
            this.updateDateTimePicker()
            this.updateDateTimeAppearance(mActivity!!.isAllDay)
        }
    }

    private fun fillBasicFormFields(activity: Activity) {
        titleView.text = activity.title
        descriptionView.text = activity.description
        // These two read mActivity, not the parameter. For a copy they show the values already
        // copied onto the new activity.
        updateCategoryAppearance()
        updateVenueAppearance()

        val visibility = activity.visibility
        // Any visibility other than PRIVATE, including null, checks the "all" option.
        if (visibility == Activity.Visibility.PRIVATE) {
            visibleForPrivate.isChecked = true
        } else {
            visibleForAll.isChecked = true
        }

        // The gender option is only preselected when the user may use the feature and the
        // activity's gender rule includes this user.
        if (mUser!!.hasUsableFeature(FeatureFlag.Feature.GENDERACT)) {
            if (activity.hasGenderVisibility() && activity.isVisibleForUser(mUser)) {
                accessibleForGender.isChecked = true
            }
        }

        // The picker cannot go below the number already joined. For example, 5 participants make 5
        // the smallest pickable limit.
        if (activity.participantsCount > 0) {
            maxParticipantsPicker.minValue = activity.participantsCount
        }

        // A limit of 0 means none is set, and the label keeps its default text.
        if (activity.maxParticipants > 0) {
            maxParticipantsPicker.value = activity.maxParticipants
            maxParticipantsLabel.text = "${maxParticipantsPicker.value} ${getString(R.string.participants_title)}"
            maxParticipantsClearView.visibility = View.VISIBLE
        }
    }

    private fun initializeGeneralUIElements() {
        // Tapping the title clears its validation error.
        titleView.setOnClickListener { titleView.error = null }
        categoryContainerView.setOnClickListener { categoryActivityClicked() }
        containerInvites.setOnClickListener { showInvitesScreenClicked() }
        commitButton.setOnClickListener {
            if (isNewActivity) {
                TrackingHelper.trackAnalyticsEvent(EventCategory.ACTIVITY, "activityCreationButtonClicked")
            } else {
                TrackingHelper.trackAnalyticsEvent(EventCategory.ACTIVITY, "activityUpdateButtonClicked")
            }
            createActivityClicked()
        }
    }

    private fun initializeDateTimeSelection() {
        val listener = View.OnClickListener { dateClicked() }
        dateContainerView.setOnClickListener(listener)
        dateView.setOnClickListener(listener)
        // Shows the date's clear button only while the date text is non-empty.
        dateView.addTextChangedListener(TextEmptyWatcher(dateClearView))
        // Clearing nulls pickedCalendar, so the next getPickedCalendar starts again from the
        // current time.
        dateClearView.setOnClickListener {
            dateView.text = null
            mActivity!!.setStartTime(null)
            pickedCalendar = null
            dateTimePickerContainer.visibility = View.GONE
        }

        // All-day disables the time picker and reformats the date text without the time.
        allDayToggleView.setOnCheckedChangeListener { _, isChecked ->
            timePicker.isEnabled = !isChecked
            updateDateTimeAppearance(isChecked)
        }

        timePicker.setOnTimeChangedListener(this)
        timePicker.setIs24HourView(true)

        val now = Calendar.getInstance()
        // The date picker starts on today, with this screen as its change listener.
        datePicker.init(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH), this)
    }

    private fun initializeLocationAutocomplete() {
        if (islocationDisabled) {
            containerLocation.visibility = View.GONE
            return
        }

        // handle location icon click
        locationImageView.setOnClickListener { getCurrentLocation() }
        // handle location clear button click
        locationClearView.setOnClickListener {
            locationTextView.text = null
            mActivity!!.setVenue(null)
        }

        val apiKey = resources.getString(R.string.places_api_key)
        val autocomplete = Autocomplete(applicationContext, apiKey)

        // A user with no neighborhoods gets an empty starting list.
        val suggestions = mUser!!.neighborhoods?.items?.asSuggestions() ?: emptyList()
        val searchAdapter = LocationSuggestionsAdapter(applicationContext, suggestions)
        // The user's own neighborhoods are offered under their backend ids, which Places doesn't know: they are taken as they are.
        val placeOf: suspend (Autocomplete.Suggestion) -> Neighborhood = { s -> mUser!!.neighborhoods?.items?.firstOrNull { it.id.toString() == s.id && it.googlePlacesTitle == s.title } ?: s.toNeighbourhood(autocomplete) }
        searchAdapter.observeSuggestions(this, autocomplete.results)

        // Typed text feeds autocomplete searches. Results come back through autocomplete.results,
        // which both the adapter and the observer below watch.
        locationTextView.onTextChanged(3) { query -> autocomplete.search(query) }
        autocomplete.results.observe(this, Observer {
            // The drop-down only opens while the field has focus and is attached to a window.
            if (locationTextView.hasFocus() && locationTextView.windowToken != null) {
                locationTextView.showDropDown()
            }
        })

        locationTextView.typeface = Constants.TYPEFACE.allerLite(this)
        locationTextView.setAdapter(searchAdapter)
        locationTextView.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
            val suggestion = searchAdapter.getPlace(position)
            if (suggestion != null) {
                // Runs in lifecycleScope, so the lookup ends with the screen. Only the venue is
                // set; the field's text stays as the adapter left it.
                lifecycleScope.launch { setVenueFromLocationDetails(LocationDetails(placeOf(suggestion))) }
            }
        }
        locationTextView.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View, hasFocus: Boolean) {
                // The locate icon is shown while the field has focus, and the plain location icon
                // otherwise.
                locationImageView.setImageResource(if (hasFocus) R.drawable.ico_newactivity_locate else R.drawable.ico_stream_location)
                if (locationTextView.windowToken != null) {
                    locationTextView.showDropDown()
                }
            }
        }
        // Selection by keyboard or trackball resolves the suggestion the same way as a tap.
        locationTextView.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val suggestion = searchAdapter.getPlace(position)
                if (suggestion != null) {
                    lifecycleScope.launch { setVenueFromLocationDetails(LocationDetails(placeOf(suggestion))) }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        })
        locationTextView.addTextChangedListener(TextEmptyWatcher(locationClearView))
    }

    private fun initializeMaxParticipant() {

        // Without the active feature the section is skipped entirely: the container is not shown
        // and no listeners are attached.
        if (!mUser!!.hasActiveFeature(FeatureFlag.Feature.MAX_PARTICIPANTS)) {
            return
        }
        maxParticipantsContainer.visibility  = View.VISIBLE

        // The picker keeps its own saved state instead of getting it from its parent.
        maxParticipantsPicker.setSaveFromParentEnabled(false)
        maxParticipantsPicker.setSaveEnabled(true)
        // Limits range from 1 to 99 and start at 1.
        maxParticipantsPicker.minValue = 1
        maxParticipantsPicker.maxValue = 99
        maxParticipantsPicker.value = 1
        maxParticipantsPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS)
        maxParticipants.setOnClickListener {
            // When the feature is active but not usable, the click goes to
            // MaxParticipantsClickListener instead of opening the picker.
            if (!mUser!!.hasUsableFeature(FeatureFlag.Feature.MAX_PARTICIPANTS)) return@setOnClickListener MaxParticipantsClickListener(this).onClick(it)
            // Opening the picker commits its current value as the limit. Closing it leaves the
            // limit unchanged.
            if (toggleVisibility(maxParticipantsPicker) == View.VISIBLE) {
                maxParticipantsLabel.text = "${maxParticipantsPicker.value} ${getString(R.string.participants_title)}"
                mActivity!!.maxParticipants = maxParticipantsPicker.value
                maxParticipantsClearView.visibility = View.VISIBLE
            }
            // Opening this section closes the date and visibility panels, so only one panel is
            // open at a time.
            dateTimePickerContainer.visibility = View.GONE
            visibleForContainer.visibility = View.GONE
        }
        maxParticipantsPicker.setOnValueChangedListener { _, _, newVal ->
            maxParticipantsLabel.text = "$newVal ${getString(R.string.participants_title)}"
            mActivity!!.maxParticipants = newVal
        }
        maxParticipantsClearView.setOnClickListener {
            // Resets the picker to the number already joined, or to 1 when none have joined, and
            // sets the limit to 0 for none. For example, 4 joined gives a picker value of 4.
            maxParticipantsPicker.value = Math.max(1, mActivity!!.participantsCount)
            mActivity!!.maxParticipants = 0
            maxParticipantsLabel.text = getString(R.string.max_participants)
            maxParticipantsPicker.visibility = View.GONE
            maxParticipantsClearView.visibility = View.GONE
        }
    }

    private fun initializeVisibility() {
        visibleForAll.typeface = Constants.TYPEFACE.allerLite(this)
        accessibleForGender.typeface = Constants.TYPEFACE.allerLite(this)
        visibleForPrivate.typeface = Constants.TYPEFACE.allerLite(this)

        visibleFor.setOnClickListener {
            val visibility = toggleVisibility(visibleForContainer)
            visibleForImage.setImageResource(if (visibility == View.VISIBLE) R.drawable.ico_arrow_up else R.drawable.ico_arrow_down)
            maxParticipantsPicker.visibility = View.GONE
            dateTimePickerContainer.visibility = View.GONE
        }

        // Users without a gender get the gender option hidden. Users without the active feature
        // keep the option with its layout text.
        if (mUser!!.hasActiveFeature(FeatureFlag.Feature.GENDERACT)) {
            if (mUser!!.hasGender()) {
                accessibleForGender.text = if (mUser!!.isMale) getString(R.string.accessible_for_male) else getString(R.string.accessible_for_female)
            } else {
                accessibleForGender.visibility = View.GONE
            }
        }
        // Attached here, before onStart loads the activity, so fillBasicFormFields checking a
        // radio already runs onVisibilityChange.
        visibleForContainer.setOnCheckedChangeListener(this)
    }

    private fun updateActivityFromFormData() {
        mActivity!!.title = titleView.text.toString()
        // Appending "" turns the text into a plain String copy.
        mActivity!!.description = descriptionView.text.toString() + ""

        if (accessibleForGender.isChecked) {
            // Choosing the gender option forces a public activity. Any other choice clears the
            // gender rule but keeps the visibility chosen by the radios.
            mActivity!!.setGenderVisibility(mUser!!.gender)
            // Gender visibility goes with a public activity
            mActivity!!.visibility = Activity.Visibility.PUBLIC
        } else {
            mActivity!!.setGenderVisibility(User.Gender.NONE)
        }
    }

    private fun updateCategoryAppearance() {
        val category = mActivity!!.firstCategory
        // A missing category shows empty text, which isValid then reports as not selected.
        categoryTextView.text = if (category != null) category.title else ""
        categoryTextView.error = null
    }

    private fun updateDateTimePicker() {
        val calendar = getPickedCalendar()
        // Re-initializing the date picker also re-attaches this screen as its listener.
        datePicker.init(
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), this
        )

        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        val minute = calendar.get(Calendar.MINUTE)

        timePicker.currentHour = hour
        timePicker.currentMinute = minute
    }

    private fun updateVenueAppearance() {
        val venue = mActivity!!.venue
        // The Places title is preferred; the venue's own title is the fallback.
        val venueText = if (venue != null)
            if (venue.googlePlacesTitle != null) venue.googlePlacesTitle else venue.title
        else
            ""

        locationTextView.setText(venueText)
    }

    private fun updateInvitationsAppearance() {
        var count = 0
        if (invitations != null) {
            if (invitations!!.mode == Recommendation.Mode.EXCLUDE) {
                // In EXCLUDE mode the selection lists friends left out. For example, 20 accepted
                // friends with 3 excluded shows 17.
                count = mUser!!.friendshipsAcceptedCount - invitations!!.count
            } else {
                count = invitations!!.count
            }
        }

        // A count of zero or less shows empty text, which hasUserEnteredData treats as nothing
        // entered.
        inviteCountView.text = if (count > 0) count.toString() else ""
    }

    private fun toggleVisibility(target: View): Int {
        // Anything not VISIBLE, whether GONE or INVISIBLE, becomes VISIBLE.
        val visibility = if (target.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        target.visibility = visibility
        return visibility
    }

    private fun dateClicked() {
        // Hide keyboard
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(dateTimePickerContainer.windowToken, 0)

        maxParticipantsPicker.visibility = View.GONE
        visibleForContainer.visibility = View.GONE

        // The pickers are synced to the calendar before the panel is shown.
        updateDateTimePicker()
        var visibility = dateTimePickerContainer.visibility
        // With empty date text, a click on an open panel keeps it open; with text, each click
        // toggles it.
        if (!TextUtils.isEmpty(dateView.text) || visibility == View.GONE) {
            visibility = toggleVisibility(dateTimePickerContainer)
        }

        // Opening fills the date text from the calendar, which in turn shows the clear button.
        if (visibility == View.VISIBLE) {
            updateDateTimeAppearance(allDayToggleView.isChecked)
        }
    }

    private fun updateDateTimeAppearance(isAllDay: Boolean) {
        val dateFormat = if (isAllDay) DATE_TIME_FORMAT_DATE_ONLY else DATE_TIME_FORMAT_WITH_TIME
        // Changing the toggle fires its listener, which calls back here with the same value. That
        // second call leaves the toggle unchanged, so no further callback follows.
        allDayToggleView.isChecked = isAllDay
        dateView.text = DateFormat.format(
                dateFormat,
                getPickedCalendar()
        )
    }

    private fun getPickedCalendar(): Calendar {
        // Created lazily, so a read with nothing picked yields the current time.
        if (pickedCalendar == null) {
            pickedCalendar = Calendar.getInstance()
        }
        return pickedCalendar!!
    }

    private fun onVisibilityChange(checkedId: Int) {

        // Each branch sets mActivity's visibility and gender rule and yields the summary text.
        val visibleText = when (checkedId) {
            R.id.visible_for_private -> {
                mActivity!!.visibility = Activity.Visibility.PRIVATE
                mActivity!!.setGenderVisibility(User.Gender.NONE)
                getString(R.string.string_private)
            }
            R.id.visible_for_all -> {
                mActivity!!.visibility = Activity.Visibility.PUBLIC
                mActivity!!.setGenderVisibility(User.Gender.NONE)
                getString(R.string.all)
            }
            // Without usable access, the screen logs the upsell and shows the subscription dialog.
            // It then resets the radios to "all", which fires this listener again with
            // visible_for_all.
            R.id.accessible_for_gender -> if (mUser!!.hasUsableFeature(FeatureFlag.Feature.GENDERACT)) {
                mActivity!!.setGenderVisibility(mUser!!.gender)
                mActivity!!.visibility = Activity.Visibility.PUBLIC
                if (mUser!!.isMale) getString(R.string.visible_for_men) else getString(R.string.visible_for_women)
            } else {
                val properties = HashMap<String, Any>()
                if (mMode == Mode.ADD) {
                    properties.put("type", "express")
                }
                properties.put("feature", "accessibleForGender")
                TrackingHelper.trackMixpanelEvent("spontactsPlusDialogView", properties)
                TrackingHelper.trackAnalyticsEvent(EventCategory.ACTIVITY, "activityAccessibleForGenderAsBasicUserClicked")
                DialogHelper.showSpontactsPlusDialog(this, getString(R.string.dialog_spontacts_plus_generact), Runnable {
                    TrackingHelper.trackMixpanelEvent("spontactsPlusClicked", properties)
                    TrackingHelper.trackAnalyticsEvent(EventCategory.ACTIVITY, "activityAccessibleForGenderAsBasicUserDialogClicked")

                    val intent = Intent(this@ActivityAddEditActivity, SubscriptionActivity::class.java)
                    intent.putExtra("fragmentToLoad", "FRAGMENT_PRO")
                    this@ActivityAddEditActivity.startActivity(intent)
                }, true)

                accessibleForGender.isChecked = false
                visibleForAll.isChecked = true
                getString(R.string.all)
            }
            else -> throw IllegalStateException("Not implemented: visibility setting")
        }
        visibleForText.text = visibleText
    }

    private fun categoryActivityClicked() {
        TrackingHelper.trackPageView("categorySelectionCreateActivityPage")
        val intent = Intent(this, CategorySelectionActivity::class.java)
        intent.putExtra("include_my_categories", true)
        startActivityForResult(intent, REQUEST_CODE_CATEGORY)
    }

    private fun showInvitesScreenClicked() {
        // With no accepted friends, an error dialog replaces the invite screen.
        if (mUser!!.friendshipsAcceptedCount == 0) {
            DialogHelper.showErrorDialog(this, getString(R.string.my_friends_no_friends))
        } else {
            val intent = Intent(this, RecommendActivity::class.java)
            intent.putExtra(KEY_ACTIVITY, mActivity)
            intent.putExtra(KEY_MODE, RecommendActivity.Mode.INVITE)
            startActivityForResult(intent, REQUEST_CODE_INIVITATIONS)
        }
    }

    private fun startDetailsActivity(activityUrl: String) {
        val intent = Intent(this, ActivityDetailsActivity::class.java)
        intent.putExtra("activity_url", activityUrl)
        // Passes the form's mActivity, not the activity the server returned.
        intent.putExtra("activity", mActivity)
        intent.putExtra("is_new_activity", true)
        intent.putExtra("intent_emitter", javaClass.simpleName)
        startActivityForResult(intent, REQUEST_CODE_ACTIVITY_DETAILS)
    }

    private fun validateTextField(toValidate: TextView, minChars: Int, resIdEmpty: Int, resIdTooShort: Int): Boolean {
        // trim text
        val s = toValidate.text.toString()
        // Trimming moves start forward past characters up to space, then moves end backward. For
        // example, "  ab " gives start 2 and end 3, so the trimmed text "ab" has length 2.
        var start = 0
        var end = s.length - 1
        var startSet = false
        while (start <= end) {
            if ((if (!startSet) s[start] else s[end]) <= ' ') { //if char at start or end is <= space, move indices inwards
                if (!startSet) {
                    start++
                } else {
                    end--
                }
                continue
            }
            if (!startSet) {
                startSet = true
            } else {
                break
            }
        }

        // An all-blank text leaves end below start, which gives an empty substring and the empty
        // message.
        if (TextUtils.isEmpty(s.subSequence(start, end + 1).toString())) {
            toValidate.error = getString(resIdEmpty)
            return false
        }
        start = 0
        end = s.length - 1
        startSet = false
        while (start <= end) {
            if ((if (!startSet) s[start] else s[end]) <= ' ') { //if char at start or end is <= space, move indices inwards
                if (!startSet) {
                    start++
                } else {
                    end--
                }
                continue
            }
            if (!startSet) {
                startSet = true
            } else {
                break
            }

        }

        // Uses the same trimmed bounds as above. For example, "ab" with a minimum of 3 fails with
        // the too-short message.
        if (s.subSequence(
                        start,
                        end + 1
                ).toString()
                .length < minChars) {
            toValidate.error = getString(resIdTooShort)
            return false
        }

        toValidate.error = null
        return true
    }

    /**
     * Any non-empty field, including the date text or invite count, counts as entered data.
     */
    private fun hasUserEnteredData(): Boolean {
        // Currently just check if the text fields aren't empty
        val hasEnteredData = !(TextUtils.isEmpty(titleView.text) &&
                TextUtils.isEmpty(descriptionView.text) &&
                TextUtils.isEmpty(categoryTextView.text) &&
                TextUtils.isEmpty(locationTextView.text) &&
                TextUtils.isEmpty(dateView.text) &&
                TextUtils.isEmpty(inviteCountView.text))
        return hasEnteredData
    }

    private fun resetErrors() {
        titleView.error = null
        categoryTextView.error = null
        locationTextView.error = null
        dateView.error = null
    }

    override fun onGeocodedLocation(locationDetails: LocationDetails?) {
        // A failed geocode only shows a toast. Otherwise the description becomes the field text
        // and the venue is set from it.
        if (locationDetails == null) {
            Toast.makeText(this, R.string.msg_error_geocoding, Toast.LENGTH_SHORT).show()
        } else {
            locationTextView.setText(locationDetails.description)
            setVenueFromLocationDetails(locationDetails)
        }
    }

    private fun getCurrentLocation() {
        // With access already allowed, geocoding starts at once. Otherwise the consent dialog asks
        // first, and its positive button starts geocoding.
        if (Settings.sharedInstance(this).isUserLocationAccessAllowed(false)) {
            startGeocodingLocation()
        } else {
            val consentDialog = LocationConsentDialog.newInstance(this, LocationConsentListener())
            consentDialog.show(supportFragmentManager, "location_consent")
        }
    }

    private fun startGeocodingLocation(): AsyncTask<Void, Void, LocationDetails> {
        // The task reports back to this screen through onGeocodedLocation.
        return GeocodeCurrentLocationTask(this).execute()
    }

    internal fun setVenueFromNeighborhood(neighborhood: Neighborhood?) {
        // A null neighborhood leaves the existing venue in place.
        if (neighborhood != null) {
            mActivity!!.setVenue(Venue(neighborhood))
        }
    }

    private fun setVenueFromLocationDetails(details: LocationDetails?) {
        if (details != null) {
            mActivity!!.setVenue(Venue(details))
        }
    }

    override fun onTimeChanged(view: TimePicker, hourOfDay: Int, minute: Int) {
        // Update calendar with picked time
        val calendar = getPickedCalendar()
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay)
        calendar.set(Calendar.MINUTE, minute)
        // Each time change writes the start time at once, so commit finds it already on mActivity.
        mActivity!!.setStartTime(calendar.time)

        // Updated appearance
        updateDateTimeAppearance(allDayToggleView.isChecked)
    }

    override fun onDateChanged(view: DatePicker, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        val calendar = getPickedCalendar()
        // Calendar counts month from 0 - January = Month 0 ...
        if (calendar.get(Calendar.MONTH) == Calendar.DECEMBER && monthOfYear == Calendar.JANUARY) {
            // if old month is December and new month is January year++
            calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + 1)
        } else if (calendar.get(Calendar.MONTH) == Calendar.JANUARY && monthOfYear == Calendar.DECEMBER) {
            // if old month is January and new month is december year--
            calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - 1)
        }

        //set new dates
        calendar.set(Calendar.MONTH, monthOfYear)
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
        calendar.set(Calendar.YEAR, year)
        // Each date change also writes the start time at once.
        mActivity!!.setStartTime(calendar.time)

        // Updated appearance
        updateDateTimeAppearance(allDayToggleView.isChecked)
    }

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        // Only the visibility group is wired to this listener. Any other group throws.
        if (group.id == R.id.visible_for_container) {
            onVisibilityChange(checkedId)
        } else {
            throw IllegalStateException("Not implemented: radio group")
        }
    }

    override fun onBackPressed() {
        // With entered data, a discard confirmation is shown, and only its positive button closes
        // the screen.
        if (hasUserEnteredData()) {
            if (mMode == Mode.ADD) {
                TrackingHelper.trackMixpanelActivityCreationShowCancelDialog("express")
            }
            ConfirmActionDialog.newInstance(
                    getString(R.string.msg_confirm_cancel_create_activity),
                    getString(R.string.discard),
                    getString(android.R.string.no),
                    DialogInterface.OnClickListener { _, i ->
                        if (DialogInterface.BUTTON_POSITIVE == i) {
                            if (mMode == Mode.ADD) {
                                TrackingHelper.trackMixpanelActivityCreationCanceled(true, "express")
                            }
                            finish()
                        }
                    }).show(supportFragmentManager, "confirm_discard")
        } else {
            if (mMode == Mode.ADD) {
                TrackingHelper.trackMixpanelActivityCreationCanceled(false, "express")
            }
            super.onBackPressed()
        }
    }

    override fun handleError(error: ApiError) {
        // On 422 show errors next to the fields, "base" errors in a dialog
        if (error.networkResponse != null && error.networkResponse.statusCode == 422) {
            val data = error.getSpontactsData()
            val errors = data.getErrors()
            if (mMode == Mode.ADD) {
                TrackingHelper.trackMixpanelActivityCreationError(errors, "express")
            }
            // Each error is mapped by field name, and unknown fields are ignored. Each "base"
            // error opens its own dialog.
            for (e in errors) {
                var toValidate: TextView? = null
                if (e.field == "title") {
                    toValidate = titleView
                }
                if (e.field == "description") {
                    toValidate = descriptionView
                }
                if (e.field == "category") {
                    toValidate = categoryTextView
                }
                if (e.field == "venue") {
                    toValidate = locationTextView
                }
                if (e.field == "start_time") {
                    toValidate = dateView
                }
                if (e.field == "base") {
                    DialogHelper.showErrorDialog(this, e.message)
                }
                if (toValidate != null) {
                    toValidate!!.error = e.message
                }
            }
        } else {
            super.handleError(error)
        }
    }

    /**
     * ADD starts empty. EDIT changes the given activity. COPY creates a new one from the given
     * activity's details.
     */
    enum class Mode {
        ADD,
        EDIT,
        COPY
    }

    private inner class LocationConsentListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            if (DialogInterface.BUTTON_POSITIVE == which) {
                startGeocodingLocation()
            }
        }
    }

    /**
     * Shows its target while the watched text is non-empty and hides it otherwise. Used for the
     * date and location clear buttons.
     */
    private inner class TextEmptyWatcher constructor(private val target: View) : TextWatcher {

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            target.visibility = if (TextUtils.isEmpty(s)) View.GONE else View.VISIBLE
        }

        override fun afterTextChanged(s: Editable) {

        }
    }

    companion object {
        private val TAG = "ActivityAddEdit"
        /**
         * Request codes tell onActivityResult which screen is returning.
         */
        val REQUEST_CODE_CATEGORY = 23452
        val REQUEST_CODE_INIVITATIONS = 23453
        private const val REQUEST_CODE_ACTIVITY_DETAILS = 1001

        val KEY_ACTIVITY = "activity"
        val KEY_MODE = "mode"

        val DATE_TIME_FORMAT_WITH_TIME = "EEE d. MMM yyyy kk:mm"
        val DATE_TIME_FORMAT_DATE_ONLY = "EEE d. MMM yyyy"

        private val KEY_CATEGORY = "category"
        private val KEY_RECOMMENDATION = "recommendation"
    }
}
