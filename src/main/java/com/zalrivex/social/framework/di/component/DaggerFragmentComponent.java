/*
 * Creates view models for fragments and writes each one into the fragment's public dataHolder
 * field. A Builder needs both a FragmentModule and a parent AppComponent, and the resulting
 * component caches nothing. Every inject call asks the parent for the DataManager and
 * SchedulerProvider, then passes them with the module to a FragmentModule factory method. Each
 * public inject overload forwards to one private inject helper, which calls one private view model
 * method; the account fragment also receives three adapters built from the module alone. Injecting
 * a fragment again runs all of this again instead of reusing earlier results.
 */
package com.zalrivex.social.framework.di.component;

import app.account.AccountViewModel;

import app.cart.view.CartViewModel;

import app.cart.group.CartGroupFragment;
import app.cart.group.GroupCartPresenter;

import app.cart.CartCheckoutFragment;
import app.cart.CartPresenter;

import app.adapters.HomePresenter;

import orders.OrdersViewModel;

import app.order.claim.OrderListFragment;
import app.order.claim.RefundPresenter;

import app.social.groupmap.GroupMapPresenter;

import dagger.internal.Preconditions;

import scheduler.SchedulerProvider;

import com.zalrivex.social.data.DataManager;
import com.zalrivex.social.framework.di.module.FragmentModule;
import com.zalrivex.social.framework.di.module.FragmentModule_ProvideAccountViewModelFactory;
import com.zalrivex.social.framework.di.module.FragmentModule_ProvideCartGroupViewModelFactory;
import com.zalrivex.social.framework.di.module.FragmentModule_ProvideCartSingleViewModelFactory;
import com.zalrivex.social.framework.di.module.FragmentModule_ProvideCartViewModelFactory;
import com.zalrivex.social.framework.di.module.FragmentModule_ProvideGameAdapterFactory;
import com.zalrivex.social.framework.di.module.FragmentModule_ProvideHomeViewModelFactory;
import com.zalrivex.social.framework.di.module.FragmentModule_ProvideLanguageAdapterFactory;
import com.zalrivex.social.framework.di.module.FragmentModule_ProvideOrderSectionViewModelFactory;
import com.zalrivex.social.framework.di.module.FragmentModule_ProvideOrdersViewModelFactory;
import com.zalrivex.social.framework.di.module.FragmentModule_ProvideSocialViewModelFactory;
import com.zalrivex.social.framework.di.module.FragmentModule_ProvideTopUpAdapterFactory;
import com.zalrivex.social.framework.di.module.FragmentModule_ProvideVendorSectionViewModelFactory;
import com.zalrivex.social.framework.di.module.FragmentModule_ProvideWalkthroughBackViewModelFactory;
import com.zalrivex.social.views.main.ui.account.AccountFragment;
import com.zalrivex.social.views.main.ui.cart.CartFragment;
import com.zalrivex.social.views.main.ui.home.HomeFragment;
import com.zalrivex.social.views.main.ui.orders.OrdersFragment;
import com.zalrivex.social.views.main.ui.social.SocialFragment;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.Objects;

import app.deals.SellerProductsPresenter;
import app.deals.VendorProductsFragment;

import walkthrough.BaseFragment;
import walkthrough.WalkthroughBackViewModel;

public final class DaggerFragmentComponent {
    private DaggerFragmentComponent() {
    }

    /**
     * Returns a new, empty Builder each time; fragmentModule and appComponent must both be set
     * before build.
     */
    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private FragmentModule fragmentModule;

        private AppComponent appComponent;

        private Builder() {
        }

        /**
         * A null argument throws NullPointerException here, and calling this again replaces the
         * stored module.
         */
        public Builder fragmentModule(FragmentModule fragmentModule) {
            this.fragmentModule = Objects.requireNonNull(fragmentModule);
            return this;
        }

        /**
         * The parent component supplies the DataManager and SchedulerProvider that every view
         * model here needs.
         */
        public Builder appComponent(com.zalrivex.social.framework.di.component.AppComponent appComponent) {
            this.appComponent = Objects.requireNonNull(appComponent);
            return this;
        }

