/*
 * Yields a GroupCartPresenter from FragmentModule.provideCartGroupViewModel, feeding it a
 * DataManager and a SchedulerProvider that get() resolves from the stored providers on every call.
 * A caller that already holds both values can call the static provideCartGroupViewModel to skip
 * the providers, and it applies the same null check. Nothing is kept between calls.
 */
package com.zalrivex.social.framework.di.module;

import javax.inject.Provider;

import app.cart.group.GroupCartPresenter;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import com.zalrivex.social.data.DataManager;

import scheduler.SchedulerProvider;

public final class FragmentModule_ProvideCartGroupViewModelFactory implements Factory {
  /**
   * Fixed at construction and never replaced.
   */
  private final FragmentModule module;

  private final Provider dataManagerProvider;

  /**
   * Cast to SchedulerProvider in get(), so a binding of another type throws ClassCastException at
   * that point.
   */
  private final Provider schedulerProvider;

  public FragmentModule_ProvideCartGroupViewModelFactory(FragmentModule module,
      Provider dataManagerProvider, Provider schedulerProvider) {
    this.module = module;
    this.dataManagerProvider = dataManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public GroupCartPresenter get() {
    return provideCartGroupViewModel(module, (DataManager) dataManagerProvider.get(),
        (SchedulerProvider) schedulerProvider.get());
  }

  public static FragmentModule_ProvideCartGroupViewModelFactory create(FragmentModule module,
      Provider dataManagerProvider, Provider schedulerProvider) {
    return new FragmentModule_ProvideCartGroupViewModelFactory(module, dataManagerProvider, schedulerProvider);
  }

  public static GroupCartPresenter provideCartGroupViewModel(FragmentModule instance,
      DataManager dataManager, SchedulerProvider schedulerProvider) {
    GroupCartPresenter presenter = instance.provideCartGroupViewModel(dataManager, schedulerProvider);
    // The presenter goes through checkNotNullFromProvides before it is returned.
    Preconditions.checkNotNullFromProvides(presenter);
    return presenter;
  }
}
