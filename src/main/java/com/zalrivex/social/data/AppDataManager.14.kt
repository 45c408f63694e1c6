package com.zalrivex.social.data

import app.cart.CartPresenter
import app.cart.group.GroupCartPresenter
import app.adapters.ActionHandler
import app.callbacks2.TaskDispatcher
import app.payment.PaymentPresenter
import app.util3.AppUtils

import paylink.PayLinkViewModel

import android.os.CountDownTimer
import android.util.Log
import androidx.lifecycle.A_2
import androidx.lifecycle.viewModelScope
import com.zalrivex.social.data.local.prefs.PreferencesHelper
import com.zalrivex.social.data.remote.model.payment.Payment
import com.zalrivex.social.data.remote.model.topUp.TopUp
import com.zalrivex.social.data.remote.model.user.UserChatResponse
import com.zalrivex.social.data.remote.model.user.UserResponse
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.FetchPlaceRequest

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Fields declared here live only in memory for the life of this instance. Values passed to
 * mPreferencesHelper go through the preferences layer instead.
 */
class AppDataManager(private val mPreferencesHelper: PreferencesHelper) : DataManager {
    /**
     * Cached result of the account-age check used by the setShowGuide methods. It only ever moves
     * from false to true.
     */
    private var isAccountNotNew: Boolean = false
    private var isAppRate: Boolean? = null
    /**
     * The reward time that last started the free-reward countdown, compared in setRewardFreeTime.
     */
    private var currentFreeTime: Long = 0
    private lateinit var reloadSocial: A_2<Boolean>
    private var topUpValues: ArrayList<TopUp> = arrayListOf()
    private var tokenSearch: AutocompleteSessionToken? = null
    private var timerFree: CountDownTimer? = null
    private var valuePaymentIndividual: Payment? = null
    private var valuePaymentIndividualMethod: String? = null
    private var valuePaymentIndividualAccount: String? = null
    private var isLeaderPick: Boolean? = null
    private var playPos: Long = 0
    private var isStartLogin: Boolean? = null
    private var isShowStartReward = false
    private var valuePaymentGroupMethod: String? = null
    private var valuePaymentGroupAccount: String? = null
    private var isGuideInitial = false
    private var isGuideProductRate = false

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
        // The value is saved before any timer logic, so it is stored even when the countdown is
        // left alone.
        mPreferencesHelper.setRewardFreeTime(rewardFreeTime)
        // Restart the countdown only when the time moved on by more than a second or no timer is running
        if (rewardFreeTime > 1 && (currentFreeTime < rewardFreeTime - 1000 || timerFree == null)
                && isRewardFree() && !isRewardFreeFirst()) {
            currentFreeTime = rewardFreeTime
            startFreeTimer()
        } else if (rewardFreeTime <= 1 && timerFree != null) {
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

    override fun setSelectedLocation(selectedLocationId: String, nearPlaces: ArrayList<String>, typeViewModel: String, key: String?, model: Any) {
        try {
            // Only these four fields are requested from Places.
            val placeFields = listOf(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG, Place.Field.ADDRESS)

            val request = FetchPlaceRequest.newInstance(selectedLocationId, placeFields)
            // If the Places client is null, the safe calls skip the request and neither listener
            // is attached, so no result arrives.
            getGooglePlacesClient()?.fetchPlace(request)
                    ?.addOnSuccessListener(TaskDispatcher(ActionHandler(typeViewModel, model, this, key, 2), 13))
                    ?.addOnFailureListener(FetchTaskCallback(typeViewModel, model, nearPlaces, this, key))
        } catch (e: Exception) {
            // An exception while building or sending the request is printed and swallowed, and no
            // callback fires for this call.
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
        var isGuide = guide
        if (isGuide) {
            // The account-age check runs only while the cached flag is false. Once it turns true
            // it stays true for the life of this instance, and every later request to show a guide
            // is turned into false without checking again.
            if (!isAccountNotNew) isAccountNotNew = AppUtils.isOlderThanWeek(mPreferencesHelper.currentUserAccountCreated)
            if (isAccountNotNew) {
                isAccountNotNew = true
                isGuide = false
            }
        }
        // A request to hide the guide skips the age check and is saved unchanged.
        mPreferencesHelper.setShowGuideGroup(isGuide)
    }

    override fun setShowGuideHome(guide: Boolean) {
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

    override fun setSocialReloadGroup(value: A_2<Boolean>) {
        reloadSocial.i(value.d())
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
        // This uses a fresh scope on the IO dispatcher, not bound to any lifecycle, so the request
        // finishes even if the caller goes away.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val response = fetchChatToken()
                if (response != null) {
                    val meta = response.raw()
                    val responseDRemote = response.body()
                    // The chat token is replaced only on HTTP 200 with ok set and non-null data.
                    // Every other outcome keeps the previous token.
                    if (meta.code == 200) {
                        if (responseDRemote != null && responseDRemote.ok && responseDRemote.data != null) {
                            setChatToken(responseDRemote.data?.token)
                        }
                    }
                    // Every non-null response is logged, whatever its status. A null response is
                    // dropped without a log.
                    val responseBody = response.errorBody()
                    Timber.log(Log.DEBUG, "LogAppZalriVex : $response ||| $responseBody ||| $meta")
                }
            } catch (e: Exception) {
                // Failures are only logged. The caller gets no result and no exception.
                Timber.log(Log.ERROR, "LogAppZalriVex : $e  |  ${e.localizedMessage}")
            }
        }
    }

    override fun setTokenSearchSession(search: AutocompleteSessionToken?) {
        tokenSearch = search
    }

    override fun setTopUpValues(rewards: ArrayList<TopUp>) {
        // The rewards are copied into a new list, so later adds or removes on the caller's list do
        // not change the stored values. The TopUp objects themselves are shared.
        topUpValues = arrayListOf<TopUp>().apply { addAll(rewards) }
    }

    override fun setTopUps(value: ArrayList<TopUp>) {
        // Same copy rule as setTopUpValues. Both setters replace the same list, so the last call
        // wins.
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

    override fun setUserPayment(isSuccess: Boolean, isPersonal: Boolean, discount: Double, typeViewModel: String, model: Any) {
        // The type string decides which cast is applied. An unknown type gives null, so no refresh
        // is launched and successUser is never called. A known type paired with a model of another
        // class throws ClassCastException here, outside the try block below.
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
        // The work runs in the model's viewModelScope, so it is cancelled when that view model is
        // cleared.
        if (viewModel != null) viewModel.viewModelScope.launch {
            try {
                val response = fetchUserLogin()
                if (response != null) {
                    val meta = response.raw()
                    val responseDRemote = response.body()
                    // The session is stored only on HTTP 200 with a UserResponse body whose ok
                    // flag is set.
                    if (meta.code == 200 && responseDRemote is UserResponse && responseDRemote.ok) {
                        AppUtils.storeUserSession(true, responseDRemote?.data, this@AppDataManager)
                        if (isSuccess) successUser(isPersonal, discount, typeViewModel, model)
                    } else if (isSuccess) {
                        successUser(isPersonal, discount, typeViewModel, model)
                    }
                    val responseBody = response.errorBody()
                    Timber.log(Log.DEBUG, "LogAppZalriVex : $response ||| $responseDRemote ||| $responseBody ||| $meta")
                }
            } catch (e: Exception) {
                Timber.log(Log.ERROR, "LogAppZalriVex : $e  |  ${e.localizedMessage}")
                // An exception also lets a successful payment continue. A null response, by
                // contrast, ends without calling successUser.
                if (isSuccess) successUser(isPersonal, discount, typeViewModel, model)
            }
        }
    }
}
