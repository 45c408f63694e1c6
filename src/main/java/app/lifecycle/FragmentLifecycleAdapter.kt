/*
 * Receives fragment lifecycle events and ignores view creation and attachment, while any other
 * event is handled as IntentFactory defines.
 */
package app.lifecycle

import callbacks.IntentFactory
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

class FragmentLifecycleAdapter : IntentFactory() {
    override fun onFragmentViewCreated(fragment: Fragment, fm: FragmentManager) {}
    override fun onFragmentAttached(fragment: Fragment, fm: FragmentManager) {}
}
