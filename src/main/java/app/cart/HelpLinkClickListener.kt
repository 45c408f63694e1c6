package app.cart

import android.view.View
import android.widget.TextView

/**
 * Clicks in the personal cart's how-to-pay dialog: the title, its help line, the link line and
 * the visit row (kinds 0 to 3) all copy the payment code shown in the title.
 */
class HelpLinkClickListener(
    private val fragment: CartCheckoutFragment,
    private val codeView: TextView?,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0, 1, 2, 3 -> fragment.copyToClipboard(codeView)
        }
    }
}
