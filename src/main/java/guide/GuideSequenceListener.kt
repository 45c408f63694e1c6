package guide

import app.orders.OrderPackagesAdapter
import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetSequence
import com.zalrivex.social.data.remote.model.product.Product
import com.zalrivex.social.views.orderPackages.OrderPackagesActivity

/**
 * Listener of the packages screen's rating guide. When the guide is done, the rating screen opens
 * for the first delivered package not yet rated; a cancelled guide opens nothing.
 */
class GuideSequenceListener(val activity: OrderPackagesActivity) : TapTargetSequence.Listener {
    override fun onSequenceFinish() {
        val adapter = activity.binding.recyclerView.adapter as OrderPackagesAdapter? ?: return
        adapter.items.filterIsInstance<Product>()
            .firstOrNull { it.statusTrack == "DELIVERED" && it.isRated != true }
            ?.let { activity.openRateScreen(it) }
    }

    override fun onSequenceStep(lastTarget: TapTarget, targetClicked: Boolean) {}

    override fun onSequenceCanceled(lastTarget: TapTarget) {}
}
