package com.zalrivex.social.framework.di.module;

import providers.ItemAdapter;

import factory.ViewRef;

import com.zalrivex.social.data.DataManager;

import checks.CollectionsHelper;

import winners.GameRushWinnersPresenter;

/**
 * Supplies GameRushWinnersPresenter through ActivityModule. The constructor stores providers
 * without calling them, so no dependency is built until get() runs.
 */
public final class ActivityModule_ProvideTorleLiaWinnersViewModelFactory implements ViewRef<GameRushWinnersPresenter> {
  private final ActivityModule module;

  private final ItemAdapter<DataManager> dataManagerProvider;

  private final ItemAdapter<scheduler.SchedulerProvider> schedulerProvider;

  public ActivityModule_ProvideTorleLiaWinnersViewModelFactory(
      ActivityModule module,
      ItemAdapter<DataManager> dataManagerProvider,
      ItemAdapter<scheduler.SchedulerProvider> schedulerProvider) {
    this.module = module;
    this.dataManagerProvider = dataManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  public static ActivityModule_ProvideTorleLiaWinnersViewModelFactory create(
      ActivityModule module,
      ItemAdapter<DataManager> dataManagerProvider,
      ItemAdapter<scheduler.SchedulerProvider> schedulerProvider) {
    return new ActivityModule_ProvideTorleLiaWinnersViewModelFactory(
        module, dataManagerProvider, schedulerProvider);
  }

  /**
   * Callers holding the instances can use this without providers. A null instance throws
   * NullPointerException at the module call.
   */
  public static GameRushWinnersPresenter provideTorleLiaWinnersViewModel(
      ActivityModule instance,
      DataManager dataManager,
      scheduler.SchedulerProvider schedulerProvider) {
    GameRushWinnersPresenter presenter = instance.provideTorleLiaWinnersViewModel(dataManager, schedulerProvider);
    // The check comes before the return, so callers never get an unchecked presenter.
    CollectionsHelper.checkProvidedNotNull(presenter);
    return presenter;
  }

  @Override
  public GameRushWinnersPresenter get() {
    // Each call asks the data manager provider first and then the scheduler provider, and keeps
    // nothing between calls.
    return provideTorleLiaWinnersViewModel(module, dataManagerProvider.get(), schedulerProvider.get());
  }
}
