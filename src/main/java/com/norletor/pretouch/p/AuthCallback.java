/*
 * Callback for a failed sign-in; only onLoginError carries a message.
 */
package com.norletor.pretouch.p;

/**
 * How a sign-in attempt failed.
 */
public interface AuthCallback {
    void onLoginError(String error);

    void onNetworkError();

    void onPasswordIncorrect();

    void onUserNotFound();
}
