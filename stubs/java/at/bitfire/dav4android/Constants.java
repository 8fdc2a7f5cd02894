// Stand-in for the WebDAV library dav4android (at.bitfire.dav4android.Constants): the logger it writes to,
// set by the app.
package at.bitfire.dav4android;

import java.util.logging.Logger;

public class Constants {
    public static Logger log = Logger.getLogger("dav4android");
}
