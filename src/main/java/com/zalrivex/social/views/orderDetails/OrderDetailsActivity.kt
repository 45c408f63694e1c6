/*
 * Renders an order's detail screen: a headline state derived from the order's product tracks, plus
 * a vertical timeline of status rows. onCreate binds the layout and registers this view with the
 * presenter, then calls loadOrder. loadOrder reads the order from the launching intent, or closes
 * the screen if it cannot. When it finds one, it hands it to showOrder, asks the presenter to
 * fetch it again and observes a reload LiveData chosen by whether the order belongs to a group
 * cart. showOrder builds the timeline from the order alone and replaces the list contents on each
 * call.
 */
package com.zalrivex.social.views.orderDetails

import app.adapter2.MultiTypeListAdapter
import app.callbacks2.TaskDispatcher
import app.contact.FunctionObserverAdapter
import compat.IntentExtras
import logging.AppLogger
import app.orders.reload.ReloadFunction
import app.orders.ui.OrderDetailsPresenter
import app.orders.ui.OrderDetailsView
import com.zalrivex.social.R
import app.ui.base.BaseActivity
import app.ui.binding.CardListBaseBinding
import app.util3.AppUtils
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import com.zalrivex.social.data.remote.model.order.Order
import com.zalrivex.social.data.remote.model.order.OrderStatus
import com.zalrivex.social.data.remote.model.order.OrderTrack
import com.zalrivex.social.framework.di.component.ActivityComponent
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import kotlin.jvm.internal.Ref

/**
 * Class that represent order details activity view logic
 * Dependency injection by members
 */
class OrderDetailsActivity: BaseActivity(), OrderDetailsView {

    companion object {
        /**
         * Value written into the reload LiveData before observing it, so a new observer first
         * receives this value rather than one left from an earlier load.
         */
        const val NONE: Int = 0
    }

    /**
     * Assigned in onCreate before loadOrder runs; showOrder and setRefreshing read it and would
     * throw if called before that assignment.
     */
    lateinit var binding: CardListBaseBinding
    /**
     * Holds the last order passed to showOrder; the rest of showOrder reads its parameter rather
     * than this field.
     */
    var order: Order? = null


    override fun getLayoutId(): Int = R.layout.activity_order_details

    /**
     * Member injection through the activity component; presumably this is what fills the presenter
     * read through dataHolder.
     */
    override fun injectComponent(component: ActivityComponent) {
        component.inject(this)
    }

