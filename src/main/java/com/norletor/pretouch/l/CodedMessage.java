package com.norletor.pretouch.l;

/**
 * Adds no fields. Only the code inherited from BaseMessage is carried.
 */
public class CodedMessage extends BaseMessage {

    public static final int CODE_1019 = 0x3fb;

    public CodedMessage(int code) {
        super(code);
    }
}
