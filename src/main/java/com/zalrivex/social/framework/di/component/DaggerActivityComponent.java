/*
 * Connects each of the app's activities to the objects it needs at runtime. A caller uses
 * builder() to get a Builder, supplies an AppComponent and an ActivityModule, and build() checks
 * that both are set before it creates an ActivityComponentImpl. Each inject(...) call on that
 * component forwards to a private method that assigns the activity's dataHolder field directly;
 * the Chat, TopUp and Transaction activities also get an adapter. Every value comes from a private
 * provider method. It pulls the data manager and scheduler provider from the AppComponent,
 * null-checks them and hands them with the module to a static ActivityModule_* factory. Nothing is
 * cached, so every injection runs its providers again.
 */
package com.zalrivex.social.framework.di.component;

import dagger.internal.Preconditions;

import app.product.wishlist.ProductProfilePresenter;

import com.zalrivex.social.framework.di.module.ActivityModule;
import com.zalrivex.social.framework.di.module.ActivityModule_ProvideAccountsViewModelFactory;
import com.zalrivex.social.framework.di.module.ActivityModule_ProvideAddressMapViewModelFactory;
import com.zalrivex.social.framework.di.module.ActivityModule_ProvideAddressViewModelFactory;
import com.zalrivex.social.framework.di.module.ActivityModule_ProvideChatAdapterFactory;
import com.zalrivex.social.framework.di.module.ActivityModule_ProvideChatSocketViewModelFactory;
import com.zalrivex.social.framework.di.module.ActivityModule_ProvideChatViewModelFactory;
import com.zalrivex.social.framework.di.module.ActivityModule_ProvideCountryCodeAdapterFactory;
import com.zalrivex.social.framework.di.module.ActivityModule_ProvideFavoriteViewModelFactory;
import com.zalrivex.social.framework.di.module.ActivityModule_ProvideTelnoLorViewModelFactory;
import com.zalrivex.social.framework.di.module.ActivityModule_ProvideTorleLiaPlayViewModelFactory;
import com.zalrivex.social.framework.di.module.ActivityModule_ProvideTorleLiaViewModelFactory;
import com.zalrivex.social.framework.di.module.ActivityModule_ProvideTorleLiaWinnersViewModelFactory;
import com.zalrivex.social.framework.di.module.ActivityModule_ProvideGroupFailedViewModelFactory;
import com.zalrivex.social.framework.di.module.ActivityModule_ProvideGroupViewModelFactory;
import com.zalrivex.social.framework.di.module.ActivityModule_ProvideHistoryViewModelFactory;
import com.zalrivex.social.framework.di.module.ActivityModule_ProvideItemsViewModelFactory;
import com.zalrivex.social.framework.di.module.ActivityModule_ProvideLoyaltyViewModelFactory;
import com.zalrivex.social.framework.di.module.ActivityModule_ProvideMainViewModelFactory;
import com.zalrivex.social.framework.di.module.ActivityModule_ProvideOrderDetailsViewModelFactory;
import com.zalrivex.social.framework.di.module.ActivityModule_ProvideOrderPackagesViewModelFactory;
import com.zalrivex.social.framework.di.module.ActivityModule_ProvideOrderRateViewModelFactory;
import com.zalrivex.social.framework.di.module.ActivityModule_ProvideOrderViewModelFactory;
import com.zalrivex.social.framework.di.module.ActivityModule_ProvidePayLinkViewModelFactory;
import com.zalrivex.social.framework.di.module.ActivityModule_ProvidePaymentViewModelFactory;
import com.zalrivex.social.framework.di.module.ActivityModule_ProvideProfileEditViewModelFactory;
import com.zalrivex.social.framework.di.module.ActivityModule_ProvideProfileItemViewModelFactory;
import com.zalrivex.social.framework.di.module.ActivityModule_ProvideReferShareViewModelFactory;
import com.zalrivex.social.framework.di.module.ActivityModule_ProvideReferVidViewModelFactory;
import com.zalrivex.social.framework.di.module.ActivityModule_ProvideReferViewModelFactory;
import com.zalrivex.social.framework.di.module.ActivityModule_ProvideReviewsVendorViewModelFactory;
import com.zalrivex.social.framework.di.module.ActivityModule_ProvideReviewsViewModelFactory;
import com.zalrivex.social.framework.di.module.ActivityModule_ProvideSelectLocationViewModelFactory;
import com.zalrivex.social.framework.di.module.ActivityModule_ProvideShareViewModelFactory;
import com.zalrivex.social.framework.di.module.ActivityModule_ProvideTopUpAdapterFactory;
import com.zalrivex.social.framework.di.module.ActivityModule_ProvideTopUpViewModelFactory;
import com.zalrivex.social.framework.di.module.ActivityModule_ProvideTransactionAdapterFactory;
import com.zalrivex.social.framework.di.module.ActivityModule_ProvideTransactionViewModelFactory;
import com.zalrivex.social.framework.di.module.ActivityModule_ProvideVendorViewModelFactory;
import com.zalrivex.social.framework.di.module.ActivityModule_ProvideVidViewModelFactory;
import com.zalrivex.social.framework.di.module.ActivityModule_ProvideWalkthroughViewModelFactory;
import com.zalrivex.social.views.accounts.AccountsActivity;
import com.zalrivex.social.views.address.AddressActivity;
import com.zalrivex.social.views.addressMap.AddressMapActivity;
import com.zalrivex.social.views.addressSelect.AddressSelectActivity;
import com.zalrivex.social.views.chat.ChatActivity;
import com.zalrivex.social.views.chat.ChatSocketActivity;
import com.zalrivex.social.views.favorite.FavoriteActivity;
import com.zalrivex.social.views.telnoLor.TelnoLorActivity;
import com.zalrivex.social.views.torleLia.TorleLiaActivity;
import com.zalrivex.social.views.torleLiaPlay.TorleLiaPlayingActivity;
import com.zalrivex.social.views.torleLiaPlay.TorleLiaStartActivity;
import com.zalrivex.social.views.torleLiaWinners.TorleLiaWinnersActivity;
import com.zalrivex.social.views.group.GroupActivity;
import com.zalrivex.social.views.groupFailed.GroupFailedActivity;
import com.zalrivex.social.views.history.HistoryActivity;
import com.zalrivex.social.views.loyalty.LoyaltyActivity;
import com.zalrivex.social.views.main.MainActivity;
import com.zalrivex.social.views.order.OrderActivity;
import com.zalrivex.social.views.orderDetails.OrderDetailsActivity;
import com.zalrivex.social.views.orderPackages.OrderPackagesActivity;
import com.zalrivex.social.views.orderRate.OrderRateActivity;
import com.zalrivex.social.views.payLink.PayLinkActivity;
import com.zalrivex.social.views.payment.PaymentActivity;
import com.zalrivex.social.views.productProfile.ProductProfileActivity;
import com.zalrivex.social.views.products.ProductsActivity;
import com.zalrivex.social.views.profileEdit.ProfileEditActivity;
import com.zalrivex.social.views.refer.ReferActivity;
import com.zalrivex.social.views.referShare.ReferShareActivity;
import com.zalrivex.social.views.referVid.ReferVidActivity;
import com.zalrivex.social.views.reviews.ReviewsActivity;
import com.zalrivex.social.views.reviewsSeller.ReviewsSellerActivity;
import com.zalrivex.social.views.seller.SellerActivity;
import com.zalrivex.social.views.share.ShareActivity;
import com.zalrivex.social.views.topup.TopUpActivity;
import com.zalrivex.social.views.transaction.TransactionActivity;
import com.zalrivex.social.views.vid.VidActivity;
import com.zalrivex.social.views.walkthrough.WalkthroughActivity;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import app.refund.AccountPresenter;

