package listener

import android.view.View
import android.widget.TextView
import com.zalrivex.social.views.payment.PaymentActivity

/**
 * Clicks in the payment-instructions dialog: the header and the three tabs (kinds 0 to 3) all
 * copy the guide shown in the first tab.
 */
class InstructionClickListener(
    private val activity: PaymentActivity,
    private val guideView: TextView?,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0, 1, 2, 3 -> activity.copyToClipboard(guideView)
        }
    }
}
