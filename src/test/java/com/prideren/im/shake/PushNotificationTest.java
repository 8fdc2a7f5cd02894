/*
 * Checks that a module push arriving on the IM connection becomes a notification while the phone
 * is locked, for both plain-text and JSON content. Sending the notification's PendingIntent opens
 * the module's web page with the push's parameters. The apps tab has to load the module list
 * first, because the pushes name a module from it. The test ends by checking that AppInjector
 * fills the repository of push processors that were built by hand.
 */
package com.prideren.im.shake;

import android.app.Activity;
import android.app.Notification;
import android.view.ViewGroup;

import com.prideren.im.R;
import com.prideren.im.di.AppInjector;
import com.prideren.im.h5.bean.AppModuleBean;
import com.prideren.im.host.AppTestRunner;
import com.prideren.im.host.Flows;
import com.prideren.im.host.Screen;
import com.prideren.im.host.Screens;
import com.prideren.im.host.Wait;
import com.prideren.im.shake.processor.ErrorStatusProcessor;
import com.prideren.im.shake.processor.PushProcessorBase;
import com.prideren.im.ui.MainActivity;
import com.prideren.im.ui.h5.ModuleWebActivity;
import com.prideren.shakesdk.protocol.proto.Data;
import com.prideren.stub.ImServer;
import com.prideren.stub.StubServers;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.lang.reflect.Field;
import java.util.Collections;

import static com.prideren.im.shake.ImTestSupport.notificationText;
import static com.prideren.im.shake.ImTestSupport.notifications;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** An app's push over the IM connection is notified, and the notification opens the app's page. */
@RunWith(AppTestRunner.class)
public class PushNotificationTest {

    @Test
    public void appPushIsNotifiedAndOpensTheApp() throws Exception {
        ImServer im = StubServers.get().im;
        MainActivity main = Flows.login("10001");
        // The pushes below need a live connection for this user.
        Wait.until("the app's connection", () -> !im.connections("10001").isEmpty());
        // the apps tab loads the user's apps
        ((ViewGroup) main.findViewById(R.id.bottomBar)).getChildAt(1).performClick();
        Wait.until("the app list", () -> AppModuleBean.appModuleMap.containsKey("com.prideren.notice"));

        // A locked screen counts as the background, which is the condition under which pushes are
        // notified at all.
        ImTestSupport.lockScreen(true);
        // a push whose content is plain text, not JSON, is notified as well
        im.push("10001", "com.prideren.notice", "com.prideren.notice", "会议室改到三楼", Data.Content.Type.TXT,
                "会议室改到三楼", true, Collections.singletonMap("url", "id=6"));
        // The expected text is a fixed prefix plus a colon, followed by the push's text.
        Wait.until("the plain-text push's notification", () -> "公告:会议室改到三楼".equals(notificationText()));
        // Clearing lets the next wait see only the second push's notification.
        ImTestSupport.clearNotifications();
        im.push("10001", "com.prideren.notice", "com.prideren.notice", "五一放假通知", Data.Content.Type.TXT,
                "{\"text\":\"五一放假通知\"}", true, Collections.singletonMap("url", "id=7"));
        Wait.until("the notification", () -> !notificationText().isEmpty());
        assertEquals("公告:五一放假通知", notificationText());

        // After the clear, index 0 holds the second push's notification.
        Notification shown = notifications().get(0);
        shown.contentIntent.send();
        Activity module = Screens.next(ModuleWebActivity.class);
        assertEquals("com.prideren.notice", module.getIntent().getStringExtra(ModuleWebActivity.M_IDENTIFIER_EXTRA));
        // "id=7" comes from the second push, which shows that the tapped notification carries its
        // own push's url and not the cleared one's.
        assertEquals("id=7", module.getIntent().getStringExtra("web_param"));
        Wait.until("the app's page", () -> Screen.texts(module).contains("公告"));
        assertTrue(!module.isFinishing());

        // processors made outside Dagger get their own members through AppInjector
        PushProcessorBase processor = new PushProcessorBase();
        AppInjector.pushProcesser(processor);
        // The field is read by reflection with setAccessible, so the check does not depend on its
        // visibility.
        Field repository = PushProcessorBase.class.getDeclaredField("conversationRepository");
        repository.setAccessible(true);
        assertNotNull(repository.get(processor));
        ErrorStatusProcessor errors = new ErrorStatusProcessor();
        AppInjector.errorStatusProcessor(errors);
        repository = ErrorStatusProcessor.class.getDeclaredField("conversationRepository");
        repository.setAccessible(true);
        assertNotNull(repository.get(errors));
    }
}
