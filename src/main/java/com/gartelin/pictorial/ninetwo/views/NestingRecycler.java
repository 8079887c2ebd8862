/*
 * RecyclerView meant for nesting inside other scrolling views. Before it starts dragging, it
 * claims a move only when the gesture leans toward an axis its layout manager can scroll. The down
 * position of one tracked pointer is stored, and on each move the angle of the offset is compared
 * with a 50-degree limit computed once in initView. It also caps its height with an XML maximum
 * and keeps its own touch slop in step with setScrollingTouchSlop.
 */
package com.gartelin.pictorial.ninetwo.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

import com.gartelin.pictorial.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Objects;

import unnamed.DebugLog;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class NestingRecycler extends RecyclerView {
    public static final String TAG = "NestingRecycler";
    /**
     * -1 means no cap unless XML sets a positive value.
     */
    public int maxHeight = -1;
    public int touchSlop;

    public int lastDownX;
    public int lastDownY;
    public int pointerId;

    /**
     * tan 50° is about 1.19; a dy/dx above it counts as vertical, and one below it as horizontal.
     */
    public double slopeLimit;

    public NestingRecycler(@NonNull Context context) {
        super(context);
        initView(context, null);
    }

    public NestingRecycler(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public NestingRecycler(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public final void initView(@NonNull Context context, AttributeSet attrs) {
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // 以50度角的斜率区分横向与纵向滑动
        slopeLimit = Math.tan(Math.toRadians(50));

        if (attrs == null) {
            return;
        }
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.MaxHeightRecyclerView);
        maxHeight = a.getLayoutDimension(R.styleable.MaxHeightRecyclerView_quv_max_height, maxHeight);
        a.recycle();
    }

    /**
     * Returns yValue/xValue rounded to two decimals, e.g. 30 and 20 give 1.50. No vertical motion
     * gives 0, and pure vertical motion gives a value above slopeLimit; when both are 0, the y
     * check returns 0 first.
     */
    public final double slopeRatio(int yValue, int xValue){
        if (yValue == 0) {
            return 0;
        }
        if (xValue == 0) {
            return slopeLimit + 1;
        }
        BigDecimal result = BigDecimal.valueOf(yValue).divide(BigDecimal.valueOf(xValue), 2, RoundingMode.HALF_DOWN);
        return result.doubleValue();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // requireNonNull throws if no layout manager has been set.
        boolean canX = Objects.requireNonNull(getLayoutManager()).canScrollHorizontally();
        boolean canY = getLayoutManager().canScrollVertically();

        final int action = ev.getActionMasked();
        final int actionIndex = ev.getActionIndex();
        boolean startScorll = false;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                pointerId = ev.getPointerId(0);
                // Adding 0.5 before the int cast rounds non-negative coordinates to the nearest
                // pixel.
                lastDownX = (int) (ev.getX() + 0.5f);
                lastDownY = (int) (ev.getY() + 0.5f);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                pointerId = ev.getPointerId(actionIndex);
                lastDownX = (int) (ev.getX(actionIndex) + 0.5f);
                lastDownY = (int) (ev.getY(actionIndex) + 0.5f);
                break;
            // When the tracked pointer lifts, the other one is tracked from where it is now.
            case MotionEvent.ACTION_POINTER_UP:
                if (ev.getPointerId(actionIndex) == pointerId) {
                    // Switches to index 1 if index 0 lifted, otherwise to index 0.
                    final int newIndex = actionIndex == 0 ? 1 : 0;
                    pointerId = ev.getPointerId(newIndex);
                    lastDownX = (int) (ev.getX(newIndex) + 0.5f);
                    lastDownY = (int) (ev.getY(newIndex) + 0.5f);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                final int index = ev.findPointerIndex(pointerId);
                if (index < 0) {
                    DebugLog.e(TAG, "Error processing scroll; pointer index for "
                            + "id " + pointerId + " not found. Did any MotionEvents get skipped?");
                    // Returns without calling super, so this move is not intercepted.
                    return false;
                }

                final int x = (int) (ev.getX(index) + 0.5f);
                final int y = (int) (ev.getY(index) + 0.5f);
                // Only the start of a drag is filtered; once RecyclerView is dragging, super
                // decides.
                if (getScrollState() != RecyclerView.SCROLL_STATE_DRAGGING) {
                    final int dx = x - lastDownX;
                    final int dy = y - lastDownY;

                    // With a slop of 8, dx 40 and dy 10 give a ratio of 0.25, below 1.19, so a
                    // horizontal list intercepts; a ratio exactly equal to the limit starts
                    // neither direction.
                    boolean startScrollHor = canX && (Math.abs(dx) > touchSlop) && (slopeRatio(Math.abs(dy),Math.abs(dx)) < slopeLimit);
                    boolean startScrollVer =canY && (Math.abs(dy) > touchSlop)  && (slopeRatio(Math.abs(dy),Math.abs(dx)) > slopeLimit);

                    startScorll = startScrollHor;
                    startScorll = startScorll || startScrollVer;

                    DebugLog.d(TAG, "canX:"+canX+"--canY"+canY+"--dx:"+dx+"--dy:"+dy+"--startScorll:"+startScorll+"--mTouchSlop"+touchSlop);

                    // This test and RecyclerView's own check must both agree; when the test fails,
                    // super is not called for this move.
                    return startScorll && super.onInterceptTouchEvent(ev);
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void setScrollingTouchSlop(int slopConstant) {
        // Keeps touchSlop matching the slop that RecyclerView uses; an unknown constant leaves
        // touchSlop as it was.
        final ViewConfiguration vc = ViewConfiguration.get(getContext());
        switch (slopConstant) {
            case TOUCH_SLOP_DEFAULT:
                touchSlop = vc.getScaledTouchSlop();
                break;

            case TOUCH_SLOP_PAGING:
                touchSlop = vc.getScaledPagingTouchSlop();
                break;

            default:
                DebugLog.w(TAG, "setScrollingTouchSlop(): bad argument constant "
                        + slopConstant + "; using default value");
                break;
        }

        super.setScrollingTouchSlop(slopConstant);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int myHeightMeasureSpec = heightMeasureSpec;
        if (maxHeight > 0) {
            // Caps the height with AT_MOST when maxHeight is positive, so shorter lists wrap and
            // longer ones scroll inside the cap.
            myHeightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, myHeightMeasureSpec);
    }
}
