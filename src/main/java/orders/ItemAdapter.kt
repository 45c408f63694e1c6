package orders

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.order.claim.OrderListFragment

/**
 * Pager adapter of the orders tab: the five order lists, in the order of their
 * INTENT_ORDER_TYPE (0 to 4). Kind 0 is the orders tab, the only kind in use.
 */
class ItemAdapter(fm: FragmentManager, lifecycle: Lifecycle, private val kind: Int) :
    FragmentStateAdapter(fm, lifecycle) {

    lateinit var firstFragment: OrderListFragment
    lateinit var secondFragment: OrderListFragment
    lateinit var thirdFragment: OrderListFragment
    lateinit var fourthFragment: OrderListFragment
    lateinit var fifthFragment: OrderListFragment

    override fun getItemCount(): Int = 5

    override fun createFragment(position: Int): Fragment = when (position) {
        0 -> firstFragment
        1 -> secondFragment
        2 -> thirdFragment
        3 -> fourthFragment
        else -> fifthFragment
    }
}
