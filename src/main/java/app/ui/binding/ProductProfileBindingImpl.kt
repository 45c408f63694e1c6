/*
 * Binds the product profile screen to a ProductProfilePresenter and turns taps on 31 of its views
 * into screen actions. Construction maps the inflated layout into a 77-slot array and hands most
 * slots to ScreenBinding. It keeps the rest as fields, creates one numbered ClickListener per
 * tappable view and schedules a rebind. executeBindings then attaches those listeners, driven by a
 * dirty-flag word that every reader and writer guards with synchronized(this). Each tap lands in
 * onClick, which reads the current view model at that moment and reaches the activity through the
 * presenter's view reference. From there it opens tabs, dialogs, sheets, other activities, the
 * cart flow or a share link.
 */
package app.ui.binding

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.Spinner
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import callback.ClickHandler
import callback.ClickListener
import com.zalrivex.social.views.productProfile.ProductProfileActivity
import com.zalrivex.social.views.products.ProductsActivity
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.imageview.ShapeableImageView
import com.google.firebase.Firebase
import com.google.firebase.dynamiclinks.dynamicLinks
import com.google.firebase.dynamiclinks.shortLinkAsync
import com.varunest.sparkbutton.SparkButton
import androidx.appcompat.app.AlertDialog.Builder as AlertDialogBuilder
import app.contact.DialogCloseListener
import logging.AppLogger
import app.product.wishlist.ProductProfilePresenter
import app.product.wishlist.ProductProfileView
import app.res.ColorResolver
import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator
import app.productshare.DynamicLinkConfigurer
import app.productshare.ProductShareCallback
import app.productshare.ShareLinkFailureListener
import app.callbacks2.TaskDispatcher
import app.util3.AppUtils
import com.zalrivex.social.R

/**
 * The private constructor casts fixed slots of the mapBindings array to the view types
 * ScreenBinding expects, so a slot holding another view type throws ClassCastException during
 * construction. Slots 32 to 76 are the ones registered in sViewsWithIds; the lower slots are
 * filled by mapBindings itself. The class implements ClickHandler so the numbered listeners
 * created in init can call back into onClick.
 */
class ProductProfileBindingImpl private constructor(root: View, bindings: Array<Any?>) : ScreenBinding(root, bindings[32] as AppBarLayout, bindings[7] as CardView, bindings[39] as SparkButton, bindings[70] as CardView, bindings[75] as CardView, bindings[34] as CardView, bindings[50] as CardView, bindings[14] as CardView, bindings[31] as CardView, bindings[30] as CardView, bindings[37] as CardView, bindings[25] as ImageView, bindings[48] as ImageView, bindings[22] as ImageView, bindings[18] as ShapeableImageView, bindings[2] as ShapeableImageView, bindings[5] as ImageView, bindings[56] as LinearLayout, bindings[24] as LinearLayout, bindings[69] as ConstraintLayout, bindings[42] as LinearLayout, bindings[53] as LinearLayout, bindings[10] as LinearLayout, bindings[60] as LinearLayout, bindings[58] as LinearLayout, bindings[67] as LinearLayout, bindings[1] as LinearLayout, bindings[43] as RatingBar, bindings[63] as RatingBar, bindings[66] as RecyclerView, bindings[52] as RecyclerView, bindings[51] as RecyclerView, bindings[33] as RecyclerView, bindings[59] as RecyclerView, bindings[68] as RecyclerView, bindings[36] as ScrollingPagerIndicator, bindings[40] as NestedScrollView, bindings[57] as Spinner, bindings[71] as TextView, bindings[76] as TextView, bindings[73] as TextView, bindings[62] as TextView, bindings[35] as TextView, bindings[49] as TextView, bindings[11] as TextView, bindings[54] as TextView, bindings[55] as TextView, bindings[46] as TextView, bindings[41] as TextView, bindings[61] as TextView, bindings[4] as TextView, bindings[44] as TextView, bindings[64] as TextView, bindings[65] as TextView, bindings[13] as TextView, bindings[16] as TextView, bindings[19] as TextView, bindings[45] as TextView, bindings[12] as TextView, bindings[74] as TextView, bindings[72] as TextView, bindings[47] as View), ClickHandler {

