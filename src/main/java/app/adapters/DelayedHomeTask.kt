/*
 * Holds Runnable bodies posted against a HomeFragment. Kind 0 reloads the home sections starting
 * with page 1.
 */
package app.adapters

import com.zalrivex.social.views.main.MainActivity
import com.zalrivex.social.views.main.ui.home.HomeFragment

/**
 * Runnable run for a [HomeFragment]; [kind] selects which of the two actions is performed.
 */
class DelayedHomeTask(val fragment: HomeFragment, val kind: Int) : Runnable {
    override fun run() {
		val f = fragment
        when (kind) {
            0 -> f.viewModel?.loadHomeSections(1)
            else -> {
                // The MainActivity cast throws if the fragment has no MainActivity host. The
                // exception is caught and logged at priority 6 instead of crashing.
                if (f.needsMainSync) {
					try {
                        (f.activity as MainActivity).navigateAfterSplash()
                    } catch (e: Exception) {
                        val log = e.printStackTrace()
                        val data = "Error: " + e + " ____ " + log
                        timber.log.Timber.log(6, "LogAppZalriVex : $data")
                    }
                }
            }
        }
    }
}