import address.location.AddressPresenter;

import app.profile.coroutines.FormViewModel;

import app.location.AddressMapController;

import app.presenters.ListViewModel;

import app.chat.ChatViewModel;
import app.chat.ChatSocketViewModel;

import favorite.FavoritePresenter;

import telnolor.TelnoLorPresenter;

import app.calroto.TorleLiaPresenter;

import app.telberio.TorleLiaWinnersPresenter;

import app.group2.GroupFailedViewModel;

import app.dialog.HistoryPresenter;

import app.adapter2.LoyaltyPresenter;

import app.torlelia.FilterState;

import app.order.fetch.MainViewModel;

import app.orders.ui.OrderDetailsPresenter;

import app.orders.OrderPackagesPresenter;

import app.orderrate.OrderRatePresenter;

import paylink.PayLinkViewModel;

import app.payment.PaymentPresenter;

import app.products.ProductsPresenter;

import app.refer.ReferViewModel;

import app.refer.share.ReferShareViewModel;

import app.sync.DataManagerTask;

import app.reviews.RatingsViewModel;

import seller.reviews.presenter.ReviewsSellerPresenter;

import app.deals.SellerPresenter;

import app.share.group.ShareGroupPresenter;


import app.group.GroupViewModel;

import app.topup.mvp.TopUpViewModel;

import app.guide.TransactionPresenter;

import app.video.VideoViewModel;

import app.carousel.CarouselModel;

/**
 * Has no instance state of its own and is entered only through builder(); the private constructor
 * below keeps anyone from creating the outer class.
 */
public final class DaggerActivityComponent {
   private DaggerActivityComponent() {
  }

  /**
   * Each call returns a new Builder with both dependencies unset, so components built from
   * different Builders share nothing unless the caller passes in the same module or AppComponent.
   */
  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    /**
     * Source of getDataManager() and getSchedulerProvider() for every provider method; stays null
     * until appComponent(...) is called.
     */
    private AppComponent appComponent;

    /**
     * Becomes the first argument of every ActivityModule_* factory call, including the adapter
     * factories; null until activityModule(...) is called.
     */
    private ActivityModule activityModule;

    private Builder() {
    }

    public Builder appComponent(AppComponent appComponent) {
      // Dagger's checkNotNull throws NullPointerException right away on a null argument, so a null
      // shows up at this call rather than later in build().
      this.appComponent = Preconditions.checkNotNull(appComponent);
      // Returns the same Builder so calls can be chained; calling this twice keeps only the second
      // AppComponent.
      return this;
    }

    public Builder activityModule(ActivityModule activityModule) {
      // Same null rule as appComponent(...); a later call replaces an earlier module.
      this.activityModule = Preconditions.checkNotNull(activityModule);
      return this;
    }

    /**
     * The two setters may be called in either order, but both must be called before this or
     * build() throws.
     */
    public ActivityComponent build() {
      // checkBuilderRequirement throws IllegalStateException while the field is still null. The
      // module is checked first, so a Builder with neither value set reports ActivityModule as
      // missing, not AppComponent.
      Preconditions.checkBuilderRequirement(activityModule, ActivityModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      // Each build() returns a new impl. Two builds from one Builder hold the same module and
      // AppComponent references but no other shared state, because the impl stores nothing else.
      return new ActivityComponentImpl(activityModule, appComponent);
    }
  }

