/*
 * Wires a BookPreviewActivity to its views: the constructor looks up each required view in the
 * given root, stores it in the activity's fields and attaches click listeners that forward to the
 * activity's handlers, while unbind undoes both. Each clickable view is also kept in a private
 * field so unbind can detach its listener after the activity's own references are cleared.
 * Construction must happen once the activity's layout is in place, and unbind may run only once.
 */
package com.evtelix.ximei.ui.activity;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtelix.ximei.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class BookPreviewActivity_ViewBinding implements Unbinder {
    private BookPreviewActivity target;

    /**
     * Clickable views held only so unbind can remove their listeners; each is set in the
     * constructor next to the matching activity field.
     */
    private View view7f09004a;

    private View view7f090051;

    private View view7f09009e;

    private View view7f09013e;

    private View view7f090121;

    public BookPreviewActivity_ViewBinding(BookPreviewActivity target) {
        // Uses the window's decor view as the search root, so the activity's content must already
        // be set or the required lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    public BookPreviewActivity_ViewBinding(final BookPreviewActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws IllegalStateException naming the quoted field if the id is
        // absent or the view has another type; the string only feeds that message.
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ExpandableListView.class);
        // The view is fetched once as a plain View, then cast for the activity field and reused as
        // the listener owner, so both share one lookup.
        view = Utils.findRequiredView(source, R.id.fl_preview_detail, "field 'flItemDetail' and method 'bookDetail'");
        target.flItemDetail = Utils.castView(view, R.id.fl_preview_detail, "field 'flItemDetail'", FrameLayout.class);
        view7f09013e = view;
        // DebouncingOnClickListener drops repeat clicks that arrive before its reset runs, so a
        // quick double tap calls bookDetail once; the other four listeners behave the same way.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.bookDetail();
            }
        });
        view = Utils.findRequiredView(source, R.id.fl_preview_shelf, "field 'flItemShelf' and method 'addToShelf'");
        target.flItemShelf = Utils.castView(view, R.id.fl_preview_shelf, "field 'flItemShelf'", FrameLayout.class);
        view7f090121 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addToShelf();
            }
        });
        target.tvItemShelf = Utils.findRequiredViewAsType(source, R.id.tv_preview_shelf, "field 'tvItemShelf'", TextView.class);
        view = Utils.findRequiredView(source, R.id.fl_preview_menu, "field 'flItemMenu' and method 'showMenu'");
        target.flItemMenu = Utils.castView(view, R.id.fl_preview_menu, "field 'flItemMenu'", FrameLayout.class);
        view7f09009e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showMenu();
            }
        });
        view = Utils.findRequiredView(source, R.id.fl_preview_prev, "field 'flItemPrev' and method 'prevChapter'");
        target.flItemPrev = Utils.castView(view, R.id.fl_preview_prev, "field 'flItemPrev'", FrameLayout.class);
        view7f09004a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.prevChapter();
            }
        });
        view = Utils.findRequiredView(source, R.id.fl_preview_next, "field 'flItemNext' and method 'nextChapter'");
        target.flItemNext = Utils.castView(view, R.id.fl_preview_next, "field 'flItemNext'", FrameLayout.class);
        view7f090051 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.nextChapter();
            }
        });
        target.llBottomBar = Utils.findRequiredViewAsType(source, R.id.ll_preview_bottom_bar, "field 'llBottomBar'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        BookPreviewActivity target = this.target;
        // target is nulled before anything is cleared, so a second unbind finds null and throws
        // instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshLayout = null;
        target.listView = null;
        target.flItemDetail = null;
        target.flItemShelf = null;
        target.tvItemShelf = null;
        target.flItemMenu = null;
        target.flItemPrev = null;
        target.flItemNext = null;
        target.llBottomBar = null;

        // Listeners are removed because the anonymous listeners capture the activity, and the
        // views would otherwise keep it reachable.
        view7f09013e.setOnClickListener(null);
        view7f09013e = null;
        view7f090121.setOnClickListener(null);
        view7f090121 = null;
        view7f09009e.setOnClickListener(null);
        view7f09009e = null;
        view7f09004a.setOnClickListener(null);
        view7f09004a = null;
        view7f090051.setOnClickListener(null);
        view7f090051 = null;
    }
}
