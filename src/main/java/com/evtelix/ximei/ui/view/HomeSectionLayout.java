/*
 * One home page section: a header with icon and title, a HomeSectionListView of books and a more
 * link. setData fills all three from a single HomeData.Section and uses the section's group id to
 * choose which screen the more link opens.
 */
package com.evtelix.ximei.ui.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtelix.ximei.R;
import com.evtelix.ximei.model.HomeData;
import com.evtelix.ximei.ui.activity.BookCategoryActivity;
import com.evtelix.ximei.ui.activity.BookRankingActivity;
import com.evtelix.ximei.ui.activity.BookUpdateActivity;
import com.evtelix.ximei.ui.activity.HomeBookListActivity;
import com.evtelix.ximei.utils.UriUtils;

public class HomeSectionLayout extends FrameLayout {

    /**
     * HomeBookItemView reads these layout constants, comparing its own value against LAYOUT_COL2.
     */
    public static final int LAYOUT_COL2 = 0;
    public static final int LAYOUT_COL3 = 1;
    public static final int LAYOUT_RANK = 2;

    private ImageView ivIcon;
    private TextView tvTitle;
    private HomeSectionListView listView;
    private TextView tvMore;

    public HomeSectionLayout(Context context) {
        super(context);
        View.inflate(context, R.layout.home_section_layout, this);
        this.ivIcon = findViewById(android.R.id.icon);
        this.tvTitle = findViewById(android.R.id.title);
        this.listView = findViewById(R.id.recycler_view);
        this.tvMore = findViewById(R.id.tv_section_more);

        // Lets children draw past this view's bounds and padding instead of being clipped.
        setClipChildren(false);
        setClipToPadding(false);
    }

    public void setData(HomeData.Section section) {
        Uri uri = UriUtils.parse(section.getIcon());
        // When the icon does not parse to a Uri, the image is hidden entirely rather than left as
        // an empty slot.
        if (uri != null) {
            ivIcon.setImageURI(uri);
            ivIcon.setVisibility(VISIBLE);
        } else {
            ivIcon.setVisibility(GONE);
        }
        tvTitle.setText(section.getTitle());
        listView.setData(section);
        // Replaces any listener from an earlier setData call; the lambda holds this section, so
        // the link follows the latest data.
        tvMore.setOnClickListener(v -> {
            // Group ids "5", "6" and "7" open fixed screens with no extras. Any other id,
            // including null, opens HomeBookListActivity with the section title and group id.
            if ("5".equals(section.getGroupId())) {
                Intent intent = new Intent(getContext(), BookRankingActivity.class);
                getContext().startActivity(intent);
            } else if ("6".equals(section.getGroupId())) {
                Intent intent = new Intent(getContext(), BookUpdateActivity.class);
                getContext().startActivity(intent);
            } else if ("7".equals(section.getGroupId())) {
                Intent intent = new Intent(getContext(), BookCategoryActivity.class);
                getContext().startActivity(intent);
            } else {
                Intent intent = new Intent(getContext(), HomeBookListActivity.class);
                intent.putExtra("title", section.getTitle());
                intent.putExtra("id", section.getGroupId());
                getContext().startActivity(intent);
            }
        });
    }

}
