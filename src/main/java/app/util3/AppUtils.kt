package app.util3

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Bundle
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import app.ui.base.BaseActivity
import app.ui.base.BaseFragment
import app.ui.base.BaseViewModel
import app.deeplink.DeepLinks
import appcontext.AppContextHolder
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.zalrivex.social.data.AppDataManager
import com.zalrivex.social.data.DataManager
import com.zalrivex.social.data.local.model.Filter
import com.zalrivex.social.data.local.model.LanguageCode
import com.zalrivex.social.data.remote.model.carts.Cart
import com.zalrivex.social.data.remote.model.game.Game
import com.zalrivex.social.data.remote.model.group.Group
import com.zalrivex.social.data.remote.model.order.Order
import com.zalrivex.social.data.remote.model.order.OrderGroup
import com.zalrivex.social.data.remote.model.order.OrderTrack
import com.zalrivex.social.data.remote.model.product.Product
import com.zalrivex.social.data.remote.model.product.ProductVariation
import com.zalrivex.social.data.remote.model.user.User
import com.zalrivex.social.data.local.model.Reward
import org.json.JSONArray
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import com.zalrivex.social.data.remote.model.location.LocationValue

/**
 * The app-wide helpers the screens, presenters and the data layer share: formatting, analytics,
 * the filter and sort JSON the list endpoints take, phone and permission checks, the cart and
 * variation arithmetic, and passing results on to the screen a presenter reports to.
 */
object AppUtils {

    /** A map sheet's select card: [deliveryLocation] opens in a maps app; without coordinates nothing opens. */
    fun openInMaps(activity: Activity?, deliveryLocation: LocationValue?) {
        val latitude = deliveryLocation?.location?.latitude ?: return
        val longitude = deliveryLocation.location?.longitude ?: return
        val uri = String.format(Locale.ENGLISH, "http://maps.google.com/maps?q=loc:%f,%f", latitude.toDouble(), longitude.toDouble())
        try {
            activity?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // ---- analytics -------------------------------------------------------------------------

    @JvmStatic
    fun logAnalyticsEvent(event: String, params: Bundle?, isAdsTrack: Boolean, priceValue: Double?) =
        app.util3.logAnalyticsEvent(event, params, isAdsTrack, priceValue)

    @JvmStatic
    fun logEvent(eventName: String, params: Bundle?, isPriceFB: Boolean, price: Double?) =
        logAnalyticsEvent(eventName, params, isPriceFB, price)

    @JvmStatic
    fun logFirebaseEvent(eventName: String) = logAnalyticsEvent(eventName, Bundle(), false, null)

    @JvmStatic
    fun logCustomEvent(eventName: String) = logAnalyticsEvent(eventName, Bundle(), false, null)

    @JvmStatic
    fun logFacebookEvent(eventName: String) = logAnalyticsEvent(eventName, Bundle(), true, null)

    // A completed payment: the purchase event with its value, currency and item count.
    @JvmStatic
    fun logPurchase(transactionId: String?, itemName: String?, quantity: Int, value: Double, currency: String?, description: String?) {
        val params = Bundle()
        params.putString(FirebaseAnalytics.Param.TRANSACTION_ID, transactionId)
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName)
        params.putInt(FirebaseAnalytics.Param.QUANTITY, quantity)
        params.putDouble(FirebaseAnalytics.Param.VALUE, value)
        params.putString(FirebaseAnalytics.Param.CURRENCY, currency)
        params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, description)
        logAnalyticsEvent(FirebaseAnalytics.Event.PURCHASE, params, false, null)
    }

    // ---- numbers, dates and currency (see Formats.kt) ----------------------------------------

    @JvmStatic
    fun formatDecimal(value: String?): String? = app.util3.formatDecimal(value)

    @JvmStatic
    fun formatAmount(context: Context?, value: String?): String? = app.util3.formatAmount(context, value)

    @JvmStatic
    fun formatAmount(value: String?): String? = formatDecimal(value)

    @JvmStatic
    fun formatNumber(context: Context?, value: String?): String? = formatAmount(context, value)

    @JvmStatic
    fun formatNumber(value: String?): String? = formatDecimal(value)

    @JvmStatic
    fun localizeDigits(context: Context?, value: String?): String? = formatAmount(context, value)

    @JvmStatic
    fun formatQuantity(context: Context?, value: String?): String? = formatAmount(context, value)

    @JvmStatic
    fun formatPrice(value: String?): String? = formatDecimal(value)

    // A price as the product cards show it: the amount and the currency; no price reads as free.
    @JvmStatic
    fun formatPrice(price: Double?, context: Context?, currency: String?): String {
        if (price == null || price <= 0.0) return freeLabel(context)
        val amount = formatDecimal(price.toString())
        return if (currency.isNullOrBlank()) amount.orEmpty() else "$amount $currency"
    }

