/*
 * Decides whether a location must be created before it is made default. It fetches the latest
 * locations, and if one has the given location's id it starts FetchDefaultLocationJob with that
 * id. Otherwise it launches AddLocationTask with the same arguments. Both follow-ups run in
 * viewModelScope.
 */
package app.profile.coroutines

import app.profile.coroutines.FormViewModel as ProfileEditPresenter

import timber.log.Timber
import androidx.lifecycle.viewModelScope
import com.zalrivex.social.data.remote.ApiHelper
import com.zalrivex.social.data.remote.model.location.LocationValue
import com.zalrivex.social.data.remote.model.refund.RefundResult
import com.zalrivex.social.views.profileEdit.ProfileEditActivity
import kotlinx.coroutines.launch

internal class LoadLocationIdTask(
    private val location: LocationValue,
    private val refund: RefundResult?,
    private val presenter: ProfileEditPresenter,
    private val screenTag: String?
) {
    private val dataManager: ApiHelper get() = presenter.dataManager

    suspend fun execute() {
        try {
            val locationResponse = dataManager.fetchLocationsLast()
            locationResponse?.let {
                val response = it.body()
                // A null body, null data or no match leaves existingId null and sends the flow to
                // AddLocationTask; the HTTP code is not checked.
                val existingId = response?.data?.find { l -> l.id == location.id }?.id
                if (!existingId.isNullOrBlank()) {
                    presenter.viewModelScope.launch { presenter.FetchDefaultLocationJob(existingId, refund, screenTag) }
                } else {
                    presenter.viewModelScope.launch { AddLocationTask(location, refund, presenter, screenTag).execute() }
                }
                Timber.log(3, "LogAppZalriVex : $it ||| $response ||| ${it.errorBody()} ||| ${it.raw()}")
            }
        } catch (e: Exception) {
            Timber.log(6, "LogAppZalriVex : $e  |  ${e.localizedMessage}")
            // Only failures of this fetch reach here; errors inside the launched tasks are not
            // caught.
            refund?.let { ProfileEditPresenter.submitRefund(presenter, it, screenTag) } ?: (presenter.view as ProfileEditActivity?)?.showMessageDialog(screenTag)
        }
    }
}
