/*
 * Marks the adapter's last message as sent on an attached chat screen and clears joinPending, as
 * ChatAnalyticsLambda does, but without logging.
 */
package app.chat

import kotlinx.coroutines.CoroutineScope
import com.zalrivex.social.views.chat.ChatSocketActivity

class ChatViewResetLambda(val presenter: ChatSocketViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = invoke()

    operator fun invoke() {
                (presenter.viewRef as ChatSocketActivity?)?.adapter?.markLastMessageSent()
                presenter.joinPending = false
            }
}
