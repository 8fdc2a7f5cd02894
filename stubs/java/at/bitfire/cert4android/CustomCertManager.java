// Stand-in for cert4android's certificate manager (at.bitfire.cert4android.CustomCertManager): the app only
// keeps a field of this type, which nothing sets; the stand-in CalDAV client uses the system's trust.
package at.bitfire.cert4android;

public class CustomCertManager {
}
