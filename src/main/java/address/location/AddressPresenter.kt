/*
 * Loads the saved address list for the address screen and hands it to the activity held in
 * viewRef. When connected, loadLocations shows the refresh indicator and fetches inside
 * viewModelScope. It then puts the DEFAULT location first and records it in
 * dataManager.defaultLocation, or shows the server's error instead. When offline, it swaps the
 * screen to a styled hint. Every view call goes through a nullable cast of viewRef, so it is
 * skipped when viewRef is null.
 */
package address.location

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.Log
import android.view.View
import androidx.lifecycle.viewModelScope
import app.ui.base.BaseActivity
import app.ui.base.BaseViewModel
import com.zalrivex.social.R
import com.zalrivex.social.data.DataManager
import com.zalrivex.social.data.remote.model.location.LocationValue
import com.zalrivex.social.views.address.AddressActivity
import kotlinx.coroutines.launch
import logging.AppLogger
import org.json.JSONObject
import app.res.ColorResolver
import scheduler.SchedulerProvider

class AddressPresenter(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider
) : BaseViewModel<AddressView>(dataManager, schedulerProvider) {

    fun loadLocations() {
        if (dataManager.connect.connected) {
            (viewRef as AddressActivity?)?.setRefreshing(true)
            viewModelScope.launch {
                try {
                    val response =
                        dataManager.fetchLocationsLast()
                    (viewRef as AddressActivity?)?.setRefreshing(false)
                    // The refresh indicator has already been stopped above, so a null response
                    // ends the load with nothing shown.
                    response?.let { nResponse ->
                        var error: String? = null
                        val body = nResponse.body()
                        // Success needs all three of HTTP 200, a body and its ok flag; anything
                        // else takes the error branch. A null data list shows nothing at all.
                        if (nResponse.code() == 200 && body != null && body.ok) {
                            val data = body.data
                            data?.let {
                                // the DEFAULT location goes first, the rest keep their order
                                var defaultTitle: LocationValue? = null
                                // Only the first DEFAULT match, compared ignoring case, is kept.
                                // When none exists, dataManager.defaultLocation keeps whatever
                                // value it already had.
                                for (value in data) {
                                    if (value.status?.equals(
                                            "DEFAULT",
                                            ignoreCase = true
                                        ) == true
                                    ) {
                                        defaultTitle = value
                                        break
                                    }
                                }
                                if (defaultTitle != null) {
                                    dataManager.defaultLocation = defaultTitle
                                }
                                val dataList = ArrayList<LocationValue>()
                                if (defaultTitle != null) {
                                    dataList.add(defaultTitle)
                                    // Every DEFAULT entry is skipped here, so any duplicates after
                                    // the first are dropped. For example, [A, B(default), C] is
                                    // shown as [B, A, C].
                                    for (value in data) {
                                        if (value.status?.equals(
                                                "DEFAULT",
                                                ignoreCase = true
                                            ) != true
                                        ) {
                                            dataList.add(value)
                                        }
                                    }
                                } else {
                                    dataList.addAll(data)
                                }
                                (viewRef as AddressActivity?)?.showAddresses(dataList)
                            }

                        } else {
                            // Reads the message from an error body shaped like
                            // {"error":{"message":...}}. A body that is not JSON, or any other
                            // parsing failure, is swallowed and leaves error null.
                            try {
                                val errorBody = nResponse.errorBody()
                                val jObjError =
                                    if (errorBody != null) JSONObject(errorBody.string()) else null
                                if (jObjError != null && jObjError.has("error")) {
                                    val error1 =
                                        jObjError.getJSONObject("error")
                                    if (error1.has("message")) {
                                        error = error1.get("message").toString()
                                    }
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            when {
                                error != null -> {
                                    (viewRef as BaseActivity?)?.showMessage(error)
                                }
                                nResponse.message().trim().isNotEmpty() -> {
                                    (viewRef as BaseActivity?)?.showMessage(nResponse.message())
                                }
                                else -> {
                                    (viewRef as BaseActivity?)?.showMessageResId(R.string.error_unknown)
                                }
                            }
                        }

                        // This log runs after both the success branch and the error branch.
                        AppLogger.LogWriter.log(
                            Log.DEBUG,
                            "LogAppDemo : $nResponse ||| ${nResponse.body()} ||| ${nResponse.errorBody()} ||| ${nResponse.raw()}")
                    }
                } catch (ex: Exception) {
                    (viewRef as AddressActivity?)?.setRefreshing(false)
                    AppLogger.LogWriter.log(
                        Log.ERROR,
                        "LogAppDemo : " + "${ex}${"  |  "}${ex.localizedMessage}")
                    (viewRef as BaseActivity?)?.showErrorFromThrowable(ex)
                }
            }
        } else {
            (viewRef as AddressActivity?)?.setRefreshing(false)
            val activity = viewRef as AddressActivity?
            activity?.let {
                // The text is assembled as: the saved-location hint, a space, then the
                // search-by-area text plus a trailing space, which are styled black_54 and bold.
                val builder = SpannableStringBuilder()
                val t1 = builder.append(
                    it.getString(R.string.str_address_saved_location_hint)).append(" ")
                val ss1 = StyleSpan(Typeface.BOLD)
                // t1 is the same builder that append returned, so this is the offset where the
                // styled text will begin.
                val span1Begin = t1.length
                // Arguments evaluate left to right, so the start is read before the append inside
                // the end argument runs. As a result, the color span covers exactly the newly
                // appended text and its trailing space.
                t1.setSpan(
                    ForegroundColorSpan(ColorResolver.getColor(it.resources, R.color.black_54)),
                    t1.length,
                    t1.append(it.getString(R.string.str_search_by_area_or_project)).append(" ").length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                t1.setSpan(ss1, span1Begin, t1.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                // Appending a Spanned to a SpannableStringBuilder keeps its spans, so the styling
                // survives the another-area prefix, shifted by the prefix's length.
                val baseLeft = android.text.SpannableStringBuilder(it.getString(R.string.str_search_for_another_area)).append(" ").append(t1)
                it.binding.errorText.text = baseLeft
                // Swaps the visible layout from layoutFirst to layoutSecond for the offline state.
                it.binding.layoutFirst.visibility = View.GONE
                it.binding.layoutSecond.visibility = View.VISIBLE
            }
        }
    }

}
