/*
 * Runs as a suspend helper that writes the refund preferences only when the view reference is a
 * home screen that still has a view and the response code is 200 with ok set.
 */
package app.adapters

import app.ui.base.BaseViewModel
import com.zalrivex.social.data.local.prefs.PreferencesHelper
import com.zalrivex.social.data.remote.model.refund.RefundResultsResponse
import com.zalrivex.social.views.main.ui.home.HomeFragment
import logging.AppLogger
import network.body
/**
 * Fetches the refund accounts and stores the first ACTIVE one's ID and whether
 * it is the ZalriVex wallet in the preferences.
 */
internal suspend fun refundFetchLambda(viewModel: BaseViewModel<*>) {
    try {
        val dataManager = viewModel.getDataManager()
        // A null fetch result ends the call without touching preferences.
        val results = dataManager.fetchRefunds() ?: return

        val body = results.body as RefundResultsResponse?
        val fragRef = viewModel.getViewRef()
        val prefs: PreferencesHelper = viewModel.getDataManager()
        val fragment = fragRef as HomeFragment?

        if (fragment != null
            && fragment.view != null
            && results.code() == 200
        ) {
            if (body != null && body.ok == true) {
                // When the response is ok but holds no ACTIVE account, a null ID and false are
                // still written, replacing earlier values.
                var refundId: String? = null
                var isWallet = false

                val refunds = body.data
                if (refunds != null) {
                    // Only the first ACTIVE entry counts; the wallet check compares its bank name
                    // ignoring case.
                    val active = refunds.firstOrNull { it.status == "ACTIVE" }
                    if (active != null) {
                        refundId = active.id
                        isWallet = active.bankName.equals(
                            "ZALRIVEX_WALLET", ignoreCase = true
                        )
                    }
                }

                prefs.setCurrentAccountRefundID(refundId)
                prefs.setCurrentAccountRefundIsWallet(isWallet)
            }
        }
    } catch (e: Exception) {
        // Any exception is logged with its string form and localized message and not rethrown.
        val message = "$e  |  ${e.localizedMessage}"
        AppLogger.log(6, "LogAppZalriVex : $message")
    }
}
