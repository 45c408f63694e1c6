/*
 * Builds a DataManagerTask on demand through ActivityModule.provideReferVidViewModel. Each get()
 * pulls a data manager and a scheduler provider from the held providers, then lets the static
 * helper call the module and reject a null result. No instance is kept, so every get() makes a
 * fresh call into the module.
 */
package com.zalrivex.social.framework.di.module;

import javax.inject.Provider;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import com.zalrivex.social.data.DataManager;

import app.sync.DataManagerTask;

/**
 * Supplies DataManagerTask through ActivityModule. It holds providers unread, so no dependency
 * exists until get() is called.
 */
public final class ActivityModule_ProvideReferVidViewModelFactory implements Factory<DataManagerTask> {
  private final ActivityModule module;

  private final Provider<DataManager> dataManagerProvider;

  private final Provider<scheduler.SchedulerProvider> schedulerProvider;

  public ActivityModule_ProvideReferVidViewModelFactory(
      ActivityModule module,
      Provider<DataManager> dataManagerProvider,
      Provider<scheduler.SchedulerProvider> schedulerProvider) {
    this.module = module;
    this.dataManagerProvider = dataManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  /**
   * Wraps the constructor; the providers are stored without being read.
   */
  public static ActivityModule_ProvideReferVidViewModelFactory create(
      ActivityModule module,
      Provider<DataManager> dataManagerProvider,
      Provider<scheduler.SchedulerProvider> schedulerProvider) {
    return new ActivityModule_ProvideReferVidViewModelFactory(
        module, dataManagerProvider, schedulerProvider);
  }

  /**
   * Works without a factory instance. A null returned by the module is stopped by
   * checkNotNullFromProvides, which throws a NullPointerException instead of returning it.
   */
  public static DataManagerTask provideReferVidViewModel(
      ActivityModule instance,
      DataManager dataManager,
      scheduler.SchedulerProvider schedulerProvider) {
    DataManagerTask viewModel = instance.provideReferVidViewModel(dataManager, schedulerProvider);
    Preconditions.checkNotNullFromProvides(viewModel);
    return viewModel;
  }

  @Override
  public DataManagerTask get() {
    // Both providers are read on every call, the data manager first. A failure in either leaves
    // the module uncalled.
    return provideReferVidViewModel(module, dataManagerProvider.get(), schedulerProvider.get());
  }
}
