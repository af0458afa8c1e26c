/*
 * Walks the device's network interfaces in the order the platform lists them, and returns the text
 * form of the first IPv4 address that is not loopback.
 */
package com.dratalix.union.impl.pay;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * 设备IP地址
 */
public class IpUtil {

    /**
     * 第一个非回环的IPv4地址，没有时返回null
     */
    public static String getIpAddress() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    // IPv6 and loopback addresses are skipped; if only those exist, or on
                    // SocketException, the result is null.
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return null;
    }
}
