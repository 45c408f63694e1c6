/*
 * Runs the individual cart checkout screen. It lists cart items, works out a delivery location and
 * a payment method, shows the bill summary and total, and starts payment. The presenter feeds data
 * in through three calls: populateCart for cart rows, updateCartItems for bill lines and totals,
 * and setPayment for the chosen method. Each call writes fragment fields such as selectedLocation,
 * selectedPayment, totalAmount and paymentValid, and later steps read those fields. startCheckout
 * either opens the OTP sheet or calls the data manager's payComplete. finishCheckout then opens a
 * pay link or switches to the orders tab.
 */
package app.cart

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.adapter2.MultiTypeListAdapter
import app.adapter2.SimpleListAdapter
import androidx.appcompat.app.AlertDialog.Builder as AlertDialogBuilder
import app.cart.group.CallbackHandler
import app.cart.view.CartActionHandler
import app.cart.view.CartAdapter
import app.contact.FunctionObserverAdapter
import coroutines.CoroutineLauncher
import appcontext.AppContextHolder
import app.adapter.ActionClickListener
import app.dispatch.CallbackRouter
import app.dispatch.DispatchRunnable
import app.intent.IntentFactory
import logging.AppLogger
import app.util3.AuthFragment as OtpSheetFragment
import app.popup.DialogActionListener
import app.res.ColorResolver
import app.ui.base.BaseFragment
import app.ui.base.BaseBindingFragment
import app.ui.binding.DetailScreenBinding
import app.util3.AppUtils
import app.util3.ImageLoader
import app.util3.VariationSheetFragment
import app.util3.VariationStateFactory

import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.bill.Bill
import com.zalrivex.social.data.remote.model.carts.Cart
import com.zalrivex.social.data.remote.model.location.LocationValue
import com.zalrivex.social.data.remote.model.payment.Payment
import com.zalrivex.social.data.remote.model.product.Product
import com.zalrivex.social.framework.di.component.FragmentComponent
import com.zalrivex.social.views.main.MainActivity

/**
 * Implements CartMvpView so the presenter can push bills, totals and payment choices into the
 * screen. Implements CartActionHandler so cart rows can report quantity changes through
 * changeQuantity.
 */
class CartCheckoutFragment : BaseBindingFragment<DetailScreenBinding, CartPresenter>(), CartMvpView, CartActionHandler {
    /**
     * Set by changeQuantity and read by populateCart to choose between an in-place update and a
     * full rebuild.
     */
    @JvmField
    var pendingCartReload: Boolean = false
    /**
     * Fraction of the total removed by the selected payment's discount, or null when there is
     * none. setPayment subtracts total times this value, and finishCheckout sends it as text with
     * the pay link.
     */
    @JvmField
    var discountValue: Double? = null
    /**
     * Created in onCreate only when a context is available. While it is null, setPayment skips
     * loading the payment logo.
     */
    @JvmField
    var imageLoader: ImageLoader? = null
    /**
     * The fragment's own copy of the chosen payment. populateCart and restoreSavedState copy it
     * into the presenter, and startCheckout pays with the presenter's copy.
     */
    @JvmField
    var selectedPayment: Payment? = null
    @JvmField
    var paymentMethod: String? = null
    @JvmField
    var paymentAccount: String? = null
    @JvmField
    var isBusy: Boolean = false
    /**
     * startCheckout sets this to false before the payment call, and nothing in this class sets it
     * to true.
     */
    @JvmField
    var checkoutStarted: Boolean = false
    /**
     * The last variation sheet opened by showVariationSheet. onResume dismisses it while
     * canShowVariations is false, which means a sheet has been opened.
     */
    @JvmField
    var variationSheet: VariationSheetFragment? = null
    /**
     * Holds the view binding only between onViewCreated and onDestroyView. Every view update goes
     * through it with safe calls, so updates that arrive after the view is destroyed do nothing.
     */
    @JvmField
    var binding3: DetailScreenBinding? = null
    /**
     * onViewCreated resets this to null on every view creation. restoreSavedState or the fallbacks
     * in populateCart then fill it in, and startCheckout refuses to pay until it has an id.
     */
    @JvmField
    var selectedLocation: LocationValue? = null
    /**
     * The bill total before any discount. updateCartItems sets it only when the bill list is not
     * empty, so an empty bill keeps the previous value.
     */
    @JvmField
    var totalAmount: Double = 0.0
    /**
     * Set to true only when setPayment receives a non-null payment. startCheckout sets it to false
     * before calling the server, so repeated taps cannot start a second payment. When the device
     * is offline it is set back to true so the user can retry.
     */
    @JvmField
    var paymentValid: Boolean = false
    @JvmField
    val summaryAdapter = MultiTypeListAdapter(1)
    /**
     * populateCart replaces this with a new instance on every full rebuild. Code that keeps the
     * old reference sees rows that are no longer shown.
     */
    @JvmField
    var cartAdapter = CartAdapter(false)
    /**
     * setupViews overwrites this default from the checkout_currency string, and updateCartItems
     * overwrites it again from each non-empty bill.
     */
    @JvmField
    var currency: String = "ETB"
    /**
     * One-shot guard against opening two variation sheets; showVariationSheet sets it to false.
     * Nothing in this class sets it back to true.
     */
    @JvmField
    var canShowVariations: Boolean = true
    /**
     * One-shot guard against opening the checkout OTP sheet twice. After the first sheet, later
     * OTP-eligible checkouts return without doing anything.
     */
    @JvmField
    var canShowOtp: Boolean = true

    /**
     * Waits 500 ms on the main looper before passing the link and discount text to
     * DispatchRunnable. With no link, it finishes the checkout at once through the orders-tab
     * path.
     */
    fun delayPayLinkOpen(payLink: String?, discountAmount: String?) {
        if (payLink != null) {
            Handler(Looper.getMainLooper()).postDelayed(DispatchRunnable(this, payLink, discountAmount, 3), 500L)
        } else {
            finishCheckout(null, false)
        }
    }

