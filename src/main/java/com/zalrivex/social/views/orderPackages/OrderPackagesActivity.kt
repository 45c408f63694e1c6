/*
 * Shows the products of one order as a refreshable list and opens a rating screen for a chosen
 * product. onCreate binds the layout, registers this activity with the presenter held in
 * dataHolder and calls loadOrder, which also runs on every swipe-to-refresh. loadOrder reads the
 * order from the intent and finishes the screen when none can be read. Otherwise it installs a
 * fresh adapter, fills it at once through bindOrder when products are present, asks the presenter
 * to load packages by order id, and watches a reload flag from the data manager. bindOrder can
 * scroll to the first unrated product and mark it for the guide overlay that onGuideRv shows.
 */
package com.zalrivex.social.views.orderPackages

import android.content.Intent
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.base.BaseActivity
import com.zalrivex.social.data.remote.model.order.Order
import com.zalrivex.social.data.remote.model.product.Product
import com.zalrivex.social.framework.di.component.ActivityComponent
import com.zalrivex.social.views.orderRate.OrderRateActivity
import app.ui.binding.RefreshRecyclerBaseBinding
import guide.GuideSequenceListener
import app.orders.OrderActivityHost
import app.orders.OrderPackagesAdapter
import app.orders.OrderPackagesPresenter
import orders.RateScreenListener
import com.getkeepsafe.taptargetview.TapTarget as ShowcaseTarget
import com.getkeepsafe.taptargetview.TapTargetSequence
import com.zalrivex.social.R

