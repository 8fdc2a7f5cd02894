/*
 * Registers UploadDeleteActivity with the map of activity injector factories, keyed by its class.
 * The value is the builder of a child subcomponent that injects the activity using the parent
 * component's bindings.
 */
package com.prideren.im.di;

import android.app.Activity;

import com.prideren.im.cloudstorage.activity.UploadDeleteActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivityModule_ContributeUploadDeleteActivity.UploadDeleteActivitySubcomponent.class)
public abstract class ActivityModule_ContributeUploadDeleteActivity {

    /**
     * Private because only abstract bindings live here, so nothing creates the module.
     */
    private ActivityModule_ContributeUploadDeleteActivity() {
    }

    /**
     * Dagger reads this method but never calls it.
     */
    @Binds
    @IntoMap
    @ActivityKey(UploadDeleteActivity.class)
    abstract AndroidInjector.Factory<? extends Activity>
    bindAndroidInjectorFactory(UploadDeleteActivitySubcomponent.Builder builder);

    // define subcomponent here
    @Subcomponent
    public interface UploadDeleteActivitySubcomponent extends AndroidInjector<UploadDeleteActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<UploadDeleteActivity> {}
    }
}
