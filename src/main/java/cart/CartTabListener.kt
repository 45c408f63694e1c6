package cart

import com.google.android.material.tabs.TabLayout
import com.zalrivex.social.views.main.ui.cart.CartFragment

/**
 * Tab listener of the cart tab: leaving a page closes the keyboard that a quantity field may have
 * opened on it. The pager itself follows the tabs through TabLayoutMediator.
 */
class CartTabListener(private val fragment: CartFragment) : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab?) {
        fragment.hideKeyboard()
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {}

    override fun onTabReselected(tab: TabLayout.Tab?) {}
}
