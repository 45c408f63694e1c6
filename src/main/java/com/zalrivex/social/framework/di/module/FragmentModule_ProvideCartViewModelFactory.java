/*
 * Supplies a CartViewModel from FragmentModule.provideCartViewModel, given a DataManager and a
 * SchedulerProvider resolved from providers on every get(). The static provideCartViewModel
 * performs the module call and the null check, so components may use it directly or hold this
 * factory as a Provider.
 */
package com.zalrivex.social.framework.di.module;

import javax.inject.Provider;

import app.cart.view.CartViewModel;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import com.zalrivex.social.data.DataManager;

import scheduler.SchedulerProvider;

public final class FragmentModule_ProvideCartViewModelFactory implements Factory {
  private final FragmentModule module;

  /**
   * A raw Provider whose result is cast to DataManager in get(), so a mistyped binding throws
   * ClassCastException there.
   */
  private final Provider dataManagerProvider;

  private final Provider schedulerProvider;

  public FragmentModule_ProvideCartViewModelFactory(FragmentModule module,
      Provider dataManagerProvider, Provider schedulerProvider) {
    this.module = module;
    this.dataManagerProvider = dataManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public CartViewModel get() {
    // Both providers are asked anew on each call, the DataManager provider first.
    return provideCartViewModel(module, (DataManager) dataManagerProvider.get(), (SchedulerProvider) schedulerProvider.get());
  }

  public static FragmentModule_ProvideCartViewModelFactory create(FragmentModule module,
      Provider dataManagerProvider, Provider schedulerProvider) {
    return new FragmentModule_ProvideCartViewModelFactory(module, dataManagerProvider, schedulerProvider);
  }

  public static CartViewModel provideCartViewModel(FragmentModule instance, DataManager dataManager,
      SchedulerProvider schedulerProvider) {
    CartViewModel viewModel = instance.provideCartViewModel(dataManager, schedulerProvider);
    Preconditions.checkNotNullFromProvides(viewModel);
    return viewModel;
  }
}
