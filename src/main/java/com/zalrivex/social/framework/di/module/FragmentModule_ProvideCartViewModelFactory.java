package com.zalrivex.social.framework.di.module;

import K8.a_2;

import app.cart.view.CartViewModel;

import S7.d_2;

import Y7.b_2;

import com.zalrivex.social.data.DataManager;

import scheduler.SchedulerProvider;

/**
 * Creates a CartViewModel on every get() from FragmentModule and the two providers.
 */
public final class FragmentModule_ProvideCartViewModelFactory implements b_2 {
  private final FragmentModule module;

  private final a_2 dataManagerProvider;

  private final a_2 schedulerProvider;

  /**
   * Only stores the references. A null module surfaces only when get() calls into it.
   */
  public FragmentModule_ProvideCartViewModelFactory(FragmentModule module,
      a_2 dataManagerProvider, a_2 schedulerProvider) {
    this.module = module;
    this.dataManagerProvider = dataManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public CartViewModel get() {
    // Left-to-right evaluation reads the data manager provider before the scheduler one. A wrong
    // type from either fails here.
    return provideCartViewModel(module, (DataManager) dataManagerProvider.get(), (SchedulerProvider) schedulerProvider.get());
  }

  public static FragmentModule_ProvideCartViewModelFactory create(FragmentModule module,
      a_2 dataManagerProvider, a_2 schedulerProvider) {
    return new FragmentModule_ProvideCartViewModelFactory(module, dataManagerProvider, schedulerProvider);
  }

  public static CartViewModel provideCartViewModel(FragmentModule instance, DataManager dataManager,
      SchedulerProvider schedulerProvider) {
    CartViewModel viewModel = instance.provideCartViewModel(dataManager, schedulerProvider);
    d_2.f(viewModel);
    return viewModel;
  }
}
