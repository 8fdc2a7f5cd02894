// Replaces the app's servers as a whole: starts (once) and stops the in-process stub servers on loopback, all sharing one
// StubStore seeded from stubs/server-data: HTTP API 18081, IM config centre 18082, IM socket 18083, cloud storage
// 18084, CalDAV 18085. Run by the launcher and the tests in the app's JVM; main() runs them alone.
package com.prideren.stub;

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
        // the later phase registers the Api endpoints of each part here: api.register("<Api method>", handler)
    }

    /** starts every server unless they already run; returns the running set */
    public static synchronized StubServers start() {
        if (running == null) {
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
        }
        return running;
    }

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
