package com.norletor.pretouch.l;

/**
 * Carries no payload beyond the code inherited from BaseMessage.
 */
public class PairMessage extends BaseMessage {

    public static final int CODE_1001 = 1001;
    public static final int CODE_1002 = 1002;

    public PairMessage(int code) {
        super(code);
    }
}
