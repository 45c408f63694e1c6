package app.torlelia.links

import android.util.Log
import app.chat.ChatViewModel
import com.zalrivex.social.data.remote.model.group.Group
import logging.AppLogger

/**
 * Success callback of a chat group update; kind 1: the current user was added to the group's
 * participants, so the loading the join showed is hidden.
 */
class UserAddCallback(
    val kind: Int,
    val owner: ChatViewModel,
    val group: Group,
    val exists: Boolean
) : (Any?) -> Unit {

    override fun invoke(result: Any?) {
        when (kind) {
            1 -> {
                AppLogger.instance.log(Log.DEBUG, "LogAppZalriVex : ChatChip User Add: ${group.id} $exists")
                owner.viewRef?.showLoading(false)
            }
        }
    }
}
