/*
 * Shows a horizontal strip of video thumbnails with a square selector box, as wide as the view is
 * tall, that the user taps or drags to choose a cover frame. Touches go through a GestureDetector:
 * onDown decides between tap and drag from the last drawn box, tap and scroll move middleBarPos,
 * and the lift or cancel ends the mode. Each move clamps the position, slides the live window
 * child to the same x, reports the position as a fraction of the travel to the listener, and
 * redraws. setMiddleBarPos moves the box from outside, but only while no gesture is running.
 */
package com.cyberia.gartelin.haokanugc.uploadimg.videoselectcover;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.meicam.sdk.NvsLiveWindow;
import com.cyberia.gartelin.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 用于处理视频的seekbar
 */
public class MeiSheVideoSelectCoverSeekBar extends FrameLayout {
    private SurfaceView surfaceView;
    private NvsLiveWindow liveWindow;
    public BarChangeListener barChangeListener;

    /**
     * Values of selectBarMode: NONE while no finger is down, TAP when the press started outside
     * the box, DRAG when it started inside it.
     */
    public static final int MODE_NONE = 0;
    public static final int MODE_TAP = 1;
    public static final int MODE_DRAG = 3;

    // Private Members
    private Bitmap[] videoSlices;
    /**
     * Width of the view, set in onSizeChanged; with the view height it fixes the box travel as 0
     * to contentWidth minus height.
     */
    private int contentWidth;
    /**
     * Left edge of the selector box in pixels; its width is always getHeight().
     */
    private int middleBarPos;

    private GestureDetector gestureDetector;
    private Paint paint;
    private Paint borderPaint;
    private int maskColor = 0xAAFFFFFF;
    /**
     * Rebuilt on every draw, so hit tests in onDown use the box as last drawn; before the first
     * draw it is empty and every press counts as a tap.
     */
    private Rect middleBarRect = new Rect();
    private int strokeWidth = 4;
    private Bitmap middleBarBitmap;
    private int selectBarMode = MODE_NONE;

    /**
     * Callbacks come in order: onBarPressed on the press, onPositionChanged for each tap or scroll
     * step, then onModeEnd when the finger lifts.
     */
    public interface BarChangeListener {
        //用户选择完毕
        void onModeEnd(int mode);
        //用户设置选择区域进行进行预览View的位置改变
        void onPositionChanged(float zoomTimelinePosition);
        //用户按下了bar进行
        void onBarPressed();
    }

    public MeiSheVideoSelectCoverSeekBar(@NonNull Context context) {
        this(context, null);
    }

    public MeiSheVideoSelectCoverSeekBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MeiSheVideoSelectCoverSeekBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        paint = new Paint();

        // 边框
        borderPaint = new Paint();
        borderPaint.setColor(Color.BLACK);
        borderPaint.setStrokeWidth(strokeWidth);
        borderPaint.setStyle(Style.STROKE);

