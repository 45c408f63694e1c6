/*
 * Drives a checkout screen that lists payment merchants, highlights the best active discount and
 * sends the chosen merchant down one of several payment paths. onCreate clears the data manager's
 * cached payment selections, shows the total from the launching intent and, when the user is
 * logged in, starts the payment fetch. bindPaymentList fills the shared paymentAdapter, and
 * processSelectedPayment reads the selected merchant from that adapter. That merchant is then paid
 * directly through the presenter, or a wallet sheet, an account dialog or a method-picker dialog
 * opens, with submitPayment validating the account input before processPayment. Intent extras feed
 * nearly every branch, payStatus, isFirstRun and pendingRetry carry state between calls, and
 * navigateAfterPayment ends the flow.
 */
package com.zalrivex.social.views.payment

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.InputFilter
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import java.math.BigDecimal

import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.adapter.ActionClickListener as IndexedClickListener
import app.adapter.MultiViewAdapter as MethodAdapter
import app.ui.base.BaseActivity
import app.ui.base.BaseBindingActivity
import app.compat.MultiTypeHandler
import coroutines.CoroutineLauncher
import app.ui.binding.PaymentSummaryBinding
import app.dialog.ActionClickListener
import app.dialog.HistoryAdapter
import app.dispatch.DispatchRunnable
import app.cart.group.DialogDismissListener
import app.adapter2.SimpleListAdapter
import listener.InstructionClickListener
import listener.MethodClickListener
import listener.SubmitClickListener
import app.payment.fetchCarts
import app.payment.FetchPaymentsCoroutine
import app.payment.FetchUserLoginCoroutine
import app.payment.PaymentAdapter
import app.payment.PaymentPresenter
import app.payment.PaymentView
import app.util3.AppUtils
import app.util3.ImageLoader
import app.util3.PaymentSummaryDialog
import app.util3.SwitchingTextWatcher

import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.payment.Payment
import com.zalrivex.social.data.remote.model.payment.PaymentMethod
import com.zalrivex.social.framework.di.component.ActivityComponent
import com.zalrivex.social.views.main.MainActivity
import com.zalrivex.social.views.payLink.PayLinkActivity

/**
 * Implements PaymentView so the presenter, which gets this activity through setViewRef in
 * onCreate, can reach it through its view reference; later code casts that reference back to
 * BaseActivity or PaymentActivity.
 */
class PaymentActivity: BaseBindingActivity<PaymentSummaryBinding, PaymentPresenter>(), PaymentView {

    override fun getLayoutId(): Int = R.layout.activity_payment

    override fun injectComponent(injector: ActivityComponent) { injector.inject(this) }

    // == View State ===========================================================

    var payStatus: Int = DEFAULT_VALUE

    // Discount State
    var totalDiscount: Double = 0.0
    /**
     * Set by bindPaymentList to the label of the merchant with the highest active discount, and
     * left null when no merchant qualifies.
     */
    var discountLabel: String? = null
    /**
     * Reset to zero by bindPaymentList; navigateAfterPayment formats this value into the pay-link
     * intent's discount extra.
     */
    var discount: Double = 0.0
    /**
     * Cleared together with the other discount fields at the start of each bindPaymentList call.
     */
    var discountCode: String? = null

    // Selection State
    var selectedMethod: PaymentMethod? = null
    /**
     * Recorded by processSelectedPayment from the adapter's selected item, even when no item is
     * selected, in which case it becomes null; navigateAfterPayment compares its name to set a
     * pay-link flag.
     */
    var selectedPayment: Payment? = null

    // Business Logic Flags
    var isProcessing: Boolean = false
    /**
     * Reset to false in onCreate together with isProcessing and isFinished.
     */
    var isSubmitted: Boolean = false
    var isFinished: Boolean = false
    /**
     * Consumed once per processSelectedPayment call: it is copied and cleared at the start, so a
     * retry request affects only that one run.
     */
    var pendingRetry: Boolean = false

    // == UI Components ========================================================

    lateinit var binding: PaymentSummaryBinding
    /**
     * Holds the method-picker dialog from processSelectedPayment; each run of that branch replaces
     * it with a new dialog.
     */
    var methodDialog: AlertDialog? = null

    // Account input dialog views
    var btnContinue: TextView? = null
    /**
     * These views point into the most recently shown account dialog; showAccountInputDialog
     * overwrites them and submitPayment reads and disables them, so they never refer to an earlier
     * dialog.
     */
    var viewSubmit: CardView? = null
    var phoneInput: EditText? = null
    var closeView: ImageView? = null

    // == Adapter ==============================================================

    val paymentAdapter = PaymentAdapter()

    /**
     * Gate for processSelectedPayment: its payment branches run only while this is true, and it is
     * cleared on entry, so a repeated selection does nothing until a path sets it back to true, as
     * the not-logged-in wallet retry does.
     */
    var isFirstRun = true


    //==== LIFECYCLE METHODS ===================================================

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding is cast from the base class's viewDataBinding; the cast throws if the layout
        // produces a different binding type.
        binding = viewDataBinding as PaymentSummaryBinding

        val theViewModel = viewModel
        // Gives the presenter a back reference to this activity; the login checks below and in
        // processSelectedPayment reach the activity again through presenter.view.
        theViewModel?.setViewRef(this)

        // The six cached group and individual payment, method and account selections are all
        // cleared, so a new checkout never starts with a choice left from an earlier one.
        if (viewModel?.dataManager != null) {
            viewModel?.dataManager?.paymentGroup = null
        }
        if (viewModel?.dataManager != null) {
            viewModel?.dataManager?.paymentGroupMethod = null
        }
        if (viewModel?.dataManager != null) {
            viewModel?.dataManager?.paymentGroupAccount = null
        }

        if (viewModel?.dataManager != null) {
            viewModel?.dataManager?.paymentIndividual = null
        }
        if (viewModel?.dataManager != null) {
            viewModel?.dataManager?.paymentIndividualMethod = null
        }
        if (viewModel?.dataManager != null) {
            viewModel?.dataManager?.paymentIndividualAccount = null
        }

