package com.zalrivex.social.data

import android.media.MediaPlayer
import android.util.Log
import com.zalrivex.social.R
import com.zalrivex.social.data.local.prefs.PreferencesHelper
import com.zalrivex.social.data.remote.ApiHelper
import com.zalrivex.social.data.remote.model.group.GroupAddResponse
import com.zalrivex.social.data.remote.model.group.GroupRequest
import com.zalrivex.social.data.remote.model.location.LocationValue
import com.zalrivex.social.data.remote.model.topUp.TopUp
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import core.AppContextHolder
import net.ApiResponse
import app.util3.AppUtils

/**
 * Group requests go straight to ApiHelper. Flags read from mPreferencesHelper are persisted, while
 * the private fields below live only in memory and are lost when the process ends.
 */
class AppDataManager(private val mPreferencesHelper: PreferencesHelper, private val mApiHelper: ApiHelper) : DataManager {
    //////////////////////////Group
    override suspend fun groupCreate(request: GroupRequest): ApiResponse<GroupAddResponse> {
        return mApiHelper.groupCreate(request)
    }

    override suspend fun groupJoin(request: GroupRequest): ApiResponse<GroupAddResponse> {
        return mApiHelper.groupJoin(request)
    }
    override val isDownloadProgress: Boolean
        get() = mPreferencesHelper.isDownloadProgress

    override val isBenchmark: Boolean
        get() = mPreferencesHelper.isBenchmark

    override val isBenchmarkGuide: Boolean
        get() = mPreferencesHelper.isBenchmarkGuide

    override val isBenchmarkGuideAccount: Boolean
        get() = isGuideBenchmarkAccount

    override val isCallOTP: Boolean
        get() = mPreferencesHelper.isCallOTP

    override val isCartGroupBack: Boolean?
        get() = isBackCartGroup

    override val isCartLeaderDistribute: Boolean
        get() = isLeaderDistributeCart

    override val isCartLeaderPick: Boolean?
        get() = isLeaderPickCart

    override val isCartPersonal: Boolean
        get() = isPersonalCart

    override val isCartSelection: Boolean?
        get() = isCartSelect

    override val isCheckoutOTP: Boolean
        get() = mPreferencesHelper.isCheckoutOTP

    override val isComingGame: Boolean
        get() = mPreferencesHelper.isComingGame

    override val isConnectInit: Boolean
        get() = isInitConnect

    override val isDarkTheme: Boolean
        get() = mPreferencesHelper.isDarkTheme

    override val isDeliveryPriceSet: Boolean
        get() = mPreferencesHelper.isDeliveryPriceSet

    override val isDeviceModelBrand: Boolean
        get() = mPreferencesHelper.isDeviceModelBrand

    override val isDeviceNotification: Boolean
        get() = mPreferencesHelper.isDeviceNotification

    override val isDiscount: Boolean
        get() = isDiscountMain

    override val isExtraProcessed: Boolean?
        get() = isExtraSet

    override val isFirstAppOpen: Boolean
        get() = mPreferencesHelper.isFirstAppOpen

    override val isFirstLanguage: Boolean
        get() = mPreferencesHelper.isFirstLanguage

    override val isFistDynamic: Boolean
        get() = mPreferencesHelper.isFistDynamic

    override val isGameAudio: Boolean
        get() = mPreferencesHelper.isGameAudio

    override val isGameEnd: Boolean
        get() = isEndGame

    override val isGameSessionUpdateNull: Boolean
        get() = mPreferencesHelper.isGameSessionUpdateNull

    override val isGameStarted: Boolean
        get() = isStartGame

    override val isGameTransit: Boolean
        get() = isTransitGame

    override val isGroupCartCheckout: Boolean
        get() = isCartGroupCheckout

    override val isGroupLocation: Boolean?
        get() = isLocationGroup

    override val isGroupOrders: Boolean
        get() = isOrdersGroup

    override val isLastGroupMember: Boolean
        get() = isGroupMemberLast

    override val isLeaderDistribute: Boolean?
        get() = isDistributeLeader

    override val isLinkOpen: Boolean
        get() = isOpenLink

    override val isLoggedIn: Boolean
        get() = mPreferencesHelper.isLoggedIn

    override val isMapSelectLocation: Boolean
        get() = mPreferencesHelper.isMapSelectLocation

    override val isMinGroupOrders: Boolean
        get() = mPreferencesHelper.isMinGroupOrders

    override val isMobile: Boolean
        get() = isNtkMobile

    override val isNtkSet: Boolean?
        get() = isSetNtk

    override val isOrderGroup: Boolean
        get() = isGroupOrder

    override val isOrderRedirect: Boolean
        get() = isRedirectOrder

