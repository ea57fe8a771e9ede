/*
 * Binds one book to each list row: cover, name, intro and tags, plus a read button that opens the
 * reader.
 */
package com.evtelix.ximei.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.cncoderx.recyclerviewhelper.adapter.ObjectAdapter;
import com.evtelix.ximei.R;
import com.evtelix.ximei.model.Book;
import com.evtelix.ximei.ui.activity.BookPreviewActivity;
import com.evtelix.ximei.ui.view.SimpleTagLayout;
import com.evtelix.ximei.utils.UriUtils;

/** Book row: cover, name, intro, tags and a read button that opens the reader. */
public class BookCommonAdapter extends ObjectAdapter<Book> {
    public BookCommonAdapter() {
        super(R.layout.item_book_list_category);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, Book book, int position) {
        ImageView ivCover = holder.getView(R.id.iv_book_cover);
        ivCover.setImageURI(UriUtils.parse(book.getCoverImg()));
        TextView tvName = holder.getView(R.id.tv_book_name);
        tvName.setText(book.getName());
        TextView tvIntro = holder.getView(R.id.tv_book_intro);
        tvIntro.setText(book.getIntro());
        SimpleTagLayout tagLayout = holder.getView(R.id.tl_book_tags);
        // The book's tags are handed to the tag layout as they are.
        tagLayout.setEntries(book.getTags());
        // Only the book id is passed, so the reader opens at its default chapter index 0.
        holder.getView(R.id.tv_book_read).setOnClickListener(v -> {
            Context context = v.getContext();
            context.startActivity(new Intent(context, BookPreviewActivity.class).putExtra("id", book.getId()));
        });
    }
}
