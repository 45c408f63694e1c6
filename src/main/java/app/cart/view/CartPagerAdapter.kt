/*
 * Supplies the two ViewPager2 pages: position 0 is the group cart fragment and position 1 is the
 * single checkout fragment, both assigned from outside.
 */
package app.cart.view

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import app.cart.CartCheckoutFragment
import app.cart.group.CartGroupFragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class CartPagerAdapter(
    fm: FragmentManager,
    lifecycle: Lifecycle
) : FragmentStateAdapter(fm, lifecycle) {

    override fun getItemCount(): Int = 2
    /**
     * Both lateinit fields must be set before createFragment runs, or reading them throws.
     */
    lateinit var fragmentSingle: CartCheckoutFragment
    lateinit var fragmentGroup: CartGroupFragment


    /**
     * Any other position yields null, which the !! turns into an exception.
     */
    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> {
                fragmentGroup
            }
            1 -> {
                fragmentSingle
            }
            else -> null
        }!!
    }
}
