/*
 * Makes VideoMeetingDetailActivity injectable by class lookup. The builder of its child
 * subcomponent is bound into the injector map keyed by activity class, and the subcomponent sees
 * every binding of the installing component.
 */
package com.prideren.im.di;

import android.app.Activity;

import com.prideren.im.ui.videomeeting.VideoMeetingDetailActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivityModule_ContributeVideoMeetingDetailActivity.VideoMeetingDetailActivitySubcomponent.class)
public abstract class ActivityModule_ContributeVideoMeetingDetailActivity {

    private ActivityModule_ContributeVideoMeetingDetailActivity() {
    }

    @Binds
    @IntoMap
    @ActivityKey(VideoMeetingDetailActivity.class)
    abstract AndroidInjector.Factory<? extends Activity>
    bindAndroidInjectorFactory(VideoMeetingDetailActivitySubcomponent.Builder builder);

    // define subcomponent here
    @Subcomponent
    public interface VideoMeetingDetailActivitySubcomponent extends AndroidInjector<VideoMeetingDetailActivity> {
        /**
         * Each create call seeds one activity instance and builds a new subcomponent for that
         * instance, while singletons of the parent stay shared.
         */
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<VideoMeetingDetailActivity> {}
    }
}
