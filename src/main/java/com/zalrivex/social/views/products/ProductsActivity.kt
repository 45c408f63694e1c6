/*
 * Shows a two-column product grid whose contents depend on the INTENT_PRODUCTS_TYPE and
 * INTENT_PRODUCTS_FILTER extras: a category, similar or selling list when a filter is given, a
 * discount list when only the type is given, and a search screen when neither is. Searches,
 * category picks and sort filters become JSON arrays of conditions with columnField, operatorValue
 * and value keys, which are passed to ProductsPresenter together with the page counter. Result
 * methods such as onPageLoaded, applyFilters, onSearchResults, setCategories and showGroupList
 * update the adapters and the empty-state views. Shared fields such as page, categoryFilters,
 * selectedCategory, filterList and isDefaultMode link these paths. Cart and group actions first
 * check login and route to a sign-in sheet. Boolean guards keep the group dialog, the variation
 * sheet and the sign-in sheet from opening a second time while they are false.
 */
package com.zalrivex.social.views.products

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.SpannableStringBuilder
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.text.bold
import androidx.core.text.color
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.MultiViewAdapter
import app.adapters.DialogActionClickListener
import app.adapters.PagingScrollListener
import androidx.appcompat.app.AlertDialog as AlertDialog3
import androidx.appcompat.app.AlertDialog.Builder as AlertDialogBuilder
import app.util3.AuthFragment as SignInSheet
import app.cart.group.CallbackHandler
import app.cart.group.DialogDismissListener
import app.contact.DialogCloseListener
import app.contact.FunctionObserverAdapter
import app.dialog.ActionClickListener
import app.group.GroupAdapter
import app.group.GroupListener
import app.paging.EndlessScrollListener
import app.products.ProductListener as ItemTouchCallback
import app.products.ProductAdapter
import app.products.ProductsPresenter
import app.products.ProductsView
import app.res.ColorResolver
import app.ui.base.BaseActivity
import app.ui.binding.ListScreenBinding
import app.util3.AppUtils
import app.util3.SwitchingTextWatcher
import app.util3.VariationSheetFragment
import app.util3.VariationStateFactory
import com.airbnb.lottie.LottieAnimationView
import com.zalrivex.social.R
import com.zalrivex.social.data.local.model.Filter
import com.zalrivex.social.data.remote.model.category.Category
import com.zalrivex.social.data.remote.model.group.Group
import com.zalrivex.social.data.remote.model.product.Product
import com.zalrivex.social.data.remote.model.product.ProductVariation
import com.zalrivex.social.framework.di.component.ActivityComponent
import com.zalrivex.social.views.group.GroupActivity
import com.zalrivex.social.views.main.MainActivity
import com.zalrivex.social.views.share.ShareActivity
import org.json.JSONArray
import org.json.JSONObject

/**
 * Acts as the presenter's ProductsView, as the product adapter's listener (set in setupViews) and
 * as the group adapter's GroupListener (set in showGroupList), so taps on items in both lists come
 * back to this class.
 */
class ProductsActivity : BaseActivity(), ProductsView, ItemTouchCallback, GroupListener {
    /**
     * Set to true after a load that yields products, in default mode, or when search text is
     * present; cleared by loadProducts and resetProducts.
     */
    var needsRefresh: Boolean = false
    /**
     * Only counts as a filter while its isSelect is true; searchProducts and loadProducts both
     * check that flag as well as null.
     */
    var selectedCategory: Category? = null
    /**
     * True only after showGroupList has received a non-empty page of groups; any empty or failed
     * group load sets it back to false.
     */
    var listLoaded: Boolean = false
    /**
     * Product whose groups are shown in the group dialog; the group click handlers read it instead
     * of taking a product parameter.
     */
    var selectedProduct: Product? = null
    /**
     * The group-list dialog built in showGroupDialog; onRetry dismisses it before it rebuilds the
     * screen.
     */
    var dialog2: AlertDialog3? = null
    lateinit var binding: ListScreenBinding
    /**
     * True only for the search screen, i.e. when the intent has no INTENT_PRODUCTS_TYPE; it
     * decides how resetProducts and onCategorySelected clear the list.
     */
    var isDefaultMode: Boolean = false
    /**
     * Raised and lowered around page handling so scroll-driven paging can tell when a result is
     * still being applied.
     */
    var isLoading: Boolean = false
    var ignoreNextScroll = false
    /**
     * Replaced by a fresh instance each time setCategories receives a non-empty list.
     */
    var categoryAdapter: MultiViewAdapter = MultiViewAdapter(1)
    val productAdapter = ProductAdapter(0)
    var isFirstPage: Boolean = true
    /**
     * Next page to request; each result handler sets it to the served page plus one, and any new
     * query resets it to 1.
     */
    var page: Int = 1
    var isInitialLoad: Boolean = true
    /**
     * Lets setCategories log the category list view only on its first call.
     */
    var isTitlePending: Boolean = true
    /**
     * Lets applyFilters log view_item_list only for the first filtered result.
     */
    var shouldLogSearch: Boolean = true
    /**
     * Cleared when a variation sheet opens, so a repeated tap cannot stack a second sheet.
     */
    var canOpenVariations: Boolean = true
    /**
     * Base conditions for this screen (for example a vendor or category equality). Searches and
     * reloads copy them when no category is selected.
     */
    var categoryFilters: JSONArray = JSONArray()
    val selectedSortingFilters: ArrayList<Filter> = arrayListOf()
    val selectedCategoryFilters: ArrayList<Filter> = arrayListOf()
    /**
     * The four sort options built in setupViews; their isSelect flags decide which sort field
     * loadProducts sends.
     */
    var filterList: ArrayList<Filter> = arrayListOf()
    /**
     * Name used both for analytics and as the product adapter's title: Search, Similar, Selling or
     * Discount.
     */
    var listName: String = "Search"
    /**
     * Cleared while a sign-in sheet is shown, so only one sheet opens per tap sequence.
     */
    var isSignInPending: Boolean = true
    /**
     * Next page of groups to request for the group dialog; reset to 1 each time the dialog opens.
     */
    var nextPage: Int = 1
    /**
     * These four views belong to the group dialog's footer card and stay null until
     * showGroupDialog inflates that dialog.
     */
    var defaultMessageView: TextView? = null
    var rewardMessageView: TextView? = null
    var rewardLayout: LinearLayout? = null
    var actionCard: CardView? = null
    var showPreview: Boolean = true
    /**
     * Cleared when the group dialog opens; showGroupDialog will not build another dialog while it
     * is false.
     */
    var canShowDialog: Boolean = true
    var groupAdapter: GroupAdapter = GroupAdapter(false)
    /**
     * Makes sure the scroll, text and cart-count listeners are attached once, even when setupViews
     * runs again from onRetry.
     */
    private var viewsListening: Boolean = false

