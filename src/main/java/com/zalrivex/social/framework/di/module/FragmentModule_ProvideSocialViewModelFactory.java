package com.zalrivex.social.framework.di.module;

import K8.ItemAdapter;

import N3.GroupMapPresenter;

import S7.CollectionsHelper;

import Y7.ViewRef;

import scheduler.SchedulerProvider;

import com.zalrivex.social.data.DataManager;

/**
 * Supplies GroupMapPresenter through provideSocialViewModel. The method name does not match the
 * returned type.
 */
public final class FragmentModule_ProvideSocialViewModelFactory implements ViewRef<GroupMapPresenter> {
  private final FragmentModule module;

  private final ItemAdapter<DataManager> dataManagerProvider;

  private final ItemAdapter<SchedulerProvider> schedulerProvider;

  public FragmentModule_ProvideSocialViewModelFactory(FragmentModule module,
      ItemAdapter<DataManager> dataManagerProvider,
      ItemAdapter<SchedulerProvider> schedulerProvider) {
    this.module = module;
    this.dataManagerProvider = dataManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  /**
   * Each call reads both providers anew, data manager first, then asks the module for a presenter.
   */
  @Override
  public GroupMapPresenter get() {
    return provideSocialViewModel(module, dataManagerProvider.get(), schedulerProvider.get());
  }

  public static FragmentModule_ProvideSocialViewModelFactory create(FragmentModule module,
      ItemAdapter<DataManager> dataManagerProvider,
      ItemAdapter<SchedulerProvider> schedulerProvider) {
    return new FragmentModule_ProvideSocialViewModelFactory(module, dataManagerProvider, schedulerProvider);
  }

  /**
   * This static variant is for callers already holding both dependencies.
   */
  public static GroupMapPresenter provideSocialViewModel(FragmentModule instance,
      DataManager dataManager, SchedulerProvider schedulerProvider) {
    GroupMapPresenter presenter = instance.provideSocialViewModel(dataManager, schedulerProvider);
    CollectionsHelper.checkNotNull(presenter);
    return presenter;
  }
}
