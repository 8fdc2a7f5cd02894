// Stand-in for DAVdroid's server detection (at.bitfire.davdroid.ui.setup.DavResourceFinder): finds the user's
// CalDAV principal, calendar home sets and calendars by PROPFIND, starting at the given base URI and then at
// /.well-known/caldav. CardDAV is not looked for (cardDAV stays null).
package at.bitfire.davdroid.ui.setup;

import android.content.Context;

import java.io.IOException;
import java.net.URI;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import at.bitfire.dav4android.WebDavClient;
import at.bitfire.davdroid.model.CollectionInfo;

public class DavResourceFinder {
    private static final Logger log = Logger.getLogger("davdroid.DavResourceFinder");

    private final Context context;
    private final LoginCredentials credentials;

    public DavResourceFinder(Context context, LoginCredentials credentials) {
        this.context = context;
        this.credentials = credentials;
    }

    public Configuration findInitialConfiguration() {
        Configuration.ServiceInfo calDAV = null;
        try {
            calDAV = findCalDAV(new WebDavClient(credentials.userName, credentials.password));
        } catch (IOException e) {
            log.log(Level.WARNING, "CalDAV detection failed", e);
        }
        return new Configuration(credentials.userName, credentials.password, null, calDAV);
    }

    private Configuration.ServiceInfo findCalDAV(WebDavClient dav) throws IOException {
        Configuration.ServiceInfo info = new Configuration.ServiceInfo();
        URI base = credentials.uri;
        URI[] starts = {base, base.resolve("/.well-known/caldav")};
        for (URI start : starts) {
            try {
                for (WebDavClient.Resource r : dav.propfind(start, 0,
                        "d:resourcetype", "d:current-user-principal", "c:calendar-home-set")) {
                    WebDavClient.Prop principal = r.get(WebDavClient.NS_WEBDAV, "current-user-principal");
                    if (principal != null && !principal.hrefs.isEmpty() && info.principal == null) {
                        info.principal = r.resolve(principal.hrefs.get(0));
                    }
                    addHomeSets(r, info);
                    addCollection(r, info);
                }
            } catch (IOException e) {
                log.log(Level.FINE, "no CalDAV answer at " + start, e);
            }
            if (info.principal != null || !info.homeSets.isEmpty() || !info.collections.isEmpty()) {
                break;
            }
        }
        if (info.principal != null && info.homeSets.isEmpty()) {
            for (WebDavClient.Resource r : dav.propfind(info.principal, 0, "c:calendar-home-set")) {
                addHomeSets(r, info);
            }
        }
        for (URI homeSet : info.homeSets) {
            for (WebDavClient.Resource r : dav.propfind(homeSet, 1, CollectionInfo.DAV_PROPERTIES)) {
                addCollection(r, info);
            }
        }
        if (info.principal == null && info.homeSets.isEmpty() && info.collections.isEmpty()) {
            return null;
        }
        log.info("CalDAV: principal " + info.principal + ", home sets " + info.homeSets + ", "
                + info.collections.size() + " calendars");
        return info;
    }

    private static void addHomeSets(WebDavClient.Resource r, Configuration.ServiceInfo info) {
        WebDavClient.Prop homeSet = r.get(WebDavClient.NS_CALDAV, "calendar-home-set");
        if (homeSet == null) {
            return;
        }
        for (String href : homeSet.hrefs) {
            URI uri = r.resolve(href);
            if (uri != null) {
                info.homeSets.add(uri);
            }
        }
    }

    private static void addCollection(WebDavClient.Resource r, Configuration.ServiceInfo info) {
        CollectionInfo collection = CollectionInfo.fromDavResource(r);
        if (collection != null) {
            info.collections.put(URI.create(collection.url), collection);
        }
    }

    public static class Configuration {
        public final String userName;
        public final String password;
        public final ServiceInfo cardDAV;
        public final ServiceInfo calDAV;

        public Configuration(String userName, String password, ServiceInfo cardDAV, ServiceInfo calDAV) {
            this.userName = userName;
            this.password = password;
            this.cardDAV = cardDAV;
            this.calDAV = calDAV;
        }

        public static class ServiceInfo {
            public URI principal;
            public final Set<URI> homeSets = new LinkedHashSet<>();
            public final Map<URI, CollectionInfo> collections = new LinkedHashMap<>();
        }
    }
}
