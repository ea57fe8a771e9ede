/*
 * Hides and shows a header and a footer by sliding them off and back onto the screen. Vertical
 * drags seen by onTouch and calls to setFullscreen or toggleFullscreen all end in enterFullscreen
 * or exitFullscreen. Each of those does nothing when isVisible already matches, and otherwise
 * cancels any running slide before starting a new one. The running animator is kept in each view's
 * tag so that the next slide can find and cancel it.
 */
package com.evtelix.ximei.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;

import com.google.android.material.animation.AnimationUtils;
import com.evtelix.ximei.utils.DimenUtils;

/**
 * 预览页面的header和footer的显示与隐藏
 */
public final class BookPreviewScrollHelper implements View.OnTouchListener {

    private static final int ENTER_ANIMATION_DURATION = 225;
    private static final int EXIT_ANIMATION_DURATION = 175;
    /**
     * True while header and footer are shown; it flips before the slide starts, so a repeated call
     * during an animation is ignored.
     */
    private boolean isVisible = true;

    private final View header;
    private final View footer;

    private int headerHeight;
    private int footerHeight;
    private int mScrollRange;
    private int mDeltaRange;

    private float downY = 0;

    private boolean isActionDown = false;

    public BookPreviewScrollHelper(View header, View footer) {
        this.header = header;
        this.footer = footer;
        mScrollRange = DimenUtils.dip2px(150);
    }

    /**
     * @param fullscreen true 设置全屏，否则取消全屏
     */
    public void setFullscreen(boolean fullscreen) {
        if (fullscreen) {
            enterFullscreen();
        } else {
            exitFullscreen();
        }
    }

    /**
     * 切换全屏
     */
    public void toggleFullscreen() {
        setFullscreen(isVisible);
    }

    private void enterFullscreen() {
        if (!isVisible) {
            return;
        }
        isVisible = false;
        clearAnimator(header);
        clearAnimator(footer);
        // The header moves up by its height plus top margin and the footer down by its height plus
        // bottom margin; a measured 56 px with an 8 px margin gives a header target of -64.
        animateChildTo(header, -getHeaderHeight(), EXIT_ANIMATION_DURATION,
                AnimationUtils.FAST_OUT_LINEAR_IN_INTERPOLATOR);
        animateChildTo(footer, getFooterHeight(), EXIT_ANIMATION_DURATION,
                AnimationUtils.FAST_OUT_LINEAR_IN_INTERPOLATOR);
    }

    private void exitFullscreen() {
        if (isVisible) {
            return;
        }
        isVisible = true;
        clearAnimator(header);
        clearAnimator(footer);
        // Zero translation returns both views to their laid-out positions.
        animateChildTo(header, 0, ENTER_ANIMATION_DURATION,
                AnimationUtils.LINEAR_OUT_SLOW_IN_INTERPOLATOR);
        animateChildTo(footer, 0, ENTER_ANIMATION_DURATION,
                AnimationUtils.LINEAR_OUT_SLOW_IN_INTERPOLATOR);
    }

    private void animateChildTo(final View child, int targetY, long duration,
                                TimeInterpolator interpolator) {
        // The tag holds the running animator until it ends, so header and footer tags must not be
        // used for anything else, since clearAnimator casts the tag to ViewPropertyAnimator.
        child.setTag(child
                .animate()
                .translationY(targetY)
                .setInterpolator(interpolator)
                .setDuration(duration)
                .setListener(
                        new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                child.setTag(null);
                            }
                        }));
    }

    private void clearAnimator(View view) {
        ViewPropertyAnimator animator = (ViewPropertyAnimator) view.getTag();
        if (animator != null) {
            animator.cancel();
            view.clearAnimation();
        }
    }

    private int getHeaderHeight() {
        // Zero means not measured yet, so the value is cached only once the view has a nonzero
        // size and is read again on each call before layout.
        if (headerHeight == 0) {
            headerHeight = header.getMeasuredHeight();
            if (header.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                headerHeight += ((ViewGroup.MarginLayoutParams) header.getLayoutParams()).topMargin;
            }
        }
        return headerHeight;
    }

    private int getFooterHeight() {
        if (footerHeight == 0) {
            footerHeight = footer.getMeasuredHeight();
            if (footer.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                footerHeight +=
                        ((ViewGroup.MarginLayoutParams) footer.getLayoutParams()).bottomMargin;
            }
        }
        return footerHeight;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isActionDown = true;
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A move with no recorded down becomes the starting point of the drag instead of
                // triggering anything.
                if (!isActionDown) {
                    isActionDown = true;
                    downY = event.getY();
                } else {
                    float moveY = event.getY();
                    // downY is not reset after a switch, so the whole gesture is measured from its
                    // start: down at 500 and move to 470 gives -30, past the 20 px threshold, so
                    // the bars hide; 510 gives +10 and nothing happens.
                    if (moveY - downY < -20) {
                        //向下滑动，隐藏
                        enterFullscreen();
                    } else if (moveY - downY > 20) {
                        //向上滑动，显示
                        exitFullscreen();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                isActionDown = false;
                break;
            default:
                break;
        }
        // Returning false leaves the event to the view's own touch handling.
        return false;
    }
}
