/*
 * Card for one book on the home page; the layout value given at construction decides which image,
 * text and cover ratio setData shows.
 */
package com.evtelix.ximei.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtelix.ximei.R;
import com.evtelix.ximei.model.Book;
import com.evtelix.ximei.utils.ArrayUtils;
import com.evtelix.ximei.utils.UriUtils;

public class HomeBookItemView extends FrameLayout {

    private ImageView ivBookCover;
    private TextView tvBookName;
    private TextView tvBookIntro;
    /**
     * Compared only with HomeSectionLayout.LAYOUT_COL2; any other value takes the cover branch.
     */
    private final int layout;

    public HomeBookItemView(Context context, int layout) {
        super(context);
        View.inflate(context, R.layout.home_book_item_view, this);
        this.ivBookCover = findViewById(R.id.iv_book_cover);
        this.tvBookName = findViewById(R.id.tv_book_name);
        this.tvBookIntro = findViewById(R.id.tv_book_intro);
        this.layout = layout;
    }

    public void setData(Book book) {
        // LAYOUT_COL2 shows the banner at 3:2 with the intro; every other value shows the cover at
        // 3:4 with the tags joined by single spaces.
        if (layout != HomeSectionLayout.LAYOUT_COL2) {
            ivBookCover.setImageURI(UriUtils.parse(book.getCoverImg()));
            tvBookName.setText(book.getName());
            tvBookIntro.setText(ArrayUtils.joinToString(" ", book.getTags()));
            ((ConstraintLayout.LayoutParams)ivBookCover.getLayoutParams()).dimensionRatio = "3:4";
            // Changing dimensionRatio on the params does not re-measure the image by itself, so a
            // layout pass is requested. The cast needs the image's parent in home_book_item_view
            // to be a ConstraintLayout.
            ivBookCover.requestLayout();
        } else {
            ivBookCover.setImageURI(UriUtils.parse(book.getBannerImg()));
            tvBookName.setText(book.getName());
            tvBookIntro.setText(book.getIntro());
            ((ConstraintLayout.LayoutParams)ivBookCover.getLayoutParams()).dimensionRatio = "3:2";
            ivBookCover.requestLayout();
        }
    }

}
