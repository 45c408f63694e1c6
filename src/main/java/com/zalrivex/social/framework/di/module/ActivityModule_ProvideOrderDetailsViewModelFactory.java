/*
 * Wraps ActivityModule.provideOrderDetailsViewModel as a Dagger Factory: get() reads a DataManager
 * and a SchedulerProvider from the stored providers and passes them, with the module, to the
 * static helper that calls the module. No result is cached, so each get() asks both providers
 * again and builds through the module again.
 */
package com.zalrivex.social.framework.di.module;

import javax.inject.Provider;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import com.zalrivex.social.data.DataManager;

import app.orders.ui.OrderDetailsPresenter;

/**
 * Supplies OrderDetailsPresenter through ActivityModule. It holds providers unread, so no dependency
 * exists until get() is called.
 */
public final class ActivityModule_ProvideOrderDetailsViewModelFactory implements Factory<OrderDetailsPresenter> {
  private final ActivityModule module;

  private final Provider<DataManager> dataManagerProvider;

  private final Provider<scheduler.SchedulerProvider> schedulerProvider;

  /**
   * Keeps the arguments as given with no null checks; a null module or provider shows up only when
   * get() runs.
   */
  public ActivityModule_ProvideOrderDetailsViewModelFactory(
      ActivityModule module,
      Provider<DataManager> dataManagerProvider,
      Provider<scheduler.SchedulerProvider> schedulerProvider) {
    this.module = module;
    this.dataManagerProvider = dataManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  public static ActivityModule_ProvideOrderDetailsViewModelFactory create(
      ActivityModule module,
      Provider<DataManager> dataManagerProvider,
      Provider<scheduler.SchedulerProvider> schedulerProvider) {
    return new ActivityModule_ProvideOrderDetailsViewModelFactory(
        module, dataManagerProvider, schedulerProvider);
  }

  /**
   * Static so it can run without a factory instance when the caller already holds all three
   * dependencies.
   */
  public static OrderDetailsPresenter provideOrderDetailsViewModel(
      ActivityModule instance,
      DataManager dataManager,
      scheduler.SchedulerProvider schedulerProvider) {
    OrderDetailsPresenter viewModel = instance.provideOrderDetailsViewModel(dataManager, schedulerProvider);
    // Throws NullPointerException if the module returned null, since this binding must not yield
    // null.
    Preconditions.checkNotNullFromProvides(viewModel);
    return viewModel;
  }

  @Override
  public OrderDetailsPresenter get() {
    // Left-to-right argument evaluation means the DataManager provider is read first, then the
    // scheduler provider.
    return provideOrderDetailsViewModel(module, dataManagerProvider.get(), schedulerProvider.get());
  }
}
