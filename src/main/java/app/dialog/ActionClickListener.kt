/*
 * Routes clicks from many screens through one View.OnClickListener whose integer action picks a
 * branch of a single when expression. Each branch casts target and argument to the types it
 * expects, then changes selection flags in adapter lists, writes the language into a data manager,
 * dismisses dialogs or starts activities with intent extras. The listener keeps no state of its
 * own beyond the three constructor values, so every effect lands on the objects it was given.
 * Callers must pair each action number with the matching target and argument types, because the
 * casts are checked only when the click arrives.
 */
package app.dialog

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import com.zalrivex.social.R
import com.zalrivex.social.data.local.model.Filter
import com.zalrivex.social.data.remote.model.carts.Cart
import com.zalrivex.social.data.remote.model.category.Category
import com.zalrivex.social.data.remote.model.game.Game
import com.zalrivex.social.data.remote.model.location.LocationValue
import com.zalrivex.social.data.remote.model.payment.Payment
import com.zalrivex.social.data.remote.model.payment.PaymentMethod
import com.zalrivex.social.data.remote.model.product.Product
import com.zalrivex.social.data.remote.model.product.ProductVariation
import com.zalrivex.social.data.remote.model.refund.RefundBank
import com.zalrivex.social.data.remote.model.refund.RefundResult
import com.zalrivex.social.data.remote.model.topUp.TopUp
import com.zalrivex.social.data.remote.model.walletHistory.Transaction
import com.zalrivex.social.views.accounts.AccountsActivity
import com.zalrivex.social.views.history.HistoryActivity
import com.zalrivex.social.views.main.MainActivity
import com.zalrivex.social.views.main.ui.account.AccountFragment
import com.zalrivex.social.views.main.ui.home.HomeFragment
import com.zalrivex.social.views.payment.PaymentActivity
import com.zalrivex.social.views.productProfile.ProductProfileActivity
import com.zalrivex.social.views.products.ProductsActivity
import com.zalrivex.social.views.profileEdit.ProfileEditActivity
import com.zalrivex.social.views.transaction.TransactionActivity
import com.google.android.material.snackbar.Snackbar
import app.account.AccountViewModel
import app.account.AccountAdapter
import app.account.ItemSelectListener
import app.account.TopUpAdapter
import app.adapter.MultiViewAdapter
import telnolor.ItemViewHolder as MultiTypeViewHolder
import app.adapter2.MultiTypeListAdapter
import app.adapters.HomePresenter
import app.adapters.FilterCallback
import androidx.appcompat.app.AlertDialog as AlertDialog3
import androidx.appcompat.app.AlertDialog.Builder as AlertDialogBuilder
import app.cart.view.VariationAdapter
import app.cart.view.CartAdapter
import app.cart.group.CartGroupFragment
import app.cart.CartCheckoutFragment
import app.contact.DialogCloseListener
import app.torlelia.RatingItemAdapter
import app.message.MessageHelper
import app.orders.OrderPackagesAdapter
import app.payment.PaymentAdapter
import app.payment.PaymentPresenter
import app.refund.AccountView
import app.refund.AccountPresenter
import app.products.ProductViewHolder
import app.presenters.AddressHolder
import app.res.ColorResolver
import app.selection.AdapterSelectionCallback
import app.ui.base.BaseActivity
import app.util3.AppUtils
import app.util3.ImageLoader
import app.util3.AuthFragment as AuthBottomSheetFragment
import app.util3.DialogClickListener2
import app.util3.VariationSheetFragment

/**
 * Click listener shared by several screens; [action] selects the handler that runs,
 * [target] and [argument] are the objects that handler works on.
 */
