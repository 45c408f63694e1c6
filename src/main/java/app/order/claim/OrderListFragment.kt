/*
 * Shows one tab of the user's orders as a paged, pull-to-refresh list backed by
 * OrderSectionAdapter; the tab is an integer type passed through newInstance and read back in
 * onCreate. onViewCreated picks the empty-state texts for the type, wires the list, scroll,
 * refresh and reload listeners, and asks the presenter for page 1. showOrders then receives each
 * page of sections: a first page rebuilds the adapter, a later page is appended through DiffUtil,
 * and page advances to the next one to request. A pending order id, from the app-wide data manager
 * or from setPendingOrderId, is matched once against a first page to open the share or order
 * screen, then cleared. binding4 and canNavigate are shared state: binding4 is null outside the
 * view's lifetime, so every binding access is skipped then, and canNavigate blocks redirects from
 * opening the share screen until the next onResume.
 */
package app.order.claim

import app.order.claim.RefundPresenter as OrderViewModel
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.base.BaseFragment
import app.ui.base.BaseBindingFragment
import app.cart.group.CallbackHandler
import com.zalrivex.social.data.remote.model.order.Order
import com.zalrivex.social.data.remote.model.order.OrderSection
import com.zalrivex.social.data.remote.model.product.Product
import com.zalrivex.social.framework.di.component.FragmentComponent
import com.zalrivex.social.views.order.OrderActivity
import com.zalrivex.social.views.orderPackages.OrderPackagesActivity
import com.zalrivex.social.views.orderRate.OrderRateActivity
import com.zalrivex.social.views.share.ShareActivity
import app.res.ColorResolver
import app.ui.binding.SwipeListBaseBinding as FragmentOrderListBinding
import appcontext.AppContextHolder as AppComponentHolder
import app.dialog.MultiTypeDiffCallback
import java.util.ArrayList
import app.dispatch.CallbackRouter as RefreshListener
import app.contact.FunctionObserverAdapter
import app.paging.EndlessScrollListener
import app.text.StringUtils
import app.span.CommonUtils
import com.zalrivex.social.R

/**
 * Implements OrderListView, so the presenter attached in onCreate can call back into it;
 * showPendingRefund and setRefreshing are the overrides visible here.
 */
class OrderListFragment : BaseBindingFragment<FragmentOrderListBinding, OrderViewModel>(), OrderListView {

    /**
     * Copy of the base binding taken in onViewCreated and cleared in onDestroyView; every use goes
     * through a safe call, so updates arriving after the view is gone touch nothing.
     */
    @JvmField
    var binding4: FragmentOrderListBinding? = null

    /**
     * Placeholder until onViewCreated, then replaced by a new adapter on every first-page load, so
     * code must read this field each time rather than keep an older reference.
     */
    @JvmField
    var adapter = OrderSectionAdapter(0, null, false)

    /**
     * Next page to request. loadOrders resets it to 1; showOrders sets it to the delivered page
     * plus one, but only for a non-empty page, so an empty page leaves it unchanged.
     */
    @JvmField
    var page: Int = 1

    @JvmField
    var enabled = true

    /**
     * Set true once any non-empty page arrives and never reset in this class.
     */
    @JvmField
    var loaded = false

    @JvmField
    var ignoreNextScroll = false

    /**
     * Judging by the string resources each branch of onViewCreated loads, 0 is all orders, 1
     * unpaid, 2 shipping, 3 delivered and 4 refunds; 1 also flags opened orders as pay orders, and
     * 3 enables the first-rate guide.
     */
    @JvmField
    var orderType: Int = 0

    /**
     * Filled in onViewCreated from the type's resource and used as the first part of the no-orders
     * message in showOrders.
     */
    @JvmField
    var emptyTitle = ""
    /**
     * Set from a resource only when the app language is "am", otherwise emptied (type 1 leaves it
     * as it was); a blank subtitle is left out of the message.
     */
    @JvmField
    var emptySubtitle = ""

