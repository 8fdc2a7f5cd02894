/*
 * Puts a factory for SetLockActivity's injector into the map keyed by activity class. The factory
 * is the builder of a child subcomponent that shares the installing component's bindings.
 */
package com.prideren.im.di;

import android.app.Activity;

import com.prideren.im.ui.startup.lock.SetLockActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivityModule_ContributeSetLockActivity.SetLockActivitySubcomponent.class)
public abstract class ActivityModule_ContributeSetLockActivity {

    private ActivityModule_ContributeSetLockActivity() {
    }

    @Binds
    @IntoMap
    @ActivityKey(SetLockActivity.class)
    abstract AndroidInjector.Factory<? extends Activity>
    bindAndroidInjectorFactory(SetLockActivitySubcomponent.Builder builder);

    // define subcomponent here
    @Subcomponent
    public interface SetLockActivitySubcomponent extends AndroidInjector<SetLockActivity> {
        /**
         * Its create call takes the activity instance, seeds it and builds a new subcomponent that
         * injects that instance.
         */
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<SetLockActivity> {}
    }
}
