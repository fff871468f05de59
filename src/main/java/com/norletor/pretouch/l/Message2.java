package com.norletor.pretouch.l;

/**
 * Base type for every message. The code stays mutable through setCode after construction.
 */
public class Message2 {
    private int code;

    public Message2(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
