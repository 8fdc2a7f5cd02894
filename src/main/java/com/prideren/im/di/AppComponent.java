/*
 * Defines the application-wide, singleton-scoped Dagger component built from the listed modules.
 * It receives the Application at build time. It then fills the @Inject members of objects it does
 * not construct itself, from the app class to the packet processors. AndroidSupportInjectionModule
 * supplies the multibound injector-factory maps that class-keyed injector entries go into.
 */
package com.prideren.im.di;

import android.app.Application;

import com.prideren.im.IMApp;
import com.prideren.im.cache.Profile;
import com.prideren.im.cloudstorage.upload.CloudStorageUpload;
import com.prideren.im.cloudstorage.upload.db.TemporaryRecord;
import com.prideren.im.cloudstorage.upload.db.TemporaryRecordTable;
import com.prideren.im.di.data.DbModule;
import com.prideren.im.di.data.RepositoryModule;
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
import com.prideren.shakesdk.processor.ErrorPacketProcessor;
import com.prideren.shakesdk.processor.packet.request.BasePushProcessor;

import dagger.BindsInstance;
import dagger.Component;
import dagger.android.support.AndroidSupportInjectionModule;

import javax.inject.Singleton;

@Singleton
@Component(modules = {
        ApplicationModule.class,
        RepositoryModule.class,
        DbModule.class,
        processorModule.class,
        ActivityModule.class,
        ServiceModule.class,
        CloudStorageModule.class,
        AndroidSupportInjectionModule.class
})
public interface AppComponent {
    // Dagger does not create IMApp, so its @Inject members are filled only when this method is
    // called with the instance.
    void inject(IMApp imApp);

    void inject(Profile profile);

    void inject(CloudStorageUpload cloudStorageUpload);

    // The one CloudStorageUpload of this component, the same instance its injection sites get.
    CloudStorageUpload cloudStorageUpload();

    void inject(TemporaryRecord temporaryRecord);

    void inject(TemporaryRecordTable temporaryRecordTable);

    void inject(AppModuleBean appModuleBean);

    void inject(AppTraceRepository appTraceRepository);

    void inject(ShakeUtil shakeUtil);

    void inject(AppUpgradeProcessor appUpgradeProcessor);

    // Members injection uses the declared parameter type. Passing a subclass here fills only the
    // @Inject members visible from DeviceOnlineProcessorBase and its superclasses, not fields
    // declared in the subclass.
    void inject(DeviceOnlineProcessorBase deviceOnlineProcessorBase);

    void inject(MsgReadProcessorBase msgReadProcessorBase);

    void inject(RemindProcessorBase remindProcessorBase);

    void inject(SessionProcessorBase sessionProcessorBase);

    void inject(SessionTopProcessor sessionTopProcessor);

    void inject(PushProcessorBase pushProcessorBase);

    void inject(ErrorStatusProcessor errorStatusProcessor);

    void inject(ErrorPacketProcessor errorPacketProcessor);

    void inject(BasePushProcessor basePushProcessor);


    @Component.Builder
    interface Builder {
        /**
         * Must be called before build(), which throws if it was never called; a null argument is
         * rejected. The Application passed in becomes injectable wherever Application is
         * requested.
         */
        @BindsInstance
        Builder application(Application application);

        AppComponent build();
    }
}
