/*
 * Replaces GPUImage's renderer class (jp.co.cyberagent.android:gpuimage 2.1.0, whose filter classes
 * stay real): GPUImage renders through OpenGL ES, which this host (Robolectric) doesn't have, and a
 * renderer is not rebuilt here. A plain stand-in with the members the app calls: it keeps the image
 * and the filter it is given, and hands back a copy of the image, the filter not applied.
 */
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class GPUImage {

    private Bitmap image;
    private GPUImageFilter filter;

    /**
     * The context is ignored and OpenGL ES 2.0 isn't checked; the library's constructor throws
     * IllegalStateException without it.
     */
    public GPUImage(Context context) {
        filter = new GPUImageFilter();
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    /**
     * A new mutable ARGB_8888 copy of the image given to setImage (null when there is none).
     */
    public Bitmap getBitmapWithFilterApplied() {
        return image == null ? null : image.copy(Bitmap.Config.ARGB_8888, true);
    }
}
