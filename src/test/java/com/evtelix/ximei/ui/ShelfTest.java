/*
 * Checks the Shelf tab's two lists, favorites on page 0 and history on page 1, through
 * MainActivity: a book added on the detail screen appears, a chapter read appears in history and
 * its read button resumes at that chapter, and delete mode selects, removes and cancels rows. Each
 * test starts with TestServer.newUser and may seed favorites through ApiService.addToShelf.
 * openShelf stores the activity and shelf fragment in fields that tab() and click(int) rely on, so
 * it has to run first. Rows are read after forcing a 1080×5000 layout, and stored() reads the ids
 * the server holds for a shelf type.
 */
package com.evtelix.ximei.ui;

import static com.evtelix.ximei.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evtelix.ximei.R;
import com.evtelix.ximei.TestServer;
import com.evtelix.ximei.model.Book;
import com.evtelix.ximei.network.ApiService;
import com.evtelix.ximei.ui.activity.BookDetailActivity;
import com.evtelix.ximei.ui.activity.BookPreviewActivity;
import com.evtelix.ximei.ui.activity.MainActivity;
import com.evtelix.ximei.ui.view.PageStateLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class ShelfTest {
    private MainActivity main;
    private Fragment shelf;

    /** Opens the Shelf tab of MainActivity and returns the list fragment of page 0 (收藏) or 1 (历史). */
    private Fragment openShelf(int page) {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tab(1);
        shelf = main.getSupportFragmentManager().findFragmentByTag("tab1");
        ViewPager pager = shelf.requireView().findViewById(R.id.view_pager);
        pager.setCurrentItem(page);
        // Takes the page's fragment from the pager adapter and waits until that instance has a
        // view.
        Fragment list = ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(page);
        waitFor(() -> list.getView() != null);
        return list;
    }

    private void tab(int index) {
        ((ViewGroup) main.findViewById(R.id.main_navigation_bar)).getChildAt(index).performClick();
    }

    private static RecyclerView rows(Fragment list) {
        RecyclerView rv = list.requireView().findViewById(R.id.recycler_view);
        // Measuring and laying out by hand makes the rows for the current data exist at once, up
        // to 5000px of height.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 5000);
        return rv;
    }

    private static List<String> names(Fragment list) {
        RecyclerView rv = rows(list);
        // Names come from laid-out rows, so only rows that fit the forced layout are counted.
        return java.util.stream.IntStream.range(0, rv.getChildCount())
                .mapToObj(i -> ((TextView) rv.getChildAt(i).findViewById(R.id.tv_book_name)).getText().toString())
                .collect(Collectors.toList());
    }

    private static List<String> stored(int type) {
        // Ids of the given shelf type from offset 0, at most 12; the delete tests compare type 1
        // with favorites seeded via addToShelf.
        return ApiService.getInstance().getShelfBooks(type, 0, 12).blockingFirst().stream()
                .map(Book::getId).collect(Collectors.toList());
    }

    private static void click(View v) {
        v.performClick();
        // Idling the main looper runs the work the click posted before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        click(shelf.requireView().findViewById(id));
    }

    @Test
    public void bookAddedFromDetailAppearsInFavorites() {
        TestServer.newUser();
        Fragment list = openShelf(0);
        PageStateLayout state = list.requireView().findViewById(R.id.page_state_layout);
        // A new user's favorites start empty, so the page shows its empty state.
        waitFor(() -> state.getState() == PageStateLayout.EMPTY);
        BookDetailActivity detail = Robolectric.buildActivity(BookDetailActivity.class,
                new Intent().putExtra("id", "3")).setup().get();
        detail.findViewById(R.id.btn_detail_shelf).performClick();
        waitFor(() -> "已加入书架".equals(ShadowToast.getTextOfLatestToast()));
        // Switching to Home and back to Shelf makes the favorites list load again.
        tab(0);
        tab(1);
        waitFor(() -> names(list).contains("都市修仙录"));
    }

    @Test
    public void chapterReadAppearsInHistoryAndReadContinuesThere() {
        TestServer.newUser();
        // Index 5 opens 第6话, which puts the book in history.
        BookPreviewActivity reader = Robolectric.buildActivity(BookPreviewActivity.class,
                new Intent().putExtra("id", "4").putExtra("index", 5)).setup().get();
        waitFor(() -> "第6话".equals(String.valueOf(reader.getTitle())));
        Fragment list = openShelf(1);
        waitFor(() -> names(list).contains("午夜侦探"));
        // The history row's read button reopens the reader at the same book and index 5.
        rows(list).getChildAt(0).findViewById(R.id.tv_book_read).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(BookPreviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("4", next.getStringExtra("id"));
        assertEquals(5, next.getIntExtra("index", 0));
    }

    @Test
    public void deletingSelectedFavoriteRemovesIt() {
        TestServer.newUser();
        // Seeds two favorites, ids 1 and 2, before the list loads.
        ApiService.getInstance().addToShelf("1").blockingFirst();
        ApiService.getInstance().addToShelf("2").blockingFirst();
        Fragment list = openShelf(0);
        waitFor(() -> names(list).size() == 2);
        // The delete icon enters delete mode, which shows a checkbox on each row.
        click(R.id.iv_shelf_delete);
        View row = rows(list).getChildAt(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_book_checkbox).getVisibility());
        click(row);
        assertTrue(rows(list).getChildAt(0).findViewById(R.id.iv_book_checkbox).isSelected());
        View delete = list.requireView().findViewById(R.id.btn_shelf_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        click(delete);
        // The selected first row is removed from the list, leaving only book 1.
        assertEquals(List.of("星河恋曲"), names(list));
        click(rows(list).getChildAt(0));
        // Selecting still works on the rows left after a deletion.
        assertTrue(rows(list).getChildAt(0).findViewById(R.id.iv_book_checkbox).isSelected());
        // The server keeps only id 1 among the favorites.
        waitFor(() -> stored(1).equals(List.of("1")));
    }

    @Test
    public void deleteRules() {
        TestServer.newUser();
        ApiService.getInstance().addToShelf("5").blockingFirst();
        Fragment list = openShelf(0);
        waitFor(() -> names(list).size() == 1);
        click(R.id.iv_shelf_delete);
        View delete = list.requireView().findViewById(R.id.btn_shelf_delete);
        click(delete);
        // Deleting with nothing selected shows this toast and removes nothing.
        assertEquals("请选择需要移除的漫画", ShadowToast.getTextOfLatestToast());
        click(rows(list).getChildAt(0));
        // Cancelling hides the checkboxes and drops the selection, so re-entering delete mode
        // shows the row unselected with the delete button hidden.
        click(R.id.btn_shelf_cancel);
        assertEquals(View.GONE, rows(list).getChildAt(0).findViewById(R.id.iv_book_checkbox).getVisibility());
        click(R.id.iv_shelf_delete);
        assertFalse(rows(list).getChildAt(0).findViewById(R.id.iv_book_checkbox).isSelected());
        assertEquals(View.GONE, delete.getVisibility());
        assertEquals(List.of("爆笑同桌"), names(list));
        // The book stays both in the list and on the server.
        assertEquals(List.of("5"), stored(1));

        // the account was closed on another device: the refusal shows and the list is asked again
        ApiService.getInstance().logout().blockingFirst();
        click(rows(list).getChildAt(0));
        click(delete);
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        PageStateLayout state = list.requireView().findViewById(R.id.page_state_layout);
        // After the refusal the list is asked for again and ends in the error state.
        waitFor(() -> state.getState() == PageStateLayout.ERROR);
    }
}
