/*
 * Describes how one selectable text item should look. It holds a title resource, per-side compound
 * drawables for a normal (src) and a selected state, normal and selected backgrounds, drawable
 * size, drawable and text tints, selection and visibility flags, and a TextStyle. Every setter
 * except setStyle returns this, so a bean can be built in one chained expression. merge overlays
 * another bean onto this one, copying only values that look set, so a partial bean can override a
 * base bean field by field. getStyle creates its TextStyle on first use.
 */
package com.norletor.pretouch.ui.style;

import org.jetbrains.annotations.NotNull;

public class SelTextBean {
    /**
     * String resource id for the title; merge treats 0 and -1 as unset and keeps the current
     * value.
     */
    private int titleRes;

    /**
     * Each side has a src id for the normal state and a select id for the selected state. An id of
     * 0 means none, and merge skips source ids of 0 or -1.
     */
    private int srcDrawLeftResId;
    private int selectDrawLeftResId;

    private int srcDrawTopResId;
    private int selectDrawTopResId;

    private int srcDrawBottomResId;
    private int selectDrawBottomResId;

    private int srcDrawRightResId;
    private int selectDrawRightResId;

    /**
     * Background resources for the normal and selected states, under the same 0 or -1 unset rule
     * in merge.
     */
    private int backgroudResId;
    private int selectBackgroudResId;

    /**
     * -1 marks an unset size. The setters store -1 for any value of zero or less, so these fields
     * always hold either -1 or a positive number.
     */
    private int drawableWidth = -1;
    private int drawableHeight = -1;

    /**
     * Four tint values, 0 by default. merge copies any nonzero source tint, including -1, unlike
     * the resource ids and sizes.
     */
    private int srcDTint = 0;
    private int selectDTint = 0;
    private int srcTTint = 0;
    private int selectTTint = 0;

    private boolean selected;

    /**
     * Stays null until getStyle creates one, or until setStyle or merge assigns one.
     */
    private TextStyle style;

    /**
     * Visible by default; merge always overwrites it with the source bean's value.
     */
    private boolean visible = true;

    public SelTextBean() {
    }

    public SelTextBean(int titleRes) {
        this.titleRes = titleRes;
    }

    /**
     * Unlike the other setters this returns void, so it cannot sit inside a setter chain. The
     * given instance is stored, not copied, so later edits made through the caller's reference
     * show up in this bean.
     */
    public void setStyle(TextStyle style) {
        this.style = style;
    }

    public SelTextBean setSelectBackgroudResId(int selectBackgroudResId) {
        this.selectBackgroudResId = selectBackgroudResId;
        return this;
    }

    public SelTextBean setSelectDTint(int selectDTint) {
        this.selectDTint = selectDTint;
        return this;
    }

    public SelTextBean setSelectDrawBottomResId(int selectDrawBottomResId) {
        this.selectDrawBottomResId = selectDrawBottomResId;
        return this;
    }

    public SelTextBean setSelectDrawLeftResId(int selectDrawLeftResId) {
        this.selectDrawLeftResId = selectDrawLeftResId;
        return this;
    }

    public SelTextBean setSelectDrawRightResId(int selectDrawRightResId) {
        this.selectDrawRightResId = selectDrawRightResId;
        return this;
    }

    public SelTextBean setSelectDrawTopResId(int selectDrawTopResId) {
        this.selectDrawTopResId = selectDrawTopResId;
        return this;
    }

    public SelTextBean setSelectTTint(int selectTTint) {
        this.selectTTint = selectTTint;
        return this;
    }

    public SelTextBean setSrcDTint(int srcDTint) {
        this.srcDTint = srcDTint;
        return this;
    }

    public SelTextBean setSrcDrawBottomResId(int srcDrawBottomResId) {
        this.srcDrawBottomResId = srcDrawBottomResId;
        return this;
    }

    public SelTextBean setSrcDrawLeftResId(int srcDrawLeftResId) {
        this.srcDrawLeftResId = srcDrawLeftResId;
        return this;
    }

    public SelTextBean setSrcDrawRightResId(int srcDrawRightResId) {
        this.srcDrawRightResId = srcDrawRightResId;
        return this;
    }

    public SelTextBean setSrcDrawTopResId(int srcDrawTopResId) {
        this.srcDrawTopResId = srcDrawTopResId;
        return this;
    }

    public SelTextBean setSrcTTint(int srcTTint) {
        this.srcTTint = srcTTint;
        return this;
    }

