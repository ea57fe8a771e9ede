/*
 * Scroll view that limits its height to a size read from the maxScrollHeight attribute; beyond
 * that height its content scrolls.
 */
package com.evtelix.ximei.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.evtelix.ximei.R;

/**
 * 最大高度ScrollView
 */
public class MaxHeightScrollView extends NestedScrollView {

    /**
     * -1 means no limit, and measuring is then left unchanged.
     */
    private int mMaxHeight = -1;

    public MaxHeightScrollView(@NonNull Context context) {
        this(context, null);
    }

    public MaxHeightScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollView);
        // With the attribute absent, the -1 default is kept and the height is not capped.
        mMaxHeight = array.getDimensionPixelSize(R.styleable.MaxHeightScrollView_maxScrollHeight, mMaxHeight);
        // The styled attribute array must be recycled once its values are read.
        array.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        // EXACTLY heights are kept as they are; otherwise the height is capped at most at the
        // limit. AT_MOST 800 with a limit of 500 becomes AT_MOST 500, and UNSPECIFIED too.
        if (modeHeight != MeasureSpec.EXACTLY && mMaxHeight != -1) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(modeHeight == MeasureSpec.UNSPECIFIED ? mMaxHeight : Math.min(sizeHeight, mMaxHeight), MeasureSpec.AT_MOST);
        }
        // The parent measures with the adjusted spec, so the content keeps its full height and
        // scrolls inside the capped view.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
