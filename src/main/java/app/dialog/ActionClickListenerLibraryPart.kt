package app.dialog

import android.view.View
import com.google.android.material.snackbar.Snackbar
import app.compat.MultiTypeHandler
import com.zalrivex.social.views.payment.PaymentActivity

/**
 * The snackbar-action kind (24) that R8 merged into [ActionClickListener], split off from it: it
 * calls a member private to Material's Snackbar. No app caller builds it; the app sets snackbar
 * actions through Snackbar.setAction. With it, kind 18, which no caller builds either: it fills the
 * payment phone field through the merged app/compat/MultiTypeHandler, which stays out of the
 * build. So this file stays out of the build (see README).
 */
class ActionClickListenerLibraryPart(
    val action: Int,
    val target: Any?,
    val argument: Any?
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            18 -> {
                val phoneUpdate = target as CardCallback
                val helper = phoneUpdate.context as MultiTypeHandler? ?: return
                val phoneNumber = argument as String

                val paymentActivity = helper.target as PaymentActivity
                paymentActivity.phoneInput?.setText(phoneNumber)
            }
            24 -> {
                // Snackbar action: runs the given listener and dismisses the snackbar
                val actionView = argument as View.OnClickListener
                Snackbar.a(target as Snackbar, actionView, v)
            }
        }
    }
}
