/*
 * scrollToCenter takes its scroller's context from the view given to setRecyclerView, so
 * setRecyclerView must be called first.
 */
package com.norletor.pretouch.account.adpter.viewholder;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A LinearLayoutManager that can glide an item to the middle of its list.
 */
public class CenterLayoutManager extends LinearLayoutManager {
    private RecyclerView recyclerView;

    public CenterLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void scrollToCenter(int position) {
        RecyclerView.SmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                // Returns the distance that brings the item's middle onto the list's middle,
                // ignoring snapPreference. For example, a box of 0..1000 and an item at 700..900
                // give 500 - 800 = -300, so the item moves 300 px toward the start.
                return (boxStart + boxEnd) / 2 - (viewStart + viewEnd) / 2;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
