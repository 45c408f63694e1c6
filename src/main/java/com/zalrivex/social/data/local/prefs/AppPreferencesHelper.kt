/*
 * Keeps session, profile and configuration values in one private SharedPreferences file and
 * exposes each value as a typed getter and setter pair that implements PreferencesHelper. Each
 * entry is addressed by a string key from the companion object. A getter reads with a fixed
 * default whenever the key is absent. Setters that store something write either through
 * mPrefs.edit() with apply() or through the CommonUtils helpers. Most pairs are independent, but
 * some setters check or transform their input first (language, coordinates, radius, currency,
 * reward strings, password), the show-guide setters also bump a per-guide counter, and
 * isDeliveryPriceSet reads the pickup-price entry instead of a key of its own. clearAll wipes
 * everything at once, after which every getter returns its default.
 */
package com.zalrivex.social.data.local.prefs

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import com.zalrivex.social.R
import com.zalrivex.social.framework.di.ApplicationContext
import com.zalrivex.social.framework.di.PreferenceInfo
import appcontext.AppContextHolder
import app.text.StringUtils
import app.span.CommonUtils
import java.security.SecureRandom
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec

/**
 * Takes the application Context and the preferences file name through the dependency-injection
 * qualifiers. Both are plain constructor parameters, not properties: they are used once, to open
 * the file in the property below, and are not kept afterwards.
 */
