package com.norletor.pretouch.ffmpeg.listener;

/**
 * Base of the ffmpeg listeners. Written in Java so that onStart is a default method the Java
 * listeners need not implement.
 */
public interface ResponseHandler {
    /**
     * Called before the work starts.
     */
    default void onStart() {
    }
}
