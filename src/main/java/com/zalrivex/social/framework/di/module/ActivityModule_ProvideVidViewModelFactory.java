/*
 * Creates a VideoViewModel for Dagger by calling ActivityModule.provideVidViewModel with a
 * DataManager and a SchedulerProvider fetched at get() time. The static helper returns the
 * module's object unchanged once it is known to be non-null, and a null result ends in
 * NullPointerException. No instance is kept between calls.
 */
package com.zalrivex.social.framework.di.module;

import javax.inject.Provider;

import dagger.internal.Preconditions;

import scheduler.SchedulerProvider;

import dagger.internal.Factory;

import app.video.VideoViewModel;

import com.zalrivex.social.data.DataManager;

public final class ActivityModule_ProvideVidViewModelFactory implements Factory {
  /**
   * The module instance stays fixed for the factory's lifetime.
   */
  private final ActivityModule module;

  private final Provider dataManagerProvider;

  private final Provider schedulerProvider;

  public ActivityModule_ProvideVidViewModelFactory(ActivityModule module,
      Provider dataManagerProvider, Provider schedulerProvider) {
    this.module = module;
    this.dataManagerProvider = dataManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public VideoViewModel get() {
    // Within one call the DataManager provider is resolved before the scheduler provider, because
    // Java evaluates call arguments left to right. A mistyped binding fails at its cast with
    // ClassCastException.
    return provideVidViewModel(module, (DataManager) dataManagerProvider.get(), (SchedulerProvider) schedulerProvider.get());
  }

  public static ActivityModule_ProvideVidViewModelFactory create(ActivityModule module,
      Provider dataManagerProvider, Provider schedulerProvider) {
    return new ActivityModule_ProvideVidViewModelFactory(module, dataManagerProvider, schedulerProvider);
  }

  public static VideoViewModel provideVidViewModel(ActivityModule instance,
      DataManager dataManager, SchedulerProvider schedulerProvider) {
    VideoViewModel viewModel = instance.provideVidViewModel(dataManager, schedulerProvider);
    Preconditions.checkNotNullFromProvides(viewModel);
    return viewModel;
  }
}
