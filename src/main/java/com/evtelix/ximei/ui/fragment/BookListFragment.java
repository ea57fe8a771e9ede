/*
 * Shared base for the book lists: a row tap looks up the book at that position in the list's
 * adapter and opens its detail screen, passing the book id under "id" with request code 1.
 */
package com.evtelix.ximei.ui.fragment;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cncoderx.recyclerviewhelper.adapter.ObjectAdapter;
import com.evtelix.ximei.model.Book;
import com.evtelix.ximei.ui.activity.BookDetailActivity;

public abstract class BookListFragment extends ObjectListFragment<Book> {
    public BookListFragment() {
        super();
    }

    public BookListFragment(int layoutId) {
        super(layoutId);
    }

    @Override
    protected void onItemClick(RecyclerView parent, View itemView, int position, long id) {
        Book data = getBook(position);
        if (data != null) {
            Intent intent = new Intent(getContext(), BookDetailActivity.class);
            intent.putExtra("id", data.getId());
            startActivityForResult(intent, 1);
        }
    }

    /**
     * Casts the adapter to ObjectAdapter<Book>, so subclasses must install that type. It returns
     * null while no adapter is set, and onItemClick then does nothing.
     */
    public Book getBook(int position) {
        ObjectAdapter<Book> adapter = (ObjectAdapter<Book>) recyclerView.getAdapter();
        if (adapter != null) {
            return adapter.get(position);
        }
        return null;
    }
}
