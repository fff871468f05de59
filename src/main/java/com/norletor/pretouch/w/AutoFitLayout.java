/*
 * The settings are read once from the AutoFitTextView styleable when the layout is built, so they
 * hold for every child added afterwards. Each helper is stored in a map so callers can fetch it by
 * child index or by view.
 */
package com.norletor.pretouch.w;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norletor.pretouch.R;

import java.util.WeakHashMap;

import me.grantland.widget.AutofitHelper;

/**
 * FrameLayout that attaches an AutofitHelper to every TextView child as it is added, using this
 * layout's own autoFit, min and max size settings.
 */
public class AutoFitLayout extends FrameLayout {

    private boolean autoFit;
    private float maxTextSize;
    private float minTextSize;
    /**
     * Weakly keyed by child view, so an entry disappears once its view is collected; removing a
     * child alone does not remove its entry.
     */
    private WeakHashMap<View, AutofitHelper> textFitters = new WeakHashMap<>();

    public AutoFitLayout(Context context) {
        super(context);
        initAttributes(context, null, 0);
    }

    public AutoFitLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public AutoFitLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    private void initAttributes(Context context, AttributeSet attrs,
                                int defStyle) {
        // Defaults, replaced by the XML attributes when present
        int defaultMinTextSize = -1;
        float defaultMaxTextSize = -1;
        boolean defaultAutoFit = true;

        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AutoFitTextView,
                    defStyle, 0);
            defaultAutoFit = ta.getBoolean(R.styleable.AutoFitTextView_af_enable, true);
            defaultMinTextSize = ta.getDimensionPixelSize(R.styleable.AutoFitTextView_af_minTextSize, -1);
            // Read as a plain float with no unit conversion, whereas the minimum is a pixel
            // dimension; -1 leaves either one unset.
            defaultMaxTextSize = ta.getFloat(R.styleable.AutoFitTextView_af_textSizeMax, -1);
            ta.recycle();
        }

        autoFit = defaultAutoFit;
        minTextSize = defaultMinTextSize;
        maxTextSize = defaultMaxTextSize;
    }

    /**
     * Returns null when the child at index is not a TextView or the index is out of range, because
     * getChildAt then yields null and null is never a key.
     */
    public AutofitHelper getTextFitterAt(int index) {
        return textFitters.get(getChildAt(index));
    }

    @Override
    public void addView(View child, int index,
                        ViewGroup.LayoutParams params) {
        super.addView(child, index, params);

        if (child instanceof TextView) {
            TextView textChild = (TextView) child;
            AutofitHelper textFitter = AutofitHelper.create(textChild).setEnabled(autoFit);
            // Only positive sizes are applied, so the -1 defaults leave the helper's own limits in
            // place. The minimum is passed in pixels because it was read with
            // getDimensionPixelSize.
            if (maxTextSize > 0) {
                textFitter.setMaxTextSize(maxTextSize);
            }
            if (minTextSize > 0) {
                textFitter.setMinTextSize(TypedValue.COMPLEX_UNIT_PX, minTextSize);
            }
            textFitters.put(textChild, textFitter);
        }
    }

    public AutofitHelper getTextFitter(TextView child) {
        return textFitters.get(child);
    }
}
