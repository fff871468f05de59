/*
 * All three methods are abstract, so every listener must handle progress, success and failure.
 */
package com.norletor.pretouch.ffmpeg.listener

/**
 * Follows one FFmpegTask: progress as a ratio of the clip's duration, then the outcome, on the
 * main thread.
 */
interface OnEditorListener {
    fun onProgress(progress: Float)

    fun onSuccess()

    fun onFailure()
}
