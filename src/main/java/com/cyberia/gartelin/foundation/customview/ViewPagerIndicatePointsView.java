package com.cyberia.gartelin.foundation.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A row of dots for the pages of a pager; the selected page's dot has the selected colour. */
public class ViewPagerIndicatePointsView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mCount;
    private int mRadius;
    private int mGap;
    /** 0: the row starts at the left; otherwise it is centred. */
    private int mGravity;
    private int mSelect;
    private int mNormalColor = 0x77ffffff;
    private int mSelectColor = 0xfffe2446;

    public ViewPagerIndicatePointsView(Context context) {
        super(context);
    }

    public ViewPagerIndicatePointsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPoints(int count, int radius, int gap, int gravity) {
        mCount = count;
        mRadius = radius;
        mGap = gap;
        mGravity = gravity;
        mSelect = 0;
        requestLayout();
        invalidate();
    }

    public void setSelectPoint(int position) {
        mSelect = position;
        invalidate();
    }

    public void setPaintColor(int normalColor, int selectColor) {
        mNormalColor = normalColor;
        mSelectColor = selectColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mCount <= 0) {
            return;
        }
        int rowWidth = mCount * mRadius * 2 + (mCount - 1) * mGap;
        int x = mGravity == 0 ? getPaddingLeft() : (getWidth() - rowWidth) / 2;
        int cy = getHeight() / 2;
        for (int i = 0; i < mCount; i++) {
            mPaint.setColor(i == mSelect ? mSelectColor : mNormalColor);
            canvas.drawCircle(x + mRadius, cy, mRadius, mPaint);
            x += mRadius * 2 + mGap;
        }
    }
}
