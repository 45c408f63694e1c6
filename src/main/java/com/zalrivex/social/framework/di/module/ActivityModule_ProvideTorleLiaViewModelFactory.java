/*
 * Provides the app.calroto TorleLiaPresenter from ActivityModule.provideTorleLiaViewModel, which
 * receives a DataManager and a scheduler.SchedulerProvider. get() obtains those from the stored
 * providers and hands them to the static helper, where the module call and the null check live.
 */
package com.zalrivex.social.framework.di.module;

import javax.inject.Provider;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import com.zalrivex.social.data.DataManager;

import app.calroto.TorleLiaPresenter;

/**
 * Supplies TorleLiaPresenter through ActivityModule. The providers are held unread, so
 * construction creates no dependency.
 */
public final class ActivityModule_ProvideTorleLiaViewModelFactory implements Factory<TorleLiaPresenter> {
  private final ActivityModule module;

  private final Provider<DataManager> dataManagerProvider;

  private final Provider<scheduler.SchedulerProvider> schedulerProvider;

  /**
   * Only assigns fields, so a provider that would throw is not reached until get().
   */
  public ActivityModule_ProvideTorleLiaViewModelFactory(
      ActivityModule module,
      Provider<DataManager> dataManagerProvider,
      Provider<scheduler.SchedulerProvider> schedulerProvider) {
    this.module = module;
    this.dataManagerProvider = dataManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  public static ActivityModule_ProvideTorleLiaViewModelFactory create(
      ActivityModule module,
      Provider<DataManager> dataManagerProvider,
      Provider<scheduler.SchedulerProvider> schedulerProvider) {
    return new ActivityModule_ProvideTorleLiaViewModelFactory(
        module, dataManagerProvider, schedulerProvider);
  }

  public static TorleLiaPresenter provideTorleLiaViewModel(
      ActivityModule instance,
      DataManager dataManager,
      scheduler.SchedulerProvider schedulerProvider) {
    TorleLiaPresenter presenter = instance.provideTorleLiaViewModel(dataManager, schedulerProvider);
    // Throws a NullPointerException when the module method returns null.
    Preconditions.checkNotNullFromProvides(presenter);
    return presenter;
  }

  @Override
  public TorleLiaPresenter get() {
    // Reads the DataManager provider first, then the scheduler provider, and repeats the module
    // call on every request.
    return provideTorleLiaViewModel(module, dataManagerProvider.get(), schedulerProvider.get());
  }
}
