/*
 * Wraps ActivityModule.provideOrderPackagesViewModel as a Dagger Factory: get() reads a
 * DataManager and a SchedulerProvider from the stored providers and passes them, with the module,
 * to the static helper, which calls the module and checks the result. Nothing is held between
 * calls, so each get() invokes the module afresh.
 */
package com.zalrivex.social.framework.di.module;

import javax.inject.Provider;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import com.zalrivex.social.data.DataManager;

import app.orders.OrderPackagesPresenter;

/**
 * Supplies OrderPackagesPresenter through ActivityModule. It holds providers unread, so no dependency
 * exists until get() is called.
 */
public final class ActivityModule_ProvideOrderPackagesViewModelFactory implements Factory<OrderPackagesPresenter> {
  private final ActivityModule module;

  private final Provider<DataManager> dataManagerProvider;

  private final Provider<scheduler.SchedulerProvider> schedulerProvider;

  /**
   * Stores all three arguments without null checks, so a null module or provider fails only once
   * get() runs.
   */
  public ActivityModule_ProvideOrderPackagesViewModelFactory(
      ActivityModule module,
      Provider<DataManager> dataManagerProvider,
      Provider<scheduler.SchedulerProvider> schedulerProvider) {
    this.module = module;
    this.dataManagerProvider = dataManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  public static ActivityModule_ProvideOrderPackagesViewModelFactory create(
      ActivityModule module,
      Provider<DataManager> dataManagerProvider,
      Provider<scheduler.SchedulerProvider> schedulerProvider) {
    return new ActivityModule_ProvideOrderPackagesViewModelFactory(
        module, dataManagerProvider, schedulerProvider);
  }

  /**
   * Static so it works without a factory instance; each call invokes the module method exactly
   * once with these arguments.
   */
  public static OrderPackagesPresenter provideOrderPackagesViewModel(
      ActivityModule instance,
      DataManager dataManager,
      scheduler.SchedulerProvider schedulerProvider) {
    OrderPackagesPresenter viewModel = instance.provideOrderPackagesViewModel(dataManager, schedulerProvider);
    // Throws NullPointerException if the module returned null, since this binding must not yield
    // null.
    Preconditions.checkNotNullFromProvides(viewModel);
    return viewModel;
  }

  @Override
  public OrderPackagesPresenter get() {
    // The DataManager provider is read before the scheduler provider, following Java's
    // left-to-right argument order.
    return provideOrderPackagesViewModel(module, dataManagerProvider.get(), schedulerProvider.get());
  }
}
