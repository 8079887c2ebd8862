// Stand-in for the Meicam video editing SDK (com.meicam.sdk), which no registry serves: the scrolling
// strip of a timeline's thumbnails, one segment per clip (ThumbnailSequenceDesc), laid out at
// pixelPerMicrosecond. Without the engine's decoder the segments are drawn as plain tiles.
package com.meicam.sdk;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

public class NvsMultiThumbnailSequenceView extends HorizontalScrollView {

    /** One clip's segment: its file, the part used (trim) and where it sits (in/out point), in microseconds. */
    public static class ThumbnailSequenceDesc {
        public String mediaFilePath;
        public long trimIn;
        public long trimOut;
        public long inPoint;
        public long outPoint;
        public boolean stillImageHint;
        public float thumbnailAspectRatio;
    }

    public interface OnScrollChangeListener {
        void onScrollChanged(NvsMultiThumbnailSequenceView view, int newScrollX, int oldScrollX);
    }

    private final List<ThumbnailSequenceDesc> mDescs = new ArrayList<>();
    private double mPixelPerMicrosecond = 1.0 / 10000;
    private int mStartPadding;
    private int mEndPadding;
    private OnScrollChangeListener mScrollChangeListener;
    private final Strip mStrip;

    public NvsMultiThumbnailSequenceView(Context context) {
        this(context, null);
    }

    public NvsMultiThumbnailSequenceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mStrip = new Strip(context);
        addView(mStrip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setThumbnailSequenceDescArray(ArrayList<ThumbnailSequenceDesc> descs) {
        mDescs.clear();
        if (descs != null) {
            mDescs.addAll(descs);
        }
        mStrip.requestLayout();
    }

    public void setPixelPerMicrosecond(double pixelPerMicrosecond) {
        mPixelPerMicrosecond = pixelPerMicrosecond;
        mStrip.requestLayout();
    }

    public double getPixelPerMicrosecond() {
        return mPixelPerMicrosecond;
    }

    public void setStartPadding(int padding) {
        mStartPadding = padding;
        mStrip.requestLayout();
    }

    public void setEndPadding(int padding) {
        mEndPadding = padding;
        mStrip.requestLayout();
    }

    public void setOnScrollChangeListenser(OnScrollChangeListener listener) {
        mScrollChangeListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mScrollChangeListener != null) {
            mScrollChangeListener.onScrollChanged(this, l, oldl);
        }
    }

    private long totalDuration() {
        long end = 0;
        for (ThumbnailSequenceDesc desc : mDescs) {
            end = Math.max(end, desc.outPoint);
        }
        return end;
    }

    private final class Strip extends View {
        private final Paint mPaint = new Paint();

        Strip(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = mStartPadding + (int) Math.round(totalDuration() * mPixelPerMicrosecond) + mEndPadding;
            setMeasuredDimension(width, MeasureSpec.getSize(heightMeasureSpec));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            for (int i = 0; i < mDescs.size(); i++) {
                ThumbnailSequenceDesc desc = mDescs.get(i);
                mPaint.setColor(i % 2 == 0 ? Color.DKGRAY : Color.GRAY);
                float left = mStartPadding + (float) (desc.inPoint * mPixelPerMicrosecond);
                float right = mStartPadding + (float) (desc.outPoint * mPixelPerMicrosecond);
                canvas.drawRect(left, 0, right, getHeight(), mPaint);
            }
        }
    }
}
