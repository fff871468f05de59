/*
 * Forwards to OtherUtils.md5 unchanged, giving callers one name to call.
 */
package com.norletor.pretouch.utils;

/**
 * The MD5 the account API takes (passwords, pay signatures): OtherUtils.md5.
 */
public class AppMD5Util {

    public static String getMD5(String value) {
        return OtherUtils.md5(value);
    }
}
