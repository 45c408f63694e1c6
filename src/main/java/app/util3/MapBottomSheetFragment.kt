/*
 * Shows a Google map in a bottom sheet with a marker at selectedLocation, either as a compact map
 * or as a full-screen sheet with address details and actions. Callers configure it through the
 * companion fields before showing it, and nothing here resets them. onCreateDialog and setupDialog
 * build the sheet and start loading the map. onMapReady then styles the map and places the marker,
 * and each fragment lifecycle callback is forwarded to the MapView through managePlacesMap.
 * viewModelType decides which view model class viewModel is cast to, and so which activity gets
 * the address choice or launches the external maps app.
 */
package app.util3

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.lifecycle.ViewModel

import app.callbacks.ActivityRunnable
import app.group.GroupViewModel
import app.order.fetch.MainViewModel
import app.presenters.ListViewModel
import app.res.ColorResolver

import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.location.LocationValue
import com.zalrivex.social.views.addressSelect.AddressSelectActivity
import com.zalrivex.social.views.group.GroupActivity
import com.zalrivex.social.views.order.OrderActivity
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import java.util.Locale

/**
 * Implements OnMapReadyCallback so setupDialog can pass the fragment itself to getMapAsync and
 * receive the map in onMapReady.
 */
class MapBottomSheetFragment : BottomSheetDialogFragment(), OnMapReadyCallback {
    /**
     * Stays null until onMapReady runs; every map call in this class is null-safe, so calls made
     * before then are skipped.
     */
    var googleMap: GoogleMap? = null
    /**
     * Assigned in setupDialog; until then managePlacesMap and onSaveInstanceState have nothing to
     * forward to.
     */
    var mapView: MapView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate, before any dialog exists, so the theme read in onCreateDialog is this
        // style.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // In expanded mode the sheet opens fully expanded, and the peek height is the full screen
        // height, e.g. 2400 px on a 2400 px tall display, so even the collapsed state covers the
        // screen.
        if (isExpandedLayout) {
            val dialog = BottomSheetDialog(requireContext(), theme)
            dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
            dialog.behavior.peekHeight = resources.displayMetrics.heightPixels
            return dialog
        }

