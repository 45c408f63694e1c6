/*
 * Loads and acts on data for a group-purchase screen; every public method first checks the data
 * manager's connection and, when offline, only shows the no-internet message through the
 * navigator. Product and nearby-group loads build a one-element JSON filter on the product id and
 * launch fetcher objects on the view model's scope with that filter, the target views or the
 * coordinates. Group listing runs inside its own coroutine, filters the fetched groups and passes
 * them to the activity. Creating and joining a group are handed to the data manager together with
 * this view model and a fixed type tag.
 */
package app.group2

import network.body
import network.meta
import network.data
import network.errorBody
import android.util.Log
import android.widget.TextView
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import coroutines.CoroutineLauncher
import logging.AppLogger
import scheduler.SchedulerProvider
import app.ui.base.BaseViewModel
import app.group2.GroupFailedActivityRef as GroupFailedNavigator
import com.airbnb.lottie.LottieAnimationView
import com.zalrivex.social.R
import com.zalrivex.social.data.DataManager
import com.zalrivex.social.data.remote.model.group.Group
import com.zalrivex.social.data.remote.model.group.GroupsResponse
import com.zalrivex.social.data.remote.model.carts.VariationRequest as Media
import com.zalrivex.social.views.groupFailed.GroupFailedActivity
import org.json.JSONArray
import org.json.JSONObject

