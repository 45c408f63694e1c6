/*
 * Produces an OrdersViewModel. get() pulls a DataManager and a SchedulerProvider from the stored
 * providers, then the static provideOrdersViewModel hands them to the FragmentModule and checks
 * the result. Callers that already hold both dependencies can call that static method directly and
 * skip the providers.
 */
package com.zalrivex.social.framework.di.module;

import javax.inject.Provider;

import orders.OrdersViewModel;

import dagger.internal.Factory;

import scheduler.SchedulerProvider;

import com.zalrivex.social.data.DataManager;

import dagger.internal.Preconditions;

public final class FragmentModule_ProvideOrdersViewModelFactory implements Factory<OrdersViewModel> {
  private final FragmentModule module;

  private final Provider<DataManager> dataManagerProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public FragmentModule_ProvideOrdersViewModelFactory(FragmentModule module,
      Provider<DataManager> dataManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.module = module;
    this.dataManagerProvider = dataManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public OrdersViewModel get() {
    // The DataManager provider is queried first, then the SchedulerProvider one, since Java
    // evaluates arguments left to right.
    return provideOrdersViewModel(module, dataManagerProvider.get(), schedulerProvider.get());
  }

  public static FragmentModule_ProvideOrdersViewModelFactory create(FragmentModule module,
      Provider<DataManager> dataManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new FragmentModule_ProvideOrdersViewModelFactory(module, dataManagerProvider, schedulerProvider);
  }

  public static OrdersViewModel provideOrdersViewModel(FragmentModule instance,
      DataManager dataManager, SchedulerProvider schedulerProvider) {
    OrdersViewModel viewModel = instance.provideOrdersViewModel(dataManager, schedulerProvider);
    // Null from the module throws NullPointerException rather than being injected into a caller.
    Preconditions.checkNotNull(viewModel);
    return viewModel;
  }
}
