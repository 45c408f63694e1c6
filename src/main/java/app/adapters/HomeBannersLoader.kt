/*
 * Loads the home banners through the presenter's data manager and writes them into the home list
 * entry that holds banners, then asks the fragment to redraw that entry. The loading indicator is
 * turned off as soon as the call returns, before the response is checked. A non-200 reply becomes
 * one user-facing message, and a non-null response is always logged. If the call throws, the error
 * is passed to the fragment, and while offline a reward banner is shown when there is no default
 * home content.
 */
package app.adapters

import android.util.Log
import app.ui.base.BaseFragment
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.banner.BannersResponse
import com.zalrivex.social.views.main.ui.home.HomeFragment
import logging.AppLogger
import org.json.JSONObject

/**
 * The presenter supplies the data manager, the shared homeItems list and the current fragment,
 * which is fetched again before each UI step, so a detached fragment makes those steps no-ops.
 */
class HomeBannersLoader(private val presenter: HomePresenter) {
    suspend fun load() {
        try {
            val apiResponse = presenter.dataManager.fetchBanners()
            val view = (presenter.getViewRef() as HomeFragment?)?.getView()
            // Loading is switched off even when the response is null, so the spinner stops on
            // every path that returns normally.
            if (view != null) {
                (presenter.getViewRef() as HomeFragment?)?.updateLoading(false)
            }
            if (apiResponse != null) {
                var responseBody = apiResponse.body()
                val view2 = (presenter.getViewRef() as HomeFragment?)?.getView()
                if (view2 != null) {
                    if (apiResponse.code() == 200) {
                        // A missing body or getOk() false leaves the banners unchanged and shows
                        // nothing.
                        if (responseBody != null && (responseBody as BannersResponse).ok) {
                            val data = (responseBody as BannersResponse).data
                            if (data != null) {
                                // Only the first entry with isBanner is updated; with no such
                                // entry the index is -1 and the fetched banners are dropped.
                                val index = presenter.homeItems.indexOfFirst { item -> item.isBanner }
                                if (index >= 0) {
                                    presenter.homeItems.get(index).banners = data
                                    (presenter.getViewRef() as HomeFragment?)
                                        ?.updateHomeFilters(index, presenter.homeItems.get(index))
                                }
                            }
                        }
                    } else {
                        // Error details are reported while the fragment has a view.
                        var errorMessage: String? = null
                        try {
                            val jsonError = apiResponse.errorBody()
                                ?.let { errorBody -> JSONObject(errorBody.string()) }
                            if (jsonError != null && jsonError.has("error")) {
                                val errorObject = jsonError.getJSONObject("error")
                                if (errorObject.has("message")) {
                                    errorMessage = errorObject.get("message").toString()
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // Message priority: first the JSON error.message, then the HTTP reason
                        // phrase if it is not blank, and otherwise the generic string resource.
                        if (errorMessage != null) {
                            (presenter.getViewRef() as BaseFragment?)?.showMessage(errorMessage)
                        } else if (apiResponse.message().trim().length > 0) {
                            (presenter.getViewRef() as BaseFragment?)?.showMessage(apiResponse.message())
                        } else {
                            (presenter.getViewRef() as BaseFragment?)?.notifyErrorCode(R.string.generic_error)
                        }
                    }
                }
                // This runs for every non-null response, even after the fragment has lost its
                // view.
                AppLogger.log(
                    Log.DEBUG,
                    "LogAppAcme : " + apiResponse.toString() + " ||| " + apiResponse.body() + " ||| " + apiResponse.errorBody() + " ||| " + apiResponse.raw()
                )
            }
        } catch (ex: Exception) {
            val errorDetails = "${ex}${"  |  "}${ex.localizedMessage}"
            AppLogger.log(Log.ERROR, "LogAppAcme : " + errorDetails)
            val view = (presenter.getViewRef() as HomeFragment?)?.getView()
            if (view != null) {
                (presenter.getViewRef() as BaseFragment?)?.handleError(ex)
                (presenter.getViewRef() as HomeFragment?)?.updateLoading(false)
                // Only when connect is false does it check the first isDefault entry; a missing
                // entry or an empty default list leads to the reward banner.
                if (!presenter.dataManager.connect.get()) {
                    val defaultHome = presenter.homeItems.find { item -> item.isDefault }
                    val defaultData = defaultHome?.default
                    if (defaultData == null || defaultData.isEmpty()) {
                        (presenter.getViewRef() as HomeFragment?)?.showRewardBanner()
                    }
                }
            }
        }
    }
}
