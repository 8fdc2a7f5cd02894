// Replaces the app server's H5 app endpoints (Api.getAppWidgets, getAppCollection, saveAppCollections, getCustomApps,
// getAppCustomMessageList, saveAppCustomMessage): the apps of stub-data.json by category,
// with the module zips the stub server builds at start; each user's favourite apps, Mine-tab apps and the apps whose
// home cards are switched off, seeded from stubs/server-data/apps.json and kept in memory;
// documents the apps link to (/docs/<name>.pdf: a one-page PDF).
package com.prideren.stub.endpoints;

import com.google.gson.Gson;
import com.prideren.im.api.entity.AppCustomMessageList;
import com.prideren.im.h5.bean.GetAppCollectionBean;
import com.prideren.im.h5.model.AppCategory;
import com.prideren.im.h5.model.AppModule;
import com.prideren.stub.ApiServer;
import com.prideren.stub.StubServers;
import com.prideren.stub.StubStore;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AppsEndpoints {

    static final String DATA_RESOURCE = "/apps.json";

    /** the layout of apps.json; the maps are by user id, their values comma-joined app identifiers */
    static class Data {
        List<AppCategory> categories = new ArrayList<>();
        List<String> autoFav = new ArrayList<>();
        Map<String, String> favourites = new HashMap<>();
        Map<String, String> customApps = new HashMap<>();
        Map<String, String> cardsOff = new HashMap<>();
    }

    private AppsEndpoints() {
    }

    public static void register(StubServers servers) {
        StubStore store = servers.store;
        ApiServer api = servers.api;
        Data data = load();
        Map<String, String> favourites = new ConcurrentHashMap<>(data.favourites);
        Map<String, String> cardsOff = new ConcurrentHashMap<>(data.cardsOff);
        api.register("getAppWidgets", request -> {
            request.requireUser();
            ArrayList<AppCategory> categories = new ArrayList<>();
            for (AppCategory seed : data.categories) {
                AppCategory category = new AppCategory();
                category.categoryId = seed.categoryId;
                category.categoryName = seed.categoryName;
                category.categoryList = new ArrayList<>();
                for (StubStore.App app : store.data.apps) {
                    if (seed.categoryId.equals(app.categoryId)) {
                        category.categoryList.add(module(app, data.autoFav.contains(app.identifier)));
                    }
                }
                categories.add(category);
            }
            return categories;
        });
        api.register("getAppCollection", request -> collection(favourites.get(request.requireUser().uid)));
        api.register("saveAppCollections", request -> {
            StubStore.User user = request.requireUser();
            String ids = request.param("pluginIds");
            for (String id : ids == null || ids.isEmpty() ? new String[0] : ids.split(",")) {
                if (app(store, id) == null) {
                    throw new ApiServer.ApiError("1002", "应用不存在：" + id);
                }
            }
            favourites.put(user.uid, ids == null ? "" : ids);
            return null;
        });
        api.register("getCustomApps", request -> collection(data.customApps.get(request.requireUser().uid)));
        api.register("getAppCustomMessageList", request -> {
            StubStore.User user = request.requireUser();
            List<String> off = split(cardsOff.get(user.uid));
            AppCustomMessageList list = new AppCustomMessageList();
            for (StubStore.App app : store.data.apps) {
                (off.contains(app.identifier) ? list.off : list.on).add(app.identifier);
            }
            return list;
        });
        api.register("saveAppCustomMessage", request -> {
            StubStore.User user = request.requireUser();
            String ids = request.param("appIds");
            cardsOff.put(user.uid, ids == null ? "" : ids);
            return null;
        });
        api.route("GET", "/docs/{file}", request -> request.param("file").endsWith(".pdf")
                ? ApiServer.Reply.raw(200, "application/pdf", pdf(request.param("file")))
                : ApiServer.Reply.raw(404, "text/plain", "no such document".getBytes(StandardCharsets.UTF_8)));
    }

    /** the comma-joined ids the user has switched off, for the other endpoints (home cards) */
    static List<String> split(String ids) {
        return ids == null || ids.isEmpty() ? new ArrayList<>() : Arrays.asList(ids.split(","));
    }

    static StubStore.App app(StubStore store, String identifier) {
        for (StubStore.App app : store.data.apps) {
            if (app.identifier.equals(identifier)) {
                return app;
            }
        }
        return null;
    }

    /** the app as the app's AppModule entity (same JSON names): where its zip is served, the zip's MD5 */
    static AppModule module(StubStore.App app, boolean autoFav) {
        Gson gson = new Gson();
        AppModule module = gson.fromJson(gson.toJson(app), AppModule.class);
        if (app.icon == null || app.icon.isEmpty()) {
            module.setIcon(StubServers.API_BASE + "images/" + app.identifier + ".png");
        }
        module.setAutoFav(autoFav);
        return module;
    }

    /** a one-page PDF that shows its name */
    static byte[] pdf(String name) {
        String text = "BT /F1 18 Tf 72 720 Td (" + name.replaceAll("[()\\\\]", "") + ") Tj ET";
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R"
                        + " /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }

    private static GetAppCollectionBean collection(String ids) {
        GetAppCollectionBean bean = new GetAppCollectionBean();
        bean.pluginIds = ids == null ? "" : ids;
        return bean;
    }

    private static Data load() {
        try (InputStream in = AppsEndpoints.class.getResourceAsStream(DATA_RESOURCE)) {
            if (in == null) {
                throw new IllegalStateException(DATA_RESOURCE + " is not on the class path (stubs/server-data)");
            }
            return new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Data.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
