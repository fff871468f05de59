/*
 * Replacement for SuperTextView (com.allen.library), which no registry serves (JitPack only). A row
 * with a left icon, left texts, centre texts, a right text and, once the code touches it, a switch.
 * Only the members this app calls; the texts and the icon can also come from the layout
 * (app:sLeftTextString, sLeftBottomTextString, sCenterTextString, sCenterBottomTextString,
 * sRightTextString, sLeftIconRes).
 */
package com.allen.library;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

/**
 * Only the six text and icon attributes are read from the layout; the library's other row
 * attributes, such as its right view type, are ignored here.
 */
public class SuperTextView extends LinearLayout {

    public interface OnLeftImageViewClickListener {
        void onClickListener(ImageView imageView);
    }

    public interface OnSwitchCheckedChangeListener {
        void onCheckedChanged(CompoundButton buttonView, boolean isChecked);
    }

    private final ImageView leftIcon;
    private final TextView leftText, leftBottomText, centerText, centerBottomText, rightText;
    private Switch switchView;
    private OnSwitchCheckedChangeListener switchListener;
    private ShapeBuilder shapeBuilder;

    public SuperTextView(Context context) {
        this(context, null);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(12);
        setPadding(pad, pad / 2, pad, pad / 2);
        leftIcon = new ImageView(context);
        leftIcon.setVisibility(GONE);
        LayoutParams iconParams = new LayoutParams(dp(24), dp(24));
        iconParams.rightMargin = pad;
        addView(leftIcon, iconParams);
        LinearLayout left = column(Gravity.START);
        leftText = text(left, 15);
        leftBottomText = text(left, 12);
        addView(left, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        LinearLayout center = column(Gravity.CENTER);
        centerText = text(center, 15);
        centerBottomText = text(center, 12);
        addView(center, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        rightText = text(this, 14);
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String name = attrs.getAttributeName(i);
                int res = attrs.getAttributeResourceValue(i, 0);
                if ("sLeftIconRes".equals(name)) {
                    setLeftIcon(res);
                }
                if (!name.startsWith("s") || !name.endsWith("TextString")) {
                    continue;
                }
                String value = res != 0 ? context.getString(res) : attrs.getAttributeValue(i);
                if ("sLeftTextString".equals(name)) setLeftString(value);
                else if ("sLeftBottomTextString".equals(name)) setLeftBottomString(value);
                else if ("sCenterTextString".equals(name)) setCenterString(value);
                else if ("sCenterBottomTextString".equals(name)) setCenterBottomString(value);
                else if ("sRightTextString".equals(name)) setRightString(value);
            }
        }
    }

    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private LinearLayout column(int gravity) {
        LinearLayout column = new LinearLayout(getContext());
        column.setOrientation(VERTICAL);
        column.setGravity(gravity);
        return column;
    }

    private TextView text(LinearLayout parent, int sp) {
        TextView view = new TextView(getContext());
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(0xff333333);
        view.setVisibility(GONE);
        parent.addView(view);
        return view;
    }

    private SuperTextView show(TextView view, CharSequence text) {
        view.setText(text);
        view.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
        return this;
    }

    public SuperTextView setLeftIcon(int resId) {
        leftIcon.setImageResource(resId);
        leftIcon.setVisibility(VISIBLE);
        return this;
    }

    public SuperTextView setLeftImageViewClickListener(final OnLeftImageViewClickListener listener) {
        leftIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClickListener(leftIcon);
            }
        });
        return this;
    }

    public SuperTextView setLeftString(CharSequence text) {
        return show(leftText, text);
    }

    public SuperTextView setLeftTextColor(int color) {
        leftText.setTextColor(color);
        return this;
    }

    public SuperTextView setLeftBottomString(CharSequence text) {
        return show(leftBottomText, text);
    }

    public SuperTextView setLeftBottomTextColor(int color) {
        leftBottomText.setTextColor(color);
        return this;
    }

    public SuperTextView setCenterString(CharSequence text) {
        return show(centerText, text);
    }

    public SuperTextView setCenterBottomString(CharSequence text) {
        return show(centerBottomText, text);
    }

    public SuperTextView setRightString(CharSequence text) {
        return show(rightText, text);
    }

    /**
     * The switch is built only on first use from code, so a layout cannot ask for one; the library
     * can build it from the layout's right view type.
     */
    private Switch getSwitch() {
        if (switchView == null) {
            switchView = new Switch(getContext());
            switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (switchListener != null) {
                        switchListener.onCheckedChanged(buttonView, isChecked);
                    }
                }
            });
            addView(switchView);
        }
        return switchView;
    }

    public SuperTextView setSwitchIsChecked(boolean checked) {
        getSwitch().setChecked(checked);
        return this;
    }

    public boolean getSwitchIsChecked() {
        return getSwitch().isChecked();
    }

    public SuperTextView setSwitchCheckedChangeListener(OnSwitchCheckedChangeListener listener) {
        getSwitch();
        switchListener = listener;
        return this;
    }

    public ShapeBuilder getShapeBuilder() {
        if (shapeBuilder == null) {
            shapeBuilder = new ShapeBuilder(this);
        }
        return shapeBuilder;
    }

    /** The row's background shape; a colour set here shows at once. */
    public static class ShapeBuilder {
        private final View view;
        private final GradientDrawable drawable = new GradientDrawable();

        ShapeBuilder(View view) {
            this.view = view;
        }

        public ShapeBuilder setShapeSolidColor(int color) {
            drawable.setColor(color);
            view.setBackground(drawable);
            return this;
        }
    }
}
