/*
 * Shows a bottom-sheet payment summary that takes its inputs from companion fields rather than
 * from arguments. activityRef, payment, amount and showFeeNote must be set before setupDialog
 * runs, because it reads them there. setupDialog inflates the layout, subtracts any active
 * discount from amount, and fills in the amount, currency and wallet balance from the presenter's
 * data manager. On dismissal, the attached PaymentActivity's isFirstRun is set to the opposite of
 * isClosed.
 */
package app.util3

import android.app.Dialog
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import app.adapter.ActionClickListener
import app.callbacks.ActivityRunnable
import app.payment.PaymentPresenter
import app.payment.PaymentView
import app.res.ColorResolver
import app.text.StringUtils
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.payment.Payment
import com.zalrivex.social.views.payment.PaymentActivity
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class PaymentSummaryDialog : BottomSheetDialogFragment() {
    /**
     * Read on dismissal: while it is still false, the activity's isFirstRun becomes true.
     */
    var isClosed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Style 0 is DialogFragment.STYLE_NORMAL, combined with the InAppDialog theme.
        setStyle(0, R.style.InAppDialog)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        val presenter = activityRef
        // Nothing happens when no presenter is set or when the presenter has no attached view.
        if (presenter != null) {
            val paymentView = presenter.attachedView() as PaymentView?
            if (paymentView != null) {
                (paymentView as PaymentActivity).isFirstRun = !isClosed
            }
        }
    }

    override fun setupDialog(dialog: Dialog, style: Int) {
        val view: View = View.inflate(
            requireContext(),
            R.layout.dialog_payment_summary, null
        )
        // The inflated view gets its parent only in this call, so the container's transparent
        // background below must be set after it.
        dialog.setContentView(view)
        ((view.parent) as View).setBackgroundColor(
            ColorResolver.resolve(
                this@PaymentSummaryDialog.resources,
                android.R.color.transparent
            )
        )
        val amountView: TextView = view.findViewById<TextView>(R.id.payment_amount)
        val currencyView: TextView = view.findViewById<TextView>(R.id.payment_currency)
        val walletView: TextView = view.findViewById<TextView>(R.id.txtWalletBalance)
        val feeNoteValue: TextView = view.findViewById<TextView>(R.id.payment_details_fees_note)
        val closeButton: CardView = view.findViewById<CardView>(R.id.btnCloseDialog)
        if (showFeeNote) {
            feeNoteValue.text = getString(R.string.payment_details_fees_note_value)
        }
        // The discount only applies while its status is ACTIVE
        val discountAmount = if (payment?.discount?.status == "ACTIVE") {
            // A present discount_value is used as a fraction of amount. For example, 0.1 on an
            // amount of 200.0 gives a discount of 20.0 and a shown amount of 180.0. A missing
            // value or an inactive status means no discount.
            if (payment?.discount?.discount_value != null) {
                payment?.discount?.discount_value!! * amount
            } else {
                0.0
            }
        } else {
            0.0
        }

        // Format the amount and update the text view
        val rawAmount = AppUtils.formatDecimal((if (discountAmount > 0.0) amount - discountAmount else amount).toString())
        // When formatting gives null or blank text the view shows "0.0"; otherwise it shows the
        // untrimmed formatted string.
        val formattedAmount = rawAmount?.let { StringUtils.trim(it).toString() }
        amountView.setText(
            if (formattedAmount.isNullOrEmpty()) "0.0" else rawAmount)
        // The currency and balance both come from the presenter's data manager, and the companion
        // walletBalance field is not read here. With no presenter, both views get null.
        currencyView.text = activityRef?.dataManager?.currentCurrency
        walletView.text = AppUtils.formatDecimal(activityRef?.dataManager?.currentWalletBalance?.toString())
        closeButton.setOnClickListener(ActionClickListener(this, 11))
        val fragmentActivity = activity
        if (fragmentActivity != null) {
            try {
                // The runnable is posted only on API levels up to 8.0 (O), 10 ms later on the main
                // thread. Any exception while posting is printed and ignored.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
                    Handler(Looper.getMainLooper()).postDelayed(ActivityRunnable(fragmentActivity, 18), 10)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    companion object {
        /**
         * These fields live as long as the process and are shared by every instance, so values
         * left over from an earlier payment remain until they are overwritten.
         */
        var activityRef: PaymentPresenter? = null
        var payment: Payment? = null
        var showFeeNote = false
        var amount = 0.0
        var walletBalance: String? = ""
        var paymentMethod: String? = null
        var isRefundable = false
        var isCashOnDelivery = false
        var couponCode: String? = null
        var orderId: String? = null
        var customerName: String? = null
        var merchantId: String? = null
        var isPaid = false
        var isLoading = false
        var isPaySelect = false
    }
}
