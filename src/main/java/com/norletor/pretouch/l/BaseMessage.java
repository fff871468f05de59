/*
 * Subclasses such as ToastEvent carry their own payload beside the int code held here.
 */
package com.norletor.pretouch.l;

/**
 * Base type for every message. The code stays mutable through setCode after construction.
 */
public class BaseMessage {
    private int code;

    public BaseMessage(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
