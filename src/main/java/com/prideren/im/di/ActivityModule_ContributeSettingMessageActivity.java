/*
 * Registers an injector factory for SettingMessageActivity in a map keyed by activity class. It
 * uses the builder of a child subcomponent, so the activity's injected members come from the
 * installing component's bindings.
 */
package com.prideren.im.di;

import android.app.Activity;

import com.prideren.im.ui.main.mine.SettingMessageActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivityModule_ContributeSettingMessageActivity.SettingMessageActivitySubcomponent.class)
public abstract class ActivityModule_ContributeSettingMessageActivity {

    private ActivityModule_ContributeSettingMessageActivity() {
    }

    @Binds
    @IntoMap
    @ActivityKey(SettingMessageActivity.class)
    abstract AndroidInjector.Factory<? extends Activity>
    bindAndroidInjectorFactory(SettingMessageActivitySubcomponent.Builder builder);

    // define subcomponent here
    @Subcomponent
    public interface SettingMessageActivitySubcomponent extends AndroidInjector<SettingMessageActivity> {
        /**
         * Usable as the bound factory because AndroidInjector.Builder implements
         * AndroidInjector.Factory; create seeds the activity and then builds.
         */
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<SettingMessageActivity> {}
    }
}
