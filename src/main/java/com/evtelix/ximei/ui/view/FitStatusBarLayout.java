/*
 * Hosts one child below a band as tall as the status bar, and paints a drawable into that band.
 * The height is read once at construction and drives all three passes: onMeasure takes it out of
 * the child's room and adds it back to the total, onLayout pushes the child down by it, and onDraw
 * fills the band from the top edge. The background can come from the fitStatusBarBackground
 * attribute or from setStatusBarBackground. In both cases its callback is this view, so
 * verifyDrawable must accept it for its invalidations to redraw the band.
 */
package com.evtelix.ximei.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;

import com.evtelix.ximei.R;
import com.evtelix.ximei.utils.DimenUtils;

public class FitStatusBarLayout extends ViewGroup {

    /**
     * Painted from y 0 to mStatusBarHeight across the full width; when null, nothing is painted
     * there beyond the view's own background.
     */
    private Drawable mStatusBarBackground;
    /**
     * Fixed for the view's lifetime; when it is zero, no band is reserved, offset or drawn.
     */
    private int mStatusBarHeight;

    public FitStatusBarLayout(Context context) {
        this(context, null);
    }

    public FitStatusBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FitStatusBarLayout);
        mStatusBarBackground = a.getDrawable(R.styleable.FitStatusBarLayout_fitStatusBarBackground);
        if (mStatusBarBackground != null) {
            mStatusBarBackground.setCallback(this);
        }
        a.recycle();
        this.mStatusBarHeight = DimenUtils.getStatusBarHeight();
        // ViewGroup skips onDraw by default, so without this call the band would never be painted.
        setWillNotDraw(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childrenCount = getChildCount();
        int widthChild = 0;
        int heightChild = 0;
        // Carries the child's too-small flags so resolveSizeAndState can pass them up to this
        // view's parent.
        int childState = 0;
        if (childrenCount > 0) {
            View child = getChildAt(0);
            // Only the first child is measured, in the height left below the strip, so that
            // onLayout can place it below the strip with nothing cut off at the bottom.
            if (child.getVisibility() != GONE) {
                child.measure(getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), child.getLayoutParams().width),
                        getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom() + mStatusBarHeight, child.getLayoutParams().height));
                widthChild = child.getMeasuredWidth();
                heightChild = child.getMeasuredHeight();
                childState = child.getMeasuredState();
            }
        }
        // Reserve room for the status bar above the child
        if (mStatusBarHeight > 0) {
            // Example: with an exact 800px height spec, no padding and a 60px band, a match_parent
            // child is measured at exactly 740, and the total comes back to 740 + 60 = 800.
            heightChild += mStatusBarHeight;
        }
        widthChild += getPaddingLeft() + getPaddingRight();
        heightChild += getPaddingTop() + getPaddingBottom();

        widthChild = Math.max(widthChild, getSuggestedMinimumWidth());
        heightChild = Math.max(heightChild, getSuggestedMinimumHeight());

        // getForeground exists on View only from API 23, so older versions skip the foreground
        // minimum.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final Drawable foreground = getForeground();
            if (foreground != null) {
                widthChild = Math.max(widthChild, foreground.getMinimumWidth());
                heightChild = Math.max(heightChild, foreground.getMinimumHeight());
            }
        }

        // The child's state is shifted into the height slot, as resolveSizeAndState expects for
        // the height dimension; a wrap_content child larger than an AT_MOST limit is clamped to it
        // and flagged too small.
        setMeasuredDimension(resolveSizeAndState(widthChild, widthMeasureSpec, childState),
                resolveSizeAndState(heightChild, heightMeasureSpec, childState << MEASURED_HEIGHT_STATE_SHIFT));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() > 0) {
            final View child = getChildAt(0);
            if (child.getVisibility() != GONE) {
                int width = child.getMeasuredWidth();
                int height = child.getMeasuredHeight();
                int x = getPaddingLeft();
                int y = getPaddingTop();
                // The child sits below both the top padding and the band, which matches the height
                // removed from it in onMeasure.
                if (mStatusBarHeight > 0) {
                    y += mStatusBarHeight;
                }
                child.layout(x, y, x + width, y + height);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mStatusBarBackground != null && mStatusBarHeight > 0) {
            // Bounds start at y 0, not at the top padding, so the band stays at the very top while
            // the child starts paddingTop lower; side padding is ignored too.
            mStatusBarBackground.setBounds(0, 0, getWidth(), mStatusBarHeight);
            mStatusBarBackground.draw(canvas);
        }
    }

    public Drawable getStatusBarBackground() {
        return mStatusBarBackground;
    }

    public void setStatusBarBackground(Drawable bg) {
        // Passing the same instance does nothing, so its callback and state are not reset.
        if (mStatusBarBackground != bg) {
            if (mStatusBarBackground != null) {
                // Detaches the old drawable so its later invalidations no longer reach this view.
                mStatusBarBackground.setCallback(null);
            }
            // mutate gives this view its own drawable state, so the setState below does not change
            // other drawables that share the same constant state.
            mStatusBarBackground = bg != null ? bg.mutate() : null;
            if (mStatusBarBackground != null) {
                if (mStatusBarBackground.isStateful()) {
                    mStatusBarBackground.setState(getDrawableState());
                }
                DrawableCompat.setLayoutDirection(mStatusBarBackground, ViewCompat.getLayoutDirection(this));
                // Passing false keeps any animation in the drawable from restarting.
                mStatusBarBackground.setVisible(getVisibility() == VISIBLE, false);
                mStatusBarBackground.setCallback(this);
            }
            // Only a redraw is scheduled, because the band height does not depend on the drawable.
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Invalidations from a drawable redraw this view only when it is claimed here, and the
        // callback set on the background relies on that.
        return super.verifyDrawable(who) || who == mStatusBarBackground;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        boolean vis = visibility == VISIBLE;
        // Keeps the drawable's visible flag matched to the view's, without restarting animations.
        if (mStatusBarBackground != null && mStatusBarBackground.isVisible() != vis) {
            mStatusBarBackground.setVisible(vis, false);
        }
    }

    @Override
    public void addView(View child) {
        // Each of the four overloads refuses a second child, because measuring and layout handle
        // only index 0; inflating XML with two children fails here as well.
        if (getChildCount() > 0) {
            throw new IllegalStateException("FitStatusBarLayout can host only one direct child");
        }
        super.addView(child);
    }

    @Override
    public void addView(View child, int index) {
        if (getChildCount() > 0) {
            throw new IllegalStateException("FitStatusBarLayout can host only one direct child");
        }
        super.addView(child, index);
    }

    @Override
    public void addView(View child, LayoutParams params) {
        if (getChildCount() > 0) {
            throw new IllegalStateException("FitStatusBarLayout can host only one direct child");
        }
        super.addView(child, params);
    }

    @Override
    public void addView(View child, int index, LayoutParams params) {
        if (getChildCount() > 0) {
            throw new IllegalStateException("FitStatusBarLayout can host only one direct child");
        }
        super.addView(child, index, params);
    }

}