    @JvmStatic
    fun formatPriceWithReward(price: Double?, context: Context?, currency: String?): String =
        formatPrice(price, context, currency)

    // Whether a shown price is the free label.
    @JvmStatic
    fun isFreeLabel(context: Context?, shownPrice: String?): Boolean = shownPrice != null && shownPrice == freeLabel(context)

    @JvmStatic
    fun isFreePrice(context: Context?, shownPrice: String?): Boolean = isFreeLabel(context, shownPrice)

    private fun freeLabel(context: Context?): String =
        context?.getString(com.zalrivex.social.R.string.txt_free) ?: "Free"

    @JvmStatic
    fun toCurrencyCode(currency: String?): String = currency.toCurrencyCode()

    @JvmStatic
    fun formatHours(millis: Long): String = app.util3.formatHours(millis)

    @JvmStatic
    fun formatMinutes(millis: Long): String = app.util3.formatMinutes(millis)

    @JvmStatic
    fun formatSeconds(millis: Long): String = app.util3.formatSeconds(millis)

    @JvmStatic
    fun formatHundredths(millis: Long): String = app.util3.formatHundredths(millis)

    @JvmStatic
    fun parseDate(value: String?): Date? = app.util3.parseDate(value)

    @JvmStatic
    fun parseServerDate(value: String?): Date? = parseDate(value)

    @JvmStatic
    fun normaliseDate(value: String?): Date? = parseDate(value)

    @JvmStatic
    fun formatDateLong(date: Date?): String? = app.util3.formatDateLong(date)

    @JvmStatic
    fun formatDateWeekday(date: Date?): String? = app.util3.formatDateWeekday(date)

    @JvmStatic
    fun formatTimeShort(context: Context, time: Long?): String? = app.util3.formatTimeShort(context, time)

    @JvmStatic
    fun formatTimeOrDate(context: Context, date: Date?): String? = app.util3.formatTimeOrDate(context, date)

    @JvmStatic
    fun formatDateTime(context: Context, time: Long?): String? = formatTimestamp(context, time)

    // A day as the backend takes it and as the rating dialog shows it ("2024-03-12").
    @JvmStatic
    fun formatDate(date: Date?): String? = date?.let { SimpleDateFormat("yyyy-MM-dd", Locale.US).format(it) }

    // A birthday as the profile forms show it ("12/03/1990").
    @JvmStatic
    fun formatBirthday(date: Date?): String? = date?.let { SimpleDateFormat("dd/MM/yyyy", Locale.US).format(it) }

    @JvmStatic
    fun formatBirthDate(date: Date?): String? = formatBirthday(date)

    // Whether an account created at the given server time is more than seven days old.
    @JvmStatic
    fun isOlderThanWeek(createdAt: String?): Boolean {
        val created = parseDate(createdAt) ?: return false
        return System.currentTimeMillis() - created.time > 7L * 24 * 60 * 60 * 1000
    }

    // The greeting of the account tab and of the home header.
    @JvmStatic
    fun getGreeting(context: Context?): String? = context?.getString(com.zalrivex.social.R.string.message_hello)

    // The group's admin (its leader, else the member who created it) shows the admin delivery
    // location on the map's cards.
    @JvmStatic
    fun fixAdminLocation(group: Group) {
        val admin = group.leader ?: group.users?.firstOrNull { it.id == group.createdBy }
        admin?.location = group.adminDeliveryLocationName
    }

    // ---- JSON --------------------------------------------------------------------------------

    // A present, non-null string member, else null.
    @JvmStatic
    fun optJsonString(json: JSONObject, key: String): String? =
        if (json.has(key) && !json.isNull(key)) json.optString(key) else null

    @JvmStatic
    fun optJsonObject(json: JSONObject, key: String): JSONObject? =
        if (json.has(key) && !json.isNull(key)) json.optJSONObject(key) else null

    // The list endpoints' filter: [{"columnField":..,"operatorValue":"=","value":..}], one entry
    // a selected filter.
    @JvmStatic
    fun filterJson(filters: List<Filter>): String = filterArray(filters).toString()

    // As filterJson, with the search keyword matched against the product name.
    @JvmStatic
    fun filterJsonWith(filters: List<Filter>, keyword: String): String {
        val array = filterArray(filters)
        array.put(filterEntry("p.name", "contains", keyword))
        return array.toString()
    }

    @JvmStatic
    fun buildFilterJsonArray(filters: List<Filter>?): String? =
        if (filters.isNullOrEmpty()) null else filterJson(filters)

    // The list endpoints' sort: the first selected sort field, ascending.
    @JvmStatic
    fun sortJson(sorts: List<Filter>): String? {
        val first = sorts.firstOrNull() ?: return null
        val sort = JSONObject()
        sort.put("field", first.fieldName)
        sort.put("order", "asc")
        return sort.toString()
    }

