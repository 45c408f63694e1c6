/*
 * Declares getter and setter pairs for the app's stored settings: language and country, device and
 * version data, the signed-in user's profile, share and reward texts, guide flags and counts, the
 * last payment and location choice, and game and OTP state. DataManager extends this interface
 * together with ApiHelper, so one object answers both these calls and the network ones.
 * DataManager's getShowExplore default reads isShowExplore from here. No method has a default
 * body, so an implementation must supply each one, and clearAll is the only member outside the
 * getter and setter pattern.
 */
package com.zalrivex.social.data.local.prefs;

/**
 * Contract for the app's stored settings. Every property is read-write, so a value written through
 * one holder is expected to read back through any other.
 */
public interface PreferencesHelper {

    /**
     * ApiHeader.ProtectedApiHeader.languageCurrent reads this value and recognises only "en" and
     * "am". Any other value leads to no language value there.
     */
    String getCurrentLanguage();
    void setCurrentLanguage(String value);
    /**
     * The language code and its display name are separate properties, so setting the code does not
     * change the name; a writer switching language sets both.
     */
    String getCurrentLanguageName();
    void setCurrentLanguageName(String value);
    /**
     * Country code and currency are stored independently; nothing here keeps the currency in step
     * with the country.
     */
    String getCurrentCountryCode();
    void setCurrentCountryCode(String value);
    String getCurrentCurrency();
    void setCurrentCurrency(String value);
    String getCurrentBaseUrl();
    void setCurrentBaseUrl(String value);
    /**
     * The default coordinates are Strings, not numbers, so any caller that needs a number must
     * parse them; the same holds for getLocLat and getLocLon below.
     */
    String getDefaultLat();
    void setDefaultLat(String value);
    String getDefaultLon();
    void setDefaultLon(String value);
    String getContactId();
    void setContactId(String value);
    String getCurrentChatContactTopic();
    void setCurrentChatContactTopic(String value);
    String getTutorialVid();
    void setTutorialVid(String value);
    String getUpdateMsg();
    void setUpdateMsg(String value);
    /**
     * Device info is split across four properties: token and id as Strings, version as an int and
     * release as a String.
     */
    String getDeviceInfoToken();
    void setDeviceInfoToken(String value);
    String getDeviceInfoId();
    void setDeviceInfoId(String value);
    int getDeviceInfoVersion();
    void setDeviceInfoVersion(int value);
    String getDeviceInfoRelease();
    void setDeviceInfoRelease(String value);
    /**
     * The current version is an int and, like getVersionSupported, cannot be null.
     */
    int getVersionCurrent();
    void setVersionCurrent(int value);
    /**
     * Int, Boolean, Float and Long properties here cannot be null. An implementation has to return
     * some default when nothing was stored, and callers cannot tell that default from a stored
     * value.
     */
    int getVersionSupported();
    void setVersionSupported(int value);
    String getCurrentUserId();
    void setCurrentUserId(String value);
    String getCurrentUserAccountCreated();
    void setCurrentUserAccountCreated(String value);
    String getCurrentUserName();
    void setCurrentUserName(String value);
    String getCurrentUserPassword();
    void setCurrentUserPassword(String value);
    String getCurrentUserNameFirst();
    void setCurrentUserNameFirst(String value);
    String getCurrentUserNameMiddle();
    void setCurrentUserNameMiddle(String value);
    String getCurrentUserNameLast();
    void setCurrentUserNameLast(String value);
    String getCurrentUserPhoneNo();
    void setCurrentUserPhoneNo(String value);
    String getCurrentUserEmail();
    void setCurrentUserEmail(String value);
    String getCurrentUserProfilePic();
    void setCurrentUserProfilePic(String value);
    /**
     * The rating is a primitive float, so an unset rating reads back as the implementation's
     * default, not as null.
     */
    float getCurrentUserRating();
    void setCurrentUserRating(float value);
    String getCurrentUserDeviceId();
    void setCurrentUserDeviceId(String value);
    String getCurrentUserGender();
    void setCurrentUserGender(String value);
    /**
     * This boolean uses a get prefix while most others here use is, so Kotlin callers see it as
     * currentUserMarried rather than isCurrentUserMarried; getCurrentAccountRefundIsWallet and
     * getCurrentUserDisabled follow the same get pattern.
     */
    boolean getCurrentUserMarried();
    void setCurrentUserMarried(boolean value);
    String getCurrentUserBirthday();
    void setCurrentUserBirthday(String value);
    String getAccessToken();
    void setAccessToken(String value);
    String getChatToken();
    void setChatToken(String value);
    String getAppLink();
    void setAppLink(String value);
    String getAppLinkRate();
    void setAppLinkRate(String value);
    String getAppLinkDownload();
    void setAppLinkDownload(String value);
    String getAppWebsite();
    void setAppWebsite(String value);
    String getAppIDDownload();
    void setAppIDDownload(String value);
    /**
     * The support phone is an int, unlike the suggestion phones below, which are Strings.
     */
    int getSupportPhone();
    void setSupportPhone(int value);
    /**
     * The three suggestion phone/account pairs are separate properties rather than a list. A
     * fourth pair needs new properties here and in every implementation.
     */
    String getSuggestPhone();
    void setSuggestPhone(String value);
    String getSuggestAccount();
    void setSuggestAccount(String value);
    String getSuggestPhone2();
    void setSuggestPhone2(String value);
    String getSuggestAccount2();
    void setSuggestAccount2(String value);
    String getSuggestPhone3();
    void setSuggestPhone3(String value);
    String getSuggestAccount3();
    void setSuggestAccount3(String value);
    /**
     * The Telegram prefix and append texts are separate Strings that a caller combines itself.
     */
    String getTelegramSharePrefix();
    void setTelegramSharePrefix(String value);
    String getTelegramShareAppend();
    void setTelegramShareAppend(String value);
    String getTelegramSignup();
    void setTelegramSignup(String value);
    String getCurrentReferralCode();
    void setCurrentReferralCode(String value);
    /**
     * Each share target (home, group, vendor, order, product) has its own String, and getShareType
     * is one more String alongside them.
     */
    String getShareHome();
    void setShareHome(String value);
    String getShareGroup();
    void setShareGroup(String value);
    String getShareVendor();
    void setShareVendor(String value);
    String getShareOrder();
    void setShareOrder(String value);
    String getShareProduct();
    void setShareProduct(String value);
    String getShareType();
    void setShareType(String value);
    String getFaqs();
    void setFaqs(String value);
    String getPrivacy();
    void setPrivacy(String value);
    String getDelete();
    void setDelete(String value);
    String getReferral();
    void setReferral(String value);
    String getCurrentWalletID();
    void setCurrentWalletID(String value);
    String getCurrentAccountRefundID();
    void setCurrentAccountRefundID(String value);
    boolean getCurrentAccountRefundIsWallet();
    void setCurrentAccountRefundIsWallet(boolean value);
    /**
     * The OTP check flag and its date are separate properties, and the date is held as a String,
     * so comparing dates is left to the caller.
     */
    boolean isPayCheckOTP();
    void setPayCheckOTP(boolean value);
    String getPayCheckOTPDate();
    void setPayCheckOTPDate(String value);
    /**
     * These wallet, price, saved and earning values are boxed Doubles, so unlike the primitive
     * properties they can be null and callers need a null case.
     */
    Double getCurrentWalletBalance();
    void setCurrentWalletBalance(Double value);
    Double getCurrentWalletBalanceAccount();
    void setCurrentWalletBalanceAccount(Double value);
    Double getCurrentPricePickup();
    void setCurrentPricePickup(Double value);
    Double getCurrentPriceLastMile();
    void setCurrentPriceLastMile(Double value);
    Double getCurrentSaved();
    void setCurrentSaved(Double value);
    Double getCurrentEarning();
    void setCurrentEarning(Double value);
    /**
     * The bonus wallet is a String, not a Double like the other wallet amounts above.
     */
    String getBonusWallet();
    void setBonusWallet(String value);
    boolean getCurrentUserDisabled();
    void setCurrentUserDisabled(boolean value);
    boolean isUpdateWeb();
    void setUpdateWeb(boolean value);
    boolean isLoggedIn();
    void setLoggedIn(boolean value);
    /**
     * DataManager.getShowExplore is a default that returns this value.
     */
    boolean isShowExplore();
    void setShowExplore(boolean value);
    /**
     * Each reward kind has a plain flag and, for some, a separate Logout variant; they are read
     * and written independently.
     */
    boolean isRewardFree();
    void setRewardFree(boolean value);
    boolean isRewardFreeFirst();
    void setRewardFreeFirst(boolean value);
    boolean isRewardFreeLogout();
    void setRewardFreeLogout(boolean value);
    boolean isRewardReferral();
    void setRewardReferral(boolean value);
    boolean isRewardReferralLogout();
    void setRewardReferralLogout(boolean value);
    boolean isReferralFormOnBuy();
    void setReferralFormOnBuy(boolean value);
    boolean isFistDynamic();
    void setFistDynamic(boolean value);
    boolean isSplashRemove();
    void setSplashRemove(boolean value);
    boolean isFirstAppOpen();
    void setFirstAppOpen(boolean value);
    boolean isFirstLanguage();
    void setFirstLanguage(boolean value);
    boolean isTutorial();
    void setTutorial(boolean value);
    boolean isReferOpen();
    void setReferOpen(boolean value);
    boolean isDarkTheme();
    void setDarkTheme(boolean value);
    /**
     * The reward time is a long, and the reward prices below are primitive floats, so none of them
     * can be null, unlike the Double amounts above.
     */
    long getRewardFreeTime();
    void setRewardFreeTime(long value);
    String getRewardFreeName();
    void setRewardFreeName(String value);
    float getRewardFreePrice();
    void setRewardFreePrice(float value);
    int getRewardFreeLogoutCount();
    void setRewardFreeLogoutCount(int value);
    float getRewardFreeLogoutPrice();
    void setRewardFreeLogoutPrice(float value);
    String getRewardFreeLogoutName();
    void setRewardFreeLogoutName(String value);
    String getRewardFreeLogoutDesc();
    void setRewardFreeLogoutDesc(String value);
    /**
     * The logout reward duration is a String, not a number.
     */
    String getRewardFreeLogoutDuration();
    void setRewardFreeLogoutDuration(String value);
    boolean isReferralCheck();
    void setReferralCheck(boolean value);
    String getReferLinkImg();
    void setReferLinkImg(String value);
    String getReferBack();
    void setReferBack(String value);
    /**
     * The delivery radius is an int and reads back as the implementation's default when unset.
     */
    int getDefaultDeliveryRadius();
    void setDefaultDeliveryRadius(int value);
    String getSharerID();
    void setSharerID(String value);
    /**
     * The show flags for home, group, orders and product are declared here; the benchmark flag
     * sits with the counts further down.
     */
    boolean isShowGuideHome();
    void setShowGuideHome(boolean value);
    boolean isShowGuideGroup();
    void setShowGuideGroup(boolean value);
    boolean isShowGuideOrders();
    void setShowGuideOrders(boolean value);
    boolean isShowGuideProduct();
    void setShowGuideProduct(boolean value);
    String getRewardSignup();
    void setRewardSignup(String value);
    String getRewardProfile();
    void setRewardProfile(String value);
    String getRewardGroup();
    void setRewardGroup(String value);
    String getRewardGroupLogout();
    void setRewardGroupLogout(String value);
    String getRewardRefundWallet();
    void setRewardRefundWallet(String value);
    String getFailedDriverRate();
    void setFailedDriverRate(String value);
    /**
     * Game name, link and sharer id are Strings; getGameIDSession below is another game String
     * stored separately.
     */
    String getGameName();
    void setGameName(String value);
    String getGameLink();
    void setGameLink(String value);
    String getGameSharerID();
    void setGameSharerID(String value);
    boolean isComingGame();
    void setComingGame(boolean value);
    boolean isSignUpGame();
    void setSignUpGame(boolean value);
    /**
     * This stored audio flag is separate from DataManager's onGameAudio and onGameStopAudio calls.
     */
    boolean isGameAudio();
    void setGameAudio(boolean value);

