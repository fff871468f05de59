/*
 * Names two codes for an ObjectMessage; 0x3e8 and 0x3e9 are 1000 and 1001.
 */
package com.norletor.pretouch.l;

import androidx.annotation.Nullable;

public class TypedMessage extends ObjectMessage {

    public static final int CODE_1000 = 0x3e8;
    public static final int CODE_1001 = 0x3e9;

    public TypedMessage(int code) {
        super(code);
    }

    /**
     * type is passed on as the message code.
     */
    public TypedMessage(int type, @Nullable Object o) {
        super(type, o);
    }
}
