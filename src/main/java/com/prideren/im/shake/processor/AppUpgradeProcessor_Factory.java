/*
 * Supplies AppUpgradeProcessor instances through one shared, stateless factory: create() always
 * returns that same factory, while get() builds a new processor on each call.
 */
package com.prideren.im.shake.processor;

import dagger.internal.Factory;

public final class AppUpgradeProcessor_Factory implements Factory<AppUpgradeProcessor> {
  private static final AppUpgradeProcessor_Factory INSTANCE = new AppUpgradeProcessor_Factory();

  @Override
  public AppUpgradeProcessor get() {
    return new AppUpgradeProcessor();
  }

  public static AppUpgradeProcessor_Factory create() {
    return INSTANCE;
  }
}