    /**
     * Each guide has a show flag and a matching count property. A new guide needs both, and they
     * are read and written independently.
     */
    boolean isShowGuideBenchmark();
    void setShowGuideBenchmark(boolean value);
    int getCountShowGuideHome();
    void setCountShowGuideHome(int value);
    int getCountShowGuideGroup();
    void setCountShowGuideGroup(int value);
    int getCountShowGuideOrders();
    void setCountShowGuideOrders(int value);
    int getCountShowGuideProduct();
    void setCountShowGuideProduct(int value);
    int getCountShowGuideBenchmark();
    void setCountShowGuideBenchmark(int value);

    /**
     * The prev* properties together describe the last payment and location choice. Nothing ties
     * them together, so writers must update them as a set to keep them consistent.
     */
    String getPrevPaymentMethod();
    void setPrevPaymentMethod(String value);
    String getPrevPayment();
    void setPrevPayment(String value);
    String getPrevPaymentAccount();
    void setPrevPaymentAccount(String value);
    String getPrevLocationType();
    void setPrevLocationType(String value);
    String getPrevLocationID();
    void setPrevLocationID(String value);
    String getPrevLocationTitle();
    void setPrevLocationTitle(String value);
    /**
     * The pick-up choice is an int rather than a boolean, so it can hold more than two values.
     */
    int getPrevLocationIsPickUp();
    void setPrevLocationIsPickUp(int value);
    /**
     * The loc properties form a fourth set of name, lat, lon and id Strings, separate from the
     * prev location properties above.
     */
    String getLocName();
    void setLocName(String value);
    String getLocLat();
    void setLocLat(String value);
    String getLocLon();
    void setLocLon(String value);
    String getLocId();
    void setLocId(String value);

