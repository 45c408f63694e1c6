/*
 * Shows groups on a Google map with a bottom sheet that lists them and a horizontal strip of
 * category chips, and keeps the markers, lists and chips in step. The map arrives through
 * onMapReady. That call styles the map, places a marker at the current location and asks the
 * presenter for the first page of groups. Later results come in through updateCount, loadMarkers,
 * onGroupsUpdated and refreshCategories. All of them read and change the presenter's socialGroups
 * list, whose entries carry groupValues, an isSelect flag, a map marker and a latLng. Many mutable
 * flags on the fragment control the paging, the first camera move, the category filter and which
 * of the two lists is active. Later steps are posted to the main looper with fixed delays, so
 * their order depends on those delays as well as on the call order.
 */
package com.zalrivex.social.views.main.ui.social

import app.adapter.MultiViewAdapter
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import appcontext.AppContextHolder
import app.ui.base.BaseFragment
import app.ui.base.BaseBindingFragment
import app.dispatch2.CallbackDispatcher
import app.callbacks2.TaskDispatcher as MapCameraListener
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.category.Category
import com.zalrivex.social.data.remote.model.group.Group
import com.zalrivex.social.framework.di.component.FragmentComponent
import com.zalrivex.social.views.main.MainActivity
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import coroutines.CoroutineLauncher
import app.ui.binding.FragmentSocialBinding
import app.dialog.MultiTypeDiffCallback
import app.cart.group.CallbackHandler as ReloadHandler
import interaction.CategoryInteraction
import kotlin.jvm.internal.Ref
import logging.AppLogger
import markers.FixedMarkerClickListener
import app.contact.FunctionObserverAdapter
import app.res.ColorResolver
import app.paging.EndlessScrollListener
import app.social.groupmap.GroupAdapter
import app.social.groupmap.GroupMapPresenter
import app.social.groupmap.postLocationCoroutine
import socialmap.SocialDelayedTask
import app.social.groupmap.SocialSheetCallback
import socialmap.SocialStateTask
import app.social.groupmap.SocialViewCallback
import socialmap.SocialViewCallbackClick
import app.dispatch.RequestMessage
import app.span.CommonUtils
import app.util3.AppUtils
import app.util3.ImageLoader

