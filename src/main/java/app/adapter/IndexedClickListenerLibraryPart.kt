package app.adapter

import android.view.View

/**
 * The popup-panel item kind (type 0) that R8 merged into [IndexedClickListener], split off from
 * it: it drives a library options panel (`OptionsPanel`, `CheckPaymentTask`) that the project
 * doesn't have, and no app caller builds a type-0 listener. Out of the build (see README).
 */
class IndexedClickListenerLibraryPart(val index: Int, val type: Int, val target: Any) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                val task = target as CheckPaymentTask
                val selectedIndex = task.selectedIndex
                val panel = task.panel
                // Picking the already selected item only closes the popup.
                if (index != selectedIndex) {
                    OptionsPanel.select(panel, task.items[index])
                }
                panel.popup.dismiss()
            }
        }
    }
}
