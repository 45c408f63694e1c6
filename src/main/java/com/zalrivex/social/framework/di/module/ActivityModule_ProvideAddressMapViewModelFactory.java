package com.zalrivex.social.framework.di.module;

import providers.ItemAdapter;

import checks.CollectionsHelper;

import factory.ViewRef;

import com.zalrivex.social.data.DataManager;

import app.location.AddressMapController;

/**
 * Supplies AddressMapController through ActivityModule. The constructor stores the providers
 * without calling them, so no dependency is created when the factory is built.
 */
public final class ActivityModule_ProvideAddressMapViewModelFactory implements ViewRef<AddressMapController> {
  private final ActivityModule module;

  private final ItemAdapter<DataManager> dataManagerProvider;

  private final ItemAdapter<scheduler.SchedulerProvider> schedulerProvider;

  public ActivityModule_ProvideAddressMapViewModelFactory(
      ActivityModule module,
      ItemAdapter<DataManager> dataManagerProvider,
      ItemAdapter<scheduler.SchedulerProvider> schedulerProvider) {
    this.module = module;
    this.dataManagerProvider = dataManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  public static ActivityModule_ProvideAddressMapViewModelFactory create(
      ActivityModule module,
      ItemAdapter<DataManager> dataManagerProvider,
      ItemAdapter<scheduler.SchedulerProvider> schedulerProvider) {
    return new ActivityModule_ProvideAddressMapViewModelFactory(
        module, dataManagerProvider, schedulerProvider);
  }

  /**
   * This works without providers when the caller already holds the instances. A null instance
   * throws NullPointerException on the module call.
   */
  public static AddressMapController provideAddressMapViewModel(
      ActivityModule instance,
      DataManager dataManager,
      scheduler.SchedulerProvider schedulerProvider) {
    AddressMapController controller = instance.provideAddressMapViewModel(dataManager, schedulerProvider);
    // The controller is checked before it is returned.
    CollectionsHelper.checkProvidedNotNull(controller);
    return controller;
  }

  @Override
  public AddressMapController get() {
    // Arguments are evaluated left to right, so the data manager is fetched before the scheduler
    // on every call.
    return provideAddressMapViewModel(module, dataManagerProvider.get(), schedulerProvider.get());
  }
}
