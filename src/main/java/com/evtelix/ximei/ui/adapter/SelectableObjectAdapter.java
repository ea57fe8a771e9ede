/*
 * Keeps a set of selected items next to an ObjectAdapter's list and marks each row's view as
 * selected while it is bound. Every click runs toggle, which calls setSelected. setSelected
 * enforces single mode, refreshes the changed row and notifies the listener.
 */
package com.evtelix.ximei.ui.adapter;

import com.cncoderx.recyclerviewhelper.adapter.ObjectAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** ObjectAdapter whose items can be selected; a tap toggles, and in single mode a tap on the selected item keeps it. */
public abstract class SelectableObjectAdapter<T> extends ObjectAdapter<T> {
    /**
     * Items are matched by equals and hashCode, so equal items share one selection state.
     */
    private final Set<T> selected = new HashSet<>();
    private final boolean singleMode;
    private OnItemSelectedChangedListener listener;

    public SelectableObjectAdapter(int layoutId) {
        super(layoutId);
        singleMode = false;
        // This constructor always uses multiple-selection mode.
        setOnItemClickListener((parent, view, position, id) -> toggle(position));
    }

    public SelectableObjectAdapter(int layoutId, T[] objects, boolean singleMode) {
        super(layoutId, Arrays.asList(objects));
        this.singleMode = singleMode;
        setOnItemClickListener((parent, view, position, id) -> toggle(position));
    }

    public boolean isSingleMode() {
        return singleMode;
    }

    public abstract void onBindViewHolder(BaseViewHolder holder, T item, boolean isSelected, int position);

    @Override
    public void onBindViewHolder(BaseViewHolder holder, T item, int position) {
        // The row view's selected state is set before the subclass binds the rest, so state-based
        // backgrounds follow the selection.
        holder.itemView.setSelected(selected.contains(item));
        onBindViewHolder(holder, item, selected.contains(item), position);
    }

    public void setOnItemSelectedChangedListener(OnItemSelectedChangedListener listener) {
        this.listener = listener;
    }

    public void setSelected(int position, boolean isSelected) {
        T item = get(position);
        // A call that changes nothing returns here, so neither a refresh nor a listener call
        // happens.
        if (selected.contains(item) == isSelected) return;
        // In single mode the other selections are cleared first through this same method, so each
        // cleared row is refreshed and reported before the new one.
        if (isSelected && isSingleMode()) {
            for (int i = 0; i < size(); i++) {
                if (i != position) setSelected(i, false);
            }
        }
        if (isSelected) selected.add(item);
        else selected.remove(item);
        notifyItemChanged(position);
        if (listener != null) listener.onItemSelectedChanged(position, isSelected);
    }

    public void toggle(int position) {
        // Multiple mode flips the item; single mode always requests selected, which does nothing
        // for an item that is already selected.
        setSelected(position, isSingleMode() || !selected.contains(get(position)));
    }

    public List<T> getSelectedItems() {
        // Results follow list order, not the order of selection.
        List<T> items = new ArrayList<>();
        for (int i = 0; i < size(); i++) {
            if (selected.contains(get(i))) items.add(get(i));
        }
        return items;
    }

    public boolean hasSelected() {
        return !getSelectedItems().isEmpty();
    }

    public void reset() {
        // Clears every selection without calling the listener.
        selected.clear();
        notifyDataSetChanged();
    }

    @Override
    public boolean remove(T item) {
        // The item also leaves the set, so it does not come back as selected if it is added again.
        selected.remove(item);
        return super.remove(item);
    }

    public interface OnItemSelectedChangedListener {
        void onItemSelectedChanged(int position, boolean isSelected);
    }
}
