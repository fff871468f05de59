/*
 * Keeps one mutable static base address that any code may read or overwrite.
 */
package com.norletor.pretouch.net;

/**
 * The account API's base address, given by the remote config ("netip"); until then the config's
 * usual value.
 */
public class NetIpHolder {
    public static String netIp = "https://account.example/";
}
