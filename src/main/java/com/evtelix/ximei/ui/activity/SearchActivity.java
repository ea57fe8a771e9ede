/*
 * Searches books by keyword and shows the results in a list fragment inside this screen. The first
 * search creates that fragment with the keyword as an argument. Later searches reuse the same
 * fragment and make it fetch again from the start.
 */
package com.evtelix.ximei.ui.activity;

import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.cncoderx.recyclerviewhelper.adapter.ObjectAdapter;
import com.evtelix.ximei.R;
import com.evtelix.ximei.common.Bundles;
import com.evtelix.ximei.model.Book;
import com.evtelix.ximei.network.ApiService;
import com.evtelix.ximei.ui.adapter.BookCommonAdapter;
import com.evtelix.ximei.ui.fragment.BookListFragment;

import io.reactivex.Observable;

import java.util.List;

/** Searches books by keyword; a tap on a result opens its detail. */
public class SearchActivity extends CommonBaseActivity {

    private EditText etKeyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        etKeyword = findViewById(R.id.et_search_keyword);
        // Any editor action, not only search, runs the search, and returning true consumes it.
        etKeyword.setOnEditorActionListener((v, actionId, event) -> {
            search();
            return true;
        });
        findViewById(R.id.tv_search_submit).setOnClickListener(v -> search());
    }

    @Override
    protected boolean isDisplayShowTitleEnabled() {
        return false;
    }

    void search() {
        String keyword = etKeyword.getText().toString().trim();
        // Blank or whitespace-only input does nothing and leaves earlier results on screen.
        if (keyword.isEmpty()) {
            return;
        }
        SearchBookListFragment fragment = (SearchBookListFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fl_search_result);
        if (fragment == null) {
            fragment = new SearchBookListFragment();
            fragment.setArguments(Bundles.forPair("keyword", keyword));
            // commitNow attaches the fragment at once, so the next search's findFragmentById
            // returns it instead of creating another one.
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_search_result, fragment)
                    .commitNow();
        } else {
            fragment.search(keyword);
        }
    }

    /**
     * Public and static, as the framework requires, so it can be recreated from its class alone.
     */
    public static class SearchBookListFragment extends BookListFragment {
        private String keyword;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The first keyword comes from the arguments the activity set.
            keyword = requireArguments().getString("keyword");
        }

        void search(String keyword) {
            this.keyword = keyword;
            // Sets the new keyword, which getDataSource reads on each page request, and fetches
            // again from offset 0.
            fetchData(0);
        }

        @Override
        public ObjectAdapter<Book> getAdapter() {
            return new BookCommonAdapter();
        }

        @Override
        public Observable<List<Book>> getDataSource(int offset, int count) {
            return ApiService.getInstance().searchBooks(keyword, offset, count);
        }
    }
}
