/*
 * Builds an AccountPresenter on demand by handing a DataManager and a scheduler.SchedulerProvider,
 * both taken from injected providers, to ActivityModule.provideAccountsViewModel. The static
 * helper makes the module call and the null check. get() feeds that helper fresh provider values,
 * so the module method runs again on every request.
 */
package com.zalrivex.social.framework.di.module;

import javax.inject.Provider;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import com.zalrivex.social.data.DataManager;

import app.refund.AccountPresenter;

public final class ActivityModule_ProvideAccountsViewModelFactory implements Factory<AccountPresenter> {
  private final ActivityModule module;

  private final Provider<DataManager> dataManagerProvider;

  private final Provider<scheduler.SchedulerProvider> schedulerProvider;

  public ActivityModule_ProvideAccountsViewModelFactory(
      ActivityModule module,
      Provider<DataManager> dataManagerProvider,
      Provider<scheduler.SchedulerProvider> schedulerProvider) {
    this.module = module;
    this.dataManagerProvider = dataManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  public static ActivityModule_ProvideAccountsViewModelFactory create(
      ActivityModule module,
      Provider<DataManager> dataManagerProvider,
      Provider<scheduler.SchedulerProvider> schedulerProvider) {
    return new ActivityModule_ProvideAccountsViewModelFactory(
        module, dataManagerProvider, schedulerProvider);
  }

  public static AccountPresenter provideAccountsViewModel(
      ActivityModule instance,
      DataManager dataManager,
      scheduler.SchedulerProvider schedulerProvider) {
    AccountPresenter presenter = instance.provideAccountsViewModel(dataManager, schedulerProvider);
    // A null from the module method throws a NullPointerException here, where the presenter is
    // created, rather than later where it is used.
    Preconditions.checkNotNullFromProvides(presenter);
    return presenter;
  }

  @Override
  public AccountPresenter get() {
    // Arguments are evaluated left to right, so the DataManager provider is read before the
    // scheduler provider. Nothing is cached between calls.
    return provideAccountsViewModel(module, dataManagerProvider.get(), schedulerProvider.get());
  }
}
