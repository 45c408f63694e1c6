package com.zalrivex.social.framework.di.module;

import app.account.TopUpAdapter;

import S7.d_2;

import Y7.b_2;

/**
 * Supplies the TopUpAdapter from ActivityModule. Nothing is cached here, so each get() asks the
 * module again.
 */
public final class ActivityModule_ProvideTopUpAdapterFactory implements b_2 {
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
    // Every adapter goes through d_2.f before it leaves this factory.
    d_2.f(adapter);
    return adapter;
  }
}
