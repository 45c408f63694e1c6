/*
 * Turns taps in the variation bottom sheet into quantity changes, new variation rows or a final
 * submit, depending on the action code given at construction. Add appends a variation to both
 * selectedVariations and the cart adapter, then refreshes the list, summary and Add button. Submit
 * closes the sheet and, on cart screens, compares the selection with the cart's current variations
 * to build signed quantity changes. It then reads the displayed price and sends the result to the
 * presenter that matches viewModelType.
 */
package app.util3

import android.view.View
import androidx.recyclerview.widget.DiffUtil
import app.adapters.HomePresenter
import app.cart.CartPresenter
import app.cart.group.GroupCartPresenter
import app.deals.SellerProductsPresenter
import app.dialog.MultiTypeDiffCallback
import app.group.GroupViewModel
import app.group2.GroupFailedViewModel
import app.product.wishlist.ProductProfilePresenter
import app.products.ProductsPresenter
import com.zalrivex.social.data.remote.model.carts.VariationRequest
import com.zalrivex.social.data.remote.model.product.ProductVariation
import favorite.FavoritePresenter

internal class VariationClickListener(private val dialog: VariationSheetFragment, private val action: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        with(dialog) {
        // The sheet and its companion are both receivers here, so unqualified names below resolve
        // against either one.
        with(VariationSheetFragment) {
        // Action codes are 0, 1 and 2; any other value falls through to the submit branch.
        when (action) {
            0 -> incrementSelected()  // Increase Quantity
            1 -> {  // Decrease Quantity
                run {
                    // When canAdd is false the tap is ignored.
                    if (!canAdd) return@run
                    // The selected row's quantity minus one is passed on, e.g. 3 becomes 2. With
                    // no selected row, 0 is passed.
                    changeQuantity((cartAdapter.items as ArrayList<ProductVariation>).firstOrNull { it.isSelect }?.quantity?.minus(1) ?: 0)
                }
            }
            2 -> {  // Add
                run {
                    // With no rows yet, Add only increments, and the Add-button visibility check
                    // at the end is skipped too.
                    if (cartAdapter.items.isEmpty()) {
                        incrementSelected()
                        return@run
                    }
                    if (!canAdd) return@run
                    // The result is null when nothing is found, and then newVariation is null as
                    // well.
                    val existingVariation = findVariation(null, null, true)
                    val newVariation = if (existingVariation != null) {
                        AppUtils.copyVariation(existingVariation, isBulkPrice || isSpecialPrice, variationTitle)
                    } else null

                    // If variations are optional and the main product isn't selected yet → create default
                    val shouldCreateDefault = product.isRequireVariation != true &&
                            when (viewModelType) {
                                "TYPE_VIEW_MODEL_CART_SINGLE", "TYPE_VIEW_MODEL_CART_GROUP" ->
                                    forceVariation && selectedVariations.none { it.id == product.id }
                                else -> {
                                    // Outside the cart screens a default row is due whenever the
                                    // main product is not yet among the selected variations. Cart
                                    // screens also need forceVariation.
                                    selectedVariations.none { it.id == product.id }
                                }
                            }

                    // A default row wins over the found variation. It starts from the product
                    // itself at quantity 1.
                    val variation = if (shouldCreateDefault) {
                        AppUtils.createVariation(1, variationTitle, imageUrl, isBulkPrice || isSpecialPrice, product)
                    } else newVariation

                    // Add new variation to list
                    variation?.apply {
                        // A missing or whitespace-only image falls back to the sheet's imageUrl.
                        if (this.image?.trim().isNullOrEmpty()) this.image = imageUrl
                        // Every added row starts at quantity 1, copied rows included.
                        quantity = 1
                        selectedVariations.add(this)
                    }?.let {
                        // The old list is copied before appending, so DiffUtil compares the lists
                        // before and after the new row.
                        val oldList = ArrayList(cartAdapter.items)
                        val newList = ArrayList(cartAdapter.items).apply { add(it) }
                        val diffResult = DiffUtil.calculateDiff(MultiTypeDiffCallback(oldList, newList, 1))
                        // The adapter gets the new list before dispatch, so its data already
                        // matches the insert notifications.
                        cartAdapter.items = ArrayList<Any>().apply { addAll(newList) }
                        diffResult.dispatchUpdatesTo(cartAdapter)

                        it.isSelect = false
                        cartAdapter.selectVariation(it)

                        // setupVariations runs only while the fragment has a context.
                        context?.let { setupVariations(it) }

                        // This scrolls to the row just appended, which is the last one.
                        optionsList?.smoothScrollToPosition(cartAdapter.items.size - 1)
                        refreshSummary()
                        updateAddButton()
                    }

                    // In cart screens, Add is hidden once every available variation has a row.
                    addButton?.takeIf {
                        // The button is hidden only if it is currently visible, on a cart screen,
                        // with one row per available variation.
                        it.visibility == View.VISIBLE &&
                                (viewModelType == "TYPE_VIEW_MODEL_CART_SINGLE" || viewModelType == "TYPE_VIEW_MODEL_CART_GROUP") &&
                                cartAdapter.items.size == availableVariations.size
                    }?.visibility = View.GONE
                }
            }
            else -> {  // Submit
                // The sheet is dismissed first; the fields below are still read from it
                // afterwards.
                dismiss()
                // Excludes the main-product row and any row with a null id. An empty result
                // becomes null rather than an empty list.
                val submittedVariations = selectedVariations.filter { it.id != product.id }.mapNotNull { it.id?.let { id -> VariationRequest(id, it.quantity) } }.takeIf { it.isNotEmpty() }?.let { ArrayList(it) }
                // update and quantity change only in the cart branch below, so other screen types
                // keep false and 0.
                var update = false
                var quantity = 0
                val quantityUpdated = mutableListOf<ProductVariation>()
                val variationsToSubmit = arrayListOf<VariationRequest>()
                (cart)?.takeIf { viewModelType == "TYPE_VIEW_MODEL_CART_SINGLE" || viewModelType == "TYPE_VIEW_MODEL_CART_GROUP" }?.let {
                    (AppUtils.getValidVariations(it, viewModelType == "TYPE_VIEW_MODEL_CART_GROUP"))?.let { availableVariations ->
                        val isSpecialOrBulk = isBulkPrice || isSpecialPrice
                        val user = product
                        // toUpdate collects rows whose quantity becomes a signed change. toAdd
                        // holds unchanged rows, used only to skip them in step 2.
                        val toUpdate = mutableListOf<ProductVariation>()
                        val toAdd = mutableListOf<ProductVariation>()

                        // Step 1: Handle selected variations
                        selectedVariations.forEach { variation ->
                            // Try to find matching existing variation by idVariation
                            val matched = availableVariations.firstOrNull { item ->
                                item.idVariation == variation.id
                            } ?: run {
                                // If no match and the cart quantity is greater than the total, create a new variation
                                val totalQuantity = availableVariations.sumOf { v -> v.quantity }
                                // Here it is the cart. E.g. a cart quantity of 10 against
                                // variations totalling 7 creates a row of 3.
                                val cartQuantity = it.quantity?.toInt()
                                if (cartQuantity != null && cartQuantity > totalQuantity)
                                    AppUtils.createVariation(cartQuantity - totalQuantity, it.currency, it.img, isSpecialOrBulk, user)
                                else null
                            }

                            // Copy matched variation (or the original one as fallback) with title/pricing
                            val copied = AppUtils.copyVariation(matched ?: variation, isSpecialOrBulk, variationTitle)

                            // Quantity difference, or null when the quantity is unchanged
                            val deltaQty = if (matched == null) variation.quantity
                            else if (variation.quantity == matched.quantity) null
                            else variation.quantity - matched.quantity

                            // E.g. selected 5 against a matched 3 gives 2. An unmatched selection
                            // keeps its whole quantity.
                            deltaQty?.let {
                                // New or changed → update
                                    copied.quantity = it
                                    toUpdate.add(copied)
                            } ?: let {
                                // Unchanged → keep apart
                                toAdd.add(copied)
                            }
                        }

                        // Step 2: Handle leftover variations from available that are not selected
                        availableVariations.forEach { unselected ->
                            if (toUpdate.any { it.id == unselected.id } || toAdd.any { it.id == unselected.id }) return@forEach
                            // An available variation that was not selected is sent as a removal,
                            // e.g. 4 becomes -4.
                            val removedQty = -unselected.quantity
                            val copied = AppUtils.copyVariation(unselected, isSpecialOrBulk, variationTitle)
                            copied.quantity = removedQty
                            toUpdate.add(copied)
                        }

                        // Step 3: Final result
                        update = toUpdate.isNotEmpty()
                        // quantityUpdated therefore holds only changed, new or removed rows, never
                        // unchanged ones.
                        quantityUpdated.addAll(toUpdate)

                        // Save to variationsToSubmit
                        variationsToSubmit.addAll(quantityUpdated.mapNotNull {
                            // The main-product row counts towards quantity but is not sent as a
                            // variation request.
                            if (it.id == product.id) {
                                quantity += it.quantity
                                return@mapNotNull null
                            }
                            // Rows without idVariation are also left out of the requests, yet
                            // their quantity is still summed below.
                            val request = it.idVariation?.let { idVariation -> VariationRequest(idVariation, it.quantity) }
                            quantity += it.quantity
                            request
                        })

                        // Step: Adjust quantity if current quantity is greater than total variation quantity
                        when {
                            // Only for products whose variations are optional: cart units not
                            // covered by any variation are taken off the summed quantity.
                            product.isRequireVariation != true -> {
                                val mainVariationTotal = availableVariations.sumOf { it.quantity }
                                val currentCartQty = it.quantity?.toInt()

                                if (currentCartQty != null && currentCartQty > mainVariationTotal &&
                                    selectedVariations.none { it.id == product.id }) {
                                    // E.g. a cart of 10 with variations totalling 7 gives a delta
                                    // of 3, so quantity drops by 3.
                                    val delta = currentCartQty - mainVariationTotal
                                    val selectedMainQty = selectedVariations.filter { it.id == product.id }
                                        .sumOf { it.quantity }

                                    // Subtract delta and selected quantity from total quantity
                                    quantity -= delta + selectedMainQty

                                    // Mark as update when the adjusted quantity is non-zero
                                    if (quantity != 0 && update.not())
                                        // This can mark a submit as an update even when toUpdate
                                        // was empty.
                                        update = true
                                }
                            }
                        }
                    }
                }

                val price = try {
                    // A null priceView gives a null price without throwing.
                    priceView?.text?.toString()?.toDouble()
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Text that does not parse as a number falls back to defaultPrice.
                    defaultPrice
                }

                // Each branch casts viewModel to the presenter for that type, so a mismatch throws
                // ClassCastException. The cart types send only when something changed and summaryLabel
                // is set; unknown types do nothing.
                when (viewModelType) {
                    "TYPE_VIEW_MODEL_HOME" -> {
                        when {
                            // Bulk pricing creates a group; otherwise the product is added to the
                            // cart.
                            isBulkPrice -> (viewModel as HomePresenter).createGroup(totalQuantity, price, pendingMessage, productName, titleText, submittedVariations)
                            else -> (viewModel as HomePresenter).addToCart(totalQuantity, price, pendingMessage, titleText, submittedVariations)
                        }
                    }
                    "TYPE_VIEW_MODEL_CART_SINGLE" -> if (update) summaryLabel?.let { (viewModel as CartPresenter).updateCart(quantity, price, it, pendingMessage, titleText, variationsToSubmit.takeIf { list -> list.isNotEmpty() }, false) }
                    "TYPE_VIEW_MODEL_GROUP" -> (viewModel as GroupViewModel).joinGroup(pendingMessage, productName, titleText, price, totalQuantity, isRequired, currencyCode, submittedVariations, false)
                    "TYPE_VIEW_MODEL_PRODUCT" -> {
                        when {
                            // Special pricing is checked before bulk, so joining takes precedence
                            // when both flags are set.
                            isSpecialPrice -> (viewModel as ProductProfilePresenter).joinGroup(totalQuantity, price, pendingMessage, productName, titleText, currencyCode, submittedVariations, isRequired)
                            isBulkPrice -> (viewModel as ProductProfilePresenter).createGroup(totalQuantity, price, pendingMessage, productName, titleText, currencyCode, submittedVariations, isRequired)
                            else -> (viewModel as ProductProfilePresenter).addToCart(totalQuantity, price, pendingMessage, titleText, currencyCode, submittedVariations, isRequired)
                        }
                    }
                    "TYPE_VIEW_MODEL_PRODUCTS" -> {
                        when {
                            isBulkPrice ->  (viewModel as ProductsPresenter).createGroup(totalQuantity, price, pendingMessage, productName, titleText, submittedVariations)
                            else -> (viewModel as ProductsPresenter).addToCart(totalQuantity, price, pendingMessage, titleText, submittedVariations)
                        }
                    }
                    "TYPE_VIEW_MODEL_CART_GROUP" -> if (update) summaryLabel?.let { (viewModel as GroupCartPresenter).updateCart(quantity, price, it, pendingMessage, productName, titleText, variationsToSubmit.takeIf { list -> list.isNotEmpty() }, false) }
                    "TYPE_VIEW_MODEL_GROUP_FAILED" -> {
                        // If neither special nor bulk pricing applies, this type sends nothing.
                        when {
                            isSpecialPrice -> (viewModel as GroupFailedViewModel).joinGroup(totalQuantity, price, pendingMessage, productName, titleText, submittedVariations)
                            isBulkPrice -> (viewModel as GroupFailedViewModel).createGroup(totalQuantity, price, pendingMessage, productName, titleText, submittedVariations)
                        }
                    }
                    "TYPE_VIEW_MODEL_SELLER_SECTION" -> {
                        when {
                            // This follows the same bulk-or-cart choice as the home screen.
                            isBulkPrice -> (viewModel as SellerProductsPresenter).createGroup(totalQuantity, price, pendingMessage, productName, titleText, submittedVariations)
                            else -> (viewModel as SellerProductsPresenter).addToCart(totalQuantity, price, pendingMessage, titleText, submittedVariations)
                        }
                    }
                    "TYPE_VIEW_MODEL_FAVORITES" -> (viewModel as FavoritePresenter).addToCart(totalQuantity, price, pendingMessage, titleText, submittedVariations)
                }
            }
        }
        }
        }
    }

}
