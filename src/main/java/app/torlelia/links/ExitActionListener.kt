package app.torlelia.links

import android.view.View
import com.zalrivex.social.views.torleLiaPlay.TorleLiaStartActivity

/**
 * The exit dialog's buttons. Kind 0 (abort): the game closes. Kind 1 (let's play): the session
 * starts.
 */
class ExitActionListener(private val activity: TorleLiaStartActivity, private val kind: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> activity.closeGame()
            else -> activity.refreshSession()
        }
    }
}
