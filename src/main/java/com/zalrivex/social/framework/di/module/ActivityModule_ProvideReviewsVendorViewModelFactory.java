/*
 * Builds a ReviewsSellerPresenter on demand through ActivityModule.provideReviewsVendorViewModel.
 * get() reads the data-manager and scheduler providers, then the static helper of the same name
 * calls the module with those values and refuses a null result. The factory keeps no instance, so
 * every get() calls the module method again.
 */
package com.zalrivex.social.framework.di.module;

import javax.inject.Provider;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import com.zalrivex.social.data.DataManager;

import seller.reviews.presenter.ReviewsSellerPresenter;

/**
 * Supplies ReviewsSellerPresenter through ActivityModule. It holds providers unread, so no dependency
 * exists until get() is called.
 */
public final class ActivityModule_ProvideReviewsVendorViewModelFactory implements Factory<ReviewsSellerPresenter> {
  private final ActivityModule module;

  private final Provider<DataManager> dataManagerProvider;

  private final Provider<scheduler.SchedulerProvider> schedulerProvider;

  public ActivityModule_ProvideReviewsVendorViewModelFactory(
      ActivityModule module,
      Provider<DataManager> dataManagerProvider,
      Provider<scheduler.SchedulerProvider> schedulerProvider) {
    this.module = module;
    this.dataManagerProvider = dataManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  /**
   * Equivalent to the constructor; nothing is requested from the providers at this point.
   */
  public static ActivityModule_ProvideReviewsVendorViewModelFactory create(
      ActivityModule module,
      Provider<DataManager> dataManagerProvider,
      Provider<scheduler.SchedulerProvider> schedulerProvider) {
    return new ActivityModule_ProvideReviewsVendorViewModelFactory(
        module, dataManagerProvider, schedulerProvider);
  }

  /**
   * Usable without a factory when the caller already has the module, data manager and scheduler. A
   * null presenter from the module fails here with a NullPointerException from
   * checkNotNullFromProvides.
   */
  public static ReviewsSellerPresenter provideReviewsVendorViewModel(
      ActivityModule instance,
      DataManager dataManager,
      scheduler.SchedulerProvider schedulerProvider) {
    ReviewsSellerPresenter viewModel = instance.provideReviewsVendorViewModel(dataManager, schedulerProvider);
    Preconditions.checkNotNullFromProvides(viewModel);
    return viewModel;
  }

  @Override
  public ReviewsSellerPresenter get() {
    // Data manager first, then scheduler, on every call. Either provider throwing prevents the
    // module call.
    return provideReviewsVendorViewModel(module, dataManagerProvider.get(), schedulerProvider.get());
  }
}
