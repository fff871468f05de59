package com.chad.library.c.a.w

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class d<T, VB : ViewBinding> :
    com.chad.library.adapter.base.binder.BaseItemBinder<T, d.a<VB>>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): d.a<VB> {
        val inflater = LayoutInflater.from(parent.getContext())
        val binding = x(inflater, parent, viewType)
        return d.a(binding)
    }

    /**
     * Called once per holder the adapter creates. The binding's root becomes the holder's item
     * view, and a() returns this same binding.
     */
    abstract fun x(layoutInflater: LayoutInflater, parent: ViewGroup, viewType: Int): VB

    class a<VB : ViewBinding>(viewBinding: VB) :
        BaseViewHolder(viewBinding.root) {

        private val a: VB = viewBinding

        fun a(): VB = a
    }
}
