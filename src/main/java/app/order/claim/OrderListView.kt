package app.order.claim

import base.BaseView

/** An order list page as its presenter's view; OrderListFragment implements it. */
interface OrderListView : BaseView {
    fun setRefreshing(refreshing: Boolean)

    fun showToast(messageResId: Int)

    fun showPendingRefund()
}
