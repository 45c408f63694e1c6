package app.chat

import app.ui.base.BaseNavigator

/**
 * The Firestore chat screen as ChatViewModel and its chat tasks see it (also read as
 * ChatNavigator): the loading state and errors. ChatActivity implements it; callers cast it back
 * to the activity for the rest.
 */
interface ChatView : BaseNavigator {
    fun showLoading(loading: Boolean)
}
