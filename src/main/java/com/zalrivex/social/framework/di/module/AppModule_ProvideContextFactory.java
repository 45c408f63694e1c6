package com.zalrivex.social.framework.di.module;

import S7.d_2;

import Y7.b_2;

import android.content.Context;

/**
 * Returns the context from the module's provideContext. Each get() asks the module again.
 */
public final class AppModule_ProvideContextFactory implements b_2 {
  private final AppModule module;

  public AppModule_ProvideContextFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideContext(module);
  }

  public static AppModule_ProvideContextFactory create(AppModule module) {
    return new AppModule_ProvideContextFactory(module);
  }

  public static Context provideContext(AppModule instance) {
    Context context = instance.provideContext();
    // The result goes through d_2.f first.
    d_2.f(context);
    return context;
  }
}
