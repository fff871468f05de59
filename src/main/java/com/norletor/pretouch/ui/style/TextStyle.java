/*
 * Mutable set of text and icon styling values, each read and written through plain accessors. It
 * covers text size and spacing, shadow, padding, icon size, tint and resource, colors for the
 * normal, selected, pressed and disabled states, line and width limits, gravity, and the checked,
 * pressed and clickable flags. The copy constructor duplicates every field, so a copy can be
 * changed on its own. SelTextBean creates a default instance lazily and gives each merged bean its
 * own copy through that constructor.
 */
package com.norletor.pretouch.ui.style;

/**
 * 文本属性类
 */
public class TextStyle {
    /**
     * Plain int constants; no field or method of this class reads them.
     */
    public static final int SLOT_0 = 0;
    public static final int SLOT_1 = 1;
    public static final int SLOT_2 = 2;
    public static final int SLOT_3 = 3;
    public static final int SLOT_4 = 4;
    public static final int SLOT_5 = 5;
    public static final int SLOT_6 = 6;
    public static final int SLOT_7 = 7;

    /**
     * State numbers kept apart from the fields: the pressed and checked flags here are booleans,
     * not these values.
     */
    public static final int STATE_NORMAL = 0;
    public static final int STATE_SELECTED = 1;
    public static final int STATE_PRESSED = 2;

    /**
     * Side numbers run left 0, top 1, right 2, bottom 3. This differs from the left, top, bottom,
     * right order of SelTextBean.getDrawResIds, so they cannot index that array directly.
     */
    public static final int SIDE_LEFT = 0;
    public static final int SIDE_TOP = 1;
    public static final int SIDE_RIGHT = 2;
    public static final int SIDE_BOTTOM = 3;
    /**
     * Public, so it can be changed without setChecked; the copy constructor still copies it.
     */
    public boolean checked;
    private boolean pressed;

    private float shadowRadius;
    private float shadowDx;
    private float textSize;
    private float lineSpacing;
    private float letterSpacing;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;
    private int paddingLeft;
    private int backgroundColor;
    private int iconWidth;
    private int iconHeight;
    private int iconPadding;
    private int iconTint;
    /**
     * The four state colors start at 0x20000000, while every other numeric field starts at zero. A
     * null source in the copy constructor leaves these defaults in place.
     */
    private int disabledColor = 0x20000000;
    private int pressedColor = 0x20000000;
    private int selectedColor = 0x20000000;
    private int iconResId;
    private int textColor;
    private int drawablePadding;
    private int normalColor = 0x20000000;
    /**
     * Starts at 0, and no setter here bounds maxLines or the two widths, so any value, including a
     * negative one, is stored as given.
     */
    private int maxLines;
    private float maxWidth;
    private float minWidth;
    private int gravity;
    /**
     * Public like checked, so direct writes bypass setClickable.
     */
    public boolean clickable;

    /**
     * Default style: zero sizes, paddings, tints and gravity, all flags false, and the 0x20000000
     * state colors.
     */
    public TextStyle() {
    }

    public boolean isChecked() {
        return this.checked;
    }

    public boolean isPressed() {
        return this.pressed;
    }

    public void setShadowRadius(float shadowRadius) {
        this.shadowRadius = shadowRadius;
    }

