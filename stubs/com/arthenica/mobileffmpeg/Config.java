/* Part of the mobile-ffmpeg replacement (not served; see FFmpeg): the callbacks that get ffmpeg's lines and progress. */
package com.arthenica.mobileffmpeg;

public class Config {

    static volatile LogCallback logCallback;
    static volatile StatisticsCallback statisticsCallback;

    public static void enableLogCallback(LogCallback callback) {
        logCallback = callback;
    }

    public static void enableStatisticsCallback(StatisticsCallback callback) {
        statisticsCallback = callback;
    }
}
