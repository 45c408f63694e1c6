package app.dispatch

import com.zalrivex.social.views.main.ui.home.HomeFragment
import com.getkeepsafe.taptargetview.TapTarget as ShowcaseTarget
import com.getkeepsafe.taptargetview.TapTargetSequence.Listener as TargetListener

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
    override fun onSequenceStep(lastTarget: ShowcaseTarget, targetClicked: Boolean) {}

    override fun onSequenceFinish() {
        fragment.finishGuide(isActivityBusy)
    }

    override fun onSequenceCanceled(lastTarget: ShowcaseTarget) {
        fragment.finishGuide(isActivityBusy)
    }
}
