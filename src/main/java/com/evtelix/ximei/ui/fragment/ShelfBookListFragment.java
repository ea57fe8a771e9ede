/*
 * Shows one shelf list of books, as a single column for type 0 and a three-column grid otherwise,
 * loaded 12 at a time from the server using the type read from the arguments in onCreate. The
 * parent fragment's EditableViewModel drives edit mode. Its editableState shows or hides the
 * selection controls and resets the adapter on exit, and each rise of refreshModel reloads from
 * offset 0. Tapping a row toggles its selection in edit mode and opens the book's detail screen
 * otherwise. The delete button is shown only while something is selected; it removes the selected
 * books from the list and then on the server.
 */
package com.evtelix.ximei.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.annimon.stream.Stream;
import com.cncoderx.recyclerviewhelper.adapter.BaseAdapter;
import com.cncoderx.recyclerviewhelper.adapter.ObjectAdapter;
import com.evtelix.ximei.R;
import com.evtelix.ximei.model.Book;
import com.evtelix.ximei.network.ApiService;
import com.evtelix.ximei.network.ApiServiceException;
import com.evtelix.ximei.ui.activity.BookDetailActivity;
import com.evtelix.ximei.ui.activity.BookPreviewActivity;
import com.evtelix.ximei.ui.adapter.SelectableObjectAdapter;
import com.evtelix.ximei.ui.view.SimpleTagLayout;
import com.evtelix.ximei.ui.view.xrecyclerview.SpacingBetweenItemDecoration;
import com.evtelix.ximei.ui.view.xrecyclerview.XDividerItemDecoration;
import com.evtelix.ximei.utils.DimenUtils;
import com.evtelix.ximei.utils.ToastUtils;
import com.evtelix.ximei.utils.UriUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;
import java.util.Locale;

public class ShelfBookListFragment extends BookListFragment {

    @BindView(R.id.btn_shelf_delete)
    Button btnShelfDelete;
    /**
     * Shelf kind from the "type" argument, and 0 when there are no arguments. 0 picks the list
     * layout and the history adapter, and any other value picks the grid and the favorite adapter.
     * The same value is sent to the server when loading and when removing books.
     */
    private int type;
    /**
     * Local copy of the shared edit state that the adapters read while binding. It must change
     * before notifyDataSetChanged so the rebound rows show or hide their edit controls.
     */
    private boolean editable;
    ShelfFragment.EditableViewModel editableViewModel;
    /**
     * Created lazily by getAdapter and reused afterwards, so the observers, the selection listener
     * and delete all work on the same instance.
     */
    SelectableObjectAdapter<Book> bookAdapter;

