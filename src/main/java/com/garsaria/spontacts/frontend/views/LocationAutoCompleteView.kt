/*
 * A deprecated location picker that combines an autocomplete text field, a button that geocodes
 * the device's current position, and a seek bar for a search radius. Text changes feed an
 * Autocomplete search, and its live results drive both the dropdown adapter and an observer.
 * Dropdown picks, the geocoding path and radius changes all report to one
 * OnLocationPickedListener. The current-location path checks stored consent first, then runtime
 * permissions. When a permission prompt is shown, the host activity must pass the result to
 * onRequestPermissionsResultHandler so that geocoding can resume.
 */
package com.garsaria.spontacts.frontend.views

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.AsyncTask
import android.os.Build
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.AutoCompleteTextView
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import butterknife.BindView
import butterknife.ButterKnife

import com.garsaria.spontacts.R
import com.garsaria.spontacts.core.Settings
import com.garsaria.spontacts.frontend.SpontactsActivity
import com.garsaria.spontacts.frontend.fragments.LocationConsentDialog
import com.garsaria.spontacts.frontend.util.GeocodeCurrentLocationTask
import com.garsaria.spontacts.ktx.onTextChanged
import com.garsaria.spontacts.ktx.toPlaceDetails
import com.garsaria.spontacts.model.LocationDetails
import com.garsaria.spontacts.model.Neighborhood
import com.garsaria.spontacts.model.PlaceDetails
import com.garsaria.spontacts.places.autocomplete.Autocomplete
import com.garsaria.spontacts.places.autocomplete.LocationSuggestionsAdapter

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Implements the click, geocoding-callback and seek-bar interfaces itself, so this view is the
 * listener that init registers on its own children.
 */
@Deprecated("")
class LocationAutoCompleteView : LinearLayout, View.OnClickListener, GeocodeCurrentLocationTask.GeocodedLocationReceiver, SeekBar.OnSeekBarChangeListener {

    @BindView(R.id.location_label)
    lateinit var locationLabelView: TextView
    @BindView(R.id.location_text)
    lateinit var locationTextView: AutoCompleteTextView
    @BindView(R.id.location_image)
    lateinit var locationImageView: ImageView
    /**
     * Created in init and set as the text field's adapter; setInstantSuggestions later reads it
     * back from the text field with a cast.
     */
    lateinit var adapter: LocationSuggestionsAdapter
    @BindView(R.id.location_clear)
    lateinit var locationClearView: ImageButton

    @BindView(R.id.location_range_container)
    lateinit var locationRangeContainer: ViewGroup

    @BindView(R.id.location_range_label)
    lateinit var locationRangeLabel: TextView

    @BindView(R.id.location_range_seekbar)
    lateinit var locationRangeSeekbar: SeekBar

    /**
     * Single receiver of picks and radius changes; while it is null, every report is silently
     * dropped.
     */
    private var onLocationPickedListener: OnLocationPickedListener? = null
    /**
     * Read by TextEmptyWatcher on each text change; it has no effect until the text next changes.
     */
    private var clearButtonEnabled: Boolean = false

    // An unset radius (-1 or below) reads as 50
    private var radius: Int = -1
        get() = if (field <= -1) 50 else field

    val text: CharSequence
        get() = locationTextView.text

