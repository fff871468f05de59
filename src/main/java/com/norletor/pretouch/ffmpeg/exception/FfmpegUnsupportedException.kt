package com.norletor.pretouch.ffmpeg.exception

/**
 * The device cannot run the ffmpeg engine.
 */
class FfmpegUnsupportedException(message: String?) : Exception(message)
