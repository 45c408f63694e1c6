/*
 * Wraps ActivityModule.provideProfileEditViewModel as a Dagger Factory that yields a
 * FormViewModel: get() reads a DataManager and a SchedulerProvider from the stored providers and
 * passes them, with the module, to the static helper. That helper calls the module once per call
 * and checks its result, and nothing is cached between calls.
 */
package com.zalrivex.social.framework.di.module;

import javax.inject.Provider;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import com.zalrivex.social.data.DataManager;

import app.profile.coroutines.FormViewModel;

/**
 * Supplies FormViewModel through ActivityModule. It holds providers unread, so no dependency
 * exists until get() is called.
 */
public final class ActivityModule_ProvideProfileEditViewModelFactory implements Factory<FormViewModel> {
  private final ActivityModule module;

  private final Provider<DataManager> dataManagerProvider;

  private final Provider<scheduler.SchedulerProvider> schedulerProvider;

  /**
   * Keeps the arguments as given with no null checks; a null module or provider shows up only when
   * get() runs.
   */
  public ActivityModule_ProvideProfileEditViewModelFactory(
      ActivityModule module,
      Provider<DataManager> dataManagerProvider,
      Provider<scheduler.SchedulerProvider> schedulerProvider) {
    this.module = module;
    this.dataManagerProvider = dataManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  public static ActivityModule_ProvideProfileEditViewModelFactory create(
      ActivityModule module,
      Provider<DataManager> dataManagerProvider,
      Provider<scheduler.SchedulerProvider> schedulerProvider) {
    return new ActivityModule_ProvideProfileEditViewModelFactory(
        module, dataManagerProvider, schedulerProvider);
  }

  public static FormViewModel provideProfileEditViewModel(
      ActivityModule instance,
      DataManager dataManager,
      scheduler.SchedulerProvider schedulerProvider) {
    FormViewModel viewModel = instance.provideProfileEditViewModel(dataManager, schedulerProvider);
    // Throws NullPointerException if the module returned null, since this binding must not yield
    // null.
    Preconditions.checkNotNullFromProvides(viewModel);
    return viewModel;
  }

  @Override
  public FormViewModel get() {
    // Java evaluates arguments left to right, so the DataManager provider is read before the
    // scheduler provider.
    return provideProfileEditViewModel(module, dataManagerProvider.get(), schedulerProvider.get());
  }
}
