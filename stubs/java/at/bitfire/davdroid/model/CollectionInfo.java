// Stand-in for DAVdroid (at.bitfire.davdroid.model.CollectionInfo): one CalDAV collection (calendar) as found
// on the server and as kept in ServiceDB's collections table.
package at.bitfire.davdroid.model;

import android.content.ContentValues;
import android.graphics.Color;

import at.bitfire.dav4android.WebDavClient;

public class CollectionInfo {
    /** The properties a PROPFIND asks for to describe collections. */
    public static final String[] DAV_PROPERTIES = {"d:resourcetype", "d:displayname", "d:current-user-privilege-set",
            "a:calendar-color", "c:supported-calendar-component-set"};

    public long id;
    public long serviceID;
    public String url;
    public boolean readOnly;
    public String displayName;
    public Integer color;
    public boolean supportsVEVENT;
    public boolean supportsVTODO;
    /** Chosen for synchronisation (column "sync"). */
    public boolean selected;

    public static CollectionInfo fromDB(ContentValues values) {
        CollectionInfo info = new CollectionInfo();
        Long id = values.getAsLong("_id");
        info.id = id == null ? 0 : id;
        Long serviceID = values.getAsLong("serviceID");
        info.serviceID = serviceID == null ? 0 : serviceID;
        info.url = values.getAsString("url");
        info.readOnly = flag(values, "readOnly");
        info.displayName = values.getAsString("displayName");
        info.color = values.getAsInteger("color");
        info.supportsVEVENT = flag(values, "supportsVEVENT");
        info.supportsVTODO = flag(values, "supportsVTODO");
        info.selected = flag(values, "sync");
        return info;
    }

    /** The calendar a PROPFIND answer describes, or null when the resource is not a calendar. */
    public static CollectionInfo fromDavResource(WebDavClient.Resource resource) {
        WebDavClient.Prop type = resource.get(WebDavClient.NS_WEBDAV, "resourcetype");
        if (type == null || !type.elements.contains(WebDavClient.NS_CALDAV + "calendar")) {
            return null;
        }
        CollectionInfo info = new CollectionInfo();
        String url = resource.uri.toString();
        info.url = url.endsWith("/") ? url : url + "/";
        WebDavClient.Prop name = resource.get(WebDavClient.NS_WEBDAV, "displayname");
        info.displayName = name == null || name.text.isEmpty() ? null : name.text;
        WebDavClient.Prop privileges = resource.get(WebDavClient.NS_WEBDAV, "current-user-privilege-set");
        info.readOnly = privileges != null && !privileges.elements.contains(WebDavClient.NS_WEBDAV + "write")
                && !privileges.elements.contains(WebDavClient.NS_WEBDAV + "write-content")
                && !privileges.elements.contains(WebDavClient.NS_WEBDAV + "all");
        WebDavClient.Prop color = resource.get(WebDavClient.NS_APPLE_ICAL, "calendar-color");
        if (color != null && color.text.matches("#[0-9a-fA-F]{6}([0-9a-fA-F]{2})?")) {
            // #RRGGBB or #RRGGBBAA
            int rgb = Integer.parseInt(color.text.substring(1, 7), 16);
            int alpha = color.text.length() == 9 ? Integer.parseInt(color.text.substring(7), 16) : 0xFF;
            info.color = Color.argb(alpha, Color.red(rgb), Color.green(rgb), Color.blue(rgb));
        }
        WebDavClient.Prop components = resource.get(WebDavClient.NS_CALDAV, "supported-calendar-component-set");
        // no component set given: the calendar takes every component
        info.supportsVEVENT = components == null || components.nameAttributes.contains("VEVENT");
        info.supportsVTODO = components == null || components.nameAttributes.contains("VTODO");
        return info;
    }

    /** The collection's own columns; _id and serviceID are left to the caller. */
    public ContentValues toDB() {
        ContentValues values = new ContentValues();
        values.put("url", url);
        values.put("readOnly", readOnly ? 1 : 0);
        values.put("displayName", displayName);
        values.put("color", color);
        values.put("supportsVEVENT", supportsVEVENT ? 1 : 0);
        values.put("supportsVTODO", supportsVTODO ? 1 : 0);
        values.put("sync", selected ? 1 : 0);
        return values;
    }

    private static boolean flag(ContentValues values, String key) {
        Integer v = values.getAsInteger(key);
        return v != null && v != 0;
    }

    @Override
    public String toString() {
        return "CollectionInfo{" + url + ", " + displayName + ", VEVENT=" + supportsVEVENT + ", VTODO=" + supportsVTODO + "}";
    }
}
