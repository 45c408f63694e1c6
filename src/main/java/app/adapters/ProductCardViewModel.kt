/*
 * Builds display state for a home-section card that shows up to two products from home.default,
 * filling a parallel group of observable fields for each slot. All formatting runs once in the
 * constructor: the presenter receives the Home first, then each present product has its labels
 * derived and is handed to presenter.bindProduct with a flag marking the first slot. A group whose
 * product is absent stays null. The four actions look the product up again by index and pass it to
 * the presenter host's fragment, either for the group options dialog or the single-product path.
 */
package app.adapters

import android.content.Context
import androidx.databinding.ObservableField
import app.util3.AppUtils
import app.text.StringUtils
import com.zalrivex.social.R
import com.zalrivex.social.data.local.model.Home
import appcontext.AppContextHolder
class ProductCardViewModel(
    val home: Home,
    val context: Context?,
    val presenter: HomeItemBinder
) {

    // ── First product fields ──────────────────────────────────────────────
    var productName: ObservableField<String?>? = null
    var priceLabel: ObservableField<String?>? = null
    var originalPrice: ObservableField<String?>? = null
    var priceText: ObservableField<String?>? = null
    var soldText: ObservableField<String?>? = null
    var currency: ObservableField<String?>? = null
    var discountText: ObservableField<String?>? = null
    var rating: ObservableField<Float?>? = null
    var ratingsText: ObservableField<String?>? = null
    var groupSizeText: ObservableField<String?>? = null
    var activeGroupsText: ObservableField<String?>? = null
    var deliveryText: ObservableField<String?>? = null

    // ── Second product fields ─────────────────────────────────────────────
    var secondProductName: ObservableField<String?>? = null
    var secondPriceLabel: ObservableField<String?>? = null
    var secondOriginalPrice: ObservableField<String?>? = null
    var secondPriceText: ObservableField<String?>? = null
    var secondSoldText: ObservableField<String?>? = null
    var secondCurrency: ObservableField<String?>? = null
    var secondDiscountText: ObservableField<String?>? = null
    var secondRating: ObservableField<Float?>? = null
    var secondRatingsText: ObservableField<String?>? = null
    var secondGroupSizeText: ObservableField<String?>? = null
    var secondActiveGroupsText: ObservableField<String?>? = null
    var secondDeliveryText: ObservableField<String?>? = null

    init {
        // Runs before any product is read, so the presenter already holds this Home when
        // bindProduct is called for each item below.
        presenter.bindHome(home)

        // A null index marks a missing product: with one item only the first group is filled, and
        // with none both groups stay null.
        val idx0: Int? = if (home.default.size > 0) 0 else null
        val idx1: Int? = if (home.default.size > 1) 1 else null

        // Read once and shared by both products; it decides whether a discount label is built and
        // is also passed to bindProduct.
        val filterHome = AppContextHolder.getInstance().appComponent.dataManager.getFilterHome()

        // ── Bind first product ────────────────────────────────────────────
        if (idx0 != null) {
            val product = home.default[idx0]
            val groupDeal = product.groupDeal
            val deal = product.singleDeal

            val priceWithVat = AppUtils.formatPriceWithReward(
                groupDeal?.priceGroup, context, null
            )
            // The empty-price flag is derived from the already formatted price string and goes
            // only to the presenter, not to a field.
            val isEmptyPrice = AppUtils.isFreeLabel(context, priceWithVat)

            productName = ObservableField(product.name)
            priceLabel = ObservableField("${context?.getString(R.string.product_price) ?: "Price"}/${product.measuringUnit}")
            originalPrice = ObservableField(
                AppUtils.formatDecimal(deal?.priceOriginal?.toString())
            )
            priceText = ObservableField(priceWithVat)

            val soldVal = product.sold
            soldText = ObservableField(
                when {
                    // A null count and any count under ten both show the fixed text "<10"; for
                    // example 7 gives "<10" while 25 goes through formatAmount.
                    soldVal == null -> "<10"
                    soldVal < 10 -> "<10"
                    else -> AppUtils.formatAmount(context, soldVal.toString())
                }
            )
            currency = ObservableField(product.currency)

            // Outside the discount filter discountText is never assigned and stays null; inside it
            // a null discount gives an empty string, and 15.7 becomes "15%" because toInt
            // truncates.
            if (filterHome?.type == "TYPE_FILTER_DISCOUNT") {
                val disc = product.discount
                discountText = ObservableField(if (disc != null) "${disc.toInt()}%" else "")
            }

            val reviews = product.ratingsCount
            // No count, or a count of zero or less, yields an empty label; a count of 12 yields
            // "(", the formatted 12, a space, the ratings string and ")".
            val ratingsStr = when {
                reviews == null -> ""
                reviews <= 0 -> ""
                else -> "(" + AppUtils.formatAmount(
                    context, product.ratingsCount?.toString()
                ) + " ${context?.getString(R.string.product_ratings)})"
            }
            rating = ObservableField(product.rating)
            ratingsText = ObservableField(ratingsStr)

            // Falls back to 2 when the deal or its member limit is missing or the limit is not
            // positive: 5 stays 5, while 0 or null becomes 2; the shown text carries a trailing
            // space.
            val maxGroup = groupDeal?.maxGroupMembers?.let { if (it.toInt() > 0) it.toInt() else 2 } ?: 2
            val groupFormatted = AppUtils.formatAmount(context, maxGroup.toString()) ?: "2"
            groupSizeText = ObservableField("$groupFormatted ")

            activeGroupsText = ObservableField(
                AppUtils.formatAmount(context, product.activeGroups?.toString())
            )

            // The trimmed value only decides whether delivery text is shown; formatDaysAgo still
            // receives the untrimmed timeDelivery, and a blank value gives an empty label.
            val delivery = groupDeal?.timeDelivery?.let { StringUtils.trim(it).toString() }
            deliveryText = ObservableField(
                if (delivery.isNullOrEmpty()) ""
                else "${AppUtils.formatDaysAgo(context, groupDeal?.timeDelivery)} "
            )

            // True tells the presenter this is the first slot; the second block passes false.
            presenter.bindProduct(product, true, isEmptyPrice, filterHome, home)
        }

        // ── Bind second product ───────────────────────────────────────────
        if (idx1 != null) {
            // Same derivations as the first product, written to the second field group.
            val product = home.default[idx1]
            val groupDeal = product.groupDeal
            val deal = product.singleDeal

            val priceWithVat = AppUtils.formatPriceWithReward(
                groupDeal?.priceGroup, context, null
            )
            val isEmptyPrice = AppUtils.isFreeLabel(context, priceWithVat)

            secondProductName = ObservableField(product.name)
            secondPriceLabel = ObservableField("${context?.getString(R.string.product_price) ?: "Price"}/${product.measuringUnit}")
            secondOriginalPrice = ObservableField(
                AppUtils.formatDecimal(deal?.priceOriginal?.toString())
            )
            secondPriceText = ObservableField(priceWithVat)

            val soldVal = product.sold
            secondSoldText = ObservableField(
                when {
                    soldVal == null -> "<10"
                    soldVal < 10 -> "<10"
                    else -> AppUtils.formatAmount(context, product.sold?.toString())
                }
            )
            secondCurrency = ObservableField(product.currency)

            if (filterHome?.type == "TYPE_FILTER_DISCOUNT") {
                val disc = product.discount
                secondDiscountText = ObservableField(if (disc != null) "${disc.toInt()}%" else "")
            }

            val reviews = product.ratingsCount
            val ratingsStr = when {
                reviews == null -> ""
                reviews <= 0 -> ""
                else -> "(" + AppUtils.formatAmount(
                    context, product.ratingsCount?.toString()
                ) + " ${context?.getString(R.string.product_ratings)})"
            }
            secondRating = ObservableField(product.rating)
            secondRatingsText = ObservableField(ratingsStr)

            val maxGroup = groupDeal?.maxGroupMembers?.let { if (it.toInt() > 0) it.toInt() else 2 } ?: 2
            val groupFormatted = AppUtils.formatAmount(context, maxGroup.toString()) ?: "2"
            secondGroupSizeText = ObservableField("$groupFormatted ")

            secondActiveGroupsText = ObservableField(
                AppUtils.formatAmount(context, product.activeGroups?.toString())
            )

            val delivery = groupDeal?.timeDelivery?.let { StringUtils.trim(it).toString() }
            secondDeliveryText = ObservableField(
                if (delivery.isNullOrEmpty()) ""
                else "${AppUtils.formatDaysAgo(context, groupDeal?.timeDelivery)} "
            )

            presenter.bindProduct(product, false, isEmptyPrice, filterHome, home)
        }
    }

    /**
     * Does nothing when the list has no first product or the host has no fragment; otherwise opens
     * the group options dialog for that item.
     */
    fun openFirstProduct() {
        val idx: Int? = if (home.default.size > 0) 0 else null
        if (idx != null) {
            val product = home.default[idx]
            val fragment = presenter.host.fragment
            fragment?.showGroupOptionsDialog(product)
        }
    }

    /**
     * Needs at least two products; with only one this is a no-op.
     */
    fun openSecondProduct() {
        val idx: Int? = if (home.default.size > 1) 1 else null
        if (idx != null) {
            val product = home.default[idx]
            val fragment = presenter.host.fragment
            fragment?.showGroupOptionsDialog(product)
        }
    }

    /**
     * Sends the first product to the fragment's single-product handler instead of the group
     * dialog, under the same no-op rules as openFirstProduct.
     */
    fun addFirstToCart() {
        val idx: Int? = if (home.default.size > 0) 0 else null
        if (idx != null) {
            val product = home.default[idx]
            val fragment = presenter.host.fragment
            fragment?.handleSingleProduct(product)
        }
    }

    fun addSecondToCart() {
        val idx: Int? = if (home.default.size > 1) 1 else null
        if (idx != null) {
            val product = home.default[idx]
            val fragment = presenter.host.fragment
            fragment?.handleSingleProduct(product)
        }
    }
}
