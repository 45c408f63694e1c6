/*
 * Builds the Firestore query for a chat's messages and attaches ChatMessagesListener to it,
 * storing the registration on the presenter. Every query takes 6 messages newest first, filtered
 * by groupId or, for direct chats, by the data manager's contact id.
 */
package app.chat

import android.util.Log
import logging.AppLogger
import app.ui.base.BaseActivity
import com.google.firebase.firestore.Filter
import com.google.firebase.firestore.Query

// --- Start the messages events listener, paging after the last loaded message when a cursor is given ---
fun subscribeToMessages(
    presenter: ChatViewModel,
    groupId: String?,
    isDirect: Boolean,
    contactId: String?,
    isFirstPage: Boolean,
) {
    try {
        val dq = presenter.dataManager

        // This default query only stays when the chat is not direct and contactId is null, which
        // gives a group's first page.
        var messages =
            dq.fetchFireStoreDb()
            .collection("messages")
            .where(Filter.equalTo("groupId", groupId))
            .orderBy("createdAt", Query.Direction.DESCENDING)
            .limit(6)

        // A non-null contactId acts as the paging signal, starting after presenter.lastUpdated.
        // Direct queries filter on dq.getContactId(), not on the contactId argument.
        if (isDirect && contactId != null) {
            messages = dq
                .fetchFireStoreDb()
                .collection("messages")
                .where(Filter.equalTo("contactId", dq.getContactId()))
                .orderBy("createdAt", Query.Direction.DESCENDING)
                .startAfter(presenter.lastUpdated)
                .limit(6)
        } else if (isDirect) {
            messages = dq
                .fetchFireStoreDb()
                .collection("messages")
                .where(Filter.equalTo("contactId", dq.getContactId()))
                .orderBy("createdAt", Query.Direction.DESCENDING)
                .limit(6)
        } else if (contactId != null) {
            messages =
                dq.fetchFireStoreDb()
                .collection("messages")
                .where(Filter.equalTo("groupId", groupId))
                .orderBy("createdAt", Query.Direction.DESCENDING)
                .startAfter(presenter.lastUpdated)
                .limit(6)
        }

        // contactId becomes the listener's groupId, so a paging load places its rows before the
        // ones shown.
        presenter.listenerRegistration =
            messages.addSnapshotListener(ChatMessagesListener(presenter, contactId, isFirstPage))
    } catch (e: Exception) {
        // --- Hide progress loading ---
        presenter.viewRef?.let { (it as BaseActivity).showNonCancelableProgress(false) }

        // Failures building or attaching the query hide the progress dialog and show the error.
        AppLogger.instance.log(Log.DEBUG, "LogAppZalriVex : ChatChip Messages 2 Error: $e")
        presenter.viewRef?.let { (it as BaseActivity).showErrorFromThrowable(e) }
    }
}
