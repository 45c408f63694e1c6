/*
 * Supplies an androidx LinearLayoutManager by calling the held FragmentModule's
 * provideLinearLayoutManager; get() and the static method share that delegation and null check.
 */
package com.zalrivex.social.framework.di.module;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import androidx.recyclerview.widget.LinearLayoutManager;

public final class FragmentModule_ProvideLinearLayoutManagerFactory implements Factory<LinearLayoutManager> {
  private final FragmentModule module;

  public FragmentModule_ProvideLinearLayoutManagerFactory(FragmentModule module) {
    this.module = module;
  }

  @Override
  public LinearLayoutManager get() {
    // This factory keeps no manager of its own; each call goes back to the module.
    return provideLinearLayoutManager(module);
  }

  public static FragmentModule_ProvideLinearLayoutManagerFactory create(FragmentModule module) {
    return new FragmentModule_ProvideLinearLayoutManagerFactory(module);
  }

  public static LinearLayoutManager provideLinearLayoutManager(FragmentModule instance) {
    LinearLayoutManager manager = instance.provideLinearLayoutManager();
    // A null manager throws NullPointerException before reaching any caller.
    Preconditions.checkNotNull(manager);
    return manager;
  }
}
