package com.zalrivex.social.framework.di.module;

import K8.a_2;

import S7.d_2;

import Y7.b_2;

import com.zalrivex.social.data.DataManager;

import scheduler.SchedulerProvider;

import walkthrough.CarouselModel;

/**
 * Supplies the module's CarouselModel under the walkthrough name, with dependencies fetched fresh
 * on each call.
 */
public final class ActivityModule_ProvideWalkthroughViewModelFactory implements b_2 {
  private final ActivityModule module;

  private final a_2 dataManagerProvider;

  private final a_2 schedulerProvider;

  public ActivityModule_ProvideWalkthroughViewModelFactory(ActivityModule module,
      a_2 dataManagerProvider, a_2 schedulerProvider) {
    this.module = module;
    this.dataManagerProvider = dataManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public CarouselModel get() {
    // The DataManager is fetched before the SchedulerProvider. A mismatched provider type surfaces
    // as ClassCastException only when get() runs.
    return provideWalkthroughViewModel(module, (DataManager) dataManagerProvider.get(),
        (SchedulerProvider) schedulerProvider.get());
  }

  public static ActivityModule_ProvideWalkthroughViewModelFactory create(ActivityModule module,
      a_2 dataManagerProvider, a_2 schedulerProvider) {
    return new ActivityModule_ProvideWalkthroughViewModelFactory(module, dataManagerProvider, schedulerProvider);
  }

  public static CarouselModel provideWalkthroughViewModel(ActivityModule instance,
      DataManager dataManager, SchedulerProvider schedulerProvider) {
    CarouselModel model = instance.provideWalkthroughViewModel(dataManager, schedulerProvider);
    // The model passes through d_2.f before it is returned.
    d_2.f(model);
    return model;
  }
}
