package com.zalrivex.social.data

import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.util.Log
import androidx.lifecycle.viewModelScope
import com.zalrivex.social.App
import com.zalrivex.social.data.local.prefs.PreferencesHelper
import com.zalrivex.social.data.remote.ApiHelper
import com.zalrivex.social.data.remote.model.carts.CartRequest
import com.zalrivex.social.data.remote.model.carts.CartResponseRequest
import com.zalrivex.social.data.remote.model.torleLia.TorleLiaSessionResponse
import com.zalrivex.social.data.remote.model.torleLia.TorleLiaUpdateRequest
import com.zalrivex.social.data.remote.model.product.Product
import com.zalrivex.social.data.remote.model.seller.SellerFollowRequest
import com.zalrivex.social.data.remote.model.seller.SellerFollowResponse
import com.zalrivex.social.data.remote.model.upload.UploadResponse
import com.zalrivex.social.data.remote.model.user.UserRequest
import com.zalrivex.social.data.remote.model.user.UserResponse
import com.zalrivex.social.views.favorite.ui.FavoriteViewModel
import com.zalrivex.social.views.groupFailed.ui.GroupFailedViewModel
import com.zalrivex.social.views.main.ui.cartGroup.CartGroupViewModel
import com.zalrivex.social.views.main.ui.cartSingle.CartSingleViewModel
import com.zalrivex.social.views.main.ui.home.HomeViewModel
import com.zalrivex.social.views.payLink.ui.PayLinkViewModel
import com.zalrivex.social.views.payment.ui.PaymentViewModel
import com.zalrivex.social.views.productProfile.ui.ProductProfileViewModel
import com.zalrivex.social.views.products.ui.ProductsViewModel
import com.zalrivex.social.views.refer.ReferActivity
import com.zalrivex.social.views.refer.ui.ReferViewModel
import com.zalrivex.social.views.referVid.ReferVidActivity
import com.zalrivex.social.views.seller.ui.SellerSectionViewModel
import http.UploadRequest
import kotlinx.coroutines.launch
import logging.AppLogger
import network.ApiResponse
import org.json.JSONObject
import app.util3.AppUtils

