package app.cart.group

import base.BaseView

/** The group cart page as its presenter's view; CartGroupFragment implements it. */
interface CartGroupView : BaseView {
    fun showToast(messageResId: Int)
}
