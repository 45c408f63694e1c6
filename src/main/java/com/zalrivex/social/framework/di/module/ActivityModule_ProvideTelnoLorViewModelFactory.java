/*
 * Turns a DataManager and a scheduler.SchedulerProvider into a TelnoLorPresenter by way of
 * ActivityModule.provideTelnoLorViewModel. get() fetches both values and forwards them to the
 * static helper. That helper can also be called directly and applies the same non-null rule on
 * either path.
 */
package com.zalrivex.social.framework.di.module;

import javax.inject.Provider;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import com.zalrivex.social.data.DataManager;

import telnolor.TelnoLorPresenter;

/**
 * Supplies TelnoLorPresenter through ActivityModule. The constructor only stores the
 * providers, so no dependency is created until get() runs.
 */
public final class ActivityModule_ProvideTelnoLorViewModelFactory implements Factory<TelnoLorPresenter> {
  private final ActivityModule module;

  private final Provider<DataManager> dataManagerProvider;

  private final Provider<scheduler.SchedulerProvider> schedulerProvider;

  public ActivityModule_ProvideTelnoLorViewModelFactory(
      ActivityModule module,
      Provider<DataManager> dataManagerProvider,
      Provider<scheduler.SchedulerProvider> schedulerProvider) {
    this.module = module;
    this.dataManagerProvider = dataManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  /**
   * Equivalent to the public constructor; both just store the three references.
   */
  public static ActivityModule_ProvideTelnoLorViewModelFactory create(
      ActivityModule module,
      Provider<DataManager> dataManagerProvider,
      Provider<scheduler.SchedulerProvider> schedulerProvider) {
    return new ActivityModule_ProvideTelnoLorViewModelFactory(
        module, dataManagerProvider, schedulerProvider);
  }

  public static TelnoLorPresenter provideTelnoLorViewModel(
      ActivityModule instance,
      DataManager dataManager,
      scheduler.SchedulerProvider schedulerProvider) {
    TelnoLorPresenter presenter = instance.provideTelnoLorViewModel(dataManager, schedulerProvider);
    // If the module returned null, this throws a NullPointerException and the presenter never
    // reaches a caller.
    Preconditions.checkNotNullFromProvides(presenter);
    return presenter;
  }

  @Override
  public TelnoLorPresenter get() {
    // Java evaluates arguments left to right, so the DataManager provider is read before the
    // scheduler provider. Each call repeats the module call.
    return provideTelnoLorViewModel(module, dataManagerProvider.get(), schedulerProvider.get());
  }
}