    override val isPayCheckOTP: Boolean
        get() = mPreferencesHelper.isPayCheckOTP

    override val isPickLeader: Boolean?
        get() = isLeaderPick

    override val isRateApp: Boolean?
        get() = isAppRate

    override val isReferOpen: Boolean
        get() = mPreferencesHelper.isReferOpen

    override val isReferralCheck: Boolean
        get() = mPreferencesHelper.isReferralCheck

    override val isReferralFormOnBuy: Boolean
        get() = mPreferencesHelper.isReferralFormOnBuy

    override val isRewardFree: Boolean
        get() = mPreferencesHelper.isRewardFree

    override val isRewardFreeFirst: Boolean
        get() = mPreferencesHelper.isRewardFreeFirst

    override val isRewardFreeLogout: Boolean
        get() = mPreferencesHelper.isRewardFreeLogout

    override val isRewardReferral: Boolean
        get() = mPreferencesHelper.isRewardReferral

    override val isRewardReferralLogout: Boolean
        get() = mPreferencesHelper.isRewardReferralLogout

    override val isShowExplore: Boolean
        get() = mPreferencesHelper.isShowExplore

    override val isShowGuideBenchmark: Boolean
        get() = mPreferencesHelper.isShowGuideBenchmark

    // Guides are turned off for good once the account is no longer new
    override val isShowGuideGroup: Boolean
        get() {
            var bool = false
            if (mPreferencesHelper.isShowGuideGroup) {
                // Reading this getter has side effects: once the account counts as not new it
                // writes false back to preferences, so the guide can never come back for this
                // account.
                if (isAccountNotNew || AppUtils.isOlderThanWeek(mPreferencesHelper.currentUserAccountCreated)) {
                    isAccountNotNew = true
                    mPreferencesHelper.isShowGuideGroup = false
                    return false
                } else bool = true
            }
            return bool
        }

