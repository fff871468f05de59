/*
 * Replacement for EasyRecyclerView's RecyclerArrayAdapter (com.jude.easyrecyclerview), which the
 * registry does not serve: a RecyclerView adapter over a list; a subclass makes the holders
 * (OnCreateViewHolder) and each holder shows its item (BaseViewHolder.setData). Only the members
 * this app calls.
 */
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Positions map straight to items. Unlike EasyRecyclerView's adapter, this one has no header,
 * footer or load-more views.
 */
public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    private final List<T> objects = new ArrayList<>();

    public RecyclerArrayAdapter(Context context) {
    }

    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    @SuppressWarnings("unchecked")
    public void OnBindViewHolder(BaseViewHolder holder, int position) {
        holder.setData(objects.get(position));
    }

    public void addAll(Collection<? extends T> collection) {
        int start = objects.size();
        objects.addAll(collection);
        notifyItemRangeInserted(start, collection.size());
    }

    public List<T> getAllData() {
        return new ArrayList<>(objects);
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return OnCreateViewHolder(parent, viewType);
    }

    @Override
    public final void onBindViewHolder(BaseViewHolder holder, int position) {
        OnBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return objects.size();
    }
}
