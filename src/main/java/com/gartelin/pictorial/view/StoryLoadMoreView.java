/*
 * Draws the bulge for a pull-to-load gesture at the right edge, reshaping the base view's curve as
 * a negative translation grows. onSizeChanged pins all points to the right edge, onPull moves them
 * left in two stages, and dismiss or animateDismiss bring them back. The triggered flag is raised
 * by the first leftward pull and cleared by either dismiss.
 */
package com.gartelin.pictorial.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import unnamed.DebugLog;

public class StoryLoadMoreView extends StoryRefreshAndLoadBaseView {
    /**
     * Copied in onSizeChanged; zero before the first size change, which leaves every point at x 0.
     */
    public int width;
    public int height;
    private ValueAnimator dismissAnimator;
    public StoryLoadMoreView(Context context) {
        this(context, null);
    }

    public StoryLoadMoreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StoryLoadMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void dismiss() {
        DebugLog.d("storyRefreshView", "StoryLoadMoreView dismiss");
        triggered = false;
        // Puts the moving points back on the edge at once, flattening the curve against the right
        // side.
        upperPoint.x = width;
        controlPoint.x = width;
        lowerPoint.x = width;
        postInvalidate();
    }

    @Override
    public void animateDismiss() {
        DebugLog.d("storyRefreshView", "StoryLoadMoreView dismiss");
        triggered = false;
        // The animation starts from the current pull distance, so the bulge shrinks from where it is.
        if (dismissAnimator != null) dismissAnimator.cancel();
        // Runs over 300 ms from the current pull depth down to 0, reshaping through updatePoints
        // on each frame.
        ValueAnimator animator = ValueAnimator.ofFloat(width - controlPoint.x, 0f);
        animator.setDuration(300);
        animator.addUpdateListener(animation -> updatePoints(animation));
        dismissAnimator = animator;
        animator.start();
    }

    @Override
    public boolean isTriggered() {
        return triggered;
    }

    @Override
    public void onPull(float translation) {
        // Positive translations are ignored; within the first 50 pixels of pull the distance is
        // negative and the min keeps the control point at width.
        if (translation > 0) return;
        if (dismissAnimator != null) dismissAnimator.cancel();
        triggered = true;
        float distance = Math.abs(translation) - 50;

        // Up to 260 only the control point moves: translation -150 gives distance 100 and control
        // x at width - 100. Past 260 the end points follow by the excess and all is capped at 400:
        // translation -400 gives 350, upper and lower at width - 90, control at width - 350.
        if (distance < 260) {
            upperPoint.x = width;
            controlPoint.x = Math.min(width, width - distance);
            lowerPoint.x = width;
        } else {
            float anchorDis = Math.min(400, distance);
            upperPoint.x = width - (anchorDis - 260);
            controlPoint.x = Math.min(width, width - anchorDis);
            lowerPoint.x = width - (anchorDis - 260);
        }
        postInvalidate();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = w;
        this.height = h;

        topPoint.x = width;
        topPoint.y = 0;

        upperPoint.x = width;
        upperPoint.y = 0;

        controlPoint.x = width;
        // With the control point at mid height the curve is symmetric about the vertical center.
        controlPoint.y = height / 2.0F;

        lowerPoint.x = width;
        lowerPoint.y = height;

        bottomPoint.x = width;
        bottomPoint.y = height;
    }

    private void updatePoints(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        // Always uses the past-260 formula, so values under 260 put the end points right of width;
        // value 100 places them at width + 160.
        float distance = Math.min(400, value);
        upperPoint.x = width - (distance - 260);
        controlPoint.x = Math.min(width, width - distance);
        lowerPoint.x = width - (distance - 260);

        postInvalidate();
    }

}
