package com.prideren.im.di;

import android.support.v4.app.Fragment;

import com.prideren.im.cloudstorage.fragment.MyShareFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.FragmentKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the MyShareFragment subcomponent with the parent component. Its builder is the
 * injector factory for that fragment.
 */
@dagger.Module(
  subcomponents = FragmentModule_ContributeMyShareFragment.MyShareFragmentSubcomponent.class
)
public abstract class FragmentModule_ContributeMyShareFragment {
  private FragmentModule_ContributeMyShareFragment() {}

  @Binds
  @IntoMap
  @FragmentKey(MyShareFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(MyShareFragmentSubcomponent.Builder builder);

  @Subcomponent
  public interface MyShareFragmentSubcomponent extends AndroidInjector<MyShareFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<MyShareFragment> {}
  }
}
