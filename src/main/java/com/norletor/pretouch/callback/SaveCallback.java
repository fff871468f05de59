/*
 * Each save reports its outcome through one of these two methods. An implementation of onFailed
 * must accept null.
 */
package com.norletor.pretouch.callback;

import java.io.File;

/**
 * The end of a save: the file written, or the failure (null when there is no exception to give).
 */
public interface SaveCallback {

    void onSuccess(File file);

    void onFailed(Exception e);
}
