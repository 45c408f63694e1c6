/*
 * Fetches one page of up to six groups for the given productId, drops groups that are expired or
 * full, and passes the rest with the total count to the view's bindGroupOrders together with the
 * views and page supplied to the constructor. A failed call shows a message taken from the error
 * body, from meta.message, or from a generic string resource, in that order. Cancellation is
 * rethrown. Any other exception, including the one thrown when titleView is null at bind time, is
 * logged and passed to showErrorFromThrowable.
 */
package app.product.wishlist

import network.meta
import network.body
import network.data
import network.errorBody
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import android.util.Log
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import logging.AppLogger
import com.airbnb.lottie.LottieAnimationView
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.group.Group
import org.json.JSONObject

// ─────────────────────────────────────────────────────────────
//  ProductGroupsLoader
//  Loads one page of groups for one section using a
//  paginated REST call.
//
//  Key difference from NearbyGroupsLoader:
//   ● No location-based sort order, the page number is passed in
//   ● Calls bindGroupOrders() — not setGroups()
//   ● No special handling of HTTP 403
// ─────────────────────────────────────────────────────────────

class ProductGroupsLoader(
    private val viewRef: ProductProfilePresenter,
    private val productId: String,
    private val page: Int,
    private val productTitle: String,
    private val recyclerView: RecyclerView,
    private val titleView: TextView?,
    private val loadingAnimation: LottieAnimationView?,
    private val emptyAnimation: LottieAnimationView?
) : suspend (CoroutineScope) -> Unit {
    /** Runs as a coroutine body (viewModelScope.launch(block = ...)). */
    override suspend fun invoke(scope: CoroutineScope) = load()


    suspend fun load() {
        try {
            // A null result from fetchGroups ends the load with no UI update and no log.
            val apiResponse = viewRef.dataManager.fetchGroups(
                null,
                productId,
                page,
                6
            ) ?: return

            // If the view reference is not a ProductProfileView, response is null and every UI
            // call below is skipped.
            val response = viewRef.getViewRef() as? ProductProfileView

            val body = apiResponse.body
            val meta = apiResponse.meta

            // A 200 with a null body or ok not true goes to the error branch.
            if (meta.code == 200 && body?.ok == true) {
                val groupData = body.data
                // With null data nothing is bound and no message is shown.
                if (groupData != null) {

                    // Keep groups with a positive time that are not full
                    val groups: ArrayList<Group> = groupData.filter { group ->
                        group.time != null && group.time!! > 0 && run {
                            val membersCount = group.membersCount
                            val maxMembers = group.groupDeal?.maxGroupMembers
                            // Example: max 5 with 3 members gives 2 slots and the group is kept.
                            // With 7 members it gives -2, which becomes 0, and the group is
                            // dropped.
                            val slotsLeft = if (maxMembers != null && membersCount != null)
                                maxMembers.toInt() - membersCount.toInt() else null
                            val adjusted = if (slotsLeft != null && slotsLeft < 0) 0 else slotsLeft
                            // If either count is missing, slotsLeft stays null and the group is
                            // kept. A null or non-positive time drops the group.
                            adjusted == null || adjusted != 0
                        }
                    }.toCollection(ArrayList())

                    // Get totalGroups from metaData
                    //  "8" → "8"
                    //  ""  → null
                    //  "0" → null
                    //  null → null
                    val total = body.metaData?.total
                    // A whitespace-only total also becomes null because of the trim.
                    val totalGroups = total
                        ?.takeIf { it.trim().isNotEmpty() && total != "0" && total != "0.0" }

                    // Bind to the correct recycler view
                    response?.bindGroupOrders(
                        productTitle,
                        groups,
                        recyclerView,
                        titleView!!,
                        loadingAnimation,
                        emptyAnimation,
                        totalGroups,
                        page
                    )
                }
            } else {
                var errorMsg: String? = null
                try {
                    // If the error body is not valid JSON, the exception is printed and errorMsg
                    // stays null, so the fallbacks below are used.
                    val errBody = apiResponse.errorBody?.string()
                    val json = if (errBody != null) JSONObject(errBody) else null
                    if (json != null && json.has("error")) {
                        val err = json.getJSONObject("error")
                        if (err.has("message")) errorMsg = err["message"].toString()
                    }
                } catch (e: Exception) { e.printStackTrace() }

                if (errorMsg != null) {
                    response?.showMessage(errorMsg)
                } else {
                    // A blank meta.message falls through to the generic msg_request_failed
                    // resource.
                    val metaMsg = meta.message?.trim() ?: ""
                    if (metaMsg.isNotEmpty()) response?.showMessage(meta.message)
                    else response?.showMessageResId(R.string.msg_request_failed)
                }
            }

            // This runs after both branches, but only if nothing threw.
            AppLogger.log(Log.DEBUG, "LogAppZalriVex : ${apiResponse.toString()} ||| $body ||| ${apiResponse.errorBody} ||| $meta")

        } catch (t: Exception) {
            // Rethrowing lets coroutine cancellation propagate instead of being reported to the
            // view as an error.
            if (t is CancellationException) throw t
            AppLogger.log(Log.ERROR, "LogAppZalriVex : " + t.toString() + "  |  " + t.localizedMessage)
            (viewRef.getViewRef() as? ProductProfileView)?.showErrorFromThrowable(t)
        }
    }
}
