/*
 * Loads a group through the data manager and opens the chat with it. A 404 opens a group that
 * holds only its id. A successful, ok body with data marks the leader, binds the screen and opens
 * the group. Other responses show the error body's error.message, else the HTTP reason phrase,
 * else a fixed string resource. Thrown exceptions hide progress and show the error, and a null
 * response does nothing.
 */
package app.chat

import android.util.Log
import logging.AppLogger
import app.ui.base.BaseActivity
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.group.Group
import com.zalrivex.social.views.chat.ChatActivity
import org.json.JSONObject

/**
 * viewRef, when set, must be a ChatActivity, and at least a BaseActivity, or the casts below throw
 * and land in the outer catch.
 */
suspend fun fetchGroupCoroutine(presenter: ChatViewModel, id: String) {
    try {
        val response = presenter.dataManager.fetchGroup(id)

        if (response != null) {
            val groupResponse = response.body()
            val responseCode = response.code()

            if (responseCode == 404) {
                // group not found: continue with a group holding only its id
                val group = Group()
                // Both openGroup and updateGroup run with only the id known.
                group.id = id
                ChatViewModel.openGroup(group, presenter, false, false)
                val groupId = group.id
                if (groupId != null) {
                    presenter.updateGroup(groupId, null, false, true)
                }
            } else {
                // A 200 with ok false or an empty body takes the error branch. An ok body with
                // null data does nothing, leaving the progress dialog shown.
                if (responseCode == 200 && groupResponse != null && groupResponse.ok) {
                    val data = groupResponse.data
                    if (data != null) {
                        // The leader is the first user whose id equals createdBy; if createdBy is
                        // not among the users, nobody is marked.
                        data.users?.firstOrNull { it.id == data.createdBy }?.isLeader = true

                        // --- Update group users view ---
                        presenter.viewRef?.let {
                            (it as ChatActivity).bindGroup(data)
                        }

                        // The view is bound before the group is opened and updated.
                        ChatViewModel.openGroup(data, presenter, false, true)
                        data.id?.let { presenter.updateGroup(it, null, false, true) }
                    }
                } else {
                    var errorMessage: String? = null
                    // For example, a body like {"error":{"message":"X"}} shows "X". A body that is
                    // not JSON or has no error.message leaves errorMessage null.
                    try {
                        val errorBody = response.errorBody()
                        val jsonObject =
                            if (errorBody != null) JSONObject(errorBody.string()) else null
                        if (jsonObject != null && jsonObject.has("error")) {
                            val errorObject = jsonObject.getJSONObject("error")
                            if (errorObject.has("message")) {
                                errorMessage =
                                    errorObject.get("message").toString()
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    // --- Hide progress loading ---
                    presenter.viewRef?.let {
                        (it as BaseActivity).showNonCancelableProgress(false)
                    }

                    if (errorMessage != null) {
                        presenter.viewRef?.let {
                            (it as BaseActivity).showMessage(
                                errorMessage
                            )
                        }
                    } else {
                        val mssg = response.message()
                        // A reason phrase of only whitespace counts as empty and falls back to the
                        // fixed string.
                        if (mssg.trim().isNotEmpty()) {
                            presenter.viewRef?.let {
                                (it as BaseActivity).showMessage(response.message())
                            }
                        } else {
                            presenter.viewRef?.let {
                                it as BaseActivity
                                it.showMessageResId(R.string.not_user_part_in_group)
                            }
                        }
                    }
                }
            }
            // Logged for every non-null response, successful ones included.
            AppLogger.instance.log(
                Log.DEBUG,
                "LogAppZalriVex : $response ||| ${response.body()} ||| ${response.errorBody()} ||| ${response.raw()}"
            )
        }
    } catch (e: Exception) {
        // --- Hide progress loading ---
        presenter.viewRef?.let { (it as BaseActivity).showNonCancelableProgress(false) }

        // Progress is hidden before the error is shown, as in the other error branches.
        presenter.viewRef?.let { (it as BaseActivity).showErrorFromThrowable(e) }
        AppLogger.instance.log(Log.ERROR, "LogAppZalriVex : $e  |  ${e.localizedMessage}")
    }
}
