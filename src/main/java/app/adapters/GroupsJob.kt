/*
 * Fetches one page of groups for a search query and hands the usable ones to
 * HomeFragment.updateProductList, together with the list, count text and animation views supplied
 * at construction. A successful response is filtered to open, timed groups and paired with a
 * normalized total. A failed one becomes a user message taken from the error body, the HTTP
 * message or a generic string. A null response returns silently, and any exception is logged and
 * passed to notifyThrowable.
 */
package app.adapters

import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseFragment
import com.airbnb.lottie.LottieAnimationView
import com.zalrivex.social.R
import com.zalrivex.social.views.main.ui.home.HomeFragment
import android.widget.TextView
import logging.AppLogger
import org.json.JSONObject

class GroupsJob(
    private val presenter: HomePresenter,
    private val query: String?,
    private val page: Int,
    private val sectionTitle: String,
    private val groupsList: RecyclerView,
    private val countText: TextView,
    private val loadingAnimation: LottieAnimationView?,
    private val emptyAnimation: LottieAnimationView?
) {

    suspend fun run() {
        try {
            val response = presenter.dataManager.fetchGroups(null, query, page, 6)
            if (response == null) return

            val result = response.body()
            val code = response.code()
            val groupsResponse = result
            if (code == 200 && groupsResponse?.ok == true) {
                val rawGroups = groupsResponse.data
                if (rawGroups != null) {
                    val filteredGroups = rawGroups.filterTo(ArrayList()) { group ->
                        val time = group.time ?: 0.0
                        // Groups with no time, or a time of zero or less, are dropped; the negated
                        // comparison also drops NaN.
                        if (!(time > 0.0)) return@filterTo false
                        val members = group.membersCount
                        // Free slots are maxGroupMembers minus membersCount, clamped at zero. With
                        // a maximum of 5 and 3 members the result is 2 and the group is kept; with
                        // a maximum of 5 and 7 members the result is -2, which becomes 0, and the
                        // group is dropped.
                        val remaining = group.groupDeal?.maxGroupMembers?.let { max ->
                            members?.let { current -> max.toInt() - current.toInt() }
                        }
                        val adjustedRemaining = when {
                            remaining != null && remaining < 0 -> 0
                            else -> remaining
                        }
                        // When either count is missing, the slot count is unknown and the group is
                        // kept.
                        adjustedRemaining == null || adjustedRemaining != 0
                    }

                    val total = groupsResponse.metaData?.total
                    val trimmedTotal = total?.trim()
                    // A blank total, or the literal "0" or "0.0", becomes null. For example, "12"
                    // passes through unchanged and "0" is sent as null.
                    val normalizedTotal =
                        if (!trimmedTotal.isNullOrEmpty() && total != "0" && total != "0.0") total else null

                    (presenter.viewRef as HomeFragment?)?.updateProductList(sectionTitle, filteredGroups, groupsList, countText, loadingAnimation, emptyAnimation, normalizedTotal, page)
                }
            } else {
                val errorBody = response.errorBody()
                var message: String? = null
                try {
                    if (errorBody != null) {
                        val jObjError = JSONObject(errorBody.string())
                        if (jObjError.has("error")) {
                            val errItem = jObjError.getJSONObject("error")
                            if (errItem.has("message")) {
                                message = errItem["message"].toString()
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // An error.message from the JSON body wins over the HTTP status message;
                // error_unknown is used only when both are absent or blank.
                if (message != null) {
                    (presenter.viewRef as BaseFragment?)?.notifyErrorMessage(message)
                } else {
                    val metaMessage = response.message()
                    if (metaMessage.trim().isNotEmpty()) {
                        (presenter.viewRef as BaseFragment?)?.notifyErrorMessage(response.message())
                    } else {
                        (presenter.viewRef as BaseFragment?)?.notifyErrorCode(R.string.error_unknown)
                    }
                }
            }

            val errMsg = response.toString() + " ||| " + response.body() + " ||| " + response.errorBody() + " ||| " + response.raw()
            AppLogger.tree.log(3, "LogAppZalriVex : $errMsg")
        } catch (e: Exception) {
            val errText = "${e}${"  |  "}${e.localizedMessage}"
            AppLogger.tree.log(6, "LogAppZalriVex : $errText")
            (presenter.viewRef as BaseFragment?)?.notifyThrowable(e)
        }
    }
}
