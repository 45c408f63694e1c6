/*
 * Supplies a fragment's Dagger bindings: the list layout and adapters are built fresh on each
 * request, while each presenter or view model comes from a ViewModelProvider tied to the wrapped
 * fragment. That provider keeps one instance per class in the fragment's ViewModelStore. So each
 * factory lambda, and the start-up settings inside it, runs only when no instance of that class is
 * stored yet. Later injections into the same fragment get the kept instance in whatever state it
 * has reached.
 */
package com.zalrivex.social.framework.di.module

import app.account.AccountAdapter
import app.account.AccountViewModel
import app.account.TopUpAdapter
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.base.BaseFragment
import app.cart.view.CartViewModel
import app.cart.group.GroupCartPresenter
import app.cart.CartPresenter
import com.zalrivex.social.data.DataManager
import com.zalrivex.social.data.local.model.Home
import dagger.Module
import dagger.Provides
import app.adapters.HomeListAdapter
import app.adapters.HomePresenter
import java.util.ArrayList
import language.LanguageAdapter
import orders.OrdersViewModel
import app.order.claim.RefundPresenter
import scheduler.SchedulerProvider
import app.social.groupmap.GroupMapPresenter
import app.deals.SellerProductsPresenter
import app.viewmodel.ViewModelFactory
import walkthrough.WalkthroughBackViewModel

/**
 * The wrapped fragment owns the ViewModelStore for every view model below and gives the layout
 * manager its context.
 */
@Module
class FragmentModule(private val mFragment: BaseFragment) {

    /**
     * Vertical and not reversed; the context is whatever host activity the fragment has at the
     * moment of injection.
     */
    @Provides
    fun provideLinearLayoutManager(): LinearLayoutManager =
        LinearLayoutManager(mFragment.activity, LinearLayoutManager.VERTICAL, false)

    /**
     * There is no scope annotation, so each injection point receives its own new adapter.
     */
    @Provides
    fun provideGameAdapter(): AccountAdapter {
        return AccountAdapter()
    }

    @Provides
    fun provideTopUpAdapter(): TopUpAdapter {
        return TopUpAdapter()
    }

    /**
     * Both group lists start as empty lists rather than unset, but only on a newly created
     * presenter; a presenter already stored for this fragment is returned untouched.
     */
    @Provides
    fun provideSocialViewModel(dataManager: DataManager, schedulerProvider: SchedulerProvider): GroupMapPresenter {
        // The lookup key is the presenter class, so a second request within the same fragment
        // returns the stored instance and skips the lambda.
        return ViewModelProvider(
                mFragment,
                ViewModelFactory(GroupMapPresenter::class.java) {
                    GroupMapPresenter(dataManager, schedulerProvider).apply {
                        socialGroups = ArrayList()
                        previousSocialGroups = ArrayList()
                    }
                }).get(GroupMapPresenter::class)

    }

    /**
     * Built from only the data manager and scheduler; no initial state is set here.
     */
    @Provides
    fun provideAccountViewModel(dataManager: DataManager, schedulerProvider: SchedulerProvider): AccountViewModel {
        return ViewModelProvider(
                mFragment,
                ViewModelFactory(AccountViewModel::class.java) {
                    AccountViewModel(dataManager, schedulerProvider)
                }).get(AccountViewModel::class)
    }

    @Provides
    fun provideOrdersViewModel(dataManager: DataManager, schedulerProvider: SchedulerProvider): OrdersViewModel {
        return ViewModelProvider(
                mFragment,
                ViewModelFactory(OrdersViewModel::class.java) {
                    OrdersViewModel(dataManager, schedulerProvider)
                }).get(OrdersViewModel::class)
    }

    @Provides
    fun provideWalkthroughBackViewModel(dataManager: DataManager, schedulerProvider: SchedulerProvider): WalkthroughBackViewModel {
        return ViewModelProvider(
                mFragment,
                ViewModelFactory(WalkthroughBackViewModel::class.java) {
                    WalkthroughBackViewModel(dataManager, schedulerProvider)
                }).get(WalkthroughBackViewModel::class)
    }

    @Provides
    fun provideCartGroupViewModel(dataManager: DataManager, schedulerProvider: SchedulerProvider): GroupCartPresenter {
        return ViewModelProvider(
                mFragment,
                ViewModelFactory(GroupCartPresenter::class.java) {
                    GroupCartPresenter(dataManager, schedulerProvider)
                }).get(GroupCartPresenter::class)
    }

