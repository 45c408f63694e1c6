package app.chatview

import com.zalrivex.social.views.chat.ChatActivity

/**
 * The scroll a chat page posts once its messages are shown: kinds 0 (first page) and 2 (messages
 * were pending) jump to the newest message, kind 1 scrolls to it smoothly.
 */
class ChatTask(private val activity: ChatActivity, private val kind: Int) : Runnable {

    override fun run() {
        val last = activity.adapter.items.size - 1
        if (last < 0) {
            return
        }
        when (kind) {
            1 -> activity.binding.resultList.smoothScrollToPosition(last)
            else -> activity.binding.resultList.scrollToPosition(last)
        }
    }
}