    /**
     * The copied text comes from the given view; a null view copies null text. If there is no
     * activity, the copy is skipped, but the confirmation message is still shown.
     */
    fun copyToClipboard(weBirrNote: TextView?) {
        val context = activity
        val clipboard = (if (context != null) context.getSystemService("clipboard") else null) as ClipboardManager?
        val clip = ClipData.newPlainText("label_we_birr_copy", weBirrNote?.text)
        clipboard?.setPrimaryClip(clip)
        showMessage(getString(R.string.label_we_birr_copy))
    }

    /**
     * Builds one analytics Bundle per cart row. The index starts at 1, so three rows get indexes
     * 1, 2 and 3. The price comes from the deal's original price, then the cart's own original
     * price, then 0.0.
     */
    fun buildItemBundles(): ArrayList<Bundle> {
        val out = ArrayList<Bundle>()
        var index = 0
        for (cart in cartAdapter.items) {
            index++
            val p: Double = if (cart.dealSingle?.priceOriginal != null) {
                cart.dealSingle?.priceOriginal!!
            } else if (cart.priceOriginal != null) {
                cart.priceOriginal!!
            } else {
                0.0
            }
            val b = Bundle()
            b.putLong("index", index.toLong())
            b.putString("item_id", cart.id)
            b.putString("item_name", cart.name)
            b.putString("item_category", cart.idCategory)
            b.putString("item_brand", cart.idVendor)
            b.putDouble("price", p)
            out.add(b)
        }
        return out
    }

    /**
     * Shows a dialog that the user can only close with the close button, because
     * setCancelable(false) turns off back and outside taps. It displays the payment text in a
     * disabled field that cannot be edited.
     */
    fun showPaymentDialog(context: Context, weBirrInfo: String?) {
        val cardInflated = layoutInflater.inflate(R.layout.dialog_we_birr, null)
        val popupKotlin = AlertDialogBuilder(context, R.style.SAlertThemeLight).setView(cardInflated)
        val popupCloseButtonKotlin: ImageView? = cardInflated.findViewById(R.id.close)
        val popupLogoKotlin: ImageView? = cardInflated.findViewById(R.id.image_hero)
        val popupTitleKotlin: TextView = cardInflated.findViewById(R.id.title_item)
        val popupTextKotlin: EditText = cardInflated.findViewById(R.id.code_item)
        val popupLinkPaymentKotlin: CardView = cardInflated.findViewById(R.id.card_points)
        popupTextKotlin.isEnabled = false
        // Visibility 8 is View.GONE, so the pay-link card is hidden in this dialog.
        popupLinkPaymentKotlin.visibility = 8
        val textKotlin = getString(R.string.txt_title_payment)
        val payMenu = selectedPayment?.label
        // Adds the payment label in parentheses to the title only when the label has text.
        // Otherwise the title is the base string followed by a space.
        val descKotlin = if (!payMenu.isNullOrEmpty()) {
            "(" + selectedPayment?.label + ")"
        } else {
            ""
        }
        val preview = "$textKotlin $descKotlin"
        popupTextKotlin.setText(weBirrInfo)
        val imageLoader2 = ImageLoader(context)
        // The non-null assertion throws if the layout has no image_hero view.
        imageLoader2.loadShapedImage(selectedPayment?.logo, popupLogoKotlin!!, 0)
        popupTitleKotlin.text = preview
        val popupKotlin2 = popupKotlin.setCancelable(false).create()
        popupCloseButtonKotlin?.setOnClickListener(DialogActionListener(11, popupKotlin2, this))
        popupKotlin2.show()
    }

