/*
 * Lists one seller tab in a RecyclerView and pages it with SellerProductsPresenter: onViewCreated
 * reads the arguments, hands itself to the presenter as its view and loads page 1, and the scroll
 * and refresh listeners call loadPage, which forwards the tab position and page to the presenter.
 * The presenter answers through the show methods, and showItems either replaces or extends the
 * adapter's list and switches between the list and the empty view. page and isLastPage are the
 * paging state shared by loadPage, the scroll listener and showItems. The group dialog shares
 * dialogProduct and groupAdapter with onGroupClick and showProductInfo, so a group tap joins
 * against the product the dialog last stored.
 */
package app.deals

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.group.GroupAdapter
import app.group.GroupListener
import app.ui.base.BaseActivity
import app.ui.base.BaseBindingFragment
import app.ui.binding.ShimmerLoadingBinding
import app.util3.AppUtils
import app.util3.VariationStateFactory
import com.airbnb.lottie.LottieAnimationView
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.group.Group
import com.zalrivex.social.data.remote.model.product.Product
import com.zalrivex.social.data.remote.model.product.ProductVariation
import com.zalrivex.social.data.remote.model.seller.SellerGroup
import com.zalrivex.social.framework.di.component.FragmentComponent
import com.zalrivex.social.views.group.GroupActivity
import com.zalrivex.social.views.main.MainActivity
import com.zalrivex.social.views.productProfile.ProductProfileActivity
import com.zalrivex.social.views.share.ShareActivity
import com.zalrivex.social.views.vid.VidActivity

/**
 * One product tab of the seller page (also named SellerSectionFragment). Its position picks what
 * SellerProductsPresenter.loadVendorProducts loads: 0 the posts with a video, 1 to 3 the products
 * by sales, rating and date, 4 the seller's open groups. Page 1 replaces the list, later pages
 * (asked for when the list is scrolled to its end) are appended. A group row opens the groups of
 * its product in a dialog.
 */
