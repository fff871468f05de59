/*
 * Lets the user copy a round patch of the image and stamp it elsewhere. setEditor must run first:
 * it inflates the size panel, places a CloneBrush at the view centre, and links a CloneCallback
 * and a SizeAdjustPanel to that brush. Touches go to the brush, whose updateBounds rebuilds
 * cloneBitmap from the edited bitmap. onDraw paints the editor content and then the brush, and the
 * callback's onApply draws cloneBitmap into the edited bitmap and records it in EditHistory.
 * cloneBitmap is the state shared by the brush's drawing and the apply step.
 */
package com.norletor.pretouch.edit.tool;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.norletor.pretouch.BaseApp;
import com.norletor.pretouch.R;
import com.norletor.pretouch.callback.task.BaseTextBlurTask;
import com.norletor.pretouch.imageedit.EditHistory;
import com.norletor.pretouch.imageedit.ImageContentBase;
import com.norletor.pretouch.edit.tool2.BrushTool;
import com.norletor.pretouch.edit.tool2.HandleLineTool;
import com.norletor.pretouch.effect.panel.SizeAdjustPanel;
import com.norletor.pretouch.utils.CanvasUtils;
import com.norletor.pretouch.utils.EventBusUtil;

/**
 * The handle brush copies the image area under its start handle into a round patch, shown on its
 * end handle, and Apply stamps that patch onto the edited bitmap under the end handle.
 */
public class CloneTool extends EditTool {
    CloneBrush brush;
    CloneCallback cloneCallback;
    SizeAdjustPanel sizeControl;

    public CloneTool(View view) {
        super(view);
    }

    @Override
    public void hide() {
        cloneSizeView.setVisibility(View.GONE);
    }

