/*
 * Shows a book as one continuous scroll of page images. Chapters are fetched one at a time and
 * held as groups in an ExpandableListView, with their image URLs as children. The full chapter
 * list is fetched once and is used for bounds checks and the catalog dialog. load fetches a single
 * chapter and replaces, prepends or appends it in the loaded list, which the inner adapter reads
 * directly. Pull-down fetches the chapter before the first loaded one, pull-up the one after the
 * last, and prevChapter and nextChapter start again from the chapter at the top of the screen.
 */
package com.evtelix.ximei.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.ButterKnife;

import com.annimon.stream.Stream;
import com.evtelix.ximei.R;
import com.evtelix.ximei.model.Chapter;
import com.evtelix.ximei.network.ApiService;
import com.evtelix.ximei.network.ApiServiceException;
import com.evtelix.ximei.ui.view.BookPreviewScrollHelper;
import com.evtelix.ximei.ui.view.glide.GlideImageView;
import com.evtelix.ximei.utils.DimenUtils;
import com.evtelix.ximei.utils.ToastUtils;
import com.evtelix.ximei.utils.UriUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

/** Reader (extras "id", "index"): loaded chapters are groups, their page images children. */
public class BookPreviewActivity extends CommonBaseActivity {
    SmartRefreshLayout refreshLayout;
    ExpandableListView listView;
    FrameLayout flItemDetail;
    FrameLayout flItemShelf;
    TextView tvItemShelf;
    FrameLayout flItemMenu;
    FrameLayout flItemPrev;
    FrameLayout flItemNext;
    LinearLayout llBottomBar;