    /**
     * Checks run in order and the first failure shows its message. Location and payment are
     * checked only while paymentValid is false, and then the adapter must report updated. After
     * that, the OTP branch or the normal payment branch runs.
     */
    fun startCheckout() {
        val valid = paymentValid
        if (!valid && selectedLocation == null) {
            notifyErrorCode(R.string.txt_wait_location)
        } else if (!valid && selectedPayment == null) {
            notifyErrorCode(R.string.msg_choose_payment)
        } else if (!cartAdapter.updated) {
            notifyErrorCode(R.string.body_updating)
        } else {
            // With checkout OTP enabled, free orders and wallet payments are confirmed through the OTP sheet first
            if (presenter?.dataManager?.isCheckoutOTP == true && presenter?.dataManager?.isPayCheckOTP == true
                && (totalAmount == 0.0 || presenter?.selectedPayment?.name == "ZalriVex Wallet")
            ) {
                // This mirrors the guard at the normal checkout path below but also accepts a
                // zero total, so free orders reach the OTP sheet. The early return happens only
                // when it holds.
                if (paymentValid && currency.length > 0 && totalAmount >= 0.0 && selectedLocation?.id != null) {
                    if (canShowOtp) {
                        val it = activity
                        if (it != null) {
                            val cartPresenter = presenter
                            if (cartPresenter != null) {
                                canShowOtp = false
                                hideKeyboard()
                                OtpSheetFragment.newInstance("TYPE_VIEW_MODEL_CART_SINGLE", 0, false, null, null, cartPresenter)
                                    .show(it.supportFragmentManager, "Bottom Sheet Single Checkout OTP Fragment")
                                hideKeyboard()
                            }
                        }
                    }
                    // The method returns here even when canShowOtp is already false or there is no
                    // activity or presenter. An eligible order never falls through to payComplete.
                    return
                }
            }
            // A strictly positive total is needed here. A zero total that did not take the OTP
            // branch above therefore does nothing.
            if (paymentValid && currency.length > 0 && totalAmount > 0.0 && selectedLocation?.id != null) {
                // The first cart row's id is sent both as the analytics content id and as
                // payComplete's second argument. With an empty adapter it is null.
                val paymentIdToSend = if (cartAdapter.items.isNotEmpty()) cartAdapter.items.first().id else null
                val itemCategory = if (cartAdapter.items.isNotEmpty()) cartAdapter.items.first().idCategory else null
                val items = buildItemBundles()
                val beginBundle = Bundle()
                beginBundle.putString("Type", "Individual")
                beginBundle.putString("currency", AppUtils.toCurrencyCode(currency))
                beginBundle.putDouble("value", totalAmount)
                // The item bundles are logged as one string: the list's toString wrapped in a
                // single-element array.
                beginBundle.putStringArray("items", arrayOf(items.toString()))
                AppUtils.logAnalyticsEvent("begin_checkout", beginBundle, false, null)
                val beginBundleFb = Bundle()
                beginBundleFb.putString("fb_content_id", paymentIdToSend)
                val trimmedCategory = itemCategory?.trim()
                beginBundleFb.putString(
                    "fb_content_type",
                    "Individual" + (if (!trimmedCategory.isNullOrEmpty()) " : " + itemCategory else "")
                )
                beginBundleFb.putInt("fb_num_items", items.size)
                beginBundleFb.putInt("fb_payment_info_available", 1)
                beginBundleFb.putString("fb_currency", AppUtils.toCurrencyCode(currency))
                AppUtils.logAnalyticsEvent("fb_mobile_initiated_checkout", beginBundleFb, true, totalAmount)
                // Cleared before the network call so repeated taps do nothing until the payment
                // finishes or the offline branch below sets it back.
                paymentValid = false
                val location = selectedLocation
                val locationTitle: String?
                val typeDelivery: String?
                if (location != null) {
                    // Title fallback order: the location title, then the location name, then the
                    // txt_topup_menu string. Blank values are skipped. The delivery type falls
                    // back to the same string.
                    locationTitle = if (!location.locationTitle?.trim().isNullOrEmpty()) {
                        location.locationTitle
                    } else if (!location.name?.trim().isNullOrEmpty()) {
                        location.name
                    } else {
                        getString(R.string.txt_topup_menu)
                    }
                    typeDelivery = if (!location.typeDelivery?.trim().isNullOrEmpty()) {
                        location.typeDelivery
                    } else {
                        getString(R.string.txt_topup_menu)
                    }
                } else {
                    locationTitle = null
                    typeDelivery = null
                }
                checkoutStarted = false
                val cartPresenter = presenter
                if (cartPresenter != null) {
                    // Safe only because the guard above checked that selectedLocation has an id.
                    val locationId = selectedLocation?.id!!
                    val checkoutCurrency = currency
                    val amount = totalAmount
                    val method = paymentMethod
                    val account = paymentAccount
                    if (cartPresenter.dataManager.connect.connected) {
                        val payment = cartPresenter.selectedPayment
                        // With no payment on the presenter, nothing is sent and paymentValid stays
                        // false.
                        if (payment != null) {
                            cartPresenter.dataManager.payComplete(
                                locationId, paymentIdToSend, method, true, false, payment, checkoutCurrency, amount,
                                null, null, false, account, null, locationTitle, typeDelivery, false,
                                "TYPE_VIEW_MODEL_CART_SINGLE", cartPresenter
                            )
                        }
                    } else {
                        (cartPresenter.viewRef as CartCheckoutFragment?)?.paymentValid = true
                        (cartPresenter.viewRef as BaseFragment?)?.notifyErrorCode(R.string.msg_cellular)
                    }
                }
            }
        }
    }

    /**
     * Shows the network-problem message in the status area. It uses the fragment's context, or the
     * application context if the fragment has none. If both are missing, it falls back to the
     * fixed English text.
     */
    fun showNetworkError() {
        var ssb: CharSequence = SpannableStringBuilder().append("Having network problems")
        if (getContext() != null) {
            val contextPanda = getContext()
            if (contextPanda != null) {
                val ss = SpannableStringBuilder().append(contextPanda.getString(R.string.txtWaiting)).append(" ")
                val bss = StyleSpan(1)
                val start = ss.length
                val color = ColorResolver.getColor(contextPanda.resources, R.color.colorPrimary)
                // Kotlin evaluates arguments left to right, so the span starts at the length
                // before txt_check is appended and ends after txt_check and a space. Flag 17 is
                // SPAN_INCLUSIVE_EXCLUSIVE.
                ss.setSpan(
                    ForegroundColorSpan(color), ss.length,
                    ss.append(contextPanda.getString(R.string.txt_check)).append(" ").length, 17
                )
                // The bold span (StyleSpan 1 is Typeface.BOLD) covers the same range as the colour
                // span. For example, with a 7-character txtWaiting and a 5-character txt_check,
                // both spans cover positions 8 to 14.
                ss.setSpan(bss, start, ss.length, 17)
                // The final text is txt_meet, a space, then the styled part.
                ssb = SpannableStringBuilder().append(contextPanda.getString(R.string.txt_meet)).append(" ").append(ss)
            }
        } else {
            val contextPanda2 = AppContextHolder.getInstance().appComponent.context()
            if (contextPanda2 != null) {
                val ss2 = SpannableStringBuilder().append(contextPanda2.getString(R.string.txtWaiting)).append(" ")
                val bss2 = StyleSpan(1)
                val start2 = ss2.length
                val color2 = ColorResolver.getColor(contextPanda2.resources, R.color.colorPrimary)
                ss2.setSpan(
                    ForegroundColorSpan(color2), ss2.length,
                    ss2.append(contextPanda2.getString(R.string.txt_check)).append(" ").length, 17
                )
                ss2.setSpan(bss2, start2, ss2.length, 17)
                ssb = SpannableStringBuilder().append(contextPanda2.getString(R.string.txt_meet)).append(" ").append(ss2)
            }
        }
        // Hides the loading animation and amount card, and shows the success animation and phone
        // row. showEmptyState(true) does the reverse for these two animations.
        binding3?.statusText?.text = ssb
        binding3?.loadingAnimation?.visibility = 8
        binding3?.cardAmount?.visibility = 8
        binding3?.successAnimation?.visibility = 0
        binding3?.rowPhone?.visibility = 0
    }

