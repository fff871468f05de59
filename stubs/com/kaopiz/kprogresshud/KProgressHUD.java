/*
 * Replacement for KProgressHUD (com.kaopiz.kprogresshud), which the registry does not serve: a
 * dialog with a spinner in a dark rounded box, over a dimmed screen. Only the members this app calls.
 */
package com.kaopiz.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class KProgressHUD {

    public enum Style {
        SPIN_INDETERMINATE
    }

    private final Dialog dialog;
    private float dimAmount;

    private KProgressHUD(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        FrameLayout box = new FrameLayout(context);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xcc000000);
        background.setCornerRadius(10 * density);
        box.setBackground(background);
        int pad = (int) (20 * density);
        box.setPadding(pad, pad, pad, pad);
        // The platform ProgressBar takes the place of KProgressHUD's own rotating spin image, so
        // the spinner looks like the system one.
        box.addView(new ProgressBar(context), new FrameLayout.LayoutParams((int) (48 * density), (int) (48 * density), Gravity.CENTER));
        dialog.setContentView(box);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
    }

    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    /** Only the spinning style is used here. */
    public KProgressHUD setStyle(Style style) {
        return this;
    }

    public KProgressHUD setCancellable(boolean cancellable) {
        dialog.setCancelable(cancellable);
        return this;
    }

    /** The platform spinner keeps its own speed. */
    public KProgressHUD setAnimationSpeed(int scale) {
        return this;
    }

    public KProgressHUD setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    public KProgressHUD show() {
        if (!dialog.isShowing()) {
            Window window = dialog.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setDimAmount(dimAmount);
            dialog.show();
        }
        return this;
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
