/*
 * Builds a RefundPresenter by calling FragmentModule.provideOrderSectionViewModel with a
 * DataManager and a SchedulerProvider. The two providers are stored at construction and queried
 * only when get() runs, so the dependencies are resolved per request. The static method then makes
 * the module call and rejects null.
 */
package com.zalrivex.social.framework.di.module;

import javax.inject.Provider;

import app.order.claim.RefundPresenter;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import scheduler.SchedulerProvider;

import com.zalrivex.social.data.DataManager;

public final class FragmentModule_ProvideOrderSectionViewModelFactory implements Factory<RefundPresenter> {
  private final FragmentModule module;

  private final Provider<DataManager> dataManagerProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public FragmentModule_ProvideOrderSectionViewModelFactory(FragmentModule module,
      Provider<DataManager> dataManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.module = module;
    this.dataManagerProvider = dataManagerProvider;
    // All three references are kept as passed. A null module or provider is not checked here and
    // would only fail once get() runs.
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public RefundPresenter get() {
    return provideOrderSectionViewModel(module, dataManagerProvider.get(), schedulerProvider.get());
  }

  public static FragmentModule_ProvideOrderSectionViewModelFactory create(FragmentModule module,
      Provider<DataManager> dataManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new FragmentModule_ProvideOrderSectionViewModelFactory(module, dataManagerProvider, schedulerProvider);
  }

  public static RefundPresenter provideOrderSectionViewModel(FragmentModule instance,
      DataManager dataManager, SchedulerProvider schedulerProvider) {
    RefundPresenter presenter = instance.provideOrderSectionViewModel(dataManager, schedulerProvider);
    // A null presenter throws NullPointerException here, so no caller receives null.
    Preconditions.checkNotNull(presenter);
    return presenter;
  }
}
