/*
 * Logs a "Chat" analytics event with the presenter's topic and a Group or Contact type, then marks
 * the last message sent on an attached chat screen and clears joinPending.
 */
package app.chat

import kotlinx.coroutines.CoroutineScope
import android.os.Bundle
import app.util3.AppUtils
import com.zalrivex.social.views.chat.ChatSocketActivity

class ChatAnalyticsLambda(val presenter: ChatSocketViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = invoke()

    operator fun invoke() {
                val bundle = Bundle()
                bundle.putString("Chat_ID", presenter.topic)
                bundle.putString("Type", if (presenter.isGroup) "Group" else "Contact")
                // The same bundle is logged twice, once with each value of the boolean flag.
                AppUtils.logAnalyticsEvent("Chat", bundle, false, null)
                AppUtils.logAnalyticsEvent("Chat", bundle, true, null)
                (presenter.viewRef as ChatSocketActivity?)?.adapter?.markLastMessageSent()
                presenter.joinPending = false
            }
}
