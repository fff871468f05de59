/*
 * Previews an effect on one video frame, with no touch selection involved. getPreviewBitmap grabs
 * the frame at the playhead, or the video's thumbnail, for other code to filter. setSnapshot
 * stores that result and redraws the overlay, and draw stretches it over the box the video fills.
 * Holding a snapshot is what makes the operation active; reset drops it. Touch, fling and crop
 * callbacks do nothing, and there is no display rect or clip bounds.
 */
package com.norletor.pretouch.crop;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaMetadataRetriever;

import com.norletor.pretouch.w.CropOperationView;
import com.norletor.pretouch.w.RatioVideoView;

/**
 * Shows a filtered preview of the video's current frame: getPreviewBitmap gives the frame to
 * filter, setSnapshot takes the filtered result, and draw lays it over the video in the overlay.
 */
public class FrameOperation implements ShapeOperation {
    private final RatioVideoView videoView;
    private final CropOperationView operationView;
    /**
     * Filtered frame to show; null means nothing is drawn and the operation is inactive.
     */
    private Bitmap snapshot;

    public FrameOperation(RatioVideoView videoView, CropOperationView operationView) {
        this.videoView = videoView;
        this.operationView = operationView;
    }

    @Override
    public Bitmap getPreviewBitmap() {
        Bitmap frame = null;
        if (videoView.getVideoPath() != null) {
            // A new retriever on each call, released in the finally block whether or not the frame
            // was read.
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(videoView.getVideoPath());
                // getFrameAtTime takes microseconds while the position is in milliseconds; 1000L
                // keeps the product in long arithmetic, so 2500 ms becomes 2,500,000 µs without
                // int overflow on long videos.
                frame = retriever.getFrameAtTime(videoView.getCurrentPosition() * 1000L);
            } catch (RuntimeException e) {
                // A path the retriever can't open throws here; frame stays null and the thumbnail
                // is used.
                e.printStackTrace();
            } finally {
                try {
                    // Errors from release are ignored so they can't discard a frame already read.
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
        }
        // The thumbnail covers three cases: no video path, a failed read and a null frame.
        return frame != null ? frame : videoView.getThumbnail();
    }

    @Override
    public void setSnapshot(Bitmap snapshot) {
        this.snapshot = snapshot;
        // Redraws the overlay so the new snapshot shows at once.
        operationView.invalidate();
    }

    @Override
    public Bitmap getSnapshot() {
        return snapshot;
    }

    @Override
    public void draw(Canvas canvas) {
        if (snapshot == null) return;
        // The video sits centred in the overlay, at its preview size.
        float left = (operationView.getWidth() - videoView.getVideoWidth()) / 2f;
        float top = (operationView.getHeight() - videoView.getVideoHeight()) / 2f;
        // A null source rect draws the whole snapshot scaled into the video's box; a 1080×1920
        // overlay with a 1080×608 video gives left 0 and top 656.
        canvas.drawBitmap(snapshot, null,
                new RectF(left, top, left + videoView.getVideoWidth(), top + videoView.getVideoHeight()), null);
    }

    @Override
    public boolean isActive() {
        return snapshot != null;
    }

    @Override
    public void reset() {
        snapshot = null;
        operationView.invalidate();
    }

    @Override
    public void refresh() {
        operationView.invalidate();
    }

    @Override
    public void onFling(float velocityX, float velocityY) {
    }

    @Override
    public void onTouchDown(float toX, float toY) {
    }

    @Override
    public void onTouchMove(float toX, float toY) {
    }

    @Override
    public void onTouchUp() {
    }

    @Override
    public void onRelease() {
    }

    @Override
    public RectF getDisplayRect() {
        return null;
    }

    @Override
    public Rect getClipBounds() {
        return null;
    }

    @Override
    public void invalidateCrop() {
    }
}
