/*
 * Builds a SellerProductsPresenter by calling FragmentModule.provideVendorSectionViewModel with a
 * DataManager and a SchedulerProvider. The constructor only stores the module and the two
 * providers. The dependencies are fetched when get() runs, in argument order, and the static
 * method then makes the module call and rejects a null result.
 */
package com.zalrivex.social.framework.di.module;

import javax.inject.Provider;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import com.zalrivex.social.data.DataManager;

import app.deals.SellerProductsPresenter;

import scheduler.SchedulerProvider;

public final class FragmentModule_ProvideVendorSectionViewModelFactory implements Factory<SellerProductsPresenter> {
  private final FragmentModule module;

  private final Provider<DataManager> dataManagerProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public FragmentModule_ProvideVendorSectionViewModelFactory(FragmentModule module,
      Provider<DataManager> dataManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.module = module;
    this.dataManagerProvider = dataManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public SellerProductsPresenter get() {
    // Each call repeats both lookups; nothing is cached.
    return provideVendorSectionViewModel(module, dataManagerProvider.get(), schedulerProvider.get());
  }

  /**
   * Returns a new factory with the same three references the constructor takes; no check or
   * caching is added.
   */
  public static FragmentModule_ProvideVendorSectionViewModelFactory create(FragmentModule module,
      Provider<DataManager> dataManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new FragmentModule_ProvideVendorSectionViewModelFactory(module, dataManagerProvider, schedulerProvider);
  }

  public static SellerProductsPresenter provideVendorSectionViewModel(FragmentModule instance,
      DataManager dataManager, SchedulerProvider schedulerProvider) {
    SellerProductsPresenter presenter = instance.provideVendorSectionViewModel(dataManager, schedulerProvider);
    // A null presenter throws NullPointerException here.
    Preconditions.checkNotNull(presenter);
    return presenter;
  }
}
