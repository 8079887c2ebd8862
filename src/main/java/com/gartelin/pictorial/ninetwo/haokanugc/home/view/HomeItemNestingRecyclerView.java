/*
 * Extends RecyclerView so that a list nested inside another scrolling parent decides, gesture by
 * gesture, whether it or the parent handles a drag. On each down it asks the parent not to
 * intercept and records the tracked pointer id and its rounded start point. On each move before
 * dragging starts, it compares the offset from that point with the layout manager's scroll axes
 * and touchSlop. It then keeps or releases the parent, and hands the event to RecyclerView's own
 * logic only when a drag on a supported axis has begun. onInterceptTouchEvent and onTouchEvent
 * share pointerId, downX, downY and touchSlop, onPointerUp keeps them on a finger still down, and
 * finished touches are reported through OnTouchCallBack.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

import unnamed.LogUtil;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class HomeItemNestingRecyclerView extends RecyclerView {
    public String TAG = "HomeItemNestingRecyclerView";

    /**
     * Each constructor ends with initTouchSlop, so touchSlop holds the platform's scaled slop
     * before the first touch arrives.
     */
    public HomeItemNestingRecyclerView(@NonNull Context context) {
        super(context);
        initTouchSlop();
    }

    public HomeItemNestingRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initTouchSlop();
    }

    public HomeItemNestingRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTouchSlop();
    }

    /**
     * touchSlop is the offset in pixels an axis must exceed before a drag starts; pointerId, downX
     * and downY are the tracked finger and its start point, written on down, pointer down and
     * pointer up and read on move.
     */
    public int touchSlop;
    public int pointerId;
    public int downX, downY;

    public final void initTouchSlop() {
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // getLayoutManager() is dereferenced directly, so a layout manager has to be set before
        // touches reach this view.
        boolean canScrollHorizontally = getLayoutManager().canScrollHorizontally();
        boolean canScrollVertically = getLayoutManager().canScrollVertically();
        int action = e.getActionMasked();
        final int actionIndex = e.getActionIndex();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Claims the gesture up front so the parent cannot take it before the move
                // handling has seen enough offset to pick an axis.
                getParent().requestDisallowInterceptTouchEvent(true);
                pointerId = e.getPointerId(0);
                // Adding 0.5 before the int cast rounds a non-negative coordinate to the nearest
                // pixel, e.g. 12.6 becomes 13 and 12.4 becomes 12.
                downX = (int) (e.getX() + 0.5f);
                downY = (int) (e.getY() + 0.5f);
                return super.onInterceptTouchEvent(e);
            case MotionEvent.ACTION_MOVE: {
                // A negative index means the tracked id is not in this event, so the event is
                // refused rather than reading another finger's coordinates.
                final int index = e.findPointerIndex(pointerId);
                if (index < 0) {
                    LogUtil.e(TAG, "Error processing scroll; pointer index for "
                            + "id " + pointerId + " not found. Did any MotionEvents get skipped?");
                    return false;
                }

                final int x = (int) (e.getX(index) + 0.5f);
                final int y = (int) (e.getY(index) + 0.5f);
                if (getScrollState() != SCROLL_STATE_DRAGGING) {
                    final int dx = x - downX;
                    final int dy = y - downY;
                    boolean startScroll = false;
                    // The horizontal test allows up to 100 pixels more vertical than horizontal
                    // travel, so a diagonal can pass both tests: dx=10, dy=50 gives 50<110 and
                    // 50>10, both true.
                    boolean validHorizontalScroll = Math.abs(dy) < Math.abs(dx) + 100;
                    boolean validVerticalScroll = Math.abs(dy) > Math.abs(dx);
                    if (canScrollHorizontally && Math.abs(dx) > touchSlop && validHorizontalScroll) {
                        startScroll = true;
                    }
                    if (canScrollVertically && Math.abs(dy) > touchSlop && validVerticalScroll) {
                        startScroll = true;
                    }
                    // The parent stays blocked while the movement matches an axis this list
                    // scrolls and is released otherwise; with horizontal scrolling only, dx=5,
                    // dy=200 gives 200<105 false, so the parent may take the swipe.
                    if ((canScrollVertically && validVerticalScroll) || (canScrollHorizontally && validHorizontalScroll)) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    } else {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    // If no threshold was crossed, && short-circuits, RecyclerView's interception
                    // is skipped for this event and false is returned.
                    return startScroll && super.onInterceptTouchEvent(e);
                }
                // Once RecyclerView is already dragging, the axis checks are skipped and the move
                // goes straight to the base class.
                return super.onInterceptTouchEvent(e);
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                // The new finger becomes the tracked one, and its start point replaces the old
                // one, so later dx and dy are measured from where it touched.
                pointerId = e.getPointerId(actionIndex);
                downX = (int) (e.getX(actionIndex) + 0.5f);
                downY = (int) (e.getY(actionIndex) + 0.5f);
                return super.onInterceptTouchEvent(e);
            }
            case MotionEvent.ACTION_POINTER_UP:
                onPointerUp(e);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The gesture is over, so the parent may intercept the next one.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;

        }

        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        boolean canScrollHorizontally = getLayoutManager().canScrollHorizontally();
        boolean canScrollVertically = getLayoutManager().canScrollVertically();
        int action = e.getActionMasked();
        final int actionIndex = e.getActionIndex();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                pointerId = e.getPointerId(0);
                downX = (int) (e.getX() + 0.5f);
                downY = (int) (e.getY() + 0.5f);
                return super.onTouchEvent(e);
            case MotionEvent.ACTION_MOVE: {
                // The axis and slop checks run only while at most two children are attached; with
                // more, every move goes straight to RecyclerView.
                if (getChildCount() <= 2) {
                    final int index = e.findPointerIndex(pointerId);
                    if (index < 0) {
                        LogUtil.e(TAG, "Error processing scroll; pointer index for "
                                + "id " + pointerId + " not found. Did any MotionEvents get skipped?");
                        return false;
                    }

                    final int x = (int) (e.getX(index) + 0.5f);
                    final int y = (int) (e.getY(index) + 0.5f);
                    if (getScrollState() != SCROLL_STATE_DRAGGING) {
                        final int dx = x - downX;
                        final int dy = y - downY;
                        boolean startScroll = false;
                        boolean validHorizontalScroll = Math.abs(dy) < Math.abs(dx) + 100;
                        boolean validVerticalScroll = Math.abs(dy) > Math.abs(dx);
                        if (canScrollHorizontally && Math.abs(dx) > touchSlop && validHorizontalScroll) {
                            startScroll = true;
                        }
                        if (canScrollVertically && Math.abs(dy) > touchSlop && validVerticalScroll) {
                            startScroll = true;
                        }
                        if ((canScrollVertically && validVerticalScroll) || (canScrollHorizontally && validHorizontalScroll)) {
                            getParent().requestDisallowInterceptTouchEvent(true);
                        } else {
                            getParent().requestDisallowInterceptTouchEvent(false);
                        }
                        // Same gating as in interception: below slop, && short-circuits and the
                        // base class never sees this move.
                        return startScroll && super.onTouchEvent(e);
                    }
                }
                return super.onTouchEvent(e);
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                pointerId = e.getPointerId(actionIndex);
                downX = (int) (e.getX(actionIndex) + 0.5f);
                downY = (int) (e.getY(actionIndex) + 0.5f);
                return super.onTouchEvent(e);
            }
            case MotionEvent.ACTION_POINTER_UP:
                onPointerUp(e);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                // The listener is optional and is called on every up or cancel that reaches
                // onTouchEvent, after the parent has been released.
                if (onTouchCallBack != null) {
                    onTouchCallBack.onTouchFinished();
                }
                break;

        }

        return super.onTouchEvent(e);
    }

    /**
     * Acts only when the lifted finger is the tracked one. It switches to the other of the first
     * two pointers (index 1 if index 0 lifted, else index 0) and resets the start point to that
     * finger's current position, so the next move measures from there.
     */
    private void onPointerUp(MotionEvent e) {
        final int actionIndex = e.getActionIndex();
        if (e.getPointerId(actionIndex) == pointerId) {
            final int newIndex = actionIndex == 0 ? 1 : 0;
            pointerId = e.getPointerId(newIndex);
            downX = (int) (e.getX(newIndex) + 0.5f);
            downY = (int) (e.getY(newIndex) + 0.5f);
        }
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
                break;
        }
        super.setScrollingTouchSlop(slopConstant);
    }


    /**
     * Receives onTouchFinished when a touch ends; while it is null, nothing is notified.
     */
    public OnTouchCallBack onTouchCallBack;

    public void setOnTouchCallBack(OnTouchCallBack onTouchCallBack) {
        this.onTouchCallBack = onTouchCallBack;
    }

    public interface OnTouchCallBack {
        void onTouchFinished();
    }
}
