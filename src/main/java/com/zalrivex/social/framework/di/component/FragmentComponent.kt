/*
 * Declares inject overloads for fragments: a walkthrough BaseFragment, the fragments under the
 * main screen package, and several fragments from app packages.
 */
package com.zalrivex.social.framework.di.component

import walkthrough.BaseFragment
import app.cart.group.CartGroupFragment
import app.cart.CartCheckoutFragment
import app.order.claim.OrderListFragment
import com.zalrivex.social.framework.di.PerFragment
import com.zalrivex.social.views.main.ui.account.AccountFragment
import com.zalrivex.social.views.main.ui.cart.CartFragment
import com.zalrivex.social.views.main.ui.home.HomeFragment
import com.zalrivex.social.views.main.ui.orders.OrdersFragment
import com.zalrivex.social.views.main.ui.social.SocialFragment
import app.deals.VendorProductsFragment

@PerFragment
interface FragmentComponent {

    /**
     * Overloads resolve by static type, so a BaseFragment subclass with no overload of its own
     * binds to this one.
     */
    fun inject(fragment: BaseFragment)

    fun inject(fragment: AccountFragment)

    fun inject(fragment: CartFragment)

    fun inject(fragment: HomeFragment)

    fun inject(fragment: SocialFragment)

    fun inject(fragment: OrdersFragment)

    fun inject(fragment: CartCheckoutFragment)

    fun inject(fragment: CartGroupFragment)

    fun inject(fragment: VendorProductsFragment)

    fun inject(fragment: OrderListFragment)

}
