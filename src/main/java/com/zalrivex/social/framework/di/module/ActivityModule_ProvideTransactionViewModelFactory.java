package com.zalrivex.social.framework.di.module;

import K8.a_2;

import Y7.b_2;

import scheduler.SchedulerProvider;

import app.guide.TransactionPresenter;

import com.zalrivex.social.data.DataManager;

import S7.d_2;

/**
 * Produces a TransactionPresenter from ActivityModule, resolving both dependencies anew on every
 * get().
 */
public final class ActivityModule_ProvideTransactionViewModelFactory implements b_2 {
  private final ActivityModule module;

  private final a_2 dataManagerProvider;

  private final a_2 schedulerProvider;

  public ActivityModule_ProvideTransactionViewModelFactory(ActivityModule module,
      a_2 dataManagerProvider, a_2 schedulerProvider) {
    this.module = module;
    this.dataManagerProvider = dataManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public TransactionPresenter get() {
    // The casts are checked only at this point, so a provider of the wrong type fails on first
    // use, not at wiring time. The data manager provider is queried first.
    return provideTransactionViewModel(module, (DataManager) dataManagerProvider.get(),
        (SchedulerProvider) schedulerProvider.get());
  }

  public static ActivityModule_ProvideTransactionViewModelFactory create(ActivityModule module,
      a_2 dataManagerProvider, a_2 schedulerProvider) {
    return new ActivityModule_ProvideTransactionViewModelFactory(module, dataManagerProvider, schedulerProvider);
  }

  /**
   * This can be called without a factory instance. It takes already-resolved dependencies instead
   * of providers.
   */
  public static TransactionPresenter provideTransactionViewModel(ActivityModule instance,
      DataManager dataManager, SchedulerProvider schedulerProvider) {
    TransactionPresenter presenter = instance.provideTransactionViewModel(dataManager, schedulerProvider);
    d_2.f(presenter);
    return presenter;
  }
}
