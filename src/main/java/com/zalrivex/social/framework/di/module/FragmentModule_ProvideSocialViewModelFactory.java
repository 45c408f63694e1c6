/*
 * Produces a GroupMapPresenter through FragmentModule.provideSocialViewModel, feeding it a
 * DataManager and a SchedulerProvider fetched from providers on each get(). The providers
 * themselves are held, not their values, so every request uses whatever those providers return at
 * that moment. The static method performs the module call and the null check.
 */
package com.zalrivex.social.framework.di.module;

import javax.inject.Provider;

import app.social.groupmap.GroupMapPresenter;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import scheduler.SchedulerProvider;

import com.zalrivex.social.data.DataManager;

public final class FragmentModule_ProvideSocialViewModelFactory implements Factory<GroupMapPresenter> {
  private final FragmentModule module;

  private final Provider<DataManager> dataManagerProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public FragmentModule_ProvideSocialViewModelFactory(FragmentModule module,
      Provider<DataManager> dataManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.module = module;
    this.dataManagerProvider = dataManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public GroupMapPresenter get() {
    // No presenter is cached; each call repeats both provider lookups and the module call.
    return provideSocialViewModel(module, dataManagerProvider.get(), schedulerProvider.get());
  }

  public static FragmentModule_ProvideSocialViewModelFactory create(FragmentModule module,
      Provider<DataManager> dataManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new FragmentModule_ProvideSocialViewModelFactory(module, dataManagerProvider, schedulerProvider);
  }

  public static GroupMapPresenter provideSocialViewModel(FragmentModule instance,
      DataManager dataManager, SchedulerProvider schedulerProvider) {
    GroupMapPresenter presenter = instance.provideSocialViewModel(dataManager, schedulerProvider);
    // A null presenter throws NullPointerException here, so no caller ever receives null.
    Preconditions.checkNotNull(presenter);
    return presenter;
  }
}
