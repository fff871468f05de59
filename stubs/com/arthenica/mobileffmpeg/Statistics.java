/* Part of the mobile-ffmpeg replacement (not served; see FFmpeg): the progress of an execution, from ffmpeg's "frame=... time=..." lines. */
package com.arthenica.mobileffmpeg;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keeps only the time, taken from a printed progress line (time=00:01:02.50 gives 62500);
 * mobile-ffmpeg's Statistics also has frame, size, bitrate and speed.
 */
public class Statistics {

    private static final Pattern TIME = Pattern.compile("time=\\s*(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");

    private final int time;

    private Statistics(int time) {
        this.time = time;
    }

    /** The statistics in a progress line, or null if the line is not one. */
    static Statistics parse(String line) {
        if (!line.startsWith("frame=") && !line.startsWith("size=")) {
            return null;
        }
        Matcher m = TIME.matcher(line);
        if (!m.find()) {
            return null;
        }
        double seconds = Integer.parseInt(m.group(1)) * 3600 + Integer.parseInt(m.group(2)) * 60 + Double.parseDouble(m.group(3));
        return new Statistics((int) Math.round(seconds * 1000));
    }

    /** The position reached in the output, in milliseconds. */
    public int getTime() {
        return time;
    }
}
