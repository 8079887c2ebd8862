/*
 * Draws a horizontal strip of video thumbnails between a draggable left and right handle, with a
 * middle marker inside the selected range, and reports each position as a fraction of the strip
 * width. onSizeChanged derives the track limits from padding and handle widths. onDraw clamps all
 * three positions, draws the cropped thumbnails, shading, handles and marker, and stores the touch
 * areas it just drew. Touches pass through a GestureDetector: onDown picks a mode from those
 * stored areas, onScroll moves the chosen bar and notifies the listener, and onTouchEvent clears
 * the mode on up or cancel.
 */
package com.cyberia.gartelin.haokanugc.uploadimg.videoedit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.cyberia.gartelin.R;

import unnamed.Logger;

/**
 * 可滑动的VideoSlice的控件
 */
public class VideoSliceSeekBar extends View {
    private int barColor;
    private int leftBarResId;
    private int rightBarResId;
    private int middleBarResId;

    private Bitmap leftBarBitmap;
    private Bitmap rightBarBitmap;
    private Bitmap middleBarBitmap;
    private Paint paint;
    private int barTopOffset;
    private GestureDetector gestureDetector;
    /**
     * A negative inset grows every stored hit rect by 10 px on each side, so a touch slightly
     * outside a handle bitmap still grabs it.
     */
    private int touchPadding = -10;

    /**
     * Rebuilt in every onDraw from where each bitmap was drawn, so onDown hit-tests against the
     * last drawn frame.
     */
    private Rect leftBarRect;
    private Rect rightBarRect;
    private Rect middleBarRect;


    /**
     * The track runs from leftLimit (left padding plus left handle width) to rightLimit (width
     * minus right padding minus right handle width); both are set in onSizeChanged.
     */
    private int leftLimit;// 左滑块位移界限

    private int rightLimit;// 右滑块位移界限

    /**
     * Inner edge of the left handle; its bitmap is drawn to the left of this x.
     */
    private int leftBarX;

    /**
     * Inner edge of the right handle; its bitmap is drawn to the right of this x.
     */
    private int rightBarX;

    /**
     * Horizontal centre of the middle bitmap, kept between leftBarX and rightBarX.
     */
    private int middleBarX;// 中间块

    /**
     * Each entry fills one equal-width cell of the track; a null entry leaves its cell undrawn.
     */
    private Bitmap[] videoSlices;

    // 正常情况0，滑动左边块：1；右边块：2；中间块：3
    public static final int MODE_NONE = 0;
    public static final int MODE_LEFT = 1;
    public static final int MODE_RIGHT = 2;
    public static final int MODE_MIDDLE = 3;
    /**
     * Set in onDown, read by onScroll, and reset to MODE_NONE on up or cancel.
     */
    private int selectBarMode = MODE_NONE;

    public OnBarChangeListener barChangeListener;

    public VideoSliceSeekBar(Context context) {
        this(context, null);
    }

