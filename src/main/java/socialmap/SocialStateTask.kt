package socialmap

import com.zalrivex.social.views.main.ui.social.SocialFragment

/**
 * Posted after the social map redraws its markers: hands back the updatePending value captured
 * before the redraw cleared it. Kind 0: a social was tapped, 1: the category filter changed,
 * 2: the first page of groups was merged.
 */
class SocialStateTask(private val fragment: SocialFragment, private val pending: Boolean, private val kind: Int) :
    Runnable {
    override fun run() {
        when (kind) {
            0, 1, 2 -> fragment.updatePending = pending
        }
    }
}
