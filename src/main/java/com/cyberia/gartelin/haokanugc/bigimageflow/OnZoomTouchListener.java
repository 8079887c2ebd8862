/*
 * Adds pinch-zoom and one-finger panning of a view inside a FrameLayout on top of the inherited
 * tap detection, by rewriting the view's width, height and non-positive margins. Each down event
 * snapshots the current size and margins, and later move events scale or offset from that
 * snapshot, clamping the view to between one and four times the visible area of screen width by
 * heightView. The canScrollRecycler flags record whether the view touches its top or bottom edge,
 * which decides when the parent may take over vertical scrolling. Up and cancel report a finished
 * zoom through MyZoomCallBack, and taps reach the inherited detector only while no pan or pinch
 * has happened.
 */
package com.cyberia.gartelin.haokanugc.bigimageflow;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.cyberia.gartelin.App;
import com.cyberia.gartelin.foundation.logsys.LogHelper;

public class OnZoomTouchListener extends OnDoubleClickListener {

    public static final String TAG = "OnZoomTouchListener----------------";
    public static final int MATHLOG_BASE_VALUE = 2; // 传入Math.log()的底数
    /**
     * Milliseconds; a gesture that panned or pinched still reports a single click from the
     * fallback branch of onTouch if it is handled within this time of the last down.
     */
    public static final int SINGLE_CLICK_TIME_DURATION = 80;//长按时间小于该值，算单击

    public MyZoomCallBack myZoomCallBack;
    public PointF point_ViewCenter = new PointF(); //图片中心点
    public PointF point_DownCenterInFingers = new PointF(); //DOWN时手指中心点
    public PointF point_MoveCenterInFingers = new PointF(); //Move时手指中心点

    /**
     * Event coordinates plus the view's margins, so they are in the parent's frame and stay
     * comparable while the view itself moves.
     */
    public float x_down_0, y_down_0, x_down_1, y_down_1; //记录 DOWN时两点坐标
    public float x_move_0, y_move_0, x_move_1, y_move_1; //记录 Move时两点坐标
    public int mPointerCount; //判断两指触碰点数量
    public int marginLeft_origin = 0, marginTop_origin = 0;
    public int widthLast = 0, heightLast = 0;
    public double distenceDown = 0; //记录 DOWN时两点距离
    public double scale = 1;
    public long timeDown = 0L;
    public boolean canSingClick = true; //控制单双指模式下都可执行的监听单击事件
    /**
     * hasMoveDone becomes true only after a zoom step, and it is what makes up or cancel fire
     * onZoomComplete.
     */
    public boolean canScrollRecycler_down = true,canScrollRecycler_up = true,canMoveView = true,hasViewMove = false,hasMoveDone = true;
    public int heightView = 0;

    public OnZoomTouchListener(Context mContext,int scrollView_heightOffSet, MyClickCallBack myClickCallBack, MyZoomCallBack myZoomCallBack) {
        super(mContext, myClickCallBack);
        // The visible height used as the vertical bound for clamping; App.sScreenH is read once
        // here.
        this.heightView = App.sScreenH - scrollView_heightOffSet;
        this.myZoomCallBack = myZoomCallBack;
    }

    /**
     * 获取两点间距离
     *
     * @param offsetX_0
     * @param offsetY_0
     * @param offsetX_1
     * @param offsetY_1
     * @return
     */
    private double getDistence(float offsetX_0, float offsetY_0, float offsetX_1, float offsetY_1) {
        float offsetX = Math.abs(offsetX_0 - offsetX_1);
        float offsetY = Math.abs(offsetY_0 - offsetY_1);

        return Math.sqrt(offsetX * offsetX + offsetY * offsetY);
    }

    /**
     * 以 MATHLOG_BASE_VALUE 为底求对数
     *
     * @param value_Math 两指移动后距离与按下时距离的比例
     * @return 该比例以 MATHLOG_BASE_VALUE 为底的对数
     */
    private double mathLogForScale(double value_Math) {
        return Math.log(value_Math) / Math.log(MATHLOG_BASE_VALUE); //api中，Math.log()默认底数为 e
    }

    /**
     * 移动画布
     * 只管reset leftMargin，topMargin，并限制在边界内
     */
    private void moveView(View view, int offsetX, int offsetY) {
        if (!canMoveView){
            return;
        }
        view.getParent().requestDisallowInterceptTouchEvent(true); //禁止父容器拦截
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        // Offsets are added to the margins captured at down, so each move positions the view from
        // the gesture start instead of accumulating per event.
        layoutParams.leftMargin = marginLeft_origin + offsetX;
        layoutParams.topMargin = marginTop_origin + offsetY;
        // Keeps the left edge at or left of the screen edge and the right edge at or right of it;
        // with width 2160 on a 1080-wide screen the margin ends up in -1080..0. The second check
        // runs last, so for a view narrower than the screen it wins.
        if (layoutParams.leftMargin > 0){
            layoutParams.leftMargin = 0;
        }
        if (layoutParams.leftMargin + layoutParams.width < App.sScreenW){
            layoutParams.leftMargin = App.sScreenW - layoutParams.width;
        }
        if (layoutParams.topMargin > 0){
            layoutParams.topMargin = 0;
        }
        if (layoutParams.topMargin + layoutParams.height < heightView){
            layoutParams.topMargin = heightView - layoutParams.height;
        }
        view.setLayoutParams(layoutParams);

        //只能偏移后，位置在边界才能回弹recyclerView
        canScrollRecycler_down = (layoutParams.topMargin == 0);
        // Exact equality holds at an edge because the clamps above set the margin to exactly that
        // value.
        canScrollRecycler_up = ((layoutParams.topMargin + layoutParams.height) == heightView);
        hasViewMove = true;
    }

