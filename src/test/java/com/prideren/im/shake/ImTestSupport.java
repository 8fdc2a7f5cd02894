package com.prideren.im.shake;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prideren.im.common.ChatType;
import com.prideren.im.db.AppDataBase;
import com.prideren.im.db.entity.ChatRecord;
import com.prideren.im.db.entity.Conversation;
import com.prideren.im.host.Screen;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** What the IM tests look at: the app's Room rows, the notifications it shows, the phone's lock screen. */
final class ImTestSupport {

    private ImTestSupport() {
    }

    static Conversation conversation(String sessionId, ChatType chatType) {
        return AppDataBase.getInstance().conversationDao().queryConversation(sessionId, chatType);
    }

    static ChatRecord record(long msgId) {
        return AppDataBase.getInstance().chatRecordDao().getChatRecord(msgId);
    }

    static ChatRecord recordByUuid(String uuid) {
        return AppDataBase.getInstance().chatRecordDao().getChatRecordByUUid(uuid);
    }

    static List<Notification> notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** the text of the newest notification, "" when none shows */
    static String notificationText() {
        List<Notification> all = notifications();
        if (all.isEmpty()) {
            return "";
        }
        CharSequence text = all.get(all.size() - 1).extras.getCharSequence(Notification.EXTRA_TEXT);
        return text == null ? "" : text.toString();
    }

    static void clearNotifications() {
        ((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE))
                .cancelAll();
    }

    /** the phone's screen locked (the app then counts as in the background) or unlocked */
    static void lockScreen(boolean locked) {
        shadowOf((KeyguardManager) RuntimeEnvironment.getApplication().getSystemService(Context.KEYGUARD_SERVICE))
                .setinRestrictedInputMode(locked);
    }

    /** this host keeps no task list: the task the app asks for shows the given screen on top */
    static void topTask(android.app.Activity activity) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = activity.getComponentName();
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(java.util.Collections.singletonList(task));
    }

    /** the dialog on screen, null when none shows */
    static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** taps the view that shows the text (the first, in layout order); fails when none does */
    static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("nothing shows " + text);
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        return Screen.withText(view, text);
    }
}
