package com.zalrivex.social.data

import android.app.Activity
import android.content.Context
import android.widget.ProgressBar
import androidx.cardview.widget.CardView
import androidx.databinding.e_2
import androidx.lifecycle.A_2
import app.location.AddressCallback
import com.zalrivex.social.data.local.model.Filter
import com.zalrivex.social.data.local.prefs.PreferencesHelper
import com.zalrivex.social.data.remote.ApiHelper
import com.zalrivex.social.data.remote.model.carts.VariationRequest
import com.zalrivex.social.data.remote.model.countries.CountrySpec
import com.zalrivex.social.data.remote.model.location.LocationValue
import com.zalrivex.social.data.remote.model.payment.Payment
import com.zalrivex.social.data.remote.model.product.Product
import com.zalrivex.social.data.remote.model.refund.RefundResult
import com.zalrivex.social.data.remote.model.topUp.TopUp
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.net.PlacesClient

/**
 * Joins the PreferencesHelper and ApiHelper contracts with the shared state below, so one
 * implementation is both storage and network access.
 */
interface DataManager : PreferencesHelper, ApiHelper {

    // DATA
    var googlePlacesClient: PlacesClient?
    var tokenSearchSession: AutocompleteSessionToken?

    // FILTER
    var filterHome: Filter?
    var homeBackPos: Int?

    // COUNTRIES
    var countries: ArrayList<CountrySpec>?

    // CONNECTION
    var isConnectInit: Boolean
    /**
     * Connection state is read as a nullable e_2 but written as a Boolean, so this is not a
     * matching getter and setter pair. Callers must handle a null result.
     */
    fun getConnect(): e_2?
    fun setConnect(value: Boolean)
    /**
     * isWifi and isMobile are separate flags, and nothing here stops both from being true or both
     * false.
     */
    var isWifi: Boolean
    var isMobile: Boolean

    // TOKEN
    fun setTokenChat()

    // LOGOUT
    fun logoutClear()

    // ADDRESS LOCATION
    fun setAddressCurrentLocation(activity: Activity?)
    /**
     * The address arrives through observer, not as a return value. Both latLng and observer may be
     * null.
     */
    fun getAddressLatLng(activity: Activity?,
                         latLng: LatLng?, isCurrent: Boolean,
                         observer: AddressCallback?)
    var addressMap: LocationValue?
    var currentLocation: LocationValue?

    // COUNTER
    var counterFreeTimer: A_2?

    // HOME
    var posPlay: Long
    /**
     * Game progress is three independent Booleans (isGameTransit, isGameStarted, isGameEnd), and
     * nothing in the type stops more than one from being true at once.
     */
    var isGameTransit: Boolean
    var isGameStarted: Boolean
    var isGameEnd: Boolean
    var defaultLocation: LocationValue?
    var defaultLocationEdit: LocationValue?
    var idOrder: String?
    var currentAccountRefundEdit: RefundResult?
    // ORDER RELOADS
    var orderReloadPersonal: A_2?
    var orderReloadGroup: A_2?

    // GROUP
    var idGroup: String?
    var idGroupDeal: String?
    var isLastGroupMember: Boolean

    fun countMesrat(
        ntk: String?,
    )
    fun setGroupOrderMin()

    /**
     * callback is typed Any, so the compiler does not check which listener is passed. An
     * implementation must cast it before use.
     */
    fun groupCreate(
        type: Int,
        name: String?,
        id: String?,
        ntk: String?,
        price: Double?,
        isEdit: Boolean,
        country: String?,
        place: ArrayList<VariationRequest>?,
        invite: String?,
        callback : Any
    )
    fun groupJoin(
        name: String?,
        country: String?,
        img: String?,
        price: Double?,
        qty: Int,
        isCheckout: Boolean,
        ntk: String?,
        place: ArrayList<VariationRequest>?,
        isEdit: Boolean,
        accountChange: String?,
        callback : Any
    )

