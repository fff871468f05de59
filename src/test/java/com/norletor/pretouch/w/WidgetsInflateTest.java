/*
 * Builds the app's custom views through their attribute-set constructors and checks a few
 * attributes they read. Each view is then added to a FrameLayout in a live activity, measured
 * exactly 300 by 200, laid out and drawn onto one shared canvas. Nothing is asserted about the
 * drawing; a view that throws while it is built, measured, laid out or drawn fails the test. The
 * CircleWaveBounce drawable is started and drawn the same way.
 */
package com.norletor.pretouch.w;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norletor.pretouch.R;
import com.norletor.pretouch.ui.view.HorizontalRecycleview;
import com.norletor.pretouch.utils.CircleWaveBounce;
import com.norletor.pretouch.widget.seekbar.RangeSeekBar;
import com.norletor.pretouch.widget.seekbar.VerticalSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The custom views built as a layout inflater builds them (the attribute-set constructor), laid
 * out and drawn; the attributes they read by index land where the code expects them.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetsInflateTest {

    @Test
    public void viewsBuildFromLayoutAttributesAndDraw() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AttributeSet textAttrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.ctv_drawableLeft, "@drawable/ic_play")
                .addAttribute(R.attr.ctv_drawableWidth, "20px")
                .addAttribute(R.attr.ctv_drawableHeight, "10px").build();
        CustomTextView text = new CustomTextView(activity, textAttrs);
        // Index 0 of the compound drawables is the left one; its bounds take the 20px width and
        // 10px height from the attributes.
        assertEquals(new Rect(0, 0, 20, 10), text.getCompoundDrawables()[0].getBounds());

        AutoFitLayout fitLayout = new AutoFitLayout(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.af_enable, "false")
                .addAttribute(R.attr.af_minTextSize, "9px").build());
        TextView child = new TextView(activity);
        fitLayout.addView(child);
        // The fitter is read only after addView; it must carry af_enable false and the 9px
        // minimum.
        assertFalse(fitLayout.getTextFitter(child).isEnabled());
        assertEquals(9f, fitLayout.getTextFitter(child).getMinTextSize(), 0);

        VerticalSeekBar vertical = new VerticalSeekBar(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.rsb_orientation, "right").build());
        // The enum value right is expected to read back as orientation 2.
        assertEquals(2, vertical.getOrientation());

        AttributeSet none = Robolectric.buildAttributeSet().build();
        // A layout's ring draws its value text at the default size.
        assertEquals(16 * activity.getResources().getDisplayMetrics().density, new CircleView(activity, none).textPaint.getTextSize(), 0.5f);
        View[] views = {text, fitLayout, vertical, new CircleView(activity, none, 0), new RangeSeekBarView(activity, none),
                new RatioVideoView(activity, none), new CropOperationView(activity, none), new DonutProgress(activity, none),
                new HorizontalRecycleview(activity, none), new RangeSeekBar(activity, none), new AutoFitTextView(activity, none),
                new ImageEditView(activity, none)};
        FrameLayout root = new FrameLayout(activity);
        // setContentView attaches root to the activity's window, so each view added to it below is
        // attached before it is measured and drawn.
        activity.setContentView(root);
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
        for (View view : views) {
            root.addView(view, new FrameLayout.LayoutParams(300, 200));
            // Each view gets exactly 300 by 200 whatever it would ask for; the views are drawn
            // over one another on the same canvas.
            view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 300, 200);
            view.draw(canvas);
        }
        // The splash screen's loading sprite.
        CircleWaveBounce loading = new CircleWaveBounce();
        loading.setBounds(0, 0, 100, 40);
        // The animation is started before the first draw, so the drawable is drawn while it is
        // running.
        loading.start();
        loading.draw(canvas);
    }
}
