package com.norletor.pretouch.listener;

import com.norletor.pretouch.b1.FilterBean;

/**
 * A filter or effect chosen in its panel (FilterPanel, EffectPanel); the tool applies it.
 */
public interface FilterListener {
    void onFilterSelected(int type, FilterBean filterBean);
}
