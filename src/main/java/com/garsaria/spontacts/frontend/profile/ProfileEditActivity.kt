/*
 * Lets the signed-in user edit their own profile: name or company name, about text, birthday,
 * gender, relationship state, avatar and neighborhoods. onCreate binds the views, fills them from
 * session.myProfile and hands photo picking to PhotoChooserHelper, whose lifecycle and result
 * callbacks are forwarded to it. Leaving by back or toolbar-up validates the name, copies the
 * widget values into user with fillUser and PATCHes the profile together with any newly picked
 * avatar bytes. The screen closes only once that request succeeds. Avatar deletion and
 * neighborhood changes go to the server at once, each showing mLoadingDialog until its response,
 * and neighborhood changes redraw the list from the shared profile object.
 */
package com.garsaria.spontacts.frontend.profile

import android.Manifest
import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.InputType
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.Toast
import android.widget.ToggleButton

import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat

import bolts.Continuation

import com.android.volley.Response
import com.android.volley.VolleyError
import com.garsaria.spontacts.R
import com.garsaria.spontacts.client.DatabindRequest
import com.garsaria.spontacts.client.DatabindRequestWithAvatarImage
import com.garsaria.spontacts.frontend.SpontactsActivity
import com.garsaria.spontacts.frontend.fragments.ProcessingDialogFragment
import com.garsaria.spontacts.frontend.util.DialogHelper
import com.garsaria.spontacts.frontend.util.IOUtils
import com.garsaria.spontacts.frontend.util.ImageHelper
import com.garsaria.spontacts.frontend.util.ViewHelper
import com.garsaria.spontacts.frontend.views.CustomEditText
import com.garsaria.spontacts.frontend.views.CustomTextView
import com.garsaria.spontacts.frontend.views.ProfileImageView
import com.garsaria.spontacts.ktx.onTextChanged
import com.garsaria.spontacts.ktx.toNeighbourhood
import com.garsaria.spontacts.model.Neighborhood
import com.garsaria.spontacts.model.User
import com.garsaria.spontacts.model.request.AvatarDestroy
import com.garsaria.spontacts.places.autocomplete.Autocomplete
import com.garsaria.spontacts.places.autocomplete.LocationSuggestionsAdapter
import com.garsaria.spontacts.util.InputHelper
import com.garsaria.spontacts.util.NetworkUtil
import com.garsaria.spontacts.util.PhotoChooserHelper
import com.garsaria.spontacts.util.TextFormatter
import com.garsaria.spontacts.util.TextValidator
import com.garsaria.spontacts.util.TrackingHelper
import com.google.android.material.dialog.MaterialAlertDialogBuilder

