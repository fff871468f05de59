/*
 * Replacement for NewbieGuide's Controller (JitPack only; see com.app.hubert.guide.NewbieGuide): puts the guide
 * over the activity's content, one page at a time, and takes it away.
 */
package com.app.hubert.guide.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;

public class Controller {

    private final Builder builder;
    private final SharedPreferences shown;
    private GuideLayout current;

    Controller(Builder builder) {
        this.builder = builder;
        shown = builder.activity.getSharedPreferences("NewbieGuide", Context.MODE_PRIVATE);
    }

    public void show() {
        if (!builder.alwaysShow && shown.getBoolean(builder.label, false)) {
            return;
        }
        shown.edit().putBoolean(builder.label, true).apply();
        showPage(0);
    }

    public void showPage(int position) {
        if (position < 0 || position >= builder.pages.size()) {
            return;
        }
        removeCurrent();
        current = new GuideLayout(builder.activity, builder.pages.get(position), position);
        ((ViewGroup) builder.activity.findViewById(android.R.id.content)).addView(current,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        GuidePage page = current.page;
        if (page.getLayoutRes() != 0) {
            View view = LayoutInflater.from(builder.activity).inflate(page.getLayoutRes(), current, false);
            current.addView(view);
            if (page.getOnLayoutInflatedListener() != null) {
                page.getOnLayoutInflatedListener().onLayoutInflated(view, this);
            }
        }
    }

    public void remove() {
        removeCurrent();
    }

    private void removeCurrent() {
        if (current != null && current.getParent() != null) {
            ((ViewGroup) current.getParent()).removeView(current);
        }
        current = null;
    }

    /** One page: a dimmed layer with clear holes over the highlighted views. */
    private class GuideLayout extends FrameLayout {
        final GuidePage page;
        private final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int[] origin = new int[2];
        private final int[] location = new int[2];

        GuideLayout(Context context, GuidePage page, final int position) {
            super(context);
            this.page = page;
            setWillNotDraw(false);
            setClickable(true);
            clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            if (page.isEverywhereCancelable()) {
                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (position + 1 < builder.pages.size()) {
                            showPage(position + 1);
                        } else {
                            remove();
                        }
                    }
                });
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            getLocationInWindow(origin);
            RectF[] rects = new RectF[page.getHighLights().size()];
            for (int i = 0; i < rects.length; i++) {
                View view = page.getHighLights().get(i).view;
                view.getLocationInWindow(location);
                float left = location[0] - origin[0], top = location[1] - origin[1];
                rects[i] = new RectF(left, top, left + view.getWidth(), top + view.getHeight());
            }
            int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
            // A fixed dim colour; a background colour set on the page is not read, though the
            // library draws it.
            canvas.drawColor(0xb2000000);
            // Every highlight is cut as a plain rectangle at the view's bounds; the library can
            // also cut circles, ovals and rounded rectangles, with padding.
            for (RectF rect : rects) {
                canvas.drawRect(rect, clear);
            }
            canvas.restoreToCount(layer);
            for (int i = 0; i < rects.length; i++) {
                GuidePage.HighLight highLight = page.getHighLights().get(i);
                if (highLight.options != null && highLight.options.getOnHighlightDrewListener() != null) {
                    highLight.options.getOnHighlightDrewListener().onHighlightDrew(canvas, rects[i]);
                }
            }
        }
    }
}
