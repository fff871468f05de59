/*
 * Carries a code with either an ObjectMessage payload or its own fields: a text string, a count
 * and index pair, or a list of strings. Only the (int, Object) constructor fills the inherited
 * payload; every other constructor leaves it null.
 */
package com.norletor.pretouch.l;

import java.util.ArrayList;

public class TextMessage extends ObjectMessage {

    public static final int CODE_1000 = 1000;
    public static final int CODE_1001 = 1001;
    public static final int CODE_1002 = 1002;
    public static final int CODE_1003 = 1003;
    public static final int CODE_1005 = 1005;
    public static final int CODE_1006 = 1006;
    public static final int CODE_10118 = 10118;
    public static final int CODE_1004 = 1004;
    public static final int CODE_1007 = 1007;

    public static final int CODE_251 = 0xfb;
    public static final int CODE_1008 = 1008;
    public static final int CODE_1009 = 1009;

    public static final int CODE_1010 = 1010;

    public static final int CODE_1011 = 1011;
    public static final int CODE_1012 = 1012;

    public static final int CODE_1013 = 1013;
    public static final int CODE_1014 = 1014;
    public static final int CODE_1015 = 1015;
    public static final int CODE_1016 = 1016;
    public static final int CODE_1017 = 1017;

    public static final int CODE_1018 = 1018;

    /**
     * Kept apart from the inherited payload: a String passed to the constructor lands here, not in
     * getString.
     */
    private String text;
    private int count = 0;
    private int index = 0;
    private ArrayList<String> list;

    public TextMessage(int code) {
        super(code);
    }

    /**
     * For a String argument, overload resolution picks this constructor over the Object one, so
     * new TextMessage(c, "a") gives getText "a" and getString null.
     */
    public TextMessage(int code, String text) {
        super(code);
        this.text = text;
    }

    /**
     * An int argument picks this constructor rather than the Object one, so getInteger stays null.
     */
    public TextMessage(int code, int count) {
        super(code);
        this.count = count;
    }

    /**
     * An Integer[] reaches this constructor and feeds getIdArray, while a String, an int or an
     * ArrayList<String> goes to its own constructor.
     */
    public TextMessage(int code, Object o) {
        super(code, o);
    }

    public TextMessage(int code, int count, int index) {
        super(code);
        this.count = count;
        this.index = index;
    }

    public TextMessage(int code, ArrayList<String> list) {
        super(code);
        this.list = list;
    }

    public String getText() {
        return text;
    }

    public ArrayList<String> getList() {
        return list;
    }

    public int getCount() {
        return count;
    }

    /**
     * index has no setter, is set only by the (int, int, int) constructor, and otherwise stays 0.
     */
    public int getIndex() { return index; }

    /**
     * Non-null only when the payload is an Integer[].
     */
    public Integer[] getIdArray() {
        return getIntegerArray();
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setList(ArrayList<String> list) {
        this.list = list;
    }
}
