package com.zalrivex.social.framework.di.module;

import K8.ItemAdapter;

import M3.OrdersViewModel;

import Y7.ViewRef;

import scheduler.SchedulerProvider;

import com.zalrivex.social.data.DataManager;

import S7.CollectionsHelper;

/**
 * Supplies OrdersViewModel from the module, using a DataManager and a SchedulerProvider.
 */
public final class FragmentModule_ProvideOrdersViewModelFactory implements ViewRef<OrdersViewModel> {
  private final FragmentModule module;

  private final ItemAdapter<DataManager> dataManagerProvider;

  private final ItemAdapter<SchedulerProvider> schedulerProvider;

  public FragmentModule_ProvideOrdersViewModelFactory(FragmentModule module,
      ItemAdapter<DataManager> dataManagerProvider,
      ItemAdapter<SchedulerProvider> schedulerProvider) {
    this.module = module;
    this.dataManagerProvider = dataManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  /**
   * Both providers are read on every call, data manager first, and the module method then runs
   * with those values.
   */
  @Override
  public OrdersViewModel get() {
    return provideOrdersViewModel(module, dataManagerProvider.get(), schedulerProvider.get());
  }

  public static FragmentModule_ProvideOrdersViewModelFactory create(FragmentModule module,
      ItemAdapter<DataManager> dataManagerProvider,
      ItemAdapter<SchedulerProvider> schedulerProvider) {
    return new FragmentModule_ProvideOrdersViewModelFactory(module, dataManagerProvider, schedulerProvider);
  }

  /**
   * This static variant takes the dependencies directly instead of through providers.
   */
  public static OrdersViewModel provideOrdersViewModel(FragmentModule instance,
      DataManager dataManager, SchedulerProvider schedulerProvider) {
    OrdersViewModel viewModel = instance.provideOrdersViewModel(dataManager, schedulerProvider);
    CollectionsHelper.checkNotNull(viewModel);
    return viewModel;
  }
}
