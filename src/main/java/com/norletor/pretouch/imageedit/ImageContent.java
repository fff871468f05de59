/*
 * Holds a source bitmap and a separate mutable edited copy, and draws them stacked through the
 * base class matrix. Bitmap updates replace the edited copy with a new copy and tell the listener,
 * passing along the canUndo flag, while a null update resets the copy from the original.
 */
package com.norletor.pretouch.imageedit;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.Nullable;

import com.norletor.pretouch.utils.AnalyticsHelper;
import com.norletor.pretouch.utils.EventBusUtil;

public class ImageContent extends ImageContentBase {
    private Bitmap originalBitmap = null;
    private Bitmap editedBitmap = null;

    public ImageContent(Bitmap nSourceBitmap) {
        originalBitmap = nSourceBitmap;
        editedBitmap = createCopy();
        // The content size comes from the source bitmap, so layoutContent can fit it to the view.
        setContentSize(nSourceBitmap.getWidth(), nSourceBitmap.getHeight());
        AnalyticsHelper.logInfo("ImageContent--load--bitmap:", " width:" + nSourceBitmap.getWidth() + "-- height: " + nSourceBitmap.getHeight());
    }

    @Override
    public void setBitmap(Bitmap mBitmap) {
        updateBitmap(mBitmap, false);
    }

    @Override
    public void updateBitmap(Bitmap mBitmap, boolean canUndo) {
        if (mBitmap == null) {
            // A null update recopies the original only when an edited bitmap exists and is not
            // recycled; the listener is called either way.
            if (editedBitmap != null && !editedBitmap.isRecycled()) {
                editedBitmap = createCopy();
            }
            if (listener != null) {
                listener.onChanged(canUndo);
            }
        } else {
            try {
                // Copying keeps the caller's bitmap independent; on OutOfMemoryError the old
                // edited bitmap stays and the listener is not called.
                editedBitmap = mBitmap.copy(mBitmap.getConfig(), true);
                if (listener != null) {
                    listener.onChanged(canUndo);
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public Bitmap createCopy() {
        if (originalBitmap != null) {
            // The copy is always mutable ARGB_8888, whatever config the original has.
            return originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        } else
            return null;
    }

    @Override
    public void drawContent(Canvas canvas, @Nullable Paint paint) {
        if (originalBitmap == null) {
            return;
        }
        // The original is drawn first and the edited bitmap over it, both with the same matrix;
        // while locked only the original shows.
        canvas.drawBitmap(getOriginalBitmap(), getMatrix(), paint);
        if (!isLocked()) {
            if (getEditedBitmap() != null) {
                canvas.drawBitmap(getEditedBitmap(), getMatrix(), paint);
            }
        }
    }

    @Override
    public Bitmap getPreview() {
        return null;
    }

    @Override
    public Bitmap getEditedBitmap() {
        if (editedBitmap == null) {
            // A null edited bitmap is rebuilt from the original on demand.
            editedBitmap = createCopy();
        }
        return editedBitmap;
    }

    @Override
    public Bitmap getOriginalBitmap() {
        return originalBitmap;
    }

    @Override
    public Bitmap createEmptyBitmap() {
        try {
            // Matches the original's size and config; on OutOfMemoryError it posts event 1021 and
            // returns a 100 by 100 ARGB_8888 bitmap instead.
            return Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), originalBitmap.getConfig());
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            EventBusUtil.postEditEvent(1021);
        }
        return Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
    }
}
