/*
 * Makes ServiceNumberSettingActivity injectable through a class-keyed map of injector factories.
 * Each injection builds a fresh child subcomponent, which inherits the parent component's bindings
 * and fills the activity's injected members.
 */
package com.prideren.im.di;

import android.app.Activity;

import com.prideren.im.ui.serviceno.ServiceNumberSettingActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivityModule_ContributeServiceNumberSettingActivity.ServiceNumberSettingActivitySubcomponent.class)
public abstract class ActivityModule_ContributeServiceNumberSettingActivity {

    private ActivityModule_ContributeServiceNumberSettingActivity() {
    }

    @Binds
    @IntoMap
    @ActivityKey(ServiceNumberSettingActivity.class)
    abstract AndroidInjector.Factory<? extends Activity>
    bindAndroidInjectorFactory(ServiceNumberSettingActivitySubcomponent.Builder builder);

    // define subcomponent here
    @Subcomponent
    public interface ServiceNumberSettingActivitySubcomponent extends AndroidInjector<ServiceNumberSettingActivity> {
        /**
         * Works as the map value because AndroidInjector.Builder implements
         * AndroidInjector.Factory, whose create call seeds the activity and builds the
         * subcomponent.
         */
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<ServiceNumberSettingActivity> {}
    }
}
