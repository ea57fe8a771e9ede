/*
 * Opens MainActivity under Robolectric for a new TestServer user and checks the bottom bar's tab
 * switching, the Home feed's banners, tag strip, sections and paged like list, hot words with
 * search, and each section's more link. Expected values come from the same ApiService calls, run
 * with blockingFirst, so feed content is not written into the tests. home() builds the activity,
 * stores it in main and waits until every section is laid out; next() pops the next intent that
 * activity started and checks its target class. The banner test also builds the banner adapter
 * through its private one-list constructor by reflection to feed it an empty list.
 */
package com.evtelix.ximei.ui;

import static com.evtelix.ximei.TestServer.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.evtelix.ximei.R;
import com.evtelix.ximei.TestServer;
import com.evtelix.ximei.model.Book;
import com.evtelix.ximei.model.HomeData;
import com.evtelix.ximei.network.ApiService;
import com.evtelix.ximei.ui.activity.*;
import com.evtelix.ximei.ui.fragment.MineFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Constructor;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The bottom bar, the Home feed, search and a section's list, through MainActivity against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Set by home(); next(main, …) reads this activity's started intents, so every test calls
     * home() first.
     */
    private MainActivity main;
    /**
     * Home data fetched once in setUp and used as the expected values.
     */
    private HomeData data;

    @Before
    public void setUp() {
        // A new user for each test, created before the home data is fetched.
        TestServer.newUser();
        data = ApiService.getInstance().getHomeData().blockingFirst();
    }

    private View home() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The Home tab's fragment is added under the tag "tab0".
        View v = main.getSupportFragmentManager().findFragmentByTag("tab0").requireView();
        RecyclerView sections = v.findViewById(R.id.recycler_view);
        // Waits until the sections list has one child per section, so getChildAt(i) lines up with
        // section i.
        waitFor(() -> sections.getChildCount() == data.getSections().size());
        return v;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String name(RecyclerView list, int position) {
        // Nested lists bind later, so this waits for the holder before reading its name.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return text(list.findViewHolderForAdapterPosition(position).itemView, R.id.tv_book_name);
    }

    private static Intent next(Activity a, Class<?> expected) {
        // getNextStartedActivity removes the oldest recorded start, so each call consumes one
        // intent and a second click needs a second read.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void tabsSwitchWithHideShow() {
        home();
        FragmentManager fm = main.getSupportFragmentManager();
        ViewGroup bar = main.findViewById(R.id.main_navigation_bar);
        Fragment home = fm.findFragmentByTag("tab0");
        // Child 3 of the bar is the Mine tab, shown under the tag "tab3" while Home is hidden, not
        // removed.
        bar.getChildAt(3).performClick();
        Fragment mine = fm.findFragmentByTag("tab3");
        assertTrue(mine instanceof MineFragment && mine.isVisible() && home.isHidden());
        bar.getChildAt(0).performClick();
        assertTrue(home.isVisible() && mine.isHidden());
        // Clicking the already-selected Home tab again keeps the same fragment instance and the
        // same bar selection.
        bar.getChildAt(0).performClick();
        assertTrue(home.isVisible() && bar.getChildAt(0).isSelected() && !bar.getChildAt(3).isSelected());
        assertSame(home, fm.findFragmentByTag("tab0"));
    }

    @Test
    public void feedShowsBannersTagsAndSections() {
        View v = home();
        int current = ((ViewPager2) v.findViewById(R.id.vp_home_banner)).getCurrentItem();
        // Banner positions wrap, so the shown title belongs to banner current % size.
        assertEquals(data.getBanner().get(current % data.getBanner().size()).getTitle(), text(v, R.id.tv_banner_title));

        ViewGroup danmaku = v.findViewById(R.id.danmaku);
        // Waits until the tag strip has more than one child.
        waitFor(() -> danmaku.getChildCount() > 1);
        View tag = danmaku.getChildAt(0);
        String name = text(tag, android.R.id.title);
        assertTrue(data.getTags().stream().anyMatch(t -> t.getName().equals(name)));
        tag.performClick();
        // Clicking a tag opens the category screen with the tag's name in the "name" extra.
        assertEquals(name, next(main, BookCategoryActivity.class).getStringExtra("name"));

        RecyclerView sections = v.findViewById(R.id.recycler_view);
        for (int i = 0; i < data.getSections().size(); i++) {
            HomeData.Section section = data.getSections().get(i);
            View layout = sections.getChildAt(i);
            assertEquals(section.getTitle(), text(layout, android.R.id.title));
            // Each section's nested list must start with that section's first book.
            assertEquals(section.getBooks().get(0).getName(), name(layout.findViewById(R.id.recycler_view), 0));
        }
    }

    @Test
    public void loadMoreAppendsLikePagesUntilAnEmptyOne() {
        View v = home();
        SmartRefreshLayout refresh = v.findViewById(R.id.refresh_layout);
        RecyclerView like = v.findViewById(R.id.recycler_view2);
        // Like pages are fetched directly with page size 12 and a null first argument; page 1
        // gives the expected first row, page 2 the expected size after the second load.
        Book first = ApiService.getInstance().getLikeBooks(null, 1, 12).blockingFirst().get(0);
        List<Book> page2 = ApiService.getInstance().getLikeBooks(null, 2, 12).blockingFirst();
        // autoLoadMore returns true when it starts a load.
        assertTrue(refresh.autoLoadMore());
        waitFor(() -> like.getAdapter() != null && like.getAdapter().getItemCount() == 12);
        assertEquals(first.getName(), name(like, 0));
        // A new load is started only once the layout is back in the None state, so each call waits
        // for the previous one to finish.
        waitFor(() -> refresh.getState() == RefreshState.None);
        assertTrue(refresh.autoLoadMore());
        waitFor(() -> like.getAdapter().getItemCount() == 12 + page2.size());
        assertEquals(page2.get(0).getName(), name(like, 12));

        // page 2 is short, yet only the empty page 3 ends paging
        waitFor(() -> refresh.getState() == RefreshState.None);
        assertTrue(refresh.autoLoadMore());
        // Paging ends when the footer shows the "nothing more" text and autoLoadMore then refuses
        // to start.
        View footer = refresh.getRefreshFooter().getView();
        String nothing = main.getString(R.string.srl_footer_nothing);
        waitFor(() -> nothing.equals(text(footer, R.id.srl_classics_title)) && refresh.getState() == RefreshState.None);
        assertFalse(refresh.autoLoadMore());
    }

    @Test
    public void hotWordsAndSearchFindMatchingBooks() {
        View v = home();
        // The hot words come from config entry 5, the list the scrolling text cycles through.
        List<String> words = ApiService.getInstance().getConfigData(5).blockingFirst();
        waitFor(() -> words.contains(text(v, R.id.scrolling_text)));
        int shown = words.indexOf(text(v, R.id.scrolling_text));
        // Three seconds of main-looper time move on one word, wrapping at the end: with four words
        // showing index 3, index 0 is expected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(words.get((shown + 1) % words.size()), text(v, R.id.scrolling_text));
        v.findViewById(R.id.scrolling_text).performClick();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, next(main, SearchActivity.class)).setup().get();
        EditText keyword = search.findViewById(R.id.et_search_keyword);
        View submit = search.findViewById(R.id.tv_search_submit);
        // Submitting an empty keyword adds no result fragment.
        submit.performClick();
        assertNull(search.getSupportFragmentManager().findFragmentById(R.id.fl_search_result));

        keyword.setText("恋爱");
        submit.performClick();
        RecyclerView results = search.findViewById(R.id.recycler_view);
        // This keyword matches more than one book; the next one matches exactly one.
        waitFor(() -> results.getAdapter().getItemCount() > 1);
        keyword.setText("星河");
        submit.performClick();
        waitFor(() -> results.getAdapter().getItemCount() == 1);
        assertEquals("星河恋曲", name(results, 0));
        results.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The single result opens the detail screen with id "1".
        assertEquals("1", next(search, BookDetailActivity.class).getStringExtra("id"));
    }

    @Test
    public void sectionMoreOpensItsList() {
        RecyclerView sections = home().findViewById(R.id.recycler_view);
        for (int i = 0; i < data.getSections().size(); i++) {
            String group = data.getSections().get(i).getGroupId();
            sections.getChildAt(i).findViewById(R.id.tv_section_more).performClick();
            // Group "5" opens the ranking screen, "6" the weekly update, "7" the category list and
            // any other group the home book list.
            next(main, "5".equals(group) ? BookRankingActivity.class : "6".equals(group) ? BookUpdateActivity.class
                    : "7".equals(group) ? BookCategoryActivity.class : HomeBookListActivity.class);
        }
        HomeData.Section section = data.getSections().get(0);
        sections.getChildAt(0).findViewById(R.id.tv_section_more).performClick();
        // The first section's link is clicked again and the started intent is built, to check its
        // title and books.
        CommonBaseActivity list = Robolectric.buildActivity(HomeBookListActivity.class, next(main, HomeBookListActivity.class)).setup().get();
        assertEquals(section.getTitle(), list.getToolbar().getTitle().toString());
        RecyclerView books = list.findViewById(R.id.recycler_view);
        waitFor(() -> books.getAdapter().getItemCount() == section.getBooks().size());
        assertEquals(section.getBooks().get(0).getName(), name(books, 0));
    }

    @Test
    public void bannerAdapterWrapsPositions() throws Exception {
        View v = home();
        ViewPager2 pager = v.findViewById(R.id.vp_home_banner);
        List<HomeData.Banner> banners = data.getBanner();
        // The adapter reports Integer.MAX_VALUE items so the pager can move forward without end,
        // with banners picked by position modulo their count.
        assertEquals(Integer.MAX_VALUE, pager.getAdapter().getItemCount());
        int next = pager.getCurrentItem() + 1;
        // Three seconds of looper time advance the banner one page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(next, pager.getCurrentItem());
        assertEquals(banners.get(next % banners.size()).getTitle(), text(v, R.id.tv_banner_title));
        // Position banners.size() wraps round to banner 0.
        pager.setCurrentItem(banners.size(), false);
        assertEquals(banners.get(0).getTitle(), text(v, R.id.tv_banner_title));
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        waitFor(() -> pages.findViewHolderForAdapterPosition(banners.size()) != null);
        pages.findViewHolderForAdapterPosition(banners.size()).itemView.performClick();
        // Clicking a banner opens the detail screen with the id query parameter of that banner's
        // url.
        assertEquals(Uri.parse(banners.get(0).getUrl()).getQueryParameter("id"), next(main, BookDetailActivity.class).getStringExtra("id"));

        // home data with no banners, as fetchData hands it on: no page, and the loop runs on
        Constructor<?> banner = pager.getAdapter().getClass().getDeclaredConstructor(List.class);
        // The constructor is not public, so it has to be made accessible before newInstance.
        banner.setAccessible(true);
        pager.setAdapter((RecyclerView.Adapter<?>) banner.newInstance(new ArrayList<HomeData.Banner>()));
        // Four seconds of looper time pass with zero banners without throwing, and no page is laid
        // out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(0, pages.getChildCount());
    }
}
