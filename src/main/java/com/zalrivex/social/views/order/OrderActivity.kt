package com.zalrivex.social.views.order

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.order.fetch.MainViewModel
import app.order.fetch.OrderView
import app.ui.base.BaseBindingActivity
import app.ui.binding.ListScreenBindingBase
import app.util3.AppUtils
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.order.Order
import com.zalrivex.social.data.remote.model.order.OrderSection
import com.zalrivex.social.framework.di.component.ActivityComponent
import com.zalrivex.social.views.orderPackages.OrderPackagesActivity
import com.zalrivex.social.views.orderRate.OrderRateActivity

/**
 * One order: opened from an order list with the list's OrderSection (INTENT_ORDER), or from an
 * ORDER notification with INTENT_ORDER_ID and INTENT_ORDER_IS_GROUP. The order is loaded through
 * MainViewModel and shown here; the binding's clicks (copy id, chat, details, packages, map, pay,
 * delivery point) read order, orderStatus and the note state.
 */
class OrderActivity : BaseBindingActivity<ListScreenBindingBase, MainViewModel>(), OrderView {

    lateinit var binding: ListScreenBindingBase

    var order: Order? = null

    /** Number of status steps the order has passed; 0 means none yet. */
    var orderStatus: Int? = null

    var isNoteCollapsed = true
    val noteMaxLength = 60

    private var orderId: String? = null
    private var isGroup = false
    private var sheetOpened = false

    override fun getLayoutId(): Int = R.layout.activity_order

    override fun injectComponent(component: ActivityComponent) {
        component.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = viewDataBinding as ListScreenBindingBase
        viewModel?.setViewRef(this)
        binding.mViewModel = viewModel

        val section = try {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("INTENT_ORDER") as OrderSection?
        } catch (e: Exception) {
            null
        }
        if (section != null) {
            orderId = section.id
            isGroup = !section.idGroup.isNullOrEmpty() && section.idGroup != NO_GROUP
        } else {
            orderId = intent.getStringExtra("INTENT_ORDER_ID")
            isGroup = intent.getBooleanExtra("INTENT_ORDER_IS_GROUP", false)
        }
        if (orderId.isNullOrEmpty()) {
            finish()
            return
        }
        // A pull shows the loading dialog (BaseActivity.setLoading, which the fetch ends) instead
        // of the pull spinner.
        binding.refreshLayout.setOnRefreshListener {
            binding.refreshLayout.isRefreshing = false
            performRefreshOrder()
        }
        performRefreshOrder()
    }

    override fun onResume() {
        super.onResume()
        // A sheet opened from here (map, delivery point) may have changed the order.
        if (sheetOpened) {
            sheetOpened = false
            performRefreshOrder()
        }
    }

    fun performRefreshOrder() {
        orderId?.let { viewModel?.refreshOrder(it, isGroup) }
    }

    /** After a payment finished from this page (AppDataManager.payComplete). */
    fun reloadOrder() {
        performRefreshOrder()
    }

    fun onSheetOpened() {
        sheetOpened = true
    }

    fun showOrder(order: Order) {
        this.order = order
        orderStatus = order.statusOrder.size
        binding.headerText.text = order.id
        binding.statusText.text = order.statusCurrent
        binding.counterText.text = order.count.toString()
        binding.valueText.text = AppUtils.formatDecimal(order.total?.toString())
        binding.titleText.text = order.orderLocation?.deliveryLocation?.name
        binding.subtitleText.text = order.orderLocation?.deliveryLocation?.locationTitle
        val note = order.deliveryNote?.trim()
        isNoteCollapsed = true
        binding.captionText.text = if (note != null && note.length > noteMaxLength) {
            note.substring(0, noteMaxLength).trim() + "\u2026"
        } else {
            note
        }
        binding.captionText.visibility = if (note.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.contentContainer.visibility = View.VISIBLE
    }

    /** Rates the order's products: one product opens its rating, several the package list. */
    fun performAction() {
        val order = order ?: return
        if (order.products.size == 1) {
            val intent = Intent(this, OrderRateActivity::class.java)
            intent.putExtra("INTENT_ORDER_ID", order.id)
            intent.putExtra("INTENT_PRODUCT_ID", order.products[0].id)
            intent.putExtra("INTENT_PRODUCT", order.products[0])
            startActivity(intent)
        } else if (order.products.size > 1) {
            val intent = Intent(this, OrderPackagesActivity::class.java)
            intent.putExtra("INTENT_ORDER", order)
            intent.putExtra("INTENT_IS_ORDER_PRODUCT_RATE", true)
            startActivity(intent)
        }
    }

    companion object {
        private const val NO_GROUP = "00000000-0000-0000-0000-000000000000"
    }
}
