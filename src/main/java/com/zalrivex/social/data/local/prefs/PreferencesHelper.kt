package com.zalrivex.social.data.local.prefs

/**
 * Contract for the app's stored settings. Every property is read-write, so a value written through
 * one holder is expected to read back through any other.
 */
interface PreferencesHelper {

    /**
     * ApiHeader.ProtectedApiHeader.languageCurrent reads this value and recognises only "en" and
     * "am". Any other value leads to no language value there.
     */
    var currentLanguage : String?
    var currentLanguageName : String?
    var currentCountryCode : String?
    var currentCurrency : String?
    var currentBaseUrl : String?
    var defaultLat : String?
    var defaultLon : String?
    var contactId : String?
    var currentChatContactTopic : String?
    var tutorialVid : String?
    var updateMsg : String?
    var deviceInfoToken : String?
    var deviceInfoId : String?
    var deviceInfoVersion : Int
    var deviceInfoRelease : String?
    var versionCurrent : Int
    /**
     * Int, Boolean, Float and Long properties here cannot be null. An implementation has to return
     * some default when nothing was stored, and callers cannot tell that default from a stored
     * value.
     */
    var versionSupported : Int
    var currentUserId : String?
    var currentUserAccountCreated : String?
    var currentUserName : String?
    var currentUserPassword : String?
    var currentUserNameFirst : String?
    var currentUserNameMiddle : String?
    var currentUserNameLast : String?
    var currentUserPhoneNo : String?
    var currentUserEmail : String?
    var currentUserProfilePic : String?
    var currentUserRating : Float
    var currentUserDeviceId : String?
    var currentUserGender: String?
    var currentUserMarried: Boolean
    var currentUserBirthday: String?
    var accessToken : String?
    var chatToken : String?
    var appLink : String?
    var appLinkRate : String?
    var appLinkDownload : String?
    var appWebsite : String?
    var appIDDownload : String?
    var supportPhone : Int
    /**
     * The three suggestion phone/account pairs are separate properties rather than a list. A
     * fourth pair needs new properties here and in every implementation.
     */
    var suggestPhone : String?
    var suggestAccount : String?
    var suggestPhone2 : String?
    var suggestAccount2 : String?
    var suggestPhone3 : String?
    var suggestAccount3 : String?
    var telegramSharePrefix : String?
    var telegramShareAppend : String?
    var telegramSignup : String?
    var currentReferralCode : String?
    var shareHome : String?
    var shareGroup : String?
    var shareVendor : String?
    var shareOrder : String?
    var shareProduct : String?
    var shareType : String?
    var faqs : String?
    var privacy : String?
    var delete : String?
    var referral : String?
    var currentWalletID : String?
    var currentAccountRefundID : String?
    var currentAccountRefundIsWallet : Boolean
    var isPayCheckOTP : Boolean
    var payCheckOTPDate : String?
    var currentWalletBalance : Double?
    var currentWalletBalanceAccount : Double?
    var currentPricePickup : Double?
    var currentPriceLastMile : Double?
    var currentSaved : Double?
    var currentEarning : Double?
    var bonusWallet : String?
    var currentUserDisabled : Boolean
    var isUpdateWeb : Boolean
    var isLoggedIn : Boolean
    var isShowExplore : Boolean
    var isRewardFree : Boolean
    var isRewardFreeFirst : Boolean
    var isRewardFreeLogout : Boolean
    var isRewardReferral : Boolean
    var isRewardReferralLogout : Boolean
    var isReferralFormOnBuy : Boolean
    var isFistDynamic : Boolean
    var isSplashRemove : Boolean
    var isFirstAppOpen : Boolean
    var isFirstLanguage : Boolean
    var isTutorial : Boolean
    var isReferOpen : Boolean
    var isDarkTheme : Boolean
    var rewardFreeTime : Long
    var rewardFreeName : String?
    var rewardFreePrice : Float
    var rewardFreeLogoutCount : Int
    var rewardFreeLogoutPrice : Float
    var rewardFreeLogoutName : String?
    var rewardFreeLogoutDesc : String?
    var rewardFreeLogoutDuration : String?
    var isReferralCheck : Boolean
    var referLinkImg : String?
    var referBack : String?
    var defaultDeliveryRadius : Int
    var sharerID: String?
    var isShowGuideHome : Boolean
    var isShowGuideGroup : Boolean
    var isShowGuideOrders : Boolean
    var isShowGuideProduct : Boolean
    var rewardSignup : String?
    var rewardProfile : String?
    var rewardGroup : String?
    var rewardGroupLogout : String?
    var rewardRefundWallet : String?
    var failedDriverRate : String?
    var gameName : String?
    var gameLink : String?
    var gameSharerID : String?
    var isComingGame : Boolean
    var isSignUpGame : Boolean
    var isGameAudio : Boolean

    /**
     * Each guide has a show flag and a matching count property. A new guide needs both, and they
     * are read and written independently.
     */
    var isShowGuideBenchmark : Boolean
    var countShowGuideHome : Int
    var countShowGuideGroup : Int
    var countShowGuideOrders : Int
    var countShowGuideProduct : Int
    var countShowGuideBenchmark : Int

    /**
     * The prev* properties together describe the last payment and location choice. Nothing ties
     * them together, so writers must update them as a set to keep them consistent.
     */
    var prevPaymentMethod : String?
    var prevPayment : String?
    var prevPaymentAccount : String?
    var prevLocationType : String?
    var prevLocationID : String?
    var prevLocationTitle : String?
    var prevLocationIsPickUp : Int
    var locName: String?
    var locLat: String?
    var locLon : String?
    var locId: String?

    var isDeliveryPriceSet : Boolean
    var isMapSelectLocation : Boolean
    var isMinGroupOrders : Boolean
    var isDeviceNotification : Boolean
    var notificationId : Int
    var firebaseMessagingToken : String?

    var gameIDSession : String?
    var isGameSessionUpdateNull : Boolean
    var otpResendTime : Long
    var isBenchmark : Boolean
    var isBenchmarkGuide : Boolean
    var countBenchmarkPlayed : Int
    var isDeviceModelBrand : Boolean
    var isDownloadProgress : Boolean


    var isCheckoutOTP : Boolean
    var isCallOTP : Boolean

    /**
     * This takes no key, so it applies to the whole store. Afterwards, the non-nullable properties
     * above can only read back whatever default the implementation uses.
     */
    fun clearAll()
}
