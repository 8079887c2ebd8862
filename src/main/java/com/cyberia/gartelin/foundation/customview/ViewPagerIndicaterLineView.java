package com.cyberia.gartelin.foundation.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The line under the selected tab of a pager: the width is split into count equal slots and a
 * short line (the slide length, centred in its slot) follows the pager's position and offset.
 */
public class ViewPagerIndicaterLineView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mCount = 1;
    private int mPosition;
    private float mOffset;
    private int mSlideLength;

    public ViewPagerIndicaterLineView(Context context) {
        this(context, null);
    }

    public ViewPagerIndicaterLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(0xFF222222);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mSlideLength = (int) (16 * context.getResources().getDisplayMetrics().density);
    }

    public void setCount(int count) {
        mCount = Math.max(1, count);
        invalidate();
    }

    /** The selected slot and how far (0..1) the pager has moved towards the next one. */
    public void setPosition(int position, float offset) {
        mPosition = position;
        mOffset = offset;
        invalidate();
    }

    /** Length (px) of the line. */
    public void setActureSlideLength(int length) {
        mSlideLength = length;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        float slot = (float) width / mCount;
        float center = slot * (mPosition + mOffset) + slot / 2f;
        mPaint.setStrokeWidth(height);
        canvas.drawLine(center - mSlideLength / 2f, height / 2f, center + mSlideLength / 2f, height / 2f, mPaint);
    }
}
