package guide

import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetSequence
import com.zalrivex.social.views.group.GroupActivity

/**
 * Listener of the group screen's help guide. The guide starts at step 0 (showGuide(0)); when that
 * step is done, step 1 is shown on the same row. The end of step 1, or a cancelled step, turns
 * the group guide off.
 */
class ShowcaseListener : TapTargetSequence.Listener {
    var position: Int = 0
    var activity: GroupActivity? = null

    override fun onSequenceFinish() {
        if (position == 0) activity?.showGuide(1)
        else activity?.viewModel?.dataManager?.setShowGuideGroup(false)
    }

    override fun onSequenceStep(lastTarget: TapTarget, targetClicked: Boolean) {}

    override fun onSequenceCanceled(lastTarget: TapTarget) {
        activity?.viewModel?.dataManager?.setShowGuideGroup(false)
    }
}
