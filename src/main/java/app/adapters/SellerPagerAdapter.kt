package app.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * The seller page's five product tabs, in tab order; the host sets the five fragments before the
 * pager asks for them.
 */
class SellerPagerAdapter(fm: FragmentManager, lifecycle: Lifecycle, private val kind: Int) :
    FragmentStateAdapter(fm, lifecycle) {

    lateinit var firstFragment: Fragment
    lateinit var secondFragment: Fragment
    lateinit var thirdFragment: Fragment
    lateinit var fourthFragment: Fragment
    lateinit var fifthFragment: Fragment

    override fun getItemCount(): Int = 5

    override fun createFragment(position: Int): Fragment = when (position) {
        0 -> firstFragment
        1 -> secondFragment
        2 -> thirdFragment
        3 -> fourthFragment
        else -> fifthFragment
    }
}
