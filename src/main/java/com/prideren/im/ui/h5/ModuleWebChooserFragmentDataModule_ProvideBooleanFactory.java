/*
 * Exposes provideBoolean as a Factory of Boolean. The module returns a primitive boolean, which
 * cannot be null, so there is no null check, and get() autoboxes the value. A missing is_root key
 * gives true.
 */
package com.prideren.im.ui.h5;

import android.os.Bundle;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ModuleWebChooserFragmentDataModule_ProvideBooleanFactory
    implements Factory<Boolean> {
  private final Provider<Bundle> bundleProvider;

  public ModuleWebChooserFragmentDataModule_ProvideBooleanFactory(
      Provider<Bundle> bundleProvider) {
    this.bundleProvider = bundleProvider;
  }

  @Override
  public Boolean get() {
    return ModuleWebChooserFragmentDataModule.provideBoolean(bundleProvider.get());
  }

  public static ModuleWebChooserFragmentDataModule_ProvideBooleanFactory create(
      Provider<Bundle> bundleProvider) {
    return new ModuleWebChooserFragmentDataModule_ProvideBooleanFactory(bundleProvider);
  }

  /**
   * Returns the primitive value directly, with no boxing, for callers holding the Bundle.
   */
  public static boolean proxyProvideBoolean(Bundle extras) {
    return ModuleWebChooserFragmentDataModule.provideBoolean(extras);
  }
}
