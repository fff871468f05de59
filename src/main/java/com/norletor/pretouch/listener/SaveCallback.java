package com.norletor.pretouch.listener;

import java.io.File;

/**
 * Result of a save to the gallery (utils.SaveBmpOrFileAsync): the written file, or the failure.
 */
public interface SaveCallback {
    void onSuccess(File file);

    void onFailed(Exception e);
}
