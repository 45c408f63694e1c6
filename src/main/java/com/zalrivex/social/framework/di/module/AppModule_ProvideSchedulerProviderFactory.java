package com.zalrivex.social.framework.di.module;

import S7.d_2;

import Y7.b_2;

import scheduler.SchedulerProvider;

/**
 * Supplies the SchedulerProvider that every view-model factory here reads through its scheduler
 * provider.
 */
public final class AppModule_ProvideSchedulerProviderFactory implements b_2 {
  private final AppModule module;

  public AppModule_ProvideSchedulerProviderFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public SchedulerProvider get() {
    return provideSchedulerProvider(module);
  }

  public static AppModule_ProvideSchedulerProviderFactory create(AppModule module) {
    return new AppModule_ProvideSchedulerProviderFactory(module);
  }

  public static SchedulerProvider provideSchedulerProvider(AppModule instance) {
    SchedulerProvider schedulerProvider = instance.provideSchedulerProvider();
    // The scheduler provider passes through d_2.f before it is returned.
    d_2.f(schedulerProvider);
    return schedulerProvider;
  }
}
