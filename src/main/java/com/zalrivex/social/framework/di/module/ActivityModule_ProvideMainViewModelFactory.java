/*
 * Wraps ActivityModule.provideMainViewModel as a Dagger Factory that yields a FilterState: get()
 * reads a DataManager and a SchedulerProvider from the stored providers and hands them, with the
 * module, to the static helper. The helper calls the module once per call and checks its result,
 * and no instance is kept between calls.
 */
package com.zalrivex.social.framework.di.module;

import javax.inject.Provider;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import com.zalrivex.social.data.DataManager;

import app.torlelia.FilterState;

/**
 * Supplies FilterState through ActivityModule. It holds providers unread, so no dependency
 * exists until get() is called.
 */
public final class ActivityModule_ProvideMainViewModelFactory implements Factory<FilterState> {
  private final ActivityModule module;

  private final Provider<DataManager> dataManagerProvider;

  private final Provider<scheduler.SchedulerProvider> schedulerProvider;

  public ActivityModule_ProvideMainViewModelFactory(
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
  public static ActivityModule_ProvideMainViewModelFactory create(
      ActivityModule module,
      Provider<DataManager> dataManagerProvider,
      Provider<scheduler.SchedulerProvider> schedulerProvider) {
    return new ActivityModule_ProvideMainViewModelFactory(
        module, dataManagerProvider, schedulerProvider);
  }

  public static FilterState provideMainViewModel(
      ActivityModule instance,
      DataManager dataManager,
      scheduler.SchedulerProvider schedulerProvider) {
    FilterState viewModel = instance.provideMainViewModel(dataManager, schedulerProvider);
    // Throws NullPointerException if the module returned null, since this binding must not yield
    // null.
    Preconditions.checkNotNullFromProvides(viewModel);
    return viewModel;
  }

  @Override
  public FilterState get() {
    // The DataManager provider is read before the scheduler provider, following Java's
    // left-to-right argument order.
    return provideMainViewModel(module, dataManagerProvider.get(), schedulerProvider.get());
  }
}
