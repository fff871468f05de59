/*
 * Names integer codes for an ObjectMessage that carries one optional payload, which is passed
 * straight to the parent constructor.
 */
package com.norletor.pretouch.l;

import androidx.annotation.Nullable;

public class ContentMessage extends ObjectMessage {

    public static final int CODE_2001 = 0x7d1;
    public static final int CODE_2002 = 0x7d2;
    public static final int CODE_2003 = 0x7d3;

    /**
     * 0x3e9 equals 1001, so the hex spelling matches the name.
     */
    public static final int CODE_1001 = 0x3e9;
    public static final int CODE_1002 = 1002;
    public static final int CODE_1003 = 1003;

    public static final int CODE_1004 = 1004;
    public static final int CODE_1005 = 1005;
    public static final int CODE_1006 = 1006;
    /**
     * Has the same value as CODE_1006, so a switch cannot use both as case labels. The same holds
     * for CODE_1004_ALT and CODE_1004.
     */
    public static final int CODE_1006_ALT = CODE_1006;
    public static final int CODE_1007 = 1007;
    public static final int CODE_1008 = 1008;
    public static final int CODE_1004_ALT = CODE_1004;
    public static final int CODE_1009 = 1009;

    public ContentMessage(int code, @Nullable Object value) {
        super(code, value);
    }
}