    companion object {
        const val FLAG_NONE: Int = 0
        /**
         * Logs a view_item_list event with one bundle per product, using a 1-based index. It then
         * logs a content-view event that carries only the list name. When products is null or
         * empty, the items array is left out of the bundle.
         */
        fun logViewItemList(displayListName: String?, products: ArrayList<Product>?) {
            val items = ArrayList<Bundle>()
            // The price falls back through group deal price, product group price, single deal
            // original price and product original price, in that order. Example: with no group
            // deal, a null group price and a single deal at 12.5, the price is 12.5. With none of
            // these set, it is 0.0.
            products?.takeIf { it.isNotEmpty() }?.forEachIndexed { index, product ->
                val priceValue: Double = product.groupDeal?.priceGroup ?: product.priceGroup
                ?: product.singleDeal?.priceOriginal ?: product.priceOriginal ?: 0.0
                items.add(Bundle().apply {
                    putLong("index", (index + 1).toLong())
                    putString("item_id", product.id)
                    putString("item_name", product.name)
                    putString("item_category", product.idCategory)
                    putString("item_brand", product.idSeller)
                    putDouble("price", priceValue)
                })
            }
            val params = Bundle().apply {
                putString("item_list_name", displayListName)
                if (items.isNotEmpty()) {
                    // putParcelableArray needs a typed array, so the list of bundles is copied
                    // into an Array<Parcelable> of the same size.
                    val array = Array<Parcelable>(items.size) { index -> items[index] }
                    putParcelableArray("items", array)
                }
            }
            AppUtils.logAnalyticsEvent("view_item_list", params, false, null)
            AppUtils.logAnalyticsEvent(
                "fb_mobile_content_view",
                Bundle().apply { putString("fb_content_type", displayListName) },
                true,
                null
            )
        }
    }

    override fun getLayoutId(): Int {
            return R.layout.activity_products
        }

    override fun injectComponent(daggerComponent: ActivityComponent) {
        daggerComponent.inject(this)
    }

    /**
     * The binding cast and the presenter's view reference have to be in place before setupViews,
     * because setupViews reads the binding and triggers presenter loads.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = viewDataBinding as ListScreenBinding
        (dataHolder as ProductsPresenter?)?.setViewRef(this)
        setupViews()
    }

    /**
     * Fills the footer card of the group dialog for the given product. It shows the reward message
     * when there is one and the default text when there is not. A target view of 4 skips the card
     * and goes straight to onGroupClick.
     */
    fun updateGroupCard(targetView: Int, product: Product?, group: Group?) {
        // This is stored before the early return, because onGroupClick and the sign-in sheet read
        // selectedProduct rather than a parameter.
        selectedProduct = product
        if (targetView == 4) {
            group?.let { onGroupClick(it) }
            return
        }
        val dr = (dataHolder as ProductsPresenter?)?.dataManager
        val rewardMessage = AppUtils.getRewardMessage(product, this, dr)
        val messageTrimmed = rewardMessage?.trim()?.toString()
        // A reward message made only of spaces counts as absent, so the default text is shown
        // instead.
        if (messageTrimmed.isNullOrEmpty()) {
            rewardLayout?.visibility = View.GONE
            defaultMessageView?.visibility = View.VISIBLE
        } else {
            defaultMessageView?.visibility = View.GONE
            rewardMessageView?.text = rewardMessage
            rewardLayout?.visibility = View.VISIBLE
        }
        actionCard?.visibility = View.VISIBLE
    }

    /**
     * Needs a login: without one it opens the sign-in sheet for the selected product. With one it
     * opens ShareActivity for the tapped group, after calling setShowExplore(false).
     */
    override fun onMemberGroupClick(group: Group) {
        val dr = (dataHolder as ProductsPresenter?)?.dataManager
        if (dr?.isLoggedIn() != true) {
            showSignInSheet(9, false, selectedProduct)
        } else {
            dr?.setShowExplore(false)
            val intent = Intent(this, ShareActivity::class.java)
            intent.putExtra("INTENT_GROUP_ID", group.id)
            startActivity(intent)
        }
    }

    /**
     * Opens MainActivity with the position extras 3 and 1 and the group id. It first sets the
     * extra-processed flag back to false.
     */
    override fun onPaymentPendingClick(scrollId: String?) {
        (dataHolder as ProductsPresenter?)?.dataManager?.setExtraProcessed(false)
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra("INTENT_MAIN_POS", 3)
        intent.putExtra("INTENT_MAIN_POS_CART", 1)
        intent.putExtra("INTENT_GROUP_ID", scrollId)
        startActivity(intent)
    }

    /**
     * Guests get the sign-in sheet with no product. Logged-in users have the order-group flag set
     * and MainActivity opened with the order position extras and the order id.
     */
    override fun onInProgressClick(scrollId: String?) {
        val dr = (dataHolder as ProductsPresenter?)?.dataManager
        if (dr?.isLoggedIn() != true) {
            showSignInSheet(0, false, null)
        } else {
            dr?.setExtraProcessed(false)
            dr?.setOrderGroup(true)
            val intent = Intent(this, MainActivity::class.java)
            intent.putExtra("INTENT_MAIN_POS", 4)
            intent.putExtra("INTENT_MAIN_POS_ORDERS", 2)
            intent.putExtra("INTENT_ORDER_ID", scrollId)
            startActivity(intent)
        }
    }

    override fun onProductSelected(product: Product) {}

