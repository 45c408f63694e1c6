package callbacks

import app.group.GroupListener
import com.zalrivex.social.views.main.ui.home.HomeFragment

/**
 * Listener of the groups list in the home group dialog (kind 13). When a listed group's time runs
 * out, the group info of the dialog's product is fetched again.
 */
class IndexedCallback(val fragment: HomeFragment, val kind: Int) : GroupListener {
    override fun onTimerFinished() {
        val productId = fragment.pendingProduct?.id ?: return
        fragment.viewModel?.loadProduct(productId, 3, null)
    }

    override fun onGuideRv(view: android.view.View) {
        // The home group list shows no guide.
    }
}
