/*
 * Reads the book id from the intent, adds the similar-books fragment, then requests the book
 * detail and fills the views when it arrives. Read and add-to-shelf need only the id, so both
 * buttons work before the detail loads, and Read then starts at chapter 0.
 */
package com.evtelix.ximei.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.evtelix.ximei.R;
import com.evtelix.ximei.common.Bundles;
import com.evtelix.ximei.model.Book;
import com.evtelix.ximei.network.ApiService;
import com.evtelix.ximei.network.ApiServiceException;
import com.evtelix.ximei.ui.fragment.SimilarityBookListFragment;
import com.evtelix.ximei.ui.view.SimpleTagLayout;
import com.evtelix.ximei.ui.view.glide.GlideImageView;
import com.evtelix.ximei.utils.ToastUtils;
import com.evtelix.ximei.utils.UriUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Locale;

/** Book detail (extra "id"): info, read, add to shelf and similar books. */
public class BookDetailActivity extends CommonBaseActivity {

    private String bookId;
    private Book book;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_detail);
        bookId = getIntent().getStringExtra("id");
        findViewById(R.id.btn_detail_read).setOnClickListener(v -> read());
        findViewById(R.id.btn_detail_shelf).setOnClickListener(v -> addToShelf());

        // After recreation the FragmentManager restores the fragment itself, and adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            SimilarityBookListFragment fragment = new SimilarityBookListFragment();
            fragment.setArguments(Bundles.forPair("id", bookId));
            // commitNow runs the transaction synchronously, so the fragment is attached before
            // onCreate returns.
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_detail_similar, fragment)
                    .commitNow();
        }

        // bindToLifecycle disposes the request with the activity, so showBook never touches
        // destroyed views. observeOn moves the result off the io thread that ApiService subscribes
        // on.
        ApiService.getInstance().getBookDetail(bookId)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showBook, this::showError);
    }

    /**
     * Keeps the book for read() and fills the views; for 12 chapters the chapter line reads 共12话.
     */
    private void showBook(Book book) {
        this.book = book;
        setTitle(book.getName());
        ((GlideImageView) findViewById(R.id.iv_detail_cover)).setImageURI(UriUtils.parse(book.getCoverImg()));
        ((TextView) findViewById(R.id.tv_detail_name)).setText(book.getName());
        ((TextView) findViewById(R.id.tv_detail_intro)).setText(book.getIntro());
        ((TextView) findViewById(R.id.tv_detail_chapters)).setText(
                String.format(Locale.getDefault(), "共%d话", book.getChapterCount()));
        ((SimpleTagLayout) findViewById(R.id.tl_detail_tags)).setEntries(book.getTags());
    }

    private void read() {
        Intent intent = new Intent(this, BookPreviewActivity.class);
        intent.putExtra("id", bookId);
        // Uses the book's saved chapter index once the detail has loaded, and 0 before that.
        intent.putExtra("index", book != null ? book.getChapterIndex() : 0);
        startActivity(intent);
    }

    private void addToShelf() {
        ApiService.getInstance().addToShelf(bookId)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> ToastUtils.show(this, "已加入书架"), this::showError);
    }

    /**
     * Shows only server errors, as their message; network and parsing failures end without any
     * message.
     */
    private void showError(Throwable e) {
        if (e instanceof ApiServiceException) {
            ToastUtils.show(this, ((ApiServiceException) e).getErrMsg());
        }
    }
}
