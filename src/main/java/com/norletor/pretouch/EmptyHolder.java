/*
 * Defines a class with no state and only a public no-argument constructor.
 */
package com.norletor.pretouch;

public class EmptyHolder {
    public EmptyHolder() {
    }
}
