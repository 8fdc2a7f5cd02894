package com.prideren.im.di;

import android.support.v4.app.Fragment;

import com.prideren.im.ui.h5.ModuleWebChooserFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.FragmentKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the ModuleWebChooserFragment subcomponent with the parent component. Its builder is the
 * injector factory for that fragment.
 */
@dagger.Module(
  subcomponents = FragmentModule_ContributeModuleWebChooserFragment.ModuleWebChooserFragmentSubcomponent.class
)
public abstract class FragmentModule_ContributeModuleWebChooserFragment {
  private FragmentModule_ContributeModuleWebChooserFragment() {}

  @Binds
  @IntoMap
  @FragmentKey(ModuleWebChooserFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(ModuleWebChooserFragmentSubcomponent.Builder builder);

  @Subcomponent
  public interface ModuleWebChooserFragmentSubcomponent extends AndroidInjector<ModuleWebChooserFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<ModuleWebChooserFragment> {}
  }
}
