package productlisteners

import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetSequence
import com.zalrivex.social.views.productProfile.ProductProfileActivity

/**
 * Ends one showcase step of the product page's guide: kind 0 or 1 is the step marked done once
 * its sequence finishes or is dismissed.
 */
class GuideStepListener(private val activity: ProductProfileActivity, private val kind: Int) :
    TapTargetSequence.Listener {
    override fun onSequenceFinish() {
        activity.markGuideStepDone(kind)
    }

    override fun onSequenceStep(lastTarget: TapTarget?, targetClicked: Boolean) {}

    override fun onSequenceCanceled(lastTarget: TapTarget?) {
        activity.markGuideStepDone(kind)
    }
}
