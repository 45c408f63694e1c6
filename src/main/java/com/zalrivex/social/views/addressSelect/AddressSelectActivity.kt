/*
 * Shows lists of selectable addresses and records the chosen one in the shared data manager.
 * setupViews reads intent flags to decide which cards appear. It binds the three AddressHolder
 * adapters to their recyclers and asks the view model to fetch pickup and last-mile locations when
 * a connection exists. showMapConfirmDialog hands the view model and location to
 * MapBottomSheetFragment through its static fields. A location left in dataManager's address map
 * is picked up in onResume and sent on through resolveLocation. saveSelectedLocation writes the
 * choice and leader flags, then goBackToMain either reopens MainActivity or just finishes.
 */
package com.zalrivex.social.views.addressSelect

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.base.BaseActivity
import app.ui.base.BaseBindingActivity
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.location.LocationValue
import com.zalrivex.social.framework.di.component.ActivityComponent
import com.google.android.gms.maps.model.LatLng
import app.ui.binding.ListBindingBase
import kotlinx.coroutines.launch
import app.presenters.AddressHolder
import presenters.AddressSelectView
import app.presenters.ListViewModel
import app.util3.AppUtils
import app.util3.ImageLoader
import app.util3.MapBottomSheetFragment

class AddressSelectActivity :
    BaseBindingActivity<ListBindingBase, ListViewModel>(),
    AddressSelectView {
    override fun getLayoutId(): Int = R.layout.activity_address_select

    override fun injectComponent(component: ActivityComponent) {
        component.inject(this)
    }

    /**
     * Assigned in onCreate from viewDataBinding, so every view method below must run after
     * super.onCreate or it throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ListBindingBase

    // Set when opened in group leader mode (from intent extras)
    var isGroupLeaderMode = false

    /**
     * Shown in recyclerThird; pickupAdapter is shown in recyclerFirst, and groupAdapter in
     * recyclerSecond only when the group-create flag is set.
     */
    val addressAdapter = AddressHolder(1)
    val pickupAdapter = AddressHolder(0)
    val groupAdapter = AddressHolder(0)

    /**
     * Guards against opening a second map sheet; showMapConfirmDialog clears it and only
     * refreshAddressLists sets it back to true.
     */
    var canShowMapDialog = true

    companion object {
        @JvmField
        val defaultValue = 0
    }

    /**
     * Re-renders each adapter with its own current items. The copies are needed because each
     * update method clears the adapter's list before addAll, so passing adapter.items directly
     * would empty it. An adapter with no items is skipped, so its container keeps its current
     * visibility.
     */
    fun refreshAddressLists() {
        val pickupLocations = ArrayList<Any>()
        val lastMileLocations = ArrayList<Any>()
        val groupLeaderLocations = ArrayList<Any>()

        pickupLocations.addAll(addressAdapter.items)
        lastMileLocations.addAll(groupAdapter.items)
        groupLeaderLocations.addAll(pickupAdapter.items)

        if (pickupLocations.isNotEmpty()) updateAddressList(pickupLocations)
        if (lastMileLocations.isNotEmpty()) updateGroupList(lastMileLocations)
        if (groupLeaderLocations.isNotEmpty()) updatePickupList(groupLeaderLocations)

        // Allow showing map dialog again after refresh
        canShowMapDialog = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = viewDataBinding as ListBindingBase
        viewModel?.setViewRef(this)

        // Pull-to-refresh redraws the cached lists first, then refetches from the network; the
        // spinner is stopped on every path, including when there is no view model.
        binding.refreshLayout.setOnRefreshListener(
            {
                refreshAddressLists()
                viewModel?.let { vm ->
                    if (vm.dataManager.getConnect().isConnected) {
                        // Both fetches run one after the other in a single coroutine, so the
                        // spinner stops only after the last-mile fetch returns.
                        vm.viewModelScope.launch {
                            vm.fetchPickupLocations()
                            vm.fetchLastMileLocations()
                            setSwipeRefreshing(false, binding.refreshLayout)
                        }
                    } else {
                        setSwipeRefreshing(false, binding.refreshLayout)
                        (vm.getViewRef() as BaseActivity?)?.showMessageResId(R.string.internet_connectivity)
                    }
                } ?: setSwipeRefreshing(false, binding.refreshLayout)
            },
        )

        setupViews()
    }

    /**
     * A pending address is consumed once: it is cleared from dataManager before resolving, so a
     * later resume does not send it again.
     */
    override fun onResume() {
        super.onResume()
        val address = viewModel?.dataManager?.getAddressMap()
        if (address != null) {
            val location = viewModel?.dataManager?.getAddressMap()
            viewModel?.dataManager?.setAddressMap(null)
            location?.let { resolveLocation(it) }
        }
    }

    /**
     * The location request happens only when no current location is stored and AppUtils reports
     * location as available.
     */
    fun setupViews() {
        // Request the current location if none is stored yet
        val needCurrent = viewModel?.dataManager?.getCurrentLocation() == null
        if (needCurrent && AppUtils.isLocationAvailable(this)) {
            viewModel?.dataManager?.setAddressCurrentLocation(this)
        }
        // Check if we're in group leader mode
        if (intent.getBooleanExtra(
                "INTENT_LOCATION_GROUP_LEADER",
                false,
            )
        ) {
            isGroupLeaderMode = true
            binding.cardStatus.visibility = View.GONE
        }

        // The leader-pick and group-create flags are exclusive here; if both are set, only the
        // leader-pick card is shown and groupAdapter is never attached.
        if (intent.getBooleanExtra(
                "INTENT_LOCATION_GROUP_LEADER_PICK",
                false,
            )
        ) {
            ImageLoader(this).loadShapedImage(
                intent.getStringExtra("INTENT_LEADER_PIC"),
                binding.avatarImage,
                1,
            )
            binding.cardExtra.visibility = View.VISIBLE
        } else if (intent.getBooleanExtra(
                "INTENT_LOCATION_GROUP_CREATE",
                false,
            )
        ) {
            ImageLoader(this).loadShapedImage(
                viewModel?.dataManager?.getCurrentUserProfilePic(),
                binding.thumbnailImage,
                1,
            )
            binding.cardActions.visibility = View.VISIBLE
            binding.recyclerSecond.layoutManager = LinearLayoutManager(this)
            binding.recyclerSecond.adapter = groupAdapter
            groupAdapter.listener = this@AddressSelectActivity
        }

        // Setup RecyclerViews
        binding.recyclerThird.layoutManager = LinearLayoutManager(this)
        binding.recyclerThird.adapter = addressAdapter
        addressAdapter.listener = this@AddressSelectActivity

        binding.recyclerFirst.layoutManager = LinearLayoutManager(this)
        binding.recyclerFirst.adapter = pickupAdapter
        pickupAdapter.listener = this@AddressSelectActivity

        // Unlike the refresh path, these two fetches run in separate coroutines and may overlap.
        // Only the pickup fetch switches on the loading state, and without a connection the same
        // message is shown twice.
        viewModel?.let { vm ->
            if (vm.dataManager.getConnect().isConnected) {
                (vm.getViewRef() as AddressSelectActivity?)?.setLoadingState(true)
                vm.viewModelScope.launch { vm.fetchPickupLocations() }
            } else {
                (vm.getViewRef() as BaseActivity?)?.showMessageResId(R.string.internet_connectivity)
            }
        }
        viewModel?.let { vm ->
            if (vm.dataManager.getConnect().isConnected) {
                vm.viewModelScope.launch { vm.fetchLastMileLocations() }
            } else {
                (vm.getViewRef() as BaseActivity?)?.showMessageResId(R.string.internet_connectivity)
            }
        }
    }

    /**
     * An empty list only hides the container; the adapter keeps its previous items.
     */
    fun updatePickupList(locations: ArrayList<Any>) {
        if (locations.isEmpty()) {
            binding.pickupContainer.visibility = View.GONE
        } else {
            binding.pickupContainer.visibility = View.VISIBLE
            pickupAdapter.items.clear()
            pickupAdapter.items.addAll(locations)
            pickupAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Acts only for a non-empty list in group-create mode; in every other case the container and
     * adapter are left untouched.
     */
    fun updateGroupList(locations: ArrayList<Any>) {
        if (locations.isNotEmpty() &&
            intent.getBooleanExtra(
                "INTENT_LOCATION_GROUP_CREATE",
                false,
            )
        ) {
            if (locations.isEmpty()) {
                binding.containerFourth.visibility = View.GONE
            } else {
                binding.containerFourth.visibility = View.VISIBLE
                groupAdapter.items.clear()
                groupAdapter.items.addAll(locations)
                groupAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * In group-leader mode the status card is always hidden, even when locations arrive, and the
     * adapter's old items stay in place.
     */
    fun updateAddressList(locations: ArrayList<Any>) {
        if (locations.isNotEmpty() &&
            !intent.getBooleanExtra(
                "INTENT_LOCATION_GROUP_LEADER",
                false,
            )
        ) {
            binding.cardStatus.visibility = View.VISIBLE
            addressAdapter.items.clear()
            addressAdapter.items.addAll(locations)
            addressAdapter.notifyDataSetChanged()
        } else {
            binding.cardStatus.visibility = View.GONE
        }
    }

    /**
     * Passing true hides both containers and unchecks both boxes before the spinner starts;
     * passing false only stops the spinner.
     */
    fun setLoadingState(isLoading: Boolean) {
        if (isLoading) {
            binding.containerFifth.visibility = View.GONE
            binding.checkThird.isChecked = false
            binding.containerFirst.visibility = View.GONE
            binding.checkFirst.isChecked = false
        }

        setSwipeRefreshing(isLoading, binding.refreshLayout)
    }

    override fun updatePriceViews() {
        // toInt truncates, e.g. 12.75 becomes 12. When the price or view model is null, toString
        // on the null Int? renders the text "null".
        val pickupPrice = viewModel?.dataManager?.getCurrentPricePickup()?.toInt()
        binding.footerText.text = pickupPrice.toString()

        val profile = viewModel?.dataManager?.getCurrentPriceLastMile()?.toInt()
        binding.subtitleText.text = profile.toString()

        // The same currency string is written into all four currency labels.
        binding.statusText.text = viewModel?.dataManager?.getCurrentCurrency()
        binding.titleText.text = viewModel?.dataManager?.getCurrentCurrency()
        binding.priceText.text = viewModel?.dataManager?.getCurrentCurrency()
        binding.dateText.text = viewModel?.dataManager?.getCurrentCurrency()
        binding.cardBanner.visibility = View.VISIBLE
        binding.cardBody.visibility = View.VISIBLE
        binding.cardFooter.visibility = View.VISIBLE

        // Adjust UI based on mode
        if (isGroupLeaderMode) {
            // Group leader mode
            binding.subtitleText.text = "0.0"
            binding.subtitleText.visibility = View.VISIBLE
            binding.cardHeader.visibility = View.VISIBLE
        } else {
            binding.subtitleText.visibility = View.VISIBLE
            binding.cardHeader.visibility = View.VISIBLE
        }
    }

    override fun showMapConfirmDialog(address: LocationValue) {
        if (canShowMapDialog) {
            // Convert Location to LatLng for the map fragment
            val location = address.location
            // A LatLng is built only when both latitude and longitude are non-null; otherwise
            // nothing is shown and canShowMapDialog stays true.
            val selectedLatLng =
                location?.latitude?.let { latitude ->
                    address.location?.longitude?.let { longitude ->
                        LatLng(latitude.toDouble(), longitude.toDouble())
                    }
                }

            viewModel?.let { viewModel ->
                selectedLatLng?.let { latLng ->
                    // Pass the view model and locations to the dialog
                    MapBottomSheetFragment.viewModel = viewModel
                    MapBottomSheetFragment.viewModelType = "TYPE_VIEW_MODEL_ADDRESS_SELECT"
                    MapBottomSheetFragment.selectedLocation = latLng
                    MapBottomSheetFragment.deliveryLocation = address

                    // Enable expanded layout
                    MapBottomSheetFragment.isExpandedLayout = true

                    // Create and show map fragment
                    val mapFragment = MapBottomSheetFragment()
                    // Cleared before show() so a repeated call cannot stack a second sheet until
                    // the lists are refreshed.
                    canShowMapDialog = false
                    mapFragment.show(
                        supportFragmentManager,
                        "Bottom Sheet Map View Confirm Delivery Location",
                    )
                }
            }
        }
    }

    fun saveSelectedLocation(locationValue: LocationValue) {
        // Only the exact strings "Individual" and "Group" are handled; any other value or a
        // missing extra skips straight to the cart check.
        if (intent.getStringExtra("INTENT_LOCATION_TYPE") == "Individual") {
            viewModel?.dataManager?.setCartLocationIndividual(locationValue)
        } else if (intent.getStringExtra("INTENT_LOCATION_TYPE") == "Group") {
            viewModel?.dataManager?.setCartLocationGroup(locationValue)
            // Checked box with group-create sets only leaderDistribute, leaving pickLeader
            // unchanged. Checked box otherwise means pickLeader true and distribute false.
            // Unchecked means pickLeader false and distribute copies the group-leader flag.
            if (binding.checkSecond.isChecked &&
                intent.getBooleanExtra("INTENT_LOCATION_GROUP_CREATE", false)
            ) {
                viewModel?.dataManager?.setLeaderDistribute(true)
            } else if (binding.checkSecond.isChecked) {
                viewModel?.dataManager?.setPickLeader(true)
                viewModel?.dataManager?.setLeaderDistribute(false)
            } else {
                viewModel?.dataManager?.setPickLeader(false)
                viewModel?.dataManager?.setLeaderDistribute(
                    intent.getBooleanExtra("INTENT_LOCATION_GROUP_LEADER", false),
                )
                viewModel?.dataManager?.setGroupLocation(false)
            }
        }

        // Cart copies happen regardless of location type. For a non-personal cart, the leader
        // flags are read back from dataManager after the writes above, so they reflect this
        // selection.
        if (viewModel?.dataManager?.isCartSelection() == true) {
            viewModel?.dataManager?.setCartLocation(locationValue)
            if (viewModel?.dataManager?.isCartPersonal() != true) {
                viewModel?.dataManager?.setCartLeaderPick(viewModel?.dataManager?.isPickLeader() == true)
                viewModel?.dataManager?.setCartLeaderDistribute(viewModel?.dataManager?.isLeaderDistribute() == true)
            }
        }
        goBackToMain()
    }

    /**
     * Needs a connection and both coordinates; sendOperationalLocation runs in viewModelScope, so
     * it is not cancelled when this activity finishes.
     */
    fun resolveLocation(locationValue: LocationValue) {
        viewModel?.let { vm ->
            if (vm.dataManager.getConnect().isConnected) {
                val latLng =
                    locationValue.location?.latitude?.let { latitude ->
                        locationValue.location?.longitude?.let { longitude ->
                            LatLng(latitude.toDouble(), longitude.toDouble())
                        }
                    }
                if (latLng != null) {
                    vm.viewModelScope.launch { vm.sendOperationalLocation(latLng, locationValue) }
                } else {
                    (vm.getViewRef() as BaseActivity?)?.showMessageResId(R.string.error_location_unknown)
                }
            } else {
                (vm.getViewRef() as BaseActivity?)?.showMessageResId(R.string.internet_connectivity)
            }
        }
    }

    /**
     * In map-select mode back never pops the stack; it always routes through goBackToMain to
     * reopen MainActivity.
     */
    override fun onBackPressed() {
        // Opened from map selection: go back to MainActivity
        if (viewModel?.dataManager?.isMapSelectLocation() == true) {
            goBackToMain()
            return
        }

        // Any exception from the default back handling is logged and the activity is finished
        // instead of crashing.
        try {
            super.onBackPressed()
        } catch (e: Exception) {
            // Handle any back press exceptions
            e.printStackTrace()
            finish()
        }
    }

    fun goBackToMain() {
        val dataManager = viewModel?.dataManager

        // Only map-select mode reopens MainActivity; every other case simply finishes and returns
        // to whatever screen is underneath.
        if (dataManager != null && dataManager.isMapSelectLocation()) {
            // Return to MainActivity after selecting on the map
            viewModel?.dataManager?.setExtraProcessed(false)
            // This local val shadows the activity's intent, which is why the extras below are read
            // through this.intent.
            val intent =
                Intent(
                    this,
                    com.zalrivex.social.views.main.MainActivity::class.java,
                )

            // Any of the three group flags selects 1 and all others select 2; for example, a plain
            // individual selection passes 2 as INTENT_MAIN_POS_CART.
            val cartDirection =
                if (this.intent.getBooleanExtra(
                        "INTENT_LOCATION_GROUP_LEADER",
                        false,
                    ) ||
                    this.intent.getBooleanExtra(
                        "INTENT_LOCATION_GROUP_LEADER_PICK",
                        false,
                    ) ||
                    this.intent.getBooleanExtra("INTENT_LOCATION_GROUP_CREATE", false)
                ) {
                    1
                } else {
                    2
                }
            intent.putExtra("INTENT_MAIN_POS", 3)
            intent.putExtra("INTENT_MAIN_POS_CART", cartDirection)
            startActivity(intent)
            finish()
            return
        }

        // Default behavior - finish activity
        finish()
    }
}
