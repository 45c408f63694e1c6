package homeview

import android.view.View
import com.zalrivex.social.views.main.ui.home.HomeFragment
import kotlin.jvm.internal.Ref

/**
 * Follows the free-reward countdown (remaining millis) for the home banner: the banner shows while
 * time remains and is hidden once, when the countdown ends and the reward can be claimed again.
 */
class FreeTimerBannerObserver(val kind: Int, val fragment: HomeFragment, val active: Ref.BooleanRef) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        val remaining = value as Long? ?: 0L
        val banner = fragment.binding?.rewardBanner ?: return
        if (remaining > 100L) {
            if (banner.visibility != View.VISIBLE) banner.visibility = View.VISIBLE
        } else if (active.element) {
            active.element = false
            banner.visibility = View.GONE
        }
    }
}
