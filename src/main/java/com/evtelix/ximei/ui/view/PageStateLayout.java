/*
 * Switches a frame layout between its own children, treated as content, and three lazily built
 * state views for loading, empty and error. Each show method calls setState, which builds the
 * requested state view on first use, adds it filling the frame, and then makes visible only the
 * children of the new state. The error view's retry button forwards to whatever listener is set
 * when it is clicked.
 */
package com.evtelix.ximei.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Shows its own children (the content) or a loading, empty or error view in their place.
 */
public class PageStateLayout extends FrameLayout {

    /**
     * These values also index stateViews; CONTENT has no view of its own there.
     */
    public static final int CONTENT = 0, LOADING = 1, EMPTY = 2, ERROR = 3;

    /**
     * Slot 0 stays null; slots 1 to 3 are filled on first use and reused after that.
     */
    private final View[] stateViews = new View[4];
    private OnClickListener errorButtonClickListener;
    private int state = CONTENT;

    public PageStateLayout(Context context) {
        this(context, null);
    }

    public PageStateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getState() {
        return state;
    }

    public void showContentView() {
        setState(CONTENT);
    }

    public void showLoadingView() {
        setState(LOADING);
    }

    public void showEmptyView() {
        setState(EMPTY);
    }

    public void showErrorView() {
        setState(ERROR);
    }

    /** The error view's retry button (id android.R.id.button1) calls this. */
    public void setErrorButtonClickListener(OnClickListener listener) {
        errorButtonClickListener = listener;
    }

    private void setState(int newState) {
        state = newState;
        // A state view is added after the content children; the first showErrorView adds the error
        // view once, and later calls only toggle visibility.
        if (newState != CONTENT && stateViews[newState] == null) {
            stateViews[newState] = createStateView(newState);
            addView(stateViews[newState], new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Any child not found among the state views counts as content, so all content children
            // show or hide together.
            int childState = CONTENT;
            for (int s = LOADING; s <= ERROR; s++) {
                if (stateViews[s] == child) childState = s;
            }
            child.setVisibility(childState == newState ? VISIBLE : GONE);
        }
    }

    private View createStateView(int state) {
        Context context = getContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setClickable(true);
        if (state == LOADING) {
            ProgressBar progressBar = new ProgressBar(context);
            progressBar.setId(android.R.id.progress);
            layout.addView(progressBar);
            return layout;
        }
        TextView textView = new TextView(context);
        textView.setId(android.R.id.message);
        textView.setText(state == EMPTY ? "暂无数据" : "加载失败");
        layout.addView(textView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        if (state == ERROR) {
            Button button = new Button(context);
            button.setId(android.R.id.button1);
            button.setText("重试");
            // Reads the field at click time, so a listener set after the error view exists still
            // takes effect.
            button.setOnClickListener(v -> {
                if (errorButtonClickListener != null) errorButtonClickListener.onClick(v);
            });
            layout.addView(button, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        return layout;
    }
}
