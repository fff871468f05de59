/*
 * Attaches the overscroll library's bounce decorator to a RecyclerView in a chosen direction, or
 * to a ScrollView.
 */
package com.norletor.pretouch.recycler.ext;

import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

/**
 * Gives lists and scroll views the elastic bounce when they are pulled past their ends.
 */
public class ListViewHelper {

    /**
     * orientation: 0 for a horizontal list, 1 for a vertical one.
     */
    public static void setUpRecyclerView(RecyclerView recyclerView, int orientation) {
        // Only 0 means horizontal; every other value, not just 1, gives vertical bounce.
        OverScrollDecoratorHelper.setUpOverScroll(recyclerView, orientation == 0
                ? OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL : OverScrollDecoratorHelper.ORIENTATION_VERTICAL);
    }

    public static void setUpScrollView(ScrollView scrollView) {
        OverScrollDecoratorHelper.setUpOverScroll(scrollView);
    }
}
