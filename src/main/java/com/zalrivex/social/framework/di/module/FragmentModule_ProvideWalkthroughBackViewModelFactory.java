/*
 * Produces a WalkthroughBackViewModel by handing a DataManager and a SchedulerProvider to
 * FragmentModule.provideWalkthroughBackViewModel. get() resolves both dependencies from the stored
 * providers at call time. The static method performs the module call plus a null check, so direct
 * static callers get the same guarantee as injected ones.
 */
package com.zalrivex.social.framework.di.module;

import walkthrough.WalkthroughBackViewModel;

import javax.inject.Provider;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import scheduler.SchedulerProvider;

import com.zalrivex.social.data.DataManager;

public final class FragmentModule_ProvideWalkthroughBackViewModelFactory implements Factory<WalkthroughBackViewModel> {
  private final FragmentModule module;

  private final Provider<DataManager> dataManagerProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public FragmentModule_ProvideWalkthroughBackViewModelFactory(FragmentModule module,
      Provider<DataManager> dataManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.module = module;
    this.dataManagerProvider = dataManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public WalkthroughBackViewModel get() {
    // Java evaluates arguments left to right, so the DataManager is obtained before the
    // SchedulerProvider; nothing is cached between calls.
    return provideWalkthroughBackViewModel(module, dataManagerProvider.get(), schedulerProvider.get());
  }

  public static FragmentModule_ProvideWalkthroughBackViewModelFactory create(FragmentModule module,
      Provider<DataManager> dataManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new FragmentModule_ProvideWalkthroughBackViewModelFactory(module, dataManagerProvider, schedulerProvider);
  }

  public static WalkthroughBackViewModel provideWalkthroughBackViewModel(FragmentModule instance,
      DataManager dataManager, SchedulerProvider schedulerProvider) {
    WalkthroughBackViewModel viewModel = instance.provideWalkthroughBackViewModel(dataManager, schedulerProvider);
    // A null view model throws NullPointerException here instead of being returned.
    Preconditions.checkNotNull(viewModel);
    return viewModel;
  }
}
