/*
 * Shows a two-page cart screen. A ViewPager2 pages through a CartPagerAdapter that holds one
 * checkout fragment and one group fragment, and TabLayoutMediator keeps the tab row in step with
 * it. onViewCreated stores the binding in binding6 before setupViewPager runs, and onDestroyView
 * clears it again. Every later view access uses safe calls on binding6, so it does nothing once
 * the view is gone. The tab titles are rewritten from two count LiveData in the view model's
 * dataManager through appendCount.
 */
package com.zalrivex.social.views.main.ui.cart

import observers.LambdaObserver
import app.cart.view.CartPagerAdapter
import cart.CartTabListener
import cart.CartNavigator
import app.cart.view.CartViewModel
import app.cart.CartCheckoutFragment as SingleCartFragment
import app.cart.group.CartGroupFragment as GroupCartFragment
import app.ui.binding.CartBindingBase as FragmentCartBinding
import app.ui.base.BaseFragment
import app.ui.base.BaseBindingFragment
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.viewpager2.widget.ViewPager2
import com.zalrivex.social.R
import com.zalrivex.social.framework.di.component.FragmentComponent
import com.zalrivex.social.views.main.MainActivity
import com.google.android.material.tabs.TabLayoutMediator
import app.callbacks.SwitchingCallback

class CartFragment : BaseBindingFragment<FragmentCartBinding, CartViewModel>(), CartNavigator {
    companion object {
        /**
         * Adds the count in parentheses only when it is above zero. For example ("Group Orders",
         * 3) gives "Group Orders (3)", while a null, 0 or -2 count returns the label unchanged.
         */
        @JvmStatic
        fun appendCount(label: String, count: Int?): String {
            return if (count != null && count > 0) "$label ($count)" else label
        }
    }
    /**
     * Typed alias of the base binding. It is non-null only between onViewCreated and
     * onDestroyView.
     */
    var binding6: FragmentCartBinding? = null
    var pagerAdapter: CartPagerAdapter? = null
    /**
     * Both page fragments are created again on every setupViewPager call and kept here so
     * refreshCarts can reach the instances the adapter shows.
     */
    var listFragment: SingleCartFragment? = null
    var summaryFragment: GroupCartFragment? = null
    override fun getLayoutId(): Int = R.layout.fragment_cart

    // Tab related code
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding6 = binding as FragmentCartBinding
        setupViewPager()
    }
    /**
     * Sets the divider and the tab row together. GONE also frees their layout space, and nothing
     * happens when the view is gone.
     */
    fun setViewsVisible(isVisible: Boolean) {
        binding6?.divider?.let { it.visibility = if (isVisible) View.VISIBLE else View.GONE }
        binding6?.tabContainer?.let { it.visibility = if (isVisible) View.VISIBLE else View.GONE }
    }
    /** Reloads both pages (MainActivity.navigateToCartTab, method 1). */
    fun refreshCarts() {
        listFragment?.refreshCart()
        summaryFragment?.refresh()
    }
    fun setupViewPager() {

        // The adapter below receives these same objects, so refreshCarts reloads the pages that
        // are on screen.
        listFragment = SingleCartFragment()
        summaryFragment = GroupCartFragment()

        listFragment?.let { fragment ->
            summaryFragment?.let { summary ->

                // Tab
                pagerAdapter = CartPagerAdapter(childFragmentManager, lifecycle).apply {
                    fragmentSingle = fragment as SingleCartFragment
                    fragmentGroup = summary
                }
            }
        }

        // The listener is added before the mediator attaches, so it also sees the selection made
        // while the tabs are built.
        binding6?.tabLayout?.addOnTabSelectedListener(CartTabListener(this))
        binding6?.pager?.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        binding6?.pager?.adapter = pagerAdapter
        val tabLayout = binding6?.tabLayout
        val pager = binding6?.pager
        if (tabLayout != null && pager != null) {
            // The mediator needs both views. attach() makes the tab count and selection follow the
            // adapter and the pager from then on.
            TabLayoutMediator(tabLayout, pager, SwitchingCallback(3, this, tabLayout)).attach()
        }

        // Prepare Tab Title
        try {
            val dataManager = viewModel?.dataManager
            // This observes with viewLifecycleOwner, so count updates stop with the view. Tab 0 is
            // the group tab (CartPagerAdapter's page 0). A failure here is only printed, and the tab keeps its plain title.
            dataManager?.cartCountGroup?.observe(this.viewLifecycleOwner, LambdaObserver(1) { data ->
                val tab = binding6?.tabLayout?.getTabAt(0)
                if (tab != null) {
                    tab.text = appendCount("Group Orders",data)
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            val dataManager = viewModel?.dataManager
            // Tab 1 is the single-order tab.
            dataManager?.cartCountSingle?.observe(this.viewLifecycleOwner, LambdaObserver(1) { data ->
                val tab = binding6?.tabLayout?.getTabAt(1)
                if (tab != null) {
                    tab.text = appendCount("Single Orders",data)
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
    // Cycle
    override fun injectDependencies(component: FragmentComponent) { component.inject(this) }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model gets this fragment as its view reference here, before any view exists.
        viewModel?.setViewRef(this)
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // After this, each binding6 access in the class is skipped.
        binding6 = null
    }
    override fun onResume() {
        super.onResume()
        try{
            (activity as MainActivity).apply {
                // Either way cartBadge ends up GONE. The early return only skips the set when the
                // cart tab is selected and the card is already hidden. A non-MainActivity host is
                // caught and ignored.
                if(selectedTabId == R.id.navCart && !binding.cartBadge.isVisible) return
                binding.cartBadge.visibility = View.GONE
            }
        }catch (e: Exception){e.printStackTrace()}
    }
}
