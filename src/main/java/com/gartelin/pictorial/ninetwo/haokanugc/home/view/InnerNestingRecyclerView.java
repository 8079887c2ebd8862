/*
 * Extends RecyclerView for a list nested inside another scrolling parent. It uses the same pointer
 * tracking and axis rules as the home list to decide on each move whether it or the parent owns
 * the drag, but splits the axes strictly at 45 degrees. onInterceptTouchEvent and onTouchEvent
 * share pointerId, downX, downY and touchSlop, and onPointerUp moves tracking to a remaining
 * finger. When scrolling settles, onScrollStateChanged records the first and last completely
 * visible positions and the child count. hasMoreDataOnSlide combines these with dataSize and the
 * drag direction to tell whether a horizontal slide has reached either end of the list.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import unnamed.LogUtil;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class InnerNestingRecyclerView extends RecyclerView {
    public String TAG = "InnerNestingRecyclerView";

    /**
     * Each constructor ends with initTouchSlop, so touchSlop is set before any touch event is
     * handled.
     */
    public InnerNestingRecyclerView(@NonNull Context context) {
        super(context);
        initTouchSlop();
    }

    public InnerNestingRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initTouchSlop();
    }

    public InnerNestingRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTouchSlop();
    }

    public boolean hasMore = true;//默认为true
    public int touchSlop;
    public int pointerId;
    public int downX, downY;
    /**
     * dataSize is the item count given through setDataSize; hasMoreDataOnSlide treats position
     * dataSize - 1 as the last item.
     */
    public int dataSize;
    public double tanThreshold;
    public boolean flagH = false;
    public boolean flagI = false;
    /**
     * Codes for slideDirection: forward is a rightward drag (dx > 0) toward smaller indexes,
     * backward is a leftward drag toward larger ones, and neutral is restored on each down.
     */
    public final int forwardDirection = 101;  //向前，index变小
    public final int backwardDirection = 102;//向后，index变大
    public final int neutralDirection = 0;//(无方向)
    public int slideDirection = neutralDirection;
    /**
     * -1 means not yet recorded; these are filled only when scrolling goes idle with a
     * LinearLayoutManager.
     */
    public int firstVisiblePosition = -1;//第一个完整可见的itemIndex
    public int lastVisiblePosition = -1;//最后一个完整可见的itemIndex
    public int lastChildCount = -1;//最后childCount


    public final void initTouchSlop() {
        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop();
        tanThreshold = Math.tan(Math.toRadians(50));
    }


    /**
     * Returns true only for a horizontal move beyond touchSlop that passes the caller's axis test
     * and sits at a boundary. That is a rightward drag while item 0 is fully visible, a leftward
     * drag while item dataSize - 1 is fully visible, or any such drag when the recorded child
     * count is 1 or 2. Example: dataSize 10, lastVisiblePosition 9, dx -30, slop 8 gives backward
     * and true. It also stores the direction in slideDirection.
     */
    public final boolean hasMoreDataOnSlide(boolean horizontal, int dx, boolean validHorizontalScroll) {
        boolean result = false;
        if (horizontal && Math.abs(dx) > touchSlop && validHorizontalScroll) {
            LogUtil.d(TAG, "isSlideToBound dx:" + dx);
            if (dx > 0) {
                slideDirection = forwardDirection;
            } else if (dx < 0) {
                slideDirection = backwardDirection;
            }
            if (((slideDirection == forwardDirection && firstVisiblePosition == 0) ||
                    (slideDirection == backwardDirection && lastVisiblePosition == dataSize - 1)) ||
                    //显示的1或者2个item,也关联到边界
                    lastChildCount == 1 || lastChildCount == 2) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        boolean canScrollHorizontally = getLayoutManager().canScrollHorizontally();
        boolean canScrollVertically = getLayoutManager().canScrollVertically();
        int action = e.getActionMasked();
        final int actionIndex = e.getActionIndex();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Starts each gesture with no direction, so a direction from the previous gesture
                // cannot carry into the boundary check.
                slideDirection = neutralDirection;
                getParent().requestDisallowInterceptTouchEvent(true);//请求父容器不拦截事件
                pointerId = e.getPointerId(0);
                downX = (int) (e.getX() + 0.5f);
                downY = (int) (e.getY() + 0.5f);
                return super.onInterceptTouchEvent(e);
            case MotionEvent.ACTION_MOVE: {
                // A negative index means the tracked id is missing from this event, so the event
                // is refused rather than reading another finger.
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
                    // There is no extra allowance here: equal magnitudes pass neither test, so
                    // dx=20, dy=-20 claims no axis and the parent is released.
                    boolean validHorizontalScroll = Math.abs(dy) < Math.abs(dx);//斜率小于45°
                    boolean validVerticalScroll = Math.abs(dy) > Math.abs(dx);//斜率大于45°
                    if (canScrollHorizontally && Math.abs(dx) > touchSlop && validHorizontalScroll) {
                        startScroll = true;
                    }
                    if (canScrollVertically && Math.abs(dy) > touchSlop && validVerticalScroll) {
                        startScroll = true;
                    }
                    // The parent stays blocked while the movement matches an axis this list
                    // scrolls, and is released so it can take the swipe otherwise.
                    if ((canScrollVertically && validVerticalScroll) || (canScrollHorizontally && validHorizontalScroll)) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    } else {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    LogUtil.d(TAG, "dx :" + dx + ",dy:" + dy + ",hasMoreData:" + hasMore + "，mTouchSlop：" + touchSlop + ","
                            + "canScrollHorizontally:" + canScrollHorizontally);
                    LogUtil.d(TAG, "startScroll :" + startScroll
                                    + ",canScrollVertically:" + canScrollVertically);
                    // Below slop, && short-circuits, so RecyclerView's interception is skipped for
                    // this move and false is returned.
                    return startScroll && super.onInterceptTouchEvent(e);
                }
                return super.onInterceptTouchEvent(e);
            }
            // The new finger becomes the tracked one, and later offsets are measured from its
            // touch point.
            case MotionEvent.ACTION_POINTER_DOWN: {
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
                // The gesture has ended, so the parent may intercept again.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;

        }

        return super.onInterceptTouchEvent(e);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
    }

    //滚动停止时记录完整可见的item位置和childCount
    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);

        // Positions are captured only when scrolling comes to rest, so during a drag or fling they
        // describe the last resting layout; with a non-linear layout manager they are left as they
        // were.
        if (state == RecyclerView.SCROLL_STATE_IDLE) {

            LayoutManager layoutManager = getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                int firstCompletelyVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
                int lastCompletelyVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
                // The child count covers attached views, including partly visible ones;
                // hasMoreDataOnSlide treats a count of 1 or 2 as being at a boundary.
                int childCount = getLayoutManager().getChildCount();
                firstVisiblePosition = firstCompletelyVisibleItemPosition;
                lastVisiblePosition = lastCompletelyVisibleItemPosition;
                lastChildCount = childCount;
                LogUtil.d(TAG, "firstCompletelyVisibleItemPosition:" + firstCompletelyVisibleItemPosition
                        + ",lastCompletelyVisibleItemPosition:" + lastCompletelyVisibleItemPosition
                        + ",childCount:" + childCount + ",mDataSize:" + dataSize);
            }
        }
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
                // The slop and axis checks apply only while at most two children are attached;
                // otherwise each move goes straight to RecyclerView.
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
                        boolean validHorizontalScroll = Math.abs(dy) < Math.abs(dx);//斜率小于45°
                        boolean validVerticalScroll = Math.abs(dy) > Math.abs(dx);//斜率大于45°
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
                        // When no threshold is crossed, the base class is skipped for this move
                        // and false is returned.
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
                // Releases the parent; unlike the home list, this view has no end-of-touch
                // callback.
                getParent().requestDisallowInterceptTouchEvent(false);

                break;

        }

        return super.onTouchEvent(e);
    }

    /**
     * If the lifted finger was the tracked one, tracking moves to index 1 or 0 (whichever was not
     * lifted), and the start point is reset to that finger's current position.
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

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    /**
     * Should match the adapter's item count, so that the last-item test in hasMoreDataOnSlide
     * lines up with the real end of the list.
     */
    public void setDataSize(int size) {
        this.dataSize = size;
    }
}
