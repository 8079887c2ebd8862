/*
 * Pull-to-refresh container that limits when it intercepts drags and reports touches and refresh
 * changes to listeners. Before normal dispatch, dispatchTouchEvent forwards down, move and up
 * events to swipeTouchListener for gestures that start below viewPager's top.
 * onInterceptTouchEvent lets children keep any move that is not a downward, mostly vertical drag
 * past the slop. setRefreshing notifies RefreshStateListener before the state changes.
 */
package com.cyberia.gartelin.foundation.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

public class CV_HkSwipeRefreshLayout extends SwipeRefreshLayout {
    /**
     * Both viewPager and swipeTouchListener must be set for the listener to receive touches.
     */
    public ViewPager viewPager;
    public SwipeTouchListener swipeTouchListener;

    /**
     * true：表示滑动时可以刷新
     * false：表示屏幕滑动时不刷新
     */
    public boolean swipeEnabled = true;


    private float downX;
    private float downY;
    /**
     * The system touch slop plus 5 px; a downward drag must reach it before interception is
     * considered.
     */
    private int touchSlop;
    /**
     * True from a press below viewPager's top until the next up or cancel.
     */
    private boolean dragging = false;
    /**
     * 刷新状态 接口
     */
    private RefreshStateListener refreshEndListener;

    public CV_HkSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public CV_HkSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop() + 5;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                dragging = false;
                // Only presses strictly below the pager's top edge, in this layout's coordinates,
                // start a forwarded gesture.
                if (viewPager != null && swipeTouchListener != null && ev.getY() > viewPager.getTop()) {
                    dragging = true;
                    swipeTouchListener.onDown(ev);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE:{
                if(dragging){
                    if (swipeTouchListener!=null)
                        swipeTouchListener.onMove(ev);
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (dragging){
                    if (swipeTouchListener!=null)
                        swipeTouchListener.onUp(ev);
                }
                dragging=false;
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                // Cancel ends the gesture without calling onUp.
                dragging = false;
                break;
            }


        }

        // Forwarding never consumes the event, so normal dispatch always follows.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                downX = ev.getX();
                downY = ev.getY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                final float curX = ev.getX();
                final float curY = ev.getY();
                final float diffX = curX - downX;
                final float diffY = curY - downY;

                // Example with a threshold of 21: diffY 30 and diffX -40 is refused because 30 is
                // below 40, while diffY 30 and diffX 10 goes to the base class to decide. Upward
                // drags never pass.
                if (swipeEnabled && diffY >= touchSlop && diffY >= Math.abs(diffX)) {
                    // 当用户手指垂直滑动时，应该让SwipeRefreshLayout把这个Touch事件拦截，
                    // 不让他的子控件去处理，否则将无法出发下拉刷新操作
                } else {
                    // 当用以上几种情况时，不应该拦截这个Touch事件，让子控件正常处理。
                    return false;
                }
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean b) {
        super.requestDisallowInterceptTouchEvent(b);
        // Also forwards the request to the parent, so a child that blocks interception blocks it
        // for the ancestors too.
        getParent().requestDisallowInterceptTouchEvent(b);
    }


    public void setOnRefreshEndListener(final RefreshStateListener listener) {
        this.refreshEndListener = listener;
    }

    public RefreshStateListener getOnRefreshEndListener() {
        return this.refreshEndListener;
    }

    /**
     * onRefreshStart fires on every call with true, even when already refreshing; onRefreshEnd
     * fires only while it is still refreshing. Both run before the base state changes.
     */
    @Override
    public void setRefreshing(boolean refreshing) {
        if (this.refreshEndListener != null) {
            if (refreshing) {
                this.refreshEndListener.onRefreshStart();
            } else if (!refreshing && isRefreshing()) {
                this.refreshEndListener.onRefreshEnd();
            }
        }
        super.setRefreshing(refreshing);
    }

    /**
     * 刷新回调
     */
    public interface RefreshStateListener {
        void onRefreshStart();

        void onRefreshEnd();
    }

    /**
     * custom swipe touchlistener
     */
    public interface SwipeTouchListener {
        void onDown(MotionEvent e);

        void onMove(MotionEvent e);

        void onUp(MotionEvent e);
    }

}
