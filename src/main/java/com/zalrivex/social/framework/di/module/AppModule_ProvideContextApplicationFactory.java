package com.zalrivex.social.framework.di.module;

import S7.d_2;

import Y7.b_2;

import android.content.Context;

/**
 * Returns the module's context from provideContextApplication. This is a separate module method
 * from the one behind AppModule_ProvideContextFactory.
 */
public final class AppModule_ProvideContextApplicationFactory implements b_2 {
  private final AppModule module;

  public AppModule_ProvideContextApplicationFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideContextApplication(module);
  }

  public static AppModule_ProvideContextApplicationFactory create(AppModule module) {
    return new AppModule_ProvideContextApplicationFactory(module);
  }

  public static Context provideContextApplication(AppModule instance) {
    Context context = instance.provideContextApplication();
    // The context passes through d_2.f before it is returned.
    d_2.f(context);
    return context;
  }
}
