package nortaDex;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Reads the device's MAC address from its network interfaces.
 */
public class MacAddressUtil {

    /**
     * Returns the hardware address of wlan0 (or of the first interface that has one) as
     * "aa:bb:cc:dd:ee:ff", or "" when none can be read.
     */
    public static String getMacAddress() {
        String found = "";
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = nif.getHardwareAddress();
                if (mac == null || mac.length == 0) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    sb.append(String.format("%02x", b));
                }
                if ("wlan0".equals(nif.getName())) {
                    return sb.toString();
                }
                if (found.isEmpty()) {
                    found = sb.toString();
                }
            }
        } catch (Exception e) {
            YlLog.e("MacAddressUtil", "getMacAddress exception:" + e.getLocalizedMessage());
        }
        return found;
    }
}