    private String bookId;
    /**
     * Starts empty and is swapped for the server list when it arrives, so every bounds check
     * against its size sees zero until then.
     */
    private List<Chapter> chapters = new ArrayList<>();
    /**
     * Chapters on screen, in ascending index order as long as loads only prepend the chapter
     * before the first and append the one after the last; the adapter's group positions are
     * positions in this list.
     */
    private final List<Chapter> loaded = new ArrayList<>();
    private final ChapterAdapter adapter = new ChapterAdapter();

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_common_overlay;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_preview);
        ButterKnife.bind(this);
        bookId = getIntent().getStringExtra("id");

        BookPreviewScrollHelper scrollHelper = new BookPreviewScrollHelper(toolbar, llBottomBar);
        listView.setAdapter(adapter);
        listView.setOnTouchListener(scrollHelper);
        // Consuming group clicks keeps chapter headers from collapsing their pages.
        listView.setOnGroupClickListener((parent, v, group, id) -> true);
        // A tap on a page toggles fullscreen through the same helper that receives the list's
        // touches and was built with the toolbar and bottom bar.
        listView.setOnChildClickListener((parent, v, group, child, id) -> {
            scrollHelper.toggleFullscreen();
            return true;
        });
        refreshLayout.setOnRefreshListener(layout -> {
            // Either nothing is loaded yet or chapter 0 is already first, so there is nothing
            // earlier to fetch and the refresh just ends.
            if (loaded.isEmpty() || loaded.get(0).getIndex() <= 0) {
                refreshLayout.finishRefresh();
            } else {
                load(loaded.get(0).getIndex() - 1, -1);
            }
        });
        refreshLayout.setOnLoadMoreListener(layout -> {
            // The next index follows the last loaded chapter, e.g. loaded 3, 4, 5 gives 6, and an
            // empty list gives 0; if the full list has 6 chapters, 6 is out of range and a toast
            // says this is the last one.
            int next = loaded.isEmpty() ? 0 : loaded.get(loaded.size() - 1).getIndex() + 1;
            if (next >= chapters.size()) {
                refreshLayout.finishLoadMore();
                ToastUtils.show(this, "已经是最后一话");
            } else {
                load(next, 1);
            }
        });

        // The chapter list arrives asynchronously; a failure is only printed, leaving chapters
        // empty.
        ApiService.getInstance().getChapterList(bookId)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> chapters = list, Throwable::printStackTrace);
        // The opening chapter comes from the "index" extra, or chapter 0 when it is absent, and is
        // loaded in replace mode.
        load(getIntent().getIntExtra("index", 0), 0);
    }

    /** mode: 0 replaces the loaded chapters, -1 prepends, 1 appends. */
    private void load(int index, int mode) {
        ApiService.getInstance().getChapter(bookId, index)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(chapter -> {
                    // Replace mode clears the list and titles the screen with the new chapter;
                    // prepend and append keep the current title.
                    if (mode == 0) {
                        loaded.clear();
                        setTitle(chapter.getName());
                    }
                    // Prepend inserts at position 0; append and replace add at the end, which
                    // after the clear is also position 0.
                    loaded.add(mode < 0 ? 0 : loaded.size(), chapter);
                    adapter.notifyDataSetChanged();
                    // Every group is expanded after each change, because a newly added group
                    // starts collapsed and its pages would stay hidden.
                    for (int i = 0; i < loaded.size(); i++) {
                        listView.expandGroup(i);
                    }
                    // After a replace or prepend the list jumps to group 0, the chapter just
                    // added; an append leaves the scroll where it is so reading continues.
                    if (mode <= 0) {
                        listView.setSelectedGroup(0);
                    }
                    // Both indicators are finished because either gesture, or neither, may have
                    // started this load.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }, e -> {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    if (e instanceof ApiServiceException) {
                        ToastUtils.show(this, ((ApiServiceException) e).getErrMsg());
                    }
                });
    }

    /** Index of the chapter at the top of the list, -1 before any is loaded. */
    int currentIndex() {
        if (loaded.isEmpty()) {
            return -1;
        }
        // The first visible flat row is mapped to its group, which is then clamped into the loaded
        // range; with chapters 4, 5, 6 loaded and a row of group 1 at the top, the result is 5.
        long packed = listView.getExpandableListPosition(listView.getFirstVisiblePosition());
        int group = ExpandableListView.getPackedPositionGroup(packed);
        return loaded.get(Math.max(0, Math.min(group, loaded.size() - 1))).getIndex();
    }

    void bookDetail() {
        Intent intent = new Intent(this, BookDetailActivity.class);
        intent.putExtra("id", bookId);
        startActivity(intent);
    }

    void addToShelf() {
        ApiService.getInstance().addToShelf(bookId)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    tvItemShelf.setText("已加入书架");
                    ToastUtils.show(this, "已加入书架");
                }, e -> {
                    if (e instanceof ApiServiceException) {
                        ToastUtils.show(this, ((ApiServiceException) e).getErrMsg());
                    }
                });
    }

    void showMenu() {
        // Names follow the order of the full chapter list, and picking one loads that chapter's
        // own index in replace mode.
        String[] names = Stream.of(chapters).map(Chapter::getName).toArray(String[]::new);
        new AlertDialog.Builder(this)
                .setTitle("目录")
                .setItems(names, (dialog, which) -> load(chapters.get(which).getIndex(), 0))
                .show();
    }

    void prevChapter() {
        // Both directions start from the chapter at the top of the screen and replace the loaded
        // list, so prev from 5 leaves only 4 loaded; -1 or 0 means there is nothing earlier.
        int current = currentIndex();
        if (current <= 0) {
            ToastUtils.show(this, "已经是第一话");
        } else {
            load(current - 1, 0);
        }
    }

    void nextChapter() {
        int current = currentIndex();
        // With nothing loaded, current is -1, so this loads chapter 0 unless the chapter list has
        // not arrived yet.
        if (current + 1 >= chapters.size()) {
            ToastUtils.show(this, "已经是最后一话");
        } else {
            load(current + 1, 0);
        }
    }

    /**
     * Group positions index loaded and child positions index that chapter's image list; ids are
     * just those positions and are declared unstable because a prepend shifts every group.
     */
    private class ChapterAdapter extends BaseExpandableListAdapter {
        @Override
        public int getGroupCount() {
            return loaded.size();
        }

        @Override
        public int getChildrenCount(int group) {
            return loaded.get(group).getImages().size();
        }

        @Override
        public Chapter getGroup(int group) {
            return loaded.get(group);
        }

        @Override
        public String getChild(int group, int child) {
            return getGroup(group).getImages().get(child);
        }

        @Override
        public long getGroupId(int group) {
            return group;
        }

        @Override
        public long getChildId(int group, int child) {
            return child;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int group, boolean expanded, View convertView, ViewGroup parent) {
            // A recycled header is reused as is; the 12dp padding is set only when a new TextView
            // is created.
            TextView textView = (TextView) convertView;
            if (textView == null) {
                textView = new TextView(parent.getContext());
                int padding = DimenUtils.dip2px(12);
                textView.setPadding(padding, padding, padding, padding);
            }
            textView.setText(getGroup(group).getName());
            return textView;
        }

        @Override
        public View getChildView(int group, int child, boolean last, View convertView, ViewGroup parent) {
            // A new page view fills the width with wrapped height, and adjustViewBounds lets its
            // height follow the image's aspect ratio.
            GlideImageView imageView = (GlideImageView) convertView;
            if (imageView == null) {
                imageView = new GlideImageView(parent.getContext());
                imageView.setLayoutParams(new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                imageView.setAdjustViewBounds(true);
            }
            imageView.setImageURI(UriUtils.parse(getChild(group, child)));
            return imageView;
        }

        @Override
        public boolean isChildSelectable(int group, int child) {
            return true;
        }
    }
}