    /**
     * Host callback: onLocationPicked fires for dropdown picks, geocoded positions and each
     * non-empty autocomplete result, while onRadiusPicked fires only for user-driven seek-bar
     * moves.
     */
    interface OnLocationPickedListener {
        fun onLocationPicked(details: PlaceDetails)
        fun onRadiusPicked(radius: Int)
    }

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    /**
     * Inflates into this layout first, because every bound view and listener below depends on it.
     */
    private fun init(context: Context) {
        val view = View.inflate(context, R.layout.include_location_autocomplete, this)
        ButterKnife.bind(view)

        val placesApiKey = resources.getString(R.string.places_api_key)
        val autocomplete = Autocomplete(context, placesApiKey)

        adapter = LocationSuggestionsAdapter(context)
        // Each text change is handed to autocomplete.search, which publishes its outcome through
        // autocomplete.results.
        locationTextView.onTextChanged(3) { s -> autocomplete.search(s) }

        // Observing LiveData needs a lifecycle owner, so with any other context type neither the
        // adapter nor the observer below is wired up.
        if (context is AppCompatActivity) {
            adapter.observeSuggestions(context, autocomplete.results)

            // Reports the first suggestion of every non-empty result list as picked, even before
            // the user chooses anything; null or empty lists are ignored.
            autocomplete.results.observe(context, Observer { result: List<Autocomplete.Suggestion>? ->
                if (result == null || result.isEmpty())
                    return@Observer

                // toPlaceDetails is called inside a main-thread coroutine, and the listener is
                // read at the moment the coroutine runs.
                GlobalScope.launch(Dispatchers.Main) {
                    onLocationPickedListener?.onLocationPicked((result[0]).toPlaceDetails(autocomplete))
                }
            })
        }

        locationTextView.setAdapter(adapter)
        // For any non-zero action id with at least one suggestion, this fills in the first
        // suggestion's description and consumes the event; otherwise it returns false so default
        // handling goes ahead.
        locationTextView.setOnEditorActionListener { _, actionId, _ ->
            if (actionId != 0 && adapter.count > 0) {
                val (_, description) = adapter.getPlace(0)
                locationTextView.setText(description)
                locationTextView.dismissDropDown()

                hideSoftInput()
                return@setOnEditorActionListener true
            }
            false
        }

        // A dropdown pick reveals the radius controls and syncs them before the chosen place is
        // reported.
        locationTextView.setOnItemClickListener { _, _, position, _ ->
            locationRangeContainer.visibility = View.VISIBLE
            updateRangeAppearance()

            GlobalScope.launch(Dispatchers.Main) {
                onLocationPickedListener?.onLocationPicked(
                        adapter.getPlace(position).toPlaceDetails(autocomplete)
                )
            }

            hideSoftInput()
        }

        val blue = context.resources.getColor(R.color.cc_spontacts_blue)
        locationTextView.setTextColor(blue)
        locationTextView.setHintTextColor(blue)
        locationImageView = findViewById(R.id.location_image)
        locationImageView.setOnClickListener(this)
        // On both focus gain and focus loss, the dropdown is shown. The label is hidden and the
        // text left-aligned only while the field has focus.
        locationTextView.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            locationImageView.setImageResource(if (hasFocus) R.drawable.ic_blue_gps else R.drawable.ico_stream_location)
            locationTextView.showDropDown()
            if (hasFocus) {
                locationLabelView.visibility = View.GONE
            } else {
                locationLabelView.visibility = View.VISIBLE
            }
            locationTextView.gravity = if (hasFocus) Gravity.START else Gravity.END
        }

        // Keeps the clear button's visibility tied to whether the field has text, subject to
        // clearButtonEnabled.
        locationTextView.addTextChangedListener(TextEmptyWatcher(locationClearView))

