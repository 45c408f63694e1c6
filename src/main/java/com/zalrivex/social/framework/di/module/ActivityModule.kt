/*
 * Supplies Dagger bindings for a single BaseActivity: the activity itself, the activity as a
 * qualified Context, fresh list adapters and a layout manager, and a long run of view models.
 * Every view-model provider follows the same path. It hands ViewModelProvider the activity as
 * store owner, plus a ViewModelFactory lambda that builds the class from the injected DataManager
 * and SchedulerProvider. It then indexes by class. The activity's store therefore decides whether
 * a new object is built or an existing one is returned, so repeated injections within one activity
 * share one instance per class.
 */
package com.zalrivex.social.framework.di.module

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.account.TopUpAdapter
import app.adapter2.LoyaltyPresenter
import app.carousel.CarouselModel
import app.chat.ChatSocketViewModel
import app.chat.ChatViewModel
import app.chat.ItemListAdapter
import app.dialog.HistoryPresenter
import app.deals.SellerPresenter
import favorite.FavoritePresenter
import app.torlelia.FilterState
import app.torlelia.RatingItemAdapter
import app.telberio.TorleLiaWinnersPresenter
import app.calroto.TorleLiaPresenter
import app.group.GroupViewModel
import app.group2.GroupFailedViewModel
import app.guide.GuideAdapter
import app.guide.TransactionPresenter
import app.location.AddressMapController
import app.order.fetch.MainViewModel
import app.orderrate.OrderRatePresenter
import app.orders.OrderPackagesPresenter
import app.orders.ui.OrderDetailsPresenter
import paylink.PayLinkViewModel
import app.payment.PaymentPresenter
import app.presenters.ListViewModel
import app.product.wishlist.ProductProfilePresenter
import app.products.ProductsPresenter
import app.profile.coroutines.FormViewModel
import app.refer.ReferViewModel
import app.refer.share.ReferShareViewModel
import app.refund.AccountPresenter
import app.reviews.RatingsViewModel
import scheduler.SchedulerProvider
import app.share.group.ShareGroupPresenter
import app.sync.DataManagerTask
import app.topup.mvp.TopUpViewModel
import app.ui.base.BaseActivity
import app.video.VideoViewModel
import app.viewmodel.ViewModelFactory
import com.zalrivex.social.data.DataManager
import com.zalrivex.social.framework.di.ActivityContext
import address.location.AddressPresenter
import dagger.Module
import dagger.Provides
import telnolor.TelnoLorPresenter
import org.json.JSONArray
import seller.reviews.presenter.ReviewsSellerPresenter

/**
 * Each provider reads mActivity, so a module instance must be built per activity and never reused
 * across activities; the ViewModelProvider calls compile only because BaseActivity is a
 * ViewModelStoreOwner.
 */
@Module
class ActivityModule(private val mActivity: BaseActivity) {
    @Provides
    fun provideActivity(): BaseActivity {
        return mActivity
    }

    @Provides
    @ActivityContext
    fun provideContextActivity(): Context {
        return mActivity
    }

    /**
     * Adapter providers carry no scope annotation, so Dagger calls them on every injection; two
     * fields of the same adapter type in one activity get two separate, empty adapters.
     */
    @Provides
    fun provideCountryCodeAdapter() = RatingItemAdapter()

    @Provides
    fun provideTransactionAdapter() = GuideAdapter()

    @Provides
    fun provideChatAdapter() = ItemListAdapter()

    /**
     * The parameter is matched by Dagger on the exact type AppCompatActivity, a different key from
     * the BaseActivity bound above, so this provider needs an AppCompatActivity binding available
     * in the component.
     */
    @Provides
    fun provideLinearLayoutManager(activity: AppCompatActivity) = LinearLayoutManager(activity)

    @Provides
    fun provideTopUpAdapter() = TopUpAdapter()

    /**
     * The return type is inferred from the indexing call, FilterState here, and that type is the
     * Dagger key; method names play no part in matching, and two providers for the same class in
     * one component would be a duplicate binding.
     */
    @Provides
    fun provideMainViewModel(dataManager: DataManager, schedulerProvider: SchedulerProvider) =
        ViewModelProvider(mActivity, ViewModelFactory(FilterState::class.java) {
            // The lambda runs only when the activity's store holds no FilterState yet; if one
            // exists, for example on a second injection or after a configuration change, the
            // dataManager and schedulerProvider passed in this call go unused and the stored
            // instance keeps the ones it was created with.
            FilterState(dataManager, schedulerProvider)
        })[FilterState::class.java]

