/*
 * Text view that cycles through an array of strings, posting itself a task every 3000 ms that
 * shows the next entry with a 300 ms slide in from its own height below.
 */
package com.evtelix.ximei.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.TranslateAnimation;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Shows its entries one after another, each scrolling in from below every 3 s while attached.
 */
public class ScrollingText extends AppCompatTextView {

    /**
     * Starts empty, so the task has nothing to cycle before setEntries is called.
     */
    private String[] entries = new String[0];
    private int index;
    private final Runnable nextTask = this::showNext;

    public ScrollingText(Context context) {
        this(context, null);
    }

    public ScrollingText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEntries(String[] entries) {
        this.entries = entries;
        index = 0;
        // Cancels any pending step so that two timers never run at once.
        removeCallbacks(nextTask);
        if (entries.length > 0) {
            setText(entries[0]);
            postDelayed(nextTask, 3000);
        }
    }

    private void showNext() {
        // With fewer than two entries the task stops rescheduling itself; a later setEntries or
        // reattach starts it again.
        if (entries.length < 2) return;
        // Wraps around: with 3 entries, index runs 1, 2, 0, 1.
        index = (index + 1) % entries.length;
        setText(entries[index]);
        TranslateAnimation animation = new TranslateAnimation(0, 0, getHeight(), 0);
        animation.setDuration(300);
        startAnimation(animation);
        postDelayed(nextTask, 3000);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first keeps a reattach from queuing a second task.
        removeCallbacks(nextTask);
        postDelayed(nextTask, 3000);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(nextTask);
        super.onDetachedFromWindow();
    }
}
