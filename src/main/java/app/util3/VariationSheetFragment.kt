/*
 * Shows a bottom sheet where a product's variations are picked and given quantities. All working
 * state lives in the companion object, so the screen that opens the sheet and the sheet itself
 * read and write one shared set of values. setupDialog binds the layout, fills a horizontal list
 * from selectedVariations and a vertical list of attribute groups built by setupVariations, and
 * connects the quantity field and four buttons to listeners. Quantity changes go through
 * incrementSelected, setSelectedQuantity or changeQuantity, which then call refreshSummary and
 * updateAddButton. findVariation and isValueAvailable compare attribute lists to decide which
 * variation an option leads to and which options stay enabled.
 */
package app.util3

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Point
import android.hardware.display.DisplayManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Display
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.selection.AdapterSelectionCallback
import app.cart.group.CartGroupFragment
import app.cart.group.GroupCartPresenter as CartGroupViewModel
import app.cart.CartCheckoutFragment
import app.cart.CartPresenter as CartSingleViewModel
import app.cart.view.VariationAdapter
import app.res.ColorResolver
import app.dialog.HistoryAdapter
import favorite.FavoritePresenter as FavoriteViewModel
import app.group.GroupViewModel
import app.group2.GroupFailedViewModel
import app.adapters.HomePresenter as HomeViewModel
import app.product.wishlist.ProductProfilePresenter as ProductProfileViewModel
import app.products.ProductsPresenter as ProductsViewModel
import app.deals.SellerProductsPresenter as SellerSectionViewModel
import app.deals.VendorProductsFragment
import app.callbacks.ActivityRunnable

import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.carts.Cart
import com.zalrivex.social.data.remote.model.product.Product
import com.zalrivex.social.data.remote.model.product.ProductVariation
import com.zalrivex.social.data.remote.model.product.ProductVariationAttribute
import com.zalrivex.social.data.remote.model.product.ProductVariations
import com.zalrivex.social.data.remote.model.product.ProductVariationsValue
import com.zalrivex.social.views.favorite.FavoriteActivity
import com.zalrivex.social.views.group.GroupActivity
import com.zalrivex.social.views.groupFailed.GroupFailedActivity
import com.zalrivex.social.views.main.ui.home.HomeFragment
import com.zalrivex.social.views.productProfile.ProductProfileActivity
import com.zalrivex.social.views.products.ProductsActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Instance fields hold only views and the adapter. Every value that must outlive one showing of
 * the sheet lives in the companion object, so two instances open at once would share selections
 * and totals.
 */
