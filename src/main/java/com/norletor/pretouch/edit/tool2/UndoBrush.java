/*
 * Brush that keeps its strokes as an undoable list: undo and redo move the newest stroke between
 * undoStack and redoStack. Each undo, redo and commit posts both stacks over the event bus for the
 * UI. A commit also clears the redo history and posts edit event 1002.
 */
package com.norletor.pretouch.edit.tool2;

import com.norletor.pretouch.imageedit.StrokePath;
import com.norletor.pretouch.utils.EventBusUtil;

import java.util.LinkedList;
import java.util.List;

/**
 *  涂抹类
 */
public class UndoBrush extends BaseBrush {
    @Override
    public boolean undo() {
        boolean res = false;
        if (undoStack != null && undoStack.size() != 0) {
            if (redoStack == null)
                redoStack = new LinkedList<>();
            StrokePath path = undoStack.removeLast();
            if (path != null)
                redoStack.add(path);
            res = true;
        }
        // Posted even when nothing moved, so the UI is resynced on every call.
        EventBusUtil.postEditUpdateUI(undoStack, redoStack);
        return res;
    }

    @Override
    public boolean redo() {
        boolean res = false;
        if (redoStack != null && redoStack.size() != 0) {
            res = true;
            if (undoStack == null)
                undoStack = new LinkedList<>();
            undoStack.add(redoStack.removeLast());
        }
        EventBusUtil.postEditUpdateUI(undoStack, redoStack);
        return res;
    }

    @Override
    public void commit(List<StrokePath> strokes) {
        // A new stroke ends the redo history; redoStack stays null until the next undo.
        redoStack = null;
        EventBusUtil.postEditUpdateUI(undoStack,redoStack);
        EventBusUtil.postEditEvent(1002);
    }
}
