/*
 * Builds a HistoryPresenter from ActivityModule.provideHistoryViewModel, giving it the DataManager
 * and scheduler.SchedulerProvider that the stored providers return. Provider reads happen only in
 * get(). get() delegates to the static helper, so the non-null rule holds on every path.
 */
package com.zalrivex.social.framework.di.module;

import javax.inject.Provider;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import app.dialog.HistoryPresenter;

import com.zalrivex.social.data.DataManager;

public final class ActivityModule_ProvideHistoryViewModelFactory implements Factory<HistoryPresenter> {
  private final ActivityModule module;

  /**
   * Queried once per get() call.
   */
  private final Provider<DataManager> dataManagerProvider;

  private final Provider<scheduler.SchedulerProvider> schedulerProvider;

  public ActivityModule_ProvideHistoryViewModelFactory(
      ActivityModule module,
      Provider<DataManager> dataManagerProvider,
      Provider<scheduler.SchedulerProvider> schedulerProvider) {
    this.module = module;
    this.dataManagerProvider = dataManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  public static ActivityModule_ProvideHistoryViewModelFactory create(
      ActivityModule module,
      Provider<DataManager> dataManagerProvider,
      Provider<scheduler.SchedulerProvider> schedulerProvider) {
    return new ActivityModule_ProvideHistoryViewModelFactory(
        module, dataManagerProvider, schedulerProvider);
  }

  public static HistoryPresenter provideHistoryViewModel(
      ActivityModule instance,
      DataManager dataManager,
      scheduler.SchedulerProvider schedulerProvider) {
    HistoryPresenter presenter = instance.provideHistoryViewModel(dataManager, schedulerProvider);
    // Throws a NullPointerException if the module produced null.
    Preconditions.checkNotNullFromProvides(presenter);
    return presenter;
  }

  @Override
  public HistoryPresenter get() {
    // Reads DataManager first, then the scheduler, then asks the module for a presenter. No result
    // is kept.
    return provideHistoryViewModel(module, dataManagerProvider.get(), schedulerProvider.get());
  }
}
