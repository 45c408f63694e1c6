package com.zalrivex.social.framework.di.module;

import K8.ItemAdapter;

import S7.CollectionsHelper;

import Y7.ViewRef;

import com.zalrivex.social.data.DataManager;

import app.deals.SellerProductsPresenter;

import scheduler.SchedulerProvider;

/**
 * Supplies SellerProductsPresenter through provideVendorSectionViewModel. The method name does not
 * match the returned type.
 */
public final class FragmentModule_ProvideVendorSectionViewModelFactory implements ViewRef<SellerProductsPresenter> {
  private final FragmentModule module;

  private final ItemAdapter<DataManager> dataManagerProvider;

  private final ItemAdapter<SchedulerProvider> schedulerProvider;

  public FragmentModule_ProvideVendorSectionViewModelFactory(FragmentModule module,
      ItemAdapter<DataManager> dataManagerProvider,
      ItemAdapter<SchedulerProvider> schedulerProvider) {
    this.module = module;
    this.dataManagerProvider = dataManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  /**
   * Providers are read on every call, data manager first, so nothing here is reused between calls.
   */
  @Override
  public SellerProductsPresenter get() {
    return provideVendorSectionViewModel(module, dataManagerProvider.get(), schedulerProvider.get());
  }

  public static FragmentModule_ProvideVendorSectionViewModelFactory create(FragmentModule module,
      ItemAdapter<DataManager> dataManagerProvider,
      ItemAdapter<SchedulerProvider> schedulerProvider) {
    return new FragmentModule_ProvideVendorSectionViewModelFactory(module, dataManagerProvider, schedulerProvider);
  }

  /**
   * In this static variant the caller supplies both dependencies, and no factory instance is
   * needed.
   */
  public static SellerProductsPresenter provideVendorSectionViewModel(FragmentModule instance,
      DataManager dataManager, SchedulerProvider schedulerProvider) {
    SellerProductsPresenter presenter = instance.provideVendorSectionViewModel(dataManager, schedulerProvider);
    CollectionsHelper.checkNotNull(presenter);
    return presenter;
  }
}