    @JvmStatic
    fun buildFilterSortJson(sorts: List<Filter>?): String? = if (sorts == null) null else sortJson(sorts)

    // The selected filters together with the screen's own conditions (category, vendor).
    @JvmStatic
    fun buildFilterQuery(filters: List<Filter>, conditions: JSONArray): String {
        val array = filterArray(filters)
        for (i in 0 until conditions.length()) array.put(conditions.get(i))
        return array.toString()
    }

    // The home feed's filter row: all products, discounts, then the sorts the list endpoints
    // take; the one stored as the home filter is selected, else "all".
    @JvmStatic
    fun createFilterList(context: Context?): ArrayList<Filter> {
        val filters = ArrayList<Filter>()
        context ?: return filters
        filters.add(Filter(context.getString(com.zalrivex.social.R.string.all), null, "TYPE_FILTER_DEFAULT", "", ""))
        filters.add(Filter(context.getString(com.zalrivex.social.R.string.DISCOUNT), null, "TYPE_FILTER_DISCOUNT", "", ""))
        filters.add(Filter(context.getString(com.zalrivex.social.R.string.rating), null, "TYPE_FILTER_SORT", "rating", ""))
        filters.add(Filter(context.getString(com.zalrivex.social.R.string.FILTER_PRICE), null, "TYPE_FILTER_SORT", "sd.original_price", ""))
        filters.add(Filter(context.getString(com.zalrivex.social.R.string.FILTER_GROUP_PRICE), null, "TYPE_FILTER_SORT", "gd.group_price", ""))
        val current = AppContextHolder.getInstance().appComponent.getDataManager().getFilterHome()
        val selected = filters.firstOrNull { it.type == current?.type && it.fieldName == current.fieldName } ?: filters[0]
        selected.isSelect = true
        return filters
    }

    @JvmStatic
    fun loadFilters(context: Context?): ArrayList<Filter> = createFilterList(context)

    private fun filterArray(filters: List<Filter>): JSONArray {
        val array = JSONArray()
        for (filter in filters) array.put(filterEntry(filter.fieldName, "=", filter.fieldValue))
        return array
    }

    private fun filterEntry(column: String, operator: String, value: String?): JSONObject {
        val entry = JSONObject()
        entry.put("columnField", column)
        entry.put("operatorValue", operator)
        entry.put("value", value)
        return entry
    }

    // ---- text --------------------------------------------------------------------------------

    // An Ethiopian mobile number as typed: 09/07 and ten digits, 9/7 and nine, or +2519/+2517.
    @JvmStatic
    fun isValidPhone(phone: String?): Boolean {
        val digits = phone?.trim()?.replace(" ", "") ?: return false
        return Regex("^(0[79]\\d{8}|[79]\\d{8}|\\+?251[79]\\d{8})$").matches(digits)
    }

    // The local form of a valid number ("0912345678"), or null when the number is not valid.
    @JvmStatic
    fun validatePhoneNumber(phone: String?): String? {
        val digits = phone?.trim()?.replace(" ", "") ?: return null
        if (!isValidPhone(digits)) return null
        return "0" + digits.takeLast(9)
    }

    @JvmStatic
    fun ensurePlusPrefix(phone: String): String = if (phone.startsWith("+")) phone else "+$phone"

    // Passwords need at least six characters.
    @JvmStatic
    fun isTextLongEnough(view: TextView?): Boolean = (view?.text?.toString()?.trim()?.length ?: 0) >= 6

    // Long descriptions are cut at 90 characters.
    @JvmStatic
    fun truncateName(text: String?): String? = text?.trim()?.let { if (it.length > 90) it.substring(0, 90) else it }

    // The payment discount card's line for the method or code that gives the discount, worded as
    // PaymentActivity's discount note: Amharic puts the label before TO_GET.
    @JvmStatic
    fun buildShareText(label: String?, isAmharic: Boolean, context: Context): String {
        return if (isAmharic) {
            context.getString(com.zalrivex.social.R.string.EASY_PAY) + (if (!label.isNullOrEmpty())
                label + " " + context.getString(com.zalrivex.social.R.string.TO_GET)
            else context.getString(com.zalrivex.social.R.string.DISCOUNT))
        } else {
            context.getString(com.zalrivex.social.R.string.EASY_PAY) + " " + context.getString(com.zalrivex.social.R.string.TO_GET) + " " +
                (if (!label.isNullOrEmpty()) label else context.getString(com.zalrivex.social.R.string.DISCOUNT))
        }
    }

    // ---- games and orders --------------------------------------------------------------------

    // 1 for the rush game (TorleLia), 2 for the price benchmark (TelnoLor), null for another name.
    @JvmStatic
    fun getBenchmarkType(gameName: String?): Int? {
        val name = gameName?.lowercase(Locale.ROOT) ?: return null
        return when {
            name.contains("rush") || name.contains("torle") -> 1
            name.contains("bench") || name.contains("telno") -> 2
            else -> null
        }
    }

