/*
 * Pairs a value with an extra JSON object, so PayManager can keep a pending callback and its
 * caller data, copy them and clear them. clear() and reset() both set the two fields to null.
 */
package com.norletor.pretouch.payment;

import org.json.JSONObject;

public class ResultHolder<T> {
    public JSONObject extra;
    public T value;

    ResultHolder() {
        clear();
    }

    public void clear() {
        extra = null;
        value = null;
    }

    public void reset() {
        extra = null;
        value = null;
    }

    ResultHolder(final JSONObject extra, T value) {
        this.extra = extra;
        this.value = value;
    }

    /**
     * Copies the two references, not the objects they point to; a null source gives an empty
     * holder.
     */
    ResultHolder(ResultHolder<T> source) {
        if (source == null) {
            extra = null;
            value = null;
        } else {
            extra = source.extra;
            value = source.value;
        }
    }
}
