/*
 * Handles one click whose behaviour is chosen by eventType, with viewHolder and extraData cast to
 * whatever that branch expects. Branch 0 rebinds a cart row with blank input, and branch 1 logs
 * promotion analytics for a discounted product before opening its profile screen. Branch 2
 * forwards a category to SocialFragment's filter. Branch 3 moves the selection among variation
 * values and then rewrites the shared variation state held on VariationSheetFragment's class
 * (selectedVariations, availableVariations, product and the price flags), or reports why a
 * disabled value can't be picked. Every other eventType resolves a tapped location suggestion.
 */
package app.cart.view

import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.View
import app.adapter.MultiViewAdapter
import interaction.CategoryInteraction as CompositeAdapter
import app.dialog.HistoryAdapter
import app.location.AddressMapController
import app.util3.AppUtils
import app.util3.VariationOptionListener as VariationBinder
import app.util3.VariationSheetFragment
import app.util3.VariationStateFactory
import address.location.AddressAdapter
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.category.Category
import com.zalrivex.social.data.remote.model.location.LocationValue
import com.zalrivex.social.data.remote.model.product.Product
import com.zalrivex.social.data.remote.model.product.ProductVariation
import com.zalrivex.social.data.remote.model.product.ProductVariationAttribute
import com.zalrivex.social.data.remote.model.product.ProductVariations
import com.zalrivex.social.data.remote.model.product.ProductVariationsValue
import com.zalrivex.social.views.addressMap.AddressMapActivity
import com.zalrivex.social.views.main.ui.social.SocialFragment
import com.zalrivex.social.views.productProfile.ProductProfileActivity
import logging.AppLogger as LogTree
/**
 * Created with the row's adapter position in selectedPosition; the runtime types of viewHolder and
 * extraData must match the casts in the branch eventType picks (eventType 1 needs a Product and a
 * MultiViewAdapter), or onClick throws ClassCastException.
 */
