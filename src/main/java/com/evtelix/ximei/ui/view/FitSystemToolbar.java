/*
 * Toolbar whose reported top padding includes the status bar height, which pushes its content
 * below the status bar.
 */
package com.evtelix.ximei.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.Toolbar;

import com.evtelix.ximei.utils.DimenUtils;

public class FitSystemToolbar extends Toolbar {

    public FitSystemToolbar(Context context) {
        super(context);
    }

    public FitSystemToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FitSystemToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Field initializers run after the Toolbar constructor, so any getPaddingTop call made during
     * that constructor adds 0.
     */
    final int mStatusBarHeight = DimenUtils.getStatusBarHeight();

    @Override
    public int getPaddingTop() {
        return super.getPaddingTop() + mStatusBarHeight;
    }

}
