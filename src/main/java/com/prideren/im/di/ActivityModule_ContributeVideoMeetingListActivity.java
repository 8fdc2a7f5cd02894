/*
 * Adds VideoMeetingListActivity's injector factory to the map keyed by activity class. The factory
 * is the builder of the child subcomponent declared below, which shares the installing component's
 * bindings.
 */
package com.prideren.im.di;

import android.app.Activity;

import com.prideren.im.ui.videomeeting.VideoMeetingListActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivityModule_ContributeVideoMeetingListActivity.VideoMeetingListActivitySubcomponent.class)
public abstract class ActivityModule_ContributeVideoMeetingListActivity {

    private ActivityModule_ContributeVideoMeetingListActivity() {
    }

    /**
     * This is the one binding for this ActivityKey; declaring another with the same key fails the
     * build as a duplicate map entry.
     */
    @Binds
    @IntoMap
    @ActivityKey(VideoMeetingListActivity.class)
    abstract AndroidInjector.Factory<? extends Activity>
    bindAndroidInjectorFactory(VideoMeetingListActivitySubcomponent.Builder builder);

    // define subcomponent here
    @Subcomponent
    public interface VideoMeetingListActivitySubcomponent extends AndroidInjector<VideoMeetingListActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<VideoMeetingListActivity> {}
    }
}
