/*
 * Builds a ShareGroupPresenter on demand via ActivityModule.provideShareViewModel. Each get()
 * fetches both dependencies from their providers and passes them, with the stored module, to the
 * static helper. The helper calls the module and turns a null result into an exception. Nothing is
 * cached, so every get() calls the module again.
 */
package com.zalrivex.social.framework.di.module;

import javax.inject.Provider;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import com.zalrivex.social.data.DataManager;

import app.share.group.ShareGroupPresenter;

/**
 * Supplies ShareGroupPresenter through ActivityModule. It holds providers unread, so no dependency
 * exists until get() is called.
 */
public final class ActivityModule_ProvideShareViewModelFactory implements Factory<ShareGroupPresenter> {
  private final ActivityModule module;

  private final Provider<DataManager> dataManagerProvider;

  private final Provider<scheduler.SchedulerProvider> schedulerProvider;

  public ActivityModule_ProvideShareViewModelFactory(
      ActivityModule module,
      Provider<DataManager> dataManagerProvider,
      Provider<scheduler.SchedulerProvider> schedulerProvider) {
    this.module = module;
    this.dataManagerProvider = dataManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  /**
   * Like the constructor, stores the three arguments without reading the providers.
   */
  public static ActivityModule_ProvideShareViewModelFactory create(
      ActivityModule module,
      Provider<DataManager> dataManagerProvider,
      Provider<scheduler.SchedulerProvider> schedulerProvider) {
    return new ActivityModule_ProvideShareViewModelFactory(
        module, dataManagerProvider, schedulerProvider);
  }

  /**
   * Lets a caller holding the values skip the factory. A null presenter from the module is
   * rejected by checkNotNullFromProvides with a NullPointerException.
   */
  public static ShareGroupPresenter provideShareViewModel(
      ActivityModule instance,
      DataManager dataManager,
      scheduler.SchedulerProvider schedulerProvider) {
    ShareGroupPresenter viewModel = instance.provideShareViewModel(dataManager, schedulerProvider);
    Preconditions.checkNotNullFromProvides(viewModel);
    return viewModel;
  }

  @Override
  public ShareGroupPresenter get() {
    // Providers are read in argument order on every call. An exception from either keeps the
    // module from being called.
    return provideShareViewModel(module, dataManagerProvider.get(), schedulerProvider.get());
  }
}