class VendorProductsFragment : BaseBindingFragment<ShimmerLoadingBinding, SellerProductsPresenter>(),
    SellerSectionRef, GroupListener {

    /**
     * The tab index, 0 to 4, read from the arguments; 4 also switches the adapter to group rows.
     */
    var position = 0
    /**
     * While this is null, loadPage returns without asking the presenter for anything.
     */
    var vendorId: String? = null
    /**
     * The scroll listener always asks for page + 1, so this must hold the last page requested.
     */
    var page = 1
    /**
     * Stops the scroll listener from paging. Set by an empty page or by the groups tab, and
     * cleared only by loadPage(1).
     */
    var isLastPage = false

    /** Cleared while a variation sheet is open; the sheet sets it back when it closes. */
    var canShowVariations = true
    /**
     * A placeholder; onViewCreated replaces it with an adapter whose row kind matches the tab.
     */
    var adapter = DealAdapter(1)
    /**
     * A new adapter is built each time the dialog opens, so rows from an earlier product never
     * carry over.
     */
    var groupAdapter = GroupAdapter(false)
    var groupDialog: AlertDialog? = null
    /**
     * The product that onGroupClick joins against; showProductDialog and showProductInfo both
     * overwrite it.
     */
    var dialogProduct: Product? = null

    /**
     * Null once the fragment is detached from its activity.
     */
    val baseActivity: BaseActivity? get() = activity as BaseActivity?

    fun newInstance(position: Int, vendorId: String): VendorProductsFragment {
        // This sets the arguments on this same instance rather than on a new one. It must run
        // before the fragment is added, because onViewCreated reads the arguments.
        arguments = Bundle().apply {
            putInt("INTENT_POSITION", position)
            putString("INTENT_VENDOR_ID", vendorId)
        }
        return this
    }

    override fun getLayoutId(): Int = R.layout.fragment_seller_section

    override fun injectDependencies(fragmentComponent: FragmentComponent) {
        fragmentComponent.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no arguments, the tab falls back to 0, the posts tab, and vendorId stays null, so
        // nothing loads.
        position = arguments?.getInt("INTENT_POSITION") ?: 0
        vendorId = arguments?.getString("INTENT_VENDOR_ID")
        // The view reference is set before any load, so the presenter's answers can reach this
        // fragment.
        viewModel?.setViewRef(this)
        // The presenter's product fetch runs only while isLoading is set; it sets it again after
        // each answer.
        viewModel?.isLoading = true
        // Without a binding, the presenter stays wired but no list is built and nothing loads.
        val b = binding ?: return
        // For example, position 4 gives DealAdapter(0) for group rows; positions 0 to 3 give
        // DealAdapter(1).
        adapter = DealAdapter(if (position == 4) 0 else 1)
        adapter.listener = this
        b.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        b.recyclerView.adapter = adapter
        b.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Fires only on a downward scroll that reaches the bottom, when
                // canScrollVertically(1) is false.
                if (dy > 0 && !isLastPage && !recyclerView.canScrollVertically(1)) {
                    loadPage(page + 1)
                }
            }
        })
        // A refresh reloads page 1, which replaces the list and turns paging back on.
        b.refreshLayout.setOnRefreshListener { loadPage(1) }
        loadPage(1)
    }

    fun loadPage(pageNumber: Int) {
        val id = vendorId ?: return
        // This lets a refresh page again after the end was reached.
        if (pageNumber == 1) isLastPage = false
        // Offline the presenter fetches nothing, so the page stays where it was.
        if (pageNumber == 1 || viewModel?.dataManager?.connect?.isConnected == true) page = pageNumber
        // The page number asked for is passed, not page, so an offline request still goes out with
        // its own number.
        viewModel?.loadVendorProducts(position, pageNumber, id)
    }

    override fun setRefreshing(refreshing: Boolean) {
        updateRefreshing(refreshing, binding?.refreshLayout)
    }

    override fun setLoadingVisible(visible: Boolean) {
        binding?.animationView1?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * The adapter's items are kept; only the views switch to the error state.
     */
    override fun showNetworkError() {
        val b = binding ?: return
        b.recyclerView.visibility = View.GONE
        b.emptyContainer.visibility = View.VISIBLE
        b.animationView3.visibility = View.VISIBLE
        b.titleText.text = getString(R.string.network_conn_error)
    }

    override fun showPosts(page: Int, products: ArrayList<Product?>) = showItems(page, products)

    override fun showProducts(page: Int, products: ArrayList<Product?>) = showItems(page, products)

    override fun showGroups(groups: ArrayList<SellerGroup>) {
        // The open groups come in one page.
        isLastPage = true
        // Passed as page 1, so the groups replace whatever the list held.
        showItems(1, groups)
    }

    private fun showItems(page: Int, items: ArrayList<out Any?>) {
        val b = binding ?: return
        if (page == 1) {
            // The items are copied into a fresh list, so the adapter never shares the caller's
            // list.
            adapter.items = ArrayList<Any?>(items)
            adapter.notifyDataSetChanged()
        } else {
            // Worked example: with 20 rows and a page of 10, rows 20 to 29 are reported as
            // inserted.
            val start = adapter.items.size
            adapter.items.addAll(items)
            adapter.notifyItemRangeInserted(start, items.size)
        }
        // An empty page ends the paging.
        isLastPage = items.isEmpty() || isLastPage
        // Checks the whole list, so an empty later page still leaves the earlier rows visible.
        val empty = adapter.items.isEmpty()
        b.recyclerView.visibility = if (empty) View.GONE else View.VISIBLE
        b.emptyContainer.visibility = if (empty) View.VISIBLE else View.GONE
        // Hides the network-error animation that showNetworkError showed.
        b.animationView3.visibility = View.GONE
        if (empty) b.titleText.text = getString(R.string.empty_result)
    }

    /** A group row of the groups tab: the groups of its product, in a dialog. */
    fun showProductDialog(product: Product) {
        // Stored before the dialog opens, so a group tap inside it joins this product.
        dialogProduct = product
        val view = layoutInflater.inflate(R.layout.dialog_group_list, null)
        val headerView = view.findViewById<TextView>(R.id.h_group)
        val groupsRecyclerView = view.findViewById<RecyclerView>(R.id.n_group)
        val loadingView = view.findViewById<LottieAnimationView>(R.id.animation_three)
        val emptyView = view.findViewById<LottieAnimationView>(R.id.animation_two)
        headerView.text = product.name
        groupDialog = AlertDialog.Builder(requireContext(), R.style.ThemeOverlay_App_MaterialAlertDialog)
            .setView(view).setCancelable(true).create()
        groupDialog?.show()
        // The adapter gets true only when the stored language is "am".
        groupAdapter = GroupAdapter(viewModel?.dataManager?.currentLanguage == "am")
        groupsRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        groupsRecyclerView.adapter = groupAdapter
        groupAdapter.guideAdapter = this
        // The dialog's views are handed to the presenter so its answer can fill them.
        viewModel?.loadProduct(product.id, groupsRecyclerView, headerView, loadingView, emptyView, 1)
    }

    /** The groups of the dialog's product (FetchGroupsCoroutine); total is the server's count. */
    fun showGroups(
        title: String?, items: ArrayList<Group?>, recyclerView: RecyclerView?, tvTotal: TextView?,
        loading: LottieAnimationView?, empty: LottieAnimationView?, total: String?, page: Int
    ) {
        // The loading animation is hidden on every answer, even an empty one.
        loading?.visibility = View.GONE
        val groups = ArrayList(items.filterNotNull())
        if (groups.isEmpty()) {
            // An empty answer shows the none text only when the dialog has no rows yet; otherwise
            // the existing rows stay.
            if (groupAdapter.groups.isEmpty()) {
                tvTotal?.text = getString(R.string.GROUP_TITLE_NONE)
                empty?.visibility = View.VISIBLE
            }
            return
        }
        recyclerView?.visibility = View.VISIBLE
        // The total is parsed as a double and then truncated, so "12.0" becomes 12. A null or
        // unparsable total falls back to the number of groups received.
        val count = total?.toDoubleOrNull()?.toInt() ?: groups.size
        // A count above 1 takes the plural title; 1 or 0 takes the singular.
        tvTotal?.text = "${AppUtils.formatAmount(requireContext(), count.toString())} " +
            getString(if (count > 1) R.string.GROUP_TITLE else R.string.GROUP_TITLE_SINGLE)
        // A page after the first goes to submitList; page 1 replaces the groups.
        if (page > 1) groupAdapter.submitList(groups) else groupAdapter.replaceGroups(groups)
        // Fewer than 6 groups shrink the list to 200 px per row, so 3 groups give 600 px. Six or
        // more keep the layout's height.
        if (groups.size < 6) {
            recyclerView?.layoutParams = (recyclerView?.layoutParams as ViewGroup.LayoutParams?)
                ?.apply { height = groups.size * 200 }
        }
    }

    /** Scope 1: the product is bought as a new group. */
    override fun joinProduct(product: Product) {
        // A product without a group deal id cannot be joined, so the tap does nothing.
        val dealId = product.groupDeal?.id ?: return
        if (!product.variations.isNullOrEmpty()) {
            openVariationSheet(product)
        } else {
            // The group price falls back to the deal's price when the product has none.
            viewModel?.createGroup(1, product.priceGroup ?: product.groupDeal?.priceGroup, dealId, product.id, product.name, null)
        }
    }

    override fun openVariationSheet(product: Product) {
        // Without a presenter, the flag stays set and no sheet opens.
        val presenter = viewModel ?: return
        // A second tap while a sheet is up returns here.
        if (!canShowVariations) return
        canShowVariations = false
        val variations = ArrayList<ProductVariation>()
        // A null variation list leaves the sheet an empty one.
        product.variations?.let { variations.addAll(it) }
        // The presenter and the seller-section type go with the sheet, so its choice comes back
        // through this presenter; a missing deal id is passed as "".
        VariationStateFactory.createState(
            product.groupDeal?.id ?: "", product.id, null, product.name, 1,
            product.priceGroup ?: product.groupDeal?.priceGroup, false, null, true, false,
            product.img, getString(R.string.unit) + "/" + product.measuringUnit, product.currency,
            variations, ArrayList(), null, product, "TYPE_VIEW_MODEL_SELLER_SECTION", presenter
        ).show(childFragmentManager, "Bottom Sheet Seller Variation Fragment")
    }

    /** Scopes 4 and 5: the product of the dialog's group, fetched in full; a group joins it. */
    override fun showProductInfo(scope: Int, product: Product, group: Group?) {
        // The fetched product replaces the dialog's product before onGroupClick reads it; scope 5
        // only stores it.
        dialogProduct = product
        if (scope == 4 && group != null) onGroupClick(group)
    }

    override fun onProductClicked(product: Product, openVideo: Boolean) {
        // Does nothing once the fragment is detached.
        val context = context ?: return
        if (openVideo) {
            val video = product.videoExplainer
            // A null or blank video link goes to loadGroup with scope 3 instead of the player.
            if (!video.isNullOrBlank()) {
                startActivity(Intent(requireContext(), VidActivity::class.java).putExtra("INTENT_VID_LINK", video))
            } else {
                viewModel?.loadGroup(product.id, 3, null)
            }
        } else {
            startActivity(Intent(requireContext(), ProductProfileActivity::class.java)
                .putExtra("INTENT_PRODUCT_ID", product.id)
                .putExtra("INTENT_PRODUCT", product))
        }
    }

    /** The card of a post (ProductBinding's primary click): the product page. */
    fun onProductPressed(product: Product) = onProductClicked(product, false)

    fun openMainWithGroup(groupId: String?) {
        // The flag is cleared before MainActivity starts with the cart position and the group id.
        viewModel?.dataManager?.setExtraProcessed(false)
        startActivity(Intent(requireContext(), MainActivity::class.java)
            .putExtra("INTENT_MAIN_POS", 3)
            .putExtra("INTENT_MAIN_POS_CART", 1)
            .putExtra("INTENT_GROUP_ID", groupId))
    }

    override fun onGuideRv(view: View) {}

    override fun onPaymentPendingClick(id: String?) = openMainWithGroup(id)

    override fun onMemberGroupClick(group: Group) {
        startActivity(Intent(requireContext(), ShareActivity::class.java).putExtra("INTENT_GROUP_ID", group.id))
    }

    /** Joins the group with the dialog's product; one with variations goes through the sheet. */
    override fun onGroupClick(group: Group) {
        // A group without an id cannot be joined.
        val groupId = group.id ?: return
        val product = dialogProduct
        // A null dialogProduct passes both checks, so the join then uses the group's own product
        // id, name and deal price. A product with variations, or one marked variationExist, is
        // fetched with scope 2 instead.
        if (product?.variations.isNullOrEmpty() && product?.variationExist != true) {
            viewModel?.dataManager?.groupJoin(groupId, product?.id ?: group.idProduct, product?.name ?: group.name,
                product?.priceGroup ?: group.groupDeal?.priceGroup, 1, false, null, null, false,
                "TYPE_VIEW_MODEL_SELLER_SECTION", viewModel)
        } else {
            viewModel?.loadGroup(product?.id ?: group.idProduct, 2, group)
        }
    }

    override fun onGroupSelected(group: Group) {
        startActivity(Intent(requireContext(), GroupActivity::class.java)
            .putExtra("INTENT_GROUP", group)
            .putExtra("INTENT_GROUP_ID", group.id))
    }
}
