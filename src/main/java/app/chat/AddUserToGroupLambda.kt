/*
 * Adds the current user to the participants array of one document in the groups collection.
 * Success goes to UserAddCallback and failure to ChatFailureListener kind 2. The catch only covers
 * exceptions thrown while building or sending the update, because failures of the update itself
 * arrive later through the failure listener.
 */
package app.chat

import app.chat.ChatViewModel as ChatPresenter
import android.util.Log
import app.torlelia.links.UserAddCallback
import com.zalrivex.social.data.remote.model.group.Group
import com.google.firebase.firestore.FieldValue
import kotlinx.coroutines.CoroutineScope
import logging.AppLogger

suspend fun CoroutineScope.addUserToGroup(owner: ChatPresenter, documentId: String, group: Group, exists: Boolean) {
    try {
        val grpRef = owner.dataManager.fetchFireStoreDb().collection("groups").document(documentId)
        // arrayUnion leaves the array unchanged when the id is already present.
        grpRef.update("participants", FieldValue.arrayUnion(owner.dataManager.currentUserId))
            .addOnSuccessListener(UserAddCallback(1, owner, group, exists)::invoke)
            .addOnFailureListener(ChatFailureListener(owner, 2))
    } catch (e: Exception) {
        AppLogger.instance.log(Log.DEBUG, "LogAppZalriVex : ChatChip User Add 2 Error: $e")
        owner.viewRef?.showLoading(false)
        AppLogger.instance.log(Log.ERROR, "LogAppZalriVex : " + "${e}${"  |  "}${e.localizedMessage}")
        owner.viewRef?.showErrorFromThrowable(e)
    }
}
