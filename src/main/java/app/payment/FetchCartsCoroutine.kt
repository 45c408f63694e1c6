/*
 * Runs inside a PaymentPresenter, so dataManager and viewModelScope are the presenter's. The count
 * is posted and FetchCartsCoroutine2 launched only when the meta code is 200 and the body is an ok
 * CartResponse with non-null data. Any non-null response is logged at debug level whatever its
 * code, and an exception is logged at error level and not rethrown.
 */
package app.payment

import android.util.Log
import androidx.lifecycle.viewModelScope
import app.util3.AppUtils
import com.zalrivex.social.data.remote.model.carts.CartResponse
import coroutines.CoroutineLauncher
import logging.AppLogger
import network.body
import network.errorBody
import network.meta

// Loads the carts, publishes the cart count and logs the response
suspend fun PaymentPresenter.fetchCarts() {
     try {
        val response = dataManager.fetchCarts()
         if (response != null) {
             val responseData = response.meta
             val body = response.body
             if (responseData.code == 200) {
                 // A body of another type throws ClassCastException, which the outer catch logs.
                 val cartResponse = body as CartResponse?
                 if (cartResponse != null && cartResponse.ok) {
                     val list = cartResponse.data
                     if (list != null) {
                         val c = AppUtils.countCartItems(false, list, dataManager)
                         dataManager.cartCountSingle.postValue(c)

                         CoroutineLauncher.launch(this@fetchCarts.viewModelScope) { FetchCartsCoroutine2(this@fetchCarts)() }
                     }
                 }
             }
             AppLogger.logger.log(
                 Log.DEBUG,
                 "LogAppSampleShop : ${"${response}" + " ||| " + "${body}" + " ||| " + "${response.errorBody}" + " ||| " + "${responseData}"}"
             )
         }
    } catch (ex: Exception) {
        AppLogger.logger.log(
            Log.ERROR,
            "LogAppSampleShop : ${"${ex}${"  |  "}${ex.getLocalizedMessage()}".toString()}"
        )
    }
}