  /**
   * Implements every inject overload of ActivityComponent by field assignment. It has no provider
   * fields, so injecting the same activity twice calls each factory again and overwrites what the
   * first call assigned.
   */
  public static final class ActivityComponentImpl implements ActivityComponent {
    /**
     * Read only through getDataManager() and getSchedulerProvider(), each called once per provider
     * method call.
     */
    private final AppComponent appComponent;

    /**
     * Passed on unchanged to the static factories and never read in any other way.
     */
    private final ActivityModule activityModule;

    private final ActivityComponentImpl activityComponentImpl = this;

    /**
     * Private, so Builder.build() is the only way in, and build() has already rejected a null
     * module or component before this runs.
     */
    private ActivityComponentImpl(ActivityModule activityModuleParam,
        AppComponent appComponentParam) {
      this.activityModule = activityModuleParam;
      this.appComponent = appComponentParam;
    }

    /**
     * Each public override forwards to a private inject method that returns the activity. The
     * interface form returns void, so that return value is dropped. The overload that runs is
     * chosen by the static type of the argument.
     */
    @Override
    public void inject(MainActivity mainActivity) {
      injectMainActivity(mainActivity);
    }

    @Override
    public void inject(WalkthroughActivity walkthroughActivity) {
      injectWalkthroughActivity(walkthroughActivity);
    }

    /**
     * Forwards to injectProfileEditActivity, which also makes the country-code adapter call after
     * it assigns dataHolder.
     */
    @Override
    public void inject(ProfileEditActivity profieEditActivity) {
      injectProfileEditActivity(profieEditActivity);
    }

    /**
     * Goes to a provider backed by ActivityModule_ProvideProfileItemViewModelFactory, not a
     * factory named for product profiles.
     */
    @Override
    public void inject(ProductProfileActivity productProfileActivity) {
      injectProductProfileActivity(productProfileActivity);
    }

    @Override
    public void inject(ProductsActivity productsActivity) {
      injectProductsActivity(productsActivity);
    }

    @Override
    public void inject(GroupActivity groupActivity) {
      injectGroupActivity(groupActivity);
    }

    @Override
    public void inject(GroupFailedActivity groupFailedActivity) {
      injectGroupFailedActivity(groupFailedActivity);
    }

    @Override
    public void inject(ReviewsActivity reviewsActivity) {
      injectReviewsActivity(reviewsActivity);
    }

    /**
     * The data holder for AddressSelectActivity comes from the select-location factory; see
     * addressSelectViewModel().
     */
    @Override
    public void inject(AddressSelectActivity addressSelectActivity) {
      injectAddressSelectActivity(addressSelectActivity);
    }

    @Override
    public void inject(PaymentActivity paymentActivity) {
      injectPaymentActivity(paymentActivity);
    }

    @Override
    public void inject(PayLinkActivity payLinkActivity) {
      injectPayLinkActivity(payLinkActivity);
    }

    /**
     * OrderActivity is the activity that receives the MainViewModel type, by way of
     * orderViewModel().
     */
    @Override
    public void inject(OrderActivity orderActivity) {
      injectOrderActivity(orderActivity);
    }

    @Override
    public void inject(OrderDetailsActivity orderDetailsActivity) {
      injectOrderDetailsActivity(orderDetailsActivity);
    }

    @Override
    public void inject(OrderPackagesActivity orderPackagesActivity) {
      injectOrderPackagesActivity(orderPackagesActivity);
    }

    @Override
    public void inject(OrderRateActivity orderRateActivity) {
      injectOrderRateActivity(orderRateActivity);
    }

    @Override
    public void inject(FavoriteActivity favoriteActivity) {
      injectFavoriteActivity(favoriteActivity);
    }

    @Override
    public void inject(ShareActivity shareActivity) {
      injectShareActivity(shareActivity);
    }

    /**
     * One of the three overloads whose private method also assigns an adapter field.
     */
    @Override
    public void inject(ChatActivity chatActivity) {
      injectChatActivity(chatActivity);
    }

    @Override
    public void inject(ChatSocketActivity chatSocketActivity) {
      injectChatSocketActivity(chatSocketActivity);
    }

    @Override
    public void inject(TopUpActivity topUpActivity) {
      injectTopUpActivity(topUpActivity);
    }

    @Override
    public void inject(HistoryActivity historyActivity) {
      injectHistoryActivity(historyActivity);
    }

    @Override
    public void inject(TransactionActivity transactionActivity) {
      injectTransactionActivity(transactionActivity);
    }

    @Override
    public void inject(AddressActivity addressActivity) {
      injectAddressActivity(addressActivity);
    }

    @Override
    public void inject(AddressMapActivity addressMapActivity) {
      injectAddressMapActivity(addressMapActivity);
    }

    @Override
    public void inject(TorleLiaActivity torleLiaActivity) {
      injectTorleLiaActivity(torleLiaActivity);
    }

    @Override
    public void inject(TorleLiaWinnersActivity torleLiaWinnersActivity) {
      injectTorleLiaWinnersActivity(torleLiaWinnersActivity);
    }

    /**
     * The start and playing activities both resolve to torleLiaPlayViewModel(), while
     * TorleLiaActivity uses torleLiaViewModel(), which returns a different type.
     */
    @Override
    public void inject(TorleLiaStartActivity torleLiaStartActivity) {
      injectTorleLiaStartActivity(torleLiaStartActivity);
    }

    @Override
    public void inject(TorleLiaPlayingActivity torleLiaPlayingActivity) {
      injectTorleLiaPlayingActivity(torleLiaPlayingActivity);
    }

    @Override
    public void inject(TelnoLorActivity telnoLorActivity) {
      injectTelnoLorActivity(telnoLorActivity);
    }

    @Override
    public void inject(AccountsActivity accountsActivity) {
      injectAccountsActivity(accountsActivity);
    }

