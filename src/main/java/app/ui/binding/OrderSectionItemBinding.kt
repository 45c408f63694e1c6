/*
 * Binds one order-summary row to its layout and turns taps on the row's cards and layouts into
 * navigation, payment, colour changes and dialogs. The 28 views come from a slot array filled by
 * mapBindings; most are passed to OrderSectionLayout and six are kept as fields here. setSummary,
 * onFieldChange and invalidateAll set bits in a shared dirty mask under the object's lock.
 * executeBindings later takes and clears that mask, re-registers the summary's observable fields
 * and rewrites only the texts whose bits were set. onClick reads the summary current at tap time
 * and branches on the number each listener was created with.
 */
package app.ui.binding

import androidx.databinding.ViewDataBinding

import android.content.Intent
import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.zalrivex.social.data.remote.model.product.Product
import com.zalrivex.social.views.payment.PaymentActivity
import app.adapters.MultiTypeAdapter
import app.order.claim.OrderSummaryItem
import app.order.claim.RefundPresenter as OrdersViewModel
import androidx.appcompat.app.AlertDialog.Builder as AlertDialogBuilder
import callback.ClickHandler
import callback.ClickListener
import androidx.databinding.adapters.TextViewBindingAdapter as TextBinder
import com.zalrivex.social.R

/**
 * The private constructor casts each slot of the 28-entry array to the view type the layout places
 * there. Slots 0 to 27 are each used once, either here or in the init block, so a slot number
 * changed in one place must also change in the other and in viewsWithIds.
 */
