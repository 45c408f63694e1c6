/*
 * Wraps ActivityModule.providePaymentViewModel as a Dagger Factory: get() reads a DataManager and
 * a SchedulerProvider from the stored providers and hands them, with the module, to the static
 * helper, which calls the module and checks the result. No instance is held between calls, so each
 * get() builds through the module afresh.
 */
package com.zalrivex.social.framework.di.module;

import javax.inject.Provider;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import com.zalrivex.social.data.DataManager;

import app.payment.PaymentPresenter;

/**
 * Supplies PaymentPresenter through ActivityModule. It holds providers unread, so no dependency
 * exists until get() is called.
 */
public final class ActivityModule_ProvidePaymentViewModelFactory implements Factory<PaymentPresenter> {
  private final ActivityModule module;

  private final Provider<DataManager> dataManagerProvider;

  private final Provider<scheduler.SchedulerProvider> schedulerProvider;

  public ActivityModule_ProvidePaymentViewModelFactory(
      ActivityModule module,
      Provider<DataManager> dataManagerProvider,
      Provider<scheduler.SchedulerProvider> schedulerProvider) {
    this.module = module;
    this.dataManagerProvider = dataManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  /**
   * Returns a new factory on every call, each sharing the module and providers it was given.
   */
  public static ActivityModule_ProvidePaymentViewModelFactory create(
      ActivityModule module,
      Provider<DataManager> dataManagerProvider,
      Provider<scheduler.SchedulerProvider> schedulerProvider) {
    return new ActivityModule_ProvidePaymentViewModelFactory(
        module, dataManagerProvider, schedulerProvider);
  }

  public static PaymentPresenter providePaymentViewModel(
      ActivityModule instance,
      DataManager dataManager,
      scheduler.SchedulerProvider schedulerProvider) {
    PaymentPresenter viewModel = instance.providePaymentViewModel(dataManager, schedulerProvider);
    // Throws NullPointerException if the module returned null, since this binding must not yield
    // null.
    Preconditions.checkNotNullFromProvides(viewModel);
    return viewModel;
  }

  @Override
  public PaymentPresenter get() {
    // The DataManager provider is read before the scheduler provider, following Java's
    // left-to-right argument order.
    return providePaymentViewModel(module, dataManagerProvider.get(), schedulerProvider.get());
  }
}