        locationRangeSeekbar.setOnSeekBarChangeListener(this)
    }

    /**
     * Also shows the clear button, even when clearButtonEnabled is false.
     */
    fun hideSoftInput() {
        val inputMethodManager = context.getSystemService(
                Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(locationTextView.windowToken, 0)
        locationClearView.visibility = View.VISIBLE
    }

    fun setOnLocationPickedListener(onLocationPickedListener: OnLocationPickedListener) {
        this.onLocationPickedListener = onLocationPickedListener
    }

    override fun onClick(v: View) {
        if (v === locationImageView) {
            getCurrentLocation()
        }
    }

    @Deprecated("")
    fun getFirstHitDetails() {
    }

    @Deprecated("")
    fun getFirstHitWithDescription() {
    }

    /**
     * The consent path runs first, and the permission check runs only after consent has been
     * given.
     */
    private fun getCurrentLocation() {

        if (Settings.sharedInstance(context).isUserLocationAccessAllowed(false)) {

            if (Build.VERSION.SDK_INT >= 23) {
                // Both fine and coarse location must be granted; if either is missing, both are
                // requested again.
                if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        || ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    // The cast assumes the view's context is an Activity.
                    ActivityCompat.requestPermissions(context as Activity,
                            arrayOf(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION), PERMISSION_REQUEST_CODE)
                } else {
                    startGeocodingLocation()
                }
            } else {
                startGeocodingLocation()
            }
        } else {

            var dialog = LocationConsentDialog.newInstance(context, DialogInterface.OnClickListener { dialog, which ->
                if (DialogInterface.BUTTON_POSITIVE == which) {

                    // Because && binds tighter than ||, the coarse check runs on every SDK level,
                    // while the fine check runs only on 23 and above.
                    if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                            || ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(context as Activity,
                                arrayOf(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION), PERMISSION_REQUEST_CODE)
                    } else {
                        startGeocodingLocation()
                    }
                }
            })

            // The cast assumes the host is a SpontactsActivity.
            dialog.show((context as SpontactsActivity).supportFragmentManager, "location_consent")

        }

    }

    /**
     * The task calls back into onGeocodedLocation on this view.
     */
    private fun startGeocodingLocation(): AsyncTask<Void, Void, LocationDetails> {

        return GeocodeCurrentLocationTask(this).execute()
    }

    /**
     * A null result only shows an error toast. Otherwise the description and coordinates are
     * wrapped in a PlaceDetails and reported.
     */
    override fun onGeocodedLocation(locationDetails: LocationDetails?) {

        if(locationDetails == null) {
            Toast.makeText(context, R.string.msg_error_geocoding, Toast.LENGTH_SHORT).show()
            return
        }

        val placeDetails = PlaceDetails().apply {
            googlePlacesTitle = locationDetails.description
            lat = locationDetails.lat
            lon = locationDetails.lon
        }

        onLocationPickedListener?.onLocationPicked(placeDetails)

        val description = locationDetails.description
        // Sets the text without filtering, so the geocoded description does not open a new
        // suggestion dropdown.
        setTextWithoutFiltering(description)
        locationTextView.dismissDropDown()
    }

    fun setHint(hint: CharSequence) {
        locationTextView.hint = hint
    }

    fun setClearButtonEnabled(enabled: Boolean) {
        clearButtonEnabled = enabled
    }

    /**
     * The radius controls are visible only when a neighbourhood is given. For example,
     * setLocation(null, 30, true) clears the text, hides the range controls and stores radius 30.
     */
    fun setLocation(nbhd: Neighborhood?, radius: Int, shouldUpdateText: Boolean) {

        if (shouldUpdateText) {
            setTextWithoutFiltering(nbhd?.googlePlacesTitle ?: "")
        }
        locationRangeContainer.visibility = if (nbhd != null) View.VISIBLE else View.GONE
        this.radius = radius
        updateRangeAppearance()
    }

    /**
     * Passing false as the filter flag keeps the adapter from filtering on this programmatic text.
     */
    private fun setTextWithoutFiltering(text: String) {
        locationTextView.setText(text, false)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {

    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {

    }

    /**
     * Setting progress inside updateRangeAppearance re-enters this method with fromUser false, so
     * only user drags reach onRadiusPicked.
     */
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        radius = progress
        updateRangeAppearance()
        if (fromUser) {
            onLocationPickedListener?.onRadiusPicked(radius)
        }
    }

    fun updateRangeAppearance() {
        // The getter maps an unset radius to 50. For example, a field value of -1 with a max of
        // 100 gives progress 50.
        val radius = this.radius
        // Setting progress programmatically calls onProgressChanged with fromUser false. Radius
        // and label take the clamped value: radius 80 with max 50 shows 50.
        val progress = Math.min(radius, locationRangeSeekbar.max)
        this.radius = progress
        locationRangeLabel.text = context.getString(R.string.filter_range, progress)
        locationRangeSeekbar.progress = progress
    }

    /**
     * Relies on init having installed a LocationSuggestionsAdapter on the text field.
     */
    fun setInstantSuggestions(instantSuggestions: List<Autocomplete.Suggestion>) {
        val adapter = locationTextView.adapter as LocationSuggestionsAdapter
        adapter.updateDefaultSuggestions(instantSuggestions)
    }

    /**
     * Expects grantResults in the order requested above (fine, coarse) and ignores results with
     * fewer than two entries. Geocoding starts when at least one of the two is granted.
     */
    fun onRequestPermissionsResultHandler(requestCode: Int, grantResults: IntArray) {
        // The result is matched to this view's request by PERMISSION_REQUEST_CODE.
        if (requestCode == PERMISSION_REQUEST_CODE && grantResults.size >= 2) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED && grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                // A toast appears only when both results are explicitly denied, and both branches
                // show the same message.
                if (grantResults[0] == PackageManager.PERMISSION_DENIED && grantResults[1] == PackageManager.PERMISSION_DENIED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(context as Activity, android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                        Toast.makeText(context, R.string.msg_error_geocoding, Toast.LENGTH_SHORT).show()
                    } else {
                        //user has disabled location
                        Toast.makeText(context, R.string.msg_error_geocoding, Toast.LENGTH_SHORT).show()
                    }
                }
            } else {
                // Reached when at least one of the two permissions was granted.
                startGeocodingLocation()
            }
        }
    }

    /**
     * Hides the target view when the text is empty or the clear button is disabled, and shows it
     * otherwise.
     */
    private inner class TextEmptyWatcher(private val target: View) : TextWatcher {

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            if (clearButtonEnabled) {
                target.visibility = if (TextUtils.isEmpty(s)) View.GONE else View.VISIBLE
            } else {
                target.visibility = View.GONE
            }
        }

        override fun afterTextChanged(s: Editable) {

        }
    }

    companion object {
        /**
         * Shared by every request this class makes, so results from these prompts can be told
         * apart from other requests.
         */
        private var PERMISSION_REQUEST_CODE = 200
    }
}