    @Provides
    fun provideReferShareViewModel(dataManager: DataManager, schedulerProvider: SchedulerProvider) =
        ViewModelProvider(mActivity, ViewModelFactory(ReferShareViewModel::class.java) {
            ReferShareViewModel(dataManager, schedulerProvider)
        })[ReferShareViewModel::class.java]

    /**
     * Binds ProductsPresenter under the activity store's key for that class, so every consumer in
     * this activity sees one shared presenter.
     */
    @Provides
    fun provideItemsViewModel(dataManager: DataManager, schedulerProvider: SchedulerProvider) =
        ViewModelProvider(mActivity, ViewModelFactory(ProductsPresenter::class.java) {
            ProductsPresenter(dataManager, schedulerProvider).apply {
                // pendingFilters starts as an empty JSONArray only on creation; a later lookup
                // returns the existing presenter with whatever pendingFilters then holds, without
                // resetting it.
                pendingFilters = JSONArray()
            }
        })[ProductsPresenter::class.java]

    @Provides
    fun provideAddressViewModel(dataManager: DataManager, schedulerProvider: SchedulerProvider) =
        ViewModelProvider(mActivity, ViewModelFactory(AddressPresenter::class.java) {
            AddressPresenter(dataManager, schedulerProvider)
        })[AddressPresenter::class.java]

    /**
     * Same store lookup, keyed by AddressMapController, independent of the AddressPresenter entry
     * above even though both are built from the same two dependencies.
     */
    @Provides
    fun provideAddressMapViewModel(dataManager: DataManager, schedulerProvider: SchedulerProvider) =
        ViewModelProvider(mActivity, ViewModelFactory(AddressMapController::class.java) {
            AddressMapController(dataManager, schedulerProvider).apply {
                // autoLoad is set to true once, on the instance's creation; a value changed later
                // survives further injections because the factory lambda is not run again.
                autoLoad = true
            }
        })[AddressMapController::class.java]

    @Provides
    fun provideSelectLocationViewModel(dataManager: DataManager, schedulerProvider: SchedulerProvider) =
        ViewModelProvider(mActivity, ViewModelFactory(ListViewModel::class.java) {
            ListViewModel(dataManager, schedulerProvider)
        })[ListViewModel::class.java]

    @Provides
    fun provideReferViewModel(dataManager: DataManager, schedulerProvider: SchedulerProvider) =
        ViewModelProvider(mActivity, ViewModelFactory(ReferViewModel::class.java) {
            ReferViewModel(dataManager, schedulerProvider)
        })[ReferViewModel::class.java]

    @Provides
    fun provideTransactionViewModel(dataManager: DataManager, schedulerProvider: SchedulerProvider) =
        ViewModelProvider(mActivity, ViewModelFactory(TransactionPresenter::class.java) {
            TransactionPresenter(dataManager, schedulerProvider)
        })[TransactionPresenter::class.java]

    @Provides
    fun provideHistoryViewModel(dataManager: DataManager, schedulerProvider: SchedulerProvider) =
        ViewModelProvider(mActivity, ViewModelFactory(HistoryPresenter::class.java) {
            HistoryPresenter(dataManager, schedulerProvider)
        })[HistoryPresenter::class.java]

    /**
     * Binds the class imported as app.order.fetch.MainViewModel, which is a separate key from the
     * FilterState returned by provideMainViewModel.
     */
    @Provides
    fun provideOrderViewModel(dataManager: DataManager, schedulerProvider: SchedulerProvider) =
        ViewModelProvider(mActivity, ViewModelFactory(MainViewModel::class.java) {
            MainViewModel(dataManager, schedulerProvider)
        })[MainViewModel::class.java]

    @Provides
    fun provideOrderDetailsViewModel(dataManager: DataManager, schedulerProvider: SchedulerProvider) =
        ViewModelProvider(mActivity, ViewModelFactory(OrderDetailsPresenter::class.java) {
            OrderDetailsPresenter(dataManager, schedulerProvider)
        })[OrderDetailsPresenter::class.java]

    /**
     * Despite the method name, this binds DataManagerTask, and that class is the key consumers
     * must request.
     */
    @Provides
    fun provideReferVidViewModel(dataManager: DataManager, schedulerProvider: SchedulerProvider) =
        ViewModelProvider(mActivity, ViewModelFactory(DataManagerTask::class.java) {
            DataManagerTask(dataManager, schedulerProvider)
        })[DataManagerTask::class.java]

    @Provides
    fun provideGroupFailedViewModel(dataManager: DataManager, schedulerProvider: SchedulerProvider) =
        ViewModelProvider(mActivity, ViewModelFactory(GroupFailedViewModel::class.java) {
            GroupFailedViewModel(dataManager, schedulerProvider)
        })[GroupFailedViewModel::class.java]

