/*
 * The base for the editing tools. It holds the editor, the root view used to find panel views, and
 * the enabled and finger state. A tool is built with the root view, and setEditor is called next.
 * Subclasses handle their own drawing and touches, and they share undo, redo and clearEdits, which
 * work through the EditHistory singleton and post UI events.
 */
package com.norletor.pretouch.edit.tool;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.Nullable;

import com.norletor.pretouch.imageedit.EditHistory;
import com.norletor.pretouch.imageedit.ImageContentBase;
import com.norletor.pretouch.effect.bitmap.BitmapLoader;
import com.norletor.pretouch.utils.EventBusUtil;

public abstract class EditTool {
    public ImageContentBase editor = null;
    protected boolean enabled = true;
    protected android.view.View view = null;
    protected boolean fingerDown = false;

    /**
     * Panel slots that subclasses fill through findOrInflate: CloneTool fills cloneSizeView,
     * EffectTool fills effectView and FilterTool fills filterView.
     */
    public android.view.View contactSizeView = null;
    public android.view.View cloneSizeView = null;
    public android.view.View strengthView = null;
    public android.view.View filterView = null;
    public android.view.View effectView = null;

    public EditTool(View v) {
        view = v;
    }


    public abstract void hide();

    public abstract void show();

    public abstract void onDraw(Canvas canvas, @Nullable Paint paint);

    public void setEditor(ImageContentBase editor) {
        this.editor = editor;
    }

    public abstract boolean onTouch(MotionEvent ev);

    public void clearEdits() {
        // EditHistory is a single shared instance, so this clears the history for all tools at
        // once; the UI update is posted with null arguments.
        EditHistory.getInstance().clearHistory();
        EventBusUtil.postEditUpdateUI(null, null);
    }

    public Bitmap getBitmap() {
        return editor.getEditedBitmap();
    }

    // Inflates the stub on first use, afterwards returns the already inflated view.
    public android.view.View findOrInflate(int stub, int inflate) {
        ViewStub vs = view.findViewById(stub);
        if (vs != null)
            return vs.inflate();
        return view.findViewById(inflate);
    }

    public boolean getEnabled() {
        return enabled;
    }

    /**
     * redo takes its entry from popRedo and undo takes its entry from popUndo; keep that pairing
     * when changing either method.
     */
    public boolean redo() {
        // Both redo and undo return false when no editor is set or the stack is empty, which lets
        // the caller tell that nothing changed.
        if (editor == null) return false;
        BitmapLoader bitmap = EditHistory.getInstance().popRedo();
        if (bitmap == null)
            return false;
        // Unlike undo, redo loads with loadInto and also posts event 1001.
        bitmap.loadInto(editor);
        EventBusUtil.postEditEvent(1001);
        EventBusUtil.postEditUpdateUI(null, null);
        return true;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean undo() {
        if (editor == null) return false;
        BitmapLoader bitmap = EditHistory.getInstance().popUndo();
        if (bitmap == null)
            return false;
        bitmap.request(editor);
        EventBusUtil.postEditUpdateUI(null, null);
        return true;
    }

    public void reset(){

    }

}
