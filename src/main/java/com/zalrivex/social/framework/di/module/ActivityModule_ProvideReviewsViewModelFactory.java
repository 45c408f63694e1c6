/*
 * Builds a RatingsViewModel on demand via ActivityModule.provideReviewsViewModel. Each get() asks
 * both providers for current values and passes them, with the stored module, to the static helper.
 * The helper calls the module and rejects null. Nothing is cached, so every get() reaches the
 * module again.
 */
package com.zalrivex.social.framework.di.module;

import javax.inject.Provider;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import com.zalrivex.social.data.DataManager;

import app.reviews.RatingsViewModel;

/**
 * Supplies RatingsViewModel through ActivityModule. It holds providers unread, so no dependency
 * exists until get() is called.
 */
public final class ActivityModule_ProvideReviewsViewModelFactory implements Factory<RatingsViewModel> {
  private final ActivityModule module;

  private final Provider<DataManager> dataManagerProvider;

  private final Provider<scheduler.SchedulerProvider> schedulerProvider;

  public ActivityModule_ProvideReviewsViewModelFactory(
      ActivityModule module,
      Provider<DataManager> dataManagerProvider,
      Provider<scheduler.SchedulerProvider> schedulerProvider) {
    this.module = module;
    this.dataManagerProvider = dataManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  /**
   * Keeps the module and both providers as given, like the constructor; neither provider is read
   * yet.
   */
  public static ActivityModule_ProvideReviewsViewModelFactory create(
      ActivityModule module,
      Provider<DataManager> dataManagerProvider,
      Provider<scheduler.SchedulerProvider> schedulerProvider) {
    return new ActivityModule_ProvideReviewsViewModelFactory(
        module, dataManagerProvider, schedulerProvider);
  }

  /**
   * Can be called without a factory instance. If the module returns null, checkNotNullFromProvides
   * throws a NullPointerException rather than passing the null on.
   */
  public static RatingsViewModel provideReviewsViewModel(
      ActivityModule instance,
      DataManager dataManager,
      scheduler.SchedulerProvider schedulerProvider) {
    RatingsViewModel viewModel = instance.provideReviewsViewModel(dataManager, schedulerProvider);
    Preconditions.checkNotNullFromProvides(viewModel);
    return viewModel;
  }

  @Override
  public RatingsViewModel get() {
    // Reads the data-manager provider before the scheduler provider. A failure in either stops
    // before the module method.
    return provideReviewsViewModel(module, dataManagerProvider.get(), schedulerProvider.get());
  }
}
