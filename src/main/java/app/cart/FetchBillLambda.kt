/*
 * Fetches the bill for one personal id through the presenter's data manager and turns it into
 * labelled Bill rows for the cart view. Rows are added in a fixed order: item count, subtotal,
 * delivery charge, discount and total, and an optional row is skipped when its value is missing.
 * The list reaches the view only while the checkout fragment still has a view, the response is a
 * 200 with ok set, a total is present and a current currency is known. Any exception is logged and
 * swallowed.
 */
package app.cart

import network.meta
import network.errorBody
import network.body
import android.content.Context
import android.util.Log
import app.util3.AppUtils
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.bill.Bill
import com.zalrivex.social.data.remote.model.bill.BillResponse
import logging.AppLogger
/**
 * itemCount is shown exactly as passed in, not read from the response; when context is null, the
 * fixed English titles are used instead of string resources.
 */
internal class FetchBillLambda(
  private val presenter: CartPresenter,
  private val personalId: String,
  private val itemCount: Int,
  private val context: Context?
) {
  suspend operator fun invoke() {
    try {
      val apiResponse = presenter.dataManager.fetchBillPersonal(personalId)
      if (apiResponse != null) {
        val meta = apiResponse.meta
        val body = apiResponse.body

        // Once the fragment's view is gone, nothing is built or logged, so a response that arrives
        // after leaving the screen has no effect.
        if ((presenter.viewRef as? CartCheckoutFragment)?.view != null) {
          if (meta.code == 200 && body is BillResponse && body.ok) {
            val data = body.data
            if (data != null) {
              val billDataList = java.util.ArrayList<Bill>()

              // The item-count row is always first whenever the response carries data, even when
              // every other field is null.
              var billItem = Bill()
              billItem.value = "$itemCount"
              billItem.title =
                context?.getString(R.string.title_totalItem) ?: "Total Items"
              billDataList.add(billItem)

              if (data.totalItemPrice != null){
                billItem = Bill()
                billItem.value = AppUtils.formatDecimal(data.totalItemPrice?.toString())
                billItem.title = context?.getString(R.string.title_subtotal)
                  ?: "Subtotal"
                billDataList.add(billItem)
              }

              var deliveryFeeString: String? = null
              // A positive charge is shown as a formatted amount. Exactly 0.0 shows the free label
              // only when a context exists. A null or negative charge, or 0.0 without a context,
              // leaves the string null.
              if (data.deliveryCharge != null && data.deliveryCharge!! > 0){
                deliveryFeeString = AppUtils.formatDecimal(data.deliveryCharge?.toString())
              }else if (data.deliveryCharge == 0.0 && context != null){
                deliveryFeeString = context.getString(R.string.txt_free)
              }

              // A null, empty or blank string adds no row; for example, a charge of 0.0 with a
              // null context adds no delivery row.
              if (!deliveryFeeString?.trim().isNullOrEmpty()){
                billItem = Bill()
                billItem.value = deliveryFeeString
                billItem.title = context?.getString(R.string.title_deliveryCharge)
                  ?: "Delivery Charge"
                billDataList.add(billItem)
              }

              // A discount is listed only when it is above zero, so a 0.0 discount adds no row.
              if (data.discount != null && data.discount!! > 0){
                billItem = Bill()
                billItem.value = AppUtils.formatDecimal(data.discount?.toString())
                billItem.title = context?.getString(R.string.txt_discount) ?: "Discount"
                billDataList.add(billItem)
              }

              if (data.total != null){
                billItem = Bill()
                billItem.value = AppUtils.formatDecimal(data.total?.toString())
                billItem.title = context?.getString(R.string.title_total) ?: "Total"
                billDataList.add(billItem)
              }

              // Without a total the rows are built but never handed to the view, because delivery
              // needs totalValue.
              val total = data.total
              if (total != null) {
                val totalValue = total.toDouble()
                val currentCurrency = presenter.dataManager.currentCurrency
                if (currentCurrency != null) {
                  val view = presenter.viewRef as? CartSingleView
                  view?.updateCartItems(billDataList, totalValue, currentCurrency)
                }
              }
            }
          }
          // This runs for every response while the view exists, including non-200 and not-ok ones.
          AppLogger.log(
            Log.DEBUG,
            "LogAppSample : $apiResponse ||| $body ||| ${apiResponse.errorBody} ||| $meta"
          )
        }
      }
    } catch (ex: Exception) {
      AppLogger.log(Log.ERROR, "LogAppSample : $ex  |  ${ex.localizedMessage}")
    }
  }
}
