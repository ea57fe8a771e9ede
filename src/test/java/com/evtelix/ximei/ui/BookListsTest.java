/*
 * Drives the ranking, weekly-update, category, detail and reader activities under Robolectric,
 * with TestServer started before each test so the screens' requests get answers. Small helpers
 * build an activity from one string extra, read book names straight out of a RecyclerView's
 * ObjectAdapter, and find a ViewPager page's fragment by the tag FragmentPagerAdapter gives it, so
 * the same lookup also works after recreate(). Tests poll with TestServer.waitFor until
 * asynchronous loads land, then compare comma-joined names with fixed orders of the seeded books.
 * Two tests recreate the activity and check that the restored pages list the same books, and one
 * drives SelectableObjectAdapter directly with no activity at all.
 */
package com.evtelix.ximei.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cncoderx.recyclerviewhelper.adapter.BaseAdapter;
import com.cncoderx.recyclerviewhelper.adapter.ObjectAdapter;
import com.evtelix.ximei.R;
import com.evtelix.ximei.TestServer;
import com.evtelix.ximei.model.Book;
import com.evtelix.ximei.model.Chapter;
import com.evtelix.ximei.network.ApiService;
import com.evtelix.ximei.ui.activity.BookCategoryActivity;
import com.evtelix.ximei.ui.activity.BookDetailActivity;
import com.evtelix.ximei.ui.activity.BookPreviewActivity;
import com.evtelix.ximei.ui.activity.BookRankingActivity;
import com.evtelix.ximei.ui.activity.BookUpdateActivity;
import com.evtelix.ximei.ui.adapter.SelectableObjectAdapter;
import com.evtelix.ximei.ui.fragment.SimilarityBookListFragment;
import com.evtelix.ximei.ui.view.ImageWrapPagerIndicator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/** Book lists, detail and the reader against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BookListsTest {
    /** The seed's books by weekday (1 = Monday). */
    private static final String[] DAYS = {"", "星河恋曲,迷雾之城", "剑破苍穹,总裁的契约", "都市修仙录,废柴逆袭",
            "午夜侦探,青春纪事", "超能外卖员,爆笑同桌", "樱花之约,密室谜案", "龙脉传说,灵剑少年,猫咪日记"};

    /**
     * Runs before each test; the activities' requests and the direct ApiService calls below depend
     * on TestServer answering.
     */
    @Before
    public void setUp() {
        TestServer.start();
    }

    /**
     * setup() takes the activity through create, start and resume. The controller is returned
     * rather than the activity so a test can call recreate() on it later. Callers with no extra to
     * pass give "" for both key and value.
     */
    static <T extends Activity> ActivityController<T> build(Class<T> c, String key, String value) {
        return Robolectric.buildActivity(c, new Intent(RuntimeEnvironment.getApplication(), c).putExtra(key, value)).setup();
    }

    /**
     * For tests that never recreate the activity, only the activity itself is kept.
     */
    static <T extends Activity> T start(Class<T> c, String key, String value) {
        return build(c, key, value).get();
    }

    static String join(List<Book> books) {
        // Names in list order, the same form as the DAYS entries and the expected strings; an
        // empty list gives "", which the tests treat as not loaded yet.
        return books.stream().map(Book::getName).collect(Collectors.joining(","));
    }

    static String names(View root) {
        // Reads the adapter's data, not the bound rows, so items not yet laid out still count. A
        // RecyclerView can be passed as root because findViewById also matches the view itself,
        // and the cast fails if the adapter is not an ObjectAdapter.
        ObjectAdapter<?> a = (ObjectAdapter<?>) ((RecyclerView) root.findViewById(R.id.recycler_view)).getAdapter();
        List<Book> books = new ArrayList<>();
        for (int i = 0; i < a.size(); i++) books.add((Book) a.get(i));
        return join(books);
    }

    /** The page's fragment as the pager shows it, also one that the system restored. */
    static View page(ViewPager pager, int i) {
        // The tag has the form "android:switcher:" + pager id + ":" + position, e.g. position 2
        // ends in ":2"; requireView throws if that fragment has no view yet.
        return ((FragmentActivity) pager.getContext()).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pager.getId() + ":" + i).requireView();
    }


    /**
     * The h2000dp qualifier gives a 2000dp-tall screen, so enough rows are laid out for position 3
     * to get a view holder without scrolling.
     */
    @Test
    @Config(qualifiers = "h2000dp")
    public void rankingTabListsItsTypeInOrderWithBadges() {
        // The title extra picks the starting tab; for this title the pager must open on index 2.
        ActivityController<BookRankingActivity> c = build(BookRankingActivity.class, "title", "完结榜");
        ViewPager pager = c.get().findViewById(R.id.view_pager);
        assertEquals(2, pager.getCurrentItem());
        RecyclerView rv = page(pager, 2).findViewById(R.id.recycler_view);
        // findViewHolderForAdapterPosition is non-null only for laid-out rows, so this waits until
        // at least four rows are bound.
        TestServer.waitFor(() -> rv.findViewHolderForAdapterPosition(3) != null);
        String finished = "总裁的契约,午夜侦探,樱花之约,猫咪日记,青春纪事,密室谜案";
        assertEquals(finished, names(rv));
        TextView first = rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_book_index);
        // The first rank is drawn as a background image and shows no text, while lower ranks show
        // position + 1, e.g. position 3 shows "4".
        assertEquals(R.drawable.ranking1, shadowOf(first.getBackground()).getCreatedFromResId());
        assertEquals("", first.getText().toString());
        assertEquals("4", ((TextView) rv.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.tv_book_index)).getText().toString());
        // recreated by the system (e.g. rotated), the restored tab lists the same ranking
        ViewPager restoredPager = c.recreate().get().findViewById(R.id.view_pager);
        View restored = page(restoredPager, 2);
        // Both the restored page 2 and its neighbour page 1 must list books before the comparison.
        TestServer.waitFor(() -> !names(restored).isEmpty() && !names(page(restoredPager, 1)).isEmpty());
        assertEquals(finished, names(restored));
    }

    @Test
    public void updateTabListsThatWeekdaysBooks() {
        // The weekly screen reads no extra, so empty key and value are passed.
        ActivityController<BookUpdateActivity> c = build(BookUpdateActivity.class, "", "");
        // Round 0 checks the fresh activity; round 1 recreates it through the same controller and
        // checks again.
        for (int round = 0; round < 2; round++) {
            // round 1: recreated by the system, the restored tabs keep their days
            ViewPager pager = (round == 0 ? c : c.recreate()).get().findViewById(R.id.view_pager);
            // The pager opens on index 6; only pages 5 and 6 are checked.
            assertEquals(6, pager.getCurrentItem());
            for (int i = 5; i < 7; i++) {
                // Page i shows the day 6 - i days before today, so page 6 is today and page 5
                // yesterday; on a Wednesday, page 5 is Tuesday (value 2) and page 6 Wednesday
                // (value 3).
                DayOfWeek day = LocalDate.now().minusDays(6 - i).getDayOfWeek();
                // getValue() % 7 leaves Monday to Saturday as 1 to 6 and turns Sunday's 7 into 0,
                // so the title characters are indexed with Sunday first.
                assertEquals("周" + "日一二三四五六".charAt(day.getValue() % 7), pager.getAdapter().getPageTitle(i));
                View list = page(pager, i);
                TestServer.waitFor(() -> !names(list).isEmpty());
                // DAYS is indexed by the ISO value 1 to 7, so entry 0 is never read.
                assertEquals(DAYS[day.getValue()], names(list));
            }
        }
    }

    @Test
    public void choosingAStatusChangesSummaryAndList() {
        // The "name" extra selects the category whose books are listed.
        Activity a = start(BookCategoryActivity.class, "name", "悬疑");
        TextView summary = a.findViewById(R.id.tv_library_type_linear);
        View root = a.getWindow().getDecorView();
        TestServer.waitFor(() -> names(root).equals("午夜侦探,迷雾之城,密室谜案"));
        // The summary joins category, status and sort with " · ", starting from the first status
        // and sort choices.
        assertEquals("悬疑 · 全部 · 最热", summary.getText().toString());
        RecyclerView status = a.findViewById(R.id.rv_library_type_2);
        // Clicking the status list's item at position 2 filters the list, dropping 迷雾之城, and
        // updates the middle part of the summary.
        status.findViewHolderForAdapterPosition(2).itemView.performClick();
        TestServer.waitFor(() -> names(root).equals("午夜侦探,密室谜案"));
        assertEquals("悬疑 · 完结 · 最热", summary.getText().toString());
    }

    @Test
    public void detailShowsBookAndSimilarBooks() {
        // Opens the detail screen for the book with id "4".
        Activity a = start(BookDetailActivity.class, "id", "4");
        TextView name = a.findViewById(R.id.tv_detail_name);
        View similar = a.findViewById(R.id.fl_detail_similar);
        // Waits until both the book's name and the similar-books fragment's list have arrived
        // before any assertion.
        TestServer.waitFor(() -> name.length() > 0 && !names(similar).isEmpty());
        assertEquals("午夜侦探", name.getText().toString());
        assertEquals("共30话", ((TextView) a.findViewById(R.id.tv_detail_chapters)).getText().toString());
        // Two tag views are expected in the tag layout for this book.
        assertEquals(2, ((ViewGroup) a.findViewById(R.id.tl_detail_tags)).getChildCount());
        assertEquals("总裁的契约,都市修仙录,超能外卖员,迷雾之城,密室谜案", names(similar));
        // offset 3 of 3 a page asks page 2 of getLikeBooks
        SimilarityBookListFragment f = (SimilarityBookListFragment) ((FragmentActivity) a)
                .getSupportFragmentManager().findFragmentById(R.id.fl_detail_similar);
        // The full similar list has five books, so the slice starting at offset 3 holds only the
        // last two; blockingFirst takes the first emission synchronously.
        assertEquals("迷雾之城,密室谜案", join(f.getDataSource(3, 3).blockingFirst()));
    }

    @Test
    public void singleModeKeepsOneSelection() {
        List<String> events = new ArrayList<>();
        // The adapter is built with three items and the boolean set to true, the mode this test
        // expects to keep at most one selection.
        SelectableObjectAdapter<String> adapter = new SelectableObjectAdapter<String>(R.layout.item_book_type, new String[]{"a", "b", "c"}, true) {
            @Override
            public void onBindViewHolder(BaseAdapter.BaseViewHolder holder, String item, boolean isSelected, int position) {
            }
        };
        // Each change is recorded as position followed by the selected flag, e.g. "0true".
        adapter.setOnItemSelectedChangedListener((position, selected) -> events.add(position + "" + selected));
        // toggle(0) selects 0; toggle(2) first deselects 0 and then selects 2; the second
        // toggle(2) adds no event, so item 2 ("c") stays the only selection.
        adapter.toggle(0);
        adapter.toggle(2);
        adapter.toggle(2);
        assertEquals(List.of("c"), adapter.getSelectedItems());
        assertEquals("[0true, 0false, 2true]", events.toString());
    }

    @Test
    public void indicatorFollowsThePager() {
        // Empty extra: the ranking screen opens with no title, and the test does not depend on its
        // starting tab.
        Activity a = start(BookRankingActivity.class, "", "");
        ViewPager pager = a.findViewById(R.id.view_pager);
        ViewGroup strip = a.findViewById(R.id.view_pager_indicator);
        // Child 0 of the strip is the indicator image and child 1 the row of tab titles.
        ImageWrapPagerIndicator indicator = (ImageWrapPagerIndicator) strip.getChildAt(0);
        ViewGroup titles = (ViewGroup) strip.getChildAt(1);
        int white = a.getColor(R.color.white), black = a.getColor(R.color.text_black);
        // false switches the page without a smooth scroll, so the title colours and indicator move
        // at once.
        pager.setCurrentItem(2, false);
        TextView third = (TextView) titles.getChildAt(2);
        assertEquals("完结榜", third.getText().toString());
        assertEquals(white, third.getCurrentTextColor());
        assertEquals(black, ((TextView) titles.getChildAt(0)).getCurrentTextColor());
        // The indicator drawable's horizontal centre must lie within 1px of the selected title's
        // centre.
        assertEquals((third.getLeft() + third.getRight()) / 2f, indicator.getDrawable().getBounds().exactCenterX(), 1);
        // Clicking a title selects its page and makes that title white.
        titles.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(white, ((TextView) titles.getChildAt(1)).getCurrentTextColor());
    }

    static void waitForChapter(Activity a, String name) {
        // contentEquals compares against the CharSequence title, then the list's first group must
        // be this chapter with three children.
        TestServer.waitFor(() -> name.contentEquals(a.getTitle()));
        ExpandableListAdapter adapter = ((ExpandableListView) a.findViewById(R.id.list_view)).getExpandableListAdapter();
        assertEquals(name, ((Chapter) adapter.getGroup(0)).getName());
        assertEquals(3, adapter.getChildrenCount(0));
    }

    @Test
    public void readerOpensAtChapterAndNextPrevChangeIt() {
        // A new user, so the shelf list read below starts with this test's reading.
        TestServer.newUser();
        // The index extra is zero-based: index 3 opens 第4话.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookPreviewActivity.class).putExtra("id", "7").putExtra("index", 3);
        Activity a = Robolectric.buildActivity(BookPreviewActivity.class, intent).setup().get();
        waitForChapter(a, "第4话");
        a.findViewById(R.id.fl_preview_next).performClick();
        waitForChapter(a, "第5话");
        // The book just read heads shelf list type 0 with chapter index 4, the zero-based index of
        // 第5话 reached by the next button.
        Book read = ApiService.getInstance().getShelfBooks(0, 0, 20).blockingFirst().get(0);
        assertEquals("7", read.getId());
        assertEquals(4, read.getChapterIndex());
        a.findViewById(R.id.fl_preview_prev).performClick();
        waitForChapter(a, "第4话");
    }
}
