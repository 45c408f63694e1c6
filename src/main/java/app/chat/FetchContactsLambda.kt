/*
 * Queries the current user's contacts, oldest first by createdAt. Results go to ContactAddCallback
 * with 1 and failures to ChatFailureListener kind 3.
 */
package app.chat

import app.chat.ChatViewModel as ChatPresenter
import com.google.firebase.firestore.Filter
import com.google.firebase.firestore.Query
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.fetchContacts(owner: ChatPresenter) {
    // There is no try block here, so a synchronous exception propagates to the calling coroutine.
    owner.dataManager.fetchFireStoreDb().collection("contacts")
        .where(Filter.equalTo("userId", owner.dataManager.currentUserId))
        .orderBy("createdAt", Query.Direction.ASCENDING)
        .get()
        .addOnSuccessListener(ContactAddCallback(owner, 1)::invoke)
        .addOnFailureListener(ChatFailureListener(owner, 3))
}
