package app.popup

import android.view.View
import androidx.appcompat.app.AlertDialog
import app.cart.CartCheckoutFragment

/**
 * Click on a cart dialog's button. Kind 11: closing the personal cart's payment-code dialog
 * (dialog_we_birr) ends the checkout without a payment page, as the group cart's does.
 */
class DialogActionListener(
    private val kind: Int,
    private val dialog: AlertDialog,
    private val target: Any
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            11 -> {
                dialog.dismiss()
                val fragment = target as CartCheckoutFragment
                val isExternalPayment = fragment.selectedPayment
                    ?.processingProvider
                    ?.equals("EXTERNAL", ignoreCase = true) == true
                fragment.finishCheckout(null, isExternalPayment)
            }
        }
    }
}
