/*
 * Edit panel that routes its button clicks and size seek bar changes to a PanelListener. The
 * constructor finds layout_close and sbContactSize in addition to the views EditPanelHolder finds,
 * registers itself on each of them and hides btnGo. Every handler checks the listener for null
 * before calling it.
 */
package com.norletor.pretouch.effect.panel;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.norletor.pretouch.R;
import com.norletor.pretouch.listener.PanelListener;
import com.norletor.pretouch.utils.AnimUtils;

public class ContactPanel extends EditPanelHolder
        implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    public boolean checked = false;

    PanelListener callback;

    public ImageView closeButton;
    public SeekBar sizeBar;

    /**
     * The layout must contain every view registered here, because a missing one makes
     * setOnClickListener throw a NullPointerException.
     */
    public ContactPanel(View rootView, PanelListener callback) {
        super(rootView);
        this.callback = callback;
        this.closeButton = rootView.findViewById(R.id.layout_close);
        this.sizeBar = rootView.findViewById(R.id.sbContactSize);
        fab.setOnClickListener(this);
        btnGo.setOnClickListener(this);
        btnLast.setOnClickListener(this);
        tvUse.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        btnRefresh.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        sizeBar.setOnSeekBarChangeListener(this);
        btnGo.setVisibility(View.GONE);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public void onClick(View v) {
        // The press animation runs even when no listener is set.
        AnimUtils.setClickSmallScaleAnim(v);

        if (callback == null) {
            return;
        }
        switch (v.getId()) {
            // btnGo, fab and tv_use all call onApply with the clicked view, so the listener can
            // tell them apart only by that view.
            case R.id.btnGo:
                callback.onApply(v);
                break;
            case R.id.layout_close:
                callback.onClose();
                break;
            case R.id.fab:
            case R.id.tv_use:
                callback.onApply(v);
                break;
            case R.id.btn_next:
                callback.onNext(this, v);
                break;
            case R.id.btn_refresh:
                callback.onRefresh(this, v);
                break;

            case R.id.btn_last:
                callback.onLast(this, v);
                break;
        }
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (callback != null) {
            callback.onProgressChanged(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