    /**
     * Fills the horizontal category strip and hides it when the list is null or empty. In category
     * mode it preselects the category whose id matches INTENT_PRODUCTS_FILTER and stores it as
     * selectedCategory.
     */
    fun setCategories(categories: ArrayList<Category>?) {
        if (categories.isNullOrEmpty()) {
            binding.recyclerOne.visibility = View.GONE
        } else {
            if (intent.getStringExtra("INTENT_PRODUCTS_TYPE") == "TYPE_PRODUCTS_CATEGORY") {
                val targetId = intent.getStringExtra("INTENT_PRODUCTS_FILTER")
                // Only the first category with a matching id is marked; if none matches,
                // selectedCategory stays null.
                categories.firstOrNull { it.id == targetId }?.isSelect = true
                selectedCategory = categories.firstOrNull { it.isSelect }
            }
            if (isTitlePending) {
                // Looks up the display name of the intent's category, which is used only for the
                // one-time analytics list name.
                val fallback = (intent.getStringExtra("INTENT_PRODUCTS_TYPE") == "TYPE_PRODUCTS_CATEGORY").let {
                    if (it) categories.firstOrNull { item -> item.id == intent.getStringExtra("INTENT_PRODUCTS_FILTER") }?.name
                    else null
                }
                // Example: a category named Shoes logs Category_Shoes, while a missing or blank
                // name logs just Category, with no product items.
                logViewItemList(if (!fallback?.trim().isNullOrEmpty()) "Category_$fallback" else "Category", null)
            }
            isTitlePending = false
            // Scrolls the product grid back to the top, because the category strip has just been
            // rebuilt.
            binding.recyclerTwo.smoothScrollToPosition(0)
            categoryAdapter = MultiViewAdapter(1)
            // Orientation 0 is the horizontal constant of LinearLayoutManager, so categories
            // scroll sideways.
            val layoutManager = LinearLayoutManager(this, 0, false)
            binding.recyclerOne.layoutManager = layoutManager
            binding.recyclerOne.adapter = categoryAdapter
            categoryAdapter.replaceItems(categories)
            categoryAdapter.host = this
            binding.recyclerOne.visibility = View.VISIBLE
        }
    }

    /**
     * Handles a page of groups for the group dialog. The first page builds a new adapter and a
     * paging scroll listener, later pages are submitted to the existing adapter, and an empty page
     * shows the no-groups animation. The thumbnailUrl argument is read as the total group count.
     */
    fun showGroupList(forceRefreshStr: String?, groups: ArrayList<Group>, groupsRecyclerView: RecyclerView, totalGroupsTextView: TextView, groupsLoadFailedAnimationView: LottieAnimationView?, noGroupsLoadingAnimationView: LottieAnimationView?, thumbnailUrl: String?, requestPage: Int) {
        var total: Int
        groupAdapter.setLoadingFooter(false)
        if (groups.isNotEmpty()) {
            // show the list once groups arrive
            if (groupsRecyclerView.visibility == View.GONE) {
                groupsLoadFailedAnimationView?.visibility = View.GONE
                noGroupsLoadingAnimationView?.visibility = View.GONE
                groupsRecyclerView.visibility = View.VISIBLE
            }

            total = groups.size

            // a total count given by the server replaces the page size
            if (thumbnailUrl != null) {
                // A count string that is not a number is ignored after its stack trace is printed.
                // Example: 10 groups with a value of 37 show 37 groups, while the value abc shows
                // 10.
                val t = try { thumbnailUrl.toInt() } catch (ex: Exception) { ex.printStackTrace(); null }
                if (t != null) total = t
            }

            // The plural title is used for totals above 1; a server total of 0 or 1 gets the
            // singular title.
            totalGroupsTextView.text = "${AppUtils.formatAmount(this, total.toString())} " +
                    getString(if (total > 1) R.string.GROUP_TITLE else R.string.GROUP_TITLE_SINGLE)

            // later pages are appended to the current list
            if (requestPage > 1) {
                groupAdapter.submitList(groups)
            } else {
                // shrink the list to fit a few groups
                if (groups.size < 6) {
                    val lp = groupsRecyclerView.layoutParams as? ViewGroup.MarginLayoutParams
                    if (lp != null) {
                        lp.height = groups.size * 200
                    }
                    groupsRecyclerView.layoutParams = lp
                }

                val language = (dataHolder as ProductsPresenter?)?.dataManager?.currentLanguage
                val isAmharic = (language == "am")
                // A new adapter per first page means the old groups, listener link and data are
                // dropped along with the old adapter.
                groupAdapter = GroupAdapter(isAmharic)

                groupsRecyclerView.layoutManager = LinearLayoutManager(this, 1, false)
                groupsRecyclerView.adapter = groupAdapter
                groupAdapter.guideAdapter = this

                groupAdapter.replaceGroups(groups)
                // forceRefreshStr must be non-null on the first page, because the !! throws
                // otherwise. The listener is added here only, so one is attached per first-page
                // load.
                val pagingListener = PagingScrollListener(
                    this,
                    forceRefreshStr!!,
                    groupsRecyclerView,
                    totalGroupsTextView,
                    2
                )
                groupsRecyclerView.addOnScrollListener(pagingListener)
            }

            // Advances the group page counter, so that page 1 leads to a request for page 2 next.
            nextPage = requestPage + 1
            listLoaded = true

        } else {
            listLoaded = false
            if (groupsRecyclerView.visibility == View.GONE) {
                groupsLoadFailedAnimationView?.visibility = View.GONE
            }
            noGroupsLoadingAnimationView?.let {
                // An empty later page leaves the groups already shown in place, and the no-groups
                // text appears only while the adapter holds none.
                if (groupAdapter.groups.isEmpty()) {
                    totalGroupsTextView.text = getString(R.string.GROUP_TITLE_NONE)
                    it.visibility = View.VISIBLE
                } else {
                    it.visibility = View.GONE
                }
            }
        }
    }


    // A failed or offline group load leaves the dialog on its "no groups" animation.
    fun setExceptionAnimation(requestPage: Int, groupsRecyclerView: RecyclerView?, totalGroupsTextView: TextView?, groupsLoadFailedAnimationView: LottieAnimationView?, noGroupsLoadingAnimationView: LottieAnimationView?, productId: String?) {
        listLoaded = false
        groupsLoadFailedAnimationView?.visibility = View.GONE
        noGroupsLoadingAnimationView?.visibility = View.VISIBLE
    }

