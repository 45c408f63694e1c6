/*
 * Loads groups sorted by distance when a location is known, applies the same time and open-spot
 * filter as the search fetch, shows the result in the activity and then launches a ProductLoader
 * for the query. Launching an instance runs invoke, which delegates to fetch. Every exit path
 * hides the cancelable progress indicator except the empty-result one, which instead calls
 * presenter.loadGroups(false). Errors reach the view as a message from the error body, the
 * response meta or a fallback string resource.
 */
package app.group2

import network.meta
import network.data
import network.errorBody
import kotlinx.coroutines.CoroutineScope
import androidx.lifecycle.viewModelScope
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.group.Group
import com.zalrivex.social.data.remote.model.group.GroupsResponse
import com.zalrivex.social.views.groupFailed.GroupFailedActivity
import coroutines.CoroutineLauncher
import org.json.JSONArray
import org.json.JSONObject
import logging.AppLogger
/**
 * Latitude and longitude are optional, filterArray is sent serialized as a string, and query is
 * used only for the ProductLoader launched after a non-empty result.
 */
class NearbyGroupsFetcher(
    private val presenter: GroupFailedViewModel,
    private val latitude: Double?,
    private val longitude: Double?,
    private val filterArray: JSONArray,
    private val query: String,
) : suspend (CoroutineScope) -> Unit {
    /** Runs as a coroutine body (viewModelScope.launch(block = ...)). */
    override suspend fun invoke(scope: CoroutineScope) = fetch()

    suspend fun fetch() {
        try {
                    var sort: String? = null
                    // A sort object is built only when both coordinates exist; for 1.5 and 2.0 its
                    // field is "loc(1.5, 2.0)" with order "asc", otherwise sort stays null.
                    if (longitude != null && latitude != null) {
                    val jsonObject = JSONObject()
                jsonObject.put("field", "loc($latitude, $longitude)")
                jsonObject.put("order", "asc")
                sort = jsonObject.toString()
            }

            // Always passes 1 and 6 here; unlike the search fetch there is no page argument and no
            // next-page token.
            val response = presenter.dataManager.fetchGroups(
                    sort,
                    filterArray.toString(),
                1,
                6
                )

            // On a null response, or null data below, the progress indicator is hidden and an error shown.
            if (response == null) {
                presenter.getViewRef()?.showCancelableProgress(false)
                presenter.getViewRef()?.showMessageResId(R.string.error_in_parse_json)
            }
            // Success needs non-null data, ok set on the GroupsResponse and a meta code of 200.
            response?.let { apiResponse ->

                if (apiResponse.data != null && (apiResponse.data as GroupsResponse).ok &&
                    apiResponse.meta?.code == 200
                    ) {
                        val data = (apiResponse.data as GroupsResponse).data

                        if (data != null) {
                        // Same rule as the search fetch: with maxGroupMembers 4 and membersCount
                        // 4, remaining is 0 and the group is dropped, while a missing count leaves
                        // remaining null and keeps it.
                        val activeGroups: List<Group> = data.filter { group ->
                            val timeBetween = group.time
                            val maxMember = group.groupDeal?.maxGroupMembers
                            val currentMember = group.membersCount

                            val passTimeBetweenFilter = (timeBetween != null && timeBetween > 0)
                            var passMemberFilter = false

                            var remaining: Int? = null
                            if (maxMember != null && currentMember != null) {
                                remaining = maxMember.toInt() - currentMember.toInt()
                            }

                            // Clamp a negative remaining spot count to zero
                            if (remaining != null && remaining < 0) remaining = 0

                            if (remaining == null || remaining != 0) {
                                passMemberFilter = true
                            }

                            passTimeBetweenFilter && passMemberFilter

                        }

                        // When no group survives, nothing from this response is shown and
                        // loadGroups(false) on the presenter takes over.
                        if (activeGroups.isEmpty()) {
                            presenter.loadGroups(false)
                        } else {
                            presenter.getViewRef()?.showCancelableProgress(false)

                            presenter.getViewRef()?.let { view ->
                                (view as GroupFailedActivity).setGroups(ArrayList(activeGroups), false)
                            }

                            // The product load starts only after the groups are set, in the
                            // presenter's viewModelScope rather than the scope passed to invoke.
                            CoroutineLauncher.launch(
                                presenter.viewModelScope,
                                ProductLoader(
                                    presenter,
                                    query
                                )
                            )
                        }
                        } else {
                            // A successful response with a null list is reported as the parse
                            // error.
                            presenter.getViewRef()?.showCancelableProgress(false)
                            presenter.getViewRef()?.showMessageResId(R.string.error_in_parse_json)
                        }
                } else {
                    presenter.getViewRef()?.showCancelableProgress(
                        false)
                        // Message choice: error.message from a JSON error body, else a non-blank
                        // meta message, else the error_in_parse_json resource; a body that fails
                        // to parse only prints its exception.
                        var message: String? = null

                    try {
                        val json = apiResponse.errorBody?.string()?.let { JSONObject(it) }
                            if (json != null && json.has("error")) {
                            val err = json.getJSONObject("error")
                            if (err?.has("message") == true) {
                                message = err["message"]?.toString()
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    val presenterViewRef = presenter.getViewRef()
                        if (message != null) {
                        presenterViewRef?.showMessage(message!!)
                        } else {
                        if (apiResponse.meta?.message.orEmpty().trim().isNotEmpty()) {
                            presenterViewRef?.showMessage(
                                apiResponse.meta!!.message)
                        }
                        else{
                            presenterViewRef?.showMessageResId(R.string.error_in_parse_json)
                        }
                    }
                }

                // Logged for every non-null response after either branch.
                val log = "${apiResponse} ||| ${apiResponse.data} ||| ${apiResponse.errorBody} ||| ${apiResponse.meta}"
                AppLogger.instance.log(3, "LogAppZalriVex : " + log)
            }
        } catch (e: Exception) {
            // The progress indicator is hidden first so an exception does not leave it showing.
            presenter.getViewRef()?.showCancelableProgress(false)

            val errorDetails = "${e}${"  |  "}${e.localizedMessage}"

            AppLogger.instance.log(6, "LogAppZalriVex : " + errorDetails)
            presenter.getViewRef()?.showErrorFromThrowable(e)
        }
    }
}
