/*
 * Returns the ItemListAdapter from ActivityModule.provideChatAdapter. It takes no other
 * dependencies, so get() is just the module call plus a null check.
 */
package com.zalrivex.social.framework.di.module;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import app.chat.ItemListAdapter;

public final class ActivityModule_ProvideChatAdapterFactory implements Factory<ItemListAdapter> {
  private final ActivityModule module;

  public ActivityModule_ProvideChatAdapterFactory(ActivityModule module) {
    this.module = module;
  }

  public static ActivityModule_ProvideChatAdapterFactory create(ActivityModule module) {
    return new ActivityModule_ProvideChatAdapterFactory(module);
  }

  public static ItemListAdapter provideChatAdapter(ActivityModule instance) {
    ItemListAdapter adapter = instance.provideChatAdapter();
    // A null adapter raises a NullPointerException here rather than being handed to a caller.
    Preconditions.checkNotNullFromProvides(adapter);
    return adapter;
  }

  @Override
  public ItemListAdapter get() {
    return provideChatAdapter(module);
  }
}
