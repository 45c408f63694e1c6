/*
 * Yields the app.game TorleLiaPresenter by passing provider-supplied DataManager and
 * scheduler.SchedulerProvider values into ActivityModule.provideTorleLiaPlayViewModel. The static
 * helper holds the module call and the null check. get() is a thin wrapper over it, so both entry
 * points behave the same.
 */
package com.zalrivex.social.framework.di.module;

import javax.inject.Provider;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import com.zalrivex.social.data.DataManager;

import app.game.TorleLiaPresenter;

/**
 * Supplies TorleLiaPresenter through ActivityModule. It stores providers rather than values,
 * so nothing is resolved when the factory is built.
 */
public final class ActivityModule_ProvideTorleLiaPlayViewModelFactory implements Factory<TorleLiaPresenter> {
  private final ActivityModule module;

  private final Provider<DataManager> dataManagerProvider;

  private final Provider<scheduler.SchedulerProvider> schedulerProvider;

  public ActivityModule_ProvideTorleLiaPlayViewModelFactory(
      ActivityModule module,
      Provider<DataManager> dataManagerProvider,
      Provider<scheduler.SchedulerProvider> schedulerProvider) {
    this.module = module;
    this.dataManagerProvider = dataManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  /**
   * Builds the same object as the constructor.
   */
  public static ActivityModule_ProvideTorleLiaPlayViewModelFactory create(
      ActivityModule module,
      Provider<DataManager> dataManagerProvider,
      Provider<scheduler.SchedulerProvider> schedulerProvider) {
    return new ActivityModule_ProvideTorleLiaPlayViewModelFactory(
        module, dataManagerProvider, schedulerProvider);
  }

  /**
   * Lets a caller that already holds both dependencies skip the providers.
   */
  public static TorleLiaPresenter provideTorleLiaPlayViewModel(
      ActivityModule instance,
      DataManager dataManager,
      scheduler.SchedulerProvider schedulerProvider) {
    TorleLiaPresenter presenter = instance.provideTorleLiaPlayViewModel(dataManager, schedulerProvider);
    // A null presenter causes a NullPointerException here instead of being returned.
    Preconditions.checkNotNullFromProvides(presenter);
    return presenter;
  }

  @Override
  public TorleLiaPresenter get() {
    // Nothing is cached; each call reads both providers and invokes the module again.
    return provideTorleLiaPlayViewModel(module, dataManagerProvider.get(), schedulerProvider.get());
  }
}
