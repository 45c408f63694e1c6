/*
 * Wraps ActivityModule.provideLoyaltyViewModel as a Dagger Factory: get() reads a DataManager and
 * a SchedulerProvider from the stored providers and passes them, with the module, to the static
 * helper that calls the module. Nothing is cached here, so each get() calls the module again and
 * returns whatever it builds.
 */
package com.zalrivex.social.framework.di.module;

import javax.inject.Provider;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import com.zalrivex.social.data.DataManager;

import app.adapter2.LoyaltyPresenter;

/**
 * Supplies LoyaltyPresenter through ActivityModule. It holds providers unread, so no dependency
 * exists until get() is called.
 */
public final class ActivityModule_ProvideLoyaltyViewModelFactory implements Factory<LoyaltyPresenter> {
  private final ActivityModule module;

  private final Provider<DataManager> dataManagerProvider;

  private final Provider<scheduler.SchedulerProvider> schedulerProvider;

  /**
   * Stores all three arguments without null checks, so a null module or provider fails only when
   * get() runs.
   */
  public ActivityModule_ProvideLoyaltyViewModelFactory(
      ActivityModule module,
      Provider<DataManager> dataManagerProvider,
      Provider<scheduler.SchedulerProvider> schedulerProvider) {
    this.module = module;
    this.dataManagerProvider = dataManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  public static ActivityModule_ProvideLoyaltyViewModelFactory create(
      ActivityModule module,
      Provider<DataManager> dataManagerProvider,
      Provider<scheduler.SchedulerProvider> schedulerProvider) {
    return new ActivityModule_ProvideLoyaltyViewModelFactory(
        module, dataManagerProvider, schedulerProvider);
  }

  public static LoyaltyPresenter provideLoyaltyViewModel(
      ActivityModule instance,
      DataManager dataManager,
      scheduler.SchedulerProvider schedulerProvider) {
    LoyaltyPresenter viewModel = instance.provideLoyaltyViewModel(dataManager, schedulerProvider);
    // Throws NullPointerException if the module returned null, since this binding must not yield
    // null.
    Preconditions.checkNotNullFromProvides(viewModel);
    return viewModel;
  }

  @Override
  public LoyaltyPresenter get() {
    // Java evaluates arguments left to right, so the DataManager provider is read before the
    // scheduler provider.
    return provideLoyaltyViewModel(module, dataManagerProvider.get(), schedulerProvider.get());
  }
}