    /**
     * Order or group id waiting to be opened once a first page loads; showOrders clears it after
     * one lookup whether or not a match is found, so each redirect is tried once.
     */
    @JvmField
    var pendingOrderId: String? = null

    /**
     * False from opening the share screen until the next onResume; while false, setPendingOrderId
     * ignores incoming redirects.
     */
    @JvmField
    var canNavigate = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Attached here, before onViewCreated issues the first fetchOrders call, so the presenter
        // already has its view when results come back.
        viewModel?.attachView(this)
        val bundle = arguments
        if (bundle != null) {
            // A missing argument reads as 0, so a fragment created without newInstance shows the
            // all-orders tab.
            orderType = bundle.getInt("INTENT_ORDER_TYPE")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Dropped so the binding is not held past the view; later callbacks see null and skip
        // their view work.
        binding4 = null
    }

    override fun onResume() {
        super.onResume()
        // Re-enables redirects that openShareScreen disabled, then reloads page 1 unless a
        // pull-to-refresh is already running.
        canNavigate = true
        refreshIfNeeded()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        binding4 = binding

        // Setup pull to refresh
        binding4?.swipeRefreshLayout?.setOnRefreshListener(
            RefreshListener(
                this, 28
            )
        )
        // Only the "am" language gets a subtitle line in the empty message.
        val isAm =
            viewModel?.dataManager?.currentLanguage == "am"
        val orderType = orderType

        val context = context
        when (orderType) {
            0 -> {
                if (isAm) {
                    val emptySub = context?.getString(R.string.orders_empty_sub_all)
                    if (emptySub != null) {
                        emptySubtitle = emptySub
                    }
                } else {
                    emptySubtitle = ""
                }
                val emptyMain = context?.getString(R.string.orders_empty_all)
                if (emptyMain != null) {
                    emptyTitle = emptyMain
                }
            }

            // Unlike the other branches there is no else here, so with another language the
            // subtitle keeps whatever value it already had.
            1 -> {
                if (isAm) {
                    val emptySub = context?.getString(R.string.orders_empty_sub_unpaid)
                    if (emptySub != null) {
                        emptySubtitle = emptySub
                    }
                }
                val emptyMain = context?.getString(R.string.orders_empty_unpaid)
                if (emptyMain != null) {
                    emptyTitle = emptyMain
                }
            }

            2 -> {
                if (isAm) {
                    val emptySub = context?.getString(R.string.orders_empty_sub_shipping)
                    if (emptySub != null) {
                        emptySubtitle = emptySub
                    }
                } else {
                    emptySubtitle = ""
                }
                val emptyMain = context?.getString(R.string.orders_empty_shipping)
                if (emptyMain != null) {
                    emptyTitle = emptyMain
                }
            }

            3 -> {
                if (isAm) {
                    val emptySub = context?.getString(R.string.orders_empty_sub_delivered)
                    if (emptySub != null) {
                        emptySubtitle = emptySub
                    }
                } else {
                    emptySubtitle = ""
                }
                val emptyMain = context?.getString(R.string.orders_empty_delivered)
                if (emptyMain != null) {
                    emptyTitle = emptyMain
                }
            }

            4 -> {
                if (isAm) {
                    val emptySub = context?.getString(R.string.orders_empty_sub_refunds)
                    if (emptySub != null) {
                        emptySubtitle = emptySub
                    }
                } else {
                    emptySubtitle = ""
                }
                val emptyMain = context?.getString(R.string.orders_empty_refunds)
                if (emptyMain != null) {
                    emptyTitle = emptyMain
                }
                // The refunds tab shows the refund destination banner as soon as the view exists;
                // refreshIfNeeded updates it again on resume.
                showPendingRefund()
            }
        }

        // Update Orders View
        binding4?.recyclerView?.setLayoutManager(
            LinearLayoutManager(context)
        )
        val isAmLanguage =
            viewModel?.dataManager?.currentLanguage == "am"
        // Replaces the placeholder with an adapter built for this type, the current user id and
        // the language flag, and gives it a back reference to this fragment.
        adapter = OrderSectionAdapter(
            orderType, viewModel?.dataManager?.currentUserId, isAmLanguage
        )
        adapter.fragment = this
        binding4?.recyclerView?.setAdapter(
            adapter
        )

        // Infinite Scroll
        binding4?.recyclerView?.addOnScrollListener(
            EndlessScrollListener(
                this, 2
            )
        )

        // Get Pending Order ID
        val id = AppComponentHolder.getInstance().appComponent.dataManager.idOrder
        if (id != null) {
            pendingOrderId = id
        }

        // Reload observer
        viewModel?.dataManager?.orderReloadGroup?.setValue(0)
        viewModel?.dataManager?.orderReloadGroup?.observe(
            viewLifecycleOwner,
            FunctionObserverAdapter(
                4,
                CallbackHandler(
                    this,
                    2
                )
            )
        )

        // Get Orders & populate list
        viewModel?.fetchOrders(
            orderType, page, true
        )
    }

