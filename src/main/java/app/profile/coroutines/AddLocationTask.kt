/*
 * Sends a new delivery location built from a LocationValue to the server and routes the outcome. A
 * returned id starts the presenter's FetchDefaultLocationJob in viewModelScope, passing the
 * optional refund along. A missing id or an exception falls back to submitRefund when a refund is
 * present, and otherwise to the view's message dialog.
 */
package app.profile.coroutines

import app.profile.coroutines.FormViewModel as ProfileEditPresenter

import timber.log.Timber
import androidx.lifecycle.viewModelScope
import com.zalrivex.social.data.remote.ApiHelper
import com.zalrivex.social.data.remote.model.location.LocationRequest
import com.zalrivex.social.data.remote.model.location.LocationValue
import com.zalrivex.social.data.remote.model.refund.RefundResult
import com.zalrivex.social.views.profileEdit.ProfileEditActivity
import kotlinx.coroutines.launch

internal class AddLocationTask(
    private val location: LocationValue,
    private val refund: RefundResult?,
    private val presenter: ProfileEditPresenter,
    private val screenTag: String?
) {
    /**
     * Read through the presenter on every access rather than stored here, so it uses whatever
     * dataManager the presenter holds at call time.
     */
    private val dataManager: ApiHelper get() = presenter.dataManager

    suspend fun execute() {
        try {
            // Nothing is sent when delivery type, coordinates or name are missing
            val request = location.run {
                // Each return here exits execute itself, not just the run block, so neither the
                // refund fallback nor the dialog runs.
                LocationRequest(
                    typeDelivery ?: return,
                    location ?: return,
                    locationTitle,
                    name ?: return
                ).also { req ->
                    req.nameSecond = secondName
                    req.phoneSecond = secondPhone
                }
            }

            val added = dataManager.addLocation(request)
            // A null result from addLocation ends the call with no follow-up at all.
            added?.let {
                val data = it.body()?.data
                val newId = data?.id

                // A null body, null data or blank id all take the else branch; for example, an id
                // of "  " counts as missing.
                if (!newId.isNullOrBlank()) {
                    presenter.viewModelScope.launch { presenter.FetchDefaultLocationJob(newId, refund, screenTag) }
                } else {
                    refund?.let { ProfileEditPresenter.submitRefund(presenter, it, screenTag) } ?: (presenter.view as ProfileEditActivity?)?.showMessageDialog(screenTag)
                }
            }
        } catch (e: Exception) {
            Timber.log(6, "LogAppZalriVex : $e  |  ${e.localizedMessage}")
            refund?.let { ProfileEditPresenter.submitRefund(presenter, it, screenTag) } ?: (presenter.view as ProfileEditActivity?)?.showMessageDialog(screenTag)
        }
    }
}
