/*
 * Wraps ActivityModule.provideOrderViewModel as a Dagger Factory that yields a MainViewModel:
 * get() reads a DataManager and a SchedulerProvider from the stored providers and passes them,
 * with the module, to the static helper. The helper calls the module once per call and checks its
 * result, and no instance is kept between calls.
 */
package com.zalrivex.social.framework.di.module;

import javax.inject.Provider;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import com.zalrivex.social.data.DataManager;

import app.order.fetch.MainViewModel;

/**
 * Supplies MainViewModel through ActivityModule. It holds providers unread, so no dependency
 * exists until get() is called.
 */
public final class ActivityModule_ProvideOrderViewModelFactory implements Factory<MainViewModel> {
  private final ActivityModule module;

  private final Provider<DataManager> dataManagerProvider;

  private final Provider<scheduler.SchedulerProvider> schedulerProvider;

  /**
   * Keeps the arguments as given with no null checks; a null module or provider shows up only when
   * get() runs.
   */
  public ActivityModule_ProvideOrderViewModelFactory(
      ActivityModule module,
      Provider<DataManager> dataManagerProvider,
      Provider<scheduler.SchedulerProvider> schedulerProvider) {
    this.module = module;
    this.dataManagerProvider = dataManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  public static ActivityModule_ProvideOrderViewModelFactory create(
      ActivityModule module,
      Provider<DataManager> dataManagerProvider,
      Provider<scheduler.SchedulerProvider> schedulerProvider) {
    return new ActivityModule_ProvideOrderViewModelFactory(
        module, dataManagerProvider, schedulerProvider);
  }

  public static MainViewModel provideOrderViewModel(
      ActivityModule instance,
      DataManager dataManager,
      scheduler.SchedulerProvider schedulerProvider) {
    MainViewModel viewModel = instance.provideOrderViewModel(dataManager, schedulerProvider);
    // Throws NullPointerException if the module returned null, since this binding must not yield
    // null.
    Preconditions.checkNotNullFromProvides(viewModel);
    return viewModel;
  }

  @Override
  public MainViewModel get() {
    // The DataManager provider is read before the scheduler provider, following Java's
    // left-to-right argument order.
    return provideOrderViewModel(module, dataManagerProvider.get(), schedulerProvider.get());
  }
}
