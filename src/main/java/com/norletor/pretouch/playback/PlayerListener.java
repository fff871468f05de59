/*
 * Base player events: play, pause, and integer progress values for playback and buffering.
 */
package com.norletor.pretouch.playback;

public interface PlayerListener {
    void onPlay();
    void onPause();
    void onProgress(int i);//播放进度
    void onBuffering(int i);//缓存进度
}
