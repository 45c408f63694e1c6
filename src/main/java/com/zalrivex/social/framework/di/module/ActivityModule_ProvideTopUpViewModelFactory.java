/*
 * Builds a TopUpViewModel for Dagger from two upstream providers. Each get() pulls a DataManager
 * and a SchedulerProvider, then hands both to ActivityModule.provideTopUpViewModel through the
 * static helper, which throws NullPointerException if the module returns null. The factory keeps
 * no result, so repeated get() calls run the module method again.
 */
package com.zalrivex.social.framework.di.module;

import javax.inject.Provider;

import dagger.internal.Preconditions;

import scheduler.SchedulerProvider;

import app.topup.mvp.TopUpViewModel;

import dagger.internal.Factory;

import com.zalrivex.social.data.DataManager;

public final class ActivityModule_ProvideTopUpViewModelFactory implements Factory {
  private final ActivityModule module;

  /**
   * A raw Provider whose get() result is cast to DataManager, so a binding of another type fails
   * with ClassCastException inside get().
   */
  private final Provider dataManagerProvider;

  private final Provider schedulerProvider;

  public ActivityModule_ProvideTopUpViewModelFactory(ActivityModule module,
      Provider dataManagerProvider, Provider schedulerProvider) {
    this.module = module;
    this.dataManagerProvider = dataManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public TopUpViewModel get() {
    // Java evaluates arguments left to right, so the DataManager provider is asked before the
    // scheduler provider.
    return provideTopUpViewModel(module, (DataManager) dataManagerProvider.get(), (SchedulerProvider) schedulerProvider.get());
  }

  public static ActivityModule_ProvideTopUpViewModelFactory create(ActivityModule module,
      Provider dataManagerProvider, Provider schedulerProvider) {
    return new ActivityModule_ProvideTopUpViewModelFactory(module, dataManagerProvider, schedulerProvider);
  }

  public static TopUpViewModel provideTopUpViewModel(ActivityModule instance,
      DataManager dataManager, SchedulerProvider schedulerProvider) {
    TopUpViewModel viewModel = instance.provideTopUpViewModel(dataManager, schedulerProvider);
    Preconditions.checkNotNullFromProvides(viewModel);
    return viewModel;
  }
}
