/*
 * Loads the home categories, tags each one as a home category, stores the list in the home entry
 * that holds categories, and passes it to the fragment for both the filters row and the sections.
 * The loading indicator is cleared once the fetch returns. Any non-200 status, missing body or
 * ok=false body is turned into one message, logged, and the method stops. An exception from the
 * fetch is logged and handed to the fragment's error handler.
 */
package app.adapters

import android.util.Log
import app.ui.base.BaseFragment
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.category.CategoriesResponse
import com.zalrivex.social.views.main.ui.home.HomeFragment
import logging.AppLogger
import org.json.JSONObject

class HomeCategoriesLoader(private val presenter: HomePresenter) {
    suspend fun load() {
        try {
            val apiResponse = presenter.dataManager.fetchCategories()
            val view = (presenter.getViewRef() as HomeFragment?)?.getView()
            // Loading is turned off only when the fetch returns; if the fetch throws, the catch
            // below does not clear it.
            if (view != null) {
                (presenter.getViewRef() as HomeFragment?)?.updateLoading(false)
            }
            if (apiResponse != null) {
                var responseBody = apiResponse.body()
                val view2 = (presenter.getViewRef() as HomeFragment?)?.getView()
                if (view2 != null) {
                    // A 200 reply whose body has ok=false also counts as a failure here, so users
                    // see a message instead of an unchanged list.
                    if (apiResponse.code() != 200 || responseBody == null || !(responseBody as CategoriesResponse).ok) {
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
                        if (errorMessage != null) {
                            (presenter.getViewRef() as BaseFragment?)?.showMessage(errorMessage)
                        } else if (apiResponse.message().trim().length > 0) {
                            (presenter.getViewRef() as BaseFragment?)?.showMessage(apiResponse.message())
                        } else {
                            (presenter.getViewRef() as BaseFragment?)?.notifyErrorCode(R.string.generic_error)
                        }
                        AppLogger.log(
                            Log.DEBUG,
                            "LogAppAcme : " + apiResponse.toString() + " ||| " + apiResponse.body() + " ||| " + apiResponse.errorBody() + " ||| " + apiResponse.raw()
                        )
                        // The early return skips the success update; the log line above stands in
                        // for the one written on success.
                        return
                    }
                    // The guard above ensures the body is non-null and ok at this point.
                    val categoriesData = (responseBody as CategoriesResponse).data
                    if (categoriesData != null) {
                        val index = presenter.homeItems.indexOfFirst { item -> item.isCategory }
                        if (index >= 0) {
                            // The category objects are changed in place before they are stored.
                            // The same objects are then sent to showSections, so both views see
                            // isHome set to true.
                            categoriesData.forEach { category -> category.isHome = true }
                            presenter.homeItems.get(index).categories = categoriesData
                            (presenter.getViewRef() as HomeFragment?)
                                ?.updateHomeFilters(index, presenter.homeItems.get(index))
                            (presenter.getViewRef() as HomeFragment?)?.showSections(ArrayList<Any>(categoriesData))
                        }
                    }
                    // The success log sits inside the view check, so a response that arrives after
                    // the view is gone is not logged.
                    AppLogger.log(
                        Log.DEBUG,
                        "LogAppAcme : " + apiResponse.toString() + " ||| " + apiResponse.body() + " ||| " + apiResponse.errorBody() + " ||| " + apiResponse.raw()
                    )
                }
            }
        } catch (ex: Exception) {
            val errorDetails = "${ex}${"  |  "}${ex.localizedMessage}"
            AppLogger.log(Log.ERROR, "LogAppAcme : " + errorDetails)
            val view = (presenter.getViewRef() as HomeFragment?)?.getView()
            // The error is reported only while the fragment still has a view, and no retry or
            // fallback content is attempted.
            if (view != null) {
                (presenter.getViewRef() as BaseFragment?)?.handleError(ex)
            }
        }
    }
}
