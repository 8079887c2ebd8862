/*
 * A RecyclerView that turns pulling past its top into a pull-over gesture handled by a listener.
 * init swaps RecyclerView's private top edge effect, by reflection, for one whose onPull sets
 * mPullOver and calls onPullOverStart. From then on onTouchEvent stops scrolling and feeds each
 * vertical finger delta to onPullOverY, adding what it returns to mOverScrollY, until that total
 * falls to zero, when state is reset and onPullOverEnd is called.
 */
package com.gartelin.haokanugc.uploadimg.selectimg;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EdgeEffect;

import com.gartelin.foundation.logsys.LogHelper;

import java.lang.reflect.Field;

public class SelectImgRecyclerview extends RecyclerView {
    /**
     * Y of the previous handled event; Integer.MIN_VALUE means there is none, so the next event
     * uses a delta of 0.
     */
    private float mLastY;
    /**
     * Running sum of the values onPullOverY returns; the pull ends once it reaches 0 or below.
     */
    private float mOverScrollY;
    /**
     * Set by the replaced top edge effect when the list is pulled past its top.
     */
    private boolean mPullOver;
    interface onPullOverListener {
         void onPullOverStart();
         /**
          * Gets the finger's Y delta and returns the amount to add to the overscroll total.
          */
         float onPullOverY(float moveY);
         void onPullOverEnd();
    }

    onPullOverListener mOnPullOverListener;
    public SelectImgRecyclerview(Context context) {
        super(context);
        mLastY = Integer.MIN_VALUE;
        init();
    }

    public SelectImgRecyclerview(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mLastY = Integer.MIN_VALUE;
        init();
    }

    public SelectImgRecyclerview(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mLastY = Integer.MIN_VALUE;
        init();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        LogHelper.d("pulltrace", "TestSwipLayout Recycleview onTouchEvent");
        if (mOnPullOverListener == null) {
            return super.onTouchEvent(e);
        }
        LogHelper.d("pulltrace", "onPullOverY mOverScrollY = " + mOverScrollY + ", mPullOver = " + mPullOver);
        // SelectImgRecyclerview已经请全回弹，事件让出去给子View
        if (!mPullOver && !(mOverScrollY > 0)) {
            return super.onTouchEvent(e);
        }

        float curY = e.getY();
        float delta = 0;
        // The first event after a reset gives a delta of 0, so a jump from an old position is
        // never applied.
        if (mLastY != Integer.MIN_VALUE) {
             delta = curY - mLastY;
        }
        mOverScrollY += mOnPullOverListener.onPullOverY(delta);
        mLastY = curY;

        // Example: a total of 15 and a move from Y 200 to 180 gives a delta of -20; if the
        // listener returns -20, the total is -5, which clamps it to 0, clears the flag and last Y
        // and ends the pull.
        if (mOverScrollY <= 0) {
            mPullOver = false;
            mOverScrollY = 0;
            mLastY = Integer.MIN_VALUE;
            mOnPullOverListener.onPullOverEnd();
        }

        // Events are consumed while pulled, so the list does not scroll during the gesture.
        return true;
    }

    private void init() {
        try {
            // Looks up RecyclerView's private top glow field by name; if it is missing, the
            // exception is caught and the default effect stays.
            Field field = getClass().getSuperclass().getDeclaredField("mTopGlow");
            if (field != null) {
                field.setAccessible(true);
                EdgeEffect edgeEffect =  new EdgeEffect(getContext()) {

                    /**
                     *
                     * @param deltaDistance 拖动变化的比例，手指在移动的过程中都不连续的调用
                     * @param displacement 如果是左右移动，则是Y轴的拉动比例，否则是X轴的拉动比例，手指在移动的过程中都不连续的调用
                     */
                    @Override
                    public void onPull(float deltaDistance, float displacement) {
                        // Any pull past the top, with no distance threshold, switches touch
                        // handling into pull-over mode.
                        mPullOver = true;
                        if (mOnPullOverListener != null) {
                            mOnPullOverListener.onPullOverStart();
                        }
                        LogHelper.d("pulltrace", "SelectImgRecyclerview  onPull deltaDistance = " + deltaDistance * getHeight() + ", displacement = " + displacement);
                    }

                    // Neither override calls super, so the base edge effect's own pull and release
                    // handling is skipped.
                    @Override
                    public void onRelease() {
                    }

                };
                field.set(this, edgeEffect);
            }
            LogHelper.d("pulltrace", "SelectImgRecyclerview success mTopGlow = " + field);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnPullOverListener(onPullOverListener onPullOverListener) {
        this.mOnPullOverListener = onPullOverListener;
    }

    // 必须要求重写,用来修正EdgeEffect在layout之后重新生成的bug
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    }
}