    public SelTextBean setTitleRes(int titleRes) {
        this.titleRes = titleRes;
        return this;
    }

    public SelTextBean setVisible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public int getBackgroudResId() {
        return backgroudResId;
    }

    public int getDrawableHeight() {
        return drawableHeight;
    }

    /**
     * Builds a new eight-element array on each call. Normal ids sit at indexes 0 to 3 and selected
     * ids at 4 to 7, each group ordered left, top, bottom, right. For example, index 2 is the
     * normal bottom drawable and index 7 the selected right one. Writing to the returned array
     * does not change the bean.
     */
    public int[] getDrawResIds() {
        return new int[]{srcDrawLeftResId, srcDrawTopResId, srcDrawBottomResId, srcDrawRightResId,
                selectDrawLeftResId, selectDrawTopResId, selectDrawBottomResId, selectDrawRightResId};
    }

    public int getDrawableWidth() {
        return drawableWidth;
    }

    /**
     * Never returns null. The first call stores a default TextStyle, and later calls return that
     * same instance, so edits made to it persist in the bean.
     */
    public TextStyle getStyle() {
        if (style == null) {
            style = new TextStyle();
        }
        return style;
    }

    public int getSelectBackgroudResId() {
        return selectBackgroudResId;
    }

    public int getSelectDTint() {
        return selectDTint;
    }

    public int getSelectDrawBottomResId() {
        return selectDrawBottomResId;
    }

    public int getSelectDrawLeftResId() {
        return selectDrawLeftResId;
    }

    public int getSelectDrawRightResId() {
        return selectDrawRightResId;
    }

    public int getSelectDrawTopResId() {
        return selectDrawTopResId;
    }

    public int getSelectTTint() {
        return selectTTint;
    }

    public int getSrcDTint() {
        return srcDTint;
    }

    public int getSrcDrawBottomResId() {
        return srcDrawBottomResId;
    }

    public int getSrcDrawLeftResId() {
        return srcDrawLeftResId;
    }

    public int getSrcDrawRightResId() {
        return srcDrawRightResId;
    }

    public int getSrcDrawTopResId() {
        return srcDrawTopResId;
    }

