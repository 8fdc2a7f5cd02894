/*
 * Exposes provideAppCategory as a Factory. get() reads the bundle from its provider on each call
 * and passes it to the module method. Preconditions.checkNotNull throws a NullPointerException
 * with the given message if the result is null. The static proxy does the same for a bundle passed
 * in directly.
 */
package com.prideren.im.ui.h5;

import android.os.Bundle;

import com.prideren.im.h5.model.AppCategory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ModuleWebChooserFragmentDataModule_ProvideAppCategoryFactory
    implements Factory<AppCategory> {
  private final Provider<Bundle> bundleProvider;

  public ModuleWebChooserFragmentDataModule_ProvideAppCategoryFactory(
      Provider<Bundle> bundleProvider) {
    this.bundleProvider = bundleProvider;
  }

  @Override
  public AppCategory get() {
    // The check only fails when the bundle has the category key mapped to null, since a missing
    // key yields a new AppCategory.
    return Preconditions.checkNotNull(
        ModuleWebChooserFragmentDataModule.provideAppCategory(bundleProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ModuleWebChooserFragmentDataModule_ProvideAppCategoryFactory create(
      Provider<Bundle> bundleProvider) {
    return new ModuleWebChooserFragmentDataModule_ProvideAppCategoryFactory(bundleProvider);
  }

  /**
   * Lets callers that already hold a Bundle skip the provider while keeping the same null check.
   */
  public static AppCategory proxyProvideAppCategory(Bundle bundle) {
    return Preconditions.checkNotNull(
        ModuleWebChooserFragmentDataModule.provideAppCategory(bundle),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
