/*
 * Carries a code and an ObjectMessage payload, plus an optional float and a text string kept
 * outside that payload.
 */
package com.norletor.pretouch.l;

public class FloatMessage extends ObjectMessage {

    public static final int CODE_0 = 0;

    public static final int CODE_1 = 1;

    public static final int CODE_2 = 2;

    public static final int CODE_3 = 3;

    public static final int CODE_4 = 4;

    public static final int CODE_5 = 5;

    public static final int CODE_6 = 6;
    public static final int CODE_1000 = 1000;

    public static final int CODE_1001 = 1001;

    private float floatValue;

    /**
     * Set only by the (int, int, String) constructor, whose int goes to value.
     */
    private String text;

    /**
     * The string becomes the inherited value, readable with getString, and getText stays null for
     * this constructor.
     */
    public FloatMessage(int code, String text) {
        super(code, text);
    }

    public FloatMessage(int code) {
        super(code, null);
    }

    /**
     * The int is boxed, so getInteger returns it.
     */
    public FloatMessage(int code, int value) {
        super(code, value);
    }

    /**
     * floatValue stays 0 unless this constructor or setFloat sets it.
     */
    public FloatMessage(int code, int value, float floatValue) {
        super(code, value);
        this.floatValue = floatValue;
    }

    public FloatMessage(int code, int value, String text) {
        super(code, value);
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public float getFloat() {
        return floatValue;
    }

    public void setFloat(float floatValue) {
        this.floatValue = floatValue;
    }
}
