/*
 * Builds a five-page orders screen. Five OrderListFragment instances, made with indexes 0 to 4, go
 * into an ItemAdapter behind a ViewPager2, and TabLayoutMediator ties the pager to the tab row.
 * After the pager is ready, setupTabsAndGuides may start a step-by-step TapTargetSequence over the
 * tabs. It does so only when the data manager reports no order redirect, no rate-product guide and
 * a pending orders guide, and the host MainActivity reports that review is not blocked. binding8
 * is valid only between onViewCreated and onDestroyView, and every binding access is null-safe.
 * The remaining methods let the host refresh the visible page, post a delayed scroll, sync the
 * group-orders toggle and switch the bottom-navigation tab.
 */
package com.zalrivex.social.views.main.ui.orders

import app.res.ColorResolver
import orders.FragmentHost
import orders.ItemAdapter
import orders.OrdersTabListener
import orders.OrdersViewModel
import app.ui.binding.TabbedScreenBindingBase as FragmentOrdersBinding
import logging.AppLogger
import app.ui.base.BaseFragment
import app.ui.base.BaseBindingFragment
import com.getkeepsafe.taptargetview.TapTargetSequence
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import app.order.claim.OrderListFragment
import app.callbacks.SwitchingCallback
import app.compat.MultiTypeHandler
import dispatch.ScrollRunnable
import com.zalrivex.social.R
import com.zalrivex.social.framework.di.component.FragmentComponent
import com.zalrivex.social.views.main.MainActivity
import com.google.android.material.tabs.TabLayoutMediator
import androidx.viewpager2.widget.ViewPager2
import com.getkeepsafe.taptargetview.TapTarget as ShowcaseTarget

class OrdersFragment : BaseBindingFragment<FragmentOrdersBinding, OrdersViewModel>(), FragmentHost {
    /**
     * Typed alias of the base binding. It is set in onViewCreated, cleared in onDestroyView and
     * null in between, so the methods below skip their view work then.
     */
    var binding8: FragmentOrdersBinding? = null
    var pagerAdapter: ItemAdapter? = null
    /**
     * Each page fragment is kept so refreshCurrentTab can reach the one on screen. Field n holds
     * the fragment created with index n-1.
     */
    var firstTabFragment: OrderListFragment? = null
    var secondTabFragment: OrderListFragment? = null
    var thirdTabFragment: OrderListFragment? = null
    var fourthTabFragment: OrderListFragment? = null
    var fifthTabFragment: OrderListFragment? = null
    override fun injectDependencies(component: FragmentComponent) { component.inject(this) }
    override fun getLayoutId(): Int = R.layout.fragment_orders