    public VideoSliceSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoSliceSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray barAttrs = context.obtainStyledAttributes(attrs, R.styleable.WzxVideoSeekBar);
        try {
            barColor = barAttrs.getColor(2, 0xaaffffff);

            leftBarResId = barAttrs.getResourceId(3, R.drawable.ic_editvideo_leftbar);
            rightBarResId = barAttrs.getResourceId(3, R.drawable.ic_editvideo_rightbar);
            middleBarResId = barAttrs.getResourceId(3, R.drawable.ic_editvideo_midbar);

        } finally {
            barAttrs.recycle();
        }
        initResources();
    }

    private void initResources() {
        leftBarBitmap = BitmapFactory.decodeResource(getResources(), leftBarResId);
        rightBarBitmap = BitmapFactory.decodeResource(getResources(), rightBarResId);
        middleBarBitmap = BitmapFactory.decodeResource(getResources(), middleBarResId);
        paint = new Paint();

        //滑块可能是异性的
        barTopOffset = (middleBarBitmap.getHeight() - leftBarBitmap.getHeight()) / 2;
        if (barTopOffset < 0) {
            barTopOffset = 0;
        }
        gestureDetector = new GestureDetector(getContext(), gestureListener);
        // With long press disabled, holding a handle still before dragging does not end the scroll
        // events.
        gestureDetector.setIsLongpressEnabled(false);
    }

    /**
     * 返回当前选择的模式
     */
    public int getSelectBarMode() {
        return selectBarMode;
    }

    /**
     * 返回切片的高度
     */
    public int getSliceH() {
        // onDraw also uses this height for the strip, so thumbnails are laid out at this height.
        return leftBarBitmap.getHeight();
    }

    /**
     * 切片（左右滑块内空间bitmap）的总width
     */
    public int getSliceTotalW() {
        // Zero until onSizeChanged has run.
        return rightLimit - leftLimit;
    }

    public Bitmap[] getVideoSliceArray() {
        return videoSlices;
    }

    @Override
    public void onDraw(Canvas canvas) {
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int rectTop = paddingTop + barTopOffset;
        int rectBottom = rectTop + leftBarBitmap.getHeight();

        // Positions set by percent are not range-checked, so they are clamped here on every draw
        // and written back: first to the track, then left not past right, then the middle between
        // them.
        if (leftBarX < leftLimit) {// 小于左滑道界限
            leftBarX = leftLimit;
        }
        if (rightBarX > rightLimit) {// 紧挨界限
            rightBarX = rightLimit;
        }

        // 空间大小 < 0
        if (leftBarX > rightBarX) {
            leftBarX = rightBarX;
        }

        if (middleBarX < leftBarX) {
            middleBarX = leftBarX;
        }

        if (middleBarX > rightBarX) {
            middleBarX = rightBarX;
        }

        Rect rect = new Rect();

        if (videoSlices != null && videoSlices.length > 0) {
            int sliceTotalW = rightLimit - leftLimit;
            // Rounds the width up to a multiple of the slice count so every cell has the same
            // integer width; e.g. 301 px and 4 slices become 304, giving 76 px cells with the last
            // ending 3 px past rightLimit.
            while (sliceTotalW % videoSlices.length != 0) {//取到可以整除的width
                sliceTotalW++;
            }
            int sliceW = sliceTotalW / videoSlices.length;
            rect.set(leftLimit , rectTop , leftLimit + sliceW, rectBottom);
            float rectScale = (float) rect.width() / rect.height();
            for (int i = 0; i < videoSlices.length; i++) {
                Bitmap slice = videoSlices[i];
                if (slice != null) {
                    Rect clipRect = new Rect(0, 0, slice.getWidth(), slice.getHeight());
                    float bitmapScale = (float) clipRect.width() / clipRect.height();

                    // Centre-crop so the source matches the cell's aspect; e.g. a 160x90 frame
                    // into a 76x50 cell (ratio 1.52) keeps 136.8 px of width and trims 11 px from
                    // each side; a taller frame is trimmed top and bottom instead.
                    if (bitmapScale > rectScale) {
                        int clipWidth = (int) ((clipRect.width() - rectScale * clipRect.height()) * 0.5f);
                        clipRect.inset(clipWidth, 0);
                    } else if (bitmapScale < rectScale) {
                        int clipWidth = (int) ((clipRect.height() - clipRect.width() / rectScale) * 0.5f);
                        clipRect.inset(0, clipWidth);
                    }

                    canvas.drawBitmap(videoSlices[i], clipRect, rect, null);
                }
                // Advances even for a null slice, so later slices stay in their own cells.
                rect.offset(sliceW, 0);
            }
        } else {
            //画一个灰色的背景
            paint.setColor(0xffefefef);
            rect.set(leftLimit, rectTop, rightLimit, rectBottom);
            canvas.drawRect(rect, paint);
        }

        // Shades everything outside the selection, from the left padding to leftBarX and from
        // rightBarX to the right edge; the handle bitmaps are then drawn over part of this.
        paint.setColor(barColor);
        rect.set(paddingLeft, rectTop, leftBarX, rectBottom);
        canvas.drawRect(rect, paint);

        rect.set(rightBarX, rectTop, getWidth() - paddingRight, rectBottom);
        canvas.drawRect(rect, paint);

        rect.set(leftBarX - leftBarBitmap.getWidth(), rectTop, leftBarX, rectBottom);
        canvas.drawBitmap(leftBarBitmap, null, rect, null);
        // A copy, because rect is reused for the next shape and must not move the stored hit area.
        leftBarRect = new Rect(rect);
        leftBarRect.inset(touchPadding, touchPadding);

        rect.set(rightBarX, rectTop, rightBarX + rightBarBitmap.getWidth(), rectBottom);
        canvas.drawBitmap(rightBarBitmap, null, rect, null);
        rightBarRect = new Rect(rect);
        rightBarRect.inset(touchPadding, touchPadding);


        // Two 2 px black lines frame the top and bottom of the selected range.
        paint.setColor(Color.BLACK);
        rect.set(leftBarX, rectTop, rightBarX, rectTop + 2);
        canvas.drawRect(rect, paint);
        rect.set(leftBarX, rectBottom - 2, rightBarX, rectBottom);
        canvas.drawRect(rect, paint);

        int middleBarOffset = middleBarBitmap.getWidth() / 2;
        // The middle bar starts at paddingTop rather than rectTop, so it spans its full bitmap
        // height above and below the strip.
        rect.set(middleBarX - middleBarOffset, paddingTop, middleBarX + middleBarOffset, paddingTop + middleBarBitmap.getHeight());
        canvas.drawBitmap(middleBarBitmap, null, rect, null);
        middleBarRect = new Rect(rect);
        middleBarRect.inset(touchPadding, touchPadding);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        // A height offered below the middle bitmap's height is overridden with that height, so the
        // middle bar is never clipped; the width uses the default sizing.
        if (heightSpecSize < middleBarBitmap.getHeight()) {
            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), middleBarBitmap.getHeight());
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Every size change resets both handles to the full range, discarding any earlier
        // selection.
        leftLimit = getPaddingLeft() + leftBarBitmap.getWidth();
        rightLimit = getWidth() - getPaddingRight() - rightBarBitmap.getWidth();

        leftBarX = leftLimit;
        rightBarX = rightLimit;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the detector's onDown result decides whether this view keeps the gesture; returning
        // false on ACTION_DOWN means the view gets no further events for it.
        boolean ret = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // The release callback fires only when a bar was actually grabbed.
            if (selectBarMode != MODE_NONE && barChangeListener != null) {
                barChangeListener.onSelectModeReleased(selectBarMode);
            }
            selectBarMode = MODE_NONE;
        }
        return ret;
    }

    /**
     * 设置滑块位置
     */
    public void setRangePercent(float leftPercent, float rightPercent) {
        // 0 maps to leftLimit and 1 to rightLimit; e.g. limits 40 and 440 with 0.25 give 140.
        // postInvalidate lets this be called off the UI thread.
        float sliceTotalW = rightLimit - leftLimit;
        leftBarX = (int)(leftLimit + leftPercent  * sliceTotalW);
        rightBarX = (int)(leftLimit + rightPercent * sliceTotalW);
        postInvalidate();
    }


    /**
     * 设置中间滑块的位置
     */
    public void setMiddleBarPos(float midPercent) {
        // Ignored while any bar is being dragged, so outside updates do not fight the finger.
        if (selectBarMode != MODE_NONE) {
            return;
        }
        float sliceTotalW = rightLimit - leftLimit;
        middleBarX = (int) (leftLimit + midPercent * sliceTotalW);
        postInvalidate();
    }

    public void setOnBarChangeListener(OnBarChangeListener onBarChangeListener) {
        this.barChangeListener = onBarChangeListener;
    }

    public void setSliceCount(int sliceCount) {
        // Creates an array of nulls: touches are then accepted, but each cell stays empty until a
        // bitmap is set.
        videoSlices = new Bitmap[sliceCount];
    }

    /**
     * 设置切片
     */
    public void setVideoSliceList(Bitmap[] videoSlices) {
        this.videoSlices = videoSlices;
        postInvalidate();
    }

    /**
     * 手势监听器
     */
    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener() {

        @Override
        public boolean onDown(MotionEvent e) {
            // No bar can be grabbed before a slice array exists, even one holding only nulls.
            if (videoSlices == null || videoSlices.length == 0) {
                return false;
            }

            // onDown判断左中右块的点击事件
            selectBarMode = MODE_NONE;

            int x = (int) e.getX();
            int y = (int) e.getY();

            // Tested in the order middle, left, right, with each later match overriding, so where
            // hit areas overlap the right handle wins, then the left, then the middle.
            if(middleBarRect.contains(x,y)){
                selectBarMode = MODE_MIDDLE;
            }
            if (leftBarRect.contains(x,y)) {
                selectBarMode = MODE_LEFT;
                // Grabbing a handle snaps the middle marker to that handle's inner edge.
                middleBarX = leftBarX;
                invalidate();
            }
            if (rightBarRect.contains(x,y)) {
                selectBarMode = MODE_RIGHT;
                middleBarX = rightBarX;
                invalidate();
            }

            if (selectBarMode == MODE_NONE) {//触摸点不在3个bar里,不处理
                return false;
            }
            if (barChangeListener != null) {
                barChangeListener.onBarPressed();
            }

            return true;

        }

        @Override

        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

            Logger.log("devuser", "onMiddleBarChange onScroll = " + distanceX);

            if (selectBarMode == MODE_MIDDLE) {
                //中间部分是滑动区间
                middleBarX -= distanceX;//处理差值
                if (middleBarX < leftBarX) { //常规；超出了左滑行为
                    middleBarX = leftBarX;
                }
                if (middleBarX > rightBarX) { //常规；超出了右滑行为
                    middleBarX = rightBarX;
                }
                if (barChangeListener != null) {
                    int sliceTotalW = rightLimit - leftLimit;
                    float sliceStartdistance = middleBarX - leftLimit;
                    // The fraction is of the whole track, not the selection; e.g. limits 40 and
                    // 440 with the bar at 240 give 0.5. If the track width is zero, float division
                    // yields NaN or infinity rather than throwing.
                    float percent = sliceStartdistance / sliceTotalW;

                    barChangeListener.onMiddleBarChanged(percent);
                }

                invalidate();
                return true;
            }

            if (selectBarMode == MODE_LEFT) { // 左滑块被选择
                // Clamped against the right handle first, then against the track limit, so the
                // limit wins if they conflict.
                leftBarX -= distanceX;// 滑动的距离，拿到左块需要去到的相对位置
                if (leftBarX > rightBarX) {// 小于右滑块
                    leftBarX = rightBarX;
                }
                if (leftBarX < leftLimit) {// 大于左滑块的界限
                    leftBarX = leftLimit;
                }
                middleBarX = leftBarX;

                if (barChangeListener != null) {
                    int sliceTotalW = rightLimit - leftLimit;
                    float sliceStartdistance = leftBarX - leftLimit;
                    float percent = sliceStartdistance / sliceTotalW;
                    barChangeListener.onLeftBarChanged(percent);
                }

                invalidate();
                return true;
            }
            if (selectBarMode == MODE_RIGHT) {
                rightBarX -= distanceX;// 滑动距离
                if (rightBarX < leftBarX) {
                    rightBarX = leftBarX;
                }
                if (rightBarX > rightLimit) {
                    rightBarX = rightLimit;
                }

                // The middle marker follows the right handle's inner edge while it is dragged.
                middleBarX = rightBarX;
                if (barChangeListener != null) {
                    int sliceTotalW = rightLimit - leftLimit;
                    float sliceStartdistance = rightBarX - leftLimit;
                    float percent = sliceStartdistance / sliceTotalW;
                    barChangeListener.onRightBarChanged(percent);
                }
                invalidate();
            }
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Fling is ignored, so a bar stops at the last scroll position.
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }
    };

    /**
     * Callbacks run from touch handling; the percent values are fractions of the track from
     * leftLimit to rightLimit.
     */
    public interface OnBarChangeListener {

        void onBarPressed();

        /**
         * Receives the mode that was active when the finger lifted or the gesture was cancelled.
         */
        void onSelectModeReleased(int selectBarMode);

        void onMiddleBarChanged(float percent);

        void onLeftBarChanged(float percent);

        void onRightBarChanged(float percent);
    }

}
