/*
 * Produces a ChatSocketViewModel through ActivityModule.provideChatSocketViewModel, using a
 * DataManager and a scheduler.SchedulerProvider taken from injected providers. The static method
 * holds the actual logic, so get() and callers with ready values share the same null check.
 */
package com.zalrivex.social.framework.di.module;

import javax.inject.Provider;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import com.zalrivex.social.data.DataManager;

import app.chat.ChatSocketViewModel;

public final class ActivityModule_ProvideChatSocketViewModelFactory implements Factory<ChatSocketViewModel> {
  private final ActivityModule module;

  /**
   * Read only in get(), never at construction.
   */
  private final Provider<DataManager> dataManagerProvider;

  private final Provider<scheduler.SchedulerProvider> schedulerProvider;

  public ActivityModule_ProvideChatSocketViewModelFactory(
      ActivityModule module,
      Provider<DataManager> dataManagerProvider,
      Provider<scheduler.SchedulerProvider> schedulerProvider) {
    this.module = module;
    this.dataManagerProvider = dataManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  public static ActivityModule_ProvideChatSocketViewModelFactory create(
      ActivityModule module,
      Provider<DataManager> dataManagerProvider,
      Provider<scheduler.SchedulerProvider> schedulerProvider) {
    return new ActivityModule_ProvideChatSocketViewModelFactory(
        module, dataManagerProvider, schedulerProvider);
  }

  public static ChatSocketViewModel provideChatSocketViewModel(
      ActivityModule instance,
      DataManager dataManager,
      scheduler.SchedulerProvider schedulerProvider) {
    ChatSocketViewModel viewModel = instance.provideChatSocketViewModel(dataManager, schedulerProvider);
    // Stops with a NullPointerException if the module returned null.
    Preconditions.checkNotNullFromProvides(viewModel);
    return viewModel;
  }

  @Override
  public ChatSocketViewModel get() {
    // Every call re-reads both providers in argument order and asks the module again. This class
    // keeps no instance.
    return provideChatSocketViewModel(module, dataManagerProvider.get(), schedulerProvider.get());
  }
}