    @Override
    public void inject(LoyaltyActivity loyaltyActivity) {
      injectLoyaltyActivity(loyaltyActivity);
    }

    /**
     * Routed to the vendor factory, ActivityModule_ProvideVendorViewModelFactory, through
     * sellerViewModel().
     */
    @Override
    public void inject(SellerActivity sellerActivity) {
      injectSellerActivity(sellerActivity);
    }

    /**
     * Routed to the reviews-vendor factory through reviewsSellerViewModel().
     */
    @Override
    public void inject(ReviewsSellerActivity reviewsSellerActivity) {
      injectReviewsSellerActivity(reviewsSellerActivity);
    }

    /**
     * The parameter name differs from the type, but only the declared type VidActivity picks this
     * overload.
     */
    @Override
    public void inject(VidActivity inviteActivity) {
      injectVidActivity(inviteActivity);
    }

    @Override
    public void inject(ReferActivity referActivity) {
      injectReferActivity(referActivity);
    }

    /**
     * The ReferVidActivity and ReferShareActivity overloads use the same parameter name. They are
     * still separate methods because their parameter types differ.
     */
    @Override
    public void inject(ReferVidActivity referMessageActivity) {
      injectReferVidActivity(referMessageActivity);
    }

    @Override
    public void inject(ReferShareActivity referMessageActivity) {
      injectReferShareActivity(referMessageActivity);
    }

    /**
     * Fields are assigned directly, not through setters. Every activity injected here lives in
     * another package, so BaseActivity's dataHolder (and the activity's adapter, where used) must be
     * public and non-final or this class will not compile. The annotation marks ignoring the returned instance as
     * intended.
     */
    @CanIgnoreReturnValue
    private AccountsActivity injectAccountsActivity(AccountsActivity instance) {
      // Assigns a new AccountPresenter from accountsViewModel(); any dataHolder the activity
      // already held is replaced.
      instance.dataHolder = accountsViewModel();
      // Returns the very object passed in; the public inject(...) caller ignores it.
      return instance;
    }

    @CanIgnoreReturnValue
    private AddressActivity injectAddressActivity(AddressActivity instance) {
      // The AddressPresenter from addressViewModel() goes into the shared dataHolder field.
      instance.dataHolder = addressViewModel();
      return instance;
    }

    @CanIgnoreReturnValue
    private AddressMapActivity injectAddressMapActivity(AddressMapActivity instance) {
      // AddressMapActivity's dataHolder receives an AddressMapController.
      instance.dataHolder = addressMapViewModel();
      return instance;
    }

    @CanIgnoreReturnValue
    private AddressSelectActivity injectAddressSelectActivity(AddressSelectActivity instance) {
      // The ListViewModel from the select-location provider is assigned here; this method is that
      // provider's only caller.
      instance.dataHolder = addressSelectViewModel();
      return instance;
    }

    @CanIgnoreReturnValue
    private ChatActivity injectChatActivity(ChatActivity instance) {
      // The view model comes first. If either AppComponent getter returns null, the exception
      // stops injection before the adapter line runs.
      instance.dataHolder = chatViewModel();
      // The chat adapter factory takes only the module and no AppComponent values, so it skips the
      // null checks that the view-model call above performs.
      instance.adapter = ActivityModule_ProvideChatAdapterFactory.provideChatAdapter(activityModule);
      return instance;
    }

    @CanIgnoreReturnValue
    private ChatSocketActivity injectChatSocketActivity(ChatSocketActivity instance) {
      // Unlike ChatActivity, this activity gets only a data holder and no adapter.
      instance.dataHolder = chatSocketViewModel();
      return instance;
    }

    @CanIgnoreReturnValue
    private FavoriteActivity injectFavoriteActivity(FavoriteActivity instance) {
      // Holds a FavoritePresenter built from the data manager and scheduler provider.
      instance.dataHolder = favoriteViewModel();
      return instance;
    }

    @CanIgnoreReturnValue
    private TelnoLorActivity injectTelnoLorActivity(TelnoLorActivity instance) {
      // TelnoLorActivity's only injected member is dataHolder.
      instance.dataHolder = telnoLorViewModel();
      return instance;
    }

    @CanIgnoreReturnValue
    private TorleLiaActivity injectTorleLiaActivity(TorleLiaActivity instance) {
      // Uses torleLiaViewModel(), which returns the imported TorleLiaPresenter, not the type used
      // by the start and playing activities.
      instance.dataHolder = torleLiaViewModel();
      return instance;
    }

    @CanIgnoreReturnValue
    private TorleLiaPlayingActivity injectTorleLiaPlayingActivity(TorleLiaPlayingActivity instance
        ) {
      // Calls torleLiaPlayViewModel() on its own. Nothing here stores the result, so this activity
      // and TorleLiaStartActivity each make a separate provider call instead of sharing a stored
      // object.
      instance.dataHolder = torleLiaPlayViewModel();
      return instance;
    }

    @CanIgnoreReturnValue
    private TorleLiaStartActivity injectTorleLiaStartActivity(TorleLiaStartActivity instance) {
      // Same provider as TorleLiaPlayingActivity; see the note on that method about separate calls
      // per injection.
      instance.dataHolder = torleLiaPlayViewModel();
      // Returns the start activity itself, as the other inject methods do.
      return instance;
    }

    @CanIgnoreReturnValue
    private TorleLiaWinnersActivity injectTorleLiaWinnersActivity(TorleLiaWinnersActivity instance
        ) {
      // The winners presenter comes from its own factory, separate from both TorleLia providers.
      instance.dataHolder = torleLiaWinnersViewModel();
      return instance;
    }

