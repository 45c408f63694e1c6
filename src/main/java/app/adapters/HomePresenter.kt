/*
 * Drives the home screen: each public loading method first checks dataManager.connect. When
 * online, it starts work in viewModelScope through loader and job classes or data manager calls,
 * passing this presenter along. When offline, it reports through the attached view instead. The
 * view is read from viewRef and cast to HomeFragment or BaseFragment at each use, with null checks
 * before view calls. loadHome fans out into banners, categories, rewards, discount products and
 * loadHomeSections(1). Reward rows built by buildLogoutRewards are written into the shared
 * homeItems list before the fragment is given that row to redraw.
 */
package app.adapters

import android.content.Intent
import android.widget.TextView

import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.zalrivex.social.R
import com.zalrivex.social.data.DataManager
import com.zalrivex.social.data.local.model.Filter
import com.zalrivex.social.data.local.model.Home
import com.zalrivex.social.data.local.model.Reward
import com.zalrivex.social.data.remote.model.carts.VariationRequest
import com.zalrivex.social.data.remote.model.group.Group
import com.zalrivex.social.data.remote.model.location.LocationValue
import com.zalrivex.social.views.addressMap.AddressMapActivity
import com.zalrivex.social.views.main.ui.home.HomeFragment

import app.ui.base.BaseFragment
import app.ui.base.BaseViewModel
import app.util3.AppUtils

import org.json.JSONArray
import org.json.JSONObject

import scheduler.SchedulerProvider
import kotlinx.coroutines.launch

class HomePresenter(paramDataManager: DataManager, paramSchedulerProvider: SchedulerProvider) : BaseViewModel<HomeFragmentRef>(paramDataManager, paramSchedulerProvider) {
    /**
     * Rows of the home list; the rewards row is the first entry whose isReward is true. Being
     * lateinit, it must be assigned before loadHome or showRewardsOnHome reach the reward patch,
     * or Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var homeItems: ArrayList<Home>
    var guideReady = false

    /**
     * Online, hands the cart request to the data manager together with the home tag string and
     * this presenter. Offline, shows the no-internet error if a view is attached, and otherwise
     * does nothing.
     */
    fun addToCart(quantity: Int, price: Double?, id: String, variation: String?, variations: ArrayList<VariationRequest>?) {
        if (dataManager.connect.get()) {
            dataManager.cartAdd(id, variation, quantity, price, false, null, variations, "TYPE_VIEW_MODEL_HOME", this)
            return
        } else {
            var view: HomeFragmentRef? = viewRef as HomeFragmentRef?
            if (view != null) {
                (view as BaseFragment).notifyErrorCode(R.string.no_internet_connection)
                return
            }
        }
    }

    /**
     * Same connectivity pattern as addToCart, but creates a group deal through groupCreate, which
     * also carries the note.
     */
    fun createGroup(quantity: Int, price: Double?, idDeal: String, groupDeal: String?, note: String?, variations: ArrayList<VariationRequest>?) {
        if (dataManager.connect.get()) {
            dataManager.groupCreate(quantity, idDeal, groupDeal, note, price, false, null, variations, "TYPE_VIEW_MODEL_HOME", this)
            return
        } else {
            var view: HomeFragmentRef? = viewRef as HomeFragmentRef?
            if (view != null) {
                (view as BaseFragment).notifyErrorCode(R.string.no_internet_connection)
                return
            }
        }
    }

    /**
     * Loads the open groups of one product (an exact product id filter), then hands them and the
     * given views to GroupsJob.
     */
    fun loadGroups(productId: String, paramRecyclerView: RecyclerView, paramTextView: TextView, paramLottieAnimationView1: LottieAnimationView?, paramLottieAnimationView2: LottieAnimationView?, j: Int) {
        if (dataManager.connect.get()) {
            // Construct search parameters
            val jSONObject = JSONObject()
            // For productId "42" this builds the string
            // [{"columnField":"p.id","operatorValue":"=","value":"42"}], which GroupsJob receives
            // along with j and the views.
            jSONObject.put("columnField", "p.id")
            jSONObject.put("operatorValue", "=")
            jSONObject.put("value", productId)
            val filterList = JSONArray()
            filterList.put(jSONObject)
            val filterListString = filterList.toString()
            viewModelScope.launch { GroupsJob(this@HomePresenter, filterListString, j, productId, paramRecyclerView, paramTextView, paramLottieAnimationView1, paramLottieAnimationView2).run() }
            return
        } else {
            var view: HomeFragmentRef? = viewRef as HomeFragmentRef?
            if (view != null) {
                (view as BaseFragment).notifyErrorCode(R.string.no_internet_connection)
                return
            }
        }
    }

