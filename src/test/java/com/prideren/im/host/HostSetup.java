package com.prideren.im.host;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.prideren.im.cloudstorage.upload.CloudStorageUploadService;
import com.prideren.stub.StubServers;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

import at.bitfire.davdroid.DavService;

import static org.robolectric.Shadows.shadowOf;

/** Runs inside the Robolectric sandbox before each test's Application is created (see AppTestRunner). */
public final class HostSetup {

    /** The route classes that the arouter-register plugin would name; arouterapi's own and the app module's. */
    private static final String[] ROUTE_CLASSES = {
            "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$app",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$app",
            "com.alibaba.android.arouter.routes.ARouter$$Interceptors$$app",
    };

    /** the services the app binds to (CloudStorageUpload, CalenderSyncUtil) */
    private static final List<Class<? extends Service>> BOUND_SERVICES =
            Arrays.asList(CloudStorageUploadService.class, DavService.class);

    private HostSetup() {
    }

    public static void beforeApplication() throws Exception {
        StubServers.start();
        // Each test has a new Application: let IMApp's ARouter.init run again for it.
        setStatic(ARouter.class, "hasInit", false);
        setStatic(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "hasInit", false);
        Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
        register.setAccessible(true);
        for (String name : ROUTE_CLASSES) {
            try {
                Class.forName(name);
            } catch (ClassNotFoundException absent) {
                continue;
            }
            register.invoke(null, name);
        }
    }

    /**
     * Robolectric does not create a Service when the app binds to it: the services the app binds to are created here
     * and their real binders handed to bindService.
     */
    public static void afterApplication() {
        Application app = RuntimeEnvironment.getApplication();
        for (Class<? extends Service> type : BOUND_SERVICES) {
            ComponentName component = new ComponentName(app, type);
            IBinder binder = Robolectric.buildService(type, new Intent().setComponent(component)).create().get()
                    .onBind(new Intent().setComponent(component));
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, type), component, binder);
        }
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
