package app.product.wishlist

import network.meta
import network.body
import network.data
import network.errorBody
import kotlinx.coroutines.CoroutineScope
import android.util.Log
import logging.AppLogger
// ─────────────────────────────────────────────────────────────
//  SellerLoader
//  Fetches a single seller by ID and binds it to the view.
// ─────────────────────────────────────────────────────────────

class SellerLoader(
    private val viewRef: ProductProfilePresenter,
    private val sellerId: String?
) : suspend (CoroutineScope) -> Unit {
    /** Runs as a coroutine body (viewModelScope.launch(block = ...)). */
    override suspend fun invoke(scope: CoroutineScope) = load()


    /**
     * A null response, a non-200 status, ok not true, or missing seller data all end without
     * touching the view.
     */
    suspend fun load() {
        try {
            val apiResponse = viewRef.dataManager.fetchSeller(sellerId)
                ?: return

            val meta = apiResponse.meta
            val body = apiResponse.body

            if (meta.code == 200 && body?.ok == true) {
                val seller = body.data
                if (seller != null) {
                    // Bind seller to UI
                    (viewRef.getViewRef() as? ProductProfileView)?.bindSeller(seller)
                }
            }
            // Only success is handled — no message on failure

            AppLogger.log(Log.DEBUG, "LogAppZalriVex : ${apiResponse.toString()} ||| $body ||| ${apiResponse.errorBody} ||| $meta")

        } catch (t: Exception) {
            // Exceptions are only logged. The view is never told, so no seller is bound.
            AppLogger.log(Log.ERROR, "LogAppZalriVex : " + t.toString()+"  |  "+ t.localizedMessage)
        }
    }
}
