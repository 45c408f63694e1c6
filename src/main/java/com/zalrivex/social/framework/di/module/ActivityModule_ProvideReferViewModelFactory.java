/*
 * Builds a ReferViewModel on demand. get() takes current values from the data-manager and
 * scheduler providers and hands them, with the stored ActivityModule, to provideReferViewModel.
 * That method calls the module and fails on a null result. Because nothing is cached, every get()
 * calls the module method again.
 */
package com.zalrivex.social.framework.di.module;

import javax.inject.Provider;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import com.zalrivex.social.data.DataManager;

import app.refer.ReferViewModel;

/**
 * Supplies ReferViewModel through ActivityModule. It holds providers unread, so no dependency
 * exists until get() is called.
 */
public final class ActivityModule_ProvideReferViewModelFactory implements Factory<ReferViewModel> {
  private final ActivityModule module;

  private final Provider<DataManager> dataManagerProvider;

  private final Provider<scheduler.SchedulerProvider> schedulerProvider;

  public ActivityModule_ProvideReferViewModelFactory(
      ActivityModule module,
      Provider<DataManager> dataManagerProvider,
      Provider<scheduler.SchedulerProvider> schedulerProvider) {
    this.module = module;
    this.dataManagerProvider = dataManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  /**
   * Stores the module and both providers, like the constructor, without reading the providers.
   */
  public static ActivityModule_ProvideReferViewModelFactory create(
      ActivityModule module,
      Provider<DataManager> dataManagerProvider,
      Provider<scheduler.SchedulerProvider> schedulerProvider) {
    return new ActivityModule_ProvideReferViewModelFactory(
        module, dataManagerProvider, schedulerProvider);
  }

  /**
   * Can be called directly with ready values. A null from the module makes
   * checkNotNullFromProvides throw a NullPointerException.
   */
  public static ReferViewModel provideReferViewModel(
      ActivityModule instance,
      DataManager dataManager,
      scheduler.SchedulerProvider schedulerProvider) {
    ReferViewModel viewModel = instance.provideReferViewModel(dataManager, schedulerProvider);
    Preconditions.checkNotNullFromProvides(viewModel);
    return viewModel;
  }

  @Override
  public ReferViewModel get() {
    // Providers are read in argument order, data manager then scheduler. An exception from either
    // ends the call before the module runs.
    return provideReferViewModel(module, dataManagerProvider.get(), schedulerProvider.get());
  }
}