    // Bit 0: the view model changed, bit 1: the click listeners still have to be bound.
    var dirtyFlags: Long = -1L
    // These thirteen views get click listeners in executeBindings but are not among the slots
    // passed to ScreenBinding, so this class keeps its own references to them.
    val mCardContainer: CardView
    val mTitleView: TextView
    val mInfoRow: LinearLayout
    val mActionRow: LinearLayout
    val mPriceView: TextView
    val mOldPriceView: TextView
    val mBadgeRow: LinearLayout
    val mIconView: ImageView
    val mStatusView: TextView
    val mFooterRow: LinearLayout
    val mThumbView: ImageView
    val mArrowView: ImageView
    val mExtraCard: CardView
    // Each callback is built with its own number and this binding as handler, and that number
    // selects the matching branch in onClick. executeBindings assigns every one of the 31
    // listeners to exactly one view, so the view-to-branch mapping is defined there.
    val callback24: ClickListener
    val callback12: ClickListener
    val callback16: ClickListener
    val callback28: ClickListener
    val callback13: ClickListener
    val callback25: ClickListener
    val callback1: ClickListener
    val callback29: ClickListener
    val callback17: ClickListener
    val callback22: ClickListener
    val callback10: ClickListener
    val callback11: ClickListener
    val callback23: ClickListener
    val callback27: ClickListener
    val callback26: ClickListener
    val callback4: ClickListener
    val callback20: ClickListener
    val callback8: ClickListener
    val callback5: ClickListener
    val callback9: ClickListener
    val callback21: ClickListener
    val callback2: ClickListener
    val callback14: ClickListener
    val callback18: ClickListener
    val callback30: ClickListener
    val callback6: ClickListener
    val callback15: ClickListener
    val callback3: ClickListener
    val callback31: ClickListener
    val callback7: ClickListener
    val callback19: ClickListener

    // mapBindings walks the inflated tree under root and fills an array of 77 entries, slots 0 to
    // 76, using sViewsWithIds for views located by id. The null includes argument means no
    // included layouts are resolved.
    constructor(root: View) : this(root, ViewDataBinding.mapBindings(null, root, 77, null, sViewsWithIds))

    // Every view reached here gets its tag reset to null once mapping is done, so the tags used to
    // locate views do not stay on them.
    init {
        cardHeader.setTag(null)
        cardFive.setTag(null)
        cardSix.setTag(null)
        cardSeven.setTag(null)
        imageOne.setTag(null)
        imageThree.setTag(null)
        sellerRow.setTag(null)
        coverImage.setTag(null)
        badgeImage.setTag(null)
        rowTwo.setTag(null)
        rowFive.setTag(null)
        rowNine.setTag(null)
        (bindings[0] as CoordinatorLayout).setTag(null)
        mCardContainer = bindings[15] as CardView
        mCardContainer.setTag(null)
        mTitleView = bindings[17] as TextView
        mTitleView.setTag(null)
        mInfoRow = bindings[20] as LinearLayout
        mInfoRow.setTag(null)
        mActionRow = bindings[21] as LinearLayout
        mActionRow.setTag(null)
        mPriceView = bindings[23] as TextView
        mPriceView.setTag(null)
        mOldPriceView = bindings[26] as TextView
        mOldPriceView.setTag(null)
        mBadgeRow = bindings[27] as LinearLayout
        mBadgeRow.setTag(null)
        mIconView = bindings[28] as ImageView
        mIconView.setTag(null)
        mStatusView = bindings[29] as TextView
        mStatusView.setTag(null)
        mFooterRow = bindings[3] as LinearLayout
        mFooterRow.setTag(null)
        mThumbView = bindings[6] as ImageView
        mThumbView.setTag(null)
        mArrowView = bindings[8] as ImageView
        mArrowView.setTag(null)
        mExtraCard = bindings[9] as CardView
        mExtraCard.setTag(null)
        labelSeven.setTag(null)
        labelThirteen.setTag(null)
        labelSeventeen.setTag(null)
        labelEighteen.setTag(null)
        labelNineteen.setTag(null)
        labelTwentyOne.setTag(null)
        // Links the root view to this binding so the binding can later be looked up from the view.
        setRootTag(root)
        // All listeners must exist before requestRebind below, because executeBindings passes them
        // to setOnClickListener and would otherwise see uninitialised fields.
        callback24 = ClickListener(24, 0, this)
        callback12 = ClickListener(12, 0, this)
        callback16 = ClickListener(16, 0, this)
        callback28 = ClickListener(28, 0, this)
        callback13 = ClickListener(13, 0, this)
        callback25 = ClickListener(25, 0, this)
        callback1 = ClickListener(1, 0, this)
        callback29 = ClickListener(29, 0, this)
        callback17 = ClickListener(17, 0, this)
        callback22 = ClickListener(22, 0, this)
        callback10 = ClickListener(10, 0, this)
        callback11 = ClickListener(11, 0, this)
        callback23 = ClickListener(23, 0, this)
        callback27 = ClickListener(27, 0, this)
        callback26 = ClickListener(26, 0, this)
        callback4 = ClickListener(4, 0, this)
        callback20 = ClickListener(20, 0, this)
        callback8 = ClickListener(8, 0, this)
        callback5 = ClickListener(5, 0, this)
        callback9 = ClickListener(9, 0, this)
        callback21 = ClickListener(21, 0, this)
        callback2 = ClickListener(2, 0, this)
        callback14 = ClickListener(14, 0, this)
        callback18 = ClickListener(18, 0, this)
        callback30 = ClickListener(30, 0, this)
        callback6 = ClickListener(6, 0, this)
        callback15 = ClickListener(15, 0, this)
        callback3 = ClickListener(3, 0, this)
        callback31 = ClickListener(31, 0, this)
        callback7 = ClickListener(7, 0, this)
        callback19 = ClickListener(19, 0, this)
        // Replaces the initial -1, which has every bit set, with only the value 2, so the first
        // executeBindings pass attaches the listeners. It takes the same lock that
        // executeBindings, hasPendingBindings and setVariable use.
        synchronized(this) {
            dirtyFlags = 2L
        }
        requestRebind()
    }

