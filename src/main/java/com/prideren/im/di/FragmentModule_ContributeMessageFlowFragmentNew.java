package com.prideren.im.di;

import android.support.v4.app.Fragment;

import com.prideren.im.ui.main.home.MessageFlowFragmentNew;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.FragmentKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the MessageFlowFragmentNew subcomponent with the parent component. Its builder is the
 * injector factory for that fragment.
 */
@dagger.Module(
  subcomponents = FragmentModule_ContributeMessageFlowFragmentNew.MessageFlowFragmentNewSubcomponent.class
)
public abstract class FragmentModule_ContributeMessageFlowFragmentNew {
  private FragmentModule_ContributeMessageFlowFragmentNew() {}

  @Binds
  @IntoMap
  @FragmentKey(MessageFlowFragmentNew.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(MessageFlowFragmentNewSubcomponent.Builder builder);

  @Subcomponent
  public interface MessageFlowFragmentNewSubcomponent extends AndroidInjector<MessageFlowFragmentNew> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<MessageFlowFragmentNew> {}
  }
}
