/*
 * Supplies the Context returned by AppModule.provideContext, calling the module on every get()
 * with no caching. A null return throws NullPointerException.
 */
package com.zalrivex.social.framework.di.module;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import android.content.Context;

public final class AppModule_ProvideContextFactory implements Factory {
  private final AppModule module;

  public AppModule_ProvideContextFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideContext(module);
  }

  /**
   * A static route that matches the constructor, for a component that wants this factory as a
   * Provider.
   */
  public static AppModule_ProvideContextFactory create(AppModule module) {
    return new AppModule_ProvideContextFactory(module);
  }

  public static Context provideContext(AppModule instance) {
    Context context = instance.provideContext();
    // The result goes through checkNotNullFromProvides first.
    Preconditions.checkNotNullFromProvides(context);
    return context;
  }
}
