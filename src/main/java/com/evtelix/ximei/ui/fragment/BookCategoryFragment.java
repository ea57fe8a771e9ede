/*
 * Shows one page of books filtered by a category, a status and an order held in a view model
 * shared with the hosting activity. Whenever any of the three values changes, the list is fetched
 * again with 0, and getDataSource reads all three current values at that moment to build the
 * request. Each row shows the cover, name, intro and tags. Its read button opens a preview screen,
 * while a tap on the row itself goes through the inherited detail handling.
 */
package com.evtelix.ximei.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.cncoderx.recyclerviewhelper.adapter.BaseAdapter;
import com.cncoderx.recyclerviewhelper.adapter.ObjectAdapter;
import com.evtelix.ximei.R;
import com.evtelix.ximei.model.Book;
import com.evtelix.ximei.network.ApiService;
import com.evtelix.ximei.ui.activity.BookCategoryActivity;
import com.evtelix.ximei.ui.activity.BookPreviewActivity;
import com.evtelix.ximei.ui.view.SimpleTagLayout;
import com.evtelix.ximei.utils.DimenUtils;
import com.evtelix.ximei.utils.UriUtils;

import io.reactivex.Observable;

import java.util.List;

public class BookCategoryFragment extends BookListFragment {
    /**
     * Obtained from the activity's ViewModelProvider in onViewCreated, so it is the same instance
     * the activity writes the filters into; it is null before that call.
     */
    BookCategoryActivity.CategoryViewModel viewModel;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Set before super.onViewCreated so that anything the base class does there, including
        // asking getDataSource for data, finds the view model already assigned.
        viewModel = new ViewModelProvider(requireActivity()).get(BookCategoryActivity.CategoryViewModel.class);
        // The observed value is ignored. LiveData also delivers the current value when the view
        // becomes active, so each model that already holds a value triggers a fetch.
        viewModel.categoryModel.observe(getViewLifecycleOwner(), s -> fetchData(0));
        viewModel.statusModel.observe(getViewLifecycleOwner(), s -> fetchData(0));
        viewModel.orderModel.observe(getViewLifecycleOwner(), s -> fetchData(0));
        super.onViewCreated(view, savedInstanceState);

        // Only the top and bottom get the 10dp padding; the sides stay at 0.
        int r10 = DimenUtils.dip2px(10);
        recyclerView.setPadding(0, r10, 0, r10);
    }

    @Override
    public ObjectAdapter<Book> getAdapter() {
        return new ObjectAdapter<Book>(R.layout.item_book_list_category) {
            @Override
            public void onBindViewHolder(BaseAdapter.BaseViewHolder viewHolder, Book data, int position) {
                ImageView ivCover = viewHolder.getView(R.id.iv_book_cover);
                TextView tvName = viewHolder.getView(R.id.tv_book_name);
                TextView tvIntro = viewHolder.getView(R.id.tv_book_intro);
                TextView tvRead = viewHolder.getView(R.id.tv_book_read);
                SimpleTagLayout tagLayout = viewHolder.getView(R.id.tl_book_tags);
                ivCover.setImageURI(UriUtils.parse(data.getCoverImg()));
                tvName.setText(data.getName());
                tvIntro.setText(data.getIntro());
                tagLayout.setEntries(data.getTags());
                // The read button opens the preview screen directly with the book id, unlike a tap
                // elsewhere on the row, which opens the detail screen.
                tvRead.setOnClickListener(v -> {
                    Context context = v.getContext();
                    Intent intent = new Intent(context, BookPreviewActivity.class);
                    intent.putExtra("id", data.getId());
                    context.startActivity(intent);
                });
            }
        };
    }

    @Override
    public Observable<List<Book>> getDataSource(int offset, int count) {
        // getValue returns null for a model that has never been set, and such nulls are passed
        // unchanged to the request.
        String category = viewModel.categoryModel.getValue();
        String status = viewModel.statusModel.getValue();
        String order = viewModel.orderModel.getValue();
        return ApiService.getInstance().getCategoryBooks(category, status, order, offset, count);
    }
}
