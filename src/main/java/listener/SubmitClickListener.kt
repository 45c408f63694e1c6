/*
 * Captures the payment values when the account dialog is built and passes them on when a submit is
 * clicked. The entered number is read from activity.phoneInput at click time rather than being
 * stored here.
 */
package listener

import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import com.zalrivex.social.data.remote.model.payment.Payment
import com.zalrivex.social.views.payment.PaymentActivity

/**
 * Submit of the payment screen's phone/account dialog: the submit button (kind 0) and the submit
 * row (kind 1) both hand the entered number to PaymentActivity.submitPayment.
 */
class SubmitClickListener(
    private val activity: PaymentActivity,
    private val cartId: String?,
    private val storeId: String?,
    private val paymentMethod: String?,
    private val isIndividual: Boolean,
    private val isDeliveryOrder: Boolean,
    private val selectedMerchant: Payment,
    private val totalCurrency: String?,
    private val totalAmount: Double,
    private val showProgress: Boolean,
    private val payMethodDialog: AlertDialog?,
    private val btnProgress: ProgressBar?,
    private val btnLayout: CardView?,
    private val accountDialog: AlertDialog,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            // Both the button and the row take this same path. Any other kind value does nothing
            // on click.
            0, 1 -> activity.submitPayment(
                cartId, storeId, paymentMethod, isIndividual, isDeliveryOrder, selectedMerchant,
                totalCurrency, totalAmount, showProgress, payMethodDialog, btnProgress, btnLayout,
                activity.phoneInput
            )
        }
    }
}
