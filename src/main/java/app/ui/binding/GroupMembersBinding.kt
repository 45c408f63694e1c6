/*
 * Binds a single-cart checkout screen to a CartPresenter and routes taps to address selection,
 * payment, a cart reload or the main activity's bottom tab. The secondary constructor gathers the
 * layout's views into an array; the private constructor passes most of them to
 * DetailScreenBinding, and init keeps the rest, clears their binding tags and creates one
 * ClickListener per tappable view. Bit 0x2 of the dirty flags, set in init and in invalidateAll,
 * makes executeBindings attach those listeners. setVariable only swaps the presenter that onClick
 * reads on each tap.
 */
package app.ui.binding

import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.cart.CartCheckoutFragment
import app.cart.CartPresenter
import app.cart.CartSingleView
import callback.ClickHandler
import callback.ClickListener
import com.airbnb.lottie.LottieAnimationView
import com.zalrivex.social.R
import com.zalrivex.social.views.main.MainActivity

/**
 * Slots 0, 3, 5 and 9 are not passed to the superclass, and init handles them. A cast fails at
 * construction if a slot holds a different view type.
 */
class GroupMembersBinding private constructor(view: View, os: Array<Any?>) : DetailScreenBinding(
    view,
    os[11] as LottieAnimationView,
    os[12] as LottieAnimationView,
    os[8] as CardView,
    os[1] as CardView,
    os[19] as CardView,
    os[2] as CardView,
    os[4] as CardView,
    os[26] as ImageView,
    os[15] as LinearLayout,
    os[7] as LinearLayout,
    os[18] as LinearLayout,
    os[10] as LinearLayout,
    os[6] as LinearLayout,
    os[17] as LinearLayout,
    os[24] as LinearLayout,
    os[14] as SwipeRefreshLayout,
    os[22] as RecyclerView,
    os[16] as RecyclerView,
    os[27] as TextView,
    os[28] as TextView,
    os[29] as TextView,
    os[30] as TextView,
    os[13] as TextView,
    os[20] as TextView,
    os[25] as TextView,
    os[21] as TextView,
    os[23] as View
), ClickHandler {

    /**
     * Bit 0x1 marks a new presenter and bit 0x2 marks that listeners are due. The value stays -1
     * until init sets it to 2.
     */
    private var mDirtyFlags = -1L
    private val mContainerTop: LinearLayout
    private val mContainerMiddle: LinearLayout
    private val mContainerBottom: LinearLayout

    /**
     * Listener ids are 1 for the home tab on cardAmount; 2 to 5 for address selection on
     * addressCard, mContainerTop, addressActionsCard and mContainerMiddle; 6 and 7 for payment on
     * paymentNotesRow and paymentRow; and 8 and 9 for reload on cardProfile and mContainerBottom.
     */
    private val addressCardListener: ClickListener
    private val reloadCardListener: ClickListener
    private val paymentRowListener: ClickListener
    private val addressMiddleListener: ClickListener
    private val addressTopListener: ClickListener
    private val homeTabListener: ClickListener
    private val reloadBottomListener: ClickListener
    private val paymentNotesListener: ClickListener
    private val addressActionsListener: ClickListener

    /**
     * This fills 31 slots: the ids in sViewsWithIds fill slots 10 to 30, and the tagged views fill
     * slots 0 to 9.
     */
    constructor(view: View) : this(view, ViewDataBinding.mapBindings(null, view, 31, null, sViewsWithIds))

    init {
        cardProfile.tag = null
        cardAmount.tag = null
        addressCard.tag = null
        addressActionsCard.tag = null
        paymentRow.tag = null
        paymentNotesRow.tag = null
        (os[0] as LinearLayout).tag = null

        mContainerTop = os[3] as LinearLayout
        mContainerTop.tag = null
        mContainerMiddle = os[5] as LinearLayout
        mContainerMiddle.tag = null
        mContainerBottom = os[9] as LinearLayout
        mContainerBottom.tag = null

        setRootTag(view)

        addressCardListener = ClickListener(2, 0, this)
        reloadCardListener = ClickListener(8, 0, this)
        paymentRowListener = ClickListener(7, 0, this)
        addressMiddleListener = ClickListener(5, 0, this)
        addressTopListener = ClickListener(3, 0, this)
        homeTabListener = ClickListener(1, 0, this)
        reloadBottomListener = ClickListener(9, 0, this)
        paymentNotesListener = ClickListener(6, 0, this)
        addressActionsListener = ClickListener(4, 0, this)

        synchronized(this) {
            mDirtyFlags = 2L
        }
        requestRebind()
    }

    /**
     * Branches 2 to 9 use safe calls, so a null presenter makes the tap a no-op. Branch 1 also
     * needs the presenter's view to be a CartCheckoutFragment. If the activity is missing or is
     * not MainActivity, that branch logs the error instead of crashing.
     */
    override fun onClick(id: Int) {
        when (id) {
            1 -> { // Main activity bottom tab
                val presenter = detailState
                if (presenter != null) {
                    val cartView = presenter.getViewRef() as CartSingleView?
                    if (cartView != null) {
                        val checkoutFragment = cartView as CartCheckoutFragment
                        try {
                            val activity = checkoutFragment.activity
                            (activity as MainActivity).selectBottomNavTab(1)
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                    }
                }
            }
            2, 3, 4, 5 -> { // Open address select
                val presenter = detailState as CartPresenter?
                presenter?.openAddressSelect()
            }
            6, 7 -> { // Open payment
                val presenter = detailState as CartPresenter?
                presenter?.openPayment()
            }
            8, 9 -> { // Reload cart
                val presenter = detailState as CartPresenter?
                presenter?.reloadCart()
            }
            else -> {}
        }
    }

    /**
     * The flags are snapshotted and cleared under the lock, so a change made during the pass is
     * kept for the next one. Only bit 0x2 attaches the listeners.
     */
    public override fun executeBindings() {
        val dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0L
        }
        if ((dirtyFlags and 0x2L) != 0L) {
            cardProfile.setOnClickListener(reloadCardListener)
            cardAmount.setOnClickListener(homeTabListener)
            addressCard.setOnClickListener(addressCardListener)
            addressActionsCard.setOnClickListener(addressActionsListener)
            paymentRow.setOnClickListener(paymentRowListener)
            paymentNotesRow.setOnClickListener(paymentNotesListener)
            mContainerTop.setOnClickListener(addressTopListener)
            mContainerMiddle.setOnClickListener(addressMiddleListener)
            mContainerBottom.setOnClickListener(reloadBottomListener)
        }
    }

    /**
     * This returns true while any bit is set, including the 0x1 bit that executeBindings ignores.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return mDirtyFlags != 0L
        }
    }

    /**
     * The presenter is stored before bit 0x1 is set and observers are notified. Any id other than
     * 1 returns false and changes nothing.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        // 1 is the id of the only bound variable
        if (1 == variableId) {
            this.detailState = variable as CartPresenter?
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 1L
            }
            notifyChange()
            requestRebind()
            return true
        }
        return false
    }

    /**
     * No observable fields are tracked, so no change inside the presenter triggers a rebind.
     */
    public override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean = false

    companion object {
        /**
         * Slots start at 10 because slots 0 to 9 hold the tagged views used by the superclass and
         * by init.
         */
        val sViewsWithIds: SparseIntArray = SparseIntArray().apply {
            put(R.id.content_scroll_view, 10)
            put(R.id.empty_loader, 11)
            put(R.id.loader, 12)
            put(R.id.swipe_refresh_layout, 13)
            put(R.id.row_delegate, 14)
            put(R.id.container_favorites, 15)
            put(R.id.row_quantity, 16)
            put(R.id.container_group_members, 17)
            put(R.id.container_delivery_details, 18)
            put(R.id.button_accept, 19)
            put(R.id.container_delivery_distribute, 20)
            put(R.id.metadata, 21)
            put(R.id.menu_list, 22)
            put(R.id.view_divider, 23)
            put(R.id.card_delegate_distribute, 24)
            put(R.id.container_delivery_note, 25)
            put(R.id.image_delivery_note, 26)
            put(R.id.button_next, 27)
            put(R.id.button_done, 28)
            put(R.id.button_deleted, 29)
            put(R.id.button_shipped, 30)
        }
    }

    /**
     * This resets the flags to 0x2 alone, so the next executeBindings reattaches all nine
     * listeners.
     */
    override fun invalidateAll() {
        synchronized(this) { mDirtyFlags = 2L }
        requestRebind()
    }
}
