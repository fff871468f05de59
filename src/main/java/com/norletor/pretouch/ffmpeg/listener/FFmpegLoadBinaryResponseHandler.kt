package com.norletor.pretouch.ffmpeg.listener

/**
 * Reports whether loading the native binary succeeded or failed.
 */
interface FFmpegLoadBinaryResponseHandler : ResponseHandler {
    /**
     * Binary loaded successfully.
     */
    fun onSuccess()

    /**
     * Failed to load so file.
     */
    fun onFailure()

}
