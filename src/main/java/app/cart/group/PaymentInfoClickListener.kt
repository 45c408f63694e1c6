package app.cart.group

import android.view.View
import android.widget.TextView

/**
 * Clicks in the group cart's how-to-pay dialog: the account text, the copy button, the copy label
 * and the account row (kinds 3, 0, 1, 2) all copy the account shown.
 */
class PaymentInfoClickListener(
    private val fragment: CartGroupFragment,
    private val accountText: TextView?,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0, 1, 2, 3 -> fragment.copyText(accountText)
        }
    }
}
