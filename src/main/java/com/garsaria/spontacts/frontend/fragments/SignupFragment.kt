/*
 * Runs the signup screen. It collects name, email, password, birthday, neighbourhood, avatar and
 * consent to the terms, checks them locally, then gets a reCAPTCHA token and sends a SignupUser
 * plus the avatar bytes through session.register. When session.facebookMe is set, the form is
 * prefilled from that profile, the password field is hidden, and the Facebook id and current
 * access token are attached to the request. The birthday is kept in date and the photo in
 * avatarImageData, both shared between the input callbacks and the request code. Results go to the
 * host activity through SignupListener, and 422 field errors from the server are shown on the
 * matching inputs.
 */
package com.garsaria.spontacts.frontend.fragments

import android.Manifest
import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat

import bolts.Continuation

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.android.volley.VolleyError
import com.garsaria.spontacts.R
import com.garsaria.spontacts.client.ApiError
import com.garsaria.spontacts.frontend.WebViewActivity
import com.garsaria.spontacts.frontend.util.DialogHelper
import com.garsaria.spontacts.frontend.util.IOUtils
import com.garsaria.spontacts.frontend.util.ImageHelper
import com.garsaria.spontacts.frontend.views.CustomButton
import com.garsaria.spontacts.frontend.views.CustomEditText
import com.garsaria.spontacts.frontend.views.ProfileImageView
import com.garsaria.spontacts.ktx.onTextChanged
import com.garsaria.spontacts.ktx.toNeighbourhood
import com.garsaria.spontacts.model.request.Facebook
import com.garsaria.spontacts.model.request.SignupUser
import com.garsaria.spontacts.places.autocomplete.Autocomplete
import com.garsaria.spontacts.places.autocomplete.LocationSuggestionsAdapter
import com.garsaria.spontacts.util.Constants
import com.garsaria.spontacts.util.InputHelper
import com.garsaria.spontacts.util.Installation
import com.garsaria.spontacts.util.NetworkUtil
import com.garsaria.spontacts.util.PhotoChooserHelper
import com.garsaria.spontacts.util.TextFormatter
import com.garsaria.spontacts.util.TextValidator
import com.garsaria.spontacts.util.TrackingHelper
import com.facebook.AccessToken
import com.google.android.gms.safetynet.SafetyNet
import com.google.android.gms.safetynet.SafetyNetApi
import com.google.android.material.dialog.MaterialAlertDialogBuilder

import java.io.FileInputStream
import java.io.FileNotFoundException
import java.text.ParseException
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/**
 * The host activity must implement SignupListener. PhotoChooserHelper gets its create, destroy,
 * activity-result and save-state calls forwarded from this fragment's own callbacks.
 */
class SignupFragment : SpontactsFragment(), PhotoChooserHelper.PhotoChooserCallback {

    /**
     * Holds the picker's raw values, so reopening the picker starts on the last chosen day. Null
     * means the picker opens on 1 January 2000. The Facebook prefill does not set it.
     */
    private var customDate: CustomDate? = null
    /**
     * The birthday that getSignUpUser sends. It is set by the date picker or by parsing the
     * Facebook birthday, while validate reads the text field instead.
     */
    private var date: Date? = null
    /**
     * Set once in onViewCreated from session.facebookMe. It decides whether the password is shown,
     * validated and sent. startRegisterRequest re-reads session.facebookMe on its own.
     */
    private var isFacebookSignUp: Boolean = false

    /**
     * Only assigned in onCreate when an activity is present. Every later use assumes that
     * assignment happened.
     */
    private lateinit var photoChooserHelper: PhotoChooserHelper

    /**
     * Created on first use in onViewCreated and limited to city search. Its results feed
     * suggestionsAdapter.
     */
    val autocomplete: Autocomplete by lazy {
        Autocomplete(requireContext(), resources.getString(R.string.places_api_key)).apply {
            setCitySearchMode()
        }
    }

    /**
     * Besides showing suggestions, findPlace maps the typed neighbourhood text back to a place for
     * both validate and getSignUpUser.
     */
    val suggestionsAdapter: LocationSuggestionsAdapter by lazy {
        LocationSuggestionsAdapter(requireContext())
    }

