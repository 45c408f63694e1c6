package com.zalrivex.social.data

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.ProgressBar

import androidx.cardview.widget.CardView
import androidx.lifecycle.A_2
import androidx.lifecycle.viewModelScope

import app.adapters.HomePresenter
import app.deals.SellerProductsPresenter
import app.group2.GroupFailedViewModel
import app.product.wishlist.ProductProfilePresenter
import app.products.ProductsPresenter
import app.sync.DataManagerTask
import app.util3.AppUtils
import favorite.FavoritePresenter

import com.zalrivex.social.R
import com.zalrivex.social.data.local.prefs.PreferencesHelper
import com.zalrivex.social.data.remote.ApiHeader
import com.zalrivex.social.data.remote.ApiHelper
import com.zalrivex.social.data.remote.model.carts.CartRequest
import com.zalrivex.social.data.remote.model.carts.CartResponseRequest
import com.zalrivex.social.data.remote.model.device.DeviceRequest
import com.zalrivex.social.data.remote.model.device.DeviceResponse
import com.zalrivex.social.data.remote.model.telnoLor.TelnoLorClaimResponse
import com.zalrivex.social.data.remote.model.telnoLor.TelnoLorPriceRequest
import com.zalrivex.social.data.remote.model.telnoLor.TelnoLorPriceResponse
import com.zalrivex.social.data.remote.model.torleLia.TorleLiaRequest
import com.zalrivex.social.data.remote.model.torleLia.TorleLiaSessionResponse
import com.zalrivex.social.data.remote.model.torleLia.TorleLiaSessionUpdateResponse
import com.zalrivex.social.data.remote.model.location.LocationOperationRequest
import com.zalrivex.social.data.remote.model.location.LocationOperationResponse
import com.zalrivex.social.data.remote.model.location.LocationRequestResponse
import com.zalrivex.social.data.remote.model.location.LocationValue
import com.zalrivex.social.data.remote.model.login.LoginRequest
import com.zalrivex.social.data.remote.model.login.LoginResponse
import com.zalrivex.social.data.remote.model.otp.OtpRequest
import com.zalrivex.social.data.remote.model.otp.OtpResponse
import com.zalrivex.social.data.remote.model.payment.PayResponse
import com.zalrivex.social.data.remote.model.payment.Payment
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
import com.zalrivex.social.data.remote.model.user.UserResponse
import com.zalrivex.social.views.referShare.ReferShareActivity
import com.zalrivex.social.views.referVid.ReferVidActivity
import com.google.android.gms.tasks.Task
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse
import timber.log.Timber
import java.util.ArrayList

import kotlinx.coroutines.launch
import org.json.JSONObject
import retrofit2.Response

class AppDataManager

