/*
 * matches requires the whole string to fit the pattern, so surrounding spaces fail, and a null
 * value gives false.
 */
package com.norletor.pretouch.utils;

public class RegexUtils {

    /**
     * A mainland mobile number: 11 digits, starting 13 to 19.
     */
    public static boolean isCellPhone(String value) {
        return value != null && value.matches("1[3-9]\\d{9}");
    }
}
