/*
 * Builds a ListViewModel on demand through ActivityModule.provideSelectLocationViewModel. get()
 * pulls a data manager and a scheduler provider from the held providers. It then hands them, with
 * the module, to the static helper, which calls the module and checks the result for null. No
 * value is stored, so every get() calls the module method once more.
 */
package com.zalrivex.social.framework.di.module;

import javax.inject.Provider;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import com.zalrivex.social.data.DataManager;

import app.presenters.ListViewModel;

/**
 * Supplies ListViewModel through ActivityModule. It holds providers unread, so no dependency
 * exists until get() is called.
 */
public final class ActivityModule_ProvideSelectLocationViewModelFactory implements Factory<ListViewModel> {
  private final ActivityModule module;

  private final Provider<DataManager> dataManagerProvider;

  private final Provider<scheduler.SchedulerProvider> schedulerProvider;

  public ActivityModule_ProvideSelectLocationViewModelFactory(
      ActivityModule module,
      Provider<DataManager> dataManagerProvider,
      Provider<scheduler.SchedulerProvider> schedulerProvider) {
    this.module = module;
    this.dataManagerProvider = dataManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  /**
   * Same effect as the constructor; only stores the arguments and reads no provider.
   */
  public static ActivityModule_ProvideSelectLocationViewModelFactory create(
      ActivityModule module,
      Provider<DataManager> dataManagerProvider,
      Provider<scheduler.SchedulerProvider> schedulerProvider) {
    return new ActivityModule_ProvideSelectLocationViewModelFactory(
        module, dataManagerProvider, schedulerProvider);
  }

  /**
   * Usable directly when the three values are already at hand. A null result from the module
   * triggers a NullPointerException in checkNotNullFromProvides.
   */
  public static ListViewModel provideSelectLocationViewModel(
      ActivityModule instance,
      DataManager dataManager,
      scheduler.SchedulerProvider schedulerProvider) {
    ListViewModel viewModel = instance.provideSelectLocationViewModel(dataManager, schedulerProvider);
    Preconditions.checkNotNullFromProvides(viewModel);
    return viewModel;
  }

  @Override
  public ListViewModel get() {
    // Data manager is requested before the scheduler. If either provider throws, the module is not
    // called.
    return provideSelectLocationViewModel(module, dataManagerProvider.get(), schedulerProvider.get());
  }
}
