/*
 * Produces a TransactionPresenter for Dagger. get() resolves a DataManager and a SchedulerProvider
 * from the providers given at construction, then the static provideTransactionViewModel passes
 * them to ActivityModule and throws NullPointerException on a null result. A caller that already
 * holds both values can call that static method and skip the providers.
 */
package com.zalrivex.social.framework.di.module;

import javax.inject.Provider;

import dagger.internal.Factory;

import scheduler.SchedulerProvider;

import app.guide.TransactionPresenter;

import com.zalrivex.social.data.DataManager;

import dagger.internal.Preconditions;

public final class ActivityModule_ProvideTransactionViewModelFactory implements Factory {
  private final ActivityModule module;

  private final Provider dataManagerProvider;

  private final Provider schedulerProvider;

  public ActivityModule_ProvideTransactionViewModelFactory(ActivityModule module,
      Provider dataManagerProvider, Provider schedulerProvider) {
    this.module = module;
    this.dataManagerProvider = dataManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public TransactionPresenter get() {
    // Both providers are queried anew on every call, so their own scoping decides whether the
    // presenter receives shared or fresh collaborators.
    return provideTransactionViewModel(module, (DataManager) dataManagerProvider.get(),
        (SchedulerProvider) schedulerProvider.get());
  }

  public static ActivityModule_ProvideTransactionViewModelFactory create(ActivityModule module,
      Provider dataManagerProvider, Provider schedulerProvider) {
    return new ActivityModule_ProvideTransactionViewModelFactory(module, dataManagerProvider, schedulerProvider);
  }

  public static TransactionPresenter provideTransactionViewModel(ActivityModule instance,
      DataManager dataManager, SchedulerProvider schedulerProvider) {
    TransactionPresenter presenter = instance.provideTransactionViewModel(dataManager, schedulerProvider);
    Preconditions.checkNotNullFromProvides(presenter);
    return presenter;
  }
}
