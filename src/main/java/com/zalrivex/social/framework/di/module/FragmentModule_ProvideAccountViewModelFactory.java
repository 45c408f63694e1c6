/*
 * Creates an AccountViewModel for Dagger from FragmentModule.provideAccountViewModel, taking the
 * same DataManager and SchedulerProvider as the ActivityModule view-model factories here. get()
 * fetches both collaborators from providers on each call, the static helper forwards them to the
 * module, and a null result triggers NullPointerException.
 */
package com.zalrivex.social.framework.di.module;

import javax.inject.Provider;

import app.account.AccountViewModel;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import com.zalrivex.social.data.DataManager;

import scheduler.SchedulerProvider;

public final class FragmentModule_ProvideAccountViewModelFactory implements Factory {
  private final FragmentModule module;

  /**
   * Its value is cast to DataManager inside get(), so a mismatched binding fails there with
   * ClassCastException.
   */
  private final Provider dataManagerProvider;

  private final Provider schedulerProvider;

  public FragmentModule_ProvideAccountViewModelFactory(FragmentModule module,
      Provider dataManagerProvider, Provider schedulerProvider) {
    this.module = module;
    this.dataManagerProvider = dataManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public AccountViewModel get() {
    // Arguments are evaluated left to right, so the DataManager is fetched first, then the
    // scheduler.
    return provideAccountViewModel(module, (DataManager) dataManagerProvider.get(),
        (SchedulerProvider) schedulerProvider.get());
  }

  public static FragmentModule_ProvideAccountViewModelFactory create(FragmentModule module,
      Provider dataManagerProvider, Provider schedulerProvider) {
    return new FragmentModule_ProvideAccountViewModelFactory(module, dataManagerProvider, schedulerProvider);
  }

  public static AccountViewModel provideAccountViewModel(FragmentModule instance,
      DataManager dataManager, SchedulerProvider schedulerProvider) {
    AccountViewModel viewModel = instance.provideAccountViewModel(dataManager, schedulerProvider);
    Preconditions.checkNotNullFromProvides(viewModel);
    return viewModel;
  }
}
