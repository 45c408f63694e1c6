package com.zalrivex.social.framework.di.module;

import K8.a_2;

import app.cart.CartPresenter;

import S7.d_2;

import Y7.b_2;

import com.zalrivex.social.data.DataManager;

import scheduler.SchedulerProvider;

/**
 * Supplies the single-cart CartPresenter, with no caching between calls.
 */
public final class FragmentModule_ProvideCartSingleViewModelFactory implements b_2 {
  private final FragmentModule module;

  private final a_2 dataManagerProvider;

  private final a_2 schedulerProvider;

  public FragmentModule_ProvideCartSingleViewModelFactory(FragmentModule module,
      a_2 dataManagerProvider, a_2 schedulerProvider) {
    this.module = module;
    this.dataManagerProvider = dataManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public CartPresenter get() {
    // The data manager is resolved before the scheduler provider. Either cast throws
    // ClassCastException if its provider yields another type.
    return provideCartSingleViewModel(module, (DataManager) dataManagerProvider.get(),
        (SchedulerProvider) schedulerProvider.get());
  }

  public static FragmentModule_ProvideCartSingleViewModelFactory create(FragmentModule module,
      a_2 dataManagerProvider, a_2 schedulerProvider) {
    return new FragmentModule_ProvideCartSingleViewModelFactory(module, dataManagerProvider, schedulerProvider);
  }

  public static CartPresenter provideCartSingleViewModel(FragmentModule instance,
      DataManager dataManager, SchedulerProvider schedulerProvider) {
    CartPresenter presenter = instance.provideCartSingleViewModel(dataManager, schedulerProvider);
    // The presenter passes through d_2.f before it is returned.
    d_2.f(presenter);
    return presenter;
  }
}