    /**
     * Restarts paging from page 1; showOrders treats any page below 2 as a full replacement, so
     * the list is rebuilt, not appended.
     */
    fun loadOrders(
        showPB: Boolean
    ) {
        page = 1
        viewModel?.fetchOrders(
            orderType, 1, showPB
        )
    }

    // Open Order
    fun openOrderScreen(
        section: OrderSection
    ) {
        val context = context
        val intent = Intent(
            context, OrderActivity::class.java
        )
        intent.putExtra("INTENT_ORDER", section)
        // Only orders opened from the unpaid tab (type 1) are marked as pay orders for the order
        // screen.
        intent.putExtra(
            "INTENT_IS_PAY_ORDER", orderType == 1
        )
        intent.putExtra(
            "INTENT_ORDER_DISCOUNT", section.discount
        )
        startActivity(intent)
    }

    // Open Share Screen
    fun openShareScreen(
        section: OrderSection
    ) {
        // Blocks further redirects until onResume, and drops the pending id so that id is not
        // matched again by later loads.
        canNavigate = false
        viewModel?.dataManager?.setShowExplore(false)
        val context = context
        val intent = Intent(
            context, ShareActivity::class.java
        )
        intent.putExtra(
            "INTENT_GROUP_ID", section.idGroup
        )
        pendingOrderId = null
        startActivity(intent)
    }

