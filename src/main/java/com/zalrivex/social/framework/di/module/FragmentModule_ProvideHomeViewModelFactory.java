/*
 * Builds a HomePresenter by passing a DataManager and a SchedulerProvider, taken from their
 * providers at call time, to FragmentModule.provideHomeViewModel. The factory only holds the
 * module and the two providers. get() resolves the dependencies, then the static method makes the
 * module call and rejects a null result.
 */
package com.zalrivex.social.framework.di.module;

import app.adapters.HomePresenter;

import javax.inject.Provider;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import scheduler.SchedulerProvider;

import com.zalrivex.social.data.DataManager;

public final class FragmentModule_ProvideHomeViewModelFactory implements Factory<HomePresenter> {
  private final FragmentModule module;

  private final Provider<DataManager> dataManagerProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public FragmentModule_ProvideHomeViewModelFactory(FragmentModule module,
      Provider<DataManager> dataManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.module = module;
    this.dataManagerProvider = dataManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public HomePresenter get() {
    // Java evaluates arguments left to right, so the DataManager is fetched before the
    // SchedulerProvider on every call.
    return provideHomeViewModel(module, dataManagerProvider.get(), schedulerProvider.get());
  }

  public static FragmentModule_ProvideHomeViewModelFactory create(FragmentModule module,
      Provider<DataManager> dataManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new FragmentModule_ProvideHomeViewModelFactory(module, dataManagerProvider, schedulerProvider);
  }

  public static HomePresenter provideHomeViewModel(FragmentModule instance,
      DataManager dataManager, SchedulerProvider schedulerProvider) {
    HomePresenter presenter = instance.provideHomeViewModel(dataManager, schedulerProvider);
    // A null presenter throws NullPointerException here.
    Preconditions.checkNotNull(presenter);
    return presenter;
  }
}
