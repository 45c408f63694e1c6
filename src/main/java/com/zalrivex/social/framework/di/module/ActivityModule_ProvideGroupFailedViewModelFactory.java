/*
 * Creates a GroupFailedViewModel through ActivityModule.provideGroupFailedViewModel. The providers
 * for DataManager and scheduler.SchedulerProvider stay unread until get() runs. Their values then
 * go to the static helper, which calls the module and refuses null.
 */
package com.zalrivex.social.framework.di.module;

import javax.inject.Provider;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import com.zalrivex.social.data.DataManager;

import app.group2.GroupFailedViewModel;

public final class ActivityModule_ProvideGroupFailedViewModelFactory implements Factory<GroupFailedViewModel> {
  private final ActivityModule module;

  private final Provider<DataManager> dataManagerProvider;

  private final Provider<scheduler.SchedulerProvider> schedulerProvider;

  /**
   * Stores the module and the providers, so any failure inside a provider surfaces only on get().
   */
  public ActivityModule_ProvideGroupFailedViewModelFactory(
      ActivityModule module,
      Provider<DataManager> dataManagerProvider,
      Provider<scheduler.SchedulerProvider> schedulerProvider) {
    this.module = module;
    this.dataManagerProvider = dataManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  public static ActivityModule_ProvideGroupFailedViewModelFactory create(
      ActivityModule module,
      Provider<DataManager> dataManagerProvider,
      Provider<scheduler.SchedulerProvider> schedulerProvider) {
    return new ActivityModule_ProvideGroupFailedViewModelFactory(
        module, dataManagerProvider, schedulerProvider);
  }

  public static GroupFailedViewModel provideGroupFailedViewModel(
      ActivityModule instance,
      DataManager dataManager,
      scheduler.SchedulerProvider schedulerProvider) {
    GroupFailedViewModel viewModel = instance.provideGroupFailedViewModel(dataManager, schedulerProvider);
    // Throws a NullPointerException on a null module result rather than returning it.
    Preconditions.checkNotNullFromProvides(viewModel);
    return viewModel;
  }

  @Override
  public GroupFailedViewModel get() {
    // DataManager is obtained before the scheduler, and both are fetched again on every call.
    return provideGroupFailedViewModel(module, dataManagerProvider.get(), schedulerProvider.get());
  }
}
