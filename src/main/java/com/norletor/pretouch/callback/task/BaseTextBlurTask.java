/*
 * onCommit runs the full apply path, applyEdit then onClick, with a null view, so those overrides
 * must not rely on the view when the call comes from here.
 */
package com.norletor.pretouch.callback.task;

import com.norletor.pretouch.edit.tool.EditTool;

/**
 * A task whose brush reports each finished stroke (ListenerBrush): the stroke is applied at once.
 */
public abstract class BaseTextBlurTask extends BaseBlurTask {

    public BaseTextBlurTask(com.norletor.pretouch.edit.tool2.BrushTool brushTool, EditTool owner) {
        super(brushTool, owner);
    }

    public void onCommit(Object result) {
        onApply(null);
    }
}
