// Stand-in for DAVdroid's socket factory (at.bitfire.davdroid.SSLSocketFactoryCompat): the app only keeps a
// field of this type, which nothing sets; the stand-in CalDAV client uses okhttp's default TLS set-up.
package at.bitfire.davdroid;

public class SSLSocketFactoryCompat {
}
