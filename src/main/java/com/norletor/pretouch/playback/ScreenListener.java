/*
 * Adds entering and leaving full screen, and a retry action, to the base player events.
 */
package com.norletor.pretouch.playback;

/**
 * @Description: 全屏模式
 */
public interface ScreenListener extends PlayerListener {
    void onFullscreen();
    void onExitFullscreen();
    void onRetry();
}
