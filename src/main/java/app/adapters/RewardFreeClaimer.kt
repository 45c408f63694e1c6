/*
 * Claims a free reward by id and turns on the HomeFragment's loading state first. On an ok 200
 * response, it launches a HomeCardFetcher in viewModelScope with the card views, position, adapter
 * and dialog, and does not clear loading itself. Otherwise it clears loading and shows an error
 * taken from the error body, the HTTP message or a generic string. Exceptions clear loading and go
 * to handleError while the fragment has a view.
 */
package app.adapters

import timber.log.Timber
import android.util.Log
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.lifecycle.viewModelScope
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.user.RewardFreeRequest
import com.zalrivex.social.data.remote.model.user.RewardFreeResponse
import com.zalrivex.social.views.main.ui.home.HomeFragment
import kotlinx.coroutines.launch
import androidx.appcompat.app.AlertDialog
import org.json.JSONObject

suspend fun HomePresenter.claimRewardFree(
    id: String,
    tvTitle: TextView,
    tvSubtitle: TextView,
    cardView: CardView,
    position: Int,
    adapter: SingleLayoutAdapter,
    callback: AlertDialog
) {
    try {
        if ((viewRef as? HomeFragment)?.view != null) {
            (viewRef as? HomeFragment)?.updateLoading(true)
        }

        val body = RewardFreeRequest(id)
        val apiResponse = dataManager.postRewardFree(body)

        if (apiResponse == null) return

        // This check runs after the request, so a fragment detached during the call gets no UI
        // updates.
        if ((viewRef as? HomeFragment)?.view == null) return

        val data = apiResponse.body()
        // A non-200 code leaves body2 null, which sends the flow to the error branch.
        val body2 = if (apiResponse.code() == 200) data as RewardFreeResponse? else null

        if (body2?.ok == true) {
            // Refresh the card in a separate coroutine on the presenter's scope
            viewModelScope.launch {
                // this@claimRewardFree passes the presenter. Plain this inside launch would be the
                // CoroutineScope. Because the fetch is launched, this function logs and returns
                // without waiting for it.
                HomeCardFetcher(
                    this@claimRewardFree, tvTitle, tvSubtitle, cardView,
                    position, adapter, callback
                ).fetch()
            }
        } else {
            (viewRef as? HomeFragment)?.updateLoading(false)
            // This reads an {"error":{"message":...}} body. A parse failure or missing key gives
            // null, so the HTTP message or global_error is shown instead.
            val errorMsg = try {
                val jObjError = apiResponse.errorBody()?.let { JSONObject(it.string()) }
                if (jObjError?.has("error") == true) {
                    val err = jObjError.getJSONObject("error")
                    if (err.has("message")) err.get("message").toString() else null
                } else null
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }

            // If the error body message is null, a blank HTTP message falls through to a toast
            // with the generic string resource.
            if (errorMsg != null) {
                (viewRef as? HomeFragment)?.showMessage(errorMsg)
            } else if (apiResponse.message().trim().isNotEmpty()) {
                (viewRef as? HomeFragment)?.showMessage(apiResponse.message())
            } else {
                (viewRef as? HomeFragment)?.showToast(R.string.global_error)
            }
        }
        Timber.log(Log.DEBUG, "LogAppSample : $apiResponse ||| $data ||| ${apiResponse.errorBody()} ||| ${apiResponse.raw()}")

    } catch (e: Exception) {
        Timber.log(Log.ERROR, "LogAppSample : $e  |  ${e.localizedMessage}")
        if ((viewRef as? HomeFragment)?.view != null) {
            (viewRef as? HomeFragment)?.updateLoading(false)
            (viewRef as? HomeFragment)?.handleError(e)
        }
    }
}
