/*
 * Fetches the driver rating that has not yet been submitted and decides whether to prompt for it.
 * Once a response arrives, the loading indicator is cleared. A 200 response with ok set yields a
 * route id only if it passes the checks below, and the main screen then shows the rating dialog
 * with the formatted creation date. Otherwise it is told no rating is pending. Exceptions are
 * logged and not rethrown.
 */
package app.torlelia

import android.util.Log
import app.ui.base.BaseActivity
import app.util3.AppUtils
import com.zalrivex.social.data.remote.model.rating.RatingDriverResponse
import logging.AppLogger
import com.zalrivex.social.views.main.MainActivity
import kotlinx.coroutines.CoroutineScope

class RatingDriverFetcher(private val presenter: FilterState) {

    suspend fun fetch(scope: CoroutineScope) {
            try {
                val response = presenter.dataManager.fetchRatingDriver()
                // A null response ends the call before any view update, so the loading state is
                // left untouched.
                if (response == null) return

                val responseMeta = response.raw()
                val ratingResponse: RatingDriverResponse? = response.body()

                (presenter.getViewRef() as BaseActivity?)?.setLoading(false)

                if (response.code() == 200 && ratingResponse?.ok == true) {
                    var idRoute = ""

                    ratingResponse.data?.let { notSubmittedRating ->
                        notSubmittedRating.id?.let { paymentID ->
                            // Skip the rating whose submission last failed
                            val lastFailedId = presenter.dataManager.failedDriverRate?.trim()
                            // The id is accepted when no failed id is stored (null or blank after
                            // trim) or it differs from the stored one, and when it is non-blank
                            // and not the all-zero id.
                            if ((lastFailedId == null || lastFailedId.length == 0 || !paymentID.equals(presenter.dataManager.failedDriverRate)) &&
                                paymentID.trim().length > 0 &&
                                !paymentID.equals("00000000-0000-0000-0000-000000000000")
                            ) {
                                // Clearing the stored failure means only one skipped id is
                                // remembered: if "A" failed and "B" arrives, B is prompted and A
                                // is no longer skipped.
                                presenter.dataManager.failedDriverRate = null
                                idRoute = paymentID
                            }
                        }
                    }

                    // idRoute stays empty unless every check above passed, so an empty value
                    // routes to the no-pending branch.
                    if (idRoute.trim().length > 0) {
                        val activity = presenter.getViewRef() as MainActivity?
                        if (activity != null) {
                            val createdAtStr = ratingResponse.data?.createdAt
                            val renderDate = AppUtils.formatDate(AppUtils.parseServerDate(createdAtStr))
                            activity.showRatingDriverDialog(idRoute, renderDate)
                        }
                    } else {
                        (presenter.getViewRef() as MainActivity?)?.onNoPendingRating()
                    }
                }

                // Logged for every non-null response, including non-200 ones.
                AppLogger.log(Log.DEBUG, "LogAppDemo : $response ||| $ratingResponse ||| ${response.errorBody()} ||| $responseMeta")

            } catch (e: Exception) {
                AppLogger.log(Log.ERROR, "LogAppDemo : $e  |  ${e.localizedMessage}")
            }
    }
}
