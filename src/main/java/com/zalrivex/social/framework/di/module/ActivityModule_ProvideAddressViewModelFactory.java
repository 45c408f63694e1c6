/*
 * Creates AddressPresenter instances from ActivityModule.provideAddressViewModel. It feeds that
 * method the DataManager and scheduler.SchedulerProvider that the stored providers yield when
 * get() runs. create() and the constructor are interchangeable ways to wire it.
 */
package com.zalrivex.social.framework.di.module;

import javax.inject.Provider;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import com.zalrivex.social.data.DataManager;

import address.location.AddressPresenter;

public final class ActivityModule_ProvideAddressViewModelFactory implements Factory<AddressPresenter> {
  private final ActivityModule module;

  private final Provider<DataManager> dataManagerProvider;

  private final Provider<scheduler.SchedulerProvider> schedulerProvider;

  /**
   * Only stores the three references, so a provider that fails is not noticed until get() is
   * called.
   */
  public ActivityModule_ProvideAddressViewModelFactory(
      ActivityModule module,
      Provider<DataManager> dataManagerProvider,
      Provider<scheduler.SchedulerProvider> schedulerProvider) {
    this.module = module;
    this.dataManagerProvider = dataManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  public static ActivityModule_ProvideAddressViewModelFactory create(
      ActivityModule module,
      Provider<DataManager> dataManagerProvider,
      Provider<scheduler.SchedulerProvider> schedulerProvider) {
    return new ActivityModule_ProvideAddressViewModelFactory(
        module, dataManagerProvider, schedulerProvider);
  }

  public static AddressPresenter provideAddressViewModel(
      ActivityModule instance,
      DataManager dataManager,
      scheduler.SchedulerProvider schedulerProvider) {
    AddressPresenter presenter = instance.provideAddressViewModel(dataManager, schedulerProvider);
    // A null presenter ends the request with a NullPointerException instead of being returned.
    Preconditions.checkNotNullFromProvides(presenter);
    return presenter;
  }

  @Override
  public AddressPresenter get() {
    // Nothing is cached: two calls mean two module calls and two reads of each provider.
    return provideAddressViewModel(module, dataManagerProvider.get(), schedulerProvider.get());
  }
}
