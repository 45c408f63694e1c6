package app.contact

import android.content.DialogInterface
import android.view.View

/**
 * The close and cancel buttons of the app's dialogs. kind tells apart the screens' buttons that
 * share this class; each of them closes its dialog and does nothing else.
 */
class DialogCloseListener(private val dialog: DialogInterface?, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        dialog?.dismiss()
    }
}
