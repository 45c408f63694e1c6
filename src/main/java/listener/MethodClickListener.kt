/*
 * Reads the chosen method from the activity when Continue is clicked, not when the listener is
 * built. It then either hands the stored cart and amount values to showAccountInputDialog, or
 * locks the dialog and sends them to processPayment along with extras read from the activity's
 * intent.
 */
package listener

import android.view.View
import android.widget.ProgressBar
import androidx.cardview.widget.CardView
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.payment.Payment
import com.zalrivex.social.views.payment.PaymentActivity

/**
 * Continue of the payment-method dialog. With no method chosen it asks for one; a provider that
 * needs an account asks for it (the dialog's progress and button passed on), any other pays with
 * the chosen method at once.
 */
class MethodClickListener(
    private val activity: PaymentActivity,
    private val selectedMerchant: Payment,
    private val cartId: String?,
    private val storeId: String?,
    private val isIndividual: Boolean,
    private val isDeliveryOrder: Boolean,
    private val totalCurrency: String?,
    private val totalAmount: Double,
    private val progress: ProgressBar?,
    private val dialogLayout: CardView
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // A null result means either no method is selected or the selected entry has no method.
        // Both cases ask the user to choose one.
        val method = activity.selectedMethod?.method
        if (method == null) {
            activity.showMessageResId(R.string.msg_choose_payment)
            return
        }
        // isAccountRequired is nullable, and only an explicit true leads to the account dialog.
        // Null or false pays at once.
        if (selectedMerchant.isAccountRequired == true) {
            activity.showAccountInputDialog(
                cartId, storeId, method, isIndividual, isDeliveryOrder, selectedMerchant,
                totalCurrency, totalAmount, true, activity.methodDialog, progress, dialogLayout
            )
        } else {
            // The progress bar is shown and the layout is dimmed to half and disabled. The dialog
            // is also made non-cancellable, so it stays open while the payment request runs.
            activity.payStatus = -1
            progress?.visibility = View.VISIBLE
            dialogLayout.alpha = .5f
            dialogLayout.isEnabled = false
            activity.methodDialog?.setCancelable(false)
            val intent = activity.intent
            // A missing boolean extra counts as false. When there is no location title extra, the
            // location name extra is sent in its place.
            activity.viewModel?.processPayment(
                cartId, storeId, method, isIndividual, isDeliveryOrder, selectedMerchant,
                totalCurrency, totalAmount, progress, dialogLayout,
                intent.getBooleanExtra("INTENT_IS_PAY_SELECT", false),
                intent.getBooleanExtra("INTENT_IS_TOP_UP", false),
                null,
                intent.getStringExtra("INTENT_DELIVERY_NOTE"),
                intent.getStringExtra("INTENT_LOCATION_TITLE") ?: intent.getStringExtra("INTENT_LOCATION_NAME"),
                intent.getStringExtra("INTENT_LOCATION_TYPE"),
                intent.getBooleanExtra("INTENT_IS_LOCATION_LEADER", false)
            )
        }
    }
}
