package com.zalrivex.social.framework.di.module;

import K8.a_2;

import S7.d_2;

import scheduler.SchedulerProvider;

import Y7.b_2;

import video.VideoViewModel;

import com.zalrivex.social.data.DataManager;

/**
 * Creates a VideoViewModel on every get(). This class keeps no instance between calls.
 */
public final class ActivityModule_ProvideVidViewModelFactory implements b_2 {
  private final ActivityModule module;

  private final a_2 dataManagerProvider;

  private final a_2 schedulerProvider;

  public ActivityModule_ProvideVidViewModelFactory(ActivityModule module,
      a_2 dataManagerProvider, a_2 schedulerProvider) {
    this.module = module;
    this.dataManagerProvider = dataManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public VideoViewModel get() {
    // Argument order fixes the lookup order: data manager first, then scheduler. The casts fail
    // here if a provider returns another type.
    return provideVidViewModel(module, (DataManager) dataManagerProvider.get(), (SchedulerProvider) schedulerProvider.get());
  }

  public static ActivityModule_ProvideVidViewModelFactory create(ActivityModule module,
      a_2 dataManagerProvider, a_2 schedulerProvider) {
    return new ActivityModule_ProvideVidViewModelFactory(module, dataManagerProvider, schedulerProvider);
  }

  public static VideoViewModel provideVidViewModel(ActivityModule instance,
      DataManager dataManager, SchedulerProvider schedulerProvider) {
    // Both dependencies are handed straight to the module, which decides how the view model uses
    // them.
    VideoViewModel viewModel = instance.provideVidViewModel(dataManager, schedulerProvider);
    d_2.f(viewModel);
    return viewModel;
  }
}