        public FragmentComponent build() {
            // Each check throws IllegalStateException for an unset dependency, and the module is
            // checked first, so a builder missing both reports the module.
            Preconditions.checkBuilderRequirement(fragmentModule, FragmentModule.class);
            Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
            return new DaggerFragmentComponent.FragmentComponentImpl(
                    fragmentModule, appComponent);
        }
    }

    public static final class FragmentComponentImpl
            implements com.zalrivex.social.framework.di.component.FragmentComponent {
        private final com.zalrivex.social.framework.di.component.DaggerFragmentComponent.FragmentComponentImpl
                fragmentComponentImpl = this;

        /**
         * Passed as the first argument to every FragmentModule factory call below, and used on its
         * own for the account adapters.
         */
        private final com.zalrivex.social.framework.di.module.FragmentModule fragmentModule;

        /**
         * Asked again on every inject call; nothing fetched from it is stored in this component.
         */
        private final com.zalrivex.social.framework.di.component.AppComponent appComponent;

        private FragmentComponentImpl(
                com.zalrivex.social.framework.di.module.FragmentModule fragmentModuleParam,
                com.zalrivex.social.framework.di.component.AppComponent appComponentParam) {
            this.fragmentModule = fragmentModuleParam;
            this.appComponent = appComponentParam;
        }

        @Override
        public void inject(BaseFragment baseFragment) {
            // The overload is chosen by the static type, so any fragment passed as BaseFragment
            // gets the walkthrough back view model, whatever its runtime class.
            injectWalkthroughBackFragment(baseFragment);
        }

        @Override
        public void inject(HomeFragment homeFragment) {
            // The HomeFragment overload is resolved at compile time like the others, by the
            // declared type of the argument.
            injectHomeFragment(homeFragment);
        }

        @Override
        public void inject(SocialFragment socialFragment) {
            // SocialFragment gets the GroupMapPresenter described on socialViewModel.
            injectSocialFragment(socialFragment);
        }

        @Override
        public void inject(CartFragment cartFragment) {
            // CartFragment receives a CartViewModel, unlike the checkout and group cart fragments,
            // which get presenters.
            injectCartFragment(cartFragment);
        }

        @Override
        public void inject(CartCheckoutFragment cartCheckoutFragment) {
            // CartCheckoutFragment is routed to the cartSingle helper and gets a CartPresenter.
            injectCartSingleFragment(cartCheckoutFragment);
        }

        @Override
        public void inject(CartGroupFragment cartGroupFragment) {
            // Gets a GroupCartPresenter from the cartGroup factory.
            injectCartGroupFragment(cartGroupFragment);
        }

        @Override
        public void inject(OrdersFragment ordersFragment) {
            // OrdersFragment gets an OrdersViewModel; the order list fragment has its own overload
            // below.
            injectOrdersFragment(ordersFragment);
        }

        @Override
        public void inject(OrderListFragment orderSectionFragment) {
            // OrderListFragment is handled by the orderSection helper, which supplies a
            // RefundPresenter.
            injectOrderSectionFragment(orderSectionFragment);
        }

        @Override
        public void inject(AccountFragment accountFragment) {
            // The account overload fills four fields, not one; see injectAccountFragment.
            injectAccountFragment(accountFragment);
        }

        @Override
        public void inject(VendorProductsFragment sellerSectionFragment) {
            // VendorProductsFragment is handled by the sellerSection helper, and its view model
            // comes from the vendor section factory.
            injectSellerSectionFragment(sellerSectionFragment);
        }

        /**
         * Both dependencies are fetched from appComponent on every call. With DaggerAppComponent,
         * the scheduler provider comes straight from AppModule each time. The value returned by
         * checkNotNull is not used; only the local variables reach the factory.
         */
        private WalkthroughBackViewModel walkthroughBackViewModel() {
            DataManager dataManager = appComponent.getDataManager();
            // A null from the parent throws NullPointerException here, so the factory is never
            // called with a null data manager.
            Preconditions.checkNotNull(dataManager);
            SchedulerProvider schedulerProvider = appComponent.getSchedulerProvider();
            // The same check for the scheduler provider runs after the data manager is fetched, so
            // a null data manager fails first.
            Preconditions.checkNotNull(schedulerProvider);
            return FragmentModule_ProvideWalkthroughBackViewModelFactory.provideWalkthroughBackViewModel(
                    fragmentModule, dataManager, schedulerProvider);
        }

        /**
         * Same pattern as walkthroughBackViewModel. The home factory returns a HomePresenter, which
         * HomeFragment reads as its viewModel.
         */
        private HomePresenter homeViewModel() {
            DataManager dataManager = appComponent.getDataManager();
            Preconditions.checkNotNull(dataManager);
            SchedulerProvider schedulerProvider = appComponent.getSchedulerProvider();
            Preconditions.checkNotNull(schedulerProvider);
            return FragmentModule_ProvideHomeViewModelFactory.provideHomeViewModel(
                    fragmentModule, dataManager, schedulerProvider);
        }

        /**
         * The social factory returns a GroupMapPresenter, which SocialFragment reads as its
         * viewModel.
         */
        private GroupMapPresenter socialViewModel() {
            DataManager dataManager = appComponent.getDataManager();
            Preconditions.checkNotNull(dataManager);
            SchedulerProvider schedulerProvider = appComponent.getSchedulerProvider();
            Preconditions.checkNotNull(schedulerProvider);
            return FragmentModule_ProvideSocialViewModelFactory.provideSocialViewModel(
                    fragmentModule, dataManager, schedulerProvider);
        }

        /**
         * Feeds CartFragment. Nothing is memoized in this component, so each call runs the module
         * factory again.
         */
        private CartViewModel cartViewModel() {
            DataManager dataManager = appComponent.getDataManager();
            Preconditions.checkNotNull(dataManager);
            SchedulerProvider schedulerProvider = appComponent.getSchedulerProvider();
            Preconditions.checkNotNull(schedulerProvider);
            return FragmentModule_ProvideCartViewModelFactory.provideCartViewModel(
                    fragmentModule, dataManager, schedulerProvider);
        }

        /**
         * Returns the CartPresenter that CartCheckoutFragment holds as its dataHolder.
         */
        private CartPresenter cartSingleViewModel() {
            DataManager dataManager = appComponent.getDataManager();
            Preconditions.checkNotNull(dataManager);
            SchedulerProvider schedulerProvider = appComponent.getSchedulerProvider();
            Preconditions.checkNotNull(schedulerProvider);
            return FragmentModule_ProvideCartSingleViewModelFactory.provideCartSingleViewModel(
                    fragmentModule, dataManager, schedulerProvider);
        }

        /**
         * Returns the GroupCartPresenter held by CartGroupFragment.
         */
        private GroupCartPresenter cartGroupViewModel() {
            DataManager dataManager = appComponent.getDataManager();
            Preconditions.checkNotNull(dataManager);
            SchedulerProvider schedulerProvider = appComponent.getSchedulerProvider();
            Preconditions.checkNotNull(schedulerProvider);
            return FragmentModule_ProvideCartGroupViewModelFactory.provideCartGroupViewModel(
                    fragmentModule, dataManager, schedulerProvider);
        }

        /**
         * Supplies OrdersFragment; the two checks make a null from the parent fail before the
         * orders factory runs.
         */
        private OrdersViewModel ordersViewModel() {
            DataManager dataManager = appComponent.getDataManager();
            Preconditions.checkNotNull(dataManager);
            SchedulerProvider schedulerProvider = appComponent.getSchedulerProvider();
            Preconditions.checkNotNull(schedulerProvider);
            return FragmentModule_ProvideOrdersViewModelFactory.provideOrdersViewModel(
                    fragmentModule, dataManager, schedulerProvider);
        }

        /**
         * Returns a RefundPresenter for OrderListFragment through the orderSection factory.
         */
        private RefundPresenter orderSectionViewModel() {
            DataManager dataManager = appComponent.getDataManager();
            Preconditions.checkNotNull(dataManager);
            SchedulerProvider schedulerProvider = appComponent.getSchedulerProvider();
            Preconditions.checkNotNull(schedulerProvider);
            return FragmentModule_ProvideOrderSectionViewModelFactory.provideOrderSectionViewModel(
                    fragmentModule, dataManager, schedulerProvider);
        }

        /**
         * Supplies only the account view model; the account fragment's adapters come straight from
         * the module.
         */
        private AccountViewModel accountViewModel() {
            DataManager dataManager = appComponent.getDataManager();
            Preconditions.checkNotNull(dataManager);
            SchedulerProvider schedulerProvider = appComponent.getSchedulerProvider();
            Preconditions.checkNotNull(schedulerProvider);
            return FragmentModule_ProvideAccountViewModelFactory.provideAccountViewModel(
                    fragmentModule, dataManager, schedulerProvider);
        }

        /**
         * Returns the SellerProductsPresenter for VendorProductsFragment, built by the vendor
         * section factory method.
         */
        private SellerProductsPresenter sellerSectionViewModel() {
            DataManager dataManager = appComponent.getDataManager();
            Preconditions.checkNotNull(dataManager);
            SchedulerProvider schedulerProvider = appComponent.getSchedulerProvider();
            Preconditions.checkNotNull(schedulerProvider);
            return FragmentModule_ProvideVendorSectionViewModelFactory.provideVendorSectionViewModel(
                    fragmentModule, dataManager, schedulerProvider);
        }

        /**
         * Field injection: each target field (BaseFragment's dataHolder, the account fragment's
         * adapters) is assigned from this package. Because the fragments live in other packages,
         * those fields must stay public.
         */
        @CanIgnoreReturnValue
        private BaseFragment injectWalkthroughBackFragment(BaseFragment instance) {
            // Overwrites any view model already set. Injecting the same fragment twice gives it a
            // second, separate instance.
            instance.dataHolder = walkthroughBackViewModel();
            // Returns the same fragment it was given. The public inject method ignores this value,
            // as CanIgnoreReturnValue allows.
            return instance;
        }

        @CanIgnoreReturnValue
        private HomeFragment injectHomeFragment(HomeFragment instance) {
            // With AppComponentImpl as the parent, the first such request builds its data manager
            // chain, and later requests reuse it.
            instance.dataHolder = homeViewModel();
            return instance;
        }

        @CanIgnoreReturnValue
        private SocialFragment injectSocialFragment(SocialFragment instance) {
            // Replaces any earlier dataHolder, and the previous value is simply dropped from the
            // field.
            instance.dataHolder = socialViewModel();
            return instance;
        }

        @CanIgnoreReturnValue
        private CartFragment injectCartFragment(CartFragment instance) {
            instance.dataHolder = cartViewModel();
            return instance;
        }

        @CanIgnoreReturnValue
        private CartCheckoutFragment injectCartSingleFragment(CartCheckoutFragment instance) {
            // Writes a CartPresenter into CartCheckoutFragment's dataHolder, so that field's type
            // must accept a CartPresenter.
            instance.dataHolder = cartSingleViewModel();
            return instance;
        }

        @CanIgnoreReturnValue
        private CartGroupFragment injectCartGroupFragment(CartGroupFragment instance) {
            // The GroupCartPresenter goes into CartGroupFragment's dataHolder.
            instance.dataHolder = cartGroupViewModel();
            return instance;
        }

        @CanIgnoreReturnValue
        private OrdersFragment injectOrdersFragment(OrdersFragment instance) {
            // This view model and those of the other fragments receive the same DataManager
            // instance whenever the parent memoizes it, as AppComponentImpl does.
            instance.dataHolder = ordersViewModel();
            return instance;
        }

        @CanIgnoreReturnValue
        private OrderListFragment injectOrderSectionFragment(OrderListFragment instance) {
            // If the parent returns null, this assignment never happens and the fragment keeps its
            // previous dataHolder.
            instance.dataHolder = orderSectionViewModel();
            return instance;
        }

        /**
         * The account fragment is the only target here with more than a view model. Only the view
         * model goes through appComponent.
         */
        @CanIgnoreReturnValue
        private AccountFragment injectAccountFragment(AccountFragment instance) {
            // The view model is assigned first, so if its checks throw, none of the three adapter
            // fields is touched.
            instance.dataHolder = accountViewModel();
            // The three adapters take only fragmentModule as input, so they do not depend on the
            // parent component.
            instance.helper = FragmentModule_ProvideLanguageAdapterFactory.provideLanguageAdapter(fragmentModule);
            instance.topUpAdapter = FragmentModule_ProvideTopUpAdapterFactory.provideTopUpAdapter(fragmentModule);
            instance.gameAdapter = FragmentModule_ProvideGameAdapterFactory.provideGameAdapter(fragmentModule);
            return instance;
        }

        @CanIgnoreReturnValue
        private VendorProductsFragment injectSellerSectionFragment(VendorProductsFragment instance) {
            instance.dataHolder = sellerSectionViewModel();
            return instance;
        }
    }
}