    @JvmStatic
    fun getGameType(gameName: String?): Int? = getBenchmarkType(gameName)

    // The step of an order track status: waiting 3, assigned 4, in transit 5, delivered 6, else 0.
    @JvmStatic
    fun statusToCode(status: String?): Int = when (status?.trim()?.uppercase(Locale.ROOT)) {
        "WAITING" -> 3
        "ASSIGNED" -> 4
        "TRANSIT", "IN_TRANSIT" -> 5
        "DELIVERED" -> 6
        else -> 0
    }

    // An order and a group order have the same fields; a group order is shown as an order.
    @JvmStatic
    fun toOrder(orderGroup: OrderGroup): Order {
        val gson = Gson()
        val order = gson.fromJson(gson.toJsonTree(orderGroup), Order::class.java)
        orderGroup.product?.let { order.products = arrayListOf(it) }
        order.variationCarts = ArrayList(orderGroup.variationGroupCarts)
        return order
    }

    // The tracking fields of one ordered product; its delivery status is the track's status.
    @JvmStatic
    fun toOrderTrack(product: Product): OrderTrack {
        val gson = Gson()
        return gson.fromJson(gson.toJsonTree(product), OrderTrack::class.java).also { it.status = product.statusTrack }
    }

    // The number of items of an order or of a group order.
    @JvmStatic
    fun getItemCount(order: Order?, orderGroup: OrderGroup?): Int {
        if (order != null) {
            val variations = order.variationCarts.sumOf { it.quantity }
            return if (variations > 0) variations else order.products.sumOf { it.quantity ?: 1 }
        }
        if (orderGroup != null) {
            val variations = orderGroup.variationGroupCarts.sumOf { it.quantity }
            return if (variations > 0) variations else orderGroup.product?.quantity ?: 1
        }
        return 0
    }

    // ---- the signed-in user ------------------------------------------------------------------

    // The signed-in user's free-item reward, from the first of the user's discounts that carries
    // meta: its id, free order counts, remaining time, duration and description. The remaining
    // time and whether the first free item is still unclaimed go to the data manager, which runs
    // the free-reward countdown and the home banner from them.
    @JvmStatic
    fun buildReward(user: User?, dataManager: DataManager): Reward {
        val reward = Reward(2)
        val discount = user?.discounts?.firstOrNull { it.meta != null } ?: return reward
        val meta = discount.meta!!
        reward.id = discount.id
        reward.name = discount.name
        reward.total = meta.countTotal ?: 0
        reward.remaining = meta.countRemaining ?: 0
        reward.time = meta.time?.toLong() ?: 0L
        reward.duration = meta.duration
        reward.desc = meta.description
        reward.price = meta.price ?: 0f
        dataManager.rewardFreeTime = reward.time
        dataManager.isRewardFreeFirst = meta.isFirstClaimed != true
        return reward
    }

    // Keeps the signed-in user's details in the preferences (and marks the session signed in).
    @JvmStatic
    fun storeUserSession(alwaysRegistered: Boolean, user: User?, dataManager: DataManager) {
        user ?: return
        dataManager.setLoggedIn(alwaysRegistered)
        dataManager.setCurrentUserId(user.id)
        dataManager.setCurrentUserNameFirst(user.firstName)
        dataManager.setCurrentUserNameMiddle(user.middleName)
        dataManager.setCurrentUserNameLast(user.lastName)
        dataManager.setCurrentUserName(listOfNotNull(user.firstName, user.lastName).joinToString(" "))
        dataManager.setCurrentUserPhoneNo(user.phone)
        dataManager.setCurrentUserEmail(user.email)
        dataManager.setCurrentUserProfilePic(user.profileImg)
        dataManager.setCurrentUserGender(user.gender)
        dataManager.setCurrentUserBirthday(user.birthday)
        dataManager.setCurrentUserAccountCreated(user.createdAt)
        user.codeReferral?.let { dataManager.setCurrentReferralCode(it) }
        user.wallet?.let { wallet ->
            dataManager.setCurrentWalletID(wallet.id)
            dataManager.setCurrentWalletBalance(wallet.balance)
        }
    }

    @JvmStatic
    fun saveUser(loggedIn: Boolean, user: User?, dataManager: DataManager) = storeUserSession(loggedIn, user, dataManager)

    // ---- carts and variations ----------------------------------------------------------------

    // The number of items in the carts: each cart's variation quantities, or its quantity.
    @JvmStatic
    fun countCartItems(isGroup: Boolean, carts: List<Cart>, dataManager: DataManager?): Int =
        carts.sumOf { cart ->
            val variations = cartVariationList(cart, isGroup)
            if (!variations.isNullOrEmpty()) variations.sumOf { it.quantity } else cart.quantity ?: 1
        }

