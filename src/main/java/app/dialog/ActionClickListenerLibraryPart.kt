package app.dialog

import android.view.View
import com.google.android.material.snackbar.Snackbar

/**
 * The snackbar-action kind (24) that R8 merged into [ActionClickListener]; split off from it. It
 * calls a member private to Material's Snackbar, so this file stays out of the build (see
 * README). No app caller builds it; the app sets snackbar actions through Snackbar.setAction.
 */
class ActionClickListenerLibraryPart(
    val action: Int,
    val target: Any?,
    val argument: Any?
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            24 -> {
                // Snackbar action: runs the given listener and dismisses the snackbar
                val actionView = argument as View.OnClickListener
                Snackbar.a(target as Snackbar, actionView, v)
            }
        }
    }
}
