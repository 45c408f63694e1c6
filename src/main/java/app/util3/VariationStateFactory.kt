/*
 * Loads a product, its variations and any cart variations into the shared static fields of
 * VariationSheetFragment, then returns a new fragment that reads that shared state. createState
 * resets the shared lists and copies the inputs into them. It groups option values by attribute
 * name, puts the lead attribute first and flags which values exist in section. It then picks the
 * first selected variations and sets their prices. notifyCount sends a toast through the presenter
 * named by viewModelType, so viewModel and viewModelType must be set before it runs, as
 * createState does at its start. Since all the state is static, each call overwrites what the
 * previous call left.
 */
package app.util3

import androidx.lifecycle.ViewModel
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.carts.Cart
import com.zalrivex.social.data.remote.model.product.Product
import com.zalrivex.social.data.remote.model.product.ProductVariation
import com.zalrivex.social.data.remote.model.product.ProductVariations
import com.zalrivex.social.data.remote.model.product.ProductVariationsValue
import favorite.FavoritePresenter as FavoriteViewModel
import app.group.GroupViewModel
import app.group2.GroupFailedViewModel
import app.cart.group.GroupCartPresenter as CartGroupViewModel
import app.cart.CartPresenter as CartSingleViewModel
import app.adapters.HomePresenter as HomeViewModel
import app.product.wishlist.ProductProfilePresenter as ProductProfileViewModel
import app.products.ProductsPresenter as ProductsViewModel
import app.deals.SellerProductsPresenter as SellerSectionViewModel

