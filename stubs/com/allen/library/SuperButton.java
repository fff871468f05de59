/*
 * Replacement for SuperTextView's SuperButton (com.allen.library), which no registry serves
 * (JitPack only). The app only finds it in layouts and uses it as a Button.
 */
package com.allen.library;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Layout shape attributes are ignored; the library's SuperButton draws them.
 */
public class SuperButton extends AppCompatButton {

    public SuperButton(Context context) {
        super(context);
    }

    public SuperButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
