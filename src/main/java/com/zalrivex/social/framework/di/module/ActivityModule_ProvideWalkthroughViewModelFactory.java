/*
 * Gives Dagger a CarouselModel, obtained from ActivityModule.provideWalkthroughViewModel with a
 * DataManager and a SchedulerProvider. get() fetches both from the providers stored at
 * construction and routes them through the static helper, which throws NullPointerException if the
 * module returns null. Nothing is cached here, so reuse of one CarouselModel depends on scoping
 * applied outside this factory.
 */
package com.zalrivex.social.framework.di.module;

import javax.inject.Provider;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import com.zalrivex.social.data.DataManager;

import scheduler.SchedulerProvider;

import app.carousel.CarouselModel;

public final class ActivityModule_ProvideWalkthroughViewModelFactory implements Factory {
  private final ActivityModule module;

  private final Provider dataManagerProvider;

  /**
   * Cast to SchedulerProvider on each get(), so a binding of another type throws
   * ClassCastException there rather than at construction.
   */
  private final Provider schedulerProvider;

  public ActivityModule_ProvideWalkthroughViewModelFactory(ActivityModule module,
      Provider dataManagerProvider, Provider schedulerProvider) {
    this.module = module;
    this.dataManagerProvider = dataManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public CarouselModel get() {
    return provideWalkthroughViewModel(module, (DataManager) dataManagerProvider.get(),
        (SchedulerProvider) schedulerProvider.get());
  }

  public static ActivityModule_ProvideWalkthroughViewModelFactory create(ActivityModule module,
      Provider dataManagerProvider, Provider schedulerProvider) {
    return new ActivityModule_ProvideWalkthroughViewModelFactory(module, dataManagerProvider, schedulerProvider);
  }

  public static CarouselModel provideWalkthroughViewModel(ActivityModule instance,
      DataManager dataManager, SchedulerProvider schedulerProvider) {
    CarouselModel model = instance.provideWalkthroughViewModel(dataManager, schedulerProvider);
    // The model passes through checkNotNullFromProvides before it is returned.
    Preconditions.checkNotNullFromProvides(model);
    return model;
  }
}
