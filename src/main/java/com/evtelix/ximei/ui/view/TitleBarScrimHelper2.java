/*
 * Scroll listener that fades a title bar's background from transparent to opaque over the first
 * 120 dp of scrolling. The constructor takes over the bar's background, mutated so alpha changes
 * stay off other users of the same drawable, or white if there is none, and starts it invisible.
 * Each scroll sets its alpha and flips the status bar theme when the fade crosses half way.
 */
package com.evtelix.ximei.ui.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout;
import com.evtelix.ximei.utils.StatusBarUtils;

/**
 * Fades the title bar's background in as the scroller scrolls down; past half way the bar is
 * "scrim" and the status bar turns dark.
 */
public class TitleBarScrimHelper2 implements ConsecutiveScrollerLayout.OnScrollChangeListener {

    private final Activity activity;
    private final Drawable background;
    private final int range;
    private boolean scrim;

    public TitleBarScrimHelper2(Activity activity, View titleBar) {
        this.activity = activity;
        Drawable drawable = titleBar.getBackground();
        background = drawable != null ? drawable.mutate() : new ColorDrawable(Color.WHITE);
        background.setAlpha(0);
        titleBar.setBackground(background);
        range = (int) (120 * activity.getResources().getDisplayMetrics().density);
    }

    public boolean isScrim() {
        return scrim;
    }

    @Override
    public void onScrollChange(View v, int scrollY, int oldScrollY, int scrollState) {
        // Negative scroll counts as 0 and anything past range as 1; with range 360 px, scrollY 90
        // gives alpha 63.
        float fraction = Math.min(1f, Math.max(0, scrollY) / (float) range);
        background.setAlpha((int) (255 * fraction));
        // The status bar call happens only when the fraction crosses 0.5 in either direction, not
        // on every scroll.
        if (scrim != fraction > 0.5f) {
            scrim = !scrim;
            StatusBarUtils.setStatusBarDarkTheme(activity, scrim);
        }
    }
}
