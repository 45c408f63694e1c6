package tasks

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zalrivex.social.views.main.ui.home.HomeFragment

/**
 * Pull-to-refresh of the home list (kind 27): reloads the feed from its first page.
 */
class IndexedRefreshListener(val fragment: HomeFragment, val kind: Int) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        fragment.pageNumber = 1
        fragment.filterChanged = false
        fragment.attachScrollListener = true
        fragment.viewModel?.loadHome()
    }
}
