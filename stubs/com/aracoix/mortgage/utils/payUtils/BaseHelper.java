/*
 * Replaces BaseHelper of an outside payment-helper library (com.aracoix.mortgage...payUtils), which
 * can't be had: only the callback type the app uses.
 */
package com.aracoix.mortgage.utils.payUtils;

import androidx.annotation.NonNull;

public class BaseHelper {

    /**
     * A result handed back to the caller; by default nothing is done with it.
     */
    public static class BaseCallback<T> {
        public void onResult(@NonNull T data) {
        }
    }
}