class OrderPackagesActivity : BaseActivity(), OrderActivityHost,
    RateScreenListener {

    /**
     * Set only in loadOrder, from the order's id. openRateScreen does nothing while it is null,
     * and the reload observer uses it to fetch again.
     */
    private var orderId: String? = null

    /**
     * Replaced by a new instance on every loadOrder, so adapter state such as a product's guide
     * flag does not survive a refresh.
     */
    private var adapter = OrderPackagesAdapter()

    lateinit var binding: RefreshRecyclerBaseBinding

    override fun getLayoutId(): Int = R.layout.activity_order_packages

    override fun injectComponent(component: ActivityComponent) {
        component.inject(this)
    }

    /**
     * OrderRateActivity reads INTENT_PRODUCT and INTENT_PRODUCT_ID by these same keys.
     */
    fun openRateScreen(product: Product) {
        if (orderId != null) {
            val rateScreenIntent =
                Intent(this, OrderRateActivity::class.java).apply {
                    putExtra("INTENT_ORDER_ID", orderId)
                    putExtra("INTENT_PRODUCT_ID", product.id)
                    putExtra("INTENT_PRODUCT", product)
                }
            startActivity(rateScreenIntent)
        }
    }

    /**
     * Replaces the adapter's items with the order's products and passes isGroup on as the
     * adapter's enabled flag.
     */
    fun bindOrder(order: Order, isGroup: Boolean) {
        adapter.order = order
        adapter.enabled = isGroup
        adapter.items.clear()
        // adapter.order was set to this order just above, so each product gets a copy of
        // order.total.
        order.products?.forEach { it.total = adapter.order?.total }
        order.products?.let {
            adapter.items.addAll(it)
        }
        adapter.notifyDataSetChanged()

        if (order.products?.isNotEmpty() == true) {
            if (intent.getBooleanExtra("INTENT_IS_ORDER_PRODUCT_RATE", false)) {
                // Removing the flag makes the auto-scroll run once per intent; later refreshes
                // call bindOrder again but no longer find the flag.
                intent.removeExtra("INTENT_IS_ORDER_PRODUCT_RATE")

                // Auto scroll to first non-rated package
                val index = adapter.items.indexOfFirst { (it as Product).isRated == false }.takeIf { it >= 0 } ?: return
                binding.recyclerView.smoothScrollToPosition(index)
                // Only a delivered, unrated product gets isGuide set, and notifyItemChanged
                // redraws just that row.
                if ((adapter.items[index] as Product).statusTrack == "DELIVERED" && (adapter.items[index] as Product).isRated != true)
                    adapter.run {
                        (items[index] as Product).isGuide = true
                        notifyItemChanged(index)
                    }
            }
        }
    }

    fun setRefreshing(isEnable: Boolean = true) {
        setSwipeRefreshing(isEnable, binding.refreshLayout)
    }

    fun loadOrder() {
        // the order is read back only when it is present and prints as non-empty text
        val bundleOrder: Order? = if (Build.VERSION.SDK_INT >= 33) {
            // From API 33 the typed overload is used. Below that, the untyped read is cast to
            // Order, and a failed cast is caught and turned into null.
            if (intent?.getSerializableExtra("INTENT_ORDER", Order::class.java) != null
                && !intent?.getSerializableExtra("INTENT_ORDER", Order::class.java)?.toString().isNullOrEmpty()
            ) {
                try {
                    intent?.getSerializableExtra("INTENT_ORDER", Order::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            } else {
                null
            }
        } else {
            if (intent?.getSerializableExtra("INTENT_ORDER") != null
                && !intent?.getSerializableExtra("INTENT_ORDER")?.toString().isNullOrEmpty()
            ) {
                try {
                    intent.getSerializableExtra("INTENT_ORDER") as Order
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            } else {
                null
            }
        }
        // Without a readable order the screen closes, and nothing below runs.
        if (bundleOrder == null) {
            finish()
            return
        }
        adapter = OrderPackagesAdapter()
        val layoutManager = LinearLayoutManager(this)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = adapter
        adapter.let { it.activity = this }
        // check is shipping in group or not
        val isGroup = bundleOrder.idGroupCart != null && bundleOrder.idGroupCart != "00000000-0000-0000-0000-000000000000"

        if (bundleOrder.products != null) {
            bindOrder(bundleOrder, isGroup)
        }

        // The packages are requested by id even when products were already bound from the intent.
        bundleOrder.id?.let {
            orderId = it
            (dataHolder as OrderPackagesPresenter?)?.loadOrderPackages(it, isGroup)
        }

        // The group and personal reload flags are separate values in the data manager, and only
        // the one matching isGroup is watched.
        val orderData =
            if (isGroup) (dataHolder as OrderPackagesPresenter?)?.dataManager?.orderReloadGroup else (dataHolder as OrderPackagesPresenter?)?.dataManager?.orderReloadPersonal
        // Dropping earlier observers stops repeated loadOrder calls from stacking observers on the
        // same flag. setValue(0) before observe makes the first delivered value 0, which the
        // observer ignores, so an old value does not fire at once.
        orderData?.removeObservers(this)
        orderData?.setValue(0)
        orderData?.observe(this) {
            // 0 is ignored and 2 shows the refresh spinner. Any other value hides the spinner and
            // reloads packages for orderId.
            if (it != 0) {
                if (it == 2) {
                    setRefreshing(true)
                } else {
                    setRefreshing(false)
                    orderId?.let { id -> (dataHolder as OrderPackagesPresenter?)?.loadOrderPackages(id, isGroup) }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding must be assigned before loadOrder, which reads binding.recyclerView and
        // binding.refreshLayout.
        binding = viewDataBinding as RefreshRecyclerBaseBinding
        (dataHolder as OrderPackagesPresenter?)?.setViewRef(this)
        binding.refreshLayout.setOnRefreshListener {
            loadOrder()
        }
        loadOrder()
    }

    /**
     * Builds a one-target tap guide over the given view with the packages title and description,
     * and passes the sequence to GuideSequenceListener. Any exception is printed and the guide is
     * skipped.
     */
    override fun onGuideRv(view: View) {
        try {
            val sequence = TapTargetSequence(this)
            val target = ShowcaseTarget.forView(view, getString(R.string.guide_packages_title), getString(R.string.guide_packages_desc)).apply {
                outerCircleColor(R.color.accent_text)
                targetCircleColor(R.color.brand_red)
                outerCircleAlpha(0.7f)
                drawShadow(true)
                titleTextColor(R.color.text_on_brand)
                descriptionTextColor(R.color.text_on_brand)
                titleTextSize(24)
                descriptionTextSize(16)
                textTypeface(Typeface.DEFAULT_BOLD)
                descriptionTextAlpha(0.8f)
                tintTarget(true)
            }
            sequence.targets(target)
            sequence.listener(GuideSequenceListener(this))
            sequence.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
