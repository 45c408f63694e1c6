/*
 * Shows an address form next to a Google map, lets the user pick or correct a location, and keeps
 * the map pin in step with it. In onCreate the map is requested asynchronously and
 * loadInitialLocation picks a starting LocationValue from the intent or the data manager. It then
 * hands that value to initLocation, which fills the form and wires the suggestion list and text
 * watchers. The callbacks onMapReady, onPlaceSelected and onLocationUpdate write into the shared
 * location field and drop a pin. Later redraws go through scheduleMapUpdate, and the pendingUpdate
 * flag keeps to one delayed task at a time. Every lifecycle callback is forwarded to the MapView,
 * which the Maps SDK requires.
 */
package com.zalrivex.social.views.addressMap

import app.ui.base.BaseActivity
import app.util3.AppUtils
import compat.IntentExtras
import app.ui.binding.LocationFormBinding
import address.location.AddressAdapter
import app.addressmap.AddressMapClickListener
import app.addressmap.AddressMapDelayedTask
import app.addressmap.AddressMapTextWatcher
import app.location.AddressCallback
import app.location.AddressMapController
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.location.LocationLatLng
import com.zalrivex.social.data.remote.model.location.LocationValue
import com.zalrivex.social.framework.di.component.ActivityComponent
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.libraries.places.api.model.Place
import com.google.common.io.SwitchingDelegate as O_2
import markers.FixedMarkerClickListener as s_2

class AddressMapActivity : BaseActivity(), AddressCallback, OnMapReadyCallback {

    /**
     * The address being edited, filled from the intent, the data manager's current location or the
     * address callbacks; onMapReady reads its coordinates whenever the map arrives.
     */
    var location: LocationValue? = null
    var map: GoogleMap? = null
    lateinit var binding: LocationFormBinding

    var mapReady = false
    val adapter = AddressAdapter(1)
    /**
     * Starts as an empty list; initLocation observes it and pushes each emitted list into the
     * adapter.
     */
    val suggestions = MutableLiveData<List<LocationValue?>?>(ArrayList())

    /**
     * Set by scheduleMapUpdate before it posts, so callbacks arriving during the 500 ms delay do
     * not post a second task; showMarker clears it when drawing fails.
     */
    var pendingUpdate = false
    var initialLocationPending = true
    /**
     * One-shot guard so the title and landmark extras are copied into an address at most once.
     */
    var firstLoad = true

    override fun getLayoutId(): Int = R.layout.activity_address_map

    override fun injectComponent(component: ActivityComponent) = component.inject(this)

