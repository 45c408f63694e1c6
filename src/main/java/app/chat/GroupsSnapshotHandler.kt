/*
 * Handles the result of the groups query issued by fetchGroups. An empty result creates the group,
 * but only when createIfEmpty is set. Otherwise only the first matching document is used, and the
 * current user is added to its participants either directly or after a membership check. Follow-up
 * work is launched in the view model's scope because this callback is not a suspend context.
 */
package app.chat

import app.chat.ChatViewModel as ChatPresenter
import android.util.Log
import androidx.lifecycle.viewModelScope
import com.zalrivex.social.data.remote.model.group.Group
import com.google.firebase.firestore.QuerySnapshot
import logging.AppLogger as DebugLogger
import kotlinx.coroutines.launch
import logging.AppLogger

// Creates the chat group when none exists, otherwise adds the current user to it if missing.
class GroupsSnapshotHandler(
    val group: Group,
    val owner: ChatPresenter,
    val createIfEmpty: Boolean,
    val joinExisting: Boolean
) : (QuerySnapshot) -> Unit {

    override fun invoke(snapshot: QuerySnapshot) {
        DebugLogger.d("ChatChip Groups Fetch: $snapshot")
        if (snapshot.isEmpty || snapshot.documents.isEmpty()) {
            if (createIfEmpty) {
                owner.viewModelScope.launch { createGroup(group, owner) }
            }
        } else {
            // With both flags true, membership is not checked; the arrayUnion in addUserToGroup
            // keeps the id from being added twice.
            if (joinExisting && createIfEmpty) {
                val m = snapshot.documents[0]
                val mid = m.id
                DebugLogger.d("$mid => ${m.data}")
                owner.viewModelScope.launch { addUserToGroup(owner, mid, group, createIfEmpty) }
            } else {
                val m = snapshot.documents[0]
                val mid = m.id
                DebugLogger.d("$mid => ${m.data}")
                try {
                    // A missing or non-list participants field makes this cast throw. The catch
                    // below logs it, and no join happens.
                    val existingLeader = snapshot.documents[0].data?.get("participants") as ArrayList<*>
                    var adminFound = false
                    existingLeader.forEach { inputType ->
                        if (inputType.toString() == owner.dataManager.currentUserId) {
                            AppLogger.instance.log(Log.DEBUG, "LogAppZalriVex : " + inputType.toString())
                            adminFound = true
                        }
                    }
                    // For example, participants [a, b] with current user c leaves adminFound
                    // false, so c is added. With current user b, nothing is launched.
                    if (!adminFound) {
                        owner.viewModelScope.launch { addUserToGroup(owner, mid, group, createIfEmpty) }
                    }
                } catch (e: Exception) {
                    AppLogger.instance.log(Log.ERROR, "LogAppZalriVex : Chats Parse Error: ", e)
                }
            }
        }
    }
}
