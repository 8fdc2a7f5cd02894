package com.prideren.im.di;

import android.support.v4.app.Fragment;

import com.prideren.im.cloudstorage.fragment.ShareSpaceFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.FragmentKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the ShareSpaceFragment subcomponent with the parent component. Its builder is the
 * injector factory for that fragment.
 */
@dagger.Module(
  subcomponents = FragmentModule_ContributeShareSpaceFragment.ShareSpaceFragmentSubcomponent.class
)
public abstract class FragmentModule_ContributeShareSpaceFragment {
  private FragmentModule_ContributeShareSpaceFragment() {}

  @Binds
  @IntoMap
  @FragmentKey(ShareSpaceFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(ShareSpaceFragmentSubcomponent.Builder builder);

  @Subcomponent
  public interface ShareSpaceFragmentSubcomponent extends AndroidInjector<ShareSpaceFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<ShareSpaceFragment> {}
  }
}
