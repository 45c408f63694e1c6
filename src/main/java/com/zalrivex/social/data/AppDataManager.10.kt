package com.zalrivex.social.data

import C0.IntentExtras
import Z9.AddressListener
import android.app.Activity
import android.location.Geocoder
import android.os.Build
import android.util.Log
import androidx.databinding.ObservableBoolean
import androidx.lifecycle.A_2
import b9.StringUtils
import b9.matchesIgnoreCase
import com.zalrivex.social.data.local.model.Filter
import com.zalrivex.social.data.local.prefs.PreferencesHelper
import com.zalrivex.social.data.remote.ApiHeader
import com.zalrivex.social.data.remote.ApiHelper
import com.zalrivex.social.data.remote.ApiService
import com.zalrivex.social.data.remote.model.countries.CountrySpec
import com.zalrivex.social.data.remote.model.location.LocationLatLng
import com.zalrivex.social.data.remote.model.location.LocationValue
import com.zalrivex.social.data.remote.model.payment.Payment
import com.zalrivex.social.data.remote.model.refund.RefundResult
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.net.PlacesClient
import app.location.AddressCallback
import java.util.Calendar
import java.util.Locale

/**
 * Values come from two places. Getters that call mPreferencesHelper or mApiHelper return whatever
 * those helpers hold. The fields below live only in this instance, start out null (playPos at 0),
 * and are returned exactly as stored.
 */
class AppDataManager : DataManager {

    private var accountRefundEdit: RefundResult? = null
    private var groupDealId: String? = null
    private var groupId: String? = null
    private var homeFilter: Filter? = null
    private var idCartGroup: String? = null
    private var idCartGroupDeal: String? = null
    private var locationCart: LocationValue? = null
    private var locationCartGroup: LocationValue? = null
    private var locationCartSingle: LocationValue? = null
    private var locationCurrent: LocationValue? = null
    private var locationDefaultEdit: LocationValue? = null
    private var mapAddress: LocationValue? = null
    private var orderId: String? = null
    private var payCart: Payment? = null
    private var payCartAccount: String? = null
    private var payCartMethod: String? = null
    private var placesClient: PlacesClient? = null
    /**
     * Starts at 0, so getPosPlay returns 0 until a position has been stored.
     */
    private var playPos: Long = 0
    private var posHomeBack: Int? = null
    private var valuePaymentGroup: Payment? = null
    private var valuePaymentGroupAccount: String? = null
    private var valuePaymentGroupMethod: String? = null
    private var valuePaymentIndividual: Payment? = null
    private var valuePaymentIndividualAccount: String? = null
    private var valuePaymentIndividualMethod: String? = null
    private val mPreferencesHelper: PreferencesHelper
    private val mApiHelper: ApiHelper
    private var isConnect: ObservableBoolean
    /**
     * While this is true, getConnect ignores isConnect and returns a new object holding true.
     */
    private var isInitConnect = false
    /**
     * getCountries sets the isSelected flag of these elements in place.
     */
    private var countriesSaved: ArrayList<CountrySpec>
    /**
     * Each of these is returned unchanged by its getter and stays null until assigned.
     */
    private var countCartSingle: A_2? = null
    private var countCartGroup: A_2? = null
    private var countCart: A_2? = null
    private var reloadOrderPersonal: A_2? = null
    private var reloadOrderGroup: A_2? = null
    private var reloadSocial: A_2? = null
    private var reloadCart: A_2? = null
    private var timeCounterFree: A_2? = null

    override fun getAccessToken(): String? {
        return mPreferencesHelper.getAccessToken()
    }

