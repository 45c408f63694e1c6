package com.zalrivex.social.framework.di.module;

import providers.ItemAdapter;

import checks.CollectionsHelper;

import factory.ViewRef;

import com.zalrivex.social.data.DataManager;

import app.refund.AccountPresenter;

/**
 * Supplies AccountPresenter through ActivityModule. It stores providers rather than values, so
 * nothing is built until get() runs.
 */
public final class ActivityModule_ProvideAccountsViewModelFactory implements ViewRef<AccountPresenter> {
  private final ActivityModule module;

  private final ItemAdapter<DataManager> dataManagerProvider;

  private final ItemAdapter<scheduler.SchedulerProvider> schedulerProvider;

  public ActivityModule_ProvideAccountsViewModelFactory(
      ActivityModule module,
      ItemAdapter<DataManager> dataManagerProvider,
      ItemAdapter<scheduler.SchedulerProvider> schedulerProvider) {
    this.module = module;
    this.dataManagerProvider = dataManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  public static ActivityModule_ProvideAccountsViewModelFactory create(
      ActivityModule module,
      ItemAdapter<DataManager> dataManagerProvider,
      ItemAdapter<scheduler.SchedulerProvider> schedulerProvider) {
    return new ActivityModule_ProvideAccountsViewModelFactory(
        module, dataManagerProvider, schedulerProvider);
  }

  /**
   * Use this when the instances are already at hand and no providers are needed. A null instance
   * throws NullPointerException here.
   */
  public static AccountPresenter provideAccountsViewModel(
      ActivityModule instance,
      DataManager dataManager,
      scheduler.SchedulerProvider schedulerProvider) {
    AccountPresenter presenter = instance.provideAccountsViewModel(dataManager, schedulerProvider);
    // The check runs before the return, so a caller never receives an unchecked presenter.
    CollectionsHelper.checkProvidedNotNull(presenter);
    return presenter;
  }

  @Override
  public AccountPresenter get() {
    // Each call asks both providers again, the data manager first and then the scheduler.
    return provideAccountsViewModel(module, dataManagerProvider.get(), schedulerProvider.get());
  }
}
