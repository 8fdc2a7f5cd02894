/*
 * Fills the three @Inject fields of IMApp from Dagger providers. injectMembers takes a fresh value
 * from each Android injector provider and wraps the ShakeUtil provider in DoubleCheck.lazy, so no
 * ShakeUtil is built until the first get, after which the same instance is returned. The static
 * inject methods assign the fields directly, so those fields in IMApp cannot be private.
 */
package com.prideren.im;

import android.app.Activity;
import android.app.Service;

import com.prideren.im.shake.ShakeUtil;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class IMApp_MembersInjector implements MembersInjector<IMApp> {
  private final Provider<DispatchingAndroidInjector<Activity>>
      dispatchingAndroidInjectorProvider;

  private final Provider<DispatchingAndroidInjector<Service>>
      serviceDispatchingAndroidInjectorProvider;

  private final Provider<ShakeUtil> shakeUtilProvider;

  public IMApp_MembersInjector(
      Provider<DispatchingAndroidInjector<Activity>> dispatchingAndroidInjectorProvider,
      Provider<DispatchingAndroidInjector<Service>> serviceDispatchingAndroidInjectorProvider,
      Provider<ShakeUtil> shakeUtilProvider) {
    this.dispatchingAndroidInjectorProvider = dispatchingAndroidInjectorProvider;
    this.serviceDispatchingAndroidInjectorProvider = serviceDispatchingAndroidInjectorProvider;
    this.shakeUtilProvider = shakeUtilProvider;
  }

  public static MembersInjector<IMApp> create(
      Provider<DispatchingAndroidInjector<Activity>> dispatchingAndroidInjectorProvider,
      Provider<DispatchingAndroidInjector<Service>> serviceDispatchingAndroidInjectorProvider,
      Provider<ShakeUtil> shakeUtilProvider) {
    return new IMApp_MembersInjector(
        dispatchingAndroidInjectorProvider,
        serviceDispatchingAndroidInjectorProvider,
        shakeUtilProvider);
  }

  @Override
  public void injectMembers(IMApp instance) {
    injectDispatchingAndroidInjector(instance, dispatchingAndroidInjectorProvider.get());
    injectServiceDispatchingAndroidInjector(instance, serviceDispatchingAndroidInjectorProvider.get());
    // Unlike the two fields above, nothing is created here; the provider runs on the first
    // shakeUtil.get() in IMApp.
    injectShakeUtil(instance, DoubleCheck.lazy(shakeUtilProvider));
  }

  public static void injectDispatchingAndroidInjector(IMApp instance,
      DispatchingAndroidInjector<Activity> dispatchingAndroidInjector) {
    instance.dispatchingAndroidInjector = dispatchingAndroidInjector;
  }

  public static void injectServiceDispatchingAndroidInjector(IMApp instance,
      DispatchingAndroidInjector<Service> serviceDispatchingAndroidInjector) {
    instance.serviceDispatchingAndroidInjector = serviceDispatchingAndroidInjector;
  }

  public static void injectShakeUtil(IMApp instance, Lazy<ShakeUtil> shakeUtil) {
    instance.shakeUtil = shakeUtil;
  }
}
