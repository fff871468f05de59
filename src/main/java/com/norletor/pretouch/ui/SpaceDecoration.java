/*
 * Gives grid items an even gap. Every item gets spacing on its top and left, and only items in the
 * last column or last row also get it on the right or bottom. Each inner gap is therefore one
 * spacing wide, made by the next item's left or top offset, and the outer border is one spacing
 * too. The row and column tests use the layout position, the adapter's item count and the span
 * count.
 */
package com.norletor.pretouch.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class SpaceDecoration extends RecyclerView.ItemDecoration {
    private int spacing = 0;

    public SpaceDecoration(int spacing) {
        this.spacing = spacing;
    }

    /**
     * Returns 0 for layout managers that are neither grids nor staggered grids. The modulo in
     * isLastRow then throws ArithmeticException.
     */
    private int getSpanCount(RecyclerView parent) {
        int spanCount = 0;

        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }

        return spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        final int spanCount = getSpanCount(parent);
        final int childCount = parent.getAdapter().getItemCount();

        int itemPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();

        boolean isFirstRow = isFirstRow(spanCount, childCount, itemPosition);
        boolean isLastRow = isLastRow(spanCount, childCount, itemPosition);
        boolean isFirstColumn = isFirstColumn(spanCount, childCount, itemPosition);
        boolean isLastColumn = isLastColumn(spanCount, childCount, itemPosition);

        outRect.top = spacing;
        outRect.left = spacing;

        if (isLastColumn) {
            outRect.right = spacing;
        }

        if (isLastRow) {
            outRect.bottom = spacing;
        }
    }

    public boolean isFirstRow(int spanCount, int childCount, int itemPosition) {
        return itemPosition < spanCount;
    }

    public boolean isLastRow(int spanCount, int childCount, int itemPosition) {
        // Works out the size of the last row, counting a full row when the items divide evenly.
        // With 3 spans, 7 items leave 1, so only position 6 is in the last row; 6 items give 3, so
        // positions 3 to 5 are.
        int lastRowSize = childCount % spanCount;
        if (lastRowSize == 0) lastRowSize = spanCount;

        return (itemPosition >= childCount - lastRowSize);
    }

    public boolean isFirstColumn(int spanCount, int childCount, int itemPosition) {
        return (itemPosition + 1) % spanCount == 1;
    }

    public boolean isLastColumn(int spanCount, int childCount, int itemPosition) {
        return (itemPosition + 1) % spanCount == 0;
    }
}