    // OrderPackage or OrderRate Screen
    fun openOrderOrPackages(
        orderSection: OrderSection, isOrderProductRate: Boolean
    ) {
        // Copies the section's fields into a new Order, which is what the packages screen
        // receives; the rate screen gets only ids and the single product.
        val order = Order()
        order.id = orderSection.id
        order.idGroupCart = orderSection.idGroupCart
        order.idPersonalCart = orderSection.idPersonalCart
        order.idLocation = orderSection.idLocation
        order.totalSub = orderSection.totalSub
        order.deliveryCharge = orderSection.deliveryCharge
        order.deliveryNote = orderSection.deliveryNote
        order.discount = orderSection.discount
        order.total = orderSection.total
        order.adminID = orderSection.adminID
        order.adminName = orderSection.adminName
        order.adminPhone = orderSection.adminPhone
        order.paymentMethod = orderSection.paymentMethod
        order.paymentImg = orderSection.paymentImg
        order.orderLocation = orderSection.orderLocation
        order.statusCurrent = orderSection.statusCurrent

        val products = ArrayList<Product>()
        // A section counts as a group cart only when its group cart id is set and differs from the
        // constant id compared here; then its one group product is used, else its individual
        // products.
        val hasGroupCart =
            orderSection.idGroupCart != null && orderSection.idGroupCart != "00000000-0000-0000-0000-000000000000"
        if (hasGroupCart) {
            val product = orderSection.productGroup
            if (product != null) {
                products.add(product)
            }
        } else {
            val orderProducts = orderSection.productsIndividual
            if (orderProducts != null) {
                products.addAll(orderProducts)
            }
        }

        order.products = ArrayList()
        if (order.products != null) {
            order.products!!.addAll(products)
        }

        order.updatedAt = orderSection.updatedAt
        order.createdAt = orderSection.createdAt
        order.timeEstimate = orderSection.timeEstimate
        order.adminName = orderSection.adminName
        order.isLeaderPickup = orderSection.isLeaderPickup
        order.idGroup = orderSection.idGroup
        order.time = orderSection.time
        order.statusGroup = orderSection.statusGroup
        order.statusRefund = orderSection.statusRefund
        order.currency = orderSection.currency
        order.isSelected = orderSection.isSelected
        order.isLoading = orderSection.isLoading
        // A null status list becomes an empty one, so the next screen never receives null for it.
        order.statusOrder = orderSection.statusOrder ?: ArrayList()
        order.rate = orderSection.rate
        order.review = orderSection.review

        if (order.products != null) {
            // Exactly one product goes straight to rating that product; zero or several open the
            // packages screen. E.g. a group cart with its group product opens rating, three
            // individual products open packages.
            if (
                order.products!!.size == 1
            ) {
                val context = context
                val intent = Intent(context, OrderRateActivity::class.java)
                intent.putExtra(
                    "INTENT_ORDER_ID", order.id
                )
                intent.putExtra(
                    "INTENT_PRODUCT_ID", order.products!![0].id
                )
                intent.putExtra(
                    "INTENT_PRODUCT", order.products!![0]
                )
                startActivity(intent)
            } else {
                val context = context
                val intent = Intent(context, OrderPackagesActivity::class.java)
                intent.putExtra("INTENT_ORDER", order)
                // The rate flag is added only when true, so the receiver finds it missing rather
                // than false otherwise.
                if (isOrderProductRate) {
                    intent.putExtra(
                        "INTENT_IS_ORDER_PRODUCT_RATE", true
                    )
                }
                startActivity(intent)
            }
        }
    }

