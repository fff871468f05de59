/*
 * A single method; VideoCodecPipeline caps each value it sends at 1.
 */
package com.norletor.pretouch.media.video.codec.util;

/**
 * Progress of a VideoCodecPipeline run, from 0 to 1.
 */
public interface CodecProgressListener {
    void onProgress(float progress);
}