    // A cart's variations: those of its group cart or of its personal cart.
    @JvmStatic
    fun cartVariationList(cart: Cart, isGroup: Boolean): ArrayList<ProductVariation>? =
        if (isGroup) cart.variationGroupCarts else cart.variationCarts

    // The cart's variations that name a variation and have a quantity.
    @JvmStatic
    fun getValidVariations(cart: Cart, isGroup: Boolean): ArrayList<ProductVariation>? =
        cartVariationList(cart, isGroup)?.filterTo(ArrayList()) { !variationKey(it).isNullOrEmpty() && it.quantity > 0 }

    // A cart's price: the group price for group carts, else the single price, times its items.
    @JvmStatic
    fun getCartPrice(cart: Cart, isGroup: Boolean): Double {
        cart.priceTotal?.let { if (it > 0) return it }
        val unit = (if (isGroup) cart.dealGroup?.priceGroup else null)
            ?: cart.dealSingle?.priceOriginal ?: cart.priceOriginal ?: 0.0
        val variations = getValidVariations(cart, isGroup)
        if (!variations.isNullOrEmpty()) return variations.sumOf { (it.price ?: unit) * it.quantity }
        return unit * (cart.quantity ?: 1)
    }

    // The product's own variations, picked by the cart's variations, with the cart's quantities.
    @JvmStatic
    fun filterVariations(cartVariations: List<ProductVariation>, productVariations: List<ProductVariation>,
                         isGroup: Boolean, currency: String?): ArrayList<ProductVariation>? {
        val picked = ArrayList<ProductVariation>()
        for (cartVariation in cartVariations) {
            val match = productVariations.firstOrNull { variationKey(it) == variationKey(cartVariation) } ?: continue
            val copy = copy(match)
            copy.quantity = cartVariation.quantity
            copy.isGroup = isGroup
            copy.isSelect = true
            copy.currency = currency ?: copy.currency
            picked.add(copy)
        }
        return if (picked.isEmpty()) null else picked
    }

    // All of the product's variations, those picked in the cart marked selected with their
    // quantities.
    @JvmStatic
    fun matchVariations(selected: List<ProductVariation>, productVariations: List<ProductVariation>,
                        isGroup: Boolean, currency: String?): ArrayList<ProductVariation>? {
        if (productVariations.isEmpty()) return null
        return productVariations.mapTo(ArrayList()) { variation ->
            val chosen = selected.firstOrNull { variationKey(it) == variationKey(variation) }
            val copy = copy(chosen ?: variation)
            copy.isGroup = isGroup
            copy.isSelect = chosen != null
            if (chosen == null) copy.quantity = 0
            copy.currency = currency ?: copy.currency
            copy
        }
    }

    @JvmStatic
    fun buildSelectedVariations(cartVariations: List<ProductVariation>, productVariations: List<ProductVariation>,
                                isGroup: Boolean, currency: String?): ArrayList<ProductVariation>? =
        filterVariations(cartVariations, productVariations, isGroup, currency)

    @JvmStatic
    fun buildVariationOptions(selected: List<ProductVariation>, productVariations: List<ProductVariation>,
                              isGroup: Boolean, currency: String?): ArrayList<ProductVariation>? =
        matchVariations(selected, productVariations, isGroup, currency)

    // A copy of a variation for the sheet, named by title, priced for its quantity.
    @JvmStatic
    fun copyVariation(variation: ProductVariation, isBulkPrice: Boolean, title: Any?): ProductVariation {
        val copy = copy(variation)
        if (title is String && copy.sku.isNullOrEmpty()) copy.sku = title
        if (title is Product && isBulkPrice) copy.price = bulkUnitPrice(copy.quantity, copy.price ?: 0.0, title)
        return copy
    }

    // The product itself as a variation (for products whose variations are optional).
    @JvmStatic
    fun createVariation(quantity: Int, title: String?, image: String?, isBulkPrice: Boolean, product: Any?): ProductVariation {
        val variation = ProductVariation()
        variation.quantity = quantity
        variation.sku = title
        variation.image = image
        if (product is Product) {
            variation.id = product.id
            variation.idVariation = product.idVariation
            variation.currency = product.currency
            val unit = product.singleDeal?.priceOriginal ?: product.priceOriginal ?: 0.0
            variation.price = if (isBulkPrice) bulkUnitPrice(quantity, unit, product) else unit
        }
        variation.isSelect = true
        return variation
    }

    // The unit price for a quantity: the best bulk price the quantity reaches when bulk pricing
    // applies, else the given price.
    @JvmStatic
    fun calculateUnitPrice(quantity: Int, price: Double, isBulkPrice: Boolean, product: Product?): Double =
        if (isBulkPrice && product != null) bulkUnitPrice(quantity, price, product) else price

