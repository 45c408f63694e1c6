/*
 * Loads a page of group deals for a category and passes only displayable groups to the products
 * screen, together with the widgets it should fill. It calls fetchGroups with the category slug
 * and page number. It keeps only groups that have a positive time value and are not known to be
 * full. It forwards them with the section title, the given RecyclerView, count TextView, Lottie
 * views and a cleaned-up total. Error responses produce a message from the JSON error body, the
 * meta message or a generic string; exceptions go to showErrorFromThrowable. The refresh indicator
 * and the offline error state are never used here.
 */
package app.products

import com.zalrivex.social.views.products.ProductsActivity
import network.meta
import network.body
import network.data
import network.errorBody
import android.util.Log
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalrivex.social.R
import logging.AppLogger as LoggerManager
import org.json.JSONObject

suspend fun ProductsPresenter.loadGroups(
    categorySlug: String?,
    pageNumber: Int,
    sectionTitle: String?,
    recyclerView: RecyclerView?,
    countTextView: TextView?,
    swipeLayout: com.airbnb.lottie.LottieAnimationView?,
    otherAnimationView: com.airbnb.lottie.LottieAnimationView?,
) {
    // The catalogue screen this presenter reports to, if it is still shown.
    val view = viewRef as ProductsActivity?
    try {
        // The first argument is null and the last is fixed at 6 on every call.
        val response = dataManager.fetchGroups(null, categorySlug, pageNumber, 6)
        if (response != null) {
            var body: Any? = response.body
            val code = response.meta.code
            var msg: String? = null
            // A null body falls into the error branch; a body of another type throws into the
            // outer catch.
            val resp = body as com.zalrivex.social.data.remote.model.group.GroupsResponse?
            if (code == 200 && resp != null && resp.ok) {
                val items = resp.data
                // A successful response with null data calls nothing on the view.
                if (items != null) {
                    // Filter groups locally:
                    // - must have time meta (so we can display timer)
                    // - must have a free slot left
                    val filtered = ArrayList<com.zalrivex.social.data.remote.model.group.Group>()
                    for (it in items) {
                            // check time meta availability (strict): only keep groups with a positive time value
                            val hasValidTime = it.time != null && it.time!! > 0.0

                        // For example, a time of 0.0 or null skips the group, while 12.5 passes on
                        // to the slot check.
                        if (!hasValidTime) {
                            continue
                        }

                        // compute remaining slots and drop groups that are already full
                        val membersCount = it.membersCount
                        val maxMembers = it.groupDeal?.maxGroupMembers
                        // Example: maxGroupMembers 5 and membersCount 3 leave 2 and keep the
                        // group; 5 and 7 give -2, which is clamped to 0, so the group is dropped.
                        val remaining = if (maxMembers != null && membersCount != null) maxMembers.toInt() - membersCount.toInt() else null
                        val safeRemaining = remaining?.let { if (it < 0) 0 else it }

                        // If either count is missing, remaining is null and the group is kept, so
                        // only groups known to be full are removed.
                        if (safeRemaining != null && safeRemaining == 0) {
                            continue
                        }
                        filtered.add(it)
                    }

                    val metaTotal = resp.metaData?.total

                    // The total becomes null when it is blank after trimming or is exactly "0" or
                    // "0.0"; otherwise the untrimmed string is passed, so " 12 " stays " 12 ". A
                    // null recyclerView or countTextView throws here and is reported through the
                    // catch below.
                    view?.showGroupList(
                        sectionTitle,
                        filtered,
                        recyclerView!!,
                        countTextView!!,
                        swipeLayout,
                        otherAnimationView,
                        (metaTotal?.let { it.trim().toString().let{ s -> if (s.length == 0 || it == "0" || it == "0.0") null else it } }),
                        pageNumber,
                    )
                }
            } else {
                // Reads error.message from a JSON error body; a parse failure only prints a stack
                // trace and leaves msg null.
                try {
                    val errorBody = response.errorBody
                    val jsonError =
                        if (errorBody != null) JSONObject(errorBody!!.string()) else null
                    if (jsonError != null && jsonError.has("error")) {
                        val ee = jsonError.getJSONObject("error")
                        if (ee.has("message")) msg = ee.get("message").toString()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Tries error.message first, then a non-blank meta.message, then
                // R.string.some_error; no connectivity check is made.
                if (msg != null) {
                    view?.showMessage(msg)
                } else if (response.meta.message.trim().toString().length > 0) {
                    view?.showMessage(response.meta.message)
                } else {
                    view?.showMessageResId(R.string.some_error)
                }
            }
            // Logged for every non-null response, whether it succeeded or failed.
            val jsApp = "$response ||| ${response.body} ||| ${response.errorBody} ||| ${response.meta}"
            LoggerManager.writer.log(Log.DEBUG, "LogAppZalriVex : " + jsApp)
        }
    } catch (e: Exception) {
        val jsAppError = "${e}${"  |  "}${e.localizedMessage}"
        LoggerManager.writer.log(Log.ERROR, "LogAppZalriVex : " + jsAppError)
        // Every exception ends here, including a ConnectException, whatever the page.
        view?.showErrorFromThrowable(e)
    }
}