constructor(private val mPreferencesHelper: PreferencesHelper, private val mApiHelper: ApiHelper): DataManager {


    private var isUpdateUserReferral = false

    private var countCart = A_2<Int>()
    private var countCartGroup = A_2<Int>()


    // Kept only in memory, unlike the setters that write to preferences, so it is lost when the
    // process dies.
    private var mapAddress: LocationValue? = null

    // In-memory only. The persisted benchmark guide flag is written separately by
    // setBenchmarkGuide.
    private var isGuideBenchmarkAccount = false

    private var isNotPaying = false

    override fun setApiHeader(apiHeader: ApiHeader) {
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

    override fun setCartCount(value: A_2<Int>) {
        countCart.i(value.d())
    }

    override fun setCartCountGroup(value: A_2<Int>) {
        countCartGroup.i(value.d())
    }

    override fun setBenchmarkGuideAccount(value: Boolean) {
        isGuideBenchmarkAccount = value
    }

    override fun onUserAgent(name: String, nameMiddle: String,nameLast: String,idLocation: String?,
                             idCountry:String?, isPrivacy: Boolean, isAgent: Boolean, product: Product?, context: Context,typeMethod: String, model: Any) {
        // While the flag is set, calls are dropped, not queued.
        if(!isUpdateUserReferral) {
            updateUser(name,nameMiddle,nameLast,idLocation,idCountry,isPrivacy,isAgent,product,context,typeMethod,model)
        }
    }

    override fun payComplete(idLocation: String, phoneNumber: String?, balance: String?, isBtn: Boolean, isMobilePayment: Boolean, payment: Payment?, omaRef: String?, price: Double, progressRef: ProgressBar?,progressIcon: CardView?, isCH: Boolean, agentCallNumber: String?, defaultPayment: String?, walletName: String?, walletCallNumber: String?, previousPageNotification: Boolean,typeViewModel: String, model: Any) {
        // The flag is a one-shot gate. It is cleared before onPayComplete runs, so a second call
        // is ignored until something sets it again. When it is false, nothing happens at all.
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
    override fun onTutorial(product: Product?, context: Context,typeMethod: String, model: Any) {
        // The cast follows the type string, so a model that does not match its type string throws
        // ClassCastException before any request is sent. Each listed model is used through
        // viewModelScope, so the request is cancelled when that model is cleared.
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
        // An unknown type string sends nothing and leaves the screen's selection untouched.
        vm ?: return
        vm.viewModelScope.launch {
            try {
                val response = postTutorial()
                if(response != null) {
                    // Selection is cleared before the result is inspected, so both the success
                    // path and the error path start from the same screen state.
                    AppUtils.setSelectAll(false,typeMethod,model)
                    val tutorial = response.body()
                    // Success needs HTTP 200, a body and its ok flag together; any other status, a
                    // missing body or ok false takes the error path.
                    if (response.code() == 200 && tutorial != null && tutorial.ok) {
                        setTutorial(false)
                        // Both counters are recorded on every success.
                        countMesrat("Complete")
                        countMesrat("Complete_Unique")
                        // The branches that need a product do nothing when it is null, but the
                        // tutorial is still marked done and counted.
                        when (typeMethod) {
                            "TYPE_VIEW_MODEL_HOME" -> {
                                if(product != null) {
                                    (model as HomePresenter).viewRef?.showProductDialog(product,context)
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
                                    // This assumes the view of the refer-vid model is a
                                    // ReferVidActivity. Any other view throws here, and the outer
                                    // catch shows it as an error.
                                    val activity = it as ReferVidActivity
                                    activity.startActivity(Intent(activity, ReferShareActivity::class.java))
                                    // Finishing after the start keeps Back from returning to the
                                    // refer screen.
                                    activity.finish()
                                }
                                (model as DataManagerTask).viewRef?.showNonCancelableProgress(false)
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
                        // Clearing the flag lets later onUserAgent calls reach updateUser again.
                        isUpdateUserReferral = false
                        var mError: String? = null
                        try {
                            // A body that is not JSON is caught here and falls through to the HTTP
                            // reason phrase.
                            val jsonObject = response.errorBody()?.let { JSONObject(it.string()) }
                            if (jsonObject != null && jsonObject.has("error")) {
                                val objError = jsonObject.getJSONObject("error")
                                if (objError.has("message")) mError = objError.get("message").toString()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // Message precedence is error.message from the body, then the reason
                        // phrase, then the generic string resource.
                        if(mError != null) {
                            AppUtils.setViewText(mError,typeMethod,model)
                        } else {
                            val mMessage = response.message()
                            // A blank reason phrase is not shown; the generic resource is used
                            // instead.
                            if(mMessage.trim().length > 0) {
                                AppUtils.setViewText(mMessage,typeMethod,model)
                            } else {
                                AppUtils.setBadgeCount(model,typeMethod,R.string.bund_error_msg)
                            }
                        }
                    }
                    // This log line is written for both success and error responses.
                    Timber.log(6, "LogAppMarket : " + "$response ||| ${response.body()} ||| ${response.errorBody()} ||| ${response.raw()}")
                }
            } catch (throwable: Exception) {
                // Network failures and failed casts inside the coroutine end here. The same flag
                // reset and selection clear are applied before the error is shown.
                isUpdateUserReferral = false
                Timber.log(6, "LogAppMarket : " + "${throwable.stackTraceToString()}  |  ${throwable.localizedMessage}")
                AppUtils.setSelectAll(false,typeMethod,model)
                AppUtils.showError(typeMethod,model,throwable)
            }
        }
    }

    // These delegates return Retrofit Responses, so non-2xx statuses arrive as values to check
    // rather than as exceptions. Network failures still throw to the caller.
    override suspend fun postTutorial(): Response<TutorialResponse> {
        return mApiHelper.postTutorial()
    }

    override suspend fun postLogin(data: LoginRequest): Response<LoginResponse> {
        return mApiHelper.postLogin(data)
    }

    override suspend fun postForgot(data: ForgotRequest): Response<UserResponse> {
        return mApiHelper.postForgot(data)
    }
    override suspend fun postRegister(data: UserRequest): Response<UserResponse> {
        return mApiHelper.postRegister(data)
    }

    override suspend fun postOtp(data: OtpRequest): Response<OtpResponse> {
        return mApiHelper.postOtp(data)
    }
    override suspend fun postOtpVerify(data: OtpRequest): Response<OtpResponse> {
        return mApiHelper.postOtpVerify(data)
    }

    override suspend fun postOperationalLocation(
        data: LocationOperationRequest
    ): Response<LocationOperationResponse> {
        return mApiHelper.postOperationalLocation(data)
    }

    override suspend fun postDevice(data: DeviceRequest): Response<DeviceResponse> {
        return mApiHelper.postDevice(data)
    }

    override suspend fun postTorleLiaSession(
        method: String?,
        idGame: String?,
        data: TorleLiaRequest
    ): Response<TorleLiaSessionResponse> {
        return mApiHelper.postTorleLiaSession(method,idGame,data)
    }

    override suspend fun postTorleLiaSessionUpdate(
        method: String?,
        data: TorleLiaRequest
    ): Response<TorleLiaSessionUpdateResponse> {
        return mApiHelper.postTorleLiaSessionUpdate(method,data)
    }

    override suspend fun postTelnoLorPrice(
        method: String?,
        idGame: String?,
        data: TelnoLorPriceRequest
    ): Response<TelnoLorPriceResponse> {
        return mApiHelper.postTelnoLorPrice(method,idGame,data)
    }

    override suspend fun postTelnoLorClaim(
        method: String?,
        idGame: String?
    ): Response<TelnoLorClaimResponse> {
        return mApiHelper.postTelnoLorClaim(method,idGame)
    }

    override suspend fun postCart(data: CartRequest): Response<CartResponseRequest> {
        return mApiHelper.postCart(data)
    }

    override suspend fun postRewardFree(
        data: RewardFreeRequest
    ): Response<RewardFreeResponse> {
        return mApiHelper.postRewardFree(data)
    }

    override suspend fun postSellerFollow(
        data: SellerFollowRequest
    ): Response<SellerFollowResponse> {
        return mApiHelper.postSellerFollow(data)
    }

    override suspend fun postRefund(data: RefundRequest): Response<RefundResultResponse> {
        return mApiHelper.postRefund(data)
    }

    override suspend fun postDefaultRefund(
        method: String?
    ): Response<RefundDefaultResultResponse> {
        return mApiHelper.postDefaultRefund(method)
    }

    override suspend fun postRatingDriver(
        data: RatingDriverRequest
    ): Response<RatingResponse> {
        return mApiHelper.postRatingDriver(data)
    }

    override suspend fun postRatingProduct(
        data: RatingProductRequest
    ): Response<RatingResponse> {
        return mApiHelper.postRatingProduct(data)
    }

    override suspend fun postWalletTopUp(data: TopUpRequest): Response<PayResponse> {
        return mApiHelper.postWalletTopUp(data)
    }

    override suspend fun postDefaultLocation(
        method: String?
    ): Response<LocationRequestResponse> {
        return mApiHelper.postDefaultLocation(method)
    }


    // Failures are logged and swallowed, and the caller gets no signal that the address was not
    // set.
    override fun setAddressCurrentLocation(activity: Activity) {
        try {
           getAddressCurrent(activity)
        } catch (e: Exception) {
            Timber.log(6, "LogAppMarket : " + e.stackTraceToString())
        }


    }






    override fun searchLocation(s: String,typeViewModel: String, model: Any) {
        try {
            val types = ArrayList<String>()
            // Predictions are limited to establishments in the country with ISO code ET.
            types.add("establishment")
            val request: FindAutocompletePredictionsRequest = FindAutocompletePredictionsRequest.builder()
                .setCountries("ET")
                .setTypesFilter(types)
                .setSessionToken(getTokenSearchSession())
                .setQuery(s)
                .build()
            // A null client sends no request and fires neither listener, so the screen receives no
            // result.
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



}
