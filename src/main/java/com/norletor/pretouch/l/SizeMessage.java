/*
 * Carries a code with a width and height pair, which can be set in the constructor or afterwards.
 */
package com.norletor.pretouch.l;

public class SizeMessage extends BaseMessage {

    public static final int CODE_1001 = 1001;

    public static final int CODE_1002 = 1002;

    public static final int CODE_1003 = 1003;
    private int width;
    private int height;

    public static final int CODE_1004 = 1004;

    /**
     * Width and height stay 0 until they are set.
     */
    public SizeMessage(int code) {
        super(code);
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Takes width before height.
     */
    public SizeMessage(int code, int width, int height) {
        super(code);
        this.width = width;
        this.height = height;
    }
}
