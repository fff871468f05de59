/* Part of the mobile-ffmpeg replacement (not served; see FFmpeg): one line ffmpeg printed, with its execution's id. */
package com.arthenica.mobileffmpeg;

/**
 * Unlike mobile-ffmpeg's LogMessage, this one carries no log level.
 */
public class LogMessage {

    private final long executionId;
    private final String text;

    LogMessage(long executionId, String text) {
        this.executionId = executionId;
        this.text = text;
    }

    public long getExecutionId() {
        return executionId;
    }

    public String getText() {
        return text;
    }
}
