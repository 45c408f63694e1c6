package socialmap

import com.zalrivex.social.views.main.ui.social.SocialFragment

/**
 * Posted 800 ms after the social map's camera starts moving (kind 0): the move is over, so the
 * loading overlay shown for it is taken down.
 */
class SocialDelayedTask(private val fragment: SocialFragment, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                fragment.cameraMoving = false
                fragment.setMapLoading(false)
            }
        }
    }
}
