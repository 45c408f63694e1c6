package app.cart

import base.BaseView
import com.zalrivex.social.data.remote.model.bill.Bill

/** The personal cart as its presenter's view (FetchBillLambda hands it the bill rows). */
interface CartSingleView : BaseView {
    fun updateCartItems(listItems: ArrayList<Bill>, totalAmount: Double, currency2: String)

    fun showToast(messageResId: Int)
}
