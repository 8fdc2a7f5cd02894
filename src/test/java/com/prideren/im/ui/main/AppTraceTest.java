/*
 * Checks that usage traces are uploaded in batches when the main screen starts and are deleted
 * locally once sent. After a login, the test waits for the stub main endpoint to record a batch.
 * It checks the batch's account, platform and device fields and that the login's own trace is
 * included. It then polls the local trace repository until every sent id is gone. A relaunch must
 * produce a second batch whose ids all exceed the largest id in the first batch; the ids and funcs
 * helpers read each batch's opers array.
 */
package com.prideren.im.ui.main;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.prideren.im.db.entity.AppTraceTable;
import com.prideren.im.host.AppTestRunner;
import com.prideren.im.host.Flows;
import com.prideren.im.host.Screens;
import com.prideren.im.host.Wait;
import com.prideren.im.repository.apptrace.AppTraceRepository;
import com.prideren.im.ui.MainActivity;
import com.prideren.stub.endpoints.MainEndpoints;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The usage traces the app records are sent in batches each time the main screen starts. */
@RunWith(AppTestRunner.class)
public class AppTraceTest {

    /**
     * The main screen sends the traces recorded so far (the login's calls among them) with the account and device,
     * and drops what it sent; the next start sends only what was recorded after that batch.
     */
    @Test
    public void tracesAreSentInBatches() throws Exception {
        Flows.login("10001");
        MainEndpoints.State state = MainEndpoints.state();
        // Batches arrive asynchronously, so the test polls the stub's recorded list.
        Wait.until("the first batch", () -> !state.traceBatches.isEmpty());
        JsonObject first = state.traceBatches.get(0).getAsJsonObject();
        assertEquals("10001", first.get("accountNo").getAsString());
        assertEquals("android", first.get("os").getAsString());
        assertFalse(first.get("deviceId").getAsString().isEmpty());
        assertTrue(funcs(first).contains("eyutong_login"));
        // The largest id sent marks the boundary; it is used both for the deletion check and for
        // the second batch.
        long lastSent = Collections.max(ids(first));
        // The wait passes once no stored trace has an id at or below the boundary; newer traces
        // may remain, since they belong to the next batch.
        Wait.until("the sent traces dropped", () -> {
            for (AppTraceTable trace : AppTraceRepository.getInstance().getAppTraces()) {
                if (trace.traceId <= lastSent) {
                    return false;
                }
            }
            return true;
        });

        // Clearing the recorded starts leaves only those from this relaunch to be found.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Screens.launch();
        Wait.forward(Duration.ofSeconds(5));
        Screens.next(MainActivity.class);
        Wait.until("the second batch", () -> state.traceBatches.size() > 1);
        List<Long> second = ids(state.traceBatches.get(1).getAsJsonObject());
        assertFalse(second.isEmpty());
        // If the smallest new id is above the boundary, nothing from the first batch was sent
        // again.
        assertTrue("only traces recorded after the first batch: " + second, Collections.min(second) > lastSent);
    }

    private static List<Long> ids(JsonObject batch) {
        List<Long> ids = new ArrayList<>();
        for (JsonElement trace : batch.getAsJsonArray("opers")) {
            ids.add(trace.getAsJsonObject().get("traceId").getAsLong());
        }
        return ids;
    }

    private static List<String> funcs(JsonObject batch) {
        List<String> funcs = new ArrayList<>();
        for (JsonElement trace : batch.getAsJsonArray("opers")) {
            funcs.add(trace.getAsJsonObject().get("func").getAsString());
        }
        return funcs;
    }
}
