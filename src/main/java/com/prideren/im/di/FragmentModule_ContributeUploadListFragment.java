package com.prideren.im.di;

import android.support.v4.app.Fragment;

import com.prideren.im.cloudstorage.fragment.UploadListFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.FragmentKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the UploadListFragment subcomponent with the parent component. Its builder is the
 * injector factory for that fragment.
 */
@dagger.Module(
  subcomponents = FragmentModule_ContributeUploadListFragment.UploadListFragmentSubcomponent.class
)
public abstract class FragmentModule_ContributeUploadListFragment {
  private FragmentModule_ContributeUploadListFragment() {}

  @Binds
  @IntoMap
  @FragmentKey(UploadListFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(UploadListFragmentSubcomponent.Builder builder);

  @Subcomponent
  public interface UploadListFragmentSubcomponent extends AndroidInjector<UploadListFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<UploadListFragment> {}
  }
}
