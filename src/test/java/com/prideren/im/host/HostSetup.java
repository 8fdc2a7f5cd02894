package com.prideren.im.host;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.prideren.stub.StubServers;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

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

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
