/*
 * Hands out the BaseActivity returned by ActivityModule.provideActivity and rejects null. get()
 * repeats the module call each time it runs.
 */
package com.zalrivex.social.framework.di.module;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import app.ui.base.BaseActivity;

public final class ActivityModule_ProvideActivityFactory implements Factory<BaseActivity> {
  private final ActivityModule module;

  public ActivityModule_ProvideActivityFactory(ActivityModule module) {
    this.module = module;
  }

  public static ActivityModule_ProvideActivityFactory create(ActivityModule module) {
    return new ActivityModule_ProvideActivityFactory(module);
  }

  public static BaseActivity provideActivity(ActivityModule instance) {
    BaseActivity activity = instance.provideActivity();
    // Throws a NullPointerException if the module returned null, so dependents never receive a
    // missing activity.
    Preconditions.checkNotNullFromProvides(activity);
    return activity;
  }

  @Override
  public BaseActivity get() {
    return provideActivity(module);
  }
}
