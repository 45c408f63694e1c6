package app.dispatch

import com.zalrivex.social.views.main.ui.home.HomeFragment
import showcase.ShowcaseTarget
import showcase.TargetListener

/**
 * Listener of the home tutorial sequence (kind 19) over its targets. However the sequence ends,
 * the home guide is finished, so the main screen can go on to its next dialog.
 */
class AddressListener(
    val kind: Int,
    val targets: ArrayList<ShowcaseTarget>,
    val fragment: HomeFragment,
    val isActivityBusy: Boolean,
) : TargetListener {
    override fun onStart() {}

    override fun onFinish(lastTarget: ShowcaseTarget) {
        fragment.finishGuide(isActivityBusy)
    }

    override fun onCancel(lastTarget: ShowcaseTarget) {
        fragment.finishGuide(isActivityBusy)
    }
}
