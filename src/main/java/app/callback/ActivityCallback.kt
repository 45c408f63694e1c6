package app.callback

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.gms.tasks.OnSuccessListener
import com.zalrivex.social.views.favorite.FavoriteActivity

/**
 * Callbacks that hand a screen's event to its host. Kinds 22 and 23: a share link's task result
 * goes to the handler that takes it (the group share screen's general and Telegram links, the
 * seller page's share). Kind 9: pulling the wishlist down reloads it from the first page.
 */
class ActivityCallback(private val host: Any?, private val kind: Int) : OnSuccessListener<Any?>,
    SwipeRefreshLayout.OnRefreshListener {

    @Suppress("UNCHECKED_CAST")
    override fun onSuccess(result: Any?) {
        when (kind) {
            22, 23 -> (host as (Any?) -> Unit).invoke(result)
        }
    }

    override fun onRefresh() {
        when (kind) {
            9 -> (host as FavoriteActivity).onReload()
        }
    }
}