    public int getSrcTTint() {
        return srcTTint;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Lists the resource ids, sizes and tints only; selected, visible and style are not printed.
     */
    @NotNull
    @Override
    public String toString() {
        return "SelTextBean{" +
                "titleRes=" + titleRes +
                ", srcDrawLeftResId=" + srcDrawLeftResId +
                ", selectDrawLeftResId=" + selectDrawLeftResId +
                ", srcDrawTopResId=" + srcDrawTopResId +
                ", selectDrawTopResId=" + selectDrawTopResId +
                ", srcDrawBottomResId=" + srcDrawBottomResId +
                ", selectDrawBottomResId=" + selectDrawBottomResId +
                ", srcDrawRightResId=" + srcDrawRightResId +
                ", selectDrawRightResId=" + selectDrawRightResId +
                ", backgroudResId=" + backgroudResId +
                ", selectBackgroudResId=" + selectBackgroudResId +
                ", drawableWidth=" + drawableWidth +
                ", drawableHeight=" + drawableHeight +
                ", srcDTint=" + srcDTint +
                ", selectDTint=" + selectDTint +
                ", srcTTint=" + srcTTint +
                ", selectTTint=" + selectTTint +
                '}';
    }

    public boolean isVisible() {
        return visible;
    }

    public SelTextBean setBackgroudResId(int backgroudResId) {
        this.backgroudResId = backgroudResId;
        return this;
    }

    /**
     * srcBean must not be null. Resource ids and sizes are copied only when they are neither 0 nor
     * -1, and tints only when nonzero; unset source values leave this bean's values in place.
     * Example: this bean has srcDrawLeftResId 5; a source value of 0 keeps 5, while a source value
     * of 9 sets 9.
     */
    public SelTextBean merge(SelTextBean srcBean) {
        if (!(srcBean.getTitleRes() == 0) && !(srcBean.getTitleRes() == -1)) {
            this.setTitleRes(srcBean.getTitleRes());
        }
        if (!(srcBean.getSrcDrawLeftResId() == 0) && !(srcBean.getSrcDrawLeftResId() == -1)) {
            this.setSrcDrawLeftResId(srcBean.getSrcDrawLeftResId());
        }
        if (!(srcBean.getSelectDrawLeftResId() == 0) && !(srcBean.getSelectDrawLeftResId() == -1)) {
            this.setSelectDrawLeftResId(srcBean.getSelectDrawLeftResId());
        }
        if (!(srcBean.getSrcDrawTopResId() == 0) && !(srcBean.getSrcDrawTopResId() == -1)) {
            this.setSrcDrawTopResId(srcBean.getSrcDrawTopResId());
        }
        if (!(srcBean.getSelectDrawTopResId() == 0) && !(srcBean.getSelectDrawTopResId() == -1)) {
            this.setSelectDrawTopResId(srcBean.getSelectDrawTopResId());
        }
        if (!(srcBean.getSrcDrawBottomResId() == 0) && !(srcBean.getSrcDrawBottomResId() == -1)) {
            this.setSrcDrawBottomResId(srcBean.getSrcDrawBottomResId());
        }
        if (!(srcBean.getSelectDrawBottomResId() == 0) && !(srcBean.getSelectDrawBottomResId() == -1)) {
            this.setSelectDrawBottomResId(srcBean.getSelectDrawBottomResId());
        }
        if (!(srcBean.getSrcDrawRightResId() == 0) && !(srcBean.getSrcDrawRightResId() == -1)) {
            this.setSrcDrawRightResId(srcBean.getSrcDrawRightResId());
        }
        if (!(srcBean.getSelectDrawRightResId() == 0) && !(srcBean.getSelectDrawRightResId() == -1)) {
            this.setSelectDrawRightResId(srcBean.getSelectDrawRightResId());
        }
        if (!(srcBean.getBackgroudResId() == 0) && !(srcBean.getBackgroudResId() == -1)) {
            this.setBackgroudResId(srcBean.getBackgroudResId());
        }
        if (!(srcBean.getSelectBackgroudResId() == 0) && !(srcBean.getSelectBackgroudResId() == -1)) {
            this.setSelectBackgroudResId(srcBean.getSelectBackgroudResId());
        }
        // The size setters already turn nonpositive input into -1, so in practice only a positive
        // source width or height passes this check.
        if (!(srcBean.getDrawableWidth() == 0) && !(srcBean.getDrawableWidth() == -1)) {
            this.setDrawableWidth(srcBean.getDrawableWidth());
        }
        if (!(srcBean.getDrawableHeight() == 0) && !(srcBean.getDrawableHeight() == -1)) {
            this.setDrawableHeight(srcBean.getDrawableHeight());
        }
        // Tints skip only 0, so a source tint of -1 is copied, unlike the ids and sizes above.
        if (!(srcBean.getSrcDTint() == 0)) {
            this.setSrcDTint(srcBean.getSrcDTint());
        }
        if (!(srcBean.getSelectDTint() == 0)) {
            this.setSelectDTint(srcBean.getSelectDTint());
        }
        if (!(srcBean.getSrcTTint() == 0)) {
            this.setSrcTTint(srcBean.getSrcTTint());
        }
        if (!(srcBean.getSelectTTint() == 0)) {
            this.setSelectTTint(srcBean.getSelectTTint());
        }

        // Style, selected and visible are always taken from the source, never kept from this bean.
        // Calling getStyle on the source may create and store a default style in the source bean.
        // The copy constructor then gives this bean its own TextStyle, so later edits to either
        // style do not reach the other.
        this.setStyle(new TextStyle(srcBean.getStyle()));
        this.setSelected(srcBean.isSelected());
        this.setVisible(srcBean.isVisible());
        // Returns this so further setters can be chained after a merge.
        return this;
    }

    /**
     * Values of zero or less become -1, the unset marker. For example, 0 or -3 store -1, while 48
     * stores 48.
     */
    public SelTextBean setDrawableHeight(int drawableHeight) {
        if (drawableHeight <= 0) {
            this.drawableHeight = -1;
        } else {
            this.drawableHeight = drawableHeight;
        }
        return this;
    }

    /**
     * Follows the same rule as setDrawableHeight: nonpositive widths collapse to -1, which merge
     * then skips.
     */
    public SelTextBean setDrawableWidth(int drawableWidth) {
        if (drawableWidth <= 0) {
            this.drawableWidth = -1;
        } else {
            this.drawableWidth = drawableWidth;
        }
        return this;
    }

    public SelTextBean setSelected(boolean selected) {
        this.selected = selected;
        return this;
    }
}
