/*
 * Lists books similar to the book whose id comes from the "id" argument. It uses BookCommonAdapter
 * rows with 20dp divider spacing and 15dp padding around the RecyclerView. The offset-based paging
 * of BookListFragment is turned into page numbers for the server.
 */
package com.evtelix.ximei.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.cncoderx.recyclerviewhelper.adapter.ObjectAdapter;
import com.evtelix.ximei.model.Book;
import com.evtelix.ximei.network.ApiService;
import com.evtelix.ximei.ui.adapter.BookCommonAdapter;
import com.evtelix.ximei.ui.view.xrecyclerview.XDividerItemDecoration;
import com.evtelix.ximei.utils.DimenUtils;

import io.reactivex.Observable;

import java.util.List;

public class SimilarityBookListFragment extends BookListFragment {

    private String bookId;

    /**
     * Starts empty so the id is not null when there are no arguments. Arguments without an "id"
     * key still set it to null in onCreate.
     */
    public SimilarityBookListFragment() {
        this.bookId = "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            bookId = getArguments().getString("id");
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        int paddingSize = DimenUtils.dip2px(15);
        recyclerView.setPadding(paddingSize, paddingSize, paddingSize, paddingSize);
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration(Context context) {
        return new XDividerItemDecoration.Builder(context)
                .divider(0, DimenUtils.dip2px(20))
                .create();
    }

    @Override
    public ObjectAdapter<Book> getAdapter() {
        // Returns a new adapter on every call and does not cache it.
        return new BookCommonAdapter();
    }

    @Override
    public Observable<List<Book>> getDataSource(int offset, int count) {
        // Converts the offset into a 1-based page number. With count 20, offset 0 gives page 1 and
        // offset 40 gives page 3. count must not be zero.
        return ApiService.getInstance().getLikeBooks(bookId, offset / count + 1, count);
    }

}