    public ShelfBookListFragment() {
        super(R.layout.fragment_shelf_book_list);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getInt("type");
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The ViewModel is scoped to the parent fragment, so both shelf tabs and ShelfFragment
        // share one instance and edit mode set in the parent reaches every list.
        editableViewModel = new ViewModelProvider(requireParentFragment())
                .get(ShelfFragment.EditableViewModel.class);
        editableViewModel.editableState.observe(getViewLifecycleOwner(), isEditable -> {
            // Only a real change triggers a full rebind. LiveData replays the current value to a
            // new observer, such as false on first creation, and that matches the field default,
            // so no redraw happens.
            if (editable != isEditable) {
                editable = isEditable;
                bookAdapter.notifyDataSetChanged();
            }
            if (isEditable) {
                if (bookAdapter.hasSelected()) {
                    btnShelfDelete.setVisibility(View.VISIBLE);
                } else {
                    btnShelfDelete.setVisibility(View.GONE);
                }
            } else {
                bookAdapter.reset();
            }
        });
        // refreshModel counts how often the parent has been shown again. Any value above the
        // initial 0 reloads the first page, including the value replayed when this view is created
        // again.
        editableViewModel.refreshModel.observe(getViewLifecycleOwner(), count -> {
            if (count > 0) {
                fetchData(0);
            }
        });
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager(Context context) {
        if (type == 0) {
            return new LinearLayoutManager(context);
        } else {
            return new GridLayoutManager(context, 3);
        }
    }

    @Nullable
    @Override
    protected RecyclerView.ItemDecoration getItemDecoration(Context context) {
        if (type == 0) {
            return new XDividerItemDecoration.Builder(requireContext())
                    .divider(0, DimenUtils.dip2px(16))
                    .create();
        } else {
            return new SpacingBetweenItemDecoration(DimenUtils.dip2px(6), false);
        }
    }

    @Override
    protected int getPageSize() {
        // Twelve items fill exactly four rows of the three-column grid.
        return 12;
    }

    @Override
    public ObjectAdapter<Book> getAdapter() {
        // Lazy creation relies on type already being set in onCreate. With type still at its
        // default of 0, every fragment would get the history adapter.
        if (bookAdapter == null) {
            if (type == 0) {
                bookAdapter = new HistoryItemAdapter();
            } else {
                bookAdapter = new FavoriteItemAdapter();
            }
            // Keeps the delete button in step with the selection. It is visible while at least one
            // item is selected and gone once the last one is cleared.
            bookAdapter.setOnItemSelectedChangedListener((position, isSelected) -> {
                if (bookAdapter.hasSelected()) {
                    btnShelfDelete.setVisibility(View.VISIBLE);
                } else {
                    btnShelfDelete.setVisibility(View.GONE);
                }
            });
        }
        return bookAdapter;
    }

    @Override
    public Observable<List<Book>> getDataSource(int offset, int count) {
        // offset and count go to the server unchanged, together with the shelf type.
        return ApiService.getInstance().getShelfBooks(type, offset, count);
    }

    /**
     * Grid cell used for non-zero types, with cover, name and chapter count, and a checkbox image
     * that is visible only in edit mode.
     */
    private class FavoriteItemAdapter extends SelectableObjectAdapter<Book> {

        public FavoriteItemAdapter() {
            super(R.layout.item_shelf_favorite);
        }

        @Override
        public void onBindViewHolder(@NonNull BaseAdapter.BaseViewHolder holder, Book book, boolean isSelected, int pos) {
            ImageView ivBookCover = holder.getView(R.id.iv_book_cover);
            ivBookCover.setImageURI(UriUtils.parse(book.getCoverImg()));
            TextView tvBookName = holder.getView(R.id.tv_book_name);
            tvBookName.setText(book.getName());
            TextView tvBookStatus = holder.getView(R.id.tv_book_status);
            tvBookStatus.setText(String.format(Locale.getDefault(), "更新至：第%d话", book.getChapterCount()));
            ImageView cbBook = holder.getView(R.id.iv_book_checkbox);
            cbBook.setVisibility(!editable ? View.GONE : View.VISIBLE);
            // The listener captures pos at bind time. In edit mode a tap toggles that position's
            // selection; otherwise it opens BookDetailActivity with the book id.
            holder.itemView.setOnClickListener(v -> {
                if (editable) {
                    toggle(pos);
                } else {
                    Intent intent = new Intent(requireContext(), BookDetailActivity.class);
                    intent.putExtra("id", book.getId());
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Row used for type 0. It adds tags and a ViewSwitcher that shows child 0 in normal mode and
     * child 1 in edit mode.
     */
    private class HistoryItemAdapter extends SelectableObjectAdapter<Book> {

        public HistoryItemAdapter() {
            super(R.layout.item_shelf_history);
        }

        @Override
        public void onBindViewHolder(@NonNull BaseAdapter.BaseViewHolder holder, Book book, boolean isSelected, int pos) {
            ImageView ivBookCover = holder.getView(R.id.iv_book_cover);
            ivBookCover.setImageURI(UriUtils.parse(book.getCoverImg()));
            TextView tvBookName = holder.getView(R.id.tv_book_name);
            tvBookName.setText(book.getName());
            SimpleTagLayout tagLayout = holder.getView(R.id.tl_book_tags);
            tagLayout.setEntries(book.getTags());
            TextView tvBookStatus = holder.getView(R.id.tv_book_status);
            tvBookStatus.setText(String.format(Locale.getDefault(), "更新至：第%d话", book.getChapterCount()));
            ViewSwitcher btnSwitcher = holder.getView(R.id.vs_book_status);
            btnSwitcher.setDisplayedChild(!editable ? 0 : 1);
            TextView tvBookRead = holder.getView(R.id.tv_book_read);
            // The read button opens BookPreviewActivity at the book's stored chapter index,
            // whether or not edit mode is on.
            tvBookRead.setOnClickListener(v -> {
                Intent intent = new Intent(requireContext(), BookPreviewActivity.class);
                intent.putExtra("id", book.getId());
                intent.putExtra("index", book.getChapterIndex());
                startActivity(intent);
            });
            holder.itemView.setOnClickListener(v -> {
                if (editable) {
                    toggle(pos);
                } else {
                    Intent intent = new Intent(requireContext(), BookDetailActivity.class);
                    intent.putExtra("id", book.getId());
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Removes the selected books from the adapter first, then sends one request with their ids
     * joined by commas, e.g. ids "12" and "35" give "12,35". If the request fails, the list is
     * loaded again from the server. With nothing selected, only a toast is shown.
     */
    @OnClick(R.id.btn_shelf_delete)
    void delete() {
        List<Book> books = bookAdapter.getSelectedItems();
        Stream.of(books).forEach(book -> bookAdapter.remove(book));
        btnShelfDelete.setVisibility(View.GONE);
        List<String> bookIds = Stream.of(books).map(Book::getId).toList();
        if (!bookIds.isEmpty()) {
            final String ids = TextUtils.join(",", bookIds);
            // The request is bound to the fragment lifecycle.
            ApiService.getInstance().removeFromShelf(ids, type)
                    .compose(bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                    }, error -> {
                        // Only ApiServiceException carries a server message to show. The list is
                        // reloaded from offset 0 for every error.
                        if (error instanceof ApiServiceException) {
                            ToastUtils.show(this, ((ApiServiceException) error).getErrMsg());
                        }
                        fetchData(0);
                    });
        } else {
            ToastUtils.show(this, "请选择需要移除的漫画");
        }
        // The check runs right after the local removal, so emptying the list shows the empty page
        // without waiting for the server.
        if (bookAdapter.isEmpty()) {
            pageStateLayout.showEmptyView();
        }
    }
}
