// Stand-in for com.cncoderx:recyclerviewhelper (not served): only the members this app calls.
package com.cncoderx.recyclerviewhelper.adapter;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** BaseAdapter over a list of items; changes notify the RecyclerView. */
public abstract class ObjectAdapter<T> extends BaseAdapter {
    private final int layoutId;
    private final List<T> list = new ArrayList<>();

    public ObjectAdapter(int layoutId) {
        this.layoutId = layoutId;
    }

    public ObjectAdapter(int layoutId, Collection<? extends T> items) {
        this.layoutId = layoutId;
        if (items != null) list.addAll(items);
    }

    @Override
    protected int getLayoutResource(int viewType) {
        return layoutId;
    }

    public abstract void onBindViewHolder(BaseViewHolder holder, T item, int position);

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        onBindViewHolder(holder, get(position), position);
    }

    @Override
    public int getItemCount() {
        return size();
    }

    public int size() {
        return list.size();
    }

    public boolean isEmpty() {
        return size() == 0;
    }

    public T get(int position) {
        return list.get(position);
    }

    public void addAll(Collection<? extends T> items) {
        int start = list.size();
        list.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

    public boolean remove(T item) {
        int index = list.indexOf(item);
        if (index < 0) return false;
        list.remove(index);
        notifyItemRemoved(index);
        notifyItemRangeChanged(index, list.size() - index);
        return true;
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }
}