    @CanIgnoreReturnValue
    private GroupActivity injectGroupActivity(GroupActivity instance) {
      // A GroupViewModel is assigned; GroupFailedActivity below uses a separate provider and type.
      instance.dataHolder = groupViewModel();
      return instance;
    }

    @CanIgnoreReturnValue
    private GroupFailedActivity injectGroupFailedActivity(GroupFailedActivity instance) {
      // Gets a GroupFailedViewModel, not the GroupViewModel used by GroupActivity.
      instance.dataHolder = groupFailedViewModel();
      return instance;
    }

    @CanIgnoreReturnValue
    private HistoryActivity injectHistoryActivity(HistoryActivity instance) {
      // HistoryActivity's dataHolder is a HistoryPresenter.
      instance.dataHolder = historyViewModel();
      return instance;
    }

    @CanIgnoreReturnValue
    private LoyaltyActivity injectLoyaltyActivity(LoyaltyActivity instance) {
      // A LoyaltyPresenter is assigned through loyaltyViewModel().
      instance.dataHolder = loyaltyViewModel();
      return instance;
    }

    @CanIgnoreReturnValue
    private MainActivity injectMainActivity(MainActivity instance) {
      // The value is the FilterState returned by mainViewModel(); MainActivity's dataHolder must
      // accept that type for this line to compile.
      instance.dataHolder = mainViewModel();
      return instance;
    }

    @CanIgnoreReturnValue
    private OrderActivity injectOrderActivity(OrderActivity instance) {
      // Gets the MainViewModel type through orderViewModel(), not the FilterState that
      // MainActivity receives.
      instance.dataHolder = orderViewModel();
      return instance;
    }

    @CanIgnoreReturnValue
    private OrderDetailsActivity injectOrderDetailsActivity(OrderDetailsActivity instance) {
      // An OrderDetailsPresenter is assigned; this is the only caller of orderDetailsViewModel().
      instance.dataHolder = orderDetailsViewModel();
      return instance;
    }

    @CanIgnoreReturnValue
    private OrderPackagesActivity injectOrderPackagesActivity(OrderPackagesActivity instance) {
      // OrderPackagesActivity receives an OrderPackagesPresenter.
      instance.dataHolder = orderPackagesViewModel();
      return instance;
    }

    @CanIgnoreReturnValue
    private OrderRateActivity injectOrderRateActivity(OrderRateActivity instance) {
      // OrderRateActivity's dataHolder comes from the order-rate factory.
      instance.dataHolder = orderRateViewModel();
      return instance;
    }

    @CanIgnoreReturnValue
    private PayLinkActivity injectPayLinkActivity(PayLinkActivity instance) {
      // PayLinkActivity gets a PayLinkViewModel; its provider sits near the end of this class, not
      // next to paymentViewModel().
      instance.dataHolder = payLinkViewModel();
      return instance;
    }

    @CanIgnoreReturnValue
    private PaymentActivity injectPaymentActivity(PaymentActivity instance) {
      // PaymentActivity receives a PaymentPresenter.
      instance.dataHolder = paymentViewModel();
      return instance;
    }

    @CanIgnoreReturnValue
    private ProductProfileActivity injectProductProfileActivity(ProductProfileActivity instance) {
      // The ProductProfilePresenter here comes from the profile-item factory.
      instance.dataHolder = productProfileViewModel();
      return instance;
    }

    @CanIgnoreReturnValue
    private ProductsActivity injectProductsActivity(ProductsActivity instance) {
      // ProductsActivity gets a ProductsPresenter from the items factory.
      instance.dataHolder = productsViewModel();
      return instance;
    }

    @CanIgnoreReturnValue
    private ProfileEditActivity injectProfileEditActivity(ProfileEditActivity instance) {
      // dataHolder is set before the country-code call that follows. If that call throws, the
      // activity keeps the FormViewModel it was just given.
      instance.dataHolder = profileEditViewModel();
      // The country code adapter is provided but not stored on the activity.
      ActivityModule_ProvideCountryCodeAdapterFactory.provideCountryCodeAdapter(activityModule);
      // Returned after the extra adapter call.
      return instance;
    }

    @CanIgnoreReturnValue
    private ReferActivity injectReferActivity(ReferActivity instance) {
      // ReferActivity gets a ReferViewModel.
      instance.dataHolder = referViewModel();
      return instance;
    }

    @CanIgnoreReturnValue
    private ReferShareActivity injectReferShareActivity(ReferShareActivity instance) {
      // A ReferShareViewModel is assigned through referShareViewModel().
      instance.dataHolder = referShareViewModel();
      return instance;
    }

    @CanIgnoreReturnValue
    private ReferVidActivity injectReferVidActivity(ReferVidActivity instance) {
      // ReferVidActivity's dataHolder receives the DataManagerTask that referVidViewModel()
      // returns.
      instance.dataHolder = referVidViewModel();
      return instance;
    }

    @CanIgnoreReturnValue
    private ReviewsActivity injectReviewsActivity(ReviewsActivity instance) {
      // ReviewsActivity gets a RatingsViewModel from the reviews factory.
      instance.dataHolder = reviewsViewModel();
      return instance;
    }

    @CanIgnoreReturnValue
    private ReviewsSellerActivity injectReviewsSellerActivity(ReviewsSellerActivity instance) {
      // Supplied by the reviews-vendor factory through reviewsSellerViewModel().
      instance.dataHolder = reviewsSellerViewModel();
      return instance;
    }

    @CanIgnoreReturnValue
    private SellerActivity injectSellerActivity(SellerActivity instance) {
      // The SellerPresenter comes from the vendor factory.
      instance.dataHolder = sellerViewModel();
      return instance;
    }

