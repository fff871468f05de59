/*
 * Lets the user paint brush strokes over the edited image and then replaces only the painted areas
 * with a blurred version, with soft edges. setEditor must run first: it creates the UndoBrush, the
 * BrushBlurTask and the ContactPanel that onTouch, onDraw and hide use without null checks.
 * Touches feed the brush and move the magnifier, and pressing Go sends a copy of the image and the
 * stroke stack to BlurProcessor.eraseAsync. renderBlurMask then merges the blurred result into the
 * image, and onBlurSuccess installs it and records it in EditHistory. The flags hasPendingSave and
 * strokeMoved are shared between the task and the outer editor, and decide when a history save
 * happens and when Go may run.
 */
package com.norletor.pretouch.blur;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.norletor.pretouch.BaseApp;
import com.norletor.pretouch.BlurProcessor;
import com.norletor.pretouch.R;
import com.norletor.pretouch.imageedit.EditHistory;
import com.norletor.pretouch.imageedit.ImageContentBase;
import com.norletor.pretouch.imageedit.StrokePath;
import com.norletor.pretouch.edit.tool2.UndoBrush;
import com.norletor.pretouch.magnifier.MagnifierView;
import com.norletor.pretouch.edit.tool.EditTool;
import com.norletor.pretouch.effect.panel.ContactPanel;
import com.norletor.pretouch.callback.task.BaseBlurTask;
import com.norletor.pretouch.utils.CanvasUtils;
import com.norletor.pretouch.utils.EventBusUtil;
import com.norletor.pretouch.utils.constants.Constants;

import java.io.File;

public class BrushBlurEditor extends EditTool implements ImageContentBase.OnChangeListener{
    private static final String FLAG_KEY = "PROCESS_FLAG";
    private static final String RESULT_KEY = "PROCESS_RESULT";
    private static final int ONE = 1;
    private static final int MAGNIFIER_SIZE = 120;

    private ContactPanel toolPanel;
    private BrushBlurTask blurTask;
    private UndoBrush brushEditor;

    private MagnifierView magnifier = null;

    @Override public void onChanged(boolean change) {
    }

    class BrushBlurTask extends BaseBlurTask {
        int[] pixels = new int[8];
        RectF rectBounds = new RectF();
        Paint paint;
        float scale = 1.0F;
        float maxSize = 150F;
        Bitmap tmpBitmap;
        long lastTimestamp;

        public BrushBlurTask(UndoBrush brushEditor, EditTool editTool) {
            super(brushEditor, editTool);
            setMinSize(100);
            paint = new Paint(Paint.ANTI_ALIAS_FLAG |
                    Paint.DITHER_FLAG);
        }

        /**
         * A null result leaves the image unchanged, but the strokes are still cleared and the
         * loader hidden. After this, Go needs new strokes before it can run again.
         */
        private void onBlurSuccess(Bitmap result) throws Throwable {
            if (result != null) {
                editor.setBitmap(result);
                EditHistory.getInstance().saveBitmap(result);
            }
            toolPanel.setGoVisible(false);
            brushEditor.reset(); // Reset brush strokes

            EventBusUtil.postEditEvent(1001);
            EventBusUtil.postHideProLoadView(); // Post loader hide
        }

        /**
         * Error handling mirrors success without touching the image, so the panel, strokes and
         * loader always end in the same state.
         */
        private void onBlurError(Throwable error) throws Throwable {
            toolPanel.setGoVisible(false);
            brushEditor.reset();
            EventBusUtil.postEditEvent(1001);
            EventBusUtil.postHideProLoadView(); // Post loader hide on error
        }

