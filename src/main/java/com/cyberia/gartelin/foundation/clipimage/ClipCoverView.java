package com.cyberia.gartelin.foundation.clipimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shown over the clip preview while the picture is zoomed: a thirds grid over the clip area and a
 * dark band over the gaps (left, top, right, bottom) the picture leaves uncovered.
 */
public class ClipCoverView extends View {
    private final Paint mGapPaint = new Paint();
    private final Paint mLinePaint = new Paint();
    private int mGapLeft, mGapTop, mGapRight, mGapBottom;

    public ClipCoverView(Context context) {
        this(context, null);
    }

    public ClipCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGapPaint.setColor(0xCC000000);
        mLinePaint.setColor(0x99FFFFFF);
        mLinePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setGap(int left, int top, int right, int bottom) {
        mGapLeft = left;
        mGapTop = top;
        mGapRight = right;
        mGapBottom = bottom;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        canvas.drawRect(0, 0, mGapLeft, h, mGapPaint);
        canvas.drawRect(w - mGapRight, 0, w, h, mGapPaint);
        canvas.drawRect(mGapLeft, 0, w - mGapRight, mGapTop, mGapPaint);
        canvas.drawRect(mGapLeft, h - mGapBottom, w - mGapRight, h, mGapPaint);
        float innerW = w - mGapLeft - mGapRight;
        float innerH = h - mGapTop - mGapBottom;
        for (int i = 1; i < 3; i++) {
            float x = mGapLeft + innerW * i / 3f;
            float y = mGapTop + innerH * i / 3f;
            canvas.drawLine(x, mGapTop, x, h - mGapBottom, mLinePaint);
            canvas.drawLine(mGapLeft, y, w - mGapRight, y, mLinePaint);
        }
    }
}
