/*
 * Builds a horizontal settings row in its constructor from three framework attributes read off the
 * layout XML. An icon view is added only when an icon is set; the title stretches to fill the free
 * space, and the summary, followed by an arrow, sits at the end. The title and summary views carry
 * the framework ids android.R.id.title and android.R.id.summary.
 */
package com.evtelix.ximei.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A settings row built from android:icon, android:title and android:summary: icon, title
 * (android.R.id.title) and a summary with an arrow (android.R.id.summary).
 */
public class SettingsRow extends LinearLayout {

    /**
     * Order matters: getDrawable(0), getText(1) and getText(2) below read these indices.
     */
    private static final int[] ATTRS = {android.R.attr.icon, android.R.attr.title, android.R.attr.summary};

    public SettingsRow(Context context) {
        this(context, null);
    }

    public SettingsRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        Drawable icon = a.getDrawable(0);
        CharSequence title = a.getText(1);
        CharSequence summary = a.getText(2);
        // Recycled right after reading, before any view is built.
        a.recycle();
        // 10 dp in pixels, truncated; 30 px at density 3.
        int gap = (int) (10 * getResources().getDisplayMetrics().density);
        if (icon != null) {
            ImageView ivIcon = new ImageView(context);
            ivIcon.setImageDrawable(icon);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMarginEnd(gap);
            addView(ivIcon, params);
        }
        TextView tvTitle = new TextView(context);
        tvTitle.setId(android.R.id.title);
        tvTitle.setText(title);
        tvTitle.setTextColor(0xFF333333);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // Zero width with weight 1 lets the title take all the space the icon and summary leave.
        addView(tvTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView tvSummary = new TextView(context);
        tvSummary.setId(android.R.id.summary);
        // A missing summary still shows the arrow alone.
        tvSummary.setText(TextUtils.concat(summary == null ? "" : summary, " ›"));
        tvSummary.setTextColor(0xFF999999);
        tvSummary.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        addView(tvSummary);
    }
}
