/*
 * Draws a strip of video frame bitmaps in equal-width cells and a square selection box, its side
 * equal to the view height, that the user moves by tapping or dragging. onTouchEvent feeds a
 * GestureDetector. onDown sets the selection mode. A tap or a scroll moves mMiddleBarX, clamps it
 * to the range 0 to width minus height, shifts the child SurfaceView by the same amount and
 * reports progress to the listener. On up or cancel the mode goes back to none, which lets
 * setMiddleBarPos move the box again. draw() also records the box bounds that onDown hit-tests.
 */
package com.cyberia.gartelin.haokanugc.uploadimg.videoselectcover;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.cyberia.gartelin.R;

/**
 * 进度条样式
 */
public class VideoSelectCoverSeekBar extends FrameLayout {
    /**
     * Mode for a press outside the box; scrolling does nothing in this mode, but a tap still moves
     * the box to the finger.
     */
    public static final int Model_Click = 1;

    private SurfaceView mSurfaceView;

    /**
     * Null or empty turns off touch handling and draws a plain grey background instead of frames.
     */
    private Bitmap[] mVideoSliceArray;
    private int mForegroundColor = 0xAAFFFFFF;

    private Paint mMiddleRectPaint;
    /**
     * Set in onSizeChanged, so it is zero before the first layout.
     */
    private int mTotalW;
    // 中间框的位移
    private int mMiddleBarX;
    // 中间框
    private Rect mMiddleBarRect = new Rect();
    // 中间框的宽度，px
    private int mMiddleBarRectWidth = 4;

    private Paint mPaint;
    // 监听器
    onBarChangeListener mOnBarChangeListener;

    // 中间的bar对应的Bitmap
    private Bitmap mMiddleBarBitmap;

    //当前SLIDER的工作模式
    public static final int Model_None = 0;//未点中
    public static final int Model_MiddleBar = 3;//中间的可拖动框被选中

    /**
     * Set on each accepted down and reset to Model_None on up or cancel; setMiddleBarPos acts only
     * while it is Model_None.
     */
    private int mSelectBarMode = Model_None;


    private GestureDetector mDetector;
    private GestureDetector.OnGestureListener mGestureListener = new GestureDetector.OnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // With no frames, returning false from onDown makes onTouchEvent decline the down, so
            // the view gets no more events for that gesture.
            if(mVideoSliceArray == null || mVideoSliceArray.length == 0) {
                return false;
            }
            mSelectBarMode = Model_None;
            int x = (int) e.getX();
            int y = (int) e.getY();

