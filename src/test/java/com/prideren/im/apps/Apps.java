package com.prideren.im.apps;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.prideren.im.R;
import com.prideren.im.host.Flows;
import com.prideren.im.host.Screen;
import com.prideren.im.host.Screens;
import com.prideren.im.host.Wait;
import com.prideren.im.ui.MainActivity;
import com.prideren.im.ui.h5.FragmentAppNew;
import com.prideren.im.ui.h5.ModuleWebActivity;

import java.time.Duration;

/** Ways into the H5 apps area, done through the real screens: the apps tab, its tiles, touches on lists. */
public final class Apps {

    private Apps() {
    }

    /** logs in as the seeded user and opens the apps tab once its catalogue is shown */
    public static FragmentAppNew openAppsTab(MainActivity main) {
        ViewGroup bar = main.findViewById(R.id.bottomBar);
        bar.getChildAt(1).performClick();
        FragmentAppNew tab = (FragmentAppNew) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FragmentAppNew).findFirst().orElseThrow(AssertionError::new);
        Wait.until("the app catalogue", () -> tile(list(tab), "审批", 1) != null);
        return tab;
    }

    /** from the app's start: logs in, opens the apps tab and the app of that name (downloaded on the first tap) */
    public static ModuleWebActivity openApp(String name) throws Exception {
        FragmentAppNew tab = appsTab();
        tap(list(tab), tile(list(tab), name, 1));
        return Screens.next(ModuleWebActivity.class);
    }

    /** the tab's list of apps */
    public static RecyclerView list(FragmentAppNew tab) {
        return ((PullToRefreshRecyclerView) tab.getView().findViewById(R.id.appRecyclerView)).getRefreshableView();
    }

    public static FragmentAppNew appsTab() throws Exception {
        return openAppsTab(Flows.login("10001"));
    }

    /** the n-th (1-based) tile of the list that shows the app's name, null when not laid out */
    public static View tile(RecyclerView list, String name, int n) {
        int seen = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            TextView label = child.findViewById(R.id.appNameTextView);
            if (label != null && name.contentEquals(label.getText()) && ++seen == n) {
                return child;
            }
        }
        return null;
    }

    /** a finger tap on a child of the list (down and up at its centre) */
    public static void tap(RecyclerView list, View child) {
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        touch(list, time, time, MotionEvent.ACTION_DOWN, x, y);
        touch(list, time, time + 60, MotionEvent.ACTION_UP, x, y);
    }

    /** a long press on one child of the list, then a drag of it onto another child, then the finger is lifted */
    public static void longPressAndDrag(RecyclerView list, View from, View to) {
        float x = from.getLeft() + from.getWidth() / 2f;
        float y = from.getTop() + from.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        touch(list, down, down, MotionEvent.ACTION_DOWN, x, y);
        Wait.forward(Duration.ofMillis(800));
        // a little past the other child's centre, as a finger does, so that the list takes it as the drop target
        float toX = to.getLeft() + to.getWidth() / 2f + Math.signum(to.getLeft() - from.getLeft()) * to.getWidth() / 4f;
        float toY = to.getTop() + to.getHeight() / 2f + Math.signum(to.getTop() - from.getTop()) * to.getHeight() / 4f;
        long now = SystemClock.uptimeMillis();
        for (int step = 1; step <= 10; step++) {
            touch(list, down, now + step * 16, MotionEvent.ACTION_MOVE, x + (toX - x) * step / 10, y + (toY - y) * step / 10);
            Wait.forward(Duration.ofMillis(16));
        }
        touch(list, down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, toX, toY);
        Wait.forward(Duration.ofMillis(500));
    }

    /** a finger pulls the view down from its top and lets go (pull to refresh) */
    public static void pullDown(View view) {
        long down = SystemClock.uptimeMillis();
        touch(view, down, down, MotionEvent.ACTION_DOWN, 100, 10);
        for (int step = 1; step <= 10; step++) {
            touch(view, down, down + step * 16, MotionEvent.ACTION_MOVE, 100, 10 + step * 60);
        }
        touch(view, down, down + 200, MotionEvent.ACTION_UP, 100, 610);
    }

    /** hands the result a finished screen set to the screen that started it for a result, as the system does */
    public static void returnResult(android.app.Activity caller, android.app.Activity callee) {
        Wait.until(callee.getClass().getSimpleName() + " to finish", callee::isFinishing);
        org.robolectric.shadows.ShadowActivity result = org.robolectric.Shadows.shadowOf(callee);
        org.robolectric.Shadows.shadowOf(caller).receiveResult(callee.getIntent(), result.getResultCode(),
                result.getResultIntent());
    }

    /** the user answers the system's permission question that the screen asks (waits for it) */
    public static void answerPermissions(android.app.Activity activity, boolean granted) throws Exception {
        android.app.Application app = activity.getApplication();
        android.content.Intent[] asked = new android.content.Intent[1];
        Wait.until(activity.getClass().getSimpleName() + " to ask for a permission", () -> {
            for (org.robolectric.shadows.ShadowActivity.IntentForResult started;
                 (started = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
                if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(started.intent.getAction())) {
                    asked[0] = started.intent;
                }
            }
            return asked[0] != null;
        });
        android.content.Intent question = asked[0];
        String[] names = question.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        if (question == org.robolectric.Shadows.shadowOf(app).peekNextStartedActivity()) {
            org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
        }
        int[] results = new int[names.length];
        java.util.Arrays.fill(results, granted ? android.content.pm.PackageManager.PERMISSION_GRANTED
                : android.content.pm.PackageManager.PERMISSION_DENIED);
        if (granted) {
            org.robolectric.Shadows.shadowOf(app).grantPermissions(names);
        }
        android.content.Intent answer = new android.content.Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        org.robolectric.Shadows.shadowOf(activity).receiveResult(question, android.app.Activity.RESULT_OK, answer);
        Wait.forward(Duration.ofMillis(100));
    }

    /** waits for the next screen the app asks for and returns its intent, without creating it */
    public static android.content.Intent nextIntent(String what) {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        Wait.until(what, () -> org.robolectric.Shadows.shadowOf(app).peekNextStartedActivity() != null);
        return org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
    }

    /** a PNG file of the text as a QR code, as zxing's encoder makes it (what the camera is shown) */
    public static java.io.File qrCode(String text, java.io.File file) throws Exception {
        java.util.Map<com.google.zxing.EncodeHintType, Object> hints = new java.util.HashMap<>();
        hints.put(com.google.zxing.EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(com.google.zxing.EncodeHintType.MARGIN, 4);
        com.google.zxing.common.BitMatrix matrix = new com.google.zxing.qrcode.QRCodeWriter()
                .encode(text, com.google.zxing.BarcodeFormat.QR_CODE, 300, 300, hints);
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(matrix.getWidth(), matrix.getHeight(),
                java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < matrix.getWidth(); x++) {
            for (int y = 0; y < matrix.getHeight(); y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        file.getParentFile().mkdirs();
        javax.imageio.ImageIO.write(image, "png", file);
        return file;
    }

    /** the visible view in the screen that shows exactly that text (a button, a label), null when none */
    public static View withText(View root, String text) {
        return Screen.withText(root, text);
    }

    /** the user taps the text: the click goes to the text or the nearest of its parents that handles clicks */
    public static void tapText(android.app.Activity screen, String text) {
        View view = withText(screen.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" on " + screen.getClass().getSimpleName());
        }
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** a small PNG picture of one colour */
    public static java.io.File picture(java.io.File file, int rgb) throws Exception {
        return picture(file, rgb, "png");
    }

    /** a small picture of one colour in that format ("png", "jpg") */
    public static java.io.File picture(java.io.File file, int rgb, String format) throws Exception {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 48; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        file.getParentFile().mkdirs();
        javax.imageio.ImageIO.write(image, format, file);
        return file;
    }

    private static void touch(View view, long down, long time, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** a started Activity of the app, created and shown */
    public static <T extends android.app.Activity> T next(Class<T> type) throws Exception {
        return Screens.next(type);
    }
}
