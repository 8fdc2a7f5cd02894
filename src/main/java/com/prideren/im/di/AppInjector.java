/*
 * Keeps one application-wide Dagger component in a static field and lets objects that Dagger does
 * not construct get their dependencies through it. Those objects include the application,
 * utilities, repositories and packet processors. init must run first, because every other method
 * reads the field and throws NullPointerException while it is still null.
 */
package com.prideren.im.di;

import com.prideren.im.IMApp;
import com.prideren.im.cache.Profile;
import com.prideren.im.cloudstorage.upload.CloudStorageUpload;
import com.prideren.im.h5.bean.AppModuleBean;
import com.prideren.im.repository.apptrace.AppTraceRepository;
import com.prideren.im.shake.ShakeUtil;
import com.prideren.im.shake.processor.AppUpgradeProcessor;
import com.prideren.im.shake.processor.DeviceOnlineProcessorBase;
import com.prideren.im.shake.processor.ErrorStatusProcessor;
import com.prideren.im.shake.processor.MsgReadProcessorBase;
import com.prideren.im.shake.processor.PushProcessorBase;
import com.prideren.im.shake.processor.RemindProcessorBase;
import com.prideren.im.shake.processor.SessionProcessorBase;
import com.prideren.im.shake.processor.SessionTopProcessor;

public class AppInjector {

    /**
     * Private so the class is used only through its static methods.
     */
    private AppInjector() {
    }

    /**
     * Null until init assigns it, and read by every static method below.
     */
    private static AppComponent appComponent;

    public static void init(IMApp application) {
        // Builds the component with the application bound into it, then injects the application
        // itself. A second call replaces the component, and objects injected earlier are not
        // injected again.
        appComponent = DaggerAppComponent.builder().application(application).build();
        appComponent.inject(application);
    }

    public static void shake(ShakeUtil shakeUtil) {
        appComponent.inject(shakeUtil);
    }

    public static void profile(Profile profile) {
        appComponent.inject(profile);
    }

    public static void appModule(AppModuleBean bean) {
        appComponent.inject(bean);
    }

    public static void apptraceRepository(AppTraceRepository appTraceRepository) {
        appComponent.inject(appTraceRepository);
    }

    /**
     * Each helper passes its argument to the component's inject overload chosen at compile time
     * from the declared parameter type, so a subclass passed in is handled as that base type.
     */
    public static void pushProcesser(PushProcessorBase processorBase) {
        appComponent.inject(processorBase);
    }

    public static void remindProcesser(RemindProcessorBase processorBase) {
        appComponent.inject(processorBase);
    }

    public static void deviceOnlineProcesser(DeviceOnlineProcessorBase processorBase) {
        appComponent.inject(processorBase);
    }

    public static void msgReadProcessor(MsgReadProcessorBase processorBase) {
        appComponent.inject(processorBase);
    }

    public static void errorStatusProcessor(ErrorStatusProcessor packetProcessor) {
        appComponent.inject(packetProcessor);
    }

    public static void sessionProcessor(SessionProcessorBase processorBase) {
        appComponent.inject(processorBase);
    }

    public static void appUpgradeProcessor(AppUpgradeProcessor processor) {
        appComponent.inject(processor);
    }

    public static void sessionTopProcessor(SessionTopProcessor sessionTopProcessor) {
        appComponent.inject(sessionTopProcessor);
    }

    /**
     * Hands back an object from the component's provision method instead of injecting into the
     * caller.
     */
    public static CloudStorageUpload cloudStorageUpload() {
        return appComponent.cloudStorageUpload();
    }
}
