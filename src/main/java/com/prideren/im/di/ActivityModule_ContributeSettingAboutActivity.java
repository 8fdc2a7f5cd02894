/*
 * Binds a child subcomponent's builder into the map of activity injector factories under
 * SettingAboutActivity's class. That activity can then be injected by class lookup, with the
 * parent component's bindings in scope.
 */
package com.prideren.im.di;

import android.app.Activity;

import com.prideren.im.ui.main.mine.SettingAboutActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivityModule_ContributeSettingAboutActivity.SettingAboutActivitySubcomponent.class)
public abstract class ActivityModule_ContributeSettingAboutActivity {

    private ActivityModule_ContributeSettingAboutActivity() {
    }

    /**
     * Only one entry may use this ActivityKey; a duplicate key anywhere in the graph fails the
     * build.
     */
    @Binds
    @IntoMap
    @ActivityKey(SettingAboutActivity.class)
    abstract AndroidInjector.Factory<? extends Activity>
    bindAndroidInjectorFactory(SettingAboutActivitySubcomponent.Builder builder);

    // define subcomponent here
    @Subcomponent
    public interface SettingAboutActivitySubcomponent extends AndroidInjector<SettingAboutActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<SettingAboutActivity> {}
    }
}