        // Keeps the blurred image only where the brush strokes were drawn, with soft edges
        private Bitmap renderBlurMask(Bitmap blurredBitmap) {
            // The copy made on the next line is mutable and separate from the shown bitmap, so
            // nothing visible changes until onBlurSuccess installs the result.
            Canvas subCanvas = CanvasUtils.getCanvas();
            Bitmap newBitmap = editor.getEditedBitmap().copy(editor.getEditedBitmap().getConfig(), true);
            subCanvas.setBitmap(newBitmap);
            Paint paint = new Paint(brushEditor.getPaint());
            // Drawing into a separate layer lets the DST_IN pass below cut only the blurred
            // pixels. On restoreToCount the cut layer is composited over the unblurred copy, so
            // the original shows outside the strokes.
            int layerId = subCanvas.saveLayer(0, 0, subCanvas.getWidth(), subCanvas.getHeight(), paint, Canvas.ALL_SAVE_FLAG);
            subCanvas.drawBitmap(blurredBitmap, new Rect(0, 0, blurredBitmap.getWidth(), blurredBitmap.getHeight()), new Rect(0, 0, newBitmap.getWidth(), newBitmap.getHeight()), paint);

            Bitmap maskBitmap = Bitmap.createBitmap(newBitmap.getWidth(), newBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas blurCanvas = CanvasUtils.getCanvas();
            blurCanvas.setBitmap(maskBitmap);
            // Each stroke is widened and feathered in the mask. For example, a stroke of width 40
            // becomes 60 wide with a blur radius of 10, so the blur fades out past the drawn edge.
            for (StrokePath p : brushEditor.getUndoStack()) {
                paint.setMaskFilter(new BlurMaskFilter(p.getStrokeWidth() / 4.0F, BlurMaskFilter.Blur.NORMAL));
                paint.setStrokeWidth(p.getStrokeWidth() * 1.5f);
                blurCanvas.drawPath(p.getPath(),paint);
            }
            paint.setMaskFilter(null);
            // DST_IN keeps layer pixels only where the mask has alpha and scales them by it, which
            // produces the soft transition.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            subCanvas.drawBitmap(maskBitmap, 0, 0, paint);
            subCanvas.restoreToCount(layerId);
            paint.setXfermode(null);
            // Both canvases go back to the CanvasUtils pool, and the mask is freed because only
            // newBitmap is returned.
            CanvasUtils.putCanvas(subCanvas);
            CanvasUtils.putCanvas(blurCanvas);
            maskBitmap.recycle();
            return newBitmap;
        }

        @Override public void onPrepare() {
            contactSizeView.setVisibility(View.GONE);
        }

        @SuppressLint("CheckResult")
        @Override public void onClick(View v) {
            // In update mode, each press swaps the current image with undoBitmap, toggling between
            // the two. It marks hasPendingSave so the shown image is recorded later by onTouch or
            // hide. Without an undoBitmap, it only resets the label.
            if (toolPanel.tvGo.getText().toString().equals(BaseApp.getAppContext().getString(R.string.update))) {
                if (undoBitmap != null) {
                    Bitmap currentEPBitmap = editor.getEditedBitmap();
                    editor.setBitmap(undoBitmap);
                    hasPendingSave = true;
                    EventBusUtil.postEditEvent(1001);
                    undoBitmap = currentEPBitmap;
                } else {
                    toolPanel.tvGo.setText(R.string.go);
                }
                return;
            }
            if (brushEditor == null) {
                return;
            }

            // Go is refused when the stroke stack is empty or there has been no move event since
            // the last run. A null undoStack falls through to the strokeMoved check alone.
            if ((brushEditor.undoStack != null && brushEditor.undoStack.size() == 0) || !strokeMoved) {
                EventBusUtil.postToast(1002, R.string.label_no_have_operation);
                return;
            }
            strokeMoved = false;
            // Redo history is dropped before the UI update is posted, so the redo control reflects
            // that blurred strokes can't be redone.
            brushEditor.redoStack = null;
            EventBusUtil.postShowProLoadView();
            EventBusUtil.postEditUpdateUI(brushEditor.undoStack, brushEditor.redoStack);
            BlurProcessor.eraseAsync(editor.getEditedBitmap().copy(editor.getEditedBitmap().getConfig(), true), brushEditor.getUndoStack(), result -> {
                onBlurSuccess(result);
            }, error -> {
                onBlurError(error);
            }, result -> {
                return renderBlurMask(result);
            });
        }
    }

