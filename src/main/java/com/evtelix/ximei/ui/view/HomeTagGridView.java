/*
 * Feeds tags to a scrolling DanmakuView. The constructor installs a view factory, and setData
 * supplies the tag list and starts the view. Each factory call takes the next tag in cycling
 * order, fills an item view with its icon and name, and makes a tap open BookCategoryActivity for
 * it.
 */
package com.evtelix.ximei.ui.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evtelix.ximei.R;
import com.evtelix.ximei.model.HomeData;
import com.evtelix.ximei.ui.activity.BookCategoryActivity;
import com.evtelix.ximei.utils.ArrayUtils;
import com.evtelix.ximei.utils.UriUtils;

import java.util.List;

public class HomeTagGridView extends FrameLayout {

    private DanmakuView danmakuView;

    private List<HomeData.Tag> tags;
    /**
     * Position of the next tag to hand out; every factory call shares it, and it wraps back to the
     * start.
     */
    private int index;
    private int lineIndex;

    public HomeTagGridView(@NonNull Context context) {
        this(context, null);
    }

    public HomeTagGridView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.home_tag_grid_view, this);
        danmakuView = findViewById(R.id.danmaku);
        danmakuView.setViewFactory((itemContext, reuseView) -> {

            HomeData.Tag item;
            // With three tags, calls yield 0, 1, 2; index then equals the size, so tag 0 is used
            // and index becomes 1, giving 0, 1, 2 again.
            if (index < tags.size()) {
                item = tags.get(index++);
            } else {
                index = 1;
                item = tags.get(0); // 重新开始
            }
            if (reuseView == null) {
                reuseView = LayoutInflater.from(itemContext).inflate(R.layout.item_home_tag, this, false);
            }
            ((ImageView) reuseView.findViewById(android.R.id.icon)).setImageURI(UriUtils.parse(item.getIcon()));
            ((TextView) reuseView.findViewById(android.R.id.title)).setText(item.getName());

            // Set on every call, even for a reused view, so the click carries the tag now shown
            // rather than an earlier one.
            reuseView.setOnClickListener(view -> {
                Intent intent = new Intent(getContext(), BookCategoryActivity.class);
                intent.putExtra("name", item.getName());
                context.startActivity(intent);
            });
            return reuseView;
        });
    }

    public void setData(HomeData data) {
        // An empty tag list keeps any earlier tags and does not start the view.
        if (!ArrayUtils.isEmpty(data.getTags())) {
            this.tags = data.getTags();
            danmakuView.start();
        }
    }
}
