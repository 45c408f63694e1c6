/*
 * Keeps a chat list scrolled to its newest item when the watched view's bottom edge moves up
 * during a layout change. Type 3 targets ChatActivity and any other type targets
 * ChatSocketActivity; both run the same steps on their own binding and adapter.
 */
package app.adapter

import android.view.View
import android.view.ViewGroup
import com.zalrivex.social.views.chat.ChatActivity
import com.zalrivex.social.views.chat.ChatSocketActivity

class LayoutChangeListener(
    val target: Any,
    val type: Int
) : View.OnLayoutChangeListener {

    override fun onLayoutChange(
        view: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        when (type) {
            3 -> {
                // Only a shrinking bottom triggers the scroll, e.g. bottom 1200 after 1800. A
                // bottom that grows or stays equal does nothing.
                if (bottom < oldBottom) {
                    val activity = target as ChatActivity
                    val prev = activity.pendingFlag
                    // pendingFlag is held false while the scroll is started, then restored to its
                    // earlier value. The restore comes after the catch, so it still happens when
                    // the scroll throws.
                    activity.pendingFlag = false

                    try {
                        // Scrolls to the last index, items.size - 1.
                        activity.binding.resultList.smoothScrollToPosition(
                            activity.adapter.items.size - 1
                        )
                    } catch (exp: Exception) {
                        exp.printStackTrace()
                    }
                    activity.pendingFlag = prev
                } else {
                    ChatActivity.DEFAULT_VALUE
                }
            }

            else -> {
                if (bottom < oldBottom) {
                    val activity = target as ChatSocketActivity
                    val prev = activity.pendingFlag
                    activity.pendingFlag = false

                    try {
                        // The items are cast to ArrayList inside the try, so another list type
                        // throws ClassCastException there, which is printed and leaves the list
                        // unscrolled.
                        activity.binding.resultsList.smoothScrollToPosition(
                            (activity.adapter.items as ArrayList<*>).size - 1
                        )
                    } catch (exp: Exception) {
                        exp.printStackTrace()
                    }
                    activity.pendingFlag = prev
                } else {
                    ChatSocketActivity.DEFAULT_VALUE
                }
            }
        }
    }
}
