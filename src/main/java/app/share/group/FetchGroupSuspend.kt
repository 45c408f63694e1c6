/*
 * Runs as a coroutine block with the presenter's data manager and view. A 200 answer with ok set
 * shows the group on ShareActivity, any other answer becomes exactly one message, and a thrown
 * exception is logged and reported as an error.
 */
package app.share.group

import com.zalrivex.social.R
import com.zalrivex.social.views.share.ShareActivity
import kotlinx.coroutines.CoroutineScope
import logging.AppLogger
import org.json.JSONObject

/**
 * Coroutine body that loads the group to share (GET v1/groups/{group_id}) and shows it on the
 * share screen; a failed call shows the server's message.
 */
class FetchGroupSuspend(
    private val presenter: ShareGroupPresenter,
    private val groupId: String,
    private val tag: Any?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // A null response ends the block with no message at all.
            val response = presenter.dataManager.fetchGroup(groupId) ?: return
            val body = response.body()
            if (response.code() == 200 && body != null && body.ok) {
                // An ok answer whose data is null shows nothing and reports nothing.
                body.data?.let { (presenter.viewRef as ShareActivity?)?.showGroup(it) }
            } else {
                var errorMessage: String? = null
                try {
                    // The error body is read as JSON of the form {"error":{"message":...}}; a body
                    // that is not JSON throws, is only printed, and leaves errorMessage null.
                    val json = response.errorBody()?.let { JSONObject(it.string()) }
                    if (json != null && json.has("error") && json.getJSONObject("error").has("message")) {
                        errorMessage = json.getJSONObject("error").get("message").toString()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                when {
                    errorMessage != null -> presenter.viewRef?.showMessage(errorMessage)
                    response.message().trim().isNotEmpty() -> presenter.viewRef?.showMessage(response.message())
                    else -> presenter.viewRef?.showMessageResId(R.string.something_went_wrong)
                }
            }
        } catch (e: Exception) {
            // Level 6 is Log.ERROR.
            AppLogger.tree.log(6, "LogAppZalriVex : $e  |  ${e.localizedMessage}")
            presenter.viewRef?.showErrorFromThrowable(e)
        }
    }
}
