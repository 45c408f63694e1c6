/*
 * Binds an order-list header layout onto SwipeListBaseBinding and sends taps on three views to the
 * RefundPresenter in listViewModel. Construction maps 12 slots, assigns the callbacks, sets dirty
 * flag 0x2 and requests a rebind. executeBindings() then attaches the callbacks once. Each tap
 * reaches onClick(sourceId), which reads listViewModel at that moment, so a later setVariable()
 * takes effect without rebinding.
 */
package app.ui.binding

import androidx.databinding.ViewDataBinding

import android.util.SparseIntArray
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.order.claim.OrderListFragment
import app.order.claim.RefundPresenter
import callback.ClickHandler
import callback.ClickListener
import com.airbnb.lottie.LottieAnimationView
import com.zalrivex.social.views.main.MainActivity
import com.zalrivex.social.R

/**
 * Slots 4–11 come from sViewsWithIds and the lower slots from the layout itself. Slot 0 is the
 * root LinearLayout, and each cast must match the layout or construction throws.
 */
class FragmentHomeHeaderBinding private constructor(view: View, views: Array<Any?>) : SwipeListBaseBinding(
    view,
    views[6] as LottieAnimationView,
    views[7] as LottieAnimationView,
    views[9] as CardView,
    views[1] as CardView,
    views[5] as LinearLayout,
    views[4] as SwipeRefreshLayout,
    views[11] as RecyclerView,
    views[3] as TextView,
    views[8] as TextView,
    views[10] as TextView
), ClickHandler {
    /**
     * All bits set at first; init narrows it to 0x2.
     */
    private var mDirtyFlags: Long = -1

    private val mCardView: CardView = views[2] as CardView

    private val mCallbackRetry: ClickListener
    private val mCallbackRefresh: ClickListener
    private val mCallbackRefund: ClickListener

    override fun hasPendingBindings(): Boolean {
        synchronized(this) { if (mDirtyFlags != 0L) return true }
        return false
    }

    /**
     * Only id 1 is accepted. Its bit is never tested in executeBindings(), because handlers read listViewModel
     * when clicked.
     */
    override fun setVariable(variableId: Int, `object`: Any?): Boolean {
        var variableSet = true
        if (1 == variableId) {
            listViewModel = `object` as RefundPresenter?
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 1
            }
            notifyChange()
            requestRebind()
        } else {
            variableSet = false
        }
        return variableSet
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        return false
    }

    /**
     * Flags are copied and zeroed under the lock. Only bit 0x2, set by init and invalidateAll(),
     * leads to listener setup.
     */
    override fun executeBindings() {
        val dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        if (dirtyFlags and 0x2L != 0L) {
            cardBottom.setOnClickListener(mCallbackRefresh)
            mCardView.setOnClickListener(mCallbackRefund)
            refundActionText.setOnClickListener(mCallbackRetry)
        }
    }

    /**
     * refundActionText (3) and mCardView (2) both open the refund sheet. cardBottom (1) switches
     * MainActivity to bottom tab 1, and any exception from the activity cast is printed. A null
     * listViewModel drops every tap.
     */
    override fun onClick(sourceId: Int) {
        when (sourceId) {
            3 -> listViewModel?.openRefundSheet()
            1 -> listViewModel?.viewRef?.let { navigator ->
                val fragment = navigator as OrderListFragment
                try {
                    (fragment.activity as MainActivity).selectBottomNavTab(1)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            2 -> listViewModel?.openRefundSheet()
        }
    }

    /**
     * mapBindings fills 12 slots for this layout.
     */
    constructor(view: View) : this(view, ViewDataBinding.mapBindings(null, view, 12, null, sViewsWithIds))

    companion object {
        private val sViewsWithIds = SparseIntArray().apply {
            put(R.id.loyaltyContainer, 4)
            put(R.id.layoutTwo, 5)
            put(R.id.editableTextLoadingAnimation, 6)
            put(R.id.lottieEmpty, 7)
            put(R.id.emptyText, 8)
            put(R.id.fragmentHomeHeaderCardTop, 9)
            put(R.id.footerView, 10)
            put(R.id.fragmentHomeHeaderRecyclerView, 11)
        }
    }

    /**
     * Callbacks are assigned before the flags are set and the rebind requested, so the first pass
     * attaches non-null listeners.
     */
    init {
        this.cardBottom.setTag(null)
        (views[0] as LinearLayout).setTag(null)
        this.mCardView.setTag(null)
        this.refundActionText.setTag(null)
        setRootTag(view)
        // listeners
        mCallbackRetry = ClickListener(3, 0, this)
        mCallbackRefresh = ClickListener(1, 0, this)
        mCallbackRefund = ClickListener(2, 0, this)
        synchronized(this) {
            mDirtyFlags = 0x2L
        }
        requestRebind()
    }

    /**
     * Only 0x2 is restored, the single bit executeBindings() reads.
     */
    override fun invalidateAll() {
        synchronized(this) { mDirtyFlags = 0x2L }
        requestRebind()
    }
}
