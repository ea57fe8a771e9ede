/*
 * Shows the books updated for a given time value in a three-column grid. The time is given to the
 * constructor, saved in the arguments and restored in onCreate. Each cell shows the cover, the
 * name and the latest chapter count. Each page request passes the time, with the offset and count,
 * to the update API.
 */
package com.evtelix.ximei.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cncoderx.recyclerviewhelper.adapter.BaseAdapter;
import com.cncoderx.recyclerviewhelper.adapter.ObjectAdapter;
import com.evtelix.ximei.R;
import com.evtelix.ximei.model.Book;
import com.evtelix.ximei.network.ApiService;
import com.evtelix.ximei.ui.view.xrecyclerview.SpacingBetweenItemDecoration;
import com.evtelix.ximei.utils.DimenUtils;
import com.evtelix.ximei.utils.UriUtils;

import io.reactivex.Observable;

import java.util.List;
import java.util.Locale;

public class BookUpdateFragment extends BookListFragment {

    /**
     * Passed unchanged to the update request. It is kept in the arguments, so a fragment that the
     * system recreates with the no-arg constructor gets it back; without arguments it is 0.
     */
    private long time;

    public BookUpdateFragment() {
        time = 0;
    }

    /**
     * Stores the time in the arguments too, so a fragment rebuilt by the system through the no-arg
     * constructor restores it in onCreate.
     */
    public BookUpdateFragment(long time) {
        this.time = time;
        Bundle args = new Bundle();
        args.putLong("time", time);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Existing arguments with no "time" key read as 0.
        if (getArguments() != null) {
            time = getArguments().getLong("time");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        int r10 = DimenUtils.dip2px(10);
        // 10dp padding on all four sides frames the grid.
        recyclerView.setPadding(r10, r10, r10, r10);
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager(Context context) {
        // Three cells per row.
        return new GridLayoutManager(context, 3);
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration(Context context) {
        // 8dp of spacing between items; the false flag is passed as it is to the decoration.
        return new SpacingBetweenItemDecoration(DimenUtils.dip2px(8), false);
    }

    @Override
    public ObjectAdapter<Book> getAdapter() {
        return new ObjectAdapter<Book>(R.layout.item_book_list_update) {
            @Override
            public void onBindViewHolder(BaseAdapter.BaseViewHolder viewHolder, Book data, int position) {
                ImageView ivCover = viewHolder.getView(R.id.iv_book_cover);
                TextView tvName = viewHolder.getView(R.id.tv_book_name);
                TextView tvStatus = viewHolder.getView(R.id.tv_book_status);
                ivCover.setImageURI(UriUtils.parse(data.getCoverImg()));
                tvName.setText(data.getName());
                tvStatus.setText(String.format(Locale.getDefault(), "更新至：第%d话", data.getChapterCount()));
            }
        };
    }

    @Override
    public Observable<List<Book>> getDataSource(int offset, int count) {
        return ApiService.getInstance().getUpdateBooks(time, offset, count);
    }
}
