/*
 * Routes clicks on a PaymentMethodDialog by an action code fixed when the listener is built. Code
 * 0 closes the dialog, 1 to 3 select option 0, 4 to 6 select option 1, and any other code acts as
 * confirm. Confirming reads the order and presenter from PaymentMethodDialog's companion.
 */
package app.util3

import android.view.View
import app.ui.base.BaseActivity
import com.zalrivex.social.data.remote.model.order.Order
import com.zalrivex.social.R

class OrderDialogClickListener(dialog: PaymentMethodDialog,  action: Int) : View.OnClickListener {
    val action: Int
    val dialog: PaymentMethodDialog

    init {
        this.dialog = dialog
        this.action = action
    }

    override
    fun onClick(view: View?) {
        when (action) {
            0 -> dialog.dismiss()
            1, 2, 3 -> {
                dialog.selectOption(0)
            }
            4, 5, 6 -> {
                dialog.selectOption(1)
            }

            else -> {
                // With no method selected the dialog stays open and shows an info message; with
                // one it closes even when the order id or the presenter is missing.
                if (dialog.selectedMethod != null) {
                    val order: Order? = PaymentMethodDialog.order
                    if (order != null && order.id != null) {
                        val presenter = PaymentMethodDialog.viewModel
                        if (presenter != null) {
                            dialog.amountInput?.text?.toString()
                            // without a connection the order cannot be sent
                            if (!presenter.dataManager.connect.isConnected) {
                                (presenter.view as BaseActivity?)?.showErrorMessage(R.string.error_load_failed)
                            }
                        }
                    }
                    dialog.dismiss()
                } else {
                    (PaymentMethodDialog.viewModel?.view as BaseActivity?)?.showInfoMessage(R.string.error_order_not_ready)
                }
            }
        }
    }
}