    fun loadHome() {
        if (dataManager.connect.get()) {
            dataManager.isConnectInit = true
            var view1: HomeFragmentRef? = viewRef as HomeFragmentRef?
            if ((view1 as HomeFragment?)?.view != null) {
                var view2: HomeFragmentRef? = viewRef as HomeFragmentRef?
                if (view2 != null) {
                    (view2 as HomeFragment).setRefreshing(true)
                }
            }

            // Banners and categories load in separate coroutines, so neither waits for the other
            // and they may finish in either order.
            viewModelScope.launch { HomeBannersLoader(this@HomePresenter).load() }
            viewModelScope.launch { HomeCategoriesLoader(this@HomePresenter).load() }

            // Logged-in users get rewards through showRewardsOnHome(0), which fetches them when
            // online. Logged-out users get the locally built list patched into the existing
            // rewards row. If that list is empty or no row has isReward, homeItems is left as is.
            if (dataManager.isLoggedIn) {
                showRewardsOnHome(0)
            } else {
                val freeRewardList = buildLogoutRewards()
                if (!freeRewardList.isEmpty()) {
                    // Find the index of the reward item in homeItems
                    val index = homeItems.indexOfFirst { it.isReward }
                    if (index >= 0) {
                        // Modify the reward data in the list
                        val home = homeItems[index]
                        // A new ArrayList replaces the row's rewards rather than editing the old
                        // one, and updateHomeFilters is then given the index and the row.
                        home.rewards = ArrayList<Reward>().apply { addAll(freeRewardList) }
                        // Notify the view
                        var view2: HomeFragmentRef? = viewRef as HomeFragmentRef?
                        if (view2 != null) {
                            val home = homeItems[index]
                            (view2 as HomeFragment).updateHomeFilters(index, home)
                        }
                    }
                }
            }
            // Discount products and the sections start after the reward step; loadHomeSections
            // gets 1 as its argument.
            viewModelScope.launch { DiscountProductsJob(this@HomePresenter).run() }
            loadHomeSections(1)
            return
        } else {
            // Offline, the refresh indicator is stopped and the reward banner shown; no error
            // message is raised on this path.
            var view1: HomeFragmentRef? = viewRef as HomeFragmentRef?
            if (view1 != null) {
                (view1 as HomeFragment).setRefreshing(false)
            }
            var view2: HomeFragmentRef? = viewRef as HomeFragmentRef?
            if (view2 != null) {
                (view2 as HomeFragment).showRewardBanner()
                return
            }
        }
    }

    fun loadProduct(paramString: String, paramInt: Int, paramGroup: Group?) {
        if (dataManager.connect.get()) {
            viewModelScope.launch { fetchProduct(paramString, paramInt, paramGroup) }
            return
        } else {
            var view: HomeFragmentRef? = viewRef as HomeFragmentRef?
            if (view != null) {
                (view as BaseFragment).notifyErrorCode(R.string.no_internet_connection)
                return
            }
        }
    }

    /**
     * Discount filters use their own loader; a null filter or any other type goes to loadHomeProducts.
     */
    fun loadHomeSections(i: Int) {
        if (dataManager.connect.get()) {
            val filter: Filter? = dataManager.filterHome
            if (filter?.type == "TYPE_FILTER_DISCOUNT") {
                viewModelScope.launch { ProductsJob(this@HomePresenter, i).run() }
            } else {
                viewModelScope.launch { loadHomeProducts(i) }
            }
        } else {
            // Offline, besides stopping the refresh indicator and showing the reward banner as
            // loadHome does, the fragment's filterBusy flag is cleared.
            var view1: HomeFragmentRef? = viewRef as HomeFragmentRef?
            if (view1 != null) {
                (view1 as HomeFragment).setRefreshing(false)
            }
            var view2: HomeFragmentRef? = viewRef as HomeFragmentRef?
            if (view2 != null) {
                (view2 as HomeFragment).showRewardBanner()
            }
            var view3: HomeFragmentRef? = viewRef as HomeFragmentRef?
            if (view3 != null) {
                (view3 as HomeFragment).filterBusy = false
            }
        }
    }

