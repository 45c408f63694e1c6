/*
 * Loads the user's carts, stops the checkout fragment's loading indicators, and then either shows
 * the carts or reports an error. On success it recounts the single-cart items, stamps every cart
 * with the current currency, populates the fragment and posts the sum of the group and single
 * counts as the overall count. On failure, and only when showError is set, it shows the empty
 * state and picks a message in this order: the error body's error.message, then the meta message,
 * then a generic error string. On an exception it shows the empty state, logs the exception and
 * resets the same indicators.
 */
package app.cart

import network.meta
import network.errorBody
import network.body
import android.util.Log
import app.util3.AppUtils
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.carts.CartResponse
import logging.AppLogger
import org.json.JSONObject

/**
 * showError controls two things: whether the pull-to-refresh spinner is reset and whether failures
 * are shown to the user.
 */
internal class FetchCartLambda(
  private val presenter: CartPresenter,
  private val showError: Boolean
) {
  suspend operator fun invoke() {
    try {
      val apiResponse =
        presenter.dataManager.fetchCarts()

      // to stop loading
      if (showError) {
        if ((presenter.viewRef as? CartCheckoutFragment)?.view != null) {
          (presenter.viewRef as CartCheckoutFragment).setRefreshing(
            false,
            (presenter.viewRef as CartCheckoutFragment).binding?.refreshLayout
          )
        }
      }

      // The loading indicator is cleared before the response is inspected, so it also stops for a
      // null response.
      if ((presenter.viewRef as? CartCheckoutFragment)?.view != null) {
        (presenter.viewRef as CartCheckoutFragment).updateLoading(false)
      }

      // A null response ends the call once the indicators have been reset.
      if (null != apiResponse) {
        val body = apiResponse.body
        val dataManager = presenter.dataManager
        if ((presenter.viewRef as? CartCheckoutFragment)?.view != null) {
          if (apiResponse.meta.code == 200 && body is CartResponse && body.ok) {
            val data = body.data
            if (data != null) {
              val cartItemCount = AppUtils.countCartItems(false, data, dataManager)
              // Setting value directly makes the read-back of cartCountSingle a few lines below
              // return this fresh count.
              dataManager.cartCountSingle.value = cartItemCount
              val currentCurrency = dataManager.currentCurrency
              for (cart in data) {
                // Every cart gets the same currency, even when it is null.
                cart.currency = currentCurrency
              }
              val v = presenter.viewRef
              if (v != null) {
                (v as CartCheckoutFragment).populateCart(data)
              }
              // An unset group count counts as 0; for example, no group value and 3 single items
              // posts 3, while 2 group and 3 single items posts 5.
              val groupCount = dataManager.cartCountGroup.value ?: 0
              val singleCount = dataManager.cartCountSingle.value ?: 0
              dataManager.cartCount.postValue(groupCount + singleCount)
            }
          } else {
            if (showError) {
              val v = presenter.viewRef
              if (v != null) {
                (v as CartCheckoutFragment).showEmptyState(true)
              }
              var br: JSONObject? = null
              var oExp: String? = null
              // A malformed error body leaves the message unset
              try {
                apiResponse.errorBody?.let {
                  br = JSONObject(it.string())
                }
                if (br != null) {
                  // Expects a body shaped like {"error":{"message":...}}; toString turns a
                  // non-string message into its text.
                  if (br!!.has("error")) {
                    val eObj = br!!.getJSONObject("error")
                    if (eObj.has("message")) {
                      oExp = eObj["message"].toString()
                    }
                  }
                }
              } catch (e: Exception) {
                e.printStackTrace()
              }
              if (oExp != null) {
                val v = presenter.viewRef
                if (v != null) {
                  (v as CartCheckoutFragment).notifyErrorMessage(oExp)
                }
              } else {
                // A meta message made only of whitespace counts as empty, so the generic error
                // string is shown.
                if (apiResponse.meta.message.trim().length > 0) {
                  val v = presenter.viewRef
                  if (v != null) {
                    (v as CartCheckoutFragment).notifyErrorMessage(apiResponse.meta.message)
                  }
                } else {
                  val v = presenter.viewRef
                  if (v != null) {
                    (v as CartCheckoutFragment).notifyErrorCode(R.string.error_general)
                  }
                }
              }
            }
          }
          AppLogger.log(
            Log.DEBUG,
            "LogAppSample : $apiResponse ||| ${apiResponse.body} ||| ${apiResponse.errorBody} ||| ${apiResponse.meta}"
          )
        }
      }
    } catch (ex: Exception) {
      // The empty state is shown here whether or not showError is set, but notifyThrowable is only
      // called when it is set.
      if (presenter.viewRef != null) {
        (presenter.viewRef as CartCheckoutFragment).showEmptyState(true)
      }
      AppLogger.log(Log.ERROR, "LogAppSample : $ex  |  ${ex.localizedMessage}")
      if (showError) {
        if (presenter.viewRef != null) {
          (presenter.viewRef as CartCheckoutFragment).notifyThrowable(ex)
        }
      }
      // The indicators are reset again here because the exception may have come from fetchCarts,
      // before the first reset ran.
      if (showError) {
        if ((presenter.viewRef as? CartCheckoutFragment)?.view != null) {
          (presenter.viewRef as CartCheckoutFragment).setRefreshing(
            false,
            (presenter.viewRef as CartCheckoutFragment).binding?.refreshLayout
          )
        }
      }
      if ((presenter.viewRef as? CartCheckoutFragment)?.view != null) {
        (presenter.viewRef as CartCheckoutFragment).updateLoading(false)
      }
    }
  }
}
