/*
 * Lists the books of one home-page group, identified by the "id" argument. Rows use the shared
 * BookCommonAdapter, and each page request passes the group id with its offset and count to
 * getHomeMoreBooks.
 */
package com.evtelix.ximei.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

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

public class HomeBookListFragment extends BookListFragment {

    /**
     * Stays empty when there are no arguments. If arguments exist without "id", Bundle.getString
     * returns null, and the request receives that null.
     */
    private String groupId = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            groupId = getArguments().getString("id");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        int r15 = DimenUtils.dip2px(15);
        // 15dp padding on all sides, with rows separated by the 20dp divider set up below.
        recyclerView.setPadding(r15, r15, r15, r15);
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration(Context context) {
        return new XDividerItemDecoration.Builder(context)
                .divider(0, DimenUtils.dip2px(20))
                .create();
    }

    @Override
    public ObjectAdapter<Book> getAdapter() {
        return new BookCommonAdapter();
    }

    @Override
    public Observable<List<Book>> getDataSource(int offset, int count) {
        return ApiService.getInstance().getHomeMoreBooks(groupId, offset, count);
    }
}