    @CanIgnoreReturnValue
    private ShareActivity injectShareActivity(ShareActivity instance) {
      // ShareActivity receives a ShareGroupPresenter.
      instance.dataHolder = shareViewModel();
      return instance;
    }

    @CanIgnoreReturnValue
    private TopUpActivity injectTopUpActivity(TopUpActivity instance) {
      // The view model is assigned first. A null from either AppComponent getter stops injection
      // before the adapter is set.
      instance.dataHolder = topUpViewModel();
      // The top-up adapter depends only on the module.
      instance.adapter = ActivityModule_ProvideTopUpAdapterFactory.provideTopUpAdapter(activityModule);
      return instance;
    }

    @CanIgnoreReturnValue
    private TransactionActivity injectTransactionActivity(TransactionActivity instance) {
      // Same order as the TopUp and Chat methods: dataHolder first, then the adapter.
      instance.dataHolder = transactionViewModel();
      // The transaction adapter is built from the module alone, with no data manager or scheduler.
      instance.adapter = ActivityModule_ProvideTransactionAdapterFactory.provideTransactionAdapter(activityModule);
      return instance;
    }

    @CanIgnoreReturnValue
    private VidActivity injectVidActivity(VidActivity instance) {
      // VidActivity's dataHolder is a VideoViewModel.
      instance.dataHolder = vidViewModel();
      return instance;
    }

    @CanIgnoreReturnValue
    private WalkthroughActivity injectWalkthroughActivity(WalkthroughActivity instance) {
      // WalkthroughActivity receives a CarouselModel.
      instance.dataHolder = walkthroughViewModel();
      return instance;
    }

    /**
     * Java evaluates the arguments left to right, so getDataManager() is called and checked before
     * getSchedulerProvider(). checkNotNullFromComponent throws NullPointerException on a null,
     * before the factory runs. Every provider method below has this same shape.
     */
    private AccountPresenter accountsViewModel() {
      return ActivityModule_ProvideAccountsViewModelFactory.provideAccountsViewModel(activityModule, Preconditions.checkNotNullFromComponent(appComponent.getDataManager()), Preconditions.checkNotNullFromComponent(appComponent.getSchedulerProvider()));
    }

    /**
     * Only caller is injectAddressActivity.
     */
    private AddressPresenter addressViewModel() {
      return ActivityModule_ProvideAddressViewModelFactory.provideAddressViewModel(activityModule, Preconditions.checkNotNullFromComponent(appComponent.getDataManager()), Preconditions.checkNotNullFromComponent(appComponent.getSchedulerProvider()));
    }

    /**
     * Returns an AddressMapController, assigned to AddressMapActivity.
     */
    private AddressMapController addressMapViewModel() {
      return ActivityModule_ProvideAddressMapViewModelFactory.provideAddressMapViewModel(activityModule, Preconditions.checkNotNullFromComponent(appComponent.getDataManager()), Preconditions.checkNotNullFromComponent(appComponent.getSchedulerProvider()));
    }

    /**
     * Backed by ActivityModule_ProvideSelectLocationViewModelFactory; injectAddressSelectActivity
     * is its only caller.
     */
    private ListViewModel addressSelectViewModel() {
      return ActivityModule_ProvideSelectLocationViewModelFactory.provideSelectLocationViewModel(activityModule, Preconditions.checkNotNullFromComponent(appComponent.getDataManager()), Preconditions.checkNotNullFromComponent(appComponent.getSchedulerProvider()));
    }

    /**
     * Only ChatActivity uses this; the chat socket activity has its own provider below.
     */
    private ChatViewModel chatViewModel() {
      return ActivityModule_ProvideChatViewModelFactory.provideChatViewModel(activityModule, Preconditions.checkNotNullFromComponent(appComponent.getDataManager()), Preconditions.checkNotNullFromComponent(appComponent.getSchedulerProvider()));
    }

    /**
     * Separate factory and return type from chatViewModel(); only ChatSocketActivity calls it.
     */
    private ChatSocketViewModel chatSocketViewModel() {
      return ActivityModule_ProvideChatSocketViewModelFactory.provideChatSocketViewModel(activityModule, Preconditions.checkNotNullFromComponent(appComponent.getDataManager()), Preconditions.checkNotNullFromComponent(appComponent.getSchedulerProvider()));
    }

    /**
     * Returns a FavoritePresenter for FavoriteActivity.
     */
    private FavoritePresenter favoriteViewModel() {
      return ActivityModule_ProvideFavoriteViewModelFactory.provideFavoriteViewModel(activityModule, Preconditions.checkNotNullFromComponent(appComponent.getDataManager()), Preconditions.checkNotNullFromComponent(appComponent.getSchedulerProvider()));
    }

    /**
     * Sole caller is injectGroupFailedActivity.
     */
    private GroupFailedViewModel groupFailedViewModel() {
      return ActivityModule_ProvideGroupFailedViewModelFactory.provideGroupFailedViewModel(activityModule, Preconditions.checkNotNullFromComponent(appComponent.getDataManager()), Preconditions.checkNotNullFromComponent(appComponent.getSchedulerProvider()));
    }

    /**
     * Returns a TelnoLorPresenter; only TelnoLorActivity uses it.
     */
    private TelnoLorPresenter telnoLorViewModel() {
      return ActivityModule_ProvideTelnoLorViewModelFactory.provideTelnoLorViewModel(activityModule, Preconditions.checkNotNullFromComponent(appComponent.getDataManager()), Preconditions.checkNotNullFromComponent(appComponent.getSchedulerProvider()));
    }