    public void setShadowDx(float shadowDx) {
        this.shadowDx = shadowDx;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setLineSpacing(float lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    public void setLetterSpacing(float letterSpacing) {
        this.letterSpacing = letterSpacing;
    }

    public void setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
    }

    public void setIconWidth(int iconWidth) {
        this.iconWidth = iconWidth;
    }

    public void setPaddingRight(int paddingRight) {
        this.paddingRight = paddingRight;
    }

    public void setPaddingBottom(int paddingBottom) {
        this.paddingBottom = paddingBottom;
    }

    public void setIconHeight(int iconHeight) {
        this.iconHeight = iconHeight;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setPaddingLeft(int paddingLeft) {
        this.paddingLeft = paddingLeft;
    }

    public void setIconTint(int iconTint) {
        this.iconTint = iconTint;
    }

    public void setIconPadding(int iconPadding) {
        this.iconPadding = iconPadding;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setDisabledColor(int disabledColor) {
        this.disabledColor = disabledColor;
    }

    public void setPressedColor(int pressedColor) {
        this.pressedColor = pressedColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setDrawablePadding(int drawablePadding) {
        this.drawablePadding = drawablePadding;
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }

    public void setMaxWidth(float maxWidth) {
        this.maxWidth = maxWidth;
    }

    public float getShadowRadius() {
        return this.shadowRadius;
    }

    public void setMinWidth(float minWidth) {
        this.minWidth = minWidth;
    }

    public float getShadowDx() {
        return this.shadowDx;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public float getTextSize() {
        return this.textSize;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public float getLineSpacing() {
        return this.lineSpacing;
    }

    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    public float getLetterSpacing() {
        return this.letterSpacing;
    }

    public int getPaddingTop() {
        return this.paddingTop;
    }

    public int getIconWidth() {
        return this.iconWidth;
    }

    public int getPaddingRight() {
        return this.paddingRight;
    }

    public int getPaddingBottom() {
        return this.paddingBottom;
    }

    public int getIconHeight() {
        return this.iconHeight;
    }

    public int getBackgroundColor() {
        return this.backgroundColor;
    }

    public int getPaddingLeft() {
        return this.paddingLeft;
    }

    public int getIconTint() {
        return this.iconTint;
    }

    public int getIconPadding() {
        return this.iconPadding;
    }

    public int getDisabledColor() {
        return this.disabledColor;
    }

    public int getPressedColor() {
        return this.pressedColor;
    }

    public int getSelectedColor() {
        return this.selectedColor;
    }

    public int getIconResId() {
        return this.iconResId;
    }

    public int getTextColor() {
        return this.textColor;
    }

    public int getDrawablePadding() {
        return this.drawablePadding;
    }

    public int getNormalColor() {
        return this.normalColor;
    }

    public int getMaxLines() {
        return this.maxLines;
    }

    public float getMaxWidth() {
        return this.maxWidth;
    }

    public float getMinWidth() {
        return this.minWidth;
    }

    public int getGravity() {
        return this.gravity;
    }

    public boolean isClickable() {
        return this.clickable;
    }

    /**
     * A null source leaves the new style at its defaults instead of throwing. Otherwise all 28
     * fields are copied, and since every one is a primitive, the copy shares nothing with the
     * source. Any field added to this class must also be copied here, or a SelTextBean merge will
     * reset it to its default.
     */
    public TextStyle(TextStyle source) {
        if (source == null) {
            return;
        }
        // pressed is read straight from the field while the others go through getters; the result
        // is the same, because each getter only returns its field.
        this.setPressed(source.pressed);
        this.setNormalColor(source.getNormalColor());
        this.setSelectedColor(source.getSelectedColor());
        this.setDisabledColor(source.getDisabledColor());
        this.setPressedColor(source.getPressedColor());
        this.setTextSize(source.getTextSize());
        this.setLineSpacing(source.getLineSpacing());
        this.setLetterSpacing(source.getLetterSpacing());
        this.setShadowRadius(source.getShadowRadius());
        this.setShadowDx(source.getShadowDx());
        this.setGravity(source.getGravity());
        this.setMaxLines(source.getMaxLines());
        this.setMinWidth(source.getMinWidth());
        this.setMaxWidth(source.getMaxWidth());
        this.setDrawablePadding(source.getDrawablePadding());
        this.setTextColor(source.getTextColor());
        this.setPaddingLeft(source.getPaddingLeft());
        this.setPaddingTop(source.getPaddingTop());
        this.setPaddingRight(source.getPaddingRight());
        this.setPaddingBottom(source.getPaddingBottom());
        this.setBackgroundColor(source.getBackgroundColor());
        this.setIconTint(source.getIconTint());
        this.setIconWidth(source.getIconWidth());
        this.setIconHeight(source.getIconHeight());
        this.setIconPadding(source.getIconPadding());
        this.setClickable(source.isClickable());
        this.setIconResId(source.getIconResId());
        // The order of these copies does not matter, since each setter only assigns its own field.
        this.setChecked(source.isChecked());
    }

}