class AppPreferencesHelper(
    @ApplicationContext context: Context,
    @PreferenceInfo prefsName: String
) : PreferencesHelper {

    /**
     * The one handle that every accessor shares. MODE_PRIVATE keeps the file private to this app.
     * Reads come from the in-memory copy that SharedPreferences holds, so a value written with
     * apply() is visible to the next get at once, even though the disk write finishes later.
     */
    private val mPrefs: SharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)

    /**
     * The string values, not the constant names, are what end up in the file. Changing a string
     * leaves the data saved under the old one unreachable, while renaming a constant is harmless.
     */
    companion object {
        private const val PREF_KEY_ACCESS_TOKEN = "PREF_KEY_ACCESS_TOKEN"
        private const val PREF_KEY_APP_ID = "PREF_KEY_APP_ID"

        private const val PREF_KEY_APP_WEBSITE = "PREF_KEY_APP_WEBSITE"
        private const val PREF_KEY_BONUS_WALLET = "PREF_KEY_BONUS_WALLET"
        private const val PREF_KEY_CHAT_TOKEN = "PREF_KEY_CHAT_TOKEN"
        private const val PREF_KEY_CONTACT_ID = "PREF_KEY_CONTACT_ID"
        private const val PREF_KEY_COUNT_BENCHMARK_PLAYED = "PREF_KEY_COUNT_BENCHMARK_PLAYED"
        private const val PREF_KEY_CURRENT_ACCOUNT_REFUND_ID = "PREF_KEY_CURRENT_ACCOUNT_REFUND_ID"
        private const val PREF_KEY_CURRENT_ACCOUNT_REFUND_IS_WALLET = "PREF_KEY_CURRENT_ACCOUNT_REFUND_IS_WALLET"
        private const val PREF_KEY_CURRENT_BASE_URL = "PREF_KEY_CURRENT_BASE_URL"
        private const val PREF_KEY_CURRENT_CONTACT_CHAT_TOPIC = "PREF_KEY_CURRENT_CONTACT_CHAT_TOPIC"
        private const val PREF_KEY_CURRENT_COUNTRY_CODE = "PREF_KEY_CURRENT_COUNTRY_CODE"
        private const val PREF_KEY_CURRENT_COUNTRY_CURRENCY = "PREF_KEY_CURRENT_COUNTRY_CURRENCY"
        // This is the only key without private, so code outside this class can name the language
        // entry.
        const val PREF_KEY_CURRENT_LANGUAGE = "PREF_KEY_CURRENT_LANGUAGE"
        private const val PREF_KEY_CURRENT_LANGUAGE_NAME = "PREF_KEY_CURRENT_LANGUAGE_NAME"
        private const val PREF_KEY_CURRENT_PRICE_LAST_MILE = "PREF_KEY_CURRENT_PRICE_LAST_MILE"
        private const val PREF_KEY_CURRENT_PRICE_PICKUP = "PREF_KEY_CURRENT_PRICE_PICKUP"
        private const val PREF_KEY_CURRENT_REFERRAL_CODE = "PREF_KEY_CURRENT_REFERRAL_CODE"
        private const val PREF_KEY_CURRENT_USER_ACCOUNT_CREATED = "PREF_KEY_CURRENT_USER_ACCOUNT_CREATED"
        private const val PREF_KEY_CURRENT_USER_BIRTHDAY = "PREF_KEY_CURRENT_USER_BIRTHDAY"
        private const val PREF_KEY_CURRENT_USER_DEVICE_ID = "PREF_KEY_CURRENT_USER_DEVICE_ID"
        private const val PREF_KEY_CURRENT_USER_EARNING = "PREF_KEY_CURRENT_USER_EARNING"
        private const val PREF_KEY_CURRENT_USER_EMAIL = "PREF_KEY_CURRENT_USER_EMAIL"
        private const val PREF_KEY_CURRENT_USER_GENDER = "PREF_KEY_CURRENT_USER_GENDER"
        private const val PREF_KEY_CURRENT_USER_ID = "PREF_KEY_CURRENT_USER_ID"
        private const val PREF_KEY_CURRENT_USER_IS_DISABLED = "PREF_KEY_CURRENT_USER_IS_DISABLED"
        private const val PREF_KEY_CURRENT_USER_IS_MARRIED = "PREF_KEY_CURRENT_USER_IS_MARRIED"
        private const val PREF_KEY_CURRENT_USER_NAME = "PREF_KEY_CURRENT_USER_NAME"
        private const val PREF_KEY_CURRENT_USER_NAME_FIRST = "PREF_KEY_CURRENT_USER_NAME_FIRST"
        private const val PREF_KEY_CURRENT_USER_NAME_LAST = "PREF_KEY_CURRENT_USER_NAME_LAST"
        private const val PREF_KEY_CURRENT_USER_NAME_MIDDLE = "PREF_KEY_CURRENT_USER_NAME_MIDDLE"
        private const val PREF_KEY_CURRENT_USER_PASSWORD = "PREF_KEY_CURRENT_USER_PASSWORD"
        private const val PREF_KEY_CURRENT_USER_PHONE = "PREF_KEY_CURRENT_USER_PHONE"
        private const val PREF_KEY_CURRENT_USER_PROFILE_PIC = "PREF_KEY_CURRENT_USER_PROFILE_PIC"
        private const val PREF_KEY_CURRENT_USER_RATING = "PREF_KEY_CURRENT_USER_RATING"
        private const val PREF_KEY_CURRENT_USER_SAVED = "PREF_KEY_CURRENT_USER_SAVED"
        private const val PREF_KEY_CURRENT_USER_WALLET_BALANCE =
            "PREF_KEY_CURRENT_USER_WALLET_BALANCE"
        private const val PREF_KEY_CURRENT_USER_WALLET_BALANCE_ACCOUNT =
            "PREF_KEY_CURRENT_USER_WALLET_BALANCE_ACCOUNT"
        private const val PREF_KEY_CURRENT_USER_WALLET_ID = "PREF_KEY_CURRENT_USER_WALLET_ID"

        private const val PREF_KEY_DEFAULT_LAT = "PREF_KEY_DEFAULT_LAT"
        private const val PREF_KEY_DEFAULT_LON = "PREF_KEY_DEFAULT_LON"
        private const val PREF_KEY_DEFAULT_RADIUS = "PREF_KEY_DEFAULT_RADIUS"
        private const val PREF_KEY_DELETE = "PREF_KEY_DELETE"
        private const val PREF_KEY_DEVICE_INFO_ID = "PREF_KEY_DEVICE_INFO_ID"
        private const val PREF_KEY_DEVICE_INFO_RELEASE = "PREF_KEY_DEVICE_INFO_RELEASE"
        private const val PREF_KEY_DEVICE_INFO_TOKEN = "PREF_KEY_DEVICE_INFO_TOKEN"
        private const val PREF_KEY_DEVICE_INFO_VERSION = "PREF_KEY_DEVICE_INFO_VERSION"
        // Backs getFailedDriverRate and setFailedDriverRate, so the key name and the accessor
        // names do not match.
        private const val PREF_KEY_FAILED_ROUTE = "PREF_KEY_FAILED_ROUTE"
        private const val PREF_KEY_FAQS = "PREF_KEY_FAQS"
        private const val PREF_KEY_FIREBASE_MESSAGING_TOKEN = "PREF_KEY_FIREBASE_MESSAGING_TOKEN"
        // The stored string ends in _SESSION while the constant name does not. The
        // getGameIDSession and setGameIDSession pair uses it.
        private const val PREF_KEY_GAME_ID = "PREF_KEY_GAME_ID_SESSION"
        private const val PREF_KEY_GAME_LINK = "PREF_KEY_GAME_LINK"
        private const val PREF_KEY_GAME_NAME = "PREF_KEY_GAME_NAME"
        private const val PREF_KEY_GAME_SHARER_ID = "PREF_KEY_GAME_SHARER_ID"
        private const val PREF_KEY_GUIDE_COUNT_BENCHMARK = "PREF_KEY_GUIDE_COUNT_BENCHMARK"
        private const val PREF_KEY_GUIDE_COUNT_GROUP = "PREF_KEY_GUIDE_COUNT_GROUP"
        private const val PREF_KEY_GUIDE_COUNT_HOME = "PREF_KEY_GUIDE_COUNT_HOME"
        private const val PREF_KEY_GUIDE_COUNT_ORDERS = "PREF_KEY_GUIDE_COUNT_ORDERS"
        private const val PREF_KEY_GUIDE_COUNT_PRODUCT = "PREF_KEY_GUIDE_COUNT_PRODUCT"

        private const val PREF_KEY_LINK_APP = "PREF_KEY_LINK_APP"
        private const val PREF_KEY_LINK_APP_DOWNLOAD = "PREF_KEY_LINK_APP_DOWNLOAD"
        private const val PREF_KEY_LINK_APP_RATE = "PREF_KEY_LINK_APP_RATE"
        private const val PREF_KEY_LOCATION_ID = "PREF_KEY_LOCATION_ID"
        private const val PREF_KEY_LOCATION_LAT = "PREF_KEY_LOCATION_LAT"
        private const val PREF_KEY_LOCATION_LON = "PREF_KEY_LOCATION_LON"
        private const val PREF_KEY_LOCATION_NAME = "PREF_KEY_LOCATION_NAME"
        private const val PREF_KEY_NOTIFICATION_ID = "PREF_KEY_NOTIFICATION_ID"
        private const val PREF_KEY_OTP_RESEND = "PREF_KEY_OTP_RESEND"
        private const val PREF_KEY_PAY_CHECK_OTP_DATE = "PREF_KEY_PAY_CHECK_OTP_DATE"
        private const val PREF_KEY_PREV_LOCATION_ID = "PREF_KEY_PREV_LOCATION_ID"
        private const val PREF_KEY_PREV_LOCATION_PICK_UP = "PREF_KEY_PREV_LOCATION_PICK_UP"
        private const val PREF_KEY_PREV_LOCATION_TITLE = "PREF_KEY_PREV_LOCATION_TITLE"
        private const val PREF_KEY_PREV_LOCATION_TYPE = "PREF_KEY_PREV_LOCATION_TYPE"
        private const val PREF_KEY_PREV_PAYMENT = "PREF_KEY_PREV_PAYMENT"
        private const val PREF_KEY_PREV_PAYMENT_ACCOUNT = "PREF_KEY_PREV_PAYMENT_ACCOUNT"
        private const val PREF_KEY_PREV_PAYMENT_METHOD = "PREF_KEY_PREV_PAYMENT_METHOD"
        private const val PREF_KEY_PRIVACY = "PREF_KEY_PRIVACY"
        private const val PREF_KEY_REFER_BACK = "PREF_KEY_REFER_BACK"
        private const val PREF_KEY_REFER_LINK_IMAGE = "PREF_KEY_REFER_LINK_IMAGE"
        private const val PREF_KEY_REFERRAL = "PREF_KEY_REFERRAL"
        private const val PREF_KEY_REWARD_FREE_TIME = "PREF_KEY_REWARD_FREE_TIME"
        private const val PREF_KEY_REWARD_FREE_PRICE = "PREF_KEY_REWARD_FREE_PRICE"
        private const val PREF_KEY_REWARD_FREE_NAME = "PREF_KEY_REWARD_FREE_NAME"
        private const val PREF_KEY_REWARD_FREE_LOGOUT_COUNT = "PREF_KEY_REWARD_FREE_LOGOUT_COUNT"
        private const val PREF_KEY_REWARD_FREE_LOGOUT_PRICE = "PREF_KEY_REWARD_FREE_LOGOUT_PRICE"
        private const val PREF_KEY_REWARD_FREE_LOGOUT_NAME = "PREF_KEY_REWARD_FREE_LOGOUT_NAME"
        private const val PREF_KEY_REWARD_FREE_LOGOUT_DURATION =
            "PREF_KEY_REWARD_FREE_LOGOUT_DURATION"
        private const val PREF_KEY_REWARD_FREE_LOGOUT_DESC = "PREF_KEY_REWARD_FREE_LOGOUT_DESC"
        private const val PREF_KEY_REWARD_GROUP = "PREF_KEY_REWARD_GROUP"
        private const val PREF_KEY_REWARD_GROUP_LOGOUT = "PREF_KEY_REWARD_GROUP_LOGOUT"
        private const val PREF_KEY_REWARD_PROFILE = "PREF_KEY_REWARD_PROFILE"
        private const val PREF_KEY_REWARD_REFUND_WALLET = "PREF_KEY_REWARD_REFUND_WALLET"
        private const val PREF_KEY_REWARD_SIGNUP = "PREF_KEY_REWARD_SIGNUP"
        private const val PREF_KEY_SHARE_GROUP = "PREF_KEY_SHARE_GROUP"
        private const val PREF_KEY_SHARE_HOME = "PREF_KEY_SHARE_HOME"
        private const val PREF_KEY_SHARE_ORDER = "PREF_KEY_SHARE_ORDER"
        private const val PREF_KEY_SHARE_PRODUCT = "PREF_KEY_SHARE_PRODUCT"
        private const val PREF_KEY_SHARE_TYPE = "PREF_KEY_SHARE_TYPE"
        private const val PREF_KEY_SHARE_VENDOR = "PREF_KEY_SHARE_VENDOR"
        private const val PREF_KEY_SHARER_ID = "PREF_KEY_SHARER_ID"
        private const val PREF_KEY_SUGGEST_ACCOUNT = "PREF_KEY_SUGGEST_ACCOUNT"
        private const val PREF_KEY_SUGGEST_ACCOUNT_2 = "PREF_KEY_SUGGEST_ACCOUNT_2"
        private const val PREF_KEY_SUGGEST_ACCOUNT_3 = "PREF_KEY_SUGGEST_ACCOUNT_3"
        private const val PREF_KEY_SUGGEST_PHONE = "PREF_KEY_SUGGEST_PHONE"
        private const val PREF_KEY_SUGGEST_PHONE_2 = "PREF_KEY_SUGGEST_PHONE_2"
        private const val PREF_KEY_SUGGEST_PHONE_3 = "PREF_KEY_SUGGEST_PHONE_3"
        private const val PREF_KEY_SUPPORT = "PREF_KEY_SUPPORT"
        private const val PREF_KEY_TELEGRAM_SHARE_APPEND = "PREF_KEY_TELEGRAM_SHARE_APPEND"
        private const val PREF_KEY_TELEGRAM_SHARE_PREFIX = "PREF_KEY_TELEGRAM_SHARE_PREFIX"
        private const val PREF_KEY_TELEGRAM_SIGNUP = "PREF_KEY_TELEGRAM_SIGNUP"
        private const val PREF_KEY_TUTORIAL = "PREF_KEY_TUTORIAL"
        private const val PREF_KEY_UPDATE_MESSAGE = "PREF_KEY_UPDATE_MESSAGE"
        private const val PREF_KEY_VERSION_CURRENT = "PREF_KEY_VERSION_CURRENT"
        private const val PREF_KEY_VERSION_SUPPORTED = "PREF_KEY_VERSION_SUPPORTED"

        private const val PREF_KEY_IS_BENCHMARK_GUIDE = "PREF_KEY_IS_BENCHMARK_GUIDE"
        private const val PREF_KEY_IS_BENCHMARK = "PREF_KEY_IS_BENCHMARK"
        private const val PREF_KEY_IS_CALL_OTP = "PREF_KEY_IS_CALL_OTP"
        private const val PREF_KEY_IS_CHECKOUT_OTP = "PREF_KEY_IS_CHECKOUT_OTP"
        private const val PREF_KEY_IS_GAME_COMING = "PREF_KEY_IS_GAME_COMING"
        private const val PREF_KEY_IS_DARK_THEME = "PREF_KEY_IS_DARK_THEME"
        private const val PREF_KEY_IS_DEVICE_MODEL_BRAND = "PREF_KEY_IS_DEVICE_MODEL_BRAND"
        private const val PREF_KEY_IS_DEVICE_NOTIFICATION = "PREF_KEY_IS_DEVICE_NOTIFICATION"
        private const val PREF_KEY_IS_APP_DOWNLOAD_IN_PROGRESS =
            "PREF_KEY_IS_APP_DOWNLOAD_IN_PROGRESS"
        private const val PREF_KEY_IS_FIRST_APP_OPEN = "PREF_KEY_IS_FIRST_APP_OPEN"
        private const val PREF_KEY_IS_FIRST_LANGUAGE = "PREF_KEY_IS_FIRST_LANGUAGE"
        private const val PREF_KEY_IS_FIRST_DYNAMIC = "PREF_KEY_IS_FIRST_DYNAMIC"
        private const val PREF_KEY_IS_GAME_AUDIO = "PREF_KEY_IS_GAME_AUDIO"
        private const val PREF_KEY_IS_GAME_SESSION = "PREF_KEY_IS_GAME_SESSION"
        private const val PREF_KEY_IS_LOGGED_IN = "PREF_KEY_IS_LOGGED_IN"
        private const val PREF_KEY_IS_MIN_GROUP_ORDERS = "PREF_KEY_IS_MIN_GROUP_ORDERS"
        private const val PREF_KEY_IS_PAY_CHECK_OTP = "PREF_KEY_IS_PAY_CHECK_OTP"
        private const val PREF_KEY_IS_EXPLORE = "PREF_KEY_IS_EXPLORE"
        // This key is separate from PREF_KEY_IS_BENCHMARK_GUIDE above. The two back different
        // pairs (isShowGuideBenchmark and isBenchmarkGuide), and writing one never changes the
        // other.
        private const val PREF_KEY_IS_GUIDE_BENCHMARK = "PREF_KEY_IS_GUIDE_BENCHMARK"
        private const val PREF_KEY_IS_GUIDE_GROUP = "PREF_KEY_IS_GUIDE_GROUP"
        private const val PREF_KEY_IS_GUIDE_HOME = "PREF_KEY_IS_GUIDE_HOME"
        private const val PREF_KEY_IS_GUIDE_ORDERS = "PREF_KEY_IS_GUIDE_ORDERS"
        private const val PREF_KEY_IS_GUIDE_PRODUCT = "PREF_KEY_IS_GUIDE_PRODUCT"
        private const val PREF_KEY_IS_REFER_OPEN = "PREF_KEY_IS_REFER_OPEN"
        private const val PREF_KEY_IS_REFERRAL_CHECK = "PREF_KEY_IS_REFERRAL_CHECK"
        private const val PREF_KEY_IS_REFERRAL_FORM = "PREF_KEY_IS_REFERRAL_FORM"
        private const val PREF_KEY_IS_REWARD_FREE = "PREF_KEY_IS_REWARD_FREE"
        private const val PREF_KEY_IS_REWARD_REFERRAL = "PREF_KEY_IS_REWARD_REFERRAL"
        private const val PREF_KEY_IS_REWARD_FREE_FIRST = "PREF_KEY_IS_REWARD_FREE_FIRST"
        private const val PREF_KEY_IS_REWARD_FREE_LOGOUT = "PREF_KEY_IS_REWARD_FREE_LOGOUT"
        private const val PREF_KEY_IS_REWARD_REFERRAL_LOGOUT =
            "PREF_KEY_IS_REWARD_REFERRAL_LOGOUT"
        private const val PREF_KEY_IS_SELECT_LOCATION_MAP = "PREF_KEY_IS_SELECT_LOCATION_MAP"
        private const val PREF_KEY_IS_SIGN_UP = "PREF_KEY_IS_SIGN_UP"
        private const val PREF_KEY_IS_SPLASH_REMOVE = "PREF_KEY_IS_SPLASH_REMOVE"
        private const val PREF_KEY_IS_TUTORIAL = "PREF_KEY_IS_TUTORIAL"
        private const val PREF_KEY_IS_UPDATE_WEB = "PREF_KEY_IS_UPDATE_WEB"

        // Not a key despite the prefix. It is the upper bound for the per-guide show counters,
        // checked by the setShowGuide setters before each increment.
        private const val PREF_KEY_COUNT_GUIDE = 3
    }

    /**
     * Removes every entry in this file in one edit, including login state, tokens and guide
     * counters. Afterwards each getter returns its default: for example, getCurrentLanguage gives
     * "en" again and isFirstAppOpen gives true again. Memory is updated at once, and the disk
     * write happens in the background.
     */
    override fun clearAll() {
        mPrefs.edit().clear().apply()
    }

    /**
     * Returns null until setAccessToken stores a value, and null again after clearAll.
     */
    override fun getAccessToken(): String? {
        return mPrefs.getString(PREF_KEY_ACCESS_TOKEN, null)
    }

    /**
     * String setters go through CommonUtils.putStringPreference instead of an editor, so how a
     * null value is written is decided by that helper, not here.
     */
    override fun setAccessToken(value: String?) {
        CommonUtils.putStringPreference(mPrefs, PREF_KEY_ACCESS_TOKEN, value)
    }

    /**
     * The app id and the download link below are separate entries, and nothing here ties one to
     * the other.
     */
    override fun getAppIDDownload(): String? {
        return mPrefs.getString(PREF_KEY_APP_ID, null)
    }

    override fun setAppIDDownload(value: String?) {
        CommonUtils.putStringPreference(mPrefs, PREF_KEY_APP_ID, value)
    }

    /**
     * Unlike most string getters, this one does not give null for an absent key: it returns the
     * built-in address until a value is stored.
     */
    override fun getAppWebsite(): String? {
        return mPrefs.getString(PREF_KEY_APP_WEBSITE, "https://market.example/#_cta_grover_grocery_wrapper")
    }

    override fun setAppWebsite(value: String?) {
        CommonUtils.putStringPreference(mPrefs, PREF_KEY_APP_WEBSITE, value)
    }

    override fun getBonusWallet(): String? {
        return mPrefs.getString(PREF_KEY_BONUS_WALLET, null)
    }

    override fun setBonusWallet(value: String?) {
        CommonUtils.putStringPreference(mPrefs, PREF_KEY_BONUS_WALLET, value)
    }

    /**
     * The chat token is kept apart from the access token, so each is set and read on its own.
     */
    override fun getChatToken(): String? {
        return mPrefs.getString(PREF_KEY_CHAT_TOKEN, null)
    }

    override fun setChatToken(value: String?) {
        CommonUtils.putStringPreference(mPrefs, PREF_KEY_CHAT_TOKEN, value)
    }

    override fun getContactId(): String? {
        return mPrefs.getString(PREF_KEY_CONTACT_ID, null)
    }

    override fun setContactId(value: String?) {
        CommonUtils.putStringPreference(mPrefs, PREF_KEY_CONTACT_ID, value)
    }

    /**
     * Int counters default to 0, so an absent key and a stored zero look the same to callers.
     */
    override fun getCountBenchmarkPlayed(): Int {
        return mPrefs.getInt(PREF_KEY_COUNT_BENCHMARK_PLAYED, 0)
    }

    override fun setCountBenchmarkPlayed(value: Int) {
        mPrefs.edit().putInt(PREF_KEY_COUNT_BENCHMARK_PLAYED, value).apply()
    }

    /**
     * Read and bumped by setShowGuideBenchmark, which stops raising it at PREF_KEY_COUNT_GUIDE.
     * The setter below writes any value as given, including values above 3 or below 0.
     */
    override fun getCountShowGuideBenchmark(): Int {
        return mPrefs.getInt(PREF_KEY_GUIDE_COUNT_BENCHMARK, 0)
    }

    override fun setCountShowGuideBenchmark(value: Int) {
        mPrefs.edit().putInt(PREF_KEY_GUIDE_COUNT_BENCHMARK, value).apply()
    }

    override fun getCountShowGuideGroup(): Int {
        return mPrefs.getInt(PREF_KEY_GUIDE_COUNT_GROUP, 0)
    }

    override fun setCountShowGuideGroup(value: Int) {
        mPrefs.edit().putInt(PREF_KEY_GUIDE_COUNT_GROUP, value).apply()
    }

    override fun getCountShowGuideHome(): Int {
        return mPrefs.getInt(PREF_KEY_GUIDE_COUNT_HOME, 0)
    }

    override fun setCountShowGuideHome(value: Int) {
        mPrefs.edit().putInt(PREF_KEY_GUIDE_COUNT_HOME, value).apply()
    }

    override fun getCountShowGuideOrders(): Int {
        return mPrefs.getInt(PREF_KEY_GUIDE_COUNT_ORDERS, 0)
    }

    override fun setCountShowGuideOrders(value: Int) {
        mPrefs.edit().putInt(PREF_KEY_GUIDE_COUNT_ORDERS, value).apply()
    }

    override fun getCountShowGuideProduct(): Int {
        return mPrefs.getInt(PREF_KEY_GUIDE_COUNT_PRODUCT, 0)
    }

    override fun setCountShowGuideProduct(value: Int) {
        mPrefs.edit().putInt(PREF_KEY_GUIDE_COUNT_PRODUCT, value).apply()
    }

    override fun getCurrentAccountRefundID(): String? {
        return mPrefs.getString(PREF_KEY_CURRENT_ACCOUNT_REFUND_ID, null)
    }

    override fun setCurrentAccountRefundID(value: String?) {
        CommonUtils.putStringPreference(mPrefs, PREF_KEY_CURRENT_ACCOUNT_REFUND_ID, value)
    }

    override fun getCurrentAccountRefundIsWallet(): Boolean {
        return mPrefs.getBoolean(PREF_KEY_CURRENT_ACCOUNT_REFUND_IS_WALLET, false)
    }

    /**
     * Boolean setters use CommonUtils.putBooleanPreference, while the Int, Long and Float setters
     * in this class write through mPrefs.edit() directly.
     */
    override fun setCurrentAccountRefundIsWallet(value: Boolean) {
        CommonUtils.putBooleanPreference(mPrefs, PREF_KEY_CURRENT_ACCOUNT_REFUND_IS_WALLET, value)
    }

    /**
     * A stored URL replaces the built-in fallback for every later read, until clearAll brings the
     * fallback back.
     */
    override fun getCurrentBaseUrl(): String? {
        return mPrefs.getString(PREF_KEY_CURRENT_BASE_URL, "https://api.market.example/")
    }

    override fun setCurrentBaseUrl(value: String?) {
        CommonUtils.putStringPreference(mPrefs, PREF_KEY_CURRENT_BASE_URL, value)
    }

    /**
     * Stored as an opaque string. No format is checked on the way in or out.
     */
    override fun getCurrentChatContactTopic(): String? {
        return mPrefs.getString(PREF_KEY_CURRENT_CONTACT_CHAT_TOPIC, null)
    }

    override fun setCurrentChatContactTopic(value: String?) {
        CommonUtils.putStringPreference(mPrefs, PREF_KEY_CURRENT_CONTACT_CHAT_TOPIC, value)
    }

    /**
     * Returns the built-in code string while the key is absent. The setter stores any string
     * unchanged.
     */
    override fun getCurrentCountryCode(): String? {
        return mPrefs.getString(PREF_KEY_CURRENT_COUNTRY_CODE, "+251")
    }

    override fun setCurrentCountryCode(value: String?) {
        CommonUtils.putStringPreference(mPrefs, PREF_KEY_CURRENT_COUNTRY_CODE, value)
    }

    /**
     * The fallback text comes from a string resource through AppContextHolder's Context. Kotlin
     * evaluates that argument before getString runs, so the resource is looked up on every call,
     * even when a currency is already stored.
     */
    override fun getCurrentCurrency(): String? {
        return mPrefs.getString(PREF_KEY_CURRENT_COUNTRY_CURRENCY, AppContextHolder.getContext().getString(R.string.text_currency))
    }

    /**
     * The parameter is shadowed by a local var so the chosen value can replace it below.
     */
    override fun setCurrentCurrency(value: String?) {
        var value = value
        // Reads the current entry with an empty-string default, not the resource default the
        // getter uses. This is what null or blank input falls back to.
        val iso = mPrefs.getString(PREF_KEY_CURRENT_COUNTRY_CURRENCY, "")
        // A blank currency keeps the stored one
        value = if (value == null || StringUtils.trim(value).toString().isEmpty()) {
            iso
        } else {
            value
        }
        CommonUtils.putStringPreference(mPrefs, PREF_KEY_CURRENT_COUNTRY_CURRENCY, value)
    }

    /**
     * Double values in this class are kept as Float, since SharedPreferences has no double type.
     * About seven significant digits survive: storing 0.1 reads back as 0.10000000149011612.
     */
    override fun getCurrentEarning(): Double {
        return mPrefs.getFloat(PREF_KEY_CURRENT_USER_EARNING, 0f).toDouble()
    }

    override fun setCurrentEarning(value: Double?) {
        // `value ?: 0` turns null into the Int 0, and toFloat on the resulting Number gives 0f.
        // Each nullable Double setter below uses the same pattern with its own fallback.
        mPrefs.edit().putFloat(PREF_KEY_CURRENT_USER_EARNING, (value ?: 0).toFloat()).apply()
    }

    override fun getCurrentLanguage(): String? {
        return mPrefs.getString(PREF_KEY_CURRENT_LANGUAGE, "en")
    }

    /**
     * Accepts only the two listed codes. Any other value, null included, returns without writing,
     * so the previous code, or the "en" default, stays in place.
     */
    override fun setCurrentLanguage(value: String?) {
        if (value == "en" || value == "am") {
            CommonUtils.putStringPreference(mPrefs, PREF_KEY_CURRENT_LANGUAGE, value)
        }
    }

    /**
     * Stored independently of the language code, so nothing keeps the two in step. A name is saved
     * even when setCurrentLanguage has rejected the matching code.
     */
    override fun getCurrentLanguageName(): String? {
        return mPrefs.getString(PREF_KEY_CURRENT_LANGUAGE_NAME, "English")
    }

    override fun setCurrentLanguageName(value: String?) {
        CommonUtils.putStringPreference(mPrefs, PREF_KEY_CURRENT_LANGUAGE_NAME, value)
    }

    override fun getCurrentPriceLastMile(): Double {
        return mPrefs.getFloat(PREF_KEY_CURRENT_PRICE_LAST_MILE, 150f).toDouble()
    }

    override fun setCurrentPriceLastMile(value: Double?) {
        mPrefs.edit().putFloat(PREF_KEY_CURRENT_PRICE_LAST_MILE, (value ?: 50).toFloat()).apply()
    }

    override fun getCurrentPricePickup(): Double {
        return mPrefs.getFloat(PREF_KEY_CURRENT_PRICE_PICKUP, 10f).toDouble()
    }

    override fun setCurrentPricePickup(value: Double?) {
        // Any call here creates the pickup key that isDeliveryPriceSet checks. A null input stores
        // 30f and makes that check true, while 0.0 or a negative price makes it false.
        mPrefs.edit().putFloat(PREF_KEY_CURRENT_PRICE_PICKUP, (value ?: 30).toFloat()).apply()
    }

    override fun getCurrentReferralCode(): String? {
        return mPrefs.getString(PREF_KEY_CURRENT_REFERRAL_CODE, null)
    }

    override fun setCurrentReferralCode(value: String?) {
        CommonUtils.putStringPreference(mPrefs, PREF_KEY_CURRENT_REFERRAL_CODE, value)
    }

    override fun getCurrentSaved(): Double {
        return mPrefs.getFloat(PREF_KEY_CURRENT_USER_SAVED, 0f).toDouble()
    }

    override fun setCurrentSaved(value: Double?) {
        mPrefs.edit().putFloat(PREF_KEY_CURRENT_USER_SAVED, (value ?: 0).toFloat()).apply()
    }

    /**
     * Dates such as this one and the birthday below are kept as plain strings, so no date format
     * is checked here.
     */
    override fun getCurrentUserAccountCreated(): String? {
        return mPrefs.getString(PREF_KEY_CURRENT_USER_ACCOUNT_CREATED, null)
    }

    override fun setCurrentUserAccountCreated(value: String?) {
        CommonUtils.putStringPreference(mPrefs, PREF_KEY_CURRENT_USER_ACCOUNT_CREATED, value)
    }

    override fun getCurrentUserBirthday(): String? {
        return mPrefs.getString(PREF_KEY_CURRENT_USER_BIRTHDAY, null)
    }

    override fun setCurrentUserBirthday(value: String?) {
        CommonUtils.putStringPreference(mPrefs, PREF_KEY_CURRENT_USER_BIRTHDAY, value)
    }

    /**
     * Separate from getDeviceInfoId, which uses its own key. Writing one leaves the other as it
     * was.
     */
    override fun getCurrentUserDeviceId(): String? {
        return mPrefs.getString(PREF_KEY_CURRENT_USER_DEVICE_ID, null)
    }

    override fun setCurrentUserDeviceId(value: String?) {
        CommonUtils.putStringPreference(mPrefs, PREF_KEY_CURRENT_USER_DEVICE_ID, value)
    }

    override fun getCurrentUserDisabled(): Boolean {
        return mPrefs.getBoolean(PREF_KEY_CURRENT_USER_IS_DISABLED, false)
    }

    override fun setCurrentUserDisabled(value: Boolean) {
        CommonUtils.putBooleanPreference(mPrefs, PREF_KEY_CURRENT_USER_IS_DISABLED, value)
    }

    override fun getCurrentUserEmail(): String? {
        return mPrefs.getString(PREF_KEY_CURRENT_USER_EMAIL, null)
    }

    override fun setCurrentUserEmail(value: String?) {
        CommonUtils.putStringPreference(mPrefs, PREF_KEY_CURRENT_USER_EMAIL, value)
    }

    override fun getCurrentUserGender(): String? {
        return mPrefs.getString(PREF_KEY_CURRENT_USER_GENDER, null)
    }

    override fun setCurrentUserGender(value: String?) {
        CommonUtils.putStringPreference(mPrefs, PREF_KEY_CURRENT_USER_GENDER, value)
    }

    override fun getCurrentUserId(): String? {
        return mPrefs.getString(PREF_KEY_CURRENT_USER_ID, null)
    }

    override fun setCurrentUserId(value: String?) {
        CommonUtils.putStringPreference(mPrefs, PREF_KEY_CURRENT_USER_ID, value)
    }

    override fun getCurrentUserMarried(): Boolean {
        return mPrefs.getBoolean(PREF_KEY_CURRENT_USER_IS_MARRIED, false)
    }

    override fun setCurrentUserMarried(value: Boolean) {
        CommonUtils.putBooleanPreference(mPrefs, PREF_KEY_CURRENT_USER_IS_MARRIED, value)
    }

    /**
     * The full name is stored apart from the first, middle and last parts below. Setting the parts
     * does not update it, and setting it does not update them.
     */
    override fun getCurrentUserName(): String? {
        return mPrefs.getString(PREF_KEY_CURRENT_USER_NAME, null)
    }

    override fun setCurrentUserName(value: String?) {
        CommonUtils.putStringPreference(mPrefs, PREF_KEY_CURRENT_USER_NAME, value)
    }

    override fun getCurrentUserNameFirst(): String? {
        return mPrefs.getString(PREF_KEY_CURRENT_USER_NAME_FIRST, null)
    }

    override fun setCurrentUserNameFirst(value: String?) {
        CommonUtils.putStringPreference(mPrefs, PREF_KEY_CURRENT_USER_NAME_FIRST, value)
    }

    override fun getCurrentUserNameLast(): String? {
        return mPrefs.getString(PREF_KEY_CURRENT_USER_NAME_LAST, null)
    }

    override fun setCurrentUserNameLast(value: String?) {
        CommonUtils.putStringPreference(mPrefs, PREF_KEY_CURRENT_USER_NAME_LAST, value)
    }

    override fun getCurrentUserNameMiddle(): String? {
        return mPrefs.getString(PREF_KEY_CURRENT_USER_NAME_MIDDLE, null)
    }

    override fun setCurrentUserNameMiddle(value: String?) {
        CommonUtils.putStringPreference(mPrefs, PREF_KEY_CURRENT_USER_NAME_MIDDLE, value)
    }

    /**
     * Returns exactly what setCurrentUserPassword stored: the encoded salt-and-key string, or
     * null. It never returns the text that was passed to the setter.
     */
    override fun getCurrentUserPassword(): String? {
        return mPrefs.getString(PREF_KEY_CURRENT_USER_PASSWORD, null)
    }

    /** Keeps a salted PBKDF2 hash of the password (salt first, Base64), never the password itself. */
    override fun setCurrentUserPassword(value: String?) {
        // A fresh 16-byte salt is made on every call, so saving the same password twice produces
        // two different stored strings.
        val salt = ByteArray(16).also { SecureRandom().nextBytes(it) }
        // A null password skips the derivation, leaving hash null to be passed on below. Otherwise
        // PBKDF2 with HMAC-SHA256, 10000 iterations and a 256-bit length yields a 32-byte key.
        val hash = value?.let {
            SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
                .generateSecret(PBEKeySpec(it.toCharArray(), salt, 10000, 256)).encoded
        }
        // `salt + it` joins the two arrays: 16 + 32 = 48 bytes, which encode to 64 characters on
        // one line. To check a password later, decode the string, take the first 16 bytes as the
        // salt, and rerun the same derivation with identical parameters on the candidate.
        CommonUtils.putStringPreference(mPrefs, PREF_KEY_CURRENT_USER_PASSWORD, hash?.let { Base64.encodeToString(salt + it, Base64.NO_WRAP) })
    }

    /**
     * The phone number is stored as text, so leading zeros and a plus sign survive as given.
     */
    override fun getCurrentUserPhoneNo(): String? {
        return mPrefs.getString(PREF_KEY_CURRENT_USER_PHONE, null)
    }

    override fun setCurrentUserPhoneNo(value: String?) {
        CommonUtils.putStringPreference(mPrefs, PREF_KEY_CURRENT_USER_PHONE, value)
    }

    override fun getCurrentUserProfilePic(): String? {
        return mPrefs.getString(PREF_KEY_CURRENT_USER_PROFILE_PIC, null)
    }

    override fun setCurrentUserProfilePic(value: String?) {
        CommonUtils.putStringPreference(mPrefs, PREF_KEY_CURRENT_USER_PROFILE_PIC, value)
    }

    /**
     * Float entries like the rating are stored and returned without widening, unlike the
     * Double-typed accessors.
     */
    override fun getCurrentUserRating(): Float {
        return mPrefs.getFloat(PREF_KEY_CURRENT_USER_RATING, 0f)
    }

    override fun setCurrentUserRating(value: Float) {
        mPrefs.edit().putFloat(PREF_KEY_CURRENT_USER_RATING, value).apply()
    }

    override fun getCurrentWalletBalance(): Double {
        return mPrefs.getFloat(PREF_KEY_CURRENT_USER_WALLET_BALANCE, 0f).toDouble()
    }

    override fun setCurrentWalletBalance(value: Double?) {
        // A null balance stores 0f, so after a null write the getter cannot tell "unknown" from a
        // zero balance.
        mPrefs.edit().putFloat(PREF_KEY_CURRENT_USER_WALLET_BALANCE, (value ?: 0).toFloat())
            .apply()
    }

    override fun getCurrentWalletBalanceAccount(): Double {
        return mPrefs.getFloat(PREF_KEY_CURRENT_USER_WALLET_BALANCE_ACCOUNT, 0f).toDouble()
    }

    override fun setCurrentWalletBalanceAccount(value: Double?) {
        mPrefs.edit()
            .putFloat(PREF_KEY_CURRENT_USER_WALLET_BALANCE_ACCOUNT, (value ?: 0).toFloat()).apply()
    }

    /**
     * The wallet id is kept apart from both balances, and none of the three entries updates the
     * others.
     */
    override fun getCurrentWalletID(): String? {
        return mPrefs.getString(PREF_KEY_CURRENT_USER_WALLET_ID, null)
    }

    override fun setCurrentWalletID(value: String?) {
        CommonUtils.putStringPreference(mPrefs, PREF_KEY_CURRENT_USER_WALLET_ID, value)
    }

    /**
     * Returns 12000 while the key is absent. Because the setter below writes the same number for
     * non-positive input, this pair only ever yields a positive radius.
     */
    override fun getDefaultDeliveryRadius(): Int {
        return mPrefs.getInt(PREF_KEY_DEFAULT_RADIUS, 12000)
    }

    override fun setDefaultDeliveryRadius(value: Int) {
        // Zero and negative values are replaced by the default: setDefaultDeliveryRadius(0) and
        // setDefaultDeliveryRadius(-5) both store 12000, while 800 is stored as given.
        if (value > 0)
            mPrefs.edit().putInt(PREF_KEY_DEFAULT_RADIUS, value).apply()
        else
            mPrefs.edit().putInt(PREF_KEY_DEFAULT_RADIUS, 12000)
                .apply()
    }

    /**
     * Returns the built-in latitude string while the key is absent. setDefaultLat only ever stores
     * a positive parsed number or that same string.
     */
    override fun getDefaultLat(): String? {
        return mPrefs.getString(PREF_KEY_DEFAULT_LAT, "9.005401")
    }

    override fun setDefaultLat(value: String?) {
        var value: String? = value
        try {
            val v = value?.toDouble()
            // Only values strictly above zero pass, so 0.0 and any negative number fall back to
            // the default. A passing value is rewritten through Double.toString: "9.0300" is
            // stored as "9.03".
            value = if (v != null && v > 0.0)
                v.toString()
            else
                "9.005401"
        } catch (e: Exception) {
            // A parse failure, such as "abc", is printed and replaced with the default instead of
            // being stored.
            e.printStackTrace()
            value = "9.005401"
        }

        CommonUtils.putStringPreference(mPrefs, PREF_KEY_DEFAULT_LAT, value)
    }

    override fun getDefaultLon(): String? {
        return mPrefs.getString(PREF_KEY_DEFAULT_LON, "38.763611")
    }

    /**
     * Same checks as setDefaultLat, with its own default. Null, non-numeric, zero and negative
     * inputs such as "-0.12" all store the built-in longitude string.
     */
    override fun setDefaultLon(value: String?) {
        var value: String? = value
        try {
            val v = value?.toDouble()
            value = if (v != null && v > 0.0)
                v.toString()
            else
                "38.763611"
        } catch (e: Exception) {
            e.printStackTrace()
            value = "38.763611"
        }

        CommonUtils.putStringPreference(mPrefs, PREF_KEY_DEFAULT_LON, value)
    }

    /**
     * Like getFaqs, getPrivacy, getAppWebsite, getAppLinkDownload and getAppLinkRate, this getter
     * falls back to a built-in address instead of null.
     */
    override fun getDelete(): String? {
        return mPrefs.getString(PREF_KEY_DELETE, "https://market.example/deleteaccount")
    }

    override fun setDelete(value: String?) {
        CommonUtils.putStringPreference(mPrefs, PREF_KEY_DELETE, value)
    }

    override fun getDeviceInfoId(): String? {
        return mPrefs.getString(PREF_KEY_DEVICE_INFO_ID, null)
    }

    override fun setDeviceInfoId(value: String?) {
        CommonUtils.putStringPreference(mPrefs, PREF_KEY_DEVICE_INFO_ID, value)
    }

    override fun getDeviceInfoRelease(): String? {
        return mPrefs.getString(PREF_KEY_DEVICE_INFO_RELEASE, null)
    }

    override fun setDeviceInfoRelease(value: String?) {
        CommonUtils.putStringPreference(mPrefs, PREF_KEY_DEVICE_INFO_RELEASE, value)
    }

    override fun getDeviceInfoToken(): String? {
        return mPrefs.getString(PREF_KEY_DEVICE_INFO_TOKEN, null)
    }

    override fun setDeviceInfoToken(value: String?) {
        CommonUtils.putStringPreference(mPrefs, PREF_KEY_DEVICE_INFO_TOKEN, value)
    }

    override fun getDeviceInfoVersion(): Int {
        return mPrefs.getInt(PREF_KEY_DEVICE_INFO_VERSION, 0)
    }

    override fun setDeviceInfoVersion(value: Int) {
        mPrefs.edit().putInt(PREF_KEY_DEVICE_INFO_VERSION, value).apply()
    }

    override fun getFailedDriverRate(): String? {
        return mPrefs.getString(PREF_KEY_FAILED_ROUTE, null)
    }

    override fun setFailedDriverRate(value: String?) {
        CommonUtils.putStringPreference(mPrefs, PREF_KEY_FAILED_ROUTE, value)
    }

    override fun getFaqs(): String? {
        return mPrefs.getString(PREF_KEY_FAQS, "https://market.example/faq")
    }

    override fun setFaqs(value: String?) {
        CommonUtils.putStringPreference(mPrefs, PREF_KEY_FAQS, value)
    }

    override fun getFirebaseMessagingToken(): String? {
        return mPrefs.getString(PREF_KEY_FIREBASE_MESSAGING_TOKEN, null)
    }

    override fun setFirebaseMessagingToken(value: String?) {
        CommonUtils.putStringPreference(mPrefs, PREF_KEY_FIREBASE_MESSAGING_TOKEN, value)
    }

    /**
     * The game id, link, name and sharer id are four separate entries, each written by its own
     * call.
     */
    override fun getGameIDSession(): String? {
        return mPrefs.getString(PREF_KEY_GAME_ID, null)
    }

    override fun setGameIDSession(value: String?) {
        CommonUtils.putStringPreference(mPrefs, PREF_KEY_GAME_ID, value)
    }

    override fun getGameLink(): String? {
        return mPrefs.getString(PREF_KEY_GAME_LINK, null)
    }

    override fun setGameLink(value: String?) {
        CommonUtils.putStringPreference(mPrefs, PREF_KEY_GAME_LINK, value)
    }

    override fun getGameName(): String? {
        return mPrefs.getString(PREF_KEY_GAME_NAME, null)
    }

    override fun setGameName(value: String?) {
        CommonUtils.putStringPreference(mPrefs, PREF_KEY_GAME_NAME, value)
    }

    override fun getGameSharerID(): String? {
        return mPrefs.getString(PREF_KEY_GAME_SHARER_ID, null)
    }

    override fun setGameSharerID(value: String?) {
        CommonUtils.putStringPreference(mPrefs, PREF_KEY_GAME_SHARER_ID, value)
    }

    override fun getAppLink(): String? {
        return mPrefs.getString(PREF_KEY_LINK_APP, null)
    }

    override fun setAppLink(value: String?) {
        CommonUtils.putStringPreference(mPrefs, PREF_KEY_LINK_APP, value)
    }

    override fun getAppLinkDownload(): String? {
        return mPrefs.getString(PREF_KEY_LINK_APP_DOWNLOAD, "https://files.market.example/app.apk")
    }

    override fun setAppLinkDownload(value: String?) {
        CommonUtils.putStringPreference(mPrefs, PREF_KEY_LINK_APP_DOWNLOAD, value)
    }

    override fun getAppLinkRate(): String? {
        return mPrefs.getString(PREF_KEY_LINK_APP_RATE, "market://details?id=com.example.market")
    }

    override fun setAppLinkRate(value: String?) {
        CommonUtils.putStringPreference(mPrefs, PREF_KEY_LINK_APP_RATE, value)
    }

    /**
     * The four location entries are written one call at a time, so a read made between calls can
     * see a mix of old and new values.
     */
    override fun getLocId(): String? {
        return mPrefs.getString(PREF_KEY_LOCATION_ID, null)
    }

    override fun setLocId(value: String?) {
        CommonUtils.putStringPreference(mPrefs, PREF_KEY_LOCATION_ID, value)
    }

    override fun getLocLat(): String? {
        return mPrefs.getString(PREF_KEY_LOCATION_LAT, null)
    }

    override fun setLocLat(value: String?) {
        CommonUtils.putStringPreference(mPrefs, PREF_KEY_LOCATION_LAT, value)
    }

    override fun getLocLon(): String? {
        return mPrefs.getString(PREF_KEY_LOCATION_LON, null)
    }

    override fun setLocLon(value: String?) {
        CommonUtils.putStringPreference(mPrefs, PREF_KEY_LOCATION_LON, value)
    }

    override fun getLocName(): String? {
        return mPrefs.getString(PREF_KEY_LOCATION_NAME, null)
    }

    override fun setLocName(value: String?) {
        CommonUtils.putStringPreference(mPrefs, PREF_KEY_LOCATION_NAME, value)
    }

    /**
     * Defaults to 0. Nothing in this class increments it, so any advancing is done by the caller
     * through the setter.
     */
    override fun getNotificationId(): Int {
        return mPrefs.getInt(PREF_KEY_NOTIFICATION_ID, 0)
    }

    override fun setNotificationId(value: Int) {
        mPrefs.edit().putInt(PREF_KEY_NOTIFICATION_ID, value).apply()
    }

    override fun getOtpResendTime(): Long {
        return mPrefs.getLong(PREF_KEY_OTP_RESEND, 30000)
    }

    override fun setOtpResendTime(value: Long) {
        mPrefs.edit().putLong(PREF_KEY_OTP_RESEND, value).apply()
    }

    override fun getPayCheckOTPDate(): String? {
        return mPrefs.getString(PREF_KEY_PAY_CHECK_OTP_DATE, null)
    }

    override fun setPayCheckOTPDate(value: String?) {
        CommonUtils.putStringPreference(mPrefs, PREF_KEY_PAY_CHECK_OTP_DATE, value)
    }

    /**
     * The previous-location entries are independent of the current location entries above, and
     * neither group copies into the other.
     */
    override fun getPrevLocationID(): String? {
        return mPrefs.getString(PREF_KEY_PREV_LOCATION_ID, null)
    }

    override fun setPrevLocationID(value: String?) {
        CommonUtils.putStringPreference(mPrefs, PREF_KEY_PREV_LOCATION_ID, value)
    }

    /**
     * An Int rather than a Boolean. -1 is returned when the key is absent, which lets callers tell
     * "never saved" apart from values they write, as long as they never write -1 themselves.
     */
    override fun getPrevLocationIsPickUp(): Int {
        return mPrefs.getInt(PREF_KEY_PREV_LOCATION_PICK_UP, -1)
    }

    override fun setPrevLocationIsPickUp(value: Int) {
        mPrefs.edit().putInt(PREF_KEY_PREV_LOCATION_PICK_UP, value).apply()
    }

    override fun getPrevLocationTitle(): String? {
        return mPrefs.getString(PREF_KEY_PREV_LOCATION_TITLE, null)
    }

    override fun setPrevLocationTitle(value: String?) {
        CommonUtils.putStringPreference(mPrefs, PREF_KEY_PREV_LOCATION_TITLE, value)
    }

    override fun getPrevLocationType(): String? {
        return mPrefs.getString(PREF_KEY_PREV_LOCATION_TYPE, null)
    }

    override fun setPrevLocationType(value: String?) {
        CommonUtils.putStringPreference(mPrefs, PREF_KEY_PREV_LOCATION_TYPE, value)
    }

    /**
     * The three previous-payment entries are separate keys, so clearing or replacing one leaves
     * the other two as they were.
     */
    override fun getPrevPayment(): String? {
        return mPrefs.getString(PREF_KEY_PREV_PAYMENT, null)
    }

    override fun setPrevPayment(value: String?) {
        CommonUtils.putStringPreference(mPrefs, PREF_KEY_PREV_PAYMENT, value)
    }

    override fun getPrevPaymentAccount(): String? {
        return mPrefs.getString(PREF_KEY_PREV_PAYMENT_ACCOUNT, null)
    }

    override fun setPrevPaymentAccount(value: String?) {
        CommonUtils.putStringPreference(mPrefs, PREF_KEY_PREV_PAYMENT_ACCOUNT, value)
    }

    override fun getPrevPaymentMethod(): String? {
        return mPrefs.getString(PREF_KEY_PREV_PAYMENT_METHOD, null)
    }

    override fun setPrevPaymentMethod(value: String?) {
        CommonUtils.putStringPreference(mPrefs, PREF_KEY_PREV_PAYMENT_METHOD, value)
    }

    override fun getPrivacy(): String? {
        return mPrefs.getString(PREF_KEY_PRIVACY, "https://market.example/privacypolicy")
    }

    override fun setPrivacy(value: String?) {
        CommonUtils.putStringPreference(mPrefs, PREF_KEY_PRIVACY, value)
    }

    override fun getReferBack(): String? {
        return mPrefs.getString(PREF_KEY_REFER_BACK, null)
    }

    override fun setReferBack(value: String?) {
        CommonUtils.putStringPreference(mPrefs, PREF_KEY_REFER_BACK, value)
    }

    override fun getReferLinkImg(): String? {
        return mPrefs.getString(PREF_KEY_REFER_LINK_IMAGE, null)
    }

    override fun setReferLinkImg(value: String?) {
        CommonUtils.putStringPreference(mPrefs, PREF_KEY_REFER_LINK_IMAGE, value)
    }

    override fun getReferral(): String? {
        return mPrefs.getString(PREF_KEY_REFERRAL, null)
    }

    override fun setReferral(value: String?) {
        CommonUtils.putStringPreference(mPrefs, PREF_KEY_REFERRAL, value)
    }

    /**
     * Int counter defaulting to 0. The setter stores any value, and nothing here limits or
     * increments it.
     */
    override fun getRewardFreeLogoutCount(): Int {
        return mPrefs.getInt(PREF_KEY_REWARD_FREE_LOGOUT_COUNT, 0)
    }

    override fun setRewardFreeLogoutCount(value: Int) {
        mPrefs.edit().putInt(PREF_KEY_REWARD_FREE_LOGOUT_COUNT, value).apply()
    }

    override fun getRewardFreeLogoutDesc(): String? {
        return mPrefs.getString(PREF_KEY_REWARD_FREE_LOGOUT_DESC, null)
    }

    override fun setRewardFreeLogoutDesc(value: String?) {
        CommonUtils.putStringPreference(mPrefs, PREF_KEY_REWARD_FREE_LOGOUT_DESC, value)
    }

    override fun getRewardFreeLogoutDuration(): String? {
        return mPrefs.getString(PREF_KEY_REWARD_FREE_LOGOUT_DURATION, null)
    }

    override fun setRewardFreeLogoutDuration(value: String?) {
        CommonUtils.putStringPreference(mPrefs, PREF_KEY_REWARD_FREE_LOGOUT_DURATION, value)
    }

    override fun getRewardFreeLogoutName(): String? {
        return mPrefs.getString(PREF_KEY_REWARD_FREE_LOGOUT_NAME, null)
    }

    override fun setRewardFreeLogoutName(value: String?) {
        CommonUtils.putStringPreference(mPrefs, PREF_KEY_REWARD_FREE_LOGOUT_NAME, value)
    }

    override fun getRewardFreeLogoutPrice(): Float {
        return mPrefs.getFloat(PREF_KEY_REWARD_FREE_LOGOUT_PRICE, 0f)
    }

    override fun setRewardFreeLogoutPrice(value: Float) {
        mPrefs.edit().putFloat(PREF_KEY_REWARD_FREE_LOGOUT_PRICE, value).apply()
    }

    override fun getRewardFreeName(): String? {
        return mPrefs.getString(PREF_KEY_REWARD_FREE_NAME, null)
    }

    override fun setRewardFreeName(value: String?) {
        CommonUtils.putStringPreference(mPrefs, PREF_KEY_REWARD_FREE_NAME, value)
    }

    override fun getRewardFreePrice(): Float {
        return mPrefs.getFloat(PREF_KEY_REWARD_FREE_PRICE, 0f)
    }

    override fun setRewardFreePrice(value: Float) {
        mPrefs.edit().putFloat(PREF_KEY_REWARD_FREE_PRICE, value).apply()
    }

    override fun getRewardFreeTime(): Long {
        return mPrefs.getLong(PREF_KEY_REWARD_FREE_TIME, 0L)
    }

    override fun setRewardFreeTime(value: Long) {
        mPrefs.edit().putLong(PREF_KEY_REWARD_FREE_TIME, value).apply()
    }

    override fun getRewardGroup(): String? {
        return mPrefs.getString(PREF_KEY_REWARD_GROUP, null)
    }

    /**
     * Null and "0" both become null before storing, so a zero reward reads back the same as no
     * reward. Other text, even "00", is stored unchanged. The ignore-case flag makes no difference
     * for a digit.
     */
    override fun setRewardGroup(value: String?) {
        val v = if (value == null || value.equals("0", true))
            null
        else
            value
        CommonUtils.putStringPreference(mPrefs, PREF_KEY_REWARD_GROUP, v)
    }

    override fun getRewardGroupLogout(): String? {
        return mPrefs.getString(PREF_KEY_REWARD_GROUP_LOGOUT, null)
    }

    /**
     * Same "0"-to-null rule as setRewardGroup, applied to the logout variant.
     */
    override fun setRewardGroupLogout(value: String?) {
        val v = if (value == null || value.equals("0", true))
            null
        else
            value
        CommonUtils.putStringPreference(mPrefs, PREF_KEY_REWARD_GROUP_LOGOUT, v)
    }

    override fun getRewardProfile(): String? {
        return mPrefs.getString(PREF_KEY_REWARD_PROFILE, null)
    }

    /**
     * Same "0"-to-null rule as setRewardGroup.
     */
    override fun setRewardProfile(value: String?) {
        val v = if (value == null || value.equals("0", true))
            null
        else
            value
        CommonUtils.putStringPreference(mPrefs, PREF_KEY_REWARD_PROFILE, v)
    }

    override fun getRewardRefundWallet(): String? {
        return mPrefs.getString(PREF_KEY_REWARD_REFUND_WALLET, null)
    }

    /**
     * Unlike the other reward setters, this one stores "0" as the string "0".
     */
    override fun setRewardRefundWallet(value: String?) {
        CommonUtils.putStringPreference(mPrefs, PREF_KEY_REWARD_REFUND_WALLET, value)
    }

    override fun getRewardSignup(): String? {
        return mPrefs.getString(PREF_KEY_REWARD_SIGNUP, null)
    }

    /**
     * Same "0"-to-null rule as setRewardGroup, so a signup reward of "0" reads back as null.
     */
    override fun setRewardSignup(value: String?) {
        val v = if (value == null || value.equals("0", true))
            null
        else
            value
        CommonUtils.putStringPreference(mPrefs, PREF_KEY_REWARD_SIGNUP, v)
    }

    /**
     * Each share entry is its own key, and none of the share setters changes another.
     */
    override fun getShareGroup(): String? {
        return mPrefs.getString(PREF_KEY_SHARE_GROUP, null)
    }

    override fun setShareGroup(value: String?) {
        CommonUtils.putStringPreference(mPrefs, PREF_KEY_SHARE_GROUP, value)
    }

    override fun getShareHome(): String? {
        return mPrefs.getString(PREF_KEY_SHARE_HOME, null)
    }

    override fun setShareHome(value: String?) {
        CommonUtils.putStringPreference(mPrefs, PREF_KEY_SHARE_HOME, value)
    }

    override fun getShareOrder(): String? {
        return mPrefs.getString(PREF_KEY_SHARE_ORDER, null)
    }

    override fun setShareOrder(value: String?) {
        CommonUtils.putStringPreference(mPrefs, PREF_KEY_SHARE_ORDER, value)
    }

    override fun getShareProduct(): String? {
        return mPrefs.getString(PREF_KEY_SHARE_PRODUCT, null)
    }

    override fun setShareProduct(value: String?) {
        CommonUtils.putStringPreference(mPrefs, PREF_KEY_SHARE_PRODUCT, value)
    }

    override fun getShareType(): String? {
        return mPrefs.getString(PREF_KEY_SHARE_TYPE, null)
    }

    override fun setShareType(value: String?) {
        CommonUtils.putStringPreference(mPrefs, PREF_KEY_SHARE_TYPE, value)
    }

    override fun getShareVendor(): String? {
        return mPrefs.getString(PREF_KEY_SHARE_VENDOR, null)
    }

    override fun setShareVendor(value: String?) {
        CommonUtils.putStringPreference(mPrefs, PREF_KEY_SHARE_VENDOR, value)
    }

    override fun getSharerID(): String? {
        return mPrefs.getString(PREF_KEY_SHARER_ID, null)
    }

    override fun setSharerID(value: String?) {
        CommonUtils.putStringPreference(mPrefs, PREF_KEY_SHARER_ID, value)
    }

    /**
     * The first of three independent slots. Nothing moves values between slots, so filling or
     * rotating them is up to the caller.
     */
    override fun getSuggestAccount(): String? {
        return mPrefs.getString(PREF_KEY_SUGGEST_ACCOUNT, null)
    }

    override fun setSuggestAccount(value: String?) {
        CommonUtils.putStringPreference(mPrefs, PREF_KEY_SUGGEST_ACCOUNT, value)
    }

    override fun getSuggestAccount2(): String? {
        return mPrefs.getString(PREF_KEY_SUGGEST_ACCOUNT_2, null)
    }

    override fun setSuggestAccount2(value: String?) {
        CommonUtils.putStringPreference(mPrefs, PREF_KEY_SUGGEST_ACCOUNT_2, value)
    }

    override fun getSuggestAccount3(): String? {
        return mPrefs.getString(PREF_KEY_SUGGEST_ACCOUNT_3, null)
    }

    override fun setSuggestAccount3(value: String?) {
        CommonUtils.putStringPreference(mPrefs, PREF_KEY_SUGGEST_ACCOUNT_3, value)
    }

    override fun getSuggestPhone(): String? {
        return mPrefs.getString(PREF_KEY_SUGGEST_PHONE, null)
    }

    override fun setSuggestPhone(value: String?) {
        CommonUtils.putStringPreference(mPrefs, PREF_KEY_SUGGEST_PHONE, value)
    }

    override fun getSuggestPhone2(): String? {
        return mPrefs.getString(PREF_KEY_SUGGEST_PHONE_2, null)
    }

    override fun setSuggestPhone2(value: String?) {
        CommonUtils.putStringPreference(mPrefs, PREF_KEY_SUGGEST_PHONE_2, value)
    }

    override fun getSuggestPhone3(): String? {
        return mPrefs.getString(PREF_KEY_SUGGEST_PHONE_3, null)
    }

    override fun setSuggestPhone3(value: String?) {
        CommonUtils.putStringPreference(mPrefs, PREF_KEY_SUGGEST_PHONE_3, value)
    }

    override fun getSupportPhone(): Int {
        return mPrefs.getInt(PREF_KEY_SUPPORT, 9133)
    }

    override fun setSupportPhone(value: Int) {
        mPrefs.edit().putInt(PREF_KEY_SUPPORT, value).apply()
    }

    /**
     * The prefix and the appended text are stored apart. Combining them is left to whoever reads
     * both.
     */
    override fun getTelegramShareAppend(): String? {
        return mPrefs.getString(PREF_KEY_TELEGRAM_SHARE_APPEND, null)
    }

    override fun setTelegramShareAppend(value: String?) {
        CommonUtils.putStringPreference(mPrefs, PREF_KEY_TELEGRAM_SHARE_APPEND, value)
    }

    override fun getTelegramSharePrefix(): String? {
        return mPrefs.getString(PREF_KEY_TELEGRAM_SHARE_PREFIX, null)
    }

    override fun setTelegramSharePrefix(value: String?) {
        CommonUtils.putStringPreference(mPrefs, PREF_KEY_TELEGRAM_SHARE_PREFIX, value)
    }

    override fun getTelegramSignup(): String? {
        return mPrefs.getString(PREF_KEY_TELEGRAM_SIGNUP, null)
    }

    override fun setTelegramSignup(value: String?) {
        CommonUtils.putStringPreference(mPrefs, PREF_KEY_TELEGRAM_SIGNUP, value)
    }

    override fun getTutorialVid(): String? {
        return mPrefs.getString(PREF_KEY_TUTORIAL, null)
    }

    override fun setTutorialVid(value: String?) {
        CommonUtils.putStringPreference(mPrefs, PREF_KEY_TUTORIAL, value)
    }

    override fun getUpdateMsg(): String? {
        return mPrefs.getString(PREF_KEY_UPDATE_MESSAGE, null)
    }

    override fun setUpdateMsg(value: String?) {
        CommonUtils.putStringPreference(mPrefs, PREF_KEY_UPDATE_MESSAGE, value)
    }

    /**
     * The current and supported versions share the same built-in default, so before either is
     * stored the two compare equal.
     */
    override fun getVersionCurrent(): Int {
        return mPrefs.getInt(PREF_KEY_VERSION_CURRENT, 226)
    }

    override fun setVersionCurrent(value: Int) {
        mPrefs.edit().putInt(PREF_KEY_VERSION_CURRENT, value).apply()
    }

    override fun getVersionSupported(): Int {
        return mPrefs.getInt(PREF_KEY_VERSION_SUPPORTED, 226)
    }

    override fun setVersionSupported(value: Int) {
        mPrefs.edit().putInt(PREF_KEY_VERSION_SUPPORTED, value).apply()
    }

    override fun isBenchmark(): Boolean {
        return mPrefs.getBoolean(PREF_KEY_IS_BENCHMARK, false)
    }

    override fun setBenchmark(value: Boolean) {
        CommonUtils.putBooleanPreference(mPrefs, PREF_KEY_IS_BENCHMARK, value)
    }

    override fun isBenchmarkGuide(): Boolean {
        return mPrefs.getBoolean(PREF_KEY_IS_BENCHMARK_GUIDE, false)
    }

    override fun setBenchmarkGuide(value: Boolean) {
        CommonUtils.putBooleanPreference(mPrefs, PREF_KEY_IS_BENCHMARK_GUIDE, value)
    }

    /**
     * This flag, like isPayCheckOTP, isFirstAppOpen, isFirstLanguage, isFistDynamic,
     * isGameSessionUpdateNull, isReferralCheck, isReferralFormOnBuy and four of the five
     * show-guide flags, defaults to true when absent.
     */
    override fun isCallOTP(): Boolean {
        return mPrefs.getBoolean(PREF_KEY_IS_CALL_OTP, true)
    }

    override fun setCallOTP(value: Boolean) {
        CommonUtils.putBooleanPreference(mPrefs, PREF_KEY_IS_CALL_OTP, value)
    }

    override fun isCheckoutOTP(): Boolean {
        return mPrefs.getBoolean(PREF_KEY_IS_CHECKOUT_OTP, false)
    }

    override fun setCheckoutOTP(value: Boolean) {
        CommonUtils.putBooleanPreference(mPrefs, PREF_KEY_IS_CHECKOUT_OTP, value)
    }

    /**
     * A plain flag that is false when absent and false again after clearAll.
     */
    override fun isComingGame(): Boolean {
        return mPrefs.getBoolean(PREF_KEY_IS_GAME_COMING, false)
    }

    override fun setComingGame(value: Boolean) {
        CommonUtils.putBooleanPreference(mPrefs, PREF_KEY_IS_GAME_COMING, value)
    }

    override fun isDarkTheme(): Boolean {
        return mPrefs.getBoolean(PREF_KEY_IS_DARK_THEME, false)
    }

    override fun setDarkTheme(value: Boolean) {
        CommonUtils.putBooleanPreference(mPrefs, PREF_KEY_IS_DARK_THEME, value)
    }

    /**
     * Reads the pickup price with a -1 default, so it is true only once a positive pickup price
     * exists. An absent key gives -1 and false, setCurrentPricePickup(null) stores 30 and gives
     * true, and setCurrentPricePickup(0.0) gives false. clearAll makes it false again.
     */
    override fun isDeliveryPriceSet(): Boolean {
        return mPrefs.getFloat(PREF_KEY_CURRENT_PRICE_PICKUP, -1f) > 0
    }

    override fun setDeliveryPriceSet(value: Boolean) {
        // Derived from the stored pickup price; nothing is stored here
    }

    override fun isDeviceModelBrand(): Boolean {
        return mPrefs.getBoolean(PREF_KEY_IS_DEVICE_MODEL_BRAND, false)
    }

    override fun setDeviceModelBrand(value: Boolean) {
        CommonUtils.putBooleanPreference(mPrefs, PREF_KEY_IS_DEVICE_MODEL_BRAND, value)
    }

    override fun isDeviceNotification(): Boolean {
        return mPrefs.getBoolean(PREF_KEY_IS_DEVICE_NOTIFICATION, false)
    }

    override fun setDeviceNotification(value: Boolean) {
        CommonUtils.putBooleanPreference(mPrefs, PREF_KEY_IS_DEVICE_NOTIFICATION, value)
    }

    override fun isDownloadProgress(): Boolean {
        return mPrefs.getBoolean(PREF_KEY_IS_APP_DOWNLOAD_IN_PROGRESS, false)
    }

    override fun setDownloadProgress(value: Boolean) {
        CommonUtils.putBooleanPreference(mPrefs, PREF_KEY_IS_APP_DOWNLOAD_IN_PROGRESS, value)
    }

    /**
     * Defaults to true, so a new install, or the state after clearAll, reads as a first open until
     * setFirstAppOpen(false) is called.
     */
    override fun isFirstAppOpen(): Boolean {
        return mPrefs.getBoolean(PREF_KEY_IS_FIRST_APP_OPEN, true)
    }

    override fun setFirstAppOpen(value: Boolean) {
        CommonUtils.putBooleanPreference(mPrefs, PREF_KEY_IS_FIRST_APP_OPEN, value)
    }

    override fun isFirstLanguage(): Boolean {
        return mPrefs.getBoolean(PREF_KEY_IS_FIRST_LANGUAGE, true)
    }

    override fun setFirstLanguage(value: Boolean) {
        CommonUtils.putBooleanPreference(mPrefs, PREF_KEY_IS_FIRST_LANGUAGE, value)
    }

    override fun isFistDynamic(): Boolean {
        return mPrefs.getBoolean(PREF_KEY_IS_FIRST_DYNAMIC, true)
    }

    override fun setFistDynamic(value: Boolean) {
        CommonUtils.putBooleanPreference(mPrefs, PREF_KEY_IS_FIRST_DYNAMIC, value)
    }

    override fun isGameAudio(): Boolean {
        return mPrefs.getBoolean(PREF_KEY_IS_GAME_AUDIO, false)
    }

    override fun setGameAudio(value: Boolean) {
        CommonUtils.putBooleanPreference(mPrefs, PREF_KEY_IS_GAME_AUDIO, value)
    }

    /**
     * Defaults to true when absent, so the first read after an install or clearAll gives true.
     */
    override fun isGameSessionUpdateNull(): Boolean {
        return mPrefs.getBoolean(PREF_KEY_IS_GAME_SESSION, true)
    }

    override fun setGameSessionUpdateNull(value: Boolean) {
        CommonUtils.putBooleanPreference(mPrefs, PREF_KEY_IS_GAME_SESSION, value)
    }

    /**
     * Stored apart from the access token, and nothing here keeps the flag and the token
     * consistent. Each is set separately by its own setter.
     */
    override fun isLoggedIn(): Boolean {
        return mPrefs.getBoolean(PREF_KEY_IS_LOGGED_IN, false)
    }

    override fun setLoggedIn(value: Boolean) {
        CommonUtils.putBooleanPreference(mPrefs, PREF_KEY_IS_LOGGED_IN, value)
    }

    override fun isMinGroupOrders(): Boolean {
        return mPrefs.getBoolean(PREF_KEY_IS_MIN_GROUP_ORDERS, false)
    }

    override fun setMinGroupOrders(value: Boolean) {
        CommonUtils.putBooleanPreference(mPrefs, PREF_KEY_IS_MIN_GROUP_ORDERS, value)
    }

    override fun isPayCheckOTP(): Boolean {
        return mPrefs.getBoolean(PREF_KEY_IS_PAY_CHECK_OTP, true)
    }

    override fun setPayCheckOTP(value: Boolean) {
        CommonUtils.putBooleanPreference(mPrefs, PREF_KEY_IS_PAY_CHECK_OTP, value)
    }

    override fun isShowExplore(): Boolean {
        return mPrefs.getBoolean(PREF_KEY_IS_EXPLORE, false)
    }

    override fun setShowExplore(value: Boolean) {
        CommonUtils.putBooleanPreference(mPrefs, PREF_KEY_IS_EXPLORE, value)
    }

    /**
     * Defaults to false, unlike the other four show-guide flags, which default to true.
     */
    override fun isShowGuideBenchmark(): Boolean {
        return mPrefs.getBoolean(PREF_KEY_IS_GUIDE_BENCHMARK, false)
    }

    /**
     * Passing false counts one more showing, but only while the counter is below
     * PREF_KEY_COUNT_GUIDE. Trace: with the count at 2, setShowGuideBenchmark(false) stores 3, and
     * a further false leaves it at 3. Passing true never touches the count.
     */
    override fun setShowGuideBenchmark(value: Boolean) {
        // The counter and the flag are written by separate apply() edits, not one transaction, and
        // the counter is updated first.
        if (!value && getCountShowGuideBenchmark() < PREF_KEY_COUNT_GUIDE) {
            setCountShowGuideBenchmark(getCountShowGuideBenchmark() + 1)
        }

        // The flag is written whatever the counter holds, so it can be set true again after the
        // count reaches 3. Any limit on showing is applied by whoever reads the count.
        CommonUtils.putBooleanPreference(mPrefs, PREF_KEY_IS_GUIDE_BENCHMARK, value)
    }

    override fun isShowGuideGroup(): Boolean {
        return mPrefs.getBoolean(PREF_KEY_IS_GUIDE_GROUP, true)
    }

    /**
     * Same count-then-flag rule as setShowGuideBenchmark, using the group counter.
     */
    override fun setShowGuideGroup(value: Boolean) {
        if (!value && getCountShowGuideGroup() < PREF_KEY_COUNT_GUIDE) {
            setCountShowGuideGroup(getCountShowGuideGroup() + 1)
        }

        CommonUtils.putBooleanPreference(mPrefs, PREF_KEY_IS_GUIDE_GROUP, value)
    }

    override fun isShowGuideHome(): Boolean {
        return mPrefs.getBoolean(PREF_KEY_IS_GUIDE_HOME, true)
    }

    /**
     * Same count-then-flag rule as setShowGuideBenchmark, using the home counter.
     */
    override fun setShowGuideHome(value: Boolean) {
        if (!value && getCountShowGuideHome() < PREF_KEY_COUNT_GUIDE) {
            setCountShowGuideHome(getCountShowGuideHome() + 1)
        }

        CommonUtils.putBooleanPreference(mPrefs, PREF_KEY_IS_GUIDE_HOME, value)
    }

    override fun isShowGuideOrders(): Boolean {
        return mPrefs.getBoolean(PREF_KEY_IS_GUIDE_ORDERS, true)
    }

    /**
     * Same count-then-flag rule as setShowGuideBenchmark, using the orders counter.
     */
    override fun setShowGuideOrders(value: Boolean) {
        if (!value && getCountShowGuideOrders() < PREF_KEY_COUNT_GUIDE) {
            setCountShowGuideOrders(getCountShowGuideOrders() + 1)
        }

        CommonUtils.putBooleanPreference(mPrefs, PREF_KEY_IS_GUIDE_ORDERS, value)
    }

    override fun isShowGuideProduct(): Boolean {
        return mPrefs.getBoolean(PREF_KEY_IS_GUIDE_PRODUCT, true)
    }

    /**
     * Same count-then-flag rule as setShowGuideBenchmark, using the product counter.
     */
    override fun setShowGuideProduct(value: Boolean) {
        if (!value && getCountShowGuideProduct() < PREF_KEY_COUNT_GUIDE) {
            setCountShowGuideProduct(getCountShowGuideProduct() + 1)
        }

        CommonUtils.putBooleanPreference(mPrefs, PREF_KEY_IS_GUIDE_PRODUCT, value)
    }

    override fun isReferOpen(): Boolean {
        return mPrefs.getBoolean(PREF_KEY_IS_REFER_OPEN, false)
    }

    override fun setReferOpen(value: Boolean) {
        CommonUtils.putBooleanPreference(mPrefs, PREF_KEY_IS_REFER_OPEN, value)
    }

    /**
     * Defaults to true when absent, so the check reads as enabled until a caller stores false.
     */
    override fun isReferralCheck(): Boolean {
        return mPrefs.getBoolean(PREF_KEY_IS_REFERRAL_CHECK, true)
    }

    override fun setReferralCheck(value: Boolean) {
        CommonUtils.putBooleanPreference(mPrefs, PREF_KEY_IS_REFERRAL_CHECK, value)
    }

    override fun isReferralFormOnBuy(): Boolean {
        return mPrefs.getBoolean(PREF_KEY_IS_REFERRAL_FORM, true)
    }

    override fun setReferralFormOnBuy(value: Boolean) {
        CommonUtils.putBooleanPreference(mPrefs, PREF_KEY_IS_REFERRAL_FORM, value)
    }

    override fun isRewardFree(): Boolean {
        return mPrefs.getBoolean(PREF_KEY_IS_REWARD_FREE, false)
    }

    override fun setRewardFree(value: Boolean) {
        CommonUtils.putBooleanPreference(mPrefs, PREF_KEY_IS_REWARD_FREE, value)
    }

    override fun isRewardReferral(): Boolean {
        return mPrefs.getBoolean(PREF_KEY_IS_REWARD_REFERRAL, false)
    }

    override fun setRewardReferral(value: Boolean) {
        CommonUtils.putBooleanPreference(mPrefs, PREF_KEY_IS_REWARD_REFERRAL, value)
    }

    override fun isRewardFreeFirst(): Boolean {
        return mPrefs.getBoolean(PREF_KEY_IS_REWARD_FREE_FIRST, false)
    }

    override fun setRewardFreeFirst(value: Boolean) {
        CommonUtils.putBooleanPreference(mPrefs, PREF_KEY_IS_REWARD_FREE_FIRST, value)
    }

    override fun isRewardFreeLogout(): Boolean {
        return mPrefs.getBoolean(PREF_KEY_IS_REWARD_FREE_LOGOUT, false)
    }

    override fun setRewardFreeLogout(value: Boolean) {
        CommonUtils.putBooleanPreference(mPrefs, PREF_KEY_IS_REWARD_FREE_LOGOUT, value)
    }

    override fun isRewardReferralLogout(): Boolean {
        return mPrefs.getBoolean(PREF_KEY_IS_REWARD_REFERRAL_LOGOUT, false)
    }

    override fun setRewardReferralLogout(value: Boolean) {
        CommonUtils.putBooleanPreference(mPrefs, PREF_KEY_IS_REWARD_REFERRAL_LOGOUT, value)
    }

    override fun isMapSelectLocation(): Boolean {
        return mPrefs.getBoolean(PREF_KEY_IS_SELECT_LOCATION_MAP, false)
    }

    override fun setMapSelectLocation(value: Boolean) {
        CommonUtils.putBooleanPreference(mPrefs, PREF_KEY_IS_SELECT_LOCATION_MAP, value)
    }

    override fun isSignUpGame(): Boolean {
        return mPrefs.getBoolean(PREF_KEY_IS_SIGN_UP, false)
    }

    override fun setSignUpGame(value: Boolean) {
        CommonUtils.putBooleanPreference(mPrefs, PREF_KEY_IS_SIGN_UP, value)
    }

    override fun isSplashRemove(): Boolean {
        return mPrefs.getBoolean(PREF_KEY_IS_SPLASH_REMOVE, false)
    }

    override fun setSplashRemove(value: Boolean) {
        CommonUtils.putBooleanPreference(mPrefs, PREF_KEY_IS_SPLASH_REMOVE, value)
    }

    override fun isTutorial(): Boolean {
        return mPrefs.getBoolean(PREF_KEY_IS_TUTORIAL, false)
    }

    override fun setTutorial(value: Boolean) {
        CommonUtils.putBooleanPreference(mPrefs, PREF_KEY_IS_TUTORIAL, value)
    }

    /**
     * A plain flag, false when absent and cleared by clearAll like every other entry in this file.
     */
    override fun isUpdateWeb(): Boolean {
        return mPrefs.getBoolean(PREF_KEY_IS_UPDATE_WEB, false)
    }

    override fun setUpdateWeb(value: Boolean) {
        CommonUtils.putBooleanPreference(mPrefs, PREF_KEY_IS_UPDATE_WEB, value)
    }

}
