// Replaces the app server's cloud-storage endpoint Api.checkSharePermission: whether the user may create share links
// in the drive ("true"/"false"), for the users listed in stubs/server-data/cloud.json.
package com.prideren.stub.endpoints;

import com.google.gson.Gson;
import com.prideren.stub.StubServers;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class CloudEndpoints {

    static final String DATA_RESOURCE = "/cloud.json";

    /** the layout of cloud.json */
    static class Data {
        List<String> sharePermission = new ArrayList<>();
    }

    private CloudEndpoints() {
    }

    public static void register(StubServers servers) {
        Data data;
        try (InputStream in = CloudEndpoints.class.getResourceAsStream(DATA_RESOURCE)) {
            data = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Data.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        servers.api.register("checkSharePermission", request -> {
            request.requireUser();
            return String.valueOf(data.sharePermission.contains(request.param("empNo")));
        });
    }
}
