package pribenix.reader.net_api.builder;

import android.content.Context;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Enumeration;

/**
 * The device's IP address for the "ip" param and the logs. No outside service is asked: it is
 * the first IPv4 address of an active, non-loopback interface, kept after the first lookup.
 */
public class IPGainer {
    private static volatile String sIp;

    /**
     * @param refresh true looks the address up again instead of answering the kept one
     * @return the address, or "" when the device has none
     */
    public static String getDeviceIP(Context context, boolean refresh) {
        if (refresh || sIp == null || sIp.isEmpty()) {
            sIp = findLocalAddress();
        }
        return sIp;
    }

    private static String findLocalAddress() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            if (interfaces != null) {
                for (NetworkInterface ni : Collections.list(interfaces)) {
                    if (!ni.isUp() || ni.isLoopback()) {
                        continue;
                    }
                    for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                        if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                            return address.getHostAddress();
                        }
                    }
                }
            }
        } catch (Exception ignored) {
            // no readable interface: no address
        }
        return "";
    }
}
