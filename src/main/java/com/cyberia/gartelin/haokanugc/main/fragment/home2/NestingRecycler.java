/*
 * A RecyclerView that decides whether a finger move should be taken from its children, judged by
 * the move's distance and angle against the axes its layout manager can scroll.
 * onInterceptTouchEvent follows one finger through pointerId and re-bases downX and downY whenever
 * that finger changes. On moves, it compares the displacement with touchSlop and tanThreshold.
 * touchSlop starts at the system's scaled slop and follows setScrollingTouchSlop.
 */
package com.cyberia.gartelin.haokanugc.main.fragment.home2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

import java.math.BigDecimal;
import java.math.RoundingMode;

import unnamed.Logger;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class NestingRecycler extends RecyclerView {

    private static final String TAG = "NestingRecycler";

    /**
     * Dx阈值判断
     */
    private int touchSlop;
    /**
     * 代表滑动允许的斜率阈值
     */
    private double tanThreshold;
    /**
     * Down事件记录最初手指落下的位置坐标X
     */
    private int downX;
    /**
     * Down事件记录最初手指落下的位置坐标Y
     */
    private int downY;
    /**
     * 记录手指的id
     */
    private int pointerId;

    public NestingRecycler(@NonNull Context context) {
        super(context);
        init();
    }

    public NestingRecycler(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NestingRecycler(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // About 1.19: a move whose vertical-to-horizontal ratio is below it counts as horizontal,
        // and one above it counts as vertical.
        tanThreshold = Math.tan(Math.toRadians(50));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // A layout manager must be set before any touch arrives, because it is read here without a
        // null check.
        boolean canX = getLayoutManager().canScrollHorizontally();
        boolean canY = getLayoutManager().canScrollVertically();
        int action = e.getActionMasked();
        int actionIndex = e.getActionIndex();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                //Down事件需要记录手指最初落下的位置坐标
                //一定要记录第几根手指
                pointerId = e.getPointerId(0);
                // Adding 0.5 before the int cast rounds a non-negative coordinate to the nearest
                // pixel, so 12.6 becomes 13.
                downX = (int) (e.getX() + 0.5f);
                downY = (int) (e.getY() + 0.5f);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                //记录pointerId的
                pointerId = e.getPointerId(actionIndex);
                downX = (int) (e.getX(actionIndex) + 0.5f);
                downY = (int) (e.getY(actionIndex) + 0.5f);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When the tracked finger lifts, tracking moves to whichever of pointer indices 0
                // and 1 is not lifting. The start point is reset to that finger's current position
                // so later deltas do not jump.
                if (e.getPointerId(actionIndex) == pointerId) {
                    int newIndex = actionIndex == 0 ? 1 : 0;
                    pointerId = e.getPointerId(newIndex);
                    downX = (int) (e.getX(newIndex) + 0.5f);
                    downY = (int) (e.getY(newIndex) + 0.5f);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                //手指在移动的过程中，我们需要通过pointerId过得第几根手指想执行的移动的位置
                int index = e.findPointerIndex(pointerId);
                if (index < 0) {
                    Logger.e(TAG, "Error processing scroll; pointer index for id " +
                            pointerId + " not found. Did any MotionEvents get skipped?");
                    return false;
                }
                //手指move的坐标点
                int x = (int) (e.getX(index) + 0.5f);
                int y = (int) (e.getY(index) + 0.5f);
                //未处于拖动状态时，按滑动距离和斜率判断是否拦截
                boolean startScorll = false;
                // Once RecyclerView is already dragging, the move goes to the superclass
                // unchanged; the slop and angle test only decides whether a drag begins.
                if (getScrollState() != SCROLL_STATE_DRAGGING) {
                    int dx = x - downX;
                    int dy = y - downY;
                    //判断X轴
                    if (canX && Math.abs(dx) > touchSlop && computeRatio(Math.abs(dy), Math.abs(dx)) < tanThreshold) {
                        startScorll = true;
                    }
                    // Either test is enough. Example with touchSlop 8: dx 30 and dy 20 give a
                    // ratio of 0.67, below the threshold, so a horizontal list may intercept and a
                    // vertical one does not.
                    if (canY && Math.abs(dy) > touchSlop && computeRatio(Math.abs(dy), Math.abs(dx)) > tanThreshold) {
                        startScorll = true;
                    }
                    Logger.d(TAG,"canX:"+canX+"--canY"+canY+"--dx:"+dx+"--dy:"+dy+"--"+"startScorll:"+startScorll+"--"+"mTouchSlop"+touchSlop);
                    // Because of short-circuiting, moves that fail the test never reach
                    // super.onInterceptTouchEvent and are left to the children.
                    return startScorll && super.onInterceptTouchEvent(e);
                }
                break;
            default:
                return super.onInterceptTouchEvent(e);
        }

        return super.onInterceptTouchEvent(e);
    }


    @Override
    public void setScrollingTouchSlop(int slopConstant) {
        ViewConfiguration vc = ViewConfiguration.get(getContext());
        switch (slopConstant) {
            case TOUCH_SLOP_DEFAULT:
                touchSlop = vc.getScaledTouchSlop();
                break;
            case TOUCH_SLOP_PAGING:
                touchSlop = vc.getScaledPagingTouchSlop();
                break;
            default:
                Logger.w(TAG, "setScrollingTouchSlop(): bad argument constant "
                        + slopConstant + "; using default value");
        }

        super.setScrollingTouchSlop(slopConstant);
    }
    /**
     * Divides the first argument by the second, rounded to two decimals with HALF_DOWN; callers
     * pass |dy| then |dx|. A zero first argument gives 0, which reads as horizontal. A zero second
     * argument alone gives a value above tanThreshold, which reads as vertical.
     */
    private double computeRatio(int dx,int dy){
        if (dx == 0) {
            return 0d;
        } else if (dy == 0) {
            return tanThreshold + 1d;
        } else {
            BigDecimal dxDecimal = BigDecimal.valueOf(dx);
            BigDecimal dyDecimal = BigDecimal.valueOf(dy);
            return dxDecimal
                    .divide(dyDecimal, 2, RoundingMode.HALF_DOWN)
                    .doubleValue();
        }
    }
}
