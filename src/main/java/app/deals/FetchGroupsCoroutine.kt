/*
 * Loads one page of groups through the presenter's dataManager and hands the filtered groups and
 * the total count to the VendorProductsFragment view, or reports an error to the view. The object
 * is itself a suspend block taking a CoroutineScope, so a coroutine builder can run it directly.
 * fetchAndShow works in a fixed order: request, filter the groups, derive the total, show, then
 * write a debug log of the raw response. Any exception thrown along the way, including a failed
 * cast of the view reference, is logged and passed to notifyThrowable.
 */
package app.deals

import kotlinx.coroutines.CoroutineScope
import android.util.Log
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import base.BaseView
import com.airbnb.lottie.LottieAnimationView
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.group.Group
import com.zalrivex.social.data.remote.model.group.GroupsResponse
import org.json.JSONObject
import timber.log.Timber

internal class FetchGroupsCoroutine(
    private val presenter: SellerProductsPresenter,
    private val query: String?,
    private val page: Int,
    private val title: String?,
    private val recyclerView: RecyclerView?,
    private val tvTotal: TextView?,
    private val loadingLottie: LottieAnimationView?,
    private val emptyLottie: LottieAnimationView?
) : suspend (CoroutineScope) -> Unit {
    /**
     * Delegates the whole coroutine body to fetchAndShow.
     */
    override suspend fun invoke(scope: CoroutineScope) = fetchAndShow()

    suspend fun fetchAndShow() {
        try {
            // A null result skips display, error reporting and logging, so the view is left
            // unchanged.
            val responseType = presenter.dataManager.fetchGroups(null, query, page, 6)
            if (responseType != null) {
                // The body is read before the status is checked; success needs code 200, a
                // non-null body and ok set to true, and any other status, even 201, takes the
                // error branch.
                val response = responseType.body() as GroupsResponse?
                if (responseType.code() == 200 && response != null && response.ok) {
                    val groups = response.data
                    // A null data list shows nothing and reports no error, though the debug log
                    // below still runs.
                    if (groups != null) {
                        val items = ArrayList<Group?>()
                        for (i in groups.indices) {
                            val group = groups.get(i)

                            val timeOfGroup: Double? = group.time
                            // Only groups with a positive time are considered
                            if (timeOfGroup != null && timeOfGroup > 0.0) {
                                // Member counts are Numbers and are truncated by toInt before
                                // subtracting.
                                val membersCount: Number? = group.membersCount
                                val maxMembers: Number? =
                                    if (group.groupDeal != null) group.groupDeal!!.maxGroupMembers
                                    else null
                                // remaining is null unless both the group limit and the member
                                // count exist; for example, a limit of 5 with 3 members gives 2,
                                // and with 7 members it gives -2.
                                val remaining: Int? =
                                    if (maxMembers != null && membersCount != null) {
                                        maxMembers.toInt() - membersCount.toInt()
                                    } else {
                                        null
                                    }

                                // Negative values are clamped to 0, so an overfilled group counts
                                // as full: -2 becomes 0 and the group is dropped, while a null
                                // remaining keeps the group.
                                val slots = if (remaining != null && remaining < 0) 0 else remaining
                                // Keep only groups with at least 1 slot (or undefined slots)
                                val isFull = slots != null && slots == 0
                                if (!isFull) {
                                    items.add(group)
                                }
                            }
                        }

                        // For example, a total of 12 becomes "12" and is passed on, while a
                        // missing, blank, "0" or "0.0" total becomes null.
                        val total = response.metaData?.total?.toString()

                        val trimmedTotal = if (total != null) total.trim() else null
                        val isEmpty =
                            trimmedTotal == null || trimmedTotal.isEmpty() || total == "0" || total == "0.0"
                        val finalTotal = if (isEmpty) null else total

                        run {
                            // A null view reference skips display, while a view of another type
                            // throws ClassCastException and ends up in the outer catch.
                            val b = presenter.getViewRef() as VendorProductsFragment?
                            b?.showGroups(
                                title,
                                items,
                                recyclerView,
                                tvTotal,
                                loadingLottie,
                                emptyLottie,
                                finalTotal,
                                page
                            )
                        }
                    }
                } else {
                    // Try to extract error message from the error body
                    var extractedError: String? = null
                    // Parse failures here, such as an error body that is not JSON, are printed and
                    // caught, so the fallback messages below still reach the view.
                    try {
                        val body = responseType.errorBody()?.let {
                            JSONObject(
                                it.string()
                            )
                        }
                        if (body != null && body.has("error")) {
                            val err = body.getJSONObject("error")
                            if (err.has("message")) {
                                // Expects an error body shaped like {"error":{"message":...}};
                                // get(...).toString() also accepts a message that is not a string.
                                extractedError = err.get("message").toString()
                            }
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }

                    // Messages are chosen in priority order: the parsed server message, then the
                    // HTTP status message if it is not blank, otherwise the generic
                    // internal_error_server string.
                    if (extractedError != null) {
                        (presenter.getViewRef() as BaseView?)?.notifyErrorMessage(
                            extractedError
                        )
                    } else if (responseType.message().trim().length > 0) {
                        (presenter.getViewRef() as BaseView?)?.notifyErrorMessage(
                            responseType.message()
                        )
                    } else {
                        (presenter.getViewRef() as BaseView?)?.notifyErrorCode(R.string.internal_error_server)
                    }
                }
                // Runs after both the success and the error branch, logging the response, its
                // body, its error body and the raw response at debug level.
                val body = responseType.body()

                Timber.log(
                    Log.DEBUG,
                    "LogAppAcme : " + ("" + responseType.toString() + " ||| " + body + " ||| " +
                        responseType.errorBody() + " ||| " + responseType.raw())
                )
            }
        } catch (e: Exception) {
            val s = "$e  |  ${e.localizedMessage}"

            // The view is told of the exception after logging; a null view reference skips only
            // the notification.
            Timber.log(Log.ERROR, "LogAppAcme : $s")
            (presenter.getViewRef() as BaseView?)?.notifyThrowable(e)
        }
    }
}
