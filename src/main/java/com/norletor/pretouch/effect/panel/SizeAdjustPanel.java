/*
 * Edit panel that routes its close, use, last, next and refresh buttons and the sbSize seek bar to
 * a PanelListener. The constructor stores the listener and then calls bindViews, which finds the
 * extra views and registers this panel on them.
 */
package com.norletor.pretouch.effect.panel;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.NonNull;

import com.norletor.pretouch.R;
import com.norletor.pretouch.listener.PanelListener;

public class SizeAdjustPanel extends EditPanelHolder  implements View.OnClickListener,
                                                                           SeekBar.OnSeekBarChangeListener {

    public ImageView closeButton;
    public SeekBar sizeBar;

    public View useButton;
    private PanelListener  callback;

    public SizeAdjustPanel(View rootView, @NonNull PanelListener callback) {
        super(rootView);
        this.callback = callback;
        bindViews();
    }



    /**
     * Looks the views up again on each call and registers this panel again; since a View holds a
     * single OnClickListener, calling it twice still leaves one click listener per view.
     */
    public void   bindViews() {
        if (rootView != null) {

            closeButton = rootView.findViewById(R.id.layout_close);
            sizeBar = rootView.findViewById(R.id.sbSize);
            useButton = rootView.findViewById(R.id.btn_use);
            closeButton.setOnClickListener(this);
            useButton.setOnClickListener(this);
            sizeBar.setOnSeekBarChangeListener(this);
            btnLast.setOnClickListener(this);
            btnNext.setOnClickListener(this);
            btnRefresh.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // No press animation runs here, and clicks on ids not listed fall through to the empty
        // default.
        if(callback==null){return;}
        switch (v.getId()) {
            case R.id.layout_close:
               callback.onClose();
                break;
            case R.id.btn_use:
                callback.onApply(v);
                break;
            case R.id.btn_register:
            case R.id.btn_next:
               callback.onNext(this,v);
                break;
            case R.id.btn_refresh:
                callback.onRefresh(this,v);
                break;
            case R.id.btn_last:
                callback.onLast(this,v);
                break;
            default:
        }
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Forwards each progress change as it happens, including changes made in code.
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
