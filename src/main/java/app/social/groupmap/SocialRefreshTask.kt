package app.social.groupmap

import com.zalrivex.social.views.main.ui.social.SocialFragment

/**
 * Posted when the data layer marks the social map changed (socialReloadGroup): reloads the map's
 * groups from page 1.
 */
class SocialRefreshTask(private val fragment: SocialFragment, private val kind: Int) : Runnable {
    override fun run() {
        fragment.reloadSocials()
    }
}
