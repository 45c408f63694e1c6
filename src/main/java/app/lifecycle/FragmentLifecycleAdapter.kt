package app.lifecycle

import callbacks.IntentFactory
import androidx.fragment.app.G
import androidx.fragment.app.g0_2

/**
 * Both callbacks are empty, so registering this adapter adds no behaviour.
 */
class FragmentLifecycleAdapter : IntentFactory() {
    override fun onFragmentViewCreated(fragment: G, fm: g0_2) {}
    override fun onFragmentAttached(fragment: G, fm: g0_2) {}
}
