package com.norletor.pretouch.ffmpeg.exception

/**
 * An ffmpeg command could not be handed to the engine.
 */
class ExecException(message: String?) : Exception(message)
