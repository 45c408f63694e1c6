package com.zalrivex.social.framework.di.module;

import K8.a_2;

import app.account.AccountViewModel;

import S7.d_2;

import Y7.b_2;

import com.zalrivex.social.data.DataManager;

import scheduler.SchedulerProvider;

/**
 * Builds an AccountViewModel from FragmentModule, with a fresh DataManager and SchedulerProvider
 * on each get().
 */
public final class FragmentModule_ProvideAccountViewModelFactory implements b_2 {
  private final FragmentModule module;

  private final a_2 dataManagerProvider;

  private final a_2 schedulerProvider;

  public FragmentModule_ProvideAccountViewModelFactory(FragmentModule module,
      a_2 dataManagerProvider, a_2 schedulerProvider) {
    this.module = module;
    this.dataManagerProvider = dataManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public AccountViewModel get() {
    // Argument order means the data manager provider is read before the scheduler one. A wrongly
    // typed provider fails here with ClassCastException.
    return provideAccountViewModel(module, (DataManager) dataManagerProvider.get(),
        (SchedulerProvider) schedulerProvider.get());
  }

  public static FragmentModule_ProvideAccountViewModelFactory create(FragmentModule module,
      a_2 dataManagerProvider, a_2 schedulerProvider) {
    return new FragmentModule_ProvideAccountViewModelFactory(module, dataManagerProvider, schedulerProvider);
  }

  /**
   * This can be called directly with resolved dependencies, skipping the providers.
   */
  public static AccountViewModel provideAccountViewModel(FragmentModule instance,
      DataManager dataManager, SchedulerProvider schedulerProvider) {
    AccountViewModel viewModel = instance.provideAccountViewModel(dataManager, schedulerProvider);
    d_2.f(viewModel);
    return viewModel;
  }
}
