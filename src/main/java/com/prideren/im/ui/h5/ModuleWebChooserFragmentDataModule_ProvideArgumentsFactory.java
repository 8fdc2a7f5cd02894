/*
 * Exposes provideArguments as a Factory. get() takes the fragment from its provider on each call
 * and returns that fragment's arguments bundle, or an empty one. provideArguments replaces a null
 * bundle with an empty Bundle, so the not-null check here does not fail. The static proxy applies
 * the same logic to a fragment given directly.
 */
package com.prideren.im.ui.h5;

import android.os.Bundle;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ModuleWebChooserFragmentDataModule_ProvideArgumentsFactory
    implements Factory<Bundle> {
  private final Provider<ModuleWebChooserFragment> fragmentProvider;

  public ModuleWebChooserFragmentDataModule_ProvideArgumentsFactory(
      Provider<ModuleWebChooserFragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public Bundle get() {
    // The result is the fragment's own bundle when one exists, so values read from it are the
    // arguments that were passed in.
    return Preconditions.checkNotNull(
        ModuleWebChooserFragmentDataModule.provideArguments(fragmentProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ModuleWebChooserFragmentDataModule_ProvideArgumentsFactory create(
      Provider<ModuleWebChooserFragment> fragmentProvider) {
    return new ModuleWebChooserFragmentDataModule_ProvideArgumentsFactory(fragmentProvider);
  }

  /**
   * Same result as get(), for a fragment the caller already holds.
   */
  public static Bundle proxyProvideArguments(ModuleWebChooserFragment moduleWebChooserFragment) {
    return Preconditions.checkNotNull(
        ModuleWebChooserFragmentDataModule.provideArguments(moduleWebChooserFragment),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
