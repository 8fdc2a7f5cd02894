// Stand-in for DAVdroid (at.bitfire.davdroid.ui.setup.LoginCredentials): server base URI, user name, password.
package at.bitfire.davdroid.ui.setup;

import java.net.URI;

public class LoginCredentials {
    public final URI uri;
    public final String userName;
    public final String password;

    public LoginCredentials(URI uri, String userName, String password) {
        this.uri = uri;
        this.userName = userName;
        this.password = password;
    }
}
