/*
 * Scrolls a stream of views from right to left across a band of equal-height lines. start posts
 * run on a handler, and each run adds a view from the ViewFactory once the newest child has moved
 * far enough in from the right edge. It then shifts every child left by mSpeed pixels, moves those
 * fully past the left edge into a pool and reposts itself after 10 ms. Children are placed by
 * layout calls made here, not in onLayout, which is empty.
 */
package com.evtelix.ximei.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.util.Pools;

import com.evtelix.ximei.R;
import com.evtelix.ximei.utils.DimenUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 弹幕
 */
public class DanmakuView extends ViewGroup implements Runnable {

    private static final int SPAN_SIZE = DimenUtils.dip2px(45);
    private static final int DANMAKU_MIN_SPAN = 10;

    private Handler mHandler = new Handler();
    private ViewFactory mViewFactory;
    /**
     * Holds off-screen views for reuse, at most 1024 of them.
     */
    private final Pools.Pool<View> mViewPool = new Pools.SimplePool<>(1024);

    private int mLineIndex = 0;
    private int mLines = 0;
    private int mLineHeight = 100;
    private int mSpeed = 10;

    public DanmakuView(Context context) {
        super(context, null);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DanmakuView);
        mLines = a.getInteger(R.styleable.DanmakuView_danmakuLines, mLines);
        mLineHeight = a.getDimensionPixelSize(R.styleable.DanmakuView_danmakuLineHeight, mLineHeight);
        mSpeed = a.getInteger(R.styleable.DanmakuView_danmakuSpeed, mSpeed);
        a.recycle();
        setWillNotDraw(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mLines < 1) {
            // A 450 px tall view with 100 px lines gets 4 lines; a view shorter than one line
            // keeps 0 and is recomputed on the next measure.
            mLines = getMeasuredHeight() / mLineHeight;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

    }

    public ViewFactory getViewFactory() {
        return mViewFactory;
    }

    public void setViewFactory(ViewFactory factory) {
        this.mViewFactory = factory;
    }


    /**
     * 添加一个弹幕
     */
    void add() {
        // Lines are filled round-robin. With 0 lines (none set, not yet measured) it is 0, as in getLineStart.
        this.add(mLineIndex++ % Math.max(1, mLines));
    }

    /**
     * 将弹幕添加到第index行
     */
    boolean add(int index) {
        View reusedView = mViewPool.acquire();
        // The pooled view is null when the pool is empty, so the factory must accept a null
        // convertView and return a view.
        View view = mViewFactory.getView(getContext(), reusedView);
        view.measure(0, 0);
        int top = getLineStart(index);
        if (top == -1) return false;
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        // Placed one gap to the right of the most recently added child, whatever its line; with no
        // children it starts at SPAN_SIZE.
        int left = getLastChildLeft(1) + SPAN_SIZE;
        view.layout(left, top, left + width, top + height);
        addView(view);
        return true;
    }

    private int getLineStart(int index) {
        if (index >= 0 && index < mLines) {
            int lines = Math.max(1, mLines);
            int top = (getMeasuredHeight() - lines * mLineHeight) / 2;
            return top + index * mLineHeight;
        } else {
            // Reached for an out-of-range index, including index 0 while there are no lines
            // (treated as one line); it picks a random free line, or -1 if every line is busy.
            int lines = Math.max(1, mLines);
            int top = (getMeasuredHeight() - mLineHeight * lines) / 2;
            List<Integer> list = new ArrayList<>(lines);
            for (int i = 0; i < lines; i++) {
                int start = top + i * mLineHeight;
                if (!this.isInLine(start)) {
                    list.add(start);
                }
            }
            if (list.isEmpty()) {
                return -1;
            }
            Collections.shuffle(list);
            return list.get(0);
        }
    }

    private boolean isInLine(int top) {
        View child;
        for (int i = getChildCount() - 1; i >= 0; i--) {
            child = getChildAt(i);
            // A line is busy when a child within one line height of it still has its right edge
            // within 10 px of, or past, this view's right edge.
            if (Math.abs(child.getTop() - top) < mLineHeight) {
                if (getWidth() - child.getRight() < DANMAKU_MIN_SPAN) {
                    return true;
                }
            }
        }
        return false;
    }

    private int getLastChildLeft(int last) {
        int count = getChildCount();
        if (count < last) return 0;
        return getChildAt(count - last).getLeft();
    }

    private int getLastChildRight(int last) {
        int count = getChildCount();
        if (count < last) return 0;
        return getChildAt(count - last).getRight();
    }

    public void start() {
        // Removing first keeps repeated start calls from running more than one tick chain.
        mHandler.removeCallbacks(this);
        mHandler.post(this);
    }

    public void stop() {
        mHandler.removeCallbacks(this);
    }

    /**
     * The ticker posts itself every 10 ms; it stops when the view leaves its window, as it does
     * when its screen is destroyed.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    @Override
    public void run() {
        // With no children the last left is 0, so the first view is added once the width reaches
        // SPAN_SIZE.
        if (getWidth() - getLastChildLeft(1) >= SPAN_SIZE) {
            //添加新的弹幕
            add();
        }
        View child;
        for (int i = 0, l = getChildCount(); i < l; i++) {
            child = getChildAt(i);
            int width = child.getWidth();
            // At mSpeed 10 every 10 ms this is about 1000 px per second, as far as the handler
            // keeps the delay.
            int left = child.getLeft() - mSpeed;
            child.layout(left, child.getTop(), left + width, child.getBottom());
            if (child.getRight() < 0) {
                // The index and count step back so the child that slides into this slot is not
                // skipped.
                removeViewAt(i);
                i--;
                l--;
                mViewPool.release(child);
            }
        }
        invalidate();
        mHandler.postDelayed(this, 10);
    }

    public interface ViewFactory {

        View getView(Context context, View convertView);
    }
}