    @Provides
    fun provideGroupViewModel(dataManager: DataManager, schedulerProvider: SchedulerProvider) =
        ViewModelProvider(mActivity, ViewModelFactory(GroupViewModel::class.java) {
            GroupViewModel(dataManager, schedulerProvider)
        })[GroupViewModel::class.java]

    @Provides
    fun provideOrderRateViewModel(dataManager: DataManager, schedulerProvider: SchedulerProvider) =
        ViewModelProvider(mActivity, ViewModelFactory(OrderRatePresenter::class.java) {
            // retryPending is true on a freshly built OrderRatePresenter only; an instance taken
            // from the store keeps its current value.
            OrderRatePresenter(dataManager, schedulerProvider).apply {
                retryPending = true
            }
        })[OrderRatePresenter::class.java]

    @Provides
    fun provideTelnoLorViewModel(dataManager: DataManager, schedulerProvider: SchedulerProvider) =
        ViewModelProvider(mActivity, ViewModelFactory(TelnoLorPresenter::class.java) {
            // Both flags are set inside apply before the presenter is returned to
            // ViewModelProvider and stored, so the first consumer already sees isLoading and
            // isFirstLoad as true; later lookups do not set them again.
            TelnoLorPresenter(dataManager, schedulerProvider).apply {
                isLoading = true
                isFirstLoad = true
            }
        })[TelnoLorPresenter::class.java]

    /**
     * Keyed by app.calroto.TorleLiaPresenter; the provider further down builds a different class
     * with the same simple name.
     */
    @Provides
    fun provideTorleLiaViewModel(dataManager: DataManager, schedulerProvider: SchedulerProvider) =
        ViewModelProvider(mActivity, ViewModelFactory(TorleLiaPresenter::class.java) {
            TorleLiaPresenter(dataManager, schedulerProvider)
        })[TorleLiaPresenter::class.java]

    @Provides
    fun provideTorleLiaWinnersViewModel(dataManager: DataManager, schedulerProvider: SchedulerProvider) =
        ViewModelProvider(mActivity, ViewModelFactory(TorleLiaWinnersPresenter::class.java) {
            TorleLiaWinnersPresenter(dataManager, schedulerProvider)
        })[TorleLiaWinnersPresenter::class.java]

    @Provides
    fun provideTopUpViewModel(dataManager: DataManager, schedulerProvider: SchedulerProvider) =
        ViewModelProvider(mActivity, ViewModelFactory(TopUpViewModel::class.java) {
            TopUpViewModel(dataManager, schedulerProvider)
        })[TopUpViewModel::class.java]

    /**
     * Binds CarouselModel; the walkthrough naming is only the method name and has no effect on
     * injection.
     */
    @Provides
    fun provideWalkthroughViewModel(dataManager: DataManager, schedulerProvider: SchedulerProvider) =
        ViewModelProvider(mActivity, ViewModelFactory(CarouselModel::class.java) {
            CarouselModel(dataManager, schedulerProvider)
        })[CarouselModel::class.java]

    @Provides
    fun providePaymentViewModel(dataManager: DataManager, schedulerProvider: SchedulerProvider) =
        ViewModelProvider(mActivity, ViewModelFactory(PaymentPresenter::class.java) {
            PaymentPresenter(dataManager, schedulerProvider)
        })[PaymentPresenter::class.java]

    @Provides
    fun provideChatViewModel(dataManager: DataManager, schedulerProvider: SchedulerProvider) =
        ViewModelProvider(mActivity, ViewModelFactory(ChatViewModel::class.java) {
            // isNavigating is true only at creation; ChatSocketViewModel below is a separate store
            // entry, so this flag has no bearing on that instance.
            ChatViewModel(dataManager, schedulerProvider).apply {
                isNavigating = true
            }
        })[ChatViewModel::class.java]

    @Provides
    fun provideReviewsVendorViewModel(dataManager: DataManager, schedulerProvider: SchedulerProvider) =
        ViewModelProvider(mActivity, ViewModelFactory(ReviewsSellerPresenter::class.java) {
            ReviewsSellerPresenter(dataManager, schedulerProvider)
        })[ReviewsSellerPresenter::class.java]

    /**
     * This is app.game.TorleLiaPresenter, a different class from the imported
     * app.calroto.TorleLiaPresenter. The default store key is built from the class name, so both
     * can live in the same activity store, and Dagger treats them as two distinct types.
     */
    @Provides
    fun provideTorleLiaPlayViewModel(dataManager: DataManager, schedulerProvider: SchedulerProvider) =
        ViewModelProvider(mActivity, ViewModelFactory(app.game.TorleLiaPresenter::class.java) {
            app.game.TorleLiaPresenter(dataManager, schedulerProvider)
        })[app.game.TorleLiaPresenter::class.java]

