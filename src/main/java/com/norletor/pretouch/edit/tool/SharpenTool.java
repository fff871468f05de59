package com.norletor.pretouch.edit.tool;

import android.view.View;

import jp.co.cyberagent.android.gpuimage.g.f0;

public class SharpenTool extends ContactSizeTool {
    public SharpenTool(View view) {
        super(view);
    }

    /**
     * Replaces the e1 step of ContactSizeTool; setEditor calls this before the MosaicBrush is
     * built.
     */
    @Override
    public void applyBaseFilter() {
        gpuImage.t(new f0(5.9f));
    }
}
