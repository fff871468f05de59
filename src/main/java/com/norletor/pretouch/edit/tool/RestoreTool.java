/*
 * Brush tool that paints a mask and then brings the original's pixels back through it. setEditor
 * builds the magnifier, the UndoBrush, the RestoreTask and the size panel, and sizes the brush
 * from the panel's slider. While a finger is down the magnifier does the drawing; otherwise the
 * content and the brush's mask are drawn. RestoreTask's apply composites the original over the
 * edited bitmap in place, saves the result to EditHistory and resets the brush.
 */
package com.norletor.pretouch.edit.tool;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.norletor.pretouch.R;
import com.norletor.pretouch.callback.task.BaseBlurTask;
import com.norletor.pretouch.imageedit.EditHistory;
import com.norletor.pretouch.imageedit.ImageContentBase;
import com.norletor.pretouch.edit.tool2.UndoBrush;
import com.norletor.pretouch.magnifier.MagnifierView;
import com.norletor.pretouch.effect.panel.ContactPanel;
import com.norletor.pretouch.utils.CanvasUtils;
import com.norletor.pretouch.utils.EventBusUtil;

/**
 * Brush tool that copies pixels of the original bitmap onto the edited bitmap, but only where the
 * user has painted the UndoBrush mask.
 */
public class RestoreTool extends EditTool {
    /**
     * Side length handed to MagnifierView.
     */
    private static final int MAGNIFIER_SIZE = 120;
    private static final int DEFAULT_MODE = 1;
    private UndoBrush brush;
    private ContactPanel control;
    private MagnifierView magnifier = null;
    private RestoreTask task;

    private void setBrush(UndoBrush brush) {
        this.brush = brush;
    }

    public RestoreTool(View view) {
        super(view);
    }

    @Override
    public void setEditor(ImageContentBase image) {
        super.setEditor(image);

        // Inflated from its stub on first use, and shown as soon as the tool gets an image.
        contactSizeView = findOrInflate(R.id.ctl_contact_size_stub, R.id.ctl_contact_size);
        contactSizeView.setVisibility(View.VISIBLE);

        // A new magnifier, brush, task and panel on each setEditor, so a new image starts with an
        // empty mask.
        magnifier = new MagnifierView(MAGNIFIER_SIZE);
        setBrush(new UndoBrush());
        task = new RestoreTask(brush, this);
        // The panel's buttons and slider call back into the task.
        control = new ContactPanel(view, task);

        control.tvUse.setVisibility(View.VISIBLE);
        // Brush size is slider progress plus 50, so progress 0 gives size 50 and progress 70 gives
        // 120.
        brush.setSize(control.sizeBar.getProgress() + 50);
    }


    @Override
    public void show() {

    }

    @Override
    public void hide() {
        if (brush != null) {
            brush.recycle();
        }
        // control and contactSizeView are used without null checks, so hide needs setEditor to
        // have run first.
        control.setGoVisible(false);
        contactSizeView.setVisibility(View.GONE);
    }

    @Override
    public void onDraw(Canvas canvas, @Nullable Paint paint) {
        if (editor == null)
            return;

        // fingerDown is true only between ACTION_DOWN and ACTION_UP, so the magnifier draws only
        // while a finger is down; otherwise the content and brush overlay are drawn directly.
        if (magnifier != null && enabled && fingerDown) {
            magnifier.draw(canvas, editor, brush, paint);
        } else {
            editor.drawContent(canvas, paint);
            // The brush overlay is drawn after the content so the painted mask shows on top.
            brush.draw(canvas, editor);
        }
    }

    @Override
    public boolean onTouch(MotionEvent event) {
        // The panel is hidden while a stroke is in progress and shown again on ACTION_UP.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            contactSizeView.setVisibility(View.INVISIBLE);
            fingerDown = true;
        } else if (MotionEvent.ACTION_UP == event.getAction()) {
            contactSizeView.setVisibility(View.VISIBLE);
            fingerDown = false;
        }
        if (magnifier != null) {
            // Updated on every event, moves included, so the magnifier follows the finger;
            // coordinates are cut to whole pixels.
            magnifier.updatePosition((int) event.getX(), (int) event.getY());
        }
        if (brush != null) {
            // The brush gets every event once it exists; its return value says whether it took the
            // event.
            return brush.onTouchEvent(event, editor);
        }
        return false;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Keeps the brush's active state in step with the tool's.
        if (brush != null)
            brush.setActive(enabled);
    }

    /**
     * Apply step for the restore brush: it bakes the mask into the edited bitmap and records the
     * result in EditHistory.
     */
    class RestoreTask extends BaseBlurTask {
        Paint paint;

        public RestoreTask(UndoBrush brush, EditTool tool) {
            super(brush, tool);
            // Slider range 0–100 for the panel.
            setMaxProgress(100);
            // Anti-aliased, dithered paint reused by every apply; its xfermode is reset after each
            // use.
            paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        }

        @Override
        public void applyEdit(View view) {

            // Without a painted stroke there is no mask, and the edited bitmap stays as it is.
            if (brush == null || brush.undoStack == null || brush.undoStack.isEmpty()) {
                return;
            }
            // Redo history is dropped because applying bakes the mask into a new bitmap.
            brush.redoStack = null;
            EventBusUtil.postShowProLoadView();

            // The edited bitmap is drawn on in place and then handed back to the editor.
            Bitmap bitmap = editor.getEditedBitmap();
            Canvas canvas = CanvasUtils.getCanvas();
            canvas.setBitmap(bitmap);

            // The original is drawn into an offscreen layer so DST_IN trims only that layer;
            // without it DST_IN would erase the edited bitmap outside the mask. restoreToCount
            // then composites the trimmed original over the edited pixels.
            int sc = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), paint, Canvas.ALL_SAVE_FLAG);
            // Drawn at 0,0 with no scaling, so the original must match the edited bitmap pixel for
            // pixel.
            canvas.drawBitmap(editor.getOriginalBitmap(), 0f, 0f, paint);

            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            // With no layer bitmap nothing trims the layer, and the whole original is composited
            // over the edited image.
            if (brush.layerBitmap != null) {
                canvas.drawBitmap(brush.layerBitmap, 0, 0, paint);
            }
            // The paint is reused by later applies, so the mode must not stay DST_IN.
            paint.setXfermode(null);

            canvas.restoreToCount(sc);

            // The same bitmap object, now changed, is set back so the editor shows it.
            editor.setBitmap(bitmap);
            // store into history
            EditHistory.getInstance().saveBitmap(bitmap);
            // The stacks are reported after redoStack was cleared, so the UI offers no redo.
            EventBusUtil.postEditUpdateUI(brush.undoStack, brush.redoStack);
            EventBusUtil.postEditEvent(1001);

            // Reset only after the bitmap is saved to history, so the next apply starts from an
            // empty mask.
            brush.reset();

            // Hides the apply button once the apply has finished.
            control.setGoVisible(false);
        }

        @Override
        public void hideProgress() {
            // Hides the size panel when the task's progress is hidden.
            contactSizeView.setVisibility(View.GONE);
        }
    }

}
