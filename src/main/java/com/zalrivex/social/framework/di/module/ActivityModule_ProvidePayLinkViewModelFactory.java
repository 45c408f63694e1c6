/*
 * Wraps ActivityModule.providePayLinkViewModel as a Dagger Factory: get() reads a DataManager and
 * a SchedulerProvider from the stored providers and passes them, with the module, to the static
 * helper that calls the module. Nothing is cached here, so each get() calls the module again and
 * returns whatever it builds.
 */
package com.zalrivex.social.framework.di.module;

import javax.inject.Provider;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import com.zalrivex.social.data.DataManager;

import paylink.PayLinkViewModel;

/**
 * Supplies PayLinkViewModel through ActivityModule. It holds providers unread, so no dependency
 * exists until get() is called.
 */
public final class ActivityModule_ProvidePayLinkViewModelFactory implements Factory<PayLinkViewModel> {
  private final ActivityModule module;

  private final Provider<DataManager> dataManagerProvider;

  private final Provider<scheduler.SchedulerProvider> schedulerProvider;

  /**
   * Stores all three arguments without null checks, so a null module or provider fails only when
   * get() runs.
   */
  public ActivityModule_ProvidePayLinkViewModelFactory(
      ActivityModule module,
      Provider<DataManager> dataManagerProvider,
      Provider<scheduler.SchedulerProvider> schedulerProvider) {
    this.module = module;
    this.dataManagerProvider = dataManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  public static ActivityModule_ProvidePayLinkViewModelFactory create(
      ActivityModule module,
      Provider<DataManager> dataManagerProvider,
      Provider<scheduler.SchedulerProvider> schedulerProvider) {
    return new ActivityModule_ProvidePayLinkViewModelFactory(
        module, dataManagerProvider, schedulerProvider);
  }

  public static PayLinkViewModel providePayLinkViewModel(
      ActivityModule instance,
      DataManager dataManager,
      scheduler.SchedulerProvider schedulerProvider) {
    PayLinkViewModel viewModel = instance.providePayLinkViewModel(dataManager, schedulerProvider);
    // Throws NullPointerException if the module returned null, since this binding must not yield
    // null.
    Preconditions.checkNotNullFromProvides(viewModel);
    return viewModel;
  }

  @Override
  public PayLinkViewModel get() {
    // Java evaluates arguments left to right, so the DataManager provider is read before the
    // scheduler provider.
    return providePayLinkViewModel(module, dataManagerProvider.get(), schedulerProvider.get());
  }
}
