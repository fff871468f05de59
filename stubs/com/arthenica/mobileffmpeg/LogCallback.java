/* Part of the mobile-ffmpeg replacement (not served; see FFmpeg): gets each line ffmpeg prints. */
package com.arthenica.mobileffmpeg;

public interface LogCallback {
    void apply(LogMessage message);
}
