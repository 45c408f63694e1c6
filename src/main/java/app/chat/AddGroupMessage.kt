/*
 * Adds a group chat message to the Firestore "messages" collection and, once the write succeeds,
 * sends a notification to the group's topic; errors thrown while starting the write are logged and
 * shown on the chat view if one is attached.
 */
package app.chat

import android.util.Log
import app.ui.base.BaseNavigator
import app.chat.ChatView as ChatNavigator
import com.zalrivex.social.data.remote.model.message.Message
import com.google.firebase.firestore.FieldValue
import timber.log.Timber

class AddGroupMessage(private val groupId: String, private val presenter: ChatViewModel, private val message: Message) {

    fun execute() {
        try {
            // contactId is fixed to "group", the counterpart of the "contact" groupId in
            // AddContactMessage.
            val messageData = hashMapOf(
                "groupId" to groupId,
                "contactId" to "group",
                "userId" to presenter.dataManager.currentUserId,
                "content" to message.message,
                "createdAt" to FieldValue.serverTimestamp()
            )
            presenter.dataManager.fetchFireStoreDb()
                .collection("messages")
                .add(messageData)
                .addOnSuccessListener {
                    // Runs only after Firestore confirms the write, so no notification goes out
                    // for a message that failed to save.
                    presenter.dataManager.sendNotificationToTopic(groupId, presenter)
                }
                .addOnFailureListener {

                }
        } catch (e: Exception) {
            val errorMessage = "ChatSample Add Error: $e"
            Timber.log(Log.DEBUG, "LogAppSample : $errorMessage")
            Timber.log(Log.ERROR, "LogAppSample : $e  |  ${e.localizedMessage}")

            val navigator = presenter.getViewRef() as ChatNavigator?
            if (navigator != null) {
                (navigator as BaseNavigator).showErrorFromThrowable(e)
            }
        }
    }

}
