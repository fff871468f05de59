/*
 * Subclasses the library's AutofitTextView with the three standard view constructors, so it can be
 * used in layouts, and adds setEnableFit as another name for setSizeToFit.
 */
package com.norletor.pretouch.w;

import android.content.Context;
import android.util.AttributeSet;

import me.grantland.widget.AutofitTextView;

/**
 * TextView that shrinks its text to fit its width; setEnableFit turns that on and off.
 */
public class AutoFitTextView extends AutofitTextView {

    public AutoFitTextView(Context context) {
        super(context);
    }

    public AutoFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoFitTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setEnableFit(boolean enable) {
        setSizeToFit(enable);
    }
}
