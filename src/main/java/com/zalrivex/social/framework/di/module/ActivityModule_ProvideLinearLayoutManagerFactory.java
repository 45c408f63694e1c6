/*
 * Supplies a LinearLayoutManager from ActivityModule.provideLinearLayoutManager, whose single
 * input is an AppCompatActivity drawn from a provider. get() reads that provider, and the static
 * helper calls the module and rejects null.
 */
package com.zalrivex.social.framework.di.module;

import javax.inject.Provider;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import androidx.recyclerview.widget.LinearLayoutManager;

import androidx.appcompat.app.AppCompatActivity;

public final class ActivityModule_ProvideLinearLayoutManagerFactory implements Factory<LinearLayoutManager> {
  private final ActivityModule module;

  /**
   * Read on each get() call, so the module receives whatever activity the provider returns at that
   * moment.
   */
  private final Provider<AppCompatActivity> activityProvider;

  public ActivityModule_ProvideLinearLayoutManagerFactory(
      ActivityModule module, Provider<AppCompatActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  public static ActivityModule_ProvideLinearLayoutManagerFactory create(
      ActivityModule module, Provider<AppCompatActivity> activityProvider) {
    return new ActivityModule_ProvideLinearLayoutManagerFactory(module, activityProvider);
  }

  public static LinearLayoutManager provideLinearLayoutManager(
      ActivityModule instance, AppCompatActivity activity) {
    LinearLayoutManager layoutManager = instance.provideLinearLayoutManager(activity);
    // A null layout manager throws a NullPointerException here.
    Preconditions.checkNotNullFromProvides(layoutManager);
    return layoutManager;
  }

  @Override
  public LinearLayoutManager get() {
    return provideLinearLayoutManager(module, activityProvider.get());
  }
}