    @Override
    public void show() {
        if (cloneSizeView != null)
            cloneSizeView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDraw(Canvas canvas, @Nullable Paint paint) {
        if (editor == null) return;
        editor.drawContent(canvas, paint);
        // The brush is drawn after the content, so the patch and the handles sit on top of the
        // image.
        if (brush != null)
            brush.draw(canvas, editor);
    }

    public void setBrush(CloneBrush brush) {
        this.brush = brush;
    }


    @Override
    public void setEditor(ImageContentBase editor) {
        super.setEditor(editor);
        cloneSizeView = findOrInflate(R.id.ctl_clone_size_stub, R.id.ctl_clone_size);
        cloneSizeView.setVisibility(View.VISIBLE);
        // The brush starts at the centre of the view; a 1080x1920 view gives Point(540, 960).
        setBrush(new CloneBrush(new Point(editor.getViewSize().x/2,
                editor.getViewSize().y/2)));
        // The callback and the panel both hold this brush, so the brush must be created before
        // them.
        cloneCallback = new CloneCallback(brush, this);
        sizeControl = new SizeAdjustPanel(view, cloneCallback);
        // The first brush size is the bar's progress plus the callback's minimum; for example, a
        // progress of 20 with the minimum of 30 set in CloneCallback gives 50.
        brush.setSize(sizeControl.sizeBar.getProgress() + cloneCallback.minSize);
    }

    @Override
    public boolean onTouch(MotionEvent ev) {
        // INVISIBLE rather than GONE hides the size panel while a finger is down without changing
        // the layout, and ACTION_UP brings it back.
        if (ev.getAction() == MotionEvent.ACTION_DOWN)
            cloneSizeView.setVisibility(View.INVISIBLE);
        else if (MotionEvent.ACTION_UP == ev.getAction())
            cloneSizeView.setVisibility(View.VISIBLE);
        return brush.onTouchEvent(ev, editor);
    }

    /**
     * The size panel's callback. Its constructor sets the minimum size to 30, and every size
     * change also posts edit event 1001 after the base class has handled it.
     */
    class CloneCallback extends BaseTextBlurTask {

        public CloneCallback(BrushTool brushTool, EditTool owner) {
            super(brushTool, owner);
            setMinSize(30);
        }

        @Override
        public void onValueChanged(int size) {
            super.onValueChanged(size);
            EventBusUtil.postEditEvent(1001);
        }

        @Override
        public void onHide() {
            cloneSizeView.setVisibility(View.GONE);
        }

        @Override
        public void onApply(View v) {

            // Without a live patch there is nothing to stamp.
            if (brush.cloneBitmap == null || brush.cloneBitmap.isRecycled())
                return;
            Bitmap bitmap = editor.getEditedBitmap();
            Canvas canvas = CanvasUtils.getCanvas();
            canvas.setBitmap(bitmap);
            Paint paint = new Paint();
            paint.setColor(Color.RED);
            paint.setStyle(Paint.Style.STROKE);
            // The handle bounds are mapped through the inverted editor matrix, from the view into
            // the bitmap, to give the destination rect for the patch.
            Matrix inverse = new Matrix();
            editor.invertMatrix(inverse);
            Rect handleRect = CanvasUtils.matrixMapRect(brush.endDrawable.copyBounds(), inverse);
            // A null source rect draws the whole patch, scaled to the mapped handle rect, straight
            // into the edited bitmap, because the canvas wraps that same bitmap.
            canvas.drawBitmap(brush.cloneBitmap, null, handleRect, null);
            // History is saved only after the stamp, and the same bitmap is then set back on the
            // editor.
            EditHistory.getInstance().saveBitmap(bitmap);
            editor.setBitmap(bitmap);
            EventBusUtil.postEditEvent(1001);
        }
    }

    class CloneBrush extends HandleLineTool {
        /**
         * The round patch in bitmap pixels: updateBounds replaces it, draw shows it on screen, and
         * onApply stamps it.
         */
        Bitmap cloneBitmap;

        public CloneBrush(Point p) {
            super(p);
        }

        @Override
        public boolean draw(Canvas canvas, ImageContentBase editor) {
            // The patch is sized in bitmap pixels and is scaled here into the end handle's view
            // bounds.
            if (cloneBitmap != null && !cloneBitmap.isRecycled())
                canvas.drawBitmap(cloneBitmap, null, endDrawable.getBounds(), null);
            return super.draw(canvas, editor);
        }

        // Copies the source area under the handle into a round, soft-edged patch.
        @Override
        public void updateBounds(Rect rect) {
            if (editor == null) return;
            Matrix mtx = new Matrix();
            editor.invertMatrix(mtx);
            // handleRadius is half the handle size converted to bitmap pixels; with a view zoom of
            // 2 the inverse halves it, so a handle of 80 gives 20.
            float handleRadius = mtx.mapRadius(handleSize / 2);
            RectF mapBounds = new RectF(rect.left,rect.top,rect.right,rect.bottom);
            mtx.mapRect(mapBounds);
            // The caller's rect is overwritten in place with the bitmap-space bounds, truncated to
            // ints, so a left edge of 10.7 becomes 10.
            rect.set((int)mapBounds.left,(int)mapBounds.top,(int)mapBounds.right,(int)mapBounds.bottom);

            Bitmap tmp = cloneBitmap;

            try {
                // createBitmap throws for a width or height of zero; the previous patch then stays.
                cloneBitmap = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            // The old patch is recycled only after the new one exists, so a failed allocation
            // never leaves cloneBitmap pointing at a recycled bitmap.
            if (tmp != null && !tmp.isRecycled())
                tmp.recycle();

            Canvas canvas = CanvasUtils.getCanvas();
            canvas.setBitmap(cloneBitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(BaseApp.getAppContext().getResources().getColor(R.color.edit_background));
            paint.setStyle(Paint.Style.FILL);
            // The gradient uses the inherited colors array, centred in the patch with a radius of
            // half its width, so the circle's alpha follows those colours from the centre to the
            // edge.
            paint.setShader(new RadialGradient(mapBounds.width() / 2, mapBounds.height() / 2,
                    mapBounds.width() / 2, colors, null, Shader.TileMode.CLAMP));
            canvas.drawCircle(mapBounds.width() / 2, mapBounds.height() / 2, handleRadius, paint);

            // SRC_IN keeps the source pixels only where the circle already has alpha, so the
            // copied image takes the circle's shape and alpha.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            // The source rect is the bitmap-space handle area, stretched to fill the whole patch.
            canvas.drawBitmap(editor.getEditedBitmap(), rect, new RectF(0, 0, cloneBitmap.getWidth(), cloneBitmap.getHeight()), paint);
        }

        @Override
        public void reset() {
        }
    }
}
