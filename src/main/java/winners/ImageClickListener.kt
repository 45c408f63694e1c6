package winners

import android.view.View
import android.widget.ImageView
import com.zalrivex.social.views.torleLiaWinners.TorleLiaWinnersActivity

/**
 * Buttons of the winners screen's how-to dialog. Kind 0: the audio button toggles the game audio
 * and its icon. Kind 1: the start button leaves the winners for the game.
 */
class ImageClickListener(
    private val activity: TorleLiaWinnersActivity,
    private val audioIcon: ImageView,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> activity.toggleGameAudio(audioIcon)
            else -> activity.finish()
        }
    }
}