class AppDataManager(
    private val mPreferencesHelper: PreferencesHelper,
    private val mApiHelper: ApiHelper
) : DataManager {
    private var isFirstTimeOrder = false
    private var isNtkWifi = false
    private var isUpdateUserReferral = false
    private var mVibrate: Vibrator? = null

    override suspend fun updateCartGroup(
        id: String,
        cartRequest: CartRequest
    ): ApiResponse<CartResponseRequest> {
        return mApiHelper.updateCartGroup(id, cartRequest)
    }

    override suspend fun updateCartPersonal(
        id: String,
        cartRequest: CartRequest
    ): ApiResponse<CartResponseRequest> {
        return mApiHelper.updateCartPersonal(id, cartRequest)
    }

    override suspend fun updateTorleLiaSessionLink(
        request: TorleLiaUpdateRequest
    ): ApiResponse<TorleLiaSessionResponse> {
        return mApiHelper.updateTorleLiaSessionLink(request)
    }

    override suspend fun updateSellerFollow(
        request: SellerFollowRequest
    ): ApiResponse<SellerFollowResponse> {
        return mApiHelper.updateSellerFollow(request)
    }

    override suspend fun updateUser(userRequest: UserRequest): ApiResponse<UserResponse> {
        return mApiHelper.updateUser(userRequest)
    }

    override suspend fun upload(uploadRequest: UploadRequest): ApiResponse<UploadResponse> {
        return mApiHelper.upload(uploadRequest)
    }

    /**
     * Cancel the vibrator kept from the previous call first, so that a new call stops any pattern
     * still running instead of overlapping it.
     */
    override fun vibrate() {
        try {
            mVibrate?.cancel()
            // From API 31 the vibrator is taken from VibratorManager's default; older releases use
            // the plain vibrator service.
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
            // API 29 and up: a 1000 ms one-shot at amplitude 100 (of 1..255), played without the
            // audio attributes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                mVibrate?.vibrate(VibrationEffect.createOneShot(1000, 100))
            } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                val effect = VibrationEffect.createOneShot(500, 100)
                mVibrate?.vibrate(
                    effect,
                    vibrationAttributes
                )
            } else {
                // Below API 26 VibrationEffect is unavailable, so the legacy 500 ms call is used
                // and amplitude cannot be set.
                mVibrate?.vibrate(500, vibrationAttributes)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sends a user update in the scope of the view model named by typeMethod, then either opens
     * the refer video screen or continues to onTutorial.
     */
    private fun updateUser(
        firstName: String?, lastName: String?, email: String?, gender: String?, birthday: String?,
        isMarried: Boolean, isUpdate: Boolean, product: Product, context: Context,
        typeMethod: String, model: Any?
    ) {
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
        // A blank argument such as "  " falls back to the stored birthday; a non-blank one is sent
        // untrimmed.
        val userBirthDay = if (!trimmedBirthday.isNullOrEmpty()) birthday else storedBirthday
        val userUpdate = UserRequest(
            firstName,
            lastName,
            email,
            null,
            null,
            null,
            null,
            userBirthDay,
            gender,
            null,
            null
        )
        // Always set, so a false isMarried sends "UNMARRIED" rather than leaving the field null.
        userUpdate.marriageStatus = if (isMarried) "MARRIED" else "UNMARRIED"
        // The model must match typeMethod or the cast throws before anything is launched; an
        // unknown typeMethod yields null and no request is sent.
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
                    // Reset to false only on the failure and exception paths; after a successful
                    // update it stays true.
                    isUpdateUserReferral = true
                    // Resolves to the suspend overload taking a UserRequest, not to this private
                    // method.
                    val result = updateUser(userUpdate)
                    if (result != null) {
                        val body = result.body
                        // Success needs HTTP 200, a body and body.ok; any other code, even another
                        // 2xx, takes the error path.
                        if (result.rawResponse.code == 200 && body != null && body.ok) {
                            AppUtils.saveUser(false, body?.data, this@AppDataManager)
                            if (typeMethod == "TYPE_VIEW_MODEL_REFER") {
                                val handler = (model as ReferViewModel).getNavigator()
                                // With no navigator, loading is left as it is and no screen is
                                // opened.
                                if (handler != null) {
                                    val activity = handler as ReferActivity
                                    activity.showLoading(false)
                                    activity.startActivity(Intent(activity, ReferVidActivity::class.java))
                                    // Finishing the activity keeps Back from returning to the
                                    // refer screen.
                                    activity.finish()
                                }
                            } else {
                                onTutorial(product, context, typeMethod, model)
                            }
                        } else {
                            AppUtils.setLoading(false, typeMethod, model)
                            isUpdateUserReferral = false
                            // Stays null when there is no error body, it is not JSON, or it lacks
                            // error.message; for {"error":{"message":"x"}} it becomes "x".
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

    /**
     * Checks a top-up's status; while it is still pending it hands off to topUpRecheck, and once
     * completed or paid it logs purchase analytics and calls topUpSuccess.
     */
    private fun fetchTopUpResult(
        isPaid: Boolean, idOrder: String, discount: String, typeViewModel: String, model: Any?
    ) {
        // Same dispatch rule as updateUser: a mismatched model throws the cast, an unknown type
        // does nothing.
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
                    // The single-argument overload performs the actual request.
                    val result = fetchTopUpResult(idOrder)
                    if (result != null) {
                        val meta = result.rawResponse
                        val body = result.body
                        if (meta.code == 200 && body != null && body.ok) {
                            val data = body.data
                            // A successful response with null data neither rechecks nor reports
                            // success, so the flow ends here.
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
                                    // A missing amount is reported as 0.0.
                                    bundle.putDouble("value", data.amount ?: 0.0)
                                    // Sent as a string, for example "TopUp: false".
                                    bundle.putString(
                                        "First_Time_Purchaser",
                                        "TopUp: " + isFirstTimeOrder
                                    )
                                    // The same bundle is logged under two event names, differing
                                    // only in the boolean flag.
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
                            // A non-200 or not-ok response is also rechecked, so failed requests
                            // and pending top-ups share one path.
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
}
