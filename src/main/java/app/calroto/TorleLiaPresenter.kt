package app.calroto

import app.ui.base.BaseViewModel
import com.zalrivex.social.data.DataManager
import com.zalrivex.social.data.remote.model.torleLia.TorleLiaProduct
import com.zalrivex.social.data.remote.model.torleLia.TorleLiaProductsResponse
import com.zalrivex.social.views.torleLia.TorleLiaActivity
import logging.AppLogger
import scheduler.SchedulerProvider
import torlelia.TorleLiaView

/**
 * Presenter of the game lobby: a running session sends the player straight to it, otherwise the
 * game's active products are listed page by page (fetchSession, fetchProducts), and a shared
 * session link is joined through updateGameSession.
 */
class TorleLiaPresenter(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider
) : BaseViewModel<TorleLiaView>(dataManager, schedulerProvider) {

    fun getMvpView(): TorleLiaActivity? = viewRef as TorleLiaActivity?

    suspend fun getSessionId(gameId: String?) = fetchSession(gameId)

    /** A later page of the lobby's products; active products of gameId only, as on page 1. */
    suspend fun fetchProducts(page: Int, gameId: String?) {
        try {
            val result = dataManager.fetchTorleLiaProducts(null, null, page, 6) ?: return
            val response = result.body() as TorleLiaProductsResponse?
            val products = ArrayList<TorleLiaProduct>()
            if (result.code() == 200 && response != null && response.ok) {
                response.data?.forEach { product ->
                    if ((product.idGame == gameId || gameId == null) && product.status == "ACTIVE") {
                        product.currency = dataManager.currentCurrency
                        products.add(product)
                    }
                }
            }
            getMvpView()?.handleProductsResult(page, gameId, products)
        } catch (e: Exception) {
            AppLogger.logger.log(6, "LogAppExample : $e  |  ${e.localizedMessage}")
            getMvpView()?.showErrorFromThrowable(e)
        }
    }
}
