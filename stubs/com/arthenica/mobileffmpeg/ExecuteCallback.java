/* Part of the mobile-ffmpeg replacement (not served; see FFmpeg): told the return code when an execution ends. */
package com.arthenica.mobileffmpeg;

public interface ExecuteCallback {
    void apply(long executionId, int returnCode);
}
