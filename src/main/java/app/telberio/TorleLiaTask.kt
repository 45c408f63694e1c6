/*
 * Runs one of two actions on a TorleLiaActivity, chosen by kind. For kind 0 it calls onGameAudio
 * with 1 when isGameAudio is true and with 2 otherwise, then hides the logo; any other kind shows
 * the start dialog.
 */
package app.telberio

import android.view.View
import com.zalrivex.social.views.torleLia.TorleLiaActivity
import app.calroto.TorleLiaPresenter

internal class TorleLiaTask(private val activity: TorleLiaActivity, private val kind: Int) :
    Runnable {
    override fun run() {
        val b = activity
        when (kind) {
            0 -> {
                // A null presenter or dataManager makes this false and also skips the onGameAudio
                // call, but the logo is still hidden.
                val soundMuted = (b.dataHolder as TorleLiaPresenter?)?.dataManager?.isGameAudio == true
                (b.dataHolder as TorleLiaPresenter?)?.dataManager
                    ?.onGameAudio(if (soundMuted) 1 else 2)
                b.binding.logoImage.setVisibility(View.GONE)
            }

            else -> {
                b.showStartDialog()
            }
        }
    }
}