    /**
     * Does nothing without a context. The help steps come from items, and the balance row is shown
     * only when balanceText has text after trimming.
     */
    fun showPaymentHelp(items: ArrayList<String>, payment: Payment, balanceText: String?) {
        val cartContext = context
        if (cartContext != null) {
            val alertLayout = layoutInflater.inflate(R.layout.dialog_help_payment, null)
            val alertDialog = AlertDialogBuilder(cartContext, R.style.SAlertThemeLight).setView(alertLayout)
            val popupHelpPayLogoKotlin: ImageView? = alertLayout.findViewById(R.id.image_type)
            val popupHelpPayTypeKotlin: TextView? = alertLayout.findViewById(R.id.text_label)
            val popupHelpPayVisitViewKotlin: LinearLayout? = alertLayout.findViewById(R.id.allows_visit)
            val popupHelpVisitLinkKotlin: TextView? = alertLayout.findViewById(R.id.info_link)
            val popupHelpVisitTitleKotlin: TextView? = alertLayout.findViewById(R.id.info_link_title)
            val popupHelpVisitSubtitleKotlin: TextView? = alertLayout.findViewById(R.id.info_link_help)
            val popupHelpCloseButtonKotlin: CardView? = alertLayout.findViewById(R.id.card_close_help)
            val popupHelpRecyclerViewKotlin: RecyclerView? = alertLayout.findViewById(R.id.list_view)
            // Each of the four visit views gets its own listener code, 0 to 3. Every listener is
            // given the title view.
            popupHelpVisitTitleKotlin?.setOnClickListener(HelpLinkClickListener(this, popupHelpVisitTitleKotlin, 0))
            popupHelpVisitSubtitleKotlin?.setOnClickListener(HelpLinkClickListener(this, popupHelpVisitTitleKotlin, 1))
            popupHelpVisitLinkKotlin?.setOnClickListener(HelpLinkClickListener(this, popupHelpVisitTitleKotlin, 2))
            popupHelpPayVisitViewKotlin?.setOnClickListener(HelpLinkClickListener(this, popupHelpVisitTitleKotlin, 3))
            val trimmedBalance = balanceText?.trim()
            if (!trimmedBalance.isNullOrEmpty()) {
                popupHelpPayVisitViewKotlin?.visibility = 0
                popupHelpVisitTitleKotlin?.text = balanceText
            } else {
                popupHelpPayVisitViewKotlin?.visibility = 8
            }
            val helpAdapter = SimpleListAdapter(1)
            // Orientation 1 is RecyclerView.VERTICAL, so the help steps are listed top to bottom.
            popupHelpRecyclerViewKotlin?.layoutManager = LinearLayoutManager(cartContext, 1, false)
            popupHelpRecyclerViewKotlin?.adapter = helpAdapter
            helpAdapter.setItems(ArrayList<Any>(items))
            val stringTitle = "How to Pay in " + payment.label + "?"
            popupHelpPayTypeKotlin?.text = stringTitle
            val imageLoader2 = ImageLoader(cartContext)
            // The non-null assertion throws if the layout has no image_type view.
            imageLoader2.loadShapedImage(payment.logo, popupHelpPayLogoKotlin!!, 0)
            val builderPopup = alertDialog.setCancelable(false).create()
            popupHelpCloseButtonKotlin?.setOnClickListener(ActionClickListener(this, 7))
            builderPopup.show()
        }
    }

    /**
     * Always refreshes the cart count and stops the loading state first. The second parameter is
     * not read.
     */
    fun finishCheckout(payLink: String?, flag: Boolean) {
        presenter?.dataManager?.setCountCarts()
        val cartId = if (cartAdapter.items.isNotEmpty()) cartAdapter.items.first().id else null
        // The order id is the presenter's selectedPaymentMethod when it has text. Otherwise it is
        // the first cart row's id, or null for an empty cart.
        val orderId = if (!presenter?.selectedPaymentMethod?.trim().isNullOrEmpty()) presenter?.selectedPaymentMethod else cartId
        updateLoading(false)
        if (payLink != null) {
            val intent = IntentFactory.newPayLinkIntent(context)
            intent.putExtra("INTENT_PAY_LINK", payLink)
            val discount = discountValue?.toString() ?: "0.0"
            intent.putExtra("INTENT_PAY_DISCOUNT", AppUtils.formatDecimal(discount))
            intent.putExtra("INTENT_MAIN_POS_ORDERS", 2)
            // The telebirr flag is true only for an exact name match.
            intent.putExtra("INTENT_IS_TEL", selectedPayment?.name == "telebirr")
            intent.putExtra("INTENT_MAIN_POS", 4)
            intent.putExtra("INTENT_IS_PERSONAL_PAY", true)
            intent.putExtra("INTENT_ORDER_ID", orderId)
            intent.putExtra("INTENT_CART_ID", cartId)
            startActivity(intent)
        } else {
            // Without a pay link, the cart count is set to 0 and the empty state is shown before
            // moving to the orders tab.
            presenter?.dataManager?.cartCountSingle?.setValue(0)
            showEmptyState(true)
            // The casts throw if the host is not MainActivity. The exception is logged at level 6
            // (Log.ERROR).
            try {
                (activity as MainActivity).selectBottomNavTab(4)
                (activity as MainActivity).navigateToOrdersDelayed(2, orderId)
            } catch (e: Exception) {
                val message = e.message
                // The non-null assertion on the message throws again if the caught exception has
                // no message.
                AppLogger.tree.log(6, "LogAppAcme : " + message!!)
            }
        }
    }