import java.io.FileInputStream
import java.io.FileNotFoundException
import java.text.DateFormat
import java.text.ParseException
import java.util.Calendar
import java.util.GregorianCalendar

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ProfileEditActivity : SpontactsActivity(), PhotoChooserHelper.PhotoChooserCallback {

    private lateinit var profileImageView: ProfileImageView
    private lateinit var cancel: ImageView
    private lateinit var add: ImageView
    private lateinit var firstLastNameContainer: LinearLayout
    private lateinit var firstName: CustomEditText
    private lateinit var lastName: CustomEditText
    private lateinit var companyName: CustomEditText
    private lateinit var description: CustomEditText
    private lateinit var birthday: CustomTextView
    private lateinit var female: ToggleButton
    private lateinit var male: ToggleButton
    private lateinit var textViewRelationshipState: CustomTextView
    private lateinit var linearLayoutRelationships: LinearLayout
    private lateinit var textViewInARelationship: CustomTextView
    private lateinit var textViewSingle: CustomTextView
    private lateinit var textViewNoRelationship: CustomTextView
    private lateinit var neighborhoods: LinearLayout

    /**
     * Profile being edited. It is the same object as session.myProfile after onCreate, is mutated
     * by fillUser before saving, and is replaced by the server copy after an avatar delete.
     */
    private lateinit var user: User

    private lateinit var photoChooserHelper: PhotoChooserHelper

    /**
     * Bytes of a newly picked avatar, sent with the profile PATCH in saveProfile; null means no
     * new image. Cleared after the server confirms an avatar delete.
     */
    private var avatarImageData: ByteArray? = null

    /**
     * Whether the relationship choice list is expanded; relationshipClickListener toggles it and
     * each choice listener resets it to false.
     */
    private var relationshipOpen: Boolean = false

    /**
     * Becomes true only after a picked date passes validateAge. Until then fillUser leaves
     * user.birthday alone and never reads day, month or year.
     */
    private var birthdayChanged: Boolean = false

    // Variables for Date Picker
    internal var day: Int = 0
    /**
     * Zero-based like DatePickerDialog and GregorianCalendar, so validateAge adds one before
     * calling TextFormatter.calculateAge.
     */
    internal var month: Int = 0
    internal var year: Int = 0

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.myprofile_edit)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }

        setTitle(R.string.profile_title)

        initUIElements()

        // user must be set before handleUIElements reads it; the !! throws if the session holds no
        // profile, so this screen needs a loaded profile.
        user = session.myProfile!!
        handleUIElements()

        // The helper gets this activity as host and as callback. Passing the saved bundle to its
        // onCreate, together with the forwarding in onSaveInstanceState, onActivityResult and
        // onDestroy, keeps a pending photo choice alive across recreation.
        photoChooserHelper = PhotoChooserHelper(this, null, this)
        photoChooserHelper.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        TrackingHelper.trackPageView("myProfileDataPage")
    }

    override fun onDestroy() {
        super.onDestroy()
        photoChooserHelper.onDestroy()
    }

    public override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        photoChooserHelper.onSaveInstanceState(outState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        photoChooserHelper.onActivityResult(requestCode, resultCode, data)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                /* must call onBackPressed otherwise the values are not saved on toolbar back */
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }

    }

    /**
     * Back does not leave directly. If validation fails, the error stays on the field and the
     * screen stays open. If it passes, the profile is saved, and super.onBackPressed is reached
     * only from saveProfile's success continuation.
     */
    override fun onBackPressed() {
        clearErrors()

        if (validate()) {
            fillUser()
            saveProfile()
            InputHelper.hideSoftInput(this)
        }
    }

    /**
     * The field takes whatever is passed. The preview and the cancel button change only when the
     * data is non-null and passes ImageHelper.isValidAvatarPhoto.
     */
    fun setAvatarImageData(avatarImageData: ByteArray?) {
        this.avatarImageData = avatarImageData
        if (avatarImageData != null && ImageHelper.isValidAvatarPhoto(avatarImageData)) {
            val avatarBitmap = ImageHelper.decodeSampledBitmapFromByteArray(avatarImageData, profileImageView)
            profileImageView.setImageBitmap(avatarBitmap)
            cancel.visibility = View.VISIBLE
        }
    }

    /**
     * Reads the chosen photo fully into memory from the uri's file path. Only
     * FileNotFoundException is caught; it resets the avatar data to null and logs the error.
     */
    override fun onPhotoSelected(uri: Uri) {
        try {
            setAvatarImageData(IOUtils.toByteArray(FileInputStream(uri.path)))
        } catch (e: FileNotFoundException) {
            setAvatarImageData(null)
            Log.e(TAG, "Error reading avatar image from uri", e)
        }

    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // The photo chooser's storage permission request: a grant starts the capture, and a
        // denial shows the same toast in both branches. An empty result array, as on a cancelled
        // request, does nothing.
        if (requestCode == PhotoChooserHelper.REQUEST_PERMISSIONS_CODE_WRITE_STORAGE) {
            if (grantResults.size > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    photoChooserHelper.takePicture()
                } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(
                                    this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    ) {
                        // show UI part if you want here to show some rationale !!!
                        Toast.makeText(this, R.string.msg_camera_permission_error, Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(this, R.string.msg_camera_permission_error, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }

    /* PRIVATE METHODS */

    private fun initUIElements() {
        profileImageView = findViewById(R.id.profileImageEdit)
        cancel = findViewById(R.id.imageViewCancel)
        add = findViewById(R.id.imageViewAdd)
        firstLastNameContainer = findViewById(R.id.firstLastNameContainer)
        firstName = findViewById(R.id.editTextFirstName)
        lastName = findViewById(R.id.editTextLastName)
        companyName = findViewById(R.id.editTextCompanyName)
        description = findViewById(R.id.editTextDescription)
        birthday = findViewById(R.id.textViewBirthday)
        female = findViewById(R.id.toggleFemale)
        male = findViewById(R.id.toggleMale)
        textViewRelationshipState = findViewById(R.id.textViewRelationshipState)
        linearLayoutRelationships = findViewById(R.id.layoutLinearRelationship)
        textViewInARelationship = findViewById(R.id.textViewInARelationship)
        textViewSingle = findViewById(R.id.textViewSingle)
        textViewNoRelationship = findViewById(R.id.textViewNoRelationship)
        neighborhoods = findViewById(R.id.layoutLinearNeighborhoods)
    }

    private fun handleUIElements() {

        profileImageView.setUser(user)
        profileImageView.prepareForLargeAppearance()
        if (null != user.avatarLargeUrl)
            cancel.visibility = View.VISIBLE
        else
            cancel.visibility = View.INVISIBLE

        cancel.setOnClickListener(cancelClickListener)
        add.setOnClickListener(addClickListener)


        // Pro users edit a single company field that is stored in user.firstName; the first/last
        // name row is hidden for them.
        if(user.isProUser) {
            firstLastNameContainer.visibility = View.GONE
            companyName.visibility = View.VISIBLE
            companyName.setText(user.firstName)
        } else {
            firstName.setText(user.firstName)
            lastName.setText(user.lastName)
        }

        description.setText(user.about)

        // Birthday
        if (user.birthday != null) {
            // Medium date style in the default locale. The same style formats a picked date and
            // parses the label back in the click handler, so label text and parsing agree.
            val dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM)
            val formattedDate = dateFormat.format(user.birthday)
            birthday.text = formattedDate
        }
        // Chooses the picker's start date: the stored birthday if there is one; otherwise a date
        // picked earlier on this screen, parsed back from the label; otherwise today.
        birthday.setOnClickListener {
            val calendar: Calendar
            if (user.birthday != null) {
                // User had selected a date before, set back these date in picker dialog
                calendar = GregorianCalendar()
                calendar.time = user.birthday
            } else {
                if (birthdayChanged) {
                    // User had not selected a date before and user has entered a random date, set back that date
                    val dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM)
                    val dateString = birthday.text.toString()

                    // If the label cannot be parsed, the picker falls back to today instead of
                    // failing.
                    calendar = try {
                        val date = dateFormat.parse(dateString)
                        val _calendar = GregorianCalendar()
                        _calendar.time = date

                        _calendar
                    } catch (e: ParseException) {
                        Calendar.getInstance()
                    }

                } else {
                    // User has not selected any date, set current date in picker dialog
                    calendar = Calendar.getInstance()
                }
            }

            val initialYear = calendar.get(Calendar.YEAR)
            val initialMonth = calendar.get(Calendar.MONTH)
            val initialDay = calendar.get(Calendar.DATE)

            // set selected date into textview
            DatePickerDialog(this@ProfileEditActivity,
                    onDateSetListener,
                    initialYear,
                    initialMonth,
                    initialDay).show()
        }

        // The listeners are attached before the saved gender is applied, so changeChecker already
        // keeps the toggles exclusive. A null gender leaves both toggles in their layout state.
        female.setOnCheckedChangeListener(changeChecker)
        male.setOnCheckedChangeListener(changeChecker)

        if (User.Gender.FEMALE == user.gender) {
            female.isChecked = true
            male.isChecked = false
        } else if (User.Gender.MALE == user.gender) {
            male.isChecked = true
            female.isChecked = false
        }

        findViewById<RelativeLayout>(R.id.layoutRelationshipState).setOnClickListener(relationshipClickListener)
        textViewInARelationship.setOnClickListener(inRelationshipClickListener)
        textViewSingle.setOnClickListener(singleClickListener)
        textViewNoRelationship.setOnClickListener(noRelationshipClickListener)

        // A missing or other relationship state keeps the layout's default label, which fillUser
        // maps back to null.
        if (User.RelationshipState.IN_A_RELATIONSHIP == user.relationship) {
            setRelationshipStatus(R.string.profile_in_a_relationship, R.color.cc_spontacts_blue)
        } else if (User.RelationshipState.SINGLE == user.relationship) {
            setRelationshipStatus(R.string.profile_single, R.color.cc_spontacts_blue)
        }

        handleUINeighborhoods()
    }

    /**
     * Rebuilds the whole list each time. It adds the current neighborhood with a change action,
     * every other neighborhood as a deletable row, an add row while below the cap, and a closing
     * separator. It reads user, which is the same object that addNeighborhood and the delete
     * listener change through session.myProfile.
     */
    private fun handleUINeighborhoods() {
        neighborhoods.removeAllViews()
        val neighborhoodCollection = user.neighborhoods
        val currentNeighborhood = user.currentNeighborhood

        if (currentNeighborhood != null) {
            neighborhoods.addView(ViewHelper.createSingleLineView(this, currentNeighborhood.id))
            val currentTextView = ViewHelper.createCustomTextViewWithChange(this)
            currentTextView.text = getString(R.string.profile_location) + " " + currentNeighborhood.googlePlacesTitle
            currentTextView.setOnClickListener(changeLocationClickListener)
            neighborhoods.addView(currentTextView)
            if (neighborhoodCollection != null) {
                val userNeighborhoods = user.neighborhoods.items
                for (userNeighborhood in userNeighborhoods) {
                    // != compares with equals, so any item equal to the current neighborhood is
                    // left out, not just that same instance.
                    if (userNeighborhood != currentNeighborhood) {
                        neighborhoods.addView(ViewHelper.createSingleLineView(this, userNeighborhood.id))
                        val otherTextView = ViewHelper.createCustomTextViewWithCancel(this)
                        otherTextView.text = getString(R.string.profile_hotspot) + " " + userNeighborhood.googlePlacesTitle
                        // deleteNeighborhoodClickListener compares this tag with item ids and with
                        // the tags of the container's children.
                        otherTextView.tag = userNeighborhood.id
                        otherTextView.setOnClickListener(deleteNeighborhoodClickListener)
                        neighborhoods.addView(otherTextView)
                    }
                }
            }
        }

        // The add row shows only while the list has fewer than MAX_NEIGHBORHOOD_COUNT items. For
        // example, 5 of 6 shows it and 6 hides it. A null collection or item list shows no add
        // row.
        if ((neighborhoodCollection != null) && (neighborhoodCollection.items != null) && (neighborhoodCollection.items.size < MAX_NEIGHBORHOOD_COUNT)) {
            neighborhoods.addView(ViewHelper.createSingleLineView(this, null))
            val addTextView = ViewHelper.createCustomTextViewWithAdd(this)
            addTextView.setText(R.string.profile_add_neighborhood)
            addTextView.setOnClickListener(addNeighborhoodClickListener)
            neighborhoods.addView(addTextView)
        }

        neighborhoods.addView(ViewHelper.createSingleLineView(this, null))
    }


    /**
     * Reads the day, month and year fields, which the date listener sets before calling. For
     * example, a picked month of 0 (January) is passed as 1. An age below MIN_AGE or above MAX_AGE
     * shows a dialog and returns false. Both bounds are accepted.
     */
    internal fun validateAge(): Boolean {
        val age = TextFormatter.calculateAge(year, month + 1, day)
        if (age < MIN_AGE || age > MAX_AGE) {
            val builder = MaterialAlertDialogBuilder(this)
            builder.setTitle(R.string.profile_check_age)
            builder.setMessage(R.string.profile_wrong_age)
            builder.setNeutralButton(R.string.dialog_ok, null)
            builder.show()
            return false
        }
        return true
    }

    /**
     * Copies the widget state back into user just before saveProfile. The relationship is derived
     * by comparing the label text with the two string resources, so the label is the only record
     * of the chosen state. For example, the default profile_relationship text gives null.
     */
    private fun fillUser() {

        if(user.isProUser) {
            user.firstName = companyName.text.toString()
        } else {
            user.firstName = firstName.text.toString()
            user.lastName = lastName.text.toString()
        }

        user.about = description.text.toString()
        if (birthdayChanged) {
            val calendar = GregorianCalendar(year, month, day)
            val selectedBirthday = calendar.time
            // An empty label stores null; otherwise the date built from the picked fields is
            // stored.
            user.birthday = if (birthday.text.toString().length > 0) selectedBirthday else null
        }
        // Null when neither toggle is checked; changeChecker keeps them from both being checked.
        var gender: User.Gender? = null
        if (male.isChecked) {
            gender = User.Gender.MALE
        } else if (female.isChecked) {
            gender = User.Gender.FEMALE
        }
        user.gender = gender

        var relationship: User.RelationshipState? = null
        if (textViewRelationshipState.text == getString(R.string.profile_in_a_relationship)) {
            relationship = User.RelationshipState.IN_A_RELATIONSHIP
        } else if (textViewRelationshipState.text == getString(R.string.profile_single)) {
            relationship = User.RelationshipState.SINGLE
        }
        user.relationship = relationship
    }

    /**
     * PATCHes the profile resource with user and the optional avatar bytes. On success the
     * returned User becomes the session profile with RESULT_OK, and super.onBackPressed closes the
     * screen. This skips the validating override. A fault is passed to onErrorResponse and the
     * screen stays open. The loading dialog is shown after the request is started.
     */
    private fun saveProfile() {
        val uriBuilder = session.rootHyperMedia!!.getUriBuilder("profile")

        DatabindRequestWithAvatarImage.patch(session, uriBuilder.toString(), user, avatarImageData, User::class.java)
                .executeAsync()
                .continueWith(Continuation<Any, Unit> { task ->
                    if (!task.isFaulted) {
                        setMyProfile(task.result as User)
                        super@ProfileEditActivity.onBackPressed()
                    } else {
                        onErrorResponse(task.error as VolleyError)
                    }
                })
        mLoadingDialog = ProcessingDialogFragment.newInstance(getString(R.string.msg_save))
        mLoadingDialog.show(supportFragmentManager, "Process")
    }

    /**
     * PUTs an AvatarDestroy body to the user's self link; links!! throws if the profile has no
     * links. On response it clears the preview, hides cancel, drops any picked bytes and adopts
     * the returned user both in the session and in user. Errors go to this activity as the Volley
     * error listener.
     */
    internal fun deleteProfilePicture() {
        val links = user.links
        val uri = links!!.self
        val requestBody = AvatarDestroy()

        DatabindRequest.put(session,
                uri
                , requestBody
                , User::class.java
                , Response.Listener { response ->
            dismissLoadingDialog()
            profileImageView.setImageBitmap(null)
            cancel.visibility = View.INVISIBLE
            avatarImageData = null
            setMyProfile(response)
            user = response
        }
                , this@ProfileEditActivity).executeAsync()
        mLoadingDialog = ProcessingDialogFragment.newInstance(getString(R.string.msg_deleting))
        mLoadingDialog.show(supportFragmentManager, "Process")
    }

    /**
     * DELETEs profile/neighborhoods/{id}. The response body is not applied. The caller removes the
     * item from the session list right after starting the request, and the redraw on response
     * shows that local list.
     */
    internal fun deleteNeighborhood(id: Int) {
        val uriBuilder = session.rootHyperMedia!!.getUriBuilder("profile")
        uriBuilder.appendPath("neighborhoods")
        uriBuilder.appendPath(id.toString())
        DatabindRequest.delete(session
                , uriBuilder.toString()
                , null
                , User::class.java
                , Response.Listener { response ->
            dismissLoadingDialog()
            handleUINeighborhoods()
        }
                , this@ProfileEditActivity).executeAsync()

        mLoadingDialog = ProcessingDialogFragment.newInstance(getString(R.string.msg_deleting))
        mLoadingDialog.show(supportFragmentManager, "Process")
    }

    /**
     * Sends two independent PUTs: the old neighborhood with isCurrent false, then the new one with
     * isCurrent true. Both flags are changed on the local objects before sending. The first
     * response is ignored; only the second dismisses the dialog and redraws. Picking the current
     * neighborhood itself sends false and then true for the same item.
     */
    internal fun setCurrentNeighborhood(currentNeighborhood: Neighborhood, newCurrentNeighborhood: Neighborhood) {
        val uriBuilder = session.rootHyperMedia!!.getUriBuilder("profile")
        uriBuilder.appendPath("neighborhoods")
        uriBuilder.appendPath(currentNeighborhood.id.toString())
        currentNeighborhood.isCurrent = false
        DatabindRequest.put(session
                , uriBuilder.toString()
                , currentNeighborhood
                , User::class.java
                , Response.Listener { response: User ->
        }
                , this@ProfileEditActivity).executeAsync()
        val uriBuilder2 = session.rootHyperMedia!!.getUriBuilder("profile")
        uriBuilder2.appendPath("neighborhoods")
        uriBuilder2.appendPath(newCurrentNeighborhood.id.toString())
        newCurrentNeighborhood.isCurrent = true
        DatabindRequest.put(session
                , uriBuilder2.toString()
                , newCurrentNeighborhood
                , User::class.java
                , Response.Listener { response ->
            dismissLoadingDialog()
            handleUINeighborhoods()
        }
                , this@ProfileEditActivity).executeAsync()
        mLoadingDialog = ProcessingDialogFragment.newInstance(getString(R.string.msg_save))
        mLoadingDialog.show(supportFragmentManager, "Process")
    }

    /**
     * POSTs the new neighborhood and appends the server's returned object to the session profile's
     * list. The redraw then removes the temporary search field, since handleUINeighborhoods clears
     * all views.
     */
    internal fun addNeighborhood(neighborhood: Neighborhood) {
        val uriBuilder = session.rootHyperMedia!!.getUriBuilder("profile")
        uriBuilder.appendPath("neighborhoods")
        DatabindRequest.post(session
                , uriBuilder.toString()
                , neighborhood
                , Neighborhood::class.java
                , Response.Listener { response: Neighborhood? ->
            dismissLoadingDialog()
            InputHelper.hideSoftInput(this@ProfileEditActivity)

            val userTempRef = session.myProfile
            val userNeighborhoods = userTempRef.neighborhoods
            userNeighborhoods.items.add(response)
            handleUINeighborhoods()
        }
                , this@ProfileEditActivity).executeAsync()
        mLoadingDialog = ProcessingDialogFragment.newInstance(getString(R.string.msg_save))
        mLoadingDialog.show(supportFragmentManager, "Process")
    }

    private fun setRelationshipStatus(textId: Int, colorId: Int) {
        textViewRelationshipState.setText(textId)
        textViewRelationshipState.setTextColor(resources.getColor(colorId))
    }

    /**
     * Stops at the first failure and puts the error on that field. For pro users the company field
     * is checked with the first-name messages. The last name is not checked.
     */
    private fun validate(): Boolean {
        if(user.isProUser) {
            if (!TextValidator.hasText(companyName)) {
                companyName.error = getString(R.string.error_firstname_required)
                return false
            } else if (!TextValidator.hasMinLength(companyName)) {
                companyName.error = getString(R.string.error_firstname_length)
                return false
            }
        } else {
            if (!TextValidator.hasText(firstName)) {
                firstName.error = getString(R.string.error_firstname_required)
                return false
            } else if (!TextValidator.hasMinLength(firstName)) {
                firstName.error = getString(R.string.error_firstname_length)
                return false
            }
        }

        return true
    }

    /**
     * Clears earlier errors on the name fields before validate runs again.
     */
    private fun clearErrors() {
        firstName.error = null
        lastName.error = null
    }

    /**
     * RESULT_OK tells the caller that the profile changed; the session keeps the new copy for the
     * other screens that read it.
     */
    private fun setMyProfile(user: User) {
        setResult(android.app.Activity.RESULT_OK)
        session.myProfile = user
    }

    /* LISTENER to change check of gender */
    private val changeChecker = CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
        if (isChecked) {
            if (buttonView === female) {
                male.isChecked = false
            }
            if (buttonView === male) {
                female.isChecked = false
            }
        }
    }

    /* LISTENER when relationship state layout is clicked */
    private val relationshipClickListener = View.OnClickListener {
        if (relationshipOpen) {
            linearLayoutRelationships.visibility = View.GONE
            relationshipOpen = false
        } else {
            linearLayoutRelationships.visibility = View.VISIBLE
            relationshipOpen = true
            // scroll view up to see new layout
            val scrollView = findViewById<ScrollView>(R.id.scrollViewProfile)
            scrollView.post(object : Runnable {
                override fun run() {
                    val view = findViewById<CustomTextView>(R.id.textViewNoRelationship)
                    val locationX = view.left
                    val locationY = view.bottom
                    scrollView.smoothScrollTo(locationX, locationY)
                }
            })
        }
    }

    /* LISTENER when inRealtionship item is clicked */
    private val inRelationshipClickListener = View.OnClickListener {
        linearLayoutRelationships.visibility = View.GONE
        setRelationshipStatus(R.string.profile_in_a_relationship, R.color.cc_spontacts_blue)
        relationshipOpen = false
    }

    /* LISTENER when single item is clicked */
    private val singleClickListener = View.OnClickListener {
        linearLayoutRelationships.visibility = View.GONE
        setRelationshipStatus(R.string.profile_single, R.color.cc_spontacts_blue)
        relationshipOpen = false
    }

    /* LISTENER when noRelationship item is clicked */
    private val noRelationshipClickListener = View.OnClickListener {
        linearLayoutRelationships.visibility = View.GONE
        setRelationshipStatus(R.string.profile_relationship, R.color.spontacts_gray)
        relationshipOpen = false
    }

    /* LISTENER when add button is clicked */
    private val addClickListener = View.OnClickListener {
        // Opens the helper's camera/gallery menu anchored on the avatar; the chosen photo arrives
        // through onPhotoSelected.
        val menu = photoChooserHelper.createPopupMenu(profileImageView)
        menu.show()
    }

    /* LISTENER when cancel button is clicked */
    private val cancelClickListener = View.OnClickListener {
        // Asks for confirmation, because deleteProfilePicture removes the avatar on the server at
        // once.
        val builder = MaterialAlertDialogBuilder(this)
        builder.setMessage(R.string.profile_msg_delete_profile_picture)
        builder.setPositiveButton(R.string.dialog_ok) { di, i -> deleteProfilePicture() }
        builder.setNegativeButton(R.string.dialog_not_ok, null)
        builder.show()
    }

    /* LISTENER when change location is clicked */
    private val changeLocationClickListener = View.OnClickListener {
        val builder = MaterialAlertDialogBuilder(this)
        // This row exists only when user.currentNeighborhood is non-null, which the !! in the item
        // handler relies on.
        val userTemp = session.myProfile
        val userNeighborhoods = userTemp!!.neighborhoods
        // Builds one label per item in list order, so the index the dialog returns lines up with
        // userNeighborhoods.items.
        val items = arrayOfNulls<CharSequence>(userNeighborhoods.items.size)
        for (i in 0 until userNeighborhoods.items.size) {
            items[i] = userNeighborhoods.items[i].title ?: userNeighborhoods.items[i].googlePlacesTitle
            if (items[i] == null) {
                items[i] = "Unbenannt"
            }
        }
        builder.setTitle(getString(R.string.profile_change_location))
        builder.setItems(items) { di, i ->
            for (item in userNeighborhoods.items) {
                // Only the chosen item is made current.
                if (item === userNeighborhoods.items[i]) {
                    setCurrentNeighborhood(userTemp.currentNeighborhood!!, item)
                    break
                }
            }
        }
        builder.show()
    }

    //region Location Picker

    internal val completer: Autocomplete by lazy {
        Autocomplete(applicationContext, resources.getString(R.string.places_api_key))
    }

    /**
     * The picked suggestion is converted to a Neighborhood in GlobalScope on Dispatchers.Default,
     * then addNeighborhood runs on Main because it touches views and dialogs.
     */
    internal val onMapsItemClickListener = AdapterView.OnItemClickListener(
            function = { parent, v, position, id ->
                if (parent.adapter is LocationSuggestionsAdapter) {
                    val adapter = parent.adapter as LocationSuggestionsAdapter
                    val place = adapter.getPlace(position)
                    GlobalScope.launch {
                        val newNeighborhood = place.toNeighbourhood(completer)
                        withContext(Dispatchers.Main) {
                            addNeighborhood(newNeighborhood)
                        }
                    }
                }
            }
    )

    //endregion Location Picker

    /* LISTENER when add neighborhood is clicked */
    private val addNeighborhoodClickListener = View.OnClickListener { view ->
        if (NetworkUtil.isConnected(this)) {
            view.visibility = View.GONE

            val et = AutoCompleteTextView(this)
            et.setTextColor(resources.getColor(R.color.cc_spontacts_blue))
            et.setPadding(20, 10, 10, 10)
            et.textSize = 17f
            et.setSingleLine()
            et.setInputType(InputType.TYPE_CLASS_TEXT)
            completer.setCitySearchMode()

            val adapter = LocationSuggestionsAdapter(applicationContext)
            adapter.observeSuggestions(this@ProfileEditActivity, completer.results)

            et.onTextChanged(3) { keyword ->
                completer.search(keyword)
            }

            et.setAdapter(adapter)
            et.onItemClickListener = onMapsItemClickListener

            // Posted so focus and the keyboard request run after the field has been added to the
            // container by the addView below.
            et.post {
                et.requestFocus()
                val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputManager.toggleSoftInputFromWindow(
                        et.applicationWindowToken,
                        InputMethodManager.SHOW_IMPLICIT, 0)
            }

            neighborhoods.addView(et)
            neighborhoods.addView(ViewHelper.createSingleLineView(this, null))
        } else {
            DialogHelper.showErrorDialog(this, getString(R.string.error_no_connection))
        }
    }

    /* LISTENER when delete neighborhood is clicked */
    private val deleteNeighborhoodClickListener = View.OnClickListener { view ->
        val builder = MaterialAlertDialogBuilder(this)
        builder.setMessage(R.string.profile_delete_neighborhood)
        builder.setPositiveButton(R.string.dialog_ok) { di, i ->
            val userTemp = session.myProfile
            val userNeighborhoods = userTemp!!.neighborhoods

            if (userNeighborhoods.items.size == 1) {
                val builder2 = MaterialAlertDialogBuilder(this@ProfileEditActivity)
                builder2.setMessage(R.string.profile_last_location)
                builder2.setNeutralButton(R.string.dialog_ok, null)
                builder2.show()
            } else {
                view.visibility = View.GONE
                val iterator = userNeighborhoods.items.iterator()
                while (iterator.hasNext()) {
                    val neighborhood = iterator.next()
                    val id = neighborhood.id
                    if (view.tag == id) {
                        deleteNeighborhood(id)
                        iterator.remove()
                    }
                }
                val childCount = neighborhoods.childCount
                for (l in 0 until childCount) {
                    val childView = neighborhoods.getChildAt(l)
                    if (view.tag == childView.tag) {
                        childView.visibility = View.GONE
                    }
                }
            }
        }
        builder.setNegativeButton(R.string.dialog_not_ok, null)
        builder.show()
    }

    /* LISTENER to get date picker result */
    private val onDateSetListener = DatePickerDialog.OnDateSetListener { view, selectedYear, selectedMonth, selectedDay ->
        year = selectedYear
        month = selectedMonth
        day = selectedDay
        if (validateAge()) {
            // Show selected date
            val dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM)
            val formattedDate = dateFormat.format(GregorianCalendar(year, month, day).time)
            birthday.text = formattedDate

            birthdayChanged = true
        }
    }

    /**
     * The age bounds are inclusive: validateAge rejects only ages below MIN_AGE or above MAX_AGE.
     * MAX_NEIGHBORHOOD_COUNT is the list size at which the add row is no longer shown.
     */
    companion object {
        private val TAG = ProfileEditActivity::class.java.name

        private val MIN_AGE = 18
        private val MAX_AGE = 100

        private var MAX_NEIGHBORHOOD_COUNT = 6
    }
}
