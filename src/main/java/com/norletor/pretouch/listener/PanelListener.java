/*
 * Every method is abstract, so an implementer must handle all six. onNext, onLast and onRefresh
 * also receive the panel's EditPanelHolder and the view that was tapped.
 */
package com.norletor.pretouch.listener;

import android.view.View;

import com.norletor.pretouch.effect.panel.EditPanelHolder;

/**
 * What a tool panel (ContactPanel, SizeAdjustPanel, WhiteningPanel) reports: its apply, close,
 * next, last and refresh buttons and its slider.
 */
public interface PanelListener {
    void onApply(View v);

    void onClose();

    void onNext(EditPanelHolder panelHolder, View v);

    void onLast(EditPanelHolder panelHolder, View v);

    void onRefresh(EditPanelHolder panelHolder, View v);

    void onProgressChanged(int progress);
}
