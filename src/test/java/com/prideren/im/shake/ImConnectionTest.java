package com.prideren.im.shake;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.net.ConnectivityManager;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.common.util.concurrent.Uninterruptibles;
import com.prideren.im.host.AppTestRunner;
import com.prideren.im.host.Flows;
import com.prideren.im.host.Screen;
import com.prideren.im.host.Wait;
import com.prideren.im.ui.MainActivity;
import com.prideren.shakesdk.ConnectManager;
import com.prideren.stub.ImServer;
import com.prideren.stub.StubServers;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ScheduledExecutorService;

import static org.junit.Assert.assertTrue;

/** The long connection after login, its heartbeat, and the reconnects the app starts itself. */
@RunWith(AppTestRunner.class)
public class ImConnectionTest {

    /** what the contacts tab shows while the connection is down */
    static final String NET_TIP = "当前网络不可用，点击重新连接";
    /** open: the client's own timed retries may run */
    private final CountDownLatch retries = new CountDownLatch(1);

    @Test
    public void connectsAfterLoginKeepsAliveAndReconnects() throws Exception {
        ImServer im = StubServers.get().im;
        im.heartbeatSeconds = 1;
        MainActivity main = Flows.login("10001");
        Wait.until("the app's connection", () -> !im.connections("10001").isEmpty());
        ImServer.Conn first = im.connections("10001").iterator().next();
        assertTrue(!Screen.texts(main).contains(NET_TIP));

        // answered heartbeats keep the connection past the 4 silent periods that would close it
        Wait.until("5 heartbeats", () -> im.heartbeats.get() >= 5);
        assertTrue(im.connections("10001").contains(first));

        // unanswered heartbeats: the app gives the connection up and says so
        holdClientRetry();
        im.answerHeartbeats = false;
        Wait.until("the app closing the silent connection", () -> !im.connections("10001").contains(first));
        Wait.until("the network tip", () -> Screen.texts(main).contains(NET_TIP));
        im.answerHeartbeats = true;

        // back from the background: the app connects again itself
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(main);
        Wait.forward(Duration.ofSeconds(1));
        instrumentation.callActivityOnResume(main);
        reconnected(im, main);

        // a network change: likewise
        holdClientRetry();
        List<ImServer.Conn> dropped = new ArrayList<>(im.connections("10001"));
        dropped.forEach(conn -> conn.channel.close());
        Wait.until("the network tip", () -> Screen.texts(main).contains(NET_TIP));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        reconnected(im, main);
        assertTrue(!im.connections("10001").contains(dropped.get(0)));
    }

    @After
    public void releaseClientRetries() {
        retries.countDown();
    }

    /**
     * The client's own retry after a lost connection (ConnectManager, 5 s or more later) runs on the single thread of
     * the scheduler the client made last: kept busy until the test ends, so only the app's own reconnect (which
     * starts the client afresh, with a scheduler of its own) can bring the connection back.
     */
    private void holdClientRetry() {
        ScheduledExecutorService scheduler = ReflectionHelpers.getStaticField(ConnectManager.class, "executorService");
        scheduler.execute(() -> Uninterruptibles.awaitUninterruptibly(retries));
    }

    private static void reconnected(ImServer im, Activity main) {
        Wait.until("the reconnect", () -> !im.connections("10001").isEmpty());
        Wait.until("the tip gone", () -> !Screen.texts(main).contains(NET_TIP));
    }
}