            // mMiddleBarRect is the box from the last draw, including the stroke inset; before any
            // draw it is empty, so every press counts as a click.
            if (mMiddleBarRect.contains(x, y)) { // 有点中中间的box
                mSelectBarMode = Model_MiddleBar;
            } else {
                mSelectBarMode = Model_Click;
            }
            if(mSelectBarMode == Model_None) {
                return false;
            } else {
                if (mOnBarChangeListener != null) {
                    mOnBarChangeListener.onChangeBegin();
                }
                return true;
            }
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Runs on any tap, on the box or off it, and centres the box on the finger: with
            // height 100, a tap at x=300 gives mMiddleBarX=250, so the box spans 250 to 350.
            mMiddleBarX = (int) (e.getX() - getHeight() / 2);
            checkMiddleBarPos();
            mSurfaceView.setTranslationX(mMiddleBarX);
            if (mOnBarChangeListener != null) {
                // Progress is the offset over the travel range: width 1000 and height 100 give a
                // travel of 900, so mMiddleBarX=450 reports 0.5.
                float p = (float) mMiddleBarX / (mTotalW - getHeight());
                mOnBarChangeListener.onMiddleBarChange(p);
            }
            postInvalidate();
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (mSelectBarMode == Model_MiddleBar) {
                // distanceX is the previous x minus the current x, so subtracting it moves the box
                // the same way as the finger.
                mMiddleBarX -= distanceX;

                // Clamp before moving the SurfaceView so the preview and the box stay lined up.
                checkMiddleBarPos();

                mSurfaceView.setTranslationX(mMiddleBarX);
                if (mOnBarChangeListener != null) {
                    float p = (float) mMiddleBarX / (mTotalW - getHeight());
                    mOnBarChangeListener.onMiddleBarChange(p);
                }
                postInvalidate();
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            // Flings are ignored, so the box stops where the finger lifts.
            return false;
        }

    };


    public VideoSelectCoverSeekBar(Context context) {
        this(context, null);
    }

    public VideoSelectCoverSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoSelectCoverSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    public void setSliceCount(int sliceCount) {
        mVideoSliceArray = new Bitmap[sliceCount];
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mTotalW = this.getWidth();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The layout must contain a child with this id; otherwise mSurfaceView stays null and
        // every tap, drag or setMiddleBarPos call throws on setTranslationX.
        mSurfaceView = findViewById(R.id.small_surfaceview);

    }

    public SurfaceView getSurfaceView() {
        return mSurfaceView;
    }

    /**
     * Keeps the box inside the strip. If the view is narrower than it is tall, the upper bound is
     * negative, and because it is checked second the result is that negative value.
     */
    private void checkMiddleBarPos() {
        if (mMiddleBarX < 0) {
            mMiddleBarX = 0;
        }
        if (mMiddleBarX > mTotalW - getHeight()) {
            mMiddleBarX = mTotalW - getHeight();
        }
    }

    /**
     * 获取中间的框
     *
     * @return
     */
    public Rect getMiddleBarRect() {
        return mMiddleBarRect;
    }

    private void init() {
        // 画筆
        mPaint = new Paint();

        // 中间的黑色边框
        mMiddleRectPaint = new Paint();
        mMiddleRectPaint.setColor(Color.BLACK);
        mMiddleRectPaint.setStrokeWidth(mMiddleBarRectWidth);
        mMiddleRectPaint.setStyle(Paint.Style.STROKE);
        // 初始化手势
        mDetector = new GestureDetector(getContext(), mGestureListener);
        // With long press on, a finger held still would stop the later move events from reaching
        // onScroll.
        mDetector.setIsLongpressEnabled(false);
        // A ViewGroup without a background skips draw(); the strip and the box are drawn there.
        setWillNotDraw(false);

    }

    /**
     * 设置画面集合
     *
     * @param svl
     */
    public void setVideoSliceList(Bitmap[] svl) {
        this.mVideoSliceArray = svl;
        postInvalidate();
    }

    /**
     * 获取画面集合
     */
    public Bitmap[] getVideoSliceArray() {
        return this.mVideoSliceArray;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector runs first so onDown has set the mode before the up or cancel branch reads
        // it.
        boolean result = mDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The mode is reported before the reset so the listener can tell a drag from a
                // click.
                if(mSelectBarMode != Model_None && mOnBarChangeListener != null){
                    mOnBarChangeListener.onChangeEnd(mSelectBarMode);
                }
                // 手指松开复位，无论是滑动还是中间可移动的box
                mSelectBarMode = Model_None;
                break;
        }
        return result;
    }

    /**
     * Ignored while a finger is down, so outside progress updates do not fight the drag. The value
     * is the progress that onMiddleBarChange reports, over the same travel range.
     */
    public void setMiddleBarPos(float process) {
        if (mSelectBarMode == Model_None) {
            // Inverse of the reported progress: 0.5 over a 900px travel gives an offset of 450.
            mMiddleBarX = (int) ((mTotalW - getHeight()) * process);
            checkMiddleBarPos();
            mSurfaceView.setTranslationX(mMiddleBarX);
            postInvalidate();
        }
    }

    public void setMiddleBarBitmap(Bitmap bmp) {
        mMiddleBarBitmap = bmp;
        postInvalidate();
    }

    public int getSelectBarMode() {
        return mSelectBarMode;
    }

    @Override
    public void draw(Canvas canvas) {
        // Clamping here also corrects the offset after a size change.
        checkMiddleBarPos();

        Rect dstRect = new Rect();
        if (mVideoSliceArray != null && mVideoSliceArray.length > 0) {
        //均分画面
            int fix = mTotalW;
            // Rounds the width up to a multiple of the slice count: width 1000 with 3 slices gives
            // 1002 and cells 334 wide, so the last cell overruns by 2px and leaves no gap at the
            // right edge.
            while (fix % mVideoSliceArray.length != 0) {
                fix++;
            }
            int gap = fix / mVideoSliceArray.length;
            dstRect.set(0, 0, gap, this.getHeight());
            for (int i = 0; i < mVideoSliceArray.length; ++i) {
                // Empty slots, such as those left by setSliceCount, stay blank but still use up
                // their cell.
                if (mVideoSliceArray[i] != null) {
                    canvas.drawBitmap(mVideoSliceArray[i], null, dstRect, null);
                }
                dstRect.offset(gap, 0);
            }
        } else {
            //背景图
            mPaint.setColor(0xFFEFEFEF);
            dstRect.set(0, 0, mTotalW, this.getHeight());
            canvas.drawRect(dstRect, mPaint);
        }

        // Children draw after the strip so the SurfaceView lies on top of it; the box is drawn
        // after the children so it lies above both.
        super.draw(canvas);

        //中间的选择框
        dstRect.set(mMiddleBarX, 0, mMiddleBarX + this.getHeight(), this.getHeight());

        // 边框向内缩小2px，保证边框全部显示
        dstRect.inset(mMiddleBarRectWidth / 2, mMiddleBarRectWidth / 2);

        // Half the stroke width is inset first so the whole border falls inside the square.
        canvas.drawRect(dstRect, mMiddleRectPaint);
        mMiddleBarRect = new Rect(dstRect);
        if (mMiddleBarBitmap != null) {
            // The bitmap is scaled into the inset box.
            canvas.drawBitmap(mMiddleBarBitmap, null, mMiddleBarRect, null);
        }
    }


    public void setOnBarChangeListener(onBarChangeListener l) {
        mOnBarChangeListener = l;
    }

    /**
     * onChangeBegin fires on each accepted down, onMiddleBarChange on each tap or drag step with
     * progress from 0 to 1, and onChangeEnd on up or cancel with the mode.
     */
    public interface onBarChangeListener {
        void onChangeBegin();
        void onChangeEnd(int barModel);
        void onMiddleBarChange(float progress);

    }

}
