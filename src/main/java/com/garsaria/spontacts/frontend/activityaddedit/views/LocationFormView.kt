/*
 * A form widget for picking an activity's location, from typed-in autocomplete suggestions, from a
 * drop-down item, or by geocoding the device's current position. Every constructor inflates and
 * binds the layout and wires the clear button, the focus icon and the drop-down. setUp must then
 * supply the user and a lifecycle owner before autocomplete works. Each location source ends by
 * wrapping a neighborhood or location details in a Venue and passing it to the Listener, and
 * clearing the field reports null.
 */
package com.garsaria.spontacts.frontend.activityaddedit.views

import android.content.Context
import android.content.DialogInterface
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope

import butterknife.BindView
import butterknife.ButterKnife

import com.garsaria.spontacts.R
import com.garsaria.spontacts.core.Settings
import com.garsaria.spontacts.frontend.fragments.LocationConsentDialog
import com.garsaria.spontacts.frontend.util.GeocodeCurrentLocationTask
import com.garsaria.spontacts.ktx.asSuggestions
import com.garsaria.spontacts.ktx.onTextChanged
import com.garsaria.spontacts.ktx.toNeighbourhood
import com.garsaria.spontacts.model.LocationDetails
import com.garsaria.spontacts.model.Neighborhood
import com.garsaria.spontacts.model.User
import com.garsaria.spontacts.model.Venue
import com.garsaria.spontacts.places.autocomplete.Autocomplete
import com.garsaria.spontacts.places.autocomplete.LocationSuggestionsAdapter
import com.garsaria.spontacts.util.Constants

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LocationFormView : LinearLayout {
    /**
     * These bound views are set only by ButterKnife.bind in init, so reading one before that
     * throws UninitializedPropertyAccessException.
     */
    @BindView(R.id.location)
    lateinit var locationTextView: AutoCompleteTextView
    @BindView(R.id.location_image)
    lateinit var locationImageView: ImageView
    @BindView(R.id.location_clear)
    lateinit var locationClearView: ImageButton

    /**
     * Null until setUp runs; initAutocomplete skips all LiveData observation while it is null.
     */
    private var lifecycleOwner: LifecycleOwner? = null
    private var user: User? = null

    /**
     * A do-nothing default, so callbacks fired before setListener are dropped instead of needing
     * null checks.
     */
    private var listener: Listener = object :
        Listener {
        override fun onLocationSelected(venue: Venue?) {
        }
    }

    interface Listener {
        fun onLocationSelected(venue: Venue?)
    }

    /**
     * Recomputed from the current user on every read, so before setUp (user null) it is an empty
     * list.
     */
    private val defaultSuggestions: List<Autocomplete.Suggestion>
        get() {
            // Default to user's neighborhood suggestions (can be empty)
            return user?.neighborhoods?.items?.asSuggestions() ?: emptyList()
        }

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(
        context: Context,
        attrs: AttributeSet
    ) : super(context, attrs) {
        init(context)
    }

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    /**
     * Both fields must be assigned before initAutocomplete, which reads them. Each call builds a
     * fresh Autocomplete and adapter and replaces the field's adapter.
     */
    fun setUp(
        user: User,
        lifecycleOwner: LifecycleOwner
    ) {
        this.lifecycleOwner = lifecycleOwner

        this.user = user

        initAutocomplete()
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    private fun init(context: Context) {
        // Inflates into this view so the layout's children become its children. ButterKnife.bind
        // must come after, or the ids would not be found.
        inflate(context, R.layout.form_location, this)
        ButterKnife.bind(this)

        locationImageView.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                getCurrentLocation()
            }
        })

        locationClearView.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                locationTextView.setText(null)
                listener.onLocationSelected(null)
            }
        })

        // Focus swaps the icon between the locate and plain location drawables. The drop-down is
        // shown only when the field has a window token, because its popup needs an attached
        // window.
        locationTextView.onFocusChangeListener = object : OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                locationImageView.setImageResource(
                    if (hasFocus) R.drawable.ico_newactivity_locate else R.drawable.ico_stream_location
                )
                if (null != locationTextView.windowToken) {
                    locationTextView.showDropDown()
                }
            }
        }

        // show the selection drop down on tap
        locationTextView.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                locationTextView.showDropDown()
            }
        })

        // Keeps the clear button hidden whenever the field is empty.
        locationTextView.addTextChangedListener(TextEmptyWatcher(locationClearView))
    }

    private fun initAutocomplete() {
        val placesKey = resources.getString(R.string.places_api_key)

        val autocomplete =
            com.garsaria.spontacts.places.autocomplete.Autocomplete(context, placesKey)

        // Default to user's neighborhood suggestions (can be empty)
        val defaultSuggestions = defaultSuggestions

        val adapter =
            LocationSuggestionsAdapter(
                context,
                defaultSuggestions
            )

        // Observing through the lifecycle owner stops delivery once that owner is destroyed.
        lifecycleOwner?.let {
            adapter.observeSuggestions(it, autocomplete.results)

            // Besides filling the adapter, each non-empty result list auto-selects its first
            // entry. Null or empty results leave the current selection alone.
            autocomplete.results.observe(it, Observer { suggestions ->
                if (!suggestions.isNullOrEmpty()) {
                    // lifecycleScope runs on the main thread, so only the conversion moves to
                    // Dispatchers.Default and the listener is still called on main.
                    it.lifecycleScope.launch {
                        val suggestion = suggestions[0]

                        val neighborhood = withContext(Dispatchers.Default) {
                            suggestion.toNeighbourhood(autocomplete)
                        }
                        setVenueFromNeighborhood(neighborhood)
                    }
                }
            })
        }

        // Query if at least 3 chars
        locationTextView.onTextChanged(3) {
            autocomplete.search(it)
        }

        locationTextView.typeface = Constants.TYPEFACE.allerLite(context)
        locationTextView.setAdapter(adapter)
        locationTextView.onItemClickListener =
            object : AdapterView.OnItemClickListener {
                override fun onItemClick(
                    adapterView: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    val place =
                        adapter.getPlace(
                            position
                        )
                    // This work is not tied to the view's lifecycle. The conversion runs off the
                    // main thread, and the result is switched back to Main because the listener
                    // may touch views.
                    GlobalScope.launch {
                        val neighborhood = place.toNeighbourhood(autocomplete)
                        withContext(Dispatchers.Main) {
                            setVenueFromNeighborhood(neighborhood)
                        }
                    }
                }
            }
        // Mirrors the click handler for items highlighted in the drop-down rather than tapped,
        // with the same conversion and main-thread hand-off.
        locationTextView.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onNothingSelected(adapterView: AdapterView<*>) {
                }

                override fun onItemSelected(
                    adapterView: AdapterView<*>,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    val place =
                        adapter.getPlace(
                            position
                        )
                    GlobalScope.launch {
                        val neighborhood = place.toNeighbourhood(autocomplete)
                        withContext(Dispatchers.Main) {
                            setVenueFromNeighborhood(neighborhood)
                        }
                    }
                }
            }
    }

    private fun getCurrentLocation() {
        val settings = Settings.sharedInstance(context)
        // When access is already allowed, geocoding starts at once. Otherwise the consent dialog
        // decides, and only its positive button starts geocoding.
        if (settings.isUserLocationAccessAllowed(false)) {
            startGeocodingLocation()
        } else {
            val dialog = LocationConsentDialog.newInstance(context,
                object : DialogInterface.OnClickListener {
                    override fun onClick(dialogInterface: DialogInterface?, which: Int) {
                        if (DialogInterface.BUTTON_POSITIVE == which) {
                            startGeocodingLocation()
                        }
                    }
                }
            )

            // The cast requires this view to be hosted in a FragmentActivity, or it throws
            // ClassCastException.
            dialog.show((context as FragmentActivity).supportFragmentManager, "location_consent")
        }
    }

    private fun startGeocodingLocation() {
        // A null result means geocoding failed and only produces a toast. On success the text is
        // filled first, which also makes the clear button visible through TextEmptyWatcher, and
        // then the venue is reported.
        val task = GeocodeCurrentLocationTask(object : GeocodeCurrentLocationTask.GeocodedLocationReceiver {
            override fun onGeocodedLocation(details: LocationDetails?) {
                if (details == null) {
                    Toast.makeText(context, R.string.msg_error_geocoding, Toast.LENGTH_SHORT).show()
                } else {
                    locationTextView.setText(details.description)
                    setVenueFromLocationDetails(details)
                }
            }
        })
        task.execute()
    }

    /**
     * A null neighborhood is ignored, so the listener keeps whatever venue it last received.
     */
    internal fun setVenueFromNeighborhood(neighborhood: Neighborhood?) {
        neighborhood?.let {
            listener.onLocationSelected(Venue(neighborhood))
        }
    }

    /**
     * Same rule as setVenueFromNeighborhood: null details are ignored rather than reported as a
     * cleared location.
     */
    private fun setVenueFromLocationDetails(details: LocationDetails?) {
        details?.let {
            listener.onLocationSelected(Venue(details))
        }
    }

    /**
     * Ties a view's visibility to whether the watched text is empty. Only onTextChanged acts; the
     * other two callbacks are required by TextWatcher.
     */
    private class TextEmptyWatcher(
        private val target: View
    ) : TextWatcher {
        override fun afterTextChanged(s: Editable) {
        }

        override fun beforeTextChanged(
            s: CharSequence,
            start: Int,
            count: Int,
            after: Int
        ) {
        }

        override fun onTextChanged(
            s: CharSequence,
            start: Int,
            before: Int,
            count: Int
        ) {
            // For example, clearing to "" sets GONE, while typing "P" sets VISIBLE. GONE also
            // frees the button's layout space.
            target.visibility = if (TextUtils.isEmpty(s)) View.GONE else View.VISIBLE
        }
    }
}
