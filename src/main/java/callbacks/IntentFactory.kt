package callbacks

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * Fragment lifecycle callbacks taken as (fragment, manager) pairs; the fragment manager's own
 * callbacks are passed on to them.
 */
abstract class IntentFactory : FragmentManager.FragmentLifecycleCallbacks() {
    open fun onFragmentAttached(fragment: Fragment, fm: FragmentManager) {}

    open fun onFragmentViewCreated(fragment: Fragment, fm: FragmentManager) {}

    override fun onFragmentAttached(fm: FragmentManager, f: Fragment, context: Context) {
        onFragmentAttached(f, fm)
    }

    override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
        onFragmentViewCreated(f, fm)
    }
}