    /**
     * Online, i is passed on to HomeRewardFetcher. Offline, i selects what happens, and only while
     * the fragment has a view: 0 patches the local rewards into homeItems, 2 shows the no-internet
     * error, and any other value does nothing.
     */
    fun showRewardsOnHome(i: Int) {
        if (dataManager.connect.get()) {
            viewModelScope.launch { HomeRewardFetcher(this@HomePresenter, i).fetch() }
        } else {
            var view1: HomeFragmentRef? = viewRef as HomeFragmentRef?
            if ((view1 as HomeFragment?)?.view != null && i == 0) {
                val freeRewardList = buildLogoutRewards()
                if (!freeRewardList.isEmpty()) {
                    // Find the index of the reward item in homeItems
                    val index = homeItems.indexOfFirst { it.isReward }
                    if (index >= 0) {
                        // Modify the reward data in the list
                        val home = homeItems[index]
                        home.rewards = ArrayList<Reward>().apply { addAll(freeRewardList) }
                        // Notify the view
                        var view2: HomeFragmentRef? = viewRef as HomeFragmentRef?
                        if (view2 != null) {
                            val home = homeItems[index]
                            (view2 as HomeFragment).updateHomeFilters(index, home)
                            return
                        }
                    }
                    return
                }
            } else {
                var view2: HomeFragmentRef? = viewRef as HomeFragmentRef?
                if ((view2 as HomeFragment?)?.view != null && i == 2) {
                    var view3: HomeFragmentRef? = viewRef as HomeFragmentRef?
                    if (view3 != null) {
                        (view3 as BaseFragment).notifyErrorCode(R.string.no_internet_connection)
                    }
                }
            }
        }
    }

