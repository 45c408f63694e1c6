package com.zalrivex.social.framework.di.module;

import S7.d_2;

import Y7.b_2;

import android.app.Application;

/**
 * Supplies the Application from AppModule. Any sharing of a single instance is up to the module,
 * since nothing is kept here.
 */
public final class AppModule_ProvideApplicationFactory implements b_2 {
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
    // The Application passes through d_2.f before it is returned.
    d_2.f(application);
    return application;
  }
}
