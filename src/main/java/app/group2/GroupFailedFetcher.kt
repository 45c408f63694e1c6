/*
 * Requests groups for a search query and a given page, keeps only groups with a positive time and
 * at least one open member spot, and passes them with a next-page token to the activity's
 * bindGroups together with the search views it holds. Launching an instance runs invoke, which
 * only delegates to fetch. Server failures become a user message taken from the error body, the
 * response meta or a fallback string resource, and every non-null response is logged.
 */
package app.group2

import network.meta
import network.data
import network.errorBody
import kotlinx.coroutines.CoroutineScope
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.group.Group
import com.zalrivex.social.data.remote.model.group.GroupsResponse
import com.zalrivex.social.views.groupFailed.GroupFailedActivity
import org.json.JSONObject
import logging.AppLogger
class GroupFailedFetcher(
    private val presenter: GroupFailedViewModel,
    private val query: String,
    private val page: Int,
    private val source: String,
    private val recyclerView_search: RecyclerView,
    private val title_search: TextView,
    private val ML_animationFailedGroups_search: LottieAnimationView?,
    private val ML_animationPro_search: LottieAnimationView?,
) : suspend (CoroutineScope) -> Unit {
    /** Runs as a coroutine body (viewModelScope.launch(block = ...)). */
    override suspend fun invoke(scope: CoroutineScope) = fetch()

        /**
         * A null response skips the whole block, so nothing is shown or logged, while any
         * exception thrown inside is handled by the outer catch.
         */
        suspend fun fetch() {
        try {
                val response = presenter.dataManager.fetchGroups(
                    null,
                    query,
                    page,
                    6
                )
                response?.let {
                // Success needs all three: non-null data, ok set on the GroupsResponse, and a meta
                // code of 200; anything else goes to the message branch.
                if (response.data != null && (response.data as GroupsResponse).ok &&
                    it.meta?.code == 200
                ) {
                        val data = (response.data as GroupsResponse).data

                        // When the list is null nothing is bound and only the log line below runs.
                        if (data != null) {
                            // A group is kept only when its time is above zero and its count of
                            // open spots is not zero.
                            val activeGroups: List<Group> = data.filter { group ->
                                    val timeBetween = group.time
                                    val maxMember = group.groupDeal?.maxGroupMembers
                                    val currentMember = group.membersCount
                                    var passTimeBetweenFilter = false
                                    if (timeBetween != null && timeBetween > 0) {
                                        passTimeBetweenFilter = true
                                    }

                                var passMemberFilter = false

                                // Remaining stays null when either count is missing, and such a
                                // group passes the member check; for example maxGroupMembers 5
                                // with membersCount 3 gives 2 and passes, while 5 with 7 gives -2,
                                // is clamped to 0 and the group is dropped.
                                var remaining: Int? = null
                                    if (maxMember != null && currentMember != null) {
                                        remaining = maxMember.toInt() - (currentMember.toInt())
                                    }
                                    if (remaining != null && remaining < 0) {
                                        remaining = 0
                                    }

                                    if (remaining == null || remaining != 0) {
                                        passMemberFilter = true
                                    }

                                    passTimeBetweenFilter && passMemberFilter
                                }


                        // The token is metaData.total as a string: a null, blank, "0" or "0.0"
                        // value becomes null, so "12" is passed on as "12" but " " becomes null.
                        val nextPageToken = run {
                            val rawToken = (response.data as GroupsResponse).metaData?.total
                            if (rawToken?.trim().isNullOrEmpty() ||
                                rawToken == "0" || rawToken  == "0.0"
                            ) {
                                null
                        } else {
                                rawToken
                            }
                        }

                    // If getViewRef returns null the filtered groups are not bound.
                    presenter.getViewRef()?.let { view ->
                        (view as GroupFailedActivity).bindGroups(
                            source,
                            ArrayList(activeGroups),
                            recyclerView_search,
                            title_search,
                            ML_animationFailedGroups_search,
                            ML_animationPro_search,
                            nextPageToken,
                            page
                        )
                    }
                        }
                    } else {
                        // The message comes from error.message in a JSON error body; a body that
                        // does not parse throws, and that exception is only printed so the
                        // fallbacks below still run.
                        var message: String? = null
                        try {
                        val json = response.errorBody?.string()
                            ?.let { JSONObject(it) }
                            if (json != null && json.has("error")) {
                                val err = json.getJSONObject("error")
                            if (err?.has("message") == true) {
                                    message = err["message"].toString()
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // Order of choice: the error-body message, then a non-blank meta message,
                        // then the error_in_parse_json string resource.
                        if (message != null) {
                            presenter.getViewRef()?.showMessage(message!!)
                        } else {
                            if (response.meta?.message.orEmpty().trim()
                                    .isNotEmpty()
                            ) {
                                presenter.getViewRef()?.showMessage(response.meta!!.message)
                            } else {
                                presenter.getViewRef()?.showMessageResId(R.string.error_in_parse_json)
                            }
                        }
                    }

                    // Runs after both branches for every non-null response.
                    val log =
                        "${it} ||| ${it.data} ||| ${it.errorBody} ||| ${it.meta}"
                    AppLogger.instance.log(3, "LogAppZalriVex : " + log)
                }
        } catch (e: Exception ) {
            // Unexpected exceptions are logged with their text and localized message, then passed
            // to the view.
            val errorDetails = "${e}${"  |  "}${e.localizedMessage}"
            AppLogger.instance.log(6, "LogAppZalriVex : " + errorDetails)
            presenter.getViewRef()?.showErrorFromThrowable(e)
        }
    }

}
