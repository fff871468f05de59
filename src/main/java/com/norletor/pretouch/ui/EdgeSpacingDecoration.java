/*
 * Adds a fixed pixel spacing to chosen sides of every RecyclerView item. The mode given at
 * construction picks the sides. RecyclerView calls getItemOffsets for each child during layout,
 * and it writes the spacing into those sides of the offset rectangle while the other sides keep
 * the zero values the superclass sets.
 */
package com.norletor.pretouch.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class EdgeSpacingDecoration extends RecyclerView.ItemDecoration {

    /**
     * Mode values for the constructor. ALL sets four sides, VERTICAL sets top and bottom,
     * HORIZONTAL sets left and right, and the rest set one side each. A value outside this set
     * matches no case, so the item gets no offset.
     */
    public static final int ALL = 1001;
    public static final int VERTICAL = 1002;
    public static final int HORIZONTAL = 1003;
    public static final int TOP = 1004;
    public static final int BOTTOM = 1005;
    public static final int RIGHT = 1006;
    public static final int LEFT = 1007;


    private int mode;
    private int spacing = 0;

    public EdgeSpacingDecoration(int mode, int spacing) {
        this.spacing = spacing;
        this.mode = mode;
    }

    /**
     * Returns the span count of a grid or staggered grid layout manager, and 0 for any other
     * layout manager.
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

        int itemPosition = parent.getChildAdapterPosition(view);

        int itemPosition2 = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();

        // The mode is the only input to this switch, so one instance applies the same sides to
        // every item whatever its position in the list.
        switch (mode) {
            case ALL:
                outRect.top = spacing;
                outRect.left = spacing;
                outRect.bottom = spacing;
                outRect.right = spacing;
                break;
            case VERTICAL:
                outRect.top = outRect.bottom = spacing;
                break;
            case HORIZONTAL:
                outRect.right = outRect.left = spacing;
                break;
            case TOP:
                outRect.top = spacing;
                break;
            case BOTTOM:
                outRect.bottom = spacing;
                break;
            case RIGHT:
                outRect.right = spacing;
                break;
            case LEFT:
                outRect.left = spacing;
                break;
        }
    }
}
