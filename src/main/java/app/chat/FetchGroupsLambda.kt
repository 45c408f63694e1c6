/*
 * Looks up group documents whose groupId equals group.id and lets GroupsSnapshotHandler decide
 * whether to create the group or join it. Query failures go to ChatFailureListener kind 4, which
 * logs through its else branch.
 */
package app.chat

import app.chat.ChatViewModel as ChatPresenter
import android.util.Log
import com.zalrivex.social.data.remote.model.group.Group
import com.google.firebase.firestore.Filter
import kotlinx.coroutines.CoroutineScope
import logging.AppLogger

suspend fun CoroutineScope.fetchGroups(
    owner: ChatPresenter,
    group: Group,
    createIfEmpty: Boolean,
    joinExisting: Boolean
) {
    // Both flags pass through unchanged to the handler.
    try {
        owner.dataManager.fetchFireStoreDb().collection("groups")
            .where(Filter.equalTo("groupId", group.id))
            .get()
            .addOnSuccessListener(GroupsSnapshotHandler(group, owner, createIfEmpty, joinExisting)::invoke)
            .addOnFailureListener(ChatFailureListener(owner, 4))
    } catch (e: Exception) {
        // Only synchronous errors land here; the view hides loading and is shown the error.
        AppLogger.instance.log(Log.DEBUG, "LogAppZalriVex : ChatChip Groups 2 Fetch: $e")
        owner.viewRef?.showLoading(false)
        AppLogger.instance.log(
            Log.ERROR,
            "LogAppZalriVex : " + "${e}${"  |  "}${e.localizedMessage}"
        )
        owner.viewRef?.showErrorFromThrowable(e)
    }
}
