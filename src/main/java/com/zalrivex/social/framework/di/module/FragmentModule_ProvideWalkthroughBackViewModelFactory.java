package com.zalrivex.social.framework.di.module;

import A4.WalkthroughBackViewModel;

import K8.ItemAdapter;

import S7.CollectionsHelper;

import Y7.ViewRef;

import scheduler.SchedulerProvider;

import com.zalrivex.social.data.DataManager;

/**
 * Supplies WalkthroughBackViewModel from the module, using a DataManager and a SchedulerProvider.
 */
public final class FragmentModule_ProvideWalkthroughBackViewModelFactory implements ViewRef<WalkthroughBackViewModel> {
  private final FragmentModule module;

  private final ItemAdapter<DataManager> dataManagerProvider;

  private final ItemAdapter<SchedulerProvider> schedulerProvider;

  public FragmentModule_ProvideWalkthroughBackViewModelFactory(FragmentModule module,
      ItemAdapter<DataManager> dataManagerProvider,
      ItemAdapter<SchedulerProvider> schedulerProvider) {
    this.module = module;
    this.dataManagerProvider = dataManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  /**
   * Both providers are read on every call, data manager first, and the values are passed straight
   * to the module method.
   */
  @Override
  public WalkthroughBackViewModel get() {
    return provideWalkthroughBackViewModel(module, dataManagerProvider.get(), schedulerProvider.get());
  }

  public static FragmentModule_ProvideWalkthroughBackViewModelFactory create(FragmentModule module,
      ItemAdapter<DataManager> dataManagerProvider,
      ItemAdapter<SchedulerProvider> schedulerProvider) {
    return new FragmentModule_ProvideWalkthroughBackViewModelFactory(module, dataManagerProvider, schedulerProvider);
  }

  /**
   * This static variant takes the dependencies directly, for callers that resolve them elsewhere.
   */
  public static WalkthroughBackViewModel provideWalkthroughBackViewModel(FragmentModule instance,
      DataManager dataManager, SchedulerProvider schedulerProvider) {
    WalkthroughBackViewModel viewModel = instance.provideWalkthroughBackViewModel(dataManager, schedulerProvider);
    CollectionsHelper.checkNotNull(viewModel);
    return viewModel;
  }
}
