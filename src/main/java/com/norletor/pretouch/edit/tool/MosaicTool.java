/*
 * Brush tool that paints a filtered version of the image over the edited one. setEditor gives a
 * GPUImage the edited bitmap and base filter, then builds the MosaicBrush on it along with its
 * MosaicCallback and the size panel. onDraw lays the filtered copy under the brush while a stroke
 * is drawing. Touches go to the brush and hide the panel mid-stroke. MosaicCallback ties the
 * panel's undo, redo, hide and apply buttons to the brush and the tool.
 */
package com.norletor.pretouch.edit.tool;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.norletor.pretouch.BaseApp;
import com.norletor.pretouch.R;
import com.norletor.pretouch.callback.task.BaseBlurTask;
import com.norletor.pretouch.imageedit.ImageContentBase;
import com.norletor.pretouch.edit.tool2.BaseBrush;
import com.norletor.pretouch.edit.tool2.MosaicBrush;
import com.norletor.pretouch.effect.panel.ContactPanel;
import com.norletor.pretouch.effect.panel.EditPanelHolder;
import com.norletor.pretouch.utils.EventBusUtil;

import jp.co.cyberagent.android.gpuimage.filter.GPUImagePixelationFilter;

/**
 * MosaicBrush paints from gpuImage, which holds a filtered copy of the edited bitmap;
 * applyBaseFilter chooses the filter and subclasses override it.
 */
public class MosaicTool extends EditTool {
    /**
     * Size panel wired to mosaicCallback; its slider gives the brush size.
     */
    ContactPanel contactSizeControl;
    /**
     * Holds the edited bitmap and the base filter; the brush reads from it.
     */
    jp.co.cyberagent.android.gpuimage.GPUImage gpuImage;
    Bitmap filteredBitmap;
    /**
     * Built in setEditor; onTouch and setEnabled check it for null.
     */
    MosaicBrush mosaicBrush;
    MosaicCallback mosaicCallback;

    public MosaicTool(View view) {
        super(view);
    }

    @Override
    public void hide() {
        // Only the panel is hidden; the brush and gpuImage are kept.
        contactSizeView.setVisibility(View.GONE);
    }

    @Override
    public void show() {

    }

    @Override
    public void onDraw(Canvas canvas, @Nullable Paint paint) {
        if (editor == null)
            return;
        // Fetched lazily on the first draw and reused for every later draw.
        if (filteredBitmap == null)
            filteredBitmap = gpuImage.getBitmapWithFilterApplied();
        // The filtered image covers the view only while mosaicBrush.drawing is set.
        if (mosaicBrush.drawing)
            canvas.drawBitmap(filteredBitmap, editor.getMatrix(), paint);
        // Drawn after the filtered bitmap so the strokes sit on top.
        mosaicBrush.draw(canvas, editor);
    }

    @Override
    public void setEditor(ImageContentBase editor) {
        super.setEditor(editor);
        // Inflates the size panel from its stub the first time and finds it after that.
        contactSizeView = findOrInflate(R.id.ctl_contact_size_stub, R.id.ctl_contact_size);
        contactSizeView.setVisibility(View.VISIBLE);
        // Order matters: gpuImage gets the bitmap, then the base filter, and only then is the
        // brush built on it.
        gpuImage = new jp.co.cyberagent.android.gpuimage.GPUImage(BaseApp.getAppContext());
        gpuImage.setImage(editor.getEditedBitmap());
        applyBaseFilter();
        mosaicBrush = new MosaicBrush(gpuImage);
        mosaicCallback = new MosaicCallback(mosaicBrush, this);
        contactSizeControl = new ContactPanel(view, mosaicCallback);
        contactSizeControl.tvUse.setVisibility(View.GONE);
        // Progress 0 gives a brush size of 50.
        mosaicBrush.setSize(contactSizeControl.sizeBar.getProgress() + 50);
    }

    @Override
    public boolean onTouch(MotionEvent ev) {
        // Runs before the null check below, so contactSizeView must already have been inflated by
        // setEditor.
        if (ev.getAction() == MotionEvent.ACTION_DOWN)
            contactSizeView.setVisibility(View.INVISIBLE);
        else if (MotionEvent.ACTION_UP == ev.getAction())
            contactSizeView.setVisibility(View.VISIBLE);
        // mosaicBrush stays null until setEditor has run.
        if (mosaicBrush == null) {
            return false;
        }
        return mosaicBrush.onTouchEvent(ev, editor);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Keeps the brush's active state in step with the tool's.
        if (mosaicBrush != null)
            mosaicBrush.setActive(enabled);
    }

    /**
     * Called from setEditor after gpuImage has its bitmap; BlurTool overrides it.
     */
    public void applyBaseFilter() {
        GPUImagePixelationFilter filter = new GPUImagePixelationFilter();
        filter.setPixel(30f);
        gpuImage.setFilter(filter);
    }

    /**
     * Panel callback holding the brush and the tool; its buttons drive the brush history as well
     * as the tool's own undo and redo.
     */
    class MosaicCallback extends BaseBlurTask {
        public MosaicCallback(BaseBrush brushTool, EditTool owner) {
            super(brushTool, owner);
            // Sets 100 as the minimum size on the callback.
            setMinSize(100);
        }

        @Override
        public void onForward(EditPanelHolder panelHolder, View view) {
            // The brush redo runs only while the button is selected, but EditTool.redo always runs.
            if (view.isSelected() && mosaicBrush != null)
                mosaicBrush.redo();
            redo();
            // The edit event is posted on every redo press, whether or not the brush redo ran.
            EventBusUtil.postEditEvent(1001);
        }

        @Override
        public void onBackward(EditPanelHolder panelHolder, View view) {
            // The brush undo runs only while the button is selected, but EditTool.undo always
            // runs.
            if (view.isSelected() && mosaicBrush != null) {
                mosaicBrush.undo();
            }
            undo();
            EventBusUtil.postEditEvent(1001);
        }

        @Override
        public void onHide() {
            // Hides the size panel when the callback's panel is hidden.
            contactSizeView.setVisibility(View.GONE);
        }

        @Override
        public void onApply(View v) {
            // Returns early when the brush holds neither a layer bitmap nor undo entries.
            if (mosaicBrush.layerBitmap == null && mosaicBrush.undoStack.size() == 0) {
                return;
            }
        }
    }
}
