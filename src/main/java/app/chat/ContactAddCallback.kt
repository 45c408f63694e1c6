/*
 * Handles the Firestore results of adding a contact, with classId choosing the step. Step 0
 * reloads the contact after a document write. Step 1 creates the contact when the query is empty,
 * or else stores the first document's id and updates the group. Any other value opens the chat for
 * the stored contact id and marks the last message sent.
 */
package app.chat

import androidx.lifecycle.viewModelScope
import com.zalrivex.social.views.chat.ChatActivity
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.QuerySnapshot

/**
 * classId must match what invoke receives: a QuerySnapshot for 1 and a DocumentReference
 * otherwise, or the casts throw.
 */
class ContactAddCallback(
    val viewModel: ChatViewModel,
    val classId: Int
) : Function1<Any?, Unit> {
    override fun invoke(o: Any?) {
        when (classId) {
            0 -> {
                timber.log.Timber.log(3, "LogAppExample : " + ("ChatExample Contact Add: " + (o as DocumentReference?)))
                viewModel.loadContact()
            }

            1 -> {
                val snapshot = o as QuerySnapshot
                timber.log.Timber.log(3, "LogAppExample : " + ("ChatExample Contact Add: " + snapshot))
                if (snapshot.getDocuments().isEmpty()) {
                    coroutines.CoroutineLauncher.launch(viewModel.viewModelScope) { createContact(viewModel) }
                } else {
                    viewModel.dataManager.setContactId(snapshot.getDocuments().get(0).getId())
                    viewModel.updateGroup(null, null, true, true)
                }
            }

            else -> {
                timber.log.Timber.log(3, "LogAppExample : " + ("ChatExample Contact Add: " + (o as DocumentReference?)))
                ChatViewModel.openChat(viewModel, viewModel.dataManager.getContactId(), false)
                val view: ChatView? = viewModel.viewRef
                if (view != null) {
                    (view as ChatActivity).markLastMessageSent()
                }
            }
        }
    }
}
