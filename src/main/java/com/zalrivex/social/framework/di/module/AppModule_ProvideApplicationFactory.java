/*
 * Returns AppModule's Application for injection. get() and the static provideApplication both call
 * the module every time and hold no copy, so any sameness across calls comes from the module.
 */
package com.zalrivex.social.framework.di.module;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import android.app.Application;

public final class AppModule_ProvideApplicationFactory implements Factory {
  /**
   * A null module passes construction and fails only when get() runs.
   */
  private final AppModule module;

  public AppModule_ProvideApplicationFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Application get() {
    return provideApplication(module);
  }

  public static AppModule_ProvideApplicationFactory create(AppModule module) {
    return new AppModule_ProvideApplicationFactory(module);
  }

  public static Application provideApplication(AppModule instance) {
    Application application = instance.provideApplication();
    // The Application passes through checkNotNullFromProvides before it is returned.
    Preconditions.checkNotNullFromProvides(application);
    return application;
  }
}
