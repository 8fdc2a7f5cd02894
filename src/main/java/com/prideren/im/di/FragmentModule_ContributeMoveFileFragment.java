package com.prideren.im.di;

import android.support.v4.app.Fragment;

import com.prideren.im.cloudstorage.fragment.MoveFileFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.FragmentKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the MoveFileFragment subcomponent with the parent component. Its builder is the
 * injector factory for that fragment.
 */
@dagger.Module(
  subcomponents = FragmentModule_ContributeMoveFileFragment.MoveFileFragmentSubcomponent.class
)
public abstract class FragmentModule_ContributeMoveFileFragment {
  private FragmentModule_ContributeMoveFileFragment() {}

  @Binds
  @IntoMap
  @FragmentKey(MoveFileFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(MoveFileFragmentSubcomponent.Builder builder);

  @Subcomponent
  public interface MoveFileFragmentSubcomponent extends AndroidInjector<MoveFileFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<MoveFileFragment> {}
  }
}
