/*
 * Refreshes the user session before it continues with the chosen payment. It shows a blocking
 * progress indicator and fetches the login data. It stores the session only on HTTP 200 with a
 * body whose ok flag is true. It then marks the payment screen as first run and calls
 * processSelectedPayment. This continuation happens whether or not the session was stored, and
 * also from the exception handler, but not when the response is null. It can also run as a suspend
 * block that receives a CoroutineScope, which it ignores.
 */
package app.payment

import kotlinx.coroutines.CoroutineScope
import network.rawResponse
import network.errorBody
import network.body
import timber.log.Timber
import app.ui.base.BaseActivity
import app.util3.AppUtils
import com.zalrivex.social.views.payment.PaymentActivity

class FetchUserLoginCoroutine(private val presenter: PaymentPresenter) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = invoke()

    suspend operator fun invoke() {
        try {
            if (presenter.getViewRef() != null) {
                (presenter.getViewRef() as BaseActivity).showNonCancelableProgress(true)
            }
            val response = presenter.getDataManager().fetchUserLogin()
            if (response != null) {
                val responseMeta = response.rawResponse
                val responseBody = response.body
                if (presenter.getViewRef() != null) {
                    (presenter.getViewRef() as BaseActivity).showNonCancelableProgress(false)
                }
                if (responseMeta.code == 200 && responseBody != null) {
                    if (responseBody.ok) {
                        AppUtils.storeUserSession(true, responseBody.data, presenter.getDataManager())
                    }
                }

                // isFirstRun is set before processSelectedPayment is called, so that call already
                // sees it as true.
                if (presenter.getViewRef() != null) {
                    (presenter.getViewRef() as PaymentActivity).isFirstRun =
                        true
                    (presenter.getViewRef() as PaymentActivity).processSelectedPayment()
                }

                logResponse("$response ||| $responseBody ||| ${response.errorBody} ||| $responseMeta")
            }
        } catch (throwable: Exception) {
            if (presenter.getViewRef() != null) {
                (presenter.getViewRef() as BaseActivity).showNonCancelableProgress(false)
            }
            logError(throwable)

            // This is the same continuation as the success path, so a failed login refresh still
            // goes on to the selected payment.
            if (presenter.getViewRef() != null) {
                (presenter.getViewRef() as PaymentActivity).isFirstRun =
                    true
                (presenter.getViewRef() as PaymentActivity).processSelectedPayment()
            }
        }

    }

    private fun logResponse(content: String) {
        Timber.log(3, "LogAppZalriVex : $content")
    }

    private fun logError(throwable: Throwable) {
        Timber.log(6, "LogAppZalriVex : $throwable  |  ${throwable.localizedMessage}")
    }

}
