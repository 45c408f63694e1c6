/*
 * Supplies GroupViewModel instances by calling ActivityModule.provideGroupViewModel with a
 * DataManager and a scheduler.SchedulerProvider pulled from stored providers. create() and the
 * constructor yield the same wiring, and get() shares the static helper's null check.
 */
package com.zalrivex.social.framework.di.module;

import javax.inject.Provider;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import com.zalrivex.social.data.DataManager;

import app.group.GroupViewModel;

public final class ActivityModule_ProvideGroupViewModelFactory implements Factory<GroupViewModel> {
  private final ActivityModule module;

  private final Provider<DataManager> dataManagerProvider;

  private final Provider<scheduler.SchedulerProvider> schedulerProvider;

  public ActivityModule_ProvideGroupViewModelFactory(
      ActivityModule module,
      Provider<DataManager> dataManagerProvider,
      Provider<scheduler.SchedulerProvider> schedulerProvider) {
    this.module = module;
    this.dataManagerProvider = dataManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  public static ActivityModule_ProvideGroupViewModelFactory create(
      ActivityModule module,
      Provider<DataManager> dataManagerProvider,
      Provider<scheduler.SchedulerProvider> schedulerProvider) {
    return new ActivityModule_ProvideGroupViewModelFactory(
        module, dataManagerProvider, schedulerProvider);
  }

  /**
   * Usable without providers when the caller already has both dependencies.
   */
  public static GroupViewModel provideGroupViewModel(
      ActivityModule instance,
      DataManager dataManager,
      scheduler.SchedulerProvider schedulerProvider) {
    GroupViewModel viewModel = instance.provideGroupViewModel(dataManager, schedulerProvider);
    // A null result ends the call with a NullPointerException.
    Preconditions.checkNotNullFromProvides(viewModel);
    return viewModel;
  }

  @Override
  public GroupViewModel get() {
    // No caching: the module method runs once per get() call, after both providers are read.
    return provideGroupViewModel(module, dataManagerProvider.get(), schedulerProvider.get());
  }
}