    /**
     * Any exception during map setup or initial loading finishes the activity instead of leaving a
     * half-built screen.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = viewDataBinding as LocationFormBinding
        (dataHolder as AddressMapController?)?.setViewRef(this)

        try {
            // The map callback fires later, so location may already be set by loadInitialLocation
            // when onMapReady reads it.
            binding.mapView.getMapAsync(this)
            binding.mapView.onCreate(savedInstanceState)
            loadInitialLocation()
        } catch (e: Exception) {
            this.finish()
        }
    }

    /**
     * Chooses the starting address and applies intent-driven UI text; initLocation runs only on
     * the branch where checkLocationPermission(this, false) returns false and isLocationDisabled
     * is false.
     */
    private fun loadInitialLocation() {
        val ctrl = dataHolder as AddressMapController?

        val current = ctrl?.dataManager?.currentLocation
        // With no cached current location but location available, the data manager is asked to
        // resolve one with this activity as callback.
        if (current == null && AppUtils.isLocationAvailable(this)) {
            ctrl?.dataManager?.setAddressCurrentLocation(this)
        }

        if (!AppUtils.checkLocationPermission(this, false)) {
            if (AppUtils.isLocationDisabled(this)) AppUtils.checkLocationPermission(this, true)
            else {
                // On API 33 and later the location extra is read through IntentExtras; older
                // versions read the serializable "INTENT_LOCATION" extra directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (intent != null && (IntentExtras.read(intent) as LocationValue?) != null) {
                        try {
                            location = intent?.let { IntentExtras.read(it) as LocationValue? }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                } else {
                    if (intent != null && intent.getSerializableExtra("INTENT_LOCATION") != null) {
                        try {
                            location = intent.getSerializableExtra("INTENT_LOCATION") as LocationValue
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }

                // Preference order: the intent's location, else a toast and a fresh
                // current-location request, else the cached current location.
                if (location != null) {
                    initLocation(location!!)
                } else if (ctrl?.dataManager?.currentLocation == null) {
                    showToast(getString(R.string.please_enable_the_location_services))
                    ctrl?.dataManager?.setAddressCurrentLocation(this)
                } else {
                    initLocation(ctrl?.dataManager?.currentLocation!!)
                }
            }
        }
        // Either default-address flag replaces the error text with the edit description.
        if (intent.getBooleanExtra(
                "INTENT_ADDRESS_DEFAULT",
                false
            ) || intent.getBooleanExtra("INTENT_ADDRESS_DEFAULT_EDIT", false)
        ) {
            val deliveredText = getText(R.string.txt_address_edit_desc)
            binding.errorText.text = deliveredText
        }

        binding.mapContainer.setOnClickListener(AddressMapClickListener(this, 0))
    }

    /**
     * The title/landmark overrides apply only while location is still null, so an address passed
     * in the intent keeps its own values and only a current-location fallback gets them.
     */
    private fun initLocation(address: LocationValue) {
        if (firstLoad && location == null) {
            firstLoad = false
            if (!intent.getStringExtra("INTENT_LOCATION_TITLE")?.trim()
                    .isNullOrEmpty()
            ) address.locationTitle = intent.getStringExtra("INTENT_LOCATION_TITLE")
            if (!intent.getStringExtra("INTENT_LOCATION_LANDMARK")?.trim()
                    .isNullOrEmpty()
            ) address.landmark = intent.getStringExtra("INTENT_LOCATION_LANDMARK")

        }
        // Stored before the fields are filled so the later let block and the map callbacks see the
        // same object.
        location = address
        val llm = LinearLayoutManager(this)
        binding.suggestionsRecycler.setLayoutManager(llm)
        binding.suggestionsRecycler.setAdapter(this.adapter)
        adapter.tag = this
        suggestions.observe(this) { list ->
            adapter.updateList(list)
        }

        // Field mapping: name to street, locationTitle to notes, landmark to zip, secondName to
        // city, secondPhone to state.
        location?.let {
            binding.streetEdit.setText(it.name)
            binding.notesEdit.setText(it.locationTitle)
            binding.zipEdit.setText(it.landmark)
            binding.cityEdit.setText(it.secondName)
            binding.stateEdit.setText(it.secondPhone)
        }

        // Watchers are attached after the setText calls, so filling the form does not trigger
        // them.
        binding.streetEdit.addTextChangedListener(AddressMapTextWatcher(this, 0))

        binding.stateEdit.addTextChangedListener(AddressMapTextWatcher(this, 1))

        binding.topCard.setOnClickListener(AddressMapClickListener(this, 1))
    }


    override fun onStart() {
        super.onStart()
        binding.mapView.onStart()
    }

    override fun onResume() {
        super.onResume()
        binding.mapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        binding.mapView.onPause()
    }

    override fun onStop() {
        super.onStop()
        binding.mapView.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        binding.mapView.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        binding.mapView.onSaveInstanceState(outState)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        binding.mapView.onLowMemory()
    }

    /**
     * Always hides the loading animation; the bottom card is hidden only when a place was
     * selected.
     */
    fun hideLoading(isPlaceSelected: Boolean) {
        binding.loadingAnimation.visibility = View.GONE
        if (isPlaceSelected) binding.bottomCard.visibility = View.GONE

    }

    /**
     * A previous map, if any, is cleared before the new instance replaces it. The night style
     * applies only when the data manager reports a dark theme, and a style load failure is just
     * logged.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        if (map != null) {
            map!!.clear()
        }
        map = googleMap
        if (dataHolder != null && (dataHolder as AddressMapController?)!!.dataManager != null && (dataHolder as AddressMapController?)!!.dataManager!!.isDarkTheme) {
            try {
                map?.setMapStyle(
                    MapStyleOptions.loadRawResourceStyle(
                        this@AddressMapActivity, R.raw.mapstyle_night
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        googleMap.setOnCameraIdleListener(O_2(this, 27))
        try {
            if (map != null) {
                map!!.uiSettings.isZoomControlsEnabled = false
                map!!.uiSettings.isZoomGesturesEnabled = true
                map!!.uiSettings.isMyLocationButtonEnabled = true
                map!!.uiSettings.isScrollGesturesEnabled = true
            }
            // A pin is shown only when both coordinates are present, so an address without a
            // position leaves the map empty.
            val lat = location?.location?.latitude
            val lng = location?.location?.longitude
            if (lat != null && lng != null) {
                showMarker(LatLng(lat, lng))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Three outcomes. If forMap is true, the pin moves to center and a reverse lookup of center is
     * started with this as callback. If the lookup succeeded, the name and coordinates are copied
     * into location. If it failed, an error message is shown. The last two schedule a map update
     * unless one is pending.
     */
    override fun onPlaceSelected(isSuccess: Boolean, center: LatLng, place: Place?, address: String?, forMap: Boolean) {
        if (forMap) {
            showMarker(center)
            val ctrl = dataHolder as AddressMapController?
            ctrl?.dataManager?.getAddressLatLng(this, center, true, this)
        } else if (isSuccess) {
            val trimmed = address?.trim()

            // A blank address string, for example "  ", falls back to the place's name; otherwise
            // the untrimmed address is stored.
            if (trimmed.isNullOrEmpty()) {
                location?.name = place?.name
            } else {
                location?.name = address
            }

            location?.location = LocationLatLng(
                java.lang.Double.valueOf(center.latitude),
                java.lang.Double.valueOf(center.longitude)
            )
            if (!pendingUpdate) {
                scheduleMapUpdate()
            }
        } else {
            showMessageResId(R.string.somthing_wrong_try_again)
            if (!this.pendingUpdate) {
                scheduleMapUpdate()
                return
            }
        }
    }


    /**
     * Posts on the main looper, so the delayed task runs on the UI thread; two calls 100 ms apart
     * would post two tasks, which is why callers check pendingUpdate first.
     */
    fun scheduleMapUpdate() {
        pendingUpdate = true
        Handler(Looper.getMainLooper()).postDelayed(
            AddressMapDelayedTask(this, 0), 500L
        )
    }

    /**
     * Clears every map overlay, rasterizes the pin vector into a bitmap for the marker icon, adds
     * a draggable marker at center and animates the camera to it. A null center throws inside the
     * try and ends in the catch.
     */
    fun showMarker(center: LatLng?) {
        try {
            map?.clear()

            // ── Pin marker icon ──────────────────────────────────────────────
            val vectorDrawable: Drawable? = getResources().getDrawable(R.drawable.ic_pin_baseline, null)

            // A Canvas backed by an ARGB_8888 bitmap of the drawable's intrinsic size is used
            // because BitmapDescriptorFactory.fromBitmap needs a bitmap, not a drawable.
            val canvas = Canvas()
            val bitmap: Bitmap? = vectorDrawable?.let {
                Bitmap.createBitmap(
                    it.getIntrinsicWidth(),
                    it.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888
                )
            }
            canvas.setBitmap(bitmap)
            // Bounds must be set before draw or the drawable paints nothing into the bitmap.
            vectorDrawable?.setBounds(0, 0, vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight())
            vectorDrawable?.draw(canvas)


            // ── No-op on missing drawable ─────────────────────────────────────
            if (bitmap == null) return

            // ── Marker options ────────────────────────────────────────────────
            val markerOptions = MarkerOptions()
                .position(center!!)
                .draggable(true)
                .visible(true)
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap))

            // ── Add marker and pan camera ─────────────────────────────────────
            map?.setOnMarkerClickListener(s_2(8))
            map?.addMarker(markerOptions)
            map?.let { googleMap ->
                val latLng = markerOptions.position
                val builder = LatLngBounds.Builder().apply {
                    include(latLng)
                    include(markerOptions.position)
                }
                // Zoom 16 is applied on every pin placement, so any zoom the user chose is reset.
                val cameraUpdate = CameraUpdateFactory.newLatLngZoom(markerOptions.position, 16f)
                googleMap.animateCamera(cameraUpdate)
            }
        } catch (e: Exception) {
            // Resetting the flag lets the next callback schedule a fresh update after a failed
            // draw.
            e.printStackTrace()
            pendingUpdate = false
        }
    }

    /**
     * With an empty street field, an update is applied even if its coordinates match; with "Main"
     * typed and the same latitude and longitude, it returns early. The name and coordinates are
     * copied only when the update carries coordinates, but an update is scheduled either way
     * unless one is pending.
     */
    override fun onLocationUpdate(address: LocationValue) {
        // Once a street name is entered, an update with unchanged coordinates is ignored
        if (binding.streetEdit.text.toString().trim().length != 0
            && location?.location?.latitude == address.location?.latitude
            && location?.location?.longitude == address.location?.longitude
        ) {
            return
        }

        address.location?.let {
            location?.name = address.name
            location?.location = it
        }
        if (!pendingUpdate) scheduleMapUpdate()
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
