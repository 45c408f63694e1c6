/*
 * Loads the current game session and, depending on the reply, either starts play or shows a
 * product list to pick from. When the session is OK and has data, loading is hidden and the view
 * starts play, but only if both the game id and the product id are present. When the session is OK
 * but has no data, a separate coroutine fetches products, keeps the active ones for the requested
 * game and stamps them with the current currency before passing them to the view. Failed replies
 * and thrown exceptions hide loading and then show a message or an error.
 */
package app.calroto

import androidx.lifecycle.viewModelScope
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.torleLia.TorleLiaProduct
import com.zalrivex.social.data.remote.model.torleLia.TorleLiaProductsResponse
import com.zalrivex.social.data.remote.model.torleLia.TorleLiaSessionResponse
import kotlinx.coroutines.launch
import logging.AppLogger
import network.data
import network.errorBody
import network.meta
import org.json.JSONObject

suspend fun TorleLiaPresenter.fetchSession(gameId: String?) {
    dataManager.apply {
        try {
            val result = fetchTorleLiaSession()
            // A null result skips every view call, including hideLoading, and skips the debug log.
            result?.let {
                // If data holds some other type, this cast throws ClassCastException, which the
                // outer catch turns into hideLoading plus showErrorFromThrowable.
                val sessionResponse = it.data as TorleLiaSessionResponse?
                if (it.meta.code == 200
                    && sessionResponse != null
                    && sessionResponse.ok
                ) {
                    if (sessionResponse.data != null) {
                        getMvpView()?.hideLoading(false)
                        // This local shadows the gameId parameter inside this branch only; the
                        // else branch below still filters by the parameter.
                        val gameId = sessionResponse.data?.idGame
                        val gameProductId = sessionResponse.data?.idProduct
                        if (gameId != null && gameProductId != null) {
                            // If either id is null, loading has already been hidden but nothing
                            // starts and no message is shown.
                            getMvpView()?.startGamePlaying(
                                gameId,
                                gameProductId
                            )
                        }

                    }else{
                        // The product fetch runs in its own launched coroutine, so fetchSession
                        // returns before products arrive. The outer try cannot see failures from
                        // this coroutine, which is why it has its own catch.
                        viewModelScope.launch {
                            try {
                                // Both filters are passed as null, and 1 and 6 are passed as they
                                // stand, so the request does not depend on gameId; filtering
                                // happens locally below.
                                val result = fetchTorleLiaProducts(null, null, 1, 6)
                                result?.let {
                                    val productsResponse = it.data as TorleLiaProductsResponse?
                                    if (it.meta.code == 200
                                        && productsResponse != null
                                        && productsResponse.ok
                                    ) {
                                        val products = ArrayList<TorleLiaProduct>()
                                        val productsDataResponse = it.data as TorleLiaProductsResponse?
                                        // active products of the given game, or of any game when none is given
                                        productsDataResponse?.data?.forEach { product ->
                                            if (product.idGame == gameId || gameId == null) {
                                                // The status must equal "ACTIVE" exactly. For
                                                // example, with gameId "g1", products (g1, ACTIVE),
                                                // (g2, ACTIVE) and (g1, ENDED) leave only the first;
                                                // with gameId null, both ACTIVE products stay.
                                                if (product.status == "ACTIVE")
                                                    products.add(product)
                                            }
                                        }

                                        // The currency is read once, and each kept product is
                                        // given it, so the row's price text can append it after
                                        // the amount.
                                        val productCurrency = currentCurrency
                                        products.forEach { product ->
                                            product.currency = productCurrency
                                        }

                                        getMvpView()?.hideLoading(false)
                                        getMvpView()?.handleProductsResult(1, gameId, products)
                                    }else{
                                        getMvpView()?.hideLoading(false)
                                        var message : String? = null

                                        try {
                                            // The error body is parsed as JSON. A body that is not
                                            // JSON, or one whose "error" is not an object, throws
                                            // here, is printed, and leaves message null.
                                            val jObjError = it.errorBody?.let { it1 -> JSONObject(it1.string()) }
                                            if (jObjError != null && jObjError.has("error")){
                                                val errorObject = jObjError.getJSONObject("error")
                                                if (errorObject.has("message"))
                                                    message= errorObject.get("message").toString()
                                            }
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }

                                        // Message precedence: error.message from the body first,
                                        // then a non-blank meta.message, then the generic string
                                        // resource.
                                        if (message != null)
                                            getMvpView()?.showMessage(message)
                                        else if (it.meta.message.trim().isNotEmpty())
                                            getMvpView()?.showMessage(it.meta.message)
                                        else
                                            getMvpView()?.showMessageResId(R.string.common_google_play_services_unknown_issue)
                                    }
                                    // priority 3: debug
                                    AppLogger.logger.log(3, "LogAppExample : $it ||| ${it.data} ||| ${it.errorBody} ||| ${it.meta}")
                                }
                            }catch (e: Exception){
                                getMvpView()?.hideLoading(false)
                                // priority 6: error
                                AppLogger.logger.log(6, "LogAppExample : $e  |  ${e.localizedMessage}")
                                getMvpView()?.showErrorFromThrowable(e)
                            }

                        }
                    }
                }else{
                    // Any non-OK session reply lands here; the message itself is shown by the
                    // negated check just below, which runs after this hide.
                    getMvpView()?.hideLoading(false)
                }

                // This is the exact negation of the success condition above, so the message is
                // shown only when the session reply failed, never when it succeeded without data.
                if (!(it.meta.code == 200
                            && sessionResponse != null
                            && sessionResponse.ok
                            )
                ){
                    var message : String? = null

                    try {
                        val jObjError = it.errorBody?.let { it1 -> JSONObject(it1.string()) }
                        if (jObjError != null && jObjError.has("error")){
                            val errorObject = jObjError.getJSONObject("error")
                            if (errorObject.has("message"))
                                message= errorObject.get("message").toString()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    if (message != null)
                        getMvpView()?.showMessage(message)
                    else if (it.meta.message.trim().isNotEmpty())
                        getMvpView()?.showMessage(it.meta.message)
                    else
                        getMvpView()?.showMessageResId(R.string.common_google_play_services_unknown_issue)
                }


                // priority 3: debug
                AppLogger.logger.log(3, "LogAppExample : $it ||| ${it.data} ||| ${it.errorBody} ||| ${it.meta}")
            }

        }catch (e: Exception){
            // This catches failures of the session call and of the synchronous handling above, but
            // not of the launched product coroutine.
            getMvpView()?.hideLoading(false)
            // priority 6: error
            AppLogger.logger.log(6, "LogAppExample : $e  |  ${e.localizedMessage}")
            getMvpView()?.showErrorFromThrowable(e)
        }
    }
}
