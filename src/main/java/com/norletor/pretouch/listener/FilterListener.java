/*
 * A single-method contract, so each panel list can report its pick through a lambda.
 */
package com.norletor.pretouch.listener;

import com.norletor.pretouch.b1.FilterBean;

/**
 * Hears the filter or effect picked in a panel's list: its position and entry.
 */
public interface FilterListener {
    void applyEffect(int type, FilterBean filterBean);
}
