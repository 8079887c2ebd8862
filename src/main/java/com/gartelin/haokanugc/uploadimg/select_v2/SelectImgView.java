/*
 * A vertical container that stacks a preview area above a RecyclerView and lets the user drag the
 * preview shut by scrolling the whole group upward, up to a computed limit. dispatchTouchEvent
 * decides when a drag begins, a GestureDetector turns finger moves into moveScroll and fast flings
 * into endScroll, and endScroll animates mScroller, which computeScroll replays through the
 * overridden scrollTo. scrollTo and onNestedScroll both move the list through its translationY,
 * via offsetRecyclerViewTransY. mMaxScrollY is shared state, with -1 meaning not yet computed, and
 * reset must be called to enable dragging at all.
 */
package com.gartelin.haokanugc.uploadimg.select_v2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Scroller;

import com.gartelin.foundation.App;
import com.gartelin.foundation.logsys.LogHelper;
import com.gartelin.foundation.util.DisplayUtil;
import com.gartelin.haokanugc.R;

public class SelectImgView extends ViewGroup {
    private View mPreviewLayout;
    private RecyclerView mRecyclerView;

    /**
     * mScroller animates this group's scrollY, while mRecycleScroller drives a separate animation
     * that computeScroll applies to the list's content or translation.
     */
    private Scroller mScroller, mRecycleScroller;
    /**
     * -1 means not computed; calculateMaxScrollY fills it in lazily.
     */
    private int mMaxScrollY = -1;
    private int mPreviewLyInitBottom;
    private float mDownY;
    private int mTopGap;
    /**
     * Pixels of slack around the preview's bottom edge within which a touch grabs the divider.
     */
    private int mScrollThreshold = 10;
    private int mAnimDuration = 350;
    private boolean mIsScrollState;
    /**
     * Set when a drag starts so moveScroll drops the first scroll delta.
     */
    private boolean mIsFirstScroll;
    private GestureDetector mGestureDetector;
    /**
     * Set by a fast fling so the UP or CANCEL handling does not start a second settle animation
     * over the fling's.
     */
    private boolean mIsFinging;
    private boolean mPreviewClick;
    /**
     * Starts false and only reset sets it true; calculateMaxScrollY sets it false again when there
     * is nothing to scroll.
     */
    private boolean mCanScroll;

    public SelectImgView(Context context) {
        this(context, null);
    }