    // Dispatches on the listener number. Most branches share the same guard chain: a null
    // viewModel does nothing, and a null view reference does nothing. After that the view is cast
    // to ProductProfileActivity, which throws if the presenter holds a different
    // ProductProfileView. viewModel is read at click time, so a presenter set after binding takes
    // effect without any rebind.
    override fun onClick(who: Int) {
        when (who) {
            // Numbers 24, 25 and 26 come from rowTwo, imageOne and mOldPriceView; they all switch
            // the main screen to tab 3.
            24, 25, 26 -> {
                val presenter: ProductProfilePresenter? = this.viewModel
                if (presenter != null) {
                    val view = presenter.getViewRef() as ProductProfileView?
                    if (view != null) {
                        (view as ProductProfileActivity).openMainTab(3)
                    }
                }
            }
            // Number 12 comes from labelTwentyOne. The dialog is created before the close icon is
            // wired, because DialogCloseListener needs the dialog instance it will close.
            // setCancelable(true) also lets back or an outside tap dismiss it.
            12 -> {
                val presenter: ProductProfilePresenter? = this.viewModel
                if (presenter != null) {
                    val view = presenter.getViewRef() as ProductProfileView?
                    if (view != null) {
                        val activity: Activity = view as ProductProfileActivity
                        val dialogView: View = activity.layoutInflater.inflate(R.layout.dialog_close, null)
                        val builder = AlertDialogBuilder(activity, R.style.DialogTheme).setView(dialogView)
                        val closeButton: View = dialogView.findViewById<ImageView>(R.id.dialogCloseIcon)
                        val alertDialog = builder.setCancelable(true).create()
                        closeButton.setOnClickListener(DialogCloseListener(alertDialog, 11))
                        alertDialog.show()
                    }
                }
            }
            // Numbers 7 and 8 come from cardHeader and mArrowView and simply finish the activity.
            7, 8 -> {
                val presenter: ProductProfilePresenter? = this.viewModel
                if (presenter != null) {
                    val view = presenter.getViewRef() as ProductProfileView?
                    if (view != null) {
                        (view as ProductProfileActivity).finish()
                    }
                }
            }
            // Numbers 13 and 31 come from labelSeventeen and cardSix; the product dialog opens
            // only when the activity already holds a loaded product.
            13, 31 -> {
                val presenter: ProductProfilePresenter? = this.viewModel
                if (presenter != null) {
                    val view = presenter.getViewRef() as ProductProfileView?
                    if (view != null) {
                        val activity = view as ProductProfileActivity
                        val product = activity.product
                        if (product != null) {
                            activity.showProductDialog(product)
                        }
                    }
                }
            }
            // Number 17 comes from mTitleView and goes straight to the presenter, with no view
            // reference needed; branch 10 does the same.
            17 -> {
                val presenter: ProductProfilePresenter? = this.viewModel
                if (presenter != null) {
                    presenter.openReviews()
                }
            }
            // Number 14 comes from cardFive and delegates entirely to the activity's own
            // add-to-cart handler.
            14 -> {
                val presenter: ProductProfilePresenter? = this.viewModel
                if (presenter != null) {
                    val view = presenter.getViewRef() as ProductProfileView?
                    if (view != null) {
                        (view as ProductProfileActivity).onAddToCartClicked()
                    }
                }
            }
            // Number 15 comes from mCardContainer and adds the spinner's bulk option to the cart.
            // A null dataHolder, a null data manager or a logged-out user falls through to the
            // sign-in sheet. A logged-in user always reaches the return below, whether or not
            // anything was added.
            15 -> {
                val presenter: ProductProfilePresenter? = this.viewModel
                if (presenter != null) {
                    val view = presenter.getViewRef() as ProductProfileView?
                    if (view != null) {
                        val activity = view as ProductProfileActivity
                        val dataHolder = activity.dataHolder as ProductProfilePresenter?
                        if (dataHolder != null) {
                            val preferences = dataHolder.dataManager
                            if (preferences != null && preferences.isLoggedIn()) {
                                // The starting price is the product's priceOriginal, or else the
                                // single deal's priceOriginal. It is kept when no bulk option
                                // overrides it.
                                var price: Double? = if (activity.product?.priceOriginal != null) {
                                    activity.product?.priceOriginal
                                } else {
                                    activity.product?.singleDeal?.priceOriginal
                                }
                                // The bulk option whose label matches the spinner selection sets quantity and price.
                                var selectedQuantity: Int? = null
                                val product = activity.product
                                if (product != null) {
                                    // bulkDeals must be non-null here, because the !! throws
                                    // NullPointerException otherwise. Each option's label is
                                    // rebuilt and compared to the spinner's selected item by
                                    // string equality, so this format must stay
                                    // character-for-character identical to the spinner's entries.
                                    val iterator = product.bulkDeals!!.iterator()
                                    while (iterator.hasNext()) {
                                        val bulk = iterator.next()
                                        val quantityLabel = activity.getString(R.string.above_quantity)
                                        val bulkQuantity = bulk.quantity
                                        val unit = activity.product?.measuringUnit
                                        val unitPerItem = activity.product?.measuringUnit
                                        val currentLanguage =
                                            (activity.dataHolder as ProductProfilePresenter?)?.dataManager?.currentLanguage
                                        // The per-item prefix is inserted only when the current
                                        // language is "am"; otherwise it is empty and leaves no
                                        // extra character.
                                        val per = if (currentLanguage == "am") activity.getString(R.string.price_per_prefix) else ""
                                        // The bulk price is truncated with toInt for the label, so
                                        // 25.9 shows as 25, while the total computed on a match
                                        // uses the unrounded double.
                                        val bulkPrice = bulk.priceBulk?.toInt()
                                        val currency = activity.product?.currency
                                        val builder = StringBuilder()
                                        builder.append(quantityLabel)
                                        builder.append(" ")
                                        builder.append(bulkQuantity)
                                        builder.append(" ")
                                        builder.append(unit)
                                        builder.append(" (1 ")
                                        builder.append(unitPerItem)
                                        builder.append(" ")
                                        builder.append(per)
                                        // Example: with above_quantity "Above", quantity 10, unit
                                        // "kg", priceBulk 25.0, currency "EUR" and a language
                                        // other than "am", the label is "Above 10 kg (1 kg 25
                                        // EUR)".
                                        val option = builder.append(bulkPrice).append(" ").append(currency).append(")")
                                            .toString()
                                        // The loop never breaks, so if two options produce the
                                        // same label, the last one in bulkDeals decides the
                                        // quantity and price.
                                        if (option == activity.binding.spinner.selectedItem) {
                                            selectedQuantity = bulk.quantity
                                            val matchedQuantity = bulk.quantity
                                            if (matchedQuantity != null) {
                                                val matchedPrice = bulk.priceBulk
                                                if (matchedPrice != null) {
                                                    // The total is the bulk unit price times the
                                                    // quantity, for example 25.0 × 10 = 250.0. If
                                                    // priceBulk is null, the base price from above stays
                                                    // in place.
                                                    price = matchedPrice * matchedQuantity
                                                }
                                            }
                                        }
                                    }
                                }
                                // When no option matched the spinner, selectedQuantity stays null
                                // and the tap adds nothing and shows nothing.
                                if (selectedQuantity != null) {
                                    val quantity: Int = selectedQuantity
                                    val productId = activity.product?.id
                                    if (productId != null) {
                                        val variations = activity.product?.variations
                                        // A product with a non-empty variation list goes to the
                                        // variation sheet instead of the cart. The sheet receives
                                        // the base unit price, not the bulk total, and the return
                                        // skips addToCart. A null or empty list falls through to
                                        // addToCart.
                                        if (variations != null && !variations.isEmpty()) {
                                            val productWithVariations = activity.product
                                            if (productWithVariations != null) {
                                                val variationList = productWithVariations.variations
                                                if (variationList != null) {
                                                    val name = activity.product?.name
                                                    val unitPrice: Double? = if (activity.product?.priceOriginal != null) {
                                                        activity.product?.priceOriginal
                                                    } else {
                                                        activity.product?.singleDeal?.priceOriginal
                                                    }
                                                    val fromShare: Boolean = activity.fromShare
                                                    val sharerId = activity.sharerId
                                                    val image = activity.product?.img
                                                    val unitPriceLabel =
                                                        activity.getString(R.string.price_label) + "/" + activity.product?.measuringUnit
                                                    val currency = activity.product?.currency
                                                    val currentProduct = activity.product!!
                                                    // The activity's product was already checked
                                                    // non-null just above, so the !! only re-reads that
                                                    // property. The remaining null, false and empty-list
                                                    // arguments are fixed for this path.
                                                    activity.showVariationSheet(productId, null, name, unitPrice, fromShare, sharerId, false, false, image, unitPriceLabel, currency, quantity, currentProduct, ArrayList(), variationList)
                                                }
                                            }
                                            return
                                        }
                                        // addToCart receives the matched bulk quantity and either
                                        // the bulk total or, when the option had no price, the
                                        // base price.
                                        val cartPresenter = activity.dataHolder as ProductProfilePresenter?
                                        if (cartPresenter != null) {
                                            val name = activity.product?.name
                                            val fromShare: Boolean = activity.fromShare
                                            cartPresenter.addToCart(quantity, price, productId, name, activity.sharerId, null, fromShare)
                                        }
                                    }
                                }
                                return
                            }
                        }
                        // Reached only on the not-logged-in paths described above; the arguments
                        // open the sheet with fixed defaults.
                        activity.showSignInSheet(0, false, null, null)
                    }
                }
            }
            // Numbers 1 to 4 come from rowNine, coverImage, mFooterRow and labelThirteen. They
            // open the seller, the same target as branches 18, 27, 28 and 29.
            1, 2, 3, 4 -> {
                val presenter: ProductProfilePresenter? = this.viewModel
                if (presenter != null) {
                    presenter.openSeller()
                }
            }
            29 -> {
                val presenter: ProductProfilePresenter? = this.viewModel
                if (presenter != null) {
                    presenter.openSeller()
                }
            }
            // Number 16 comes from labelEighteen. It lists the products this product's seller is
            // selling, keyed by idSeller, and does nothing while the product is not loaded.
            16 -> {
                val presenter: ProductProfilePresenter? = this.viewModel
                if (presenter != null) {
                    val view = presenter.getViewRef() as ProductProfileView?
                    if (view != null) {
                        val activity = view as ProductProfileActivity
                        val product = activity.product
                        if (product != null) {
                            val intent = Intent(activity, ProductsActivity::class.java)
                            intent.putExtra("INTENT_PRODUCTS_TYPE", "TYPE_PRODUCTS_SELLING")
                            intent.putExtra("INTENT_PRODUCTS_FILTER", product.idSeller)
                            activity.startActivity(intent)
                        }
                    }
                }
            }
            // Numbers 22 and 23 come from imageThree and mPriceView and open main tab 1, exactly
            // as branch 20/21 does for mInfoRow and mActionRow.
            22, 23 -> {
                val presenter: ProductProfilePresenter? = this.viewModel
                if (presenter != null) {
                    val view = presenter.getViewRef() as ProductProfileView?
                    if (view != null) {
                        (view as ProductProfileActivity).openMainTab(1)
                    }
                }
            }
            // Numbers 5 and 6 come from badgeImage and mThumbView and let the presenter open the
            // video.
            5, 6 -> {
                val presenter: ProductProfilePresenter? = this.viewModel
                if (presenter != null) {
                    presenter.openVideo()
                }
            }
            // Number 19 comes from labelNineteen and lists similar products filtered by the
            // product's idCategory.
            19 -> {
                val presenter: ProductProfilePresenter? = this.viewModel
                if (presenter != null) {
                    val view = presenter.getViewRef() as ProductProfileView?
                    if (view != null) {
                        val activity = view as ProductProfileActivity
                        val product = activity.product
                        if (product != null) {
                            val intent = Intent(activity, ProductsActivity::class.java)
                            intent.putExtra("INTENT_PRODUCTS_TYPE", "TYPE_PRODUCTS_SIMILAR")
                            intent.putExtra("INTENT_PRODUCTS_FILTER", product.idCategory)
                            activity.startActivity(intent)
                        }
                    }
                }
            }
            20, 21 -> {
                val presenter: ProductProfilePresenter? = this.viewModel
                if (presenter != null) {
                    val view = presenter.getViewRef() as ProductProfileView?
                    if (view != null) {
                        (view as ProductProfileActivity).openMainTab(1)
                    }
                }
            }
            // Number 30 comes from cardSeven and buys the product at the quantity the activity
            // currently holds.
            30 -> {
                val presenter: ProductProfilePresenter? = this.viewModel
                if (presenter != null) {
                    val view = presenter.getViewRef() as ProductProfileView?
                    if (view != null) {
                        val activity = view as ProductProfileActivity
                        val product = activity.product
                        if (product != null) {
                            activity.buySingle(product, activity.quantity)
                        }
                    }
                }
            }
            27, 28 -> {
                val presenter: ProductProfilePresenter? = this.viewModel
                if (presenter != null) {
                    presenter.openSeller()
                }
            }
            // Number 9 comes from mExtraCard. Sharing starts only when id, name, group price and
            // single original price are all present; otherwise the tap is ignored silently.
            9 -> {
                val presenter: ProductProfilePresenter? = this.viewModel
                if (presenter != null) {
                    val view = presenter.getViewRef() as ProductProfileView?
                    if (view != null) {
                        val activity = view as ProductProfileActivity
                        if (activity.product?.id != null
                            && activity.product?.name != null
                            && activity.product?.groupDeal?.priceGroup != null
                            && activity.product?.singleDeal?.priceOriginal != null) {
                            try {
                                // The progress indicator is shown before the asynchronous
                                // short-link request. Success goes through TaskDispatcher into
                                // ProductShareCallback, and failure goes to
                                // ShareLinkFailureListener. The catch covers only exceptions
                                // thrown while building or starting the request.
                                activity.showNonCancelableProgress(true)
                                val task = Firebase.dynamicLinks.shortLinkAsync(DynamicLinkConfigurer(activity, activity, 1))
                                val shareCallback = ProductShareCallback(activity, 0)
                                task.addOnSuccessListener(TaskDispatcher(shareCallback, 9))
                                    .addOnFailureListener(ShareLinkFailureListener(activity, 0))
                            } catch (e: Exception) {
                                // Neither task listener runs when the request throws
                                // synchronously, so the progress indicator is hidden here instead.
                                activity.showNonCancelableProgress(false)
                                val message = "ZalriVexShareLinkErr: " + e.message + " ____ " + e
                                // The message is logged at level 6 with no format arguments, then
                                // the error is shown to the user through the activity.
                                AppLogger.instance.log(6, "LogAppZalriVex : $message", *arrayOf<Any?>())
                                e.printStackTrace()
                                activity.showErrorFromThrowable(e)
                            }
                        }
                    }
                }
            }
            18 -> {
                val presenter: ProductProfilePresenter? = this.viewModel
                if (presenter != null) {
                    presenter.openSeller()
                }
            }
            // Number 11 comes from labelSeven itself and toggles that label between the full and
            // the shortened description. isInitial records which form is currently shown.
            11 -> {
                val presenter: ProductProfilePresenter? = this.viewModel
                if (presenter != null) {
                    val view = presenter.getViewRef() as ProductProfileView?
                    if (view != null) {
                        val activity = view as ProductProfileActivity
                        val shortened: String? = AppUtils.truncateName(activity.product?.descriptionLong)
                        if (shortened != null) {
                            val shortLength: Int = shortened.length
                            val fullLength: Int? = activity.product?.descriptionLong?.trim()?.length
                            // Only toggle when the description is actually longer than its shortened form.
                            if (shortLength < fullLength!!) {
                                // When isInitial is true, the full trimmed description is shown
                                // and the flag flips, so the next tap collapses the text again.
                                if (activity.isInitial) {
                                    activity.isInitial = false
                                    val builder = SpannableStringBuilder()
                                    val description: String? = activity.product?.descriptionLong?.trim()
                                    val text: SpannableStringBuilder = builder.append(description + " ")
                                    val boldSpan = StyleSpan(Typeface.BOLD)
                                    // Kotlin evaluates setSpan arguments left to right, so the
                                    // start offset is the length before the label is appended and
                                    // the end offset is the length after. The colour span
                                    // therefore covers exactly the label and its trailing space.
                                    // Example: "Fresh honey " has length 12, and appending "less "
                                    // spans 12 to 17 for both colour and bold.
                                    val start: Int = text.length
                                    val color: Int = ColorResolver.getColor(activity.resources, R.color.brand_red)
                                    text.setSpan(
                                        ForegroundColorSpan(color),
                                        text.length,
                                        text.append(activity.getString(R.string.note_label) + " ").length,
                                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                                    )
                                    text.setSpan(boldSpan, start, text.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                                    activity.binding.labelSeven.setText(text)
                                } else {
                                    // The collapsed form shows the truncated short description
                                    // followed by "… " and the group label, styled in the same red
                                    // bold way.
                                    activity.isInitial = true
                                    val builder = SpannableStringBuilder()
                                    val text: SpannableStringBuilder =
                                        builder.append(AppUtils.truncateName(activity.product?.descriptionShort) + "… ")
                                    val boldSpan = StyleSpan(Typeface.BOLD)
                                    val start: Int = text.length
                                    val color: Int = ColorResolver.getColor(activity.resources, R.color.brand_red)
                                    text.setSpan(
                                        ForegroundColorSpan(color),
                                        text.length,
                                        text.append(activity.getString(R.string.note_group_label) + " ").length,
                                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                                    )
                                    text.setSpan(boldSpan, start, text.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                                    activity.binding.labelSeven.setText(text)
                                }
                            }
                        }
                    }
                }
            }
            // Number 10 comes from rowFive and opens reviews, like branch 17.
            10 -> {
                val presenter: ProductProfilePresenter? = this.viewModel
                if (presenter != null) {
                    presenter.openReviews()
                }
            }
        }
    }

    // Flags are copied and cleared under the lock, so a change arriving during this pass sets
    // fresh bits for the next one. Only the value 2 causes view work. A pending value of 1 from
    // setVariable is simply cleared, because onClick reads viewModel lazily.
    public override fun executeBindings() {
        val dirty: Long
        synchronized(this) {
            dirty = dirtyFlags
            dirtyFlags = 0L
        }
        // After this pass the flags are 0, so listeners are re-attached only after invalidateAll
        // sets the value 2 again.
        if ((dirty and 2L) != 0L) {
            this.cardHeader.setOnClickListener(callback7)
            this.cardFive.setOnClickListener(callback14)
            this.cardSix.setOnClickListener(callback31)
            this.cardSeven.setOnClickListener(callback30)
            this.imageOne.setOnClickListener(callback25)
            this.imageThree.setOnClickListener(callback22)
            this.sellerRow.setOnClickListener(callback18)
            this.coverImage.setOnClickListener(callback2)
            this.badgeImage.setOnClickListener(callback5)
            this.rowTwo.setOnClickListener(callback24)
            this.rowFive.setOnClickListener(callback10)
            this.rowNine.setOnClickListener(callback1)
            this.mCardContainer.setOnClickListener(callback15)
            this.mTitleView.setOnClickListener(callback17)
            this.mInfoRow.setOnClickListener(callback20)
            this.mActionRow.setOnClickListener(callback21)
            this.mPriceView.setOnClickListener(callback23)
            this.mOldPriceView.setOnClickListener(callback26)
            this.mBadgeRow.setOnClickListener(callback27)
            this.mIconView.setOnClickListener(callback28)
            this.mStatusView.setOnClickListener(callback29)
            this.mFooterRow.setOnClickListener(callback3)
            this.mThumbView.setOnClickListener(callback6)
            this.mArrowView.setOnClickListener(callback8)
            this.mExtraCard.setOnClickListener(callback9)
            this.labelSeven.setOnClickListener(callback11)
            this.labelThirteen.setOnClickListener(callback4)
            this.labelSeventeen.setOnClickListener(callback13)
            this.labelEighteen.setOnClickListener(callback16)
            this.labelNineteen.setOnClickListener(callback19)
            this.labelTwentyOne.setOnClickListener(callback12)
        }
    }

    // Reports true while any bit is pending, including the view-model bit alone.
    public override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (dirtyFlags == 0L) {
                return false
            }
        }
        return true
    }

