/*
 * Receives percentages, which can be fractional, from the upload and download interceptors.
 */
package com.norletor.pretouch.utils.net;

/**
 * Progress of an upload or download, from 0 to 100.
 */
public interface ProgressListener {
    void onProgress(float progress);
}
