/*
 * Hands ActivityModule's TopUpAdapter to Dagger. get() forwards to the static provideTopUpAdapter,
 * which calls the module and turns a null result into a NullPointerException. Nothing is cached,
 * so every get() asks the module again.
 */
package com.zalrivex.social.framework.di.module;

import app.account.TopUpAdapter;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

public final class ActivityModule_ProvideTopUpAdapterFactory implements Factory {
  /**
   * Held as passed in, so a null module fails only once get() runs.
   */
  private final ActivityModule module;

  public ActivityModule_ProvideTopUpAdapterFactory(ActivityModule module) {
    this.module = module;
  }

  @Override
  public TopUpAdapter get() {
    return provideTopUpAdapter(module);
  }

  public static ActivityModule_ProvideTopUpAdapterFactory create(ActivityModule module) {
    return new ActivityModule_ProvideTopUpAdapterFactory(module);
  }

  public static TopUpAdapter provideTopUpAdapter(ActivityModule instance) {
    TopUpAdapter adapter = instance.provideTopUpAdapter();
    // Every adapter goes through checkNotNullFromProvides before it leaves this factory.
    Preconditions.checkNotNullFromProvides(adapter);
    return adapter;
  }
}
