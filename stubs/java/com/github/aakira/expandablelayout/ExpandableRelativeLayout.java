/*
 * Stand-in for com.github.aakira:expandable-layout (ExpandableRelativeLayout), which no registry
 * the build uses serves. Only the members the app calls: a RelativeLayout whose height animates
 * between 0 (collapsed) and its content height (expanded).
 */
package com.github.aakira.expandablelayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

/**
 * Animates its own layout height from the current height to 0 on collapse, or to the tallest
 * measured child plus padding on expand; expand and collapse do nothing mid-animation, and a
 * collapsed, idle layout measures zero high.
 */
public class ExpandableRelativeLayout extends RelativeLayout {

    private static final int DURATION = 300;

    private TimeInterpolator interpolator = new LinearInterpolator();
    private boolean expanded;
    private boolean animating;

    public ExpandableRelativeLayout(Context context) {
        this(context, null);
    }

    public ExpandableRelativeLayout(Context context, AttributeSet attrs) {
        // Unlike the library, which reads its ael_ XML attributes (duration, expanded and others),
        // this stub reads none, so it starts collapsed with a fixed 300 ms duration.
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A collapsed layout that is not animating takes no height.
        if (!expanded && !animating) {
            setMeasuredDimension(getMeasuredWidth(), 0);
        }
    }

    public void setInterpolator(TimeInterpolator interpolator) {
        this.interpolator = interpolator;
    }

    public boolean isExpanded() {
        return expanded;
    }

    /** Shows the content at once, without animation. */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.height = expanded ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
            setLayoutParams(params);
        }
        requestLayout();
    }

    public void expand() {
        if (animating) {
            return;
        }
        measure(MeasureSpec.makeMeasureSpec(((View) getParent()) != null ? ((View) getParent()).getWidth() : getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        animateTo(getCurrentPosition(), contentHeight(), true);
    }

    public void collapse() {
        if (animating) {
            return;
        }
        animateTo(getCurrentPosition(), 0, false);
    }

    public void toggle() {
        if (expanded) {
            collapse();
        } else {
            expand();
        }
    }

    public int getCurrentPosition() {
        return getHeight();
    }

    private int contentHeight() {
        int height = getPaddingTop() + getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(Math.max(getWidth(), 0), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = Math.max(height, child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom());
        }
        return height;
    }

    private void animateTo(int from, int to, final boolean expanding) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(DURATION);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams params = getLayoutParams();
                params.height = (Integer) animation.getAnimatedValue();
                setLayoutParams(params);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                expanded = expanding;
                ViewGroup.LayoutParams params = getLayoutParams();
                params.height = expanding ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
                setLayoutParams(params);
            }
        });
        animator.start();
    }
}