    // No observable fields are registered, so field changes never trigger a rebind.
    public override fun onFieldChange(localFieldId: Int, obj: Any?, fieldId: Int): Boolean {
        return false
    }

    // Only variable id 1, the presenter, is accepted; any other id returns false and changes
    // nothing. notifyChange and requestRebind run after the flag is set.
    public override fun setVariable(variableId: Int, variable: Any?): Boolean {
        var handled: Boolean = true
        if (1 == variableId) {
            this.viewModel = variable as ProductProfilePresenter?
            synchronized(this) {
                // The OR keeps a still-pending listener bit from being lost when the view model
                // changes before the first pass.
                dirtyFlags = dirtyFlags or 1L
            }
            notifyChange()
            requestRebind()
        } else {
            handled = false
        }
        return handled
    }

    // Maps layout ids to slots 32 to 76 for mapBindings. The slot numbers must stay in step with
    // the casts in the private constructor, or each cast receives a different view.
    companion object {
        @JvmField
        val sViewsWithIds: SparseIntArray = SparseIntArray()

        init {
            sViewsWithIds.put(R.id.appBar, 32)
            sViewsWithIds.put(R.id.listFour, 33)
            sViewsWithIds.put(R.id.cardThree, 34)
            sViewsWithIds.put(R.id.labelFive, 35)
            sViewsWithIds.put(R.id.pagerIndicator, 36)
            sViewsWithIds.put(R.id.cardEight, 37)
            sViewsWithIds.put(R.id.productProfileView38, 38)
            sViewsWithIds.put(R.id.favoriteButton, 39)
            sViewsWithIds.put(R.id.scrollView, 40)
            sViewsWithIds.put(R.id.accountFragmentPriceText, 41)
            sViewsWithIds.put(R.id.rowThree, 42)
            sViewsWithIds.put(R.id.ratingBar, 43)
            sViewsWithIds.put(R.id.summaryText, 44)
            sViewsWithIds.put(R.id.labelTwenty, 45)
            sViewsWithIds.put(R.id.labelTen, 46)
            sViewsWithIds.put(R.id.productCardDivider, 47)
            sViewsWithIds.put(R.id.imageTwo, 48)
            sViewsWithIds.put(R.id.labelSix, 49)
            sViewsWithIds.put(R.id.productProfileCardFour, 50)
            sViewsWithIds.put(R.id.listThree, 51)
            sViewsWithIds.put(R.id.listTwo, 52)
            sViewsWithIds.put(R.id.rowFour, 53)
            sViewsWithIds.put(R.id.labelEight, 54)
            sViewsWithIds.put(R.id.labelNine, 55)
            sViewsWithIds.put(R.id.rowOne, 56)
            sViewsWithIds.put(R.id.spinner, 57)
            sViewsWithIds.put(R.id.rowSeven, 58)
            sViewsWithIds.put(R.id.listFive, 59)
            sViewsWithIds.put(R.id.rowSix, 60)
            sViewsWithIds.put(R.id.labelTwelve, 61)
            sViewsWithIds.put(R.id.labelFour, 62)
            sViewsWithIds.put(R.id.ratingTwo, 63)
            sViewsWithIds.put(R.id.labelFifteen, 64)
            sViewsWithIds.put(R.id.labelSixteen, 65)
            sViewsWithIds.put(R.id.listOne, 66)
            sViewsWithIds.put(R.id.rowEight, 67)
            sViewsWithIds.put(R.id.listSix, 68)
            sViewsWithIds.put(R.id.rootLayout, 69)
            sViewsWithIds.put(R.id.productProfileCardOne, 70)
            sViewsWithIds.put(R.id.labelOne, 71)
            sViewsWithIds.put(R.id.labelTwentyThree, 72)
            sViewsWithIds.put(R.id.productProfileLabelThree, 73)
            sViewsWithIds.put(R.id.labelTwentyTwo, 74)
            sViewsWithIds.put(R.id.productProfileCardTwo, 75)
            sViewsWithIds.put(R.id.productProfileLabelTwo, 76)
        }
    }

    // Sets the flags to 2 rather than OR-ing, which drops a pending view-model bit. Only the
    // listener pass runs, and it re-attaches all 31 listeners.
    override fun invalidateAll() {
        synchronized(this) { dirtyFlags = 2L }
        requestRebind()
    }
}