class OrderSectionItemBinding private constructor(
    view: View,
    bindings: Array<Any?>
) : OrderSectionLayout(
    view,
    bindings[27] as LottieAnimationView?,
    bindings[2] as CardView?,
    bindings[13] as CardView?,
    bindings[10] as CardView?,
    bindings[18] as CardView?,
    bindings[15] as CardView?,
    bindings[14] as CardView?,
    bindings[16] as ImageView?,
    bindings[17] as ImageView?,
    bindings[20] as LinearLayout?,
    bindings[0] as LinearLayout?,
    bindings[19] as LinearLayout?,
    bindings[11] as LinearLayout?,
    bindings[21] as LinearLayout?,
    bindings[23] as RatingBar?,
    bindings[25] as TextView?,
    bindings[24] as TextView?,
    bindings[12] as TextView?,
    bindings[22] as TextView?,
    bindings[4] as TextView?,
    bindings[5] as TextView?,
    bindings[26] as TextView?
), ClickHandler {
    // One dirty bit per observable field of the summary (0x1..0x40), the summary itself (0x80)
    // and the click listeners (0x100)
    var mDirtyFlags: Long = -1

    /**
     * Layouts and texts from slots 1, 3, 6, 7, 8 and 9, assigned in the init block after their
     * tags are cleared.
     */
    val headerLayout: LinearLayout
    val sectionLayout: LinearLayout
    val amountText: TextView
    val noteText: TextView
    val titleText: TextView
    val deliveredDateText: TextView

    // Listeners
    val onDetailsClickListener: ClickListener
    val onProductClickListener: ClickListener
    val onRemoveClickListener: ClickListener
    val onToggleClickListener: ClickListener
    val onSectionClickListener: ClickListener
    val onHeaderClickListener: ClickListener
    val onPayClickListener: ClickListener
    val onExtraClickListener: ClickListener

    /**
     * Public entry point: mapBindings walks the inflated view and fills 28 slots, taking slots 16
     * to 27 from viewsWithIds by resource id.
     */
    constructor(view: View) : this(view, ViewDataBinding.mapBindings(null, view, 28, null, viewsWithIds))

    init {
        // Tags are cleared once mapBindings has located the views, so from here on the bound views
        // hold no tag.
        cardOne.setTag(null)
        cardTwo.setTag(null)
        cardThree.setTag(null)
        cardSix.setTag(null)
        rowFour.setTag(null)
        sectionInfoLayout.setTag(null)
        cardFour.setTag(null)
        headerLayout = bindings[1] as LinearLayout
        headerLayout.setTag(null)
        sectionLayout = bindings[3] as LinearLayout
        sectionLayout.setTag(null)
        amountText = bindings[6] as TextView
        amountText.setTag(null)
        noteText = bindings[7] as TextView
        noteText.setTag(null)
        titleText = bindings[8] as TextView
        titleText.setTag(null)
        deliveredDateText = bindings[9] as TextView
        deliveredDateText.setTag(null)
        labelSix.setTag(null)
        labelOne.setTag(null)
        labelThree.setTag(null)
        setRootTag(view)

        // Each listener carries a distinct number from 1 to 8, the value onClick branches on.
        // executeBindings attaches product (2) to cardOne, toggle (6) to cardTwo, details (4) to
        // cardThree, extra (5) to cardFour, remove (8) to cardSix, pay (7) to rowFour, header (1)
        // to headerLayout and section (3) to sectionLayout.
        onDetailsClickListener = ClickListener(4, 0, this)
        onProductClickListener = ClickListener(2, 0, this)
        onRemoveClickListener = ClickListener(8, 0, this)
        onToggleClickListener = ClickListener(6, 0, this)
        onSectionClickListener = ClickListener(3, 0, this)
        onHeaderClickListener = ClickListener(1, 0, this)
        onPayClickListener = ClickListener(7, 0, this)
        onExtraClickListener = ClickListener(5, 0, this)
        // Replaces the starting value of -1 with only the listener bit. Every text mask includes
        // 0x100, so the first executeBindings still reads all seven fields and attaches all
        // listeners.
        synchronized(this) {
            mDirtyFlags = 0x100L
        }
        requestRebind()
    }

    /**
     * Reports pending work while any dirty bit is set; the read takes the same lock that
     * executeBindings uses to clear the mask.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true
            }
        }
        return false
    }

    /**
     * Only variable id 1 is accepted, as the summary. Other ids return false so the caller knows
     * the variable does not belong here, and a non-null value of another type fails the cast.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean = when (variableId) {
        1 -> {
            setSummary(variable as OrderSummaryItem?)
            true
        }
        else -> false
    }

    /**
     * The summary is stored before the 0x80 bit is set, so the rebind that follows reads the new
     * object. 0x80 is part of every field mask, so all seven fields re-register against the new
     * summary's observables.
     */
    override fun setSummary(summary: OrderSummaryItem?) {
        this.mSummary = summary
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x80L
        }
        notifyChange()
        requestRebind()
    }

    /**
     * Returns true only when fieldId is 0 for one of the seven slots; any other slot or field id
     * leaves the mask unchanged and returns false.
     */
    override fun onFieldChange(localFieldId: Int, observable: Any?, fieldId: Int): Boolean {
        // localFieldId selects the dirty bit: 0→0x1 title, 1→0x2 subtitle, 2→0x4 amount, 3→0x8
        // status, 4→0x10 delivery, 5→0x20 note, 6→0x40 deliveredDate. These ids must stay in step
        // with the slot numbers passed to updateRegistration in d.
        when (localFieldId) {
            0 -> {
                return onChangeTitleObservable(fieldId)
            }
            1 -> {
                return onChangeSubtitleObservable(fieldId)
            }
            2 -> {
                return onChangeAmountObservable(fieldId)
            }
            3 -> {
                return onChangeStatusObservable(fieldId)
            }
            4 -> {
                return onChangeDeliveryObservable(fieldId)
            }
            5 -> {
                return onChangeNoteObservable(fieldId)
            }
            // Slot 6, the delivered date, sets its bit inline rather than through a helper like
            // the other six slots.
            6 -> {
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 0x40L
                    }
                    return true
                }
                return false
            }
        }
        return false
    }

    /**
     * Each helper ORs one bit under the lock and never clears others, so several changes made
     * before a rebind are all applied in one executeBindings pass.
     */
    fun onChangeSubtitleObservable(fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x2L
                }
                return true
            }
        }
        return false
    }

    fun onChangeAmountObservable(fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x4L
                }
                return true
            }
        }
        return false
    }

    fun onChangeStatusObservable(fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x8L
                }
                return true
            }
        }
        return false
    }

    fun onChangeNoteObservable(fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x20L
                }
                return true
            }
        }
        return false
    }

    fun onChangeDeliveryObservable(fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x10L
                }
                return true
            }
        }
        return false
    }

    fun onChangeTitleObservable(fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x1L
                }
                return true
            }
        }
        return false
    }

    /**
     * The mask is copied and reset in one locked step, so a change arriving while bindings run
     * sets a new bit for the next pass instead of being lost.
     */
    override fun executeBindings() {
        val dirtyFlags = synchronized(this) {
            val flags = mDirtyFlags
            mDirtyFlags = 0L
            flags
        }
        // The summary is read once so every field in this pass comes from the same object, even if
        // setSummary runs meanwhile.
        val summary = mSummary
        var titleValue: String? = null
        var subtitleValue: String? = null
        var amountValue: String? = null
        var statusValue: String? = null
        var deliveryValue: String? = null
        var noteValue: String? = null
        var deliveredDateValue: String? = null
        if ((dirtyFlags and 0x1ffL) != 0L) {
            // Each field is read when its own bit, 0x80 or 0x100 is set. For example, a title
            // change alone leaves the mask at 0x1: only 0x181 matches, so only the title is
            // re-read and only titleText is rewritten, while the other values stay null and their
            // setText calls are skipped by the same masks.
            if ((dirtyFlags and 0x181L) != 0L) {
                val titleObservable = summary?.title
                // Registering under slot 0 makes a later change to this observable come back
                // through onFieldChange with localFieldId 0; with a null summary, null is passed
                // for the slot.
                updateRegistration(0, titleObservable)
                // A missing summary or observable yields null text; a non-String value fails the
                // cast.
                titleValue = titleObservable?.get() as String?
            }
            if ((dirtyFlags and 0x182L) != 0L) {
                val subtitleObservable = summary?.details
                updateRegistration(1, subtitleObservable)
                subtitleValue = subtitleObservable?.get() as String?
            }
            if ((dirtyFlags and 0x184L) != 0L) {
                val amountObservable = summary?.price
                updateRegistration(2, amountObservable)
                amountValue = amountObservable?.get() as String?
            }
            if ((dirtyFlags and 0x188L) != 0L) {
                val statusObservable = summary?.status
                updateRegistration(3, statusObservable)
                statusValue = statusObservable?.get() as String?
            }
            if ((dirtyFlags and 0x190L) != 0L) {
                val deliveryObservable = summary?.createdAt
                updateRegistration(4, deliveryObservable)
                deliveryValue = deliveryObservable?.get() as String?
            }
            if ((dirtyFlags and 0x1a0L) != 0L) {
                val noteObservable = summary?.typeLabel
                updateRegistration(5, noteObservable)
                noteValue = noteObservable?.get() as String?
            }
            if ((dirtyFlags and 0x1c0L) != 0L) {
                val deliveredDateObservable = summary?.deliveredDate
                updateRegistration(6, deliveredDateObservable)
                deliveredDateValue = deliveredDateObservable?.get() as String?
            }
        }
        // Listeners are attached only on the first pass or after invalidateAll, because setSummary
        // and field changes never set 0x100. They stay valid across summaries because onClick
        // reads mSummary when tapped.
        if ((dirtyFlags and 0x100L) != 0L) {
            this.cardOne.setOnClickListener(onProductClickListener)
            this.cardTwo.setOnClickListener(onToggleClickListener)
            this.cardThree.setOnClickListener(onDetailsClickListener)
            this.cardSix.setOnClickListener(onRemoveClickListener)
            this.rowFour.setOnClickListener(onPayClickListener)
            this.cardFour.setOnClickListener(onExtraClickListener)
            this.headerLayout.setOnClickListener(onHeaderClickListener)
            this.sectionLayout.setOnClickListener(onSectionClickListener)
        }
        // Each write uses the same mask as its read above. With a different mask, a view could be
        // set to a value that stayed null because it was never read.
        if ((dirtyFlags and 0x184L) != 0L) {
            TextBinder.setText(this.amountText, amountValue)
        }
        if ((dirtyFlags and 0x1a0L) != 0L) {
            TextBinder.setText(this.noteText, noteValue)
        }
        if ((dirtyFlags and 0x181L) != 0L) {
            TextBinder.setText(this.titleText, titleValue)
        }
        if ((dirtyFlags and 0x1c0L) != 0L) {
            TextBinder.setText(this.deliveredDateText, deliveredDateValue)
        }
        // subtitleValue is written to labelSix, deliveryValue to labelOne and statusValue to
        // labelThree, so the view names do not follow the field names.
        if ((dirtyFlags and 0x182L) != 0L) {
            TextBinder.setText(this.labelSix, subtitleValue)
        }
        if ((dirtyFlags and 0x190L) != 0L) {
            TextBinder.setText(this.labelOne, deliveryValue)
        }
        if ((dirtyFlags and 0x188L) != 0L) {
            TextBinder.setText(this.labelThree, statusValue)
        }
    }

    /**
     * Each branch needs a non-null summary at tap time; with none, the tap does nothing.
     */
    override fun onClick(index: Int) {
        val summary = mSummary
        when (index) {
            // headerLayout (1) and sectionLayout (3) both open the order screen through the
            // adapter's fragment, which may be null.
            1 -> {
                if (summary != null) {
                    val order = summary.order
                    summary.listener.adapter.fragment?.openOrderScreen(order)
                }
            }
            // cardOne opens the product profile. The product group wins when present; otherwise
            // the first individual product is used, and with neither, nothing opens.
            2 -> {
                if (summary != null) {
                    val listener = summary.listener
                    val order = summary.order
                    val productGroup = order.productGroup
                    val adapter = listener.adapter
                    if (productGroup != null) {
                        val intent = android.content.Intent(adapter.context, com.zalrivex.social.views.productProfile.ProductProfileActivity::class.java)
                        intent.putExtra("INTENT_PRODUCT", order.productGroup)
                        intent.putExtra("INTENT_PRODUCT_ID", order.productGroup?.id)
                        intent.putExtra("INTENT_IS_FIRST_PRODUCT", true)
                        adapter.context?.startActivity(intent)
                        return
                    }
                    // An empty individual list returns here; the check below would also reject it,
                    // so both paths leave without starting an activity.
                    val productsIndividual = order.productsIndividual
                    if (productsIndividual != null && productsIndividual.size == 0) {
                        return
                    }
                    val products = order.productsIndividual
                    if (products != null && !products.isEmpty()) {
                        val product = products[0]
                        val intent = android.content.Intent(adapter.context, com.zalrivex.social.views.productProfile.ProductProfileActivity::class.java)
                        intent.putExtra("INTENT_PRODUCT", product)
                        intent.putExtra("INTENT_PRODUCT_ID", product.id)
                        intent.putExtra("INTENT_IS_FIRST_PRODUCT", true)
                        adapter.context?.startActivity(intent)
                    }
                }
            }
            3 -> {
                if (summary != null) {
                    val order = summary.order
                    summary.listener.adapter.fragment?.openOrderScreen(order)
                }
            }
            // cardThree passes false as the second argument of openOrderOrPackages.
            4 -> {
                if (summary != null) {
                    val order = summary.order
                    summary.listener.adapter.fragment?.openOrderOrPackages(order, false)
                }
            }
            // cardFour's action depends on adapter.orderType, read at tap time.
            5 -> {
                if (summary != null) {
                    val listener = summary.listener
                    val order = summary.order
                    val adapter = listener.adapter
                    // adapter.orderType decides what this button does: 0 opens the group order, 1 pays,
                    // 2 shows a product dialog, and 3 removes or opens the order. Any other type
                    // does nothing.
                    when (adapter.orderType) {
                        // Type 0 requires only that idGroup is non-null; a blank id still reaches
                        // openShareScreen.
                        0 -> {
                            if (order.idGroup != null) {
                                adapter.fragment?.openShareScreen(order)
                            }
                        }
                        1 -> {
                            val fragment = adapter.fragment
                            if (fragment != null) {
                                // total starts as the order total and may be replaced by total
                                // plus discount further down, before it is sent to the payment
                                // screen.
                                var total = order.total
                                // An all-zero id means the order has no group
                                val groupId = order.idGroup?.trim()
                                // The group cart is used when idGroup is non-blank and differs
                                // from the fixed id it is compared against; otherwise the personal
                                // cart is used. For example, idGroup "  " trims to empty and picks
                                // idPersonalCart.
                                val cartId = if (groupId != null && groupId.length != 0 &&
                                    order.idGroup != "00000000-0000-0000-0000-000000000000"
                                ) order.idGroupCart else order.idPersonalCart
                                val locationId = order.orderLocation?.id?.trim()
                                // The direct-completion path needs a total of exactly 0.0 and a
                                // non-blank location id. A zero total with a blank location id
                                // falls through to the payment screen.
                                if (total != null && total == 0.0 && locationId != null && locationId.length != 0) {
                                    // Nothing to pay: complete the order directly
                                    val viewModel = fragment.viewModel as OrdersViewModel?
                                    if (viewModel != null) {
                                        val dataManager = viewModel.dataManager
                                        if (dataManager != null) {
                                            val trimmedGroupId = order.idGroup?.trim()
                                            // isPersonalPay is the negation of the group-cart test
                                            // above, so it is true exactly when cartId is the
                                            // personal cart.
                                            val isPersonalPay = trimmedGroupId == null || trimmedGroupId.length == 0 ||
                                                order.idGroup == "00000000-0000-0000-0000-000000000000"
                                            val isLeaderPickup = order.isLeaderPickup == true
                                            val currency = order.currency
                                            val deliveryNote = order.deliveryNote
                                            val locationTitle = order.orderLocation?.deliveryLocation?.locationTitle
                                            val typeDelivery = order.orderLocation?.deliveryLocation?.typeDelivery
                                            // deliverByLeader is true only for a leader-pickup
                                            // order whose adminID differs from the current user
                                            // id.
                                            val deliverByLeader = if (order.isLeaderPickup == true) {
                                                val adminID = order.adminID
                                                val currentUserId = (fragment.viewModel as OrdersViewModel?)
                                                    ?.dataManager?.getCurrentUserId()
                                                adminID != currentUserId
                                            } else {
                                                false
                                            }
                                            dataManager.payComplete(
                                                locationId, cartId, null, isPersonalPay, isLeaderPickup, null,
                                                currency, total, null, null, false, null, deliveryNote,
                                                locationTitle, typeDelivery, deliverByLeader,
                                                "TYPE_VIEW_MODEL_ORDER_SECTION", fragment
                                            )
                                        }
                                    }
                                    // The return happens even when the view model or data manager
                                    // is null, so a zero-total order with a location never opens
                                    // the payment screen.
                                    return
                                }
                                // With both values present, the sent total is discount plus total;
                                // for example, total 40.0 and discount 5 give 45.0. If either is
                                // null, the order total is sent unchanged.
                                val orderTotal = order.total
                                if (orderTotal != null) {
                                    val discount = order.discount
                                    if (discount != null) {
                                        total = discount.toDouble() + orderTotal.toDouble()
                                    }
                                }
                                val intent = Intent(fragment.context, PaymentActivity::class.java)
                                intent.putExtra("INTENT_TOTAL", total)
                                intent.putExtra("INTENT_TOTAL_CURRENCY", order.currency)
                                // The cart id and the personal-pay flag use the same group test as
                                // the completion path, so both paths choose the same cart.
                                val cartGroupId = order.idGroup?.trim()
                                intent.putExtra(
                                    "INTENT_CART_ID",
                                    if (cartGroupId != null && cartGroupId.length != 0 &&
                                        order.idGroup != "00000000-0000-0000-0000-000000000000"
                                    ) order.idGroupCart else order.idPersonalCart
                                )
                                intent.putExtra("INTENT_MAIN_POS_ORDERS", 1)
                                intent.putExtra("INTENT_LOCATION_ID", order.orderLocation?.id)
                                val personalGroupId = order.idGroup?.trim()
                                intent.putExtra(
                                    "INTENT_IS_PERSONAL_PAY",
                                    !(personalGroupId != null && personalGroupId.length != 0 &&
                                        order.idGroup != "00000000-0000-0000-0000-000000000000")
                                )
                                intent.putExtra("INTENT_LOCATION_NAME", order.orderLocation?.deliveryLocation?.name)
                                intent.putExtra(
                                    "INTENT_LOCATION_TITLE",
                                    order.orderLocation?.deliveryLocation?.locationTitle
                                )
                                intent.putExtra(
                                    "INTENT_LOCATION_TYPE",
                                    order.orderLocation?.deliveryLocation?.typeDelivery
                                )
                                intent.putExtra("INTENT_IS_DELIVER_LEADER", order.isLeaderPickup)
                                val adminID = order.adminID
                                val currentUserId = (fragment.viewModel as OrdersViewModel?)
                                    ?.dataManager?.getCurrentUserId()
                                // True when adminID equals the current user id, including when
                                // both are null.
                                intent.putExtra("INTENT_IS_LOCATION_LEADER", adminID == currentUserId)
                                // The note is added only when it is non-blank after trimming, but
                                // the untrimmed note is what is sent.
                                val deliveryNote = order.deliveryNote?.trim()
                                if (deliveryNote != null && deliveryNote.length != 0) {
                                    intent.putExtra("INTENT_DELIVERY_NOTE", order.deliveryNote)
                                }
                                fragment.startActivity(intent)
                            }
                        }
                        // Type 2 needs a non-empty individual product list even when the dialog
                        // will show the product group instead.
                        2 -> {
                            val productsIndividual = order.productsIndividual
                            if (productsIndividual != null && !productsIndividual.isEmpty()) {
                                val fragment = adapter.fragment
                                if (fragment != null) {
                                    val products = ArrayList<Product>()
                                    // A group cart id that is non-null and differs from the fixed
                                    // id shows only the product group; otherwise all individual
                                    // products are listed.
                                    if (order.idGroupCart != null &&
                                        order.idGroupCart != "00000000-0000-0000-0000-000000000000"
                                    ) {
                                        val productGroup = order.productGroup
                                        if (productGroup != null) {
                                            products.add(productGroup)
                                        }
                                    } else {
                                        val individualProducts = order.productsIndividual
                                        if (individualProducts != null) {
                                            products.addAll(individualProducts)
                                        }
                                    }
                                    // No dialog is shown without a context or when the chosen list
                                    // is empty, for example a group cart whose productGroup is
                                    // null.
                                    val context = fragment.context
                                    if (context != null && !products.isEmpty()) {
                                        // Show the order's products in a dialog
                                        val view = fragment.layoutInflater.inflate(R.layout.dialog_list, null)
                                        val recyclerView = view.findViewById<RecyclerView>(R.id.dialogRecycler)
                                        val productsAdapter = MultiTypeAdapter(2)
                                        recyclerView.layoutManager = LinearLayoutManager(fragment.context)
                                        recyclerView.adapter = productsAdapter
                                        // The adapter's item list is cleared and refilled before
                                        // notifyDataSetChanged, so it holds exactly the chosen
                                        // products.
                                        val items = productsAdapter.items
                                        items.clear()
                                        items.addAll(products)
                                        productsAdapter.notifyDataSetChanged()
                                        AlertDialogBuilder(context, R.style.DialogTheme).setView(view).setCancelable(true)
                                            .create().show()
                                    }
                                }
                            }
                        }
                        // Type 3 compares adminID with adapter.title. When they match and
                        // statusDeliveryGroups is non-empty, the status dialog opens instead of
                        // the order screen.
                        3 -> {
                            val adminID = order.adminID
                            val currentUserId = adapter.title
                            if (adminID == currentUserId) {
                                val statusDeliveryGroups = order.statusDeliveryGroups
                                if (statusDeliveryGroups != null && !statusDeliveryGroups.isEmpty()) {
                                    listener.showStatusDialog(order)
                                    return
                                }
                            }
                            // For a non-matching adminID and an idGroupCart other than the fixed
                            // id, the order opens only when the group delivery status is ACCEPTED
                            // or NOT_ACCEPTED. A null productGroup makes both inequalities true,
                            // so it returns.
                            if (order.adminID != currentUserId &&
                                order.idGroupCart != "00000000-0000-0000-0000-000000000000"
                            ) {
                                if (order.productGroup?.statusGroupDelivery != "ACCEPTED" &&
                                    order.productGroup?.statusGroupDelivery != "NOT_ACCEPTED"
                                ) {
                                    return
                                }
                            }
                            // Reached when adminID matches but there are no status groups, or when
                            // it does not match and either the group cart equals the fixed id or
                            // the group status allows opening.
                            adapter.fragment?.openOrderScreen(order)
                        }
                    }
                }
            }
            // cardTwo (6) and rowFour (7) both call applyColors with the summary's order and
            // index, differing only in the boolean: false and true.
            6 -> {
                if (summary != null) {
                    summary.listener.applyColors(summary.order, false, summary.index)
                }
            }
            7 -> {
                if (summary != null) {
                    summary.listener.applyColors(summary.order, true, summary.index)
                }
            }
            // cardSix opens the status dialog without the adminID or status-group checks used in
            // type 3.
            8 -> {
                if (summary != null) {
                    val order = summary.order
                    summary.listener.showStatusDialog(order)
                }
            }
        }
    }

    companion object {
        @JvmField
        val viewsWithIds = SparseIntArray()

        /**
         * Maps resource ids to slots 16 to 27, matching the casts in the private constructor.
         */
        init {
            viewsWithIds.put(R.id.orderSectionItemImageView, 16)
            viewsWithIds.put(R.id.imageView2, 17)
            viewsWithIds.put(R.id.cardView4, 18)
            viewsWithIds.put(R.id.linearLayout3, 19)
            viewsWithIds.put(R.id.orderSectionItemLinearLayout, 20)
            viewsWithIds.put(R.id.linearLayout5, 21)
            viewsWithIds.put(R.id.textTwo, 22)
            viewsWithIds.put(R.id.ratingBar, 23)
            viewsWithIds.put(R.id.orderSectionItemTextView2, 24)
            viewsWithIds.put(R.id.orderSectionItemTextView, 25)
            viewsWithIds.put(R.id.orderSectionItemTextView7, 26)
            viewsWithIds.put(R.id.animation, 27)
        }
    }

    /**
     * Setting only 0x100 is enough to rebuild everything, because every read and write mask
     * includes that bit. Listeners are reattached as well, so pending bits can be replaced rather
     * than added to.
     */
    override fun invalidateAll() {
        synchronized(this) { mDirtyFlags = 0x100L }
        requestRebind()
    }
}