    /**
     * Sole caller is injectGroupActivity.
     */
    private GroupViewModel groupViewModel() {
      return ActivityModule_ProvideGroupViewModelFactory.provideGroupViewModel(activityModule, Preconditions.checkNotNullFromComponent(appComponent.getDataManager()), Preconditions.checkNotNullFromComponent(appComponent.getSchedulerProvider()));
    }

    /**
     * Written fully qualified because the simple name TorleLiaPresenter is already imported from
     * app.calroto for torleLiaViewModel(). This method has two callers, the start and playing
     * injections, and each call reaches the factory.
     */
    private app.game.TorleLiaPresenter torleLiaPlayViewModel() {
      return ActivityModule_ProvideTorleLiaPlayViewModelFactory.provideTorleLiaPlayViewModel(activityModule, Preconditions.checkNotNullFromComponent(appComponent.getDataManager()), Preconditions.checkNotNullFromComponent(appComponent.getSchedulerProvider()));
    }

    /**
     * Used only by TorleLiaWinnersActivity.
     */
    private TorleLiaWinnersPresenter torleLiaWinnersViewModel() {
      return ActivityModule_ProvideTorleLiaWinnersViewModelFactory.provideTorleLiaWinnersViewModel(activityModule, Preconditions.checkNotNullFromComponent(appComponent.getDataManager()), Preconditions.checkNotNullFromComponent(appComponent.getSchedulerProvider()));
    }

    /**
     * Returns the imported app.calroto TorleLiaPresenter, a different type from the one
     * torleLiaPlayViewModel() returns.
     */
    private TorleLiaPresenter torleLiaViewModel() {
      return ActivityModule_ProvideTorleLiaViewModelFactory.provideTorleLiaViewModel(activityModule, Preconditions.checkNotNullFromComponent(appComponent.getDataManager()), Preconditions.checkNotNullFromComponent(appComponent.getSchedulerProvider()));
    }

    /**
     * Feeds HistoryActivity.
     */
    private HistoryPresenter historyViewModel() {
      return ActivityModule_ProvideHistoryViewModelFactory.provideHistoryViewModel(activityModule, Preconditions.checkNotNullFromComponent(appComponent.getDataManager()), Preconditions.checkNotNullFromComponent(appComponent.getSchedulerProvider()));
    }

    /**
     * Feeds LoyaltyActivity.
     */
    private LoyaltyPresenter loyaltyViewModel() {
      return ActivityModule_ProvideLoyaltyViewModelFactory.provideLoyaltyViewModel(activityModule, Preconditions.checkNotNullFromComponent(appComponent.getDataManager()), Preconditions.checkNotNullFromComponent(appComponent.getSchedulerProvider()));
    }

    /**
     * Backed by the main factory but typed FilterState; its caller is injectMainActivity.
     */
    private FilterState mainViewModel() {
      return ActivityModule_ProvideMainViewModelFactory.provideMainViewModel(activityModule, Preconditions.checkNotNullFromComponent(appComponent.getDataManager()), Preconditions.checkNotNullFromComponent(appComponent.getSchedulerProvider()));
    }

    /**
     * Only OrderPackagesActivity calls this.
     */
    private OrderPackagesPresenter orderPackagesViewModel() {
      return ActivityModule_ProvideOrderPackagesViewModelFactory.provideOrderPackagesViewModel(activityModule, Preconditions.checkNotNullFromComponent(appComponent.getDataManager()), Preconditions.checkNotNullFromComponent(appComponent.getSchedulerProvider()));
    }

    /**
     * Returns MainViewModel from the order factory; its caller is injectOrderActivity, not the
     * MainActivity injection.
     */
    private MainViewModel orderViewModel() {
      return ActivityModule_ProvideOrderViewModelFactory.provideOrderViewModel(activityModule, Preconditions.checkNotNullFromComponent(appComponent.getDataManager()), Preconditions.checkNotNullFromComponent(appComponent.getSchedulerProvider()));
    }

    /**
     * Used only by OrderDetailsActivity.
     */
    private OrderDetailsPresenter orderDetailsViewModel() {
      return ActivityModule_ProvideOrderDetailsViewModelFactory.provideOrderDetailsViewModel(activityModule, Preconditions.checkNotNullFromComponent(appComponent.getDataManager()), Preconditions.checkNotNullFromComponent(appComponent.getSchedulerProvider()));
    }

    /**
     * Used only by PaymentActivity.
     */
    private PaymentPresenter paymentViewModel() {
      return ActivityModule_ProvidePaymentViewModelFactory.providePaymentViewModel(activityModule, Preconditions.checkNotNullFromComponent(appComponent.getDataManager()), Preconditions.checkNotNullFromComponent(appComponent.getSchedulerProvider()));
    }

    /**
     * Backed by the profile-item factory and typed ProductProfilePresenter; ProductProfileActivity
     * is the caller.
     */
    private ProductProfilePresenter productProfileViewModel() {
      return ActivityModule_ProvideProfileItemViewModelFactory.provideProfileItemViewModel(activityModule, Preconditions.checkNotNullFromComponent(appComponent.getDataManager()), Preconditions.checkNotNullFromComponent(appComponent.getSchedulerProvider()));
    }

    /**
     * Backed by the items factory; its only caller is ProductsActivity.
     */
    private ProductsPresenter productsViewModel() {
      return ActivityModule_ProvideItemsViewModelFactory.provideItemsViewModel(activityModule, Preconditions.checkNotNullFromComponent(appComponent.getDataManager()), Preconditions.checkNotNullFromComponent(appComponent.getSchedulerProvider()));
    }

