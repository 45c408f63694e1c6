/*
 * Produces a FavoritePresenter from ActivityModule.provideFavoriteViewModel, passing a DataManager
 * and a scheduler.SchedulerProvider obtained from providers. The constructor only stores
 * references. get() reads the providers and goes through the static helper, which applies the same
 * null check for direct callers.
 */
package com.zalrivex.social.framework.di.module;

import javax.inject.Provider;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import com.zalrivex.social.data.DataManager;

import favorite.FavoritePresenter;

public final class ActivityModule_ProvideFavoriteViewModelFactory implements Factory<FavoritePresenter> {
  private final ActivityModule module;

  private final Provider<DataManager> dataManagerProvider;

  private final Provider<scheduler.SchedulerProvider> schedulerProvider;

  public ActivityModule_ProvideFavoriteViewModelFactory(
      ActivityModule module,
      Provider<DataManager> dataManagerProvider,
      Provider<scheduler.SchedulerProvider> schedulerProvider) {
    this.module = module;
    this.dataManagerProvider = dataManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  public static ActivityModule_ProvideFavoriteViewModelFactory create(
      ActivityModule module,
      Provider<DataManager> dataManagerProvider,
      Provider<scheduler.SchedulerProvider> schedulerProvider) {
    return new ActivityModule_ProvideFavoriteViewModelFactory(
        module, dataManagerProvider, schedulerProvider);
  }

  /**
   * Lets code that already holds both values call the module without going through the providers.
   */
  public static FavoritePresenter provideFavoriteViewModel(
      ActivityModule instance,
      DataManager dataManager,
      scheduler.SchedulerProvider schedulerProvider) {
    FavoritePresenter presenter = instance.provideFavoriteViewModel(dataManager, schedulerProvider);
    // A null presenter throws a NullPointerException here.
    Preconditions.checkNotNullFromProvides(presenter);
    return presenter;
  }

  @Override
  public FavoritePresenter get() {
    // Each call reads both providers again; nothing is cached.
    return provideFavoriteViewModel(module, dataManagerProvider.get(), schedulerProvider.get());
  }
}
