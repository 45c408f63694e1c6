/*
 * Saves the delivery note from the dialog's EditText when the button is clicked; both mode values
 * call the same method, and a null EditText makes the !! throw.
 */
package app.cart.group

import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog as AlertDialog3
class EditTextClickListener(
    val owner: CartGroupFragment,
    val editText: EditText?,
    val dialog: AlertDialog3,
    val mode: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            0 -> owner.saveDeliveryNote(editText!!, dialog)
            else -> owner.saveDeliveryNote(editText!!, dialog)
        }
    }
}