    boolean isDeliveryPriceSet();
    void setDeliveryPriceSet(boolean value);
    boolean isMapSelectLocation();
    void setMapSelectLocation(boolean value);
    boolean isMinGroupOrders();
    void setMinGroupOrders(boolean value);
    boolean isDeviceNotification();
    void setDeviceNotification(boolean value);
    /**
     * The notification id is an int and cannot be null.
     */
    int getNotificationId();
    void setNotificationId(int value);
    /**
     * The Firebase Messaging token is kept separately from getChatToken and getDeviceInfoToken.
     */
    String getFirebaseMessagingToken();
    void setFirebaseMessagingToken(String value);

    String getGameIDSession();
    void setGameIDSession(String value);
    boolean isGameSessionUpdateNull();
    void setGameSessionUpdateNull(boolean value);
    /**
     * The OTP resend time is a primitive long, so an unset value reads back as the
     * implementation's default.
     */
    long getOtpResendTime();
    void setOtpResendTime(long value);
    boolean isBenchmark();
    void setBenchmark(boolean value);
    boolean isBenchmarkGuide();
    void setBenchmarkGuide(boolean value);
    /**
     * The benchmark play count is an int kept apart from the benchmark flags, so updating one does
     * not change the other.
     */
    int getCountBenchmarkPlayed();
    void setCountBenchmarkPlayed(int value);
    boolean isDeviceModelBrand();
    void setDeviceModelBrand(boolean value);
    boolean isDownloadProgress();
    void setDownloadProgress(boolean value);


    /**
     * The checkout OTP and call OTP flags are two independent booleans; both can be true at once.
     */
    boolean isCheckoutOTP();
    void setCheckoutOTP(boolean value);
    boolean isCallOTP();
    void setCallOTP(boolean value);

    /**
     * This takes no key, so it applies to the whole store. Afterwards, the non-nullable properties
     * above can only read back whatever default the implementation uses.
     */
    void clearAll();
}
