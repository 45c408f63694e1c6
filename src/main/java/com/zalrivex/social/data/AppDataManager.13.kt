package com.zalrivex.social.data

import android.util.Log
import androidx.databinding.ObservableBoolean
import androidx.lifecycle.A_2
import com.zalrivex.social.data.local.model.Filter
import com.zalrivex.social.data.local.prefs.PreferencesHelper
import com.zalrivex.social.data.remote.model.countries.CountrySpec
import com.zalrivex.social.data.remote.model.location.LocationValue
import com.zalrivex.social.data.remote.model.payment.Payment
import com.zalrivex.social.data.remote.model.refund.RefundResult
import com.google.android.libraries.places.api.net.PlacesClient
import kotlinx.coroutines.CoroutineScope
import coroutines.CoroutineLauncher
import kotlinx.coroutines.Dispatchers
import org.json.JSONArray
import org.json.JSONObject

// This file holds one section of the AppDataManager class: setters for cart, location,
// game, device and preference values, plus a few helpers. The rest of the class lives in
// other parts. Members used here but declared elsewhere:
//   fun checkPickUpsFetch()
//   private fun checkReceivedOrders(json: String)
//   private fun setCartsCountSingle()
//   fun getConnect(): ObservableBoolean
//   fun getGameIDSession(): String?
//   fun isLoggedIn(): Boolean
//   fun isMinGroupOrders(): Boolean
class AppDataManager(
        private val mPreferencesHelper: PreferencesHelper
) : DataManager {


    /**
     * Starts false. setCountCarts does its work only once the connection reads true.
     */
    private var isConnect = ObservableBoolean()
    private var homeFilter: Filter? = null

    override fun setFilterHome(homeFilter: Filter?) {
        this.homeFilter = homeFilter
    }



    override fun setDeviceInfoId(id: String?) {
        mPreferencesHelper.deviceInfoId = id
    }

    override fun setDeviceInfoToken(token: String?) {
        mPreferencesHelper.deviceInfoToken = token
    }

    override fun setDeviceInfoVersion(version: Int) {
        mPreferencesHelper.deviceInfoVersion = version
    }

    override fun setDeviceInfoRelease(release: String?) {
        mPreferencesHelper.deviceInfoRelease = release
    }
    // Setters for current user
    override fun setCurrentUserId(id: String?) {
        mPreferencesHelper.currentUserId = id
    }

    override fun setCurrentUserName(userName: String?) {
        mPreferencesHelper.currentUserName = userName
    }

    override fun setCurrentUserNameFirst(userNameFirst: String?) {
        mPreferencesHelper.currentUserNameFirst = userNameFirst
    }

    override fun setCurrentUserNameMiddle(userNameMiddle: String?) {
        mPreferencesHelper.currentUserNameMiddle = userNameMiddle
    }

    override fun setCurrentUserNameLast(currentUserNameLast: String?) {
        mPreferencesHelper.currentUserNameLast = currentUserNameLast
    }

    override fun setCurrentUserEmail(email: String?) {
        mPreferencesHelper.currentUserEmail = email
    }

    override fun setCurrentUserPassword(password: String?) {
        mPreferencesHelper.currentUserPassword = password
    }

    override fun setCurrentUserPhoneNo(phoneNo: String?) {
        mPreferencesHelper.currentUserPhoneNo = phoneNo
    }

    override fun setCurrentUserProfilePic(profilePicUrl: String?) {
        mPreferencesHelper.currentUserProfilePic = profilePicUrl
    }

    override fun setCurrentUserDeviceId(deviceId: String?) {
        mPreferencesHelper.currentUserDeviceId = deviceId
    }

    override fun setCurrentUserAccountCreated(accountCreated: String?) {
        mPreferencesHelper.currentUserAccountCreated = accountCreated
    }


    override fun setCurrentUserBirthday(birthday: String?) {
        mPreferencesHelper.currentUserBirthday = birthday
    }

    override fun setCurrentUserGender(gender: String?) {
        mPreferencesHelper.currentUserGender = gender
    }

    override fun setCurrentUserDisabled(disabled: Boolean) {
        mPreferencesHelper.currentUserDisabled = disabled
    }

    override fun setCurrentUserMarried(married: Boolean) {
        mPreferencesHelper.currentUserMarried = married
    }

    override fun setCurrentUserRating(rating: Float) {
        mPreferencesHelper.currentUserRating = rating
    }

    override fun setCurrentWalletID(walletID: String?) {
        mPreferencesHelper.currentWalletID = walletID
    }



    override fun setCurrentWalletBalance(walletBalance: Double?) {
        mPreferencesHelper.currentWalletBalance = walletBalance
    }

    override fun setCurrentWalletBalanceAccount(walletBalance: Double?) {
        mPreferencesHelper.currentWalletBalanceAccount = walletBalance
    }

    override fun setCurrentReferralCode(referralCode: String?) {
        mPreferencesHelper.currentReferralCode = referralCode
    }

    override fun setCurrentSaved(saved: Double?) {
        mPreferencesHelper.currentSaved = saved
    }

    override fun setCurrentEarning(earning: Double?) {
        mPreferencesHelper.currentEarning = earning
    }

   override fun setCurrentCountryCode(countryCode: String?) {
        mPreferencesHelper.currentCountryCode = countryCode
    }

    override fun setCurrentCurrency(currency: String?) {
        mPreferencesHelper.currentCurrency = currency
    }

    override fun setDefaultDeliveryRadius(defaultDeliveryRadius: Int) {
        mPreferencesHelper.defaultDeliveryRadius = defaultDeliveryRadius
    }

    override fun setDeliveryPriceSet(deliveryPriceSet: Boolean) {
        mPreferencesHelper.deliveryPriceSet = deliveryPriceSet
    }

    override fun setCurrentPricePickup(pricePickup: Double?) {
        mPreferencesHelper.currentPricePickup = pricePickup
    }

    override fun setCurrentPriceLastMile(priceLastMile: Double?) {
        mPreferencesHelper.currentPriceLastMile = priceLastMile
    }



    override fun setContactId(contactId: String?) {
        mPreferencesHelper.contactId = contactId
    }

    override fun setCurrentAccountRefundIsWallet(accountRefundWallet: Boolean) {
        mPreferencesHelper.currentAccountRefundIsWallet = accountRefundWallet
    }

    /**
     * Values held in fields like this stay on this instance only. They are not passed to
     * mPreferencesHelper and go away with the instance.
     */
    private var locationDefaultEdit: LocationValue? = null

    override fun setDefaultLocationEdit(locationDefaultEdit: LocationValue?) {
        // Same fallback as setDefaultLocation: a missing or blank title becomes "Unknown", and a
        // non-blank one is kept untrimmed.
        val title = if (!locationDefaultEdit?.locationTitle?.trim().isNullOrEmpty()) locationDefaultEdit?.locationTitle else "Unknown"
        this.locationDefaultEdit = locationDefaultEdit
        // The name is written onto the caller's object after it is stored, so the field and the
        // caller hold the same renamed object. With a null argument nothing is renamed and the
        // stored edit becomes null.
        locationDefaultEdit?.name = title
    }

    private var accountRefundEdit: RefundResult? = null

    override fun setCurrentAccountRefundEdit(accountRefundEdit: RefundResult?) {
        this.accountRefundEdit = accountRefundEdit
    }

    override fun setCurrentAccountRefundID(accountRefundID: String?) {
        mPreferencesHelper.currentAccountRefundID = accountRefundID
    }

    override fun setDownloadProgress(downloadProgress: Boolean) {
        mPreferencesHelper.downloadProgress = downloadProgress
    }

    override fun setCheckoutOTP(checkoutOTP: Boolean) {
        mPreferencesHelper.checkoutOTP = checkoutOTP
    }

    override fun setOtpResendTime(otpResendTime: Long) {
        mPreferencesHelper.otpResendTime = otpResendTime
    }

    override fun setPayCheckOTP(payCheckOTP: Boolean) {
        mPreferencesHelper.payCheckOTP = payCheckOTP
    }

    override fun setPayCheckOTPDate(payCheckOTPDate: String?) {
        mPreferencesHelper.payCheckOTPDate = payCheckOTPDate
    }

    private var payCart: Payment? = null

    override fun setCartPay(payCart: Payment?) {
        this.payCart = payCart
    }

    private var payCartMethod: String? = null

    override fun setCartPayMethod(payCartMethod: String?) {
        this.payCartMethod = payCartMethod
    }

    private var payCartAccount: String? = null

    override fun setCartPayAccount(payCartAccount: String?) {
        this.payCartAccount = payCartAccount
    }

    private var idCartGroupDeal: String? = null

    override fun setCartGroupDealID(idCartGroupDeal: String?) {
        this.idCartGroupDeal = idCartGroupDeal
    }

    private var idCartGroup: String? = null

    override fun setCartGroupID(idCartGroup: String?) {
        this.idCartGroup = idCartGroup
    }

    private var locationCartSingle: LocationValue? = null

    override fun setCartLocationIndividual(locationCartSingle: LocationValue?) {
        this.locationCartSingle = locationCartSingle
    }

    private var locationCartGroup: LocationValue? = null

    override fun setCartLocationGroup(locationCartGroup: LocationValue?) {
        this.locationCartGroup = locationCartGroup
    }

    private var locationCart: LocationValue? = null

    override fun setCartLocation(locationCart: LocationValue?) {
        this.locationCart = locationCart
    }

    private var isLocationGroup: Boolean? = null

    override fun setGroupLocation(isLocationGroup: Boolean?) {
        this.isLocationGroup = isLocationGroup
    }

    override fun setCurrentLanguage(language: String?) {
        mPreferencesHelper.currentLanguage = language
    }

    override fun setCurrentLanguageName(languageName: String?) {
        mPreferencesHelper.currentLanguageName = languageName
    }

    override fun setCurrentBaseUrl(baseUrl: String?) {
        mPreferencesHelper.currentBaseUrl = baseUrl
    }

    override fun setCurrentChatContactTopic(chatContactTopic: String?) {
        mPreferencesHelper.currentChatContactTopic = chatContactTopic
    }

    override fun setLocId(locId: String?) {
        mPreferencesHelper.locId = locId
    }

    override fun setLocName(locName: String?) {
        mPreferencesHelper.locName = locName
    }

    override fun setLocLat(locLat: String?) {
        mPreferencesHelper.locLat = locLat
    }

    override fun setLocLon(locLon: String?) {
        mPreferencesHelper.locLon = locLon
    }

    private var locationCurrent: LocationValue? = null

    override fun setCurrentLocation(locationCurrent: LocationValue?) {
        this.locationCurrent = locationCurrent
    }

    override fun setFirstAppOpen(firstAppOpen: Boolean) {
        mPreferencesHelper.firstAppOpen = firstAppOpen
    }

    override fun setDarkTheme(darkTheme: Boolean) {
        mPreferencesHelper.darkTheme = darkTheme
    }

    override fun setFirstLanguage(firstLanguage: Boolean) {
        mPreferencesHelper.firstLanguage = firstLanguage
    }

    override fun setDefaultLat(defaultLat: String?) {
        mPreferencesHelper.defaultLat = defaultLat
    }

    override fun setDefaultLon(defaultLon: String?) {
        mPreferencesHelper.defaultLon = defaultLon
    }

    /**
     * Latitude and longitude must both be present. If either is missing, all four loc values are
     * cleared together so no half-set location is left.
     */
    override fun setDefaultLocation(location: LocationValue?) {
        if (location?.location?.latitude != null && location?.location?.longitude != null) {
            // The id is saved as given, even when it is null.
            setLocId(location?.id)
            // A null, empty or whitespace-only title is saved as "Unknown". A non-blank title is
            // saved untrimmed, so " Home " stays " Home ".
            setLocName(if (!location?.locationTitle?.trim().isNullOrEmpty()) location?.locationTitle else "Unknown")
            // Coordinates are saved as the text of the Double, e.g. 9.03 becomes "9.03".
            setLocLat(location?.location?.latitude?.toString())
            setLocLon(location?.location?.longitude?.toString())
        } else {
            setLocId(null)
            setLocName(null)
            setLocLat(null)
            setLocLon(null)
        }
    }

    override fun setDeviceNotification(deviceNotification: Boolean) {
        mPreferencesHelper.deviceNotification = deviceNotification
    }

    override fun setDeviceModelBrand(deviceModelBrand: Boolean) {
        mPreferencesHelper.deviceModelBrand = deviceModelBrand
    }

    /**
     * The token is handed on only for a logged-in user. When logged out, this call stores nothing.
     */
    override fun setDevice(token: String) {
        if (isLoggedIn()) {
            CoroutineLauncher.launch(CoroutineScope(Dispatchers.IO)) {
                setDeviceInfoToken(token)
            }
        }
    }

    private var countriesSaved: ArrayList<CountrySpec>? = null

    override fun setCountries(list: ArrayList<CountrySpec>) {
        countriesSaved = list
    }

    override fun setFaqs(faqs: String?) {
        mPreferencesHelper.faqs = faqs
    }

    override fun setNotificationId(notificationId: Int) {
        mPreferencesHelper.notificationId = notificationId
    }

    override fun setFistDynamic(fistDynamic: Boolean) {
        mPreferencesHelper.fistDynamic = fistDynamic
    }

    override fun setMapSelectLocation(mapSelectLocation: Boolean) {
        mPreferencesHelper.mapSelectLocation = mapSelectLocation
    }

    override fun setFailedDriverRate(failedDriverRate: String?) {
        mPreferencesHelper.failedDriverRate = failedDriverRate
    }

    private var posHomeBack: Int? = null

    override fun setHomeBackPos(posHomeBack: Int?) {
        this.posHomeBack = posHomeBack
    }

    override fun setDelete(delete: String?) {
        mPreferencesHelper.delete = delete
    }

    lateinit var timeCounterFree: A_2

    /**
     * timeCounterFree must be assigned before this call. Reading an unassigned lateinit property
     * throws UninitializedPropertyAccessException.
     */
    override fun setCounterFreeTimer(value: A_2) {
        timeCounterFree.i(value.d())
    }

    override fun setComingGame(comingGame: Boolean) {
        mPreferencesHelper.comingGame = comingGame
    }

    override fun setExtraProcessed(extraProcessed: Boolean?) {
        isExtraSet = extraProcessed
    }

    override fun setCountBenchmarkPlayed(countBenchmarkPlayed: Int) {
        mPreferencesHelper.countBenchmarkPlayed = countBenchmarkPlayed
    }

    /**
     * Declared after setExtraProcessed, which Kotlin allows. It stays null until the first call.
     */
    private var isExtraSet: Boolean? = null

    override fun setCountShowGuideHome(countShowGuideHome: Int) {
        mPreferencesHelper.countShowGuideHome = countShowGuideHome
    }

    override fun setCountShowGuideBenchmark(countShowGuideBenchmark: Int) {
        mPreferencesHelper.countShowGuideBenchmark = countShowGuideBenchmark
    }

    override fun setCountShowGuideProduct(countShowGuideProduct: Int) {
        mPreferencesHelper.countShowGuideProduct = countShowGuideProduct
    }

    override fun setCountShowGuideGroup(countShowGuideGroup: Int) {
        mPreferencesHelper.countShowGuideGroup = countShowGuideGroup
    }

    override fun setCountShowGuideOrders(countShowGuideOrders: Int) {
        mPreferencesHelper.countShowGuideOrders = countShowGuideOrders
    }

    override fun setGameSessionUpdateNull(gameSessionUpdateNull: Boolean) {
        mPreferencesHelper.isGameSessionUpdateNull=gameSessionUpdateNull
    }

    override fun setGameSharerID(gameSharedID: String?) {
        mPreferencesHelper.gameSharerID = gameSharedID
    }

    /**
     * The current id and both flags are read only for the log line; the condition below reads both
     * flags from mPreferencesHelper again.
     */
    override fun setGameIDSession(gameIDSession: String?) {
        val currentSession = getGameIDSession()
        val gameSessionUpdateNull = mPreferencesHelper.isGameSessionUpdateNull
        val signUpGame = mPreferencesHelper.isSignUpGame
        Log.e("Game ID", "Update: $currentSession | $gameIDSession | isGameSessionUpdate: $gameSessionUpdateNull | isSign Up: $signUpGame")
        // An empty id is only stored when no session update or sign up is pending
        if (!gameIDSession?.trim().isNullOrEmpty() || !mPreferencesHelper.isGameSessionUpdateNull && !mPreferencesHelper.isSignUpGame) {
            // Because && binds tighter than ||, any non-blank id is stored whatever the flags say.
            // A whitespace-only id counts as empty.
            mPreferencesHelper.gameIDSession = gameIDSession
        } else {
            // The stored id is left as it was, so while an update or sign up is pending the
            // previous session id survives a blank value.
            Log.e("Game ID", "Not set id: " + getGameIDSession() + " | " + gameIDSession)
        }
    }

    override fun setGameLink(gameLink: String?) {
        mPreferencesHelper.gameLink = gameLink
    }

    override fun setGameName(gameName: String?) {
        mPreferencesHelper.gameName = gameName
    }

    override fun setGameAudio(gameAudio: Boolean) {
        mPreferencesHelper.gameAudio = gameAudio
    }

    private var isEndGame: Boolean = false

    override fun setGameEnd(isEndGame: Boolean) {
        this.isEndGame = isEndGame
    }

    private var isStartGame: Boolean = false

    override fun setGameStarted(isStartGame: Boolean) {
        this.isStartGame = isStartGame
    }

    private var isTransitGame: Boolean = false

    override fun setGameTransit(isTransitGame: Boolean) {
        this.isTransitGame = isTransitGame
    }

    private var isNtkMobile: Boolean = false

    override fun setMobile(isNtkMobile: Boolean) {
        this.isNtkMobile = isNtkMobile
    }

    /**
     * Nullable flags such as this one start null, so a reader can tell "never set" apart from
     * false. The plain Boolean flags start false and cannot make that distinction.
     */
    private var isSetNtk: Boolean? = null

    override fun setNtkSet(isSetNtk: Boolean?) {
        this.isSetNtk = isSetNtk
    }

    // Always marks the connection as established
    override fun setConnect(isState: Boolean) {
        isConnect.set(true)
    }

    /**
     * Does nothing while disconnected. When connected, the single cart count is refreshed before
     * the pick-up check runs.
     */
    override fun setCountCarts() {
        if (getConnect().get()) {
            setCartsCountSingle()
            checkPickUpsFetch()
        }
    }

    private var isInitConnect: Boolean = false

    override fun setConnectInit(isInitConnect: Boolean) {
        this.isInitConnect = isInitConnect
    }

    override fun setChatToken(chatToken: String?) {
        mPreferencesHelper.chatToken = chatToken
    }

    override fun setFirebaseMessagingToken(firebaseMessagingToken: String?) {
        mPreferencesHelper.firebaseMessagingToken = firebaseMessagingToken
    }

    override fun setLoggedIn(loggedIn: Boolean) {
        mPreferencesHelper.loggedIn = loggedIn
    }

    override fun setMinGroupOrders(minGroupOrders: Boolean) {
        mPreferencesHelper.minGroupOrders = minGroupOrders
    }

    /**
     * Builds and sends the filter only while the min group orders flag is false. Once
     * setMinGroupOrders(true) is saved, this returns without doing anything.
     */
    override fun setGroupOrderMin() {
        if (!isMinGroupOrders()) {
            // Filter for orders that belong to a group cart
            val filters = JSONArray()
            val filter = JSONObject()
            filter.put("columnField", "o.groups_carts_id")
            filter.put("operatorValue", "is not empty")
            filter.put("value", "COMPLETED")
            filters.put(filter)
            // The string passed on is a one-element array:
            // [{"columnField":"o.groups_carts_id","operatorValue":"is not
            // empty","value":"COMPLETED"}].
            checkReceivedOrders(filters.toString())
        }
    }

    private var groupId: String? = null

    override fun setIdGroup(groupId: String?) {
        this.groupId = groupId
    }

    private var groupDealId: String? = null

    override fun setIdGroupDeal(groupDealId: String?) {
        this.groupDealId = groupDealId
    }

    private var orderId: String? = null

    override fun setIdOrder(orderId: String?) {
        this.orderId = orderId
    }

    private var isPersonalCart: Boolean = false

    override fun setCartPersonal(isPersonalCart: Boolean) {
        this.isPersonalCart = isPersonalCart
    }

    private var isCartSelect: Boolean? = null

    override fun setCartSelection(isCartSelect: Boolean?) {
        this.isCartSelect = isCartSelect
    }

    private var isBackCartGroup: Boolean? = null

    override fun setCartGroupBack(isBackCartGroup: Boolean?) {
        this.isBackCartGroup = isBackCartGroup
    }

    private var isDistributeLeader: Boolean? = null

    override fun setLeaderDistribute(isDistributeLeader: Boolean?) {
        this.isDistributeLeader = isDistributeLeader
    }

    private var isLeaderDistributeCart: Boolean = false

    override fun setCartLeaderDistribute(isLeaderDistributeCart: Boolean) {
        this.isLeaderDistributeCart = isLeaderDistributeCart
    }

    private var isLeaderPickCart: Boolean? = null

    override fun setCartLeaderPick(isLeaderPickCart: Boolean?) {
        this.isLeaderPickCart = isLeaderPickCart
    }

    private var isCartGroupCheckout: Boolean = false

    override fun setGroupCartCheckout(isCartGroupCheckout: Boolean) {
        this.isCartGroupCheckout = isCartGroupCheckout
    }

    private var isOrdersGroup: Boolean = false

    override fun setGroupOrders(isOrdersGroup: Boolean) {
        this.isOrdersGroup = isOrdersGroup
    }

    private var isGroupMemberLast: Boolean = false

    override fun setLastGroupMember(isGroupMemberLast: Boolean) {
        this.isGroupMemberLast = isGroupMemberLast
    }

    private var isGroupOrder: Boolean = false

    override fun setOrderGroup(isGroupOrder: Boolean) {
        this.isGroupOrder = isGroupOrder
    }

    private var isRedirectOrder: Boolean = false

    override fun setOrderRedirect(isRedirectOrder: Boolean) {
        this.isRedirectOrder = isRedirectOrder
    }

    private var isOpenLink: Boolean = false

    override fun setLinkOpen(isOpenLink: Boolean) {
        this.isOpenLink = isOpenLink
    }

    private var isDiscountMain: Boolean = false

    override fun setDiscount(isDiscountMain: Boolean) {
        this.isDiscountMain = isDiscountMain
    }

    private var placesClient: PlacesClient? = null

    override fun setGooglePlacesClient(placesClient: PlacesClient?) {
        this.placesClient = placesClient
    }

    private var valuePaymentGroup: Payment? = null

    override fun setPaymentGroup(valuePaymentGroup: Payment?) {
        this.valuePaymentGroup = valuePaymentGroup
    }

    /**
     * The same rule holds for these four properties. Each must be assigned before its set method
     * runs, or the call throws UninitializedPropertyAccessException.
     */
    private lateinit var countCartSingle: A_2

    private lateinit var reloadOrderPersonal: A_2

    private lateinit var reloadOrderGroup: A_2

    private lateinit var reloadCart: A_2

    override fun setCartCountSingle(value: A_2) {
        countCartSingle.i(value.d())
    }

    override fun setCartReload(value: A_2) {
        reloadCart.i(value.d())
    }

    override fun setOrderReloadGroup(value: A_2) {
        reloadOrderGroup.i(value.d())
    }

    override fun setOrderReloadPersonal(value: A_2) {
        reloadOrderPersonal.i(value.d())
    }


}