    private final String saveFilePath = Constants.CATCH_IMAGE + File.separator + "save.png";
    private Bitmap undoBitmap;
    private boolean hasPendingSave;
    private boolean strokeMoved;
    private boolean pendingCount;
    private Matrix matrix = new Matrix();

    @Override public void show() {
    }

    public BrushBlurEditor(View root) {
        super(root);
    }

    @Override public void hide() {
        if (brushEditor != null) {
            brushEditor.recycle();
        }
        editor.setOnChangeListener(null);
        toolPanel.setGoVisible(false);
        contactSizeView.setVisibility(View.GONE);

        // A pending swap from update mode is saved on leaving the tool. The copy is made so later
        // edits to the live bitmap don't change the history entry.
        if (hasPendingSave) {
            this.hasPendingSave = false;
            EditHistory.getInstance().saveBitmap(editor.getEditedBitmap().copy(editor.getEditedBitmap().getConfig(), true));
        }
    }

    private void setStrokeEditor(UndoBrush strokeEditor) {
        this.brushEditor = strokeEditor;
    }

    @Override public void setEditor(ImageContentBase imageEditView) {
        super.setEditor(imageEditView);
        imageEditView.setOnChangeListener(this);

        contactSizeView = findOrInflate(R.id.ctl_contact_size_stub, R.id.ctl_contact_size);
        contactSizeView.setVisibility(View.VISIBLE);

        magnifier = new MagnifierView(MAGNIFIER_SIZE);


        setStrokeEditor(new UndoBrush());

        this.blurTask = new BrushBlurTask(brushEditor, this);

        toolPanel = new ContactPanel(view, blurTask);
        toolPanel.tvUse.setVisibility(View.VISIBLE);

        // The brush size is offset by the task's minimum of 100, so a slider progress of 20 gives
        // a size of 120.
        brushEditor.setSize(toolPanel.sizeBar.getProgress() + 100);
    }

    @Override public void onDraw(Canvas canvas, @Nullable Paint paint) {
        if (editor == null) return;
        // While a finger is down on an enabled tool, the magnifier draws the content and the brush
        // together, replacing the normal two-step draw.
        if (magnifier != null && enabled && fingerDown) {
            magnifier.draw(canvas, this.editor,brushEditor,paint);
        } else {
            editor.drawContent(canvas, paint);
            brushEditor.draw(canvas, this.editor);
        }
    }

    @Override public boolean onTouch(MotionEvent e) {
        // Any touch leaves update mode and hides Go. A swapped image is saved first, so it enters
        // history before new strokes alter the state.
        if (toolPanel.tvGo.getText().toString().equals(BaseApp.getAppContext().getString(R.string.update))) {
            toolPanel.tvGo.setText(R.string.go);
        }
        toolPanel.setGoVisible(false);
        if (hasPendingSave) {
            this.hasPendingSave = false;
            EditHistory.getInstance().saveBitmap(editor.getEditedBitmap().copy(editor.getEditedBitmap().getConfig(), true));
        }
        // DOWN hides the size view and sets fingerDown, switching onDraw to the magnifier. UP
        // undoes both.
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            contactSizeView.setVisibility(View.INVISIBLE);
            fingerDown = true;
        } else if (MotionEvent.ACTION_UP == e.getAction()) {
            contactSizeView.setVisibility(View.VISIBLE);
            fingerDown = false;
        } else if (MotionEvent.ACTION_MOVE == e.getAction()) {
            // Only a move counts as a stroke, so a bare tap cannot enable Go through the
            // strokeMoved check.
            this.strokeMoved = true;
        }
        if (magnifier != null) {
            // The position is updated for every action, so the magnifier follows the finger from
            // DOWN through UP.
            magnifier.updatePosition((int)e.getX(), (int)e.getY());
        }
        // The return value reports whether the brush consumed the event. It is false when no brush
        // exists yet.
        return brushEditor != null && brushEditor.onTouchEvent(e, editor);
    }

    @Override public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (brushEditor != null) {
            // The brush's active state follows the tool, so a disabled tool stops taking strokes.
            brushEditor.setActive(enabled);
        }
    }
}
