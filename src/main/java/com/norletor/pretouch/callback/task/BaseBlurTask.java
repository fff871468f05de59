/*
 * Panel events arrive through the PanelListener methods and are split into hooks that do nothing
 * by default, so a subclass overrides only what its tool uses. Undo, redo and reset try the brush
 * first, then fall back to the owning tool's history, and each posts edit event 1001 afterwards.
 * The slider value is capped by maxProgress and, unless setStrength is overridden, becomes the
 * brush size above minSize.
 */
package com.norletor.pretouch.callback.task;

import android.view.View;

import com.norletor.pretouch.edit.tool.EditTool;
import com.norletor.pretouch.effect.panel.EditPanelHolder;
import com.norletor.pretouch.listener.PanelListener;
import com.norletor.pretouch.utils.EventBusUtil;

/**
 * A tool's answer to its panel. Each tool overrides the steps it has: apply (applyEdit or
 * onClick), close (onHide, hideProgress or onPrepare), forward, backward, reset, and the slider
 * (setStrength, else the brush size).
 */
public abstract class BaseBlurTask implements PanelListener {
    protected final com.norletor.pretouch.edit.tool2.BrushTool brushTool;
    protected final EditTool owner;
    /**
     * The brush size at slider progress 0.
     */
    public int minSize = 50;
    /**
     * Caps the slider value before it reaches setStrength. With no cap set it is unlimited.
     */
    private int maxProgress = Integer.MAX_VALUE;

    public BaseBlurTask(com.norletor.pretouch.edit.tool2.BrushTool brushTool, EditTool owner) {
        this.brushTool = brushTool;
        this.owner = owner;
    }

    public void setMinSize(int minSize) {
        this.minSize = minSize;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    @Override
    public void onApply(View v) {
        applyEdit(v);
        // Both hooks run on every apply, applyEdit first, so a subclass that overrides both gets
        // both calls.
        onClick(v);
    }

    @Override
    public void onClose() {
        onHide();
        hideProgress();
        onPrepare();
    }

    @Override
    public void onNext(EditPanelHolder panelHolder, View v) {
        onForward(panelHolder, v);
    }

    @Override
    public void onLast(EditPanelHolder panelHolder, View v) {
        onBackward(panelHolder, v);
    }

    @Override
    public void onRefresh(EditPanelHolder panelHolder, View v) {
        onReset(panelHolder, v);
    }

    @Override
    public void onProgressChanged(int progress) {
        // For example, with maxProgress 80 a progress of 95 becomes 80, which with minSize 50
        // gives a brush size of 130.
        setStrength(Math.min(progress, maxProgress));
    }

    public void applyEdit(View v) {
    }

    public void onClick(View v) {
    }

    public void onHide() {
    }

    public void hideProgress() {
    }

    public void onPrepare() {
    }

    /**
     * The brush's next stroke, else the next state of the history (EditTool.redo reads popRedo).
     */
    public void onForward(EditPanelHolder panelHolder, View v) {
        // redo returning false means the brush had nothing to redo, so the step passes to the
        // tool's history. With no brush, the history always takes the step.
        if (brushTool == null || !brushTool.redo())
            owner.redo();
        EventBusUtil.postEditEvent(1001);
    }

    /**
     * Takes back the brush's last stroke, else goes back one state in the history (EditTool.undo
     * reads popUndo).
     */
    public void onBackward(EditPanelHolder panelHolder, View v) {
        if (brushTool == null || !brushTool.undo())
            owner.undo();
        EventBusUtil.postEditEvent(1001);
    }

    /**
     * Drops the strokes and the history and goes back to the original image.
     */
    public void onReset(EditPanelHolder panelHolder, View v) {
        if (brushTool != null)
            brushTool.clear();
        owner.clearEdits();
        owner.editor.setBitmap(null);
        EventBusUtil.postEditEvent(1001);
    }

    /**
     * The slider's value; a task with no strength takes it as the brush size above minSize.
     */
    public void setStrength(int strength) {
        // Subclasses with a real strength override this. The default hands the value to
        // onValueChanged.
        onValueChanged(strength);
    }

    public void onValueChanged(int value) {
        // Without a brush the value is dropped.
        if (brushTool != null)
            brushTool.setSize(value + minSize);
    }
}
