package com.zalrivex.social.framework.di.module;

import K8.a_2;

import app.cart.group.GroupCartPresenter;

import S7.d_2;

import Y7.b_2;

import com.zalrivex.social.data.DataManager;

import scheduler.SchedulerProvider;

/**
 * Returns the module's GroupCartPresenter. Both dependencies are looked up anew whenever get()
 * runs.
 */
public final class FragmentModule_ProvideCartGroupViewModelFactory implements b_2 {
  private final FragmentModule module;

  private final a_2 dataManagerProvider;

  private final a_2 schedulerProvider;

  public FragmentModule_ProvideCartGroupViewModelFactory(FragmentModule module,
      a_2 dataManagerProvider, a_2 schedulerProvider) {
    this.module = module;
    this.dataManagerProvider = dataManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public GroupCartPresenter get() {
    // The casts are checked only here, so a provider of the wrong type is caught on first use. The
    // data manager is fetched first.
    return provideCartGroupViewModel(module, (DataManager) dataManagerProvider.get(),
        (SchedulerProvider) schedulerProvider.get());
  }

  public static FragmentModule_ProvideCartGroupViewModelFactory create(FragmentModule module,
      a_2 dataManagerProvider, a_2 schedulerProvider) {
    return new FragmentModule_ProvideCartGroupViewModelFactory(module, dataManagerProvider, schedulerProvider);
  }

  public static GroupCartPresenter provideCartGroupViewModel(FragmentModule instance,
      DataManager dataManager, SchedulerProvider schedulerProvider) {
    GroupCartPresenter presenter = instance.provideCartGroupViewModel(dataManager, schedulerProvider);
    // The presenter goes through d_2.f before it is returned.
    d_2.f(presenter);
    return presenter;
  }
}
