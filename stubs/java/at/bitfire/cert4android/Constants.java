// Stand-in for the certificate library cert4android (at.bitfire.cert4android.Constants): the logger it writes
// to, set by the app.
package at.bitfire.cert4android;

import java.util.logging.Logger;

public class Constants {
    public static Logger log = Logger.getLogger("cert4android");
}
