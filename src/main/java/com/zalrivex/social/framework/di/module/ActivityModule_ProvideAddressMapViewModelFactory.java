/*
 * Supplies an AddressMapController by passing values from two providers into
 * ActivityModule.provideAddressMapViewModel. Construction only stores references, and the
 * providers are first read inside get(). get() goes through the static helper, so the null check
 * applies on both paths.
 */
package com.zalrivex.social.framework.di.module;

import javax.inject.Provider;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import com.zalrivex.social.data.DataManager;

import app.location.AddressMapController;

public final class ActivityModule_ProvideAddressMapViewModelFactory implements Factory<AddressMapController> {
  private final ActivityModule module;

  private final Provider<DataManager> dataManagerProvider;

  private final Provider<scheduler.SchedulerProvider> schedulerProvider;

  public ActivityModule_ProvideAddressMapViewModelFactory(
      ActivityModule module,
      Provider<DataManager> dataManagerProvider,
      Provider<scheduler.SchedulerProvider> schedulerProvider) {
    this.module = module;
    this.dataManagerProvider = dataManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  public static ActivityModule_ProvideAddressMapViewModelFactory create(
      ActivityModule module,
      Provider<DataManager> dataManagerProvider,
      Provider<scheduler.SchedulerProvider> schedulerProvider) {
    return new ActivityModule_ProvideAddressMapViewModelFactory(
        module, dataManagerProvider, schedulerProvider);
  }

  /**
   * Can be called directly with ready values, skipping the providers, and it still requires a
   * non-null result.
   */
  public static AddressMapController provideAddressMapViewModel(
      ActivityModule instance,
      DataManager dataManager,
      scheduler.SchedulerProvider schedulerProvider) {
    AddressMapController controller = instance.provideAddressMapViewModel(dataManager, schedulerProvider);
    Preconditions.checkNotNullFromProvides(controller);
    return controller;
  }

  @Override
  public AddressMapController get() {
    // Each call reads both providers anew, DataManager first and then the scheduler, and asks the
    // module for another controller.
    return provideAddressMapViewModel(module, dataManagerProvider.get(), schedulerProvider.get());
  }
}