    @JvmStatic
    fun getUnitPrice(quantity: Int, price: Double, isBulkPrice: Boolean, product: Any?): Double =
        calculateUnitPrice(quantity, price, isBulkPrice, product as? Product)

    @JvmStatic
    fun calculateProductTotal(quantity: Int, price: Double, isBulkPrice: Boolean, product: Product?): Double =
        calculateUnitPrice(quantity, price, isBulkPrice, product) * quantity

    @JvmStatic
    fun calculateVariationTotal(quantity: Int, price: Double, isBulkPrice: Boolean, product: Product?): Double =
        calculateUnitPrice(quantity, price, isBulkPrice, product) * quantity

    @JvmStatic
    fun getBulkTotal(quantity: Int, price: Double, isGroup: Boolean, product: Product?): String? =
        formatDecimal(calculateProductTotal(quantity, price, !isGroup, product).toString())

    @JvmStatic
    fun computeTotalPrice(quantity: Int, price: Double, isGroup: Boolean, product: Product?): Double =
        calculateVariationTotal(quantity, price, !isGroup, product)

    // The product's discount (a percentage) taken off a price.
    @JvmStatic
    fun applyVariationDiscount(price: Double?, product: Product?): Double? {
        price ?: return null
        val discount = product?.discount ?: return price
        if (discount <= 0f) return price
        return price * (100.0 - discount) / 100.0
    }

    // A product price with the product's discount taken off.
    @JvmStatic
    fun convertPrice(price: Double, product: Product?): Double = applyVariationDiscount(price, product) ?: price

    // The digits of a text ("48h" gives "48").
    @JvmStatic
    fun extractDigits(text: String?): String = text.orEmpty().filter { it.isDigit() }

    private fun bulkUnitPrice(quantity: Int, price: Double, product: Product): Double =
        product.bulkDeals.orEmpty()
            .filter { it.priceBulk != null && (it.quantity ?: Int.MAX_VALUE) <= quantity }
            .maxByOrNull { it.quantity ?: 0 }?.priceBulk ?: price

    private fun variationKey(variation: ProductVariation): String? = variation.idVariation ?: variation.id

    private fun copy(variation: ProductVariation): ProductVariation {
        val gson = Gson()
        val copy = gson.fromJson(gson.toJson(variation), ProductVariation::class.java)
        copy.quantity = variation.quantity
        copy.isGroup = variation.isGroup
        copy.isSelect = variation.isSelect
        return copy
    }

    // ---- rewards and offers ------------------------------------------------------------------

    // Whether the product can be had with the free reward: the reward is on and the product's
    // group price is within the reward's price.
    @JvmStatic
    fun isRewardFreeProduct(product: Product, context: Context?, dataManager: DataManager?): Boolean {
        dataManager ?: return false
        if (!dataManager.isRewardFree()) return false
        val price = product.groupDeal?.priceGroup ?: product.priceGroup ?: return false
        return price <= dataManager.getRewardFreePrice()
    }

    // The sale sheet (home) and the deal dialog (favourites) are the referral form that a
    // reward-free product opens, as on the failed-group screen; otherwise the screens go on to
    // their own group dialog, or start the group at once when group orders have a minimum.
    @JvmStatic
    fun canShowSaleSheet(product: Product, context: Context?, dataManager: DataManager?): Boolean =
        isRewardFreeProduct(product, context, dataManager)

    @JvmStatic
    fun shouldShowDealDialog(product: Product, context: Context?, dataManager: DataManager?): Boolean =
        canShowSaleSheet(product, context, dataManager)

    @JvmStatic
    fun showSaleSheet(product: Product, context: Context, inflater: android.view.LayoutInflater, type: String, viewModel: Any) =
        showReferDialog(product, context as Activity, inflater, type, viewModel)

    @JvmStatic
    fun showDealDialog(product: Product, activity: Activity, inflater: android.view.LayoutInflater, type: String, viewModel: Any) =
        showReferDialog(product, activity, inflater, type, viewModel)

    // The group reward the app offers for starting or joining a group, or null when there is none.
    @JvmStatic
    fun getRewardMessage(product: Product?, context: Context?, dataManager: DataManager?): String? =
        dataManager?.getRewardGroup()?.takeIf { it.isNotBlank() }

    // The home group dialog's reward line, shown in place of the price when set.
    @JvmStatic
    fun groupInfoText(product: Product?, context: Context?, dataManager: DataManager?): String? =
        getRewardMessage(product, context, dataManager)

    // The images the home header and the refer screen show, as the app config sets them.
    @JvmStatic
    fun headerImageUrl(dataManager: DataManager?): String? = dataManager?.getReferLinkImg()

    @JvmStatic
    fun getReferBackImage(dataManager: DataManager?): String? = dataManager?.getReferBack()

