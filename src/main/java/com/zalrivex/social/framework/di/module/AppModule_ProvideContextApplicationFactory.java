/*
 * Supplies the Context that AppModule.provideContextApplication returns, and each get() calls the
 * module again through the static helper. A null Context becomes a NullPointerException.
 * AppModule_ProvideContextFactory calls provideContext instead, so the two Context factories go
 * through separate module methods.
 */
package com.zalrivex.social.framework.di.module;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import android.content.Context;

public final class AppModule_ProvideContextApplicationFactory implements Factory {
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
    // The context passes through checkNotNullFromProvides before it is returned.
    Preconditions.checkNotNullFromProvides(context);
    return context;
  }
}