class ActionClickListener(
    val action: Int,
    val target: Any?,
    val argument: Any?
) : View.OnClickListener {

    /**
     * The clicked view v is never read; the result depends only on action, target and argument. A
     * target or argument of the wrong type for the chosen action throws ClassCastException from
     * the cast inside that branch. The generic list casts below are unchecked, so a list holding
     * other element types fails later, when an element is read.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onClick(v: View?) {
        when (action) {
            // Reaches the hosting HistoryActivity through the adapter's context; the safe cast
            // yields null for any other context type, and then nothing starts.
            0 -> {
                val historyAdapter =
                    (target as HistoryAdapter).context as HistoryActivity?
                historyAdapter?.let {
                    // A null transaction is still put into the intent, so TransactionActivity must
                    // tolerate a missing or null INTENT_TRANSACTION extra.
                    val transaction = argument as Transaction?
                    val intent = Intent(it, TransactionActivity::class.java).apply {
                        putExtra("INTENT_TRANSACTION", transaction)
                    }
                    it.startActivity(intent)
                }
            }
            // The update call and the snackbar dismissal are independent; a null appUpdateManager
            // skips only the update, and the snackbar is still dismissed.
            1 -> {
                val mainActivity = target as com.zalrivex.social.views.main.MainActivity
                mainActivity.appUpdateManager?.completeUpdate()

                val snackbar = argument as Snackbar
                snackbar.dismiss()
            }
            2 -> {
                val adapter = target as RatingItemAdapter
                val selectedItem = argument as com.zalrivex.social.data.remote.model.countries.CountrySpec

                // Clearing every flag before setting the chosen one keeps at most one selected
                // spec, assuming codes are unique; with duplicate codes only the first match is
                // selected.
                adapter.items.forEach { spec ->
                    spec.isSelected = false
                }

                adapter.items.find { it.code == selectedItem.code }?.isSelected = true
                // A full redraw is used because any row may have lost its selection, not just the
                // tapped one.
                adapter.notifyDataSetChanged()
            }
            3 -> {
                val accountFragment = target as AccountFragment
                // A null selection means nothing was picked; the branch then shows a toast and
                // keeps the dialog open so the user can choose.
                val selectedLanguage = accountFragment.helper.selectedLanguage()

                // The old language is read before the write below so the two can be compared, e.g.
                // "en" before and "am" after reopens the main screen, while choosing the same
                // language does not.
                val previousLanguage = (accountFragment.viewModel as AccountViewModel?)
                    ?.dataManager
                    ?.currentLanguage

                if (selectedLanguage == null) {
                    accountFragment.showToast(com.zalrivex.social.R.string.text_select_an_option)
                } else {
                    (accountFragment.viewModel as AccountViewModel?)?.dataManager?.let { dataManager ->
                        dataManager.currentLanguage = selectedLanguage.codeCountry
                        // The name is stored alongside the code so both describe the same selected
                        // language; a null view model or data manager skips both writes.
                        dataManager.currentLanguageName = selectedLanguage.name
                    }

                    val currentLanguage = (accountFragment.viewModel as AccountViewModel?)
                        ?.dataManager
                        ?.currentLanguage

                    // When the data manager is missing, both values are null and compare equal, so
                    // the main screen is not reopened.
                    if (previousLanguage != currentLanguage) {
                        accountFragment.openMainScreen()
                    }

                    (argument as AlertDialog3?)?.dismiss()
                }
            }
            // Launches the game directly from the account fragment; action 5 does the same when
            // the click comes from a row inside AccountAdapter.
            4 -> {
                val accountFragment = target as AccountFragment
                val game = argument as Game
                accountFragment.launchGame(game)
            }
            5 -> {
                // Returns silently when the adapter is not attached to a fragment, so no game is
                // launched.
                val host = (target as AccountAdapter).fragment ?: return
                val game = argument as Game
                host.launchGame(game)
            }
            6 -> {
                val topUpAdapter = target as TopUpAdapter
                // A missing callback ends the click; otherwise it must implement
                // ItemSelectListener or the cast throws.
                val callback = topUpAdapter.callback ?: return
                val topUp = argument as TopUp
                (callback as ItemSelectListener).onAmountChanged(topUp)
            }
            7 -> {
                // Opens the product page only when the cart line has a product id; lines without
                // one ignore the click.
                val cartItem = target as com.zalrivex.social.data.remote.model.carts.Cart
                cartItem.idProduct?.let { productId ->
                    val adapter = argument as CartAdapter
                    val intent = Intent(adapter.context, ProductProfileActivity::class.java).apply {
                        putExtra("INTENT_PRODUCT_ID", productId)
                        putExtra("INTENT_IS_FIRST_PRODUCT", true)
                        // INTENT_PRODUCT_PREV is passed as the string "2", not as a number, so the
                        // reader must use getStringExtra.
                        putExtra("INTENT_PRODUCT_PREV", "2")
                    }
                    adapter.context?.startActivity(intent)
                }
            }
            8 -> {
                val variationAdapter = target as VariationAdapter
                // Returns early when the adapter has no selection callback attached, so neither
                // the preview nor the selection below runs.
                val callback = variationAdapter.timers as AdapterSelectionCallback?
                    ?: return
                val selectedVariation = argument as ProductVariation

                // An already selected variation opens a fullscreen image preview; an unselected
                // one becomes the selected variation instead.
                val isTapped = selectedVariation.isSelect
                val sheet = callback.fragment as VariationSheetFragment

                if (isTapped) {
                    // Without an image URL or an attached context there is nothing to preview, so
                    // the branch returns before inflating anything.
                    val imageUrl = selectedVariation.image ?: return
                    val context = sheet.context ?: return

                    val dialogView = sheet.layoutInflater.inflate(R.layout.listener_details, null)
                    val productImageTop = dialogView.findViewById<ImageView>(R.id.productImageTop)
                    val productImageBig = dialogView.findViewById<ImageView>(R.id.productImageBig)
                    val leftPreviousImage = dialogView.findViewById<CardView>(R.id.leftPreviousImage)
                    val rightNextImage = dialogView.findViewById<CardView>(R.id.rightNextImage)
                    val clickToClose = dialogView.findViewById<ImageView>(R.id.clickToClose)
                    val clickDismiss = dialogView.findViewById<LinearLayout>(R.id.clickDismiss)

                    val builder = AlertDialogBuilder(context, R.style.FullscreenDialog)
                        .setView(dialogView)

                    // Both image views load the same URL, one as the small top image and one as
                    // the large image.
                    ImageLoader(context).loadResizedImage(imageUrl, productImageTop)
                    ImageLoader(context).loadResizedImage(imageUrl, productImageBig)

                    // The dialog is built before the close listeners are attached because both
                    // listeners need the dialog instance to close it.
                    val dialog = builder.setCancelable(true).create()

                    // Both the close icon and the dismiss area are wired to close the same dialog.
                    clickToClose.setOnClickListener(DialogCloseListener(dialog, 9))
                    clickDismiss.setOnClickListener(DialogCloseListener(dialog, 10))

                    try {
                        // Sizes the large image to half the screen height, e.g. a screen 2000
                        // pixels tall gives a 1000 pixel image; any failure here is only printed,
                        // so the dialog still shows at its default size.
                        val screen = VariationSheetFragment.getScreenSize(context)
                        val targetHeight = (screen.y * 0.5).toInt()
                        val layoutParams = productImageBig.layoutParams
                        layoutParams.height = targetHeight
                        productImageBig.layoutParams = layoutParams
                    } catch (error: Exception) {
                        error.printStackTrace()
                    }

                    // Each arrow card gets a listener that also holds the opposite card, so a tap
                    // on one side can act on both.
                    leftPreviousImage.setOnClickListener(
                        DialogClickListener2(leftPreviousImage, rightNextImage, 0)
                    )
                    rightNextImage.setOnClickListener(
                        DialogClickListener2(rightNextImage, leftPreviousImage, 1)
                    )

                    dialog.show()
                } else {
                    // Order matters: the adapter records the new selection first, the variation
                    // list is then rebuilt from it, and the summary is refreshed last so it
                    // reflects that selection.
                    sheet.cartAdapter.selectVariation(selectedVariation)
                    sheet.setupVariations(callback.context as Context)
                    sheet.refreshSummary()
                }
            }
            9 -> {
                // Shows the group cart for the given cart only when the adapter's product field
                // holds a CartGroupFragment; a null value does nothing.
                val adapter = target as VariationAdapter
                (adapter.product as CartGroupFragment?)?.showGroupCart(argument as Cart, true)
            }
            // Closes the confirmation dialog before checkout continues, and flags that the
            // checkout sheet is needed.
            10 -> {
                (target as AlertDialog3).dismiss()
                val fragment = argument as CartGroupFragment
                fragment.needsCheckoutSheet = true

                // A null payment or processing provider counts as not external; the match ignores
                // case, so "external" and "EXTERNAL" both count.
                val isExternalPayment = fragment.payment
                    ?.processingProvider
                    ?.equals("EXTERNAL", ignoreCase = true) == true

                fragment.finishCheckout(null, isExternalPayment)
            }
            // Same flow as action 10 but for CartCheckoutFragment, which uses checkoutStarted and
            // selectedPayment instead.
            11 -> {
                (target as AlertDialog3).dismiss()
                val fragment = argument as CartCheckoutFragment
                fragment.checkoutStarted = true

                val isExternalPayment = fragment.selectedPayment
                    ?.processingProvider
                    ?.equals("EXTERNAL", ignoreCase = true) == true

                fragment.finishCheckout(null, isExternalPayment)
            }
            12 -> {
                val category = target as Category
                val adapter = argument as MultiViewAdapter

                // A category shown on the home screen opens a new products list filtered by its
                // id; otherwise the selection changes inside the current ProductsActivity.
                if (category.isHome) {
                    // A missing or non-Context adapter context ends the click without starting
                    // anything.
                    val context = (adapter.context as Context?) ?: return
                    val intent = Intent(context, ProductsActivity::class.java).apply {
                        putExtra("INTENT_PRODUCTS_TYPE", "TYPE_PRODUCTS_CATEGORY")
                        putExtra("INTENT_PRODUCTS_FILTER", category.id)
                    }
                    context.startActivity(intent)
                } else {
                    // The selected category is stored before the list flags are updated, so the
                    // activity already holds it when the list redraws.
                    val productsActivity = adapter.host as ProductsActivity? ?: return
                    productsActivity.selectedCategory = category

                    val categoryAdapter = productsActivity.categoryAdapter
                    // index mirrors the forEach position so only rows whose flag actually changed
                    // are redrawn.
                    var index = 0
                    (categoryAdapter.items as ArrayList<Category>).forEach { item ->
                        if (item.id == category.id && !category.isSelect) {
                            item.isSelect = true
                            categoryAdapter.notifyItemChanged(index)
                        } else if (item.isSelect) {
                            item.isSelect = false
                            categoryAdapter.notifyItemChanged(index)
                        }
                        index++
                    }

                    // Called after the flags are updated, whether the tap selected or cleared the
                    // category.
                    productsActivity.onCategorySelected(category)
                }
            }
            13 -> {
                val filter = target as Filter
                // Tapping the filter that is already selected does nothing; only a change is
                // reported.
                if (!filter.isSelect) {
                    val callback = argument as HistoryAdapter
                    val parentCallback =
                        callback.listener as FilterCallback? ?: return

                    parentCallback.onFilterChanged(filter, callback)
                }
            }
            14 -> {
                val homeFragment = target as HomeFragment
                // Same language flow as action 3, but it reports whether the language changed to
                // updateLanguageIcon instead of reopening the main screen.
                val selectedLanguage = homeFragment.languageAdapter.selectedLanguage()

                val previousLanguage = (homeFragment.viewModel as HomePresenter?)
                    ?.dataManager
                    ?.currentLanguage

                if (selectedLanguage == null) {
                    homeFragment.showToast(com.zalrivex.social.R.string.text_select_an_option)
                } else {
                    (homeFragment.viewModel as HomePresenter?)?.dataManager?.let { dataManager ->
                        dataManager.currentLanguage = selectedLanguage.codeCountry
                        dataManager.currentLanguageName = selectedLanguage.name
                    }

                    val currentLanguage = (homeFragment.viewModel as HomePresenter?)
                        ?.dataManager
                        ?.currentLanguage

                    // The dialog is dismissed only when a language was chosen; a null selection
                    // leaves it open after the toast.
                    homeFragment.updateLanguageIcon(previousLanguage != currentLanguage)
                    (argument as AlertDialog3).dismiss()
                }
            }
            15 -> {
                val holder = target as MultiTypeViewHolder
                // The holder's adapter must be an OrderPackagesAdapter; its context starts the
                // product page, and a null context skips the launch.
                val adapter = holder.adapter as OrderPackagesAdapter

                val intent = Intent(adapter.context, ProductProfileActivity::class.java).apply {
                    // Both the full product and its id are passed, so the product page can show
                    // the object at once and still has the id.
                    val product = argument as Product
                    putExtra("INTENT_PRODUCT", product)
                    putExtra("INTENT_PRODUCT_ID", product.id)
                    putExtra("INTENT_IS_FIRST_PRODUCT", true)
                }
                adapter.context?.startActivity(intent)
            }
            16 -> {
                val authSheet = target as AuthBottomSheetFragment
                // The country chosen in the sheet's list is the first item flagged as selected;
                // with none flagged, a message asks the user to pick one.
                val selectedSpec = authSheet.stateStore.items.find { countrySpec ->
                    countrySpec.isSelected
                }

                if (selectedSpec == null) {
                    MessageHelper.showMessage(com.zalrivex.social.R.string.text_select_country)
                } else {
                    selectedSpec.code?.let { code ->
                        val phoneCode = code.toInt()
                        authSheet.countryCodePicker?.setCountryForPhoneCode(phoneCode)
                    }

                    authSheet.flagImage?.let { flagImageView ->
                        authSheet.flagLoader?.loadCountryImage(
                            selectedSpec.flag,
                            flagImageView,
                            selectedSpec
                        )
                    }

                    // The shared country list in the companion data manager is cleared and
                    // re-flagged by code, so the same country is preselected the next time the
                    // list is used.
                    AuthBottomSheetFragment.dataManager?.countries?.forEach { countrySpec ->
                        countrySpec.isSelected = false
                    }

                    AuthBottomSheetFragment.dataManager?.countries
                        ?.find { countrySpec -> countrySpec.code == selectedSpec.code }
                        ?.isSelected = true

                    (argument as AlertDialog3?)?.dismiss()
                }
            }
            17 -> {
                val paymentActivity = target as PaymentActivity
                val buttonText = paymentActivity.btnContinue?.text

                // The action depends on the button's current label: when it reads the continue
                // text, ignoring case, payment is treated as submitted and navigation proceeds;
                // any other label or a null text resets to first run and closes the dialog.
                if (buttonText != null &&
                    buttonText.toString().equals(
                        paymentActivity.getString(com.zalrivex.social.R.string.text_continue),
                        ignoreCase = true
                    )
                ) {
                    // All three flags are set before navigateAfterPayment so that call sees the
                    // submitted state.
                    paymentActivity.isProcessing = false
                    paymentActivity.isSubmitted = true
                    paymentActivity.isFinished = false
                    paymentActivity.navigateAfterPayment(null, false)
                } else {
                    paymentActivity.isFirstRun = true
                    (argument as AlertDialog3).dismiss()
                }
            }
            19 -> {
                val paymentAdapter = target as MultiViewAdapter
                val selectedMethod = argument as PaymentMethod
                // The adapter's items must be PaymentMethod instances for this cast; methods are
                // matched by their method field, not by identity.
                val methods = paymentAdapter.items as ArrayList<PaymentMethod>

                // shouldToggle is the opposite of the matching method's current flag, so a second
                // tap on a selected method deselects it, leaving none selected; an unknown method
                // gives true but then finds nothing to flag.
                val shouldToggle = !(methods.find { method ->
                    method.method == selectedMethod.method
                }?.isSelected ?: false)

                methods.forEach { method ->
                    method.isSelected = false
                }

                methods.find { method ->
                    method.method == selectedMethod.method
                }?.isSelected = shouldToggle

                paymentAdapter.notifyDataSetChanged()

                (paymentAdapter.helper as PaymentActivity?)?.let { paymentActivity ->
                    val cardView = paymentAdapter.host as CardView?
                    val nextSelectedMethod =
                        if (paymentActivity.payStatus == 0 && selectedMethod.isSelected) {
                            selectedMethod
                        } else {
                            null
                        }

                    paymentActivity.selectedMethod = nextSelectedMethod

                    // The card turns primary colour for a selected method and grey otherwise,
                    // matching the stored selection.
                    val backgroundColor =
                        if (selectedMethod.isSelected) {
                            com.zalrivex.social.R.color.colorPrimary
                        } else {
                            com.zalrivex.social.R.color.colorGray
                        }

                    cardView?.setCardBackgroundColor(
                        ColorResolver.resolve(paymentActivity.resources, backgroundColor)
                    )
                }
            }
            20 -> {
                val paymentAdapter = target as PaymentAdapter
                val paymentActivity = paymentAdapter.paymentActivity ?: return
                val selectedPayment = argument as Payment

                // Taps are ignored unless the activity is in its first-run state; action 17 sets
                // that flag again when its dialog is dismissed.
                if (!paymentActivity.isFirstRun) return

                val adapter = paymentActivity.paymentAdapter
                // Uses the activity's own adapter, matched by payment name, with the same toggle
                // rule as action 19: tapping the selected payment clears every selection.
                val shouldToggle = !(adapter.payments.find { payment ->
                    payment.name == selectedPayment.name
                }?.isSelected ?: false)

                adapter.payments.forEach { payment ->
                    payment.isSelected = false
                }

                adapter.payments.find { payment ->
                    payment.name == selectedPayment.name
                }?.isSelected = shouldToggle

                adapter.notifyDataSetChanged()

                // The total comes from the launching intent and defaults to 0.0 when absent, which
                // makes every derived amount zero.
                val totalAmount = paymentActivity.intent.getDoubleExtra("INTENT_TOTAL", 0.0)
                val selectedPaymentItem = adapter.payments.find { payment -> payment.isSelected }
                // True when any payment is selected after the toggle, so clearing the selection
                // hides the discount and greys the cards.
                val isCardWindowVisible = selectedPaymentItem?.isSelected ?: false

                var discountAmount = 0.0
                if (isCardWindowVisible) {
                    // The rate comes from the tapped payment, not from the list item, and is
                    // multiplied by the total: a total of 200.0 with discount_value 0.1 gives a
                    // discount of 20.0 and a final amount of 180.0.
                    if (selectedPayment.discount?.status == "ACTIVE" &&
                        selectedPayment.discount?.discount_value != null
                    ) {
                        paymentActivity.discountCode = selectedPayment.label
                        discountAmount = totalAmount * selectedPayment.discount?.discount_value!!
                    } else {
                        paymentActivity.discountCode = null
                    }
                } else {
                    paymentActivity.discountCode = null
                }

                paymentActivity.discount = discountAmount
                // Non-positive discounts and top-ups never carry a discount or code, whatever the
                // payment offered.
                if (paymentActivity.discount <= 0.0 ||
                    paymentActivity.intent.getBooleanExtra("INTENT_IS_TOP_UP", false)
                ) {
                    paymentActivity.discount = 0.0
                    paymentActivity.discountCode = null
                }

                // With no discount this equals the total; the value is formatted as a decimal
                // string for the label below.
                val finalAmount = totalAmount - paymentActivity.discount

                val cardBackground =
                    if (isCardWindowVisible) {
                        com.zalrivex.social.R.color.colorPrimary
                    } else {
                        com.zalrivex.social.R.color.colorGray
                    }

                paymentActivity.binding.let { activityBinding ->
                    activityBinding.cardTwo.setCardBackgroundColor(
                        ColorResolver.resolve(paymentActivity.resources, cardBackground)
                    )
                    activityBinding.cardOne.setCardBackgroundColor(
                        ColorResolver.resolve(paymentActivity.resources, cardBackground)
                    )
                    activityBinding.labelText.text =
                        AppUtils.formatDecimal(finalAmount.toString())

                    // The payment's own discount takes priority; only when it is zero is the
                    // activity's totalDiscount shown, with discountLabel as its text.
                    if (paymentActivity.discount > 0.0) {
                        activityBinding.noteText.text =
                            AppUtils.formatDecimal(paymentActivity.discount.toString())

                        activityBinding.actionText.text =
                            AppUtils.buildShareText(
                                paymentActivity.discountCode,
                                (paymentActivity.dataHolder as PaymentPresenter?)
                                    ?.dataManager
                                    ?.currentLanguage == "am",
                                paymentActivity
                            )

                        activityBinding.cardThree.visibility = View.VISIBLE
                        // The discount card shows whenever a discount applies, but its container
                        // stays hidden when the screen was opened in pay-select mode.
                        activityBinding.container.visibility =
                            if (!paymentActivity.intent.getBooleanExtra("INTENT_IS_PAY_SELECT", false)) {
                                View.VISIBLE
                            } else {
                                View.GONE
                            }
                    } else if (paymentActivity.totalDiscount > 0.0) {
                        activityBinding.noteText.text =
                            AppUtils.formatDecimal(paymentActivity.totalDiscount.toString())

                        activityBinding.actionText.text =
                            AppUtils.buildShareText(
                                paymentActivity.discountLabel,
                                (paymentActivity.dataHolder as PaymentPresenter?)
                                    ?.dataManager
                                    ?.currentLanguage == "am",
                                paymentActivity
                            )

                        activityBinding.cardThree.visibility = View.VISIBLE
                        activityBinding.container.visibility =
                            if (!paymentActivity.intent.getBooleanExtra("INTENT_IS_PAY_SELECT", false)) {
                                View.VISIBLE
                            } else {
                                View.GONE
                            }
                    } else {
                        activityBinding.cardThree.visibility = View.GONE
                        activityBinding.container.visibility = View.GONE
                    }
                }

                // In pay-select mode the tap also submits the payment at once, with pendingRetry
                // set before processing starts.
                if (paymentActivity.intent.getBooleanExtra("INTENT_IS_PAY_SELECT", false)) {
                    paymentActivity.pendingRetry = true
                    paymentActivity.processSelectedPayment()
                }
            }
            // The dialog closes before the add to cart step runs on the product page.
            21 -> {
                (target as AlertDialog3).dismiss()
                (argument as ProductProfileActivity).onAddToCartClicked()
            }
            22 -> {
                // Opens the tapped product as a new product page and finishes the current one, so
                // Back does not return to the previous product; a host that is not a
                // ProductProfileActivity ignores the click.
                val adapter = target as MultiViewAdapter
                val profileActivity = adapter.host as ProductProfileActivity?
                if (profileActivity != null) {
                    val product = argument as Product
                    val intent = Intent(profileActivity, ProductProfileActivity::class.java).apply {
                        putExtra("INTENT_PRODUCT", product)
                        putExtra("INTENT_PRODUCT_ID", product.id)
                    }
                    profileActivity.startActivity(intent)
                    profileActivity.finish()
                }
            }
            23 -> {
                val productsActivity = target as ProductsActivity
                // The dialog, if any, closes before the group purchase starts for the product.
                productsActivity.dialog2?.dismiss()
                val product = argument as Product
                productsActivity.onGroupPurchaseClick(product)
            }
            25 -> {
                val selectedAccount = argument as RefundResult
                val accountAdapter = target as MultiViewAdapter
                // The adapter updates its own selection first; the selected account is then read
                // back from the activity's adapter list.
                accountAdapter.toggleSelection(selectedAccount)

                val accountsActivity = accountAdapter.host as AccountsActivity? ?: return
                val adapterItems = accountsActivity.accountAdapter.items as ArrayList<RefundResult>
                val selectedItem = adapterItems.find { item -> item.isSelected }

                // In edit mode any selected account is saved as it is; with no selection nothing
                // happens.
                if (accountsActivity.intent.getBooleanExtra("INTENT_IS_ACCOUNT_REFUND_EDIT", false)) {
                    if (selectedItem != null && selectedItem.isSelected) {
                        accountsActivity.saveSelectedAccount(selectedItem)
                    }
                } else if (selectedItem != null &&
                    selectedItem.isSelected &&
                    selectedItem.status == "ACTIVE"
                ) {
                    accountsActivity.saveSelectedAccount(selectedItem)
                } else if (selectedItem != null) {
                    // A selected account that is not active is saved through the presenter only
                    // when its trimmed id is non-empty.
                    val accountId = selectedItem.id?.trim()
                    if (!accountId.isNullOrEmpty()) {
                        val presenter =
                            accountsActivity.dataHolder as AccountPresenter? ?: return

                        // The presenter saves only while its data manager reports a connection;
                        // otherwise the view shows the snackbar text, and the view must be a
                        // BaseActivity for that cast.
                        if (presenter.dataManager.connect.get()) {
                            presenter.saveAccount(selectedItem)
                        } else {
                            (presenter.view as AccountView?)?.let { accountView ->
                                (accountView as BaseActivity)
                                    .showMessageResId(com.zalrivex.social.R.string.snackbar_text)
                            }
                        }
                    }
                }
            }
            26 -> {
                val bankAdapter = target as MultiTypeListAdapter
                val selectedBank = argument as RefundBank

                // Banks are matched by name with the same toggle as actions 19 and 20: tapping the
                // selected bank clears the selection, tapping another selects only that one.
                val shouldToggle = !((bankAdapter.items as ArrayList<RefundBank>).find { item ->
                    item.name == selectedBank.name
                }?.isSelected ?: false)

                (bankAdapter.items as ArrayList<RefundBank>).forEach { item ->
                    item.isSelected = false
                }

                (bankAdapter.items as ArrayList<RefundBank>).find { item ->
                    item.name == selectedBank.name
                }?.isSelected = shouldToggle

                bankAdapter.notifyDataSetChanged()
            }
            27 -> {
                val holder = target as ProductViewHolder
                val product = argument as Product

                // Picks the first non-null price in a fixed order: group deal price, product group
                // price, single deal original price, product original price, else 0.0. For
                // example, a product with no group deal but priceGroup 15.0 reports 15.0.
                val numericPrice =
                    when {
                        product.groupDeal?.priceGroup != null -> {
                            product.groupDeal?.priceGroup!!
                        }
                        product.priceGroup != null -> {
                            product.priceGroup!!
                        }
                        product.singleDeal?.priceOriginal != null -> {
                            product.singleDeal?.priceOriginal!!
                        }
                        product.priceOriginal != null -> {
                            product.priceOriginal!!
                        }
                        else -> {
                            0.0
                        }
                    }

                val item =
                    Bundle().apply {
                        putString("item_id", product.id)
                        putString("item_name", product.name)
                        putString("item_category", product.idCategory)
                        putString("item_brand", product.idSeller)
                        putDouble("price", numericPrice)
                    }

                val adapter = holder.adapter
                val itemList =
                    Bundle().apply {
                        putString("item_list_id", product.id)
                        putString(
                            "item_list_name",
                            if (adapter.type == 1) {
                                "Wish list"
                            } else {
                                adapter.title
                            }
                        )
                        // The item bundle is stored as its toString text inside a one-element
                        // string array, not as a nested bundle.
                        putStringArray("items", arrayOf(item.toString()))
                    }

                // The same select_item event is logged twice, once with the third argument false
                // and once with true.
                AppUtils.logAnalyticsEvent("select_item", itemList, false, null)

                AppUtils.logAnalyticsEvent("select_item", itemList, true, null)

                // After logging, the product page opens with the product, its id and the
                // first-product flag; a null adapter context skips the launch.
                val intent = Intent(adapter.context, ProductProfileActivity::class.java).apply {
                    putExtra("INTENT_PRODUCT", product)
                    putExtra("INTENT_PRODUCT_ID", product.id)
                    putExtra("INTENT_IS_FIRST_PRODUCT", true)
                }
                adapter.context?.startActivity(intent)
            }
            // Closes the dialog, opens the main screen and finishes the editor, so Back does not
            // return to the profile editor.
            28 -> {
                (target as AlertDialog3).dismiss()
                val editorActivity = argument as ProfileEditActivity

                editorActivity.startActivity(
                    Intent(editorActivity, MainActivity::class.java)
                )
                editorActivity.finish()
            }
            else -> {
                (target as AddressHolder).activity?.let { homeActivity ->
                    val savedAddress = argument as LocationValue
                    // The delivery type is written onto the address before the map confirmation
                    // dialog is shown with it.
                    savedAddress.typeDelivery = "LAST_MILE"
                    homeActivity.showMapConfirmDialog(savedAddress)
                }
            }
        }
    }
}