    fun setRefreshVisible(visible: Boolean) {
        binding.animationTwo.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setLoadingVisible(visible: Boolean) {
        binding.animationThree.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun onEmpty() {}

    /**
     * Dismisses the group dialog and rebuilds the screen. viewsListening keeps setupViews from
     * attaching its listeners a second time. Any exception is only printed.
     */
    override fun onRetry() {
        try {
            dialog2?.dismiss()
            setupViews()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds the sort options, attaches the product grid and starts the first load chosen by the
     * intent extras. It also attaches the scroll, search-text and cart-count listeners once.
     */
    fun setupViews() {
        filterList = arrayListOf<Filter>().apply {
            // The fourth argument of each filter is the database field that loadProducts sends as
            // the sort field, for example gd.group_price for the group price option.
            add(Filter(getString(R.string.FILTER_PRICE), getString(R.string.LOW_HIGH), "TYPE_FILTER_SORT", "sd.original_price", ""))
            add(Filter(getString(R.string.FILTER_GROUP_PRICE), getString(R.string.LOW_HIGH), "TYPE_FILTER_SORT", "gd.group_price", ""))
            add(Filter(getString(R.string.FILTER_FRIENDS), getString(R.string.filter_friends_value), "TYPE_FILTER_SORT", "gd.max_group_member", ""))
            add(Filter(getString(R.string.FILTER_TIME), getString(R.string.LOW_HIGH), "TYPE_FILTER_SORT", "gd.expiration_time", ""))
        }
        // Two columns for the product grid.
        binding.recyclerTwo.layoutManager = GridLayoutManager(this, 2)
        binding.recyclerTwo.adapter = productAdapter
        productAdapter.listener = this
        val presenter = dataHolder as ProductsPresenter?
        if (intent.getStringExtra("INTENT_PRODUCTS_TYPE") != null) {
            var titleText: String? = null
            // A filter extra turns the screen into a single-condition list. Category mode filters
            // by category_id, similar mode by category_id without loading categories, and any
            // other type by vendor_id.
            if (intent.getStringExtra("INTENT_PRODUCTS_FILTER") != null) {
                binding.dividerView.visibility = View.GONE
                binding.discountBanner.visibility = View.GONE
                binding.layoutThree.visibility = View.VISIBLE
                binding.titleFour.visibility = View.VISIBLE
                val elem = JSONObject()
                when {
                    intent.getStringExtra("INTENT_PRODUCTS_TYPE").equals("TYPE_PRODUCTS_CATEGORY") -> {
                        presenter?.loadData()
                        elem.put("columnField", "category_id")
                        titleText = getString(R.string.tab_product)
                    }

                    intent.getStringExtra("INTENT_PRODUCTS_TYPE").equals("TYPE_PRODUCTS_SIMILAR") -> {
                        elem.put("columnField", "category_id")
                        titleText = getString(R.string.SIMILAR_TITLE)
                        listName = "Similar"
                    }

                    else -> {
                        presenter?.loadData()
                        elem.put("columnField", "vendor_id")
                        titleText = getString(R.string.SELLING_TITLE)
                        listName = "Selling"
                    }
                }
                elem.put("operatorValue", "=")
                elem.put("value", intent.getStringExtra("INTENT_PRODUCTS_FILTER"))
                // The single condition is kept in categoryFilters, so later searches and reloads
                // without a selected category start from it.
                categoryFilters = JSONArray().put(elem)
                presenter?.loadFilteredProducts(null, categoryFilters.toString(), page, false, null, null, null)
            } else {
                // Only a type with no filter reaches this branch, which shows the compact discount
                // list and loads products without conditions.
                productAdapter.compact = true
                binding.dividerView.visibility = View.VISIBLE
                binding.discountBanner.visibility = View.VISIBLE
                titleText = getString(R.string.DISCOUNT_TITLE)
                listName = "Discount"
                presenter?.loadProducts(page, false, null, null)
            }
            // Example: a title of Products gives a hint of main_3 followed by " products...", and
            // a null title gives main_3 followed by "...".
            binding.searchInput.hint = titleText?.lowercase()?.let { getString(R.string.main_3) + " " + it + "..." }
                ?: (getString(R.string.main_3) + "...")
        } else {
            // With no type extra the screen starts empty in search mode: only categories are
            // loaded, and no products are requested.
            binding.dividerView.visibility = View.GONE
            binding.discountBanner.visibility = View.GONE
            presenter?.loadData()
            binding.layoutThree.visibility = View.VISIBLE
            binding.titleFour.visibility = View.VISIBLE
            binding.searchInput.hint = getString(R.string.main_3) + "..."
            listName = "Search"
            needsRefresh = true
            isDefaultMode = true
            updateEmptyState()
        }
        if (!viewsListening) {
            binding.recyclerTwo.addOnScrollListener(EndlessScrollListener(this, 5))
        }
        productAdapter.title = listName
        if (!viewsListening) {
            binding.searchInput.addTextChangedListener(SwitchingTextWatcher(this, 2))
            presenter?.dataManager?.cartCount?.observe(this, FunctionObserverAdapter(11, CallbackHandler(this, 5)))
            viewsListening = true
        }
    }

    /**
     * Chooses between the grid and the empty panel. With items the grid shows. In default mode
     * with no search text, a recent-searches message appears. With search text and no items, a
     * no-product message appears. Outside default mode, with neither items nor text, the views
     * stay as they are.
     */
    fun updateEmptyState() {
        if (productAdapter.items.isNotEmpty()) {
            binding.layoutTwo.visibility = View.GONE
            binding.recyclerTwo.visibility = View.VISIBLE
        } else if (isDefaultMode && binding.searchInput.text.toString().trim().isEmpty()) {
            binding.titleThree.text = SpannableStringBuilder()
                .append(getString(R.string.noRecent)).append(" ")
                .bold { color(ColorResolver.getColor(resources, R.color.colorPrimaryDark)) { append(getString(R.string.recent_searches_word)).append(" ") } }
                .append(getString(R.string.recent_searches_end)).append(" ")
            binding.animationFour.visibility = View.GONE
            binding.recyclerTwo.visibility = View.GONE
            binding.animationOne.visibility = View.VISIBLE
            binding.layoutTwo.visibility = View.VISIBLE
        } else if (binding.searchInput.text.toString().trim().isNotEmpty()) {
            binding.titleThree.text = SpannableStringBuilder()
                .append(getString(R.string.noProduct)).append(" ")
                .bold { color(ColorResolver.getColor(resources, R.color.colorPrimaryDark)) { append(getString(R.string.product_1)).append(" ") } }
                .append(getString(R.string.emptyMessageTwo)).append(" ")
            binding.animationFour.visibility = View.GONE
            binding.recyclerTwo.visibility = View.GONE
            binding.animationOne.visibility = View.VISIBLE
            binding.layoutTwo.visibility = View.VISIBLE
        }
    }

    /**
     * Handles a page from the unfiltered product load. It advances page to the served page plus
     * one and passes non-empty results to the adapter. An empty page leaves the list as it is and
     * does not set needsRefresh.
     */
    fun onPageLoaded(requestPage: Int, products: ArrayList<Product>) {
        isLoading = true
        page = requestPage + 1
        if (products.isNotEmpty()) {
            productAdapter.updateItems(products)
            needsRefresh = true
        }
        setLoadingVisible(false)
        isLoading = false
    }

    /**
     * Opens the variation sheet in group mode only when the product has local variations and a
     * group deal id. Otherwise nothing happens.
     */
    fun showVariationSheet(product: Product) {
        if (!product.variations.isNullOrEmpty()) {
            val groupId = product.groupDeal?.id
            val variations = product.variations
            if (groupId != null && variations != null) {
                val measurement = getString(R.string.unit) + "/" + product.measuringUnit
                showVariationDialog(groupId, product.id, product.name, product.priceGroup ?: product.groupDeal?.priceGroup, true, false, product.img, measurement, product.currency, product, variations)
            }
        }
    }

    /**
     * Guests get the sign-in sheet. For logged-in users there are three paths: local variations
     * open the sheet with the product id as campaign id, a variationExist flag fetches the full
     * product first, and otherwise the presenter adds the item at the original or single-deal
     * price.
     */
    override fun addToCart(product: Product) {
        val presenter = dataHolder as ProductsPresenter?
        if (presenter == null || presenter.dataManager?.isLoggedIn() != true) {
            showSignInSheet(9, true, null)
        } else {
            product.id?.let { id ->
                val variations = product.variations
                if (!variations.isNullOrEmpty()) {
                    val measurement = getString(R.string.unit) + "/" + product.measuringUnit
                    showVariationDialog(id, null, product.name, product.priceOriginal ?: product.singleDeal?.priceOriginal, false, false, product.img, measurement, product.currency, product, variations)
                } else if (product.variationExist == true) {
                    presenter.fetchProduct(id, 0, null)
                } else {
                    presenter.addToCart(1, product.priceOriginal ?: product.singleDeal?.priceOriginal, id, product.name, null)
                }
            }
        }
    }

    /**
     * Reloads products for a tapped category. In default mode, deselecting clears the grid and
     * shows the empty state instead of loading anything.
     */
    fun onCategorySelected(category: Category) {
        if (isDefaultMode && !category.isSelect) {
            selectedCategory = null
            needsRefresh = true
            page = 1
            productAdapter.replaceItems(arrayListOf())
            updateEmptyState()
            return
        }
        var queryArray: JSONArray? = null
        // Example: selecting category 7 builds [category_id = 7]. In selling mode the vendor
        // condition is appended, giving two conditions.
        if (category.isSelect) {
            queryArray = JSONArray()
            queryArray.put(JSONObject().apply {
                put("columnField", "category_id")
                put("operatorValue", "=")
                put("value", category.id)
            })
            categoryFilters = queryArray
        } else {
            // Outside default mode, deselecting empties the base conditions.
            categoryFilters = JSONArray()
        }
        // The selling mode keeps its vendor condition, next to a selected category (one category
        // within that vendor) or alone once the category is deselected.
        if (isSellingType()) {
            categoryFilters.put(JSONObject().apply {
                put("columnField", "vendor_id")
                put("operatorValue", "=")
                put("value", intent.getStringExtra("INTENT_PRODUCTS_FILTER"))
            })
            queryArray = categoryFilters
        }
        // A category change clears every sort selection and restarts at page 1.
        filterList.forEach { it.isSelect = false }
        page = 1
        (dataHolder as ProductsPresenter?)?.loadFilteredProducts(null, queryArray?.toString(), page, false, null, null, null)
    }

    /**
     * Joins the tapped group for selectedProduct once login is confirmed. Products with local
     * variations open the variation sheet. Products that only flag variations, on the product or
     * the group, are fetched first. Other products join directly through the data manager when
     * online.
     */
    override fun onGroupClick(group: Group) {
        val presenter = dataHolder as ProductsPresenter?
        if (presenter == null || presenter.dataManager?.isLoggedIn() != true) {
            showSignInSheet(9, false, selectedProduct)
        } else {
            val groupId = group.id
            if (groupId != null) {
                if (selectedProduct?.variations.isNullOrEmpty()) {
                    if (selectedProduct?.variationExist == true || group.variationExist == true) {
                        var fetchId = selectedProduct?.id
                        // A blank or null product id falls back to the group's product id; if both
                        // are missing, nothing is fetched but the method still returns.
                        if (fetchId?.trim().isNullOrEmpty()) {
                            fetchId = group.idProduct
                        }
                        if (fetchId != null) {
                            presenter.fetchProduct(fetchId, 2, group)
                        }
                        return
                    }
                    // Each value prefers the selected product and falls back to the group.
                    // Example: an empty product name uses the group name.
                    val productIdForGroup: String? = selectedProduct?.id.takeIf { !it.isNullOrEmpty() } ?: group.idProduct
                    val productNameForGroup: String? = selectedProduct?.name.takeIf { !it.isNullOrEmpty() } ?: group.name
                    // The price comes from the product's group price, then the product's group
                    // deal, then the group's own deal.
                    val priceForGroup: Double? = selectedProduct?.priceGroup.takeIf { it != null }
                        ?: selectedProduct?.groupDeal?.priceGroup.takeIf { it != null }
                        ?: group.groupDeal?.priceGroup
                    if (presenter.dataManager.connect.isConnected) {
                        presenter.dataManager.groupJoin(groupId, productIdForGroup, productNameForGroup, priceForGroup, 1, false, null, null, false, "TYPE_VIEW_MODEL_PRODUCTS", presenter)
                    } else {
                        (presenter.getViewRef() as BaseActivity?)?.showMessageResId(R.string.NETWORK_OFFLINE)
                    }
                } else {
                    // Non-null variations imply that selectedProduct is non-null, so the !! below
                    // cannot throw in this branch.
                    val variations = selectedProduct?.variations
                    if (variations != null) {
                        val id = selectedProduct?.id.takeIf { !it.isNullOrEmpty() } ?: group.idProduct
                        val name = selectedProduct?.name.takeIf { !it.isNullOrEmpty() } ?: group.name
                        val price = if (selectedProduct?.priceGroup != null) selectedProduct?.priceGroup
                        else selectedProduct?.groupDeal?.priceGroup
                        val image = selectedProduct?.img.takeIf { !it.isNullOrEmpty() } ?: group.img
                        val measurement = getString(R.string.unit) + "/" + selectedProduct?.measuringUnit
                        showVariationDialog(groupId, id, name, price, false, true, image, measurement, selectedProduct?.currency, selectedProduct!!, variations)
                    }
                }
            }
        }
    }

    /**
     * Opens GroupActivity with the group, its id and selectedProduct, after a login check. The
     * cart count extra is passed on, defaulting to 1.
     */
    override fun onGroupSelected(group: Group) {
        val presenter = dataHolder as ProductsPresenter?
        if (presenter == null || presenter.dataManager?.isLoggedIn() != true) {
            showSignInSheet(9, false, selectedProduct)
        } else {
            val intent = Intent(this, GroupActivity::class.java)
            intent.putExtra("INTENT_GROUP", group)
            intent.putExtra("INTENT_GROUP_ID", group.id)
            intent.putExtra("INTENT_PRODUCT", selectedProduct)
            intent.putExtra("INTENT_CART_COUNT", this.intent.getIntExtra("INTENT_CART_COUNT", 1))
            startActivity(intent)
        }
    }

    /**
     * Guests get the sign-in sheet. A product with fewer than 1 active group goes to the group
     * purchase flow. Otherwise the group-list dialog opens once and its first page of groups is
     * requested.
     */
    override fun showGroupDialog(product: Product) {
        val presenter = dataHolder as ProductsPresenter?
        if (presenter == null || presenter.dataManager?.isLoggedIn() != true) {
            showSignInSheet(9, false, product)
        } else if (product.activeGroups?.let { it.toInt() < 1 } == true) {
            onGroupPurchaseClick(product)
        } else {
            if (canShowDialog) {
                canShowDialog = false
                selectedProduct = product
                val view = layoutInflater.inflate(R.layout.dialog_group_list, null)
                val builder = AlertDialogBuilder(this, R.style.ThemeOverlay_App_MaterialAlertDialog).setView(view)
                val headerView = view.findViewById<TextView>(R.id.h_group)
                val groupsRecyclerView = view.findViewById<RecyclerView>(R.id.n_group)
                val groupSuccessAnimationView = view.findViewById<LottieAnimationView>(R.id.animation_three)
                val noGroupsAnimationView = view.findViewById<LottieAnimationView>(R.id.animation_two)
                defaultMessageView = view.findViewById<TextView>(R.id.textView_one)
                rewardMessageView = view.findViewById<TextView>(R.id.tv_int)
                rewardLayout = view.findViewById<LinearLayout>(R.id.layoutFive)
                actionCard = view.findViewById<CardView>(R.id.cardFive)
                dialog2 = builder.setCancelable(true).create()
                actionCard?.setOnClickListener(ActionClickListener(23, this, product))
                dialog2?.setOnDismissListener(DialogDismissListener(this, 3))
                dialog2?.show()
                // Resets group paging and the loaded flag, so the new dialog starts from page 1.
                nextPage = 1
                listLoaded = false
                showPreview = true
                val isAmharicUserAction = presenter.dataManager?.currentLanguage == "am"
                // A fresh adapter per dialog keeps groups from an earlier product out of this
                // list. The language check passes true for Amharic.
                groupAdapter = GroupAdapter(isAmharicUserAction)
                product.id?.let { id ->
                    presenter.loadProductById(id, groupsRecyclerView, headerView, groupSuccessAnimationView, noGroupsAnimationView, nextPage)
                }
            }
            // Runs on every logged-in call with active groups, even when canShowDialog stops a new
            // dialog from opening.
            product.id?.let { presenter.fetchProduct(it, 3, null) }
        }
    }

    /**
     * Reward-free products open the refer dialog. When isMinGroupOrders is true, the flow goes to
     * handleGroupDealClick. Otherwise an invite dialog shows the number of members to invite and
     * an optional reward pill.
     */
    override fun onGroupPurchaseClick(product: Product) {
        val presenter = dataHolder as ProductsPresenter?
        if (AppUtils.isRewardFreeProduct(product, this, presenter?.dataManager)) {
            presenter?.let {
                AppUtils.showReferDialog(product, this, layoutInflater, "TYPE_VIEW_MODEL_PRODUCTS", it)
            }
        } else if (presenter?.dataManager?.isMinGroupOrders() == true) {
            handleGroupDealClick(product)
        } else {
            val dialogView = layoutInflater.inflate(R.layout.dialog_group_buy_dialog, null)
            val builder = AlertDialogBuilder(this, R.style.ThemeOverlay_App_MaterialAlertDialog).setView(dialogView)
            val inviteTextView = dialogView.findViewById<TextView>(R.id.tv_heading)
            val rewardDescTextView = dialogView.findViewById<TextView>(R.id.tv_description)
            val rewardPillCardView = dialogView.findViewById<CardView>(R.id.layoutMid)
            val closeImageView = dialogView.findViewById<ImageView>(R.id.imageView)
            val inviteButtonCardView = dialogView.findViewById<CardView>(R.id.layoutBottom)

            val groupDealLocal = product.groupDeal
            // members to invite: the group maximum minus one while that stays positive, else 1 without a maximum
            val maxMembers = groupDealLocal?.maxGroupMembers?.toInt()
            // Example: a maximum of 5 gives 4, a maximum of 1 stays 1 because 0 is not positive,
            // and no maximum gives 1.
            val adjustedMaxMembers = if (maxMembers == null) 1 else if (maxMembers - 1 > 0) maxMembers - 1 else maxMembers

            inviteTextView.text = AppUtils.buildInviteText(adjustedMaxMembers, groupDealLocal?.time, this)

            val rewardGroupStr = presenter?.dataManager?.rewardGroup?.trim()?.toString()
            if (!rewardGroupStr.isNullOrEmpty()) {
                val spannable = SpannableStringBuilder()
                    .bold {
                        color(ColorResolver.getColor(resources, R.color.colorPrimaryDark)) {
                            // Example text: a reward group of 50 shows +50 followed by the main_18
                            // string, in bold and in the dark primary colour.
                            append("+${presenter?.dataManager?.rewardGroup} ${getString(R.string.main_18)}")
                        }
                    }
                rewardDescTextView.text = spannable.append(" ${getString(R.string.reward_friend)} ")
                rewardPillCardView.visibility = View.VISIBLE
            } else {
                rewardPillCardView.visibility = View.GONE
            }

            // The dialog is not stored in a field; only the close and invite listeners hold it.
            val joinDialog = builder.setCancelable(true).create()
            closeImageView.setOnClickListener(DialogCloseListener(joinDialog, 14))
            inviteButtonCardView.setOnClickListener(DialogActionClickListener(this, product, joinDialog, 5))
            joinDialog.show()
        }
    }

    /**
     * Runs a name search limited to the selected category, or else to the screen's base
     * conditions, and logs a search event. A null or blank term resets the list instead.
     */
    fun searchProducts(term: String?) {
        if (term != null && term.trim().isNotEmpty()) {
            isLoading = true
            val categoryName: String?
            val presenter = dataHolder as ProductsPresenter?
            val elem = JSONObject()
            presenter?.searching = true
            presenter?.keyword = term
            val conditionArray = JSONArray()
            // Example: in selling mode with category 7 selected and the term rice, the conditions
            // are [category_id = 7, vendor_id = filter, name contains rice].
            if (selectedCategory != null && selectedCategory?.isSelect == true) {
                elem.put("columnField", "category_id")
                elem.put("operatorValue", "=")
                elem.put("value", selectedCategory?.id)
                conditionArray.put(elem)
                categoryName = selectedCategory?.name
                if (isSellingType()) {
                    conditionArray.put(JSONObject().apply {
                        put("columnField", "vendor_id")
                        put("operatorValue", "=")
                        put("value", intent.getStringExtra("INTENT_PRODUCTS_FILTER"))
                    })
                }
            } else {
                if (categoryFilters.length() > 0) {
                    for (i in 0 until categoryFilters.length()) {
                        conditionArray.put(categoryFilters.get(i))
                    }
                }
                // This label is used only for analytics when no category is selected.
                categoryName = "Default All"
            }
            conditionArray.put(JSONObject().apply {
                put("columnField", "name")
                put("operatorValue", "contains")
                put("value", term)
            })
            filterList.forEach { it.isSelect = false }
            AppUtils.logAnalyticsEvent("search", Bundle().apply {
                putString("search_term", term)
                putString("item_category", categoryName)
            }, false, null)
            // Search and filtered screens send the conditions for page 1. The discount screen
            // instead calls loadProducts without the conditions, leaving the term only in
            // presenter.keyword.
            if (intent.getStringExtra("INTENT_PRODUCTS_TYPE") == null || intent.getStringExtra("INTENT_PRODUCTS_FILTER") != null) {
                presenter?.loadFilteredProducts(null, conditionArray.toString(), 1, true, conditionArray, null, null)
            } else {
                presenter?.loadProducts(1, true, null, null)
            }
        } else {
            resetProducts()
        }
    }

    /**
     * Clears the search state and the grid. Non-default screens reload with their current filters.
     * The search screen re-runs the selected category, if the adapter still marks one, or else
     * shows its empty state.
     */
    fun resetProducts() {
        needsRefresh = false
        (dataHolder as ProductsPresenter?)?.searching = false
        page = 1
        productAdapter.replaceItems(arrayListOf())
        if (productAdapter.items.isEmpty()) {
            binding.titleThree.text = SpannableStringBuilder()
                .append(getString(R.string.noProduct)).append(" ")
                .bold { color(ColorResolver.getColor(resources, R.color.colorPrimaryDark)) { append(getString(R.string.product_1)).append(" ") } }
                .append(getString(R.string.emptyMessageTwo)).append(" ")
            binding.animationFour.visibility = View.GONE
            binding.animationOne.visibility = View.VISIBLE
            binding.layoutTwo.visibility = View.VISIBLE
        } else {
            binding.layoutTwo.visibility = View.GONE
        }
        if (!isDefaultMode) {
            isLoading = false
            loadProducts()
            return
        }
        if (selectedCategory != null) {
            // The adapter's own selection is checked as well, so a category that was deselected in
            // the strip does not trigger a reload.
            val selectedFromAdapter = (categoryAdapter.items as ArrayList<*>).filterIsInstance<Category>().firstOrNull { it.isSelect }
            if (selectedFromAdapter != null) {
                selectedCategory?.let {
                    isLoading = false
                    onCategorySelected(it)
                }
                return
            }
        }
        needsRefresh = true
        isLoading = true
        updateEmptyState()
    }

    /**
     * Only runs when the product has a group deal id. Products with local variations open the
     * variation sheet, products that only flag variations are fetched first, and the rest create a
     * group at the group price.
     */
    fun handleGroupDealClick(product: Product) {
        product.groupDeal?.id?.let { groupId ->
            val variations = product.variations
            if (!variations.isNullOrEmpty()) {
                val measurement = getString(R.string.unit) + "/" + product.measuringUnit
                showVariationDialog(groupId, product.id, product.name, product.priceGroup ?: product.groupDeal?.priceGroup, true, false, product.img, measurement, product.currency, product, variations)
            } else if (product.variationExist == true) {
                product.id?.let { id ->
                    (dataHolder as ProductsPresenter?)?.fetchProduct(id, 1, null)
                }
            } else {
                (dataHolder as ProductsPresenter?)?.createGroup(1, product.priceGroup ?: product.groupDeal?.priceGroup, groupId, product.id, product.name, null)
            }
        }
    }

    fun navigateToCart(groupId: String?) {
        (dataHolder as ProductsPresenter?)?.dataManager?.setExtraProcessed(false)
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra("INTENT_MAIN_POS", 3)
        intent.putExtra("INTENT_MAIN_POS_CART", 1)
        intent.putExtra("INTENT_GROUP_ID", groupId)
        startActivity(intent)
    }

    /**
     * Opens the sign-in sheet at most once while isSignInPending is true. It is shown when online,
     * on SDK versions below 30, or when the location permission check returns false. Otherwise the
     * flag is restored and a location-permission message appears instead.
     */
    fun showSignInSheet(code: Int, joinGroup: Boolean, product: Product?) {
        if (isSignInPending) {
            val presenter = dataHolder as ProductsPresenter? ?: return
            isSignInPending = false
            if (presenter.dataManager.connect.isConnected || Build.VERSION.SDK_INT < 30 || !AppUtils.checkLocationPermission(this, false)) {
                hideKeyboard()
                SignInSheet.newInstance("TYPE_VIEW_MODEL_PRODUCTS", code, joinGroup, null, product, presenter).show(supportFragmentManager, "Bottom Sheet Sign Products Fragment")
                hideKeyboard()
                return
            }
            isSignInPending = true
            showMessageResId(R.string.error_location_permission)
        }
    }

    /**
     * Opens the variation bottom sheet with a copy of the variations list, guarded by
     * canOpenVariations. purchaseItem must be non-null, because the !! throws otherwise.
     */
    fun showVariationDialog(campId: String?, productId: String?, productName: String?, productPrice: Double?, addVariation: Boolean?, group: Boolean?, productImg: String?, productUnit: String?, productCurrency: String?, purchaseItem: Product?, variations: ArrayList<ProductVariation>) {
        if (canOpenVariations) {
            canOpenVariations = false
            hideKeyboard()
            val variationStillList = arrayListOf<ProductVariation>()
            variationStillList.addAll(variations)
            val sheetFragment = (dataHolder as ProductsPresenter?)?.let {
                VariationStateFactory.createState(campId, productId, null, productName, 1, productPrice, false, null, addVariation, group, productImg, productUnit, productCurrency, variationStillList, arrayListOf(), null, purchaseItem!!, "TYPE_VIEW_MODEL_PRODUCTS", it)
            }
            sheetFragment?.show(supportFragmentManager, "Bottom Sheet Products Variation Fragment")
            hideKeyboard()
        }
    }

    /**
     * Handles a filtered page. If the search box has text, a new search runs instead of showing
     * these products. Otherwise the grid is replaced, the first result is logged once, and the
     * empty panel is toggled. Sort flags are then reapplied by matching filter titles.
     */
    fun applyFilters(products: ArrayList<Product>, sortFilters: ArrayList<Filter>?, categoryFilters: ArrayList<Filter>?, requestPage: Int) {
        isLoading = true
        page = requestPage + 1
        if (binding.searchInput.text.toString().trim().isNotEmpty()) {
            searchProducts(binding.searchInput.text.toString().trim())
        } else {
            productAdapter.replaceItems(products)
            if (requestPage == 1) {
                arrayListOf<Product>().addAll(products)
            }
            if (shouldLogSearch) {
                logViewItemList(listName, products)
            }
            shouldLogSearch = false
            if (products.size > 0) {
                binding.recyclerTwo.scrollToPosition(0)
            }
            if (productAdapter.items.isNotEmpty()) {
                binding.layoutTwo.visibility = View.GONE
                binding.recyclerTwo.visibility = View.VISIBLE
            } else {
                binding.titleThree.text = SpannableStringBuilder()
                    .append(getString(R.string.noProduct)).append(" ")
                    .bold { color(ColorResolver.getColor(resources, R.color.colorPrimaryDark)) { append(getString(R.string.product_1)).append(" ") } }
                    .append(getString(R.string.emptyMessageTwo)).append(" ")
                binding.animationFour.visibility = View.GONE
                binding.recyclerTwo.visibility = View.GONE
                binding.animationOne.visibility = View.VISIBLE
                binding.layoutTwo.visibility = View.VISIBLE
            }
        }
        filterList.forEach { current ->
            current.isSelect = categoryFilters?.firstOrNull { selected -> selected.title == current.title } != null
        }
        filterList.forEach { current ->
            current.isSelect = sortFilters?.firstOrNull { selected -> selected.title == current.title } != null
        }
        setLoadingVisible(false)
        isLoading = false
        // Marks the screen for refresh in default mode, when any text is typed (even spaces), or
        // when this page had products.
        if (isDefaultMode || binding.searchInput.text.toString().length > 0 || products.size > 0) {
            needsRefresh = true
        }
    }

    /**
     * Shows search results only while the box still has text; if it was cleared in the meantime,
     * the results are dropped and the list is reset.
     */
    fun onSearchResults(results: ArrayList<Product>) {
        if (binding.searchInput.text.toString().trim().isEmpty()) {
            resetProducts()
        } else {
            isLoading = true
            arrayListOf<Product>().addAll(results)
            productAdapter.replaceItems(results)
            setLoadingVisible(false)
            val searchTerm = binding.searchInput.text.toString().trim()
            if (searchTerm.length > 0) {
                var categoryForAnalytics = listName
                if (selectedCategory != null && selectedCategory?.isSelect == true) {
                    selectedCategory?.name?.let { categoryForAnalytics = it }
                }
                AppUtils.logAnalyticsEvent(
                    "fb_mobile_search", Bundle().apply {
                        putString("fb_content_type", categoryForAnalytics)
                        putString("fb_search_string", searchTerm)
                        // fb_success is 1 when the grid now holds any product and 0 otherwise.
                        putInt("fb_success", if (productAdapter.items.isNotEmpty()) 1 else 0)
                    },
                    true,
                    null
                )
            }
            updateEmptyState()
        }
    }

    /**
     * Reloads the current page with the screen's conditions. Selected sort and selection filters
     * are split apart. The first selected sort becomes a sort object such as field gd.group_price
     * with order asc. The discount screen loads without conditions.
     */
    fun loadProducts() {
        needsRefresh = false
        setLoadingVisible(true)
        val presenter = dataHolder as ProductsPresenter?
        val key = intent.getStringExtra("INTENT_PRODUCTS_TYPE")
        if (key == null || intent.getStringExtra("INTENT_PRODUCTS_FILTER") != null) {
            val sortingList = arrayListOf<Filter>()
            val selectionsList = arrayListOf<Filter>()
            filterList.forEach { current ->
                if (current.isSelect && current.type == "TYPE_FILTER_SORT") {
                    sortingList.add(current)
                } else if (current.isSelect && (current.type == "TYPE_FILTER" || current.type == "TYPE_FILTER_STATUS")) {
                    selectionsList.add(current)
                }
            }
            val queryArray = JSONArray()
            if (selectedCategory != null && selectedCategory?.isSelect == true) {
                queryArray.put(JSONObject().apply {
                    put("columnField", "category_id")
                    put("operatorValue", "=")
                    put("value", selectedCategory?.id)
                })
                if (isSellingType()) {
                    queryArray.put(JSONObject().apply {
                        put("columnField", "vendor_id")
                        put("operatorValue", "=")
                        put("value", intent.getStringExtra("INTENT_PRODUCTS_FILTER"))
                    })
                }
            } else {
                if (categoryFilters.length() > 0) {
                    for (i in 0 until categoryFilters.length()) {
                        queryArray.put(categoryFilters.get(i))
                    }
                }
            }
            // With any condition present, the selection filters are merged into the condition
            // array. Without one, only the selection filters are turned into the query.
            val sortingQuery: String? = if (queryArray.length() > 0) {
                AppUtils.buildFilterQuery(selectionsList, queryArray)
            } else {
                AppUtils.buildFilterJsonArray(selectionsList)
            }
            presenter?.loadFilteredProducts(if (sortingList.isNotEmpty()) sortingList[0].fieldName.let { field ->
                JSONObject().apply {
                    put("field", field)
                    put("order", "asc")
                }.toString()
            } else null, sortingQuery, page, false, queryArray, sortingList, selectionsList)
        } else {
            presenter?.loadProducts(page, false, null, null)
        }
    }

    /**
     * True only for the selling type, whose vendor condition must be added back whenever the
     * conditions are rebuilt.
     */
    fun isSellingType(): Boolean {
        return intent.getStringExtra("INTENT_PRODUCTS_TYPE") == "TYPE_PRODUCTS_SELLING"
    }

    /**
     * Replaces the empty panel with the network-problem message and animation. The grid's
     * visibility is left unchanged.
     */
    fun showErrorState() {
        binding.titleThree.text = SpannableStringBuilder()
            .append(getString(R.string.network_problem_start)).append(" ")
            .bold { color(ColorResolver.getColor(resources, R.color.colorPrimaryDark)) { append(getString(R.string.network_problem_word)).append(" ") } }
            .append(getString(R.string.network_problem_end)).append(" ")
        binding.animationOne.visibility = View.GONE
        binding.animationFour.visibility = View.VISIBLE
        binding.layoutTwo.visibility = View.VISIBLE
    }

    override fun onGuideRv(view: View) {}

}
