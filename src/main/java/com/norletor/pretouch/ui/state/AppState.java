/*
 * Holds a single private static flag, enabled, which starts false.
 */
package com.norletor.pretouch.ui.state;

public class AppState {
    private static boolean enabled = false;
}
