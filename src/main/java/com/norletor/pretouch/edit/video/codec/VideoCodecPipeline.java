/*
 * Builds one ffmpeg command that runs the delogo filter over the border rectangle and copies the
 * audio unchanged, then runs it on the calling thread. The builder calls only store the source,
 * destination, border and listener, so they must all come before execute. Progress is reported
 * through a mobile-ffmpeg statistics callback, which is registered again on each execute. The
 * callback compares the output time ffmpeg has reached with the source's duration, which is read
 * from its metadata.
 */
package com.norletor.pretouch.edit.video.codec;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.arthenica.mobileffmpeg.Statistics;
import com.arthenica.mobileffmpeg.StatisticsCallback;
import com.norletor.pretouch.media.video.codec.util.CodecProgressListener;

/**
 * The editor's erase when its ffmpeg commands are not used (VideoEditFragment.processVideo): the
 * selection's border in frame pixels is filled from its surroundings in every frame of the source,
 * written to the destination. execute() blocks until the clip is written; cancel() stops it.
 */
public class VideoCodecPipeline {
    private String source;
    private String destination;
    private Rect border;
    private CodecProgressListener listener;

    private VideoCodecPipeline() {
    }

    public static VideoCodecPipeline create(Context context) {
        return new VideoCodecPipeline();
    }

    public VideoCodecPipeline source(String path) {
        source = path;
        return this;
    }

    public VideoCodecPipeline destination(String path) {
        destination = path;
        return this;
    }

    /**
     * @param mask   the selection, white on black, at the frame's size
     * @param border the selection's bounds in frame pixels; the part that is filled
     */
    public VideoCodecPipeline mask(Bitmap mask, Rect border) {
        this.border = border;
        return this;
    }

    public VideoCodecPipeline progressListener(CodecProgressListener listener) {
        this.listener = listener;
        return this;
    }

    public void execute() throws Exception {
        // Rect.isEmpty is true when the width or height is zero or less. For example, Rect(10, 10,
        // 10, 50) has a width of 0 and is rejected before ffmpeg runs.
        if (border == null || border.isEmpty()) {
            throw new IllegalStateException("nothing selected");
        }
        // Computed once, before the run. It is 0 when the metadata cannot be read, and then the
        // guard below sends no progress at all.
        final long durationMs = durationMs();
        Config.enableStatisticsCallback(new StatisticsCallback() {
            @Override
            public void apply(Statistics statistics) {
                if (listener != null && durationMs > 0) {
                    // getTime is in milliseconds, like durationMs. For example, 5000 of a 20000 ms
                    // clip gives 0.25. Math.min keeps the final frames from reporting more than 1.
                    listener.onProgress(Math.min(1f, statistics.getTime() * 1f / durationMs));
                }
            }
        });
        // A left or top of 0 is raised to 1, while the width and height stay as they are. For
        // example, border (0, 40, 100, 90) gives x=1:y=40:w=100:h=50, a box that reaches one pixel
        // further right than the border.
        String delogo = "delogo=x=" + Math.max(1, border.left) + ":y=" + Math.max(1, border.top) + ":w=" + border.width() + ":h=" + border.height();
        // -y lets ffmpeg overwrite an existing destination. FFmpeg.execute blocks until the
        // command ends and returns its exit code.
        int rc = FFmpeg.execute(new String[]{"-y", "-i", source, "-vf", delogo, "-c:a", "copy", "-preset", "superfast", destination});
        // Any non-zero code, including a run stopped by cancel(), surfaces as an exception to the
        // caller of execute.
        if (rc != 0) {
            throw new Exception("erase failed, code " + rc);
        }
    }

    /**
     * Static, because it acts on the library's running command, whichever pipeline started it.
     */
    public static void cancel() {
        FFmpeg.cancel();
    }

    /**
     * The metadata value is a string of milliseconds. A source that cannot be opened, or a missing
     * or non-numeric value, ends in a RuntimeException and returns 0. release is always attempted,
     * and its own errors are swallowed.
     */
    private long durationMs() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(source);
            return Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
