package com.prideren.im.di;

import android.app.Activity;

import com.prideren.im.ui.h5.PdfViewActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.ActivityKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the PdfViewActivity subcomponent with the parent component. Its builder is the
 * injector factory for that activity.
 */
@dagger.Module(
  subcomponents = ActivityModule_ContributePdfViewActivity.PdfViewActivitySubcomponent.class
)
public abstract class ActivityModule_ContributePdfViewActivity {
  private ActivityModule_ContributePdfViewActivity() {}

  @Binds
  @IntoMap
  @ActivityKey(PdfViewActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(PdfViewActivitySubcomponent.Builder builder);

  @Subcomponent
  public interface PdfViewActivitySubcomponent extends AndroidInjector<PdfViewActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<PdfViewActivity> {}
  }
}
