/*
 * Lists ranked books for one ranking type, which is given to the constructor, stored in the
 * arguments and read back in onCreate. Each page request then passes it to the ranking API. Rows
 * show the cover, name, intro, latest chapter count and tags. The rank badge depends on the row's
 * position: the first three get picture badges and the rest get a large number.
 */
package com.evtelix.ximei.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cncoderx.recyclerviewhelper.adapter.BaseAdapter;
import com.cncoderx.recyclerviewhelper.adapter.ObjectAdapter;
import com.evtelix.ximei.R;
import com.evtelix.ximei.model.Book;
import com.evtelix.ximei.network.ApiService;
import com.evtelix.ximei.ui.view.SimpleTagLayout;
import com.evtelix.ximei.ui.view.xrecyclerview.XDividerItemDecoration;
import com.evtelix.ximei.utils.DimenUtils;
import com.evtelix.ximei.utils.UriUtils;

import io.reactivex.Observable;

import java.util.List;
import java.util.Locale;

public class BookRankingFragment extends BookListFragment {

    /**
     * Passed unchanged to the ranking request. It is kept in the arguments, so a fragment that the
     * system recreates with the no-arg constructor gets it back; without arguments it is 0.
     */
    private int type;

    public BookRankingFragment() {
        type = 0;
    }

    /**
     * Writes the type into the arguments as well as the field, so the value survives when the
     * system rebuilds the fragment through the no-arg constructor and onCreate reads it back.
     */
    public BookRankingFragment(int type) {
        this.type = type;
        Bundle args = new Bundle();
        args.putInt("type", type);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the field keeps what the constructor set; with arguments but no "type"
        // key it reads as 0.
        if (getArguments() != null) {
            type = getArguments().getInt("type");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        int r15 = DimenUtils.dip2px(15);
        // With clipping turned off, rows scroll through the 15dp padding instead of being cut off
        // at its edge.
        recyclerView.setClipToPadding(false);
        recyclerView.setPadding(r15, r15, r15, r15);
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration(Context context) {
        // Passes 0 and 20dp to the divider builder to separate the rows.
        return new XDividerItemDecoration.Builder(context)
                .divider(0, DimenUtils.dip2px(20))
                .create();
    }

    @Override
    public ObjectAdapter<Book> getAdapter() {
        return new ObjectAdapter<Book>(R.layout.item_book_ranking) {
            @Override
            public void onBindViewHolder(BaseAdapter.BaseViewHolder viewHolder, Book data, int position) {
                TextView tvIndex = viewHolder.getView(R.id.tv_book_index);
                ImageView ivCover = viewHolder.getView(R.id.iv_book_cover);
                TextView tvName = viewHolder.getView(R.id.tv_book_name);
                TextView tvIntro = viewHolder.getView(R.id.tv_book_intro);
                TextView tvStatus = viewHolder.getView(R.id.tv_book_status);
                SimpleTagLayout tagLayout = viewHolder.getView(R.id.tl_book_tags);
                ivCover.setImageURI(UriUtils.parse(data.getCoverImg()));
                tvName.setText(data.getName());
                tvIntro.setText(data.getIntro());
                // The chapter count is formatted with the default locale into the status text.
                tvStatus.setText(String.format(Locale.getDefault(), "更新至：第%d话", data.getChapterCount()));
                tagLayout.setEntries(data.getTags());
                // Every branch sets the text, size and background together because rows are
                // recycled. A number row reused for position 0 would otherwise keep its digits and
                // its 40 size behind the badge.
                switch (position) {
                    case 0: {
                        tvIndex.setText(null);
                        tvIndex.setTextSize(12);
                        tvIndex.setBackgroundResource(R.drawable.ranking1);
                        break;
                    }
                    case 1: {
                        tvIndex.setText(null);
                        tvIndex.setTextSize(12);
                        tvIndex.setBackgroundResource(R.drawable.ranking2);
                        break;
                    }
                    case 2: {
                        tvIndex.setText(null);
                        tvIndex.setTextSize(12);
                        tvIndex.setBackgroundResource(R.drawable.ranking3);
                        break;
                    }
                    // Ranks are 1-based: position 3 shows "4" at size 40 with no background.
                    default: {
                        tvIndex.setText(String.valueOf(position + 1));
                        tvIndex.setTextSize(40);
                        tvIndex.setBackground(null);
                        break;
                    }
                }
            }
        };
    }

    @Override
    public Observable<List<Book>> getDataSource(int offset, int count) {
        // The type is the same for every page; only the offset and count change between requests.
        return ApiService.getInstance().getRankingBooks(type, offset, count);
    }
}
