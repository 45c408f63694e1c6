/*
 * Wraps ActivityModule.provideProfileItemViewModel as a Dagger Factory that yields a
 * ProductProfilePresenter: get() reads a DataManager and a SchedulerProvider from the stored
 * providers and passes them, with the module, to the static helper that calls the module. No
 * result is cached, so each get() asks both providers again and builds anew.
 */
package com.zalrivex.social.framework.di.module;

import javax.inject.Provider;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import com.zalrivex.social.data.DataManager;

import app.product.wishlist.ProductProfilePresenter;

/**
 * Supplies ProductProfilePresenter through ActivityModule. It holds providers unread, so no dependency
 * exists until get() is called.
 */
public final class ActivityModule_ProvideProfileItemViewModelFactory implements Factory<ProductProfilePresenter> {
  private final ActivityModule module;

  private final Provider<DataManager> dataManagerProvider;

  private final Provider<scheduler.SchedulerProvider> schedulerProvider;

  /**
   * Stores all three arguments without null checks, so a null module or provider fails only once
   * get() runs.
   */
  public ActivityModule_ProvideProfileItemViewModelFactory(
      ActivityModule module,
      Provider<DataManager> dataManagerProvider,
      Provider<scheduler.SchedulerProvider> schedulerProvider) {
    this.module = module;
    this.dataManagerProvider = dataManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  public static ActivityModule_ProvideProfileItemViewModelFactory create(
      ActivityModule module,
      Provider<DataManager> dataManagerProvider,
      Provider<scheduler.SchedulerProvider> schedulerProvider) {
    return new ActivityModule_ProvideProfileItemViewModelFactory(
        module, dataManagerProvider, schedulerProvider);
  }

  /**
   * Static so it works without a factory instance; each call invokes the module method exactly
   * once with these arguments.
   */
  public static ProductProfilePresenter provideProfileItemViewModel(
      ActivityModule instance,
      DataManager dataManager,
      scheduler.SchedulerProvider schedulerProvider) {
    ProductProfilePresenter viewModel = instance.provideProfileItemViewModel(dataManager, schedulerProvider);
    // Throws NullPointerException if the module returned null, since this binding must not yield
    // null.
    Preconditions.checkNotNullFromProvides(viewModel);
    return viewModel;
  }

  @Override
  public ProductProfilePresenter get() {
    // Left-to-right argument evaluation means the DataManager provider is read first, then the
    // scheduler provider.
    return provideProfileItemViewModel(module, dataManagerProvider.get(), schedulerProvider.get());
  }
}