    private var listener: SignupListener? = null
    /**
     * Raw image bytes for the avatar upload. Null means no photo, which makes
     * registerButtonClicked ask through the no-picture dialog.
     */
    private var avatarImageData: ByteArray? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.register, container, false)

    /**
     * The photo chooser is built here, before any views exist, so it can restore its saved state
     * from the bundle.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity = activity
        if (activity != null) {
            photoChooserHelper = PhotoChooserHelper(activity, this, this)
            photoChooserHelper.onCreate(savedInstanceState)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val editAge: CustomEditText = view.findViewById(R.id.editAge)
        // Month is zero-based, as DatePickerDialog reports it, and stays so in both customDate and
        // GregorianCalendar. Picking 5 March 1990 gives month 2, stored as CustomDate(5, 2, 1990).
        // The field is cleared and then refilled with the formatted date.
        val onDateSetListener = DatePickerDialog.OnDateSetListener { _, year, month, day ->
            val sdf = SignupUser.SIGNUP_BIRTHDAY_PARSER
            customDate = CustomDate(day, month, year)
            date = GregorianCalendar(year, month, day).time
            val formattedDate = sdf.format(date)
            editAge.text.clear()
            editAge.setText(formattedDate, TextView.BufferType.EDITABLE)
        }

        editAge.setOnClickListener {
            InputHelper.hideSoftInput(activity)
            // Each missing part falls back on its own: year 2000, month 0 (January), day 1.
            val datePickerDialog = DatePickerDialog(requireContext(), onDateSetListener, customDate?.year ?: 2000, customDate?.month ?: 0, customDate?.day ?: 1)
            datePickerDialog.show()
        }

        // The back button hides the keyboard first, then goBack notifies the listener before the
        // activity handles back.
        requireView().findViewById<ImageView>(R.id.backButton)!!.setOnClickListener {
            InputHelper.hideSoftInput(activity)
            goBack()
        }

        val textAgb: TextView = requireView().findViewById<TextView>(R.id.accept_anb)

        // Without LinkMovementMethod, the ClickableSpans from createClickableAgbText would not
        // react to taps.
        textAgb.movementMethod = LinkMovementMethod.getInstance()
        textAgb.text = createClickableAgbText()
        textAgb.typeface = Constants.TYPEFACE.allerRegular(activity)

        // Turning the switch on clears the consent error at once. Turning it off sets no error
        // until the next validate.
        requireView().findViewById<Switch>(R.id.accept_anb_switch).setOnClickListener {
            if (requireView().findViewById<Switch>(R.id.accept_anb_switch).isChecked) {
                textAgb.error = null
            }
        }

        requireView().findViewById<ProfileImageView>(R.id.imageProfilePic).setOnClickListener {
            photoChooserHelper.createPopupMenu(it).show()
        }

        // Masks the password characters.
        requireView().findViewById<CustomEditText>(R.id.editTextPassword).transformationMethod = PasswordTransformationMethod()

        // Suggestions follow this fragment's lifecycle. Every text change in the neighbourhood
        // field starts a new autocomplete search.
        suggestionsAdapter.observeSuggestions(this, autocomplete.results)

        requireView().findViewById<AutoCompleteTextView>(R.id.editNeighborhood).apply {
            setAdapter(suggestionsAdapter)
            onTextChanged {
                autocomplete.search(it)
            }
        }

        // All submission goes through registerButtonClicked.
        requireView().findViewById<CustomButton>(R.id.buttonRegister).setOnClickListener { registerButtonClicked() }

        val me = session.facebookMe
        // The Facebook profile stored in the session marks this as a Facebook signup.
        isFacebookSignUp = me != null

        // Prefills names and email from the profile and hides the password field, because no
        // password is sent in this mode.
        if (isFacebookSignUp) {
            requireView().findViewById<CustomEditText>(R.id.editTextPassword).visibility = View.GONE
            requireView().findViewById<CustomEditText>(R.id.editTextFirstName).setText(me.firstName)
            requireView().findViewById<CustomEditText>(R.id.editTextLastName).setText(me.lastName)
            val email = me.email
            if (email != null) {
                requireView().findViewById<CustomEditText>(R.id.editTextEmail).setText(email.toString())
            }
            // The Facebook birthday uses its own format and is reformatted for display. On a
            // ParseException, both date and the field stay unchanged and nothing is shown.
            if (!TextUtils.isEmpty(me.birthday)) {
                try {
                    date = SignupUser.FACEBOOK_BIRTHDAY_PARSER.parse(me.birthday)
                    editAge.setText(SignupUser.SIGNUP_BIRTHDAY_PARSER.format(date))
                } catch (ignored: ParseException) { }
            }

            // The profile image bytes go through the non-silent setAvatarImageData, so an image
            // that is too small shows an error dialog.
            session.newFacebookImageRequestRaw().onSuccess(Continuation { task ->
                if (!task.isFaulted) {
                    setAvatarImageData(task.result as ByteArray)
                }
                null
            })
        }
    }

    override fun onAttach(activity: Context) {
        super.onAttach(activity)

        // Fails fast with ClassCastException when the host cannot receive signup results.
        if (activity is SignupListener) {
            listener = activity
        } else {
            throw ClassCastException(activity.javaClass.name + " must implement " + SignupListener::class.java.name)
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so that results arriving after detach are dropped by the listener?. calls.
        listener = null
    }

    override fun onResume() {
        super.onResume()
        TrackingHelper.trackPageView("registerPage")
    }

    override fun onDestroy() {
        super.onDestroy()
        photoChooserHelper.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        photoChooserHelper.onActivityResult(requestCode, resultCode, data)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        photoChooserHelper.onSaveInstanceState(outState)
    }

    /**
     * Public entry that is never silent, so rejected photos always produce the error dialog.
     */
    @JvmName("setAvatarImageData") fun setAvatarImageData(data: ByteArray?) {
        setAvatarImageData(data, false)
    }

    /**
     * avatarImageData is assigned before any check. The preview changes only when the bytes pass
     * isValidAvatarPhoto, and otherwise an error dialog appears unless silent is true. Null data
     * clears the preview.
     */
    private fun setAvatarImageData(data: ByteArray?, silent: Boolean) {
        avatarImageData = data
        if (data != null) {
            if (ImageHelper.isValidAvatarPhoto(data)) {
                val bitmap = ImageHelper.decodeSampledBitmapFromByteArray(data, requireView().findViewById<ProfileImageView>(R.id.imageProfilePic))
                requireView().findViewById<ProfileImageView>(R.id.imageProfilePic).setImageBitmap(bitmap)
            } else if (!silent) {
                DialogHelper.showErrorDialog(activity, getString(R.string.error_profile_pic_too_small))
            }
        } else {
            requireView().findViewById<ProfileImageView>(R.id.imageProfilePic).setImageBitmap(null)
        }
    }

    /**
     * Disables the button, clears old errors and hides the keyboard. When offline it only shows an
     * error. When validate passes, it either asks about the missing photo or starts the request.
     * The button is re-enabled at the end of this call in every branch, while the request itself
     * goes on asynchronously.
     */
    fun registerButtonClicked() {
        TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.REGISTRATION, "bottomRegisterButtonClicked")
        requireView().findViewById<CustomButton>(R.id.buttonRegister).setEnabled(false)
        clearErrors()
        InputHelper.hideSoftInput(activity!!)
        if (!NetworkUtil.isConnected(activity!!)) {
            DialogHelper.showErrorDialog(activity, getString(R.string.error_no_connection))
        } else if (validate()) {
            if (avatarImageData == null) {
                val noPictureDialog = createNoPictureDialog()
                noPictureDialog.show()
            } else {
                startRegisterRequest()
            }
        }
        requireView().findViewById<CustomButton>(R.id.buttonRegister).setEnabled(true)
    }

    /*
     * Dialog für den fall dass kein foto geschossen werden soll
     */
    private fun createNoPictureDialog(): AlertDialog {
        // The dialog cannot be dismissed, so the user must choose. The positive button opens the
        // photo menu anchored on the profile image without registering. The negative button
        // registers without an avatar.
        val builder = MaterialAlertDialogBuilder(requireContext())
        builder.setCancelable(false)
        builder.setTitle(R.string.dialog_no_foto_title)
        builder.setMessage(R.string.dialog_no_foto_text)
        builder.setPositiveButton(R.string.dialog_no_foto_button_choose) { _, _ ->
            photoChooserHelper.createPopupMenu(requireView().findViewById<ProfileImageView>(R.id.imageProfilePic)).show()
        }
        builder.setNegativeButton(R.string.dialog_no_foto_button_next) { _, _ ->
            startRegisterRequest()
        }

        return builder.create()
    }

    /**
     * Reads the file at uri.path into memory, reports it to tracking, then sets it as the avatar.
     * When the file is missing, the avatar is reset to null and the error is logged.
     */
    override fun onPhotoSelected(uri: Uri) {
        try {
            val data = IOUtils.toByteArray(FileInputStream(uri.path))
            TrackingHelper.trackProfileImageUpload("profileImageUploaded", data)
            setAvatarImageData(data)
        } catch (e: FileNotFoundException) {
            setAvatarImageData(null)
            Log.e(TAG, "Error reading avatar image from uri", e)
        }
    }

    /**
     * Reads every field at call time and must run inside a coroutine, as startRegisterRequest
     * does. Password is null for Facebook signups. Neighbourhood is null when the typed text
     * matches no suggestion.
     */
    suspend fun getSignUpUser(recaptchaToken: String): SignupUser {
        val firstname = requireView().findViewById<CustomEditText>(R.id.editTextFirstName).getText().toString()
        val lastname = requireView().findViewById<CustomEditText>(R.id.editTextLastName).getText().toString()
        val email = requireView().findViewById<CustomEditText>(R.id.editTextEmail).getText().toString()
        val password = if (isFacebookSignUp) null else requireView().findViewById<CustomEditText>(R.id.editTextPassword).getText().toString()
        // A local copy captures the current birthday for the constructor call.
        val date = date
        val neighborhood = suggestionsAdapter.findPlace(requireView().findViewById<AutoCompleteTextView>(R.id.editNeighborhood).text.toString())?.toNeighbourhood(autocomplete)

        return SignupUser(
            firstname,
            lastname,
            email,
            password,
            neighborhood,
            date,
            session.deviceId,
            Installation.id(activity),
            recaptchaToken
        )
    }

    /**
     * Both listeners check isAdded, so nothing touches the fragment after it has been removed.
     * Failures go to handleError.
     */
    private fun verifyWithRecaptcha(onSuccess: (SafetyNetApi.RecaptchaTokenResponse) -> Unit) {
        SafetyNet.getClient(requireContext()).verifyWithRecaptcha(resources.getString(R.string.recaptcha_api_key))
            .addOnSuccessListener { response ->
                if (isAdded) onSuccess(response)
            }
            .addOnFailureListener { error ->
                if (isAdded) handleError(error)
            }
    }

    /**
     * Shows the loading dialog before reCAPTCHA starts. The user is built and sent only after a
     * token arrives, inside a coroutine tied to the view's lifecycle.
     */
    private fun startRegisterRequest() {
        val isFacebookSignup = session.facebookMe != null
        showLoadingDialog(getString(R.string.msg_registering))

        verifyWithRecaptcha { recaptchaResponse ->
            viewLifecycleOwner.lifecycleScope.launch {

                // The reCAPTCHA token becomes part of the SignupUser.
                val signupUser = getSignUpUser(recaptchaResponse.tokenResult)

                // Adds the Facebook user id and the current access token, and adds gender only
                // when the profile has one.
                if (isFacebookSignup) {
                    val me = session.facebookMe
                    val facebookRegisterData = Facebook(
                        me.userId,
                        AccessToken.getCurrentAccessToken().token
                    )
                    signupUser.setFacebook(facebookRegisterData)
                    if (me.gender != null) {
                        signupUser.setGender(me.gender!!.toString())
                    }
                }

                // avatarImageData may be null here if the user chose to continue without a photo.
                // When the request fails, the loading dialog is dismissed; non-ApiErrors go to
                // handleError, and ApiErrors go to handleSignUpError only while the view still
                // exists. On success, the events are tracked and the listener is told.
                session.register(
                    avatarImageData,
                    signupUser
                ).continueWith(Continuation { task ->
                    if (task.isFaulted) {
                        dismissLoadingDialog()
                        val apiError = task.error as? ApiError
                        if (apiError == null) handleError(task.error)
                        else if (view != null) handleSignUpError(apiError)
                    } else {
                        Adjust.trackEvent(AdjustEvent("kk7ttx"))
                        TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.REGISTRATION, "RegistrationSuccess")
                        listener?.onUserSignedUp()
                    }
                    null
                })
            }
        }

    }

    /**
     * Only a 422 response is broken down by field. For example, an error with field "email" puts
     * its message on the email input. The avatar has no input to hold an error, so its message
     * appears as a toast. Null or unknown field names are skipped. Any other status, or no network
     * response at all, goes to the listener.
     */
    fun handleSignUpError(error: ApiError) {
        val networkResponse = error.networkResponse
        if (networkResponse != null && networkResponse.statusCode == 422) {
            val spontactsData = error.spontactsData
            val errors = spontactsData.errors
            for (e in errors) {
                val field = e.field
                if (field == null) {
                    continue
                }
                when (field) {
                    "date_of_birth" -> {
                        requireView().findViewById<CustomEditText>(R.id.editAge).error = e.message
                    }
                    "last_name" -> {
                        requireView().findViewById<CustomEditText>(R.id.editTextLastName).error = e.message
                    }
                    "first_name" -> {
                        requireView().findViewById<CustomEditText>(R.id.editTextFirstName).error = e.message
                    }
                    "avatar" -> {
                        Toast.makeText(requireContext(), e.message, Toast.LENGTH_LONG).show()
                    }
                    "email" -> {
                        requireView().findViewById<CustomEditText>(R.id.editTextEmail).error = e.message
                    }
                    "password" -> {
                        requireView().findViewById<CustomEditText>(R.id.editTextPassword).error = e.message
                    }
                    "neighborhood" -> {
                        requireView().findViewById<AutoCompleteTextView>(R.id.editNeighborhood).error = e.message
                    }
                }
            }
        } else {
            listener?.onUserSignUpError(error)
        }
    }

    fun onRequestPermissionsResultHandler(requestCode: Int, grantResults: IntArray) {
        // Only the photo chooser's storage permission request is handled, and only the first
        // grant result is looked at.
        if (requestCode == PhotoChooserHelper.REQUEST_PERMISSIONS_CODE_WRITE_STORAGE && grantResults.isNotEmpty()) {
            // A granted permission goes straight on to taking the picture. A denial shows a toast.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                photoChooserHelper.takePicture()
            } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                val activity = activity!!
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    Toast.makeText(activity, R.string.msg_camera_permission_error, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(activity, R.string.msg_camera_permission_error, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Checks every field without stopping at the first failure, so all errors show at once. It
     * returns false if any check failed.
     */
    private fun validate(): Boolean {
        var valid = true
        val firstName = requireView().findViewById<CustomEditText>(R.id.editTextFirstName)
        if (firstName.text.isBlank()) {
            firstName.error = getString(R.string.error_firstname_required)
            valid = false
        } else {
            if (!TextValidator.hasMinLength(firstName)) {
                firstName.error = getString(R.string.error_firstname_length)
                valid = false
            }
        }

        val lastName = requireView().findViewById<CustomEditText>(R.id.editTextLastName)
        val lastname = lastName.text.toString()
        // Last name is optional and is only length-checked when something was entered.
        if (!lastname.isBlank()) {
            if (!TextValidator.hasMinLength(lastName)) {
                lastName.error = getString(R.string.error_lastname_length)
                valid = false
            }
        }

        val email = requireView().findViewById<CustomEditText>(R.id.editTextEmail)
        if (!TextValidator.hasText(email)) {
            email.error = getString(R.string.error_email_required)
            valid = false
        } else if (!TextValidator.isEmailAddress(email)) {
            email.error = getString(R.string.error_email_invalid)
            valid = false
        }

        val neighborhoodField = requireView().findViewById<AutoCompleteTextView>(R.id.editNeighborhood)
        if (neighborhoodField.text.isEmpty()) {
            neighborhoodField.error = getString(R.string.error_neighborhood_required)
            valid = false
        }

        // The typed date is parsed back into a Calendar. MONTH is zero-based, hence the +1 for
        // calculateAge. Ages from 18 to 100 inclusive pass, so 17 or 101 are rejected.
        val editAge = requireView().findViewById<CustomEditText>(R.id.editAge)
        if (editAge.text.isEmpty()) {
            editAge.error = getString(R.string.register_age_error_empty)
            valid = false
        } else if (editAge.text.isNotEmpty()) {
            val calendar = Calendar.getInstance()
            calendar.time = SignupUser.SIGNUP_BIRTHDAY_PARSER.parse(editAge.text.toString())
            val age = TextFormatter.calculateAge(calendar[Calendar.YEAR], calendar[Calendar.MONTH] + 1, calendar[Calendar.DAY_OF_MONTH])
            if (age < 18 || age > 100) {
                editAge.error = getString(R.string.register_minage_error)
                valid = false
            }
        }

        // A typed neighbourhood that matches no suggestion is rejected, and its message replaces
        // the empty-field message set above.
        val place = suggestionsAdapter.findPlace(neighborhoodField.text.toString())
        if (place == null) {
            neighborhoodField.error = "Ort nicht gefunden"
            valid = false
        }

        // The password is only required when it is not a Facebook signup.
        if (!isFacebookSignUp) {
            val passwordField = requireView().findViewById<CustomEditText>(R.id.editTextPassword)
            if (passwordField.text.isBlank()) {
                passwordField.error = getString(R.string.error_password_required)
                valid = false
            }
        }

        val textAgb: TextView = requireView().findViewById<TextView>(R.id.accept_anb)
        if (!requireView().findViewById<Switch>(R.id.accept_anb_switch).isChecked) {
            textAgb.error = "Bitte zustimmen"
            valid = false
        }

        return valid
    }

    /**
     * Runs before each validation, so errors from the last attempt do not linger.
     */
    private fun clearErrors() {
        requireView().findViewById<CustomEditText>(R.id.editTextFirstName).error = null
        requireView().findViewById<CustomEditText>(R.id.editTextLastName).error = null
        requireView().findViewById<CustomEditText>(R.id.editTextPassword).error = null
        requireView().findViewById<CustomEditText>(R.id.editTextEmail).error = null
        val neighborhoodField = requireView().findViewById<AutoCompleteTextView>(R.id.editNeighborhood)
        neighborhoodField.error = null
        requireView().findViewById<CustomEditText>(R.id.editAge).error = null
        val textAgb: TextView = requireView().findViewById<TextView>(R.id.accept_anb)
        textAgb.error = null
    }

    /**
     * The listener is told about the cancel before the activity handles back.
     */
    private fun goBack() {
        listener?.onUserSignUpCanceled()
        activity?.onBackPressed()
    }

    /**
     * onUserSignedUp is called after a successful register call, onUserSignUpCanceled from the
     * back button, and onUserSignUpError for ApiErrors that are not 422.
     */
    interface SignupListener {
        fun onUserSignedUp()

        fun onUserSignUpCanceled()

        fun onUserSignUpError(error: VolleyError)
    }

    /**
     * month is zero-based, as DatePickerDialog reports it.
     */
    data class CustomDate(
        val day: Int,
        val month: Int,
        val year: Int
    )

    companion object {
        /**
         * Tag used when logging avatar read failures.
         */
        var TAG = "SignupFragment"

        fun newInstance(): SignupFragment = SignupFragment()

    }

    /**
     * Passes the page under the extras "title" and "url".
     */
    fun openWebView(url: String, title: String) {
        val webActivityIntent = Intent(requireContext(), WebViewActivity::class.java)
        webActivityIntent.putExtra("title", title)
        webActivityIntent.putExtra("url", url)
        startActivity(webActivityIntent)
    }

    private fun createClickableAgbText(): Spannable {
        val agbPlaceholderString = resources.getString(R.string.register_anb_placeholder)
        val legalinfoPlaceholderString = resources.getString(R.string.register_legalinfo_placeholder)

        val fullString: String = resources.getString(R.string.register_anb, agbPlaceholderString, legalinfoPlaceholderString)
        val spannableString = SpannableString(fullString)

        // AGB
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val agbsLink = session.rootHyperMedia!!.getLink("terms_of_service")
                openWebView(agbsLink, getString(R.string.drawer_terms))
            }
        }, fullString.indexOf(agbPlaceholderString), fullString.indexOf(agbPlaceholderString) + agbPlaceholderString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // The second span opens the privacy link in the same way.
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val datenschutzLink = session.rootHyperMedia!!.getLink("privacy")
                openWebView(datenschutzLink, getString(R.string.drawer_privacy))
            }
        }, fullString.indexOf(legalinfoPlaceholderString), fullString.indexOf(legalinfoPlaceholderString) + legalinfoPlaceholderString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        return spannableString
    }

}
