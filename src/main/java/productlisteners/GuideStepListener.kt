package productlisteners

import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetSequence
import com.zalrivex.social.views.productProfile.ProductProfileActivity

/**
 * Ends one showcase step of the product page's guide: kind 1 (the group row) is the step marked
 * done once its sequence finishes or is dismissed; kind 0 (the last step) starts the tooltips.
 */
class GuideStepListener(private val activity: ProductProfileActivity, private val kind: Int) :
    TapTargetSequence.Listener {
    override fun onSequenceFinish() = end()

    override fun onSequenceStep(lastTarget: TapTarget?, targetClicked: Boolean) {}

    override fun onSequenceCanceled(lastTarget: TapTarget?) = end()

    // The last step (kind 0, shown once all four are done) hands on to the page's tooltips, whose
    // end clears the product guide.
    private fun end() = if (kind == 0) activity.showGuideTooltips() else activity.markGuideStepDone(kind)
}
