/*
 * Loads one group through dataManager and routes the HTTP response into the attached
 * GroupActivity. The refresh and progress indicators are switched off as soon as the call returns
 * or throws. A 404 reports that the group could not be opened, and a 200 with an ok body binds the
 * group after its leader is marked. Every other outcome shows the best available error text, and
 * each non-null response and each exception is logged.
 */
package app.group

import app.ui.base.BaseActivity
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.user.User
import com.zalrivex.social.views.group.GroupActivity
import logging.AppLogger
import org.json.JSONObject

/**
 * Launched by GroupViewModel.loadGroup on viewModelScope after it turns the refresh indicator on;
 * exceptions from the request or from the handling below land in the outer catch.
 */
internal suspend fun GroupViewModel.fetchGroupAction(groupId: String) {
    try {
        val response = dataManager.fetchGroup(groupId)
        (viewRef as GroupActivity?)?.let { it.setSwipeRefreshing(false, it.binding.refreshLayout) }
        (viewRef as BaseActivity?)?.showNonCancelableProgress(false)
        // A null response shows nothing and logs nothing; only the indicators were reset.
        if (response != null) {
            val rawResponse = response
            val body = response.body()
            val statusCode = response.code()

            // A 200 with a null body or with ok false is not success and drops to the error
            // branch.
            if (statusCode == 404) {
                (viewRef as GroupActivity?)?.openGroupFailed()
            } else if (statusCode == 200 && body != null && body.ok) {
                // Null data on a successful response binds nothing and shows no message.
                body.data?.let { data ->
                    if (data.users != null) {
                        data.users?.forEach { user ->
                            if (user.id == data.createdBy) {
                                // The leader is matched by id: members A and B with createdBy B
                                // flag only B.
                                user.isLeader = true
                            }
                        }
                    }
                    // Without a member list, the group shows only its leader
                    if (data.users == null) {
                        val list = arrayListOf<User>()
                        val userLeader: User
                        if (data.leader != null) {
                            // A leader sent by the server is used as is; otherwise one is built
                            // from createdBy and the admin-delivery fields.
                            userLeader = data.leader!!
                        } else {
                            userLeader = User()
                            userLeader.id = data.createdBy
                            userLeader.isLeaderDeliver = data.isAdminDelivery
                            if (data.isAdminDelivery == true) {
                                if (data.adminDeliveryLocation != null) {
                                    userLeader.location = data.adminDeliveryLocationName
                                }
                            }
                        }
                        list.add(userLeader)
                        data.users = list
                    }

                    (viewRef as GroupActivity?)?.bindGroup(data, true)
                }
            } else {
                var errorMessage: String? = null
                try {
                    // Expects an error body shaped like {"error":{"message":...}}; any parse
                    // failure is swallowed so a fallback message still appears.
                    val json = response.errorBody()?.let { JSONObject(it.string()) }
                    if (json != null && json.has("error")) {
                        val error = json.getJSONObject("error")
                        if (error.has("message")) {
                            errorMessage = error.get("message").toString()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // Text is chosen in this order: the server's message, then a non-blank HTTP reason
                // phrase, then the generic string.
                if (errorMessage != null) {
                    (viewRef as BaseActivity?)?.showMessage(errorMessage)
                } else {
                    if (response.message().trim().isNotEmpty()) {
                        (viewRef as BaseActivity?)?.showMessage(response.message())
                    } else {
                        (viewRef as BaseActivity?)?.showMessageResId(R.string.something_went_wrong)
                    }
                }
            }
            val text = "$rawResponse ||| ${response.body()} ||| ${response.errorBody()} ||| ${response.raw()}"
            // 3 = debug priority
            AppLogger.tree.log(3, "LogAppDemo : $text")
        }
    } catch (e: Exception) {
        (viewRef as GroupActivity?)?.let { it.setSwipeRefreshing(false, it.binding.refreshLayout) }
        (viewRef as BaseActivity?)?.showNonCancelableProgress(false)
        val text = "$e  |  ${e.localizedMessage}"
        // 6 = error priority
        AppLogger.tree.log(6, "LogAppDemo : $text")
        (viewRef as BaseActivity?)?.showErrorFromThrowable(e)
    }
}