        // The compact layout uses the default sheet from the superclass.
        return super.onCreateDialog(savedInstanceState)
    }

    @SuppressLint("UseRequireInsteadOfGet")
    @Suppress("DEPRECATION")
    override fun setupDialog(dialog: Dialog, style: Int) {
        val contentView = View.inflate(requireContext(), R.layout.map_bottom_sheet_fragment, null)
        // This must come before the parent lookup below, because contentView has no parent until
        // the dialog attaches it here.
        dialog.setContentView(contentView)

        // Make the dialog's container background transparent
        (contentView.parent as View).setBackgroundColor(ColorResolver.getColor(resources, android.R.color.transparent))

        // Set up the map view
        mapView = contentView.findViewById(R.id.map_view)

        try {
            // The map loads asynchronously and onMapReady fires later. Failures are only printed,
            // so the sheet still opens without a map.
            mapView?.getMapAsync(this)
            mapView?.onCreate(dialog.onSaveInstanceState())
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (isExpandedLayout) {
            val layoutFullScreen = contentView.findViewById<View>(R.id.layout_full_screen)
            val cardViewBack = contentView.findViewById<CardView>(R.id.cardViewBack)
            val card_view_map = contentView.findViewById<CardView>(R.id.card_view_map)
            val llSelectAddress = contentView.findViewById<LinearLayout>(R.id.llSelectAddress)
            val tvAddressSelectTitle = contentView.findViewById<TextView>(R.id.tvAddressSelectTitle)
            val tvAddressType = contentView.findViewById<TextView>(R.id.tvAddressType)
            val tvAddressPlaceId = contentView.findViewById<TextView>(R.id.tvAddressPlaceId)
            val cardViewLocationOnMap = contentView.findViewById<CardView>(R.id.cardViewLocationOnMap)
            val cardViewOpenMap = contentView.findViewById<CardView>(R.id.cardViewOpenMap)
            val cardViewSelectLocation = contentView.findViewById<CardView>(R.id.cardViewSelectLocation)

            // Maps the two known delivery type codes to string resources. Any other code, or a
            // null location or type, yields null, which leaves the TextView empty.
            val addressTypeText = deliveryLocation?.typeDelivery?.let {
                when (it) {
                    "DROP_OF_POINT" -> getString(R.string.delivery_type_drop_of_point)
                    "LAST_MILE" -> getString(R.string.delivery_type_last_mile)
                    else -> null
                }
            }
            tvAddressType.text = addressTypeText
            tvAddressPlaceId.text = deliveryLocation?.name

            // The address row, its title and the open-map card all go through openInMapsApp, which
            // dismisses the sheet before launching.
            llSelectAddress.setOnClickListener {
                openInMapsApp()
            }

            tvAddressSelectTitle.setOnClickListener {
                openInMapsApp()
            }

            cardViewOpenMap.setOnClickListener {
                openInMapsApp()
            }

            cardViewSelectLocation.setOnClickListener {
                // The cast must match viewModelType or it throws. Any other type only dismisses.
                dismiss()
                when (viewModelType) {
                    "TYPE_VIEW_MODEL_ADDRESS_SELECT" -> {
                        // The address-select case hands the click to DialogClickListener with code
                        // 2, where the other cases call the view model directly.
                        DialogClickListener(this, 2).onClick(it)
                    }

                    "TYPE_VIEW_MODEL_GROUP" -> {
                        (viewModel as GroupViewModel).choseAddress(deliveryLocation)
                    }

                    "TYPE_VIEW_MODEL_ORDER" -> {
                        (viewModel as MainViewModel).choseAddress(deliveryLocation)
                    }
                }
            }

            // Expanded mode shows the full-screen layout, the map card and the location card, and
            // hides the back card.
            layoutFullScreen.visibility = View.VISIBLE
            cardViewBack.visibility = View.GONE
            card_view_map.visibility = View.VISIBLE
            cardViewLocationOnMap.visibility = View.VISIBLE

        } else {
            val tvMapTitle = contentView.findViewById<TextView>(R.id.tvMapTitle)
            val cardViewBack = contentView.findViewById<CardView>(R.id.cardViewBack)
            val layoutFullScreen = contentView.findViewById<View>(R.id.layout_full_screen)
            // This looks up the same id as cardViewBack, so the card made visible below is the
            // same view whose click dismisses the sheet.
            val cardViewBack2 = contentView.findViewById<CardView>(R.id.cardViewBack)
            val card_view_map = contentView.findViewById<CardView>(R.id.card_view_map)
            val cardViewLocationOnMap = contentView.findViewById<CardView>(R.id.cardViewLocationOnMap)

            // Compact mode hides the expanded-only sections and shows the back card.
            layoutFullScreen.visibility = View.GONE
            card_view_map.visibility = View.GONE
            cardViewLocationOnMap.visibility = View.GONE
            cardViewBack2.visibility = View.VISIBLE

            // The title and the back card both just close the sheet.
            tvMapTitle.setOnClickListener {
                dismiss()
            }

            cardViewBack.setOnClickListener {
                dismiss()
            }
        }

        // Post a delayed task to the activity on Android 8.0 and below
        activity?.let {
            try {
                // SDK level 26 and lower post ActivityRunnable with code 18 on the main looper.
                // The 10 ms delay makes it run after setupDialog has returned.
                if (Build.VERSION.SDK_INT <= 26) {
                    Handler(Looper.getMainLooper()).postDelayed(ActivityRunnable(it, 18), 10L)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        // Only the expanded address-select sheet refreshes the lists on AddressSelectActivity.
        // viewModel must then be a ListViewModel and its view reference an AddressSelectActivity;
        // a null reference skips the refresh.
        if (isExpandedLayout && viewModelType == "TYPE_VIEW_MODEL_ADDRESS_SELECT") {
            (viewModel as ListViewModel).getViewRef()?.let { activity ->
                (activity as AddressSelectActivity).refreshAddressLists()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Each fragment lifecycle callback forwards to the matching MapView method through its
        // numeric code in managePlacesMap.
        managePlacesMap(1)
    }

    override fun onResume() {
        super.onResume()
        managePlacesMap(2)
    }

    override fun onPause() {
        super.onPause()
        managePlacesMap(3)
    }

    override fun onStop() {
        super.onStop()
        managePlacesMap(4)
    }

    override fun onDestroy() {
        super.onDestroy()
        managePlacesMap(5)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        managePlacesMap(6)
    }

    /**
     * Initializes the Google Map and sets up the map style based on the current theme.
     * @param googleMap GoogleMap instance
     */
    @SuppressLint("PotentialBehaviorOverride")
    override fun onMapReady(googleMap: GoogleMap) {
        // If the map is delivered again, the markers and overlays on the previous map are removed
        // before the reference is replaced.
        this.googleMap?.clear()
        this.googleMap = googleMap

        // Determine if dark theme is active
        val isDarkTheme: Boolean = when (viewModelType) {
            "TYPE_VIEW_MODEL_ADDRESS_SELECT" -> (viewModel as ListViewModel).dataManager.isDarkTheme()
            "TYPE_VIEW_MODEL_ORDER" -> (viewModel as MainViewModel).dataManager.isDarkTheme()
            "TYPE_VIEW_MODEL_GROUP" -> (viewModel as GroupViewModel).dataManager.isDarkTheme()
            else -> false
        }

        // Apply dark map style if needed
        if (isDarkTheme) {
            try {
                val details = context
                // With no context the style argument is null, so the map keeps its default look. A
                // resource load failure is printed and also leaves the default style.
                this.googleMap?.setMapStyle(
                    details?.let {
                        MapStyleOptions.loadRawResourceStyle(
                            it, R.raw.place_map_dark
                        )
                    })
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }


        // Configure map UI settings
        try {
            // The zoom buttons are hidden, but pinch zoom and panning stay enabled.
            this.googleMap?.uiSettings?.isZoomControlsEnabled = false
            this.googleMap?.uiSettings?.isZoomGesturesEnabled = true
            this.googleMap?.uiSettings?.isMyLocationButtonEnabled = true
            this.googleMap?.uiSettings?.isScrollGesturesEnabled = true

            // Without a selectedLocation the map shows no marker and the camera is not moved.
            selectedLocation?.let { location ->
                showLocationMarker(location)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Dismisses the sheet and opens the selected location in a maps app,
     * started from the activity behind the current view model.
     */
    fun openInMapsApp() {
        // The sheet closes first. With a null selectedLocation, closing is all that happens.
        dismiss()
        selectedLocation?.let { location ->
            when (viewModelType) {
                "TYPE_VIEW_MODEL_ADDRESS_SELECT" -> {
                    (viewModel as ListViewModel).getViewRef()?.let { activity ->
                        val activityRef = (activity as AddressSelectActivity)

                        // Locale.ENGLISH keeps a dot as the decimal separator, and %f gives six
                        // decimals. For example, 52.52 and 13.405 give
                        // "q=loc:52.520000,13.405000".
                        @SuppressLint("DefaultLocale") val uri = String.format(
                            Locale.ENGLISH,
                            "http://maps.google.com/maps?q=loc:%f,%f",
                            location.latitude, location.longitude
                        )
                        try {
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
                            (activityRef.dataHolder as ListViewModel?)?.dataManager?.setMapSelectLocation(true)
                            activityRef.startActivity(intent)
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                    }
                }

                "TYPE_VIEW_MODEL_ORDER" -> {
                    (viewModel as MainViewModel).getViewRef()?.let { activity ->
                        val activityRef = (activity as OrderActivity)

                        @SuppressLint("DefaultLocale") val uri = String.format(
                            Locale.ENGLISH,
                            "http://maps.google.com/maps?q=loc:%f,%f",
                            location.latitude, location.longitude
                        )
                        // Order and group screens launch the same geo URL from their own activity,
                        // without setting any flag.
                        activityRef.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)))
                    }
                }

                "TYPE_VIEW_MODEL_GROUP" -> {
                    (viewModel as GroupViewModel).getViewRef()?.let { activity ->
                        val activityRef = (activity as GroupActivity)

                        @SuppressLint("DefaultLocale") val uri = String.format(
                            Locale.ENGLISH,
                            "http://maps.google.com/maps?q=loc:%f,%f",
                            location.latitude, location.longitude
                        )
                        activityRef.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)))
                    }
                }
            }
        }
    }

    /**
     * Manages the lifecycle of the MapView.
     * @param action
     * - 1 for onStart,
     * - 2 for onResume,
     * - 3 for onPause,
     * - 4 for onStop,
     * - 5 for onDestroy,
     * - 6 for onLowMemory
     */
    fun managePlacesMap(action: Int) {
        // A null mapView or an action outside 1..6 does nothing, and exceptions from the MapView
        // are only printed.
        try {
            mapView?.let {
                when (action) {
                    1 -> it.onStart()
                    2 -> it.onResume()
                    3 -> it.onPause()
                    4 -> it.onStop()
                    5 -> it.onDestroy()
                    6 -> it.onLowMemory()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Saves the instance state of the MapView.
     * @param outState Bundle to save the state
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        try {
            // Called after super so the MapView's state is stored in the same bundle as the
            // fragment's.
            mapView?.onSaveInstanceState(outState)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shows a marker on the map at the specified location.
     * @param latLng The location to show the marker at
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    fun showLocationMarker(latLng: LatLng) {
        // Clearing first keeps at most one marker on the map, but it also removes any other
        // overlays.
        googleMap?.clear()

        // The icon is scaled to a fixed 140×140 pixels regardless of screen density, so its
        // physical size varies between screens. Filtering is off, so no smoothing is applied when
        // scaling.
        val height = 140
        val width = 140

        val b = BitmapFactory.decodeResource(resources, R.drawable.user_location)
        val smallMarker = Bitmap.createScaledBitmap(b, width, height, false)

        val icon = BitmapDescriptorFactory.fromBitmap(smallMarker)
        val markerOptions =
            MarkerOptions().position(latLng).draggable(true).visible(true).icon(icon)

        // Returning true consumes marker taps, which suppresses the default info window and camera
        // move.
        googleMap?.setOnMarkerClickListener {
            true
        }

        googleMap?.addMarker(markerOptions)

        val boundsBuilder = LatLngBounds.Builder().include(markerOptions.position)
            .include(markerOptions.position)

        val point = markerOptions.position
        // The camera zooms to level 13 in expanded mode and level 15 in compact mode, centred on
        // the marker.
        val cu = CameraUpdateFactory.newLatLngZoom(point, if (isExpandedLayout) 13f else 15f)
        if (cu != null) {
            googleMap?.animateCamera(cu)
        }
    }

    /**
     * These fields are static, so they are shared by every instance. Set them before showing the
     * sheet; they keep their values after dismissal until a caller overwrites them.
     */
    companion object {
        @JvmField
        var viewModel: ViewModel? = null
        /**
         * One of "TYPE_VIEW_MODEL_ADDRESS_SELECT", "TYPE_VIEW_MODEL_ORDER" or
         * "TYPE_VIEW_MODEL_GROUP" selects the cast applied to viewModel. Any other value disables
         * the view-model-specific behaviour.
         */
        @JvmField
        var viewModelType: String? = null
        @JvmField
        var selectedLocation: LatLng? = null
        @JvmField
        var deliveryLocation: LocationValue? = null
        /**
         * Read in onCreateDialog, setupDialog, onDismiss and showLocationMarker. It must not
         * change while a sheet is showing, or those methods disagree about the layout.
         */
        @JvmField
        var isExpandedLayout = false
    }
}
