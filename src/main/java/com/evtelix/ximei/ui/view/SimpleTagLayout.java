/*
 * Horizontal row that rebuilds one outlined, rounded text chip per tag on each setEntries call.
 */
package com.evtelix.ximei.ui.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tags shown as small rounded text chips.
 */
public class SimpleTagLayout extends LinearLayout {

    public SimpleTagLayout(Context context) {
        this(context, null);
    }

    public SimpleTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setEntries(String[] tags) {
        // Old chips are removed first, so passing null clears the row.
        removeAllViews();
        if (tags == null) return;
        float density = getResources().getDisplayMetrics().density;
        // Sizes are dp converted to pixels; at density 3 this gives 18 px across and 6 px top and
        // bottom.
        int padH = (int) (6 * density), padV = (int) (2 * density);
        for (String tag : tags) {
            TextView chip = new TextView(getContext());
            chip.setText(tag);
            chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            chip.setTextColor(0xFF999999);
            chip.setSingleLine();
            chip.setPadding(padH, padV, padH, padV);
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(2 * density);
            // Stroke is half a dp, truncated, but never under 1 px: density 1.5 gives 1 px,
            // density 4 gives 2 px.
            background.setStroke(Math.max(1, (int) (density / 2)), 0xFFCCCCCC);
            chip.setBackground(background);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // The gap after each chip equals its horizontal padding.
            params.setMarginEnd(padH);
            addView(chip, params);
        }
    }
}