    // Show Orders
    fun showOrders(
        page: Int,
        items: ArrayList<OrderSection>
    ) {
        // Clear pending order
        if (pendingOrderId != null) {
            // Whenever a redirect is pending, the app-wide order id and the redirect flag are
            // cleared as soon as any page arrives, even an empty one or one with no match.
            AppComponentHolder.getInstance().appComponent.dataManager.idOrder = null
            viewModel?.dataManager?.setOrderRedirect(false)
        }

        // New Adapter
        if (page < 2) {
            // A first page (any page below 2) starts from a new adapter; timers held by the old
            // adapter are cancelled before it is replaced.
            if (!adapter.timers.isEmpty()) {
                adapter.cancelTimers()
            }
            val isAm =
                viewModel?.dataManager?.currentLanguage == "am"
            adapter = OrderSectionAdapter(
                orderType, viewModel?.dataManager?.currentUserId, isAm
            )
            adapter.fragment = this
            binding4?.recyclerView?.adapter = adapter
        }

        // Add items
        if (!items.isEmpty()) {
            // Any non-empty page hides the placeholder, which also clears an earlier empty or
            // network-error message.
            binding4?.placeholderLayout?.visibility = View.GONE
            binding4?.recyclerView?.visibility = View.VISIBLE

            // Later pages are appended: the current and combined lists are compared through
            // MultiTypeDiffCallback and only the computed changes are dispatched, instead of
            // notifying the whole list.
            if (page > 1) {
                // DiffUtil instead of notifying the entire list
                val oldOrderItems: ArrayList<OrderSection> = ArrayList(adapter.sections)

                // Both lists start as copies of the current sections, so the new list is the
                // current sections followed by this page in order.
                val newOrders: ArrayList<OrderSection> = ArrayList(adapter.sections)
                newOrders.addAll(items)

                // DiffUtil call to find the difference
                val result = DiffUtil.calculateDiff(
                    MultiTypeDiffCallback(
                        oldOrderItems, newOrders, 3
                    )
                )
                // The adapter's list is replaced before dispatching, so rows rebound by the
                // dispatched changes read the combined data.
                adapter.sections = ArrayList()
                adapter.sections.addAll(newOrders)
                result.dispatchUpdatesTo(
                    adapter
                )
            } else {
                // On the all-orders tab, a shared order stored in the data manager also counts as
                // a redirect when nothing else is pending and it is not blank after trimming.
                if (orderType == 0) {
                    // Check shared order if needed
                    if (pendingOrderId == null) {
                        val order = viewModel?.dataManager?.shareOrder
                        val trimmedOrder: String? =
                            if (order != null) StringUtils.trim(order).toString() else null
                        if (trimmedOrder != null && trimmedOrder.length != 0) {
                            pendingOrderId = viewModel?.dataManager?.shareOrder
                        }
                    }
                    // Open if shared
                    if (pendingOrderId != null) {
                        // Matched first by group cart id, then by order id, scanning only the
                        // sections of this page.
                        var selectedOrder: OrderSection? = null
                        for (orderItem in items) {
                            if (orderItem.idGroupCart == pendingOrderId) {
                                selectedOrder = orderItem
                                break
                            }
                        }
                        if (selectedOrder == null) {
                            for (orderItem in items) {
                                if (orderItem.id == pendingOrderId) {
                                    selectedOrder = orderItem
                                    break
                                }
                            }
                        }
                        // Cleared before opening, whether or not a match was found, so one page
                        // load makes at most one attempt.
                        pendingOrderId = null
                        if (selectedOrder != null) {
                            val groupId = selectedOrder.idGroup
                            val idGroup: String? =
                                if (groupId != null) StringUtils.trim(groupId).toString() else null
                            // The share screen opens only for a COMPLETED order in an ACTIVE group
                            // with a non-blank group id; any other match opens nothing.
                            if (
                                idGroup != null &&
                                idGroup.length != 0 &&
                                selectedOrder.statusCurrent == "COMPLETED" &&
                                selectedOrder.statusGroup == "ACTIVE" &&
                                selectedOrder.idGroup != null
                            ) {
                                openShareScreen(selectedOrder)
                            }
                        }
                    }
                } else {
                    // Open if redirecting
                    if (pendingOrderId != null) {
                        // The other tabs match on group id only and open the order detail screen.
                        var selectedOrder: OrderSection? = null
                        for (orderItem in items) {
                            if (orderItem.idGroup == pendingOrderId) {
                                selectedOrder = orderItem
                                break
                            }
                        }
                        pendingOrderId = null
                        viewModel?.dataManager?.setOrderGroup(false)
                        if (selectedOrder != null) {
                            openOrderScreen(selectedOrder)
                        }
                    }
                }

                // Normal Layout Manager
                binding4?.recyclerView?.setLayoutManager(
                    LinearLayoutManager(context)
                )
                val isAm =
                    viewModel?.dataManager?.currentLanguage == "am"
                // The adapter is built again with this tab's settings and then filled with exactly
                // this page, so earlier pages are dropped.
                adapter = OrderSectionAdapter(
                    orderType, viewModel?.dataManager?.currentUserId, isAm
                )
                adapter.fragment = this
                binding4?.recyclerView?.setAdapter(
                    adapter
                )

                // Replace items
                adapter.updateLoadingState(
                    false
                )
                // Sections are swapped in place and the whole list is notified, since there is no
                // previous list to diff against.
                adapter.sections.clear()
                adapter.sections.addAll(items)
                adapter.notifyDataSetChanged()

                // For First Rate Guide
                if (orderType == 3) {
                    // On the delivered tab the rate guide shows once: the stored flag is turned
                    // off first, then the first section is scrolled to, flagged and rebound.
                    if (viewModel?.dataManager != null &&
                        viewModel?.dataManager!!.isShowGuideRateProduct()
                    ) {
                        viewModel?.dataManager?.setShowGuideRateProduct(false)
                        if (adapter.sections.size > 0) {
                            binding4?.recyclerView?.smoothScrollToPosition(0)
                            adapter.sections[0].isGuide = true
                            adapter.notifyItemChanged(0)
                        }
                    }
                }
            }
            // Update dataset
            loaded = true
            // E.g. a non-empty page 1 sets page to 2, so the next request asks for page 2.
            this.page = page + 1
        } else {
            // No Content
            if (adapter.sections.size < 1) {
                // Reached only when the page has no items and the adapter holds no sections, so an
                // empty later page leaves the existing list visible.
                binding4?.recyclerView?.visibility = View.GONE
                // Fallback text shown when neither the fragment nor the app component can supply a
                // context.
                var noContentText: CharSequence =
                    SpannableStringBuilder().append(
                        "You have no orders " + emptyTitle + " "
                    )
                // Falls back to the application-wide context when the fragment is detached, so the
                // message can still be built from resources.
                val context =
                    if (context != null) context else AppComponentHolder.getInstance().appComponent.context()
                if (context != null) {
                    // Starts as the you_have string and a space, plus the subtitle and a space
                    // when CommonUtils.trimmedLength of the subtitle is above 0.
                    val string = android.text.SpannableStringBuilder(context.getString(R.string.you_have)).append(" ").append(SpannableStringBuilder()).append(
                        if (CommonUtils.trimmedLength(emptySubtitle) > 0) "${emptySubtitle}${" "}" else ""
                    )
                    val boldStyle = StyleSpan(
                        Typeface.BOLD
                    )
                    val startIndex = string.length
                    val color = ColorResolver.getColor(
                        context.resources, R.color.brand_red
                    )
                    // Arguments evaluate left to right, so the red span starts at the builder
                    // length before appendAndMeasure runs and ends at the index that helper
                    // returns.
                    string.setSpan(
                        ForegroundColorSpan(
                            color
                        ), string.length, CommonUtils.appendAndMeasure(
                            context.getString(R.string.orders_empty_word), " ", string
                        ), Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    // The bold span covers everything the builder gained since startIndex was
                    // taken, so it overlaps the red span's range.
                    string.setSpan(
                        boldStyle, startIndex, string.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    // The final message is the type's empty title, a space, then the styled text
                    // built above.
                    noContentText = android.text.SpannableStringBuilder(emptyTitle).append(" ").append(string)
                }
                binding4?.messageText?.text = noContentText
                // Empty and error layouts share the placeholder, so the error one is hidden here;
                // showNetworkError does the reverse.
                binding4?.errorLayout?.visibility = View.GONE
                binding4?.emptyLayout?.visibility = View.VISIBLE
                binding4?.placeholderLayout?.visibility = View.VISIBLE
            }
        }
        // Stop loading
        adapter.updateLoadingState(false)
    }

    // Pending Refund
    override fun showPendingRefund() {
        // A wallet destination takes precedence; the bank account text is shown only when a refund
        // account id exists; with neither, the banner is hidden.
        val dataManager = viewModel?.dataManager
        if (dataManager != null && dataManager.currentAccountRefundIsWallet) {
            val string = CommonUtils.concatFour(
                getString(R.string.refund_pending_to), " ",
                getString(R.string.refund_to_wallet), "!"
            )
            binding4?.refundTitleText?.text = string
            binding4?.refundActionText?.text = getString(R.string.refund_change_account)
            binding4?.refundLayout?.visibility = View.VISIBLE
        } else {
            val id = viewModel?.dataManager?.currentAccountRefundID
            if (id != null) {
                val string = CommonUtils.concatFour(
                    getString(R.string.refund_pending_to), " ",
                    getString(R.string.refund_to_bank_account), "!"
                )
                binding4?.refundTitleText?.text = string
                binding4?.refundActionText?.text = getString(R.string.refund_change_account)
                binding4?.refundLayout?.visibility = View.VISIBLE
            } else {
                binding4?.refundLayout?.visibility = View.GONE
            }
        }
    }

    // Update Products Accepted
    fun updateProductAccepted(
        accepted: Boolean?, position: Int
    ) {
        val adapter = adapter
        // A null flag leaves the status unchanged but still rebinds the row. position must index
        // adapter.sections.
        if (accepted != null) {
            // The status is written only to the section's group product, so a section without one
            // just gets rebound.
            val status = if (accepted) "ACCEPTED" else "NOT_ACCEPTED"
            val productGroup = adapter.sections[position].productGroup
            if (productGroup != null) {
                productGroup.statusGroupDelivery = status
            }
        }
        adapter.notifyItemChanged(position)
    }

    override fun setRefreshing(refreshing: Boolean) {
        // Delegates to the base class helper with the swipe layout, which is null once the view is
        // gone.
        updateRefreshing(refreshing, binding4?.swipeRefreshLayout)
    }

    fun showNetworkError() {
        // Fallback text shown when no context can be found; otherwise the same styled pattern as
        // the empty state is built from the network problem strings.
        var networkErrorText: CharSequence =
            SpannableStringBuilder().append("Having network problems")
        val context =
            if (context != null) context else AppComponentHolder.getInstance().appComponent.context()
        if (context != null) {
            val builder = CommonUtils.appendAndCheck(
                context.getString(R.string.network_problem_start), " ", SpannableStringBuilder(), "append(...)"
            )
            val boldStyle = StyleSpan(Typeface.BOLD)
            // As in the empty state, the red span starts at the length read before
            // appendAndMeasure runs, and the bold span covers everything appended after
            // startIndex.
            val startIndex = builder.length
            val color = ColorResolver.getColor(
                context.resources, R.color.brand_red
            )
            builder.setSpan(
                ForegroundColorSpan(
                    color
                ), builder.length, CommonUtils.appendAndMeasure(
                    context.getString(R.string.network_problem_word), " ", builder
                ), Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            builder.setSpan(
                boldStyle, startIndex, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            // The end string comes first, then a space and the styled builder.
            networkErrorText =
                android.text.SpannableStringBuilder(context.getString(R.string.network_problem_end)).append(" ").append(builder)
        }
        binding4?.messageText?.text = networkErrorText
        // Shows the error layout inside the shared placeholder and hides the empty one.
        binding4?.emptyLayout?.visibility = View.GONE
        binding4?.errorLayout?.visibility = View.VISIBLE
        binding4?.placeholderLayout?.visibility = View.VISIBLE
    }

    // Reload Orders
    fun reloadOrders() {
        loadOrders(true)
    }

    // Redirect
    fun setPendingOrderId(
        orderId: String?
    ) {
        // Redirects are ignored while canNavigate is false. The given id becomes the pending one;
        // a reload starts only when a list is already showing and no refresh is running, otherwise
        // the next first-page load picks the id up.
        if (canNavigate) {
            val currentOrder = AppComponentHolder.getInstance().appComponent.dataManager.idOrder
            if (currentOrder != null) {
                pendingOrderId = currentOrder
            }
            pendingOrderId = orderId
            if (orderId != null) {
                val layout = binding4?.swipeRefreshLayout
                // With no sections yet, the first page has not arrived, and its load will consume
                // the pending id anyway.
                if (adapter.sections.size > 0 && layout != null && !layout.isRefreshing) {
                    // Refresh- Show
                    loadOrders(true)
                }
            }
        }
    }

    /**
     * Called from onResume; does nothing before the view exists or while a refresh runs, and on
     * the refunds tab also refreshes the refund banner.
     */
    fun refreshIfNeeded() {
        val layout = binding4?.swipeRefreshLayout
        if (layout != null && !layout.isRefreshing) {
            loadOrders(true)
            if (orderType == 4) {
                showPendingRefund()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_order_section
    }

    override fun injectDependencies(component: FragmentComponent) {
        component.inject(this)
    }

    companion object {
        @JvmStatic
        fun newInstance(
            orderType: Int
        ): OrderListFragment {
            // The type goes into the arguments bundle so it survives fragment re-creation and is
            // read back in onCreate.
            val fragment = OrderListFragment()
            val bundle = Bundle()
            bundle.putInt("INTENT_ORDER_TYPE", orderType)
            fragment.arguments = bundle
            return fragment
        }
    }
}
