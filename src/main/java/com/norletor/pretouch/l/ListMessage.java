/*
 * Carries a code and either an ObjectMessage payload or two lists of StrokePath, one for all items
 * and one for a selected subset. The list constructor and setters store the given LinkedList
 * references, so later changes by whoever holds those lists show through getItems and
 * getSelectedItems. The lists are also public fields, so they can be replaced without using the
 * setters.
 */
package com.norletor.pretouch.l;

import androidx.annotation.Nullable;

import com.norletor.pretouch.imageedit.StrokePath;

import java.util.LinkedList;

public class ListMessage extends ObjectMessage {

    public static final int CODE_1021 = 1021;
    public static final int CODE_1022 = 1022;
    public static final int CODE_1023 = 1023;
    public static final int CODE_1024 = 1024;
    public static final int CODE_1025 = 1025;
    public static final int CODE_1026 = 1026;

    public static final int CODE_1001 = 1001;
    public static final int CODE_1002 = 1002;
    public static final int CODE_1003 = 1003;

    public static final int CODE_1027 = 1027;
    public static final int CODE_1028 = 1028;

    public static final int CODE_1004 = 1004;
    public static final int CODE_1005 = 1005;
    public static final int CODE_1006 = 1006;
    public static final int CODE_1007 = 1007;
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
     * 0x3fb equals 1019, matching the name.
     */
    public static final int CODE_1019 = 0x3fb;
    public static final int CODE_1020 = 1020;

    /**
     * Null unless set by the list constructor, a setter or direct assignment.
     */
    public LinkedList<StrokePath> selectedItems;
    public LinkedList<StrokePath> items;

    /**
     * Leaves both lists and the payload null.
     */
    public ListMessage(int code) {
        super(code);
    }

    /**
     * The arguments come as items then selectedItems, the reverse of the field declarations. Both
     * have the same type, so swapping them still compiles.
     */
    public ListMessage(int code, LinkedList<StrokePath> items, LinkedList<StrokePath> selectedItems) {
        super(code);
        this.items = items; this.selectedItems = selectedItems;
    }

    /**
     * Sets only the payload, and both lists stay null.
     */
    public ListMessage(int code, @Nullable Object o) {
        super(code, o);
    }

    public LinkedList<StrokePath> getSelectedItems() {
        return selectedItems;
    }

    public LinkedList<StrokePath> getItems() {
        return items;
    }

    public void setSelectedItems(LinkedList<StrokePath> selectedItems) {
        this.selectedItems = selectedItems;
    }

    public void setItems(LinkedList<StrokePath> items) {
        this.items = items;
    }
}
