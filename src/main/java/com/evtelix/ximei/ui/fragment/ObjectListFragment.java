/*
 * Base for fragments that show a paged list from an Observable data source. onViewCreated binds
 * the views, sets up the RecyclerView from the subclass hooks and starts the first load. Refresh,
 * load-more and the error view's retry button all call fetchData with an offset. fetchData wraps
 * the request in transformers that end the refresh layout's indicator and, for the first page of
 * an empty list, drive the page state layout; fetchDataComplete then replaces or appends items and
 * sets whether more data exists.
 */
package com.evtelix.ximei.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.cncoderx.recyclerviewhelper.adapter.ObjectAdapter;
import com.evtelix.ximei.R;
import com.evtelix.ximei.ui.view.LoadingTransformer;
import com.evtelix.ximei.ui.view.LoadingTransformers;
import com.evtelix.ximei.ui.view.PageStateLayout;
import com.evtelix.ximei.ui.view.PageStateTransformer;
import com.evtelix.ximei.ui.view.RefreshLayoutTransformer;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.List;

/** Paged list: pull to refresh from offset 0, load more from the items shown, getPageSize() a page. */
public abstract class ObjectListFragment<T> extends BaseFragment {
    protected SmartRefreshLayout refreshLayout;
    protected PageStateLayout pageStateLayout;
    protected RecyclerView recyclerView;
    private ObjectAdapter<T> adapter;
    /**
     * The current request; disposed before another starts, so only the latest request delivers
     * items.
     */
    private Disposable loading;

    public ObjectListFragment() {
        this(R.layout.fragment_object_list);
    }

    public ObjectListFragment(int layoutId) {
        super(layoutId);
    }

    public abstract ObjectAdapter<T> getAdapter();

    public abstract Observable<List<T>> getDataSource(int offset, int count);

    protected int getPageSize() {
        return 20;
    }

    protected RecyclerView.LayoutManager getLayoutManager(Context context) {
        return new LinearLayoutManager(context);
    }

    @Nullable
    protected RecyclerView.ItemDecoration getItemDecoration(Context context) {
        return null;
    }

    protected void onItemClick(RecyclerView parent, View itemView, int position, long id) {
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fills refreshLayout, pageStateLayout and recyclerView, which every later step
        // dereferences.
        ButterKnife.bind(this, view);
        recyclerView.setLayoutManager(getLayoutManager(requireContext()));
        RecyclerView.ItemDecoration decoration = getItemDecoration(requireContext());
        if (decoration != null) recyclerView.addItemDecoration(decoration);
        adapter = getAdapter();
        adapter.setOnItemClickListener(this::onItemClick);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(layout -> fetchData(0));
        // Load-more asks for items starting after the ones shown; 40 items shown gives offset 40.
        refreshLayout.setOnLoadMoreListener(layout -> fetchData(adapter.size()));
        pageStateLayout.setErrorButtonClickListener(v -> fetchData(0));
        fetchData(0);
    }

    /** Loads a page at offset (0 replaces the list), cancelling a load still running. */
    protected void fetchData(int offset) {
        if (loading != null) loading.dispose();
        LoadingTransformer<List<T>> transformer = RefreshLayoutTransformer.apply(refreshLayout);
        // The full-page loading, empty and error views are used only for a first-page load into an
        // empty list; a pull to refresh over existing items shows just the refresh layout's own
        // indicator.
        if (offset == 0 && adapter.isEmpty()) {
            transformer = new LoadingTransformers<>(PageStateTransformer.apply(pageStateLayout, true), transformer);
        }
        // A failed request is only printed here; the transformers show the error view or finish
        // the refresh as failed.
        loading = getDataSource(offset, getPageSize())
                .compose(bindToLifecycle())
                .compose(transformer)
                .subscribe(list -> fetchDataComplete(list, offset), Throwable::printStackTrace);
    }

    protected void fetchDataComplete(List<T> list, int offset) {
        if (offset == 0) {
            adapter.clear();
            if (list.isEmpty()) pageStateLayout.showEmptyView();
        }
        adapter.addAll(list);
        // A short page ends paging: with page size 20, a page of 13 items sets no more data, while
        // a page of exactly 20 keeps load-more on even if nothing follows.
        refreshLayout.setNoMoreData(list.size() < getPageSize());
    }
}