    /**
     * Returns a FormViewModel for ProfileEditActivity.
     */
    private FormViewModel profileEditViewModel() {
      return ActivityModule_ProvideProfileEditViewModelFactory.provideProfileEditViewModel(activityModule, Preconditions.checkNotNullFromComponent(appComponent.getDataManager()), Preconditions.checkNotNullFromComponent(appComponent.getSchedulerProvider()));
    }

    /**
     * Returns a ReferViewModel for ReferActivity.
     */
    private ReferViewModel referViewModel() {
      return ActivityModule_ProvideReferViewModelFactory.provideReferViewModel(activityModule, Preconditions.checkNotNullFromComponent(appComponent.getDataManager()), Preconditions.checkNotNullFromComponent(appComponent.getSchedulerProvider()));
    }

    /**
     * Returns a ReferShareViewModel for ReferShareActivity.
     */
    private ReferShareViewModel referShareViewModel() {
      return ActivityModule_ProvideReferShareViewModelFactory.provideReferShareViewModel(activityModule, Preconditions.checkNotNullFromComponent(appComponent.getDataManager()), Preconditions.checkNotNullFromComponent(appComponent.getSchedulerProvider()));
    }

    /**
     * Typed DataManagerTask; ReferVidActivity is its only caller.
     */
    private DataManagerTask referVidViewModel() {
      return ActivityModule_ProvideReferVidViewModelFactory.provideReferVidViewModel(activityModule, Preconditions.checkNotNullFromComponent(appComponent.getDataManager()), Preconditions.checkNotNullFromComponent(appComponent.getSchedulerProvider()));
    }

    /**
     * Backed by the reviews-vendor factory and typed ReviewsSellerPresenter.
     */
    private ReviewsSellerPresenter reviewsSellerViewModel() {
      return ActivityModule_ProvideReviewsVendorViewModelFactory.provideReviewsVendorViewModel(activityModule, Preconditions.checkNotNullFromComponent(appComponent.getDataManager()), Preconditions.checkNotNullFromComponent(appComponent.getSchedulerProvider()));
    }

    /**
     * Typed RatingsViewModel; ReviewsActivity is the caller.
     */
    private RatingsViewModel reviewsViewModel() {
      return ActivityModule_ProvideReviewsViewModelFactory.provideReviewsViewModel(activityModule, Preconditions.checkNotNullFromComponent(appComponent.getDataManager()), Preconditions.checkNotNullFromComponent(appComponent.getSchedulerProvider()));
    }

    /**
     * Backed by the vendor factory and typed SellerPresenter; used only by SellerActivity.
     */
    private SellerPresenter sellerViewModel() {
      return ActivityModule_ProvideVendorViewModelFactory.provideVendorViewModel(activityModule, Preconditions.checkNotNullFromComponent(appComponent.getDataManager()), Preconditions.checkNotNullFromComponent(appComponent.getSchedulerProvider()));
    }

    /**
     * Typed ShareGroupPresenter; used only by ShareActivity.
     */
    private ShareGroupPresenter shareViewModel() {
      return ActivityModule_ProvideShareViewModelFactory.provideShareViewModel(activityModule, Preconditions.checkNotNullFromComponent(appComponent.getDataManager()), Preconditions.checkNotNullFromComponent(appComponent.getSchedulerProvider()));
    }

    /**
     * Only TopUpActivity calls this, before its adapter is set.
     */
    private TopUpViewModel topUpViewModel() {
      return ActivityModule_ProvideTopUpViewModelFactory.provideTopUpViewModel(activityModule, Preconditions.checkNotNullFromComponent(appComponent.getDataManager()), Preconditions.checkNotNullFromComponent(appComponent.getSchedulerProvider()));
    }

    /**
     * Only TransactionActivity calls this, before its adapter is set.
     */
    private TransactionPresenter transactionViewModel() {
      return ActivityModule_ProvideTransactionViewModelFactory.provideTransactionViewModel(activityModule, Preconditions.checkNotNullFromComponent(appComponent.getDataManager()), Preconditions.checkNotNullFromComponent(appComponent.getSchedulerProvider()));
    }

    /**
     * Typed VideoViewModel; used by VidActivity.
     */
    private VideoViewModel vidViewModel() {
      return ActivityModule_ProvideVidViewModelFactory.provideVidViewModel(activityModule, Preconditions.checkNotNullFromComponent(appComponent.getDataManager()), Preconditions.checkNotNullFromComponent(appComponent.getSchedulerProvider()));
    }

    /**
     * Used only by PayLinkActivity.
     */
    private PayLinkViewModel payLinkViewModel() {
      return ActivityModule_ProvidePayLinkViewModelFactory.providePayLinkViewModel(activityModule, Preconditions.checkNotNullFromComponent(appComponent.getDataManager()), Preconditions.checkNotNullFromComponent(appComponent.getSchedulerProvider()));
    }

    /**
     * Used only by OrderRateActivity.
     */
    private OrderRatePresenter orderRateViewModel() {
      return ActivityModule_ProvideOrderRateViewModelFactory.provideOrderRateViewModel(activityModule, Preconditions.checkNotNullFromComponent(appComponent.getDataManager()), Preconditions.checkNotNullFromComponent(appComponent.getSchedulerProvider()));
    }

    /**
     * Typed CarouselModel; WalkthroughActivity is its only caller.
     */
    private CarouselModel walkthroughViewModel() {
      return ActivityModule_ProvideWalkthroughViewModelFactory.provideWalkthroughViewModel(activityModule, Preconditions.checkNotNullFromComponent(appComponent.getDataManager()), Preconditions.checkNotNullFromComponent(appComponent.getSchedulerProvider()));
    }
  }
}
