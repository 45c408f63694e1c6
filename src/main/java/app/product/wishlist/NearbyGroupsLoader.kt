package app.product.wishlist

import network.meta
import network.body
import network.data
import network.errorBody
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import android.util.Log
import logging.AppLogger
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.group.Group
import org.json.JSONArray
import org.json.JSONObject

// ─────────────────────────────────────────────────────────────
//  NearbyGroupsLoader
//  Loads the "Nearby Groups" section, ordered by the distance
//  to the given location.
//
//  Differences from ProductGroupsLoader:
//   ● Sends a location-based sort order with the request
//   ● Always loads the first page
//   ● On HTTP 403 with a logged-out user only marks the guide step
//   ● Updates the groups section via onSetGroups()
//   ● Calls markGuideStepDone(1) on success
// ─────────────────────────────────────────────────────────────

class NearbyGroupsLoader(
    private val viewRef: ProductProfilePresenter,
    private val latitude: Double?,
    private val longitude: Double?,
    private val filters: JSONArray       // sent as the filter of fetchGroups
) : suspend (CoroutineScope) -> Unit {
    /** Runs as a coroutine body (viewModelScope.launch(block = ...)). */
    override suspend fun invoke(scope: CoroutineScope) = load()


    /**
     * Always requests page 1 with at most 6 groups. A null response from fetchGroups ends the call
     * with nothing shown and nothing logged.
     */
    suspend fun load() {
        try {

            // Build the geo-location query
            val query: String? = if (longitude != null && latitude != null) {
                // Built only when both coordinates are known; otherwise no sort order is sent. For
                // example, latitude 9.0 and longitude 38.7 give field "loc(9.0, 38.7)" sorted
                // ascending.
                JSONObject().apply {
                    put("field", "loc($latitude, $longitude)")
                    put("order", "asc")
                }.toString()
            } else null

            val apiResponse = viewRef.dataManager.fetchGroups(
                query,
                filters.toString(),
                1,
                6
            ) ?: return

            val meta = apiResponse.meta
            val body = apiResponse.body
            val response = viewRef.getViewRef() as? ProductProfileView

            // The 403 branch is checked first. A 403 while still logged in falls through to the
            // error branch and shows a message.
            when {

                // 403 Forbidden → user has logged out.
                // Mark guide step done without showing results.
                meta.code == 403 && !viewRef.dataManager.isLoggedIn() -> {
                    AppLogger.log(Log.DEBUG, "LogAppZalriVex : " + "Logged out!")
                    response?.markGuideStepDone(1)
                }


                meta.code == 200 && body?.ok == true -> {
                    val groupData = body.data
                    if (groupData != null) {

                        // Keep groups with a positive time that are not full
                        val groups: ArrayList<Group> = groupData.filter { group ->
                            group.time != null && group.time!! > 0 && run {
                                // Negative slots clamp to 0, so full and over-full groups are
                                // dropped. Groups with an unknown member count or maximum are
                                // kept.
                                val membersCount = group.membersCount
                                val maxMembers = group.groupDeal?.maxGroupMembers
                                val slotsLeft = if (maxMembers != null && membersCount != null) maxMembers.toInt() - membersCount.toInt() else null
                                val adjusted = if (slotsLeft != null && slotsLeft < 0) 0 else slotsLeft
                                adjusted == null || adjusted != 0
                            }
                        }.toCollection(ArrayList())

                        // Get totalGroups from metaData
                        //  "8" → "8"
                        //  ""  → null
                        //  "0" → null
                        //  null → null
                        val total = body.metaData?.total
                        // "0.0" and whitespace-only values also count as no total.
                        val totalGroups = total
                            ?.takeIf { it.trim().isNotEmpty() && total != "0" && total != "0.0" }

                        // Update UI
                        response?.onSetGroups(totalGroups, groups)
                        // The guide step is marked on success only when data is present. A 200
                        // with null data updates nothing.
                        response?.markGuideStepDone(1)
                    }
                }

                // Other API error → show the message
                else -> {
                    // The error-body message wins over a non-blank meta message, which wins over
                    // the generic string. An unparsable body is caught and falls through.
                    var errorMsg: String? = null
                    try {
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
                        val metaMsg = meta.message?.trim() ?: ""
                        if (metaMsg.isNotEmpty()) response?.showMessage(meta.message)
                        else response?.showMessageResId(R.string.msg_request_failed)
                    }
                }
            }

            AppLogger.log(Log.DEBUG, "LogAppZalriVex : ${apiResponse.toString()} ||| $body ||| ${apiResponse.errorBody} ||| $meta")

        } catch (t: Exception) {
            if (t is CancellationException) throw t
            // Unlike the null-response path, a thrown exception is both logged and shown on the
            // view, if one is attached.
            AppLogger.log(Log.ERROR, "LogAppZalriVex : " + t.toString()+"  |  "+ t.localizedMessage)
            (viewRef.getViewRef() as? ProductProfileView)?.showErrorFromThrowable(t)
        }
    }
}
