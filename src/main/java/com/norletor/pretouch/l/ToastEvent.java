/*
 * Each constructor fills only one of text and resId, so the other stays null or 0. A reader can
 * tell which one was given from that default.
 */
package com.norletor.pretouch.l;

import androidx.annotation.StringRes;

/**
 * A toast for MainActivity: the code picks the style, and the text or, when there is none, the
 * string resource gives what it says.
 */
public class ToastEvent extends BaseMessage {

    private String text;
    private int resId;

    public ToastEvent(int code, @StringRes int resId) {
        super(code);
        this.resId = resId;
    }

    public ToastEvent(int code, String text) {
        super(code);
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public int getResId() {
        return resId;
    }
}
