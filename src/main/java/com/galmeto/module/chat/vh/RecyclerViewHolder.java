/*
 * A generic base that binds one data item into a BaseViewHolder and keeps a fixed reference to its
 * owning adapter. onViewAttached and onViewRecycled are empty hooks for subclasses.
 */
package com.galmeto.module.chat.vh;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;

public abstract class RecyclerViewHolder<T extends RecyclerView.Adapter, V extends BaseViewHolder, K> {
    // modify value in viewHolder.getItemView
    public abstract void bind(V viewHolder, K data, int position);

    public void onViewAttached() {
    }

    public void onViewRecycled() {
    }

    /**
     * Set once in the constructor and exposed through getAdapter.
     */
    private final T adapter;

    public RecyclerViewHolder(T adapter) {
        this.adapter = adapter;
    }

    public T getAdapter() {
        return adapter;
    }
}
