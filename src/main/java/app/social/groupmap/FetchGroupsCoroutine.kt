/*
 * Loads one page of groups near a search point and passes the filtered list to mergeGroups, or
 * shows an error on the social fragment. Search coordinates are kept in presenter state between
 * pages. A successful body is filtered before merging. A failed response picks its message from
 * the error body, the HTTP status text or a string resource, in that order. All UI calls happen
 * only when viewRef is a SocialFragment whose view still exists.
 */
package app.social.groupmap

import android.util.Log
import app.ui.base.BaseFragment
import app.util3.AppUtils
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.group.Group
import com.zalrivex.social.views.main.ui.social.SocialFragment
import java.net.ConnectException
import java.util.concurrent.CancellationException
import org.json.JSONObject
import timber.log.Timber

suspend fun GroupMapPresenter.fetchGroupsCoroutine(
    num: Int, isRefresh: Boolean
) {
    try {
        // Coordinates are recomputed for the first page or when either is missing, so later pages
        // stay anchored to the same point even if currentLocation changes.
        if (num <= 1 || (searchLatitude == null || searchLongitude == null)) {
            searchLatitude =
                dataManager.getDefaultLocation()?.location?.latitude
            searchLongitude =
                dataManager.getDefaultLocation()?.location?.longitude
            // A known currentLocation overrides the default location; if both are null, the
            // request goes out with a null sort argument.
            currentLocation?.let {
                searchLatitude = it.latitude
                searchLongitude = it.longitude
            }
        }

        val response =
            dataManager.fetchGroups(
                if (searchLatitude != null && searchLongitude != null) JSONObject().apply {
                    put("field", "loc($searchLatitude, $searchLongitude)")
                    put("order", "asc")
                }.toString() else null,
                null,
                num,
                if (socialGroups.size < 1 || num <= 1) 20 else 6
            )

        // A null response does nothing: no checkEmpty and no error shown.
        response?.let {

            val body = it.body()
            (viewRef as? SocialFragment)?.apply {
                if (view != null) {
                    checkEmpty()
                    if (it.code() == 200 && body != null && body.ok) {
                        body.data?.let { resData ->
                            val groupList = ArrayList<Group>()
                            // Keep groups with a positive time and free places
                            for (gr in resData) {
                                // Groups with a null or non-positive time are dropped.
                                if (gr.time == null || gr.time!! <= 0) {
                                    continue
                                }
                                var hasMembers: Int? = null

                                var  membersCount = gr.membersCount

                                val gDeal = gr.groupDeal

                                val maxGroupMembers = gDeal?.maxGroupMembers

                                // hasMembers stays null when either count is missing, and such
                                // groups are kept; e.g. max 10 with 12 members gives -2, clamped
                                // to 0 and dropped, while max 10 with 7 members gives 3 and is
                                // kept.
                                if (maxGroupMembers != null && membersCount != null) {
                                    hasMembers = maxGroupMembers.toInt() - membersCount.toInt()
                                }
                                if (hasMembers != null && hasMembers < 0) {
                                    hasMembers = 0
                                }
                                if (hasMembers == null || hasMembers != 0) {
                                    AppUtils.fixAdminLocation(gr)
                                    groupList.add(gr)
                                }
                            }
                            // The server's total, which may be null, goes along with the page
                            // number and refresh flag.
                            mergeGroups(
                                num, isRefresh, groupList, body.metaData?.total
                            )
                        }
                    } else {
                        (viewRef as? SocialFragment)?.checkEmpty()
                        // Reads error.message from the error body JSON; a missing key yields null,
                        // and any parse exception also yields null instead of escaping.
                        val errorMessage: String? = try {
                            val errorBodyString = it.errorBody()?.string()
                            val errorBodyJson =
                                if (errorBodyString != null) JSONObject(errorBodyString) else null
                            val er = errorBodyJson?.let { rs ->
                                if (rs.has("error")) {
                                    val hk = rs.getJSONObject("error")
                                    if (hk.has("message")) hk["message"].toString() else null
                                } else {
                                    null
                                }
                            }
                            er
                        } catch (e: Exception) {
                            e.printStackTrace()
                            null
                        }
                        // On an offline first page, the result header replaces any message.
                        if (num == 1 && !dataManager.connect.isConnect) {
                            showResultHeader()
                        } else if (errorMessage != null) {
                            notifyErrorMessage(errorMessage)
                        } else {
                            // With no parsed message, the HTTP status text is used if not blank,
                            // otherwise the generic userApiError resource.
                            val ssr = it.message()
                            if (ssr.trim().isNotEmpty()) {
                                notifyErrorMessage(ssr)
                            } else {
                                notifyErrorCode(R.string.userApiError)
                            }
                        }

                    }
                    Timber.log(Log.DEBUG, "LogAppZalriVex : $it ||| $body ||| ${it.errorBody()} ||| ${it.raw()}")
                }
            }
        }
    } catch (e: Exception) {
        // Cancellation is rethrown so that stopping the coroutine does not surface as an error.
        if (e is CancellationException) throw e
        (viewRef as? SocialFragment)?.apply {
            if (view != null) {
                checkEmpty()
            }
        }

        Timber.log(Log.ERROR, "LogAppZalriVex : $e  |  ${e.localizedMessage}")
        if (num == 1) {
            if ((viewRef as? SocialFragment)?.view != null) {
                // An offline first page or a ConnectException shows the header and returns early,
                // skipping notifyThrowable; every other failure is reported if the view still
                // exists.
                if (!dataManager.connect.isConnect || e is ConnectException) {
                    (viewRef as? SocialFragment)?.showResultHeader()
                    return
                }
            }
        }
        if ((viewRef as? SocialFragment)?.view != null) {
            (viewRef as? BaseFragment)?.notifyThrowable(e)
        }
    }
}
