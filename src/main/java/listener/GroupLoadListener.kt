package listener

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.group.GroupViewModel
import com.google.android.gms.tasks.OnFailureListener
import com.zalrivex.social.views.group.GroupActivity

/**
 * Loads the group page's group: when the dynamic-link lookup fails, the intent is handled as it
 * came; a pull to refresh loads the shown group again.
 */
class GroupLoadListener(private val activity: GroupActivity) : OnFailureListener,
    SwipeRefreshLayout.OnRefreshListener {
    override fun onFailure(e: Exception) {
        activity.handleIncomingIntent()
    }

    override fun onRefresh() {
        val groupId = activity.groupId ?: return
        (activity.dataHolder as GroupViewModel?)?.loadGroup(groupId)
    }
}
