package app.intent

import android.content.Context
import android.content.Intent
import com.zalrivex.social.views.payLink.PayLinkActivity

// Intents for the in-app web page (PayLinkActivity), which shows a payment link or any other link
// the caller puts under INTENT_PAY_LINK / INTENT_LINK_VALUE.
object IntentFactory {
    @JvmStatic
    fun newPayLinkIntent(context: Context?): Intent = Intent(context, PayLinkActivity::class.java)

    @JvmStatic
    fun createIntent(context: Context?): Intent = newPayLinkIntent(context)

    @JvmStatic
    fun create(context: Context?): Intent = newPayLinkIntent(context)
}
