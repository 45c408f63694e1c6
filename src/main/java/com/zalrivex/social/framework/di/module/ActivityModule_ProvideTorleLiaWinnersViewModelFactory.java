/*
 * Delivers a TorleLiaWinnersPresenter by handing a DataManager and a scheduler.SchedulerProvider
 * to ActivityModule.provideTorleLiaWinnersViewModel. Provider values are fetched in get() and
 * passed to the static helper. Both get() and direct callers use that helper, so the non-null rule
 * applies the same way on each path.
 */
package com.zalrivex.social.framework.di.module;

import javax.inject.Provider;

import dagger.internal.Factory;

import com.zalrivex.social.data.DataManager;

import dagger.internal.Preconditions;

import app.telberio.TorleLiaWinnersPresenter;

/**
 * Supplies TorleLiaWinnersPresenter through ActivityModule. The constructor stores providers
 * without calling them, so no dependency is built until get() runs.
 */
public final class ActivityModule_ProvideTorleLiaWinnersViewModelFactory implements Factory<TorleLiaWinnersPresenter> {
  private final ActivityModule module;

  private final Provider<DataManager> dataManagerProvider;

  private final Provider<scheduler.SchedulerProvider> schedulerProvider;

  public ActivityModule_ProvideTorleLiaWinnersViewModelFactory(
      ActivityModule module,
      Provider<DataManager> dataManagerProvider,
      Provider<scheduler.SchedulerProvider> schedulerProvider) {
    this.module = module;
    this.dataManagerProvider = dataManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  /**
   * Interchangeable with the constructor.
   */
  public static ActivityModule_ProvideTorleLiaWinnersViewModelFactory create(
      ActivityModule module,
      Provider<DataManager> dataManagerProvider,
      Provider<scheduler.SchedulerProvider> schedulerProvider) {
    return new ActivityModule_ProvideTorleLiaWinnersViewModelFactory(
        module, dataManagerProvider, schedulerProvider);
  }

  public static TorleLiaWinnersPresenter provideTorleLiaWinnersViewModel(
      ActivityModule instance,
      DataManager dataManager,
      scheduler.SchedulerProvider schedulerProvider) {
    TorleLiaWinnersPresenter presenter = instance.provideTorleLiaWinnersViewModel(dataManager, schedulerProvider);
    // A null presenter fails here with a NullPointerException.
    Preconditions.checkNotNullFromProvides(presenter);
    return presenter;
  }

  @Override
  public TorleLiaWinnersPresenter get() {
    // Each call reads both providers again, DataManager first, and calls the module once more. No
    // instance is retained.
    return provideTorleLiaWinnersViewModel(module, dataManagerProvider.get(), schedulerProvider.get());
  }
}
