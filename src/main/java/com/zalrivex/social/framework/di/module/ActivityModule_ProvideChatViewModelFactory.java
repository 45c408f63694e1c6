/*
 * Builds a ChatViewModel by passing provider-supplied DataManager and scheduler.SchedulerProvider
 * values into ActivityModule.provideChatViewModel, then refusing a null result. The providers stay
 * unread until get() is called.
 */
package com.zalrivex.social.framework.di.module;

import javax.inject.Provider;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import com.zalrivex.social.data.DataManager;

import app.chat.ChatViewModel;

public final class ActivityModule_ProvideChatViewModelFactory implements Factory<ChatViewModel> {
  private final ActivityModule module;

  private final Provider<DataManager> dataManagerProvider;

  private final Provider<scheduler.SchedulerProvider> schedulerProvider;

  public ActivityModule_ProvideChatViewModelFactory(
      ActivityModule module,
      Provider<DataManager> dataManagerProvider,
      Provider<scheduler.SchedulerProvider> schedulerProvider) {
    this.module = module;
    this.dataManagerProvider = dataManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  public static ActivityModule_ProvideChatViewModelFactory create(
      ActivityModule module,
      Provider<DataManager> dataManagerProvider,
      Provider<scheduler.SchedulerProvider> schedulerProvider) {
    // Gives the same result as calling the constructor directly.
    return new ActivityModule_ProvideChatViewModelFactory(
        module, dataManagerProvider, schedulerProvider);
  }

  public static ChatViewModel provideChatViewModel(
      ActivityModule instance,
      DataManager dataManager,
      scheduler.SchedulerProvider schedulerProvider) {
    ChatViewModel viewModel = instance.provideChatViewModel(dataManager, schedulerProvider);
    // A null view model triggers a NullPointerException, so callers can rely on a non-null return.
    Preconditions.checkNotNullFromProvides(viewModel);
    return viewModel;
  }

  @Override
  public ChatViewModel get() {
    // Runs the module method anew on each call, reading the DataManager provider before the
    // scheduler provider.
    return provideChatViewModel(module, dataManagerProvider.get(), schedulerProvider.get());
  }
}
