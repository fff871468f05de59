/* Part of the mobile-ffmpeg replacement (not served; see FFmpeg): gets each progress line. */
package com.arthenica.mobileffmpeg;

public interface StatisticsCallback {
    void apply(Statistics statistics);
}
