/*
 * Makes the same session request as the card fetcher and uses mode to decide what happens
 * afterward. On a 200 response with ok set, it stores the session. In mode 0 it also replaces the
 * rewards on the first reward home item. It may then show a free-reward dialog, and it always
 * refreshes the reward banner. Failed responses and exceptions reach the user only in mode 2; in
 * the other modes they are just logged. Nothing is done, and nothing is logged, when the response
 * is null or the fragment has no view.
 */
package app.adapters

import android.util.Log
import com.zalrivex.social.R
import com.zalrivex.social.data.local.model.Reward
import com.zalrivex.social.views.main.ui.home.HomeFragment
import logging.AppLogger
import org.json.JSONObject
import app.util3.AppUtils
import java.net.HttpURLConnection

/**
 * Mode 0 refreshes the home reward list and shows the dialog only under the first-reward flags.
 * Any other mode shows the dialog whenever the reward has an id, and only mode 2 reports errors.
 */
class HomeRewardFetcher(val presenter: HomePresenter, val mode: Int) {
    suspend fun fetch() {
        try {
            // Returns before the view check and the debug log, so a null response leaves no trace.
            val apiResponse = presenter.dataManager.fetchUserLogin() ?: return
            val response = apiResponse.body()

            val dataManager = presenter.dataManager
            val homeFrg: HomeFragment? = presenter.viewRef as HomeFragment?
            if (homeFrg?.getView() != null) {
                if (apiResponse.code() == HttpURLConnection.HTTP_OK && response != null && response.ok) {
                    val responseData = response.data
                    AppUtils.storeUserSession(true, responseData, dataManager)
                    if (mode == 0) {
                        // If the built list is empty, the existing rewards on the home item are
                        // left as they are.
                        val rewards: List<Reward> = presenter.buildLogoutRewards()
                        if (!rewards.isEmpty()) {
                            // indexOfFirst gives -1 when no item is a reward, and the update is
                            // then skipped.
                            val homeIndex: Int =
                                presenter.homeItems.indexOfFirst { homeItem ->
                                    homeItem.isReward
                                }
                            if (homeIndex >= 0) {
                                // Assigning a fresh list before addAll makes the item hold exactly
                                // the new rewards rather than appending them to the old ones.
                                presenter.homeItems[homeIndex].rewards = ArrayList()
                                presenter.homeItems[homeIndex].rewards.addAll(rewards)
                                (presenter.viewRef as HomeFragment?)?.updateHomeFilters(homeIndex, presenter.homeItems[homeIndex])
                            }
                        }
                    }

                    val signup = dataManager.rewardSignup
                    var isEmptyRewardSignup = signup == null || signup.trim().isEmpty()
                    // The result is true only if the signup value is null or blank and both
                    // data-manager flags are true. For example, signup " " with both flags true
                    // gives true, while signup "x" gives false whatever the flags are.
                    isEmptyRewardSignup = isEmptyRewardSignup && dataManager.isRewardFreeFirst && dataManager.isShowRewardFirst

                    // Modes 1 and 2 always enter; mode 0 enters only when the combined check above
                    // is true.
                    if (mode != 0 || isEmptyRewardSignup) {
                        // Since isShowRewardFirst is part of the mode 0 check, clearing it here
                        // makes later mode 0 calls skip this block until the flag is set true
                        // again.
                        dataManager.isShowRewardFirst = false // clear it
                        val reward: Reward = AppUtils.buildReward(responseData, dataManager)
                        val rewardId = reward.id
                        // With a null id no dialog appears, yet the flag has already been cleared.
                        if (rewardId != null) {
                            (presenter.viewRef as HomeFragment?)?.showRewardFreeDialog(
                                reward.total,
                                reward.remaining,
                                reward.time,
                                reward.desc,
                                reward.duration,
                                rewardId
                            )
                        }
                    }
                    (presenter.viewRef as HomeFragment?)?.updateRewardFreeBanner()
                } else if (mode == 2) {
                    // This branch exists only for mode 2; failed responses in other modes fall
                    // through to the debug log below.
                    var errorMsg: String? = null
                    try {
                        val errorBody = apiResponse.errorBody()
                        val errorJson =
                            if (errorBody != null) JSONObject(errorBody.string())
                            else null
                        if (errorJson != null && errorJson.has("error")) {
                            val errorObj: JSONObject =
                                errorJson.getJSONObject("error")
                            if (errorObj.has("message")) {
                                errorMsg = errorObj.get("message").toString()
                            }
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }

                    if (errorMsg != null) {
                        (presenter.viewRef as HomeFragment?)?.notifyErrorMessage(errorMsg)
                    } else if (apiResponse.message().trim().length > 0) {
                        (presenter.viewRef as HomeFragment?)?.notifyErrorMessage(apiResponse.message())
                    } else {
                        (presenter.viewRef as HomeFragment?)?.notifyErrorCode(R.string.label_err_generic)
                    }
                }
                // This is logged for every response that passed the view check, whether it
                // succeeded or failed.
                val logMessage = "$apiResponse ||| ${apiResponse.body()} ||| ${apiResponse.errorBody()} ||| ${apiResponse.raw()}"
                AppLogger.instance.log(Log.DEBUG, "LogAppZalriVex : $logMessage")
            }
        } catch (e: Exception) { // note. this line catches all errors: io errors, json errors, etc...
            val errorText = "${e}${"  |  "}${e.localizedMessage}"
            AppLogger.instance.log(Log.ERROR, "LogAppZalriVex : $errorText")
            // Only mode 2 shows the exception. Unlike HomeCardFetcher, the loading state is never
            // changed here.
            val homeFrg: HomeFragment? = presenter.viewRef as HomeFragment?
            if (homeFrg?.getView() != null && mode == 2) {
                (presenter.viewRef as HomeFragment?)?.notifyThrowable(e)
            }
        }
    }
}
