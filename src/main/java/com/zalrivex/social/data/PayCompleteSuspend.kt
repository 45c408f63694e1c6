package com.zalrivex.social.data

import android.widget.ProgressBar
import androidx.cardview.widget.CardView
import com.zalrivex.social.data.remote.model.payment.Payment
import kotlinx.coroutines.CoroutineScope

/**
 * The coroutine body onPayComplete launches in the paying screen's viewModelScope: it runs
 * payComplete (AppDataManagerPayComplete.kt) with the values in the order that function takes
 * them, the manager coming fourth.
 */
internal class PayCompleteSuspend(
    private val method: String?,
    private val payment: Payment?,
    private val account: String?,
    private val manager: AppDataManager,
    private val typeViewModel: String,
    private val model: Any?,
    private val isTopUp: Boolean,
    private val total: Double,
    private val isPersonal: Boolean,
    private val idLocation: String?,
    private val idCart: String?,
    private val note: String?,
    private val isWilling: Boolean,
    private val progressBar: ProgressBar?,
    private val btnNext: CardView?,
    private val locationIsLeader: Boolean,
    private val locationTitle: String?,
    private val locationType: String?,
    private val currency: String?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        manager.payComplete(
            method, payment, account, typeViewModel, model, isTopUp, total, isPersonal, idLocation,
            idCart, note, isWilling, progressBar, btnNext, locationIsLeader, locationTitle,
            locationType, currency,
        )
    }
}
