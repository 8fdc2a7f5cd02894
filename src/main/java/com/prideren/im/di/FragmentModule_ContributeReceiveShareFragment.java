package com.prideren.im.di;

import android.support.v4.app.Fragment;

import com.prideren.im.cloudstorage.fragment.ReceiveShareFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.FragmentKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the ReceiveShareFragment subcomponent with the parent component. Its builder is the
 * injector factory for that fragment.
 */
@dagger.Module(
  subcomponents = FragmentModule_ContributeReceiveShareFragment.ReceiveShareFragmentSubcomponent.class
)
public abstract class FragmentModule_ContributeReceiveShareFragment {
  private FragmentModule_ContributeReceiveShareFragment() {}

  @Binds
  @IntoMap
  @FragmentKey(ReceiveShareFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(ReceiveShareFragmentSubcomponent.Builder builder);

  @Subcomponent
  public interface ReceiveShareFragmentSubcomponent extends AndroidInjector<ReceiveShareFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<ReceiveShareFragment> {}
  }
}
