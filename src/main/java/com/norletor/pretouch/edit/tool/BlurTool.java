/*
 * Mosaic brush variant whose strokes reveal a Gaussian-blurred copy of the image, not a pixelated
 * one; only the base filter differs.
 */
package com.norletor.pretouch.edit.tool;

import android.view.View;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter;

public class BlurTool extends MosaicTool {
    public BlurTool(View view) {
        super(view);
    }

    /**
     * Replaces the pixelation step of MosaicTool; setEditor calls this before the MosaicBrush
     * is built.
     */
    @Override
    public void applyBaseFilter() {
        gpuImage.setFilter(new GPUImageGaussianBlurFilter(5.9f));
    }
}
