/*
 * Keeps the parent from taking a gesture until it proves mostly vertical: the down point is
 * remembered and each move compares its sideways and vertical distance from it.
 */
package com.norletor.pretouch.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A sideways list inside a vertical scroll view: once a drag goes more sideways than up or down,
 * the scroll view is asked to leave it to the list.
 */
public class HorizontalRecycleview extends RecyclerView {
    /**
     * Touch position at the last ACTION_DOWN, in this view's coordinates.
     */
    private float downX, downY;

    public HorizontalRecycleview(Context context) {
        super(context);
    }

    public HorizontalRecycleview(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalRecycleview(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Parents clear this request at each new gesture, so it is made again on every
                // down.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Down at (100, 100) and a move to (130, 110): 30 ≥ 10, so the parent stays
                // blocked; a move to (105, 140): 5 < 40, so it may take over. Equal distances
                // count as sideways.
                getParent().requestDisallowInterceptTouchEvent(
                        Math.abs(ev.getX() - downX) >= Math.abs(ev.getY() - downY));
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
