/*
 * Acts as a one-argument callback that writes a value into the account screen, with the
 * constructor's type choosing the target. Types 0, 1 and 2 set text fields, and any other type
 * treats the value as a Boolean that toggles scrolling and swaps an icon and a label.
 */
package app.account

import app.util3.AppUtils
import com.zalrivex.social.R
import com.zalrivex.social.views.main.ui.account.AccountFragment

// Updates one field of the account screen, chosen by type
class AccountFieldUpdater(
    val fragment: AccountFragment,
    val type: Int
) : kotlin.jvm.functions.Function1<Any?, Unit> {
    /**
     * Each branch casts the value to the type it needs, so a mismatched value throws
     * ClassCastException; views are reached through the nullable binding, so nothing is written
     * while it is null.
     */
    override fun invoke(it: Any?) {
        when (this.type) {
            0 -> {
                fragment.binding?.priceText?.setText(it as String?)
            }

            1 -> {
                fragment.binding?.subtitleText?.setText(it as String?)
            }

            2 -> {
                // Unlike types 0 and 1, this cast is non-null, so a null value throws before
                // formatting.
                fragment.binding?.categoryText?.setText(AppUtils.formatDecimal((it as String).toString()))
            }

            else -> {
                val lastDark = it as Boolean
                val icon: Int
                val text: String
                if (lastDark) {
                    fragment.scrollEnabled = true
                    icon = R.drawable.bg_close_blue
                    text = fragment.getString(R.string.watch_more_games_details)
                } else {
                    fragment.scrollEnabled = false
                    icon = R.drawable.bg_games_start
                    text = fragment.getString(R.string.play_now)
                }
                // The icon and label are only written when the binding and the view are present,
                // but scrollEnabled above is set either way.
                if (fragment.binding != null && fragment.binding!!.closeIcon != null) {
                    fragment.binding!!.closeIcon.setImageDrawable(fragment.resources.getDrawable(icon, null))
                }
                if (fragment.binding != null && fragment.binding!!.actionText != null) {
                    fragment.binding!!.actionText.setText(text)
                }
            }
        }
    }
}
