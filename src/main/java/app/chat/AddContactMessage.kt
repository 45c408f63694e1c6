/*
 * Builds a one-to-one chat message for the current user and contact and adds it to the Firestore
 * "messages" collection; errors thrown while doing so are logged and shown on the chat view if one
 * is attached.
 */
package app.chat

import android.util.Log
import app.ui.base.BaseNavigator
import app.chat.ChatView as ChatNavigator
import com.zalrivex.social.data.DataManager
import com.zalrivex.social.data.local.prefs.PreferencesHelper
import com.zalrivex.social.data.remote.model.message.Message
import com.google.firebase.firestore.FieldValue
import timber.log.Timber

class AddContactMessage(private val presenter: ChatViewModel, private val message: Message) {

    fun execute() {
        try {
            val preferencesHelper: PreferencesHelper = presenter.dataManager
            val dataManager: DataManager = presenter.dataManager
            // groupId is fixed to "contact", the counterpart of the "group" contactId that
            // AddGroupMessage writes; createdAt is filled in by the Firestore server when the
            // write lands.
            val messageData = hashMapOf(
                "userId" to preferencesHelper.currentUserId,
                "content" to message.message,
                "contactId" to dataManager.getContactId(),
                "groupId" to "contact",
                "createdAt" to FieldValue.serverTimestamp()
            )
            // add returns at once, so a failed write is reported to the failure listener, not to
            // the catch below.
            dataManager.fetchFireStoreDb().collection("messages")
                .add(messageData)
                .addOnSuccessListener {

                }
                .addOnFailureListener {

                }

        } catch (e: Exception) {
            val errorMessage = "ChatSample Contact Add Error: $e"
            Timber.log(Log.DEBUG, "LogAppSample : $errorMessage")
            Timber.log(Log.ERROR, "LogAppSample : $e  |  ${e.localizedMessage}")

            val navigator = presenter.getViewRef() as ChatNavigator?
            if (navigator != null) {
                (navigator as BaseNavigator).showErrorFromThrowable(e)
            }
        }
    }

}
