package com.norletor.pretouch.b1;

/**
 * Describes one filter option for a screen with up to two seek bars: a filter type, title and icon
 * resource ids, a lookup flag, which of the X and Y bars are shown, and each bar's maximum and
 * current progress. Constructors set only the type, lookup flag and title, and seek-bar settings
 * come afterwards from the grouped setters. The copy constructor duplicates every field, so
 * changing the copy's progress leaves the source unchanged.
 */
public class FilterBean {
    private boolean isLookup;//是否从lookup显示图生成
    private boolean isShowSeekBarY;//是否显示进度条
    private boolean isShowSeekBarX;//是否显示进度条
    private int filterType;//滤镜类型
    private int titleResId;//标题
    private int iconResId;//图标
    private int maxX;//seekbar最大进度
    private int maxY;//seekbar最大进度
    private int proX;//seekbar当前显示进度，默认0
    private int proY;//seekbar当前显示进度，默认0

    public boolean isLookup() {
        return isLookup;
    }

    public int getFilterType() {
        return filterType;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getMaxX() {
        return maxX;
    }

    public int getMaxY() {
        return maxY;
    }

    public int getProX() {
        return proX;
    }

    public int getProY() {
        return proY;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public boolean isShowSeekBarX() {
        return isShowSeekBarX;
    }

    public boolean isShowSeekBarY() {
        return isShowSeekBarY;
    }

    /**
     * Leaves title, icon, visibility flags and all seek-bar values at zero or false until the
     * setters run.
     */
    public FilterBean(boolean isLookup, int filterType) {
        this.isLookup = isLookup;
        this.filterType = filterType;
    }

    public FilterBean(boolean isLookup, int filterType, int titleResId) {
        this.isLookup = isLookup;
        this.filterType = filterType;
        this.titleResId = titleResId;
    }

    /**
     * Title-only form that keeps isLookup false and filterType 0.
     */
    public FilterBean(int titleResId) {
        this.titleResId = titleResId;
    }

    public void setFilterType(int filterType) {
        this.filterType = filterType;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public void setLookup(boolean lookup) {
        isLookup = lookup;
    }

    public void setMaxX(int maxX) {
        this.maxX = maxX;
    }

    public void setMaxY(int maxY) {
        this.maxY = maxY;
    }

    public void setProX(int proX) {
        this.proX = proX;
    }

    public void setProY(int proY) {
        this.proY = proY;
    }

    /**
     * Sets both bars in one call with no range check, so values are stored as given: xMax 100 with
     * xP 150 keeps 150.
     */
    public void setSeekBarMaxProgressXY(int xMax, int xP, int yMax, int yP) {
        this.maxX = xMax;
        this.proX = xP;
        this.maxY = yMax;
        this.proY = yP;
    }


    /**
     * Changes only the X bar, so maxY and proY keep their earlier values.
     */
    public void setSeekBarMaxProgressX(int xMax, int xP) {
        this.maxX = xMax;
        this.proX = xP;
    }

    /**
     * Sets both visibility flags together, and each bar is hidden unless its flag is true.
     */
    public void setShowSeekBarXY(boolean showSeekBarX, boolean showSeekBarY) {
        isShowSeekBarX = showSeekBarX;
        isShowSeekBarY = showSeekBarY;
    }

    public void setShowSeekBarX(boolean showSeekBarX) {
        isShowSeekBarX = showSeekBarX;
    }

    public void setShowSeekBarY(boolean showSeekBarY) {
        isShowSeekBarY = showSeekBarY;
    }

    public void setTitleResId(int titleResId) {
        this.titleResId = titleResId;
    }

    /**
     * Every field is a primitive, so the copy shares no state with filterBean. A null argument
     * throws NullPointerException on the first read.
     */
    public FilterBean(FilterBean filterBean) {
        this.isLookup = filterBean.isLookup;
        this.isShowSeekBarY = filterBean.isShowSeekBarY;
        this.isShowSeekBarX = filterBean.isShowSeekBarX;
        this.filterType = filterBean.filterType;
        this.titleResId = filterBean.titleResId;
        this.iconResId = filterBean.iconResId;
        this.maxX = filterBean.maxX;
        this.maxY = filterBean.maxY;
        this.proX = filterBean.proX;
        this.proY = filterBean.proY;
    }

    @Override
    public String toString() {
        // Reports only the four seek-bar numbers, not the type, flags or resource ids.
        return "FilterBean{" +
                "maxX=" + maxX +
                ", maxY=" + maxY +
                ", proX=" + proX +
                ", proY=" + proY +
                '}';
    }
}