class ViewClickListener(
    val viewHolder: Any,
    val selectedPosition: Int,
    val eventType: Int,
    val extraData: Any
) : View.OnClickListener {

    /**
     * The clicked view is ignored; everything comes from the constructor arguments.
     */
    override fun onClick(view: View?) {
        // Only 0 to 3 are matched explicitly, so any other value, negatives included, runs the
        // location branch.
        when (eventType) {
            // Refresh the item when its input is empty
            0 -> {
                // These casts sit outside the try, so a wrong argument type escapes onClick; the
                // try covers only reading the text and notifying.
                val viewHolder = viewHolder as CartItemViewHolder
                val adapter = extraData as CartAdapter
                try {
                    // A missing binding or input gives null, which isNullOrEmpty treats as empty,
                    // and trim makes whitespace-only input count as empty too.
                    val valueInput = viewHolder.binding?.inputField?.text?.toString()?.trim()
                    if (valueInput.isNullOrEmpty()) {
                        // Rebinding lets the adapter redraw the row from its own data; non-empty
                        // input leaves the row as it is.
                        adapter.notifyItemChanged(selectedPosition)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Open product profile
            1 -> {
                // In this branch viewHolder is the Product itself, and requireProduct is the same
                // reference, so flags set on it change that object.
                val viewHolder1 = viewHolder as Product
                val requireProduct = viewHolder1
                val adapter: MultiViewAdapter = extraData as MultiViewAdapter
                val viewItemDiscount = viewHolder1.discount
                // Analytics run only for a discount strictly above zero; a null or zero discount
                // skips them but still opens the profile.
                if (viewItemDiscount != null && viewItemDiscount > 0.0f) {
                    // The per-item bundle is nested as a one-element Parcelable array under
                    // "items" in the promotion bundle, which works because Bundle is Parcelable.
                    val analyticParamsProductViewWithDiscount = Bundle().apply {
                        putString("item_id", requireProduct.id)
                        putString("item_name", requireProduct.name)
                        putFloat("discount", viewItemDiscount)
                    }
                    val analyticParamsListProductWithDiscount = Bundle().apply {
                        putString("promotion_id", requireProduct.id)
                        putString("promotion_name", "Big Discount")
                        putParcelableArray(
                            "items",
                            arrayOf<Parcelable>(analyticParamsProductViewWithDiscount)
                        )
                    }
                    // isViewed gates view_promotion, so it is logged only on the first click of a
                    // product object; the two calls differ only in their third argument.
                    if (!requireProduct.isViewed) {
                        AppUtils.logAnalyticsEvent(
                            "view_promotion",
                            analyticParamsListProductWithDiscount, false, null
                        )
                        AppUtils.logAnalyticsEvent(
                            "view_promotion",
                            analyticParamsListProductWithDiscount, true, null
                        )
                        // The flag is set on both the clicked Product and the adapter's entry at
                        // selectedPosition, so the list entry is marked even if it is a separate
                        // instance.
                        requireProduct.isViewed = true
                        ((adapter.items as ArrayList<*>)[selectedPosition] as Product).isViewed =
                            true
                        // Rebinds the row so it reflects the updated isViewed flag.
                        adapter.notifyItemChanged(selectedPosition)
                    }
                    // Unlike view_promotion, select_promotion is logged on every click of a
                    // discounted product.
                    AppUtils.logAnalyticsEvent(
                        "select_promotion",
                        analyticParamsListProductWithDiscount, false, null
                    )
                    AppUtils.logAnalyticsEvent(
                        "select_promotion",
                        analyticParamsListProductWithDiscount, true, null
                    )
                }
                // The intent carries the product object, its id, a first-product flag of true and
                // a previous-screen value of "1".
                val intent = ProductProfileActivity
                    .newIntent(adapter.context as android.content.Context?)
                    .putExtra(
                        "INTENT_PRODUCT",
                        requireProduct
                    )
                    .putExtra(
                        "INTENT_PRODUCT_ID",
                        requireProduct.id
                    )
                    .putExtra(
                        "INTENT_IS_FIRST_PRODUCT",
                        true
                    )
                    .putExtra(
                        "INTENT_PRODUCT_PREV",
                        "1"
                    )
                (adapter.context as android.content.Context?)?.let {
                    // Launching happens only when the adapter's context is non-null; otherwise the
                    // click ends silently.
                    it.startActivity(intent)
                }
            }
            // Filter Check
            2 -> {
                // Here viewHolder is the adapter, and its host must be a CategoryInteraction
                // (imported as CompositeAdapter); a null host makes the click do nothing.
                val viewHolder2 = viewHolder as MultiViewAdapter
                val recyclerParent = viewHolder2.host as CompositeAdapter?

                if (recyclerParent != null) {
                    val checkItem = extraData as Category
                    try {
                        // The cast of delegate to SocialFragment is inside the try, so a wrong
                        // delegate or any failure in applyCategoryFilter is printed rather than
                        // thrown; the Category cast above is outside it.
                        SocialFragment.applyCategoryFilter(
                            recyclerParent.delegate as SocialFragment,
                            checkItem,
                            selectedPosition
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            // Select a product variation value
            3 -> {
                val viewHolder3 = viewHolder as ProductVariationsValue
                // Only an unselected, enabled value is applied; any other value goes to the else
                // branch below.
                if (!viewHolder3.isSelect && viewHolder3.isEnabled) {
                    val adapterVariation = extraData as MultiViewAdapter

                    // The scan stops at the first selected value, so the list is treated as
                    // single-selection, and every item must be a ProductVariationsValue or the
                    // cast throws.
                    var position: Int? = null
                    for ((index, obj) in (adapterVariation.items as ArrayList<*>).withIndex()) {
                        val variation = obj as ProductVariationsValue

                        if (variation.isSelect) {
                            variation.isSelect = false
                            position = index
                            break
                        }
                    }

                    val currentItem =
                        (adapterVariation.items as ArrayList<*>)[selectedPosition] as ProductVariationsValue
                    currentItem.isSelect = true

                    // Both the old and the new row are rebound; with no earlier selection, only
                    // the clicked row is.
                    if (position != null) {
                        adapterVariation.notifyItemChanged(position)
                    }
                    adapterVariation.notifyItemChanged(selectedPosition)

                    // Without a ProductVariations host or a HistoryAdapter helper the click stops
                    // after this visual change, and the cart state stays untouched.
                    val itemVariations =
                        adapterVariation.host as ProductVariations? ?: return
                    val adapterVariations =
                        adapterVariation.helper as HistoryAdapter? ?: return

                    // The group is looked up by title in the HistoryAdapter, its options are
                    // cleared, and then the option at selectedPosition is set, which relies on the
                    // value adapter and the group's options sharing positions.
                    val findItem = (adapterVariations.items as ArrayList<ProductVariations>).firstOrNull {
                        it.title == itemVariations.title
                    } ?: return
                    findItem.options?.forEach { value ->
                        value.isSelect = false
                    }
                    val findOption = (adapterVariations.items as ArrayList<ProductVariations>).firstOrNull {
                        it.title == itemVariations.title
                    } ?: return
                    findOption.options?.get(selectedPosition)?.isSelect = true
                    val findVariations = (adapterVariations.items as ArrayList<ProductVariations>).firstOrNull {
                        it.title == itemVariations.title
                    } ?: return
                    // The listener must be a VariationOptionListener (imported as
                    // VariationBinder), which supplies the sheet fragment and the context used
                    // below.
                    val callback = adapterVariations.listener as VariationBinder? ?: return
                    val itemTitle = findVariations.title ?: ""
                    val fragment = callback.fragment
                    // The variation for the clicked value under this title can be null, and the
                    // fallback below handles that case.
                    val variation = VariationSheetFragment.findVariation(viewHolder3, itemTitle, false)
                    // currentVariation is the cart entry now selected; matchedVariation is the
                    // entry sharing the resolved variation's id, and the `variation != null` test
                    // stops a null id from matching entries whose id is null.
                    val currentVariation = (fragment.cartAdapter.items as ArrayList<ProductVariation>).firstOrNull { it.isSelect }
                    val matchedVariation = (fragment.cartAdapter.items as ArrayList<ProductVariation>).firstOrNull {
                        it.id == variation?.id && variation != null
                    }
                    val matchedCopy = if (matchedVariation != null) {
                        AppUtils.copyVariation(
                            matchedVariation,
                            VariationSheetFragment.isSpecialPrice || VariationSheetFragment.isBulkPrice,
                            VariationSheetFragment.product
                        )
                    } else {
                        null
                    }
                    var newVariation = if (variation != null) {
                        AppUtils.copyVariation(
                            variation,
                            VariationSheetFragment.isSpecialPrice || VariationSheetFragment.isBulkPrice,
                            VariationSheetFragment.product
                        )
                    } else {
                        null
                    }
                    // No direct match while the empty variation is selected: take the first
                    // available variation not yet in the cart that has the chosen value
                    if (newVariation == null
                        && currentVariation?.id != null
                        && currentVariation.id == VariationSheetFragment.product.id
                        && VariationSheetFragment.availableVariations.isNotEmpty()
                    ) {
                        // Example: clicking Red with available [A(Red, already in
                        // selectedVariations), B(Red, not in it)] picks B; a variation with no
                        // attribute equal to the clicked value is passed over.
                        for (availableVariation in VariationSheetFragment.availableVariations) {
                            val inCart = VariationSheetFragment.selectedVariations.firstOrNull {
                                it.id == availableVariation.id
                            }
                            if (inCart == null) {
                                val attribute = availableVariation.attributes?.firstOrNull {
                                    it.value == viewHolder3.value
                                }
                                if (attribute != null) {
                                    newVariation = AppUtils.copyVariation(
                                        availableVariation,
                                        VariationSheetFragment.isSpecialPrice || VariationSheetFragment.isBulkPrice,
                                        VariationSheetFragment.product
                                    )
                                    break
                                }
                            }
                        }
                    }
                    if (matchedCopy != null && variation == null) {
                        LogTree.instance.log(6, "LogAppAcme : " + "Variation not selected!")
                        return
                    }
                    val context = callback.context
                    // When both a replacement and a selected entry exist, the selected entry is
                    // swapped for the replacement at the same index.
                    if (newVariation != null && currentVariation != null) {
                        // The flag stays false while the list is replaced and views are refreshed,
                        // and is set back before refreshSummary() runs.
                        fragment.canAdd = false
                        // The attributes are collected before the field is replaced with a fresh
                        // list below, so newVariation keeps its values in a list of its own.
                        val attributesCopy = ArrayList<ProductVariationAttribute>()
                        val newAttributes = newVariation.attributes
                        if (newAttributes != null) {
                            attributesCopy.addAll(newAttributes)
                        }
                        // Keep the cart quantity unless the stock is lower
                        val quantity = if (newVariation.quantityStock != null) {
                            // Example: stock 3 and cart quantity 5 give 3; stock 8 gives 5; equal
                            // values give the stock; null stock keeps 5.
                            if (newVariation.quantityStock!! > currentVariation.quantity) {
                                currentVariation.quantity
                            } else {
                                newVariation.quantityStock!!
                            }
                        } else {
                            currentVariation.quantity
                        }
                        newVariation.quantity = quantity
                        newVariation.attributes = ArrayList()
                        newVariation.attributes?.addAll(attributesCopy)
                        val updatedVariations = ArrayList<ProductVariation>()
                        var otherPosition: Int? = null
                        var selectedIndex: Int? = null
                        // Example: [X, C, Y] with current C becomes [X', new, Y'], with
                        // selectedIndex 1 and otherPosition 2; copied entries get their own
                        // attribute lists and are unselected, and otherPosition ends as the last
                        // index not replaced.
                        for ((index, item) in VariationSheetFragment.selectedVariations.withIndex()) {
                            if (item.id == currentVariation.id) {
                                updatedVariations.add(newVariation)
                                selectedIndex = index
                            } else {
                                val copy = AppUtils.copyVariation(
                                    item,
                                    VariationSheetFragment.isSpecialPrice || VariationSheetFragment.isBulkPrice,
                                    VariationSheetFragment.product
                                )
                                val itemAttributes = ArrayList<ProductVariationAttribute>()
                                val sourceAttributes = item.attributes
                                if (sourceAttributes != null) {
                                    itemAttributes.addAll(sourceAttributes)
                                }
                                copy.attributes = ArrayList()
                                copy.attributes?.addAll(itemAttributes)
                                copy.isSelect = false
                                updatedVariations.add(copy)
                                otherPosition = index
                            }
                        }
                        // A new list instance is assigned, so anything still holding the previous
                        // list keeps its old contents.
                        VariationSheetFragment.selectedVariations = ArrayList()
                        VariationSheetFragment.selectedVariations.addAll(updatedVariations)
                        // The adapter gets the rebuilt list together with the same pricing flag
                        // and product passed to copyVariation.
                        fragment.cartAdapter.updateItems(
                            VariationSheetFragment.selectedVariations,
                            VariationSheetFragment.isSpecialPrice || VariationSheetFragment.isBulkPrice,
                            VariationSheetFragment.product
                        )
                        if (otherPosition != null) {
                            fragment.cartAdapter.notifyItemChanged(otherPosition)
                        }
                        newVariation.isSelect = false
                        fragment.cartAdapter.selectVariation(newVariation)
                        // The options are rebuilt and the list scrolls to the replaced entry; the
                        // return keeps the no-replacement path below from also running.
                        fragment.setupVariations(context)
                        if (selectedIndex != null) {
                            fragment.optionsList?.smoothScrollToPosition(selectedIndex)
                        }
                        fragment.canAdd = true
                        fragment.refreshSummary()
                        return
                    }
                    // No replacement was found but an entry is selected, so only the option views
                    // and the summary are refreshed and the cart list is unchanged; with nothing
                    // selected nothing more happens.
                    if (newVariation == null && currentVariation != null) {
                        fragment.canAdd = false
                        fragment.setupVariations(context)
                        fragment.canAdd = true
                        fragment.refreshSummary()
                    }
                } else {
                    val itemValue = viewHolder3.isSelect
                    // Reached here only for a disabled, unselected value; clicking a selected
                    // value does nothing.
                    if (itemValue.let { !it }) {
                        // Disabled value: tell the user why it can't be chosen
                        val itemVariations =
                            (extraData as MultiViewAdapter).host as ProductVariations?
                                ?: return
                        val itemVariationsTitle = itemVariations.title ?: return
                        val adapterVariations =
                            (extraData as MultiViewAdapter).helper as HistoryAdapter?
                                ?: return
                        // This works only as a guard: without a VariationBinder listener no
                        // message is shown.
                        adapterVariations.listener as VariationBinder? ?: return
                        val selectedVariation =
                            VariationSheetFragment.selectedVariations.firstOrNull { it.isSelect }
                        val selectedId = selectedVariation?.id
                        var isMatched: Boolean
                        // If the selected entry is not the base product, a candidate attribute set
                        // is built and compared with the cart; selecting the base product counts
                        // as matched.
                        if (selectedId != VariationSheetFragment.product.id) {
                            // Attributes of the selected variation with this title's value replaced
                            val newAttributes = ArrayList<ProductVariationAttribute>()
                            val selectedWithAttributes =
                                VariationSheetFragment.selectedVariations.firstOrNull { it.isSelect }
                            val attributes = selectedWithAttributes?.attributes
                            if (attributes != null) {
                                val previousAttributes = ArrayList<ProductVariationAttribute>()
                                // Example: [Size=M, Color=Red, Fit=Slim] with Blue clicked under
                                // Color gives [copy of Size=M, Color=Blue, Fit=Slim]. Attributes
                                // before the title are held back and copied once it appears; if no
                                // attribute has the title, newAttributes stays empty.
                                for (attribute in attributes) {
                                    if (attribute.nameField == itemVariationsTitle) {
                                        for (previous in previousAttributes) {
                                            val copiedAttribute = ProductVariationAttribute()
                                            copiedAttribute.id = previous.id
                                            copiedAttribute.idValue = previous.idValue
                                            copiedAttribute.value = previous.value
                                            copiedAttribute.nameField = previous.nameField
                                            copiedAttribute.isSelect = previous.isSelect
                                            newAttributes.add(copiedAttribute)
                                        }
                                        // The clicked value supplies id, value and isSelect, while
                                        // idValue and nameField stay those of the replaced
                                        // attribute.
                                        val replacedAttribute = ProductVariationAttribute()
                                        replacedAttribute.id = viewHolder3.id
                                        replacedAttribute.idValue = attribute.idValue
                                        replacedAttribute.value = viewHolder3.value
                                        replacedAttribute.nameField = attribute.nameField
                                        replacedAttribute.isSelect = viewHolder3.isSelect
                                        newAttributes.add(replacedAttribute)
                                        continue
                                    }
                                    if (newAttributes.isEmpty()) {
                                        previousAttributes.add(attribute)
                                        continue
                                    }
                                    newAttributes.add(attribute)
                                }
                            }
                            isMatched = false
                            // Only other variations already in selectedVariations with the same
                            // attribute count are compared, and a single attribute equal in both
                            // value and nameField sets isMatched; e.g. [Size=M, Color=Green,
                            // Fit=Loose] matches the example above through Size=M.
                            for (availableVariation in VariationSheetFragment.availableVariations) {
                                if (availableVariation.id != selectedId) {
                                    val inCart = VariationSheetFragment.selectedVariations.firstOrNull {
                                        it.id == availableVariation.id
                                    }
                                    if (inCart != null) {
                                        val variationAttributes = availableVariation.attributes
                                        if (variationAttributes != null && variationAttributes.size == newAttributes.size) {
                                            isMatched = false
                                            for (attribute in variationAttributes) {
                                                val match = newAttributes.firstOrNull {
                                                    it.value == attribute.value && it.nameField == attribute.nameField
                                                }
                                                if (match != null) {
                                                    isMatched = true
                                                }
                                                if (isMatched) {
                                                    break
                                                }
                                            }
                                        }
                                    }
                                }
                                if (isMatched) {
                                    break
                                }
                            }
                        } else {
                            isMatched = true
                        }
                        // A match shows error_variation_required; otherwise
                        // error_variation_unavailable is shown.
                        if (isMatched) {
                            VariationStateFactory.notifyCount(R.string.error_variation_required)
                            return
                        }
                        VariationStateFactory.notifyCount(R.string.error_variation_unavailable)
                    }
                }
            }
            // Location Check
            else -> {
                // viewHolder is the AddressAdapter, and its tag must be the AddressMapActivity; a
                // null tag makes the click do nothing.
                val viewHolder = viewHolder as AddressAdapter
                val activity = viewHolder.tag as AddressMapActivity?
                if (activity != null) {
                    val selectedLocationNonNull = extraData as LocationValue
                    val requireLocations = ArrayList<LocationValue>()
                    // Null suggestions are dropped, and a null suggestions value leaves the list
                    // empty so the click ends without a toast.
                    val locationsNonNull = activity.suggestions.value
                    locationsNonNull?.let {
                        requireLocations.addAll(it.filterNotNull())
                    }

                    if (requireLocations.isNotEmpty()) {
                        val controllerLocationSelect =
                            activity.dataHolder as AddressMapController?
                        val currentTypeLocationNonNull =
                            controllerLocationSelect?.dataManager?.connect
                        // Selection goes ahead only when the controller's connect flag reads true;
                        // otherwise control falls through to the toast check.
                        if (currentTypeLocationNonNull != null && currentTypeLocationNonNull.get()) {
                            val requireSelectedLocations = ArrayList<String>()
                            var requireValueLatestLocation = 0
                            // This collects neighbour ids over at most ten passes and stops after
                            // any pass whose index exceeds the list size. Example:
                            // selectedPosition 2 of 5 adds the id at 3 on the first pass and the
                            // id at 1 on every later pass until index reaches 6; position 0 uses
                            // index 1 each pass.
                            for (index in 0 until 10) {
                                if (selectedPosition == 0 && requireLocations.size > 1 && requireValueLatestLocation < requireLocations.size) {
                                    requireValueLatestLocation = selectedPosition + 1
                                    try {
                                        val requireIdLocationSuggest =
                                            requireLocations[requireValueLatestLocation].id
                                        if (requireIdLocationSuggest != null) {
                                            requireSelectedLocations.add(
                                                requireIdLocationSuggest
                                            )
                                        }
                                    } catch (e: Exception) {
                                        Log.e("Location 1", "Error: ${e.message}")
                                    }
                                } else if (selectedPosition > 0 && requireLocations.size > 1 && requireValueLatestLocation < requireLocations.size) {
                                    val lastIndex = requireLocations.size - 1
                                    requireValueLatestLocation =
                                        if (requireValueLatestLocation > 0)
                                            selectedPosition - 1
                                        else
                                            selectedPosition + 1
                                    if (requireValueLatestLocation <= lastIndex) {
                                        try {
                                            val requireIdLocationSuggest =
                                                requireLocations[requireValueLatestLocation].id
                                            if (requireIdLocationSuggest != null) {
                                                requireSelectedLocations.add(
                                                    requireIdLocationSuggest
                                                )
                                            }
                                        } catch (e: Exception) {
                                            Log.e("Location 2", "Error: ${e.message}")
                                        }
                                    }
                                }
                                if (index > requireLocations.size)
                                    break
                            }
                            // The clicked entry's id is read from the filtered list at
                            // selectedPosition; a null id or a null controller ends the click at
                            // the return below, without a toast.
                            val getIdCurrentLocation =
                                requireLocations[selectedPosition].id
                            if (getIdCurrentLocation != null) {
                                val controllerGetInformationLocation =
                                    activity.dataHolder as AddressMapController?
                                if (controllerGetInformationLocation != null) {
                                    val requireNameLocation =
                                        selectedLocationNonNull.name
                                    // Hands the clicked id, the neighbour ids, the screen type,
                                    // the name taken from extraData and the controller itself to
                                    // the data manager.
                                    controllerGetInformationLocation.dataManager.setSelectedLocation(
                                        getIdCurrentLocation,
                                        requireSelectedLocations,
                                        "TYPE_VIEW_MODEL_ADDRESS_MAP",
                                        requireNameLocation,
                                        controllerGetInformationLocation
                                    )
                                    return
                                }
                            }
                            return
                        }
                    }
                    // Reached only when the connect flag is not true, and the toast is shown only
                    // when suggestions exist and the controller has a view.
                    if (requireLocations.isNotEmpty()) {
                        val controllerLocation = activity.dataHolder as AddressMapController?
                        if (controllerLocation != null) {
                            val viewController = controllerLocation.viewRef
                            if (viewController != null)
                                viewController.showToastResId(R.string.app_can_not_load_location)
                        }
                    }
                }
            }
        }
    }
}