    /**
     * Builds up to three rewards in a fixed order: Reward(1) with a chip price, Reward(2) for the
     * free reward and Reward(3) for referral. The list is empty when none applies.
     */
    fun buildLogoutRewards(): ArrayList<Reward> {
        val list = ArrayList<Reward>()

        // -1 means no price, and any parse failure falls back to it. For example, a
        // rewardGroupLogout of " 5 " trims and parses to 5.0.
        var referralRewardPrice = -1.0
        try {
            val s = dataManager.rewardGroupLogout
            if (s != null) {
                val r = s.trim()
                referralRewardPrice = r.toDouble()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            referralRewardPrice = -1.0
        }

        // A logged-in user gets the group reward instead of the logout one
        if (dataManager.isLoggedIn) {
            var groupRewardPrice = -1.0
            try {
                val s = dataManager.rewardGroup
                if (s != null) {
                    val r = s.trim()
                    groupRewardPrice = r.toDouble()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // When logged in, the logout value is discarded even if it parsed. A null or
            // unparsable rewardGroup leaves -1, so no Reward(1) is added.
            referralRewardPrice = groupRewardPrice
        }

        // Only positive prices add a reward; 0 or -1 add nothing.
        if (referralRewardPrice > 0) {
            var reward = Reward(1)
            reward.chipReward = referralRewardPrice
            reward.currency = dataManager.currentCurrency
            list.add(reward)
        }

        // The detailed free reward, with count, duration and text, is built only for logged-out
        // users. A logged-in user with isRewardFree gets a bare Reward(2).
        if (dataManager.isRewardFreeLogout && !dataManager.isLoggedIn) {
            val freeReward = Reward(2)
            freeReward.total = dataManager.rewardFreeLogoutCount
            freeReward.remaining = dataManager.rewardFreeLogoutCount

            // rewardFreeLogoutDuration is read as a JSON array of objects with duration and lang.
            // The raw value stays in use if parsing throws or no non-blank duration is found.
            var duration = dataManager.rewardFreeLogoutDuration
            try {
                val jsonArr = JSONArray(dataManager.rewardFreeLogoutDuration)

                // Logic to find duration by language
                var first: String? = null
                var second: String? = null

                // second follows the last duration seen, and the loop stops at an item whose lang
                // matches the current language unless that item is the last one. With
                // [{lang:en,duration:A},{lang:fr,duration:B}] and language en, the loop stops at
                // index 0 and picks A; with de it runs through and picks B.
                for (i in 0 until jsonArr.length()) {
                    val item = JSONObject(jsonArr.get(i).toString())
                    if (item.has("duration")) {
                        if (first == null) first = item.getString("duration")
                        second = item.getString("duration")
                    }
                    if ((if (item.has("lang")) item.getString("lang") else null) == dataManager.currentLanguage) {
                        if (i < jsonArr.length() - 1) break
                    }
                }

                val str = if (second != null) second.trim() else null
                // A blank second falls back to first, the earliest duration found in the array.
                if (str == null || str.isEmpty()) {
                    val s2 = if (first != null) first.trim() else null
                    if (s2 == null || s2.isEmpty()) {
                        // Do nothing
                    } else {
                        duration = first
                    }
                } else {
                    duration = second
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            freeReward.duration = duration

            var desc = dataManager.rewardFreeLogoutDesc
            try {
                // Applies the same language pick as for duration to the desc entries of
                // rewardFreeLogoutDesc.
                val jsonArr = JSONArray(dataManager.rewardFreeLogoutDesc)

                var first: String? = null
                var second: String? = null

                for (i in 0 until jsonArr.length()) {
                    val item = JSONObject(jsonArr.get(i).toString())
                    if (item.has("desc")) {
                        if (first == null) first = item.getString("desc")
                        second = item.getString("desc")
                    }
                    if ((if (item.has("lang")) item.getString("lang") else null) == dataManager.currentLanguage) {
                        if (i < jsonArr.length() - 1) break
                    }
                }

                val str = if (second != null) second.trim() else null
                if (str == null || str.isEmpty()) {
                    val s2 = if (first != null) first.trim() else null
                    if (s2 == null || s2.isEmpty()) {
                        // Do nothing
                    } else {
                        desc = first
                    }
                } else {
                    desc = second
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            freeReward.desc = desc
            // isFirst is set only on this logged-out free reward.
            freeReward.isFirst = true
            list.add(freeReward)
        } else if (dataManager.isRewardFree && dataManager.isLoggedIn) {
            list.add(Reward(2))
        }

        // Reward(3) is added when the referral flag for the current login state is on:
        // isRewardReferralLogout when logged out, isRewardReferral when logged in.
        if ((dataManager.isRewardReferralLogout && !dataManager.isLoggedIn) ||
            (dataManager.isRewardReferral && dataManager.isLoggedIn)) {
            list.add(Reward(3))
        }

        return list
    }

    /**
     * Runs its checks in order and stops at the first that applies: no view or a refresh in
     * progress, the permission check, location services off, then no known location. Only past all
     * of them is the map opened.
     */
    fun checkLocationAndOpenMap() {
        val view = viewRef as HomeFragment? ?: return
        if (view.binding?.refreshLayout?.isRefreshing == true) return

        val activity = view.activity
        // When checkLocationPermission(activity, false) returns true, only a message is shown and
        // the map is not opened.
        if (activity != null && AppUtils.checkLocationPermission(activity, false)) {
            view.showMessage(view.getString(R.string.allow_notifications))
        } else {
            val context = view.context
            if (context != null && AppUtils.isLocationDisabled(context)) {
                view.showMessage(view.getString(R.string.turn_on_location))
                view.activity?.let { AppUtils.checkLocationPermission(it, true) }
            } else {
                val currentLocation: LocationValue? = (view.viewModel as HomePresenter?)?.dataManager?.currentLocation
                if (currentLocation == null) {
                    view.showMessage(view.getString(R.string.fetching_location))
                    // With no current location yet, the data manager is asked to set it from the
                    // activity, and this call does not open the map.
                    view.activity?.let { (view.viewModel as HomePresenter?)?.dataManager?.setAddressCurrentLocation(it) }
                } else {
                    view.context?.let { mapContext ->
                        val location = (view.viewModel as HomePresenter?)?.dataManager?.currentLocation!!
                        // The AppContextHolder instance is reset before AddressMapActivity starts;
                        // the activity receives the location and INTENT_ADDRESS_DEFAULT set to
                        // true.
                        appcontext.AppContextHolder.getInstance().reset()
                        val intent = Intent(mapContext, AddressMapActivity::class.java)
                        intent.putExtra("INTENT_LOCATION", location)
                        intent.putExtra("INTENT_ADDRESS_DEFAULT", true)
                        view.startActivity(intent)
                    }
                }
            }
        }
    }
}
