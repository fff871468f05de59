/*
 * Adds stop and release to the base player events, for controls that end playback.
 */
package com.norletor.pretouch.playback;

/**
 * @Description: 播放控制
 */
public interface ControlListener extends PlayerListener {
    void onStop();
    void onRelease();
}
