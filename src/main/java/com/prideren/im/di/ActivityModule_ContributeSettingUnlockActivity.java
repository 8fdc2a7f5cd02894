/*
 * Makes SettingUnlockActivity injectable by class. Its child subcomponent's builder is bound into
 * the activity injector map, and the subcomponent draws on every binding of the component that
 * installs this module.
 */
package com.prideren.im.di;

import android.app.Activity;

import com.prideren.im.ui.startup.lock.SettingUnlockActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivityModule_ContributeSettingUnlockActivity.SettingUnlockActivitySubcomponent.class)
public abstract class ActivityModule_ContributeSettingUnlockActivity {

    private ActivityModule_ContributeSettingUnlockActivity() {
    }

    /**
     * This is a declaration for Dagger and is never called; a second binding with this ActivityKey
     * would be a duplicate map key.
     */
    @Binds
    @IntoMap
    @ActivityKey(SettingUnlockActivity.class)
    abstract AndroidInjector.Factory<? extends Activity>
    bindAndroidInjectorFactory(SettingUnlockActivitySubcomponent.Builder builder);

    // define subcomponent here
    @Subcomponent
    public interface SettingUnlockActivitySubcomponent extends AndroidInjector<SettingUnlockActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<SettingUnlockActivity> {}
    }
}
