/*
 * Wraps ActivityModule.provideOrderRateViewModel as a Dagger Factory: get() reads a DataManager
 * and a SchedulerProvider from the stored providers and hands them, with the module, to the static
 * helper that calls the module. Because no result is cached, any reuse of one presenter must come
 * from the module or the providers.
 */
package com.zalrivex.social.framework.di.module;

import javax.inject.Provider;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import com.zalrivex.social.data.DataManager;

import app.orderrate.OrderRatePresenter;

/**
 * Supplies OrderRatePresenter through ActivityModule. It holds providers unread, so no dependency
 * exists until get() is called.
 */
public final class ActivityModule_ProvideOrderRateViewModelFactory implements Factory<OrderRatePresenter> {
  private final ActivityModule module;

  private final Provider<DataManager> dataManagerProvider;

  private final Provider<scheduler.SchedulerProvider> schedulerProvider;

  public ActivityModule_ProvideOrderRateViewModelFactory(
      ActivityModule module,
      Provider<DataManager> dataManagerProvider,
      Provider<scheduler.SchedulerProvider> schedulerProvider) {
    this.module = module;
    this.dataManagerProvider = dataManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  /**
   * Returns a new factory on every call, each sharing the module and providers it was given.
   */
  public static ActivityModule_ProvideOrderRateViewModelFactory create(
      ActivityModule module,
      Provider<DataManager> dataManagerProvider,
      Provider<scheduler.SchedulerProvider> schedulerProvider) {
    return new ActivityModule_ProvideOrderRateViewModelFactory(
        module, dataManagerProvider, schedulerProvider);
  }

  public static OrderRatePresenter provideOrderRateViewModel(
      ActivityModule instance,
      DataManager dataManager,
      scheduler.SchedulerProvider schedulerProvider) {
    OrderRatePresenter viewModel = instance.provideOrderRateViewModel(dataManager, schedulerProvider);
    // Throws NullPointerException if the module returned null, since this binding must not yield
    // null.
    Preconditions.checkNotNullFromProvides(viewModel);
    return viewModel;
  }

  @Override
  public OrderRatePresenter get() {
    // Java evaluates arguments left to right, so the DataManager provider is read before the
    // scheduler provider.
    return provideOrderRateViewModel(module, dataManagerProvider.get(), schedulerProvider.get());
  }
}
