// Replaces the app's servers as a whole: starts (once) and stops the in-process stub servers on loopback, all sharing one
// StubStore seeded from stubs/server-data: HTTP API 18081, IM config centre 18082, IM socket 18083, cloud storage
// 18084, CalDAV 18085. Run by the launcher and the tests in the app's JVM; main() runs them alone.
package com.prideren.stub;

import com.prideren.stub.endpoints.AccountEndpoints;
import com.prideren.stub.endpoints.AppsEndpoints;
import com.prideren.stub.endpoints.ChatEndpoints;
import com.prideren.stub.endpoints.CloudEndpoints;
import com.prideren.stub.endpoints.ImEndpoints;
import com.prideren.stub.endpoints.MainEndpoints;
import com.prideren.stub.endpoints.MeetingEndpoints;
import com.prideren.stub.endpoints.OrgGroupEndpoints;
import com.prideren.stub.endpoints.PushEndpoints;
import com.prideren.stub.endpoints.ServiceNumberEndpoints;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public final class StubServers {

    public static final int API_PORT = 18081;
    public static final int IM_CONFIG_PORT = 18082;
    public static final int IM_PORT = 18083;
    public static final int CLOUD_PORT = 18084;
    public static final int CALDAV_PORT = 18085;
    public static final String API_BASE = "http://127.0.0.1:" + API_PORT + "/";
    /** where the app modules (zips of one page) are served */
    public static final String APPS_PATH = "/apps/";

    private static StubServers running;

    public final StubStore store;
    public final File tempDir;
    public final ApiServer api;
    public final ImServer im;
    public final CloudServer cloud;
    public final CalDavServer calDav;

    private StubServers() throws IOException {
        tempDir = Files.createTempDirectory("stub-servers").toFile();
        store = StubStore.load();
        store.buildAppZips(new File(tempDir, "apps"), API_BASE + APPS_PATH.substring(1));
        api = new ApiServer(store, API_PORT, tempDir);
        im = new ImServer(store, IM_CONFIG_PORT, IM_PORT);
        cloud = new CloudServer(store, CLOUD_PORT, tempDir);
        calDav = new CalDavServer(store, CALDAV_PORT);
        api.route("GET", ImServer.LOGOUT_PATH, im::logout);
        api.route("GET", APPS_PATH + "{file}", request -> {
            for (StubStore.App app : store.data.apps) {
                if (app.zip.getName().equals(request.param("file"))) {
                    return ApiServer.Reply.file(app.zip, "application/zip");
                }
            }
            return ApiServer.Reply.raw(404, "text/plain", "no such module".getBytes());
        });
        // pictures (a solid colour from the name's hash) and pages that the data above link to
        api.route("GET", "/images/{file}", request -> ApiServer.Reply.raw(200, "image/png",
                Png.solid(64, 64, 0x3070C0 ^ (request.param("file").hashCode() & 0x7F7F7F))));
        api.route("GET", "/pages/{file}", request -> ApiServer.Reply.raw(200, "text/html; charset=utf-8",
                ("<html><body><h1>" + request.param("file") + "</h1></body></html>").getBytes("UTF-8")));
        // the Api endpoints of each part: api.register("<Api method>", handler)
        AccountEndpoints.register(this);
        AppsEndpoints.register(this);
        ImEndpoints.register(this);
        OrgGroupEndpoints.register(this);
        MainEndpoints.register(this);
        // after OrgGroupEndpoints: ImgApi.upload is the chat media server's (pictures, voice, files; also group avatars)
        ChatEndpoints.register(this);
        CloudEndpoints.register(this);
        PushEndpoints.register(this);
        ServiceNumberEndpoints.register(this);
        MeetingEndpoints.register(this);
    }

    /**
     * Holds what stops the running servers, whichever class loader (Robolectric sandbox) started them: a start from
     * another sandbox stops them first, since the ports are the same.
     */
    private static final String STOPPER = "stub.servers.stopper";

    /** starts every server unless they already run; returns the running set */
    public static synchronized StubServers start() {
        Object owner = System.getProperties().get(STOPPER);
        if (running == null || owner != STOP_THESE) {
            if (owner instanceof Runnable && owner != STOP_THESE) {
                ((Runnable) owner).run();
            }
            StubServers servers = null;
            try {
                servers = new StubServers();
                servers.api.start();
                servers.im.start();
                servers.cloud.start();
                servers.calDav.start();
            } catch (IOException | RuntimeException e) {
                if (servers != null) {
                    servers.stopAll();
                }
                throw new IllegalStateException("stub servers did not start: " + e, e);
            }
            running = servers;
            System.getProperties().put(STOPPER, STOP_THESE);
        }
        return running;
    }

    private static final Runnable STOP_THESE = StubServers::stop;

    /** the running servers, null when stopped */
    public static synchronized StubServers get() {
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.stopAll();
            running = null;
        }
    }

    private void stopAll() {
        api.stop();
        im.stop();
        cloud.stop();
        calDav.stop();
        delete(tempDir);
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        for (File child : children == null ? new File[0] : children) {
            delete(child);
        }
        file.delete();
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("stub servers on 127.0.0.1:" + API_PORT + "-" + CALDAV_PORT + "; Ctrl-C stops them");
        Thread.currentThread().join();
    }
}
