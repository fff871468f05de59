/*
 * Displays an image held in an ImageContent core and sends touch input either to a multi-finger
 * gesture tool or to the current editing tool. The view size and the image can arrive in either
 * order, and both paths lay the core out to the view bounds. The pinching flag is set and cleared
 * by touch handling and read by onDraw. While pinching or viewing the source, only the raw content
 * is drawn and the current tool's drawing is skipped.
 */
package com.norletor.pretouch.w;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.norletor.pretouch.imageedit.ImageContent;
import com.norletor.pretouch.imageedit.ImageContentBase;
import com.norletor.pretouch.edit.tool.EditTool;
import com.norletor.pretouch.edit.tool.GestureTool;

public class ImageEditView extends View {

    private PaintFlagsDrawFilter drawFilter;

    private int viewWidth, viewHeight;

    private ImageContentBase core = null;

    //// ========== 触控控制 ========== ////
    private GestureTool transformController = null;  //多指触控控制工具

    private EditTool controller = null;  // 当前编辑工具

    private Paint paint = null;

    private boolean pinching = false;  // 模式 判定
    private boolean transformEnabled = false;

    private boolean seeSrc = false;

    public ImageEditView(Context context) {
        super(context);
        initFilter();
    }
    private void initFilter(){
        // Clears no paint flags (0) and adds anti-aliasing and bitmap filtering to every draw on
        // the canvas, so scaled bitmaps look smooth.
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    }

    private void updateCoreSize(){
        // Runs on both size changes and new images, so the core gets laid out whichever one comes
        // second.
        if(core!=null) core.layoutContent(viewWidth,viewHeight);
    }

    public boolean isSeeSrc() {
        return seeSrc;
    }

    public void reset(){
        if(core!=null) core.reset();
        invalidate();
    }

    public EditTool getController(){
        return controller;
    }

    public Bitmap getResultBitmap(){
        // The result is whatever the current tool holds, not the core's bitmap.
        return controller.getBitmap();
    }

    //// ==== touch and draw ==== ////
    @Override
    protected void onDraw(final Canvas canvas) {
        canvas.setDrawFilter(drawFilter);
        if (pinching || seeSrc) {
            if(core!=null) core.drawContent(canvas,paint);
        } else {
            if (controller != null)
                controller.onDraw(canvas, paint);
            else if(core!=null)
                core.drawContent(canvas,paint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        updateCoreSize();
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        try {
            // An IllegalArgumentException from the base handling is printed and ignored, so tool
            // dispatch below still runs.
            super.onTouchEvent(event);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        try {
            // Without an image, false tells the framework the gesture is not consumed; every other
            // path returns true.
            if (core == null) return false;
            // The gesture tool goes first when transform mode is on; if it consumes the event, the
            // editing tool never sees it.
            if (transformController != null && transformEnabled && transformController.onTouch(event)){
                invalidate();
            } else if (MotionEvent.ACTION_UP == event.getActionMasked() && pinching && !transformEnabled) {
                pinching = false;
                controller.setEnabled(true);
                invalidate();
                if (controller != null && controller.onTouch(event)) {
                    invalidate();
                }
            } else if (MotionEvent.ACTION_POINTER_DOWN == event.getActionMasked() || (pinching && !transformEnabled)) {
                pinching = true;
                controller.setEnabled(false);
                transformController.onTouch(event);
                invalidate();
            } else if (controller != null && controller.onTouch(event)) {
                    invalidate();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
    }

    //// ==== 控制工具  ===== ////

    public void setController(EditTool tool) {
        // The outgoing tool is hidden before it is replaced.
        if (controller != null) controller.hide();
        controller = tool;
        if(controller != null){
            // The tool is bound to the core present at this call; setImage binds it to a later one.
            controller.setEditor(core);
        }
        invalidate();
    }

    public void setImage(Bitmap bitmap) {
        // Each call builds a fresh core, so earlier edits held by the old core are dropped.
        core = new ImageContent(bitmap);
        updateCoreSize();
        // The tools already set move to the new image.
        if (transformController != null) transformController.setEditor(core);
        if (controller != null) controller.setEditor(core);
        invalidate();
    }

    public void setSeeSrc(boolean see) {
        seeSrc = see;
        if (core != null) {
            // Viewing the source also locks the core.
            core.setLocked(see);
        }
        invalidate();
    }

    public void setTransform(boolean trans){
        // Only stores the flag; onTouchEvent reads it on the next event.
        transformEnabled = trans;
    }

    public void setTransformController(EditTool controller) {
        // The cast throws ClassCastException unless a GestureTool is passed.
        transformController = (GestureTool) controller;
        transformController.setEditor(core);
    }

    public ImageEditView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initFilter();
    }
    public ImageEditView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFilter();
    }

}
