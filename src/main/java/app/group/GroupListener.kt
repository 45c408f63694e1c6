package app.group

import android.view.View

/**
 * Listener of a GroupAdapter: the guide anchor of a row marked isGuide, and the end of a group's
 * countdown.
 */
interface GroupListener {
    fun onGuideRv(view: View)

    fun onTimerFinished() {}
}
