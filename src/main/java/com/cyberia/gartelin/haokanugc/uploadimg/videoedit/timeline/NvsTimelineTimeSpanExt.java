package com.cyberia.gartelin.haokanugc.uploadimg.videoedit.timeline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * The kept part of a timeline over the thumbnail strip: a left and a right handle (trim in/out) and
 * a play-position bar between them that can be dragged. Times are microseconds, positions follow
 * pixelPerMicrosecond; a scroll of the strip (setDiffScrollX) moves the span with it.
 */
public class NvsTimelineTimeSpanExt extends View {

    public interface OnStartChangeListener {
        void onChange(long inPoint, boolean isDragEnd, int historyScrollX);
    }

    public interface OnEndChangeListener {
        void onChange(long outPoint, boolean isDragEnd, int rightX);
    }

    public interface OnLeftChangeListener {
        void onLeftChanged(long trimIn, boolean dragEnd, int originLeft);
    }

    public interface OnRightChangeListener {
        void onRightChanged(long trimOut, boolean dragEnd, int originRight);
    }

    /** The play-position bar: pressed, moved to a time, released at a time (both editors' names). */
    public interface OnMiddleBarChangeListener {
        default void onMiddleBarDown() {
        }

        default void onMiddleBarMove(long time) {
        }

        default void onMiddleBarUp(float leftX, long time) {
        }

        default void onMiddleBarPressed() {
        }

        default void onMiddleBarMoved(long time) {
        }

        default void onMiddleBarScrolled(float leftX, long time) {
        }
    }

    private static final int HANDLE_WIDTH = 24;
    private static final int NONE = 0, LEFT = 1, RIGHT = 2, MIDDLE = 3;

    private final Paint mPaint = new Paint();
    private double mPixelPerMicrosecond = 1.0 / 10000;
    private int mLeftPadding;
    private long mDuration;
    private long mInPoint;
    private long mOutPoint;
    private long mPlayPosition;
    private int mScrollX;
    private boolean mScrolling;
    private int mDragging = NONE;

    private OnStartChangeListener mStartListener;
    private OnEndChangeListener mEndListener;
    private OnLeftChangeListener mLeftListener;
    private OnRightChangeListener mRightListener;
    private OnMiddleBarChangeListener mMiddleBarListener;

    public NvsTimelineTimeSpanExt(Context context) {
        super(context);
    }

    void init(double pixelPerMicrosecond, int leftPadding, long duration, long inPoint, long outPoint, int scrollX) {
        mPixelPerMicrosecond = pixelPerMicrosecond;
        mScrollX = scrollX;
        mLeftPadding = leftPadding;
        mDuration = duration;
        mInPoint = inPoint;
        mOutPoint = outPoint;
        mPlayPosition = inPoint;
        invalidate();
    }

    public void setOnChangeListener(OnStartChangeListener listener) {
        mStartListener = listener;
    }

    public void setOnChangeListener(OnEndChangeListener listener) {
        mEndListener = listener;
    }

    public void setOnChangeListener(OnLeftChangeListener listener) {
        mLeftListener = listener;
    }

    public void setOnChangeListener(OnRightChangeListener listener) {
        mRightListener = listener;
    }

    public void setOnMiddleBarChangeLister(OnMiddleBarChangeListener listener) {
        mMiddleBarListener = listener;
    }

    public void setScrolling(boolean scrolling) {
        mScrolling = scrolling;
    }

    /** The strip scrolled by diffX pixels: the span keeps its place on screen, so its times move. */
    public void setDiffScrollX(int diffX) {
        mScrollX += diffX;
        long shift = (long) (diffX / mPixelPerMicrosecond);
        long length = mOutPoint - mInPoint;
        mInPoint = Math.max(0, Math.min(mInPoint + shift, mDuration - length));
        mOutPoint = mInPoint + length;
        invalidate();
        notifyLeft(!mScrolling);
        notifyRight(!mScrolling);
    }

    /** Shows the playing position (microseconds) of a timeline of duration microseconds. */
    public void updatePlayPosition(long duration, long position) {
        mDuration = duration;
        mPlayPosition = position;
        invalidate();
    }

    private float xOf(long time) {
        return mLeftPadding + (float) ((time * mPixelPerMicrosecond) - mScrollX);
    }

    private long timeOf(float x) {
        return (long) ((x - mLeftPadding + mScrollX) / mPixelPerMicrosecond);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = xOf(mInPoint);
        float right = xOf(mOutPoint);
        mPaint.setColor(Color.argb(80, 255, 255, 255));
        canvas.drawRect(left, 0, right, getHeight(), mPaint);
        mPaint.setColor(Color.YELLOW);
        canvas.drawRect(left - HANDLE_WIDTH, 0, left, getHeight(), mPaint);
        canvas.drawRect(right, 0, right + HANDLE_WIDTH, getHeight(), mPaint);
        mPaint.setColor(Color.WHITE);
        float play = xOf(mPlayPosition);
        canvas.drawRect(play - 2, 0, play + 2, getHeight(), mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (Math.abs(x - (xOf(mInPoint) - HANDLE_WIDTH / 2f)) <= HANDLE_WIDTH) {
                    mDragging = LEFT;
                } else if (Math.abs(x - (xOf(mOutPoint) + HANDLE_WIDTH / 2f)) <= HANDLE_WIDTH) {
                    mDragging = RIGHT;
                } else if (x > xOf(mInPoint) && x < xOf(mOutPoint)) {
                    mDragging = MIDDLE;
                    if (mMiddleBarListener != null) {
                        mMiddleBarListener.onMiddleBarDown();
                        mMiddleBarListener.onMiddleBarPressed();
                    }
                } else {
                    return false;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                drag(x, false);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                drag(x, true);
                mDragging = NONE;
                return true;
            default:
                return false;
        }
    }

    private void drag(float x, boolean end) {
        long time = Math.max(0, Math.min(timeOf(x), mDuration));
        if (mDragging == LEFT) {
            mInPoint = Math.min(time, mOutPoint - 1);
            notifyLeft(end);
        } else if (mDragging == RIGHT) {
            mOutPoint = Math.max(time, mInPoint + 1);
            notifyRight(end);
        } else if (mDragging == MIDDLE) {
            mPlayPosition = Math.max(mInPoint, Math.min(time, mOutPoint));
            if (mMiddleBarListener != null) {
                if (end) {
                    mMiddleBarListener.onMiddleBarUp(xOf(mPlayPosition), mPlayPosition);
                    mMiddleBarListener.onMiddleBarScrolled(xOf(mPlayPosition), mPlayPosition);
                } else {
                    mMiddleBarListener.onMiddleBarMove(mPlayPosition);
                    mMiddleBarListener.onMiddleBarMoved(mPlayPosition);
                }
            }
        }
        invalidate();
    }

    private void notifyLeft(boolean end) {
        if (mStartListener != null) {
            mStartListener.onChange(mInPoint, end, mScrollX);
        }
        if (mLeftListener != null) {
            mLeftListener.onLeftChanged(mInPoint, end, (int) xOf(mInPoint));
        }
    }

    private void notifyRight(boolean end) {
        if (mEndListener != null) {
            mEndListener.onChange(mOutPoint, end, (int) xOf(mOutPoint));
        }
        if (mRightListener != null) {
            mRightListener.onRightChanged(mOutPoint, end, (int) xOf(mOutPoint));
        }
    }
}
