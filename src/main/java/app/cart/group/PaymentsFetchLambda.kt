/*
 * Restores the user's saved payment choice for the group cart by fetching the available payments
 * and checking that the saved payment, method and account still fit. The class is itself a suspend
 * (CoroutineScope) -> Unit block whose invoke delegates to fetch. When the saved choice is valid,
 * it is copied from dataManager into the presenter's payment fields; otherwise all three saved
 * values are cleared. Once a response arrives and notifyView is true, the fragment gets the
 * presenter's payment values, or three nulls after an exception.
 */
package app.cart.group

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import network.rawResponse
import network.errorBody
import network.body
import logging.AppLogger

class PaymentsFetchLambda(
    private val presenter: GroupCartPresenter,
    private val notifyView: Boolean
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope is unused; implementing the function type lets an instance be passed wherever such
     * a block is expected.
     */
    override suspend fun invoke(scope: CoroutineScope) = fetch()

    suspend fun fetch() {
        try {
            // A null result ends the fetch at once, with no logging and no view update.
            val call = presenter.dataManager.fetchPayments() ?: return
            // The saved payment is looked up only on HTTP 200 with ok true; any other response
            // leaves payment null, so no saved data is changed.
            val payment = if (call.rawResponse.code == 200 && call.body?.ok == true) {
                val savedPaymentId = call.body?.data?.find {
                    it.id == presenter.dataManager.prevPayment
                }
                if (savedPaymentId != null) {
                    // The second value is the saved method id, trimmed.
                    savedPaymentId to presenter.dataManager.prevPaymentMethod?.trim()
                } else null
            } else null
            if (payment?.first != null) {
                val first = payment.first
                val payMethodId = payment.second
                // The saved choice is dropped when its method or its account no longer fits the payment
                val clearPaymentData = if (payMethodId?.isNotEmpty() == true && first?.methods?.find {
                        it == presenter.dataManager.prevPaymentMethod
                    } == null) {
                    true
                } else {
                    // A payment with no methods keeps the rest of the choice but drops the saved
                    // method.
                    if (first?.methods.isNullOrEmpty())
                        presenter.dataManager.prevPaymentMethod = null
                    false
                }

                // A blank account clears everything: "  " trims to empty and gives true.
                val clearPaymentAccountData = if (first?.isAccountRequired == true) {
                    presenter.dataManager.prevPaymentAccount?.trim().isNullOrEmpty()
                } else {
                    // When no account is required, any saved account is discarded without clearing
                    // the rest.
                    presenter.dataManager.prevPaymentAccount = null
                    false
                }
                // All three saved values are cleared together, so a partly valid choice is never
                // kept.
                if (clearPaymentData || clearPaymentAccountData) {
                    presenter.dataManager.prevPaymentAccount = null
                    presenter.dataManager.prevPaymentMethod = null
                    presenter.dataManager.prevPayment = null
                } else {
                    // The presenter fields are set only here; on the clearing path they keep their
                    // earlier values.
                    presenter.payment = first
                    presenter.paymentMethodId = presenter.dataManager.prevPaymentMethod
                    presenter.paymentAccountId = presenter.dataManager.prevPaymentAccount
                }
            }
            val log = "$call ||| ${call.body} ||| ${call.errorBody} ||| ${call.rawResponse}"
            AppLogger.log(3, "LogAppSampleShop : $log")
            if (notifyView)
                (presenter.viewRef as CartGroupFragment?)?.updatePayment(
                    presenter.payment,
                    presenter.paymentMethodId,
                    presenter.paymentAccountId
                )
        } catch (ex: CancellationException) {
            // Rethrowing lets the coroutine end as cancelled instead of being handled as a fetch
            // failure below.
            throw ex
        }catch (ex: Exception) {
            val log = "${ex}${"  |  "}${ex.localizedMessage}"
            AppLogger.log(6, "LogAppSampleShop : $log")
            if (notifyView)
                (presenter.viewRef as CartGroupFragment?)?.updatePayment(null, null, null)
        }
    }
}
