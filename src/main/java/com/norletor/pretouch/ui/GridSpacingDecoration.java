/*
 * Spaces the items of a grid so that every column ends up the same width, and paints divider
 * strips in the gaps. getItemOffsets first refreshes the shared spanCount field. computeItemSize
 * then reads that field to find the width left over after the items, and it may resize the item
 * first. The leftover is split into left and right offsets, and the row checks choose the top and
 * bottom offsets. onDraw fills a strip below each attached child and another to its right.
 */
package com.norletor.pretouch.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    private int topSpacing = 0;
    private boolean includeEdge = false;
    private boolean includeBottom = false;
    private Context context;
    /**
     * Set at the start of each getItemOffsets call and read by getItemSize and computeItemSize, so
     * those two rely on that call having run first.
     */
    int spanCount = 0;
    private Paint dividerPaint;

    public GridSpacingDecoration(Context context, int spacing, boolean includeEdge) {
        this(context, spacing, 0, includeEdge, false);
    }

    public GridSpacingDecoration(Context context, int spacing, int topSpacing, boolean includeEdge) {
        this(context, spacing, topSpacing, includeEdge, false);
    }

    public GridSpacingDecoration(Context context, int spacing, int topSpacing, boolean includeEdge, boolean includeBottom) {
        this(context, spacing, topSpacing, includeEdge, includeBottom, Color.WHITE);
    }

    public GridSpacingDecoration(Context context, int spacing, int topSpacing, boolean includeEdge, boolean includeBottom, @ColorInt int dividerColor) {
        this.spacing = spacing;
        this.includeEdge = includeEdge;
        this.context = context;
        this.includeBottom = includeBottom;
        this.topSpacing = topSpacing;
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(dividerColor);
        dividerPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        // Returns -1 unless the layout manager is a grid or staggered grid, so the arithmetic
        // below assumes one of those.
        spanCount = getSpanCount(parent);
        int childCount = parent.getAdapter().getItemCount();
        int totalOffset = computeItemSize(view);
        int edgeEffect = includeEdge ? spacing : 0;
        int itemOffset = totalOffset / spanCount;// 每个Item 应该分的宽度
        // A single column has no gap between columns. With spacing 20 and includeEdge:
        // (180 - 40) / 2 = 70 px between columns.
        int spanSpacing = spanCount > 1 ? (totalOffset - 2 * edgeEffect) / (spanCount - 1) : 0;
        // Each column's left offset grows by spanSpacing - itemOffset per column, and the right
        // offset is itemOffset - left, so every item gives up the same itemOffset of width.
        // Continuing the example, itemOffset is 60 and the step is 10. Column 0 gets 20 left and
        // 40 right, column 1 gets 30 and 30, and column 2 gets 40 and 20. That makes each inner
        // gap 70 and each outer edge 20.
        int leftOffset = position % spanCount * (spanSpacing - itemOffset) + edgeEffect;

        // The top offset is topSpacing only for the first row. With includeBottom false, only the
        // last row loses its bottom spacing. Both row checks return false outside
        // GridLayoutManager, so staggered grids get no top offset and always get the bottom one.
        outRect.set(leftOffset, topSpacing > 0 && isFirstRow(parent, position, spanCount, childCount) ? topSpacing : 0, itemOffset - leftOffset,
                includeBottom ? spacing : (isLastRow(parent, position, spanCount, childCount) ? 0 : spacing));
    }

    /**
     * Item decorations draw in onDraw before the item views, so the strips show only in the gaps
     * the offsets leave uncovered.
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        drawDividers(c, parent);
    }

    /**
     * For each attached child, one strip spacing tall runs across the child's width, starting
     * below its bottom margin. A second strip spacing wide starts past the right margin and runs
     * from the child's top to spacing below its bottom, which also fills the corner between the
     * two strips.
     */
    private void drawDividers(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getLeft();
            final int right = child.getRight();
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + spacing;

            if (dividerPaint != null) {
                c.drawRect(left, top, right, bottom, dividerPaint);
            }

            final int ltop = child.getTop();
            final int lbottom = child.getBottom() + spacing;
            final int lleft = child.getRight() + params.rightMargin;
            final int lright = lleft + spacing;
            if (dividerPaint != null) {
                c.drawRect(lleft, ltop, lright, lbottom, dividerPaint);
            }
        }
    }

    /**
     * Gives the square side used when an item has no fixed size: the shorter display side, less
     * both edges when includeEdge is set, split over spanCount, minus 40. With a shorter side of
     * 1080, spacing 20, includeEdge and 3 spans, this is (1080 - 40) / 3 - 40 = 306. A zero
     * spanCount makes the division throw, and the method then prints the exception and returns 0.
     */
    private int getItemSize() {
        int itemSize = 0;
        try {
            int dEffect = includeEdge ? spacing * 2 : 0;

            int screenSize = context.getResources().getDisplayMetrics().widthPixels > context.getResources().getDisplayMetrics().heightPixels ? context.getResources().getDisplayMetrics().heightPixels : context.getResources().getDisplayMetrics().widthPixels;
            int totalOffset = screenSize - dEffect;

            itemSize = (totalOffset / spanCount) - 40;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return itemSize;
    }

    private int computeItemSize(View view) {
        int width = view.getLayoutParams().width;
        int height = view.getLayoutParams().height;

        int screenSize = context.getResources().getDisplayMetrics().widthPixels > context.getResources().getDisplayMetrics().heightPixels ? context.getResources().getDisplayMetrics().heightPixels : context.getResources().getDisplayMetrics().widthPixels;
        int totalOffset = screenSize - width * spanCount;

        // The view keeps its sizes only when both are explicit; MATCH_PARENT and WRAP_CONTENT are
        // negative. With includeEdge, the sizes are also kept only if the leftover exceeds the
        // inner gaps, spacing * (spanCount - 1).
        if (height >= 0 && width >= 0) {
            if (!includeEdge) {
                return totalOffset;
            } else {
                if (totalOffset > spacing * (spanCount - 1)) {
                    return totalOffset;
                }
            }
        }

        // Otherwise the view's own layout params are overwritten with a square of getItemSize(),
        // and the leftover is taken from that width. With the numbers above, that is 1080 - 3 *
        // 306 = 162.
        view.getLayoutParams().width = getItemSize();
        view.getLayoutParams().height = getItemSize();

        totalOffset = screenSize - view.getLayoutParams().width * spanCount;

        return totalOffset;
    }

    private int getSpanCount(RecyclerView parent) {
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }

        return spanCount;
    }

    /**
     * 是否是第一列
     */
    private boolean isFirstColumn(RecyclerView parent, int pos, int spanCount, int childCount) {
        // A GridLayoutManager, or a vertical StaggeredGridLayoutManager, puts every position
        // divisible by spanCount in the first column (0, 3 and 6 with 3 spans). Any other layout
        // manager gives false.
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        if (layoutManager instanceof GridLayoutManager) {
            if ((pos) % spanCount == 0) {
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();

            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                if ((pos) % spanCount == 0) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 是否是最后一列
     */
    private boolean isLastColumn(RecyclerView parent, int pos, int spanCount, int childCount) {
        // Uses the same rule as isFirstColumn with pos + 1, so with 3 spans positions 2, 5 and 8
        // are in the last column.
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        if (layoutManager instanceof GridLayoutManager) {
            if ((pos + 1) % spanCount == 0) {
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                if ((pos + 1) % spanCount == 0) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 是否为第一行
     */
    private boolean isFirstRow(RecyclerView parent, int pos, int spanCount, int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            if ((pos) / spanCount + 1 == 1) {
                return true;
            }
        }

        return false;
    }

    /**
     * 是否为最后一行
     */
    private boolean isLastRow(RecyclerView parent, int pos, int spanCount, int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // Counts rows rounding up. With 7 items over 3 spans there are 3 rows, so positions 6
            // and up are in the last row, while position 5 is in row 2.
            int lines = childCount % spanCount == 0 ? childCount / spanCount : childCount / spanCount + 1;

            if (lines == (pos) / spanCount + 1) {
                return true;
            }
        }

        return false;
    }
}
