package com.zalrivex.social.framework.di.module;

import K8.ItemAdapter;

import L3.RefundPresenter;

import S7.CollectionsHelper;

import Y7.ViewRef;

import scheduler.SchedulerProvider;

import com.zalrivex.social.data.DataManager;

/**
 * Supplies RefundPresenter through provideOrderSectionViewModel. The method name and the result
 * type differ, so search by method name when tracing it.
 */
public final class FragmentModule_ProvideOrderSectionViewModelFactory implements ViewRef<RefundPresenter> {
  private final FragmentModule module;

  private final ItemAdapter<DataManager> dataManagerProvider;

  private final ItemAdapter<SchedulerProvider> schedulerProvider;

  public FragmentModule_ProvideOrderSectionViewModelFactory(FragmentModule module,
      ItemAdapter<DataManager> dataManagerProvider,
      ItemAdapter<SchedulerProvider> schedulerProvider) {
    this.module = module;
    this.dataManagerProvider = dataManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  /**
   * The data manager is fetched before the scheduler, and both are fetched anew on each call.
   */
  @Override
  public RefundPresenter get() {
    return provideOrderSectionViewModel(module, dataManagerProvider.get(), schedulerProvider.get());
  }

  public static FragmentModule_ProvideOrderSectionViewModelFactory create(FragmentModule module,
      ItemAdapter<DataManager> dataManagerProvider,
      ItemAdapter<SchedulerProvider> schedulerProvider) {
    return new FragmentModule_ProvideOrderSectionViewModelFactory(module, dataManagerProvider, schedulerProvider);
  }

  /**
   * This static variant is for callers already holding both dependencies.
   */
  public static RefundPresenter provideOrderSectionViewModel(FragmentModule instance,
      DataManager dataManager, SchedulerProvider schedulerProvider) {
    RefundPresenter presenter = instance.provideOrderSectionViewModel(dataManager, schedulerProvider);
    CollectionsHelper.checkNotNull(presenter);
    return presenter;
  }
}
