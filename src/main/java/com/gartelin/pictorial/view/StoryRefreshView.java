package com.gartelin.pictorial.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import unnamed.DebugLog;

/**
 * Bulge on the left edge that grows rightward as content is pulled down, which gives a positive
 * translation; the mirror of StoryLoadMoreView.
 */
public class StoryRefreshView extends StoryRefreshAndLoadBaseView {
    public int width;
    public int height;
    private ValueAnimator dismissAnimator;

    public StoryRefreshView(Context context) {
        this(context, null);
    }

    public StoryRefreshView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StoryRefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void dismiss() {
        DebugLog.d("storyRefreshView", "StoryRefreshView dismiss");
        triggered = false;
        upperPoint.x = 0;
        controlPoint.x = 0;
        lowerPoint.x = 0;
        postInvalidate();
    }

    @Override
    public void animateDismiss() {
        DebugLog.d("storyRefreshView", "StoryRefreshView dismiss");
        triggered = false;
        if (dismissAnimator != null) dismissAnimator.cancel();
        ValueAnimator animator = ValueAnimator.ofFloat(controlPoint.x, 0f);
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
        // Upward pulls are ignored, as downward ones are by StoryLoadMoreView.
        if (translation < 0) return;
        if (dismissAnimator != null) dismissAnimator.cancel();
        triggered = true;
        float distance = Math.abs(translation) - 50;

        if (distance < 260) {
            upperPoint.x = 0;
            controlPoint.x = Math.max(0, distance);
            lowerPoint.x = 0;
        } else {
            float anchorDis = Math.min(400, distance);
            upperPoint.x = anchorDis - 260;
            controlPoint.x = Math.max(0, anchorDis);
            lowerPoint.x = anchorDis - 260;
        }
        postInvalidate();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = w;
        this.height = h;

        topPoint.x = 0;
        topPoint.y = 0;

        upperPoint.x = 0;
        upperPoint.y = 0;

        controlPoint.x = 0;
        controlPoint.y = height / 2.0F;

        lowerPoint.x = 0;
        lowerPoint.y = height;

        bottomPoint.x = 0;
        bottomPoint.y = height;
    }

    private void updatePoints(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        float distance = Math.min(400, value);
        upperPoint.x = distance - 260;
        controlPoint.x = Math.max(0, distance);
        lowerPoint.x = distance - 260;

        postInvalidate();
    }
}