    /**
     * The address is looked up in the device's default locale. From API 33 the lookup goes through
     * IntentExtras.getFromLocation, and the result reaches onAddressesResult through the listener,
     * so it may arrive after this method has returned. Below 33 the lookup runs inline on the
     * calling thread. On either path an exception from the lookup is printed and swallowed, and
     * callback is then never invoked, so a caller waiting on it gets no signal at all.
     */
    override fun getAddressLatLng(activity: Activity, latLng: LatLng, isCurrent: Boolean, callback: AddressCallback?) {
        if (Build.VERSION.SDK_INT >= 33) {
            try {
                IntentExtras.getFromLocation(
                    Geocoder(activity, Locale.getDefault()), latLng.latitude, latLng.longitude,
                ) { addresses -> onAddressesResult(addresses, latLng, isCurrent, callback) }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            try {
                // The synchronous Geocoder overload blocks this thread until the lookup finishes.
                // 15 is the most addresses it may return, not a count it must return; an empty or
                // null list is passed on to onAddressesResult unchanged.
                onAddressesResult(
                    Geocoder(activity, Locale.getDefault())
                        .getFromLocation(latLng.latitude, latLng.longitude, 15),
                    latLng, isCurrent, callback,
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun getAddressMap(): LocationValue? {
        return mapAddress
    }

    override fun getApiHeader(): ApiHeader? {
        return mApiHelper.getApiHeader()
    }

    override fun getApiService(): ApiService? {
        return mApiHelper.getApiService()
    }

    override fun getApiServiceGame(): ApiService? {
        return mApiHelper.getApiServiceGame()
    }

    override fun getApiServiceOTP(): ApiService? {
        return mApiHelper.getApiServiceOTP()
    }

    override fun getApiServiceVersion(): ApiService? {
        return mApiHelper.getApiServiceVersion()
    }

    override fun getAppIDDownload(): String? {
        return mPreferencesHelper.getAppIDDownload()
    }

    override fun getAppLink(): String? {
        return mPreferencesHelper.getAppLink()
    }

    override fun getAppLinkDownload(): String? {
        return mPreferencesHelper.getAppLinkDownload()
    }

    override fun getAppLinkRate(): String? {
        return mPreferencesHelper.getAppLinkRate()
    }

    override fun getAppWebsite(): String? {
        return mPreferencesHelper.getAppWebsite()
    }

    override fun getBonusWallet(): String? {
        return mPreferencesHelper.getBonusWallet()
    }

    /**
     * The three cart counters are separate fields; reading one never updates or falls back to
     * another.
     */
    override fun getCartCount(): A_2? {
        return countCart
    }

    override fun getCartCountGroup(): A_2? {
        return countCartGroup
    }

    override fun getCartCountSingle(): A_2? {
        return countCartSingle
    }

    override fun getCartGroupDealID(): String? {
        return idCartGroupDeal
    }

    override fun getCartGroupID(): String? {
        return idCartGroup
    }

    override fun getCartLocation(): LocationValue? {
        return locationCart
    }

    override fun getCartLocationGroup(): LocationValue? {
        return locationCartGroup
    }

    override fun getCartLocationIndividual(): LocationValue? {
        return locationCartSingle
    }

    override fun getCartPay(): Payment? {
        return payCart
    }

    override fun getCartPayAccount(): String? {
        return payCartAccount
    }

    override fun getCartPayMethod(): String? {
        return payCartMethod
    }

    /**
     * Like the other A_2 getters this may return null, so callers must handle an unassigned value.
     */
    override fun getCartReload(): A_2? {
        return reloadCart
    }

    override fun getChatToken(): String? {
        return mPreferencesHelper.getChatToken()
    }

    /**
     * The value read from the returned object is always true at the moment it is returned. Only
     * when isInitConnect is false and isConnect already holds true is the shared field itself
     * returned, so only then do later changes to isConnect reach the caller. In every other case a
     * fresh ObservableBoolean is handed out that nothing here ever updates.
     */
    override fun getConnect(): ObservableBoolean {
        var connect: ObservableBoolean
        if (isInitConnect) {
            connect = ObservableBoolean(true)
        } else {
            connect = isConnect
            if (!connect.get()) {
                connect = ObservableBoolean(true)
            }
        }
        return connect
    }

    override fun getContactId(): String? {
        return mPreferencesHelper.getContactId()
    }

    override fun getCountBenchmarkPlayed(): Int {
        return mPreferencesHelper.getCountBenchmarkPlayed()
    }

    override fun getCountShowGuideBenchmark(): Int {
        return mPreferencesHelper.getCountShowGuideBenchmark()
    }

    override fun getCountShowGuideGroup(): Int {
        return mPreferencesHelper.getCountShowGuideGroup()
    }

    override fun getCountShowGuideHome(): Int {
        return mPreferencesHelper.getCountShowGuideHome()
    }

    override fun getCountShowGuideOrders(): Int {
        return mPreferencesHelper.getCountShowGuideOrders()
    }

    override fun getCountShowGuideProduct(): Int {
        return mPreferencesHelper.getCountShowGuideProduct()
    }

    override fun getCounterFreeTimer(): A_2? {
        return timeCounterFree
    }

    // Makes sure one country is selected: the current country if it is in the list, else the first one
    override fun getCountries(): ArrayList<CountrySpec> {
        // An empty list is returned as is, with nothing selected. The selection is written into
        // the saved elements themselves, so it sticks for later calls and for anyone holding the
        // returned list.
        if (countriesSaved.size > 0) {
            // Nothing changes if one or more countries are already selected, even when the
            // selection differs from the current country code.
            if (countriesSaved.firstOrNull { it.isSelected } == null) {
                val currentCountryCode = getCurrentCountryCode()
                // A null or empty country code skips the search and falls through to selecting the
                // first country.
                val spec = if (currentCountryCode != null && currentCountryCode.isNotEmpty()) {
                    countriesSaved.firstOrNull { matchesIgnoreCase(it.code, getCurrentCountryCode(), true) }
                } else {
                    null
                }
                if (spec != null) {
                    countriesSaved.firstOrNull { matchesIgnoreCase(it.code, getCurrentCountryCode(), true) }
                        ?.isSelected = true
                } else {
                    // Also reached when a country code is set but no element's code matches it.
                    countriesSaved[0].isSelected = true
                }
            }
        }
        return countriesSaved
    }

    override fun getCurrentAccountRefundEdit(): RefundResult? {
        return accountRefundEdit
    }

    override fun getCurrentAccountRefundID(): String? {
        return mPreferencesHelper.getCurrentAccountRefundID()
    }

    override fun getCurrentAccountRefundIsWallet(): Boolean {
        return mPreferencesHelper.getCurrentAccountRefundIsWallet()
    }

    override fun getCurrentBaseUrl(): String? {
        return mPreferencesHelper.getCurrentBaseUrl()
    }

    override fun getCurrentChatContactTopic(): String? {
        return mPreferencesHelper.getCurrentChatContactTopic()
    }

    override fun getCurrentCountryCode(): String? {
        return mPreferencesHelper.getCurrentCountryCode()
    }

    override fun getCurrentCurrency(): String? {
        return mPreferencesHelper.getCurrentCurrency()
    }

    override fun getCurrentEarning(): Double? {
        return mPreferencesHelper.getCurrentEarning()
    }

    override fun getCurrentLanguage(): String? {
        return mPreferencesHelper.getCurrentLanguage()
    }

    override fun getCurrentLanguageName(): String? {
        return mPreferencesHelper.getCurrentLanguageName()
    }

    /**
     * Only the in-memory field is returned here. This is not derived from the stored loc
     * preferences that getDefaultLocation reads.
     */
    override fun getCurrentLocation(): LocationValue? {
        return locationCurrent
    }

    override fun getCurrentPriceLastMile(): Double? {
        return mPreferencesHelper.getCurrentPriceLastMile()
    }

    override fun getCurrentPricePickup(): Double? {
        return mPreferencesHelper.getCurrentPricePickup()
    }

    override fun getCurrentReferralCode(): String? {
        return mPreferencesHelper.getCurrentReferralCode()
    }

    override fun getCurrentSaved(): Double? {
        return mPreferencesHelper.getCurrentSaved()
    }

    override fun getCurrentUserAccountCreated(): String? {
        return mPreferencesHelper.getCurrentUserAccountCreated()
    }

    override fun getCurrentUserBirthday(): String? {
        return mPreferencesHelper.getCurrentUserBirthday()
    }

    override fun getCurrentUserDeviceId(): String? {
        return mPreferencesHelper.getCurrentUserDeviceId()
    }

    override fun getCurrentUserDisabled(): Boolean {
        return mPreferencesHelper.getCurrentUserDisabled()
    }

    override fun getCurrentUserEmail(): String? {
        return mPreferencesHelper.getCurrentUserEmail()
    }

    override fun getCurrentUserGender(): String? {
        return mPreferencesHelper.getCurrentUserGender()
    }

    override fun getCurrentUserId(): String? {
        return mPreferencesHelper.getCurrentUserId()
    }

    override fun getCurrentUserMarried(): Boolean {
        return mPreferencesHelper.getCurrentUserMarried()
    }

    override fun getCurrentUserName(): String? {
        return mPreferencesHelper.getCurrentUserName()
    }

    override fun getCurrentUserNameFirst(): String? {
        return mPreferencesHelper.getCurrentUserNameFirst()
    }

    override fun getCurrentUserNameLast(): String? {
        return mPreferencesHelper.getCurrentUserNameLast()
    }

    override fun getCurrentUserNameMiddle(): String? {
        return mPreferencesHelper.getCurrentUserNameMiddle()
    }

    override fun getCurrentUserPassword(): String? {
        return mPreferencesHelper.getCurrentUserPassword()
    }

    override fun getCurrentUserPhoneNo(): String? {
        return mPreferencesHelper.getCurrentUserPhoneNo()
    }

    override fun getCurrentUserProfilePic(): String? {
        return mPreferencesHelper.getCurrentUserProfilePic()
    }

    override fun getCurrentUserRating(): Float {
        return mPreferencesHelper.getCurrentUserRating()
    }

    override fun getCurrentWalletBalance(): Double? {
        return mPreferencesHelper.getCurrentWalletBalance()
    }

    override fun getCurrentWalletBalanceAccount(): Double? {
        return mPreferencesHelper.getCurrentWalletBalanceAccount()
    }

    override fun getCurrentWalletID(): String? {
        return mPreferencesHelper.getCurrentWalletID()
    }

    override fun getDefaultDeliveryRadius(): Int {
        return mPreferencesHelper.getDefaultDeliveryRadius()
    }

    override fun getDefaultLat(): String? {
        return mPreferencesHelper.getDefaultLat()
    }

    override fun getDefaultLocation(): LocationValue? {
        var location: LocationValue? = null
        if (getLocLat() != null && getLocLon() != null) {
            location = LocationValue()
            val locId = getLocId()
            // Trimming only decides whether the stored id counts as blank. The id actually set on
            // the location is the untrimmed value from getLocId.
            val id = if (locId != null) {
                StringUtils.trim(locId).toString()
            } else {
                null
            }
            // Without a usable stored id, the id becomes the current time as Date.toString. Calls
            // made in different seconds therefore give different ids for the same stored place.
            location.setId(if (id != null && id.isNotEmpty()) getLocId() else Calendar.getInstance().time.toString())
            location.name = getLocName()
            var latLng: LocationLatLng? = null
            val lat = getLocLat()
            if (lat != null) {
                // The latitude and longitude are read from preferences a second time here rather
                // than reusing the values checked above.
                val latitude = lat.toDouble()
                val lon = getLocLon()
                if (lon != null) {
                    latLng = LocationLatLng(latitude, lon.toDouble())
                }
            }
            location.location = latLng

            // The location built from preferences always gets the LAST_MILE delivery type.
            location.setTypeDelivery("LAST_MILE")
        }
        return location
    }

    override fun getDefaultLocationEdit(): LocationValue? {
        return locationDefaultEdit
    }

    override fun getDefaultLon(): String? {
        return mPreferencesHelper.getDefaultLon()
    }

    override fun getDelete(): String? {
        return mPreferencesHelper.getDelete()
    }

    override fun getDeviceInfoId(): String? {
        return mPreferencesHelper.getDeviceInfoId()
    }

    override fun getDeviceInfoRelease(): String? {
        return mPreferencesHelper.getDeviceInfoRelease()
    }

    override fun getDeviceInfoToken(): String? {
        return mPreferencesHelper.getDeviceInfoToken()
    }

    override fun getDeviceInfoVersion(): Int {
        return mPreferencesHelper.getDeviceInfoVersion()
    }

    override fun getFailedDriverRate(): String? {
        return mPreferencesHelper.getFailedDriverRate()
    }

    override fun getFaqs(): String? {
        return mPreferencesHelper.getFaqs()
    }

    override fun getFilterHome(): Filter? {
        return homeFilter
    }

    override fun getFirebaseMessagingToken(): String? {
        return mPreferencesHelper.getFirebaseMessagingToken()
    }

    /**
     * The preference is read twice, once for the error-level log line and once for the returned
     * value, so the id is logged on every call.
     */
    override fun getGameIDSession(): String? {
        Log.e("Game ID", "Current: " + mPreferencesHelper.getGameIDSession())
        return mPreferencesHelper.getGameIDSession()
    }

    override fun getGameLink(): String? {
        return mPreferencesHelper.getGameLink()
    }

    override fun getGameName(): String? {
        return mPreferencesHelper.getGameName()
    }

    override fun getGameSharerID(): String? {
        return mPreferencesHelper.getGameSharerID()
    }

    override fun getGooglePlacesClient(): PlacesClient? {
        return placesClient
    }

    override fun getHomeBackPos(): Int? {
        return posHomeBack
    }

    override fun getIdGroup(): String? {
        return groupId
    }

    override fun getIdGroupDeal(): String? {
        return groupDealId
    }

    override fun getIdOrder(): String? {
        return orderId
    }

    override fun getLocId(): String? {
        return mPreferencesHelper.getLocId()
    }

    override fun getLocLat(): String? {
        return mPreferencesHelper.getLocLat()
    }

    override fun getLocLon(): String? {
        return mPreferencesHelper.getLocLon()
    }

    override fun getLocName(): String? {
        return mPreferencesHelper.getLocName()
    }

    override fun getNotificationId(): Int {
        return mPreferencesHelper.getNotificationId()
    }

    override fun getOrderReloadGroup(): A_2? {
        return reloadOrderGroup
    }

    override fun getOrderReloadPersonal(): A_2? {
        return reloadOrderPersonal
    }

    override fun getOtpResendTime(): Long {
        return mPreferencesHelper.getOtpResendTime()
    }

    override fun getPayCheckOTPDate(): String? {
        return mPreferencesHelper.getPayCheckOTPDate()
    }

    override fun getPaymentGroup(): Payment? {
        return valuePaymentGroup
    }

    override fun getPaymentGroupAccount(): String? {
        return valuePaymentGroupAccount
    }

    override fun getPaymentGroupMethod(): String? {
        return valuePaymentGroupMethod
    }

    override fun getPaymentIndividual(): Payment? {
        return valuePaymentIndividual
    }

    override fun getPaymentIndividualAccount(): String? {
        return valuePaymentIndividualAccount
    }

    override fun getPaymentIndividualMethod(): String? {
        return valuePaymentIndividualMethod
    }

    override fun getPosPlay(): Long {
        return playPos
    }

    override fun getPrevLocationID(): String? {
        return mPreferencesHelper.getPrevLocationID()
    }

    override fun getPrevLocationIsPickUp(): Int {
        return mPreferencesHelper.getPrevLocationIsPickUp()
    }

    override fun getPrevLocationTitle(): String? {
        return mPreferencesHelper.getPrevLocationTitle()
    }

    override fun getPrevLocationType(): String? {
        return mPreferencesHelper.getPrevLocationType()
    }

    override fun getPrevPayment(): String? {
        return mPreferencesHelper.getPrevPayment()
    }

    override fun getPrevPaymentAccount(): String? {
        return mPreferencesHelper.getPrevPaymentAccount()
    }

    override fun getPrevPaymentMethod(): String? {
        return mPreferencesHelper.getPrevPaymentMethod()
    }

    override fun getPrivacy(): String? {
        return mPreferencesHelper.getPrivacy()
    }

    override fun getReferBack(): String? {
        return mPreferencesHelper.getReferBack()
    }

    override fun getReferLinkImg(): String? {
        return mPreferencesHelper.getReferLinkImg()
    }

    override fun getReferral(): String? {
        return mPreferencesHelper.getReferral()
    }

    override fun getRetrofitInstance(): AddressListener? {
        return mApiHelper.getRetrofitInstance()
    }

    override fun getRetrofitInstanceGame(): AddressListener? {
        return mApiHelper.getRetrofitInstanceGame()
    }

    override fun getRetrofitInstanceOTP(): AddressListener? {
        return mApiHelper.getRetrofitInstanceOTP()
    }

    override fun getRetrofitInstanceVersion(): AddressListener? {
        return mApiHelper.getRetrofitInstanceVersion()
    }

    override fun getRewardFreeLogoutCount(): Int {
        return mPreferencesHelper.getRewardFreeLogoutCount()
    }

    override fun getRewardFreeLogoutDesc(): String? {
        return mPreferencesHelper.getRewardFreeLogoutDesc()
    }

    override fun getRewardFreeLogoutDuration(): String? {
        return mPreferencesHelper.getRewardFreeLogoutDuration()
    }

    override fun getRewardFreeLogoutName(): String? {
        return mPreferencesHelper.getRewardFreeLogoutName()
    }

    override fun getRewardFreeLogoutPrice(): Float {
        return mPreferencesHelper.getRewardFreeLogoutPrice()
    }

    override fun getRewardFreeName(): String? {
        return mPreferencesHelper.getRewardFreeName()
    }

    override fun getRewardFreePrice(): Float {
        return mPreferencesHelper.getRewardFreePrice()
    }

    override fun getRewardFreeTime(): Long {
        return mPreferencesHelper.getRewardFreeTime()
    }

    override fun getRewardGroup(): String? {
        return mPreferencesHelper.getRewardGroup()
    }

    override fun getRewardGroupLogout(): String? {
        return mPreferencesHelper.getRewardGroupLogout()
    }

    override fun getRewardProfile(): String? {
        return mPreferencesHelper.getRewardProfile()
    }

    override fun getRewardRefundWallet(): String? {
        return mPreferencesHelper.getRewardRefundWallet()
    }

    override fun getRewardSignup(): String? {
        return mPreferencesHelper.getRewardSignup()
    }

    override fun getShareGroup(): String? {
        return mPreferencesHelper.getShareGroup()
    }

    override fun getShareHome(): String? {
        return mPreferencesHelper.getShareHome()
    }

    override fun getShareOrder(): String? {
        return mPreferencesHelper.getShareOrder()
    }

    override fun getShareProduct(): String? {
        return mPreferencesHelper.getShareProduct()
    }

    override fun getShareType(): String? {
        return mPreferencesHelper.getShareType()
    }

    override fun getShareVendor(): String? {
        return mPreferencesHelper.getShareVendor()
    }

    override fun getSharerID(): String? {
        return mPreferencesHelper.getSharerID()
    }

    override fun getSocialReloadGroup(): A_2? {
        return reloadSocial
    }

    override fun getSuggestAccount(): String? {
        return mPreferencesHelper.getSuggestAccount()
    }

    override fun getSuggestAccount2(): String? {
        return mPreferencesHelper.getSuggestAccount2()
    }

    override fun getSuggestAccount3(): String? {
        return mPreferencesHelper.getSuggestAccount3()
    }

    override fun getSuggestPhone(): String? {
        return mPreferencesHelper.getSuggestPhone()
    }

    override fun getSuggestPhone2(): String? {
        return mPreferencesHelper.getSuggestPhone2()
    }

    override fun getSuggestPhone3(): String? {
        return mPreferencesHelper.getSuggestPhone3()
    }

    override fun getSupportPhone(): Int {
        return mPreferencesHelper.getSupportPhone()
    }

}
