/*
 * A RecyclerView that reports raw touch gestures to an optional listener before normal dispatch,
 * and sorts a drag offset into a one-letter direction. dispatchTouchEvent records the press point
 * on down, reports the offset from that point on each move and signals release on up; the list's
 * own scrolling then runs through the superclass unchanged. getSlideDirection takes such offsets,
 * picks the dominant axis, and uses negative thresholds so that short up or left drags count as
 * normal.
 */
package com.gartelin.pictorial.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import unnamed.AppFlags;

public class PicRecycleView extends androidx.recyclerview.widget.RecyclerView {
    public static final String TAG = "PicRecycleView";
    public float lastX;
    public float lastY;
    public long downTime;
    public OnTouchMoreListener touchMoreListener;
    public OnSlideVerticalListener slideListener;

    public interface OnSlideVerticalListener{
        void onSlideVertical();
    }
    public interface OnTouchMoreListener {

        void onTouchMove(float distanceX, float distanceY);
        void onTouchStart(float lastX, float lastY);
        void onTouchUp();
    }

    public PicRecycleView(Context context) {
        super(context);
    }

    public PicRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PicRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** 垂直方向快速滑动方向判断阈值 */
    private static final int MAX_IDENTIFY_UP = -200;
    /** 水平方向快速滑动方向判断阈值 */
    private static final int MAX_IDENTIFY_RIGHT = -50;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When the global skip flag is set, no listener hears the event and lastX/lastY keep their
        // old values.
        if (AppFlags.skipTouchCallback) {
            return super.dispatchTouchEvent(ev);
        }
        float x = ev.getX();
        float y = ev.getY();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //记录按下瞬间的位置
                lastX = x;
                lastY = y;
                if (touchMoreListener != null) {
                    touchMoreListener.onTouchStart(lastX, lastY);
                }

                break;
            case MotionEvent.ACTION_MOVE:
                // lastX/lastY change only on a down event, so these offsets add up from the press
                // point, not from the previous move event.
                float distanceX = x - lastX;
                float distanceY = y - lastY;

                if (touchMoreListener != null) {
                    touchMoreListener.onTouchMove(distanceX, distanceY);
                }

                break;
            case MotionEvent.ACTION_UP:
                if (touchMoreListener != null) {
                    touchMoreListener.onTouchUp();
                }

                break;
        }

        // The listener calls come first, and the superclass dispatches in every case, so children
        // and scrolling get the event whatever the listener does.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 通知快速垂直滑动
     */
    public final void notifySlideVertical() {
        if (slideListener != null) {
            slideListener.onSlideVertical();
        }
    }

    /**
     * 获取快速滑动方向
     */
    public final char getSlideDirection(float distanceX, float distanceY) {
        // Ties go to the horizontal branch. Example: distanceX 30 and distanceY -150 pick the
        // vertical axis, and -150 is above -200, so 'n'; distanceY -250 gives 't'. Horizontally,
        // -40 gives 'n' and -60 gives 'l'. Any positive offset gives 'b' or 'r' with no threshold.
        if (Math.abs(distanceX) < Math.abs(distanceY)) {
            if (distanceY > 0) {
                return 'b'; // 下
            } else {
                if (distanceY > MAX_IDENTIFY_UP && distanceY <= 0) {
                    return 'n'; // 正常
                }

                return 't'; // 上
            }
        }

        if (distanceX > 0) {
            return 'r'; // 右
        } else {
            if (distanceX > MAX_IDENTIFY_RIGHT && distanceX <= 0) {
                return 'n'; // 正常
            }

            return 'l'; // 左
        }
    }

    /**
     * Each setter holds one listener; a new one replaces the old, and null turns those callbacks
     * off.
     */
    public void setOnSlideVertical(OnSlideVerticalListener slideListener) {
        this.slideListener = slideListener;
    }

    public void setOnTouchMoreCallBack(OnTouchMoreListener touchMoreListener) {
        this.touchMoreListener = touchMoreListener;
    }
}
