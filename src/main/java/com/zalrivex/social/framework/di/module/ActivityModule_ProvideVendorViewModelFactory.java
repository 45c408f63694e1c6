package com.zalrivex.social.framework.di.module;

import K8.a_2;

import S7.d_2;

import Y7.b_2;

import com.zalrivex.social.data.DataManager;

import app.deals.SellerPresenter;

import scheduler.SchedulerProvider;

/**
 * Yields the module's SellerPresenter under the vendor name, with both dependencies resolved on
 * each call.
 */
public final class ActivityModule_ProvideVendorViewModelFactory implements b_2 {
  private final ActivityModule module;

  private final a_2 dataManagerProvider;

  private final a_2 schedulerProvider;

  public ActivityModule_ProvideVendorViewModelFactory(ActivityModule module,
      a_2 dataManagerProvider, a_2 schedulerProvider) {
    this.module = module;
    this.dataManagerProvider = dataManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public SellerPresenter get() {
    // The data manager provider is read before the scheduler provider. A wrong type from either
    // throws ClassCastException here.
    return provideVendorViewModel(module, (DataManager) dataManagerProvider.get(), (SchedulerProvider) schedulerProvider.get());
  }

  public static ActivityModule_ProvideVendorViewModelFactory create(ActivityModule module,
      a_2 dataManagerProvider, a_2 schedulerProvider) {
    return new ActivityModule_ProvideVendorViewModelFactory(module, dataManagerProvider, schedulerProvider);
  }

  public static SellerPresenter provideVendorViewModel(ActivityModule instance,
      DataManager dataManager, SchedulerProvider schedulerProvider) {
    SellerPresenter presenter = instance.provideVendorViewModel(dataManager, schedulerProvider);
    // The presenter goes through d_2.f before it is returned.
    d_2.f(presenter);
    return presenter;
  }
}