    override val isShowGuideHome: Boolean
        get() {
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

    override val isShowGuideInitial: Boolean
        get() = isGuideInitial

    override val isShowGuideOrders: Boolean
        get() {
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

    override val isShowGuideProduct: Boolean
        get() {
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

    override val isShowGuideRateProduct: Boolean
        get() = isGuideProductRate

    override val isShowRewardFirst: Boolean
        get() = isShowStartReward

    override val isSignUpGame: Boolean
        get() = mPreferencesHelper.isSignUpGame

    override val isSplashRemove: Boolean
        get() = mPreferencesHelper.isSplashRemove

    override val isStart: Boolean?
        get() = isStartLogin

    override val isTutorial: Boolean
        get() = mPreferencesHelper.isTutorial

    override val isUpdateWeb: Boolean
        get() = mPreferencesHelper.isUpdateWeb

    override val isWifi: Boolean
        get() = isNtkWifi

    override val tokenSearchSession: AutocompleteSessionToken?
        get() = tokenSearch

    override val telegramShareAppend: String
        get() = mPreferencesHelper.telegramShareAppend

    override val telegramSharePrefix: String
        get() = mPreferencesHelper.telegramSharePrefix

    override val telegramSignup: String
        get() = mPreferencesHelper.telegramSignup

    override val topUps: ArrayList<TopUp>?
        get() = topUpValues

    override val tutorialVid: String
        get() = mPreferencesHelper.tutorialVid

    override val updateMsg: String
        get() = mPreferencesHelper.updateMsg

    override val versionCurrent: Int
        get() = mPreferencesHelper.versionCurrent

    override val versionSupported: Int
        get() = mPreferencesHelper.versionSupported

    // Clears all stored data but keeps the app-wide settings, then resets language, country and currency to the defaults
    override fun logoutClear() {
        //reset
        val isReferralCheck = isReferralCheck
        // Every kept value must be read into a local before clearAll(). Read afterwards, it would
        // already be wiped.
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

        // Must stay between the snapshots above and the restores below, or the kept settings are
        // lost.
        clearAll()

        this.currentLanguage = "am"
        this.currentLanguageName = "አማርኛ"
        // Marks every entry whose code is "+251" as selected. Other entries keep their current
        // selection.
        for (item in countries) if (item.code == "+251") item.isSelected = true
        // Takes the first selected entry's code, or null when no entry is selected.
        currentCountryCode = countries.firstOrNull { it.isSelected }?.code
        currentCurrency = "ብር"
        // The initial guide is shown again after logout. This flag lives only in memory, so it is
        // set after clearAll().
        isGuideInitial = true
        setFirstAppOpen(false)
        setFirstLanguage(false)
        // Resets the cached age check, so the guide getters look at the next user's account
        // creation date again.
        isAccountNotNew = false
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
        // The default location fields are cleared on every logout, so the next account starts
        // without the previous user's location.
        locationDefaultEdit = null
        defaultLat = null
        defaultLon = null
        setConnect(true)
        // All three cart counters go to zero together, so no badge keeps the old account's count.
        cartCountSingle.update(0)
        cartCountGroup.update(0)
        cartCount.update(0)
    }

    // state: 1 starts the music if it is not playing, 2 pauses it, 3 resumes or restarts it, 4 stops it
    override fun onGameAudio(state: Int) {
        // A flagged transition uses up exactly one call, whatever the state. It clears the flag
        // without touching the player, so the next call acts normally.
        if (isTransitGame && !isEndGame) {
            isTransitGame = false
        } else if (!isEndGame) {
            when (state) {
                4 -> {
                    // A stopped player cannot start again without being prepared, which is why
                    // state 3 builds a new one rather than resuming.
                    if (this.mPlayerGame != null && this.mPlayerGame!!.isPlaying) {
                        if (this.mPlayerGame != null) this.mPlayerGame!!.stop()
                    }
                }
                // A paused player resumes in place. A stopped player throws IllegalStateException
                // on start(), and the catch falls through to building a fresh player.
                3 -> {
                    try {
                        if (this.mPlayerGame != null) {
                            this.mPlayerGame!!.start()
                        }
                        // Return only if the resume really worked. Otherwise the old player is
                        // stopped and replaced below.
                        if (this.mPlayerGame != null && this.mPlayerGame!!.isPlaying) {
                            return
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    if (this.mPlayerGame != null) this.mPlayerGame!!.stop()
                    try {
                        // MediaPlayer.create returns null on failure. The !! on the next line then
                        // throws, the catch logs it, and mPlayerGame stays null, so a later call
                        // tries again.
                        this.mPlayerGame = MediaPlayer.create(AppContextHolder.getContext().applicationContext, R.raw.bgm)
                        // Looping keeps the background track going for the whole game without a
                        // completion listener.
                        mPlayerGame!!.isLooping = true
                        mPlayerGame!!.start()
                    } catch (e: Exception) {
                        Log.e("Game Sound", e.message ?: e.toString())
                        e.printStackTrace()
                    }
                }
                // Pausing keeps the playback position, so state 3 resumes where it left off
                // instead of rebuilding.
                2 -> {
                    if (this.mPlayerGame != null && this.mPlayerGame!!.isPlaying) {
                        if (this.mPlayerGame != null) this.mPlayerGame!!.pause()
                    }
                }
                1 -> {
                    // Does nothing while music is already playing, so repeated state-1 calls never
                    // restart the track from the start.
                    if (this.mPlayerGame == null || !mPlayerGame!!.isPlaying()) {
                        if (this.mPlayerGame != null) this.mPlayerGame!!.stop()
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
        // Sets the end flag before stopping, so any onGameAudio call that follows does nothing
        // until the flag is cleared.
        setGameEnd(true)
        if (mPlayerGame != null && mPlayerGame!!.isPlaying) {
            if (mPlayerGame != null) mPlayerGame!!.stop()
        }
    }

    //DATA
    private var locationDefaultEdit: LocationValue? = null
    /**
     * The Places autocomplete session token is held here so successive autocomplete requests can
     * share one session.
     */
    private var tokenSearch: AutocompleteSessionToken? = null

    //OBJECTS
    private var mPlayerGame: MediaPlayer? = null

    //PRIMITIVE
    private var isEndGame = false
    private var isTransitGame = false
    private var isStartGame = false
    private var isInitConnect = false
    private var isGuideInitial = false
    private var isAccountNotNew = false
    /**
     * The nullable flags are exposed as Boolean?. Callers see null until something assigns them,
     * except isBackCartGroup, which starts as false.
     */
    private var isBackCartGroup: Boolean? = false
    private var isGroupMemberLast = false
    private var isLocationGroup: Boolean? = null
    private var isGroupOrder = false
    private var isOrdersGroup = false
    private var isCartGroupCheckout = false
    private var isDistributeLeader: Boolean? = null
    private var isCartSelect: Boolean? = null
    private var isNtkMobile = false
    private var isNtkWifi = false
    private var isStartLogin: Boolean? = null
    private var isExtraSet: Boolean? = null
    private var isAppRate: Boolean? = null
    private var isSetNtk: Boolean? = null
    private var isLeaderPick: Boolean? = null
    private var isRedirectOrder = false
    private var isOpenLink = false
    private var isLeaderPickCart: Boolean? = null
    private var isLeaderDistributeCart = false
    private var isPersonalCart = false
    private var isShowStartReward = false
    private var isGuideBenchmarkAccount = false
    private var isGuideProductRate = false
    private var isDiscountMain = false

    //ARRAY-LISTS
    private var topUpValues: ArrayList<TopUp>? = null
}
