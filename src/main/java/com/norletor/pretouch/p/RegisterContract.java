/*
 * Callback for a failed registration: an error message, or onRegisterAgain without data.
 */
package com.norletor.pretouch.p;

/**
 * How a registration failed.
 */
public interface RegisterContract {
    void onRegisterError(String error);

    void onRegisterAgain();
}
