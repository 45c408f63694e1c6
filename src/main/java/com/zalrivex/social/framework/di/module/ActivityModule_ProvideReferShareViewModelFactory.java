/*
 * Builds a ReferShareViewModel on demand. get() reads the data-manager and scheduler providers and
 * passes both values, with the held ActivityModule, to the static provideReferShareViewModel. That
 * method calls the module method of the same name and checks its result. Nothing is cached, so
 * every get() calls the module again.
 */
package com.zalrivex.social.framework.di.module;

import javax.inject.Provider;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import com.zalrivex.social.data.DataManager;

import app.refer.share.ReferShareViewModel;

/**
 * Supplies ReferShareViewModel through ActivityModule. It holds providers unread, so no dependency
 * exists until get() is called.
 */
public final class ActivityModule_ProvideReferShareViewModelFactory implements Factory<ReferShareViewModel> {
  private final ActivityModule module;

  private final Provider<DataManager> dataManagerProvider;

  private final Provider<scheduler.SchedulerProvider> schedulerProvider;

  public ActivityModule_ProvideReferShareViewModelFactory(
      ActivityModule module,
      Provider<DataManager> dataManagerProvider,
      Provider<scheduler.SchedulerProvider> schedulerProvider) {
    this.module = module;
    this.dataManagerProvider = dataManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  /**
   * Only stores the three arguments, as the constructor does; none of the providers is read here.
   */
  public static ActivityModule_ProvideReferShareViewModelFactory create(
      ActivityModule module,
      Provider<DataManager> dataManagerProvider,
      Provider<scheduler.SchedulerProvider> schedulerProvider) {
    return new ActivityModule_ProvideReferShareViewModelFactory(
        module, dataManagerProvider, schedulerProvider);
  }

  /**
   * Callers that already hold the three values can use this without a factory. If the module
   * method returns null, checkNotNullFromProvides throws a NullPointerException, so the null never
   * reaches the caller.
   */
  public static ReferShareViewModel provideReferShareViewModel(
      ActivityModule instance,
      DataManager dataManager,
      scheduler.SchedulerProvider schedulerProvider) {
    ReferShareViewModel viewModel = instance.provideReferShareViewModel(dataManager, schedulerProvider);
    Preconditions.checkNotNullFromProvides(viewModel);
    return viewModel;
  }

  @Override
  public ReferShareViewModel get() {
    // The data manager is fetched before the scheduler, in argument order. If either provider
    // throws, the module method is never reached.
    return provideReferShareViewModel(module, dataManagerProvider.get(), schedulerProvider.get());
  }
}