    fun proceedToPay() {
        val text = presenter?.selectedPaymentMethod?.trim()
        if (!text.isNullOrEmpty()) {
            val urlValue = presenter?.selectedPaymentMethod!!
            val payUrl = discountValue?.toString() ?: "0.0"
            delayPayLinkOpen(urlValue, payUrl)
        } else {
            finishCheckout(null, false)
        }
    }

    /**
     * Guarded by canShowVariations, so only one sheet opens until something resets the flag. Any
     * null step in the variation-matching chain quietly stops the method.
     */
    fun showVariationSheet(product: Product, cartItem: Cart) {
        if (canShowVariations) {
            // Price priority: the product's single-deal price, the product's original price, the
            // cart deal's price, and the cart's original price. After those it falls back to group
            // prices, so priceRate can still be null.
            val priceRate = product.singleDeal?.priceOriginal
                ?: product.priceOriginal
                ?: cartItem.dealSingle?.priceOriginal
                ?: cartItem.priceOriginal
                ?: product.groupDeal?.priceGroup
                ?: product.priceGroup
                ?: cartItem.dealGroup?.priceGroup
            val variationList = AppUtils.getValidVariations(cartItem, false)
            if (variationList != null) {
                val productVariations = product.variations
                if (productVariations != null) {
                    val matchFinalVariation =
                        AppUtils.filterVariations(variationList, productVariations, false, cartItem.currency)
                    if (matchFinalVariation != null) {
                        val matchVariation =
                            AppUtils.matchVariations(matchFinalVariation, productVariations, false, cartItem.currency)
                        if (matchVariation != null) {
                            val id = product.id
                            if (id != null) {
                                val cartPresenter = presenter
                                if (cartPresenter != null) {
                                    val fragmentManager = activity?.supportFragmentManager
                                    if (fragmentManager != null) {
                                        canShowVariations = false
                                        hideKeyboard()
                                        // A null cart quantity is sent as 1.
                                        val quantity = cartItem.quantity ?: 1
                                        val sheet = VariationStateFactory.createState(
                                            id, null, cartItem.id, cartItem.name, quantity, priceRate, false, null,
                                            false, false, cartItem.img,
                                            getString(R.string.txt_slash) + "/" + cartItem.measuringUnit,
                                            cartItem.currency, matchVariation, matchFinalVariation, cartItem, product,
                                            "TYPE_VIEW_MODEL_CART_SINGLE", cartPresenter
                                        )
                                        variationSheet = sheet
                                        sheet.show(fragmentManager, "Bottom Sheet Cart Single Variation Fragment")
                                        hideKeyboard()
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Clears the flag so the next populateCart does a full rebuild instead of an in-place update.
     */
    fun refreshCart() {
        pendingCartReload = false
        presenter?.loadPayments(true)
    }

    /**
     * Runs on every onResume, but only when the refresh layout exists and is not refreshing. It
     * applies a location or payment chosen on another screen and then reloads payments.
     */
    fun restoreSavedState() {
        val layout = binding3?.refreshLayout
        if (layout != null && !layout.isRefreshing) {
            var location1: LocationValue? = null
            var pay1: Payment? = null
            var pMethod1: String? = null
            var pAccountNum1: String? = null
            // Values saved for the personal cart are read only when the data manager flags the
            // cart as personal.
            if (presenter?.dataManager?.isCartPersonal == true) {
                location1 = presenter?.dataManager?.cartLocation
                pay1 = presenter?.dataManager?.cartPay
                pMethod1 = presenter?.dataManager?.cartPayMethod
                pAccountNum1 = presenter?.dataManager?.cartPayAccount
            }
            if (presenter?.dataManager?.cartLocationIndividual != null || location1 != null) {
                // The individual value takes priority over the personal-cart value. Both sources
                // are then cleared in the data manager, so each saved choice is applied once.
                selectedLocation = presenter?.dataManager?.cartLocationIndividual ?: location1
                presenter?.dataManager?.setCartLocationIndividual(null)
                if (location1 != null) {
                    presenter?.dataManager?.setCartLocation(null)
                }
            }
            if (presenter?.dataManager?.paymentIndividual != null || pay1 != null) {
                selectedPayment = presenter?.dataManager?.paymentIndividual ?: pay1
                // Individual method and account override the personal-cart ones only when they are
                // non-null. A null individual value keeps the personal value.
                val individualMethod = presenter?.dataManager?.paymentIndividualMethod
                if (individualMethod != null) {
                    pMethod1 = individualMethod
                }
                paymentMethod = pMethod1
                val individualAccount = presenter?.dataManager?.paymentIndividualAccount
                if (individualAccount != null) {
                    pAccountNum1 = individualAccount
                }
                paymentAccount = pAccountNum1
                presenter?.dataManager?.setPaymentIndividual(null)
                presenter?.dataManager?.setPaymentIndividualMethod(null)
                presenter?.dataManager?.setPaymentIndividualAccount(null)
                if (pay1 != null) {
                    presenter?.dataManager?.setCartPay(null)
                    presenter?.dataManager?.setCartPayMethod(null)
                    presenter?.dataManager?.setCartPayAccount(null)
                }
                // This copy into the presenter is undone a few lines below, so after
                // restoreSavedState the presenter holds nulls while the fragment keeps the choice.
                // populateCart copies the fragment's values back later.
                val cartPresenter2 = presenter
                cartPresenter2?.selectedPayment = selectedPayment
                cartPresenter2?.selectedPaymentMethod = paymentMethod
                cartPresenter2?.paymentAccount = paymentAccount
            }
            val cartPresenter3 = presenter
            cartPresenter3?.selectedPayment = null
            cartPresenter3?.selectedPaymentMethod = null
            cartPresenter3?.paymentAccount = null
            cartPresenter3?.loadPayments(true)
        }
    }

    /**
     * An empty bill hides the address, totals, items and summary rows and shows rowTotal. It
     * leaves totalAmount and currency unchanged.
     */
    override fun updateCartItems(listItems: ArrayList<Bill>, totalAmount: Double, currency2: String) {
        if (listItems.isEmpty()) {
            binding3?.rowAddress?.visibility = 8
            binding3?.totalText?.visibility = 8
            binding3?.itemsList?.visibility = 8
            binding3?.rowSummary?.visibility = 8
            binding3?.cardProfile?.visibility = 8
            binding3?.rowTotal?.visibility = 0
        } else {
            // Stores the total and currency first, because setPayment below computes the displayed
            // amount from them.
            this.totalAmount = totalAmount
            this.currency = currency2
            binding3?.rowTotal?.visibility = 8
            binding3?.rowAddress?.visibility = 0
            binding3?.totalText?.visibility = 0
            binding3?.itemsList?.visibility = 0
            summaryAdapter.setItems(ArrayList<Any>(listItems))
            val cartPresenter = presenter
            if (cartPresenter != null) {
                val dataManager = cartPresenter.dataManager
                // When connected, it refreshes the user's payment data and checks whether this is
                // the first order.
                if (dataManager.connect.connected) {
                    cartPresenter.dataManager.setUserPayment(false, false, 0.0, "TYPE_VIEW_MODEL_CART_SINGLE", cartPresenter)
                    dataManager.checkFirsTimeOrder()
                }
                // A payment already on the presenter is reapplied through setPayment. Otherwise it
                // is restored from the server when online, or the network error is shown when
                // offline.
                if (cartPresenter.selectedPayment != null) {
                    (cartPresenter.viewRef as CartCheckoutFragment?)?.setPayment(
                        cartPresenter.selectedPayment,
                        cartPresenter.selectedPaymentMethod,
                        cartPresenter.paymentAccount
                    )
                } else if (dataManager.connect.connected) {
                    CoroutineLauncher.launch(cartPresenter.viewModelScope) { cartPresenter.restorePayment(true) }
                } else {
                    (cartPresenter.viewRef as CartCheckoutFragment?)?.showNetworkError()
                }
            }
        }
    }

    /**
     * Rebuilds or updates the cart rows, fills in a location if none is chosen, logs shipping
     * analytics and asks the presenter to fetch the bill for that location. An empty list only
     * shows the empty state.
     */
    fun populateCart(cartList: ArrayList<Cart>) {
        var scrollToTop = true
        if (cartList.isEmpty()) {
            showEmptyState(true)
        } else {
            showEmptyState(false)
            if (binding3?.rowAddress?.visibility == 8) {
                binding3?.rowTotal?.visibility = 0
            }
            // An in-place update happens only after changeQuantity set the flag and the adapter
            // already has rows. This keeps the scroll position.
            if (pendingCartReload && cartAdapter.items.size > 0) {
                pendingCartReload = false
                cartAdapter.updateCarts(cartList)
                scrollToTop = false
            } else {
                // The full rebuild installs a new adapter, marks it updated, copies the list into
                // it and clones the carts. startCheckout refuses to pay until updated is true.
                val newAdapter = CartAdapter(false)
                cartAdapter = newAdapter
                newAdapter.fragment = this
                binding3?.historyList?.adapter = newAdapter
                val adapter = cartAdapter
                adapter.updated = true
                adapter.items = ArrayList()
                adapter.items.addAll(cartList)
                adapter.cloneCarts(cartList)
                adapter.notifyDataSetChanged()
            }
            // This runs before the location fallback below. When no location is chosen yet, these
            // cart rows get no location on this pass.
            if (selectedLocation != null) {
                for (cart in cartList) {
                    cart.location = selectedLocation
                }
            }
            val payment = selectedPayment
            if (payment != null) {
                val cartPresenter = presenter
                cartPresenter?.selectedPayment = payment
                cartPresenter?.selectedPaymentMethod = paymentMethod
                cartPresenter?.paymentAccount = paymentAccount
            }
            // Fallback order: a location rebuilt from the previous location id, title and type
            // when that id has text, then the data manager's default location.
            if (selectedLocation == null && !presenter?.dataManager?.prevLocationID?.trim().isNullOrEmpty()) {
                val value = LocationValue()
                value.id = presenter?.dataManager?.prevLocationID
                value.locationTitle = presenter?.dataManager?.prevLocationTitle
                value.typeDelivery = presenter?.dataManager?.prevLocationType
                selectedLocation = value
            } else if (selectedLocation == null) {
                selectedLocation = presenter?.dataManager?.defaultLocation
            }
            if (selectedLocation == null) {
                binding3?.rowAddress?.visibility = 8
                binding3?.rowTotal?.visibility = 0
            } else {
                binding3?.rowTotal?.visibility = 8
                val location = selectedLocation!!
                val cur = if (!location.locationTitle?.trim().isNullOrEmpty()) {
                    location.locationTitle
                } else if (!location.name?.trim().isNullOrEmpty()) {
                    location.name
                } else {
                    getString(R.string.txt_topup_menu)
                }
                // Only DROP_OF_POINT and LAST_MILE get a label. Any other type gives no prefix and
                // no shipping_tier analytics field.
                val deliveryLabel = when (location.typeDelivery) {
                    "DROP_OF_POINT" -> getString(R.string.txtBOP)
                    "LAST_MILE" -> getString(R.string.txt_last_mile)
                    else -> null
                }
                val str = if (!deliveryLabel?.trim().isNullOrEmpty()) deliveryLabel + ": " else ""
                // For example, type LAST_MILE with title "Home" shows the txt_last_mile string,
                // then ": Home". An unknown type with title "Home" shows just "Home".
                val tsLoc = str + (if (!cur?.trim().isNullOrEmpty()) cur.toString() else "")
                binding3?.noteText?.text = tsLoc
                val beginBundle = Bundle()
                beginBundle.putString("currency", AppUtils.toCurrencyCode(currency))
                beginBundle.putDouble("value", totalAmount)
                if (deliveryLabel != null) {
                    beginBundle.putString("shipping_tier", deliveryLabel)
                }
                val items = buildItemBundles()
                if (!items.isEmpty()) {
                    // The items array is added only when the adapter has rows. The count comes
                    // from the current adapter, after the rebuild or update above.
                    beginBundle.putParcelableArray("items", items.toTypedArray())
                }
                AppUtils.logAnalyticsEvent("add_shipping_info", beginBundle, false, null)
                binding3?.rowAddress?.visibility = 0
                val cartItems = cartAdapter.items
                val cartPresenter = presenter
                // Counts items with the presenter's data manager, or with the application-wide one
                // when the presenter is missing.
                val itemCount = if (cartPresenter?.dataManager != null) {
                    AppUtils.countCartItems(false, cartItems, cartPresenter.dataManager)
                } else {
                    AppUtils.countCartItems(false, cartItems, AppContextHolder.getInstance().appComponent.dataManager)
                }
                val locationId = location.id
                if (locationId != null) {
                    val cartPresenter5 = presenter
                    if (cartPresenter5 != null) {
                        val ctx = context
                        if (cartPresenter5.dataManager.connect.connected) {
                            // The bill fetch runs only with a location id and a connection. Its
                            // result comes back through updateCartItems.
                            CoroutineLauncher.launch(
                                cartPresenter5.viewModelScope
                            ) { FetchBillLambda(cartPresenter5, locationId, itemCount, ctx)() }
                        } else {
                            (cartPresenter5.viewRef as BaseFragment?)?.notifyErrorCode(R.string.msg_cellular)
                        }
                    }
                }
            }
            // Skipped after an in-place update so the user's scroll position stays where it was.
            if (scrollToTop) {
                binding3?.historyList?.scrollToPosition(0)
            }
        }
    }

    /**
     * true shows the styled empty-cart text and loading animation and hides rowDate. false only
     * hides the phone row and shows rowDate.
     */
    fun showEmptyState(empty: Boolean) {
        if (empty) {
            var ssb: CharSequence = SpannableStringBuilder().append("You have no products in cart")
            if (getContext() != null) {
                val contextPanda = getContext()
                if (contextPanda != null) {
                    val ss = SpannableStringBuilder().append(contextPanda.getString(R.string.txt_no)).append(" ")
                    val bss = StyleSpan(1)
                    val start = ss.length
                    val color = ColorResolver.getColor(contextPanda.resources, R.color.colorPrimary)
                    // Same span construction as showNetworkError. The colour and bold spans cover
                    // only the txt_product2 word and its trailing space.
                    ss.setSpan(
                        ForegroundColorSpan(color), ss.length,
                        ss.append(contextPanda.getString(R.string.txt_product2)).append(" ").length, 17
                    )
                    ss.setSpan(bss, start, ss.length, 17)
                    ssb = SpannableStringBuilder().append(contextPanda.getString(R.string.txt_in_the_cart)).append(" ").append(ss)
                }
            } else {
                val contextPanda2 = AppContextHolder.getInstance().appComponent.context()
                if (contextPanda2 != null) {
                    val ss2 = SpannableStringBuilder().append(contextPanda2.getString(R.string.txt_no)).append(" ")
                    val bss2 = StyleSpan(1)
                    val start2 = ss2.length
                    val color2 = ColorResolver.getColor(contextPanda2.resources, R.color.colorPrimary)
                    ss2.setSpan(
                        ForegroundColorSpan(color2), ss2.length,
                        ss2.append(contextPanda2.getString(R.string.txt_product2)).append(" ").length, 17
                    )
                    ss2.setSpan(bss2, start2, ss2.length, 17)
                    ssb = SpannableStringBuilder().append(contextPanda2.getString(R.string.txt_in_the_cart)).append(" ").append(ss2)
                }
            }
            binding3?.statusText?.text = ssb
            binding3?.rowDate?.visibility = 8
            binding3?.successAnimation?.visibility = 8
            binding3?.loadingAnimation?.visibility = 0
            binding3?.cardAmount?.visibility = 0
            binding3?.rowPhone?.visibility = 0
        } else {
            binding3?.rowPhone?.visibility = 8
            binding3?.rowDate?.visibility = 0
        }
    }

    /**
     * Stores the choice, recomputes the discounted amount and recolours the summary card. A
     * non-null payment makes paymentValid true, and null makes it false.
     */
    fun setPayment(payment: Payment?, paymentMethod: String?, paymentAccount: String?) {
        this.selectedPayment = payment
        this.paymentMethod = paymentMethod
        this.paymentAccount = paymentAccount
        var rate = totalAmount
        val isValid: Boolean
        if (payment != null) {
            binding3?.titleText?.text = getString(R.string.txt_your_payment)
            binding3?.codeText?.text = getString(R.string.txt_the_total)
            val heroView = binding3?.imageHero
            if (heroView != null) {
                imageLoader?.loadShapedImage(payment.logo, heroView, 0)
            }
            binding3?.imageHero?.visibility = 0
            // A discount is kept only when its value is above 0.0. The assertion throws if a
            // discount object has a null value.
            if (payment.discount != null) {
                val discountValue2 = payment.discount?.discount_value
                if (discountValue2!! > 0.0) {
                    this.discountValue = payment.discount?.discount_value
                    payment.label
                } else {
                    this.discountValue = null
                }
            } else {
                this.discountValue = null
            }
            val beginBundle = Bundle()
            beginBundle.putString("currency", AppUtils.toCurrencyCode(currency))
            beginBundle.putDouble("value", rate)
            beginBundle.putString("payment_type", payment.name)
            if (!paymentMethod?.trim().isNullOrEmpty()) {
                beginBundle.putString("Type_Second", paymentMethod)
            }
            beginBundle.putString("Type", "Group")
            AppUtils.logAnalyticsEvent("add_payment_info", beginBundle, false, null)
            val beginBundleFb = Bundle()
            isValid = true
            beginBundleFb.putInt("fb_success", 1)
            AppUtils.logAnalyticsEvent("fb_mobile_add_payment_info", beginBundleFb, true, null)
            if (payment.name == "ZalriVex Wallet") {
                AppUtils.logFirebaseEvent("unique_purchase_group_leader")
            }
        } else {
            this.discountValue = null
            binding3?.titleText?.text = getString(R.string.title_cart)
            binding3?.codeText?.text = getString(R.string.title_payment)
            binding3?.imageHero?.visibility = 8
            isValid = false
        }
        // Applies the discount as a fraction of the total. For example, total 200 with discount
        // 0.1 gives 180. A discount of 1.5 would give -100, so the amount stays at 200.
        val discount = this.discountValue
        if (discount != null) {
            rate = totalAmount
            val checkedDis = rate - discount * rate
            if (!(checkedDis < 0.0)) {
                rate = checkedDis
            }
        }
        binding3?.amountText?.text = AppUtils.formatDecimal(rate.toString())
        binding3?.dateText?.text = currency
        binding3?.cardProfile?.visibility = 0
        binding3?.rowSummary?.visibility = 0
        val backgroundColor: Int
        val textColor: Int
        // Primary background with white text marks a valid payment. Grey background with
        // title-coloured text marks no payment.
        if (isValid) {
            backgroundColor = R.color.colorPrimary
            textColor = R.color.white
        } else {
            backgroundColor = R.color.unselected_text
            textColor = R.color.title
        }
        binding3?.cardProfile?.setCardBackgroundColor(ColorResolver.getColor(resources, backgroundColor))
        binding3?.subtitleText?.setTextColor(ColorResolver.getColor(resources, textColor))
        binding3?.amountText?.setTextColor(ColorResolver.getColor(resources, textColor))
        binding3?.dateText?.setTextColor(ColorResolver.getColor(resources, textColor))
        this.paymentValid = isValid
    }

    /**
     * Must run after binding3 is set, which onViewCreated does. It wires both lists, the
     * pull-to-refresh callback and the cart reload observer.
     */
    fun setupViews() {
        val context = getContext()
        if (context != null) {
            // Replaces the ETB default with the checkout_currency string resource.
            val currencyText = context.getString(R.string.checkout_currency)
            if (currencyText != null) {
                currency = currencyText
            }
        }
        binding3?.itemsList?.layoutManager = LinearLayoutManager(getContext(), 1, false)
        binding3?.itemsList?.adapter = summaryAdapter
        binding3?.historyList?.layoutManager = LinearLayoutManager(getContext(), 1, false)
        binding3?.cardStatus?.setCardBackgroundColor(ColorResolver.getColor(resources, R.color.text_gray))
        binding3?.refreshLayout?.setOnRefreshListener(CallbackRouter(this, 25))
        val cartReload = presenter?.dataManager?.cartReload
        if (cartReload != null) {
            val viewLifecycleOwner = viewLifecycleOwner
            val callback = CallbackHandler(this, 1)
            // Observes with viewLifecycleOwner, so the observer is removed when the view is
            // destroyed and added again on each onViewCreated.
            cartReload.observe(viewLifecycleOwner, FunctionObserverAdapter(3, callback))
        }
    }

    override fun changeQuantity(
        productId: String?,
        productName: String?,
        image: String?,
        unit: String?,
        quantity: Int,
        total: Double?,
        isInc: Boolean,
        cart: Cart?
    ) {
        // An increment on an empty adapter goes straight to the presenter. This flag is passed as
        // updateCart's last argument.
        val isSecond = isInc && cartAdapter.items.size == 0
        // Set before either branch, so the next populateCart updates rows in place when the
        // adapter has items.
        pendingCartReload = true
        if (!isSecond && cart != null) {
            val cartPresenter2 = presenter
            if (cartPresenter2 != null) {
                if (cartPresenter2.dataManager.connect.connected) {
                    val idProduct = cart.idProduct
                    if (idProduct != null) {
                        // The loading state is shown only while the fragment still has a view, and
                        // the product fetch then starts in the presenter's scope.
                        if ((cartPresenter2.viewRef as CartCheckoutFragment?)?.view != null) {
                            (cartPresenter2.viewRef as BaseFragment?)?.updateLoading(true)
                        }
                        CoroutineLauncher.launch(
                            cartPresenter2.viewModelScope
                        ) { ProductFetchCoroutine(cartPresenter2, idProduct, cart)(this) }
                    }
                } else {
                    (cartPresenter2.viewRef as BaseFragment?)?.notifyErrorCode(R.string.msg_cellular)
                }
            }
        } else {
            presenter?.updateCart(quantity, total, productId, productName, unit, null, isInc && cartAdapter.items.size == 0)
        }
    }

    /**
     * Registers this fragment as the presenter's view before any presenter callback can reach it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter?.setViewRef(this)
        val context = getContext()
        if (context != null) {
            imageLoader = ImageLoader(context)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding3 = null
    }

    override fun onResume() {
        super.onResume()
        try {
            // A false flag means a variation sheet was opened, so it is dismissed on return.
            // Errors from dismissing are only printed.
            if (!canShowVariations) {
                variationSheet?.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Runs after the sheet is dismissed, so saved location and payment choices are applied on
        // every return to the screen.
        restoreSavedState()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding3 = binding
        // Clears any earlier location so populateCart and restoreSavedState choose it again for
        // the new view.
        selectedLocation = null
        try {
            setupViews()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_cart_single
    }

    override fun injectDependencies(fragmentComponent: FragmentComponent) {
        fragmentComponent.inject(this)
    }
}
