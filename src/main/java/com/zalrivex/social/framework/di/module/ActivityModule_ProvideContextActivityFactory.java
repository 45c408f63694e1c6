/*
 * Exposes the Context returned by ActivityModule.provideContextActivity and takes no other inputs.
 * get() just delegates to the static helper.
 */
package com.zalrivex.social.framework.di.module;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import android.content.Context;

public final class ActivityModule_ProvideContextActivityFactory implements Factory<Context> {
  private final ActivityModule module;

  public ActivityModule_ProvideContextActivityFactory(ActivityModule module) {
    this.module = module;
  }

  public static ActivityModule_ProvideContextActivityFactory create(ActivityModule module) {
    return new ActivityModule_ProvideContextActivityFactory(module);
  }

  public static Context provideContextActivity(ActivityModule instance) {
    Context context = instance.provideContextActivity();
    // A null Context from the module fails here with a NullPointerException instead of being
    // injected.
    Preconditions.checkNotNullFromProvides(context);
    return context;
  }

  @Override
  public Context get() {
    return provideContextActivity(module);
  }
}