    /**
     * Builds both the header and the timeline from the given order. It can be called again with
     * fresh data, because it creates a new adapter and overwrites every text and visibility it
     * touches.
     */
    fun showOrder(order: Order) {

        this.order = order


        // Get iteration data
        var orderTracks: ArrayList<OrderTrack> = ArrayList<OrderTrack>()
        // Only tracks with a non-null id take part; a null or empty product list leaves
        // orderTracks empty, which later selects the order's own creation date.
        this.order?.let { order ->
            order?.products?.let { products ->
                products?.forEach { product ->

                    var orderTrack = AppUtils.toOrderTrack(product)

                    if (orderTrack.id != null) {
                        orderTracks.add(orderTrack)
                    }
                }
            }
        }


        // maxValue ends as the furthest stage seen (3 to 6, or 0 for none), and sMaxValue as the
        // createdAt of the track that last raised it. Example: one track with waiting and assigned
        // set and status code 5 passes 5 > 0 (stage 3), then 5 > 3 (stage 4), so maxValue is 4.
        var maxValue: Int = 0
        var sMaxValue: String? = null

        // Step per track: 3 waiting, 4 assigned, 5 transit, 6 delivered
        orderTracks.forEach {
            // Each check compares the track's status code with the stage reached so far, not with
            // the stage it would set, so a track can lift the stage only while its code exceeds
            // the current maxValue.
            if (it.waiting?.trim()?.isNotEmpty() == true) {
                var value = AppUtils.statusToCode(it.status)
                if (value > maxValue) {
                    sMaxValue = it.createdAt
                    maxValue = 3
                }
            }
            if (it.assigned?.trim()?.isNotEmpty() == true) {
                var value = AppUtils.statusToCode(it.status)
                if (value > maxValue) {
                    sMaxValue = it.createdAt
                    maxValue = 4
                }
            }
            if (it.transit?.trim()?.isNotEmpty() == true) {
                var value = AppUtils.statusToCode(it.status)
                if (value > maxValue) {
                    sMaxValue = it.createdAt
                    maxValue = 5
                }
            }
            if (it.delivered?.trim()?.isNotEmpty() == true) {
                var value = AppUtils.statusToCode(it.status)
                if (value > maxValue) {
                    sMaxValue = it.createdAt
                    maxValue = 6
                }
            }
        }


        var elapsedTime: Date? = null


        // The header date comes from the chosen track's createdAt when a track raised the stage;
        // otherwise it comes from the order's createdAt. A parse failure is logged and leaves
        // elapsedTime null.
        if (orderTracks.isNotEmpty() && sMaxValue != null) {

            try {
                val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US)
                elapsedTime = sdf.parse(sMaxValue)
            } catch (ex: Exception) {
                AppLogger.log(6, "LogAppZalriVex : " + ex.message!!)
                ex.printStackTrace()
            }
        } else {
            // Reached when there are no tracks, or when no track had a non-blank stage field with
            // a positive code.
            order.createdAt?.let { createdAt ->

                try {
                    val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US)
                    elapsedTime = sdf.parse(createdAt)
                } catch (ex: Exception) {
                    AppLogger.log(6, "LogAppZalriVex : " + ex.message!!)
                    ex.printStackTrace()
                }
            }
        }



        // The estimated delivery date only feeds the message shown while the order is not yet
        // delivered.
        val remainingTimeDelivery = AppUtils.parseDate(order.timeEstimate)

        val sLeftTime = AppUtils.formatTimeShort(this, elapsedTime?.time)
        val dHeader = AppUtils.formatDateWeekday(elapsedTime)
        val dMessage = AppUtils.formatDateWeekday(remainingTimeDelivery)

        binding.subtitleText.text = sLeftTime
        // The avatar is shown only when the weekday text for the header date is non-blank, for
        // example hidden when elapsedTime stayed null, if the formatter returns blank for null.
        binding.avatarImage.visibility = if (dHeader.isNullOrBlank()) View.GONE else View.VISIBLE


        // Set UI view text
        if (maxValue > 5) {
            // Only stage 6 (delivered) counts as finished; it shows the header date and the
            // elapsed subtitle, while stages 0 to 5 show the estimated delivery date and hide the
            // subtitle.
            binding.titleText.text = getString(R.string.order_details_delivered_title)
            binding.emptyText.text = dHeader
            binding.subtitleText.visibility = View.VISIBLE
        } else {
            binding.titleText.text = getString(R.string.order_details_elapsed_title)
            binding.emptyText.text = dMessage
            binding.subtitleText.visibility = View.GONE
        }

        // Set recyclerview
        val adapter = MultiTypeListAdapter(2)
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = adapter


        // Get first timeline
        // 1.- Order created
        var statuses = ArrayList<OrderStatus>()

        // A group-cart order has a non-null idGroupCart that differs from the compared constant.
        // It gets six timeline rows, with an extra acceptance step at index 1. A personal order
        // gets five rows, so every later index is one lower.
        if (order.idGroupCart != null && order.idGroupCart != "00000000-0000-0000-0000-000000000000") {

            statuses.add(OrderStatus(getString(R.string.order_details_order_title_name), null, getString(R.string.order_details_order_title_desc)))
            statuses.add(OrderStatus(getString(R.string.order_details_waiting_acept_title_name), null, getString(R.string.order_details_waiting_acept_title_desc)))
            statuses.add(OrderStatus(getString(R.string.order_details_title_name_paring), null, getString(R.string.order_details_title_desc_paring)))
            statuses.add(OrderStatus(getString(R.string.order_details_driver_acepted_title_name), null, getString(R.string.order_details_driver_acepted_title_desc)))
            statuses.add(OrderStatus(getString(R.string.order_details_driver_on_way_title_name), null, getString(R.string.order_details_driver_on_way_title_desc)))
            statuses.add(OrderStatus(getString(R.string.order_details_driver_delivered_title_name), null, getString(R.string.order_details_driver_delivered_title_desc)))


            // Orders with a FAILED current status keep the rows with null createdAt, which
            // presumably leaves them all unfilled.
            if (order.statusCurrent != "FAILED"){

                // Get pay time
                var iPayTime = getString(R.string.order_details_payment_time_name)
                // COMPLETED marks the first row as done by giving it the payment-time text as its
                // createdAt.
                if (order.statusCurrent == "COMPLETED") {
                    statuses[0].status = getString(R.string.order_details_order_title_name)
                    statuses[0].createdAt = iPayTime
                }

                // Group cart state
                if (order.statusGroup == "COMPLETED") {
                    // The acceptance row is filled only for the group-cart outcome: COMPLETED
                    // copies the payment-time text, and FAILED swaps in the failure text.
                    statuses[1].createdAt = iPayTime
                } else if (order.statusGroup == "FAILED") {
                    statuses[1].desc = getString(R.string.order_failed_desc)
                    statuses[1].createdAt = getString(R.string.order_failed_time)
                }


                // The tracks are built again from the products rather than reusing the list from
                // the top of showOrder.
                var orderTracks = ArrayList<OrderTrack>()
                order.products?.let { products ->
                    products?.forEach { product ->
                        var orderTrack = AppUtils.toOrderTrack(product)
                        if (orderTrack.id != null) {
                            orderTracks.add(orderTrack)
                        }
                    }
                }


                // Set iterations of track command
                var iCancelTime = false

                // In a group order, a single track whose status code is 7 replaces the pairing row
                // with the auto-cancel texts and skips all per-track timestamps.
                orderTracks?.forEach { orderTrack ->
                    if (AppUtils.statusToCode(orderTrack.status) == 7) {
                        iCancelTime = true
                    }
                }

                if (iCancelTime) {
                    statuses[2].status = getString(R.string.order_details_title_name_paring_failed_auto_cancel_title)
                    statuses[2].createdAt = getString(R.string.order_details_title_desc_paring_failed_cancel_title)
                    statuses[2].desc = getString(R.string.order_details_title_desc_paring_failed_cancel_desc)

                } else {

                    // Row timestamps are filled only when a track has the stage field set and its
                    // code exceeds the row's threshold (0, 3, 4, 5). Later tracks overwrite
                    // earlier ones, so the last matching track in product order supplies each
                    // time.
                    orderTracks?.forEach { orderTrack ->
                        if (orderTrack.waiting?.trim()?.isNotEmpty() == true) {
                            var value = AppUtils.statusToCode(orderTrack.status)
                            if (value > 0) {
                                statuses[2].createdAt = orderTrack.createdAt
                            }
                        }
                        if (orderTrack.assigned?.trim()?.isNotEmpty() == true) {
                            var value = AppUtils.statusToCode(orderTrack.status)
                            if (value > 3) {
                                statuses[3].createdAt = orderTrack.createdAt
                            }
                        }
                        if (orderTrack.transit?.trim()?.isNotEmpty() == true) {
                            var value = AppUtils.statusToCode(orderTrack.status)
                            if (value > 4) {
                                statuses[4].createdAt = orderTrack.createdAt
                            }
                        }
                        if (orderTrack.delivered?.trim()?.isNotEmpty() == true) {
                            var value = AppUtils.statusToCode(orderTrack.status)
                            if (value > 5) {
                                statuses[5].createdAt = orderTrack.createdAt
                            }
                        }
                    }
                }
            }

            // With a non-blank refund status, the timeline is cut at the first row lacking a
            // createdAt, and one refund row takes its place. Example: rows with times [set, set,
            // null, null, null, null] become [row0, row1, refund].
            if (order.statusRefund?.trim()?.isNotEmpty() == true) {

                var statusesNew1 = ArrayList<OrderStatus>()

                // If every row already has a time, no refund row is added and the list is copied
                // unchanged; if the first row lacks one, the result is just the refund row.
                for (status in statuses) {

                    if (status.createdAt != null) {
                        statusesNew1.add(status)
                    } else {
                        var setStatus = OrderStatus(getString(R.string.order_details_order_status_refund_name), null, getString(R.string.order_details_order_status_refund_desc))
                        if (order.statusRefund.equals("PAID", true)) {
                            setStatus.createdAt = getString(R.string.order_details_order_status_refund_finish_name)
                            setStatus.desc = getString(R.string.order_details_order_status_refund_finish_desc)
                        }

                        statusesNew1.add(setStatus)
                        break
                    }
                }
                // statusesNew1 is empty only when statuses was empty, so for the fixed-size lists
                // built here the replacement always happens.
                if (statusesNew1.isNotEmpty()) {
                    statuses = ArrayList<OrderStatus>()
                    statuses.addAll(statusesNew1)
                }
            }
        }
        else
        {
            // Personal orders have no group acceptance step, so pairing, accepted, on-way and
            // delivered sit at indices 1 to 4.
            statuses.add(OrderStatus(getString(R.string.order_details_order_title_name), null, getString(R.string.order_details_order_title_desc)))
            statuses.add(OrderStatus(getString(R.string.order_details_title_name_paring), null, getString(R.string.order_details_title_desc_paring)))
            statuses.add(OrderStatus(getString(R.string.order_details_driver_acepted_title_name), null, getString(R.string.order_details_driver_acepted_title_desc)))
            statuses.add(OrderStatus(getString(R.string.order_details_driver_on_way_title_name), null, getString(R.string.order_details_driver_on_way_title_desc)))
            statuses.add(OrderStatus(getString(R.string.order_details_driver_delivered_title_name), null, getString(R.string.order_details_driver_delivered_title_desc)))

            // Same payment handling as the group branch; there is no statusGroup row to fill here.
            if (order.statusCurrent != "FAILED"){

                // Get pay time
                var iPayTime = getString(R.string.order_details_payment_time_name)
                if (order.statusCurrent == "COMPLETED") {
                    statuses[0].status = getString(R.string.order_details_order_title_name)
                    statuses[0].createdAt = iPayTime
                }


                var orderTracks = ArrayList<OrderTrack>()
                order.products?.let { products ->
                    (products)?.forEach { product ->
                        var orderTrack = AppUtils.toOrderTrack(product)
                        if (orderTrack.id != null) {
                            orderTracks.add(orderTrack)
                        }
                    }
                }

                // Cancelled tracks versus tracks still in progress
                var iCancelTime = false
                // iExist records any non-cancelled track with a positive status code.
                var iExist = false
                orderTracks?.forEach { orderTrack2 ->

                    if (AppUtils.statusToCode(orderTrack2.status) == 7) {
                        iCancelTime = true
                    } else {
                        if (AppUtils.statusToCode(orderTrack2.status) > 0) {
                            iExist = true
                        }
                    }
                }

                // Unlike the group branch, a personal order shows the auto-cancel row only when it
                // has a cancelled track and no other track in progress. Example: codes [7, 4] keep
                // the normal timestamps, while [7, 0] show the cancel texts.
                if (!iExist && iCancelTime) {
                    statuses[1].status = getString(R.string.order_details_title_name_paring_failed_auto_cancel_title)
                    statuses[1].createdAt = getString(R.string.order_details_title_desc_paring_failed_cancel_title)
                    statuses[1].desc = getString(R.string.order_details_title_desc_paring_failed_cancel_desc)

                } else {

                    // Same threshold rules as the group branch, shifted down one index because the
                    // acceptance row is absent.
                    orderTracks?.forEach { orderTrack ->
                        if (orderTrack.waiting?.trim()?.isNotEmpty() == true) {
                            var value = AppUtils.statusToCode(orderTrack.status)
                            if (value > 0) {
                                statuses[1].createdAt = orderTrack.createdAt
                            }
                        }
                        if (orderTrack.assigned?.trim()?.isNotEmpty() == true) {
                            var value = AppUtils.statusToCode(orderTrack.status)
                            if (value > 3) {
                                statuses[2].createdAt = orderTrack.createdAt
                            }
                        }
                        if (orderTrack.transit?.trim()?.isNotEmpty() == true) {
                            var value = AppUtils.statusToCode(orderTrack.status)
                            if (value > 4) {
                                statuses[3].createdAt = orderTrack.createdAt
                            }
                        }
                        if (orderTrack.delivered?.trim()?.isNotEmpty() == true) {
                            var value = AppUtils.statusToCode(orderTrack.status)
                            if (value > 5) {
                                statuses[4].createdAt = orderTrack.createdAt
                            }
                        }
                    }
                }
            }

            // Refund truncation identical to the group branch, applied to the five-row list.
            if (order.statusRefund?.trim()?.isNotEmpty() == true) {

                var statusesNew1 = ArrayList<OrderStatus>()

                for (status in statuses) {

                    if (status.createdAt != null) {
                        statusesNew1.add(status)
                    } else {
                        var setStatus = OrderStatus(getString(R.string.order_details_order_status_refund_name), null, getString(R.string.order_details_order_status_refund_desc))

                        if (order.statusRefund.equals("PAID", true)) {
                            setStatus.createdAt = getString(R.string.order_details_order_status_refund_finish_name)
                            setStatus.desc = getString(R.string.order_details_order_status_refund_finish_desc)
                        }

                        statusesNew1.add(setStatus)
                        break
                    }
                }
                if (statusesNew1.isNotEmpty()) {
                    statuses = ArrayList<OrderStatus>()
                    statuses.addAll(statusesNew1)
                }
            }
        }

        // Generic
        adapter.items.clear()
        // The adapter is new on each call, so clearing it only matters if the list was already
        // filled; notifyDataSetChanged redraws all rows.
        adapter.items.addAll(statuses)
        adapter.notifyDataSetChanged()
    }


    /**
     * Delegates to the base activity to start or stop the pull-to-refresh indicator on this
     * layout's refresh container.
     */
    fun setRefreshing(isRefresh: Boolean) {
        setSwipeRefreshing(isRefresh, binding.refreshLayout)
    }

    /**
     * Reads the order from the intent, shows it, then wires up a reload. If no order can be read,
     * the activity finishes without touching the presenter.
     */
    fun loadOrder(){


        var order: MutableLiveData<Int>? = null

        // A mutable holder rather than a plain variable; the holder itself is passed to
        // ReloadFunction, so the reload sees whatever order it later holds.
        val iOrder = Ref.ObjectRef<Order>()

        // On API 33 and later the extra is read through IntentExtras; older versions read the
        // Serializable extra by key directly. The order is taken only when both the extra and its
        // toString are non-null and non-empty.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

            if(intent?.let { IntentExtras.getOrderExtra(it) as Order? } != null) {
                val sOrder = intent?.let { IntentExtras.getOrderExtra(it) as Order? }?.toString()
                if (!sOrder.isNullOrEmpty()) {
                    try {
                        iOrder.element = intent?.let { IntentExtras.getOrderExtra(it) as Order? }
                    }
                    catch(e: Exception)
                    {
                        e.printStackTrace()
                    }
                }
            }
        }
        else
        {
            // A failing cast to Order is caught and printed, leaving the holder empty and leading
            // to finish().
            if(intent?.getSerializableExtra("INTENT_ORDER")!=null) {
                val sOrder = intent?.getSerializableExtra("INTENT_ORDER")?.toString()
                if (!sOrder.isNullOrEmpty()) {
                    try {
                        iOrder.element = intent.getSerializableExtra("INTENT_ORDER") as Order
                    }
                    catch(e: Exception)
                    {
                        e.printStackTrace()
                    }
                }
            }
        }

        // The cached order is shown at once, before the presenter's fetch has any chance to
        // return.
        if(iOrder.element!=null) {
            // SUCCESS
            showOrder(iOrder.element)

            // The presenter may be null, in which case no fetch is made and no reload LiveData is
            // found, so only the intent's order is ever shown.
            val presenter = dataHolder as OrderDetailsPresenter?

            // Check order is group or personal
            var isGroup = iOrder.element.idGroupCart != null && iOrder.element.idGroupCart !="00000000-0000-0000-0000-000000000000"
            // call to order detail service
            iOrder.element.id?.let { id ->
                presenter?.fetchOrder(id, isGroup)
            }

            // Group and personal orders each observe their own reload LiveData from the data
            // manager, matching the isGroup flag sent with the fetch.
            if(isGroup) {
                order = presenter?.dataManager?.orderReloadGroup
            }
            else
            {
                order = presenter?.dataManager?.orderReloadPersonal
            }

            // Set new value
            order?.removeObservers(this)
            // Observers already attached by this activity are removed before the reset, so
            // repeated loadOrder calls do not stack observers. The new observer's first delivery
            // is NONE rather than a stale reload value.
            order?.setValue(NONE)

            if(order!=null) {

                // The observer is bound to this activity's lifecycle, so LiveData stops delivering
                // to it once the activity is destroyed.
                val reload = ReloadFunction(iOrder, order!!, this, isGroup)

                order?.observe(this, FunctionObserverAdapter(7, reload))
            }
        }
        else
        {
            // Without a readable order there is nothing to display, so the screen closes.
            finish()
            // FAILED
        }
    }


    /**
     * The order of steps matters: binding and the presenter's view reference must be set before
     * loadOrder, because showOrder writes to the binding and the fetch may report back to this
     * view.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // The base class inflates the layout named by getLayoutId; this cast assumes that layout
        // produces a CardListBaseBinding.
        binding = viewDataBinding as CardListBaseBinding

        // A missing presenter is tolerated here, since every later use of it is null-safe.
        val presenter = dataHolder as OrderDetailsPresenter?
        presenter?.setViewRef(this)
        // set action to refresh view

        binding.refreshLayout.setOnRefreshListener(TaskDispatcher(this, 2))

        // load order
        loadOrder()
    }

}
