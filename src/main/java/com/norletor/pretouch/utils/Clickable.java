/*
 * A ClickableSpan for spannable text that paints the link in one fixed colour, without an
 * underline, and forwards taps to an optional listener.
 */
package com.norletor.pretouch.utils;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * A link in a text: its colour, no underline, and what a tap does.
 */
public class Clickable extends ClickableSpan {

    private final int color;
    private final View.OnClickListener listener;

    public Clickable(int color, View.OnClickListener listener) {
        this.color = color;
        this.listener = listener;
    }

    @Override
    public void onClick(@NonNull View widget) {
        // With no listener, a tap on the link does nothing.
        if (listener != null) {
            listener.onClick(widget);
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // super is not called, so this colour replaces the paint's default link colour.
        ds.setColor(color);
        ds.setUnderlineText(false);
    }
}
