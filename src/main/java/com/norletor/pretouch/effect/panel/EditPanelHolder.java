/*
 * Holds the views shared by the edit panels, each found once by id in the given root view;
 * subclasses register their own listeners on these fields.
 */
package com.norletor.pretouch.effect.panel;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionButton;
import com.norletor.pretouch.R;
import com.norletor.pretouch.w.AutoFitTextView;

public class EditPanelHolder {

    public View rootView;

    public ImageView btnLast;

    public ImageView btnNext;

    public ImageView btnRefresh;

    public RelativeLayout btnGo;

    public FloatingActionButton fab;

    public TextView tvGo;

    public AutoFitTextView tvUse;

    public EditPanelHolder(View rootView) {
        this.rootView = rootView;
        btnLast = rootView.findViewById(R.id.btn_last);
        btnNext = rootView.findViewById(R.id.btn_next);
        btnRefresh = rootView.findViewById(R.id.btn_refresh);
        btnGo = rootView.findViewById(R.id.btnGo);
        fab = rootView.findViewById(R.id.fab);
        tvGo = rootView.findViewById(R.id.tv_go);
        tvUse = rootView.findViewById(R.id.tv_use);
    }

    /**
     * id is a string resource id, as taken by TextView.setText(int).
     */
    public void setGoText(int id){
        tvGo.setText(id);
    }

    /**
     * false hides btnGo; true only resets the label to R.string.go and leaves the visibility of
     * btnGo unchanged.
     */
    public void setGoVisible(boolean visible){
        if(!visible){
            btnGo.setVisibility(View.GONE);
        }else {
            tvGo.setText(R.string.go);
        }
    }


}
