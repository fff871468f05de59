/*
 * Forwards this RecyclerView and the orientation unchanged to ListViewHelper.setUpRecyclerView.
 */
package com.norletor.pretouch.recycler.ext

import androidx.recyclerview.widget.RecyclerView

/**
 * 应用滚动超出时的特效
 */
fun RecyclerView.overScroll(overScrollOrientation: Int) {
    ListViewHelper.setUpRecyclerView(this, overScrollOrientation)
}