internal object VariationStateFactory {
    /**
     * Every argument is written into VariationSheetFragment's companion state, and the returned
     * fragment is built with no arguments, so this call must finish before that fragment reads its
     * fields.
     */
    fun createState(
        id: String?,
        productName: String?,
        price: String?,
        currency: String?,
        minimumImpact: Int,
        defaultPrice: Double?,
        variationsSupported: Boolean,
        image: String?,
        isGroup: Boolean?,
        isGroupJoin: Boolean?,
        description: String?,
        buyer: String?,
        businessNameBuyer: String?,
        section: ArrayList<ProductVariation>,
        cartVariations: ArrayList<ProductVariation>,
        delivery: Cart?,
        product: Product,
        profileType: String?,
        viewModel: ViewModel
    ): VariationSheetFragment {
        // The lists are replaced rather than cleared, so nothing from a previous sheet remains;
        // these assignments must come before the addAll calls on them further down.
        VariationSheetFragment.variationGroups = arrayListOf()
        VariationSheetFragment.selectedVariations = arrayListOf()
        VariationSheetFragment.availableVariations = arrayListOf()
        VariationSheetFragment.viewModel = viewModel
        VariationSheetFragment.viewModelType = profileType
        // Null group flags count as false.
        VariationSheetFragment.isBulkPrice = isGroup == true
        VariationSheetFragment.isSpecialPrice = isGroupJoin == true
        // A null id is stored as an empty string.
        VariationSheetFragment.pendingMessage = id ?: ""
        VariationSheetFragment.productName = productName
        VariationSheetFragment.summaryLabel = price
        VariationSheetFragment.titleText = currency
        VariationSheetFragment.imageUrl = description
        VariationSheetFragment.totalQuantity = minimumImpact
        VariationSheetFragment.subtitleText = buyer
        VariationSheetFragment.variationTitle = businessNameBuyer
        VariationSheetFragment.isRequired = variationsSupported
        VariationSheetFragment.currencyCode = image
        VariationSheetFragment.cart = delivery
        VariationSheetFragment.product = product
        // The cart variations seed the selection; the branches below replace it only when
        // cartVariations is empty.
        VariationSheetFragment.selectedVariations.addAll(cartVariations)
        VariationSheetFragment.availableVariations.addAll(section)
        var variationGroups = ArrayList<ProductVariations>()
        // displayPrice keeps the raw defaultPrice, while the defaultPrice field holds the value
        // applyVariationDiscount returns for this product, and that value is the one used as a
        // price fallback later.
        VariationSheetFragment.displayPrice = defaultPrice
        VariationSheetFragment.defaultPrice = AppUtils.applyVariationDiscount(defaultPrice, product)
        // Group the option values of all variations by attribute name
        VariationSheetFragment.availableVariations.forEach { variation ->
            val productAttributes = variation.attributes
            if (productAttributes != null) {
                productAttributes.forEach {
                    // Groups are matched by title equal to the attribute's nameField, so each
                    // distinct name yields one group, in first-seen order.
                    val matchedProductVariations = variationGroups.firstOrNull { products ->
                        products.title == it.nameField
                    }
                    if (matchedProductVariations != null) {
                        // The options are copied, a value is appended only if it is not yet
                        // present, and the group then gets the new list. With group Color [Red],
                        // an attribute Color=Blue gives [Red, Blue], and a later Color=Red leaves
                        // it unchanged. Each value keeps the id of the first variation that
                        // brought it in.
                        val newVariations = arrayListOf<ProductVariationsValue>()
                        newVariations.addAll(matchedProductVariations.options)
                        val newVariationValue1 = matchedProductVariations.options.firstOrNull { productVariationsValue ->
                            productVariationsValue.value == it.value
                        }
                        if (newVariationValue1 == null) {
                            ProductVariationsValue(it.value).let { newVariationValue ->
                                newVariationValue.id = variation.id
                                newVariations.add(newVariationValue)
                            }
                        }
                        // Both lookups find the same group as matchedProductVariations.
                        variationGroups.firstOrNull { productVariations ->
                            productVariations.title == it.nameField
                        }?.options = arrayListOf()
                        variationGroups.firstOrNull { productVariations ->
                            productVariations.title == it.nameField
                        }?.options?.addAll(newVariations)
                    } else {
                        // A first-seen attribute name starts a new group holding just this value.
                        val newVariations = arrayListOf<ProductVariationsValue>()
                        ProductVariationsValue(it.value).let { newVariationValue ->
                            newVariationValue.id = variation.id
                            newVariations.add(newVariationValue)
                        }
                        variationGroups.add(ProductVariations(it.nameField, newVariations))
                    }
                }
            }
        }
        // Keeps the names from the first variation with strictly the most attributes, so ties keep
        // the earlier one. With attribute counts 1, 2, 2, the second variation's names are kept.
        // Attributes with a null nameField are skipped, so the list can be shorter than that
        // count.
        var maxProductAttributeList = mutableListOf<String>()
        VariationSheetFragment.availableVariations.forEach { it ->
            val productAttributes = it.attributes
            if (productAttributes != null) {
                if (productAttributes.size > maxProductAttributeList.size) {
                    maxProductAttributeList = mutableListOf()
                    productAttributes.forEach { productVariationAttribute ->
                        productVariationAttribute.nameField?.let {
                            maxProductAttributeList.add(it)
                        }
                    }
                }
            }
        }
        // Drop attribute names that no variation carries
        val mutableList: MutableList<String> = mutableListOf()
        // The loop runs over a copy so that names can be removed from maxProductAttributeList
        // without changing the list being iterated.
        mutableList.addAll(maxProductAttributeList)
        mutableList.forEach { variationAttribute ->
            val firstName = VariationSheetFragment.availableVariations.firstOrNull { variation ->
                variation.attributes?.firstOrNull { it.nameField == variationAttribute } != null
            }
            if (firstName == null) {
                maxProductAttributeList.remove(variationAttribute)
            }
        }
        // The first remaining name picks the lead group. When no variation has a named attribute
        // this stays null, and the groups keep their insertion order with isEnabled left as it is.
        var variationAttribute: String? = null
        if (maxProductAttributeList.isNotEmpty()) {
            variationAttribute = maxProductAttributeList[0]
        }
        variationAttribute?.let {
            val firstName = variationGroups.firstOrNull { productVariations ->
                productVariations.title == variationAttribute
            }
            // The new order is the lead group first, then every other group in its original order.
            val productVariations = mutableListOf<ProductVariations>()
            if (firstName != null) {
                productVariations.add(firstName)
            }
            variationGroups.forEach {
                if (it.title != firstName?.title) {
                    productVariations.add(it)
                }
                // A value is enabled only when some variation in section has its first attribute
                // of this group's title set to this value.
                it.options.forEach { productVariationsValue ->
                    productVariationsValue.isEnabled = section.firstOrNull { productVariation ->
                        productVariation.attributes?.firstOrNull { productVariationAttribute ->
                            productVariationAttribute.nameField == it.title
                        }?.value == productVariationsValue.value
                    } != null
                }
            }
            variationGroups = arrayListOf()
            variationGroups.addAll(productVariations)
        }
        // The header flag is cleared on every option so that only the first group's options end up
        // marked.
        variationGroups.forEach { productVariations ->
            productVariations.options.forEach {
                it.isHeader = false
            }
        }
        // The first attribute group is shown as the header
        if (variationGroups.isNotEmpty()) {
            variationGroups[0].options.forEach {
                it.isHeader = true
            }
        }
        // Fills the shared list that was reset at the start of the call.
        VariationSheetFragment.variationGroups.addAll(variationGroups)
        // With no cart variations and a non-empty section, a product whose isRequireVariation is
        // not true, null included, gets one variation built by createVariation with quantity
        // minimumImpact. Otherwise a copy of a section variation is used. When cart variations
        // exist or section is empty, the cart variations stay selected.
        if (cartVariations.isEmpty() && section.isNotEmpty() && VariationSheetFragment.product.isRequireVariation != true) {
            VariationSheetFragment.selectedVariations = arrayListOf()
            val productVariation = AppUtils.createVariation(
                minimumImpact,
                businessNameBuyer,
                description,
                isGroup == true,
                VariationSheetFragment.product
            )
            VariationSheetFragment.selectedVariations.add(productVariation)
        } else if (cartVariations.isEmpty() && section.isNotEmpty()) {
            VariationSheetFragment.selectedVariations = arrayListOf()
            // Copies section[0], passing whether bulk or special pricing applies and
            // variationTitle.
            var productVariation = AppUtils.copyVariation(
                section[0],
                VariationSheetFragment.isBulkPrice || VariationSheetFragment.isSpecialPrice,
                VariationSheetFragment.variationTitle
            )
            // With more than one required and stock known on the first variation, pick the first
            // variation whose stock strictly exceeds minimumImpact. Variations with no stock count
            // are skipped. With minimumImpact 3 and
            // stocks [2, 5], the second variation is used with quantity 3. With stocks [2, 3],
            // none qualifies, so the first is used with quantity 1 and a toast is shown.
            if (minimumImpact > 1 && section[0].quantityStock != null) {
                // A quantity of 0 means no variation with enough stock was found.
                var quantity = 0
                section.firstOrNull { productVariation1: ProductVariation ->
                    productVariation1.quantityStock?.let { minimumImpact < it } == true
                }?.let {
                    productVariation = AppUtils.copyVariation(
                        it,
                        VariationSheetFragment.isBulkPrice || VariationSheetFragment.isSpecialPrice,
                        VariationSheetFragment.variationTitle
                    )
                    quantity = minimumImpact
                }
                if (quantity > 0) {
                    productVariation.quantity = quantity
                } else {
                    productVariation = AppUtils.copyVariation(
                        section[0],
                        VariationSheetFragment.isBulkPrice || VariationSheetFragment.isSpecialPrice,
                        VariationSheetFragment.variationTitle
                    )
                    productVariation.quantity = 1
                    // Shows R.string.error_service_upstream through the presenter that
                    // viewModelType names.
                    val resId = R.string.error_service_upstream
                    notifyCount(resId)
                }
            } else {
                // Without a stock count on section[0], or with minimumImpact of 1 or less, the
                // first variation is taken with quantity 1.
                productVariation.quantity = 1
            }
            VariationSheetFragment.selectedVariations.add(productVariation)
        }
        // Group flag and currency are set on every selected variation, cart ones included;
        // currency receives businessNameBuyer.
        VariationSheetFragment.selectedVariations.forEach {
            it.isGroup = isGroup == true || isGroupJoin == true
        }
        VariationSheetFragment.selectedVariations.forEach {
            it.currency = businessNameBuyer
        }
        VariationSheetFragment.selectedVariations.forEachIndexed { i, it ->
            val image = it.image?.trim()
            // A blank or missing image falls back to imageUrl.
            if (image.isNullOrEmpty()) {
                it.image = VariationSheetFragment.imageUrl
            }
            // Only the first selected variation starts as selected.
            it.isSelect = i == 0
            // Only entries whose id equals the product id are repriced. The base price is the
            // entry's own price, then the shared defaultPrice, then 1.0. For example, a null price
            // with defaultPrice 10.0 passes 10.0.
            if (it.id == VariationSheetFragment.product.id) {
                it.price = AppUtils.getUnitPrice(
                    it.quantity,
                    it.price ?: VariationSheetFragment.defaultPrice ?: 1.0,
                    VariationSheetFragment.isBulkPrice || VariationSheetFragment.isSpecialPrice,
                    VariationSheetFragment.product
                )
            }
        }
        // forceVariation is reset here and is set again only when a filler variation is added
        // below.
        VariationSheetFragment.forceVariation = false
        val viewModelType = VariationSheetFragment.viewModelType
        // In the two cart views, if the cart quantities sum below minimumImpact, a variation for
        // the shortfall is added. With minimumImpact 5 and cart quantities 2 and 1, the count is
        // 3, so a variation with quantity 2 is added and forceVariation becomes true. Only
        // cartVariations are counted here.
        if (viewModelType == "TYPE_VIEW_MODEL_CART_SINGLE" || viewModelType == "TYPE_VIEW_MODEL_CART_GROUP") {
            var count = 0
            cartVariations.forEach {
                count += it.quantity
            }
            if (count < minimumImpact) {
                val quantity = minimumImpact - count
                if (quantity > 0) {
                    val productVariation = AppUtils.createVariation(
                        quantity,
                        businessNameBuyer,
                        description,
                        isGroup == true,
                        VariationSheetFragment.product
                    )
                    VariationSheetFragment.selectedVariations.add(productVariation)
                    VariationSheetFragment.forceVariation = true
                }
            }
        }
        // The pricing pass runs again so that the filler variation also gets a unit price. Entries
        // priced in the first pass go through again, with their current price as the base.
        VariationSheetFragment.selectedVariations.forEach {
            if (it.id == VariationSheetFragment.product.id) {
                it.price = AppUtils.getUnitPrice(
                    it.quantity,
                    it.price ?: (VariationSheetFragment.defaultPrice ?: (1.0)),
                    VariationSheetFragment.isBulkPrice || VariationSheetFragment.isSpecialPrice,
                    VariationSheetFragment.product
                )
            }
        }
        // The new fragment gets no arguments; it relies on the static fields set above.
        return VariationSheetFragment()
    }

