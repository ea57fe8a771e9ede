/*
 * Bottom bar whose direct children act as tabs. The constructor inflates the items into the bar,
 * and onFinishInflate adds click listeners. Selecting a tab marks that child selected, clears the
 * previous one and notifies the listener.
 */
package com.evtelix.ximei.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.evtelix.ximei.R;

public class MainNavigationBar extends LinearLayout {

    /**
     * -1 means no tab is selected yet.
     */
    private int currentIndex = -1;
    private String avatarUrl;

    private OnItemSelectListener onItemSelectListener;

    public MainNavigationBar(Context context) {
        this(context, null);
    }

    public MainNavigationBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.main_navigation_bar, this, true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only children present at this point get listeners.
        for (int i = 0, count = getChildCount(); i < count; i++) {
            final int index = i;
            getChildAt(i).setOnClickListener(view -> {
                // Taps are ignored while the bar is disabled; setCurrentIndex still works then.
                if (isEnabled()) {
                    setItemSelect(index);
                }
            });
        }
    }

    private void setItemSelect(int index) {
        // Selecting the tab already chosen does nothing, and the listener is not called again.
        if (currentIndex != index) {
            if (currentIndex >= 0) {
                getChildAt(currentIndex).setSelected(false);
            }
            if (index >= 0) {
                currentIndex = index;
                View itemView = getChildAt(index);
                itemView.setSelected(true);
                if (onItemSelectListener != null) {
                    onItemSelectListener.onItemSelect(itemView, index);
                }
            }
        }
    }

    /**
     * Goes through the same path as a tap, so the listener fires for programmatic selection too.
     */
    public void setCurrentIndex(int index) {
        setItemSelect(index);
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        onItemSelectListener = listener;
    }

    public interface OnItemSelectListener {
        void onItemSelect(View itemView, int index);
    }
}
