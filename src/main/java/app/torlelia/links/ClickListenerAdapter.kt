package app.torlelia.links

import android.view.View
import android.widget.ImageView
import com.zalrivex.social.views.torleLiaPlay.TorleLiaStartActivity

/**
 * Buttons of the start screen's help dialog. Kind 0: the speaker button flips the game audio and
 * its icon. Kind 1: the share button starts the session, whose link is then shared.
 */
class ClickListenerAdapter(
    private val activity: TorleLiaStartActivity,
    private val speakerButton: ImageView,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> activity.updateAudioIcon(speakerButton)
            else -> activity.refreshSession()
        }
    }
}
