/*
 * Passes touch events to a GestureHandler built from the editor's renderer and draws the editor
 * content with no overlay; hide and show do nothing.
 */
package com.norletor.pretouch.edit.tool;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import app.gesture.touch.handler.GestureHandler;
import com.norletor.pretouch.imageedit.ImageContentBase;

public class GestureTool extends EditTool {
    private GestureHandler gestureHandler;

    public GestureTool(View v) {
        super(v);
    }

    @Override
    public void setEditor(ImageContentBase editor) {
        super.setEditor(editor);
        // The handler is built only on the first setEditor, so a later editor keeps the handler
        // tied to the first renderer.
        if (gestureHandler == null)
            gestureHandler = new GestureHandler(editor.getRenderer());
    }

    @Override
    public void hide() {

    }

    @Override
    public void show() {

    }

    @Override
    public void onDraw(Canvas canvas, @Nullable Paint paint) {
        if (editor == null) return;
        editor.drawContent(canvas, paint);
    }

    @Override
    public boolean onTouch(MotionEvent ev) {
        // Without an editor, setEditor never ran and gestureHandler is still null.
        if (editor == null)
            return false;
        return gestureHandler.onTouchEvent(ev);
    }
}
