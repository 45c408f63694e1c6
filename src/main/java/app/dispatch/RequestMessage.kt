package app.dispatch

import com.zalrivex.social.views.main.ui.social.SocialFragment
import kotlin.jvm.internal.Ref

/**
 * A message with a kind, an owner and one argument. Kind 10 is an event batch handed to the
 * event dispatcher (owner: status code, arg: the events). Kind 19 is posted 2000 ms after a
 * social is tapped on the map (owner: the SocialFragment, arg: whether nothing changed): it ends
 * the tap's sync, and takes the loading overlay down when the tap changed nothing.
 */
class RequestMessage(val kind: Int, val owner: Any?, val arg: Any?) : Runnable {
    override fun run() {
        when (kind) {
            19 -> {
                val fragment = owner as SocialFragment
                fragment.executeSync = false
                if ((arg as Ref.BooleanRef).element) {
                    fragment.setMapLoading(false)
                }
            }
        }
    }
}