    // Tab related code
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding8 = binding as FragmentOrdersBinding
        setupTabsAndGuides()
    }
    fun setupTabsAndGuides() {

        // New instances are made on each view creation. Because the adapter is given these exact
        // objects, the fields and the pager always refer to the same pages.
        firstTabFragment = OrderListFragment.newInstance(0)
        secondTabFragment = OrderListFragment.newInstance(1)
        thirdTabFragment = OrderListFragment.newInstance(2)
        fourthTabFragment = OrderListFragment.newInstance(3)
        fifthTabFragment = OrderListFragment.newInstance(4)

        // Runs after binding8 is set but before the adapter exists. The switch and title colour
        // therefore match dataManager.isGroupOrders when the view first shows.
        updateGroupOrdersToggle()

        // The nested lets only unwrap the nullable fields. All five were assigned just above, so
        // the adapter is built here.
        firstTabFragment?.let { first ->
            secondTabFragment?.let { second ->
                thirdTabFragment?.let { third ->
                    fourthTabFragment?.let { fourth ->
                        fifthTabFragment?.let { fifth ->
                            // Adapter
                            pagerAdapter = ItemAdapter(childFragmentManager, lifecycle, 0).apply {
                                firstFragment = first as OrderListFragment
                                secondFragment = second as OrderListFragment
                                thirdFragment = third as OrderListFragment
                                fourthFragment = fourth as OrderListFragment
                                fifthFragment = fifth as OrderListFragment
                            }
                        }
                    }
                }
            }
        }

        // Tab Listener
        binding8?.let { binding ->
            binding.tabLayout?.addOnTabSelectedListener( OrdersTabListener(this))
            // Orientation and adapter are set before the mediator attaches, because the mediator
            // reads the pager's adapter to create the tabs.
            binding.viewPager?.orientation = ViewPager2.ORIENTATION_HORIZONTAL
            binding.viewPager?.adapter = pagerAdapter
            val tabLayout = binding.tabLayout
            val pager = binding.viewPager
            if (tabLayout != null && pager != null) {
                TabLayoutMediator(tabLayout, pager, SwitchingCallback(5, this, tabLayout)).attach()
            }
        }

        // Order Redirect
        val orderRedirect = viewModel?.dataManager?.let { it.isOrderRedirect }
        // The guide checks run in order. A pending order redirect or a pending rate-product guide
        // each stops the orders guide. A null dataManager counts as no redirect, and also as no
        // pending guide, so nothing is shown.
        if (orderRedirect == true) {
            return
        }

        // Rate Product
        val hasRateProduct: Boolean = viewModel?.dataManager?.let{it.isShowGuideRateProduct}?:false
        if (hasRateProduct) {
            return
        }

        // First time
        var firstTime: Boolean = viewModel?.dataManager?.let{it.isShowGuideOrders}?:false
        if (!firstTime) {
            return
        }
        var isSurvey: Boolean
        try{
            // If the cast throws, for example under a host that is not MainActivity, isSurvey
            // falls back to true and the guide is skipped.
            isSurvey = (activity as MainActivity).isReviewBlocked
        }catch (e: Exception){
            e.printStackTrace()
            isSurvey = true
        }

        if (!isSurvey) {
            try {
                val showcases = mutableListOf<ShowcaseTarget>()
                // Each step is added only if its tab index exists. With three tabs the sequence
                // holds steps 1 to 3, and each id is the tab index plus one.
                if (( binding8?.tabLayout?.tabCount ?: 0 ) > 0) {
                    val showcase = ShowcaseTarget.forView(
                        binding8?.tabLayout?.getTabAt(0)?.customView,
                        getString(R.string.oldesk7),
                        getString(R.string.oldesk4) + getString(R.string.succday)
                    )
                    // All five steps share this styling; only the target tab, the two strings and
                    // the id differ. A style change has to be repeated in every block.
                    showcase.apply {
                        outerCircleColor(R.color.snowfall)
                        targetCircleColor(R.color.spark)
                        outerCircleAlpha(0.7f)
                        drawShadow(true)
                        titleTextColor(R.color.tvhighlight)
                        descriptionTextColor(R.color.tvhighlight)
                        titleTextSize(24)
                        descriptionTextSize(16)
                        textTypeface(Typeface.DEFAULT_BOLD)
                        descriptionTextAlpha(0.8f)
                        tintTarget(true)
                        id(1)
                    }
                    showcases.add(showcase)
                }

                // Step 2: second tab
                if (( binding8?.tabLayout?.tabCount ?: 0 ) > 1) {
                    // Same pattern for index 1: the title string, then the description built by
                    // joining two strings.
                    val showcase = ShowcaseTarget.forView(
                        binding8?.tabLayout?.getTabAt(1)?.customView,
                        getString(R.string.oldesk5),
                        getString(R.string.oldesk2) + getString(R.string.succday)
                    )
                    showcase.apply {
                        outerCircleColor(R.color.snowfall)
                        targetCircleColor(R.color.spark)
                        outerCircleAlpha(0.7f)
                        drawShadow(true)
                        titleTextColor(R.color.tvhighlight)
                        descriptionTextColor(R.color.tvhighlight)
                        titleTextSize(24)
                        descriptionTextSize(16)
                        textTypeface(Typeface.DEFAULT_BOLD)
                        descriptionTextAlpha(0.8f)
                        tintTarget(true)
                        id(2)
                    }
                    showcases.add(showcase)
                }

                // Step 3: third tab
                if (( binding8?.tabLayout?.tabCount ?: 0 ) > 2) {
                    // Same pattern for index 2.
                    val showcase = ShowcaseTarget.forView(
                        binding8?.tabLayout?.getTabAt(2)?.customView,
                        getString(R.string.oldesk6),
                        getString(R.string.oldesk3) + getString(R.string.succday)
                    )
                    showcase.apply {
                        outerCircleColor(R.color.snowfall)
                        targetCircleColor(R.color.spark)
                        outerCircleAlpha(0.7f)
                        drawShadow(true)
                        titleTextColor(R.color.tvhighlight)
                        descriptionTextColor(R.color.tvhighlight)
                        titleTextSize(24)
                        descriptionTextSize(16)
                        textTypeface(Typeface.DEFAULT_BOLD)
                        descriptionTextAlpha(0.8f)
                        tintTarget(true)
                        id(3)
                    }
                    showcases.add(showcase)
                }

                // Step 4: fourth tab
                if (( binding8?.tabLayout?.tabCount ?: 0 ) > 3) {
                    // Same pattern for index 3.
                    val showcase = ShowcaseTarget.forView(
                        binding8?.tabLayout?.getTabAt(3)?.customView,
                        getString(R.string.guide_orders_delivered_title),
                        getString(R.string.oldesk1) + getString(R.string.succday)
                    )
                    showcase.apply {
                        outerCircleColor(R.color.snowfall)
                        targetCircleColor(R.color.spark)
                        outerCircleAlpha(0.7f)
                        drawShadow(true)
                        titleTextColor(R.color.tvhighlight)
                        descriptionTextColor(R.color.tvhighlight)
                        titleTextSize(24)
                        descriptionTextSize(16)
                        textTypeface(Typeface.DEFAULT_BOLD)
                        descriptionTextAlpha(0.8f)
                        tintTarget(true)
                        id(4)
                    }
                    showcases.add(showcase)
                }

                // Step 5: fifth tab
                if (( binding8?.tabLayout?.tabCount ?: 0 ) > 4) {
                    // Same pattern for index 4, the last page the adapter holds.
                    val showcase = ShowcaseTarget.forView(
                        binding8?.tabLayout?.getTabAt(4)?.customView,
                        getString(R.string.guide_orders_refunds_title),
                        getString(R.string.oldesk8) + getString(R.string.succday)
                    )
                    showcase.apply {
                        outerCircleColor(R.color.snowfall)
                        targetCircleColor(R.color.spark)
                        outerCircleAlpha(0.7f)
                        drawShadow(true)
                        titleTextColor(R.color.tvhighlight)
                        descriptionTextColor(R.color.tvhighlight)
                        titleTextSize(24)
                        descriptionTextSize(16)
                        textTypeface(Typeface.DEFAULT_BOLD)
                        descriptionTextAlpha(0.8f)
                        tintTarget(true)
                        id(5)
                    }
                    showcases.add(showcase)
                }

                // The targets are queued before start shows the first step. Any exception
                // while building the steps drops the whole guide.
                val sequence = TapTargetSequence(activity)
                sequence.targets(showcases)
                sequence.listener(MultiTypeHandler(this,16))
                sequence.start()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

    }

    fun scrollToOrderPosition(order_position: Int){
        // A failed call on the host is only printed, and the scroll is still posted.
        try{ (activity as MainActivity).clearExtras(1) }catch (e: Exception){e.printStackTrace()}
        val message = "ChipOrderPos: $order_position"
        AppLogger.instance.log(6, "LogAppZalriVex : $message")
        try {
            // The runnable goes to the main looper and runs 700 ms later, always after this method
            // has returned, even when it is called from the main thread. The position is passed
            // through unchanged.
            Handler(Looper.getMainLooper()).postDelayed(ScrollRunnable(order_position, 3, this), 700)
        } catch (e: Exception) { e.printStackTrace() }
    }

    fun refreshCurrentTab() {
        // A null position (no view) or any index of 4 or more falls to the else branch. For
        // example, a null binding8 still refreshes the fifth page.
        val currentPosition = binding8 ?.viewPager?.currentItem
        when (currentPosition) {
            0 -> firstTabFragment?.refreshIfNeeded()
            1 -> secondTabFragment?.refreshIfNeeded()
            2 -> thirdTabFragment?.refreshIfNeeded()
            3 -> fourthTabFragment?.refreshIfNeeded()
            else -> fifthTabFragment?.refreshIfNeeded()
        }
    }
    fun updateGroupOrdersToggle() {
        // The switch state and the title colour come from the same flag. True gives a checked
        // switch in spark colour; false or a null dataManager gives an unchecked switch in black.
        var colorRes: Int = if (viewModel?.dataManager?.isGroupOrders==true) {
            R.color.spark
        } else {
            R.color.black
        }
        binding8?.toggleSwitch?.apply {
            // Setting isChecked from code may fire any change listener the switch already has.
            isChecked = viewModel?.dataManager?.isGroupOrders==true
        }
        binding8?.titleText?.setTextColor(ColorResolver.getColor(resources, colorRes))
    }
    // Cycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model gets this fragment as its view reference before any view exists.
        viewModel?.setViewRef(this)
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // After this, each binding8 access in the class is skipped until the next onViewCreated.
        binding8 = null
    }
    override fun onResume() {
        super.onResume()
        try{
            (activity as MainActivity).showCartBadgeIfNeeded()
        }catch (e: Exception){e.printStackTrace()}

    }
    companion object {
        /**
         * Static helper that makes the given fragment's host select bottom-navigation tab 4. A
         * detached fragment or a host of another type only prints the exception.
         */
        @JvmStatic
        fun selectMainTab(fragment: OrdersFragment) {
            try{
                (fragment.activity as MainActivity).selectBottomNavTab(4)
            }catch (e: Exception){e.printStackTrace()}
        }
    }
}
