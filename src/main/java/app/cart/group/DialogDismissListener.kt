package app.cart.group

import android.content.DialogInterface
import com.zalrivex.social.views.favorite.FavoriteActivity
import com.zalrivex.social.views.groupFailed.GroupFailedActivity
import com.zalrivex.social.views.payment.PaymentActivity
import com.zalrivex.social.views.products.ProductsActivity
import com.zalrivex.social.views.torleLiaWinners.TorleLiaWinnersActivity

/**
 * What a screen does when one of its dialogs closes. Kind 0: the group cart's delivery-note
 * dialog — the keyboard goes and the note button shows whether a note is set. Kind 1: the payment
 * screen's method dialog — the keyboard goes. Kind 8: the game winners' how-to dialog. Kinds 3
 * and 4: the products and favorites screens' group-list dialog, kind 9: the failed-group
 * screen's invite dialog — each screen may open its dialog again.
 */
class DialogDismissListener(private val target: Any, private val kind: Int) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        when (kind) {
            0 -> (target as CartGroupFragment).let {
                it.hideKeyboard()
                it.updateNoteView()
            }
            1 -> (target as PaymentActivity).hideKeyboard()
            // The winners screen's how-to dialog: its button may open it again.
            8 -> (target as TorleLiaWinnersActivity).loadEnabled = true
            3 -> (target as ProductsActivity).canShowDialog = true
            4 -> (target as FavoriteActivity).isGroupDialog = true
            9 -> (target as GroupFailedActivity).isPaginationEnabled = true
        }
    }
}
