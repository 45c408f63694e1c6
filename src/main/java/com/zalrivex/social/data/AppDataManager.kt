/*
 * Backs the app's DataManager contract. Persisted settings go through mPreferencesHelper, network
 * calls go through mApiHelper, and all other state lives in fields of this one object, so every
 * screen sharing it sees the same cart counts, order id, payment choices and flags. A larger flow
 * starts from a screen, which passes a string tag and its view model as an untyped model. The
 * method casts the model by tag, launches a coroutine in that view model's scope, calls an
 * ApiHelper method, and pushes the outcome back by casting the view reference to the concrete
 * activity or fragment. Payment checking runs ordersCheckPay, then checkPaidPersonal or
 * checkPaidGroup, then checkResult, which ends either in successPay or in a delayed reopening of
 * the pay link. cartAdd, cartUpdate, groupCreate and groupJoin each clear the stored order id and
 * then close the shared isUpdateCart gate, so a second call returns early until the gate is
 * reopened.
 */
package com.zalrivex.social.data

import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import timber.log.Timber
import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import android.media.MediaPlayer
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Vibrator
import androidx.lifecycle.MutableLiveData
import app.ui.base.BaseViewModel
import com.zalrivex.social.App
import com.zalrivex.social.data.local.model.Filter
import com.zalrivex.social.data.local.prefs.PreferencesHelper
import com.zalrivex.social.data.remote.ApiHelper
import com.zalrivex.social.data.remote.model.countries.CountrySpec
import com.zalrivex.social.data.remote.model.location.LocationValue
import com.zalrivex.social.data.remote.model.order.OrderGroup
import com.zalrivex.social.data.remote.model.payment.Payment
import com.zalrivex.social.data.remote.model.refund.RefundResult
import com.zalrivex.social.data.remote.model.topUp.TopUp
import app.cart.group.GroupCartPresenter as CartGroupViewModel
import app.cart.CartPresenter as CartSingleViewModel
import paylink.PayLinkViewModel
import app.payment.PaymentPresenter as PaymentViewModel
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.net.PlacesClient
import kotlinx.coroutines.CoroutineScope
import coroutines.CoroutineLauncher
import kotlinx.coroutines.Dispatchers
import app.util3.AppUtils
import java.util.ArrayList
import android.util.Log
import coroutines.CoroutineDispatchers
import coroutines.ScopeFactory
import logging.AppLogger as LogWriter
import android.app.Activity
import android.location.Address
import android.location.LocationManager
import android.os.Build
import app.ui.base.BaseFragment
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.location.LocationLatLng
import com.zalrivex.social.data.remote.model.order.Order
import com.zalrivex.social.views.addressMap.AddressMapActivity
import app.cart.group.CartGroupFragment
import app.cart.group.CartGroupView
import app.cart.CartCheckoutFragment
import app.cart.CartSingleView
import com.zalrivex.social.views.payLink.PayLinkActivity
import paylink.PayLinkView
import com.zalrivex.social.views.payment.PaymentActivity
import app.payment.PaymentView
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.firebase.analytics.FirebaseAnalytics
import app.location.AddressCallback
import java.util.Calendar
import app.location.AddressMapController
import android.widget.ProgressBar
import androidx.cardview.widget.CardView
import androidx.lifecycle.viewModelScope
import app.cart.CartPresenter
import app.cart.group.GroupCartPresenter
import com.google.android.libraries.places.api.model.Place
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.AppLogger as Logger
import app.order.fetch.MainViewModel
import app.order.claim.RefundPresenter
import app.payment.PaymentPresenter
import android.view.View
import app.ui.base.BaseActivity
import com.zalrivex.social.data.remote.model.carts.Cart
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse
import coroutines.ScopeFactory as CoroutineScopes
import coroutines.CoroutineDispatchers as DispatcherTypes
import logging.AppLogger
import app.location.AddressMapController as AddressMapViewModel
import app.order.fetch.MainViewModel as OrderViewModel
import app.order.claim.RefundPresenter as OrderSectionViewModel
import com.google.android.libraries.places.api.net.FetchPlaceResponse
import java.net.ConnectException
import java.net.UnknownHostException
import com.zalrivex.social.data.remote.model.location.LocationRequest
import com.zalrivex.social.data.remote.model.location.LocationRequestResponse
import com.zalrivex.social.data.remote.model.order.OrderRequest
import com.zalrivex.social.data.remote.model.payment.PayResponse
import com.zalrivex.social.data.remote.model.wishlist.WishlistPostResponse
import com.zalrivex.social.data.remote.model.wishlist.WishlistRequest
import network.ApiResponse
import network.body
import network.data
import network.errorBody
import network.meta
import network.rawResponse
import app.util3.formatDecimal
import app.util3.logAnalyticsEvent
import app.util3.toCurrencyCode
import com.zalrivex.social.data.remote.model.carts.CartRequest
import com.zalrivex.social.data.remote.model.carts.CartResponseRequest
import com.zalrivex.social.data.remote.model.carts.VariationRequest
import com.zalrivex.social.views.favorite.FavoriteActivity
import com.zalrivex.social.views.main.ui.home.HomeFragment
import com.zalrivex.social.views.productProfile.ProductProfileActivity
import com.zalrivex.social.views.products.ProductsActivity
import org.json.JSONObject
import app.deals.VendorProductsFragment as SellerSectionFragment
import com.zalrivex.social.data.remote.model.banner.BannersResponse
import com.zalrivex.social.data.remote.model.bill.BillResponse
import com.zalrivex.social.data.remote.model.carts.CartResponse
import com.zalrivex.social.data.remote.model.category.CategoriesResponse
import com.zalrivex.social.data.remote.model.configApp.ConfigResponse
import com.zalrivex.social.data.remote.model.countries.CountriesResponse
import com.zalrivex.social.data.remote.model.game.GamesResponse
import com.zalrivex.social.data.remote.model.telnoLor.TelnoLorHistoryResponse
import com.zalrivex.social.data.remote.model.telnoLor.TelnoLorLevelsResponse
import com.zalrivex.social.data.remote.model.telnoLor.TelnoLorMarketResponse
import com.zalrivex.social.data.remote.model.telnoLor.TelnoLorProductsResponse
import com.zalrivex.social.data.remote.model.telnoLor.GameUserResponse
import com.zalrivex.social.data.remote.model.torleLia.TorleLiaProductResponse
import com.zalrivex.social.data.remote.model.torleLia.TorleLiaProductsResponse
import com.zalrivex.social.data.remote.model.torleLia.TorleLiaSessionResponse
import com.zalrivex.social.data.remote.model.torleLia.TorleLiaWinnersResponse
import com.zalrivex.social.data.remote.model.group.GroupResponse
import com.zalrivex.social.data.remote.model.group.GroupsResponse
import com.zalrivex.social.data.remote.model.location.LocationDeleteRequest
import com.zalrivex.social.data.remote.model.location.LocationResponse
import com.zalrivex.social.data.remote.model.order.OrderClaimRequest
import com.zalrivex.social.data.remote.model.order.OrderClaimResponse
import com.zalrivex.social.data.remote.model.order.OrderGroupResponse
import com.zalrivex.social.data.remote.model.order.OrderResponse
import com.zalrivex.social.data.remote.model.order.OrdersGroupResponse
import com.zalrivex.social.data.remote.model.order.OrdersPersonalResponse
import com.zalrivex.social.data.remote.model.order.OrdersResponse
import com.zalrivex.social.data.remote.model.payment.PaymentResponse
import com.zalrivex.social.data.remote.model.product.ProductResponse
import com.zalrivex.social.data.remote.model.product.ProductsResponse
import com.zalrivex.social.data.remote.model.rating.RatingDriverResponse
import com.zalrivex.social.data.remote.model.rating.RatingsProductResponse
import com.zalrivex.social.data.remote.model.rating.RatingsResponse
import com.zalrivex.social.data.remote.model.refund.RefundBanksResponse
import com.zalrivex.social.data.remote.model.refund.RefundResultsResponse
import com.zalrivex.social.data.remote.model.seller.SellerGroupResponse
import com.zalrivex.social.data.remote.model.seller.SellerResponse
import com.zalrivex.social.data.remote.model.topUp.TopUpResultResponse
import com.zalrivex.social.data.remote.model.user.UserChatResponse
import com.zalrivex.social.data.remote.model.user.UserResponse
import com.zalrivex.social.data.remote.model.user.UserSavedResponse
import com.zalrivex.social.data.remote.model.walletHistory.HistoryResponse
import com.zalrivex.social.data.remote.model.wishlist.WishlistResponse
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import app.cart.group.CallbackHandler
import app.callbacks2.TaskDispatcher
import retrofit2.Response
import tasks.CheckPaymentTask
import compat.IntentExtras
import retrofit2.Retrofit
import android.location.Geocoder
import androidx.databinding.ObservableBoolean
import app.text.StringUtils
import app.text.matchesIgnoreCase
import com.zalrivex.social.data.remote.ApiHeader
import com.zalrivex.social.data.remote.ApiService
import java.util.Locale
import com.zalrivex.social.data.remote.model.group.GroupAddResponse
import com.zalrivex.social.data.remote.model.group.GroupRequest
import appcontext.AppContextHolder
import android.content.Intent
import app.adapters.HomePresenter
import app.deals.SellerProductsPresenter
import app.group2.GroupFailedViewModel
import app.product.wishlist.ProductProfilePresenter
import app.products.ProductsPresenter
import app.sync.DataManagerTask
import favorite.FavoritePresenter
import com.zalrivex.social.data.remote.model.device.DeviceRequest
import com.zalrivex.social.data.remote.model.device.DeviceResponse
import com.zalrivex.social.data.remote.model.telnoLor.TelnoLorClaimResponse
import com.zalrivex.social.data.remote.model.telnoLor.TelnoLorPriceRequest
import com.zalrivex.social.data.remote.model.telnoLor.TelnoLorPriceResponse
import com.zalrivex.social.data.remote.model.torleLia.TorleLiaRequest
import com.zalrivex.social.data.remote.model.torleLia.TorleLiaSessionUpdateResponse
import com.zalrivex.social.data.remote.model.location.LocationOperationRequest
import com.zalrivex.social.data.remote.model.location.LocationOperationResponse
import com.zalrivex.social.data.remote.model.login.LoginRequest
import com.zalrivex.social.data.remote.model.login.LoginResponse
import com.zalrivex.social.data.remote.model.otp.OtpRequest
import com.zalrivex.social.data.remote.model.otp.OtpResponse
import com.zalrivex.social.data.remote.model.product.Product
import com.zalrivex.social.data.remote.model.rating.RatingDriverRequest
import com.zalrivex.social.data.remote.model.rating.RatingProductRequest
import com.zalrivex.social.data.remote.model.rating.RatingResponse
import com.zalrivex.social.data.remote.model.refund.RefundDefaultResultResponse
import com.zalrivex.social.data.remote.model.refund.RefundRequest
import com.zalrivex.social.data.remote.model.refund.RefundResultResponse
import com.zalrivex.social.data.remote.model.seller.SellerFollowRequest
import com.zalrivex.social.data.remote.model.seller.SellerFollowResponse
import com.zalrivex.social.data.remote.model.topUp.TopUpRequest
import com.zalrivex.social.data.remote.model.user.ForgotRequest
import com.zalrivex.social.data.remote.model.user.RewardFreeRequest
import com.zalrivex.social.data.remote.model.user.RewardFreeResponse
import com.zalrivex.social.data.remote.model.user.TutorialResponse
import com.zalrivex.social.data.remote.model.user.UserRequest
import com.zalrivex.social.views.referShare.ReferShareActivity
import com.zalrivex.social.views.referVid.ReferVidActivity
import com.google.android.gms.tasks.Task
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import org.json.JSONArray
import app.adapters.ActionHandler
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import android.media.AudioAttributes
import android.os.VibrationEffect
import android.os.VibratorManager
import com.zalrivex.social.data.remote.model.torleLia.TorleLiaUpdateRequest
import com.zalrivex.social.data.remote.model.upload.UploadResponse
import favorite.FavoritePresenter as FavoriteViewModel
import app.adapters.HomePresenter as HomeViewModel
import app.product.wishlist.ProductProfilePresenter as ProductProfileViewModel
import app.products.ProductsPresenter as ProductsViewModel
import com.zalrivex.social.views.refer.ReferActivity
import app.refer.ReferViewModel
import app.deals.SellerProductsPresenter as SellerSectionViewModel
import okhttp3.RequestBody
import com.zalrivex.social.views.groupFailed.GroupFailedActivity
import app.group2.GroupFailedActivityRef
import app.adapters.HomeFragmentRef
import app.product.wishlist.ProductProfileView
import app.products.ProductsView
import app.deals.SellerSectionRef
import app.deals.VendorProductsFragment
import favorite.FavoriteView
import com.zalrivex.social.views.group.GroupActivity
import app.group.GroupActivityRef
import app.group.GroupViewModel

/**
 * Built from the two helpers only. All other state starts from the field initialisers below and
 * stays in memory on this instance; logoutClear resets part of it.
 */
