/*
 * Only onProgress, onFailure and onFinish must be implemented. onSuccess, onTimeCost and the
 * inherited onStart have empty defaults, so an implementer overrides just the steps it cares
 * about.
 */
package com.norletor.pretouch.ffmpeg.listener;

/**
 * Follows one ffmpeg command run by FFmpegProxy.execute: onStart, each log line to onProgress,
 * then onSuccess or onFailure, then onFinish.
 */
public interface FFmpegExecuteResponseHandler extends ResponseHandler {
    /**
     * The command returned 0.
     */
    default void onSuccess(String message) {
    }

    void onProgress(String message);

    /**
     * The command failed ("fail code:N") or was cancelled ("cancel").
     */
    void onFailure(String message);

    void onFinish();

    /**
     * The time the command took.
     */
    default void onTimeCost(String message) {
    }
}
