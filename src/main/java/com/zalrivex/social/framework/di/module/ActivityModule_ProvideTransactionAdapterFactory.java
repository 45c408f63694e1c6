package com.zalrivex.social.framework.di.module;

import S7.d_2;

import Y7.b_2;

import app.guide.GuideAdapter;

/**
 * The method is named for transactions but returns the module's GuideAdapter. Nothing is cached,
 * so each get() yields whatever the module builds.
 */
public final class ActivityModule_ProvideTransactionAdapterFactory implements b_2 {
  private final ActivityModule module;

  public ActivityModule_ProvideTransactionAdapterFactory(ActivityModule module) {
    this.module = module;
  }

  @Override
  public GuideAdapter get() {
    return provideTransactionAdapter(module);
  }

  public static ActivityModule_ProvideTransactionAdapterFactory create(ActivityModule module) {
    return new ActivityModule_ProvideTransactionAdapterFactory(module);
  }

  public static GuideAdapter provideTransactionAdapter(ActivityModule instance) {
    GuideAdapter adapter = instance.provideTransactionAdapter();
    // The adapter passes through d_2.f before it is returned.
    d_2.f(adapter);
    return adapter;
  }
}