class AppDataManager(
    private val mPreferencesHelper: PreferencesHelper,  private val mApiHelper: ApiHelper) : DataManager  {
    /**
     * Places client set by setGooglePlacesClient. While it is null, searchLocation and
     * setSelectedLocation send no request, because both reach it through a ?. call.
     */
    private var placesClient: PlacesClient? = null
    /**
     * Last reverse-geocoded address of the device. onAddressesResult writes it when the lookup was
     * not made for the map screen.
     */
    private var locationCurrent: LocationValue? = null
    /**
     * Autocomplete session token that searchLocation attaches to every prediction request. Only
     * setTokenSearchSession replaces it.
     */
    private var tokenSearch: AutocompleteSessionToken? = null
    /**
     * Address chosen on the map screen. setAddressMap and getAddressMap store and return it as is.
     */
    private var mapAddress: LocationValue? = null
    /**
     * Remaining free-reward time used to start the countdown. setRewardFreeTime compares a new
     * value against it with a tolerance of 1000 before restarting the timer.
     */
    var currentFreeTime: Long = 0
    /**
     * Gate shared by cartAdd, cartUpdate, groupCreate and groupJoin. Each returns early while it
     * is false and sets it to false before launching its request. The completion and catch paths
     * shown here set it back to true.
     */
    var isUpdateCart: Boolean = true
    /**
     * payComplete goes on only while this is true, and it sets it to false before calling
     * onPayComplete, so a repeated tap does not launch a second payment.
     */
    var isNotPaying: Boolean = true
    /** The payment page the server answered for the last order placed (DispatchRunnable opens it). */
    var payLink: String? = null
    /**
     * Position to return to on the home screen. It is kept in memory through setHomeBackPos and
     * getHomeBackPos, and null means none is stored.
     */
    private var posHomeBack: Int? = null
    /**
     * Playback position stored by setPosPlay and returned by getPosPlay. Nothing else in this
     * class reads it.
     */
    private var playPos: Long = 0
    /**
     * Once true, onGameAudio ignores every state. onGameStopAudio sets it through setGameEnd.
     */
    private var isEndGame = false
    /**
     * When true and the game has not ended, the next onGameAudio call only clears this flag and
     * leaves the music alone.
     */
    private var isTransitGame = false
    /**
     * Only stored and returned through setGameStarted and isGameStarted; the audio logic does not
     * read it.
     */
    private var isStartGame = false
    /**
     * Nullable flags such as this use null as a third state besides true and false; this class
     * only stores and returns them.
     */
    private var isLeaderPick: Boolean? = null
    /**
     * Caches that the account passed the AppUtils.isOlderThanWeek check. Once true, the guide
     * getters and setters turn guides off without checking again, and logoutClear sets it back to
     * false.
     */
    private var isAccountNotNew: Boolean = false
    /**
     * Refund account being edited, kept in memory between screens through its getter and setter.
     */
    private var accountRefundEdit: RefundResult? = null
    /**
     * Payment choice for individual checkouts, with its account and method on the next two fields.
     * The group trio below mirrors it, and all six live only in memory.
     */
    private var valuePaymentIndividual: Payment? = null
    private var valuePaymentIndividualAccount: String? = null
    private var valuePaymentIndividualMethod: String? = null
    /**
     * Payment choice for group checkouts, paired with the account and method fields that follow.
     * None of the three is persisted.
     */
    private var valuePaymentGroup: Payment? = null
    private var valuePaymentGroupAccount: String? = null
    private var valuePaymentGroupMethod: String? = null
    /**
     * True while the request started by the private updateUser is in flight. onUserAgent does
     * nothing while it is set, and the failure and exception paths clear it.
     */
    private var isUpdateUserReferral = false
    /**
     * Discount switch kept in memory through setDiscount and isDiscount.
     */
    private var isDiscountMain = false
    /**
     * Location under edit. setDefaultLocationEdit renames it from its title, and logoutClear sets
     * it to null.
     */
    private var locationDefaultEdit: LocationValue? = null
    /**
     * Home screen filter held in memory by setFilterHome and getFilterHome.
     */
    private var homeFilter: Filter? = null
    /**
     * Payment selection for the cart, with its account and method below. It is kept in memory
     * only, unlike the prevPayment values, which go to preferences.
     */
    private var payCart: Payment? = null
    private var payCartAccount: String? = null
    private var payCartMethod: String? = null
    /**
     * Connection state object whose get() is read by checkFirsTimeOrder, checkPaid and
     * checkPickUpsFetch. setConnect can only set it to true.
     */
    private var isConnect: ConnectState = ConnectState(false)
    /**
     * While true, getConnect reports a connected state without reading isConnect.
     */
    private var isInitConnect: Boolean = true
    /**
     * Nullable flags such as this start as false, and their setters may also store null. Readers
     * get the value as is.
     */
    private var isBackCartGroup: Boolean? = false
    private var isLocationGroup: Boolean? = false
    private var isDistributeLeader: Boolean? = false
    private var isStartLogin: Boolean? = false
    private var isLeaderDistributeCart = false
    private var isAppRate: Boolean? = null
    private var isExtraSet: Boolean? = null
    /**
     * Network flags set by setNtkSet, setMobile and setWifi. This class reads them only in their
     * getters.
     */
    private var isSetNtk: Boolean? = false
    private var isNtkMobile = false
    private var isNtkWifi = false
    /**
     * Countries from the server or from setCountries. getCountries makes sure one entry is
     * selected and then returns this list itself, not a copy.
     */
    private var countriesSaved: ArrayList<CountrySpec> = ArrayList()
    /**
     * Number of items in personal carts. countCart two fields down holds this plus countCartGroup,
     * and the recount code writes all three.
     */
    private var countCartSingle: MutableLiveData<Int> = MutableLiveData<Int>(0)
    private var countCartGroup: MutableLiveData<Int> = MutableLiveData<Int>(0)
    private var countCart: MutableLiveData<Int> = MutableLiveData<Int>(0)
    /**
     * Reload signals for the order lists. Their setters copy only the value of the LiveData they
     * are given, so observers of these instances stay attached.
     */
    private var reloadOrderPersonal: MutableLiveData<Int> = MutableLiveData<Int>(0)
    private var reloadOrderGroup: MutableLiveData<Int> = MutableLiveData<Int>(0)
    /**
     * Reload signals for the social and cart views, started at false and updated through their
     * setters by value.
     */
    private var reloadSocial: MutableLiveData<Boolean> = MutableLiveData<Boolean>(false)
    private var reloadCart: MutableLiveData<Boolean> = MutableLiveData<Boolean>(false)
    /**
     * Only stored and returned through setGroupOrders and isGroupOrders.
     */
    private var isOrdersGroup = false
    /**
     * Id of the order being paid. Every cart or group action clears it, ordersFetchPersonal and
     * ordersFetchGroup fill it from the server, and ordersCheckPay reads it to choose between
     * fetching the order and checking it.
     */
    private var orderId: String? = null
    /**
     * Delivery locations for the shared, group and personal checkout, each with its own setter and
     * getter. None of them is persisted.
     */
    private var locationCart: LocationValue? = null
    /**
     * Group cart ids and group ids kept for the current session only, set and read through their
     * plain getters and setters.
     */
    private var idCartGroup: String? = null
    private var locationCartGroup: LocationValue? = null
    private var locationCartSingle: LocationValue? = null
    private var groupDealId: String? = null
    private var idCartGroupDeal: String? = null
    private var groupId: String? = null
    /**
     * Marks whether the personal cart is the one in use; only stored and returned here.
     */
    private var isPersonalCart = false
    /**
     * Remembers that a link has been opened, through setLinkOpen and isLinkOpen.
     */
    private var isOpenLink: Boolean = false
    private var isCartGroupCheckout = false
    /**
     * Top-up options. setTopUps and setTopUpValues store a copy, so later edits to the caller's
     * list do not show up here.
     */
    private var topUpValues: ArrayList<TopUp> = ArrayList<TopUp>()
    /**
     * Vibrator used by vibrate. It is looked up again on every call, and the previous one is
     * cancelled first.
     */
    private var mVibrate: Vibrator? = null
    /**
     * Looping background music player that onGameAudio builds from R.raw.bgm. It is null before
     * the first start and after a failed rebuild.
     */
    private var mPlayerGame: MediaPlayer? = null
    /**
     * Remaining free time for observers. stopTimerFree(true) resets it to 0, and FreeTimeCountDown
     * is created with this manager as its owner.
     */
    var timeCounterFree: MutableLiveData<Long> = MutableLiveData<Long>(0L)
    /**
     * Countdown started by onTimerFree. A non-null value means a countdown is running;
     * startFreeTimer and setRewardFreeTime use that to decide whether to restart or stop.
     */
    private var timerFree: CountDownTimer? = null
    /**
     * Whether the first reward is still to be shown, kept in memory through setShowRewardFirst and
     * isShowRewardFirst.
     */
    private var isShowStartReward: Boolean = true
    /**
     * In-memory switch for the initial guide. It starts true, and logoutClear sets it back to
     * true.
     */
    private var isGuideInitial: Boolean = true
    /**
     * Guide switches for product rating and the benchmark account, kept in memory only and
     * starting false.
     */
    private var isGuideProductRate = false
    private var isGuideBenchmarkAccount = false
    /**
     * True when the last first-order check found no orders. checkResult and fetchTopUpResult put
     * it into purchase analytics.
     */
    private var isFirstTimeOrder = false
    /**
     * Set once the first-order check has an answer; after that, checkFirsTimeOrder does nothing.
     */
    private var isFirstTimeChecked = false
    /**
     * Group order, last-member and redirect flags, each set and read through a plain setter and
     * getter.
     */
    private var isGroupOrder = false
    private var isGroupMemberLast = false
    private var isRedirectOrder = false

    /**
     * Cart selection and leader pick flags. They start false, may be set to null, and are returned
     * unchanged.
     */
    private var isCartSelect: Boolean? = false
    private var isLeaderPickCart: Boolean? = false

    /**
     * Sends the unique_purchase_group_leader event only when the group's adminID equals the
     * current user id. Both sides are compared as nullable strings, so a null group with a null
     * user id also passes. The same bundle is sent twice, once with the third argument true and
     * once false, and a missing total is sent as 0.0.
     */
    private fun analyticsGroupLeaderPurchase(discount: String?, group: OrderGroup?) {
        if (group?.adminID == getCurrentUserId()) {
            val params = Bundle()
            params.putString("Type", "Group")
            params.putString("transaction_id", getIdOrder())
            params.putString("currency", AppUtils.toCurrencyCode(getCurrentCurrency()))
            params.putString("discount", discount)
            params.putString("User_ID", getCurrentUserId())
            params.putDouble("value", group?.total ?: 0.0)
            params.putString("Type_Second", group?.paymentMethod)
            AppUtils.logAnalyticsEvent("unique_purchase_group_leader", params, true, null)
            AppUtils.logAnalyticsEvent("unique_purchase_group_leader", params, false, null)
        }
    }

    /**
     * Reports whether the user can see this app's notifications. On API 33 and up the
     * POST_NOTIFICATIONS permission must be granted first, or the answer is false at once. From
     * API 26 the app-level switch is read, and then any channel set to IMPORTANCE_NONE turns the
     * answer to false. Below API 26 only NotificationManagerCompat is asked.
     */
    internal fun areNotificationsEnabled(): Boolean {
        val context = App.Companion.instance
            .applicationContext
        val isEnabled: Boolean
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // On API 33 and up, posting needs the runtime permission. Without the grant the
            // channel check is skipped and false is returned.
            isEnabled = if (android.os.Build.VERSION.SDK_INT >= 33) {
                if (ContextCompat.checkSelfPermission(
                        context,
                        Manifest.permission.POST_NOTIFICATIONS
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    var enabled = true
                    val notificationManager: NotificationManager = context.getSystemService(
                        Context.NOTIFICATION_SERVICE) as NotificationManager
                    enabled = notificationManager.areNotificationsEnabled()
                    // One blocked channel is enough. With three channels, one of them at
                    // IMPORTANCE_NONE, the result is false even though the other two are on. With
                    // no channels the app-level value stands.
                    for (channel in notificationManager.getNotificationChannels()) {
                        val importance = channel.importance
                        if (importance == NotificationManager.IMPORTANCE_NONE) enabled = false
                    }
                    enabled
                } else {
                    false
                }
            } else {
                // Same check as above for API 26 to 32, where no runtime permission is needed.
                var enabled = true
                val notificationManager: NotificationManager = context.getSystemService(
                    Context.NOTIFICATION_SERVICE) as NotificationManager
                enabled = notificationManager.areNotificationsEnabled()
                for (channel in notificationManager.getNotificationChannels()) {
                    val importance = channel.importance
                    if (importance == NotificationManager.IMPORTANCE_NONE) enabled = false
                }
                enabled
            }
        } else {
            // Below API 26 there are no notification channels, so only the app-level switch is
            // read.
            isEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled()
        }
        return isEnabled
    }

    /**
     * Reads one page of delivered orders in a new IO scope. With a filter it asks for up to 6
     * orders and turns on the min-group-orders preference when at least 5 come back. Without a
     * filter it asks for 1, marks the first-order check as done, and sets isFirstTimeOrder to
     * whether the list is empty. Example: a filter with 5 delivered orders calls
     * setMinGroupOrders(true), while 4 leaves the preference unchanged.
     */
    private fun checkDeliveredOrders(filter: String?) {
        CoroutineLauncher.launch(CoroutineScope(Dispatchers.IO)) {
            try {
                // A limit of 6 is enough to see whether 5 exist. Without a filter, one entry is
                // enough to tell an empty list from a non-empty one.
                val result = fetchOrdersDelivered(null, filter, 1, if (filter != null) 6 else 1)
                if (result == null) return@launch
                val response = result.rawResponse
                val body = result.body
                // The check is marked done before the status is tested, so a non-200 answer also
                // ends it. A null result returns earlier and leaves the check open.
                if (filter == null) isFirstTimeChecked = true
                // A filtered request takes this branch only when it succeeded. An unfiltered one
                // falls to the else branch, which needs the same success test before it touches
                // isFirstTimeOrder.
                if (response.code == 200 && body != null && body.ok && filter != null) {
                    val count = body.data?.size
                    if (count != null && count >= 5) setMinGroupOrders(true)
                } else {
                    if (response.code == 200 && body != null && body.ok) {
                        isFirstTimeOrder = body.data.isNullOrEmpty()
                    }
                }
            } catch (e: Exception) {
                // Failures are only logged and neither flag changes, so a later checkFirsTimeOrder
                // call may run the check again.
                val message = "${e}${"  |  "}${e.localizedMessage}"
                Timber.log(6, "LogAppZalriVex : $message")
            }
        }
    }

    /**
     * Checks a group order's payment in the scope of the view model named by typeViewModel; any
     * other tag does nothing. The fetched group order goes to checkResult with isTypeIndividual
     * false. A failed status or an exception passes nulls instead, so checkResult then decides on
     * isPaid alone. A successful answer without data calls nothing, and neither does a null
     * result.
     */
    private fun checkPaidGroup(isPaid: Boolean, idOrder: String?, discount: String?, typeViewModel: String?, model: Any?) {
        // The model must be an instance of the class the tag names. Otherwise the cast throws
        // ClassCastException before any coroutine starts.
        val viewModel: BaseViewModel<*>? = when (typeViewModel) {
            "TYPE_VIEW_MODEL_CART_GROUP" -> model as CartGroupViewModel
            "TYPE_VIEW_MODEL_CART_SINGLE" -> model as CartSingleViewModel
            "TYPE_VIEW_MODEL_PAYMENT" -> model as PaymentViewModel
            "TYPE_VIEW_MODEL_PAY_LINK" -> model as PayLinkViewModel
            else -> null
        }
        if (viewModel != null) {
            // viewModelScope ties the request to the screen, so clearing the view model cancels
            // the check.
            CoroutineLauncher.launch(viewModel.viewModelScope) {
                try {
                    val result = fetchOrderGroup(idOrder)
                    if (result != null) {
                        val response = result.rawResponse
                        val body = result.body
                        val error = result.errorBody
                        // Success needs HTTP 200, a body and ok true; only then is the order data
                        // passed on.
                        if (response.code == 200 && body != null && body.ok) {
                            val data = body.data
                            if (data != null) checkResult(isPaid, false, null, data, idOrder, discount, typeViewModel, model)
                        } else {
                            checkResult(isPaid, false, null, null, idOrder, discount, typeViewModel, model)
                        }
                        Timber.log(3, "LogAppZalriVex : $result ||| $body ||| $error ||| $response")
                    }
                } catch (e: Exception) {
                    val message = "${e}${"  |  "}${e.localizedMessage}"
                    Timber.log(6, "LogAppZalriVex : $message")
                    // An exception still reaches checkResult, with no order data. A call with
                    // isPaid true is therefore reported as paid even when the fetch failed.
                    checkResult(isPaid, false, null, null, idOrder, discount, typeViewModel, model)
                }
            }
        }
    }



    /**
     * Personal counterpart of checkPaidGroup, with the same tag-to-scope choice and the same
     * outcomes; the fetched Order goes to checkResult with isTypeIndividual true. The callers
     * checkPaid and ordersCheckPay always pass non-null idOrder and discount strings.
     */
    private fun checkPaidPersonal(
        isPaid: Boolean,
        idOrder: String,
        discount: String,
        typeViewModel: String,
        model: Any?
    ) {
        val viewModel: BaseViewModel<*>? = when (typeViewModel) {
            "TYPE_VIEW_MODEL_CART_SINGLE" -> model as CartSingleViewModel
            "TYPE_VIEW_MODEL_CART_GROUP" -> model as CartGroupViewModel
            "TYPE_VIEW_MODEL_PAYMENT" -> model as PaymentViewModel
            "TYPE_VIEW_MODEL_PAY_LINK" -> model as PayLinkViewModel
            else -> null
        }
        // A null view model means the tag is not one of the four checkout screens, and nothing is
        // checked.
        when (viewModel) {
            null -> Unit
            else -> CoroutineLauncher.launch(viewModel.viewModelScope) {
                try {
                    fetchOrderPersonal(idOrder)?.let {
                        val resMeta = it.meta
                        val resBody = it.body
                        val resBase = resBody
                        // meta carries the HTTP status. Only a 200 with ok true and data goes
                        // through with the order; a 200 with ok true and no data does nothing.
                        if (resMeta.code == 200 && resBase != null && resBase.ok) {
                            resBase.data?.let { item ->
                                checkResult(
                                    isPaid, true, item, null,
                                    idOrder, discount, typeViewModel, model
                                )
                            }
                        } else
                            checkResult(
                                isPaid, true, null, null,
                                idOrder, discount, typeViewModel, model
                            )
                        val resMessage = it.errorBody
                        // The response, body, error body and status are logged on every completed
                        // request, successful or not.
                        LogWriter.write(
                            Log.DEBUG,
                            "LogAppZalriVex : $it ||| $resBody ||| $resMessage ||| $resMeta"
                        )
                    }
                } catch (e: Exception) {
                    LogWriter.write(
                        Log.ERROR,
                        "LogAppZalriVex : ${
                            "${e}${"  |  "}${e.localizedMessage}"
                        }"
                    )

                    // Like the group check, an exception is passed to checkResult with no order,
                    // so isPaid alone decides the outcome.
                    checkResult(
                        isPaid, true, null, null,
                        idOrder, discount, typeViewModel, model
                    )
                }
            }
        }
    }

    /**
     * Works out whether the previously used location is one of the user's pick-up points. On a 200
     * answer with ok true, prevLocationIsPickUp becomes 1 when an entry's id equals prevLocationID
     * and 0 otherwise. Any other answer or an exception leaves it unchanged. Example: pick-ups
     * with ids a and b and a previous id of b give 1.
     */
    private fun checkPickUpSaved() {
        // Runs in its own IO scope from ScopeFactory, not tied to any screen.
        CoroutineLauncher.launch(ScopeFactory.create(CoroutineDispatchers.io)) {
            try {
                fetchLocationsPickUps()?.let {
                    val resMeta = it.meta
                    val resBody = it.body
                    if (resMeta.code == 200) {
                        val resBase = resBody
                        if (resBase != null && resBase.ok)
                            prevLocationIsPickUp =
                                if (resBase.data?.find { result -> result.id == prevLocationID } != null) 1 else 0
                    }
                    val resMessage = it.errorBody
                    LogWriter.write(
                        Log.DEBUG,
                        "LogAppZalriVex : $it ||| $resBody ||| $resMessage ||| $resMeta"
                    )
                }
            } catch (e: Exception) {
                LogWriter.write(
                    Log.ERROR,
                    "LogAppZalriVex : ${
                        "${e}${"  |  "}${e.localizedMessage}"
                    }"
                )
            }
        }
    }

    /**
     * Runs checkPickUpSaved only when connected, a non-blank previous location id is stored, and
     * the pick-up flag is still -1. Once the flag is 0 or 1, no further request is made. Example:
     * id x with flag -1 triggers a request, and the same id with flag 0 does not.
     */
    internal fun checkPickUpsFetch() {
        if (isConnect.get() && !prevLocationID?.trim().isNullOrEmpty() && prevLocationIsPickUp == -1)
            checkPickUpSaved()
    }

    /**
     * First step of both order-count checks. Without a filter it fetches one received order: none
     * means a first-time buyer and the check is finished, while any order hands over to
     * checkDeliveredOrders(null). With a filter it fetches up to 6, sets the min-group-orders
     * preference at 5 or more, and otherwise asks checkDeliveredOrders with the same filter.
     */
    private fun checkReceivedOrders(filter: String?) {
        CoroutineLauncher.launch(ScopeFactory.create(CoroutineDispatchers.io)) {
            try {
                // Page 1 with limit 6 when filtered and 1 when not, matching checkDeliveredOrders.
                fetchOrdersReceive(
                    null, filter, 1, if (filter != null) 6 else 1
                )?.let {
                    val resMeta = it.meta
                    val resBody = it.body
                    when (resMeta.code) {
                        200 -> {
                            val resBase = resBody
                            if (resBase != null && resBase.ok) when (filter) {
                                null -> {
                                    isFirstTimeOrder = resBase.data.isNullOrEmpty()
                                    // A non-empty received list is not the final answer.
                                    // checkDeliveredOrders(null) then overwrites isFirstTimeOrder
                                    // with whether the delivered list is empty, and marks the
                                    // check done.
                                    if (!isFirstTimeOrder)
                                        checkDeliveredOrders(null)
                                    else isFirstTimeChecked = true
                                }
                                else -> {
                                    // Received and delivered counts are not added. Example: 3
                                    // received and 3 delivered group orders leave the preference
                                    // false, because each step needs 5 on its own.
                                    if ((resBase.data?.size ?: 0) >= 5) isMinGroupOrders = true
                                    if (!isMinGroupOrders) checkDeliveredOrders(filter)
                                }
                            }
                        }
                        else -> Unit
                    }
                }
            } catch (e: Exception) {
                LogWriter.write(
                    Log.ERROR,
                    "LogAppZalriVex : ${
                        "${e}${"  |  "}${e.localizedMessage}"
                    }"
                )
            }
        }
    }



    /**
     * Final step of a payment check. When the order's statusCurrent is COMPLETED, or bVerifyOnly
     * is set, it sends purchase analytics and calls successPay with redirect true. Otherwise it
     * asks the screen to try the pay link again after a delay. mViewModel is cast according to
     * viewModelType, and the analytics use orderCurrent for individual orders and
     * orderGroupCurrent for group orders.
     */
    private fun checkResult(bVerifyOnly: Boolean, isTypeIndividual: Boolean, orderCurrent: Order?, orderGroupCurrent: OrderGroup?, transactionId: String?, discount: String?, viewModelType: String?, mViewModel: Any?) {
        // A missing discount becomes 0.0 for the delayed pay-link openers in the else branch. The
        // analytics bundle keeps the raw value, null included.
        val discountNew = discount ?: "0.0"

        if (orderCurrent?.statusCurrent == "COMPLETED" || orderGroupCurrent?.statusCurrent == "COMPLETED" || bVerifyOnly) {
            // isFirstTimeOrder comes from the first-order check. If that check has not finished,
            // the field still holds false and no first-purchaser event is sent.
            if (isFirstTimeOrder)
                AppUtils.logFacebookEvent("unique_first_purchaser_report")
            // Common parameters: Individual or Group, the transaction id, the currency, the raw
            // discount and the user id.
            val params = Bundle().apply {
                putString("Type", if (isTypeIndividual) "Individual" else "Group")
                putString("transaction_id", transactionId)
                val currencyCode = getCurrentCurrency()
                // The currency name Birr, in any case, is reported as ETB and every other value is
                // passed through unchanged. The other events here use AppUtils.toCurrencyCode
                // instead.
                putString("currency", if (currencyCode.equals("Birr", ignoreCase = true)) "ETB" else currencyCode)
                putString("discount", discount)
                putString("User_ID", getCurrentUserId())
            }

            val valueTotal: Double
            val array: Array<Bundle>
            val estimateItemPrice: String

            if (isTypeIndividual) {
                // A missing total is reported to logPurchase as 1.0. The individual branch writes
                // no VALUE parameter into the bundle, while the group branch below writes its
                // total, or 0.0.
                valueTotal = orderCurrent?.total?.toDouble() ?: 1.0
                params.putString("Type_Second", orderCurrent?.paymentMethod)

                val products: MutableList<Bundle> = mutableListOf()

                var categoryId: String? = null
                var indexLog: Long = 0

                // Each product becomes one item bundle, with INDEX counting from 1, and categoryId
                // ends up as the category of the last product. Example: two products priced 100.0
                // and 50.0 in categories c1 and c2 give items with index 1 and 2, the label
                // category c2, and an item count of 2 for logPurchase. An empty or missing list
                // gives no items.
                orderCurrent?.products?.takeIf { it.isNotEmpty() }?.forEach { product ->
                    indexLog += 1
                    // A product without an original price is reported at 0.0.
                    val item_price = product.priceOriginal ?: 0.0
                    categoryId = product.idCategory

                    val productBundle = Bundle().apply {
                        putLong(FirebaseAnalytics.Param.INDEX, indexLog)
                        putString(FirebaseAnalytics.Param.ITEM_ID, product.id)
                        putString(FirebaseAnalytics.Param.ITEM_NAME, product.name)
                        putString(FirebaseAnalytics.Param.ITEM_CATEGORY, product.idCategory)
                        putString(FirebaseAnalytics.Param.ITEM_BRAND, product.idSeller)
                        putDouble(FirebaseAnalytics.Param.PRICE, item_price)
                    }

                    products.add(productBundle)
                }

                // set array products
                array = products.toTypedArray()
                params.putParcelableArray(FirebaseAnalytics.Param.ITEMS, array)

                // Label passed to logPurchase: Individual, two spaces, then a colon and the
                // category when one is known, e.g. Individual  : c2.
                estimateItemPrice = "Individual  " + (if (!categoryId?.trim().isNullOrEmpty()) ": $categoryId" else "")

            } else {
                // Group orders always report one item, with the group price and the product
                // quantity, defaulting to 0.0 and 1.0.
                valueTotal = orderGroupCurrent?.total?.toDouble() ?: 1.0
                val item_price = orderGroupCurrent?.product?.priceGroup
                val item_quantity = orderGroupCurrent?.product?.quantity?.toDouble() ?: 1.00
                
                val item = Bundle().apply {
                    putLong(FirebaseAnalytics.Param.INDEX, 1)
                    putString(FirebaseAnalytics.Param.ITEM_ID, orderGroupCurrent?.product?.id)
                    putString(FirebaseAnalytics.Param.ITEM_NAME, orderGroupCurrent?.product?.name)
                    putString(FirebaseAnalytics.Param.ITEM_CATEGORY, orderGroupCurrent?.product?.idCategory)
                    putString(FirebaseAnalytics.Param.ITEM_BRAND, orderGroupCurrent?.product?.idSeller)
                    putDouble(FirebaseAnalytics.Param.PRICE, item_price ?: 0.00)
                    putDouble(FirebaseAnalytics.Param.QUANTITY, item_quantity)
                }

                array = arrayOf(item)
                params.putParcelableArray(FirebaseAnalytics.Param.ITEMS, array)

                params.putDouble(FirebaseAnalytics.Param.VALUE, orderGroupCurrent?.total ?: 0.00)
                params.putString("Type_Second", orderGroupCurrent?.paymentMethod)

                // Same label scheme as the individual branch with one space after Group, e.g.
                // Group : c7, or Group alone without a category.
                estimateItemPrice = "Group " + (if (!orderGroupCurrent?.product?.idCategory?.trim().isNullOrEmpty()) ": " + orderGroupCurrent?.product?.idCategory else "")
            }

            // The standard purchase event and purchase_Custom get the same params; only the third
            // argument differs between the two calls.
            AppUtils.logAnalyticsEvent(FirebaseAnalytics.Event.PURCHASE, params, false, null)
            AppUtils.logAnalyticsEvent("purchase_Custom", params, true, null)

            // transactionId.toString() turns a null id into the text null instead of skipping the
            // call.
            AppUtils.logPurchase(transactionId.toString(), estimateItemPrice, array.size, valueTotal, AppUtils.toCurrencyCode(getCurrentCurrency()), isFirstTimeOrder.toString())

            // Also runs for individual orders, with a null group. It logs only when the admin
            // check in analyticsGroupLeaderPurchase passes.
            analyticsGroupLeaderPurchase(discount, orderGroupCurrent)

            // Hands control to the screen's finishing step with no order id and redirect true.
            successPay(null, true, viewModelType, mViewModel)

        } else {
            // Not paid yet: each checkout screen reopens its payment step after a delay with the
            // transaction id and the defaulted discount, and the pay link screen restarts its
            // timer.
            try {
                when (viewModelType) {
                    "TYPE_VIEW_MODEL_PAY_LINK" -> {
                        (mViewModel as PayLinkViewModel).getViewRef<PayLinkView>()?.let {
                            (it as PayLinkActivity).cancelTimer()
                            it.startTimer()
                        }
                    }
                    "TYPE_VIEW_MODEL_CART_GROUP" -> {
                        (mViewModel as CartGroupViewModel).getViewRef<CartGroupView>()?.let { (it as CartGroupFragment).openPayLinkDelayed(transactionId, discountNew) }
                    }
                    "TYPE_VIEW_MODEL_PAYMENT" -> {
                        (mViewModel as PaymentViewModel).getViewRef<PaymentView>()?.let { (it as PaymentActivity).showDelayedDialog(transactionId, discountNew) }
                    }
                    "TYPE_VIEW_MODEL_CART_SINGLE" -> {
                        (mViewModel as CartSingleViewModel).getViewRef<CartSingleView>()?.let { (it as CartCheckoutFragment).delayPayLinkOpen(transactionId, discountNew) }
                    }
                }
            } catch (ex: Exception) {
                // A wrong cast, or an error inside the screen method, shows msg_call_verify on the
                // three checkout screens. The pay link screen gets no message, only the log.
                when (viewModelType) {
                    "TYPE_VIEW_MODEL_PAYMENT" -> { (mViewModel as PaymentViewModel).getViewRef<PaymentView>()?.let { (it as BaseActivity).showToastResId(R.string.msg_call_verify) } }
                    "TYPE_VIEW_MODEL_CART_GROUP" -> { (mViewModel as CartGroupViewModel).getViewRef<CartGroupView>()?.let { (it as BaseFragment).showToast(R.string.msg_call_verify) } }
                    "TYPE_VIEW_MODEL_CART_SINGLE" -> { (mViewModel as CartSingleViewModel).getViewRef<CartSingleView>()?.let { (it as BaseFragment).showToast(R.string.msg_call_verify) } }
                }
                Timber.log(Log.ERROR, "LogAppZalriVex : " + ex.stackTraceToString())
            }
        }
    }

    /**
     * Looks up the device position and stores its address as the current location. Both fine and
     * coarse location permissions must be granted and location must be switched on; otherwise
     * nothing happens and no caller is told. From API 28 the system-wide location switch is read;
     * below that, either the network or the GPS provider counts.
     */
    private fun getAddressCurrent(activity: Activity) {
        if ((ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                ==  PackageManager.PERMISSION_GRANTED) &&
            (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
                ==  PackageManager.PERMISSION_GRANTED)
            ) {

            val locationManager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager

            val isGPSEnabled =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) locationManager.isLocationEnabled
                else locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) || locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)

            if (isGPSEnabled) {
                // Asks the fused provider for one high-accuracy fix and ignores a null location.
                // The result goes to getAddressLatLng with isCurrent false, which
                // onAddressesResult takes as not for the map, so the address is stored through
                // setCurrentLocation.
                LocationServices.getFusedLocationProviderClient(activity).getCurrentLocation(
                    com.google.android.gms.location.Priority.PRIORITY_HIGH_ACCURACY,
                    CancellationTokenSource().token,
                ).addOnSuccessListener { location ->
                    if (location != null) {
                        getAddressLatLng(activity, LatLng(location.latitude, location.longitude), false, null)
                    }
                }.addOnFailureListener { ex: Exception ->
                    Timber.log(Log.ERROR, "LogAppZalriVex : " + ex.stackTraceToString())
                    // Without Google Play services the fused provider fails: the platform's last fix stands in.
                    locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)?.let { getAddressLatLng(activity, LatLng(it.latitude, it.longitude), false, null) }
                }
            }
        }
    }

    // Cuts the address line at the first comma
    private fun getStreetName(addressLine: String): String {
        // A comma at index 0 counts as no comma, so the whole line comes back. Example: Main St,
        // City gives Main St, while , City stays , City.
        return try {
            val index = addressLine.indexOf(",")
            if (index > 0) addressLine.substring(0, index) else addressLine
        } catch (ex: Exception) {
            ex.printStackTrace()
            addressLine
        }
    }

    /**
     * Turns reverse-geocoding results into a LocationValue and either hands it to the map screen
     * or stores it as the current location. The id is the current time as text and the name starts
     * as Unknown. Each address with a non-empty first line replaces the name, and the scan stops
     * at the first usable street name. Example: AB12+CD, Town followed by Main St, Town stops at
     * the second address, with name Main St.
     */
    fun onAddressesResult(addresses: List<Address>?, latLng: LatLng, toMap: Boolean, callback: AddressCallback?) {
        try {
            val locationValue = LocationValue()
            locationValue.id = Calendar.getInstance().time.toString()
            locationValue.name = "Unknown"

            // A null list leaves the name Unknown, as does an empty list or one in which no
            // address has a first line.
            if (addresses != null) {
                var streetName: String? = null
                // When no address has a usable street name the loop runs to the end, so the name
                // comes from the last address that had a first line. For example, a list of
                // plus-code lines keeps the last plus-code text.
                for (address in addresses) {
                    if (address.getAddressLine(0) != null && address.getAddressLine(0).isNotEmpty()) {
                        try {
                            streetName = getStreetName(address.getAddressLine(0))
                        } catch (ex: Exception) {
                            Timber.log(Log.ERROR, "LogAppZalriVex : " + "Error: " + ex.message + " === " + ex.stackTraceToString())
                            streetName = null
                        }

                        // The name is the part of the address line before the first comma
                        try {
                            val addressLine = address.getAddressLine(0)!!
                            if (addressLine.contains(",")) {
                                locationValue.name = addressLine.split(",").first().trim()
                            } else {
                                locationValue.name = addressLine
                            }
                        } catch (ex: Exception) {
                            Timber.log(Log.ERROR, "LogAppZalriVex : " + "Error: " + ex.message + " === " + ex.stackTraceToString())
                        }

                        // If the first line starts with a comma, the trimmed part before it is
                        // empty, so the second address line is used. That value may be null when
                        // the address has no second line.
                        if (locationValue.name?.trim()?.isEmpty() == true) {
                            try {
                                locationValue.name = address.getAddressLine(1)
                            } catch (ex: Exception) {
                                Timber.log(Log.ERROR, "LogAppZalriVex : " + "Error: " + ex.message + " === " + ex.stackTraceToString())
                            }
                        }
                    }

                    // Stop at the first address with a usable street name
                    if (streetName != null && streetName != "Unnamed Road" && !streetName.contains("+")) {
                        break
                    }
                }
            }

            // The coordinates are always the ones asked for, not those of the matched address.
            locationValue.location = LocationLatLng(latLng.latitude, latLng.longitude)
            locationValue.typeDelivery = "LAST_MILE"
            // toMap true sends the value to the map screen and stores nothing; the callback must
            // then be an AddressMapActivity, and a null callback drops the result. toMap false
            // stores it as the current location.
            if (toMap) {
                if (callback != null) {
                    (callback as AddressMapActivity).onLocationUpdate(locationValue)
                }
                return
            }
            setCurrentLocation(locationValue)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }



    /**
     * Hands a chosen place to the map screen's controller. A place without coordinates only shows
     * the error_select_place_just_allow_north_american_addresses toast on the address map screen.
     * With coordinates, the keyboard is hidden and the controller receives the position, the place
     * and latLngSelectedFromMap. Any failure while doing so shows the same toast, and other tags
     * do nothing.
     */
    private fun onSuccessSelection(
        place: Place,
        latLngSelectedFromMap: String?,
        typeViewModel: String?,
        viewModel: Any?
    ) {
        try {
            val latLng = place.latLng
            val lat = if (latLng != null) place.latLng?.latitude else null
            val lng = if (latLng != null) place.latLng?.longitude else null
            if (lat == null || lng == null) {
                when (typeViewModel) {
                    "TYPE_VIEW_MODEL_ADDRESS_MAP" -> {
                        (viewModel as AddressMapController).getViewRef()?.let {
                            (it as AddressMapActivity).showToastResId(
                                R.string.error_select_place_just_allow_north_american_addresses
                            )
                        }
                    }
                }
                return
            }
        } catch (ex: Exception) {
            // An error while reading the coordinates ends the selection after printing, with no
            // toast.
            ex.printStackTrace()
            return
        }
        try {
            when (typeViewModel) {
                "TYPE_VIEW_MODEL_ADDRESS_MAP" -> {
                    (viewModel as AddressMapController).getViewRef()?.let { view ->
                        (view as AddressMapActivity).hideKeyboard()
                        // setLocation is called on the activity's dataHolder, not on the viewModel
                        // argument, so the controller the activity currently holds gets the place.
                        place.latLng?.let { position ->
                            (view.dataHolder as AddressMapController?)?.setLocation(position, null, place, latLngSelectedFromMap, false)
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            try {
                when (typeViewModel) {
                    "TYPE_VIEW_MODEL_ADDRESS_MAP" -> {
                        (viewModel as AddressMapController).getViewRef()?.let {
                            (it as AddressMapActivity).showToastResId(
                                R.string.error_select_place_just_allow_north_american_addresses
                            )
                        }
                    }
                }
                Logger.log(Log.ERROR, "LogAppZalriVex : ".plus(ex.stackTraceToString()))
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }
    /**
     * Starts PayCompleteSuspend in the scope of the view model named by typeViewModel; any other
     * tag does nothing. The five supported tags differ only in the cast that supplies the scope.
     * Every branch builds the block from the same arguments, so a change to its parameter list has
     * to be made in all five.
     */
    private fun onPayComplete(
        paymentMethodId: String,
        paymentAccountId: String?,
        orderNumber: String?,
        isGroup: Boolean,
        showLoader: Boolean,
        payment: Payment?,
        paymentId: String?,
        amount: Double,
        progressBar: ProgressBar?,
        cardView: CardView?,
        isExternal: Boolean,
        link: String?,
        orderId: String?,
        secret: String?,
        lastFour: String?,
        isSingle: Boolean,
        typeViewModel: String,
        viewModel: Any
    ) {
        // The arguments are passed in the order PayCompleteSuspend expects, which is not this
        // method's parameter order. Keep them positional to its constructor, not matched by name.
        when (typeViewModel) {
            "TYPE_VIEW_MODEL_CART_SINGLE" -> {
                (viewModel as CartPresenter).viewModelScope.launch(
                    block = PayCompleteSuspend(
                        orderNumber,
                        payment,
                        link,
                        this@AppDataManager,
                        typeViewModel,
                        viewModel,
                        isExternal,
                        amount,
                        isGroup,
                        paymentMethodId,
                        paymentAccountId,
                        orderId,
                        showLoader,
                        progressBar,
                        cardView,
                        isSingle,
                        secret,
                        lastFour,
                        paymentId
                    )
                )
            }

            "TYPE_VIEW_MODEL_ORDER" -> {
                (viewModel as MainViewModel).viewModelScope.launch(
                    block = PayCompleteSuspend(
                        orderNumber,
                        payment,
                        link,
                        this@AppDataManager,
                        typeViewModel,
                        viewModel,
                        isExternal,
                        amount,
                        isGroup,
                        paymentMethodId,
                        paymentAccountId,
                        orderId,
                        showLoader,
                        progressBar,
                        cardView,
                        isSingle,
                        secret,
                        lastFour,
                        paymentId
                    )
                )
            }

            "TYPE_VIEW_MODEL_CART_GROUP" -> {
                (viewModel as GroupCartPresenter).viewModelScope.launch(
                    block = PayCompleteSuspend(
                        orderNumber,
                        payment,
                        link,
                        this@AppDataManager,
                        typeViewModel,
                        viewModel,
                        isExternal,
                        amount,
                        isGroup,
                        paymentMethodId,
                        paymentAccountId,
                        orderId,
                        showLoader,
                        progressBar,
                        cardView,
                        isSingle,
                        secret,
                        lastFour,
                        paymentId
                    )
                )
            }


            "TYPE_VIEW_MODEL_PAYMENT" -> {
                (viewModel as PaymentPresenter).viewModelScope.launch(
                    block = PayCompleteSuspend(
                        orderNumber,
                        payment,
                        link,
                        this@AppDataManager,
                        typeViewModel,
                        viewModel,
                        isExternal,
                        amount,
                        isGroup,
                        paymentMethodId,
                        paymentAccountId,
                        orderId,
                        showLoader,
                        progressBar,
                        cardView,
                        isSingle,
                        secret,
                        lastFour,
                        paymentId
                    )
                )
            }


            "TYPE_VIEW_MODEL_ORDER_SECTION" -> {
                (viewModel as RefundPresenter).viewModelScope.launch(
                    block = PayCompleteSuspend(
                        orderNumber,
                        payment,
                        link,
                        this@AppDataManager,
                        typeViewModel,
                        viewModel,
                        isExternal,
                        amount,
                        isGroup,
                        paymentMethodId,
                        paymentAccountId,
                        orderId,
                        showLoader,
                        progressBar,
                        cardView,
                        isSingle,
                        secret,
                        lastFour,
                        paymentId
                    )
                )
            }


            else -> { }
        }
    }
    /**
     * Starts a FreeTimeCountDown for the given time and keeps it in timerFree; zero or a negative
     * time starts nothing. Callers cancel any running timer first, as startFreeTimer does, or the
     * older one keeps running without a reference.
     */
    private fun onTimerFree(timeRemaining: Long) {
        try {
            if (timeRemaining > 0L) {
                timerFree = FreeTimeCountDown(timeRemaining, this@AppDataManager)
                timerFree?.start()
            }
        } catch (ex: Exception) {
            val s = "Error time free: ${ex.message} _|_ $ex"
            Logger.log(Log.ERROR, "LogAppZalriVex : ".plus(s))
        }
    }
    // Checks the payment of the stored order, or fetches the latest order first when no id is stored
    internal fun ordersCheckPay(
        isSingle: Boolean,
        link: String?,
        amount: Double,
        isExternal: Boolean,
        typeViewModel: String,
        viewModel: Any?
    ) {
        // isSingle picks the personal or the group path. A null or blank stored order id means the
        // latest order is fetched first. Otherwise the stored id is checked at once, with isPaid
        // false and the amount as text in the discount slot. Example: amount 250.0 with id o1
        // becomes checkPaidPersonal(false, o1, 250.0, ...).
        if (isSingle) {
            if (getIdOrder()
                    ?.let {
                        it.trim()
                    }
                    ?.isEmpty() ?: true
            ) {
                ordersFetchPersonal(
                    link,
                    isExternal,
                    typeViewModel,
                    viewModel
                )
            } else {
                checkPaidPersonal(
                    false,
                    getIdOrder()!!,
                    amount.toString(),
                    typeViewModel,
                    viewModel
                )
            }
        } else {
            if (getIdOrder()
                    ?.let {
                        it.trim()
                    }
                    ?.isEmpty() ?: true
            ) {
                ordersFetchGroup(
                    link,
                    isExternal,
                    typeViewModel,
                    viewModel
                )
            } else {
                checkPaidGroup(
                    false,
                    getIdOrder()!!,
                    amount.toString(),
                    typeViewModel,
                    viewModel
                )
            }
        }
    }
    // Loads the most recent group order to recover its id, then completes the payment flow
    private fun ordersFetchGroup(
        link: String?,
        isExternal: Boolean,
        typeViewModel: String,
        viewModel: Any?
    ) {
        // Only the four checkout tags supply a scope; any other tag turns the whole ?. chain into
        // a no-op. The request asks for page 1 with a limit of 1 and no filter, and the first
        // entry's id replaces the stored order id.
        when (typeViewModel) {
            "TYPE_VIEW_MODEL_CART_SINGLE" -> {
                (viewModel as CartPresenter).viewModelScope
            }
            "TYPE_VIEW_MODEL_CART_GROUP" -> {
                (viewModel as GroupCartPresenter).viewModelScope
            }
            "TYPE_VIEW_MODEL_PAYMENT" -> {
                (viewModel as PaymentPresenter).viewModelScope
            }
            "TYPE_VIEW_MODEL_PAY_LINK" -> {
                (viewModel as PayLinkViewModel).viewModelScope
            }
            else -> {
                null
            }
        }?.launch {
            try {
                fetchOrdersGroup(
                    null,
                    null,
                    1,
                    1
                )?.run {
                    if (meta.code == 200 && body?.ok == true) {
                        if (body?.data?.isNotEmpty() == true) {
                            val fetchedGroupOrder = body?.data?.get(0)
                            // setIdOrder runs even when that entry has a null id, which clears the
                            // stored id. setOrderID is then skipped, and the blank-id test below
                            // takes the successPay path.
                            setIdOrder(fetchedGroupOrder?.id)
                            getIdOrder()?.let {
                                setOrderID(
                                    it,
                                    typeViewModel, viewModel
                                )
                            }
                            // checkResult is not called on this path, so the leader event is sent
                            // here when the fetched order is already completed.
                            if (fetchedGroupOrder?.statusCurrent == "COMPLETED")
                                analyticsGroupLeaderPurchase(fetchedGroupOrder.discount?.toString(), fetchedGroupOrder)
                        }
                    }
                    Logger.log(
                        Log.DEBUG,
                        "LogAppZalriVex : $this ||| ${this.body} ||| $errorBody ||| $meta"
                    )
                }
                // An external payment with a known id goes to successPayExternal with the order
                // id. Every other case, including an empty list or a failed request, ends in
                // successPay with link as its first argument.
                if (getIdOrder()?.trim()?.isNotEmpty() == true && isExternal) {
                    successPayExternal(
                        false,
                        getIdOrder()!!,
                        typeViewModel, viewModel
                    )
                } else {
                    successPay(
                        link,
                        isExternal,
                        typeViewModel, viewModel
                    )
                }
            } catch (e: Exception) {
                Logger.log(
                    Log.ERROR,
                    "LogAppZalriVex : $e  |  ${e.localizedMessage}"
                )
                // An exception also reaches successPay, so the screen still gets an outcome.
                successPay(
                    link,
                    isExternal,
                    typeViewModel, viewModel
                )
            }
        }
    }
    // Loads the most recent personal order to recover its id, then completes the payment flow
    private fun ordersFetchPersonal(
        link: String?,
        isExternal: Boolean,
        typeViewModel: String,
        viewModel: Any?
    ) {
        // Same as ordersFetchGroup, but it reads the personal order list, sends no analytics, and
        // passes true as the first argument of successPayExternal.
        when (typeViewModel) {
            "TYPE_VIEW_MODEL_CART_SINGLE" -> {
                (viewModel as CartPresenter).viewModelScope
            }
            "TYPE_VIEW_MODEL_CART_GROUP" -> {
                (viewModel as GroupCartPresenter).viewModelScope
            }
            "TYPE_VIEW_MODEL_PAYMENT" -> {
                (viewModel as PaymentPresenter).viewModelScope
            }
            "TYPE_VIEW_MODEL_PAY_LINK" -> {
                (viewModel as PayLinkViewModel).viewModelScope
            }
            else -> {
                null
            }
        }?.launch {
            try {
                fetchOrdersPersonal(
                    null,
                    null,
                    1,
                    1
                )?.run {
                    if (meta.code == 200 && body?.ok == true) {
                        if (body?.data?.isNotEmpty() == true) {
                            setIdOrder(body?.data?.get(0)?.id)
                            getIdOrder()?.let {
                                setOrderID(
                                    it,
                                    typeViewModel, viewModel
                                )
                            }
                        }
                    }
                    Logger.log(
                        Log.DEBUG,
                        "LogAppZalriVex : $this ||| ${this.body} ||| $errorBody ||| $meta"
                    )
                }
                if (getIdOrder()?.trim()?.isNotEmpty() == true && isExternal) {
                    successPayExternal(
                        true,
                        getIdOrder()!!,
                        typeViewModel, viewModel
                    )
                } else {
                    successPay(
                        link,
                        isExternal,
                        typeViewModel, viewModel
                    )
                }
            } catch (e: Exception) {
                Logger.log(
                    Log.ERROR,
                    "LogAppZalriVex : $e  |  ${e.localizedMessage}"
                )
                successPay(
                    link,
                    isExternal,
                    typeViewModel, viewModel
                )
            }
        }
    }



    // Updates the screen that asked for the account once the account has been set.
    fun setAccountResult(success: Boolean, viewModelTag: String?, viewModel: Any?) {
        // Only the two cart screens and the payment screen react; other tags do nothing. On the
        // cart screens the payment dialog opens only when success is true and the screen's
        // paymentAccount is non-blank, and it shows the trimmed account. Otherwise the cart is
        // refreshed, which also happens when the dialog cannot be shown.
        when (viewModelTag) {
            "TYPE_VIEW_MODEL_CART_SINGLE" -> {
                (viewModel as CartPresenter).getView()?.let { fragment ->
                    val main = fragment as CartCheckoutFragment
                    val ctx = main
                    if (!success) {
                        ctx.refreshCart()
                    }
                    val account = if (success) {
                        val accountPayment: String? = ctx.paymentAccount
                        if (!accountPayment?.trim().isNullOrEmpty()) ctx.paymentAccount?.trim() else null
                    } else {
                        null
                    }
                    if (account?.trim().isNullOrEmpty()) {
                        ctx.refreshCart()
                    } else {
                        try {
                            ctx.showPaymentDialog(ctx.requireContext(), account!!)
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                            ctx.refreshCart()
                        }
                    }
                }
            }
            "TYPE_VIEW_MODEL_PAYMENT" -> {
                (viewModel as PaymentPresenter).getView()?.let { activity ->
                    val main = activity as PaymentActivity
                    val act = main
                    act.isSubmitted = true
                    // The payment screen is unlocked the same way on success and failure: marked
                    // submitted, continue and close enabled, phone input locked, submit view
                    // hidden and close view shown. Success only adds the send_payment label.
                    if (success) {
                        act.btnContinue?.text =
                            act.getString(R.string.send_payment)
                    }
                    act.btnContinue?.isEnabled = true
                    act.closeView?.isEnabled = true
                    act.phoneInput?.isEnabled = false
                    act.viewSubmit
                        ?.visibility = View.GONE
                    act.closeView
                        ?.visibility = View.VISIBLE
                }
            }
            "TYPE_VIEW_MODEL_CART_GROUP" -> {
                (viewModel as GroupCartPresenter).getView()?.let { fragment ->
                    val main = fragment as CartGroupFragment
                    val ctx = main
                    // Group cart version: the same choice as the single cart, with reloadCarts in
                    // place of refreshCart and no reload before the check.
                    val account = if (success) {
                        val acc: String? = ctx.paymentAccount
                        if (!acc?.trim().isNullOrEmpty()) ctx.paymentAccount?.trim() else null
                    } else {
                        null
                    }
                    if (account?.trim().isNullOrEmpty()) {
                        ctx.reloadCarts()
                    } else {
                        try {
                            ctx.showPaymentDialog(ctx.requireContext(), account!!)
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                            ctx.reloadCarts()
                        }
                    }
                }
            }
        }
    }

    /**
     * Recounts personal cart items in a background scope with AppUtils.countCartItems and posts
     * the result, then chains setCartsCountSingleGroup, which also rebuilds the total. The group
     * count and the total are refreshed only when this first request succeeds. A null list counts
     * as 0.
     */
    private fun setCartsCountSingle() {
        CoroutineLauncher.launch(CoroutineScopes.create(DispatcherTypes.BACKGROUND)) {
            try {
                val response = fetchCarts()
                if (response != null) {
                    val meta = response.meta
                    val body = response.body
                    if (meta.code == 200) {
                        val bodyCast = body
                        if (bodyCast != null && bodyCast.ok) {
                            val cartDataList = bodyCast.data
                            val globalCartCount = if (cartDataList != null) {
                                AppUtils.countCartItems(false, cartDataList, this@AppDataManager)
                            } else 0
                            // postValue is used because this coroutine is not on the main thread.
                            // The group step reads this value back when it builds the total.
                            this@AppDataManager.cartCountSingle.postValue(globalCartCount)
                            setCartsCountSingleGroup()
                        }
                    }
                    val errorBody = response.errorBody
                    val str = "$response ||| $body ||| $errorBody ||| $meta"
                    AppLogger.instance.log(3, "LogAppSampleShop : " + str, *arrayOf())
                }
            } catch (ex: Exception) {
                val str = "${ex}${"  |  "}${ex.localizedMessage}"
                AppLogger.instance.log(6, "LogAppSampleShop : " + str, *arrayOf())
            }
        }
    }

    /**
     * Recounts group cart items and, on the main thread, sets the group count and the total, which
     * is the personal count plus the group count. Example: a personal count of 3 with two group
     * carts, one with time left and one expired cart made by another user, counts only the first.
     */
    private fun setCartsCountSingleGroup() {
        CoroutineLauncher.launch(CoroutineScopes.create(DispatcherTypes.BACKGROUND)) {
            try {
                val response = fetchCartsGroup()
                if (response != null) {
                    val meta = response.meta
                    val body = response.body
                    if (meta.code == 200) {
                        val bodyCast = body
                        if (bodyCast != null && bodyCast.ok) {
                            val cartDataListGlobal = bodyCast.data
                            val globalCartCount = if (cartDataListGlobal != null) {
                                // Only carts with time left, or created by the current user, are counted.
                                val filtered = ArrayList<Cart>()
                                cartDataListGlobal.forEach {
                                    if ((it.time ?: 0.0) > 0.0 || it.createdBy == currentUserId) {
                                        filtered.add(it)
                                    }
                                }
                                // The filtered list, not the server list, is counted, with true as
                                // the first argument to select group counting.
                                AppUtils.countCartItems(true, filtered, this@AppDataManager)
                            } else 0
                            // Both values are written together on the main thread with setValue,
                            // so observers see the total change along with the group count.
                            withContext(Dispatchers.Main) {
                                this@AppDataManager.cartCountGroup.setValue(globalCartCount)
                                val totalCount =
                                    (this@AppDataManager.cartCountSingle.value ?: 0) + globalCartCount
                                this@AppDataManager.cartCount.setValue(totalCount)
                            }
                        }
                    }
                    val errorBody = response.errorBody
                    val str = "$response ||| $body ||| $errorBody ||| $meta"
                    AppLogger.instance.log(3, "LogAppSampleShop : " + str, *arrayOf())
                }
            } catch (ex: Exception) {
                val str = "${ex}${"  |  "}${ex.localizedMessage}"
                AppLogger.instance.log(6, "LogAppSampleShop : " + str, *arrayOf())
            }
        }
    }

    /**
     * Static helpers for Places search results and the Mesrat counter. They use only their
     * arguments and touch no instance state.
     */
    companion object {
        fun searchLocationResult(
            viewModelTag: String?, viewModel: Any?,
            response: FindAutocompletePredictionsResponse?
        ) {
            // Shows autocomplete predictions on the address map screen, each becoming a
            // LocationValue with the place id as id and the full text as name. A non-empty list
            // goes to the activity's suggestions and the loader is hidden. An empty list puts
            // no_results on the street field and hides both the loader and the bottom card. For
            // this tag response must not be null, since it is read with !!.
            when (viewModelTag) {
                "TYPE_VIEW_MODEL_ADDRESS_MAP" -> {
                    (viewModel as AddressMapController).getView()?.let { mapActivity ->
                        val addressMapActivity = mapActivity as AddressMapActivity
                        val act = addressMapActivity
                        val suggestionList = ArrayList<LocationValue>()
                        response!!.autocompletePredictions.forEach {
                            val model = LocationValue()
                            model.id = it.placeId
                            model.name = it.getFullText(null).toString()
                            suggestionList.add(model)
                        }
                        if (suggestionList.isNotEmpty()) {
                            act.suggestions.value = suggestionList
                            act.binding.loadingAnimation.visibility =
                                View.GONE
                        } else {
                            act.binding.streetEdit
                                .setError(act.getString(R.string.no_results))
                            act.binding.loadingAnimation.visibility =
                                View.GONE
                            act.binding.bottomCard.visibility =
                                View.GONE
                        }
                    }
                }

            }
        }

        private fun invokeSearchCallback(callback: (Any?) -> Unit, resp: Any?) {
            callback.invoke(resp)
        }

        private fun searchLocationError(viewModelTag: String?, viewModel: Any?, ex: Exception) {
            ex.printStackTrace()
            // Error side of the search. On the address map screen it hides the loader and the
            // bottom card and shows the exception message as a toast through the activity's own
            // controller. For every tag the error is printed and logged.
            when (viewModelTag) {
                "TYPE_VIEW_MODEL_ADDRESS_MAP" -> {
                    val message = ex.message
                    (viewModel as AddressMapController).getView()?.let { mapActivity ->
                        val addressMapActivity = mapActivity as AddressMapActivity
                        val act = addressMapActivity
                        act.binding.loadingAnimation
                            .visibility = View.GONE
                        act.binding.bottomCard
                            .visibility = View.GONE
                        (act.dataHolder as AddressMapController?)?.getView()
                            ?.let { callback -> (callback as BaseActivity).showToast(message) }
                    }
                }
            }
            val logMessage = "Place not found: " + ex.message
            AppLogger.instance.log(6, "LogAppSampleShop : " + logMessage, *arrayOf())
        }

        /** countMesrat's success callback (CallbackHandler kind 6): the increment is only logged. */
        @JvmStatic
        fun onMesratCountIncremented(field: String, result: Void?): Any {
            AppLogger.instance.log(3, "LogAppZalriVex : " + "Mesrat $field incremented", *arrayOf())
            return Unit
        }
    }



    fun onSelectedLocationFetched(
        typeViewModel: String?,
        response: FetchPlaceResponse,
        s1: String?,
        requestModel: Any?
    ) {
        // Handles a fetched place. On the map screen the loader is hidden with true, then the
        // place goes to onSuccessSelection along with s1, the position picked on the map.
        if (typeViewModel == "TYPE_VIEW_MODEL_ADDRESS_MAP") {
            ((requestModel as AddressMapViewModel).getViewRef() as AddressMapActivity?)?.hideLoading(true)
        }
        onSuccessSelection(response.place, s1, typeViewModel, requestModel)
    }

    fun handleSelectedLocationResult(
        nearPlaces: ArrayList<String>,
        typeViewModel: String?,
        e: Exception,
        s1: String?,
        requestModel: Any?
    ) {

        // Handles a failed place fetch. A network error ends at once with a check-your-internet
        // toast on the map screen. Any other error retries with the next id in nearPlaces, and
        // when none is left the map screen shows connectionIssue. Example: a failure with [b, c]
        // fetches b with [c], a second failure fetches c with [], and a third shows the toast.
        e.printStackTrace()
        val message = "Location Not Set: " + e.message
        AppLogger.LogWriter.log(
            Log.ERROR,
            "LogAppSampleShop : $message"
        )

        // UnknownHostException and ConnectException mean the device is offline, so trying another
        // place would fail too.
        if (e is UnknownHostException || e is ConnectException) {
            if (typeViewModel == "TYPE_VIEW_MODEL_ADDRESS_MAP") {
                val viewModel = requestModel as AddressMapViewModel
                (viewModel.getViewRef() as AddressMapActivity?)?.hideLoading(false)
                (viewModel.getViewRef() as BaseActivity?)?.showToastResId(R.string.checkyourInternetAndTryAgain)
            }
            return
        }

        // Retry with the next nearby place, passing on the ones still left
        if (nearPlaces.size > 0) {
            val nextPlaceId = nearPlaces[0]
            val remainingPlaces = arrayListOf<String>()
            // removeAt changes the caller's list. The remaining ids are copied into a new list, so
            // the next attempt has its own.
            nearPlaces.removeAt(0)
            if (nearPlaces.size > 0)
                remainingPlaces.addAll(nearPlaces)

            setSelectedLocation(nextPlaceId, remainingPlaces, typeViewModel, s1, requestModel)
        } else {
            if (typeViewModel == "TYPE_VIEW_MODEL_ADDRESS_MAP") {
                val viewModel = requestModel as AddressMapViewModel
                (viewModel.getViewRef() as AddressMapActivity?)?.hideLoading(false)
                (viewModel.getViewRef() as BaseActivity?)?.showToastResId(R.string.connectionIssue)
            }
        }
    }

    private fun invokeCallback(mCallback: (model: Any?) -> Unit, model: Any?) {
        mCallback(model)
    }

    private fun startFreeTimer() {
        // Starts the countdown from currentFreeTime, which must be above 0 or nothing happens. A
        // running timer is cancelled and cleared, and the method calls itself once. On that second
        // call timerFree is null, so onTimerFree starts a new timer. Example: with 30000 left and
        // a timer running, the old timer stops and a new one starts at 30000.
        try {
            if (this.currentFreeTime > 0) {
                if (this.timerFree != null) {
                    // Drop the running timer, then start again from the current remaining time
                    this.timerFree?.cancel()
                    this.timerFree = null
                    stopTimerFree(false)
                    startFreeTimer()
                } else {
                    onTimerFree(this.currentFreeTime)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun stopTimerFree(remove: Boolean) {
        // Cancels and forgets the running countdown. With remove true it also sets the counter
        // LiveData to 0 through setValue, which must run on the main thread. When no timer is
        // running nothing changes, not even the counter.
        try {
            if (this.timerFree != null) {
                this.timerFree?.cancel()
                this.timerFree = null
                if (remove) {
                    this.timeCounterFree.setValue(0L)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // ----------------------------------------------------- //
    // --------------------> Payments <--------------------- //
    // ----------------------------------------------------- //

    /**
     * set failure pay
     */
    fun setFailurePay(
        fromAdd: Boolean,
        req: String?,
        error: Exception?,
        response: String?,
        mProgress: ProgressBar?,
        load: CardView?,
        viewModelName: String,
        activity: Any?
    ) {
        // Reports a failed payment step to the screen named by viewModelName. Messages are chosen
        // the same way everywhere: the req text when present, else the exception, else the
        // connectionIssue string. With fromAdd the screen is reloaded or closed, the message shown
        // and setAccountResult(false) called. Otherwise setAccountResult(false) runs first, the
        // screen is made usable again, fb_mobile_add_payment_info is logged with fb_success 0, and
        // loading stops. Exceptions here are only printed.
        try {
            when (viewModelName) {
                "TYPE_VIEW_MODEL_CART_GROUP" -> {
                    if (fromAdd) {
                        // Group cart add failure: the carts are reloaded before the message is
                        // shown.
                        val viewModel = activity as CartGroupViewModel
                        (viewModel.getViewRef() as CartGroupFragment?)?.reloadCarts()
                        if (req != null)
                            (viewModel.getViewRef() as BaseFragment?)?.showMessage(req)
                        else if (error != null) {
                            (viewModel.getViewRef() as BaseFragment?)?.handleError(error)
                        } else
                            (viewModel.getViewRef() as BaseFragment?)?.showToast(R.string.connectionIssue)
                        setAccountResult(false, viewModelName, activity)
                    } else {
                        // The account result is reported before the checkout is unlocked and the
                        // failure event is logged.
                        setAccountResult(false, viewModelName, activity)
                        val viewModel = activity as CartGroupViewModel
                        (viewModel.getViewRef() as CartGroupFragment?)?.canCheckout = true
                        val bundle = Bundle()
                        // fb_success 0 marks the payment-info event as failed.
                        bundle.putInt("fb_success", 0)

                        AppUtils.logAnalyticsEvent(
                            "fb_mobile_add_payment_info",
                            bundle,
                            true,
                            null
                        )
                        // Loading stops on every non-add failure, before the response is looked
                        // at.
                        setLoadingPay(false, viewModelName, activity)
                        // A non-blank trimmed response reloads the carts, hides the progress bar
                        // and restores the button card. A null or blank response leaves them as
                        // they are.
                        val codOrderIDRed = if (response != null) response.trim() else null
                        if (codOrderIDRed != null) {
                            if (codOrderIDRed.isNotEmpty()) {
                                (viewModel.getViewRef() as CartGroupFragment?)?.reloadCarts()
                                mProgress?.setVisibility(View.INVISIBLE)
                                load?.setAlpha(1f)
                                load?.setEnabled(true)
                            }
                        }
                        val codOrderIDRess = if (response != null) response.trim() else null
                        // The same test picks the message style: a non-blank response shows a
                        // regular message, and a blank or null one uses the notify methods.
                        if (codOrderIDRess != null && codOrderIDRess.isNotEmpty()) {
                            if (req != null)
                                (viewModel.getViewRef() as BaseFragment?)?.showMessage(req)
                            else if (error != null) {
                                (viewModel.getViewRef() as BaseFragment?)?.handleError(error)
                            } else
                                (viewModel.getViewRef() as BaseFragment?)
                                    ?.showToast(R.string.connectionIssue)
                        } else {
                            if (req != null)
                                (viewModel.getViewRef() as BaseFragment?)
                                    ?.notifyErrorMessage(req)
                            else if (error != null) {
                                (viewModel.getViewRef() as BaseFragment?)
                                    ?.notifyThrowable(error)
                            } else
                                (viewModel.getViewRef() as BaseFragment?)
                                    ?.notifyErrorCode(R.string.connectionIssue)
                        }
                    }
                }
                "TYPE_VIEW_MODEL_ORDER" -> {
                    // The order screen only shows the message; it has no loading or account state
                    // to reset.
                    val viewModel = activity as OrderViewModel
                    if (req != null)
                        (viewModel.getViewRef() as BaseActivity?)?.showToast(req)
                    else if (error != null) {
                        (viewModel.getViewRef() as BaseActivity?)?.showErrorFromException(error)
                    } else
                        (viewModel.getViewRef() as BaseActivity?)?.showToastResId(R.string.connectionIssue)
                }
                "TYPE_VIEW_MODEL_PAYMENT" -> {
                    if (fromAdd) {
                        // On the payment screen an add-account failure closes the activity, then
                        // shows the message and reports the account result.
                        val viewModel = activity as PaymentViewModel
                        (viewModel.getViewRef() as PaymentActivity?)?.finish()
                        if (req != null)
                            (viewModel.getViewRef() as BaseActivity?)?.showToast(req)
                        else if (error != null) {
                            (viewModel.getViewRef() as BaseActivity?)?.showErrorFromException(error)
                        } else
                            (viewModel.getViewRef() as BaseActivity?)?.showToastResId(R.string.connectionIssue)
                        setAccountResult(false, viewModelName, activity)
                    } else {
                        setAccountResult(false, viewModelName, activity)
                        val viewModel = activity as PaymentViewModel
                        (viewModel.getViewRef() as PaymentActivity?)?.isFirstRun = true
                        val bundle = Bundle()
                        bundle.putInt("fb_success", 0)

                        AppUtils.logAnalyticsEvent(
                            "fb_mobile_add_payment_info",
                            bundle,
                            true,
                            null
                        )
                        setLoadingPay(false, viewModelName, activity)
                        val codOrderIDRed = if (response != null) response.trim() else null
                        if (codOrderIDRed != null) {
                            if (codOrderIDRed.isNotEmpty()) {
                                (viewModel.getViewRef() as PaymentActivity?)?.let { paymentActivity ->
                                    paymentActivity.payStatus = 0
                                    paymentActivity.methodDialog?.setCancelable(true)
                                }
                                mProgress?.setVisibility(View.INVISIBLE)
                                load?.setAlpha(1f)
                                load?.setEnabled(true)
                            }
                        }
                        val codOrderIDRess = if (response != null) response.trim() else null
                        if (codOrderIDRess != null && codOrderIDRess.isNotEmpty()) {
                            if (req != null)
                                (viewModel.getViewRef() as BaseActivity?)?.showToast(req)
                            else if (error != null) {
                                (viewModel.getViewRef() as BaseActivity?)?.showErrorFromException(error)
                            } else
                                (viewModel.getViewRef() as BaseActivity?)?.showToastResId(R.string.connectionIssue)
                        } else {
                            if (req != null)
                                (viewModel.getViewRef() as BaseActivity?)?.showMessage(req)
                            else if (error != null) {
                                (viewModel.getViewRef() as BaseActivity?)?.showErrorFromThrowable(error)
                            } else
                                (viewModel.getViewRef() as BaseActivity?)?.showMessageResId(R.string.connectionIssue)
                        }
                    }
                }
                "TYPE_VIEW_MODEL_CART_SINGLE" -> {
                    if (fromAdd) {
                        // Single cart version of the group cart handling, with refreshCart and
                        // paymentValid in place of reloadCarts and canCheckout.
                        val viewModel = activity as CartSingleViewModel
                        (viewModel.getViewRef() as CartCheckoutFragment?)?.refreshCart()
                        if (req != null)
                            (viewModel.getViewRef() as BaseFragment?)?.showMessage(req)
                        else if (error != null) {
                            (viewModel.getViewRef() as BaseFragment?)?.handleError(error)
                        } else
                            (viewModel.getViewRef() as BaseFragment?)?.showToast(R.string.connectionIssue)
                        setAccountResult(false, viewModelName, activity)
                    } else {
                        setAccountResult(false, viewModelName, activity)
                        val viewModel = activity as CartSingleViewModel
                        (viewModel.getViewRef() as CartCheckoutFragment?)?.paymentValid = true
                        val bundle = Bundle()
                        bundle.putInt("fb_success", 0)

                        AppUtils.logAnalyticsEvent(
                            "fb_mobile_add_payment_info",
                            bundle,
                            true,
                            null
                        )
                        setLoadingPay(false, viewModelName, activity)
                        val codOrderIDRed = if (response != null) response.trim() else null
                        if (codOrderIDRed != null) {
                            if (codOrderIDRed.isNotEmpty()) {
                                (viewModel.getViewRef() as CartCheckoutFragment?)?.refreshCart()
                                mProgress?.setVisibility(View.INVISIBLE)
                                load?.setAlpha(1f)
                                load?.setEnabled(true)
                            }
                        }
                        val codOrderIDRess = if (response != null) response.trim() else null
                        if (codOrderIDRess != null && codOrderIDRess.isNotEmpty()) {
                            if (req != null)
                                (viewModel.getViewRef() as BaseFragment?)?.showMessage(req)
                            else if (error != null) {
                                (viewModel.getViewRef() as BaseFragment?)?.handleError(error)
                            } else
                                (viewModel.getViewRef() as BaseFragment?)?.showToast(R.string.connectionIssue)
                        } else {
                            // In this blank-response branch of the single cart only req or the
                            // connectionIssue code is used. An exception without req is reported
                            // as connectionIssue.
                            if (req != null)
                                (viewModel.getViewRef() as BaseFragment?)?.notifyErrorMessage(req)
                            else
                                (viewModel.getViewRef() as BaseFragment?)?.notifyErrorCode(R.string.connectionIssue)
                        }
                    }
                }
                "TYPE_VIEW_MODEL_ORDER_SECTION" -> {
                    // The order section screen shows messages like the cart fragments and has no
                    // state to reset.
                    val viewModel = activity as OrderSectionViewModel
                    if (req != null)
                        (viewModel.getViewRef() as BaseFragment?)?.showMessage(req)
                    else if (error != null) {
                        (viewModel.getViewRef() as BaseFragment?)?.handleError(error)
                    } else
                        (viewModel.getViewRef() as BaseFragment?)?.showToast(R.string.connectionIssue)
                }
                else -> {
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * set loading pay
     */
    fun setLoadingPay(loading: Boolean, viewModelName: String, activity: Any?) {
        // Fragments use updateLoading and the payment activity a non-cancelable progress dialog.
        // Other tags, such as the pay link and order screens, show nothing.
        when (viewModelName) {
            "TYPE_VIEW_MODEL_CART_SINGLE" -> {
                ((activity as CartSingleViewModel).getViewRef() as BaseFragment?)?.updateLoading(loading)
            }
            "TYPE_VIEW_MODEL_PAYMENT" -> {
                ((activity as PaymentViewModel).getViewRef() as BaseActivity?)?.showNonCancelableProgress(loading)
            }
            "TYPE_VIEW_MODEL_CART_GROUP" -> {
                ((activity as CartGroupViewModel).getViewRef() as BaseFragment?)?.updateLoading(loading)
            }
        }
    }

    /**
     * set orderID
     */
    fun setOrderID(orderID: String?, viewModelName: String, activity: Any?) {
        // Writes the order id into whichever view model field each screen uses for it:
        // selectedPaymentMethod on the single cart, paymentToken on the payment screen and groupId
        // on the group cart. Other tags are ignored.
        when (viewModelName) {
            "TYPE_VIEW_MODEL_CART_SINGLE" -> {
                (activity as CartSingleViewModel).selectedPaymentMethod = orderID
            }
            "TYPE_VIEW_MODEL_PAYMENT" -> {
                (activity as PaymentViewModel).paymentToken = orderID
            }
            "TYPE_VIEW_MODEL_CART_GROUP" -> {
                (activity as CartGroupViewModel).groupId = orderID
            }
        }
    }


    override suspend fun addLocation(postDataRequestModel: LocationRequest?): ApiResponse<LocationRequestResponse>? {
        return mApiHelper.addLocation(postDataRequestModel)
    }

    internal fun successPay(
        orderId: String?, redirect: Boolean, tag: String?, viewModel: Any?,
    ) {
        // Ends a payment on the screen named by tag. The cart screens call finishCheckout and the
        // payment screen calls navigateAfterPayment with orderId and redirect, while the pay link
        // screen calls finishPayment without them. If that throws, the three other screens show
        // something_went_wrong and the stack trace is logged; the pay link screen shows nothing.
        try {
            when (tag) {
                "TYPE_VIEW_MODEL_CART_SINGLE" -> (viewModel as CartPresenter).view()
                    ?.let { (it as CartCheckoutFragment).finishCheckout(orderId, redirect) }
                "TYPE_VIEW_MODEL_CART_GROUP" -> (viewModel as GroupCartPresenter).view()
                    ?.let { (it as CartGroupFragment).finishCheckout(orderId, redirect) }
                "TYPE_VIEW_MODEL_PAYMENT" -> (viewModel as PaymentPresenter).view()
                    ?.let { (it as PaymentActivity).navigateAfterPayment(orderId, redirect) }
                "TYPE_VIEW_MODEL_PAY_LINK" -> (viewModel as PayLinkViewModel).view()
                    ?.let { (it as PayLinkActivity).finishPayment() }
            }
        } catch (e: Exception) {
            when (tag) {
                "TYPE_VIEW_MODEL_CART_SINGLE" -> (viewModel as CartPresenter).view()
                    ?.let { (it as BaseFragment).showToast(R.string.something_went_wrong) }
                "TYPE_VIEW_MODEL_CART_GROUP" -> (viewModel as GroupCartPresenter).view()
                    ?.let { (it as BaseFragment).showToast(R.string.something_went_wrong) }
                "TYPE_VIEW_MODEL_PAYMENT" -> (viewModel as PaymentPresenter).view()
                    ?.let { (it as BaseActivity).showToastResId(R.string.something_went_wrong) }
            }

            AppLogger.log(Log.ERROR, "LogAppExample : " + e.stackTraceToString())
        }
    }

    internal fun successPayExternal(
        autoSubmit: Boolean, paymentUrl: String, tag: String, viewModel: Any?,
    ) {
        // Reopens the pay link after a delay on the cart and payment screens, passing paymentUrl
        // and the screen's own discount formatted by formatDecimal, or 0.0 when that gives null.
        // The callers here pass the order id as paymentUrl. Other tags do nothing, and errors show
        // something_went_wrong.
        try {
            when (tag) {
                "TYPE_VIEW_MODEL_CART_SINGLE" -> (viewModel as CartPresenter).view()?.let {
                    val fragment = it as CartCheckoutFragment
                    fragment.delayPayLinkOpen(paymentUrl, formatDecimal(fragment.discountValue?.toString()) ?: "0.0")
                }
                "TYPE_VIEW_MODEL_CART_GROUP" -> (viewModel as GroupCartPresenter).view()?.let {
                    val fragment = it as CartGroupFragment
                    fragment.openPayLinkDelayed(paymentUrl, formatDecimal(fragment.discountValue?.toString()) ?: "0.0")
                }
                "TYPE_VIEW_MODEL_PAYMENT" -> (viewModel as PaymentPresenter).view()?.let {
                    val activity = it as PaymentActivity
                    activity.showDelayedDialog(paymentUrl, formatDecimal("${activity.discount}") ?: "0.0")
                }
            }
        } catch (e: Exception) {
            when (tag) {
                "TYPE_VIEW_MODEL_CART_SINGLE" -> (viewModel as CartPresenter).view()
                    ?.let { (it as BaseFragment).showToast(R.string.something_went_wrong) }
                "TYPE_VIEW_MODEL_CART_GROUP" -> (viewModel as GroupCartPresenter).view()
                    ?.let { (it as BaseFragment).showToast(R.string.something_went_wrong) }
                "TYPE_VIEW_MODEL_PAYMENT" -> (viewModel as PaymentPresenter).view()
                    ?.let { (it as BaseActivity).showToastResId(R.string.something_went_wrong) }
            }

            AppLogger.log(Log.ERROR, "LogAppExample : " + e.stackTraceToString())
        }
    }

    private fun successUser(
        autoSubmit: Boolean, x3TopUpBody: Double, tag: String, viewModel: Any?,
    ) {
        // Continues after the user refresh by running ordersCheckPay with the amount. The single
        // cart always checks a personal order and the group cart a group order, both as not
        // external. On the payment and pay link screens autoSubmit picks personal or group and the
        // payment counts as external. Example: isPersonal true with 80.0 on the payment screen
        // gives ordersCheckPay(true, null, 80.0, true, ...).
        try {
            when (tag) {
                "TYPE_VIEW_MODEL_CART_SINGLE" -> {
                    ordersCheckPay(
                        true, null, x3TopUpBody, false, tag, viewModel
                    )
                }
                "TYPE_VIEW_MODEL_CART_GROUP" -> {
                    ordersCheckPay(
                        false, null, x3TopUpBody, false, tag, viewModel
                    )
                }
                "TYPE_VIEW_MODEL_PAYMENT" ->
                    ordersCheckPay(autoSubmit, null, x3TopUpBody, true, tag, viewModel)
                "TYPE_VIEW_MODEL_PAY_LINK" ->
                    ordersCheckPay(autoSubmit, null, x3TopUpBody, true, tag, viewModel)
            }
        } catch (e: Exception) {
            // Only the cart screens get a toast on failure; the payment and pay link screens rely
            // on the log.
            when (tag) {
                "TYPE_VIEW_MODEL_CART_GROUP" -> (viewModel as GroupCartPresenter).view()
                    ?.let { (it as BaseFragment).showToast(R.string.something_went_wrong) }
                "TYPE_VIEW_MODEL_CART_SINGLE" -> (viewModel as CartPresenter).view()
                    ?.let { (it as BaseFragment).showToast(R.string.something_went_wrong) }
            }

            AppLogger.log(Log.ERROR, "LogAppExample : " + e.stackTraceToString())
        }
    }

    private fun topUpRecheck(
        url: String,
        topUpAmount: String,
        tag: String,
        viewModel: Any?,
    ) {
        // Schedules another look at an unfinished top-up. The payment screen reopens its delayed
        // dialog with the id and amount text, and the pay link screen restarts its timer.
        when (tag) {
            "TYPE_VIEW_MODEL_PAYMENT" -> {
                (viewModel as PaymentPresenter).view()
                    ?.let { (it as PaymentActivity).showDelayedDialog(url, topUpAmount) }
            }
            "TYPE_VIEW_MODEL_PAY_LINK" -> {
                (viewModel as PayLinkViewModel).view()?.let {
                    (it as PayLinkActivity).apply {
                        cancelTimer()
                        startTimer()
                    }
                }
            }
            else -> {
            }
        }
    }

    private fun topUpSuccess(tag: String, viewModel: Any?) {
        // Closes a successful top-up. The payment screen navigates on with no order id and no
        // redirect, and the pay link screen finishes its payment.
        when (tag) {
            "TYPE_VIEW_MODEL_PAYMENT" -> {
                (viewModel as PaymentPresenter).view()
                    ?.let { (it as PaymentActivity).navigateAfterPayment(null, false) }
            }
            "TYPE_VIEW_MODEL_PAY_LINK" -> {
                (viewModel as PayLinkViewModel).view()
                    ?.let { (it as PayLinkActivity).finishPayment() }
            }
            else -> {
            }
        }
    }

    override suspend fun addOrderGroup(orderRequest: OrderRequest?): ApiResponse<PayResponse>? {
        return mApiHelper.addOrderGroup(orderRequest)
    }

    override suspend fun addOrderPersonal(orderRequest: OrderRequest?): ApiResponse<PayResponse>? {
        return mApiHelper.addOrderPersonal(orderRequest)
    }

    override suspend fun addWishlists(wishlistRequest: WishlistRequest?): ApiResponse<WishlistPostResponse>? {
        // Logs the wishlist analytics, then sends the request. The standard event carries the item
        // id and name as the text of a Bundle inside a string array. The fb_mobile_add_to_wishlist
        // event is sent only when the request has a price, with that price as its value. Both
        // events go out before the request, so they are logged even if it fails.
        Bundle().apply {
            putStringArray(FirebaseAnalytics.Param.ITEMS, arrayOf(Bundle().apply {
                putString(FirebaseAnalytics.Param.ITEM_ID, wishlistRequest?.id)
                putString(FirebaseAnalytics.Param.ITEM_NAME, wishlistRequest?.name)
            }.toString()))
        }.also { bundle ->
            logAnalyticsEvent(eventName = FirebaseAnalytics.Event.ADD_TO_WISHLIST,
                params = bundle,
                isPriceFB = false,
                price = null)
            wishlistRequest?.price?.toDouble()?.let { price ->
                Bundle().apply {
                    putString("fb_content_id", wishlistRequest?.id)
                    putString("fb_content_type", wishlistRequest?.category)
                    putString("fb_currency", wishlistRequest?.currency.toCurrencyCode())
                    putString("fb_description", wishlistRequest?.description)
                }.also { bundleFacebook ->
                    logAnalyticsEvent(eventName = "fb_mobile_add_to_wishlist",
                        params = bundleFacebook,
                        isPriceFB = true,
                        price = price)
                }
            }
        }
        return mApiHelper.addWishlists(wishlistRequest)
    }




    /**
     * Adds a product to the personal cart from one of five listing screens, in the screen's view
     * model scope. On success it logs add-to-cart analytics, shows cart_added_message and recounts
     * the personal cart. On failure it shows the server message, the HTTP message or
     * something_went_wrong, and an exception goes to the screen's handleError.
     */
    override fun cartAdd(
        id: String,
        name: String?,
        quantity: Int,
        price: Double?,
        isShare: Boolean,
        idSharedBy: String?,
        variation: ArrayList<VariationRequest>?,
        typeMethod: String,
        model: Any
    ) {
        // The stored order id is cleared even when the gate is closed and nothing else runs.
        setIdOrder(null)

        // Only one add-to-cart request runs at a time
        if (!isUpdateCart) return

        // The gate is closed before the tag is checked. The success, error and exception paths
        // inside the coroutine set it back to true.
        isUpdateCart = false

        // Five listing screens are supported; any other tag gives null and nothing is launched.
        val modelInstance = when (typeMethod) {
            "TYPE_VIEW_MODEL_SELLER_SECTION" -> model as SellerSectionViewModel
            "TYPE_VIEW_MODEL_HOME" -> model as HomeViewModel
            "TYPE_VIEW_MODEL_FAVORITES" -> model as FavoriteViewModel
            "TYPE_VIEW_MODEL_PRODUCTS" -> model as ProductsViewModel
            "TYPE_VIEW_MODEL_PRODUCT" -> model as ProductProfileViewModel
            else -> null
        }

        modelInstance?.let {
            it.viewModelScope.launch {
                try {
                    // CartRequest carries only the product id, quantity and variations. The name,
                    // price and share data are used for analytics only.
                    postCart(CartRequest(id, quantity, variation))?.let { response ->
                        val bodyResponse = response.body
                        // Success needs HTTP 200, a body, and ok true on the body cast to
                        // CartResponseRequest.
                        if (response.rawResponse.code == 200 &&
                            bodyResponse != null &&
                            (bodyResponse as CartResponseRequest).ok
                        ) {

                            val bundleItem = Bundle()
                            bundleItem.putString("item_id", id)
                            bundleItem.putString("item_name", name)
                            bundleItem.putInt("quantity", quantity)

                            val bundleItems = Bundle()
                            bundleItems.putString(
                                "currency", AppUtils.toCurrencyCode(getCurrentCurrency())
                            )
                            bundleItems.putString("Type", "Individual")

                            // items holds the text of the item bundle, not a parcelable bundle.
                            bundleItems.putStringArray("items", arrayOf(bundleItem.toString()))
                            // The analytics value is price times quantity, e.g. 120.0 and 2 give
                            // 240.0. A null price gives 0.0 in the bundle and null for the fb
                            // event.
                            val value = price?.times(quantity)
                            bundleItems.putDouble("value", value ?: 0.0)
                            // Adds from a shared link carry source Share Link and, when known, the
                            // sharer's id.
                            if (isShare) {
                                bundleItems.putString("source", "Share Link")
                                if (idSharedBy != null)
                                    bundleItems.putString("Share_ID_By", idSharedBy)
                            }

                            AppUtils.logAnalyticsEvent("add_to_cart", bundleItems, false, null)
                            AppUtils.logAnalyticsEvent("add_to_cart", bundleItems, true, null)

                            // Facebook Analytics
                            val p1 = Bundle()
                            p1.putString("fb_content_id", id)
                            p1.putString(
                                "fb_content_type",
                                "Individual"
                            )
                            p1.putString(
                                "fb_currency",
                                AppUtils.toCurrencyCode(getCurrentCurrency())
                            )

                            AppUtils.logAnalyticsEvent(
                                "fb_mobile_add_to_cart",
                                p1,
                                true,
                                value
                            )

                            // Fragment screens show the success message through their base
                            // activity and activity screens show it themselves. A missing
                            // navigator shows nothing.
                            when (typeMethod) {
                                "TYPE_VIEW_MODEL_SELLER_SECTION" -> {
                                    val view = (model as SellerSectionViewModel).getNavigator()
                                    if (view != null) {
                                        val activity = (view as SellerSectionFragment).baseActivity
                                        if (activity != null) {
                                            activity.showSuccessMessage(activity.getString(R.string.cart_added_message), false)
                                        }
                                    }
                                }
                                "TYPE_VIEW_MODEL_HOME" -> {
                                    val view = (model as HomeViewModel).getNavigator()
                                    if (view != null) {
                                        val activity = (view as HomeFragment).baseActivity
                                        if (activity != null) {
                                            activity.showSuccessMessage(activity.getString(R.string.cart_added_message), false)
                                        }
                                    }
                                }
                                "TYPE_VIEW_MODEL_FAVORITES" -> {
                                    val view = (model as FavoriteViewModel).getNavigator()
                                    if (view != null) {
                                        val activity = view as FavoriteActivity
                                        activity.showSuccessMessage(activity.getString(R.string.cart_added_message), false)
                                    }
                                }
                                "TYPE_VIEW_MODEL_PRODUCTS" -> {
                                    val view = (model as ProductsViewModel).getNavigator()
                                    if (view != null) {
                                        val activity = view as ProductsActivity
                                        activity.showSuccessMessage(activity.getString(R.string.cart_added_message), false)
                                    }
                                }
                                "TYPE_VIEW_MODEL_PRODUCT" -> {
                                    val view = (model as ProductProfileViewModel).getNavigator()
                                    if (view != null) {
                                        val activity = view as ProductProfileActivity
                                        activity.showSuccessMessage(activity.getString(R.string.cart_added_message), false)
                                    }
                                }
                            }

                            // Recounts the personal cart as the plain sum of cart quantities, e.g.
                            // quantities 2 and 3 give 5, and sets the total from that and the
                            // current group count. setCartsCountSingle counts through
                            // AppUtils.countCartItems instead.
                            fetchCarts()?.let { resp ->
                                val body = resp.body
                                try {
                                    if (resp.rawResponse.code == 200 && body != null && body.ok) {
                                        body.data?.let { data ->
                                            var total = 0
                                            data.forEach { cart ->
                                                total += cart.quantity?.toInt() ?: 0
                                            }
                                            // postValue for the single count and setValue for the
                                            // total. The total uses the local sum, so it does not
                                            // depend on the posted value having arrived.
                                            getCartCountSingle().postValue(total)
                                            val countCartGroup: Int = getCartCountGroup().value ?: 0
                                            getCartCount().setValue(total + countCartGroup)
                                        }
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        } else {
                            // Reads the message from an error body shaped like
                            // {"error":{"message":...}}. A body that is not JSON, or lacks either
                            // key, gives null.
                            val errorMessage: String? = try {
                                val errorBody = response.errorBody?.let { body -> JSONObject(body.string()) }
                                errorBody?.let {
                                    return@let when {
                                        it.has("error") -> {
                                            val errorItem = it.getJSONObject("error")
                                            when {
                                                errorItem.has("message") -> {
                                                    return@let errorItem.get("message").toString()
                                                }
                                                else -> null
                                            }
                                        }
                                        else -> null
                                    }
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                null
                            }

                            // The message is chosen in this order: the parsed server message, then
                            // response.rawResponse.message if it is not blank, then the generic
                            // something_went_wrong string. Fragment navigators are cast to
                            // BaseFragment and activity navigators to BaseActivity. A null
                            // navigator shows nothing.
                            when (typeMethod) {
                                "TYPE_VIEW_MODEL_SELLER_SECTION" -> {
                                    when {
                                        errorMessage != null -> {
                                            val view = (model as SellerSectionViewModel).getNavigator()
                                            (view as BaseFragment?)?.showErrorMessage(errorMessage)
                                        }
                                        response.rawResponse.message.trim().isNotEmpty() -> {
                                            val view = (model as SellerSectionViewModel).getNavigator()
                                            (view as BaseFragment?)?.showErrorMessage(response.rawResponse.message)
                                        }
                                        else -> {
                                            val view = (model as SellerSectionViewModel).getNavigator()
                                            (view as BaseFragment?)?.showErrorMessageRes(R.string.something_went_wrong)
                                        }
                                    }
                                }
                                "TYPE_VIEW_MODEL_HOME" -> {
                                    when {
                                        errorMessage != null -> {
                                            val view = (model as HomeViewModel).getNavigator()
                                            (view as BaseFragment?)?.showErrorMessage(errorMessage)
                                        }
                                        response.rawResponse.message.trim().isNotEmpty() -> {
                                            val view = (model as HomeViewModel).getNavigator()
                                            (view as BaseFragment?)?.showErrorMessage(response.rawResponse.message)
                                        }
                                        else -> {
                                            val view = (model as HomeViewModel).getNavigator()
                                            (view as BaseFragment?)?.showErrorMessageRes(R.string.something_went_wrong)
                                        }
                                    }
                                }
                                "TYPE_VIEW_MODEL_FAVORITES" -> {
                                    when {
                                        errorMessage != null -> {
                                            val view = (model as FavoriteViewModel).getNavigator()
                                            (view as BaseActivity?)?.showErrorMessage(errorMessage)
                                        }
                                        response.rawResponse.message.trim().isNotEmpty() -> {
                                            val view = (model as FavoriteViewModel).getNavigator()
                                            (view as BaseActivity?)?.showErrorMessage(response.rawResponse.message)
                                        }
                                        else -> {
                                            val view = (model as FavoriteViewModel).getNavigator()
                                            (view as BaseActivity?)?.showErrorMessageRes(R.string.something_went_wrong)
                                        }
                                    }
                                }
                                "TYPE_VIEW_MODEL_PRODUCTS" -> {
                                    when {
                                        errorMessage != null -> {
                                            val view = (model as ProductsViewModel).getNavigator()
                                            (view as BaseActivity?)?.showErrorMessage(errorMessage)
                                        }
                                        response.rawResponse.message.trim().isNotEmpty() -> {
                                            val view = (model as ProductsViewModel).getNavigator()
                                            (view as BaseActivity?)?.showErrorMessage(response.rawResponse.message)
                                        }
                                        else -> {
                                            val view = (model as ProductsViewModel).getNavigator()
                                            (view as BaseActivity?)?.showErrorMessageRes(R.string.something_went_wrong)
                                        }
                                    }
                                }
                                "TYPE_VIEW_MODEL_PRODUCT" -> {
                                    when {
                                        errorMessage != null -> {
                                            val view = (model as ProductProfileViewModel).getNavigator()
                                            (view as BaseActivity?)?.showErrorMessage(errorMessage)
                                        }
                                        response.rawResponse.message.trim().isNotEmpty() -> {
                                            val view = (model as ProductProfileViewModel).getNavigator()
                                            (view as BaseActivity?)?.showErrorMessage(response.rawResponse.message)
                                        }
                                        else -> {
                                            val view = (model as ProductProfileViewModel).getNavigator()
                                            (view as BaseActivity?)?.showErrorMessageRes(R.string.something_went_wrong)
                                        }
                                    }
                                }
                            }
                        }
                        // Reopens the gate after both the success and the error branches.
                        isUpdateCart = true
                        timber.log.Timber.log(
                            3,
                            "LogAppStore : $response ||| ${response.body} ||| ${response.errorBody} ||| ${response.rawResponse}"
                        )
                    }
                } catch (e: Exception) {
                    // Exceptions reopen the gate and hand the exception to the screen's
                    // handleError.
                    isUpdateCart = true
                    timber.log.Timber.log(6, "LogAppStore : $e  |  ${e.localizedMessage}")
                    when (typeMethod) {
                        "TYPE_VIEW_MODEL_SELLER_SECTION" -> {
                            val view = (model as SellerSectionViewModel).getNavigator()
                            (view as BaseFragment?)?.handleError(e)
                        }
                        "TYPE_VIEW_MODEL_HOME" -> {
                            val view = (model as HomeViewModel).getNavigator()
                            (view as BaseFragment?)?.handleError(e)
                        }
                        "TYPE_VIEW_MODEL_FAVORITES" -> {
                            val view = (model as FavoriteViewModel).getNavigator()
                            (view as BaseActivity?)?.handleError(e)
                        }
                        "TYPE_VIEW_MODEL_PRODUCTS" -> {
                            val view = (model as ProductsViewModel).getNavigator()
                            (view as BaseActivity?)?.handleError(e)
                        }
                        "TYPE_VIEW_MODEL_PRODUCT" -> {
                            val view = (model as ProductProfileViewModel).getNavigator()
                            (view as BaseActivity?)?.handleError(e)
                        }
                    }
                }
            }
        }
    }







    /**
     * Changes a cart entry from one of the two cart screens. Like cartAdd, it clears the order id
     * and takes the isUpdateCart gate. It then runs cartUpdateBlock in the screen's view model
     * scope with the request values and this manager; this method does not reopen the gate itself.
     */
    override fun cartUpdate(
        idCart: String,
        id: String,
        note: String?,
        code: String?,
        quantity: Int,
        total: Double?,
        flag: Boolean,
        variationsRequest: ArrayList<VariationRequest>?,
        typeMethod: String,
        model: Any
    ) {
        setIdOrder(null)
        if (isUpdateCart) {
            isUpdateCart = false
            val presenterCart: BaseViewModel<*>? = if (typeMethod.equals("TYPE_VIEW_MODEL_CART_SINGLE")) {
                model as CartPresenter
            } else if(typeMethod.equals("TYPE_VIEW_MODEL_CART_GROUP")) {
                model as GroupCartPresenter
            } else {
                null
            }
            presenterCart?.let {
                presenterCart.viewModelScope.launch(block = cartUpdateBlock(
                    id, quantity, variationsRequest, typeMethod, this,
                    flag, total, model, note, code
                ))
            }
        }
    }

    override fun checkFirsTimeOrder() {
        // Runs checkReceivedOrders only while isConnect.get() is true and isFirstTimeChecked is false.
        if(isConnect.get() && !isFirstTimeChecked){
            // A null filter starts the first-order check: received orders first, then delivered
            // orders when needed.
            checkReceivedOrders(null)
        }
    }

    /**
     * Routes a payment check by kind: a top-up takes priority over the other two, then personal,
     * then group. A null total is passed on as 0.0. isShowResult becomes the isPaid flag, which
     * makes the later step treat the payment as done.
     */
    override fun checkPaid(
        isShowResult: Boolean,
        isTopUp: Boolean,
        isPersonal: Boolean,
        idOrder: String,
        total: String?,
        typeViewModel: String,
        model: Any
    ) {
        // While isConnect.get() is false the check is dropped, not queued.
        if(isConnect.get()){
            if(isTopUp){
                fetchTopUpResult(isShowResult, idOrder, total ?: "0.0", typeViewModel, model)
            }else if(isPersonal){
                checkPaidPersonal(isShowResult, idOrder, total ?: "0.0", typeViewModel, model)
            }else{
                checkPaidGroup(isShowResult, idOrder, total ?: "0.0", typeViewModel, model)
            }
        }
    }

    /**
     * Resets the in-memory country selection to the first entry, then wipes the preferences
     * helper. Other in-memory fields keep their values, and with no countries nothing is selected.
     */
    override fun clearAll() {
        // getCountries may select an entry by the stored code on the first call; this loop then
        // clears every selection before the first entry is chosen.
        for(counter in getCountries()) counter.isSelected = false
        if(getCountries().size > 0) getCountries()[0].isSelected = true
        mPreferencesHelper.clearAll()
    }

    override fun countMesrat(field: String) {
        // Adds 1 to the given field of one fixed document in the mesrat collection using
        // Firestore's server-side increment, so concurrent increments are not lost. Both listeners
        // are built from the field name, and exceptions thrown while building the call are
        // printed.
        try {
            val plant1 = fetchFireStoreDb()
                .collection("mesrat")
                .document("1Sxii7OoB6VCwpiNRM5S")
                .update(field, FieldValue.increment(1))

            plant1.addOnSuccessListener(
                TaskDispatcher(
                    CallbackHandler(field, 6),
                    12
                )
            )
            plant1.addOnFailureListener(CheckPaymentTask(field, 1))
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    /**
     * Topic pushes are sent server-side: the request is left in Firestore's "notifications"
     * collection for the backend to fan out as a MESSAGE push of that topic.
     */
    override fun sendNotificationToTopic(topic: String?, sender: Any?) {
        // Each call adds a new document with a generated id. It holds the topic, the type MESSAGE,
        // the topic again under ID, the current user id and a server timestamp.
        try {
            fetchFireStoreDb().collection("notifications").add(
                hashMapOf("topic" to topic, "TYPE" to "MESSAGE", "ID" to topic, "userId" to currentUserId, "createdAt" to FieldValue.serverTimestamp())
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun countriesFetch() {
        // Loads countries on an IO scope and replaces the saved list only after a 200 answer with
        // ok true. If such an answer has no data, the !! throws, the exception is logged and the
        // old list stays. Picking the selected entry is left to getCountries.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val responseCountries = fetchCountries()

                var result : ArrayList<CountrySpec>? = null
                // raw() is the HTTP response; both its status and the body's ok flag must pass.
                if(responseCountries?.raw()?.code == 200 && responseCountries.body()?.ok == true){
                    result = responseCountries.body()?.data
                    countriesSaved = result!!
                }

                val logData = "Countries:  ${responseCountries} |||  ${responseCountries?.body()?.ok} |||  ${responseCountries?.body()?.data}"
                Timber.log(3, "LogAppZalriVex : $logData")
            }catch (e: Exception){
                Timber.log(6, "LogAppZalriVex : $e  |  ${e.localizedMessage}")
            }
        }
    }

    /**
     * Plain delegates: each method from here down to fetchWishlists passes its arguments to the
     * mApiHelper method of the same name and returns its result unchanged, null included.
     */
    override suspend fun deleteLocation(id: LocationDeleteRequest?): Response<LocationRequestResponse>? = mApiHelper.deleteLocation(id)

    override suspend fun deleteWishlists(id: WishlistRequest?):  Response<WishlistPostResponse>? {
        return mApiHelper.deleteWishlists(id)
    }

    override suspend fun fetchBanners(): Response<BannersResponse>? {
        return mApiHelper.fetchBanners()
    }

    override suspend fun fetchBillGroup(currency: String?, id: String?, type: String?) = mApiHelper.fetchBillGroup(currency, id, type)

    override suspend fun fetchBillPersonal(id: String? ): Response<BillResponse>? = mApiHelper.fetchBillPersonal(id)

    override suspend fun fetchCarts(): Response<CartResponse>? = mApiHelper.fetchCarts()

    override suspend fun fetchCartsGroup(): Response<CartResponse>? = mApiHelper.fetchCartsGroup()

    override suspend fun fetchCategories(): Response<CategoriesResponse>? = mApiHelper.fetchCategories()

    override suspend fun fetchChatToken(): Response<UserChatResponse>? = mApiHelper.fetchChatToken()

    override suspend fun fetchConfig(): Response<ConfigResponse>? = mApiHelper.fetchConfig()

    override suspend fun fetchCountries(): Response<CountriesResponse>? = mApiHelper.fetchCountries()

    /**
     * Firestore instance used by countMesrat and sendNotificationToTopic.
     */
    override fun fetchFireStoreDb(): FirebaseFirestore = mApiHelper.fetchFireStoreDb()

    override suspend fun fetchTelnoLorHistory(id: String?, time: String?, type: String?, page: Int?, limit: Int? ): Response<TelnoLorHistoryResponse>? = mApiHelper.fetchTelnoLorHistory(id, time, type, page, limit)

    override suspend fun fetchTelnoLorLevels(currency: String?, id: String?, type: String?, page: Int?, limit: Int? ): Response<TelnoLorLevelsResponse>? = mApiHelper.fetchTelnoLorLevels(currency, id, type, page, limit)

    override suspend fun fetchTelnoLorMarkets(time: String?, id: String?, type: String?, page: Int?, limit: Int?): Response<TelnoLorMarketResponse>? = mApiHelper.fetchTelnoLorMarkets(time, id, type, page, limit)

    override suspend fun fetchTelnoLorProducts(currency: String?, time: String?, type: String?, page: Int?, limit: Int? ): Response<TelnoLorProductsResponse>? = mApiHelper.fetchTelnoLorProducts(currency, time, type, page, limit)

    override suspend fun fetchTorleLiaProduct(id: String? ): Response<TorleLiaProductResponse>? = mApiHelper.fetchTorleLiaProduct(id)

    override suspend fun fetchTorleLiaProducts(id: String?, type: String?, page: Int?, limit: Int?): Response<TorleLiaProductsResponse>? = mApiHelper.fetchTorleLiaProducts(id, type, page, limit)

    override suspend fun fetchTorleLiaSession(): Response<TorleLiaSessionResponse>? = mApiHelper.fetchTorleLiaSession()

    override suspend fun fetchTorleLiaWinners(currency: String?, id: String?, type: String?, page: Int?, limit: Int? ): Response<TorleLiaWinnersResponse>? = mApiHelper.fetchTorleLiaWinners(currency, id, type, page, limit)

    override suspend fun fetchGameUser(id: String?): Response<GameUserResponse>? = mApiHelper.fetchGameUser(id)

    override suspend fun fetchGames(): Response<GamesResponse>? {
        return mApiHelper.fetchGames()
    }

    override suspend fun fetchGroup(id: String?): Response<GroupResponse>? {
        return mApiHelper.fetchGroup(id)
    }

    override suspend fun fetchGroups(id: String?, type: String?, page: Int?, limit: Int?)= mApiHelper.fetchGroups(id, type, page, limit)

    override suspend fun fetchLocationsLast(): Response<LocationResponse>? {
        return mApiHelper.fetchLocationsLast()
    }

    override suspend fun fetchLocationsPickUps(): Response<LocationResponse>? {
        return  mApiHelper.fetchLocationsPickUps()
    }

    override suspend fun fetchOrderClaim(body: OrderClaimRequest?) = mApiHelper.fetchOrderClaim(body)

    override suspend fun fetchOrderGroup(id: String?) = mApiHelper.fetchOrderGroup(id)

    override suspend fun fetchOrderPersonal(id: String?): Response<OrderResponse>? {
        return mApiHelper.fetchOrderPersonal(id)
    }

    override suspend fun fetchOrdersDelivered(id: String?, type: String?, page: Int?, limit: Int?): Response<OrdersResponse>? {
        return mApiHelper.fetchOrdersDelivered(id, type, page, limit)
    }

    override suspend fun fetchOrdersFailed(id: String?, type: String?, page: Int?, limit: Int?): Response<OrdersResponse>? {
        return mApiHelper.fetchOrdersFailed(id, type, page, limit)
    }

    override suspend fun fetchOrdersGroup(id: String?, type: String?, page: Int?, limit: Int?) = mApiHelper.fetchOrdersGroup(id, type, page, limit)

    override suspend fun fetchOrdersPay(id: String?, type: String?, page: Int?, limit: Int?): Response<OrdersResponse>? {
        return mApiHelper.fetchOrdersPay(id, type, page, limit)
    }

    override suspend fun fetchOrdersPersonal(id: String?, type: String?, page: Int?, limit: Int?) = mApiHelper.fetchOrdersPersonal(id, type, page, limit)

    override suspend fun fetchOrdersReceive(id: String?, type: String?, page: Int?, limit: Int?): Response<OrdersResponse>? {
        return mApiHelper.fetchOrdersReceive(id, type, page, limit)
    }

    override suspend fun fetchOrdersShare(id: String?, type: String?, page: Int?, limit: Int?): Response<OrdersResponse>? {
        return mApiHelper.fetchOrdersShare(id, type, page, limit)
    }

    override suspend fun fetchPayments(): Response<PaymentResponse>? {
        return mApiHelper.fetchPayments()
    }

    override suspend fun fetchProductById(id: String?): Response<ProductResponse>? {
        return mApiHelper.fetchProductById(id)
    }

    override suspend fun fetchProducts(id: String?, type: String?, page: Int?, limit: Int?): Response<ProductsResponse>? {
        return mApiHelper.fetchProducts(id, type, page, limit)
    }

    override suspend fun fetchProductsDiscount(id: String?, type: String?, page: Int?, limit: Int?): Response<ProductsResponse>? {
        return mApiHelper.fetchProductsDiscount(id, type, page, limit)
    }

    override suspend fun fetchRatingDriver(): Response<RatingDriverResponse>? {
        return mApiHelper.fetchRatingDriver()
    }

    override suspend fun fetchRatings(id: String?, type: String?, page: Int?, limit: Int?) = mApiHelper.fetchRatings(id, type, page, limit)

    override suspend fun fetchRatingsProduct(currency: String?, id: String?, type: String?, page: Int?, limit: Int?) = mApiHelper.fetchRatingsProduct(currency, id, type, page, limit)

    override suspend fun fetchRefundBanks(): Response<RefundBanksResponse>? {
        return mApiHelper.fetchRefundBanks()
    }

    override suspend fun fetchRefunds(): Response<RefundResultsResponse>? {
        return mApiHelper.fetchRefunds()
    }

    override suspend fun fetchSeller(id: String?): Response<SellerResponse>? {
        return mApiHelper.fetchSeller(id)
    }

    override suspend fun fetchSellerOpenGroups(id: String?)= mApiHelper.fetchSellerOpenGroups(id)

    override suspend fun fetchTopUpResult(id: String?): Response<TopUpResultResponse>? {
        return mApiHelper.fetchTopUpResult(id)
    }

    override suspend fun fetchUserLogin(): Response<UserResponse>? = mApiHelper.fetchUserLogin()

    override suspend fun fetchUserSaved(): Response<UserSavedResponse>? = mApiHelper.fetchUserSaved()

    override suspend fun fetchWalletHistory(currency: String?, id: String?, type: String?, page: Int?, limit: Int?): Response<HistoryResponse>? {
        return mApiHelper.fetchWalletHistory(currency, id, type, page, limit)
    }

    override suspend fun fetchWishlists(id: String?, type: String?, page: Int?, limit: Int?): Response<WishlistResponse>? {
        return mApiHelper.fetchWishlists(id, type, page, limit)
    }


    /**
     * The getters from here to getSupportPhone return a preferences value, an mApiHelper value or
     * an in-memory field. Those with more logic, such as getConnect, getCountries and
     * getDefaultLocation, carry their own comments.
     */
    override fun getAccessToken(): String? {
        return mPreferencesHelper.getAccessToken()
    }

    /**
     * Reverse-geocodes a position with the default locale and hands the result to
     * onAddressesResult, passing isCurrent on as its toMap flag. From API 33 the lookup goes
     * through IntentExtras.getFromLocation with a callback. Below that, Geocoder.getFromLocation
     * runs on the calling thread and is asked for up to 15 results. Errors are only printed, and
     * no result is delivered.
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
                // This call blocks the calling thread until the geocoder answers.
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
     * countCart holds the personal plus the group count and is written by the recount code and
     * logoutClear.
     */
    override fun getCartCount(): MutableLiveData<Int> {
        return countCart
    }

    override fun getCartCountGroup(): MutableLiveData<Int> {
        return countCartGroup
    }

    override fun getCartCountSingle(): MutableLiveData<Int> {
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
     * Like the other MutableLiveData getters this may return null, so callers must handle an unassigned value.
     */
    override fun getCartReload(): MutableLiveData<Boolean> {
        return reloadCart
    }

    override fun getChatToken(): String? {
        return mPreferencesHelper.getChatToken()
    }

    override fun getConnect(): ConnectState {
        // While isInitConnect is true a new connected state is returned. After that, the shared
        // isConnect is returned when it reads true, and a new connected state when it reads false,
        // so get() on the result is true in each case.
        var connect: ConnectState
        if (isInitConnect) {
            connect = ConnectState(true)
        } else {
            connect = isConnect
            if (!connect.get()) {
                connect = ConnectState(true)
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

    override fun getCounterFreeTimer(): MutableLiveData<Long> {
        return timeCounterFree
    }

    // Makes sure one country is selected: the current country if it is in the list, else the first one
    override fun getCountries(): ArrayList<CountrySpec> {
        // Runs only when the list has entries and none is selected. Codes are compared with
        // matchesIgnoreCase, third argument true. Example: a stored code of +1 that matches the
        // third entry selects that entry, while no match or no stored code selects the first. The
        // saved list itself is returned, so callers' changes to isSelected stay.
        if (countriesSaved.size > 0) {
            if (countriesSaved.firstOrNull { it.isSelected } == null) {
                val currentCountryCode = getCurrentCountryCode()
                val spec = if (currentCountryCode != null && currentCountryCode.isNotEmpty()) {
                    countriesSaved.firstOrNull { matchesIgnoreCase(it.code, getCurrentCountryCode(), true) }
                } else {
                    null
                }
                if (spec != null) {
                    countriesSaved.firstOrNull { matchesIgnoreCase(it.code, getCurrentCountryCode(), true) }
                        ?.isSelected = true
                } else {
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
        // Rebuilds the default location from the four persisted values and returns null unless
        // both latitude and longitude are stored. A stored id that is non-blank after trimming is
        // used as is; otherwise the current time as text becomes the id. Example: lat 1.5 and lon
        // 2.5 stored as text give LocationLatLng(1.5, 2.5) with type LAST_MILE.
        var location: LocationValue? = null
        if (getLocLat() != null && getLocLon() != null) {
            location = LocationValue()
            val locId = getLocId()
            val id = if (locId != null) {
                StringUtils.trim(locId).toString()
            } else {
                null
            }
            location.id = if (id != null && id.isNotEmpty()) getLocId() else Calendar.getInstance().time.toString()
            location.name = getLocName()
            var latLng: LocationLatLng? = null
            val lat = getLocLat()
            if (lat != null) {
                val latitude = lat.toDouble()
                val lon = getLocLon()
                if (lon != null) {
                    latLng = LocationLatLng(latitude, lon.toDouble())
                }
            }
            location.location = latLng

            location.typeDelivery = "LAST_MILE"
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

    override fun getGameIDSession(): String? {
        // Every read also writes the current id to the error log under the tag Game ID.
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

    override fun getOrderReloadGroup(): MutableLiveData<Int> {
        return reloadOrderGroup
    }

    override fun getOrderReloadPersonal(): MutableLiveData<Int> {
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

    override fun getRetrofitInstance(): Retrofit? {
        return mApiHelper.getRetrofitInstance()
    }

    override fun getRetrofitInstanceGame(): Retrofit? {
        return mApiHelper.getRetrofitInstanceGame()
    }

    override fun getRetrofitInstanceOTP(): Retrofit? {
        return mApiHelper.getRetrofitInstanceOTP()
    }

    override fun getRetrofitInstanceVersion(): Retrofit? {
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

    override fun getSocialReloadGroup(): MutableLiveData<Boolean> {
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


    /**
     * Group requests go straight to ApiHelper. Flags read from mPreferencesHelper are persisted, while
     * the private fields below live only in memory and are lost when the process ends.
     */
    //////////////////////////Group
    override suspend fun groupCreate(request: GroupRequest?): ApiResponse<GroupAddResponse>? {
        return mApiHelper.groupCreate(request)
    }

    override suspend fun groupJoin(request: GroupRequest?): ApiResponse<GroupAddResponse>? {
        return mApiHelper.groupJoin(request)
    }
    /**
     * The is getters from here to isWifi read either a persisted flag from mPreferencesHelper or
     * an in-memory field. The guide getters, which can also write, are the exceptions.
     */
    override fun isDownloadProgress(): Boolean
        = mPreferencesHelper.isDownloadProgress

    override fun isBenchmark(): Boolean
        = mPreferencesHelper.isBenchmark

    override fun isBenchmarkGuide(): Boolean
        = mPreferencesHelper.isBenchmarkGuide

    override fun isBenchmarkGuideAccount(): Boolean
        = isGuideBenchmarkAccount

    override fun isCallOTP(): Boolean
        = mPreferencesHelper.isCallOTP

    override fun isCartGroupBack(): Boolean?
        = isBackCartGroup

    override fun isCartLeaderDistribute(): Boolean
        = isLeaderDistributeCart

    override fun isCartLeaderPick(): Boolean?
        = isLeaderPickCart

    override fun isCartPersonal(): Boolean
        = isPersonalCart

    override fun isCartSelection(): Boolean?
        = isCartSelect

    override fun isCheckoutOTP(): Boolean
        = mPreferencesHelper.isCheckoutOTP

    override fun isComingGame(): Boolean
        = mPreferencesHelper.isComingGame

    override fun isConnectInit(): Boolean
        = isInitConnect

    override fun isDarkTheme(): Boolean
        = mPreferencesHelper.isDarkTheme

    override fun isDeliveryPriceSet(): Boolean
        = mPreferencesHelper.isDeliveryPriceSet

    override fun isDeviceModelBrand(): Boolean
        = mPreferencesHelper.isDeviceModelBrand

    override fun isDeviceNotification(): Boolean
        = mPreferencesHelper.isDeviceNotification

    override fun isDiscount(): Boolean
        = isDiscountMain

    override fun isExtraProcessed(): Boolean?
        = isExtraSet

    override fun isFirstAppOpen(): Boolean
        = mPreferencesHelper.isFirstAppOpen

    override fun isFirstLanguage(): Boolean
        = mPreferencesHelper.isFirstLanguage

    override fun isFistDynamic(): Boolean
        = mPreferencesHelper.isFistDynamic

    override fun isGameAudio(): Boolean
        = mPreferencesHelper.isGameAudio

    override fun isGameEnd(): Boolean
        = isEndGame

    override fun isGameSessionUpdateNull(): Boolean
        = mPreferencesHelper.isGameSessionUpdateNull

    override fun isGameStarted(): Boolean
        = isStartGame

    override fun isGameTransit(): Boolean
        = isTransitGame

    override fun isGroupCartCheckout(): Boolean
        = isCartGroupCheckout

    override fun isGroupLocation(): Boolean?
        = isLocationGroup

    override fun isGroupOrders(): Boolean
        = isOrdersGroup

    override fun isLastGroupMember(): Boolean
        = isGroupMemberLast

    override fun isLeaderDistribute(): Boolean?
        = isDistributeLeader

    override fun isLinkOpen(): Boolean
        = isOpenLink

    override fun isLoggedIn(): Boolean
        = mPreferencesHelper.isLoggedIn

    override fun isMapSelectLocation(): Boolean
        = mPreferencesHelper.isMapSelectLocation

    override fun isMinGroupOrders(): Boolean
        = mPreferencesHelper.isMinGroupOrders

    override fun isMobile(): Boolean
        = isNtkMobile

    override fun isNtkSet(): Boolean?
        = isSetNtk

    override fun isOrderGroup(): Boolean
        = isGroupOrder

    override fun isOrderRedirect(): Boolean
        = isRedirectOrder

    override fun isPayCheckOTP(): Boolean
        = mPreferencesHelper.isPayCheckOTP

    override fun isPickLeader(): Boolean?
        = isLeaderPick

    override fun isRateApp(): Boolean?
        = isAppRate

    override fun isReferOpen(): Boolean
        = mPreferencesHelper.isReferOpen

    override fun isReferralCheck(): Boolean
        = mPreferencesHelper.isReferralCheck

    override fun isReferralFormOnBuy(): Boolean
        = mPreferencesHelper.isReferralFormOnBuy

    override fun isRewardFree(): Boolean
        = mPreferencesHelper.isRewardFree

    override fun isRewardFreeFirst(): Boolean
        = mPreferencesHelper.isRewardFreeFirst

    override fun isRewardFreeLogout(): Boolean
        = mPreferencesHelper.isRewardFreeLogout

    override fun isRewardReferral(): Boolean
        = mPreferencesHelper.isRewardReferral

    override fun isRewardReferralLogout(): Boolean
        = mPreferencesHelper.isRewardReferralLogout

    override fun isShowExplore(): Boolean
        = mPreferencesHelper.isShowExplore

    override fun isShowGuideBenchmark(): Boolean
        = mPreferencesHelper.isShowGuideBenchmark

    // Guides are turned off for good once the account is no longer new
    override fun isShowGuideGroup(): Boolean
        {
            // Reading this can change state. When the persisted flag is on and the account passes
            // the AppUtils.isOlderThanWeek check, or is already cached as not new, the flag is
            // turned off in preferences, the result is cached and false comes back. The flag on
            // for a new account gives true, and the flag off gives false.
            var bool = false
            if (mPreferencesHelper.isShowGuideGroup) {
                if (isAccountNotNew || AppUtils.isOlderThanWeek(mPreferencesHelper.currentUserAccountCreated)) {
                    isAccountNotNew = true
                    mPreferencesHelper.isShowGuideGroup = false
                    return false
                } else bool = true
            }
            return bool
        }

    override fun isShowGuideHome(): Boolean
        {
            // Same rule as isShowGuideGroup for the home guide. It shares the isAccountNotNew
            // cache, so one positive age check turns each guide off as its getter is read.
            var bool = false
            if (mPreferencesHelper.isShowGuideHome) {
                if (isAccountNotNew || AppUtils.isOlderThanWeek(mPreferencesHelper.currentUserAccountCreated)) {
                    isAccountNotNew = true
                    mPreferencesHelper.isShowGuideHome = false
                    return false
                } else bool = true
            }
            return bool
        }

    override fun isShowGuideInitial(): Boolean
        = isGuideInitial

    override fun isShowGuideOrders(): Boolean
        {
            // Same rule for the orders guide.
            var bool = false
            if (mPreferencesHelper.isShowGuideOrders) {
                if (isAccountNotNew || AppUtils.isOlderThanWeek(mPreferencesHelper.currentUserAccountCreated)) {
                    isAccountNotNew = true
                    mPreferencesHelper.isShowGuideOrders = false
                    return false
                } else bool = true
            }
            return bool
        }

    override fun isShowGuideProduct(): Boolean
        {
            // Same rule for the product guide.
            var bool = false
            if (mPreferencesHelper.isShowGuideProduct) {
                if (isAccountNotNew || AppUtils.isOlderThanWeek(mPreferencesHelper.currentUserAccountCreated)) {
                    isAccountNotNew = true
                    mPreferencesHelper.isShowGuideProduct = false
                    return false
                } else bool = true
            }
            return bool
        }

    override fun isShowGuideRateProduct(): Boolean
        = isGuideProductRate

    override fun isShowRewardFirst(): Boolean
        = isShowStartReward

    override fun isSignUpGame(): Boolean
        = mPreferencesHelper.isSignUpGame

    override fun isSplashRemove(): Boolean
        = mPreferencesHelper.isSplashRemove

    override fun isStart(): Boolean?
        = isStartLogin

    override fun isTutorial(): Boolean
        = mPreferencesHelper.isTutorial

    override fun isUpdateWeb(): Boolean
        = mPreferencesHelper.isUpdateWeb

    override fun isWifi(): Boolean
        = isNtkWifi

    override fun getTokenSearchSession(): AutocompleteSessionToken?
        = tokenSearch

    override fun getTelegramShareAppend(): String?
        = mPreferencesHelper.telegramShareAppend

    override fun getTelegramSharePrefix(): String?
        = mPreferencesHelper.telegramSharePrefix

    override fun getTelegramSignup(): String?
        = mPreferencesHelper.telegramSignup

    override fun getTopUps(): ArrayList<TopUp>?
        = topUpValues

    override fun getTutorialVid(): String?
        = mPreferencesHelper.tutorialVid

    override fun getUpdateMsg(): String?
        = mPreferencesHelper.updateMsg

    override fun getVersionCurrent(): Int
        = mPreferencesHelper.versionCurrent

    override fun getVersionSupported(): Int
        = mPreferencesHelper.versionSupported

    // Clears all stored data but keeps the app-wide settings, then resets language, country and currency to the defaults
    override fun logoutClear() {
        //reset
        val isReferralCheck = isReferralCheck
        // The kept settings are copied into locals before clearAll, which clears the preferences
        // they are read from, so they can be written back afterwards.
        val firebaseMessagingToken = firebaseMessagingToken
        val currentLanguage = currentLanguage
        val currentLanguageName = currentLanguageName

        val mCurrentVersion = versionCurrent
        val mSupportedVersion = versionSupported
        val telegramShareAppend = telegramShareAppend
        val telegramSharePrefix = telegramSharePrefix
        val appLink = appLink
        val appLinkRate = appLinkRate
        val appLinkDownload = appLinkDownload
        val appIdDownload = appIDDownload
        val appWebsite = appWebsite
        val isWeb = isUpdateWeb
        val isOTP = isCallOTP
        val isCheckoutOTP = isCheckoutOTP
        val isBenchmark = isBenchmark
        val isBenchmarkGuide = isBenchmarkGuide
        val telegramSignup = telegramSignup
        val referBack = referBack
        val referLinkImg = referLinkImg
        val tutorialVid = tutorialVid
        val isTutorial = isTutorial
        val isReferral = isRewardReferral
        val isReferralFormOnBuy = isReferralFormOnBuy
        val isReferralLogout = isRewardReferralLogout
        val isFree = isRewardFree
        val isFreeLogout = isRewardFreeLogout
        val freeLogoutGroup = rewardGroupLogout
        val freeReferralCount = rewardFreeLogoutCount
        val freeReferralDuration = rewardFreeLogoutDuration
        val freeGiftID = rewardFreeLogoutDesc
        val freeLogoutName = rewardFreeLogoutName
        val freeLogoutPrice = rewardFreeLogoutPrice
        val isDark = isDarkTheme
        val supportPhone = supportPhone

        // Resets the country selection and clears the preferences. Everything below writes the
        // copied values back and sets the defaults.
        clearAll()

        // Language and currency are set to fixed defaults instead of restored: language code am
        // with its native name, and the currency text written below.
        this.currentLanguage = "am"
        this.currentLanguageName = "አማርኛ"
        // When an entry with code "+251" exists, only such entries stay selected. Otherwise the
        // current selection is kept.
        if (countries.any { it.code == "+251" }) for (item in countries) item.isSelected = item.code == "+251"
        // The current country code becomes whichever entry is now selected, or null when there are
        // no countries.
        currentCountryCode = countries.firstOrNull { it.isSelected }?.code
        currentCurrency = "ብር"
        // The in-memory guide and account flags go back to their first-run values, and both
        // persisted first-run flags are set to false.
        isGuideInitial = true
        setFirstAppOpen(false)
        setFirstLanguage(false)
        isAccountNotNew = false
        // From here, the copied settings are written back one by one through their setters or
        // properties.
        setDarkTheme(isDark)
        this.supportPhone = supportPhone
        setReferralCheck(isReferralCheck)
        this.firebaseMessagingToken = firebaseMessagingToken
        setVersionCurrent(mCurrentVersion)
        setVersionSupported(mSupportedVersion)
        setTelegramShareAppend(telegramShareAppend)
        setTelegramSharePrefix(telegramSharePrefix)
        this.appLink = appLink
        this.appLinkRate = appLinkRate
        this.appLinkDownload = appLinkDownload
        this.appIDDownload = appIdDownload
        this.appWebsite = appWebsite
        setUpdateWeb(isWeb)
        setCallOTP(isOTP)
        setCheckoutOTP(isCheckoutOTP)
        setBenchmark(isBenchmark)
        setBenchmarkGuide(isBenchmarkGuide)
        setTelegramSignup(telegramSignup)
        this.referBack = referBack
        this.referLinkImg = referLinkImg
        setTutorialVid(tutorialVid)
        setTutorial(isTutorial)
        setRewardReferral(isReferral)
        setReferralFormOnBuy(isReferralFormOnBuy)
        setRewardReferralLogout(isReferralLogout)
        setRewardFree(isFree)
        setRewardFreeLogout(isFreeLogout)
        rewardGroupLogout = freeLogoutGroup
        rewardFreeLogoutCount = freeReferralCount
        rewardFreeLogoutDuration = freeReferralDuration
        rewardFreeLogoutDesc = freeGiftID
        rewardFreeLogoutName = freeLogoutName
        rewardFreeLogoutPrice = freeLogoutPrice


        //More
        defaultLocation = null
        // Assigning null to defaultLocation just above goes through setDefaultLocation(null),
        // which clears the persisted id, name and coordinates. The edit copy and the default lat
        // and lon are cleared next.
        locationDefaultEdit = null
        defaultLat = null
        defaultLon = null
        // setConnect marks the shared connection state as connected, whatever argument it gets.
        setConnect(true)
        // The counts are reset with setValue, so logoutClear has to be called on the main thread.
        cartCountSingle.setValue(0)
        cartCountGroup.setValue(0)
        cartCount.setValue(0)
    }

    // state: 1 starts the music if it is not playing, 2 pauses it, 3 resumes or restarts it, 4 stops it
    override fun onGameAudio(state: Int) {
        // A pending transit uses up this call: the flag is cleared and the requested state is
        // skipped. After the game has ended, every state is ignored.
        if (isTransitGame && !isEndGame) {
            isTransitGame = false
        } else if (!isEndGame) {
            when (state) {
                4 -> {
                    // State 4 stops the player without releasing it. A later state 1 or 3 releases
                    // it before building a new one.
                    if (this.mPlayerGame != null && this.mPlayerGame!!.isPlaying) {
                        if (this.mPlayerGame != null) this.mPlayerGame!!.stop()
                    }
                }
                // State 3 first tries to resume the existing player. After a stop, start throws
                // IllegalStateException into the catch. The player is then stopped, released and
                // rebuilt as a new looping player from R.raw.bgm.
                3 -> {
                    try {
                        if (this.mPlayerGame != null) {
                            this.mPlayerGame!!.start()
                        }
                        if (this.mPlayerGame != null && this.mPlayerGame!!.isPlaying) {
                            return
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    if (this.mPlayerGame != null) this.mPlayerGame!!.stop()
                    this.mPlayerGame?.release()
                    this.mPlayerGame = null
                    try {
                        // If create gives null, the player stays null and the !! that follows
                        // throws into the catch, which only logs.
                        this.mPlayerGame = MediaPlayer.create(AppContextHolder.getContext().applicationContext, R.raw.bgm)
                        mPlayerGame!!.isLooping = true
                        mPlayerGame!!.start()
                    } catch (e: Exception) {
                        Log.e("Game Sound", e.message ?: e.toString())
                        e.printStackTrace()
                    }
                }
                // Pause keeps the player and its position, which state 3 resumes.
                2 -> {
                    if (this.mPlayerGame != null && this.mPlayerGame!!.isPlaying) {
                        if (this.mPlayerGame != null) this.mPlayerGame!!.pause()
                    }
                }
                1 -> {
                    // State 1 rebuilds the player only when none exists or it is not playing, so
                    // calling it twice keeps one track running.
                    if (this.mPlayerGame == null || !mPlayerGame!!.isPlaying()) {
                        if (this.mPlayerGame != null) this.mPlayerGame!!.stop()
                        this.mPlayerGame?.release()
                        this.mPlayerGame = null
                        try {
                            this.mPlayerGame = MediaPlayer.create(AppContextHolder.getContext().applicationContext, R.raw.bgm)
                            mPlayerGame!!.isLooping = true
                            mPlayerGame!!.start()
                        } catch (e: Exception) {
                            Log.e("Game Sound", e.message ?: e.toString())
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
    }

    override fun onGameStopAudio() {
        // Marks the game as ended first, so later onGameAudio calls are ignored, then stops the
        // music if it is playing. The player is not released.
        setGameEnd(true)
        if (mPlayerGame != null && mPlayerGame!!.isPlaying) {
            if (mPlayerGame != null) mPlayerGame!!.stop()
        }
    }

    //DATA

    //OBJECTS

    //PRIMITIVE

    //ARRAY-LISTS









    override fun setApiHeader(apiHeader: ApiHeader?) {
        // Passes the header straight to mApiHelper; nothing is kept here.
        mApiHelper.setApiHeader(apiHeader)

    }

    override fun setAppWebsite(appWebsite: String?) {
        mPreferencesHelper.setAppWebsite(appWebsite)
    }

    override fun setBonusWallet(bonus: String?) {
        mPreferencesHelper.setBonusWallet(bonus)
    }

    override fun setAppIDDownload(appIDDownload: String?) {
        mPreferencesHelper.setAppIDDownload(appIDDownload)
    }

    override fun setAppLinkDownload(appLinkDownload: String?) {
        mPreferencesHelper.setAppLinkDownload(appLinkDownload)
    }

    override fun setAppLinkRate(appLinkRate: String?) {
        mPreferencesHelper.setAppLinkRate(appLinkRate)
    }

    override fun setAppLink(appLink: String?) {
        mPreferencesHelper.setAppLink(appLink)
    }

    override fun setAccessToken(accessToken: String?) {
        mPreferencesHelper.setAccessToken(accessToken)
    }

    override fun setAddressMap(value: LocationValue?) {
        mapAddress = value
    }

    /**
     * Like the other LiveData setters, this copies only the value into the existing LiveData with
     * setValue, which needs the main thread. The passed object is not kept, so observers stay
     * attached.
     */
    override fun setCartCount(value: MutableLiveData<Int>) {
        countCart.setValue(value.value)
    }

    override fun setCartCountGroup(value: MutableLiveData<Int>) {
        countCartGroup.setValue(value.value)
    }

    override fun setBenchmarkGuideAccount(value: Boolean) {
        isGuideBenchmarkAccount = value
    }

    override fun onUserAgent(name: String, nameMiddle: String,nameLast: String,idLocation: String?,
                             idCountry:String?, isPrivacy: Boolean, isAgent: Boolean, product: Product?, context: Context,typeMethod: String, model: Any) {
        // Skipped while an earlier user update is in flight. Otherwise the values go to the
        // private updateUser, matched by position.
        if(!isUpdateUserReferral) {
            updateUser(name,nameMiddle,nameLast,idLocation,idCountry,isPrivacy,isAgent,product,context,typeMethod,model)
        }
    }

    override fun payComplete(idLocation: String, phoneNumber: String?, balance: String?, isBtn: Boolean, isMobilePayment: Boolean, payment: Payment?, omaRef: String?, price: Double, progressRef: ProgressBar?,progressIcon: CardView?, isCH: Boolean, agentCallNumber: String?, defaultPayment: String?, walletName: String?, walletCallNumber: String?, previousPageNotification: Boolean,typeViewModel: String, model: Any) {
        // Only the first call gets through: isNotPaying is cleared before onPayComplete, which
        // receives these values by position.
        if(isNotPaying) {
            isNotPaying = false
            onPayComplete(idLocation,phoneNumber,balance,isBtn,isMobilePayment,payment,omaRef,price,progressRef,
                progressIcon,isCH, agentCallNumber,defaultPayment,walletName, walletCallNumber,
                previousPageNotification, typeViewModel, model)
        }
    }


    override fun setCallOTP(callOTP: Boolean) {
        mPreferencesHelper.setCallOTP(callOTP)
    }

    override fun setBenchmark(benchmark: Boolean) {
        mPreferencesHelper.setBenchmark(benchmark)
    }
    override fun setBenchmarkGuide(benchmarkGuide: Boolean) {
        mPreferencesHelper.setBenchmarkGuide(benchmarkGuide)
    }

    // Reports the finished tutorial and continues the flow of the screen that asked for it.
    override fun onTutorial(product: Product?, context: Context?,typeMethod: String, model: Any?) {
        // The tag picks the view model whose scope runs postTutorial; other tags do nothing. Any
        // non-null response first clears the screen's select-all state. Success turns the
        // persisted tutorial flag off, counts Complete and Complete_Unique, and continues the
        // screen's action. Failure clears isUpdateUserReferral and shows the server message, the
        // HTTP message or bund_error_msg.
        val vm = when(typeMethod) {
            "TYPE_VIEW_MODEL_SELLER_SECTION" -> model as SellerProductsPresenter
            "TYPE_VIEW_MODEL_HOME" -> model as HomePresenter
            "TYPE_VIEW_MODEL_FAVORITES" -> model as FavoritePresenter
            "TYPE_VIEW_MODEL_PRODUCTS" -> model as ProductsPresenter
            "TYPE_VIEW_MODEL_REFER_VID" -> model as DataManagerTask
            "TYPE_VIEW_MODEL_GROUP_FAILED" -> model as GroupFailedViewModel
            "TYPE_VIEW_MODEL_PRODUCT" -> model as ProductProfilePresenter
            else -> null
        }
        vm ?: return
        vm.viewModelScope.launch {
            try {
                val response = postTutorial()
                if(response != null) {
                    AppUtils.setSelectAll(false,typeMethod,model)
                    val tutorial = response.body()
                    // Success needs HTTP 200, a body and ok true on it.
                    if (response.code() == 200 && tutorial != null && tutorial.ok) {
                        setTutorial(false)
                        countMesrat("Complete")
                        countMesrat("Complete_Unique")
                        when (typeMethod) {
                            "TYPE_VIEW_MODEL_HOME" -> {
                                // The home screen needs a context for its dialog. context is read
                                // with !!, so it must not be null when a product is given.
                                if(product != null) {
                                    ((model as HomePresenter).viewRef as HomeFragment?)?.showProductDialog(product,context!!)
                                }
                            }
                            "TYPE_VIEW_MODEL_FAVORITES" -> {
                                if(product != null) {
                                    (model as FavoritePresenter).viewRef?.showProduct(product)
                                }
                            }
                            "TYPE_VIEW_MODEL_PRODUCTS" -> {
                                if(product != null) {
                                    (model as ProductsPresenter).viewRef?.onGroupPurchaseClick(product)
                                }
                            }
                            "TYPE_VIEW_MODEL_REFER_VID" -> {
                                (model as DataManagerTask).viewRef?.let {
                                    // The refer video screen moves on to the share screen, closes
                                    // itself and hides its progress dialog.
                                    val activity = it as ReferVidActivity
                                    activity.startActivity(Intent(activity, ReferShareActivity::class.java))
                                    activity.finish()
                                }
                                ((model as DataManagerTask).viewRef as BaseActivity?)?.showNonCancelableProgress(false)
                            }
                            "TYPE_VIEW_MODEL_GROUP_FAILED" -> {
                                (model as GroupFailedViewModel).viewRef?.onTutorialComplete()
                            }
                            "TYPE_VIEW_MODEL_PRODUCT" -> {
                                if(product != null) {
                                    (model as ProductProfilePresenter).viewRef?.showGroupDealDialog(product)
                                }
                            }
                        }

                    } else {
                        isUpdateUserReferral = false
                        var mError: String? = null
                        try {
                            // Same error-body parsing as in cartAdd; a body that cannot be parsed
                            // leaves mError null.
                            val jsonObject = response.errorBody()?.let { JSONObject(it.string()) }
                            if (jsonObject != null && jsonObject.has("error")) {
                                val objError = jsonObject.getJSONObject("error")
                                if (objError.has("message")) mError = objError.get("message").toString()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        if(mError != null) {
                            AppUtils.setViewText(mError,typeMethod,model)
                        } else {
                            val mMessage = response.message()
                            if(mMessage.trim().length > 0) {
                                AppUtils.setViewText(mMessage,typeMethod,model)
                            } else {
                                AppUtils.setBadgeCount(model,typeMethod,R.string.bund_error_msg)
                            }
                        }
                    }
                    Timber.log(6, "LogAppMarket : " + "$response ||| ${response.body()} ||| ${response.errorBody()} ||| ${response.raw()}")
                }
            } catch (throwable: Exception) {
                // An exception clears the update flag, clears the select-all state and hands the
                // exception to AppUtils.showError.
                isUpdateUserReferral = false
                Timber.log(6, "LogAppMarket : " + "${throwable.stackTraceToString()}  |  ${throwable.localizedMessage}")
                AppUtils.setSelectAll(false,typeMethod,model)
                AppUtils.showError(typeMethod,model,throwable)
            }
        }
    }

    /**
     * The post methods from here to postDefaultLocation pass their arguments to the mApiHelper
     * method of the same name and return its response unchanged.
     */
    override suspend fun postTutorial(): Response<TutorialResponse>? {
        return mApiHelper.postTutorial()
    }

    override suspend fun postLogin(data: LoginRequest?): Response<LoginResponse>? {
        return mApiHelper.postLogin(data)
    }

    override suspend fun postForgot(data: ForgotRequest?): Response<UserResponse>? {
        return mApiHelper.postForgot(data)
    }
    override suspend fun postRegister(data: UserRequest?): Response<UserResponse>? {
        return mApiHelper.postRegister(data)
    }

    override suspend fun postOtp(data: OtpRequest?): Response<OtpResponse>? {
        return mApiHelper.postOtp(data)
    }
    override suspend fun postOtpVerify(data: OtpRequest?): Response<OtpResponse>? {
        return mApiHelper.postOtpVerify(data)
    }

    override suspend fun postOperationalLocation(
        data: LocationOperationRequest?
    ): Response<LocationOperationResponse>? {
        return mApiHelper.postOperationalLocation(data)
    }

    override suspend fun postDevice(data: DeviceRequest?): Response<DeviceResponse>? {
        return mApiHelper.postDevice(data)
    }

    override suspend fun postTorleLiaSession(
        method: String?,
        idGame: String?,
        data: TorleLiaRequest?
    ): Response<TorleLiaSessionResponse>? {
        return mApiHelper.postTorleLiaSession(method,idGame,data)
    }

    override suspend fun postTorleLiaSessionUpdate(
        method: String?,
        data: TorleLiaRequest?
    ): Response<TorleLiaSessionUpdateResponse>? {
        return mApiHelper.postTorleLiaSessionUpdate(method,data)
    }

    override suspend fun postTelnoLorPrice(
        method: String?,
        idGame: String?,
        data: TelnoLorPriceRequest?
    ): Response<TelnoLorPriceResponse>? {
        return mApiHelper.postTelnoLorPrice(method,idGame,data)
    }

    override suspend fun postTelnoLorClaim(
        method: String?,
        idGame: String?
    ): Response<TelnoLorClaimResponse>? {
        return mApiHelper.postTelnoLorClaim(method,idGame)
    }

    override suspend fun postCart(data: CartRequest?): Response<CartResponseRequest>? {
        return mApiHelper.postCart(data)
    }

    override suspend fun postRewardFree(
        data: RewardFreeRequest?
    ): Response<RewardFreeResponse>? {
        return mApiHelper.postRewardFree(data)
    }

    override suspend fun postSellerFollow(
        data: SellerFollowRequest?
    ): Response<SellerFollowResponse>? {
        return mApiHelper.postSellerFollow(data)
    }

    override suspend fun postRefund(data: RefundRequest?): Response<RefundResultResponse>? {
        return mApiHelper.postRefund(data)
    }

    override suspend fun postDefaultRefund(
        method: String?
    ): Response<RefundDefaultResultResponse>? {
        return mApiHelper.postDefaultRefund(method)
    }

    override suspend fun postRatingDriver(
        data: RatingDriverRequest?
    ): Response<RatingResponse>? {
        return mApiHelper.postRatingDriver(data)
    }

    override suspend fun postRatingProduct(
        data: RatingProductRequest?
    ): Response<RatingResponse>? {
        return mApiHelper.postRatingProduct(data)
    }

    override suspend fun postWalletTopUp(data: TopUpRequest?): Response<PayResponse>? {
        return mApiHelper.postWalletTopUp(data)
    }

    override suspend fun postDefaultLocation(
        method: String?
    ): Response<LocationRequestResponse>? {
        return mApiHelper.postDefaultLocation(method)
    }


    override fun setAddressCurrentLocation(activity: Activity) {
        try {
           // Entry point for the current-location lookup. Errors thrown while starting it are
           // logged, and the asynchronous result is stored by onAddressesResult.
           getAddressCurrent(activity)
        } catch (e: Exception) {
            Timber.log(6, "LogAppMarket : " + e.stackTraceToString())
        }


    }






    override fun searchLocation(s: String,typeViewModel: String, model: Any) {
        // Asks the Places client for establishment predictions within country code ET for the
        // typed text, in the current autocomplete session. Results go to
        // AppUtils.showPlacePredictions and failures to AppUtils.showError. Without a client
        // nothing is sent, and neither is called.
        try {
            val types = ArrayList<String>()
            types.add("establishment")
            val request: FindAutocompletePredictionsRequest = FindAutocompletePredictionsRequest.builder()
                .setCountries("ET")
                .setTypesFilter(types)
                .setSessionToken(getTokenSearchSession())
                .setQuery(s)
                .build()
            val task: Task<FindAutocompletePredictionsResponse>? = getGooglePlacesClient()?.findAutocompletePredictions(request)
            task?.addOnSuccessListener { response ->
                AppUtils.showPlacePredictions(response.autocompletePredictions,typeViewModel,model)
            }?.addOnFailureListener { e ->
                AppUtils.showError(typeViewModel,model,e)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }




    // Setters for cart, location, game, device and preference values, plus a few helpers.



    override fun setFilterHome(homeFilter: Filter?) {
        this.homeFilter = homeFilter
    }



    override fun setDeviceInfoId(id: String?) {
        // The setters from here on write straight to mPreferencesHelper or to one in-memory field,
        // unless a comment says otherwise.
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
        mPreferencesHelper.isDeliveryPriceSet = deliveryPriceSet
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


    override fun setDefaultLocationEdit(locationDefaultEdit: LocationValue?) {
        // Stores the object itself and overwrites its name with its locationTitle, or with Unknown
        // when the title is blank, so the caller's object changes too. Example: title Home gives
        // name Home, and a title of spaces gives Unknown.
        val title = if (!locationDefaultEdit?.locationTitle?.trim().isNullOrEmpty()) locationDefaultEdit?.locationTitle else "Unknown"
        this.locationDefaultEdit = locationDefaultEdit
        locationDefaultEdit?.name = title
    }


    override fun setCurrentAccountRefundEdit(accountRefundEdit: RefundResult?) {
        this.accountRefundEdit = accountRefundEdit
    }

    override fun setCurrentAccountRefundID(accountRefundID: String?) {
        mPreferencesHelper.currentAccountRefundID = accountRefundID
    }

    override fun setDownloadProgress(downloadProgress: Boolean) {
        mPreferencesHelper.isDownloadProgress = downloadProgress
    }

    override fun setCheckoutOTP(checkoutOTP: Boolean) {
        mPreferencesHelper.isCheckoutOTP = checkoutOTP
    }

    override fun setOtpResendTime(otpResendTime: Long) {
        mPreferencesHelper.otpResendTime = otpResendTime
    }

    override fun setPayCheckOTP(payCheckOTP: Boolean) {
        mPreferencesHelper.isPayCheckOTP = payCheckOTP
    }

    override fun setPayCheckOTPDate(payCheckOTPDate: String?) {
        mPreferencesHelper.payCheckOTPDate = payCheckOTPDate
    }


    override fun setCartPay(payCart: Payment?) {
        this.payCart = payCart
    }


    override fun setCartPayMethod(payCartMethod: String?) {
        this.payCartMethod = payCartMethod
    }


    override fun setCartPayAccount(payCartAccount: String?) {
        this.payCartAccount = payCartAccount
    }


    override fun setCartGroupDealID(idCartGroupDeal: String?) {
        this.idCartGroupDeal = idCartGroupDeal
    }


    override fun setCartGroupID(idCartGroup: String?) {
        this.idCartGroup = idCartGroup
    }


    override fun setCartLocationIndividual(locationCartSingle: LocationValue?) {
        this.locationCartSingle = locationCartSingle
    }


    override fun setCartLocationGroup(locationCartGroup: LocationValue?) {
        this.locationCartGroup = locationCartGroup
    }


    override fun setCartLocation(locationCart: LocationValue?) {
        this.locationCart = locationCart
    }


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


    override fun setCurrentLocation(locationCurrent: LocationValue?) {
        this.locationCurrent = locationCurrent
    }

    override fun setFirstAppOpen(firstAppOpen: Boolean) {
        mPreferencesHelper.isFirstAppOpen = firstAppOpen
    }

    override fun setDarkTheme(darkTheme: Boolean) {
        mPreferencesHelper.isDarkTheme = darkTheme
    }

    override fun setFirstLanguage(firstLanguage: Boolean) {
        mPreferencesHelper.isFirstLanguage = firstLanguage
    }

    override fun setDefaultLat(defaultLat: String?) {
        mPreferencesHelper.defaultLat = defaultLat
    }

    override fun setDefaultLon(defaultLon: String?) {
        mPreferencesHelper.defaultLon = defaultLon
    }

    override fun setDefaultLocation(location: LocationValue?) {
        // Persists a location only when both coordinates are present: its id, its title or
        // Unknown, and the coordinates as text, which getDefaultLocation parses back. A null
        // location, or one missing a coordinate, clears all four stored values.
        if (location?.location?.latitude != null && location?.location?.longitude != null) {
            setLocId(location?.id)
            setLocName(if (!location?.locationTitle?.trim().isNullOrEmpty()) location?.locationTitle else "Unknown")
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
        mPreferencesHelper.isDeviceNotification = deviceNotification
    }

    override fun setDeviceModelBrand(deviceModelBrand: Boolean) {
        mPreferencesHelper.isDeviceModelBrand = deviceModelBrand
    }

    override fun setDevice(token: String) {
        // Only for a logged-in user, stores the token in preferences on an IO coroutine. No
        // request is sent from here.
        if (isLoggedIn()) {
            CoroutineLauncher.launch(CoroutineScope(Dispatchers.IO)) {
                setDeviceInfoToken(token)
            }
        }
    }


    override fun setCountries(list: ArrayList<CountrySpec>) {
        // Keeps the given list itself, not a copy, so the caller's later edits show up here.
        countriesSaved = list
    }

    override fun setFaqs(faqs: String?) {
        mPreferencesHelper.faqs = faqs
    }

    override fun setNotificationId(notificationId: Int) {
        mPreferencesHelper.notificationId = notificationId
    }

    override fun setFistDynamic(fistDynamic: Boolean) {
        mPreferencesHelper.isFistDynamic = fistDynamic
    }

    override fun setMapSelectLocation(mapSelectLocation: Boolean) {
        mPreferencesHelper.isMapSelectLocation = mapSelectLocation
    }

    override fun setFailedDriverRate(failedDriverRate: String?) {
        mPreferencesHelper.failedDriverRate = failedDriverRate
    }


    override fun setHomeBackPos(posHomeBack: Int?) {
        this.posHomeBack = posHomeBack
    }

    override fun setDelete(delete: String?) {
        mPreferencesHelper.delete = delete
    }


    override fun setCounterFreeTimer(value: MutableLiveData<Long>) {
        // Copies only the value of the given LiveData into timeCounterFree, so existing observers
        // stay attached.
        timeCounterFree.setValue(value.value)
    }

    override fun setComingGame(comingGame: Boolean) {
        mPreferencesHelper.isComingGame = comingGame
    }

    override fun setExtraProcessed(extraProcessed: Boolean?) {
        isExtraSet = extraProcessed
    }

    override fun setCountBenchmarkPlayed(countBenchmarkPlayed: Int) {
        mPreferencesHelper.countBenchmarkPlayed = countBenchmarkPlayed
    }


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

    override fun setGameIDSession(gameIDSession: String?) {
        // The condition reads as a non-blank id, or neither the session-update-null flag nor the
        // sign-up flag set. Example: a blank id while isSignUpGame is on keeps the old id and logs
        // Not set id, while the same blank id with both flags off clears it.
        val currentSession = getGameIDSession()
        val gameSessionUpdateNull = mPreferencesHelper.isGameSessionUpdateNull
        val signUpGame = mPreferencesHelper.isSignUpGame
        Log.e("Game ID", "Update: $currentSession | $gameIDSession | isGameSessionUpdate: $gameSessionUpdateNull | isSign Up: $signUpGame")
        // An empty id is only stored when no session update or sign up is pending
        if (!gameIDSession?.trim().isNullOrEmpty() || !mPreferencesHelper.isGameSessionUpdateNull && !mPreferencesHelper.isSignUpGame) {
            mPreferencesHelper.gameIDSession = gameIDSession
        } else {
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
        mPreferencesHelper.isGameAudio = gameAudio
    }


    override fun setGameEnd(isEndGame: Boolean) {
        this.isEndGame = isEndGame
    }


    override fun setGameStarted(isStartGame: Boolean) {
        this.isStartGame = isStartGame
    }


    override fun setGameTransit(isTransitGame: Boolean) {
        this.isTransitGame = isTransitGame
    }


    override fun setMobile(isNtkMobile: Boolean) {
        this.isNtkMobile = isNtkMobile
    }


    override fun setNtkSet(isSetNtk: Boolean?) {
        this.isSetNtk = isSetNtk
    }

    // Always marks the connection as established
    override fun setConnect(isState: Boolean) {
        isConnect.set(true)
    }

    override fun setCountCarts() {
        // Refreshes the cart counts and the pick-up flag when getConnect reports connected. See
        // getConnect for when that is the case.
        if (getConnect().get()) {
            setCartsCountSingle()
            checkPickUpsFetch()
        }
    }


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
        mPreferencesHelper.isLoggedIn = loggedIn
    }

    override fun setMinGroupOrders(minGroupOrders: Boolean) {
        mPreferencesHelper.isMinGroupOrders = minGroupOrders
    }

    override fun setGroupOrderMin() {
        // Starts the group-order count only while the min-group-orders preference is off. The
        // filter is a JSON array text with one condition object on o.groups_carts_id, passed as
        // the type argument of the order requests. checkReceivedOrders and checkDeliveredOrders
        // apply the threshold of 5.
        if (!isMinGroupOrders()) {
            // Filter for orders that belong to a group cart
            val filters = JSONArray()
            val filter = JSONObject()
            filter.put("columnField", "o.groups_carts_id")
            filter.put("operatorValue", "is not empty")
            filter.put("value", "COMPLETED")
            filters.put(filter)
            checkReceivedOrders(filters.toString())
        }
    }


    override fun setIdGroup(groupId: String?) {
        this.groupId = groupId
    }


    override fun setIdGroupDeal(groupDealId: String?) {
        this.groupDealId = groupDealId
    }


    override fun setIdOrder(orderId: String?) {
        this.orderId = orderId
    }


    override fun setCartPersonal(isPersonalCart: Boolean) {
        this.isPersonalCart = isPersonalCart
    }


    override fun setCartSelection(isCartSelect: Boolean?) {
        this.isCartSelect = isCartSelect
    }


    override fun setCartGroupBack(isBackCartGroup: Boolean?) {
        this.isBackCartGroup = isBackCartGroup
    }


    override fun setLeaderDistribute(isDistributeLeader: Boolean?) {
        this.isDistributeLeader = isDistributeLeader
    }


    override fun setCartLeaderDistribute(isLeaderDistributeCart: Boolean) {
        this.isLeaderDistributeCart = isLeaderDistributeCart
    }


    override fun setCartLeaderPick(isLeaderPickCart: Boolean?) {
        this.isLeaderPickCart = isLeaderPickCart
    }


    override fun setGroupCartCheckout(isCartGroupCheckout: Boolean) {
        this.isCartGroupCheckout = isCartGroupCheckout
    }


    override fun setGroupOrders(isOrdersGroup: Boolean) {
        this.isOrdersGroup = isOrdersGroup
    }


    override fun setLastGroupMember(isGroupMemberLast: Boolean) {
        this.isGroupMemberLast = isGroupMemberLast
    }


    override fun setOrderGroup(isGroupOrder: Boolean) {
        this.isGroupOrder = isGroupOrder
    }


    override fun setOrderRedirect(isRedirectOrder: Boolean) {
        this.isRedirectOrder = isRedirectOrder
    }


    override fun setLinkOpen(isOpenLink: Boolean) {
        this.isOpenLink = isOpenLink
    }


    override fun setDiscount(isDiscountMain: Boolean) {
        this.isDiscountMain = isDiscountMain
    }


    override fun setGooglePlacesClient(placesClient: PlacesClient?) {
        this.placesClient = placesClient
    }


    override fun setPaymentGroup(valuePaymentGroup: Payment?) {
        this.valuePaymentGroup = valuePaymentGroup
    }





    override fun setCartCountSingle(value: MutableLiveData<Int>) {
        countCartSingle.setValue(value.value)
    }

    override fun setCartReload(value: MutableLiveData<Boolean>) {
        reloadCart.setValue(value.value)
    }

    override fun setOrderReloadGroup(value: MutableLiveData<Int>) {
        reloadOrderGroup.setValue(value.value)
    }

    override fun setOrderReloadPersonal(value: MutableLiveData<Int>) {
        reloadOrderPersonal.setValue(value.value)
    }




    override fun setPaymentGroupAccount(account: String?) {
        valuePaymentGroupAccount = account
    }

    override fun setPaymentGroupMethod(method: String?) {
        valuePaymentGroupMethod = method
    }

    override fun setPaymentIndividual(payment: Payment?) {
        valuePaymentIndividual = payment
    }

    override fun setPaymentIndividualAccount(account: String?) {
        valuePaymentIndividualAccount = account
    }

    override fun setPaymentIndividualMethod(method: String?) {
        valuePaymentIndividualMethod = method
    }

    override fun setPickLeader(pickLeader: Boolean?) {
        isLeaderPick = pickLeader
    }

    override fun setPosPlay(posPlay: Long) {
        playPos = posPlay
    }

    override fun setPrevLocationID(locationID: String?) {
        mPreferencesHelper.setPrevLocationID(locationID)
    }

    override fun setPrevLocationIsPickUp(isPickUp: Int) {
        mPreferencesHelper.setPrevLocationIsPickUp(isPickUp)
    }

    override fun setPrevLocationTitle(title: String?) {
        mPreferencesHelper.setPrevLocationTitle(title)
    }

    override fun setPrevLocationType(type: String?) {
        mPreferencesHelper.setPrevLocationType(type)
    }

    override fun setPrevPayment(payment: String?) {
        mPreferencesHelper.setPrevPayment(payment)
    }

    override fun setPrevPaymentAccount(account: String?) {
        mPreferencesHelper.setPrevPaymentAccount(account)
    }

    override fun setPrevPaymentMethod(method: String?) {
        mPreferencesHelper.setPrevPaymentMethod(method)
    }

    override fun setPrivacy(privacy: String?) {
        mPreferencesHelper.setPrivacy(privacy)
    }

    override fun setRateApp(isRate: Boolean?) {
        isAppRate = isRate
    }

    override fun setReferBack(referBack: String?) {
        mPreferencesHelper.setReferBack(referBack)
    }

    override fun setReferLinkImg(referLinkImg: String?) {
        mPreferencesHelper.setReferLinkImg(referLinkImg)
    }

    override fun setReferOpen(isReferOpen: Boolean) {
        mPreferencesHelper.setReferOpen(isReferOpen)
    }

    override fun setReferral(referral: String?) {
        mPreferencesHelper.setReferral(referral)
    }

    override fun setReferralCheck(isReferralCheck: Boolean) {
        mPreferencesHelper.setReferralCheck(isReferralCheck)
    }

    override fun setReferralFormOnBuy(isReferralFormOnBuy: Boolean) {
        mPreferencesHelper.setReferralFormOnBuy(isReferralFormOnBuy)
    }

    override fun setRewardFree(rewardFree: Boolean) {
        mPreferencesHelper.setRewardFree(rewardFree)
    }

    override fun setRewardFreeFirst(rewardFreeFirst: Boolean) {
        mPreferencesHelper.setRewardFreeFirst(rewardFreeFirst)
    }

    override fun setRewardFreeLogout(rewardFreeLogout: Boolean) {
        mPreferencesHelper.setRewardFreeLogout(rewardFreeLogout)
    }

    override fun setRewardFreeLogoutCount(rewardFreeLogoutCount: Int) {
        mPreferencesHelper.setRewardFreeLogoutCount(rewardFreeLogoutCount)
    }

    override fun setRewardFreeLogoutDesc(rewardFreeLogoutDesc: String?) {
        mPreferencesHelper.setRewardFreeLogoutDesc(rewardFreeLogoutDesc)
    }

    override fun setRewardFreeLogoutDuration(rewardFreeLogoutDuration: String?) {
        mPreferencesHelper.setRewardFreeLogoutDuration(rewardFreeLogoutDuration)
    }

    override fun setRewardFreeLogoutName(rewardFreeLogoutName: String?) {
        mPreferencesHelper.setRewardFreeLogoutName(rewardFreeLogoutName)
    }

    override fun setRewardFreeLogoutPrice(rewardFreeLogoutPrice: Float) {
        mPreferencesHelper.setRewardFreeLogoutPrice(rewardFreeLogoutPrice)
    }

    override fun setRewardFreeName(rewardFreeName: String?) {
        mPreferencesHelper.setRewardFreeName(rewardFreeName)
    }

    override fun setRewardFreePrice(rewardFreePrice: Float) {
        mPreferencesHelper.setRewardFreePrice(rewardFreePrice)
    }

    override fun setRewardFreeTime(rewardFreeTime: Long) {
        // The new time is persisted in every case, before deciding whether to restart or stop the
        // countdown.
        mPreferencesHelper.setRewardFreeTime(rewardFreeTime)
        // Restart the countdown only when the time moved on by more than a second or no timer is running
        if (rewardFreeTime > 1 && (currentFreeTime < rewardFreeTime - 1000 || timerFree == null)
                && isRewardFree() && !isRewardFreeFirst()) {
            // Example with the tolerance of 1000: current 60000 and a new 60500 with a timer
            // running restarts nothing, a new 62000 restarts from 62000, and a lower 50000 does
            // not restart either. Any value above 1 restarts when no timer runs, as long as the
            // free reward is on and not in its first state.
            currentFreeTime = rewardFreeTime
            startFreeTimer()
        } else if (rewardFreeTime <= 1 && timerFree != null) {
            // A value of 1 or less stops a running timer and zeroes the counter. Without a running
            // timer the value is only persisted.
            stopTimerFree(true)
        }
    }

    override fun setRewardGroup(rewardGroup: String?) {
        mPreferencesHelper.setRewardGroup(rewardGroup)
    }

    override fun setRewardGroupLogout(rewardGroupLogout: String?) {
        mPreferencesHelper.setRewardGroupLogout(rewardGroupLogout)
    }

    override fun setRewardProfile(rewardProfile: String?) {
        mPreferencesHelper.setRewardProfile(rewardProfile)
    }

    override fun setRewardReferral(rewardReferral: Boolean) {
        mPreferencesHelper.setRewardReferral(rewardReferral)
    }

    override fun setRewardReferralLogout(rewardReferralLogout: Boolean) {
        mPreferencesHelper.setRewardReferralLogout(rewardReferralLogout)
    }

    override fun setRewardRefundWallet(rewardRefundWallet: String?) {
        mPreferencesHelper.setRewardRefundWallet(rewardRefundWallet)
    }

    override fun setRewardSignup(rewardSignup: String?) {
        mPreferencesHelper.setRewardSignup(rewardSignup)
    }

    override fun setSelectedLocation(selectedLocationId: String?, nearPlaces: ArrayList<String>?, typeViewModel: String?, key: String?, model: Any?) {
        // Fetches a place's id, name, coordinates and address. The success listener is built from
        // an ActionHandler for the tag and model, and the failure listener from FetchTaskCallback,
        // which also receives nearPlaces. Without a Places client nothing is requested.
        try {
            val placeFields = listOf(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG, Place.Field.ADDRESS)

            val request = FetchPlaceRequest.newInstance(selectedLocationId, placeFields)
            getGooglePlacesClient()?.fetchPlace(request)
                    ?.addOnSuccessListener(TaskDispatcher(ActionHandler(typeViewModel, model, this, key, 2), 13))
                    ?.addOnFailureListener(FetchTaskCallback(typeViewModel, model, nearPlaces, this, key))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun setShareGroup(shareGroup: String?) {
        mPreferencesHelper.setShareGroup(shareGroup)
    }

    override fun setShareHome(shareHome: String?) {
        mPreferencesHelper.setShareHome(shareHome)
    }

    override fun setShareOrder(shareOrder: String?) {
        mPreferencesHelper.setShareOrder(shareOrder)
    }

    override fun setShareProduct(shareProduct: String?) {
        mPreferencesHelper.setShareProduct(shareProduct)
    }

    override fun setShareType(shareType: String?) {
        mPreferencesHelper.setShareType(shareType)
    }

    override fun setShareVendor(shareVendor: String?) {
        mPreferencesHelper.setShareVendor(shareVendor)
    }

    override fun setSharerID(sharerID: String?) {
        mPreferencesHelper.setSharerID(sharerID)
    }

    override fun setShowExplore(isShowExplore: Boolean) {
        mPreferencesHelper.setShowExplore(isShowExplore)
    }

    override fun setShowGuideBenchmark(isShowGuideBenchmark: Boolean) {
        mPreferencesHelper.setShowGuideBenchmark(isShowGuideBenchmark)
    }

    // Guides are never turned on for an account that is no longer new
    override fun setShowGuideGroup(guide: Boolean) {
        // Turning a guide off is always stored. Turning it on is stored as off when the account is
        // cached as not new or passes the age check now, and a passing check is cached for the
        // other guides.
        var isGuide = guide
        if (isGuide) {
            if (!isAccountNotNew) isAccountNotNew = AppUtils.isOlderThanWeek(mPreferencesHelper.currentUserAccountCreated)
            if (isAccountNotNew) {
                isAccountNotNew = true
                isGuide = false
            }
        }
        mPreferencesHelper.setShowGuideGroup(isGuide)
    }

    override fun setShowGuideHome(guide: Boolean) {
        // Same rule for the home guide.
        var isGuide = guide
        if (isGuide) {
            if (!isAccountNotNew) isAccountNotNew = AppUtils.isOlderThanWeek(mPreferencesHelper.currentUserAccountCreated)
            if (isAccountNotNew) {
                isAccountNotNew = true
                isGuide = false
            }
        }
        mPreferencesHelper.setShowGuideHome(isGuide)
    }

    override fun setShowGuideInitial(isShowInitialGuide: Boolean) {
        isGuideInitial = isShowInitialGuide
    }

    override fun setShowGuideOrders(guide: Boolean) {
        // Same rule for the orders guide.
        var isGuide = guide
        if (isGuide) {
            if (!isAccountNotNew) isAccountNotNew = AppUtils.isOlderThanWeek(mPreferencesHelper.currentUserAccountCreated)
            if (isAccountNotNew) {
                isAccountNotNew = true
                isGuide = false
            }
        }
        mPreferencesHelper.setShowGuideOrders(isGuide)
    }

    override fun setShowGuideProduct(guide: Boolean) {
        // Same rule for the product guide.
        var isGuide = guide
        if (isGuide) {
            if (!isAccountNotNew) isAccountNotNew = AppUtils.isOlderThanWeek(mPreferencesHelper.currentUserAccountCreated)
            if (isAccountNotNew) {
                isAccountNotNew = true
                isGuide = false
            }
        }
        mPreferencesHelper.setShowGuideProduct(isGuide)
    }

    override fun setShowGuideRateProduct(isShowRateGuide: Boolean) {
        isGuideProductRate = isShowRateGuide
    }

    override fun setShowRewardFirst(showRewardFirst: Boolean) {
        isShowStartReward = showRewardFirst
    }

    override fun setSignUpGame(isSignUpGame: Boolean) {
        mPreferencesHelper.setSignUpGame(isSignUpGame)
    }

    override fun setSocialReloadGroup(value: MutableLiveData<Boolean>) {
        reloadSocial.setValue(value.value)
    }

    override fun setSplashRemove(isSplashRemove: Boolean) {
        mPreferencesHelper.setSplashRemove(isSplashRemove)
    }

    override fun setStart(pickLeader: Boolean?) {
        isStartLogin = pickLeader
    }

    override fun setSuggestAccount(suggestAccount: String?) {
        mPreferencesHelper.setSuggestAccount(suggestAccount)
    }

    override fun setSuggestAccount2(suggestAccount2: String?) {
        mPreferencesHelper.setSuggestAccount2(suggestAccount2)
    }

    override fun setSuggestAccount3(suggestAccount3: String?) {
        mPreferencesHelper.setSuggestAccount3(suggestAccount3)
    }

    override fun setSuggestPhone(suggestPhone: String?) {
        mPreferencesHelper.setSuggestPhone(suggestPhone)
    }

    override fun setSuggestPhone2(suggestPhone2: String?) {
        mPreferencesHelper.setSuggestPhone2(suggestPhone2)
    }

    override fun setSuggestPhone3(suggestPhone3: String?) {
        mPreferencesHelper.setSuggestPhone3(suggestPhone3)
    }

    override fun setSupportPhone(supportPhone: Int) {
        mPreferencesHelper.setSupportPhone(supportPhone)
    }

    override fun setTelegramShareAppend(telegramShareAppend: String?) {
        mPreferencesHelper.setTelegramShareAppend(telegramShareAppend)
    }

    override fun setTelegramSharePrefix(telegramSharePrefix: String?) {
        mPreferencesHelper.setTelegramSharePrefix(telegramSharePrefix)
    }

    override fun setTelegramSignup(telegramSignup: String?) {
        mPreferencesHelper.setTelegramSignup(telegramSignup)
    }

    override fun setTokenChat() {
        // Fetches the chat token on an IO scope and stores it only for a 200 answer with ok true
        // and data. Other answers and exceptions leave the stored token as it was.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val response = fetchChatToken()
                if (response != null) {
                    val meta = response.raw()
                    val responseDRemote = response.body()
                    if (meta.code == 200) {
                        if (responseDRemote != null && responseDRemote.ok && responseDRemote.data != null) {
                            setChatToken(responseDRemote.data?.token)
                        }
                    }
                    val responseBody = response.errorBody()
                    Timber.log(Log.DEBUG, "LogAppZalriVex : $response ||| $responseBody ||| $meta")
                }
            } catch (e: Exception) {
                Timber.log(Log.ERROR, "LogAppZalriVex : $e  |  ${e.localizedMessage}")
            }
        }
    }

    override fun setTokenSearchSession(search: AutocompleteSessionToken?) {
        tokenSearch = search
    }

    override fun setTopUpValues(rewards: ArrayList<TopUp>) {
        // A new list is built from the given one, so later edits to either list do not affect the
        // other.
        topUpValues = arrayListOf<TopUp>().apply { addAll(rewards) }
    }

    override fun setTopUps(value: ArrayList<TopUp>) {
        // Same copy as setTopUpValues.
        topUpValues = arrayListOf<TopUp>().apply { addAll(value) }
    }

    override fun setTutorial(isTutorial: Boolean) {
        mPreferencesHelper.setTutorial(isTutorial)
    }

    override fun setTutorialVid(tutorialVid: String?) {
        mPreferencesHelper.setTutorialVid(tutorialVid)
    }

    override fun setUpdateMsg(updateMsg: String?) {
        mPreferencesHelper.setUpdateMsg(updateMsg)
    }

    override fun setUpdateWeb(updateWeb: Boolean) {
        mPreferencesHelper.setUpdateWeb(updateWeb)
    }

    override fun setUserPayment(isSuccess: Boolean, isPersonal: Boolean, discount: Double, typeViewModel: String, model: Any?) {
        // Refreshes the stored user after a payment and then, when isSuccess is true, continues
        // the payment check through successUser. That step runs whether the refresh succeeded,
        // failed or threw; only a null response skips it. The user data is stored with
        // AppUtils.storeUserSession only for a 200 answer whose body is an ok UserResponse.
        val viewModel = when (typeViewModel) {
            "TYPE_VIEW_MODEL_PAYMENT" -> {
                model as PaymentPresenter
            }
            "TYPE_VIEW_MODEL_CART_SINGLE" -> {
                model as CartPresenter
            }
            "TYPE_VIEW_MODEL_CART_GROUP" -> {
                model as GroupCartPresenter
            }
            "TYPE_VIEW_MODEL_PAY_LINK" -> {
                model as PayLinkViewModel
            }
            else -> {
                null
            }
        }
        if (viewModel != null) viewModel.viewModelScope.launch {
            try {
                val response = fetchUserLogin()
                if (response != null) {
                    val meta = response.raw()
                    val responseDRemote = response.body()
                    if (meta.code == 200 && responseDRemote is UserResponse && responseDRemote.ok) {
                        AppUtils.storeUserSession(true, responseDRemote?.data, this@AppDataManager)
                        // isPersonal goes into successUser's autoSubmit slot and discount becomes
                        // the amount it checks.
                        if (isSuccess) successUser(isPersonal, discount, typeViewModel, model)
                    } else if (isSuccess) {
                        successUser(isPersonal, discount, typeViewModel, model)
                    }
                    val responseBody = response.errorBody()
                    Timber.log(Log.DEBUG, "LogAppZalriVex : $response ||| $responseDRemote ||| $responseBody ||| $meta")
                }
            } catch (e: Exception) {
                Timber.log(Log.ERROR, "LogAppZalriVex : $e  |  ${e.localizedMessage}")
                if (isSuccess) successUser(isPersonal, discount, typeViewModel, model)
            }
        }
    }


    /**
     * The update and upload methods to the end of this group pass their arguments to the
     * mApiHelper method of the same name and return its response.
     */
    override suspend fun updateCartGroup(
        id: String?,
        cartRequest: CartRequest?
    ): ApiResponse<CartResponseRequest>? {
        return mApiHelper.updateCartGroup(id, cartRequest)
    }

    override suspend fun updateCartPersonal(
        id: String?,
        cartRequest: CartRequest?
    ): ApiResponse<CartResponseRequest>? {
        return mApiHelper.updateCartPersonal(id, cartRequest)
    }

    override suspend fun updateTorleLiaSessionLink(
        request: TorleLiaUpdateRequest?
    ): ApiResponse<TorleLiaSessionResponse>? {
        return mApiHelper.updateTorleLiaSessionLink(request)
    }

    override suspend fun updateSellerFollow(
        request: SellerFollowRequest?
    ): ApiResponse<SellerFollowResponse>? {
        return mApiHelper.updateSellerFollow(request)
    }

    override suspend fun updateUser(userRequest: UserRequest?): ApiResponse<UserResponse>? {
        return mApiHelper.updateUser(userRequest)
    }

    override suspend fun upload(uploadRequest: RequestBody?): ApiResponse<UploadResponse>? {
        return mApiHelper.upload(uploadRequest)
    }

    override fun vibrate() {
        // Vibrates once, first cancelling any vibration this object started before. From API 31
        // the default vibrator comes from VibratorManager, and earlier from the vibrator service.
        // From API 29 the effect is 1000 ms at amplitude 100 of 255. On API 26 to 28 it is 500 ms
        // at the same amplitude with notification audio attributes, and below that the legacy 500
        // ms call is used. Errors are only printed.
        try {
            mVibrate?.cancel()
            mVibrate = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                val vibratorManager =
                    App.Companion.getInstance().getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
                vibratorManager.defaultVibrator
            } else {
                App.Companion.getInstance().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            }
            val vibrationAttributes = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                mVibrate?.vibrate(VibrationEffect.createOneShot(1000, 100))
            } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                val effect = VibrationEffect.createOneShot(500, 100)
                mVibrate?.vibrate(
                    effect,
                    vibrationAttributes
                )
            } else {
                mVibrate?.vibrate(500, vibrationAttributes)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun updateUser(
        firstName: String, phone: String?, email: String?, role: String?, birthday: String?,
        isMan: Boolean, isMarried: Boolean, product: Product?, context: Context,
        typeMethod: String, model: Any?
    ) {
        // Sends a profile update and, on success, saves the returned user and continues either to
        // the refer video screen or to onTutorial. The stored birthday is normalised first; a null
        // result, or the raw placeholder value, means there is no stored birthday to fall back on.
        val date = AppUtils.normaliseDate(getCurrentUserBirthday())
        // The placeholder birthday "0001-01-01T00:00:00Z" means no birthday is stored
        val storedBirthday: String? = if (date != null) {
            val currentUserBirthday = getCurrentUserBirthday()
            if (currentUserBirthday == null || !currentUserBirthday.equals(
                    "0001-01-01T00:00:00Z",
                    ignoreCase = true
                )
            ) AppUtils.formatDate(date) else null
        } else {
            null
        }
        val trimmedBirthday = birthday?.trim()
        // A non-blank birthday argument is sent untrimmed. A blank or null one falls back to the
        // stored birthday formatted by AppUtils.formatDate, or to null.
        val userBirthDay = if (!trimmedBirthday.isNullOrEmpty()) birthday else storedBirthday
        // Gender is sent as the localised gender_male or gender_female text from the given
        // context, and marriage status as MARRIED or UNMARRIED.
        val userUpdate = UserRequest(
            firstName,
            null,
            null,
            null,
            phone,
            email,
            null,
            userBirthDay,
            context.getString(if (isMan) R.string.gender_male else R.string.gender_female),
            null,
            null
        )
        userUpdate.marriageStatus = if (isMarried) "MARRIED" else "UNMARRIED"
        // Seven screens are supported, including the refer screen; any other tag sends nothing.
        val mMainViewModel = when (typeMethod) {
            "TYPE_VIEW_MODEL_SELLER_SECTION" -> model as SellerSectionViewModel
            "TYPE_VIEW_MODEL_HOME" -> model as HomeViewModel
            "TYPE_VIEW_MODEL_FAVORITES" -> model as FavoriteViewModel
            "TYPE_VIEW_MODEL_REFER" -> model as ReferViewModel
            "TYPE_VIEW_MODEL_PRODUCTS" -> model as ProductsViewModel
            "TYPE_VIEW_MODEL_GROUP_FAILED" -> model as GroupFailedViewModel
            "TYPE_VIEW_MODEL_PRODUCT" -> model as ProductProfileViewModel
            else -> null
        }
        if (mMainViewModel != null) {
            mMainViewModel.viewModelScope.launch {
                try {
                    // Set when the request starts and cleared on failure or exception, which keeps
                    // onUserAgent from starting a second update meanwhile.
                    isUpdateUserReferral = true
                    val result = updateUser(userUpdate)
                    if (result != null) {
                        val body = result.body
                        if (result.rawResponse.code == 200 && body != null && body.ok) {
                            AppUtils.saveUser(false, body?.data, this@AppDataManager)
                            // The refer screen goes straight to the refer video screen. Every
                            // other tag continues with onTutorial, which posts the tutorial
                            // completion.
                            if (typeMethod == "TYPE_VIEW_MODEL_REFER") {
                                val handler = (model as ReferViewModel).getNavigator()
                                if (handler != null) {
                                    val activity = handler as ReferActivity
                                    activity.showLoading(false)
                                    activity.startActivity(Intent(activity, ReferVidActivity::class.java))
                                    activity.finish()
                                }
                            } else {
                                onTutorial(product, context, typeMethod, model)
                            }
                        } else {
                            // Failure turns loading off and shows the server message, or null when
                            // none could be read, through AppUtils.showErrorMessage.
                            AppUtils.setLoading(false, typeMethod, model)
                            isUpdateUserReferral = false
                            var message: String? = null
                            try {
                                val errorBody = result.errorBody
                                val json = if (errorBody != null) JSONObject(errorBody.string()) else null
                                if (json != null && json.has("error")) {
                                    val error = json.getJSONObject("error")
                                    if (error.has("message")) {
                                        message = error.get("message").toString()
                                    }
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            AppUtils.showErrorMessage(message, typeMethod, model)
                        }
                        val str: String =
                            result.toString() + " ||| " + result.body + " ||| " + result.errorBody + " ||| " + result.rawResponse
                        AppLogger.log(Log.ERROR, "LogAppZalriVex : $str")
                    }
                } catch (e: Exception) {
                    isUpdateUserReferral = false
                    AppUtils.setLoading(false, typeMethod, model)
                    AppUtils.showException(typeMethod, model, e)
                    val log: String = e.toString() + "  |  " + e.localizedMessage
                    AppLogger.log(Log.ERROR, "LogAppZalriVex : $log")
                }
            }
        }
    }

    private fun fetchTopUpResult(
        isPaid: Boolean, idOrder: String, discount: String, typeViewModel: String, model: Any?
    ) {
        // Polls one top-up by id in the scope of the screen's view model. For a 200 ok answer with
        // data, a status other than COMPLETED goes to topUpRecheck unless isPaid is set; a
        // completed top-up, or any top-up when isPaid is set, logs purchase analytics and calls
        // topUpSuccess. A failed answer rechecks, data null does nothing, and exceptions are only
        // logged.
        val mMainViewModel = when (typeViewModel) {
            "TYPE_VIEW_MODEL_PAY_LINK" -> model as PayLinkViewModel
            "TYPE_VIEW_MODEL_CART_GROUP" -> model as CartGroupViewModel
            "TYPE_VIEW_MODEL_PAYMENT" -> model as PaymentViewModel
            "TYPE_VIEW_MODEL_CART_SINGLE" -> model as CartSingleViewModel
            else -> null
        }
        if (mMainViewModel != null) {
            mMainViewModel.viewModelScope.launch {
                try {
                    // This is the one-argument suspend overload, which asks the server.
                    val result = fetchTopUpResult(idOrder)
                    if (result != null) {
                        val meta = result.rawResponse
                        val body = result.body
                        if (meta.code == 200 && body != null && body.ok) {
                            val data = body.data
                            if (data != null) {
                                // Check again later unless the top-up is completed or already paid
                                if (data.status != "COMPLETED" && !isPaid) {
                                    topUpRecheck(idOrder, discount, typeViewModel, model)
                                } else {
                                    val bundle = Bundle()
                                    bundle.putString("Type", "Top Up")
                                    bundle.putString("transaction_id", idOrder)
                                    bundle.putString(
                                        "currency",
                                        AppUtils.toCurrencyCode(getCurrentCurrency())
                                    )
                                    bundle.putString("discount", discount)
                                    bundle.putString("User_ID", getCurrentUserId())
                                    // value is the top-up amount from the server, or 0.0 when
                                    // missing. First_Time_Purchaser is TopUp: followed by true or
                                    // false.
                                    bundle.putDouble("value", data.amount ?: 0.0)
                                    bundle.putString(
                                        "First_Time_Purchaser",
                                        "TopUp: " + isFirstTimeOrder
                                    )
                                    // purchase and purchase_Custom go through AppUtils.logEvent
                                    // with the flag false and true. logPurchase then records one
                                    // Top Up item.
                                    AppUtils.logEvent("purchase", bundle, false, null)
                                    AppUtils.logEvent("purchase_Custom", bundle, true, null)
                                    AppUtils.logPurchase(
                                        idOrder,
                                        "Top Up",
                                        1,
                                        data.amount ?: 0.0,
                                        AppUtils.toCurrencyCode(getCurrentCurrency()),
                                        "TopUp: " + isFirstTimeOrder
                                    )
                                    topUpSuccess(typeViewModel, model)
                                }
                            }
                        } else {
                            topUpRecheck(idOrder, discount, typeViewModel, model)
                        }
                        val errorBody = result.errorBody
                        val str: String =
                            result.toString() + " ||| " + body + " ||| " + errorBody + " ||| " + meta
                        AppLogger.log(Log.DEBUG, "LogAppZalriVex : $str")
                    }
                } catch (e: Exception) {
                    val log: String = e.toString() + "  |  " + e.localizedMessage
                    AppLogger.log(Log.ERROR, "LogAppZalriVex : $log")
                }
            }
        }
    }

    override fun setWifi(isNtkWifi: Boolean) {
        this.isNtkWifi = isNtkWifi
    }

    override fun setVersionCurrent(versionCurrent: Int) {
        mPreferencesHelper.setVersionCurrent(versionCurrent)
    }

    override fun setVersionSupported(versionSupported: Int) {
        mPreferencesHelper.setVersionSupported(versionSupported)
    }

  override fun groupCreate(
    count:Int,
    idDeal:String,
    idProduct:String? ,
    name:String? ,
    price:Double?,
    isShare:Boolean,
    idSharedBy:String? ,
    variation :ArrayList<VariationRequest>?,
    typeMethod:String,
    model:Any){
    // Starts a new group for a deal. Like cartAdd, it clears the stored order id and then takes
    // the isUpdateCart gate. On success it logs add-to-cart analytics and opens the new group's
    // cart; on failure it shows the server message, the HTTP message or
    // user_error_login_token_unavailable.
    idOrder= null

    if (!isUpdateCart){
      return
    }

    isUpdateCart = false

    // Six screens are supported, each cast from model by its tag.
    val viewModel = when (typeMethod) {
      "TYPE_VIEW_MODEL_HOME" -> {
        model as HomePresenter
      }
      "TYPE_VIEW_MODEL_FAVORITES" -> {
        model as FavoritePresenter
      }
      "TYPE_VIEW_MODEL_PRODUCTS" -> {
        model as ProductsPresenter
      }
      "TYPE_VIEW_MODEL_PRODUCT" -> {
        model as ProductProfilePresenter
      }
      "TYPE_VIEW_MODEL_GROUP_FAILED" -> {
        model as GroupFailedViewModel
      }
      "TYPE_VIEW_MODEL_SELLER_SECTION" -> {
        model as SellerProductsPresenter
      }
      else -> {
        null
      }
    }
    if (viewModel == null) {
      return
    }
    viewModel.viewModelScope.launch {
      try {

      // The suspend overload sends GroupRequest with the deal id first and the count. A null
      // result returns from the coroutine at once.
      val response = groupCreate(
        GroupRequest(idDeal, null, count, variation)
      ) ?: return@launch
       val body = response.body()
       val errorBody = response.errorBody()
       // Only a 200 answer counts; any other status is treated like ok false and goes to the error
       // branch.
       val responseSuccess = if (response.code() == 200) body else null

        if (responseSuccess?.ok == true) {
          // bundle is reused: first as the item bundle whose text goes into items, then as the fb
          // bundle.
          var bundle = Bundle().apply {
            this.putString(FirebaseAnalytics.Param.ITEM_ID, idProduct)
            this.putString(FirebaseAnalytics.Param.ITEM_NAME, name)
            this.putInt(FirebaseAnalytics.Param.QUANTITY, count)
          }
          val params = Bundle().apply {
            putString("Group_Deal_ID", idDeal)
            putString(FirebaseAnalytics.Param.CURRENCY, AppUtils.toCurrencyCode(currentCurrency))
            putString("Type", "Group Create")
            putStringArray(FirebaseAnalytics.Param.ITEMS, arrayOf("$bundle"))
            // The value is price times count, e.g. 150.0 and 3 give 450.0, or 0.0 without a price.
            // The fb event gets the same product, or null.
            putDouble(FirebaseAnalytics.Param.VALUE, price?.times(count) ?: 0.0)

            if (isShare) {
              putString("source", "Share Link")
              if (idSharedBy != null) {
                putString("Share_ID_By", idSharedBy)
              }
            }
          }
          // ADD_TO_CART is logged twice with the same params, isAdsTrack false then true.
          AppUtils.logAnalyticsEvent(
            event = FirebaseAnalytics.Event.ADD_TO_CART,
            params = params,
            isAdsTrack = false,
            priceValue = null
          )
          AppUtils.logAnalyticsEvent(
            event = FirebaseAnalytics.Event.ADD_TO_CART,
            params = params,
            isAdsTrack = true,
            priceValue = null
          )

          bundle = Bundle().apply {
            putString("fb_content_id", idDeal)
            putString("fb_content_type", "Individual")
            putString("fb_currency", AppUtils.toCurrencyCode(currentCurrency))
          }
          val priceValue = if (price != null) price * count else null
          AppUtils.logAnalyticsEvent(
            event = "fb_mobile_add_to_cart",
            params = bundle,
            isAdsTrack = true,
            priceValue = priceValue
          )

          // The new group's id from the response opens the group cart. A missing id shows nothing
          // even though the request succeeded.
          val id = responseSuccess.data?.id
          if (id != null) {

            when (typeMethod) {
              "TYPE_VIEW_MODEL_HOME" -> {
                val activity = (model as HomePresenter).viewRef as HomeFragmentRef?
                (activity as HomeFragment?)?.openGroupCart(id)
              }
              "TYPE_VIEW_MODEL_FAVORITES" -> {
                val activity = (model as FavoritePresenter).viewRef as FavoriteView?
                (activity as FavoriteActivity?)?.openCart(id)
              }
              "TYPE_VIEW_MODEL_PRODUCTS" -> {
                val activity = (model as ProductsPresenter).viewRef as ProductsView?
                (activity as ProductsActivity?)?.navigateToCart(id)
              }
              "TYPE_VIEW_MODEL_PRODUCT" -> {
                val activity = (model as ProductProfilePresenter).viewRef as ProductProfileView?
                (activity as ProductProfileActivity?)?.openCart(id)
              }
              "TYPE_VIEW_MODEL_GROUP_FAILED" -> {
                val activity = (model as GroupFailedViewModel).viewRef as GroupFailedActivityRef?
                (activity as GroupFailedActivity?)?.openMainWithGroupId(id)
              }
              "TYPE_VIEW_MODEL_SELLER_SECTION"-> {
                val activity = (model as SellerProductsPresenter).viewRef as SellerSectionRef?
                (activity as VendorProductsFragment?)?.openMainWithGroup(id)
              }
            }
          }
        } else {
          var messageFromErrorBody : String? = null
          try {
                val jsonObj = if (errorBody!=null) JSONObject(errorBody.string() ) else null
                if ((jsonObj != null) && (jsonObj.has("error"))) {
                  val objectError= jsonObj.getJSONObject("error")
                  if (objectError.has("message")) {
                    messageFromErrorBody = objectError.get("message").toString()
                  }
                }
          } catch (e: Exception) {
            e.printStackTrace()
          }

          when (typeMethod) {
            "TYPE_VIEW_MODEL_HOME" -> {
              // Fragments use notifyErrorMessage or notifyErrorId, and activities use showMessage
              // or showMessageResId. A null view shows nothing.
              val activity = (model as HomePresenter).viewRef as HomeFragmentRef?
              when {
                messageFromErrorBody != null -> (activity as BaseFragment?)?.notifyErrorMessage(messageFromErrorBody)
                response.message().trim().isNotEmpty() -> (activity as BaseFragment?)?.notifyErrorMessage(response.message())
                else  -> (activity as BaseFragment?)?.notifyErrorId(R.string.user_error_login_token_unavailable)
              }
            }
            "TYPE_VIEW_MODEL_FAVORITES" -> {
              val activity = (model as FavoritePresenter).viewRef as FavoriteView?
              when {
                messageFromErrorBody != null -> (activity as BaseActivity?)?.showMessage(messageFromErrorBody)
                response.message().trim().isNotEmpty() -> (activity as BaseActivity?)?.showMessage(response.message())
                else  -> (activity as BaseActivity?)?.showMessageResId(R.string.user_error_login_token_unavailable)
              }
            }
            "TYPE_VIEW_MODEL_PRODUCTS" -> {
              val activity = (model as ProductsPresenter).viewRef as ProductsView?
              when {
                messageFromErrorBody != null -> (activity as BaseActivity?)?.showMessage(messageFromErrorBody)
                response.message().trim().isNotEmpty() -> (activity as BaseActivity?)?.showMessage(response.message())
                else  -> (activity as BaseActivity?)?.showMessageResId(R.string.user_error_login_token_unavailable)
              }
            }
            "TYPE_VIEW_MODEL_PRODUCT" -> {
              val activity = (model as ProductProfilePresenter).viewRef as ProductProfileView?
              when {
                messageFromErrorBody != null -> (activity as BaseActivity?)?.showMessage(messageFromErrorBody)
                response.message().trim().isNotEmpty() -> (activity as BaseActivity?)?.showMessage(response.message())
                else  -> (activity as BaseActivity?)?.showMessageResId(R.string.user_error_login_token_unavailable)
              }
            }
            "TYPE_VIEW_MODEL_GROUP_FAILED" -> {
              val activity = (model as GroupFailedViewModel).viewRef as GroupFailedActivityRef?
              when {
                messageFromErrorBody != null -> (activity as BaseActivity?)?.showMessage(messageFromErrorBody)
                response.message().trim().isNotEmpty() -> (activity as BaseActivity?)?.showMessage(response.message())
                else  -> (activity as BaseActivity?)?.showMessageResId(R.string.user_error_login_token_unavailable)
              }
            }
            "TYPE_VIEW_MODEL_SELLER_SECTION" ->{
              val activity = (model as SellerProductsPresenter).viewRef as SellerSectionRef?
              when {
                messageFromErrorBody != null -> (activity as BaseFragment?)?.notifyErrorMessage(messageFromErrorBody)
                response.message().trim().isNotEmpty() -> (activity as BaseFragment?)?.notifyErrorMessage(response.message())
                else  -> (activity as BaseFragment?)?.notifyErrorId(R.string.user_error_login_token_unavailable)
              }
            }
          }

        }
        // Reached after both branches. A null response returned earlier and does not get here.
        isUpdateCart= true
        Timber.log(3, "LogAppSampleShop : $response ||| $body ||| $errorBody ||| ${response.raw()}")
      } catch (e: Exception) {
        // Exceptions reopen the gate and pass the throwable to the screen.
        isUpdateCart= true
        Timber.log(6, "LogAppSampleShop : $e  |  ${e.localizedMessage}")
        when (typeMethod) {
          "TYPE_VIEW_MODEL_HOME" -> {
            val activity = (model as HomePresenter).viewRef as HomeFragmentRef?
            (activity as BaseFragment?)?.notifyThrowable(throwable = e)
          }
          "TYPE_VIEW_MODEL_FAVORITES" -> {
            val activity = (model as FavoritePresenter).viewRef as FavoriteView?
            (activity as BaseActivity?)?.showErrorFromThrowable(throwable = e)
          }
          "TYPE_VIEW_MODEL_PRODUCTS" -> {
            val activity = (model as ProductsPresenter).viewRef as ProductsView?
            (activity as BaseActivity?)?.showErrorFromThrowable(throwable = e)
          }
          "TYPE_VIEW_MODEL_PRODUCT" -> {
            val activity = (model as ProductProfilePresenter).viewRef as ProductProfileView?
            (activity as BaseActivity?)?.showErrorFromThrowable(throwable = e)
          }
          "TYPE_VIEW_MODEL_GROUP_FAILED" -> {
            val activity = (model as GroupFailedViewModel).viewRef as GroupFailedActivityRef?
            (activity as BaseActivity?)?.showErrorFromThrowable(throwable = e)
          }
          "TYPE_VIEW_MODEL_SELLER_SECTION" -> {
            val activity = (model as SellerProductsPresenter).viewRef as SellerSectionRef?
            (activity as BaseFragment?)?.notifyThrowable(throwable = e)
          }
        }
      }
    }
  }


    // Group-join flow: runs the join request, logs the analytics events, updates the
    // view model that started the join, and reports any error back to that view.

    
    override fun groupJoin(id: String, idProduct: String?, name: String?, price: Double?, count: Int, isShare: Boolean, idSharedBy: String?, variation: ArrayList<VariationRequest>?, isSocialMap: Boolean, typeMethod: String, model: Any) {
        // Joins an existing group from one of seven screens. It clears the order id, takes the
        // isUpdateCart gate, and sends GroupRequest with the group id in its second position and
        // the count; groupCreate puts a deal id first instead. On success it logs analytics and
        // opens the group's cart. Errors show the server message, the HTTP message or
        // general_error.
        setIdOrder(null)
        if (isUpdateCart) {
            isUpdateCart = false
            var presenter: BaseViewModel<*>? = null
            // For any tag outside the seven listed, presenter stays null and nothing is launched.
            when (typeMethod) {
                "TYPE_VIEW_MODEL_GROUP" -> presenter = model as GroupViewModel
                "TYPE_VIEW_MODEL_PRODUCTS" -> presenter = model as ProductsViewModel
                "TYPE_VIEW_MODEL_FAVORITES" -> presenter = model as FavoriteViewModel
                "TYPE_VIEW_MODEL_PRODUCT" -> presenter = model as ProductProfileViewModel
                "TYPE_VIEW_MODEL_GROUP_FAILED" -> presenter = model as GroupFailedViewModel
                "TYPE_VIEW_MODEL_HOME" -> presenter = model as HomeViewModel
                "TYPE_VIEW_MODEL_SELLER_SECTION" -> presenter = model as SellerSectionViewModel
            }
            val typePresenter = presenter
            if (typePresenter != null) {
                typePresenter.viewModelScope.launch {
                    try {
                        // a null response leaves isUpdateCart unchanged
                        val response = groupJoin(
                            GroupRequest(
                                null,
                                id,
                                count,
                                variation
                            )
                        ) ?: return@launch
                        // Failure is any status other than 200, a missing body, or ok false.
                        if (response.code() != 200 || response.body() == null || !response.body()!!.ok) {
                            // error
                            var messageError: String? = null
                            try {
                                val jObjError =
                                    if (response.errorBody() != null) JSONObject(response.errorBody()!!.string()) else null
                                if (jObjError != null && jObjError.has("error")) {
                                    val jsonObjectError = jObjError.getJSONObject("error")
                                    if (jsonObjectError.has("message")) {
                                        messageError =
                                            jsonObjectError.get("message").toString()
                                    }
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            when (typeMethod) {
                                "TYPE_VIEW_MODEL_GROUP" -> {
                                    val v =
                                        (model as GroupViewModel).viewRef as GroupActivityRef?
                                    if (v != null) {
                                        if (messageError != null) (v as BaseActivity).showMessage(messageError) else if (
                                            response.message().trim().isNotEmpty()
                                        ) (v as BaseActivity).showMessage(response.message()) else (v as BaseActivity).showMessageResId(
                                            R.string.general_error
                                        )
                                    }
                                }

                                "TYPE_VIEW_MODEL_PRODUCTS" -> {
                                    val vProducts =
                                        (model as ProductsViewModel).viewRef as ProductsView?
                                    if (vProducts != null) {
                                        if (messageError != null) (vProducts as BaseActivity).showMessage(messageError) else if (
                                            response.message().trim().isNotEmpty()
                                        ) (vProducts as BaseActivity).showMessage(response.message()) else (vProducts as BaseActivity).showMessageResId(
                                            R.string.general_error
                                        )
                                    }
                                }

                                "TYPE_VIEW_MODEL_FAVORITES" -> {
                                    val v =
                                        (model as FavoriteViewModel).viewRef as FavoriteView?
                                    if (v != null) {
                                        if (messageError != null) (v as BaseActivity).showMessage(messageError) else if (
                                            response.message().trim().isNotEmpty()
                                        ) (v as BaseActivity).showMessage(response.message()) else (v as BaseActivity).showMessageResId(
                                            R.string.general_error
                                        )
                                    }
                                }

                                "TYPE_VIEW_MODEL_PRODUCT" -> {
                                    val vPro =
                                        (model as ProductProfileViewModel).viewRef as ProductProfileView?
                                    if (vPro != null) {
                                        if (messageError != null) (vPro as BaseActivity).showMessage(messageError) else if (
                                            response.message().trim().isNotEmpty()
                                        ) (vPro as BaseActivity).showMessage(response.message()) else (vPro as BaseActivity).showMessageResId(
                                            R.string.general_error
                                        )
                                    }
                                }

                                "TYPE_VIEW_MODEL_GROUP_FAILED" -> {
                                    val vGroupFailed =
                                        (model as GroupFailedViewModel).viewRef as GroupFailedActivityRef?
                                    if (vGroupFailed != null) {
                                        if (messageError != null) (vGroupFailed as BaseActivity).showMessage(messageError) else if (
                                            response.message().trim().isNotEmpty()
                                        ) (vGroupFailed as BaseActivity).showMessage(response.message()) else (vGroupFailed as BaseActivity).showMessageResId(
                                            R.string.general_error
                                        )
                                    }
                                }

                                "TYPE_VIEW_MODEL_HOME" -> {
                                    val vHome =
                                        (model as HomeViewModel).viewRef as HomeFragmentRef?
                                    if (vHome != null) {
                                        if (messageError != null) (vHome as BaseFragment).notifyErrorMessage(messageError) else if (
                                            response.message().trim().isNotEmpty()
                                        ) (vHome as BaseFragment).notifyErrorMessage(response.message()) else (vHome as BaseFragment).notifyErrorCode(
                                            R.string.general_error
                                        )
                                    }
                                }

                                "TYPE_VIEW_MODEL_SELLER_SECTION" -> {
                                    val vSeller =
                                        (model as SellerSectionViewModel).viewRef as SellerSectionRef?
                                    if (vSeller != null) {
                                        if (messageError != null) (vSeller as BaseFragment).notifyErrorMessage(messageError) else if (
                                            response.message().trim().isNotEmpty()
                                        ) (vSeller as BaseFragment).notifyErrorMessage(response.message()) else (vSeller as BaseFragment).notifyErrorCode(
                                            R.string.general_error
                                        )
                                    }
                                }
                            }
                        } else {
                            // Joins that came from the social map also log
                            // unique_purchase_social_map through both the AppUtils Facebook and
                            // Firebase event helpers.
                            if (isSocialMap) {
                                AppUtils.logFacebookEvent("unique_purchase_social_map")
                                AppUtils.logFirebaseEvent("unique_purchase_social_map")
                            }
                            // items is a one-element string array holding the item bundle's text,
                            // as in cartAdd.
                            val data = arrayOfNulls<String>(1)
                            val bundleJoin = Bundle()
                            bundleJoin.putString("item_id", idProduct)
                            bundleJoin.putString("item_name", name)
                            bundleJoin.putInt("quantity", count)
                            val bundleAnalytics = Bundle()
                            bundleAnalytics.putString("group_id", id)
                            bundleAnalytics.putString(
                                "currency",
                                AppUtils.toCurrencyCode(currentCurrency)
                            )
                            bundleAnalytics.putString("Type", "Group Join")
                            data[0] = bundleJoin.toString() // product inside the group
                            bundleAnalytics.putStringArray("items", data)
                            // The value is price times count, e.g. 75.0 and 2 give 150.0. With no
                            // price the bundle gets 0.0 and the fb event null.
                            val totalValue = price?.times(count)
                            bundleAnalytics.putDouble(
                                "value",
                                totalValue ?: 0.0
                            )
                            if (isShare) {
                                bundleAnalytics.putString(
                                    "source",
                                    "Share Link"
                                )
                                if (idSharedBy != null) {
                                    bundleAnalytics.putString(
                                        "Share_ID_By",
                                        idSharedBy
                                    )
                                }
                            }
                            AppUtils.logAnalyticsEvent(
                                "add_to_cart",
                                bundleAnalytics,
                                false,
                                null
                            )
                            AppUtils.logAnalyticsEvent(
                                "add_to_cart",
                                bundleAnalytics,
                                true,
                                null
                            )
                            val bundleFacebook = Bundle()
                            bundleFacebook.putString(
                                "fb_content_id",
                                id
                            )
                            bundleFacebook.putString(
                                "fb_content_type",
                                "Individual"
                            )
                            bundleFacebook.putString(
                                "fb_currency",
                                AppUtils.toCurrencyCode(currentCurrency)
                            )
                            AppUtils.logAnalyticsEvent(
                                "fb_mobile_add_to_cart",
                                bundleFacebook,
                                true,
                                totalValue
                            )

                            // idGroup comes from the join response, not from the id argument, so
                            // the cart opened is the one the server names.
                            val idGroup = response.body()?.data?.idGroup
                            if (idGroup != null) {
                                when (typeMethod) {
                                    "TYPE_VIEW_MODEL_GROUP" -> {
                                        val v =
                                            (model as GroupViewModel).viewRef as GroupActivityRef?
                                        if (v != null) {
                                            (v as GroupActivity).openMainWithGroup(idGroup)
                                        }
                                    }

                                    "TYPE_VIEW_MODEL_PRODUCTS" -> {
                                        val vProducts =
                                            (model as ProductsViewModel).viewRef as ProductsView?
                                        if (vProducts != null) {
                                            (vProducts as ProductsActivity).navigateToCart(idGroup)
                                        }
                                    }

                                    "TYPE_VIEW_MODEL_FAVORITES" -> {
                                        val v =
                                            (model as FavoriteViewModel).viewRef as FavoriteView?
                                        if (v != null) {
                                            (v as FavoriteActivity).openCart(idGroup)
                                        }
                                    }

                                    "TYPE_VIEW_MODEL_PRODUCT" -> {
                                        val vPro =
                                            (model as ProductProfileViewModel).viewRef as ProductProfileView?
                                        if (vPro != null) {
                                            (vPro as ProductProfileActivity).openCart(idGroup)
                                        }
                                    }

                                    "TYPE_VIEW_MODEL_GROUP_FAILED" -> {
                                        val vGroupFailed =
                                            (model as GroupFailedViewModel).viewRef as GroupFailedActivityRef?
                                        if (vGroupFailed != null) {
                                            (vGroupFailed as GroupFailedActivity).openMainWithGroupId(idGroup)
                                        }
                                    }

                                    "TYPE_VIEW_MODEL_HOME" -> {
                                        val vHome =
                                            (model as HomeViewModel).viewRef as HomeFragmentRef?
                                        if (vHome != null) {
                                            (vHome as HomeFragment).openGroupCart(idGroup)
                                        }
                                    }

                                    "TYPE_VIEW_MODEL_SELLER_SECTION" -> {
                                        val vSeller =
                                            (model as SellerSectionViewModel).viewRef as SellerSectionRef?
                                        if (vSeller != null) {
                                            (vSeller as VendorProductsFragment).openMainWithGroup(idGroup)
                                        }
                                    }
                                }
                            }
                        }
                        // The gate reopens after both branches, and exceptions reopen it in the
                        // catch below.
                        isUpdateCart = true
                        Timber.log(
                            Log.DEBUG,
                            "LogAppZalriVex : " + "$response ||| ${response.body()} ||| ${response.errorBody()} ||| ${response.raw()}"
                        )
                    } catch (t: Exception) {
                        // error
                        isUpdateCart = true
                        Timber.log(Log.ERROR, "LogAppZalriVex : " + "$t  |  ${t.localizedMessage}")
                        when (typeMethod) {
                            "TYPE_VIEW_MODEL_GROUP" -> {
                                val v =
                                    (model as GroupViewModel).viewRef as GroupActivityRef?
                                if (v != null) {
                                    (v as BaseActivity).showErrorFromThrowable(t)
                                }
                            }

                            "TYPE_VIEW_MODEL_PRODUCTS" -> {
                                val vProducts =
                                    (model as ProductsViewModel).viewRef as ProductsView?
                                if (vProducts != null) {
                                    (vProducts as BaseActivity).showErrorFromThrowable(t)
                                }
                            }

                            "TYPE_VIEW_MODEL_FAVORITES" -> {
                                val v =
                                    (model as FavoriteViewModel).viewRef as FavoriteView?
                                if (v != null) {
                                    (v as BaseActivity).showErrorFromThrowable(t)
                                }
                            }

                            "TYPE_VIEW_MODEL_PRODUCT" -> {
                                val vPro =
                                    (model as ProductProfileViewModel).viewRef as ProductProfileView?
                                if (vPro != null) {
                                    (vPro as BaseActivity).showErrorFromThrowable(t)
                                }
                            }

                            "TYPE_VIEW_MODEL_GROUP_FAILED" -> {
                                val vGroupFailed =
                                    (model as GroupFailedViewModel).viewRef as GroupFailedActivityRef?
                                if (vGroupFailed != null) {
                                    (vGroupFailed as BaseActivity).showErrorFromThrowable(t)
                                }
                            }

                            "TYPE_VIEW_MODEL_HOME" -> {
                                val vHome =
                                    (model as HomeViewModel).viewRef as HomeFragmentRef?
                                if (vHome != null) {
                                    (vHome as BaseFragment).notifyThrowable(t)
                                }
                            }

                            "TYPE_VIEW_MODEL_SELLER_SECTION" -> {
                                val vSeller =
                                    (model as SellerSectionViewModel).viewRef as SellerSectionRef?
                                if (vSeller != null) {
                                    (vSeller as BaseFragment).notifyThrowable(t)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

}
