/*
 * Adds seeking to an integer position and replaying to the base player events.
 */
package com.norletor.pretouch.playback;

public interface SeekListener extends PlayerListener {
    void onSeek(int seekValue);
    void onReplay();
}