    /**
     * Casts viewModel to the type named by viewModelType, so the two must match or a
     * ClassCastException is thrown. An unknown code shows nothing, and so does a null view
     * reference.
     */
    fun notifyCount(resId: Int) {
        // Presenters differ in their toast method: some expose showToast and others
        // showToastResId, both called with the string resource id.
        when (VariationSheetFragment.viewModelType) {
            "TYPE_VIEW_MODEL_HOME" -> (VariationSheetFragment.viewModel as HomeViewModel).getViewRef()?.showToast(
                resId
            )
            "TYPE_VIEW_MODEL_PRODUCT" -> (VariationSheetFragment.viewModel as ProductProfileViewModel).getViewRef()?.showToastResId(
                resId
            )
            "TYPE_VIEW_MODEL_PRODUCTS" -> (VariationSheetFragment.viewModel as ProductsViewModel).getViewRef()?.showToastResId(
                resId
            )
            "TYPE_VIEW_MODEL_CART_SINGLE" -> (VariationSheetFragment.viewModel as CartSingleViewModel).getViewRef()?.showToast(
                resId
            )
            "TYPE_VIEW_MODEL_CART_GROUP" -> (VariationSheetFragment.viewModel as CartGroupViewModel).getViewRef()?.showToast(
                resId
            )
            "TYPE_VIEW_MODEL_GROUP" -> (VariationSheetFragment.viewModel as GroupViewModel).getViewRef()?.showToastResId(
                resId
            )
            "TYPE_VIEW_MODEL_GROUP_FAILED" -> (VariationSheetFragment.viewModel as GroupFailedViewModel).getViewRef()?.showToastResId(
                resId
            )
            "TYPE_VIEW_MODEL_SELLER_SECTION" -> (VariationSheetFragment.viewModel as SellerSectionViewModel).getViewRef()?.showToast(
                resId
            )
            "TYPE_VIEW_MODEL_FAVORITES" -> (VariationSheetFragment.viewModel as FavoriteViewModel).getViewRef()?.showToastResId(
                resId
            )
        }
    }
}
