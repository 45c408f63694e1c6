/*
 * Yields a SellerPresenter for Dagger through ActivityModule.provideVendorViewModel, feeding it a
 * DataManager and a SchedulerProvider that each get() pulls from the stored providers. With the
 * static create and provideVendorViewModel methods, a component can either keep this factory as a
 * Provider or call the provision itself. Either route ends at the same null check.
 */
package com.zalrivex.social.framework.di.module;

import javax.inject.Provider;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import com.zalrivex.social.data.DataManager;

import app.deals.SellerPresenter;

import scheduler.SchedulerProvider;

public final class ActivityModule_ProvideVendorViewModelFactory implements Factory {
  private final ActivityModule module;

  /**
   * Typed raw, so the DataManager cast happens in get(), and a wrongly wired binding shows up
   * there as ClassCastException.
   */
  private final Provider dataManagerProvider;

  private final Provider schedulerProvider;

  public ActivityModule_ProvideVendorViewModelFactory(ActivityModule module,
      Provider dataManagerProvider, Provider schedulerProvider) {
    this.module = module;
    this.dataManagerProvider = dataManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public SellerPresenter get() {
    return provideVendorViewModel(module, (DataManager) dataManagerProvider.get(), (SchedulerProvider) schedulerProvider.get());
  }

  public static ActivityModule_ProvideVendorViewModelFactory create(ActivityModule module,
      Provider dataManagerProvider, Provider schedulerProvider) {
    return new ActivityModule_ProvideVendorViewModelFactory(module, dataManagerProvider, schedulerProvider);
  }

  public static SellerPresenter provideVendorViewModel(ActivityModule instance,
      DataManager dataManager, SchedulerProvider schedulerProvider) {
    SellerPresenter presenter = instance.provideVendorViewModel(dataManager, schedulerProvider);
    // The presenter goes through checkNotNullFromProvides before it is returned.
    Preconditions.checkNotNullFromProvides(presenter);
    return presenter;
  }
}