    @Provides
    fun providePayLinkViewModel(dataManager: DataManager, schedulerProvider: SchedulerProvider) =
        ViewModelProvider(mActivity, ViewModelFactory(PayLinkViewModel::class.java) {
            PayLinkViewModel(dataManager, schedulerProvider)
        })[PayLinkViewModel::class.java]

    /**
     * Binds FormViewModel, shared by every consumer in this activity through the store.
     */
    @Provides
    fun provideProfileEditViewModel(dataManager: DataManager, schedulerProvider: SchedulerProvider) =
        ViewModelProvider(mActivity, ViewModelFactory(FormViewModel::class.java) {
            FormViewModel(dataManager, schedulerProvider)
        })[FormViewModel::class.java]

    @Provides
    fun provideShareViewModel(dataManager: DataManager, schedulerProvider: SchedulerProvider) =
        ViewModelProvider(mActivity, ViewModelFactory(ShareGroupPresenter::class.java) {
            ShareGroupPresenter(dataManager, schedulerProvider)
        })[ShareGroupPresenter::class.java]

    @Provides
    fun provideProfileItemViewModel(dataManager: DataManager, schedulerProvider: SchedulerProvider) =
        ViewModelProvider(mActivity, ViewModelFactory(ProductProfilePresenter::class.java) {
            ProductProfilePresenter(dataManager, schedulerProvider)
        })[ProductProfilePresenter::class.java]

    @Provides
    fun provideVidViewModel(dataManager: DataManager, schedulerProvider: SchedulerProvider) =
        ViewModelProvider(mActivity, ViewModelFactory(VideoViewModel::class.java) {
            VideoViewModel(dataManager, schedulerProvider)
        })[VideoViewModel::class.java]

    @Provides
    fun provideFavoriteViewModel(dataManager: DataManager, schedulerProvider: SchedulerProvider) =
        ViewModelProvider(mActivity, ViewModelFactory(FavoritePresenter::class.java) {
            FavoritePresenter(dataManager, schedulerProvider)
        })[FavoritePresenter::class.java]

    /**
     * Stored apart from ChatViewModel, so an activity that injects both holds two independent
     * objects with separate lifetimes inside the same store.
     */
    @Provides
    fun provideChatSocketViewModel(dataManager: DataManager, schedulerProvider: SchedulerProvider) =
        ViewModelProvider(mActivity, ViewModelFactory(ChatSocketViewModel::class.java) {
            ChatSocketViewModel(dataManager, schedulerProvider)
        })[ChatSocketViewModel::class.java]

    @Provides
    fun provideOrderPackagesViewModel(dataManager: DataManager, schedulerProvider: SchedulerProvider) =
        ViewModelProvider(mActivity, ViewModelFactory(OrderPackagesPresenter::class.java) {
            OrderPackagesPresenter(dataManager, schedulerProvider)
        })[OrderPackagesPresenter::class.java]

    @Provides
    fun provideAccountsViewModel(dataManager: DataManager, schedulerProvider: SchedulerProvider) =
        ViewModelProvider(mActivity, ViewModelFactory(AccountPresenter::class.java) {
            AccountPresenter(dataManager, schedulerProvider)
        })[AccountPresenter::class.java]

    /**
     * Binds RatingsViewModel; ReviewsSellerPresenter is a distinct class with its own store entry.
     */
    @Provides
    fun provideReviewsViewModel(dataManager: DataManager, schedulerProvider: SchedulerProvider) =
        ViewModelProvider(mActivity, ViewModelFactory(RatingsViewModel::class.java) {
            RatingsViewModel(dataManager, schedulerProvider)
        })[RatingsViewModel::class.java]

    /**
     * Binds SellerPresenter, the type consumers must request, whatever the method name says.
     */
    @Provides
    fun provideVendorViewModel(dataManager: DataManager, schedulerProvider: SchedulerProvider) =
        ViewModelProvider(mActivity, ViewModelFactory(SellerPresenter::class.java) {
            SellerPresenter(dataManager, schedulerProvider)
        })[SellerPresenter::class.java]

    /**
     * Like the others, this LoyaltyPresenter lives until the activity's store is cleared, so state
     * set on it persists across configuration changes but not into a new activity.
     */
    @Provides
    fun provideLoyaltyViewModel(dataManager: DataManager, schedulerProvider: SchedulerProvider) =
        ViewModelProvider(mActivity, ViewModelFactory(LoyaltyPresenter::class.java) {
            LoyaltyPresenter(dataManager, schedulerProvider)
        })[LoyaltyPresenter::class.java]

}
