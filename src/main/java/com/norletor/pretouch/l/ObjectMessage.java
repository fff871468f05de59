/*
 * Adds one untyped payload to BaseMessage, with typed getters that return it only when it has the
 * requested type.
 */
package com.norletor.pretouch.l;

import android.net.Uri;

import androidx.annotation.Nullable;

public class ObjectMessage extends BaseMessage {

    private Object value;

    public ObjectMessage(int code) {
        super(code);
    }

    public ObjectMessage(int code, @Nullable Object o) {
        super(code);
        value = o;
    }

    /**
     * Returns null when the payload is null or of another type; for example, a String "5" gives
     * null, not 5.
     */
    public Integer getInteger() {
        if (value instanceof Integer) return (Integer) value;
        else return null;
    }

    /**
     * Matches only Integer[], so an int[] payload gives null.
     */
    public Integer[] getIntegerArray() {
        if (value instanceof Integer[]) return (Integer[]) value;
        else return null;
    }

    public Object getValue() {
        return value;
    }

    public String getString() {
        if (value instanceof String) return (String) value;
        else return null;
    }

    public Uri getUri() {
        if (value instanceof Uri) return (Uri) value;
        else return null;
    }
}