        // 手势监听
        gestureDetector = new GestureDetector(getContext(), gestureListener);
        gestureDetector.setIsLongpressEnabled(false);
        // A ViewGroup without a background skips draw(); the strip and the border are drawn there.
        setWillNotDraw(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector handles the event first, so on ACTION_UP onSingleTapUp has already reported
        // the tap position before onModeEnd below.
        boolean result = gestureDetector.onTouchEvent(event);
        int eventAction = event.getActionMasked();
        switch (eventAction) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                //用户选择完毕
                if(selectBarMode!=MeiSheVideoSelectCoverSeekBar.MODE_NONE && barChangeListener!=null){
                    barChangeListener.onModeEnd(selectBarMode);
                }
                // Resetting here lets setMiddleBarPos move the box again.
                selectBarMode = MODE_NONE;
                break;

            default:
                break;
        }
        return result;
    }

    /**
     * 滑动变化监听
     */
    private OnGestureListener gestureListener = new OnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // Returning false for the down event turns down the whole gesture, so with no slice
            // array nothing can be tapped or dragged.
            if (videoSlices == null || videoSlices.length == 0) {
                return false;
            }

            selectBarMode = MODE_NONE;
            int x = (int) e.getX();
            int y = (int) e.getY();

            // 如果处于中间选择区域
            if (middleBarRect.contains(x, y)) {
                selectBarMode = MODE_DRAG;
            } else {
                selectBarMode = MODE_TAP;
            }
            if (selectBarMode == MODE_NONE) {
                return false;
            } else {
                if(barChangeListener!=null){
                    barChangeListener.onBarPressed();
                }
            }

            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            //点击到一个位置
            float x = e.getX();
            // The box is square with side getHeight(), so half its width is half the height;
            // subtracting it centres the box on the tap. Example: height 100, tap at x 300 gives
            // position 250, and the box spans 250 to 350.
            int halfBarWidth = (int) (getHeight()/2);
            middleBarPos = (int) (x - halfBarWidth);
            clampMiddleBarPos();
            liveWindow.setTranslationX(  middleBarPos  );
            if(barChangeListener!=null){
                // Fraction of the travel, from 0 at the left to 1 at the right. Example: width
                // 1100, height 100, position 250 gives 250 / 1000 = 0.25.
                float percent = (float) middleBarPos / (contentWidth - getHeight()) ;
                barChangeListener.onPositionChanged(percent);
            }
            postInvalidate();
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (selectBarMode == MODE_DRAG) {
                // distanceX is the previous x minus the current x, so subtracting it moves the box
                // with the finger. The compound assignment casts to int, so each step drops its
                // fraction of a pixel.
                middleBarPos -= distanceX;
                clampMiddleBarPos();
                liveWindow.setTranslationX(  middleBarPos  );
                if(barChangeListener!=null){
                    float percent = (float) middleBarPos / (contentWidth - getHeight()) ;
                    barChangeListener.onPositionChanged(percent);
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
            return false;
        }
    };

    /**
     * 限制选择器的位置范围
     */
    private void clampMiddleBarPos() {
        // The lower bound is applied first; if the view is narrower than it is tall, the upper
        // bound is negative and wins.
        if(middleBarPos < 0)
            middleBarPos = 0;
        if(middleBarPos > contentWidth - getHeight())
            middleBarPos = contentWidth - getHeight();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Both children come from the inflated layout by id; tap, scroll and setMiddleBarPos use
        // liveWindow without a null check, so the layout must contain small_live_window.
        surfaceView = (SurfaceView) findViewById(R.id.small_surfaceview);
        liveWindow = (NvsLiveWindow) findViewById(R.id.small_live_window);
    }

    @Override
    public void draw(Canvas canvas) {
        //初始化范围限制位置值
        clampMiddleBarPos();

        Rect slice = new Rect();

        // 绘制视频缩略图
        if (videoSlices != null && videoSlices.length > 0) {
            // Rounds the width up to a multiple of the slice count, which makes this a ceiling
            // division. Example: width 1001 with 10 slices becomes 1010, so each slice is 101
            // pixels and the strip reaches the right edge.
            int widthSlice = contentWidth;
            while (true) {
                if (widthSlice % videoSlices.length == 0)
                    break;
                widthSlice++;
            }
            widthSlice = widthSlice / videoSlices.length;

            // The black fill shows through wherever a slot in the array is still null.
            paint.setColor(Color.BLACK);
            slice.set(0, 0, contentWidth, getHeight());
            canvas.drawRect(slice, paint);

            slice.set(0, 0, widthSlice, getHeight());
            for (int i = 0; i < videoSlices.length; i++) {
                if (videoSlices[i] != null)
                    canvas.drawBitmap(videoSlices[i], null, slice, null);

                // Next
                slice.offset(widthSlice, 0);
            }
        } else {
            paint.setColor(0xFFEFEFEF);
            slice.set(0, 0, contentWidth, getHeight());
            canvas.drawRect(slice, paint);
        }

        // The children, including the live window, are drawn after the strip and before the
        // border, so they sit above the thumbnails and below the box.
        super.draw(canvas);

        // 绘制边框
        slice.set(middleBarPos, 0, middleBarPos + getHeight(), getHeight());
        // Insetting by half the stroke keeps the whole 4-pixel border inside the box.
        slice.inset(strokeWidth / 2, strokeWidth / 2);
        canvas.drawRect(slice, borderPaint);
        middleBarRect = new Rect(slice);
        // 绘制选中区域图片
        if (middleBarBitmap != null) {
            // Drawn into the same rect as the border's centre line, so it covers the inner half of
            // the stroke.
            canvas.drawBitmap(middleBarBitmap, null, new Rect(slice), null);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        contentWidth = getWidth();
    }

    public void setSliceCount(int sliceCount) {
        // Leaves every slot null; with a count above zero, gestures are accepted and the strip
        // draws black until bitmaps are put in.
        this.videoSlices = new Bitmap[sliceCount];
    }

    public void setOnBarChangeListener(BarChangeListener barChangeListener) {
        this.barChangeListener = barChangeListener;
    }

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    public NvsLiveWindow getLiveWindow() {
        return liveWindow;
    }

    public Rect getMiddleBarRect() {
        return middleBarRect;
    }

    public Bitmap[] getVideoSliceArray() {
        // Returns the field itself, so slots filled through it only show after the next redraw.
        return videoSlices;
    }

    public void setVideoSliceList(Bitmap[] videoSlices) {
        this.videoSlices = videoSlices;
        postInvalidate();
    }

    public int getSelectBarMode() {
        return selectBarMode;
    }

    public void setMiddleBarBitmap(Bitmap bitmap) {
        this.middleBarBitmap = bitmap;
        postInvalidate();
    }

    public void setMiddleBarPos(float percent){
        // Ignored while a finger is down, so these calls do not move the box away from where the
        // gesture put it. Example: 0.5 with width 1100 and height 100 gives position 500.
        if(selectBarMode == MODE_NONE) {
            middleBarPos = (int)((contentWidth - getHeight())*percent);
            clampMiddleBarPos();
            liveWindow.setTranslationX(  middleBarPos  );
            postInvalidate();
        }
    }
}
