/*
 * Supplies AppModule's SchedulerProvider, the type the view-model factories in this package cast
 * their schedulerProvider results to. Each get() calls the module again with no caching, and a
 * null return throws NullPointerException.
 */
package com.zalrivex.social.framework.di.module;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import scheduler.SchedulerProvider;

public final class AppModule_ProvideSchedulerProviderFactory implements Factory {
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
    // The module method takes no arguments, so this factory has no upstream providers to resolve
    // first.
    SchedulerProvider schedulerProvider = instance.provideSchedulerProvider();
    // The scheduler provider passes through checkNotNullFromProvides before it is returned.
    Preconditions.checkNotNullFromProvides(schedulerProvider);
    return schedulerProvider;
  }
}