    // The referral form (ReferDialog.kt).
    @JvmStatic
    fun showReferDialog(product: Product?, activity: Activity, inflater: android.view.LayoutInflater, type: String, viewModel: Any) =
        app.util3.showReferDialog(product, activity, inflater, type, viewModel)

    // The group-deal line of the home, favourites, products and group-failed dialogs: how many
    // more members to invite and, when the deal has an expiry, the hours left.
    @JvmStatic
    fun buildInviteText(people: Int, time: Int?, context: Context): String {
        val text = "${context.getString(com.zalrivex.social.R.string.text_210)} $people ${context.getString(com.zalrivex.social.R.string.group_more_members)}"
        return if (time == null) text else "$text, $time ${context.getString(com.zalrivex.social.R.string.time_hours_left)}"
    }

    @JvmStatic
    fun groupDescription(people: Int, time: Int?, context: Context?): String? =
        context?.let { buildInviteText(people, time, it) }

    // The description of a shared product's or group's link preview: its name, group price and
    // single price.
    @JvmStatic
    fun buildPriceSummary(name: String?, groupPrice: Double?, price: Double?, context: Context?): String? {
        context ?: return name
        return listOfNotNull(
            name,
            groupPrice?.let { "${context.getString(com.zalrivex.social.R.string.FILTER_GROUP_PRICE)} ${formatDecimal(it.toString())}" },
            price?.let { "${context.getString(com.zalrivex.social.R.string.FILTER_PRICE)} ${formatDecimal(it.toString())}" }
        ).joinToString(" · ")
    }

    // ---- delivery time -----------------------------------------------------------------------

    // A delivery time in hours ("48", "48h") as the product cards show it: whole days when more
    // than one day, else hours ("3 days", "36 hr"). Text without a number is shown as it is.
    @JvmStatic
    fun formatDeliveryTime(context: Context?, timeDelivery: String?): String? {
        val hours = timeDelivery?.filter { it.isDigit() }?.toIntOrNull() ?: return timeDelivery
        context ?: return timeDelivery
        val days = hours / 24
        return if (days > 1) "$days ${context.getString(com.zalrivex.social.R.string.time_days)}"
        else "$hours ${context.getString(com.zalrivex.social.R.string.time_hour)}"
    }

    @JvmStatic
    fun formatDaysAgo(context: Context?, timeDelivery: String?): String? = formatDeliveryTime(context, timeDelivery)

    // ---- share links and games ---------------------------------------------------------------

    // Stores what an opened share link points at (app.deeplink.DeepLinks): linkType 1 product,
    // 5 vendor, 6 the "home" path, 7 the "refer" path.
    @JvmStatic
    fun handleDeepLink(link: String, dataManager: DataManager, linkType: Int) =
        DeepLinks.handleDeepLink(link, dataManager, linkType)

    @JvmStatic
    fun handleDeepLinkPath(path: String, dataManager: DataManager, linkType: Int) =
        DeepLinks.handleDeepLink(path, dataManager, linkType)

    // The game session a game link's last path segment names, or null for a blank segment.
    @JvmStatic
    fun parseGame(type: Int, path: String?): Game? =
        path?.trim()?.takeIf { it.isNotEmpty() }?.let { Game().apply { idSession = it } }

    // ---- languages ---------------------------------------------------------------------------

    // The app's languages (Amharic and English) for the language dialogs, the current one selected.
    @JvmStatic
    fun buildLanguageCodes(resources: Resources, currentLanguage: String?): ArrayList<LanguageCode> {
        val languages = arrayListOf(
            LanguageCode(ResourcesCompat.getDrawable(resources, com.zalrivex.social.R.drawable.amh, null)!!, "አማርኛ", "am"),
            LanguageCode(ResourcesCompat.getDrawable(resources, com.zalrivex.social.R.drawable.usa, null)!!, "English", "en")
        )
        for (language in languages) language.selected = language.codeCountry == currentLanguage
        return languages
    }

    @JvmStatic
    fun getLanguages(resources: Resources, currentLanguage: String?): ArrayList<LanguageCode> =
        buildLanguageCodes(resources, currentLanguage)

    // ---- groups and places -------------------------------------------------------------------

    // A detached copy of a group, so the map can compare the old and new group lists.
    @JvmStatic
    fun copyGroup(group: Group): Group {
        val gson = Gson()
        val copy = gson.fromJson(gson.toJson(group), Group::class.java)
        copy.isSelect = group.isSelect
        copy.isLoading = group.isLoading
        copy.isGuide = group.isGuide
        return copy
    }

    // Whether two points are near enough to share a marker at the map's zoom: the radius halves
    // with each zoom step (about 1 km at zoom 14).
    @JvmStatic
    fun isWithinRange(first: LatLng, second: LatLng, zoom: Float?): Boolean {
        val results = FloatArray(1)
        android.location.Location.distanceBetween(first.latitude, first.longitude, second.latitude, second.longitude, results)
        val radius = 1000.0 * Math.pow(2.0, (14.0 - (zoom ?: 14f)))
        return results[0] <= radius
    }