    /**
     * 缩放画布，宽高限制在 1 -- 4 倍可视区域之间，并限制边界
     */
    private void zoomView(View view, double scale) {
        view.getParent().requestDisallowInterceptTouchEvent(true); //禁止父容器拦截
        float x0 = point_ViewCenter.x;
        float x1 = point_DownCenterInFingers.x;
        float y0 = point_ViewCenter.y;
        float y1 = point_DownCenterInFingers.y;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();

        // Scales from the size captured at down, not the current size, so scale is the total
        // factor for this gesture: widthLast 1080 at scale 1.5 gives 1620.
        layoutParams.width = (int) (widthLast * scale);
        layoutParams.height = (int) (heightLast * scale);
        // Size is bounded to one through four times the visible area, and the lower bound runs
        // first, so a tiny scale still yields full-screen size.
        if (layoutParams.width < App.sScreenW){
            layoutParams.width = App.sScreenW;
        }
        if (layoutParams.height < heightView){
            layoutParams.height = heightView;
        }
        if (layoutParams.width > 4 * App.sScreenW){
            layoutParams.width = 4 * App.sScreenW;
        }
        if (layoutParams.height > 4 * heightView){
            layoutParams.height = 4 * heightView;
        }
        // Shifting the margin back by half the growth keeps the view's center fixed: growing 1080
        // to 1620 from leftMargin 0 gives -270, which then passes the edge clamps.
        layoutParams.leftMargin = marginLeft_origin - (layoutParams.width - widthLast) / 2;
        layoutParams.topMargin = marginTop_origin - (layoutParams.height - heightLast) / 2;
        if (layoutParams.leftMargin > 0){
            layoutParams.leftMargin = 0;
        }
        if (layoutParams.leftMargin + layoutParams.width < App.sScreenW){
            layoutParams.leftMargin = App.sScreenW - layoutParams.width;
        }
        if (layoutParams.topMargin > 0){
            layoutParams.topMargin = 0;
        }
        if (layoutParams.topMargin + layoutParams.height < heightView){
            layoutParams.topMargin = heightView - layoutParams.height;
        }
        view.setLayoutParams(layoutParams);

        //缩放以后，本次手势不再移动画布
        canMoveView = false;
        canScrollRecycler_down = (layoutParams.topMargin == 0);
        canScrollRecycler_up = ((layoutParams.topMargin + layoutParams.height) == heightView);
        LogHelper.e(TAG, "setLayoutParams"
                + "\n\n----width:" + layoutParams.width
                + "\n----height:" + layoutParams.height
                + "\n----leftMargin:" + layoutParams.leftMargin
                + "\n----topMargin:" + layoutParams.topMargin
        );
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        event.getActionIndex();

        // Switches on the raw action including pointer index bits, which is why
        // ACTION_POINTER_DOWN (index 0) and ACTION_POINTER_2_DOWN (index 1) are both listed;
        // pointer actions for higher indices match no case and go straight to the tap handling
        // below.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_2_DOWN:
                // 手指按下，记录初始宽高、边距和触碰点
                v.getParent().requestDisallowInterceptTouchEvent(true); //禁止父容器拦截
                // Every down, including a second finger's, resets the per-gesture flags and
                // re-snapshots size and margins, so a new pinch starts from the current layout.
                hasMoveDone = false;
                timeDown = System.currentTimeMillis();
                canSingClick = true;
                hasViewMove = false;
                canMoveView = true;
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) v.getLayoutParams();
                widthLast = layoutParams.width;
                heightLast = layoutParams.height;
                marginLeft_origin = layoutParams.leftMargin;
                marginTop_origin = layoutParams.topMargin;
                LogHelper.e(TAG, "margin_origin"
                        + "\n\n----marginLeft_origin:" + marginLeft_origin
                        + "\n----marginTop_origin:" + marginTop_origin);
                mPointerCount = event.getPointerCount(); //判断两指触碰点数量
                if (mPointerCount == 1) {
                    x_down_0 = event.getX(0) + marginLeft_origin;
                    y_down_0 = event.getY(0) + marginTop_origin;
                    LogHelper.e(TAG, "ACTION_DOWN_point_0"
                            + "\n----x_down_0:" + x_down_0
                            + "\n----y_down_0:" + y_down_0);
                }
                if (mPointerCount > 1) { //多指操作,只获取两指触碰点
                    x_down_0 = event.getX(0) + marginLeft_origin;
                    y_down_0 = event.getY(0) + marginTop_origin;
                    x_down_1 = event.getX(1) + marginLeft_origin;
                    y_down_1 = event.getY(1) + marginTop_origin;
                    point_ViewCenter.x = layoutParams.width * 0.5f + layoutParams.leftMargin;
                    point_ViewCenter.y = layoutParams.height * 0.5f + layoutParams.topMargin;
                    point_DownCenterInFingers.x = (x_down_0 + x_down_1) * 0.5f;
                    point_DownCenterInFingers.y = (y_down_0 + y_down_1) * 0.5f;
                    distenceDown = getDistence(x_down_0, y_down_0, x_down_1, y_down_1);
                    LogHelper.e(TAG, "ACTION_DOWN_point_1"
                            + "\n----x_down_1:" + x_down_1
                            + "\n----y_down_1:" + y_down_1);
                    // Returning early keeps the second finger's down away from the tap detector.
                    return true;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                int pointerCount = event.getPointerCount();
                FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) v.getLayoutParams();
                // Move coordinates use the current margins, which moveView may have changed, while
                // down coordinates used the margins at down; both are in the parent's frame, so
                // their difference is the finger travel.
                x_move_0 = event.getX(0) + layoutParams1.leftMargin;
                y_move_0 = event.getY(0) + layoutParams1.topMargin;
                if (pointerCount > 1){
                    canSingClick = false;
                    x_move_1 = event.getX(1) + layoutParams1.leftMargin;
                    y_move_1 = event.getY(1) + layoutParams1.topMargin;

                    double distence = getDistence(x_move_0, y_move_0, x_move_1, y_move_1);
                    // A pinch whose fingers are 10 px or less apart is not zoomed, and with two
                    // pointers the pan branch is skipped too, so the event drops to the tap
                    // handling with canSingClick already false.
                    if (distence > 10) {
                        //进行缩放
                        scale =  1 + mathLogForScale(distence / distenceDown);
                        LogHelper.e(TAG, "ACTION_MOVE"
                                + "\n\n----pointerCount:" + pointerCount
                                + "\n----x_move_0:" + x_move_0
                                + "\n----y_move_0:" + y_move_0
                                + "\n----x_move_1:" + x_move_1
                                + "\n----y_move_1:" + y_move_1
                                + "\n----scale:" + scale);
                        point_MoveCenterInFingers.x = (x_move_0 + x_move_1) * 0.5f;
                        point_MoveCenterInFingers.y = (y_move_0 + y_move_1) * 0.5f;
                        zoomView(v, scale);
                        hasMoveDone = true;
                        return true;
                    }
                }
                if (pointerCount == 1){
                    int offset_x = (int) (x_move_0 - x_down_0);
                    int offset_y = (int) (y_move_0 - y_down_0);
                    LogHelper.e(TAG, "Single_Finger_Move_Offset"
                            + "\n\n----offset_x:" + offset_x
                            + "\n----offset_y:" + offset_y);
                    // The parent may intercept only once the view touches its top or bottom edge.
                    boolean isInterceptParentView = !(canScrollRecycler_down || canScrollRecycler_up); //未到边界时，禁止父容器拦截
                    v.getParent().requestDisallowInterceptTouchEvent(isInterceptParentView);

                    // Dragging down while the top edge is reached, or up or level while the bottom
                    // edge is reached, hands the gesture to the parent, and the view is not panned
                    // horizontally either.
                    if ((offset_y > 0 && canScrollRecycler_down) || (offset_y <=0 && canScrollRecycler_up)) { //在边界时候，禁止移动图片
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    } else {
                        moveView(v, offset_x, offset_y);
                    }
                    return true;
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_POINTER_2_UP:
            case MotionEvent.ACTION_UP:
                // Because pointer-up is included, lifting one finger of a pinch already fires the
                // callback and clears the flag, so the final up fires again only if zooming
                // resumed.
                if (myZoomCallBack != null && hasMoveDone){
                    myZoomCallBack.onZoomComplete();
                }
                hasMoveDone = false;
                v.getParent().requestDisallowInterceptTouchEvent(false);
                break;

            case MotionEvent.ACTION_CANCEL:
                if (myZoomCallBack != null && hasMoveDone){
                    myZoomCallBack.onZoomComplete();
                }
                hasMoveDone = false;
                break;
        }

        LogHelper.e(TAG, "canSingClick"
                + "\n----canSingClick:" + canSingClick);
        // The detector sees events only while no two-finger move and no pan has happened in this
        // gesture; otherwise the event is consumed here.
        if (canSingClick && !hasViewMove) {
            return mGestureDetector.onTouchEvent(event);
        } else {
            // Fallback single click for a gesture handled in this branch within
            // SINGLE_CLICK_TIME_DURATION of the last down, since the detector was bypassed.
            if (System.currentTimeMillis() - timeDown < SINGLE_CLICK_TIME_DURATION){
                if (myClickCallBack != null){
                    myClickCallBack.oneClick();
                }
            }
            return true;
        }

    }

}
