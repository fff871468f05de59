/* Part of the mobile-ffmpeg replacement (see FFmpeg): gets each progress line. */
package com.arthenica.mobileffmpeg;

public interface StatisticsCallback {
    void apply(Statistics statistics);
}
