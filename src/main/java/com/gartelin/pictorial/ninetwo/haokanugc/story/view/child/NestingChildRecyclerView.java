/*
 * Keeps a nested RecyclerView's gestures to itself or hands them to its parent. On each down it
 * asks the parent not to intercept. On each move before a drag starts, it compares the tracked
 * pointer's offset from its down point with the touch slop and the layout manager's scroll axes,
 * then releases or renews that request. With parentScrollOrientation set to 1 it also checks
 * whether the list shows its first or last item completely, so a drag past that end goes to the
 * parent. onInterceptTouchEvent and onTouchEvent run the same logic and share touchPointerId,
 * downX, downY and touchSlop, and an up or cancel always lets the parent intercept again.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.story.view.child;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;


public class NestingChildRecyclerView extends RecyclerView {

    public String TAG = "NestingChildRecyclerView";

    /**
     * Only the value 1 is tested: it switches move handling to the end-of-list check, and any
     * other value uses the axis match alone.
     */
    public int parentScrollOrientation;

    /**
     * Pointer id whose motion is measured; it changes when a second finger goes down and, when
     * this pointer lifts, in onPointerUp.
     */
    public int touchPointerId;
    /**
     * Rounded start point of the tracked pointer, reset whenever the tracked pointer changes, so
     * dx and dy are measured from that pointer's own start.
     */
    public int downX, downY;
    /**
     * Minimum distance in pixels before a move counts as a scroll; setScrollingTouchSlop keeps it
     * equal to RecyclerView's slop for the two known constants.
     */
    public int touchSlop;

    public NestingChildRecyclerView(@NonNull Context context) {
        super(context);
        initTouchSlop();
    }

    /**
     * Starts with the default scaled slop, the same value setScrollingTouchSlop stores for
     * TOUCH_SLOP_DEFAULT.
     */
    public final void initTouchSlop() {
        ViewConfiguration viewConfiguration = ViewConfiguration.get(getContext());
        touchSlop = viewConfiguration.getScaledTouchSlop();
    }

    public NestingChildRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initTouchSlop();
    }

    public NestingChildRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTouchSlop();
    }

    // Decides from the drag direction and whether the list is at its first/last item
    // if the parent may take over the gesture.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // A layout manager must already be set, because both checks dereference it on every event,
        // including down.
        boolean canScrollHorizontally = getLayoutManager().canScrollHorizontally();
        boolean canScrollVertically = getLayoutManager().canScrollVertically();
        boolean scrolled = false;
        final int action = e.getActionMasked();
        final int actionIndex = e.getActionIndex();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Claims the gesture from the start; the move branch later decides whether to give
                // it back.
                getParent().requestDisallowInterceptTouchEvent(true);
                touchPointerId = e.getPointerId( 0);
                // Round to the nearest pixel
                downX = (int) (e.getX() + 0.5f);
                downY = (int) (e.getY() + 0.5f);

                scrolled = super.onInterceptTouchEvent(e);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A new finger takes over tracking and its own coordinates become the start point,
                // so the next move is measured from where that finger landed.
                touchPointerId = e.getPointerId(actionIndex);
                downX = (int) (e.getX(actionIndex) + 0.5f);
                downY = (int) (e.getY(actionIndex) + 0.5f);
                scrolled = super.onInterceptTouchEvent(e);
                break;
            case MotionEvent.ACTION_MOVE:
                int index = e.findPointerIndex(touchPointerId);
                // A negative index means the tracked pointer is not in this event, and the event
                // is then neither intercepted nor passed to RecyclerView.
                if (index < 0) {
                    return false;
                }

                final int x = (int) (e.getX(index) + 0.5f);
                final int y = (int) (e.getY(index) + 0.5f);
                // Direction is decided only until RecyclerView reports a drag; after that every
                // move goes straight to super.
                if (getScrollState() != SCROLL_STATE_DRAGGING) {
                    final int dx = x - downX;
                    final int dy = y - downY;

                    // verticalDirection holds when |dx| > |dy| and horizontalDirection when |dy| >
                    // |dx|, and equal offsets set neither, so canScroll is false. Example with
                    // slop 8 on a horizontal list: dx 30, dy 5 gives verticalDirection and
                    // canScroll true, while dx 6, dy 2 stays under the slop and gives false.
                    boolean verticalDirection = (Math.abs(dy) < Math.abs(dx));
                    boolean horizontalDirection = (Math.abs(dy) > Math.abs(dx));
                    boolean canScroll = (canScrollHorizontally && Math.abs(dx) > touchSlop && verticalDirection)
                            || (canScrollVertically && Math.abs(dy) > touchSlop && horizontalDirection);

                    if (parentScrollOrientation == 1) {
                        RecyclerView.LayoutManager layoutParams = getLayoutManager();

                        boolean isTop = false, isBottom = false;
                        // Any other layout manager leaves isTop and isBottom false, so this branch
                        // never gives the gesture to the parent.
                        if (layoutParams instanceof LinearLayoutManager) {

                            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutParams;
                            // Uses completely visible positions, so a partly shown first or last
                            // item does not count as being at that end. On an empty list both
                            // return -1 and getItemCount() - 1 is also -1, so isBottom is true and
                            // isTop false.
                            int firstItem = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                            int lastItem = linearLayoutManager.findLastCompletelyVisibleItemPosition();

                            isTop = firstItem == 0;
                            isBottom = lastItem == layoutParams.getItemCount() - 1;
                        }
                        // A drag past the slop going up (dy < 0) at the bottom, or going down (dy
                        // > 0) at the top, lets the parent intercept, and every other case keeps
                        // it blocked. Example: with 10 items, last fully visible position 9, and
                        // dy -20 with slop 8 on a vertical list, the parent gets the gesture.
                        if ((canScroll && dy < 0 && isBottom) || ( canScroll && dy > 0 && isTop)) {
                            getParent().requestDisallowInterceptTouchEvent(false);
                        } else {
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }

                        // super is consulted only once canScroll holds, so moves inside the slop
                        // never start RecyclerView's drag from here.
                        scrolled = canScroll && super.onInterceptTouchEvent(e);
                    } else {
                        // Keeps the gesture when the dominant axis is one this list scrolls along
                        // and otherwise lets the parent take it, without regard to the slop.
                        if ((horizontalDirection && canScrollVertically) || ( verticalDirection && canScrollHorizontally)) {
                            getParent().requestDisallowInterceptTouchEvent(true);
                        } else {
                            getParent().requestDisallowInterceptTouchEvent(false);
                        }

                        scrolled = canScroll && super.onInterceptTouchEvent(e);
                    }
                } else {
                    scrolled = super.onInterceptTouchEvent(e);
                }

                break;
            case MotionEvent.ACTION_POINTER_UP:
                onPointerUp(e);
                scrolled = super.onInterceptTouchEvent(e);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Ends the claim made on down so the parent handles the next gesture normally.
                getParent().requestDisallowInterceptTouchEvent(false);
                scrolled = super.onInterceptTouchEvent(e);
                break;
            default:
                scrolled = super.onInterceptTouchEvent(e);
                break;
        }
        return scrolled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        boolean canScrollHorizontally = getLayoutManager().canScrollHorizontally();
        boolean canScrollVertically = getLayoutManager().canScrollVertically();
        boolean scrolled = false;
        final int action = e.getActionMasked();
        final int actionIndex = e.getActionIndex();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                touchPointerId = e.getPointerId( 0);
                // Round to the nearest pixel
                downX = (int) (e.getX() + 0.5f);
                downY = (int) (e.getY() + 0.5f);

                scrolled = super.onTouchEvent(e);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                touchPointerId = e.getPointerId(actionIndex);
                downX = (int) (e.getX(actionIndex) + 0.5f);
                downY = (int) (e.getY(actionIndex) + 0.5f);
                scrolled = super.onTouchEvent(e);
                break;
            case MotionEvent.ACTION_MOVE:
                // With more than two children attached, moves skip the handoff logic and go to
                // RecyclerView unchanged; the intercept path has no such check.
                if (getChildCount() > 2){
                    scrolled = super.onTouchEvent(e);
                    break;
                }
                int index = e.findPointerIndex(touchPointerId);
                if (index < 0) {
                    return false;
                }

                final int x = (int) (e.getX(index) + 0.5f);
                final int y = (int) (e.getY(index) + 0.5f);
                if (getScrollState() != SCROLL_STATE_DRAGGING) {
                    final int dx = x - downX;
                    final int dy = y - downY;

                    boolean verticalDirection = (Math.abs(dy) < Math.abs(dx));
                    boolean horizontalDirection = (Math.abs(dy) > Math.abs(dx));
                    boolean canScroll = (canScrollHorizontally && Math.abs(dx) > touchSlop && verticalDirection)
                            || (canScrollVertically && Math.abs(dy) > touchSlop && horizontalDirection);

                    if (parentScrollOrientation == 1) {
                        RecyclerView.LayoutManager layoutParams = getLayoutManager();

                        boolean isTop = false, isBottom = false;
                        if (layoutParams instanceof LinearLayoutManager) {

                            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutParams;
                            int firstItem = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                            int lastItem = linearLayoutManager.findLastCompletelyVisibleItemPosition();

                            isTop = firstItem == 0;
                            isBottom = lastItem == layoutParams.getItemCount() - 1;
                        }
                        if ((canScroll && dy < 0 && isBottom) || ( canScroll && dy > 0 && isTop)) {
                            getParent().requestDisallowInterceptTouchEvent(false);
                        } else {
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }

                        // Same rule as the intercept path: RecyclerView only receives the move
                        // once canScroll holds.
                        scrolled = canScroll && super.onTouchEvent(e);
                    } else {
                        if ((horizontalDirection && canScrollVertically) || ( verticalDirection && canScrollHorizontally)) {
                            getParent().requestDisallowInterceptTouchEvent(true);
                        } else {
                            getParent().requestDisallowInterceptTouchEvent(false);
                        }

                        scrolled = canScroll && super.onTouchEvent(e);
                    }
                } else {
                    scrolled = super.onTouchEvent(e);
                }

                break;
            case MotionEvent.ACTION_POINTER_UP:
                onPointerUp(e);
                scrolled = super.onTouchEvent(e);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                scrolled = super.onTouchEvent(e);
                break;
            default:
                scrolled = super.onTouchEvent(e);
                break;
        }
        return scrolled;
    }

    /**
     * Runs while the lifting pointer is still in the event. If it was the tracked one, index 0
     * lifting passes tracking to index 1, any other index passes it to index 0, and the start
     * point moves to that pointer.
     */
    private void onPointerUp(MotionEvent e) {
        final int actionIndex = e.getActionIndex();
        if (e.getPointerId(actionIndex) == touchPointerId) {
            final int newIndex = actionIndex == 0 ? 1 : 0;
            touchPointerId = e.getPointerId(newIndex);
            downX = (int) (e.getX(newIndex) + 0.5f);
            downY = (int) (e.getY(newIndex) + 0.5f);
        }
    }

    public void setParentScrollOrientation (int orientation) {
        parentScrollOrientation = orientation;
    }

    @Override
    public void setScrollingTouchSlop(int slopConstant) {
        final ViewConfiguration vc = ViewConfiguration.get(getContext());
        // Only the two known constants update touchSlop; any other value leaves it unchanged but
        // is still passed to RecyclerView.
        switch (slopConstant) {
            case TOUCH_SLOP_DEFAULT:
                touchSlop = vc.getScaledTouchSlop();
                break;
            case TOUCH_SLOP_PAGING:
                touchSlop = vc.getScaledPagingTouchSlop();
                break;
        }

        super.setScrollingTouchSlop(slopConstant);
    }
}