    public SelectImgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectImgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaching to this view makes preview_layout and recycleview direct children, which
        // onMeasure and onLayout find by id.
        LayoutInflater.from(context).inflate(R.layout.cv_selectimg_view, this, true);
        initView();
    }

    private void initView() {
        mScroller = new Scroller(getContext());
        mRecycleScroller = new Scroller(getContext());
        mPreviewLayout = findViewById(R.id.preview_layout);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycleview);
        mTopGap = DisplayUtil.dip2px(getContext(), 70);
        mGestureDetector = new GestureDetector(getContext(), mOnGestureListener);
        
        mPreviewLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed at once so mPreviewLyInitBottom records only the first layout, while the
                // group is still unscrolled.
                mPreviewLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                
                mPreviewLyInitBottom = mPreviewLayout.getBottom();
                LogHelper.d("devuser", "SelectImgView omPreviewLayout.getBottom() = " + mPreviewLayout.getBottom()
                + ", mMaxScrollY = " + mMaxScrollY);
            }
        });
    }
    
    public void reset() {
        // show previewlayout
        showPreviewLayout();
        // scrollReset
        mRecyclerView.setTranslationY(0);
        mCanScroll = true;
        mMaxScrollY = -1;
    }
    
    /**
     * 打开previewLayout
     */
    public void showPreviewLayout() {
        // A positive velocity makes endScroll animate scrollY back to 0, fully open.
        if (isClosePreview()) {
            endScroll(1);
        }
    }
    
    /**
     * 打开previewLayout, 并且滚动RV自动排列到从第一行显示
     */
    public void showPreviewLayoutAndArrange(View view) {
        if (isClosePreview()) {
            endScroll(1);
        }
        if (view == null) return;
        
        int index = mRecyclerView.indexOfChild(view);
        // Index 0 is skipped, so the first attached child never triggers arranging.
        if (index > 0) {
            int top = view.getTop();
            // Translation is zero or negative, so e.g. top 300 with translation -100 gives a 200px
            // move to bring the view to the list's top.
            top += (int)mRecyclerView.getTranslationY();  // 排列到顶端
            LogHelper.d("devuser", "showPreviewLayoutAndArrange top = " + top);
            // Setting the final Y to 0 and then aborting leaves the current Y at 0, so
            // computeScroll's first frame delta is measured from 0.
            mRecycleScroller.setFinalY(0);
            mRecycleScroller.abortAnimation();
            mRecycleScroller.startScroll(0, 0, 0, top, mAnimDuration);
            invalidate();
        }
        
        
    }

    private void startScroll(MotionEvent ev) {
        mIsScrollState = true;
        mIsFirstScroll = true;
        mIsFinging = false;

        // preview打开时计算mMaxScrollY，不足以滚动时不进入滑动状态
        if (!isClosePreview()) {
            mMaxScrollY = calculateMaxScrollY();
            // With max at most 0, calculateMaxScrollY has also cleared mCanScroll, so later
            // touches skip dragging entirely.
            if (mMaxScrollY <= 0) {
                mIsScrollState = false;
                mIsFirstScroll = false;
                return;
            }
        }

        // 向子View分发ACTION_CANCEL
        try {
            // Children get a cancel so the list stops its own scroll or click while the group
            // drags; with no event (nested scroll) a synthetic cancel at 0,0 is built.
            MotionEvent evt = MotionEvent.obtain(ev == null ?
                    MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0f, 0f, 0) : ev);
            evt.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(evt);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    private void moveScroll(int distance) {
        if (mIsFirstScroll) { // 跳过第一个分发事件
            mIsFirstScroll = false;
            return;
        }

        mPreviewClick = false;
        // distanceY from the detector is positive when the finger moves up, so value grows as the
        // preview closes; e.g. max 400, scrollY 390, distance 30 gives 420, clamped by scrolling
        // only 10.
        final int value = getScrollY() + distance;
        if (value < 0) {
            scrollTo(0, 0);   // 下边界
        } else if (value > mMaxScrollY) {
            scrollBy(0, mMaxScrollY - getScrollY()); // 上边界
        } else {
            scrollBy(0, distance);
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        int oldY = getScrollY();
        super.scrollTo(x, y);
        int newY = getScrollY();
        // Once fully closed, the list's translation is cleared.
        if (newY == mMaxScrollY) { // 开口到最大时，再移动rv
            mRecyclerView.setTranslationY(0);
        } else if (oldY != newY){
            final int viewH = getHeight();
            float oldTransY = mRecyclerView.getTranslationY();
            // The expression reduces to viewH - newY + mMaxScrollY + oldTransY, so the branch runs
            // when newY exceeds mMaxScrollY + oldTransY; e.g. max 400, translation -100, newY 350
            // gives an offset of -50 and translation -50.
            int newTransY = (int) ((viewH - mPreviewLyInitBottom) + mPreviewLyInitBottom - newY
                    + (mMaxScrollY + oldTransY)); // 计算新的transalteY
            if (newTransY < viewH) { // 超出部分减去自身高度后平移rv
                newTransY -= viewH;
                offsetRecyclerViewTransY(newTransY);
            }
        }
    }

    private void endScroll() {
        endScroll(0);
    }

    private void endScroll(float velocityY) {
        mIsScrollState = false;
        int startY = getScrollY();
        int endY = 0;
        if (velocityY != 0) {
            // Positive velocityY means the finger moved down, which opens; negative closes.
            endY = velocityY > 0 ? 0 : mMaxScrollY; // 松手时的惯性，只有上滑和下滑
        } else {
            // Without a fling it snaps to the nearer end, e.g. with max 400, scrollY 150 opens and
            // 250 closes.
            endY = (startY < mMaxScrollY * 0.5f) ? 0 : mMaxScrollY;
        }
        mScroller.startScroll(0, startY, 0, endY - startY, mAnimDuration);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Records whether either animation ran this frame so another frame is requested.
        boolean b = false;
        if (mScroller.computeScrollOffset()) {
            scrollTo(0, mScroller.getCurrY());
            b = true;
        }
        
        // Read before computeScrollOffset so dy is only this frame's step.
        int startY = mRecycleScroller.getCurrY();
        if (mRecycleScroller.computeScrollOffset()) {
            int dy = mRecycleScroller.getCurrY() - startY;
            // recycleview无法继续滚动时改为平移
            if ((dy > 0 && !mRecyclerView.canScrollVertically(1)) || (dy < 0
                    && !mRecyclerView.canScrollVertically(-1))) {
                offsetRecyclerViewTransY(dy);
            } else {
                mRecyclerView.scrollBy(0, dy);
            }
            b = true;
        }
        
        if (b) {
            invalidate();
        }
    }

    public boolean isClosePreview() {
        // Any positive scroll counts as closed, even a partial one.
        return getScrollY() > 0;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!mCanScroll) {  // 选图不足一页时，不支持滚动
            return super.dispatchTouchEvent(ev);
        }
        
        if (!mIsScrollState) { // 如果未滑动判断是否可以滑动
            // The divider's y in this view's coordinates: the preview's bottom less the current
            // scroll.
            final int previewTopOnScreen = mPreviewLayout.getBottom() - getScrollY(); // 可以移动的组件相对ScrollView的位置
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                mDownY = ev.getY();
                if (isClosePreview()) {
                    mPreviewClick = true;
                }
                // Starts a drag when the press lands within the threshold of the divider, e.g. 490
                // to 510 for a divider at 500, or anywhere above it while the preview is at least
                // partly closed.
                if ((mDownY >= previewTopOnScreen - mScrollThreshold && mDownY <= previewTopOnScreen + mScrollThreshold)
                        || (isClosePreview() && mDownY <= previewTopOnScreen)) { // 按下位置相对ScrollView在上部或下部
                    startScroll(ev);
                }
            }
            // Runs for every event while not dragging: a touch that began below the divider and
            // has moved up near it also starts a drag.
            if (mCanScroll && mDownY > previewTopOnScreen && ev.getY() < previewTopOnScreen + mScrollThreshold) { // 从下半部分向上滑到分界处时进入滑动状态
                startScroll(ev);
            }
        }

        if (mIsScrollState) {
            // onDown, onScroll and onFling return true in drag state, so those events are kept
            // from the children.
            boolean b = mGestureDetector.onTouchEvent(ev);
            // A fling has already started its own animation.
            if ((ev.getActionMasked() == MotionEvent.ACTION_UP
                    || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) && !mIsFinging) {
                endScroll();
            }
            if(b) {
                return true;
            }
        }
        
        // 单击不限定区域，超过一定位移不响应点击事件
        if (mPreviewClick && ev.getActionMasked() == MotionEvent.ACTION_UP) {
            mPreviewClick = false;
            // A tap on a closed preview that moved under 20px reopens it; moveScroll clears
            // mPreviewClick once a real drag happens.
            if (isClosePreview() && Math.abs(ev.getY() - mDownY) < 20) {
                showPreviewLayout();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        // Accepts every nested scroll on any axis.
        return true;
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed,
            int dyUnconsumed) {
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        
        if (mCanScroll) {
            // A negative unconsumed dy means the list is at its top while the user scrolls down.
            if (isClosePreview() && dyUnconsumed < 0) { // preview收起时向下滚动，进入滑动状态
                startScroll(null);
            } else if (!isClosePreview()) {
                // While open, scroll the list could not use shifts it by translation.
                offsetRecyclerViewTransY(dyUnconsumed);
            }
        }
        
        LogHelper.d("devuser", "SelectImgView  onNestedScroll dyConsumed = " + dyConsumed
                + ", dyUnconsumed = " + dyUnconsumed );
    }

    private void offsetRecyclerViewTransY(int dyUnconsumed) {
        // 上滑嵌套滚动记录到Translation中，更新translatY
        if (dyUnconsumed > 0) {
            if (mMaxScrollY < 0) {
                mMaxScrollY = calculateMaxScrollY();
            }
            if (mMaxScrollY > 0) {
                int transY = (int) mRecyclerView.getTranslationY();
                LogHelper.d("devuser", "offsetRecyclerViewTransY dyUnconsumed = " + dyUnconsumed + ", transY = " + transY
                        + ", mMaxScrollY = " + mMaxScrollY);
                // Translation stays within -max to 0; e.g. max 400, translation -390, dy 30 gives
                // -420, clamped to -400.
                if (Math.abs(transY) < mMaxScrollY) {
                    transY -= dyUnconsumed;
                    transY = transY < -mMaxScrollY ? -mMaxScrollY : transY;
                    mRecyclerView.setTranslationY(transY);
                }
            }
        } else if (dyUnconsumed < 0) { // 向下滚动
            int transY = (int) mRecyclerView.getTranslationY();
            LogHelper.d("devuser", "offsetRecyclerViewTransY dyUnconsumed = " + dyUnconsumed + ", transY = " + transY
                    + ", mMaxScrollY = " + mMaxScrollY);
            if (transY < 0) {
                transY -= dyUnconsumed;
                // Scrolling down returns the translation toward 0 but never past it.
                transY = transY > 0 ? 0 : transY;
                mRecyclerView.setTranslationY(transY);
            }
        } 
    }

    /**
     * The limit is the list's visible span (its height, or its content if shorter) minus the space
     * below the preview, e.g. 1600 - (1800 - 600) = 400.
     */
    private int calculateMaxScrollY() {
        int range = mRecyclerView.computeVerticalScrollRange(); // rv内容高度
        int rvH = mRecyclerView.getHeight();
        int viewH = getHeight();
        if (range >= rvH) {
            mMaxScrollY = rvH - (viewH - mPreviewLyInitBottom);
        } else {
            mMaxScrollY = range - (viewH - mPreviewLyInitBottom);
        }
        if (mMaxScrollY <= 0) {
            mCanScroll = false;
        }
        return mMaxScrollY;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int cnt = getChildCount();
        for (int i = 0; i < cnt; i++) {
            View v = getChildAt(i);
            if (v.getId() == R.id.recycleview) {
                // The list is forced to screen height minus the 70dp gap whatever the parent
                // allows, so it extends below the view and scrolling up reveals it.
                int recycleH = App.sScreenH - mTopGap;
                int recycleWithMode = MeasureSpec.makeMeasureSpec(recycleH, MeasureSpec.EXACTLY);
                v.measure(widthMeasureSpec, recycleWithMode);
            } else {
                measureChild(v, widthMeasureSpec, heightMeasureSpec);
                LogHelper.d("devuser", "SelectDragView menuly h = " + v.getMeasuredHeight() + ", w = " + v.getMeasuredWidth() );
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

        // The preview sits at the top and every other child starts at its bottom.
        int h = mPreviewLayout.getMeasuredHeight();
        int cnt = getChildCount();
        for (int i = 0; i < cnt; i++) {
            View v = getChildAt(i);
            if (v.getId() == R.id.preview_layout) {
                v.layout(0, 0, v.getMeasuredWidth(), h);
            } else {
                v.layout(0, h, v.getMeasuredWidth(), h + v.getMeasuredHeight());
            }
        }
    }

    /**
     * onDown returns the drag state, so the detector tracks a gesture only while dragging.
     */
    GestureDetector.OnGestureListener mOnGestureListener = new GestureDetector.OnGestureListener() {

        @Override
        public boolean onDown(MotionEvent e) {
            return mIsScrollState;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (mIsScrollState) {
                moveScroll((int) distanceY);
                return true;
            }
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Only flings faster than 1000 px/s settle here; slower releases are settled by the UP
            // handling in dispatchTouchEvent.
            if (Math.abs(velocityY) > 1000) {
                mIsFinging = true;
                endScroll(velocityY);
            }
            return true;
        }
    };

}
