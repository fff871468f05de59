/*
 * Edit panel for whitening strength that sends everything through a PanelListener: fab,
 * tv_whitening and btnGo apply, the last, next and refresh buttons step or refresh, and the
 * sbStrength bar reports each progress change. btnGo is hidden at construction.
 */
package com.norletor.pretouch.effect.panel;

import android.view.View;
import android.widget.SeekBar;

import com.norletor.pretouch.R;
import com.norletor.pretouch.listener.PanelListener;
import com.norletor.pretouch.utils.AnimUtils;
import com.norletor.pretouch.w.AutoFitTextView;

public class WhiteningPanel extends EditPanelHolder
        implements View.OnClickListener, SeekBar.OnSeekBarChangeListener  {

    public SeekBar strengthBar;

    public AutoFitTextView whiteningText;

    PanelListener callback;

    public WhiteningPanel(View rootView, PanelListener callback) {
        super(rootView);
        this.callback = callback;
        strengthBar = rootView.findViewById(R.id.sbStrength);
        whiteningText = rootView.findViewById(R.id.tv_whitening);
        fab.setOnClickListener(this);
        whiteningText.setOnClickListener(this);
        btnGo.setOnClickListener(this);
        btnLast.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        btnRefresh.setOnClickListener(this);
        strengthBar.setOnSeekBarChangeListener(this);
        btnGo.setVisibility(View.GONE);
    }


    @Override
    public void onClick(View v) {
        // The press animation plays before the null check, so it shows even when there is no
        // listener.
        AnimUtils.setClickSmallScaleAnim(v);

        if(callback==null)return;

        switch (v.getId()) {
            case R.id.btnGo:
                callback.onApply(v);
                break;
            case R.id.fab:
            case R.id.tv_whitening:
                callback.onApply(v);
                break;
            case R.id.btn_register:
                // Both ids reach onNext with this panel and the clicked view.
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
    public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
        // Sends the raw progress on every change, with no filtering by the fromUser flag.
        if(callback!=null){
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