class GroupFailedViewModel(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
) : BaseViewModel<GroupFailedNavigator?>(dataManager, schedulerProvider) {
    /**
     * Builds a filter array such as [{"columnField":"p.id","operatorValue":"=","value":"42"}] for
     * groupId 42 and launches a GroupFailedFetcher with it, the page and the target views; this
     * method returns before any data arrives and handles no result itself.
     */
    fun loadProductIntoViews(
        groupId: String,
        groupBottomSheetRecyclerView: RecyclerView,
        titleCategoryTextView: TextView,
        flashLottieAnimation: LottieAnimationView?,
        flashIncLottieAnimation: LottieAnimationView?,
        page: Int
    ) {
        if (dataManager.connect.isConnected) {
            val filterObject = JSONObject().apply {
                put("columnField", "p.id")
                put("operatorValue", "=")
                put("value", groupId)
            }
            val filterArray = JSONArray().apply {
                put(filterObject)
            }

            // The filter reaches this fetcher as a JSON string, while loadNearbyProduct passes the
            // JSONArray object itself.
            CoroutineLauncher.launch(
                viewModelScope,
                GroupFailedFetcher(
                    this,
                    filterArray.toString(),
                    page,
                    groupId,
                    groupBottomSheetRecyclerView,
                    titleCategoryTextView,
                    flashLottieAnimation,
                    flashIncLottieAnimation
                )
            )
        } else {
            getNavigator()?.showMessageResId(R.string.no_internet)
        }
    }

    /**
     * loading only decides whether the progress indicator is shown at the start; it is hidden when
     * a non-null response is handled or an exception is caught.
     */
    fun loadGroups(loading: Boolean) {
        if (dataManager.connect.isConnected) {
            if (loading) {
                getNavigator()?.showCancelableProgress(true)
            }
            CoroutineLauncher.launch(viewModelScope) {
                try {
                    // order stays null unless the default location has both coordinates; it then
                    // becomes a string like {"field":"loc(52.5, 13.4)","order":"asc"}, sorting
                    // ascending on that location field.
                    var order: String? = null
                    val lat = dataManager.getDefaultLocation()?.location?.latitude
                    val lng = dataManager.getDefaultLocation()?.location?.longitude
                    if (lat != null && lng != null) {
                        val filters = JSONObject()
                        filters.put("field", "loc(${lat}, ${lng})")
                        filters.put("order", "asc")
                        order = filters.toString()
                    }
                    // Always asks for page 1 with 10 groups, passing null as the second argument.
                    val response = dataManager.fetchGroups(
                        order, null, 1, 10
                    )

                    response?.apply {
                        getNavigator()?.showCancelableProgress(false)
                        // Success needs meta code 200, a non-null GroupsResponse after this cast
                        // and its ok flag set; anything else goes to the error branch.
                        val `object` = this.data as GroupsResponse?

                        if (this.meta.code == 200  && `object` != null && `object`.ok) {
                            val groups = `object`.data
                            if (groups != null) {

                                // The kept groups are copied into a new ArrayList and delivered by
                                // casting the navigator to GroupFailedActivity and calling
                                // setGroups with true.
                                var items: MutableList<Group?> = ArrayList()

                                // A group is kept only if its time is non-null and positive and it
                                // still has room: remain = maxGroupMembers - membersCount, e.g.
                                // max 5 and count 3 gives 2 and is kept. If either count is null,
                                // remain stays null and the group is kept.
                                for (item in groups) {
                                    val groupTime = item.time

                                    if (groupTime != null) {
                                        if (groupTime > 0) {
                                            var maxGroupMembers =  item.groupDeal?.maxGroupMembers
                                            var membersCount =  item.membersCount

                                            var remain: Int? = null
                                            if(maxGroupMembers != null && membersCount != null) {
                                                remain = maxGroupMembers.toInt() - membersCount.toInt()
                                            }
                                            // An over-full group such as max 5 with count 7 gives
                                            // -2; clamping it to 0 makes the next check drop it.
                                            if (remain != null && remain < 0)
                                                remain = 0
                                            if(remain == null || remain != 0) {
                                                items.add(item)
                                            }
                                        }
                                    }
                                }

                                (getNavigator() as GroupFailedActivity?)?.setGroups(ArrayList(items),true)
                            }
                        } else {
                            // The message is chosen in this order: error.message from the JSON
                            // error body, then a non-blank meta.message, then the
                            // api_default_error string. A parse failure is printed and leaves
                            // errMes null, so the fallbacks still apply.
                            var errMes: String? = null
                            try {
                                val body = this.errorBody
                                val jsonResponse = if (body != null) {
                                    JSONObject(body.string())
                                } else {
                                    null
                                }
                                if (jsonResponse != null) {
                                    if (jsonResponse.has("error")) {
                                        val error = jsonResponse.getJSONObject("error")

                                        if (error.has("message")) {
                                            errMes =  error.get("message").toString()
                                        }
                                    }
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }


                            if (errMes != null) {
                                getNavigator()?.showMessage(errMes)
                            } else {
                                val mes = this.meta.message
                                if (mes.trim().length > 0) {
                                    getNavigator()?.showMessage(this.meta.message)
                                } else {
                                    getNavigator()?.showMessageResId(R.string.api_default_error)
                                }
                            }
                        }
                        // Logs the response, its data, body and meta at debug level after either
                        // branch.
                        var logString =
                            this.toString() + " ||| " + data?.toString() + " ||| " + body?.toString() + " ||| " + meta?.toString()
                        AppLogger.log(Log.DEBUG, "LogAppDemo : $logString");
                    }
                } catch (e: Exception) {
                    // Any exception during the fetch or handling hides the progress, logs the
                    // exception with its localized message at error level and passes it to the
                    // navigator for display.
                    getNavigator()?.showCancelableProgress(false)
                    var logString = "${e}${"  |  "}${e.localizedMessage}"
                    AppLogger.log(Log.ERROR, "LogAppDemo : $logString");
                    getNavigator()?.showErrorFromThrowable(e)
                }
            }
        } else {
            getNavigator()?.showMessageResId(R.string.no_internet)
        }
    }

    /**
     * Unlike loadGroups, this always shows the progress indicator; it then launches a
     * NearbyGroupsFetcher with the coordinates and the same p.id filter shape as
     * loadProductIntoViews. This method does not hide the indicator itself.
     */
    fun loadNearbyProduct(productId: String) {
        if (dataManager.connect.isConnected) {
            getNavigator()?.showCancelableProgress(true)

            val filterObject = JSONObject().apply {
                put("columnField", "p.id")
                put("operatorValue", "=")
                put("value", productId)
            }

// Create the array and add the object to it
            val filterArray = JSONArray().apply {
                put(filterObject)
            }

            // Either coordinate is null when no default location is set; both are passed on as
            // they are.
            val lat = dataManager.getDefaultLocation()?.location?.latitude
            val lng = dataManager.getDefaultLocation()?.location?.longitude

            CoroutineLauncher.launch(viewModelScope,
                NearbyGroupsFetcher(
                    this,
                    lat,
                    lng,
                    filterArray,
                    productId
                ));
        } else {
            getNavigator()?.showMessageResId(R.string.no_internet)
        }
    }

    /**
     * Passes the arguments to dataManager.groupCreate with false, null, the tag
     * "TYPE_VIEW_MODEL_GROUP_FAILED" and this view model; no result is handled in this method.
     */
    fun createGroup(
        productId: Int,
        productPrice: Double?,
        idDeal: String,
        numberOfMembers: String?,
        productName: String?,
        mediaList: java.util.ArrayList<Media?>?
    ) {
        if (dataManager.connect.isConnected) {
            dataManager.groupCreate(productId, idDeal, numberOfMembers, productName, productPrice, false, null, mediaList, "TYPE_VIEW_MODEL_GROUP_FAILED", this);
        } else {
            getNavigator()?.showMessageResId(R.string.no_internet)
        }
    }

    /**
     * Passes the group id and product details to dataManager.groupJoin with false and null flags,
     * the same type tag and this view model; as with createGroup, no result is handled here.
     */
    fun joinGroup(
        productId: Int,
        productPrice: Double?,
        id: String,
        productName: String?,
        priceGroup: String?,
        mediaList: java.util.ArrayList<Media?>?
    ) {
        if (dataManager.connect.isConnected) {
            dataManager.groupJoin(id, productName, priceGroup, productPrice, productId, false,
                null, mediaList, false, "TYPE_VIEW_MODEL_GROUP_FAILED", this);
        } else {
            getNavigator()?.showMessageResId(R.string.no_internet)
        }
    }



}