    // ---- device ------------------------------------------------------------------------------

    // Whether location permission is still missing (callers then ask or explain); asked for when
    // request is set.
    @JvmStatic
    fun checkLocationPermission(activity: Activity, request: Boolean): Boolean {
        if (hasLocationPermission(activity)) return false
        if (request) {
            ActivityCompat.requestPermissions(
                activity,
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
                REQUEST_LOCATION
            )
        }
        return true
    }

    @JvmStatic
    fun hasLocationPermission(context: Context): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED

    // Whether the notification permission should be explained before it is asked for again.
    @JvmStatic
    fun shouldShowRationale(activity: Activity): Boolean =
        ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.POST_NOTIFICATIONS)

    // Whether the device's location services are off.
    @JvmStatic
    fun isLocationDisabled(context: Context): Boolean {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager? ?: return true
        return !manager.isProviderEnabled(LocationManager.GPS_PROVIDER) &&
            !manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }

    // Whether a location can be had: permission granted and location services on.
    @JvmStatic
    fun isLocationAvailable(context: Context): Boolean = hasLocationPermission(context) && !isLocationDisabled(context)

    // Whether the active network goes through a VPN; the activity is told when showMessage is set.
    @JvmStatic
    fun isVpnConnected(context: Context, showMessage: Boolean): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager? ?: return false
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        val vpn = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
        if (vpn && showMessage && context is BaseActivity) context.showMessageResId(com.zalrivex.social.R.string.message_vpn_detected)
        return vpn
    }

    // Whether there is no usable network; the activity is told when showMessage is set.
    @JvmStatic
    fun isNetworkUnavailable(context: Context, showMessage: Boolean): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager? ?: return true
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork)
        val unavailable = capabilities == null || !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        if (unavailable && showMessage && context is BaseActivity) context.showMessageResId(com.zalrivex.social.R.string.no_internet_connection)
        return unavailable
    }

    // Opens a link in the browser; a blank link does nothing.
    @JvmStatic
    fun openLink(context: Context?, url: Any?) {
        val link = url?.toString()
        if (context == null || link.isNullOrBlank()) return
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
    }

    // Opens a payment or help link in the browser over the app.
    @JvmStatic
    fun openCustomTab(activity: Activity, url: String?) = openLink(activity, url)

    // ---- results passed on to the screen a presenter reports to ------------------------------

    @JvmStatic
    fun setLoading(loading: Boolean, type: String?, model: Any?) = showLoading(loading, type, model)

    // The data layer ends a request's busy state with this before it looks at the result.
    @JvmStatic
    fun setSelectAll(busy: Boolean, type: String?, model: Any?) = showLoading(busy, type, model)

    @JvmStatic
    fun showLoading(loading: Boolean, type: String?, model: Any?) {
        when (val view = viewOf(model)) {
            is BaseActivity -> view.showNonCancelableProgress(loading)
            is BaseFragment -> view.updateLoading(loading)
        }
    }

    @JvmStatic
    fun setViewText(message: String?, type: String?, model: Any?) = showErrorMessage(message, type, model)

    @JvmStatic
    fun showErrorMessage(message: String?, type: String?, model: Any?) {
        when (val view = viewOf(model)) {
            is BaseActivity -> view.showMessage(message)
            is BaseFragment -> view.showMessage(message)
        }
    }

    @JvmStatic
    fun setBadgeCount(model: Any?, type: String?, messageResId: Int) = showMessage(model, type, messageResId)

    @JvmStatic
    fun showMessage(model: Any?, type: String?, messageResId: Int) {
        when (val view = viewOf(model)) {
            is BaseActivity -> view.showMessageResId(messageResId)
            is BaseFragment -> view.notifyErrorCode(messageResId)
        }
    }

    @JvmStatic
    fun showError(type: String?, model: Any?, throwable: Throwable?) {
        when (val view = viewOf(model)) {
            is BaseActivity -> view.showErrorFromThrowable(throwable)
            is BaseFragment -> view.notifyThrowable(throwable)
        }
    }

    @JvmStatic
    fun showException(type: String?, model: Any?, e: Throwable?) = showError(type, model, e)

    // Place predictions for the address search, shown by the screen the tag names.
    @JvmStatic
    fun showPlacePredictions(predictions: List<AutocompletePrediction>, type: String?, model: Any?) =
        AppDataManager.searchLocationResult(type, model, FindAutocompletePredictionsResponse(predictions))

    private fun viewOf(model: Any?): Any? = (model as? BaseViewModel<*>)?.getViewRef()

    private const val REQUEST_LOCATION = 1001
}