    /**
     * A newly created presenter starts with isLoading true; a retained one keeps whatever value it
     * last reached.
     */
    @Provides
    fun provideVendorSectionViewModel(dataManager: DataManager, schedulerProvider: SchedulerProvider): SellerProductsPresenter {
        return ViewModelProvider(
                mFragment,
                ViewModelFactory(SellerProductsPresenter::class.java) {
                    SellerProductsPresenter(dataManager, schedulerProvider).apply {
                        isLoading = true
                    }
                }).get(SellerProductsPresenter::class)

    }

    @Provides
    fun provideCartViewModel(dataManager: DataManager, schedulerProvider: SchedulerProvider): CartViewModel {
        return ViewModelProvider(mFragment,
                ViewModelFactory(CartViewModel::class.java) {
                    CartViewModel(dataManager, schedulerProvider)
                }).get(CartViewModel::class)
    }

    /**
     * pendingRefund is set to true only when this fragment has no stored RefundPresenter yet.
     */
    @Provides
    fun provideOrderSectionViewModel(dataManager: DataManager, schedulerProvider: SchedulerProvider): RefundPresenter {
        return ViewModelProvider(
                mFragment,
                ViewModelFactory(RefundPresenter::class.java) {
                    RefundPresenter(dataManager, schedulerProvider).apply {
                        pendingRefund = true
                    }
                }).get(RefundPresenter::class)
    }

    /**
     * Like the other adapters, a new instance is made for each injection.
     */
    @Provides
    fun provideLanguageAdapter(): LanguageAdapter {
        return LanguageAdapter()
    }

    /**
     * The starting item list is built once, when this fragment first creates the presenter; a
     * retained presenter keeps its existing homeItems.
     */
    @Provides
    fun provideHomeViewModel(dataManager: DataManager, schedulerProvider: SchedulerProvider): HomePresenter {
        return ViewModelProvider(mFragment,
                ViewModelFactory(HomePresenter::class.java) {
                    // Initial home sections: banner, category, rewards, filter and section
                    HomePresenter(dataManager, schedulerProvider).apply {
                        homeItems = ArrayList()
                        // The guide marker needs both flags to be true. For example, home true and
                        // initial false gives false, so neither the banner nor the section is
                        // flagged.
                        guideReady = dataManager.isShowGuideHome && dataManager.isShowGuideInitial
                        val banner = Home().apply {
                            this.isBanner = true
                            this.isGuide = guideReady
                        }

                        val category = Home().apply {
                            this.isCategory = true
                        }
                        val rewards = Home().apply {
                            this.isReward = true
                        }
                        val filter = Home().apply {
                            this.isFilter = true
                        }
                        val section = Home().apply {
                            this.isSection = true
                            this.isGuide = guideReady
                        }
                        // The insertion order fixes the positions: banner 0, category 1, rewards
                        // 2, filter 3, section 4.
                        homeItems.add(banner)
                        homeItems.add(category)
                        // Logged-in users get a rewards entry whose rewards list is left as Home
                        // creates it. So do logged-out users for whom buildLogoutRewards returns
                        // an empty result.
                        if (!dataManager.isLoggedIn) {
                            val logoutRewards = buildLogoutRewards()
                            if (logoutRewards.isNotEmpty()) {
                                // A new list is assigned before copying, so the entry holds its
                                // own list rather than the returned collection.
                                rewards.rewards = ArrayList()
                                rewards.rewards?.addAll(logoutRewards)
                            }
                        }
                        homeItems.add(rewards)
                        homeItems.add(filter)
                        homeItems.add(section)
                    }
                }).get(HomePresenter::class)
    }

    @Provides
    fun provideHomeAdapter(): HomeListAdapter {
        return HomeListAdapter()
    }

    /**
     * As with the other view models, the instance is shared by all injections into one fragment.
     */
    @Provides
    fun provideCartSingleViewModel(dataManager: DataManager, schedulerProvider: SchedulerProvider): CartPresenter {
        return ViewModelProvider(mFragment,
                ViewModelFactory(CartPresenter::class.java) {
                    CartPresenter(dataManager, schedulerProvider)
                }).get(CartPresenter::class)
    }
}
