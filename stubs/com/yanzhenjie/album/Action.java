/*
 * Replaces the Album library (com.yanzhenjie:album): it is served, but built on the old Android
 * support library, which this build can't have. A small picker with the members the app calls: it
 * hands on to the system's picker (ACTION_GET_CONTENT) or camera and returns the chosen file.
 */
package com.yanzhenjie.album;

import androidx.annotation.NonNull;

public interface Action<T> {
    void onAction(@NonNull T result);
}
