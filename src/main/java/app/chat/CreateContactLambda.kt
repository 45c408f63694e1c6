/*
 * Creates a new document in the contacts collection owned by the current user. Success goes to
 * ContactAddCallback with 0 and failure to ChatFailureListener kind 0.
 */
package app.chat

import app.chat.ChatViewModel as ChatPresenter
import android.util.Log
import com.google.firebase.firestore.FieldValue
import kotlinx.coroutines.CoroutineScope
import logging.AppLogger

suspend fun CoroutineScope.createContact(owner: ChatPresenter) {
    try {
        val addAddress = hashMapOf(
            "userId" to owner.dataManager.currentUserId,
            "createdAt" to FieldValue.serverTimestamp()
        )
        owner.dataManager.fetchFireStoreDb().collection("contacts").add(addAddress)
            .addOnSuccessListener(ContactAddCallback(owner, 0)::invoke)
            .addOnFailureListener(ChatFailureListener(owner, 0))
    } catch (e: Exception) {
        // Reached only for synchronous errors; the view hides loading and is shown the error.
        AppLogger.instance.log(Log.DEBUG, "LogAppZalriVex : ChatChip Group 2 Add: $e")
        owner.viewRef?.showLoading(false)
        AppLogger.instance.log(
            Log.ERROR,
            "LogAppZalriVex : " + "${e}${"  |  "}${e.localizedMessage}"
        )
        owner.viewRef?.showErrorFromThrowable(e)
    }
}
