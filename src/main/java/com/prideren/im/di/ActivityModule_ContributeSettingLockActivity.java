/*
 * Contributes SettingLockActivity to the class-keyed activity injector map. The value is the
 * builder of the child subcomponent below, which inherits the bindings of whichever component
 * installs this module.
 */
package com.prideren.im.di;

import android.app.Activity;

import com.prideren.im.ui.startup.lock.SettingLockActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivityModule_ContributeSettingLockActivity.SettingLockActivitySubcomponent.class)
public abstract class ActivityModule_ContributeSettingLockActivity {

    /**
     * Private because nothing creates the module; its one binding is abstract and is only read by
     * Dagger.
     */
    private ActivityModule_ContributeSettingLockActivity() {
    }

    @Binds
    @IntoMap
    @ActivityKey(SettingLockActivity.class)
    abstract AndroidInjector.Factory<? extends Activity>
    bindAndroidInjectorFactory(SettingLockActivitySubcomponent.Builder builder);

    // define subcomponent here
    @Subcomponent
    public interface SettingLockActivitySubcomponent extends AndroidInjector<SettingLockActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<SettingLockActivity> {}
    }
}
