package app.chat

import com.zalrivex.social.views.chat.ChatSocketActivity

class ChatViewResetLambda(val presenter: ChatSocketViewModel) {

    operator fun invoke() {
                (presenter.viewRef as ChatSocketActivity?)?.adapter?.markLastMessageSent()
                presenter.joinPending = false
            }
}
