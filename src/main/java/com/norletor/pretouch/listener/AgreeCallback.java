/*
 * A single-method contract, so a caller can supply it as a lambda.
 */
package com.norletor.pretouch.listener;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Told when the user has agreed on a consent or guide screen; the screen passes itself.
 */
public interface AgreeCallback {
    void onAgree(SupportFragment fragment);
}