        // A missing total extra becomes 0.0 and is still formatted and shown; a missing currency
        // leaves the currency texts null.
        val totalAmount = intent.getDoubleExtra("INTENT_TOTAL", 0.0)
        val currencyLabel = intent.getStringExtra("INTENT_TOTAL_CURRENCY")

        val amountString = AppUtils.formatDecimal(totalAmount.toString())

        // The same amount and currency are written to two text pairs, the title pair and the label
        // pair.
        binding.titleText.text = amountString
        binding.amountText.text = currencyLabel

        binding.labelText.text = amountString
        binding.subtitleText.text = currencyLabel

        // The second card is hidden when only a payment method is being picked
        var cardTwoVisibility = View.VISIBLE
        // In the pay-select flow the discount container is hidden as well; bindPaymentList keeps
        // it hidden in this flow even when a discount exists.
        if (intent.getBooleanExtra("INTENT_IS_PAY_SELECT", false)) {
            binding.container.visibility = View.GONE
            cardTwoVisibility = View.GONE
        }
        binding.cardTwo.visibility = cardTwoVisibility

        // Flags are reset on every creation, so a recreated activity does not keep a processing or
        // finished state.
        isProcessing = false
        isSubmitted = false
        isFinished = false

        // Only fetch data if the user is logged in
        if (theViewModel != null) {
            val dataManager = theViewModel.dataManager
            // Login decides between fetching and showing a message; when the presenter is null,
            // neither happens and the screen shows only the amounts.
            if (dataManager.connect.isLogged) {

                // Show loading screen
                val paymentView = theViewModel.view as PaymentView?
                if (paymentView != null) {
                    (paymentView as BaseActivity).showNonCancelableProgress(true)
                }

                // The loader above is non-cancelable; within this class only navigateAfterPayment
                // hides it again with showNonCancelableProgress(false).
                CoroutineLauncher.launch(theViewModel.viewModelScope, FetchPaymentsCoroutine(theViewModel))
                theViewModel.dataManager.setUserPayment(false, false, 0.0, "TYPE_VIEW_MODEL_PAYMENT", theViewModel)
                dataManager.checkFirsTimeOrder()

            } else {

                // User not logged in, show message instead
                val paymentView = theViewModel.view as PaymentView?
                if (paymentView != null) {
                    (paymentView as BaseActivity).showMessageResId(R.string.you_must_log_in_to_order)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // payStatus turns negative in submitPayment's progress path and in navigateAfterPayment,
        // so coming back to this screen after either one closes it instead of showing a stale
        // checkout.
        if (payStatus < 0) {
            finish()
        }
    }

    /**
     * Does nothing for a null title; otherwise posts a DispatchRunnable on the main looper 500 ms
     * later, carrying this activity, the title, the discount text and the fixed argument 4.
     */
    fun showDelayedDialog(title: String?, discount: String) {
        if (title != null) {
            Handler(Looper.getMainLooper()).postDelayed(DispatchRunnable(this, title, discount, 4), 500L)
        }
    }

    /**
     * Copies the text of the given view to the clipboard under a fixed label, then confirms with a
     * toast.
     */
    fun copyToClipboard(wallet_address: TextView?) {
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("label_we_birr_copy", wallet_address?.text)
        clipboard.setPrimaryClip(clip)
        showToast(getString(R.string.message_copy))
    }

    // == PAYMENT SUBMISSION ====================================================
    fun submitPayment(cartId: String?,
                      storeId: String?,
                      paymentMethod: String?,
                      isIndividual: Boolean,
                      isDeliveryOrder: Boolean,
                      selectedMerchant: Payment,
                      totalCurrency: String?,
                      totalAmount: Double,
                      showProgress: Boolean,
                      payMethodDialog: AlertDialog?,
                      btnProgress: ProgressBar?,
                      btnLayout: CardView?,
                      edtTEl: EditText?) {

        // Clears an earlier error so that only the result of this validation is shown.
        edtTEl?.error = null

        // For a null field the safe call yields the string "null", which is not empty, so the
        // empty check below only fires for a present field that is blank after trimming.
        val phoneNo = edtTEl?.text.toString().trim()

        // When the latest account dialog's button label equals the retry-success string, ignoring
        // case, submitting only leaves the screen.
        val buttonText = btnContinue?.text?.toString()

        // A successful retry only needs to leave the screen
        if (buttonText?.equals(getString(R.string.retry_payment_success), ignoreCase = true) == true) {
            // A null payLink routes navigateAfterPayment to MainActivity and finishAffinity; no
            // validation or payment call happens.
            navigateAfterPayment(null, false)
            return
        }

        // Validate entry phone/account
        if (phoneNo.isEmpty()) {
            // An empty entry sets an error on the field and returns before any control is
            // disabled.
            edtTEl?.error = getString(R.string.enter_phone_message)
            return
        }

        // For the one merchant matched by name here, the number must also pass
        // AppUtils.validatePhoneNumber; a null or blank result rejects it with an error.
        if (selectedMerchant.name.equals("MPesa", ignoreCase = true)) {
            val valid = AppUtils.validatePhoneNumber(phoneNo)?.trim()
            if (valid.isNullOrEmpty()) {
                edtTEl?.error = getString(R.string.invalid_phone_no)
                return
            }
        }

        // Disable UI elements
        btnContinue?.isEnabled = false
        // From here the continue and close controls of the account dialog stay disabled; this
        // method never enables them again.
        closeView?.isEnabled = false
        closeView?.visibility = View.GONE

        // showProgress picks between two calls: with progress, selectedMethod's method is sent and
        // the button's progress bar and card are handed over; without it, the paymentMethod
        // argument is sent with no views.
        if (showProgress) {
            // Marks the screen so onResume finishes it if the user leaves and returns while this
            // payment request is running.
            payStatus = -1
            btnProgress?.visibility = View.VISIBLE
            btnLayout?.alpha = .5f
            btnLayout?.isEnabled = false

            // The method dialog can no longer be dismissed by back or outside taps once the
            // request starts.
            payMethodDialog?.setCancelable(false)

            // The location name prefers INTENT_LOCATION_TITLE and falls back to
            // INTENT_LOCATION_NAME when that extra is missing.
            viewModel?.processPayment(
                cartId,
                storeId,
                selectedMethod?.method,
                isIndividual,
                isDeliveryOrder,
                selectedMerchant,
                totalCurrency,
                totalAmount,
                btnProgress,
                btnLayout,
                intent.getBooleanExtra("INTENT_IS_PAY_SELECT", false),
                intent.getBooleanExtra("INTENT_IS_TOP_UP", false),
                phoneNo,
                intent.getStringExtra("INTENT_DELIVERY_NOTE"),
                intent.getStringExtra("INTENT_LOCATION_TITLE") ?: intent.getStringExtra(
                    "INTENT_LOCATION_NAME"),
                intent.getStringExtra("INTENT_LOCATION_TYPE"),
                intent.getBooleanExtra("INTENT_IS_LOCATION_LEADER", false)
            )
        } else {
            // Same extras as the progress call, but the method comes from the paymentMethod
            // argument and no progress views are passed.
            viewModel?.processPayment(
                cartId,
                storeId,
                paymentMethod,
                isIndividual,
                isDeliveryOrder,
                selectedMerchant,
                totalCurrency,
                totalAmount,
                null,
                null,
                intent.getBooleanExtra("INTENT_IS_PAY_SELECT", false),
                intent.getBooleanExtra("INTENT_IS_TOP_UP", false),
                phoneNo,
                intent.getStringExtra("INTENT_DELIVERY_NOTE"),
                intent.getStringExtra("INTENT_LOCATION_TITLE") ?: intent.getStringExtra(
                    "INTENT_LOCATION_NAME"),
                intent.getStringExtra("INTENT_LOCATION_TYPE"),
                intent.getBooleanExtra("INTENT_IS_LOCATION_LEADER", false)
            )
        }
    }

    /**
     * Sends the merchant selected in paymentAdapter down one payment path, at most once while
     * isFirstRun stays true.
     */
    fun processSelectedPayment() {

        // Read and cleared before anything else, so even a call that does nothing leaves
        // pendingRetry false.
        val retry = pendingRetry
        pendingRetry = false

        // The first selected item wins; with nothing selected, selectedPayment becomes null and no
        // branch below runs.
        val selectedMerchant = paymentAdapter.payments.firstOrNull { it.isSelected }
        // INTENT_LOCATION_ID becomes the first id passed to processPayment, except in top-up and
        // pay-select flows, where an empty string is passed instead.
        val cartId = intent.getStringExtra("INTENT_LOCATION_ID")
        selectedPayment = selectedMerchant

        // Top-ups and pay-select flows are not tied to a location
        val targetId = if (intent.getBooleanExtra("INTENT_IS_TOP_UP", false) ||
            intent.getBooleanExtra("INTENT_IS_PAY_SELECT", false)) "" else cartId

        // targetId is only null outside top-up and pay-select flows when the location extra is
        // missing, which stops the method here; the isSelected check repeats the filter above.
        if (isFirstRun && selectedMerchant != null && selectedMerchant.isSelected && targetId != null) {
            // Cleared before any branch runs, so a second call does nothing until a path sets
            // isFirstRun back to true.
            isFirstRun = false

            // INTENT_CART_ID is passed as the storeId argument on every path.
            val storeId = intent.getStringExtra("INTENT_CART_ID")
            val isDeliveryOrder = intent.getBooleanExtra("INTENT_IS_DELIVER_LEADER", false)
            val isIndividual = intent.getBooleanExtra("INTENT_IS_PERSONAL_PAY", false)
            val totalCurrency = intent.getStringExtra("INTENT_TOTAL_CURRENCY")

            // For top-ups the bonus extra is added to the total, for example 100.0 plus a bonus of
            // 10.0 gives 110.0, which is used for both the wallet check and the payment.
            val totalAmount = if (intent.getBooleanExtra("INTENT_IS_TOP_UP", false)) {
                (intent.getDoubleExtra("INTENT_TOTAL", 0.0) + intent.getDoubleExtra(
                    "INTENT_TOP_UP_BONUS",
                    0.0)).toDouble()
            } else {
                intent.getDoubleExtra("INTENT_TOTAL", 0.0)
            }

            // --- BRANCH 1: CHIP CHIP WALLET ---
            if (selectedMerchant.name == "ZalriVex Wallet") {
                // A null balance counts as insufficient; otherwise, for example, a balance of 50
                // against 110.0 is insufficient and 120 is sufficient.
                val walletBalance = viewModel?.dataManager?.currentWalletBalance
                val isSufficient = walletBalance != null && walletBalance.toDouble() >= totalAmount

                // Only the pay-select flow pays straight from a sufficient wallet; outside
                // pay-select even a sufficient balance falls through to the wallet sheet.
                if (isSufficient && intent.getBooleanExtra("INTENT_IS_PAY_SELECT", false)) {
                    // Sufficient balance in the pay-select flow: pay directly
                    viewModel?.processPayment(
                        targetId,
                        storeId,
                        selectedMerchant.methods?.get(0),
                        isIndividual,
                        isDeliveryOrder,
                        selectedMerchant,
                        totalCurrency,
                        totalAmount,
                        null,
                        null,
                        true,
                        intent.getBooleanExtra("INTENT_IS_TOP_UP", false),
                        null, // No mobile number for wallet
                        intent.getStringExtra("INTENT_DELIVERY_NOTE"),
                        intent.getStringExtra("INTENT_LOCATION_TITLE")
                            ?: intent.getStringExtra("INTENT_LOCATION_NAME"),
                        intent.getStringExtra("INTENT_LOCATION_TYPE"),
                        intent.getBooleanExtra("INTENT_IS_LOCATION_LEADER", false))

                } else if (retry && !isSufficient) {
                    // Re-verify the balance before trying again
                    val presenter = viewModel
                    // Retry with too little balance: a missing presenter ends the call without any
                    // sheet.
                    if (presenter != null) {
                        if (presenter.dataManager.connect.isLogged) {
                            // When logged in, FetchUserLoginCoroutine runs on the presenter's
                            // scope instead of showing the sheet.
                            CoroutineLauncher.launch(
                                presenter.viewModelScope
                            ) { FetchUserLoginCoroutine(presenter)() }
                        } else {
                            val paymentView = presenter.view as PaymentView?
                            if (paymentView != null) {
                                // The cast throws if the presenter's view is a PaymentView other
                                // than this activity type.
                                val activity = paymentView as PaymentActivity
                                // The gate is reopened and the method runs again; pendingRetry was
                                // already cleared, so the second run takes the wallet sheet branch
                                // instead of looping.
                                activity.isFirstRun = true
                                activity.processSelectedPayment()
                            }
                        }
                    }

                } else {
                    // Insufficient balance or standard flow: show the wallet bottom sheet
                    var rechargeBottomSheet: PaymentSummaryDialog? = null
                    // The sheet gets its inputs through static fields on PaymentSummaryDialog, all
                    // assigned before the instance is created; values go under the fields named
                    // here, for example targetId in walletBalance and storeId in paymentMethod.
                    val presenter = viewModel
                    if (presenter != null) {
                        val isTopUp = intent.getBooleanExtra("INTENT_IS_TOP_UP", false)
                        val deliveryNote = intent.getStringExtra("INTENT_DELIVERY_NOTE")
                        val locationName = intent.getStringExtra("INTENT_LOCATION_TITLE")
                            ?: intent.getStringExtra("INTENT_LOCATION_NAME")
                        val locationType = intent.getStringExtra("INTENT_LOCATION_TYPE")
                        val isLocationLeader = intent.getBooleanExtra("INTENT_IS_LOCATION_LEADER", false)
                        val isPaySelect = intent.getBooleanExtra("INTENT_IS_PAY_SELECT", false)
                        PaymentSummaryDialog.activityRef = presenter
                        PaymentSummaryDialog.payment = selectedMerchant
                        PaymentSummaryDialog.amount = totalAmount
                        PaymentSummaryDialog.walletBalance = targetId
                        PaymentSummaryDialog.paymentMethod = storeId
                        PaymentSummaryDialog.couponCode = totalCurrency
                        PaymentSummaryDialog.isLoading = isIndividual
                        PaymentSummaryDialog.isRefundable = isDeliveryOrder
                        PaymentSummaryDialog.isCashOnDelivery = isTopUp
                        PaymentSummaryDialog.orderId = deliveryNote
                        PaymentSummaryDialog.customerName = locationName
                        PaymentSummaryDialog.merchantId = locationType
                        PaymentSummaryDialog.isPaid = isLocationLeader
                        PaymentSummaryDialog.isPaySelect = isPaySelect
                        rechargeBottomSheet = PaymentSummaryDialog()
                    }
                    // With a null presenter no sheet is created and show is skipped, but the
                    // keyboard is still hidden.
                    rechargeBottomSheet?.show(supportFragmentManager, "Bottom Sheet Wallet Pay")
                    hideKeyboard()
                }
            } else {
                // Other merchants split on their method list: one method plus a required account
                // opens the account dialog, one method alone pays directly, and several methods
                // open the picker; an empty list falls to the account dialog or a direct payment.
                if (!selectedMerchant.methods.isNullOrEmpty()) {
                    if (selectedMerchant.isAccountRequired == true && selectedMerchant.methods?.size == 1) {
                        // The dialog is opened with showProgress false and no method dialog or
                        // progress views, so its later submit sends this single method string.
                        showAccountInputDialog(
                            targetId,
                            storeId,
                            selectedMerchant.methods?.get(0),
                            isIndividual,
                            isDeliveryOrder,
                            selectedMerchant,
                            totalCurrency,
                            totalAmount,
                            false,
                            null,
                            null,
                            null)
                    } else if (selectedMerchant.methods?.size == 1) {
                        // One method and no account needed: pays at once with that method and no
                        // phone number.
                        viewModel?.processPayment(
                            targetId,
                            storeId,
                            selectedMerchant.methods?.get(0),
                            isIndividual,
                            isDeliveryOrder,
                            selectedMerchant,
                            totalCurrency,
                            totalAmount,
                            null,
                            null,
                            intent.getBooleanExtra("INTENT_IS_PAY_SELECT", false),
                            intent.getBooleanExtra("INTENT_IS_TOP_UP", false),
                            null,
                            intent.getStringExtra("INTENT_DELIVERY_NOTE"),
                            intent.getStringExtra("INTENT_LOCATION_TITLE")
                                ?: intent.getStringExtra("INTENT_LOCATION_NAME"),
                            intent.getStringExtra("INTENT_LOCATION_TYPE"),
                            intent.getBooleanExtra("INTENT_IS_LOCATION_LEADER", false))
                    } else {
                        // Resets payStatus and clears selectedMethod so the picker starts with no
                        // method chosen.
                        payStatus = DEFAULT_VALUE
                        selectedMethod = null
                        val methodDialogView = layoutInflater.inflate(R.layout.payment_method_dialog, null)
                        val dialogBuilder = AlertDialog.Builder(this, R.style.AppTheme_AlertDialogTheme).setView(methodDialogView)

                        val dialogMethodLogo = methodDialogView.findViewById<ImageView>(R.id.pickup_image)
                        val dialogMethodTitle = methodDialogView.findViewById<TextView>(R.id.txtHeaderTitle)
                        val dialogLayout = methodDialogView.findViewById<CardView>(R.id.btnDialogLayout)
                        val dialogMethodRecyclerView = methodDialogView.findViewById<RecyclerView>(R.id.recyclerView)
                        val progress = methodDialogView.findViewById<ProgressBar>(R.id.payment_progress)
                        // The picker adapter is created with the fixed argument 4 and shown in a
                        // vertical list.
                        val methodAdapter = MethodAdapter(4)

                        if (dialogMethodRecyclerView != null) {
                            dialogMethodRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
                        }
                        if (dialogMethodRecyclerView != null) {
                            dialogMethodRecyclerView.adapter = methodAdapter
                        }

                        // Each method string is wrapped in a PaymentMethod before it reaches the
                        // adapter.
                        val methodList = arrayListOf<PaymentMethod>()
                        selectedMerchant.methods?.forEach { m ->
                            methodList.add(PaymentMethod(m))
                        }

                        methodAdapter.helper = this
                        // The adapter gets this activity and the dialog's button card; the !!
                        // throws if the layout has no btnDialogLayout view.
                        methodAdapter.host = dialogLayout!!
                        // The unchecked cast lets PaymentMethod items be added to the adapter's
                        // list, which is cleared first so items from an earlier picker never
                        // remain.
                        @Suppress("UNCHECKED_CAST") val methodItems = methodAdapter.items as ArrayList<Any>
                        methodItems.clear()
                        methodItems.addAll(methodList)
                        methodAdapter.notifyDataSetChanged()

                        // The merchant label is concatenated directly, for example a label of Bank
                        // gives "How to Pay in Bank?".
                        val txtTitle = "How to Pay in " + selectedMerchant.label + "?"
                        dialogMethodTitle?.text = txtTitle

                        ImageLoader(this).loadShapedImage(selectedMerchant.logo,
                            dialogMethodLogo!!,
                            0)

                        // This picker is cancelable, unlike the account and instruction dialogs.
                        methodDialog = dialogBuilder.setCancelable(true).create()

                        // MethodClickListener receives the merchant, every payment value, the
                        // progress bar and the button card, so the button tap can carry on the
                        // payment.
                        dialogLayout.setOnClickListener(MethodClickListener(this,
                            selectedMerchant,
                            targetId,
                            storeId,
                            isIndividual,
                            isDeliveryOrder,
                            totalCurrency,
                            totalAmount,
                            progress,
                            dialogLayout))

                        // The dismiss listener is given this activity and the fixed argument 1.
                        methodDialog?.setOnDismissListener(DialogDismissListener(this, 1))

                        methodDialog?.show()
                    }
                } else if (selectedMerchant.isAccountRequired == true) {
                    // process phone input
                    showAccountInputDialog(
                        targetId,
                        storeId,
                        selectedMethod?.method,
                        isIndividual,
                        isDeliveryOrder,
                        selectedMerchant,
                        totalCurrency,
                        totalAmount,
                        false,
                        null,
                        null,
                        null)
                } else {
                    // No methods and no account needed: pays with selectedMethod's method, which
                    // is null unless a method was picked earlier.
                    viewModel?.processPayment(
                        targetId,
                        storeId,
                        selectedMethod?.method,
                        isIndividual,
                        isDeliveryOrder,
                        selectedMerchant,
                        totalCurrency,
                        totalAmount,
                        null,
                        null,
                        intent.getBooleanExtra("INTENT_IS_PAY_SELECT", false),
                        intent.getBooleanExtra("INTENT_IS_TOP_UP", false),
                        null,
                        intent.getStringExtra("INTENT_DELIVERY_NOTE"),
                        intent.getStringExtra("INTENT_LOCATION_TITLE")
                            ?: intent.getStringExtra("INTENT_LOCATION_NAME"),
                        intent.getStringExtra("INTENT_LOCATION_TYPE"),
                        intent.getBooleanExtra("INTENT_IS_LOCATION_LEADER", false))
                }
            }
        }
    }

    /**
     * Builds and shows a non-cancelable dialog for entering a phone number or account, wiring both
     * submit controls with every payment value.
     */
    fun showAccountInputDialog(cartId: String?,
                               storeId: String?,
                               paymentMethod: String?,
                               isIndividual: Boolean,
                               isDeliveryOrder: Boolean,
                               selectedMerchant: Payment,
                               totalCurrency: String?,
                               totalAmount: Double,
                               showProgress: Boolean,
                               payMethodDialog: AlertDialog?,
                               btnProgress: ProgressBar?,
                               btnLayout: CardView?) {
        // The layout is inflated without a parent; the dialog builder attaches it.
        val accountDialogView = layoutInflater.inflate(R.layout.payment_account_dialog, null)
        val dialogBuilder =
            AlertDialog.Builder(this, R.style.AppTheme_AlertDialogTheme).setView(accountDialogView)

        // 1. Initialize views
        closeView = accountDialogView.findViewById(R.id.btnClosePhoneDialog)
        val payLogo = accountDialogView.findViewById<ImageView>(R.id.ivPart3)
        val txtTitle = accountDialogView.findViewById<TextView>(R.id.txtTitlePart3)
        // Kept in a field so the text watcher and later code can reach the current input.
        phoneInput = accountDialogView.findViewById(R.id.edtPhoneNo)
        val suggestionRecyclerView = accountDialogView.findViewById<RecyclerView>(R.id.recyclerViewPart3)
        btnContinue = accountDialogView.findViewById(R.id.btnDialogSubmitPart3)
        viewSubmit = accountDialogView.findViewById(R.id.btnPart3)

        // Enable input editing
        phoneInput?.isEnabled = true

        // Resets the button label, so submitPayment's retry-success check only matches after
        // something changes this label.
        btnContinue?.text = getString(R.string.submit)
        viewSubmit?.visibility = View.VISIBLE

        // 2. Label Logic
        val baseHeader = getString(R.string.title_part1_5)
        // The label is wrapped in parentheses when present, so label X gives "header (X)"; an
        // empty label leaves a trailing space.
        val methodLabel = if (selectedMerchant.label.isNullOrEmpty()) "" else "(${selectedMerchant.label})"
        var finalHeader = "$baseHeader $methodLabel"
        val addList = arrayListOf<String>()
        // The merchant matched by name here gets a prefilled phone number, a 10-character cap, a
        // text watcher and phone suggestions; every other merchant gets account suggestions.
        if (selectedMerchant.name.equals("MPesa", ignoreCase = true)) {
            val baseHeader1 = getString(R.string.enter_mpesa_no)
            val methodLabel1 = if (selectedMerchant.label.isNullOrEmpty()) "" else "(${selectedMerchant.label})"
            finalHeader = "$baseHeader1 $methodLabel1"
            // Prefills the field with the stored user phone number after validatePhoneNumber; with
            // no stored number an empty string is validated.
            phoneInput?.setText(
                AppUtils.validatePhoneNumber(viewModel?.dataManager?.currentUserPhoneNo ?: ""))
            // Assigning filters replaces any filters set in the layout with this 10-character
            // limit.
            phoneInput?.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(10))
            phoneInput?.addTextChangedListener(SwitchingTextWatcher(this, 1))

            // Up to three phone suggestions are added in order, each only when non-null;
            // duplicates are kept.
            viewModel?.dataManager?.suggestPhone?.let {
                addList.add(it)
            }
            viewModel?.dataManager?.suggestPhone2?.let {
                addList.add(it)
            }
            viewModel?.dataManager?.suggestPhone3?.let {
                addList.add(it)
            }

        } else {
            // Load existing accounts
            viewModel?.dataManager?.suggestAccount?.let {
                // Up to three account suggestions, added the same way as the phone ones.
                addList.add(it)
            }
            viewModel?.dataManager?.suggestAccount2?.let {
                addList.add(it)
            }
            viewModel?.dataManager?.suggestAccount3?.let {
                addList.add(it)
            }
        }

        // 3. Suggestions are only shown when there are any
        if (addList.isNotEmpty()) {
            // The suggestion adapter uses a horizontal list, and its listener is a
            // MultiTypeHandler built with this activity and the fixed argument 29.
            val suggestionAdapter = HistoryAdapter(2)
            suggestionRecyclerView.layoutManager =
                LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            suggestionRecyclerView.adapter = suggestionAdapter
            suggestionAdapter.listener = MultiTypeHandler(this, 29)
            val suggestionItems = suggestionAdapter.items
            // Items are cleared before adding so that only this dialog's suggestions are shown.
            suggestionItems.clear()
            suggestionItems.addAll(addList)
            suggestionAdapter.notifyDataSetChanged()
            suggestionRecyclerView.visibility = View.VISIBLE
        } else {
            // With no suggestions the list is hidden instead of showing an empty row.
            suggestionRecyclerView.visibility = View.GONE
        }

        // 4. Bind Data to Views
        ImageLoader(this).loadShapedImage(selectedMerchant.logo, payLogo!!, 0)
        // The header is either the generic account title or the phone title, each with the
        // optional label.
        txtTitle.text = finalHeader

        // 5. Create and show the dialog
        val accountDialog = dialogBuilder.setCancelable(false).create()

        // The dialog is non-cancelable, so back and outside taps do not close it; the close button
        // and both submit controls each receive this dialog instance.
        closeView?.setOnClickListener(ActionClickListener(17, this, accountDialog))

        // The text button and the card behind it both submit with the same values; they differ
        // only in the final argument, 0 and 1.
        btnContinue?.setOnClickListener(SubmitClickListener(this,
            cartId,
            storeId,
            paymentMethod,
            isIndividual,
            isDeliveryOrder,
            selectedMerchant,
            totalCurrency,
            totalAmount,
            showProgress,
            payMethodDialog,
            btnProgress,
            btnLayout,
            accountDialog,
            0))
        viewSubmit?.setOnClickListener(SubmitClickListener(this,
            cartId,
            storeId,
            paymentMethod,
            isIndividual,
            isDeliveryOrder,
            selectedMerchant,
            totalCurrency,
            totalAmount,
            showProgress,
            payMethodDialog,
            btnProgress,
            btnLayout,
            accountDialog,
            1))

        // Shown last, after every listener is attached.
        accountDialog.show()
    }

    /**
     * Shows a non-cancelable dialog with the merchant's logo and title, an optional guide header,
     * and the instruction lines from methods.
     */
    fun showPaymentInstructions(methods: ArrayList<String>,
                                selectedMerchant: Payment,
                                guide: String?) {

        val instructionDialogView = layoutInflater.inflate(R.layout.payment_instructions_dialog, null)

        val guideBottomSheet = AlertDialog.Builder(this, R.style.AppTheme_AlertDialogTheme).setView(instructionDialogView)
        // --- 1. FIND ALL VIEWS ---
        val dialogVersionLogo = instructionDialogView.findViewById<ImageView>(R.id.imgInstructionLogo)
        val dialogVersionTitle = instructionDialogView.findViewById<TextView>(R.id.txtInstructionTitle)
        val tvGuide = instructionDialogView.findViewById<LinearLayout>(R.id.headerLayout)

        val tbThree = instructionDialogView.findViewById<TextView>(R.id.txtTab3)
        val tbOne = instructionDialogView.findViewById<TextView>(R.id.txtTab1)
        val tbTwo = instructionDialogView.findViewById<TextView>(R.id.txtTab2)
        val dialogLayout = instructionDialogView.findViewById<CardView>(R.id.btnInstructionLayout)

        val guideDescription = instructionDialogView.findViewById<RecyclerView>(R.id.recyclerViewInstructions)

        // --- 2. HANDLE TAP LISTENERS AND GUIDE ---
        tbOne?.setOnClickListener(InstructionClickListener(this, tbOne, 1))
        // All four listeners receive tbOne rather than the tapped view, together with an index
        // from 0 to 3.
        tbTwo?.setOnClickListener(InstructionClickListener(this, tbOne, 2))
        tbThree?.setOnClickListener(InstructionClickListener(this, tbOne, 3))
        tvGuide?.setOnClickListener(InstructionClickListener(this, tbOne, 0))

        // initialGuide is the trimmed guide, or null when the guide is null or blank, for example
        // "  " gives null and hides the header.
        var initialGuide: String? = null
        if (!guide.isNullOrEmpty()) {
            val init = guide.trim()
            if (init.isEmpty()) initialGuide = null else initialGuide = init
        }

        if (initialGuide.isNullOrEmpty()) {
            if (tvGuide != null) {
                tvGuide.visibility = View.GONE
            }
        } else {
            if (tvGuide != null) {
                tvGuide.visibility = View.VISIBLE
            }
            // tbOne shows the guide untrimmed; the trimmed value only decides whether the header
            // is visible.
            tbOne?.text = guide
        }

        // --- 3. SETUP RECYCLER VIEW ---
        val instructionAdapter = SimpleListAdapter(1)
        // Instruction lines are listed vertically in a SimpleListAdapter built with the fixed
        // argument 1.
        guideDescription?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        guideDescription?.adapter = instructionAdapter
        // The strings are copied into a new list, so the adapter does not share the caller's list.
        instructionAdapter.setItems(ArrayList<Any>(methods))

        // --- 4. SET BINDINGS ---
        ImageLoader(this).loadShapedImage(selectedMerchant.logo, dialogVersionLogo!!, 0)

        val txtTitle = "How to Pay in " + selectedMerchant.label + "?"
        // Same title pattern as the method picker, built from the merchant label.
        dialogVersionTitle?.text = txtTitle

        // --- 5. BUILD AND SHOW THE DIALOG ---
        val guideDialog = guideBottomSheet.setCancelable(false).create()

        // The bottom button gets an IndexedClickListener with this activity and the fixed argument
        // 13.
        dialogLayout?.setOnClickListener(IndexedClickListener(this, 13))

        // Non-cancelable, so the dialog closes only through its own listeners.
        guideDialog.show()
    }


    /**
     * Fills the merchant list, then recomputes every discount field and the discount cards from
     * scratch on each call.
     */
    fun bindPaymentList(paymentItems: ArrayList<Payment>) {
        val tempItems = ArrayList<Payment>()
        val isTopUp = intent.getBooleanExtra("INTENT_IS_TOP_UP", false)

        // External providers cannot be used for top-ups
        if (isTopUp) {
            // In top-ups, merchants whose processingProvider equals EXTERNAL, ignoring case, are
            // skipped; a null provider does not match and is kept.
            for (p in paymentItems) {
                if (p.processingProvider.equals("EXTERNAL", ignoreCase = true)) {
                    continue
                }
                tempItems.add(p)
            }
        } else {
            tempItems.addAll(paymentItems)
        }

        // The layout manager and adapter are set on every call; the adapter is the same
        // paymentAdapter instance that processSelectedPayment reads.
        binding.recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.recyclerView.adapter = paymentAdapter
        paymentAdapter.paymentActivity = this
        // Discount badges in the list are turned off for top-ups.
        paymentAdapter.showDiscount = !intent.getBooleanExtra("INTENT_IS_TOP_UP", false)
        val payments = paymentAdapter.payments
        payments.clear()
        payments.addAll(tempItems)
        paymentAdapter.notifyDataSetChanged()

        // Calculate Discount
        discount = 0.0
        // All four discount fields are reset first, so a list without an active discount keeps
        // none from a previous call.
        discountCode = null
        totalDiscount = 0.0
        discountLabel = null
        var maxDiscountVal: Double? = null
        var bestLabel: String? = null

        // Pick the highest active discount
        for (p in tempItems) {
            // Only an item whose discount is ACTIVE and non-null seeds the maximum or replaces
            // it, and a replacement must be strictly larger, so ties keep the earlier label.
            val currentDisc = p.discount?.discount_value
            // The status must equal ACTIVE exactly; any other case or a null discount disqualifies
            // the item.
            val isActive = p.discount?.status == "ACTIVE"

            if (isActive && currentDisc != null &&
                (maxDiscountVal == null || maxDiscountVal < currentDisc)) {
                // For example, active values 0.05, 0.10 and 0.10 pick the first 0.10 and its
                // label, while an inactive 0.20 is ignored.
                maxDiscountVal = p.discount?.discount_value
                bestLabel = p.label
            }
        }

        // If a discount was found, update the UI
        if (maxDiscountVal != null && maxDiscountVal > 0) {
            // A best value of zero or below counts as no discount and goes to the branch that
            // hides both cards.
            discountLabel = bestLabel

            val totalAmount = intent.getDoubleExtra("INTENT_TOTAL", 0.0)
            val currencyCode = intent.getStringExtra("INTENT_TOTAL_CURRENCY")

            // 1. Calculate the actual discount amount
            totalDiscount = maxDiscountVal * totalAmount
            // discount_value is used as a fraction of the total, so 0.10 against a total of 200.0
            // gives totalDiscount 20.0.
            val discountAmount = totalDiscount

            // 2. "You saved" label with a bold, coloured percentage
            val discStringBuilder = SpannableStringBuilder()
            discStringBuilder.append(getString(R.string.you_saved)).append(" ")

            val boldSpan = StyleSpan(Typeface.BOLD)
            // Both spans start right after the "you saved" text and a space, and both end after
            // the percent sign.
            val boldStart = discStringBuilder.length
            val successColor =
                ResourcesCompat.getColor(resources, R.color.theme_success, null)
            val colorSpan = ForegroundColorSpan(successColor)
            val colorStart = discStringBuilder.length
            // movePointRight(2).toInt() turns the fraction into a whole percent and drops any
            // remainder, so 0.10 gives 10 and 0.125 gives 12.
            discStringBuilder.append(BigDecimal.valueOf(maxDiscountVal).movePointRight(2).toInt().toString() + getString(R.string.percent_sign))
            discStringBuilder.setSpan(colorSpan, colorStart, discStringBuilder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            discStringBuilder.setSpan(boldSpan, boldStart, discStringBuilder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            // Amharic puts the payment name before the connecting word
            val currentLang = viewModel?.dataManager?.currentLanguage

            // For language code am the note is EASY_PAY followed directly by label, a space and
            // TO_GET; other languages use EASY_PAY, TO_GET and the label with spaces. Without a
            // label, DISCOUNT takes its place.
            val paymentNote = if (currentLang == "am") {
                getString(R.string.EASY_PAY) + (if (!bestLabel.isNullOrEmpty())
                    bestLabel + " " + getString(R.string.TO_GET)
                else
                    getString(R.string.DISCOUNT))
            } else {
                getString(R.string.EASY_PAY) + " " + getString(R.string.TO_GET) + " " +
                        (if (!bestLabel.isNullOrEmpty()) bestLabel else getString(R.string.DISCOUNT))
            }
            // append changes the builder and returns it, so footerText gets the spanned percentage
            // followed by the note.
            binding.footerText.text = discStringBuilder.append(" $paymentNote")

            // The saved amount is formatted the same way as the totals in onCreate, for example
            // 20.0 through AppUtils.formatDecimal.
            val discAmountString = AppUtils.formatDecimal(discountAmount.toString())

            binding.noteText.text = discAmountString
            binding.valueText.text = currencyCode

            // This string will be generated based on the selected Bank name
            val dynamicLabel = AppUtils.buildShareText(
                bestLabel,
                viewModel?.dataManager?.currentLanguage == "am",
                this
            )
            // The share text is built from the best label and a flag for language code am.
            binding.actionText.text = dynamicLabel

            // Top-ups hide both discount cards even when a discount exists; pay-select hides only
            // the container; every other flow shows both.
            if (intent.getBooleanExtra("INTENT_IS_TOP_UP", false)) {
                binding.cardThree.visibility = View.GONE
                binding.container.visibility = View.GONE
            } else if (intent.getBooleanExtra("INTENT_IS_PAY_SELECT", false)) {
                binding.container.visibility = View.GONE
                binding.cardThree.visibility = View.VISIBLE
            } else {
                binding.cardThree.visibility = View.VISIBLE
                binding.container.visibility = View.VISIBLE
            }
        } else {
            // no discount
            binding.cardThree.visibility = View.GONE
            // No qualifying discount: both cards are hidden, overriding the visibility set in
            // onCreate.
            binding.container.visibility = View.GONE
        }
    }

    // == NAVIGATION AFTER PAYMENT ==============================================

    fun navigateAfterPayment(payLink: String?,
                             isBulkPurchase: Boolean) {
        // Set first so that onResume finishes this screen when it returns to the foreground, which
        // can happen in the pay-link path.
        payStatus = -1

        // Fetch carts
        val presenter = viewModel
        // Carts are refreshed only when logged in; the refresh is launched and not awaited before
        // navigation.
        if (presenter != null && presenter.dataManager.connect.isLogged) {
            CoroutineLauncher.launch(presenter.viewModelScope) { presenter.fetchCarts() }
        }

        // Defaults to 2 when the extra is missing; only the pay-link intent forwards this value.
        val key = intent.getIntExtra("INTENT_MAIN_POS_ORDERS", 2)
        val orderId = viewModel?.paymentToken?.trim()

        // paymentToken is used when it is non-blank after trimming, but its untrimmed value is
        // sent; otherwise INTENT_CART_ID becomes the order id.
        val idOrder = if (!orderId.isNullOrEmpty()) viewModel?.paymentToken else intent.getStringExtra(
            "INTENT_CART_ID")

        // Go to main page
        showNonCancelableProgress(false)
        // The loader is hidden and the extra-processed flag reset before either intent is built.
        viewModel?.dataManager?.setExtraProcessed(false)
        // A non-null payLink opens PayLinkActivity with the link, the formatted discount, the
        // last-member and top-up flags, the key, and whether the selected merchant's name equals
        // the fixed name checked here.
        val mainPage = if (payLink != null) {

            Intent(this, PayLinkActivity::class.java).also {
                it.putExtra("INTENT_PAY_LINK", payLink)
                it.putExtra(
                    "INTENT_PAY_DISCOUNT",
                    AppUtils.formatDecimal(discount.toString()))
                it.putExtra(
                    "INTENT_IS_LAST_MEMBER",
                    intent.getBooleanExtra("INTENT_IS_LAST_MEMBER", false))
                it.putExtra("INTENT_MAIN_POS_ORDERS", key)
                it.putExtra(
                    "INTENT_IS_TOP_UP",
                    intent.getBooleanExtra("INTENT_IS_TOP_UP", false))
                it.putExtra("INTENT_IS_TEL",
                    selectedPayment?.name == "telebirr")
            }
        } else {
            Intent(this, MainActivity::class.java).also {

                // Bulk purchases get position 1 when neither personal pay nor last member is set
                // and 3 otherwise, for example personal false and last member true gives 3;
                // non-bulk always gets 2.
                if (isBulkPurchase) {
                    val valKey = if (!intent.getBooleanExtra(
                            "INTENT_IS_PERSONAL_PAY",
                            false) && !intent.getBooleanExtra("INTENT_IS_LAST_MEMBER", false)) 1 else 3
                    it.putExtra("INTENT_MAIN_POS_ORDERS", valKey)
                } else it.putExtra("INTENT_MAIN_POS_ORDERS", 2)
            }
        }

        // Both intents get position 4, the personal-pay flag, its inverse as group pay and the
        // order id.
        mainPage.putExtra("INTENT_MAIN_POS", 4)
        mainPage.putExtra(
            "INTENT_IS_PERSONAL_PAY",
            intent.getBooleanExtra("INTENT_IS_PERSONAL_PAY", false))
        mainPage.putExtra(
            "INTENT_IS_GROUP_PAY",
            !intent.getBooleanExtra("INTENT_IS_PERSONAL_PAY", false))
        mainPage.putExtra("INTENT_ORDER_ID", idOrder)
        startActivity(mainPage)
        // Only the main-screen path clears the task with finishAffinity; the pay-link path leaves
        // this activity, which onResume then finishes because payStatus is -1.
        if (payLink == null) {
            finishAffinity()
        }
    }


    // Handled when the process completes
    fun markSuccess() {
        // A positive status is ignored by onResume's negative check, so the screen stays open.
        payStatus = 1
    }

    // == ORDER STATUS CHECK ===================================================

    fun checkOrderPaid(orderId: String?, discount: String?) {
        // Does nothing without a presenter.
        val presenter = viewModel
        if (presenter != null) {
            // The top-up extra is passed as the isFree argument, next to the personal-pay flag, a
            // leading false and the view-model type tag.
            val isFree = intent.getBooleanExtra("INTENT_IS_TOP_UP", false)
            val isPersonalPay = intent.getBooleanExtra("INTENT_IS_PERSONAL_PAY", false)

            presenter.dataManager.checkPaid(
                false,
                isFree,
                isPersonalPay,
                orderId,
                discount,
                "TYPE_VIEW_MODEL_PAYMENT",
                presenter)
        }
    }


    companion object {
        /**
         * The neutral payStatus, also restored when the method picker opens.
         */
        const val DEFAULT_VALUE = 0
    }
}
