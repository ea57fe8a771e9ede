/*
 * Hands every child the same window insets, so overlapping children can each apply them instead of
 * the first child that consumes them using them up.
 */
package com.evtelix.ximei.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;

public class WindowInsetsFrameLayout extends FrameLayout {
    public WindowInsetsFrameLayout(Context context) {
        this(context, null);
    }

    public WindowInsetsFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WindowInsetsFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                // 当添加新的child时，需要重新分发WindowInsets
                requestApplyInsets();
            }

            // Removing a child starts no new insets pass.
            @Override
            public void onChildViewRemoved(View parent, View child) {

            }
        });
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        // 对每个子View分发同一份WindowInsets
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // Each child receives the insets unchanged, whatever an earlier child did with them,
            // and the method returns them as it received them.
            child.dispatchApplyWindowInsets(insets);
        }
        return insets;
    }
}