class SocialFragment : BaseBindingFragment<FragmentSocialBinding, GroupMapPresenter>(),
    SocialViewCallback, OnMapReadyCallback {

    /**
     * Stays null until onMapReady runs, so every map call made before then passes through a safe
     * call and does nothing.
     */
    var googleMap: GoogleMap? = null
    /**
     * Created in observeReload only when a context exists. addSocialMarker uses it to load a
     * marker's image into the inflated marker layout.
     */
    var markerIconLoader: ImageLoader? = null
    /**
     * The last fallback position, read by resolveLocation, moveCamera and the GroupAdapter
     * constructors when the presenter has no current location.
     */
    var defaultLatLng: LatLng? = null
    /**
     * Set by focusGroup to whether the tapped entry was already selected. While it is true,
     * moveCamera uses zoom 12 and then clears it.
     */
    var zoomPending = false
    /**
     * focusGroup only goes ahead while this is false, and it sets the flag to true before doing
     * any work.
     */
    var executeSync = false
    /**
     * syncSelection keeps the last expanded state here, so it rebuilds the lists only when that
     * state changes.
     */
    var isExpanded = false
    /**
     * Position in socialGroups of the selected entry as chosen by refreshCategories; null means
     * the lists show every entry's groups.
     */
    var selectedSocialIndex: Int? = null
    var cameraMoving = false
    /**
     * Name of the active category filter; null means no filter. Lists, chips and marker counts all
     * compare group names against it.
     */
    var selectedCategory: String? = null
    /**
     * Index of the selected chip in the category strip, used only to scroll the strip to it.
     */
    var selectedIndex: Int? = null
    /**
     * Set by applyCategoryFilter when the filter caused at least one entry to be redrawn. While it
     * is true, refreshCategories ignores incoming data.
     */
    var hasResults = false
    /**
     * Records that the current-location marker has been drawn. moveCamera adds that marker when
     * this is false, and resetState clears the flag when the location is dropped.
     */
    var selectedMarkerAdded = false
    /**
     * Last camera target used by moveCamera, which skips repeated moves to the same point.
     */
    var lastLatLng: LatLng? = null
    override var binding: FragmentSocialBinding? = null
    /**
     * Kept so setupRecyclerViews can remove the previous listener before adding a new one;
     * otherwise listeners would pile up on userList.
     */
    private var userScrollListener: EndlessScrollListener? = null
    /**
     * Kept so showBottomSheet can swap the sheet callback instead of stacking a new one on each
     * call.
     */
    private var sheetCallback: SocialSheetCallback? = null
    /**
     * setupRecyclerViews creates this adapter or nearbyAdapter depending on showUser and sets the
     * other one to null.
     */
    var userAdapter: GroupAdapter? = null
    var nearbyAdapter: GroupAdapter? = null
    var scrollPending = false
    var ignoreNextScroll = false
    /**
     * Read and cleared in focusGroup and applyCategoryFilter and handed on to SocialStateTask.
     * updateCount, scheduleScroll, showBottomSheet and resetState set it.
     */
    var updatePending = false
    /**
     * Page number passed to loadGroups. It starts at 1 and becomes count + 1 after a cleared list
     * in user mode. moveCamera treats values above 2 as paging.
     */
    var dataCount: Int = 1
    var initialLoad = true
    /**
     * Zoom level most recently chosen by moveCamera.
     */
    var zoom: Float = 12.0f
    var categoryAdapter: MultiViewAdapter = MultiViewAdapter(3)
    /**
     * Chooses the active list: true shows userList backed by userAdapter, false shows nearbyList
     * backed by nearbyAdapter. showBottomSheet sets it.
     */
    var showUser = true
    /**
     * Lets the first showBottomSheet call skip the paging reset that a later change of list mode
     * triggers.
     */
    var firstLoad = true
    /**
     * Only the first marker placed through addMarker after a reset moves the camera. focusGroup
     * and resetState turn this back on.
     */
    var firstMarker = true
    var headerVisible = true
    /**
     * showBottomSheet uses this once to move the camera to the first entry, then clears it.
     */
    var autoZoom = true
    var guardActive = true

    override fun getLayoutId(): Int {
        return R.layout.fragment_social
    }

    override fun injectDependencies(fragmentComponent: FragmentComponent) {
        fragmentComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel?.attachView(this)
    }

    /**
     * The map callback is requested here, and observeReload wires the reload observer. An
     * exception from either step is printed and swallowed so the view still comes up.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = dataBinding as FragmentSocialBinding?
        try {
            binding?.mapView?.getMapAsync(this)
            binding?.mapView?.onCreate(savedInstanceState)
            observeReload()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        binding?.mapView?.onDestroy()
    }

    /**
     * The MapView is destroyed before binding is cleared, so the later onDestroy finds binding
     * null and does not destroy it a second time.
     */
    override fun onDestroyView() {
        binding?.mapView?.onDestroy()
        super.onDestroyView()
        binding = null
    }

    /**
     * This and the following lifecycle overrides forward each event to the MapView, which needs
     * them to manage its own rendering and state.
     */
    override fun onLowMemory() {
        super.onLowMemory()
        binding?.mapView?.onLowMemory()
    }

    override fun onPause() {
        super.onPause()
        binding?.mapView?.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding?.mapView?.onResume()
        // The cast to MainActivity fails under any other host activity; that failure is printed
        // and skipped.
        try {
            (activity as MainActivity).showCartBadgeIfNeeded()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        binding?.mapView?.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        binding?.mapView?.onStart()
    }

    override fun onStop() {
        super.onStop()
        binding?.mapView?.onStop()
    }

    override fun onMapReady(googleMap: GoogleMap) {
        // Clears the markers of any previous map before the reference is replaced.
        this.googleMap?.clear()
        this.googleMap = googleMap

        if (viewModel?.dataManager?.isDarkTheme == true) {
            try {
                val context = getContext()
                this.googleMap?.setMapStyle(
                    if (context != null) MapStyleOptions.loadRawResourceStyle(context, R.raw.google_style_night) else null
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        googleMap.setOnCameraIdleListener(MapCameraListener(this, 1))

        try {
            this.googleMap?.uiSettings?.isZoomControlsEnabled = false
            this.googleMap?.uiSettings?.isZoomGesturesEnabled = true
            this.googleMap?.uiSettings?.isMyLocationButtonEnabled = true
            this.googleMap?.uiSettings?.isScrollGesturesEnabled = true

            // resolveLocation starts a location update through the presenter. If currentLocation
            // is still null afterwards, no marker is placed below.
            if (viewModel?.currentLocation == null) {
                resolveLocation()
            }

            val currentLocation = viewModel?.currentLocation
            if (currentLocation != null) {
                val socials = viewModel?.socialGroups
                // With entries present, entry 0 is drawn with isShow true, which clears the map
                // and re-adds the location marker. Without entries, addSocialMarker falls through
                // to addMarker, which only moves the camera.
                if (socials != null && socials.isNotEmpty()) {
                    addSocialMarker(currentLocation, true, 0)
                } else {
                    addSocialMarker(currentLocation, true, null)
                }
            }

            // Paging restarts at page 1 each time the map becomes ready.
            dataCount = 1
            viewModel?.loadGroups(dataCount, false)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Writes the result count into the subtitle, advances paging after a cleared list, switches
     * between the content and the empty-state footer, and schedules the follow-up task through
     * scheduleScroll.
     */
    fun updateCount(count: Int, resultsFor: String?, isClearList: Boolean) {
        if (viewModel?.currentLocation == null) {
            resolveLocation()
        }

        userAdapter?.setLoadingState(false)
        nearbyAdapter?.setLoadingState(false)

        // resultsFor is the count as text. When it is blank or "0" the styled count is skipped,
        // and the plain label is shown only when count is below 2.
        if (resultsFor != null && resultsFor.trim().isNotEmpty() && resultsFor.trim() != "0") {
            val total = AppUtils.formatNumber(context, resultsFor)
            if (resultsFor.trim().isNotEmpty()) {
                val builder = SpannableStringBuilder()

                val boldSpan = StyleSpan(Typeface.BOLD)
                val startGroup = builder.length
                val titleColor = ColorResolver.getColor(resources, R.color.light_grey)
                // Kotlin evaluates the arguments left to right, so builder.length is read before
                // appendAndMeasure appends the label. The grey span therefore starts where the
                // label begins and ends at the offset that call returns.
                builder.setSpan(
                    ForegroundColorSpan(titleColor),
                    builder.length,
                    CommonUtils.appendAndMeasure(getString(R.string.results_found), " ", builder),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                // startGroup was taken while the builder was empty, so the bold span covers the
                // whole label.
                builder.setSpan(boldSpan, startGroup, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

                // append returns the same builder, so countBuilder and builder are one object and
                // the earlier spans stay.
                val countBuilder = builder.append("(")
                val countBold = StyleSpan(Typeface.BOLD)
                val startBold = countBuilder.length
                val countColor = ForegroundColorSpan(ColorResolver.getColor(resources, R.color.dark_gray))
                // startBold and startChip are the same offset, so the colour and the bold cover
                // exactly the formatted total. If the builder is 15 characters long after "(" and
                // the total is "1,234", both spans run from 15 to 20.
                val startChip = countBuilder.length
                countBuilder.append(total.toString())
                countBuilder.setSpan(countColor, startChip, countBuilder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                countBuilder.setSpan(countBold, startBold, countBuilder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                val text = countBuilder.append(")")

                binding?.subtitleView?.text = text
                binding?.subtitleView?.visibility = View.VISIBLE
            } else {
                binding?.subtitleView?.text = getString(R.string.results_found)
            }
        } else {
            if (count < 2) {
                binding?.subtitleView?.text = getString(R.string.results_found)
            }
        }

        if (isClearList) {
            if (showUser) {
                // In user mode the next page becomes count + 1; with count 2, dataCount becomes 3.
                dataCount = count + 1
            }

            binding?.footerLayout?.visibility = View.GONE
            if (binding?.contentLayout?.visibility == View.GONE) {
                binding?.contentLayout?.visibility = View.VISIBLE
            }

            // A cleared list passes true, so a delayed SocialStateTask gets true, or updatePending
            // is set to true.
            scheduleScroll(count, true)
        } else {

            scheduleScroll(count, false)

            val footer = binding?.footerLayout
            if (footer != null) {
                var visibility = View.VISIBLE
                val socials = viewModel?.socialGroups
                // Any loaded entry hides the footer. With none, the lists and chips are emptied,
                // the sheet is hidden and the empty-state message is built.
                if (socials != null && viewModel?.socialGroups!!.size >= 1) {
                    visibility = View.GONE
                } else {
                    userAdapter?.setGroups(ArrayList())
                    nearbyAdapter?.setGroups(ArrayList())

                    val adapter = categoryAdapter
                    val emptyCategories = ArrayList<Category>()
                    (adapter.items as ArrayList<Category>).clear()
                    (adapter.items as ArrayList<Category>).addAll(emptyCategories)
                    adapter.notifyDataSetChanged()

                    // Cleared before the sheet is hidden so no pending list update applies to the
                    // empty state.
                    updatePending = false
                    hideBottomSheet()

                    val builder = SpannableStringBuilder()
                    // The description comes first. The react text appended next gets a dark grey,
                    // bold span using the same left-to-right start offset as above.
                    val lineBuilder = CommonUtils.appendAndCheck(getString(R.string.social_desc), " ", builder, "append(...)")

                    val boldSpan = StyleSpan(Typeface.BOLD)
                    val start = lineBuilder.length
                    val color = ColorResolver.getColor(resources, R.color.dark_gray)
                    lineBuilder.setSpan(
                        ForegroundColorSpan(color),
                        lineBuilder.length,
                        CommonUtils.appendAndMeasure(getString(R.string.social_react_desc), " ", lineBuilder),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    lineBuilder.setSpan(boldSpan, start, lineBuilder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

                    // The search prompt and a space go in front of the two styled parts.
                    val text = android.text.SpannableStringBuilder(getString(R.string.search_desc)).append(" ").append(lineBuilder)

                    binding?.messageView?.text = text

                    binding?.successAnimation?.visibility = View.GONE
                    binding?.loadingAnimation?.visibility = View.VISIBLE
                    binding?.errorAnimation?.visibility = View.VISIBLE
                }
                footer.visibility = visibility
            }
        }

        // Ends with scrollPending true in every path, including after scheduleScroll has just set
        // it to false.
        if (!scrollPending) {
            scrollPending = true
        }
    }

    /**
     * Takes one of two paths. When loading, or when an existing adapter is empty, it opens the
     * sheet and rebuilds the lists from socialGroups. Otherwise it only adds groups and chips that
     * are not yet shown.
     */
    fun refreshCategories(groups: ArrayList<Group>, isLoading: Boolean) {

        // While a category filter has redrawn markers, incoming data leaves the lists and chips
        // alone.
        if (hasResults) {
            return
        }

        var shouldOpen = isLoading
        if (!shouldOpen) {
            // A null adapter does not count as empty; only an adapter that exists and holds no
            // items opens the sheet.
            shouldOpen = (nearbyAdapter != null && nearbyAdapter!!.items.size == 0) ||
                (userAdapter != null && userAdapter!!.items.size == 0)
        }

        var selectedPosition: Int? = null
        val selectedSocial = viewModel?.socialGroups?.find { it.isSelect }
        if (selectedSocial != null) {
            // takeIf drops the -1 that indexOfFirst returns when no entry matches.
            selectedPosition = viewModel?.socialGroups?.indexOfFirst { it.isSelect }?.takeIf { it >= 0 }
        }

        if (shouldOpen) {
            if (selectedPosition != null) {
                selectedSocialIndex = selectedPosition
                showBottomSheet(selectedPosition, false)
            } else {
                selectedSocialIndex = null
                // With no selection and an existing userAdapter in user mode, the sheet is left as
                // it is, but updateList below still appends the groups.
                if (!showUser || userAdapter == null) {
                    showBottomSheet(null, true)
                }
            }

            // A null selectedSocialIndex makes collectGroups return the groups of every entry.
            updateList(collectGroups(selectedSocialIndex), true)

        } else {
            val updatedCategories = ArrayList<Group>()
            val existingGroups = ArrayList<Group>()
            if (userAdapter != null) {
                existingGroups.addAll(userAdapter!!.items)
            }
            if (nearbyAdapter != null) {
                existingGroups.addAll(nearbyAdapter!!.items)
            }

            // Without a category every incoming group is taken. With one, only groups of that name
            // whose id is not already in either adapter are taken.
            if (selectedCategory == null) {
                updatedCategories.addAll(groups)
            } else {
                for (group in groups) {
                    if (group.name == selectedCategory) {
                        val existingGroup = existingGroups.find { it.id == group.id }
                        if (existingGroup == null)
                            updatedCategories.add(group)
                    }
                }
            }

            if (updatedCategories.isNotEmpty()) {
                val updateCategories = ArrayList<Category>()
                for (updatedGroup in updatedCategories) {
                    // A chip is added only for names the strip does not already show, using the
                    // image of the first group with that name.
                    val existingGroup =
                        (categoryAdapter.items as ArrayList<Category>).find { it.name == updatedGroup.name }
                    if (existingGroup == null) {
                        val category = Category()
                        category.img = updatedGroup.img
                        category.name = updatedGroup.name
                        if (selectedCategory == updatedGroup.name) {
                            category.isSelect = true
                        }
                        updateCategories.add(category)
                    }
                }

                if (updateCategories.isNotEmpty()) {
                    val adapter = categoryAdapter
                    // A snapshot of the current chips is diffed against the snapshot plus the new
                    // chips. The adapter gets the new list before the diff is dispatched, so its
                    // notifications match the data.
                    val oldItems = ArrayList(adapter.items as ArrayList<Category>)
                    val newCategories = ArrayList(adapter.items as ArrayList<Category>)
                    newCategories.addAll(updateCategories)
                    val diff = DiffUtil.calculateDiff(MultiTypeDiffCallback(oldItems, newCategories, 4))
                    val items = ArrayList<Category>()
                    adapter.items = items
                    items.addAll(newCategories)
                    diff.dispatchUpdatesTo(adapter)
                }

                // Both adapters get the same groups; the one that is null ignores the call.
                userAdapter?.mergeGroups(updatedCategories)
                nearbyAdapter?.mergeGroups(updatedCategories)
            }
        }
    }

    /**
     * Filters the groups by selectedCategory and then fills the active list. With isCategories
     * false the list is rebuilt; with true only the tail beyond the adapter's current size is
     * appended. The chip strip is rebuilt afterwards.
     */
    fun updateList(groups: ArrayList<Group>, isCategories: Boolean) {
        val items = ArrayList<Group>()
        var filteredGroups = ArrayList<Group>()
        filteredGroups.addAll(groups)

        if (selectedCategory != null) {
            filteredGroups = ArrayList()
            for (group in groups) {
                if (group.name == selectedCategory) {
                    filteredGroups.add(group)
                }
            }
        }

        if (!isCategories) {
            items.addAll(filteredGroups)
            setupRecyclerViews(items)

        } else {
            val selectedSocial = viewModel?.socialGroups?.find { it.isSelect }
            if (selectedSocial != null && selectedSocial.isSelect) {
                // When an entry is selected, its groupValues are used as they are, without the
                // category filter.
                items.addAll(selectedSocial.groupValues)
            } else {
                items.addAll(filteredGroups)
            }

            if (showUser) {
                // With a userAdapter holding 4 groups and 7 items, only indices 4 to 6 are merged.
                // setupRecyclerViews runs only when the adapter already holds more groups than
                // items, or when items is empty.
                if (userAdapter == null || userAdapter?.groups?.size != items.size) {
                    val start = userAdapter?.groups?.size ?: 0
                    if (start < items.size) {
                        val newItems = ArrayList<Group>()
                        for (i in items.indices) {
                            if (i >= start)
                                newItems.add(items[i])
                        }

                        userAdapter?.mergeGroups(newItems)

                    } else {
                        setupRecyclerViews(items)
                    }
                }
            }

            if (!showUser) {
                // The same tail-append rule applied to the nearby list.
                if (nearbyAdapter == null || nearbyAdapter?.groups?.size != items.size) {

                    val start = nearbyAdapter?.groups?.size ?: 0
                    if (start < items.size) {
                        val newItems = ArrayList<Group>()
                        for (i in items.indices) {
                            if (i >= start)
                                newItems.add(items[i])
                        }

                        nearbyAdapter?.mergeGroups(newItems)

                    } else {
                        setupRecyclerViews(items)
                    }
                }
            }
        }

        val updateCategories = ArrayList<Category>()
        // In user mode the chips come from the unfiltered groups argument; otherwise they come
        // from the items just shown. Each name appears once, with the image of its first group.
        if (showUser) {
            for (updatedGroup in groups) {
                if (updateCategories.isNotEmpty()) {
                    val existingGroup =
                        updateCategories.find { it.name == updatedGroup.name }
                    if (existingGroup != null)
                        continue
                }

                val category = Category()
                category.img = updatedGroup.img
                category.name = updatedGroup.name
                if (selectedCategory == updatedGroup.name) {
                    category.isSelect = true
                }
                updateCategories.add(category)
            }
        } else {
            for (updatedGroup in items) {
                if (updateCategories.isNotEmpty()) {
                    val existingGroup =
                        updateCategories.find { it.name == updatedGroup.name }
                    if (existingGroup != null)
                        continue
                }

                val category = Category()
                category.img = updatedGroup.img
                category.name = updatedGroup.name
                if (selectedCategory == updatedGroup.name) {
                    category.isSelect = true
                }
                updateCategories.add(category)
            }
        }

        // The chip names are unique, so at most one index matches the filter.
        if (selectedCategory != null) {
            for ((i, category) in updateCategories.withIndex()) {
                if (category.name == selectedCategory) {
                    selectedIndex = i
                }
            }
        }

        // The chip adapter is replaced on every call and bound to the strip with a horizontal
        // layout manager before it is filled.
        categoryAdapter = MultiViewAdapter(3)

        binding?.toolbar?.let {
            (it.categoryList as RecyclerView).layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        }
        binding?.toolbar?.let {
            (it.categoryList as RecyclerView).adapter = categoryAdapter
        }

        val adapter = categoryAdapter
        (adapter.items as ArrayList<Category>).clear()
        (adapter.items as ArrayList<Category>).addAll(updateCategories)
        adapter.notifyDataSetChanged()
        // The click host is attached after the data, once the adapter holds this call's chips.
        categoryAdapter.host = CategoryInteraction(this)

        val index = selectedIndex
        if (index != null) {
            binding?.toolbar?.let { (it.categoryList as RecyclerView).smoothScrollToPosition(index) }
        }
    }

    /**
     * Builds a fresh adapter for the active list and filters the items by the category. The
     * expanded state of the sheet decides the list orientation and the adapter's bottom flag, and
     * the toggle icon is updated to match.
     */
    fun setupRecyclerViews(items: ArrayList<Group>) {
        var filteredItems = ArrayList<Group>()
        filteredItems.addAll(items)
        val category = selectedCategory
        if (category != null) {
            filteredItems = ArrayList()
            for (group in items) {
                if (group.name == category)
                    filteredItems.add(group)
            }
        }

        // The sheet counts as expanded only when BottomSheetBehavior reports STATE_EXPANDED; a
        // null sheet counts as collapsed.
        val bottomSheet = binding?.toolbar?.sheetLayout as LinearLayout?
        val isBottom = bottomSheet != null &&
            BottomSheetBehavior.from(bottomSheet).state == BottomSheetBehavior.STATE_EXPANDED

        if (showUser) {
            userAdapter = GroupAdapter(
                viewModel?.dataManager?.currentCurrency,
                viewModel?.dataManager?.currentUserId,
                viewModel?.dataManager?.currentLanguage == "am",
                viewModel?.currentLocation ?: defaultLatLng,
                isBottom
            )

            // An expanded sheet lists vertically, a collapsed one horizontally
            val layoutManager = LinearLayoutManager(
                context,
                if (isBottom) LinearLayoutManager.VERTICAL else LinearLayoutManager.HORIZONTAL,
                false
            )
            binding?.toolbar?.let { (it.userList as RecyclerView).layoutManager = layoutManager }
            binding?.toolbar?.let { (it.userList as RecyclerView).adapter = userAdapter }

            // When the items came from collectGroups, these are the same Group objects held in
            // socialGroups' groupValues, so clearing the flag changes them there too.
            for (item in filteredItems) {
                item.isSelect = false
            }
            userAdapter?.setGroups(filteredItems)
            userAdapter?.fragment = this

            try {
                binding?.toolbar?.let {
                    // The previous listener is removed first so only one paging listener is
                    // attached to userList.
                    userScrollListener?.let { old -> (it.userList as RecyclerView).removeOnScrollListener(old) }
                    val listener = EndlessScrollListener(this, 3)
                    userScrollListener = listener
                    (it.userList as RecyclerView).addOnScrollListener(listener)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            binding?.toolbar?.let { (it.nearbyList as RecyclerView).visibility = View.GONE }
            binding?.toolbar?.let { (it.userList as RecyclerView).visibility = View.VISIBLE }

            // Only one adapter exists at a time; the inactive list is hidden and its adapter set
            // to null.
            nearbyAdapter = null

        } else {
            nearbyAdapter = GroupAdapter(
                viewModel?.dataManager?.currentCurrency,
                viewModel?.dataManager?.currentUserId,
                viewModel?.dataManager?.currentLanguage == "am",
                viewModel?.currentLocation ?: defaultLatLng,
                isBottom
            )

            val layoutManager = LinearLayoutManager(
                context,
                if (isBottom) LinearLayoutManager.VERTICAL else LinearLayoutManager.HORIZONTAL,
                false
            )
            binding?.toolbar?.let { (it.nearbyList as RecyclerView).layoutManager = layoutManager }
            binding?.toolbar?.let { (it.nearbyList as RecyclerView).adapter = nearbyAdapter }

            for (item in filteredItems) {
                item.isSelect = false
            }

            // In nearby mode the first item is marked selected only while the sheet is collapsed.
            if (filteredItems.isNotEmpty()) {
                filteredItems[0].isSelect = !isBottom
            }

            nearbyAdapter?.setGroups(filteredItems)
            nearbyAdapter?.fragment = this

            binding?.toolbar?.let { (it.userList as RecyclerView).visibility = View.GONE }
            binding?.toolbar?.let { (it.nearbyList as RecyclerView).visibility = View.VISIBLE }

            userAdapter = null
        }

        binding?.divider?.visibility = if (isBottom) View.VISIBLE else View.GONE
        // The click handler gets the current expanded state, so it reflects the state in force
        // when the lists were built.
        binding?.toolbar?.let {
            (it.toggleButton as ImageView).setOnClickListener(SocialViewCallbackClick(this, isBottom))
        }
        if (isBottom) {
            binding?.toolbar?.let {
                (it.toggleButton as ImageView).setImageDrawable(resources.getDrawable(R.drawable.ic_close_category, null))
            }
        } else {
            binding?.toolbar?.let {
                (it.toggleButton as ImageView).setImageDrawable(resources.getDrawable(R.drawable.ic_open_category, null))
            }
        }
    }

    /**
     * For a count of 1 or less, the follow-up task is posted after 500 ms per loaded entry, or
     * after 1000 ms when there are none. Three entries give 1500 ms, and one entry gives 500 ms.
     * Larger counts only record the clear-list flag in updatePending.
     */
    fun scheduleScroll(currentCount: Int, isClearList: Boolean) {
        if (currentCount <= 1) {
            scrollPending = false

            var delayMillis: Long = 1000L
            val socials = viewModel?.socialGroups
            if (socials != null) {
                val delay = socials.size * 500L
                if (delay > 0L) {
                    delayMillis = delay
                }
            }

            updatePending = false
            Handler(Looper.getMainLooper()).postDelayed(SocialStateTask(this, isClearList, 2), delayMillis)
        } else {
            updatePending = isClearList
        }
    }

    /**
     * Returns references, not copies. A null index flattens every entry's groupValues in order. An
     * index out of range is printed and gives an empty list.
     */
    fun collectGroups(index: Int?): ArrayList<Group> {
        val groups = ArrayList<Group>()
        val sorted = viewModel?.socialGroups
        if (sorted != null) {
            if (index == null) {
                for (social in sorted) {
                    groups.addAll(social.groupValues)
                }
            } else {
                try {
                    groups.addAll(sorted[index].groupValues)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        return groups
    }

    /**
     * successAnimation acts as the loading overlay. Its background depends on whether the
     * empty-state footer is showing.
     */
    fun setMapLoading(show: Boolean) {
        if (show) {
            val loadingView = binding?.successAnimation
            if (loadingView != null) {
                val colorId = if (binding?.footerLayout?.visibility == View.VISIBLE) R.color.surface_white else R.color.map_loading_bg
                loadingView.setBackgroundColor(ColorResolver.getColor(resources, colorId))
            }
        }
        binding?.successAnimation?.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Ends the loading state. The sheet is hidden only when both lists are missing or empty and
     * socialGroups has no entries.
     */
    fun checkEmpty() {
        if (binding?.successAnimation?.visibility == View.VISIBLE) {
            setMapLoading(false)
        }

        userAdapter?.setLoadingState(false)
        nearbyAdapter?.setLoadingState(false)

        val userItems = userAdapter?.groups
        if (userItems == null || userItems.isEmpty()) {
            val nearbyItems = nearbyAdapter?.groups
            if (nearbyItems == null || nearbyItems.isEmpty()) {
                if (viewModel?.socialGroups != null && viewModel?.socialGroups!!.size >= 1) {
                    return
                }
                hideBottomSheet()
            }
        }
    }

    /**
     * BottomSheetBehavior applies STATE_HIDDEN only to a hideable sheet, so isHideable is set
     * before the state changes.
     */
    fun hideBottomSheet() {
        binding?.divider?.visibility = View.GONE
        binding?.bottomDivider?.visibility = View.GONE

        val bottomSheet = binding?.toolbar?.sheetLayout as LinearLayout?
        if (bottomSheet != null) {
            BottomSheetBehavior.from(bottomSheet).isHideable = true
            BottomSheetBehavior.from(bottomSheet).state = BottomSheetBehavior.STATE_COLLAPSED
            BottomSheetBehavior.from(bottomSheet).state = BottomSheetBehavior.STATE_HIDDEN
        }
    }

    fun showResultHeader() {
        try {
            // When the fragment is detached, the application context from AppContextHolder is used
            // so the strings can still be resolved.
            val context: Context? = if (getContext() != null) {
                getContext()
            } else {
                AppContextHolder.instance().appComponent.context()
            }

            if (context != null) {
                val span = SpannableStringBuilder().append(context.getString(R.string.search_results) + " ")
                val boldSpan = StyleSpan(Typeface.BOLD)
                val recentsStart = span.length
                val countColor = ColorResolver.getColor(context.resources, R.color.dark_gray)
                val noTxtColor = ForegroundColorSpan(countColor)
                // recentsStart and recentsStart2 hold the same offset, so the grey and bold spans
                // both cover just the results text.
                val recentsStart2 = span.length

                span.append(context.getString(R.string.results_text) + " ")

                span.setSpan(noTxtColor, recentsStart2, span.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                span.setSpan(boldSpan, recentsStart, span.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

                val text = span.append(context.getString(R.string.clear) + " ")

                binding?.messageView?.text = text

                binding?.errorAnimation?.visibility = View.GONE
                binding?.loadingAnimation?.visibility = View.GONE
                binding?.successAnimation?.visibility = View.VISIBLE
                // Shows the footer with the overlay and hides the other two animations.
                binding?.footerLayout?.visibility = View.VISIBLE
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * resetState sets dataCount to 1, so page 1 is requested again, this time with the flag set to
     * true.
     */
    fun reloadSocials() {
        setMapLoading(true)
        resetState()
        viewModel?.loadGroups(dataCount, true)
    }

    /**
     * Clears the filter, the adapters and the chips, and restores the first-load flags.
     * selectedIndex becomes 0 rather than null, and updatePending becomes true.
     */
    fun resetState() {
        selectedCategory = null
        selectedIndex = 0
        hasResults = false
        userAdapter = null
        nearbyAdapter = null
        categoryAdapter = MultiViewAdapter(3)

        firstMarker = true
        initialLoad = true
        scrollPending = false
        updatePending = true
        dataCount = 1

        val latitude = viewModel?.currentLocation?.latitude
        val defaultLatitude = viewModel?.dataManager?.defaultLocation?.location?.latitude
        // The current location is kept only when both coordinates equal the default location.
        // Null-safe equality means two nulls also count as equal.
        if (latitude == defaultLatitude) {
            val longitude = viewModel?.currentLocation?.longitude
            val defaultLongitude = viewModel?.dataManager?.defaultLocation?.location?.longitude
            if (longitude == defaultLongitude) {
                return
            }
        }

        // Otherwise the location is dropped and the location marker is marked as absent, so the
        // next load resolves and draws them again.
        selectedMarkerAdded = false
        viewModel?.currentLocation = null
    }

    /**
     * Toggles the selection of the entry containing the tapped group. Another selected entry is
     * deselected first, the lists are rebuilt, and two delayed tasks follow. With no matching
     * entry, or while executeSync is set, it only hides the overlay.
     */
    fun focusGroup(group: Group) {
        if (binding?.successAnimation?.visibility == View.GONE) {
            setMapLoading(true)
        }

        val selectedSocial = viewModel?.socialGroups?.find { social ->
            social.groupValues.any { value ->
                value.id == group.id
            }
        }
        if (selectedSocial != null && !executeSync) {
            executeSync = true
            val sorted = viewModel?.socialGroups!!
            var selectedPosition: Int? = null
            var deSelectedPosition: Int? = null

            // Entries are matched by marker id. The loop stops at the target when it is already
            // selected; otherwise it also records the other selected entry so it can be
            // deselected.
            for ((i, social) in sorted.withIndex()) {
                if (selectedSocial.marker?.id == social.marker?.id) {
                    selectedPosition = i
                    if (selectedSocial.isSelect)
                        break
                } else if (social.isSelect && !selectedSocial.isSelect) {
                    deSelectedPosition = i
                }
            }

            // A mutable Ref box is used so the message posted below reads the value as it stands
            // after the selection steps.
            val nothingChanged = Ref.BooleanRef()
            nothingChanged.element = true
            if (deSelectedPosition != null) {
                nothingChanged.element = false
                selectSocial(deSelectedPosition, false)
            }

            if (selectedPosition != null) {
                firstMarker = true
                // Records whether the target was selected before the toggle. Deselecting an entry
                // therefore makes moveCamera fall back to zoom 12.
                zoomPending = viewModel?.socialGroups!![selectedPosition].isSelect
                val canScroll = updatePending
                updatePending = false
                nothingChanged.element = false
                selectSocial(selectedPosition, !viewModel?.socialGroups!![selectedPosition].isSelect)

                val groups = ArrayList<Group>()
                // A newly selected entry lists only its own groups; a deselected one brings back
                // the groups of every entry.
                if (!zoomPending) {
                    groups.addAll(viewModel?.socialGroups!![selectedPosition].groupValues)
                } else {
                    groups.addAll(collectGroups(null))
                }
                // isLoading is true here, so refreshCategories takes the path that opens the
                // sheet.
                refreshCategories(groups, true)

                // The task gets updatePending as it was before this tap, which was cleared above.
                Handler(Looper.getMainLooper()).postDelayed(SocialStateTask(this, canScroll, 0), 1000L)
            }

            Handler(Looper.getMainLooper()).postDelayed(RequestMessage(19, this, nothingChanged), 2000L)
            return
        }

        if (binding?.successAnimation?.visibility == View.VISIBLE) {
            setMapLoading(false)
        }
    }

    /**
     * Animates the map to a target and zoom chosen from the current selection, the loading and
     * paging state, and the last target. The location marker is drawn first if it is missing.
     */
    fun moveCamera(latLng: LatLng, isLoading: Boolean, isClearList: Boolean) {
        var resetZoom = true
        cameraMoving = true

        val selectedSocial = viewModel?.socialGroups?.find { social ->
            social.isSelect
        }

        var move = latLng
        // With nothing selected, and when not loading, clearing the list or showing the overlay,
        // the camera goes to the current location, or to defaultLatLng if there is none.
        if (selectedSocial == null) {
            if ((!isLoading && viewModel?.socialGroups?.find { it.isSelect } == null) ||
                (isClearList && viewModel?.socialGroups?.find { it.isSelect } == null) ||
                binding?.successAnimation?.visibility == View.VISIBLE
            ) {
                if (viewModel?.currentLocation != null) {
                    move = viewModel?.currentLocation!!
                } else {
                    val fallback = defaultLatLng
                    if (fallback != null) {
                        move = fallback
                    }
                }
            }
        }

        // A repeat of the last target is skipped when loading, or when paging past page 2 without
        // the overlay. With dataCount 3 and isClearList false, the camera stays where it is and
        // the overlay is hidden.
        if (lastLatLng?.latitude == move.latitude && lastLatLng?.longitude == move.longitude) {
            if (isLoading || (!isClearList && binding?.successAnimation?.visibility != View.VISIBLE && dataCount > 2)) {
                if (binding?.successAnimation?.visibility == View.VISIBLE) {
                    setMapLoading(false)
                }
                return
            }
        }

        if (!selectedMarkerAdded) {
            addSelectedMarker()
        }

        val map = googleMap
        if (map != null) {
            val previous: LatLng = lastLatLng ?: move
            if (!isLoading) {
                if (!isClearList && binding?.successAnimation?.visibility != View.VISIBLE && dataCount > 2) {
                    resetZoom = false
                }
            } else {
                resetZoom = false
            }

            val builder = LatLngBounds.Builder()
            builder.include(previous)
            builder.include(move)

            // Zoom choice: 12 while zoomPending is set, 16 when loading, the current zoom when
            // resetZoom was cleared, and 12 otherwise. A marker tap that selects an entry passes
            // loading as true and so zooms to 16.
            val currentZoom = googleMap?.cameraPosition?.zoom ?: 12.0f
            var newLevel = 12.0f
            if (!zoomPending) {
                if (isLoading) {
                    newLevel = 16.0f
                } else if (!resetZoom) {
                    newLevel = currentZoom
                }
            }

            zoom = newLevel
            zoomPending = false

            val cameraUpdate = CameraUpdateFactory.newLatLngZoom(move, newLevel)
            map.animateCamera(cameraUpdate)
        }

        // Stored even when no map exists yet, so the next call compares against this target.
        lastLatLng = move

        showMapHint()
    }

    /**
     * Turns the overlay on and posts SocialDelayedTask after 800 ms.
     */
    fun showMapHint() {
        if (binding?.successAnimation?.visibility == View.GONE) {
            setMapLoading(true)
        }

        Handler(Looper.getMainLooper()).postDelayed(SocialDelayedTask(this, 0), 800L)
    }

    /**
     * updatePos lists changed positions in socialGroups; the i-th entry of previousSocialGroups is
     * compared with the i-th position listed.
     */
    fun onGroupsUpdated(updatePos: ArrayList<Int>) {
        // An entry is skipped when its old and new group lists have the same size and the same
        // first group name. Same-size empty lists are also skipped. Any other entry, including one
        // whose old value cannot be read, is redrawn and its groups passed on.
        try {
            val updatedGroups = ArrayList<Group>()
            val sorted = viewModel?.socialGroups
            if (sorted != null) {
                for ((i, position) in updatePos.withIndex()) {
                    try {
                        val oldGroups = viewModel?.previousSocialGroups?.get(i)?.groupValues
                        if (oldGroups != null && oldGroups.size == sorted[position].groupValues.size) {
                            if (sorted[position].groupValues.size <= 0) {
                                continue
                            }
                            val name = sorted[position].groupValues[0].name
                            val oldName = viewModel?.previousSocialGroups?.get(i)?.groupValues?.get(0)?.name
                            if (name == oldName) {
                                continue
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    selectSocial(position, sorted[position].isSelect)

                    updatedGroups.addAll(sorted[position].groupValues)
                }
            }

            // With isLoading false, refreshCategories merges only the groups that are not yet
            // shown, unless an adapter is empty.
            refreshCategories(updatedGroups, false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Prepares the marker image loader and the location, hides the sheet and starts observing the
     * reload flag.
     */
    fun observeReload() {
        val context = getContext()
        if (context != null) {
            markerIconLoader = ImageLoader(context)
        }

        if (viewModel?.currentLocation == null) {
            resolveLocation()
        }

        hideBottomSheet()

        // Setting the flag to false before observing makes false the first value the observer
        // receives, instead of a leftover true.
        viewModel?.dataManager?.socialReloadGroup?.setValue(false)
        val reloadGroup = viewModel?.dataManager?.socialReloadGroup
        if (reloadGroup != null) {
            // Bound to viewLifecycleOwner so the observer is removed with the view.
            reloadGroup.observe(viewLifecycleOwner, FunctionObserverAdapter(5, ReloadHandler(this, 3)))
        }
    }

    fun navigateToMain(category: String?, isStore: Boolean) {
        try {
            (activity as MainActivity).selectBottomNavTab(if (isStore) 4 else 3)
            if (isStore) {
                (activity as MainActivity).navigateToOrdersDelayed(1, category)
            } else {
                (activity as MainActivity).navigateToCartTabDelayed(category, 2, null, 0)
            }
        } catch (e: Exception) {
            AppLogger.instance.log(6, "LogAppSample : " + e.message!!)
        }
    }

    /**
     * Picks a position in this order: the data manager's default location, then its current
     * location, then defaultLatLng. Any coordinate at or below zero counts as missing, so latitude
     * 9.0 with longitude -0.5 moves on to the next source.
     */
    fun resolveLocation() {
        var latitude: Double? = viewModel?.dataManager?.defaultLocation?.location?.latitude
        var longitude: Double? = viewModel?.dataManager?.defaultLocation?.location?.longitude

        if (latitude == null || latitude <= 0.0 || longitude == null || longitude <= 0.0) {
            val location = viewModel?.dataManager?.currentLocation?.location
            if (location != null) {
                latitude = location.latitude
                longitude = location.longitude
            }
        }

        if (latitude == null || latitude <= 0.0 || longitude == null || longitude <= 0.0) {
            val fallback = defaultLatLng
            if (fallback != null) {
                latitude = fallback.latitude
                longitude = fallback.longitude
            }
        }

        if (latitude != null && longitude != null) {
            val position = LatLng(latitude, longitude)
            val presenter = viewModel
            if (presenter != null) {
                // When connected, the position is posted from the presenter's viewModelScope.
                // Offline, the presenter resolves the location with null.
                if (presenter.dataManager.connect.connected) {
                    CoroutineLauncher.launch(presenter.viewModelScope) { presenter.postLocationCoroutine(position) }
                } else {
                    presenter.resolveLocation(null)
                }
            }
        }
    }

    /**
     * With loop at or below zero, every entry is drawn and entry 0 clears the map. Otherwise
     * drawing starts at index loop, which must be below the size because the do-while runs at
     * least once. Each marker sits at its first group's delivery location, or at the current
     * location when that is absent.
     */
    fun loadMarkers(loop: Int) {
        try {
            val groups = ArrayList<Group>()
            var handled = false

            if (loop <= 0) {
                val socials = viewModel?.socialGroups
                if (socials != null && socials.isNotEmpty()) {
                    val sorted = viewModel?.socialGroups
                    if (sorted != null) {
                        for ((pos, social) in sorted.withIndex()) {
                            var position = viewModel?.currentLocation
                            val delivery = social.groupValues[0].adminDeliveryLocation
                            if (delivery != null) {
                                val lat = delivery.latitude
                                if (lat != null) {
                                    val lng = delivery.longitude
                                    if (lng != null) {
                                        position = LatLng(lat, lng)
                                    }
                                }
                            }

                            if (position != null) {
                                addSocialMarker(position, pos == 0, pos)
                            }

                            groups.addAll(social.groupValues)
                        }
                    }
                    handled = true
                }
            }

            // Entries from index loop onward are drawn. For loop 1, entry 0 keeps its marker, and
            // isShow stays false because pos is never 0 here.
            if (!handled) {
                val socials = viewModel?.socialGroups
                if (socials != null && socials.isNotEmpty()) {
                    val sorted = viewModel?.socialGroups
                    if (sorted != null) {
                        var pos = loop
                        do {
                            var position = viewModel?.currentLocation
                            if (sorted[pos].groupValues.isNotEmpty()) {
                                val delivery = sorted[pos].groupValues[0].adminDeliveryLocation
                                if (delivery != null) {
                                    val lat = delivery.latitude
                                    if (lat != null) {
                                        val lng = delivery.longitude
                                        if (lng != null) {
                                            position = LatLng(lat, lng)
                                        }
                                    }
                                }
                            }

                            if (position != null) {
                                addSocialMarker(position, pos == 0, pos)
                            }

                            groups.addAll(sorted[pos].groupValues)
                            pos++

                        } while (pos < sorted.size)
                    }
                }
            }

            // refreshCategories opens the sheet path only for loop values of 1 or less.
            refreshCategories(groups, loop <= 1)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * With isShow, the map is cleared and the location marker re-added first. With an index, a
     * marker layout is inflated and its image load handed to markerIconLoader. Without an index,
     * addMarker runs with no icon.
     */
    fun addSocialMarker(position: LatLng, isShow: Boolean, index: Int?) {
        try {
            if (isShow) {
                try {
                    googleMap?.clear()
                    addSelectedMarker()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            if (index != null) {
                val isSelected = viewModel?.socialGroups!![index].isSelect

                val layout = LayoutInflater.from(context).inflate(
                    if (isSelected) R.layout.layout_marker_selected else R.layout.layout_marker_selected_none,
                    null
                )

                // Counts the entry's groups that pass the category filter. Three matching groups
                // show "+3"; a single group hides the badge.
                var items = 0
                for (group in viewModel?.socialGroups!![index].groupValues) {
                    if (selectedCategory != null && group.name != selectedCategory) {
                        continue
                    }
                    items++
                }

                // Selected and unselected layouts use separate overlay, count and image ids, so
                // the ids are chosen from isSelected.
                if (!isSelected) {
                    val overlay: View? = layout?.findViewById<CardView>(R.id.overlay1)

                    if (items > 1) {
                        val countView = layout?.findViewById<TextView>(R.id.itemCount1)
                        val countText = "+$items"
                        countView?.text = countText
                        overlay?.visibility = View.VISIBLE
                    } else {
                        overlay?.visibility = View.GONE
                    }
                } else {
                    val overlay: View? = layout?.findViewById<CardView>(R.id.overlay2)

                    if (items > 1) {
                        val countView = layout?.findViewById<TextView>(R.id.itemCount2)
                        val countText = "+$items"
                        countView?.text = countText
                        overlay?.visibility = View.VISIBLE
                    } else {
                        overlay?.visibility = View.GONE
                    }
                }

                if (layout != null) {
                    val imageView = layout.findViewById<ImageView>(
                        if (isSelected) R.id.imageView2 else R.id.imageView1
                    )
                    if (imageView != null) {
                        // The image of the entry's first group is loaded together with the
                        // position, index, layout and isShow.
                        markerIconLoader?.loadMarkerImage(
                            viewModel?.socialGroups!![index].groupValues[0].img,
                            imageView,
                            viewModel,
                            position,
                            index,
                            layout,
                            isShow
                        )
                    }
                }
                return
            }

            // Reached only without an index; addMarker then adds no marker and only runs its
            // first-marker camera step.
            addMarker(position, null, null, isShow)

        } catch (e: Exception) {
            e.printStackTrace()
            if (binding?.successAnimation?.visibility == View.VISIBLE) {
                setMapLoading(false)
            }
        }
    }

    /**
     * With an index and a view, the view is rendered to a bitmap icon and added as a marker, which
     * is stored back on its entry. In both cases the first marker after a reset moves the camera;
     * later ones only hide the overlay.
     */
    fun addMarker(position: LatLng, index: Int?, view: View?, isShow: Boolean) {
        try {
            var markerSelected = true
            var options = MarkerOptions().position(position).draggable(true).visible(false)
            if (index != null && view != null) {
                val icon = BitmapDescriptorFactory.fromBitmap(viewToBitmap(view))
                options = MarkerOptions().position(position).draggable(true).visible(false)
                options.icon(icon)
                options.visible(true)

                // A map holds one marker click listener, so this one is replaced by the
                // CallbackDispatcher set below.
                googleMap?.setOnMarkerClickListener(FixedMarkerClickListener(15))

                val markerValue = googleMap?.addMarker(options)

                if (viewModel?.socialGroups != null && viewModel?.socialGroups!!.size > index) {
                    val category = selectedCategory?.trim()
                    // With a filter active, the marker is hidden when its entry has no group of
                    // that category.
                    if (!category.isNullOrEmpty()) {
                        val selected = viewModel?.socialGroups!![index].groupValues.find { item ->
                            item.name == selectedCategory
                        }
                        if (selected == null && markerValue != null && markerValue.isVisible) {
                            markerValue.isVisible = false
                        }
                    }
                    // Storing the marker lets selectSocial remove it before redrawing.
                    viewModel?.socialGroups!![index].marker = markerValue
                    viewModel?.socialGroups!![index].latLng = position
                }

                // An index beyond socialGroups throws here; the catch below prints it and hides
                // the overlay.
                val position1 = viewModel?.socialGroups!![index].latLng
                googleMap?.setOnMarkerClickListener(CallbackDispatcher(this, index, position1, 1))

                markerSelected = viewModel?.socialGroups != null && viewModel?.socialGroups!!.size > index &&
                    viewModel?.socialGroups!![index].isSelect
            } else {
                markerSelected = false
            }

            // The camera's loading flag is the entry's selection; for the no-index path it is
            // always false.
            if (firstMarker) {
                firstMarker = false
                moveCamera(options.position, markerSelected, isShow)
            } else {
                if (binding?.successAnimation?.visibility == View.VISIBLE) {
                    setMapLoading(false)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            if (binding?.successAnimation?.visibility == View.VISIBLE) {
                setMapLoading(false)
            }
        }
    }

    /**
     * Draws the location drawable into a bitmap at its intrinsic size and adds it as a marker at
     * the current location. zIndex 1 puts it above the social markers, which keep the default of
     * 0.
     */
    fun addSelectedMarker() {
        val presenter = viewModel
        if (presenter != null) {
            val position = presenter.currentLocation
            if (position != null) {
                val drawable: Drawable? = resources.getDrawable(R.drawable.location, null)
                val canvas = Canvas()
                var bitmap: Bitmap? = null
                if (drawable != null) {
                    bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
                }
                canvas.setBitmap(bitmap)
                drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                drawable?.draw(canvas)

                if (bitmap != null) {
                    val icon = BitmapDescriptorFactory.fromBitmap(bitmap)

                    val markerOptions = MarkerOptions().position(position)
                        .draggable(true).visible(true).icon(icon).zIndex(1.0f)

                    // This listener holds only until a later addMarker call sets its own.
                    googleMap?.setOnMarkerClickListener(FixedMarkerClickListener(14))
                    googleMap?.addMarker(markerOptions)

                    selectedMarkerAdded = true
                }
            }
        }
    }

    /**
     * Rebuilds the active list for the given entry, or for all entries when position is null. The
     * sheet is pinned collapsed with a fresh callback, and the camera moves once to the first
     * entry.
     */
    fun showBottomSheet(position: Int?, isList: Boolean) {
        val groups = collectGroups(position)

        val cachedLayout = showUser
        showUser = isList
        if (firstLoad) {
            firstLoad = false
        } else if (cachedLayout != isList) {
            dataCount = 1
            updatePending = true
            initialLoad = true
        }

        // isCategories false makes updateList rebuild the list through setupRecyclerViews.
        updateList(groups, false)

        val insetsRect = Rect()
        activity?.window?.decorView?.getWindowVisibleDisplayFrame(insetsRect)
        // The expanded offset is the visible frame's top plus 504 pixels; with a top of 72 it is
        // 576.
        val bottomSheetHeight: Int = insetsRect.top + 504

        val bottomSheet = binding?.toolbar?.sheetLayout as LinearLayout?
        if (bottomSheet != null) {
            val behavior = BottomSheetBehavior.from(bottomSheet)
            sheetCallback?.let { behavior.removeBottomSheetCallback(it) }
            val callback = SocialSheetCallback(this)
            sheetCallback = callback
            behavior.addBottomSheetCallback(callback)
            // The sheet can be neither dragged nor hidden here, and it is set to collapsed;
            // hideBottomSheet makes it hideable again.
            behavior.isDraggable = false
            behavior.isHideable = false
            behavior.state = BottomSheetBehavior.STATE_COLLAPSED
            behavior.expandedOffset = bottomSheetHeight
        }

        binding?.divider?.visibility = if (isList) View.VISIBLE else View.GONE
        binding?.bottomDivider?.visibility = View.VISIBLE

        // autoZoom is cleared only once the camera has really moved, so a call without a usable
        // first entry leaves it set for the next call.
        if (autoZoom) {
            var expand: LatLng? = null
            val socials = viewModel?.socialGroups
            if (socials != null && socials.isNotEmpty() && socials[0].groupValues.isNotEmpty()) {
                val latLng = socials[0].latLng
                if (latLng != null) {
                    expand = latLng
                }
            }

            if (expand != null) {
                autoZoom = false
                moveCamera(expand, false, true)
            }
        }
    }

    /**
     * Redraws one entry: its old marker is hidden and removed, the flag set, and a new marker
     * built at the stored latLng without clearing the map. Each step has its own try, so a failure
     * in one does not stop the next. An entry without latLng gets no new marker.
     */
    fun selectSocial(index: Int, isSelect: Boolean) {
        val socials = viewModel?.socialGroups
        if (socials != null) {
            try {
                socials[index].marker?.isVisible = false
            } catch (e: Exception) {
                e.printStackTrace()
            }

            try {
                socials[index].marker?.remove()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            try {
                socials[index].isSelect = isSelect
            } catch (e: Exception) {
                e.printStackTrace()
            }

            try {
                val latLng = socials[index].latLng
                if (latLng != null) {
                    addSocialMarker(latLng, false, index)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                setMapLoading(false)
            }
        }
    }

    companion object {

        /**
         * Toggles a category. Tapping an unselected chip selects it and clears the others; tapping
         * the selected chip clears them all. The filter then updates the fields, markers and
         * lists, and moves the camera to the first redrawn entry.
         */
        @JvmStatic
        fun applyCategoryFilter(fragment: SocialFragment, category: Category, index: Int) {
            // The flag is captured first because the loop below may change the tapped chip's own
            // flag if it is the same object.
            val select = category.isSelect

            val v = fragment.categoryAdapter
            val iterator = (v.items as ArrayList<Category>).iterator()
            var pos = 0
            while (iterator.hasNext()) {
                val item = iterator.next()

                if (item.name == category.name && !category.isSelect) {
                    item.isSelect = true
                    v.notifyItemChanged(pos)
                } else if (item.isSelect) {
                    item.isSelect = false
                    v.notifyItemChanged(pos)
                }

                pos++
            }

            fragment.binding?.toolbar?.let {
                (it.categoryList as RecyclerView).smoothScrollToPosition(index)
            }

            val createdAt = ArrayList<Int>()
            val groups = ArrayList<Group>()

            var selectedIdx: Int? = null
            val matched = fragment.viewModel?.socialGroups?.find { it.isSelect }
            if (matched != null) {
                selectedIdx = fragment.viewModel?.socialGroups?.indexOfFirst { it.isSelect }?.takeIf { it >= 0 }
            }

            // The groups come from the selected entry, or from every entry when none is selected.
            val all = fragment.collectGroups(selectedIdx)

            if (!select) {
                for (group in all) {
                    if (group.name == category.name) {
                        groups.add(group)
                    }
                }
            } else {
                groups.addAll(all)
            }

            if (!select) {
                fragment.selectedCategory = category.name
                fragment.selectedIndex = index

                val items = fragment.viewModel?.socialGroups
                if (items != null) {
                    for ((position, social) in items.withIndex()) {
                        val found = social.groupValues.find { it.name == category.name }
                        if (found != null) {
                            // An entry whose first group already matches is redrawn only if it
                            // also holds other groups, since its badge count changes; otherwise
                            // its marker is just shown.
                            if (category.name == social.groupValues[0].name) {
                                val check = social.groupValues.find { it.name != category.name }
                                if (check != null) {
                                    createdAt.add(position)
                                } else {
                                    social.marker?.isVisible = true
                                }
                            } else {
                                // Put the matching group first so the marker shows it
                                val reordered = ArrayList<Group>()

                                // The match goes first and copies of the other groups follow, so
                                // the marker image and first name come from the match.
                                reordered.add(found)
                                for (group in social.groupValues) {
                                    if (found.id != group.id) {
                                        reordered.add(AppUtils.copyGroup(group))
                                    }
                                }

                                social.groupValues = ArrayList()
                                social.groupValues.addAll(reordered)

                                createdAt.add(position)
                            }
                        } else {
                            // Entries with no group of the category have their markers hidden.
                            social.marker?.isVisible = false
                        }
                    }
                }
            } else {
                fragment.selectedCategory = null
                fragment.selectedIndex = null

                val items = fragment.viewModel?.socialGroups
                if (items != null) {
                    for ((position, social) in items.withIndex()) {
                        val found = social.groupValues.find { it.name == category.name }
                        if (found != null) {
                            val check = social.groupValues.find { it.name == category.name }
                            // When clearing, entries holding the category alongside other groups
                            // are redrawn so their badge shows the full count; the rest are shown
                            // again.
                            if (check != null && social.groupValues.size > 1) {
                                createdAt.add(position)
                            }
                        } else {
                            social.marker?.isVisible = true
                        }
                    }
                }
            }

            // Set before the redraws, so refreshCategories ignores incoming data while the
            // filter's effects are being applied.
            fragment.hasResults = createdAt.isNotEmpty()

            val oldUpdate = fragment.updatePending
            for (i in createdAt) {
                // updatePending is cleared for the redraws, and its earlier value goes to the task
                // posted below.
                fragment.updatePending = false

                val social = fragment.viewModel?.socialGroups?.get(i)
                val isSelect = social != null && social.isSelect

                fragment.selectSocial(i, isSelect)
            }

            fragment.userAdapter?.setGroups(groups)
            fragment.nearbyAdapter?.setGroups(groups)

            if (fragment.hasResults) {
                // The delay grows with the number of redrawn entries; four entries give 2000 ms.
                Handler(Looper.getMainLooper()).postDelayed(
                    SocialStateTask(fragment, oldUpdate, 1),
                    createdAt.size * 500L
                )

                try {
                    // The camera goes to the first redrawn entry, loading when that entry is
                    // selected, with isClearList true.
                    fragment.viewModel?.socialGroups?.let { socials ->
                        val item = socials[createdAt[0]]
                        val userMode = item.isSelect
                        item.latLng?.let {
                            fragment.moveCamera(it, userMode, true)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        /**
         * Rebuilds the lists only when the expanded state differs from isExpanded. It works on
         * copies so that setupRecyclerViews clearing the flags does not change the given groups.
         */
        @JvmStatic
        fun syncSelection(fragment: SocialFragment, groups: ArrayList<Group>, showSelected: Boolean, expanded: Boolean) {
            val select = ArrayList<Group>()
            for (item in groups) {
                select.add(AppUtils.copyGroup(item))
            }

            if (expanded && !fragment.isExpanded) {
                if (showSelected) {
                    fragment.setupRecyclerViews(select)
                } else {
                    val socials = ArrayList<Group>()

                    val items = fragment.viewModel?.socialGroups
                    if (items != null) {
                        for (social in items) {
                            socials.addAll(social.groupValues)
                        }
                    }

                    // On expanding without showSelected, every entry's groups are listed through a
                    // full rebuild.
                    fragment.updateList(socials, false)
                }

                fragment.isExpanded = true

            } else if (!expanded && fragment.isExpanded) {
                if (showSelected) {
                    fragment.setupRecyclerViews(select)
                } else {
                    fragment.updateList(select, false)
                }

                fragment.isExpanded = false
            }
        }

        /**
         * Measures the view with an unspecified spec so it takes its natural size, lays it out at
         * that size and draws it into a bitmap of the same size. A view that measures to zero
         * width or height makes createBitmap throw.
         */
        @JvmStatic
        fun viewToBitmap(view: View): Bitmap {
            val measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            view.measure(measureSpec, measureSpec)

            view.layout(0, 0, view.measuredWidth, view.measuredHeight)

            val returnedBitmap = Bitmap.createBitmap(
                view.measuredWidth,
                view.measuredHeight,
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(returnedBitmap)
            // Shifting by the view's scroll offset draws its content from the top-left corner.
            canvas.translate(-view.scrollX.toFloat(), -view.scrollY.toFloat())
            view.draw(canvas)

            return returnedBitmap
        }
    }
}
