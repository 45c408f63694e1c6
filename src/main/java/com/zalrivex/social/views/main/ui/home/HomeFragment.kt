/*
 * Runs the home screen: a greeting and profile header, a horizontal section list, a horizontal
 * filter list, and a vertical list of Home rows in which products are packed two per row and
 * extended page by page. Methods such as applyHomeItems, updateHomeFilters, showSections and
 * refreshLocationState apply loaded data to the views. The fragment keeps viewModel.homeItems and
 * homeListAdapter.items in step while it merges pages. Product taps lead to a single purchase, a
 * group deal, a group join or a variation sheet. Each dialog or sheet is guarded by a Ready flag
 * that is cleared as it opens. The first-open check waits until mainReady is set.
 */
package com.zalrivex.social.views.main.ui.home

import app.ui.base.BaseFragment
import app.ui.base.BaseBindingFragment
import app.ui.binding.MainScreenBinding
import callbacks.IndexedCallback
import app.contact.DialogCloseListener
import app.group.GroupAdapter
import app.jalrinia.HelperUtils
import app.dialog.HistoryAdapter
import app.dialog.MultiTypeDiffCallback
import app.adapters.ActionClickListener
import app.adapters.DelayedHomeTask
import app.adapters.DialogClickListener2
import app.adapters.FilterCallback
import app.adapters.HomeResultCallback as FlagObserver
import app.adapters.ResultHandler as FreeTimerBannerObserver
import app.adapters.ActionHandler as FreeTimerTextObserver
import app.adapters.HideOnEndListener
import app.adapters.HomeDismissListener
import app.adapters.HomeFragmentRef
import app.adapters.HomeListAdapter
import app.adapters.HomeLocationLoader
import app.adapters.HomeRewardFetcher
import app.adapters.HomePresenter
import app.adapters.PagingScrollListener
import app.adapters.SingleLayoutAdapter
import language.LanguageAdapter
import app.torlelia.MainViewCallback
import app.account.FunctionObserver
import app.paging.EndlessScrollListener
import app.adapter.ActionClickListener2
import app.adapter.MultiViewAdapter
import app.util3.AuthFragment as SignInSheet
import tasks.IndexedRefreshListener
import tasks.IndexedTask
import app.util3.AppUtils
import app.util3.ImageLoader
import app.util3.VariationStateFactory
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.zalrivex.social.R
import com.zalrivex.social.data.local.model.Filter
import com.zalrivex.social.data.local.model.Home
import com.zalrivex.social.data.local.model.Reward
import com.zalrivex.social.data.remote.model.group.Group
import com.zalrivex.social.data.remote.model.product.Product
import com.zalrivex.social.data.remote.model.product.ProductVariation
import com.zalrivex.social.framework.di.component.FragmentComponent
import com.zalrivex.social.views.main.MainActivity
import com.zalrivex.social.views.refer.ReferActivity
import com.zalrivex.social.views.referShare.ReferShareActivity
import java.util.ArrayList
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Serves as the HomeFragmentRef view the presenter is attached to in onCreate, and as the
 * FilterCallback handed to filterAdapter, so presenter-driven updates and filter taps land in one
 * object and share its flags and adapters.
 */