class VariationSheetFragment : BottomSheetDialogFragment() {
    /**
     * Backs the horizontal list of chosen variations. Its items are cast to
     * ArrayList<ProductVariation> everywhere, and the first item with isSelect set is the entry
     * that quantity changes apply to. setupDialog replaces this instance, so nothing stored in the
     * initial one is kept.
     */
    var cartAdapter = VariationAdapter(0)
    /**
     * incrementSelected does nothing while this is false. This file only reads it.
     */
    var canAdd = true
    var productImage: ImageView? = null
    var titleView: TextView? = null
    var priceView: TextView? = null
    var subtitleView: TextView? = null
    var stockRow: LinearLayout? = null
    var descriptionView: TextView? = null
    var quantityInput: EditText? = null
    var minusButton: CardView? = null
    var plusButton: CardView? = null
    var addButton: CardView? = null
    var cancelButton: CardView? = null
    var variationsList: RecyclerView? = null
    var optionsList: RecyclerView? = null
    var summaryLayout: LinearLayout? = null
    var summaryCountView: TextView? = null
    var summaryTotalView: TextView? = null
    var stockLabelView: TextView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Style 0 is STYLE_NORMAL, so only the custom bottom-sheet theme changes the look.
        setStyle(0, R.style.AppBottomSheetDialogTheme)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)
        // Starts the sheet fully expanded rather than at its collapsed peek height.
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        return dialog
    }

    /**
     * Order matters here. Views must be bound before anything writes to them, and cartAdapter must
     * hold the selections before setupVariations runs, because setupVariations reads the selected
     * adapter entry to mark options.
     */
    override fun setupDialog(dialog: Dialog, style: Int) {
        val context2 = requireContext()
        val inflate = View.inflate(context2, R.layout.item_bottom_sheet_cart, null)
        dialog.setContentView(inflate)
        // The inflated layout's parent is the sheet container. Clearing its background leaves only
        // the layout's own background visible.
        val view = inflate.parent as View
        view.setBackgroundColor(ColorResolver.getColor(resources, android.R.color.transparent))
        productImage = inflate.findViewById(R.id.item_product_image)
        titleView = inflate.findViewById(R.id.item_product_sold_units)
        priceView = inflate.findViewById(R.id.item_product_title)
        subtitleView = inflate.findViewById(R.id.item_product_units_sold)
        stockRow = inflate.findViewById(R.id.ll_items_products_reference)
        descriptionView = inflate.findViewById(R.id.gval_certificates_wla_warning)
        quantityInput = inflate.findViewById(R.id.eText_quantity)
        minusButton = inflate.findViewById(R.id.c_remove_item_group)
        plusButton = inflate.findViewById(R.id.c_add_item_group)
        addButton = inflate.findViewById(R.id.c_add_card)
        cancelButton = inflate.findViewById(R.id.c_cancel)
        variationsList = inflate.findViewById(R.id.rcv_variations)
        optionsList = inflate.findViewById(R.id.rcv_variations_options)
        summaryLayout = inflate.findViewById(R.id.layout_add_item_options)
        summaryCountView = inflate.findViewById(R.id.tv_item_total)
        summaryTotalView = inflate.findViewById(R.id.tv_item_units_sold)
        stockLabelView = inflate.findViewById(R.id.tv_items_reference)
        val headerView = inflate.findViewById<TextView>(R.id.gdt_delivery_date)

        // On both cart screens the add button starts hidden. updateAddButton may show it again
        // later when a variation can still be added.
        if (viewModelType == "TYPE_VIEW_MODEL_CART_SINGLE" || viewModelType == "TYPE_VIEW_MODEL_CART_GROUP") {
            headerView.setText(getString(R.string.cart_sending_speed_filter_difference))
            addButton?.setVisibility(View.GONE)
        } else {
            headerView.setText(getString(R.string.cart_sending))
            addButton?.setVisibility(View.VISIBLE)
        }

        quantityInput?.addTextChangedListener(SwitchingTextWatcher(this, 0))
        // The price is truncated, not rounded, for display. For example, 12.99 shows as "12", and
        // a null price shows an empty string.
        val str = displayPrice?.toInt()?.toString() ?: ""

        titleView?.setText(titleText)
        priceView?.setText(str)
        subtitleView?.setText(subtitleText)
        descriptionView?.setText(variationTitle)
        stockLabelView?.setText(variationTitle)

        // Visibility 0 is VISIBLE and 4 is INVISIBLE. The row appears only when displayPrice is
        // known and above zero. A price of 0.0 hides it but keeps its space in the layout.
        stockRow?.setVisibility(if (displayPrice != null && !(displayPrice!!.toDouble() <= 0.0)) 0 else 4)
        // Shows the shared total, which refreshSummary later overwrites with the selected entry's
        // quantity.
        quantityInput?.setText(totalQuantity.toString())
        // Moves the caret to the end only while the field has focus. Any failure is printed and
        // ignored, so the dialog still opens.
        if (quantityInput?.isFocused() == true) {
            try {
                quantityInput?.setSelection(quantityInput?.length() ?: 0)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        cartAdapter = VariationAdapter(0)
        // Loading the image, filling both lists and computing the summary only happen while the
        // fragment has a context. Without one the lists stay empty.
        context?.also { fragmentContext ->
            productImage?.let { ImageLoader(fragmentContext).loadShapedImage(imageUrl, it, 0) }
            // Orientation 0 is horizontal, so the chosen variations scroll sideways.
            optionsList?.setLayoutManager(LinearLayoutManager(fragmentContext, 0, false))
            optionsList?.setAdapter(cartAdapter)
            val adapterCallback = AdapterSelectionCallback(3, this, fragmentContext)
            cartAdapter.timers = adapterCallback
            // The bulk and special price flags are always passed as one combined boolean to the
            // adapter and to the AppUtils price helpers.
            cartAdapter.updateItems(selectedVariations, isBulkPrice || isSpecialPrice, product)
            setupVariations(fragmentContext)
            refreshSummary()
        }

        // Runs before the check below, so the button can be enabled here and then disabled again.
        updateAddButton()
        minusButton?.setOnClickListener(VariationClickListener(this, 0))
        plusButton?.setOnClickListener(VariationClickListener(this, 1))
        // With zero or one available variation there is nothing else to add, so the button is
        // dimmed and disabled whatever updateAddButton decided.
        if (availableVariations.isEmpty() || availableVariations.size == 1) {
            addButton?.setAlpha(0.5f)
            addButton?.setEnabled(false)
        }
        addButton?.setOnClickListener(VariationClickListener(this, 2))
        cancelButton?.setOnClickListener(VariationClickListener(this, 3))
        refreshSummary()
        activity?.let { activity ->
            try {
                // Only on API level 26 and lower, ActivityRunnable with code 18 is posted to the
                // main thread 10 ms later. Exceptions are printed and ignored.
                if (Build.VERSION.SDK_INT <= 26) {
                    Handler(Looper.getMainLooper()).postDelayed(ActivityRunnable(activity, 18), 10)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * First reprices the line whose id equals the product's own id. That line exists only when the
     * product does not require a variation. The repricing uses its current unit price, else
     * defaultPrice, else 1.0. The same repricing is applied to the matching entries in
     * selectedVariations.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (product.isRequireVariation != true) {
            val matchedVar = (cartAdapter.items as ArrayList<ProductVariation>).firstOrNull { it.id == product.id }
            if (matchedVar != null) {
                val variationList = (cartAdapter.items as ArrayList<ProductVariation>)
                // If several entries share the product id, all of them are repriced, but only the
                // last index is refreshed in the adapter.
                var targetIndex = -1
                for (i in variationList.indices) {
                    if (variationList[i].id == product.id) {
                        val updatedVar = variationList[i]
                        val calcPrice = updatedVar.price ?: defaultPrice ?: 1.0
                        updatedVar.price = AppUtils.calculateUnitPrice(updatedVar.quantity, calcPrice, isBulkPrice || isSpecialPrice, product)
                        targetIndex = i
                    }
                }
                if (targetIndex != -1) {
                    cartAdapter.notifyItemChanged(targetIndex)
                    for (selVar in selectedVariations) {
                        if (selVar.id == product.id) {
                            val calcPrice = selVar.price ?: defaultPrice ?: 1.0
                            selVar.price = AppUtils.calculateUnitPrice(selVar.quantity, calcPrice, isBulkPrice || isSpecialPrice, product)
                        }
                    }
                }
            }
        }

        // Lets the opening screen show the sheet again
        when (viewModelType) {
            "TYPE_VIEW_MODEL_SELLER_SECTION" -> (viewModel as SellerSectionViewModel).getViewRef()?.let { vendorFrag ->
                (vendorFrag as VendorProductsFragment).canShowVariations = true
            }
            "TYPE_VIEW_MODEL_HOME" -> (viewModel as HomeViewModel).getViewRef()?.let { homeFrag ->
                (homeFrag as HomeFragment).variationSheetReady = true
            }
            "TYPE_VIEW_MODEL_FAVORITES" -> (viewModel as FavoriteViewModel).getViewRef()?.let { favFrag ->
                (favFrag as FavoriteActivity).isDialog = true
            }
            "TYPE_VIEW_MODEL_CART_GROUP" -> (viewModel as CartGroupViewModel).getViewRef()?.let { grpFrag ->
                (grpFrag as CartGroupFragment).variationAllowed = true
            }
            "TYPE_VIEW_MODEL_GROUP" -> (viewModel as GroupViewModel).getViewRef()?.let { grpAct ->
                (grpAct as GroupActivity).isBottomSheetOpen = true
            }
            "TYPE_VIEW_MODEL_PRODUCTS" -> (viewModel as ProductsViewModel).getViewRef()?.let { prodAct ->
                (prodAct as ProductsActivity).canOpenVariations = true
            }
            "TYPE_VIEW_MODEL_GROUP_FAILED" -> (viewModel as GroupFailedViewModel).getViewRef()?.let { grpFailAct ->
                (grpFailAct as GroupFailedActivity).canShowVariationSheet = true
            }
            "TYPE_VIEW_MODEL_PRODUCT" -> {
                (viewModel as ProductProfileViewModel).getViewRef()?.let { profileAct ->
                    val actTyped = profileAct as ProductProfileActivity
                    // The profile screen only receives the selections when it still shows the same
                    // product id as this sheet. Otherwise its list is left unchanged, but its
                    // reopen flag below is still set.
                    val hasBulk = isBulkPrice || isSpecialPrice
                    val existingTitle = variationTitle
                    val prodId = product.id
                    val currentProduct = actTyped.product

                    if (currentProduct?.id == prodId) {
                        // Replaces the screen's list with fresh copies from
                        // AppUtils.copyVariation. Later edits to selectedVariations therefore
                        // don't reach the screen through this list.
                        actTyped.selectedVariations = ArrayList()
                        val loop = selectedVariations
                        for (srcVar in loop) {
                            val copiedVar = AppUtils.copyVariation(srcVar, hasBulk, existingTitle)
                            if (copiedVar.id == actTyped.product?.id) {
                                // Unlike the repricing above, this falls back straight to 1.0 when
                                // the copied price is null, skipping defaultPrice.
                                val calcPrice = copiedVar.price?.toDouble() ?: 1.0
                                copiedVar.price = AppUtils.calculateUnitPrice(copiedVar.quantity, calcPrice, hasBulk, actTyped.product)
                            }
                            actTyped.selectedVariations.add(copiedVar)
                        }
                        // Lets the profile screen recompute its displayed price from the new
                        // selections.
                        actTyped.updatePrice()
                    }
                }
                (viewModel as ProductProfileViewModel).getViewRef()?.let { innerProfile ->
                    (innerProfile as ProductProfileActivity).canOpenVariationSheet = true
                }
            }
            "TYPE_VIEW_MODEL_CART_SINGLE" -> (viewModel as CartSingleViewModel).getViewRef()?.let { cartFrag ->
                (cartFrag as CartCheckoutFragment).canShowVariations = true
            }
        }
    }

    /**
     * Sums quantities and line totals over selectedVariations. Entries with a null price still
     * count toward the quantity but add nothing to the total. Example: entries (qty 2, price 10)
     * and (qty 3, price null) give totalQty 5 and a total from the first line only.
     */
    fun refreshSummary() {
        var total = 0.0
        var totalQty = 0
        // Despite its name, this ends up holding the quantity of the last entry with isSelect set,
        // or 0 if none is selected. That value is what the quantity field shows.
        var maxQty = 0
        for (selVar in selectedVariations) {
            if (selVar.isSelect) {
                maxQty = selVar.quantity
            }
            totalQty += selVar.quantity
            val currentPrice = selVar.price?.toDouble() ?: continue
            // The product's own line is priced with calculateProductTotal. Every other variation
            // uses calculateVariationTotal.
            val lineTotal = if (selVar.id == product.id) {
                AppUtils.calculateProductTotal(selVar.quantity, currentPrice, isBulkPrice || isSpecialPrice, product)
            } else {
                AppUtils.calculateVariationTotal(selVar.quantity, currentPrice, isBulkPrice || isSpecialPrice, product)
            }
            total += lineTotal
        }

        var finalQty = totalQty
        // When nothing is selected, cart screens drop to 0, which hides the summary. Other screens
        // keep the previous totalQuantity, so their summary can stay visible with an empty
        // selection.
        if (finalQty <= 0 && (viewModelType == "TYPE_VIEW_MODEL_CART_SINGLE" || viewModelType == "TYPE_VIEW_MODEL_CART_GROUP")) {
            finalQty = 0
        } else if (finalQty <= 0) {
            finalQty = totalQuantity
        }

        totalQuantity = finalQty
        quantityInput?.setText(maxQty.toString())
        if (quantityInput?.isFocused() == true) {
            try {
                quantityInput?.setSelection(quantityInput?.length() ?: 0)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Resets the quantity on every available variation on each refresh, so only
        // selectedVariations and the adapter items carry quantities.
        for (opt in availableVariations) {
            opt.quantity = 0
        }

        // The same repricing of the product's own line that onDismiss performs, done here so the
        // shown unit price follows the quantity after each change.
        if (product.isRequireVariation != true) {
            val matched = (cartAdapter.items as ArrayList<ProductVariation>).firstOrNull { it.id == product.id }
            if (matched != null) {
                val varItems = (cartAdapter.items as ArrayList<ProductVariation>)
                var targetIndex: Int? = null
                for (idx in varItems.indices) {
                    if (varItems[idx].id == product.id) {
                        val existVar = varItems[idx]
                        val calcPrice = existVar.price ?: defaultPrice ?: 1.0
                        existVar.price = AppUtils.calculateUnitPrice(existVar.quantity, calcPrice, isBulkPrice || isSpecialPrice, product)
                        targetIndex = idx
                    }
                }
                if (targetIndex != null) {
                    cartAdapter.notifyItemChanged(targetIndex)
                    for (selVar in selectedVariations) {
                        if (selVar.id == product.id) {
                            val calcPrice = selVar.price ?: defaultPrice ?: 1.0
                            selVar.price = AppUtils.calculateUnitPrice(selVar.quantity, calcPrice, isBulkPrice || isSpecialPrice, product)
                        }
                    }
                }
            }
        }

        // The summary uses the total quantity, not the selected entry's. For example, a total of
        // 25.5 is passed to formatPrice as the string "25.5".
        if (totalQuantity > 0) {
            val qtyText = getString(R.string.sold) + ": " + totalQuantity
            summaryCountView?.setText(qtyText)
            val priceStr = AppUtils.formatPrice(total.toString())
            summaryTotalView?.setText(priceStr)
            summaryLayout?.setVisibility(View.VISIBLE)
        } else {
            summaryLayout?.setVisibility(View.GONE)
        }
        // The quantity field can only be edited while at least one variation is in the list.
        quantityInput?.setEnabled(cartAdapter.items.size > 0)
    }

    /**
     * Checks run in order. If any available variation is not yet selected, the button is enabled
     * and, on cart screens, unhidden. Otherwise, if the product can be added as its own line and
     * that line is missing: non-cart screens enable it, cart screens enable and unhide it only
     * with forceVariation, and cart screens without it dim it. In every other case the button is
     * dimmed and, on cart screens, hidden.
     */
    fun updateAddButton() {
        val availableVar = availableVariations.firstOrNull { opt ->
            !selectedVariations.any { it.id == opt.id }
        }
        val isCartType = viewModelType == "TYPE_VIEW_MODEL_CART_SINGLE" || viewModelType == "TYPE_VIEW_MODEL_CART_GROUP"

        if (availableVar != null) {
            addButton?.setAlpha(1.0f)
            addButton?.setEnabled(true)
            if (addButton?.getVisibility() == View.GONE && isCartType) {
                addButton?.setVisibility(View.VISIBLE)
            }
            return
        }

        if (product.isRequireVariation != true) {
            val cartVar = selectedVariations.firstOrNull { it.id == product.id }
            if (cartVar == null) {
                if (!isCartType || !forceVariation) {
                    if (!isCartType) {
                        addButton?.setAlpha(1.0f)
                        addButton?.setEnabled(true)
                        return
                    }
                    addButton?.setAlpha(0.5f)
                    addButton?.setEnabled(false)
                    return
                }
                addButton?.setAlpha(1.0f)
                addButton?.setEnabled(true)
                if (addButton?.getVisibility() == View.GONE) {
                    addButton?.setVisibility(View.VISIBLE)
                }
                return
            }
        }

        addButton?.setAlpha(0.5f)
        addButton?.setEnabled(false)
        if (addButton?.getVisibility() == View.VISIBLE && isCartType) {
            addButton?.setVisibility(View.GONE)
        }
    }

    /**
     * A positive value sets the selected entry's quantity in both lists. Zero or less removes the
     * selected entry. If it is the only entry, it is removed only on cart screens, which also
     * clears the list. If there is more than one entry, the selection moves to another. A single
     * entry on a non-cart screen is left as is.
     */
    fun changeQuantity(newQty: Int) {
        val selectedVar = (cartAdapter.items as ArrayList<ProductVariation>).firstOrNull { it.isSelect }

        if (newQty > 0) {
            val cartVar = selectedVariations.firstOrNull { it.id == selectedVar?.id }
            // Entries are matched by id between the two lists, so an id missing from
            // selectedVariations only updates the adapter copy.
            cartVar?.quantity = newQty
            val varItems = (cartAdapter.items as ArrayList<ProductVariation>)
            var targetIndex: Int? = null
            for (i in varItems.indices) {
                if (varItems[i].isSelect) {
                    varItems[i].quantity = newQty
                    targetIndex = i
                    break
                }
            }
            targetIndex?.let { cartAdapter.notifyItemChanged(it) }
        } else if (selectedVariations.size == 1 &&
            (viewModelType == "TYPE_VIEW_MODEL_CART_SINGLE" || viewModelType == "TYPE_VIEW_MODEL_CART_GROUP")) {
            // Clearing both lists and rebuilding the option groups leaves every option unselected
            // and re-evaluates which options are enabled.
            selectedVariations.clear()
            cartAdapter.updateItems(ArrayList(), isBulkPrice || isSpecialPrice, product)
            context?.let { ctx -> setupVariations(ctx) }
        } else if (selectedVariations.size > 1) {
            val newList = ArrayList<ProductVariation>()
            // Stays 0 when the selected entry is not found, which changes which entry becomes
            // selected below.
            var selectedIndex = 0
            var temp: ProductVariation? = null
            for (i in selectedVariations.indices) {
                if (selectedVariations[i].id == selectedVar?.id) {
                    selectedIndex = i
                }
            }
            // Keep every entry but the removed one and pick the one to select next
            for (i in selectedVariations.indices) {
                if (selectedVariations[i].id != selectedVar?.id) {
                    // Since later matches overwrite temp, it ends up as the last remaining entry.
                    // Example with [A, B, C]: removing C picks B at index 1 through the first
                    // clause; removing A or B picks C at index 2. The size == 1 clause cannot be
                    // true here, because this branch needs more than one entry.
                    if ((i == selectedVariations.size - 2 && selectedVariations.size - 1 == selectedIndex) ||
                        (i == selectedVariations.size - 1 && selectedVariations.size - 1 != selectedIndex) ||
                        selectedVariations.size == 1 ||
                        selectedVariations.size - 1 == i) {
                        temp = selectedVariations[i]
                    }
                    newList.add(selectedVariations[i])
                }
            }
            selectedVariations = ArrayList()
            selectedVariations.addAll(newList)
            cartAdapter.updateItems(newList, isBulkPrice || isSpecialPrice, product)
            // The flag is cleared before the entry is passed to selectVariation, as
            // setSelectedQuantity does too.
            temp?.isSelect = false
            temp?.let { cartAdapter.selectVariation(it) }
            context?.let { ctx -> setupVariations(ctx) }
            // Scrolls to the end only when at least two items remain.
            if (cartAdapter.items.size - 1 > 0) {
                optionsList?.smoothScrollToPosition(cartAdapter.items.size - 1)
            }
        }
        // Runs on every path, including when nothing was changed, so the summary and button always
        // reflect the current lists.
        refreshSummary()
        updateAddButton()
    }

    /**
     * Asks for one more than the selected entry's quantity, or 1 when nothing is selected. For
     * example, 3 becomes 4. The stock check happens in setSelectedQuantity.
     */
    fun incrementSelected() {
        var newQty = 1
        if (canAdd) {
            (cartAdapter.items as ArrayList<ProductVariation>).firstOrNull { it.isSelect }?.also {
                newQty = 1 + it.quantity
            }
            setSelectedQuantity(newQty)
            updateAddButton()
        }
    }

    /**
     * The parameter is the quantity being requested, whatever its name. Available stock is stock
     * minus sold, both truncated to Int, and is 0 if either is null. Example: stock 10.0 and sold
     * 7.0 allow 3, so a request for 4 is refused unless the selected entry is the product's own
     * line.
     */
    fun setSelectedQuantity(oldQty: Int) {
        val selectedVar = (cartAdapter.items as ArrayList<ProductVariation>).firstOrNull { it.isSelect }
        val stockQty = selectedVar?.quantityStock?.toInt()
        val soldQty = selectedVar?.quantitySold?.toInt()
        var availableQty = 0
        if (stockQty != null && soldQty != null) {
            availableQty = stockQty - soldQty
        }

        // Handles the first add, when nothing has been counted yet, and ignores the requested
        // quantity and the stock. It seeds a one-entry selection with quantity 1: either a copy of
        // the first available variation, or the product's own line when the product can be added
        // as one.
        if (totalQuantity == 0 && availableVariations.isNotEmpty()) {
            val newList = ArrayList<ProductVariation>()
            var targetVar = AppUtils.copyVariation(availableVariations[0], isBulkPrice || isSpecialPrice, variationTitle)
            targetVar.quantity = 1

            // && binds tighter than ||, so this reads as: not requiring a variation, and either a
            // non-cart screen or forceVariation set.
            if (product.isRequireVariation != true &&
                (viewModelType != "TYPE_VIEW_MODEL_CART_SINGLE" && viewModelType != "TYPE_VIEW_MODEL_CART_GROUP" || forceVariation)) {
                targetVar = AppUtils.createVariation(1, variationTitle, imageUrl, isBulkPrice || isSpecialPrice, product)
            }

            newList.add(targetVar)
            for (i in newList.indices) {
                val img = newList[i].image
                val trimmedImg = img?.trim()
                // A null, empty or blank image falls back to the product image.
                if (trimmedImg == null || trimmedImg.isEmpty()) {
                    newList[i].image = imageUrl
                }
                newList[i].isSelect = (i == 0)
            }
            selectedVariations = ArrayList()
            selectedVariations.addAll(newList)
            cartAdapter.updateItems(newList, isBulkPrice || isSpecialPrice, product)
            targetVar.isSelect = false
            cartAdapter.selectVariation(targetVar)
            context?.let { ctx -> setupVariations(ctx) }
            if (cartAdapter.items.size - 1 > 0) {
                optionsList?.smoothScrollToPosition(cartAdapter.items.size - 1)
            }
            refreshSummary()
        } else if (oldQty <= availableQty || selectedVar?.id == product.id) {
            val cartVar = selectedVariations.firstOrNull { it.id == selectedVar?.id }
            cartVar?.quantity = oldQty
            val varList = (cartAdapter.items as ArrayList<ProductVariation>)
            var targetIndex: Int? = null
            for (i in varList.indices) {
                if (varList[i].isSelect) {
                    varList[i].quantity = oldQty
                    targetIndex = i
                    break
                }
            }
            targetIndex?.let { cartAdapter.notifyItemChanged(it) }
            refreshSummary()
        } else {
            // The quantity stays unchanged and only a notice is raised.
            VariationStateFactory.notifyCount(R.string.product_variation_unavailability_notice)
        }
    }

    /**
     * Rebuilds the vertical list of attribute groups on every call, with a new adapter and
     * listener. Orientation 1 is vertical. The group objects are the ones in variationGroups, so
     * the isSelect and isEnabled flags set here stay on the shared state after the sheet closes.
     */
    fun setupVariations(context: Context) {
        val varAdapter = HistoryAdapter(3)
        varAdapter.items = ArrayList()
        variationsList?.setLayoutManager(LinearLayoutManager(context, 1, false))
        variationsList?.setAdapter(varAdapter)
        varAdapter.listener = VariationOptionListener(this, context, varAdapter)

        val fullSelectionList = ArrayList<ProductVariations>()
        for (opt in variationGroups) {
            val tempList = ArrayList<ProductVariationsValue>()
            // Gives each group a new options list holding the same option objects, then clears
            // every selection mark before recomputing it.
            tempList.addAll(opt.options)
            opt.options = ArrayList()
            opt.options.addAll(tempList)
            for (innerOpt in opt.options) {
                innerOpt.isSelect = false
            }
            fullSelectionList.add(opt)
        }

        val selectedVarId = (cartAdapter.items as ArrayList<ProductVariation>).firstOrNull { it.isSelect }?.id
        for (opt in fullSelectionList) {
            for (innerOpt in opt.options) {
                // Options are marked by the attributes of the available variation whose id matches
                // the selected adapter entry. An option is selected when an attribute's nameField
                // equals the group title and its value equals the option value.
                val matchingVar = availableVariations.firstOrNull { it.id == selectedVarId }
                matchingVar?.attributes?.forEach { attr ->
                    if (attr.nameField == opt.title && attr.value == innerOpt.value) {
                        innerOpt.isSelect = true
                    }
                }
                // Selected options are always enabled. Every other option is enabled only if
                // isValueAvailable finds a variation for it, with a null group title passed as an
                // empty field name.
                if (innerOpt.isSelect) {
                    innerOpt.isEnabled = true
                } else {
                    val fieldName = opt.title ?: ""
                    innerOpt.isEnabled = isValueAvailable(innerOpt, fieldName)
                }
            }
        }

        varAdapter.items.clear()
        varAdapter.items.addAll(fullSelectionList)
        varAdapter.notifyDataSetChanged()
    }


    companion object {
        /**
         * setupDialog reads this shared state, so it needs values before the sheet is shown. It
         * persists across sheets until overwritten. totalQuantity starts at 1 and product at an
         * empty Product.
         */
        var currencyCode: String? = null
        var variationTitle: String? = null
        var displayPrice: Double? = null
        var defaultPrice: Double? = null
        var isBulkPrice = false
        var pendingMessage = ""

        var product = Product()
        /**
         * Compared against fixed strings such as TYPE_VIEW_MODEL_CART_SINGLE. The string decides
         * both the cart-screen rules and which cast of viewModel onDismiss uses.
         */
        var viewModelType: String? = null
        var cart: Cart? = null
        var productName: String? = null

        /**
         * The chosen entries with their quantities. The adapter is filled from this list, and the
         * entry with isSelect set is the current one.
         */
        var selectedVariations = ArrayList<ProductVariation>()
        var availableVariations = ArrayList<ProductVariation>()
        var isRequired = false
        var subtitleText: String? = null
        var titleText: String? = null
        var isSpecialPrice = false
        var forceVariation = false
        var summaryLabel: String? = null
        var totalQuantity = 1
        var imageUrl: String? = null
        var viewModel: ViewModel? = null
        var variationGroups = ArrayList<ProductVariations>()

        // Finds the available variation that matches the given option, or the next one to add
        fun findVariation(newSelection: ProductVariationsValue?, fieldName: String?, needsRemoval: Boolean): ProductVariation? {
            // addOffset is 1 when the product can be added as its own line: it does not require a
            // variation, and either the screen is not a cart or forceVariation is set.
            // productMissing means that line is allowed but not yet selected.
            val varTypeMatch = viewModelType == "TYPE_VIEW_MODEL_CART_SINGLE" || viewModelType == "TYPE_VIEW_MODEL_CART_GROUP"
            val addOffset = if (product.isRequireVariation != true && (!varTypeMatch || forceVariation)) 1 else 0

            val productMissing = selectedVariations.firstOrNull { it.id == product.id } == null && addOffset != 0

            // In needsRemoval mode, there is room while fewer entries are selected than available
            // variations plus the offset. Example: 3 available, offset 1 and 2 selected gives 2 <
            // 4, so a variation can still be added.
            val isValAvail = if (needsRemoval) {
                selectedVariations.size < availableVariations.size + addOffset || productMissing
            } else if (newSelection != null && fieldName != null) {
                isValueAvailable(newSelection, fieldName)
            } else {
                false
            }

            // The product's own line is offered before any other variation.
            if (isValAvail && productMissing && needsRemoval) {
                return AppUtils.createVariation(1, variationTitle, imageUrl, isBulkPrice || isSpecialPrice, product)
            }

            if (!isValAvail) {
                return null
            }

            var bestMatch: ProductVariation? = null
            var matching = false
            var partialMatch: ProductVariation? = null
            var fullMatch: ProductVariation? = null

            for ((index, opt) in availableVariations.withIndex()) {
                var found = false

                if (selectedVariations.firstOrNull { it.id == opt.id } == null) {
                    // In needsRemoval mode the first unselected variation is returned as is.
                    if (needsRemoval) {
                        found = true
                    } else {
                        // Attributes of the selected variation with the changed option swapped in
                        val optAttrs = ArrayList<ProductVariationAttribute>()
                        val matchedVar = selectedVariations.firstOrNull { it.isSelect }
                        val selectedAttrs = matchedVar?.attributes
                        if (selectedAttrs != null) {
                            // Attributes before the changed field wait in filtAttrs and are copied
                            // once the field is reached. Later ones are appended directly.
                            // Example: [Color=Red, Size=M] with Size changed to L gives
                            // [Color=Red, Size=L]. If no attribute has that field name, optAttrs
                            // stays empty and no candidate can match in full.
                            val filtAttrs = ArrayList<ProductVariationAttribute>()
                            for (attr in selectedAttrs) {
                                if (attr.nameField == fieldName) {
                                    for (fAttr in filtAttrs) {
                                        val nAttr = ProductVariationAttribute()
                                        nAttr.id = fAttr.id
                                        nAttr.idValue = fAttr.idValue
                                        nAttr.value = fAttr.value
                                        nAttr.nameField = fAttr.nameField
                                        nAttr.isSelect = fAttr.isSelect
                                        optAttrs.add(nAttr)
                                    }
                                    val changedAttr = ProductVariationAttribute()
                                    changedAttr.id = newSelection?.id
                                    changedAttr.idValue = attr.idValue
                                    changedAttr.value = newSelection?.value
                                    changedAttr.nameField = attr.nameField
                                    changedAttr.isSelect = newSelection?.isSelect ?: false
                                    optAttrs.add(changedAttr)
                                } else if (optAttrs.isEmpty()) {
                                    filtAttrs.add(attr)
                                } else {
                                    optAttrs.add(attr)
                                }
                            }
                        }

                        val vAttrs = opt.attributes
                        if (vAttrs != null) {
                            for ((j, attr) in vAttrs.withIndex()) {
                                var optMatched = false

                                // A candidate matches in full only when its attribute count equals
                                // optAttrs and each attribute, from the first on, appears in
                                // optAttrs with the same name and value. fullMatch records the
                                // first candidate whose leading attribute matched, even if later
                                // ones differ.
                                if (optAttrs.size == vAttrs.size) {
                                    val loopMatch = optAttrs.firstOrNull { it.value == attr.value && it.nameField == attr.nameField }
                                    if (loopMatch != null && (matching || j == 0)) {
                                        if (fullMatch == null) {
                                            fullMatch = opt
                                        }
                                        if (j == vAttrs.size - 1) {
                                            found = true
                                        }
                                        matching = true
                                        optMatched = true
                                    }
                                }

                                if (!optMatched) {
                                    // partialMatch is the first candidate whose unmatched
                                    // attribute carries the new value under the changed field.
                                    if (attr.value == newSelection?.value && fieldName == attr.nameField && partialMatch == null) {
                                        partialMatch = opt
                                    }
                                    matching = false
                                }

                                if (found) break
                            }
                        }
                    }
                }

                if (found) {
                    return opt
                }

                // The fallback is picked only at the last index. A chain still matching wins, then
                // a partial match, then the leading-attribute match. Example with target [Red, L]:
                // for [Red, M] and [Blue, L], the second is returned as the partial match ahead of
                // the first.
                val isLast = index == availableVariations.size - 1
                if (matching && fullMatch != null && isLast) {
                    bestMatch = fullMatch
                } else if (partialMatch != null && isLast) {
                    bestMatch = partialMatch
                } else if (fullMatch != null && isLast) {
                    bestMatch = fullMatch
                }
            }
            return bestMatch
        }

        // Tells whether choosing the option leads to a variation that is not yet in the cart
        fun isValueAvailable(selectedOpt: ProductVariationsValue, fieldName: String): Boolean {
            // Target attributes are the selected entry's attributes in the same order, with the
            // one named fieldName replaced by the option.
            val targetAttrs = ArrayList<ProductVariationAttribute>()

            val existingVar = selectedVariations.firstOrNull { it.isSelect }
            val varName = existingVar?.id
            if (existingVar != null) {
                val tAttrs = existingVar.attributes
                if (tAttrs != null) {
                    for (tAttr in tAttrs) {
                        if (tAttr.nameField == fieldName) {
                            val changedAttr = ProductVariationAttribute()
                            changedAttr.id = selectedOpt.id
                            changedAttr.idValue = tAttr.idValue
                            changedAttr.value = selectedOpt.value
                            changedAttr.nameField = tAttr.nameField
                            changedAttr.isSelect = selectedOpt.isSelect
                            targetAttrs.add(changedAttr)
                            continue
                        }
                        targetAttrs.add(tAttr)
                    }
                }
            }

            var validMatch: Boolean

            // When the product's own line is selected and is the only entry, every option counts
            // as available.
            if (varName != product.id || selectedVariations.size >= 2) {
                if (varName != product.id && selectedVariations.firstOrNull { it.id == product.id } == null) {
                    var expectedSize = 0
                    var sizeMismatch = false
                    // sizeMismatch becomes true when any variation after the first one with
                    // attributes has a different attribute count, including a null list.
                    for (opt in availableVariations) {
                        if (expectedSize == 0) {
                            opt.attributes?.let { expectedSize = it.size }
                            continue
                        }
                        if (opt.attributes?.size != expectedSize) {
                            sizeMismatch = true
                        }
                    }

                    var firstCandidate: ProductVariation? = null
                    validMatch = false
                    var valueSwapped = false

                    for (opt in availableVariations) {
                        val notSelected = selectedVariations.firstOrNull { it.id == opt.id } == null
                        // Records the first unselected variation that has this option's value
                        // under fieldName. The product's own line can be that variation, because
                        // here it is not in the selection.
                        if (firstCandidate == null && notSelected) {
                            val attrs = opt.attributes
                            if (attrs != null && attrs.firstOrNull { it.value == selectedOpt.value && it.nameField == fieldName } != null) {
                                firstCandidate = opt
                            }
                        }

                        val isOther = opt.id != varName && opt.id != product.id
                        // With mixed attribute counts, having the option value under the field is
                        // enough. With equal counts, every position must hold the same value as
                        // the target.
                        if (isOther && sizeMismatch && notSelected) {
                            val attrs = opt.attributes
                            if (attrs != null) {
                                validMatch = false
                                for (attr in attrs) {
                                    if (attr.value == selectedOpt.value && fieldName == attr.nameField) {
                                        validMatch = true
                                    }
                                    if (validMatch) break
                                }
                            }
                        } else if (isOther && notSelected) {
                            val attrs = opt.attributes
                            if (attrs != null && attrs.size == targetAttrs.size) {
                                var j = 0
                                validMatch = false
                                for (changed in targetAttrs) {
                                    if (changed.value == attrs[j].value) {
                                        validMatch = true
                                    } else if (attrs[j].value == selectedOpt.value && fieldName == attrs[j].nameField && !valueSwapped) {
                                        validMatch = false
                                        valueSwapped = true
                                    } else {
                                        validMatch = false
                                    }
                                    if (!validMatch) break
                                    j++
                                }
                            }
                        }
                        if (validMatch) break
                    }

                    if (!validMatch && !valueSwapped && firstCandidate != null) {
                        validMatch = true
                    }
                    // The result is true for a full positional match, for the swap case above, or
                    // when a first candidate was found without a swap. Otherwise it is false.
                    return if (!validMatch) valueSwapped else validMatch
                }

                validMatch = false
                // Reached when the product's own line is already selected. True if any unselected
                // variation, other than the selected one, has the option's value under fieldName.
                for (opt in availableVariations) {
                    if (opt.id != varName && selectedVariations.firstOrNull { it.id == opt.id } == null) {
                        val attrs = opt.attributes
                        if (attrs != null) {
                            validMatch = false
                            for (attr in attrs) {
                                if (attr.value == selectedOpt.value && fieldName == attr.nameField) {
                                    validMatch = true
                                }
                                if (validMatch) break
                            }
                        }
                    }
                    if (validMatch) break
                }
            } else {
                validMatch = true
            }
            return validMatch
        }

        fun getScreenSize(context: Context): Point {
            val display: Display
            val sdkInt = Build.VERSION.SDK_INT
            // From API 30 the first display from DisplayManager is used with getRealSize, which
            // includes system decorations. Older versions use the default display with getSize,
            // which can exclude them, so the numbers differ across versions.
            if (sdkInt >= Build.VERSION_CODES.R) {
                val displayManager = context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
                display = displayManager.getDisplays()[0]
            } else {
                val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                @Suppress("DEPRECATION")
                display = windowManager.getDefaultDisplay()
            }
            val screenSize = Point()
            if (sdkInt >= Build.VERSION_CODES.R) {
                display.getRealSize(screenSize)
            } else {
                @Suppress("DEPRECATION")
                display.getSize(screenSize)
            }
            return screenSize
        }
    }
}
