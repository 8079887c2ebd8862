/*
 * RecyclerView that intercepts a touch gesture only when the movement runs mainly along an axis
 * its layout manager can scroll. The tracked pointer's id and start point are recorded on down,
 * and are moved to another finger when that one lands or the tracked one lifts. On move,
 * interception begins once that axis's offset passes the touch slop and exceeds the other axis.
 * From first touch until ACTION_UP, the parent is asked not to intercept. setScrollingTouchSlop
 * keeps the local slop equal to the one RecyclerView uses.
 */
package com.cyberia.gartelin.haokanugc.basedetailpage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

import unnamed.Logger;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class BetterGesturesRecyclerView extends RecyclerView {

    private static final String TAG = "BetterGesturesRecyclerView";

    private int initialX;
    private int initialY;
    /**
     * Starts at the scaled default slop and changes only through setScrollingTouchSlop.
     */
    private int touchSlop;
    /**
     * Id of the pointer whose travel is measured; initialX/initialY are its start point in this
     * view's coordinates.
     */
    private int pointerId;

    public BetterGesturesRecyclerView(@NonNull Context context) {
        super(context);
        initTouchSlop();
    }

    public BetterGesturesRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initTouchSlop();
    }

    public BetterGesturesRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTouchSlop();
    }

    private void initTouchSlop() {
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // A layout manager must be set before touches arrive, because both calls go through it.
        boolean canX = getLayoutManager().canScrollHorizontally();
        boolean canY = getLayoutManager().canScrollVertically();
        int action = event.getActionMasked();
        int actionIndex = event.getActionIndex();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                Logger.log(TAG, "-----------------ACTION_DOWN");
                // Claims the gesture from the parent right away; the parent can intercept again
                // only after ACTION_UP releases it.
                getParent().requestDisallowInterceptTouchEvent(true);
                pointerId = event.getPointerId(0);
                // Adding 0.5 before the int cast rounds non-negative coordinates to the nearest
                // pixel, e.g. 12.6 becomes 13 instead of 12.
                initialX = (int) (event.getX() + 0.5f);
                initialY = (int) (event.getY() + 0.5f);
                return super.onInterceptTouchEvent(event);
            case MotionEvent.ACTION_POINTER_DOWN:
                Logger.log(TAG, "-----------------ACTION_POINTER_DOWN");
                getParent().requestDisallowInterceptTouchEvent(true);
                // The newly landed finger becomes the tracked pointer, and its position becomes
                // the new origin.
                pointerId = event.getPointerId(actionIndex);
                initialX = (int) (event.getX(actionIndex) + 0.5f);
                initialY = (int) (event.getY(actionIndex) + 0.5f);
                return super.onInterceptTouchEvent(event);
            case MotionEvent.ACTION_POINTER_UP:
                // When the tracked finger lifts, the remaining one is tracked from where it is.
                if (event.getPointerId(actionIndex) == pointerId) {
                    // Picks the other of the first two pointers: if index 0 lifted, index 1 is
                    // tracked, otherwise index 0.
                    int newIndex = actionIndex == 0 ? 1 : 0;
                    pointerId = event.getPointerId(newIndex);
                    initialX = (int) (event.getX(newIndex) + 0.5f);
                    initialY = (int) (event.getY(newIndex) + 0.5f);
                }
                return super.onInterceptTouchEvent(event);
            case MotionEvent.ACTION_MOVE:
                int index = event.findPointerIndex(pointerId);
                // The tracked id is absent from this event, so this move is not intercepted.
                if (index < 0) {
                    Logger.log(TAG, "Error processing scroll; pointer index for id " + pointerId + " not found. Did any MotionEvents get skipped?");
                    return false;
                }

                final int x = (int) (event.getX(index) + 0.5f);
                final int y = (int) (event.getY(index) + 0.5f);
                // While RecyclerView is already dragging, the direction test is skipped and the
                // move goes straight to the superclass.
                if (getScrollState() != SCROLL_STATE_DRAGGING) {
                    final int dx = x - initialX;
                    final int dy = y - initialY;
                    boolean startScroll = false;
                    // Example with slop 8 and only horizontal scrolling: dx 20, dy 5 starts a
                    // scroll. With dx 20 and dy 20 neither axis wins, so nothing is intercepted.
                    if (canX && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {//横滑
                        startScroll = true;
                    }
                    if (canY && Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {//纵滑
                        startScroll = true;
                    }
                    Logger.log(TAG, "canX:" + canX + "--canY" + canY + "--dx:" + dx + "--dy:" + dy + "--startScorll:" + startScroll + "--mTouchSlop" + touchSlop);
                    // The superclass sees this move only when startScroll is true, so RecyclerView
                    // can begin its drag only after the direction test passes.
                    return startScroll && super.onInterceptTouchEvent(event);
                } else {
                    return super.onInterceptTouchEvent(event);
                }
            case MotionEvent.ACTION_UP:
                Logger.log(TAG, "-----------------ACTION_UP");
                // Hands interception rights back to the parent once the last finger is up.
                getParent().requestDisallowInterceptTouchEvent(false);
                return super.onInterceptTouchEvent(event);
            // Cancel and unlisted actions go to the superclass without changing the parent's
            // disallow request.
            case MotionEvent.ACTION_CANCEL:
            default:
                break;
        }

        return super.onInterceptTouchEvent(event);
    }

    @Override
    public void setScrollingTouchSlop(int slopConstant) {
        final ViewConfiguration vc = ViewConfiguration.get(getContext());
        switch (slopConstant) {
            case TOUCH_SLOP_DEFAULT:
                touchSlop = vc.getScaledTouchSlop();
                break;

            case TOUCH_SLOP_PAGING:
                touchSlop = vc.getScaledPagingTouchSlop();
                break;

            default:
                Logger.log(TAG, "setScrollingTouchSlop(): bad argument constant "
                        + slopConstant + "; using default value");
        }
        super.setScrollingTouchSlop(slopConstant);
    }

}