class HomeFragment : BaseBindingFragment<MainScreenBinding, HomePresenter>(), HomeFragmentRef,
    FilterCallback {

    /**
     * Nulled in onDestroyView; every use goes through ?. so calls that arrive after the view is
     * gone do nothing instead of touching a dead layout.
     */
    override var binding: MainScreenBinding? = null
    /** The host activity, as the data layer's add-to-cart message reaches it. */
    val baseActivity: app.ui.base.BaseActivity? get() = activity as app.ui.base.BaseActivity?
    var pageNumber: Int = 1
    /**
     * Next page of the group list inside the group dialog; showGroupOptionsDialog resets it to 1
     * and updateProductList sets it to the loaded page plus one, e.g. page 2 loaded gives 3.
     */
    var nextPage: Int = 1
    /**
     * Set true by applyHomeItems once a page has been merged and false when a page comes back
     * empty, when a filter is picked, or when onResume reloads.
     */
    var filterChanged: Boolean = false
    /**
     * While true, applyHomeItems adds an EndlessScrollListener to the main list after each
     * non-empty page; onResume sets it back to true.
     */
    var attachScrollListener: Boolean = true
    /**
     * Blocks a second filter tap until the reload it started comes back: onFilterChanged sets it
     * and applyHomeItems clears it.
     */
    @JvmField
    var filterBusy: Boolean = false
    /**
     * Records that checkFirstOpenDialog was called before mainReady; refreshLocationState reruns
     * the check when it is set, and a successful check clears it.
     */
    var pendingCheck: Boolean = false
    /**
     * True after updateProductList received at least one group, false when the group dialog opens
     * or a page comes back empty.
     */
    var listHasItems: Boolean = false
    /**
     * Reset to true each time showGroupOptionsDialog opens its dialog.
     */
    var dealDialogFirst: Boolean = true
    /**
     * Guards the group dialog in showGroupOptionsDialog: it is cleared as the dialog opens, so
     * repeated taps do not stack dialogs.
     */
    @JvmField
    var productDialogReady: Boolean = true
    /**
     * Cleared by showVariationSheet before it shows a sheet, so no further sheet opens while it
     * stays false.
     */
    var variationSheetReady: Boolean = true
    /**
     * Guards the chip reward dialog in handleReward, which sets it back to true when building that
     * dialog throws.
     */
    @JvmField
    var chipRewardDialogReady: Boolean = true
    /**
     * Guards the free reward dialog in showRewardFreeDialog, with the same reset when building the
     * dialog throws.
     */
    @JvmField
    var rewardDialogReady: Boolean = true
    /**
     * Guards showSignInSheet; it is set back to true right away when the sheet is skipped because
     * the device is offline.
     */
    var signInSheetReady: Boolean = true
    @JvmField
    var loginDialogReady: Boolean = true
    var tutorialReady: Boolean = true
    /**
     * Lets scheduleAutoScroll run once for request code 0; request code 1 does not look at it.
     */
    var autoScrollPending: Boolean = true
    /**
     * Set by refreshLocationState, or straight away for logged-out users in setupHomeLists;
     * checkFirstOpenDialog defers itself until then.
     */
    var mainReady: Boolean = false
    /**
     * Set when the view is created before the app reports it has started; the next applyHomeItems
     * call then asks MainActivity to navigate after the splash and clears it.
     */
    var needsMainSync: Boolean = false
    /**
     * Starts true and is cleared by the first applyHomeItems call.
     */
    var initialLoad: Boolean = true
    var ignoreNextScroll: Boolean = false
    /**
     * Product that the group dialog or a join request acts on; handleGroupJoin reads its id, name,
     * price and image, and falls back to the Group's values when these are blank.
     */
    var pendingProduct: Product? = null
    /**
     * These four views belong to the group dialog and are assigned by showGroupOptionsDialog; they
     * stay null until that dialog has been built, so updateGroupInfo changes nothing before then.
     */
    var groupPriceView: TextView? = null
    var groupPriceText: TextView? = null
    var groupInfoLayout: LinearLayout? = null
    var groupCardView: CardView? = null
    /**
     * Two flags observed by setupHomeLists through FunctionObserver; updateFlagData writes them,
     * and onResume resets both to false when a default location exists.
     */
    val primaryFlagData: MutableLiveData<Boolean> = MutableLiveData<Boolean>(false)
    val secondaryFlagData: MutableLiveData<Boolean> = MutableLiveData<Boolean>(false)
    /**
     * Adapter of the horizontal filter list (secondaryList); updateHomeFilters replaces it
     * whenever stored filters exist.
     */
    @JvmField
    var filterAdapter: HistoryAdapter = HistoryAdapter(1)
    /**
     * Adapter of the horizontal section list (primaryList), replaced on each showSections call.
     */
    @JvmField
    var sectionAdapter: MultiViewAdapter = MultiViewAdapter(1)
    /**
     * Adapter of the group list inside the group dialog, rebuilt for each dialog and each first
     * page with the current language flag.
     */
    var homeAdapter: GroupAdapter = GroupAdapter(false)
    val languageAdapter = LanguageAdapter()
    /**
     * Adapter of the vertical home list (tertiaryList); its items mirror viewModel.homeItems, but
     * the two lists are edited separately while pages are merged.
     */
    @JvmField
    var homeListAdapter: HomeListAdapter = HomeListAdapter()

    override fun getLayoutId(): Int {
        return R.layout.fragment_home
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Returns without attaching when no presenter is present; otherwise the presenter keeps
        // this fragment as its view, which getViewRef later returns in setupHomeLists and
        // handleGroupJoin.
        if (viewModel == null) {
            return
        }
        viewModel!!.attachView(this)
    }

    override fun injectDependencies(component: FragmentComponent) {
        component.inject(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Each resume stops game audio and recomputes the greeting text from AppUtils.getGreeting.
        viewModel?.dataManager?.onGameStopAudio()
        binding?.descriptionText?.text = AppUtils.getGreeting(context)
        // The cast throws when the host is not MainActivity; the badge update is then skipped and
        // the exception is only printed.
        try {
            (activity as MainActivity).showCartBadgeIfNeeded()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // While the empty animation is still showing, the lists are rebuilt and home data is
        // reloaded from page 1, with paging and filter state reset first.
        if (binding?.emptyAnimation?.visibility == View.VISIBLE) {
            setupHomeLists()
            pageNumber = 1
            filterChanged = false
            attachScrollListener = true
            viewModel?.loadHome()
        }

        // With a default location stored, both flags go back to false.
        val homeDefaultLocation = viewModel?.dataManager?.defaultLocation
        if (homeDefaultLocation != null) {
            primaryFlagData.value = false
            secondaryFlagData.value = false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // binding must be set before setupHomeLists, which reads its views.
        binding = viewDataBinding as MainScreenBinding?

        val check = viewModel?.dataManager?.isStart == true
        // If the app has already started, the lists are built now; otherwise onAppStarted builds
        // them later, and needsMainSync makes the first loaded page call navigateAfterSplash.
        if (check) {
            setupHomeLists()
        } else {
            needsMainSync = true
        }
        // The home filter is reset to null each time the view is created.
        viewModel?.dataManager?.setFilterHome(null)
    }

    fun onAppStarted() {
        // Acts only once isStart is true: it posts DelayedHomeTask with code 1 to run three
        // seconds later on the main thread, then repeats the view setup otherwise done in
        // onViewCreated and onResume.
        val check = viewModel?.dataManager?.isStart == true
        if (check) {
            Handler(Looper.getMainLooper()).postDelayed(DelayedHomeTask(this, 1), 3000L)
            setupHomeLists()
            binding?.descriptionText?.text = AppUtils.getGreeting(context)
            try {
                (activity as MainActivity).showCartBadgeIfNeeded()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Builds the home list from whatever the presenter already holds, then starts reward and
     * location loading. Each call replaces homeListAdapter and registers the refresh listener and
     * both flag observers again.
     */
    fun setupHomeLists() {
        loadProfileHeader()

        val refreshLayout = binding?.refreshLayout
        refreshLayout?.setOnRefreshListener(IndexedRefreshListener(this, 27))

        try {
            // observe with viewLifecycleOwner throws when there is no view yet, hence the try; the
            // observers are tied to the view lifecycle, so they stop with it.
            primaryFlagData.observe(viewLifecycleOwner, FunctionObserver(2, FlagObserver(this, 0)))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            secondaryFlagData.observe(viewLifecycleOwner, FunctionObserver(2, FlagObserver(this, 1)))
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // A fresh adapter first gets an empty list, so the RecyclerView is attached before any
        // data; the second setItems fills it from viewModel.homeItems. Both calls pass whether the
        // current language is "am".
        homeListAdapter = HomeListAdapter()
        homeListAdapter.fragment = this
        val emptyList = ArrayList<Home>()
        val currentLanguage = viewModel?.dataManager?.currentLanguage
        homeListAdapter.setItems(emptyList, currentLanguage == "am")

        binding?.tertiaryList?.layoutManager = LinearLayoutManager(context)
        binding?.tertiaryList?.adapter = homeListAdapter

        val v = viewModel
        if (v != null) {
            val homes = v.homeItems
            if (homes != null) {
                // When the section list is showing, the first category row is flagged hidden
                // before binding; only that first one is changed.
                if (binding?.primaryList?.visibility == View.VISIBLE) {
                    for (j in homes) {
                        if (j.isCategory) {
                            j.isHide = true
                            break
                        }
                    }
                }
                val language = viewModel?.dataManager?.currentLanguage
                homeListAdapter.setItems(homes, language == "am")
            }
        }

        try {
            val homePresenter = viewModel
            if (homePresenter != null && homePresenter.dataManager.isLoggedIn) {
                // Rewards are fetched only for logged-in users, inside the presenter's coroutine
                // scope, so the work is tied to that scope.
                homePresenter.viewModelScope.launch { HomeRewardFetcher(homePresenter, 0).fetch() }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            val homePresenter = viewModel
            if (homePresenter != null) {
                if (homePresenter.dataManager.isLoggedIn) {
                    // The first-open check waits (pendingCheck) until the location load marks the
                    // main screen ready.
                    checkFirstOpenDialog()
                    homePresenter.viewModelScope.launch { HomeLocationLoader(homePresenter).load() }
                } else {
                    // Logged-out users load no location, so the fragment marks itself ready at
                    // once and runs the first-open check; getViewRef returns the view attached in
                    // onCreate.
                    val mvpView = homePresenter.getViewRef() as HomeFragmentRef?
                    if (mvpView != null) {
                        val fragment = mvpView as HomeFragment
                        fragment.mainReady = true
                        fragment.checkFirstOpenDialog()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun loadProfileHeader() {
        try {
            // The header image URL comes from the data manager, and Glide loads the resolved URL
            // through ImageLoader's placeholder setup. The nested tries keep a bad URL or a
            // missing context from stopping the rest of the header setup.
            val imageUrl = AppUtils.headerImageUrl(viewModel?.dataManager)
            val headerImage: ImageView? = binding?.headerImage
            if (headerImage != null) {
                val context = context
                if (context != null) {
                    val imageLoader = ImageLoader(context)
                    try {
                        val request = Glide.with(context).load(ImageLoader.resolveUrl(imageUrl, true))
                        imageLoader.loadWithPlaceholder(request, true, imageUrl).into(headerImage)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The fireworks animation starts only if it is currently gone, so repeated calls do not
        // restart one that is already showing.
        binding?.loadingAnimation?.setAnimation(R.raw.fireworks)
        if (binding?.loadingAnimation?.visibility == View.GONE) {
            binding?.loadingAnimation?.visibility = View.VISIBLE
            binding?.loadingAnimation?.playAnimation()
        }

        // Logged-in users see the avatar and first name with the bottom container; logged-out
        // users see the body container and the language icon instead.
        if (viewModel?.dataManager?.isLoggedIn == true) {
            val profileImage = binding?.profileImage
            if (profileImage != null) {
                val userPicture = viewModel?.dataManager?.currentUserProfilePic
                if (userPicture != null) {
                    val context = context
                    if (context != null) {
                        ImageLoader(context).loadShapedImage(userPicture, profileImage, 1)
                    }
                }
            }
            val titleText = binding?.titleText
            if (titleText != null) {
                val userFirstName = viewModel?.dataManager?.currentUserNameFirst
                titleText.text = userFirstName
            }
            binding?.profileImage?.visibility = View.VISIBLE
            binding?.titleText?.visibility = View.VISIBLE
            binding?.bodyContainer?.visibility = View.GONE
            binding?.bottomContainer?.visibility = View.VISIBLE
        } else {
            binding?.bottomContainer?.visibility = View.GONE
            binding?.bodyContainer?.visibility = View.VISIBLE
            updateLanguageIcon(false)
        }

        // The animation gets a HideOnEndListener, and the free reward banner is refreshed last,
        // after the login state has set the containers.
        binding?.loadingAnimation?.addAnimatorListener(HideOnEndListener(this))
        updateRewardFreeBanner()
    }

    /**
     * Maps the current language to a flag drawable: "am" and "en" each have one, and any other
     * code clears the image. With isActivityBusy true, MainActivity is then restarted; a host of
     * another type only logs.
     */
    fun updateLanguageIcon(isActivityBusy: Boolean) {
        try {
            val lang = viewModel?.dataManager?.currentLanguage
            if (lang != null) {
                val imageView = binding?.languageIcon
                if (imageView != null) {
                    val resources = resources
                    val drawable = when (lang) {
                        "am" -> resources.getDrawable(R.drawable.amh, null)
                        "en" -> resources.getDrawable(R.drawable.usa, null)
                        else -> null
                    }
                    imageView.setImageDrawable(drawable)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (isActivityBusy) {
            try {
                (activity as MainActivity).restartActivity()
            } catch (e3: Exception) {
                e3.printStackTrace()
            }
        }
    }

    /**
     * Passes the refresh layout to updateRefreshing from the base class; the layout is null once
     * the view is gone.
     */
    fun setRefreshing(refreshing: Boolean) {
        val refreshLayout = binding?.refreshLayout
        updateRefreshing(refreshing, refreshLayout)
    }

    /**
     * The given row replaces position i only if the adapter already has more than i items, so a
     * callback on a shorter list is dropped. Section rows get the localized "all" title first.
     */
    fun updateHomeFilters(i: Int, home: Home) {
        binding?.emptyAnimation?.visibility = View.GONE
        if (home.isSection) {
            home.titleTxt = getString(R.string.all)
        }

        if (homeListAdapter.items.size > i) {
            homeListAdapter.replaceItem(i, home)
        }

        // The filter list is rebuilt only when stored filters exist; an empty result leaves the
        // current filter list as it is.
        val filters = AppUtils.loadFilters(context)
        if (filters.isNotEmpty()) {
            filterAdapter = HistoryAdapter(1)
            binding?.secondaryList?.layoutManager = LinearLayoutManager(context,
                RecyclerView.HORIZONTAL, false)
            binding?.secondaryList?.adapter = filterAdapter
            filterAdapter.listener = this
            filterAdapter.setItems(filters)

            // Finds the first selected filter and scrolls the list to it; with none selected, s
            // stays -1 and there is no scroll.
            var s = -1
            var filterIndex = 0
            for (filter in filters) {
                if (filter.isSelect) {
                    s = filterIndex
                    break
                }
                ++filterIndex
            }
            if (s >= 0) {
                binding?.secondaryList?.smoothScrollToPosition(s)
            }
            try {
                // Looks for the first filter row in homeItems that has no filters yet. Position 0
                // is never used, because homePosition must be above 0. Example: homeItems
                // [section, filter with no filters, products] gives 1, so the first filter row
                // receives the loaded filters and adapter row 1 is replaced with it.
                var homePosition = -1
                val homes = viewModel?.homeItems
                if (homes != null) {
                    var homeIndex = 0
                    for (h in homes) {
                        if (h.isFilter && h.filters.isEmpty()) {
                            homePosition = homeIndex
                            break
                        }
                        ++homeIndex
                    }
                }

                if (homePosition > 0) {
                    val filterHomes = viewModel?.homeItems
                    if (filterHomes != null) {
                        var filterHome: Home? = null
                        for (h in filterHomes) {
                            if (h.isFilter) {
                                filterHome = h
                                break
                            }
                        }
                        if (filterHome != null) {
                            filterHome.filters = filters
                        }
                    }

                    if (homeListAdapter.items.size > homePosition) {
                        val currentHomes = viewModel?.homeItems
                        if (currentHomes != null) {
                            var filterHome: Home? = null
                            for (h in currentHomes) {
                                if (h.isFilter) {
                                    filterHome = h
                                    break
                                }
                            }
                            if (filterHome != null) {
                                homeListAdapter.replaceItem(homePosition, filterHome)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Each call binds a new adapter to primaryList and hands it the whole section list, so earlier
     * sections are dropped.
     */
    fun showSections(sections: ArrayList<Any>) {
        sectionAdapter = MultiViewAdapter(1)
        binding?.primaryList?.layoutManager = LinearLayoutManager(context,
            RecyclerView.HORIZONTAL, false)
        binding?.primaryList?.adapter = sectionAdapter
        sectionAdapter.replaceItems(sections)
    }

    /**
     * Shows the map container only when no default location is stored, then marks the main screen
     * ready and runs any first-open check that was waiting for it.
     */
    fun refreshLocationState() {
        val mapContainer = binding?.mapContainer
        if (mapContainer != null) {
            val defaultLocation = viewModel?.dataManager?.defaultLocation
            if (defaultLocation != null) {
                mapContainer.visibility = View.GONE
            } else {
                mapContainer.visibility = View.VISIBLE
            }
        }
        mainReady = true
        if (pendingCheck) {
            checkFirstOpenDialog()
        }
    }

    /**
     * Ignored while filterBusy is set; otherwise it logs the choice, stores it as the home filter
     * and restarts paging from page 1, keeping only the rows above the first product row.
     */
    override fun onFilterChanged(selectedFilter: Filter, sourceAdapter: HistoryAdapter) {
        if (!filterBusy) {
            filterBusy = true
            filterChanged = false
            logFilterSelect("Filter_Sort", selectedFilter.fieldName)
            viewModel?.dataManager?.setFilterHome(selectedFilter)
            // Toggles selection by title: the tapped filter becomes selected unless it already
            // was, and every other selected filter is cleared. With A selected, tapping B selects
            // B and clears A; tapping A again leaves none selected. Only rows that changed are
            // notified.
            var idx = 0
            for (item in sourceAdapter.items) {
                val f = item as Filter
                if (f.title == selectedFilter.title && !selectedFilter.isSelect) {
                    f.isSelect = true
                    sourceAdapter.notifyItemChanged(idx)
                } else if (f.isSelect) {
                    f.isSelect = false
                    sourceAdapter.notifyItemChanged(idx)
                }
                ++idx
            }

            // The scroll target is read from filterAdapter, the adapter updateHomeFilters bound to
            // secondaryList, not from sourceAdapter.
            var scrollPos = -1
            var position = 0
            for (item in filterAdapter.items) {
                val f = item as Filter
                if (f.isSelect) {
                    scrollPos = position
                    break
                }
                ++position
            }
            if (scrollPos >= 0) {
                binding?.secondaryList?.smoothScrollToPosition(scrollPos)
            }
            // Rows before the first product (isDefault) row are the fixed top of the screen;
            // homeItems is cut back to them so the reloaded pages are appended after those rows.
            val prepend = ArrayList<Home>()
            val homes = viewModel?.homeItems
            if (homes != null) {
                for (h in homes) {
                    if (h.isDefault) break
                    prepend.add(h)
                }
            }
            viewModel?.homeItems = ArrayList()
            viewModel?.homeItems?.addAll(prepend)

            val adapter = homeListAdapter
            // root is set to the adapter itself when it is still null.
            if (adapter.root == null) {
                adapter.root = adapter
            }

            try {
                // The adapter's list gets the same cut. Its filter row is refreshed from the
                // stored filters, and the last kept row is flagged loading while page 1 reloads.
                // Failures are logged through Timber.
                val diffList = ArrayList<Home>()
                for (h in adapter.items) {
                    if (h.isDefault) break
                    diffList.add(h)
                }

                adapter.items.clear()
                adapter.items = ArrayList()
                adapter.items.addAll(diffList)
                var filterHome: Home? = null
                for (h in adapter.items) {
                    if (h.isFilter) {
                        filterHome = h
                        break
                    }
                }
                if (filterHome != null) {
                    val currentFilters = AppUtils.loadFilters(adapter.context)
                    filterHome.filters = ArrayList()
                    filterHome.filters.addAll(currentFilters)
                }
                if (diffList.size > 0) {
                    adapter.items[diffList.size - 1].isLoading = true
                }
                adapter.notifyDataSetChanged()
            } catch (limit: Exception) {
                Timber.log(6, "LogAppMarket : " + limit.message!!)
            }

            // After setLastItemLoading(true), the list scrolls to index homeItems.size, the first
            // position after the kept rows, and page 1 is requested under the new filter.
            homeListAdapter.setLastItemLoading(true)
            val currentHomes = viewModel?.homeItems
            if (currentHomes != null) {
                val endIdx = currentHomes.size
                binding?.tertiaryList?.smoothScrollToPosition(endIdx)
            }
            viewModel?.loadHomeSections(1)
        }
    }

    /**
     * The first visible call sets the progress before showing the bar and returns; later visible
     * calls only move the progress, and a false call hides the bar if it is shown.
     */
    fun updateProgressBar(progress: Int, visible: Boolean) {
        val progressBar = binding?.progressBar
        if (progressBar != null && progressBar.visibility == View.GONE && visible) {
            binding?.progressBar?.progress = progress
            binding?.progressBar?.visibility = View.VISIBLE
            return
        }
        if (visible) {
            binding?.progressBar?.progress = progress
        } else if (binding?.progressBar?.visibility == View.VISIBLE) {
            binding?.progressBar?.visibility = View.GONE
        }
    }

    /**
     * Runs for request code 1 every time, and for code 0 only while autoScrollPending is true,
     * because && binds tighter than ||. It looks for the first product row that holds products and
     * posts IndexedTask(18) with that index after one second; without such a row,
     * DelayedHomeTask(0) is posted after two seconds. The index travels in a Ref.IntRef, a mutable
     * holder the posted task receives.
     */
    fun scheduleAutoScroll(requestCode: Int) {
        if (autoScrollPending && requestCode == 0 || requestCode == 1) {
            autoScrollPending = false
            val target = Ref.IntRef()
            target.element = -1
            var index = 0
            for (h in homeListAdapter.items) {
                if (h.isDefault && h.default.isNotEmpty()) {
                    target.element = index
                    break
                }
                ++index
            }
            if (target.element >= 0) {
                val handler = Handler(Looper.getMainLooper())
                handler.postDelayed(IndexedTask(18, this, target), 1000L)
            } else {
                val handler = Handler(Looper.getMainLooper())
                handler.postDelayed(DelayedHomeTask(this, 0), 2000L)
            }
        }
    }

    /**
     * Merges one page of products, requested as page requestCode, into the home list. Products are
     * packed into rows of two, a half-filled last row is topped up, and rows are appended to
     * viewModel.homeItems. The adapter is then updated either by a diff or by a full rebuild.
     */
    fun applyHomeItems(requestCode: Int, products: ArrayList<Product>) {
        // A returned page releases the filter lock taken by onFilterChanged.
        filterBusy = false
        initialLoad = false
        // pageNumber above 1 means earlier pages have been merged; only a first page refreshes the
        // header.
        val isScroll = pageNumber > 1
        if (!isScroll) {
            loadProfileHeader()
        }
        // Size before merging, or -1 without a presenter, used at the end to scroll to the first
        // new row.
        val prevSize = viewModel?.homeItems?.size ?: -1
        if (needsMainSync) {
            needsMainSync = false
            try {
                (activity as MainActivity).navigateAfterSplash()
            } catch (er: Exception) {
                val message = "Error: $er ____ ${er.printStackTrace()}"
                Timber.log(6, "LogAppMarket : $message")
            }
        }
        if (products.isNotEmpty()) {
            // The next page number follows the page just received, e.g. page 3 sets pageNumber to
            // 4.
            pageNumber = requestCode + 1
            var buffer = ArrayList<Product>()
            val filterList = ArrayList<Home>()
            var lastGroup: Home? = null
            // The last stored row can be topped up only when it is a product row holding exactly
            // one product.
            val homesSize = viewModel?.homeItems?.size
            if (homesSize != null) {
                val homes = viewModel?.homeItems
                if (homes != null) {
                    val h = homes[homesSize - 1]
                    if (h != null && h.isDefault && h.default.size == 1) {
                        lastGroup = h
                    }
                }
            }

            // Products are grouped two per row; the first one may fill an unfinished last row
            var counter = 0
            // Example: products P1, P2 and P3, with a last row holding X. P1 joins X, giving
            // [X,P1]; P2 waits in the buffer; P3 fills it to [P2,P3]. Without a half row the rows
            // are [P1,P2] and [P3], the last one closed by counter == products.size - 1.
            for (product in products) {
                buffer.add(product)
                if (counter == 0 && lastGroup != null) {
                    lastGroup.default?.add(product)
                    filterList.add(lastGroup)
                    buffer = ArrayList()
                } else if (buffer.size == 2 || counter == products.size - 1) {
                    val newGroup = Home()
                    newGroup.isDefault = true
                    newGroup.default.addAll(buffer)
                    filterList.add(newGroup)
                    buffer = ArrayList()
                }
                ++counter
            }

            // A size of two or more means the first product topped up the existing last row. That
            // row is already in viewModel.homeItems, so it is dropped from the rows to append, and the
            // matching stored row gets the merged product list instead.
            if (lastGroup != null && lastGroup.default?.size != 0 && lastGroup.default?.size != 1) {
                // Skips the first entry, which is the topped-up row itself.
                var idx = 0
                val newFilterList = ArrayList<Home>()
                for (entry in filterList) {
                    if (idx > 0) {
                        newFilterList.add(entry)
                    }
                    ++idx
                }
                val homes = viewModel?.homeItems
                if (homes != null) {
                    var match: Home? = null
                    // Matching is by the id of the first product in the merged row, since the
                    // merged row was taken from the end of viewModel.homeItems and still starts with
                    // that product.
                    for (h in homes) {
                        if (h.isDefault) {
                            var found: Product? = null
                            for (p in h.default) {
                                if (p.id == lastGroup.default[0].id) {
                                    found = p
                                    break
                                }
                            }
                            if (found != null) {
                                match = h
                                break
                            }
                        }
                    }
                    if (match != null) {
                        match.default = lastGroup.default
                    }
                }

                // Only product rows that hold products are appended to homeItems.
                val validFilter = collectDefaultHomes(newFilterList)
                if (validFilter.isNotEmpty()) {
                    viewModel?.homeItems?.addAll(validFilter)
                }
            } else {
                val validFilter = collectDefaultHomes(filterList)
                if (validFilter.isNotEmpty()) {
                    viewModel?.homeItems?.addAll(validFilter)
                }
            }

            // There are two update paths. This one runs for a first page, or for any page other
            // than 1 while scrolling, and diffs the new rows in. The else branch handles page 1
            // arriving while pageNumber is above 1 and rebuilds the list.
            if (!isScroll || requestCode != 1) {
                val validFilter = collectDefaultHomes(filterList)
                if (validFilter.isNotEmpty()) {
                    val adapter = homeListAdapter
                    adapter.setLastItemLoading(false)

                    val current = ArrayList<Home>()
                    val oldSingles = ArrayList<Product>()
                    val oldPromos = ArrayList<Product>()
                    val newSingles = ArrayList<Product>()

                    // If the first new row starts with a product already shown in an adapter row,
                    // that row takes the new product list and is notified in place, and the first
                    // new row is dropped from those to insert.
                    var filtered = validFilter
                    if (filtered.size > 0) {
                        val first = filtered[0]
                        var dupIdx: Int? = null
                        var mainIdx = 0
                        for (h in adapter.items) {
                            if (h.isDefault) {
                                var found: Product? = null
                                for (p in h.default) {
                                    if (p.id == first.default[0].id) {
                                        found = p
                                        break
                                    }
                                }
                                if (found != null) {
                                    dupIdx = mainIdx
                                    break
                                }
                            }
                            ++mainIdx
                        }
                        if (dupIdx != null) {
                            adapter.items[dupIdx].default = first.default
                            adapter.notifyItemChanged(dupIdx)
                            val updated = ArrayList<Home>()
                            var f = 0
                            for (item in filtered) {
                                if (f > 0) {
                                    updated.add(item)
                                }
                                ++f
                            }
                            filtered = updated
                        }
                    }

                    // Collects up to two products from each new row, then every product already in
                    // the adapter; new products whose id is already displayed are left out of
                    // oldSingles.
                    for (h in filtered) {
                        if (h.isDefault) {
                            if (h.default.size > 1) {
                                oldPromos.add(h.default[0])
                                oldPromos.add(h.default[1])
                            } else if (h.default.size > 0) {
                                oldPromos.add(h.default[0])
                            }
                        }
                    }

                    for (h in adapter.items) {
                        if (h.isDefault) {
                            if (h.default.size > 1) {
                                newSingles.add(h.default[0])
                                newSingles.add(h.default[1])
                            } else if (h.default.size > 0) {
                                newSingles.add(h.default[0])
                            }
                        }
                    }

                    for (p in oldPromos) {
                        var dup = false
                        for (ns in newSingles) {
                            if (ns.id == p.id) {
                                dup = true
                                break
                            }
                        }
                        if (!dup) oldSingles.add(p)
                    }

                    for (h in filtered) {
                        if (!h.isDefault) {
                            current.add(h)
                        }
                    }

                    // Repacks the remaining products into rows of two. The first one may fill a
                    // last adapter row that holds exactly one product. Example: last row [A] and
                    // new products B, C and D give [A,B] in place and a new row [C,D].
                    if (!oldSingles.isEmpty()) {
                        var tail = ArrayList<Product>()
                        var p = 0
                        for (product in oldSingles) {
                            if (p == 0 && !adapter.items.isEmpty() &&
                                adapter.items[adapter.items.size - 1].isDefault &&
                                adapter.items[adapter.items.size - 1].default.size < 2 &&
                                adapter.items[adapter.items.size - 1].default.size > 0) {
                                adapter.items[adapter.items.size - 1].default.add(product)
                            } else {
                                tail.add(product)
                            }

                            if (tail.size == 2 || p == oldSingles.size - 1) {
                                val bucket = Home()
                                bucket.isDefault = true
                                bucket.default.addAll(tail)
                                current.add(bucket)
                                tail = ArrayList()
                            }
                            ++p
                        }
                    }

                    // before is a snapshot of the adapter list, and after is the same rows plus
                    // the new ones; both copies share the row objects.
                    val before = ArrayList<Home>(adapter.items)
                    val after = ArrayList<Home>(adapter.items)
                    after.addAll(current)

                    // The first row after more than ten products becomes the header row
                    var itemCount = 0
                    // Example with rows of two products: the count runs 2, 4, 6, 8, 10, 12, so the
                    // sixth product row becomes the header and every other row is cleared.
                    var get2 = 0
                    var isFirst = true
                    for (h in after) {
                        if (h.isDefault && h.default.size > 0) {
                            itemCount += h.default.size
                        }
                        if (isFirst && itemCount > 10 && get2 < after.size) {
                            h.isHeader = true
                            isFirst = false
                        } else {
                            h.isHeader = false
                        }
                        ++get2
                    }

                    var aIdx = 0
                    for (item in before) {
                        if (aIdx < after.size && item.isHeader != after[aIdx].isHeader) {
                            val newIsHeader = after[aIdx].isHeader
                            adapter.items[aIdx].isHeader = newIsHeader
                            before[aIdx].isHeader = newIsHeader
                            adapter.notifyItemChanged(aIdx)
                        }
                        ++aIdx
                    }

                    // The diff is computed against the old list, the adapter's list is replaced
                    // with after, and only then are the changes dispatched, so the notifications
                    // match the items the adapter now holds.
                    val diff = DiffUtil.calculateDiff(MultiTypeDiffCallback(before, after, 2))
                    adapter.items = ArrayList()
                    adapter.items.addAll(after)
                    diff.dispatchUpdatesTo(adapter)
                    // itemTotal and filterChanged are updated, the latter through the adapter's
                    // fragment reference set in setupHomeLists.
                    adapter.itemTotal = adapter.items.size
                    adapter.fragment?.filterChanged = true
                }
            } else {
                // Rebuild path: keeps the rows above the first product row, appends the new rows,
                // refreshes the filter row from the stored filters and redraws everything with
                // notifyDataSetChanged.
                val validFilter = collectDefaultHomes(filterList)
                if (validFilter.isNotEmpty()) {
                    val adapter = homeListAdapter
                    adapter.setLastItemLoading(false)

                    val before = ArrayList<Home>()
                    for (h in adapter.items) {
                        if (h.isDefault) break
                        before.add(h)
                    }

                    adapter.items.clear()
                    adapter.items = ArrayList()
                    adapter.items.addAll(before)

                    // Same header rule as the diff path, counted over the new rows only, with one
                    // more limit: a row can be flagged only while its index in validFilter is
                    // below the number of kept rows. With three kept rows and rows of two, the
                    // count passes 10 only at index 5, so no header is set.
                    var sum = 0
                    var count = 0
                    var capReached = true
                    for (h in validFilter) {
                        if (h.isDefault && h.default.size > 0) {
                            sum += h.default.size
                        }
                        if (capReached && sum > 10 && count < before.size) {
                            h.isHeader = true
                            capReached = false
                        } else {
                            h.isHeader = false
                        }
                        ++count
                    }

                    adapter.items.addAll(validFilter)
                    var filterHome: Home? = null
                    for (h in adapter.items) {
                        if (h.isFilter) {
                            filterHome = h
                            break
                        }
                    }
                    if (filterHome != null) {
                        val fl = AppUtils.loadFilters(adapter.context)
                        filterHome.filters = ArrayList()
                        filterHome.filters.addAll(fl)
                    }
                    adapter.itemTotal = adapter.items.size
                    adapter.fragment?.filterChanged = true
                    adapter.notifyDataSetChanged()
                }
            }

            // Any page with products hides the reward container that showRewardBanner shows.
            binding?.rewardContainer?.visibility = View.GONE
            // While attachScrollListener is true, a new EndlessScrollListener is added to the main
            // list on each such page.
            if (attachScrollListener) {
                binding?.tertiaryList?.addOnScrollListener(EndlessScrollListener(this, 1))
            }
        } else {
            // An empty page ends loading without touching the rows.
            filterChanged = false
            homeListAdapter.setLastItemLoading(false)
        }
        // Only page 1 arriving while pageNumber was above 1 reaches the scroll below, which moves
        // to the first new index; e.g. 8 rows before and 11 after scroll to index 8.
        if (!isScroll || requestCode != 1) {
            return
        }
        val newSize = viewModel?.homeItems?.size ?: -1
        if (prevSize > 0 && newSize > prevSize) {
            binding?.tertiaryList?.smoothScrollToPosition(prevSize)
        }
    }

    /**
     * Decides whether the guide flow can start. When it is not the first app open, it waits for
     * mainReady. If the activity is not busy and the presenter's guide is ready, it marks the
     * activity busy and schedules the auto scroll. Otherwise, once the main screen is ready but
     * the guide is not, control passes to MainActivity through refreshMainActivity.
     */
    fun checkFirstOpenDialog() {
        val pref1 = viewModel?.dataManager
        if (pref1 != null && !pref1.isFirstAppOpen && !mainReady) {
            pendingCheck = true
            return
        }

        val preferences = viewModel?.dataManager
        if (preferences != null && !preferences.isFirstAppOpen) {
            // An exception from the cast counts as not busy.
            val isBusy: Boolean = try {
                (activity as MainActivity).isBusy
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
            if (!isBusy) {
                val v = viewModel
                if (v != null && v.guideReady) {
                    pendingCheck = false
                    setMainDialogShown(true)
                    try {
                        scheduleAutoScroll(0)
                        return
                    } catch (exception: Exception) {
                        exception.printStackTrace()
                        // If scheduling throws, the busy mark is released again before returning.
                        setMainDialogShown(false)
                        return
                    }
                }
            }
        }

        if (mainReady && (viewModel == null || !viewModel!!.guideReady)) {
            refreshMainActivity()
        }
    }

    /**
     * Clears the initial-guide flag, then shows the home guide when MainActivity's stored flag is
     * off or its data manager is missing. The busy mark is released after that on every path. With
     * isActivityBusy true, the activity's sign-position intent is handled next.
     */
    fun finishGuide(isActivityBusy: Boolean) {
        try {
            viewModel?.dataManager?.setShowGuideInitial(false)
            val mainActivity = activity as MainActivity
            val preferences = mainActivity.viewModel?.dataManager
            if (preferences == null || !preferences.isShowGuideInitial) {
                try {
                    mainActivity.showHomeGuide()
                } catch (exception: Exception) {
                    exception.printStackTrace()
                }
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
            setMainDialogShown(false)
        }
        setMainDialogShown(false)
        if (isActivityBusy) {
            refreshMainActivity()
        }
    }

    /**
     * Asks MainActivity to handle its sign-position intent; a failure, including a host of another
     * type, releases the busy mark.
     */
    fun refreshMainActivity() {
        try {
            (activity as MainActivity).handleSignPosIntent()
        } catch (er: Exception) {
            er.printStackTrace()
            setMainDialogShown(false)
        }
    }

    /**
     * A flag of 2 starts a join for the given group. Any other flag fills the info card of the
     * open group dialog: non-blank info text replaces the plain price view with the info layout,
     * and blank or missing text shows the price view instead. The card itself is shown in both
     * cases.
     */
    fun updateGroupInfo(requestFlag: Int, product: Product, group: Group?) {
        pendingProduct = product

        if (requestFlag == 2) { // Joining Group
            if (group != null) {
                handleGroupJoin(group)
            }
        } else {
            val groupInfo = AppUtils.groupInfoText(product, context, viewModel?.dataManager)
            val trimmedInfo = groupInfo?.trim()

            if (!trimmedInfo.isNullOrEmpty()) {
                groupPriceView?.visibility = View.GONE
                groupPriceText?.text = groupInfo
                groupInfoLayout?.visibility = View.VISIBLE
            } else {
                groupInfoLayout?.visibility = View.GONE
                groupPriceView?.visibility = View.VISIBLE
            }
            groupCardView?.visibility = View.VISIBLE
        }
    }

    /**
     * Chooses how to join a group by its variations. With variations already loaded, the variation
     * sheet opens in join mode. With no variations on either the product or the group, the join
     * goes straight to the data manager. Otherwise the product is loaded with request code 2 and
     * the group. Nothing happens when the group has no id.
     */
    fun handleGroupJoin(group: Group) {
        val groupId = group.id

        if (groupId != null) {
            if (!pendingProduct?.variations.isNullOrEmpty()) {
                val variationsList = pendingProduct?.variations
                if (variationsList != null) {
                    // Product values win and group values fill blanks; the price falls back from
                    // the product's group price to its deal's group price. pendingProduct is
                    // non-null here because its variations list was just found non-empty.
                    val productId = if (!pendingProduct?.id.isNullOrEmpty()) pendingProduct?.id else group.id
                    val productName = if (!pendingProduct?.name.isNullOrEmpty()) pendingProduct?.name else group.name
                    val price = if (pendingProduct?.priceGroup != null) {
                        pendingProduct?.priceGroup
                    } else {
                        pendingProduct?.groupDeal?.priceGroup
                    }
                    val image = if (!pendingProduct?.img.isNullOrEmpty()) pendingProduct?.img else group.img
                    val unitText = getString(R.string.price) + "/" + pendingProduct?.measuringUnit
                    val currency = pendingProduct?.currency
                    showVariationSheet(
                        groupId,
                        productId,
                        productName,
                        price,
                        false,
                        true,
                        image,
                        unitText,
                        currency,
                        pendingProduct!!,
                        variationsList
                    )
                }
            } else if (pendingProduct?.variationExist != true && group.variationExist != true) {
                val presenter = viewModel
                if (presenter != null) {
                    val productId = if (pendingProduct?.id.isNullOrEmpty()) group.id else pendingProduct?.id
                    val productName = if (pendingProduct?.name.isNullOrEmpty()) group.name else pendingProduct?.name
                    val price = if (pendingProduct?.priceGroup != null) {
                        pendingProduct?.priceGroup
                    } else if (pendingProduct?.groupDeal?.priceGroup != null) {
                        pendingProduct?.groupDeal?.priceGroup
                    } else {
                        group.groupDeal?.priceGroup
                    }

                    // The join is sent only while connect holds true, tagged with
                    // "TYPE_VIEW_MODEL_HOME" and the presenter; otherwise the attached view shows
                    // a load-failed toast.
                    if (presenter.dataManager.connect.get()) {
                        presenter.dataManager.groupJoin(
                            groupId,
                            productId,
                            productName,
                            price,
                            1,
                            false,
                            null,
                            null,
                            false,
                            "TYPE_VIEW_MODEL_HOME",
                            presenter
                        )
                    } else {
                        val mvpView = presenter.getViewRef() as HomeFragmentRef?
                        if (mvpView != null) {
                            (mvpView as BaseFragment).showToast(R.string.error_load_failed)
                        }
                    }
                }
            } else {
                // A blank or missing product id falls back to the group's idProduct, and nothing
                // is loaded when that is null too.
                var productId = pendingProduct?.id
                val trimmedId = productId?.trim()
                if (trimmedId.isNullOrEmpty()) {
                    productId = group.idProduct
                }
                if (productId != null) {
                    viewModel?.loadProduct(productId, 2, group)
                }
            }
        }
    }

    /**
     * Opens MainActivity with extras for position 3, cart sub-position 1 and the group id, after
     * resetting the extras-processed flag in the data manager.
     */
    fun openGroupCart(groupId: String?) {
        viewModel?.dataManager?.setExtraProcessed(false)

        val intent = HelperUtils.createMainActivityIntent(requireContext())
        intent.putExtra("INTENT_MAIN_POS", 3)
        intent.putExtra("INTENT_MAIN_POS_CART", 1)
        intent.putExtra("INTENT_GROUP_ID", groupId)
        startActivity(intent)
    }

    /**
     * Starts a group deal for a product, and does nothing without a deal id. Loaded variations
     * open the variation sheet in deal mode. A product flagged as having variations is loaded with
     * request code 1. A plain product creates the group directly, priced at its group price or the
     * deal's.
     */
    fun handleGroupDeal(product: Product) {
        val deal = product.groupDeal
        if (deal != null) {
            val groupDealId = deal.id
            groupDealId?.let {
                if (!product.variations.isNullOrEmpty()) {
                    product.variations?.let { variations ->
                        showVariationSheet(
                            groupDealId,
                            product.id,
                            product.name,
                            product.priceGroup ?: product.groupDeal?.priceGroup,
                            true,
                            false,
                            product.img,
                            getString(R.string.price) + "/" + product.measuringUnit,
                            product.currency,
                            product,
                            variations
                        )
                    }
                } else if (product.variationExist == true) {
                    product.id?.let { id ->
                        viewModel?.loadProduct(id, 1, null)
                    }
                } else {
                    viewModel?.createGroup(1, product.priceGroup ?: product.groupDeal?.priceGroup, groupDealId, product.id, product.name, null)
                }
            }
        }
    }

    /**
     * Logged-out users get the sign-in sheet with message 9, as an alert, with the product
     * attached. For logged-in users with a product id, loaded variations open the variation sheet,
     * with the product id passed as organizerId and a null product id argument. Variations that
     * exist but are absent trigger a load with request code 0. Otherwise the product goes straight
     * to the cart at its original price or the single deal's.
     */
    fun handleSingleProduct(product: Product) {
        if (viewModel?.dataManager?.isLoggedIn == true) {
            val id = product.id
            if (id != null) {
                if (!product.variations.isNullOrEmpty()) {
                    val variations = product.variations
                    if (variations != null) {
                        val price = product.priceOriginal ?: product.singleDeal?.priceOriginal
                        showVariationSheet(
                            id,
                            null,
                            product.name,
                            price,
                            false,
                            false,
                            product.img,
                            getString(R.string.price) + "/" + product.measuringUnit,
                            product.currency,
                            product,
                            variations
                        )
                    }
                    return
                }
                if (product.variationExist == true) {
                    viewModel?.loadProduct(id, 0, null)
                    return
                }
                viewModel?.addToCart(1, product.priceOriginal ?: product.singleDeal?.priceOriginal, id, product.name, null)
            }
            return
        }
        showSignInSheet(9, true, product)
    }

    /**
     * Receives one page of groups for the group dialog. The count label uses count when it parses
     * as an integer and the list size otherwise, with the singular word for 0 or 1. Page 1 builds
     * a new GroupAdapter and a PagingScrollListener; later pages go through submitList.
     */
    fun updateProductList(productId: String, products: ArrayList<Group>, adapterView: RecyclerView, progressBar: TextView, innerProgressBar: LottieAnimationView?, emptyIcon: LottieAnimationView?, count: String?, page: Int) {
        homeAdapter.setLoadingFooter(false)
        if (products.isNotEmpty()) {
            if (adapterView.visibility == View.GONE) {
                innerProgressBar?.visibility = View.GONE
                emptyIcon?.visibility = View.GONE
                adapterView.visibility = View.VISIBLE
            }
            var totalCount = products.size
            if (count != null) {
                // A count that is not a number, e.g. "12a", throws inside toInt and is only
                // printed, so the list size stays as the total.
                try {
                    totalCount = count.toInt()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            val formattedCount = totalCount.toString()
            progressBar.text = AppUtils.formatNumber(context, formattedCount) + " " + getString(if (totalCount <= 1) R.string.product else R.string.products)
            if (page > 1) {
                homeAdapter.submitList(products)
            } else {
                // Short first pages shrink the list to 200 pixels per group, e.g. 3 groups give
                // 600; six or more keep the layout height.
                if (products.size < 6) {
                    val mlp = adapterView.layoutParams as? ViewGroup.MarginLayoutParams
                    if (mlp != null) {
                        mlp.height = products.size * 200
                    }
                    adapterView.layoutParams = mlp
                }
                val lang = viewModel?.dataManager?.currentLanguage
                homeAdapter = GroupAdapter(lang == "am")
                adapterView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                adapterView.adapter = homeAdapter
                homeAdapter.guideAdapter = IndexedCallback(this, 13)
                homeAdapter.replaceGroups(products)
                adapterView.addOnScrollListener(PagingScrollListener(this, productId, adapterView, progressBar, 0))
            }
            nextPage = page + 1
            listHasItems = true
        } else {
            // On an empty page, the no-more-results text appears only when the adapter has no
            // groups at all; if earlier pages filled it, the empty icon is hidden instead.
            listHasItems = false
            if (adapterView.visibility == View.GONE && innerProgressBar != null) {
                innerProgressBar.visibility = View.GONE
            }
            if (emptyIcon != null) {
                var iconVisibility = View.VISIBLE
                if (homeAdapter.groups.size < 1) {
                    progressBar.text = getString(R.string.no_more_results)
                } else {
                    iconVisibility = View.GONE
                }
                emptyIcon.visibility = iconVisibility
            }
        }
    }

    /**
     * Writes MainActivity.isBusy, which checkFirstOpenDialog reads before starting the guide; a
     * host of another type only logs.
     */
    fun setMainDialogShown(isDialogShown: Boolean) {
        try {
            (activity as MainActivity).isBusy = isDialogShown
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * There are three outcomes: the shared sale sheet from AppUtils when canShowSaleSheet allows
     * it, the group deal flow when minimum group orders apply, or a local sale dialog describing
     * the group and any group reward.
     */
    fun showProductDialog(product: Product, contextValue: Context) {
        if (AppUtils.canShowSaleSheet(product, contextValue, viewModel?.dataManager)) {
            viewModel?.let {
                val inflater = layoutInflater
                AppUtils.showSaleSheet(product, contextValue, inflater, "TYPE_VIEW_MODEL_HOME", it)
            }
        } else {
            if (viewModel?.dataManager?.isMinGroupOrders == true) {
                handleGroupDeal(product)
                return
            }

            val view = layoutInflater.inflate(R.layout.sale_dialog, null)
            val builder = AlertDialog.Builder(contextValue, R.style.DialogAnimationHorizental)
                .setView(view)

            val maxGroupDescText = view.findViewById<TextView>(R.id.group_desc_text)
            val maxMembersText = view.findViewById<TextView>(R.id.max_text)
            val rewardLayout = view.findViewById<CardView>(R.id.reward_layout)
            val closeIcon = view.findViewById<ImageView>(R.id.close_icon)
            val groupLayout = view.findViewById<CardView>(R.id.group_layout)

            // A missing member limit is treated as 1.
            val maxGroupMembers = product.groupDeal?.maxGroupMembers
            var maxMembers: Int
            if (maxGroupMembers != null) {
                maxMembers = maxGroupMembers.toInt()
                // Other members besides the current user, when there are any
                val others = maxMembers - 1
                // Example: a limit of 5 gives 4, while 1 stays 1 because zero others is not used.
                if (others > 0) {
                    maxMembers = others
                }
            } else {
                maxMembers = 1
            }
            val time = AppUtils.groupDescription(maxMembers, product.groupDeal?.time, context)
            maxGroupDescText.text = time

            val rewardGroup = viewModel?.dataManager?.rewardGroup?.trim()

            if (!rewardGroup.isNullOrEmpty()) {
                // The builder starts empty, so both spans start at 0 and cover only the "+amount"
                // text and the birr string; the digital reward words appended afterwards stay
                // plain. A reward of 50 shows "+50" and the currency word in bold red.
                val rewardText = SpannableStringBuilder()
                val boldSpan = StyleSpan(Typeface.BOLD)
                val start3 = rewardText.length
                val color2 = ResourcesCompat.getColor(resources, R.color.Vibrant_Red, null)
                val foregroundSpan3 = ForegroundColorSpan(color2)
                val start4 = rewardText.length
                val rewardAmount = viewModel?.dataManager?.rewardGroup

                rewardText.append("+" + rewardAmount + " " + getString(R.string.birr))
                rewardText.setSpan(foregroundSpan3, start4, rewardText.length, 17)
                rewardText.setSpan(boldSpan, start3, rewardText.length, 17)
                maxMembersText.text = rewardText.append(" " + getString(R.string.digital_reward) + " ")
                rewardLayout.visibility = View.VISIBLE
            } else {
                rewardLayout.visibility = View.GONE
            }

            val finalDialog = builder.setCancelable(true).create()

            // The close icon and the group layout each get a listener holding the finished dialog;
            // the group layout's listener also gets the product and this fragment.
            closeIcon.setOnClickListener(DialogCloseListener(finalDialog, 6))

            groupLayout.setOnClickListener(ActionClickListener(this, product, finalDialog, 1))
            finalDialog.show()
        }
    }

    /**
     * A logged-in user viewing a product with fewer than one active group gets showProductDialog
     * instead. Otherwise, if no group dialog is open, one opens with the product's group list and
     * requests the first page. In that branch the product is then loaded with request code 3, even
     * when a dialog was already open. Logged-out users get the sign-in sheet without the alert
     * flag.
     */
    fun showGroupOptionsDialog(product: Product) {
        if (viewModel?.dataManager?.isLoggedIn == true) {
            val activeLimit = product.activeGroups
            if (activeLimit != null && activeLimit.toInt() < 1) {
                val context = context
                if (context != null) {
                    showProductDialog(product, context)
                }
                return
            }

            val context = context
            if (context != null && productDialogReady) {
                productDialogReady = false
                pendingProduct = product
                val view = layoutInflater.inflate(R.layout.group_dialog, null)
                val builder = AlertDialog.Builder(context, R.style.DialogAnimationHorizental)
                    .setView(view)

                val message = view.findViewById<TextView>(R.id.message_text)
                val productList = view.findViewById<RecyclerView>(R.id.product_list)
                val placeholder = view.findViewById<LottieAnimationView>(R.id.placeholder_image)
                val retry = view.findViewById<LottieAnimationView>(R.id.retry_icon)
                // These views are kept in fields so updateGroupInfo can fill them later.
                groupPriceView = view.findViewById(R.id.group_price_view)
                groupPriceText = view.findViewById(R.id.group_price)
                groupInfoLayout = view.findViewById(R.id.group_info_layout)
                groupCardView = view.findViewById(R.id.card_info)

                val dialog = builder.setCancelable(true).create()
                groupCardView?.setOnClickListener(ActionClickListener2(dialog, this, product, context, 1))
                dialog.setOnDismissListener(HomeDismissListener(this, 2))
                dialog.show()

                // Paging state starts over for this dialog: page 1, no items and a fresh adapter.
                nextPage = 1
                listHasItems = false
                dealDialogFirst = true
                val lang = viewModel?.dataManager?.currentLanguage
                homeAdapter = GroupAdapter(lang == "am")

                val productId = product.id
                if (productId != null) {
                    viewModel?.loadGroups(productId, productList, message, placeholder, retry, nextPage)
                }
            }

            val productId = product.id
            if (productId != null) {
                viewModel?.loadProduct(productId, 3, null)
            }
        } else {
            showSignInSheet(9, false, product)
        }
    }

    /**
     * Builds the description, get-reward and network-problem-end texts, with only the middle one
     * bold and red. It then swaps the empty animation for the reward container, which
     * applyHomeItems hides again once a page with products arrives.
     */
    fun showRewardBanner() {
        val spanRewardTitle = SpannableStringBuilder()
        spanRewardTitle.append(getString(R.string.description) + " ")

        val boldSpan = StyleSpan(Typeface.BOLD)
        val start5 = spanRewardTitle.length
        val color3 = ResourcesCompat.getColor(resources, R.color.Vibrant_Red, null)
        val start6 = spanRewardTitle.length
        spanRewardTitle.append(getString(R.string.get_reward) + " ")
        spanRewardTitle.setSpan(ForegroundColorSpan(color3), start6, spanRewardTitle.length, 17)
        spanRewardTitle.setSpan(boldSpan, start5, spanRewardTitle.length, 17)
        spanRewardTitle.append(getString(R.string.network_problem_end) + " ")

        binding?.priceText?.text = spanRewardTitle
        binding?.emptyAnimation?.visibility = View.GONE
        binding?.rewardContainer?.visibility = View.VISIBLE
    }

    /**
     * Opens the deal-mode variation sheet only when the product has variations and a group deal
     * id; otherwise nothing happens.
     */
    fun handleVariationProduct(product: Product) {
        val variations = product.variations
        if (!variations.isNullOrEmpty()) {
            product.groupDeal?.id?.let { organizerId ->
                product.variations?.let { variationsList ->
                    showVariationSheet(
                        organizerId,
                        product.id,
                        product.name,
                        product.priceGroup ?: product.groupDeal?.priceGroup,
                        true,
                        false,
                        product.img,
                        getString(R.string.price) + "/" + product.measuringUnit,
                        product.currency,
                        product,
                        variationsList
                    )
                }
            }
        }
    }

    /**
     * Opens the variation bottom sheet built by VariationStateFactory, passing a new list holding
     * the same variations. No sheet is shown when there is no host activity or presenter, or while
     * variationSheetReady is false. The keyboard is hidden both before and after showing it.
     */
    fun showVariationSheet(organizerId: String, idOfProduct: String?, nameOfProduct: String?, priceOfProduct: Double?, isDeal: Boolean?, isJoin: Boolean?, imageUrl: String?, measuringUnit: String?, currency: String?, product: Product, variations: ArrayList<ProductVariation>) {

        activity?.let { act ->
            act.supportFragmentManager?.let { fm ->
                if (variationSheetReady) {
                    variationSheetReady = false
                    hideKeyboard()
                    // Copy the variations for the sheet
                    val newVariations = ArrayList<ProductVariation>()
                    newVariations.addAll(variations)

                    val fragment = viewModel?.let {
                        VariationStateFactory.createState(
                            organizerId, idOfProduct, null,
                            nameOfProduct, 1, priceOfProduct,
                            false, null,
                            isDeal, isJoin,
                            imageUrl, measuringUnit, currency,
                            newVariations, ArrayList(),
                            null, product, "TYPE_VIEW_MODEL_HOME", it
                        )
                    }

                    fragment?.show(fm, "Bottom Sheet Home Variation Fragment")

                    hideKeyboard()
                }
            }
        }
    }

    /**
     * Routes a reward by type. Type 1 shows the chip reward dialog, type 2 shows the free reward
     * (through the presenter when logged in, locally otherwise), and type 3 opens a referral
     * screen. Other types are ignored.
     */
    fun handleReward(reward: Reward) {
        when (reward.type) {
            1 -> {
                // The chip amount goes through formatPrice, and no dialog opens when that returns
                // null; the currency falls back to a fixed text.
                val formattedPrice = AppUtils.formatPrice(reward.chipReward.toString())
                if (formattedPrice != null) {
                    val currentCurrency = viewModel?.dataManager?.currentCurrency ?: "ብር"

                    if (chipRewardDialogReady) {
                        chipRewardDialogReady = false
                        try {
                            val dialogContext = context
                            if (dialogContext != null) {
                                val dialogView = layoutInflater.inflate(
                                    R.layout.reward_chip_dialog,
                                    null)
                                val builder = AlertDialog.Builder(dialogContext, R.style.DialogAnimationHorizental).setView(dialogView)

                                val priceTextView = dialogView.findViewById<TextView>(R.id.price_text)
                                val bodyTextView = dialogView.findViewById<TextView>(R.id.body_text)
                                val priceTextView2 = dialogView.findViewById<TextView>(R.id.price_text_2)
                                val bodyTextView2 = dialogView.findViewById<TextView>(R.id.body_text_2)
                                val closeButton = dialogView.findViewById<LinearLayout>(R.id.homeDialogCancel) // Cancel button

                                priceTextView.text = formattedPrice
                                bodyTextView.text = currentCurrency
                                priceTextView2.text = formattedPrice
                                bodyTextView2.text = currentCurrency

                                val dialog = builder.setCancelable(true).create()
                                closeButton?.setOnClickListener(DialogCloseListener(dialog, 4))
                                dialog.setOnDismissListener(HomeDismissListener(this, 1))
                                dialog.show()
                            }
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                            chipRewardDialogReady = true  // Allow another attempt after a failure
                        }
                    }
                }
            }
            2 -> { // free reward display
                if (viewModel?.dataManager?.isLoggedIn == true) {
                    viewModel?.showRewardsOnHome(2)
                    return
                }
                showRewardFreeDialog(
                    reward.total,
                    reward.remaining,
                    reward.time,
                    reward.desc,
                    reward.duration,
                    ""
                )
            }
            3 -> {
                val dm = viewModel?.dataManager
                if (dm != null && dm.isLoggedIn) {
                    val tutorialPrefs = viewModel?.dataManager
                    val referralPrefs = viewModel?.dataManager
                    // Logged-out users, and logged-in users with both isTutorial and
                    // isRewardReferral set, open ReferActivity. Other logged-in users open
                    // ReferShareActivity when isRewardReferral is set, and nothing otherwise.
                    if (tutorialPrefs == null || !tutorialPrefs.isTutorial || referralPrefs == null || !referralPrefs.isRewardReferral) {
                        val referralReward = viewModel?.dataManager
                        if (referralReward != null && referralReward.isRewardReferral) {
                            startActivity(Intent(context, ReferShareActivity::class.java))
                        }
                        return
                    }
                }
                startActivity(Intent(context, ReferActivity::class.java))
            }
        }
    }

    /**
     * Shows the sign-in sheet while signInSheetReady allows it. On API 30 and above, with connect
     * false and the network check failing, it sets the guard back and shows a toast instead. The
     * keyboard is hidden before and after the sheet is shown.
     */
    fun showSignInSheet(txtMessage: Int, isAlert: Boolean, product: Product?) {
        if (signInSheetReady) {
            val presenter = viewModel
            if (presenter != null) {
                activity?.let { act ->
                    signInSheetReady = false

                    if (!presenter.dataManager.connect.get() && Build.VERSION.SDK_INT >= 30 && AppUtils.isNetworkUnavailable(act, false)) {
                        signInSheetReady = true
                        showToast(R.string.internet_disconected)
                    } else {
                        hideKeyboard()

                        SignInSheet.newInstance(
                            "TYPE_VIEW_MODEL_HOME",
                            txtMessage,
                            isAlert,
                            null,
                            product,
                            presenter
                        ).show(act.supportFragmentManager, "Bottom Sheet Sign Home Fragment")

                        hideKeyboard()
                    }
                }
            }
        }
    }

    /**
     * For logged-in users with the banner hidden, an active free reward past its first claim and
     * more than 100 left on rewardFreeTime, the counter LiveData gets a banner observer sharing a
     * flag that starts true. Other logged-in states leave the banner alone, and logged-out users
     * get it hidden.
     */
    fun updateRewardFreeBanner() {
        try {
            val remainingTime = viewModel?.dataManager?.rewardFreeTime
            if (viewModel?.dataManager?.isLoggedIn == true && binding?.rewardBanner?.visibility == View.GONE) {
                if (viewModel?.dataManager?.isRewardFree == true
                    && viewModel?.dataManager?.isRewardFreeFirst != true
                    && remainingTime != null && remainingTime > 100L) {
                    val observerFlag = Ref.BooleanRef()
                    observerFlag.element = true
                    val ld = viewModel?.dataManager?.counterFreeTimer
                    if (ld != null) {
                        ld.observe(
                            viewLifecycleOwner,
                            FunctionObserver(2, FreeTimerBannerObserver(0, this, observerFlag))
                        )
                    }
                    return
                }
            }
            if (viewModel?.dataManager?.isLoggedIn == true) {
                return
            }
            if (binding?.rewardBanner?.visibility == View.VISIBLE) {
                binding?.rewardBanner?.visibility = View.GONE
            }
        } catch (err: Exception) {
            err.printStackTrace()
        }
    }

    /**
     * Shows the free reward dialog when there are days left and the user is eligible:
     * isRewardFree, or isRewardFreeLogout while logged out. Because eligible is required anyway,
     * time has no effect on whether the dialog opens. Otherwise a message may explain why not.
     */
    fun showRewardFreeDialog(
        total: Int,
        remaining: Int,
        time: Long,
        desc: String?,
        duration: String?,
        extra: String?
    ) {
        val eligible = viewModel?.dataManager?.isRewardFree == true ||
            (viewModel?.dataManager?.isRewardFreeLogout == true && viewModel?.dataManager?.isLoggedIn != true)

        if (remaining > 0 && total > 0 && (time > 1L || eligible) && eligible) {
            // firstClaim is false only for logged-in users whose first claim is done; logged-out
            // users always see the first-claim texts.
            val firstClaim = !(viewModel?.dataManager?.isRewardFreeFirst != true && viewModel?.dataManager?.isLoggedIn == true)
            if (rewardDialogReady) {
                rewardDialogReady = false

                try {
                    val ctx = context
                    if (ctx != null) {
                        val view = layoutInflater.inflate(R.layout.reward_free_dialog, null)
                        val builder = AlertDialog.Builder(ctx, R.style.DialogAnimationHorizental).setView(view)

                        val bti1 = view.findViewById<TextView>(R.id.btn_text_1)
                        val tt3 = view.findViewById<TextView>(R.id.title_text_3)
                        val tt4 = view.findViewById<TextView>(R.id.title_text_4)
                        val tt2 = view.findViewById<TextView>(R.id.title_text_2)
                        val tm3 = view.findViewById<TextView>(R.id.title_time_3)
                        val rv = view.findViewById<RecyclerView>(R.id.reward_list)
                        val btnShop = view.findViewById<TextView>(R.id.btn_shop)
                        val btnCancel = view.findViewById<CardView>(R.id.cancel_button)

                        // Determine button and text based on claim status
                        val buttonText: String
                        if (firstClaim) {
                            btnShop.text = getString(R.string.reward_join)
                            buttonText = getString(R.string.reward_join2)
                        } else {
                            btnShop.text = getString(R.string.reward_come)
                            buttonText = getString(R.string.okay)
                        }

                        bti1.text = buttonText

                        val lang = viewModel?.dataManager?.currentLanguage
                        // For "am" the number sits in its own view and the label follows it; for
                        // any other language the number leads the label in one string.
                        val remainingText = if (lang == "am") {
                            tt4.text = remaining.toString()
                            getString(R.string.reward_button_text) + " " + getString(R.string.text_accet)
                        } else {
                            remaining.toString() + " " + getString(R.string.reward_button_text)
                        }
                        tt2.text = remainingText
                        tm3.text = desc

                        // One entry per day, "0" up to total - 1; e.g. total 7 gives "0" to "6".
                        val days = ArrayList<String>().apply {
                            for (i in 0 until total) {
                                add(i.toString())
                            }
                        }

                        // The highlight position is -1 (none) on a first claim, else total -
                        // remaining + 1; e.g. total 7 and remaining 3 give 5.
                        val selPosition = if (firstClaim) -1 else total - remaining + 1
                        val adapter = SingleLayoutAdapter(selPosition)
                        rv.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                        rv.adapter = adapter
                        adapter.items.apply {
                            clear()
                            addAll(days)
                        }
                        adapter.notifyDataSetChanged()

                        val dialog = builder.setCancelable(true).create()
                        btnCancel?.setOnClickListener(DialogClickListener2(this, dialog, firstClaim, extra, btnShop, tt3, btnCancel, total, remaining, adapter))
                        dialog.setOnDismissListener(HomeDismissListener(this, 0))
                        dialog.show()

                        // Start the timer for rewards if not the first claim
                        if (!firstClaim) {
                            startFreeTimer(tt3, dialog)
                        } else {
                            tt3.text = duration
                        }
                    }
                } catch (exception: Exception) {
                    exception.printStackTrace()
                    rewardDialogReady = true
                }
            }
        } else {
            // When no dialog opens, a logged-in user past the first claim with nothing remaining
            // is told to try tomorrow. Otherwise, that user with time at 1 or below is told it is
            // coming soon. Logged-out users and first claims get no message.
            if (viewModel?.dataManager?.isLoggedIn == true) {
                if (viewModel?.dataManager?.isRewardFreeFirst != true && remaining <= 0) {
                    showMessage(getString(R.string.try_tomorrow))
                    return
                }
            }
            if (viewModel?.dataManager?.isLoggedIn == true) {
                if (viewModel?.dataManager?.isRewardFreeFirst == true) {
                    return
                }
                if (time <= 1L) {
                    showMessage(getString(R.string.coming_soon))
                }
            }
        }
    }

    /**
     * Observes the data manager's free timer with a text observer bound to the given view and
     * dialog, sharing a flag that starts true; the observation ends with the view lifecycle.
     */
    fun startFreeTimer(txtShop: TextView, m: AlertDialog) {
        try {
            val observerFlag = Ref.BooleanRef().apply { element = true }
            val counterFreeTimer = viewModel?.dataManager?.counterFreeTimer
            if (counterFreeTimer != null) {
                counterFreeTimer.observe(viewLifecycleOwner, FunctionObserver(2, FreeTimerTextObserver(txtShop, observerFlag, this, m, 0)))
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * Switches the free reward dialog to the claimed state: it sets the shop text, puts a close
     * listener on the given card, sets the adapter's view type to a1 and redraws it, and restarts
     * the timer when more than 100 remains.
     */
    fun bindFreeRewardButtons(txtShop: TextView, txtTitleTime: TextView, view: CardView, a1: Int, e_: SingleLayoutAdapter, m: AlertDialog) {
        // Set the text of the shop button
        txtShop.text = getString(R.string.reward_come)

        // Set up the close button click listener
        view.setOnClickListener(DialogCloseListener(m, 5))

        // Update the reward adapter
        e_.viewType = a1
        e_.notifyDataSetChanged()

        // Start the timer if rewardFreeTime is greater than 100
        val rewardFreeTime = viewModel?.dataManager?.rewardFreeTime
        if (rewardFreeTime != null && rewardFreeTime > 100L) {
            startFreeTimer(txtTitleTime, m)
        }
    }

    companion object {

        /**
         * Keeps product rows that hold at least one product, in their original order, and drops
         * section, filter and empty rows. Example: [filter, [P1,P2], empty product row] gives
         * [[P1,P2]].
         */
        @JvmStatic
        fun collectDefaultHomes(filterList: ArrayList<Home>): ArrayList<Home> {
            val collected = ArrayList<Home>()
            for (h in filterList) {
                if (h.isDefault) {
                    val homes = h.default
                    if (homes != null && !homes.isEmpty()) {
                        collected.add(h)
                    }
                }
            }
            return collected
        }

        /**
         * The main-list flag goes to primaryFlagData and the other one to secondaryFlagData; for
         * the main list, both branches store flagData as given.
         */
        @JvmStatic
        fun updateFlagData(fragment: HomeFragment, flagData: Boolean, isMainList: Boolean) {
            val liveData1 = fragment.primaryFlagData
            if (isMainList && flagData) {
                liveData1.value = true
            } else if (isMainList) {
                liveData1.value = false
            } else {
                val liveData2 = fragment.secondaryFlagData
                liveData2.value = flagData
            }
        }

        /**
         * Builds "[Home] event : field" when the trimmed field name is not blank, else "[Home]
         * event"; the untrimmed name is what gets written. Example: "Filter_Sort" with "price"
         * gives "[Home] Filter_Sort : price", sent as select_content twice, once with each boolean
         * value.
         */
        @JvmStatic
        fun logFilterSelect(eventName: String, fieldName: String?) {
            val bundle = Bundle()
            val cleanFieldName = fieldName?.trim()
            val t = "[Home] " + if (!cleanFieldName.isNullOrEmpty()) "$eventName : $fieldName" else eventName
            bundle.putString("Type", t)
            AppUtils.logEvent("select_content", bundle, false, null)
            AppUtils.logEvent("select_content", bundle, true, null)
        }
    }
}
