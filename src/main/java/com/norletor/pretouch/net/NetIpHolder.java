package com.norletor.pretouch.net;

/**
 * The account API's base address, given by the remote config ("netip").
 */
public class NetIpHolder {
    public static String netIp;
}