    // CART
    var cartCount: A_2?
    var cartCountGroup: A_2?
    var cartCountSingle: A_2?
    var cartReload: A_2?
    var cartGroupID: String?
    var cartGroupDealID: String?
    fun setCountCarts()
    var isOrderRedirect: Boolean
    fun checkFirsTimeOrder()
    fun cartAdd(
        id: String?,
        store: String?,
        qty: Int,
        price: Double?,
        isEdit: Boolean,
        country: String?,
        extra: ArrayList<VariationRequest>?,
        currency: String?,
        callback : Any
    )
    /**
     * Unlike cartAdd, this targets an existing entry by cartID as well as id.
     */
    fun cartUpdate(
        id: String?,
        country: String?,
        ntk: String?,
        cartID: String?,
        qty: Int,
        price: Double?,
        isEdit: Boolean,
        product: ArrayList<VariationRequest>?,
        typeRedirect: String?,
        callback : Any
    )
    /**
     * This is a nullable Boolean, so null is a third state that is separate from false.
     */
    var isExtraProcessed: Boolean?
    // CART - PAYMENT
    var cartLocation: LocationValue?
    var cartLocationGroup: LocationValue?
    var cartLocationIndividual: LocationValue?
    var isPickLeader: Boolean?
    var isCartPersonal: Boolean
    /**
     * isCartLeaderPick is nullable while isCartLeaderDistribute is not, so only the pick flag can
     * be left unset.
     */
    var isCartLeaderPick: Boolean?
    var isLeaderDistribute: Boolean?
    var isCartLeaderDistribute: Boolean
    var isGroupCartCheckout: Boolean
    /**
     * Payment selection is kept in three parallel sets of object, method and account: cart,
     * individual and group.
     */
    var cartPay: Payment?
    var cartPayMethod: String?
    var cartPayAccount: String?
    var paymentIndividual: Payment?
    var paymentIndividualMethod: String?
    var paymentIndividualAccount: String?
    var paymentGroup: Payment?
    var paymentGroupMethod: String?
    var paymentGroupAccount: String?
    fun payComplete(
        orderId: String?,
        paid: String?,
        ntk: String?,
        isCheckout: Boolean,
        careInclude: Boolean,
        value: Payment?,
        coupon: String?,
        amount: Double,
        pay: ProgressBar?,
        idOrder: CardView?,
        isDeal: Boolean,
        coupons: String?,
        screen: String?,
        currency: String?,
        name: String?,
        isProcess: Boolean,
        ntk2: String?,
        callback : Any
    )
    /**
     * The callback here is nullable, unlike the non-null Any taken by payComplete and the cart and
     * group calls.
     */
    fun setUserPayment(
        isIndividual: Boolean,
        isGroupLate: Boolean,
        amount: Double,
        mode: String?,
        callback: Any?,
    )
    fun checkPaid(
        screen: Boolean,
        country: Boolean,
        payments: Boolean,
        id: String?,
        time: String?,
        ntk: String?,
        callback : Any?,
    )

    // TUTORIAL
    var isShowGuideInitial: Boolean
    var isShowGuideRateProduct: Boolean
    var isShowRewardFirst: Boolean
    fun onTutorial(
        product: Product?,
        context: Context?,
        type: String?,
        callback: Any?
    )

    // TOP-UP
    var topUps: ArrayList<TopUp>?
    fun setTopUpValues(values : ArrayList<TopUp>?)

    // RATE
    var isRateApp: Boolean?
    fun onUserAgent(
        ntk: String?,
        coupon: String?,
        screen: String?,
        type : String?,
        mode: String?,
        isShare : Boolean,
        isCheck : Boolean,
        product: Product?,
        context: Context?,
        name: String?,
        callback: Any?
    )

    // GAME
    var isNtkSet: Boolean?
    fun onGameAudio(value: Int)
    fun onGameStopAudio()

    var isDiscount: Boolean

    // GROUP ORDER
    var isGroupOrders: Boolean
    /**
     * isGroupLocation, isCartGroupBack and isStart are nullable Booleans, so reading them needs a
     * null case as well as true and false.
     */
    var isGroupLocation: Boolean?
    var isBenchmarkGuideAccount: Boolean
    var isCartGroupBack: Boolean?
    var socialReloadGroup: A_2?
    var isCartSelection: Boolean?
    var isOrderGroup: Boolean

    // LINK
    var isLinkOpen: Boolean

    var isStart: Boolean?

    // CONFIG
    fun countriesFetch()

    fun setDevice(value: String?)

    /**
     * value must not be null here, but model and callback may be.
     */
    fun searchLocation(value: String, model: String?, callback: Any?)

    fun setSelectedLocation(
        value: String?,
        values: ArrayList<String>?,
        type: String?,
        name: String?,
        callback: Any?
    )

    // VIBRATE
    fun vibrate()
}
