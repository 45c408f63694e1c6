package app.group

import android.view.View
import com.zalrivex.social.data.remote.model.group.Group

/**
 * Listener of a GroupAdapter: the guide anchor of a row marked isGuide, the end of a group's
 * countdown, and the clicks of a group row (GroupStatusBinding: a group awaiting payment opens its
 * cart, one in progress its order, a member's group its share page, any other joins it; the row
 * itself opens the group).
 */
interface GroupListener {
    fun onGuideRv(view: View)

    fun onTimerFinished() {}

    fun onPaymentPendingClick(id: String?) {}

    fun onInProgressClick(id: String?) {}

    fun onMemberGroupClick(group: Group) {}

    fun onGroupClick(group: Group) {}

    fun onGroupSelected(group: Group) {}
}
