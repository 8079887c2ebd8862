/*
 * Horizontal progress bar whose progress view width, out of totalWidth pixels, encodes a progress
 * from 0 to 1. Child views are looked up lazily: every style setter and progress accessor calls
 * initViews on first use, and initViews also applies the idle style. A press switches to the drag
 * style, and dragging more than 50 px from the press point resizes the bar and reports progress to
 * ProgressListener. A release posts resetRunnable, which restores the idle style after delayedTime
 * seconds. setProgress lets outside code drive the bar, but it is ignored while pressed and, after
 * a release, until a value above the released progress arrives.
 */
package com.cyberia.gartelin.foundation.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cyberia.gartelin.GarteLinApplication;
import com.cyberia.gartelin.R;

import java.math.BigDecimal;
import java.math.RoundingMode;

import unnamed.DensityUtil;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

/**
 * 描述：可拖动的进度条，拖动时切换为另一套样式
 */

public class HKSeekBarView extends RelativeLayout {
    private View rootView;
    private View bgView;
    private View progressView;
    private RelativeLayout pointContainer;
    private ImageView pointView;
    /**
     * Full-bar width in pixels, taken from the application's screenShortSide rather than this
     * view's measured width. Every width is clamped to it, and getProgress divides by it.
     */
    private final int totalWidth = GarteLinApplication.screenShortSide;
    /**
     * Set at the start of initViews; each method that touches a child view checks it first.
     */
    private boolean initialized = false;

    private RelativeLayout.LayoutParams pointContainerLayoutParams;
    private RelativeLayout.LayoutParams pointLayoutParams;
    private RelativeLayout.LayoutParams bgLayoutParams;
    private RelativeLayout.LayoutParams progressLayoutParams;

    private long downTime = 0;//上次按下down事件时刻
    private long pressDuration = 0;//点击了多长时间
    private boolean pressed = false;
    /**
     * Progress at the last release, read by setProgress to hold back lower values; 0 means no
     * hold.
     */
    private float lastProgress = 0f;//上次的进度
    private float touchDownX;//touch时的x坐标
    /**
     * Progress width captured on ACTION_DOWN; the drag offset is added to it during ACTION_MOVE.
     */
    private int downProgressWidth = 0;//touch时的宽度
    /**
     * Recomputed on each ACTION_MOVE and passed to onTouchUp, then cleared.
     */
    private boolean scrolling = false;//是否滑动了进度条

    /**
     * Sizes in this group go through DensityUtil.dip2px before use. The idle values are applied by
     * initViews and resetRunnable, the *Scroll values on ACTION_DOWN.
     */
    private int pointContainerWidth = 20;//容器宽高
    private int pointContainerHeight = 18;
    private int bgHeight = 2;//背景条高度
    private int pointHeight = 4;//进度点高度
    private int bgHeightScroll = 3;//滑动时背景条高度
    private int pointHeightScroll = 10;//滑动时进度点高度
    /**
     * Field initializers run after the super constructor, so getContext() already returns the
     * constructor's context here.
     */
    private int bgColor = ContextCompat.getColor(getContext(), R.color.bai_20);//背景条色
    private int progressColor = ContextCompat.getColor(getContext(), R.color.red_f7485c);//进度条色
    private int pointDrawableId = R.drawable.shape_readpoint;//进度点
    private int bgColorScroll = ContextCompat.getColor(getContext(), R.color.bai_20);//滑动时背景条色
    private int progressColorScroll = ContextCompat.getColor(getContext(), R.color.red_f7485c);//滑动时进度条色
    private int pointDrawableIdScroll = R.drawable.shape_readpoint;//滑动时进度点

    /**
     * Seconds; multiplied by 1000L so the delay is computed as a long.
     */
    private int delayedTime = 3;//延时delayedTime秒，resetRunnable到主线程中执行
    private ProgressListener percentListener;

    /**
     * onProgressChanged fires only from setProgressWidth, that is from touch handling, and never
     * from setProgress.
     */
    public interface ProgressListener {
        /**
         * 当前进度变化
         *
         * @param progress 当前进度(0-1)
         */
        void onProgressChanged(float progress);

        /**
         * touch down
         */
        void onTouchDown();

        /**
         * touch up
         */
        void onTouchUp(boolean scrolled);
    }

    /**
     * Restores the idle style after a touch. It is posted on ACTION_UP or ACTION_CANCEL and removed on the next
     * ACTION_DOWN, so a new press within the delay keeps the drag style.
     */
    private final Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            setBgH(bgHeight);
            setBgColor(bgColor);
            setProgressColor(progressColor);
            setPointWH(pointHeight);
            setPointResource(pointDrawableId);
        }
    };

    public HKSeekBarView(@NonNull Context context) {
        this(context, null);
    }

    public HKSeekBarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout is attached here, but its children are looked up only later in initViews.
     */
    public HKSeekBarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_seekbar_hk, this, true);
    }

    /**
     * 获取当前进度的值，单位px
     */
    private int getCurrentProgressValue() {
        if (!initialized) {
            initViews();
        }
        progressLayoutParams = getLayoutParamsProgress();
        return progressLayoutParams.width;
    }

    private RelativeLayout.LayoutParams getLayoutParamsProgress() {
        if (!initialized) {
            initViews();
        }
        progressLayoutParams = (RelativeLayout.LayoutParams) progressView.getLayoutParams();
        return progressLayoutParams;
    }

    /**
     * 设置进度条的长度
     */
    private void setProgressWidth(int progressWidth) {
        // Clamps to 0 through totalWidth, so -15 becomes 0, then reports the rounded getProgress
        // value to the listener.
        if (!initialized) {
            initViews();
        }
        if (progressWidth < 0) {
            progressWidth = 0;
        }
        if (progressWidth > totalWidth) {
            progressWidth = totalWidth;
        }
        progressLayoutParams = getLayoutParamsProgress();
        progressLayoutParams.width = progressWidth;
        progressView.setLayoutParams(progressLayoutParams);

        if (percentListener != null) {
            percentListener.onProgressChanged(getProgress());
        }
    }

    /**
     * 设置容器宽度，以控制滑块的显示大小，而不影响View的高度
     */
    private void setPointContainerSize(int width, int height) {
        if (!initialized) {
            initViews();
        }
        width = DensityUtil.dip2px(getContext(), width);
        height = DensityUtil.dip2px(getContext(), height);

        pointContainerLayoutParams = (RelativeLayout.LayoutParams) pointContainer.getLayoutParams();
        pointContainerLayoutParams.width = width;
        pointContainerLayoutParams.height = height;
        pointContainerLayoutParams.setMarginStart(-width / 2);
        pointContainerLayoutParams.setMarginEnd(-width / 2);
        pointContainer.setLayoutParams(pointContainerLayoutParams);
    }

    private void setBgColor(int bgColor) {
        if (!initialized) {
            initViews();
        }
        bgView.setBackgroundColor(bgColor);
    }

    /**
     * 设置背景条和进度条的高度，单位 dp
     */
    private void setBgH(int height) {
        if (!initialized) {
            initViews();
        }
        height = DensityUtil.dip2px(getContext(), height);

        bgLayoutParams = (RelativeLayout.LayoutParams) bgView.getLayoutParams();
        bgLayoutParams.height = height;
        bgView.setLayoutParams(bgLayoutParams);

        progressLayoutParams = (RelativeLayout.LayoutParams) progressView.getLayoutParams();
        progressLayoutParams.height = height;
        progressView.setLayoutParams(progressLayoutParams);
    }

    private void setPointResource(int resId) {
        if (!initialized) {
            initViews();
        }
        pointView.setBackground(ContextCompat.getDrawable(getContext(), resId));
    }

    /**
     * 设置Point的大小
     */
    private void setPointWH(int wh) {
        if (!initialized) {
            initViews();
        }
        wh = DensityUtil.dip2px(getContext(), wh);

        pointLayoutParams = (RelativeLayout.LayoutParams) pointView.getLayoutParams();
        pointLayoutParams.width = wh;
        pointLayoutParams.height = wh;
        pointView.setLayoutParams(pointLayoutParams);
    }

    private void setProgressColor(int progressColor) {
        if (!initialized) {
            initViews();
        }
        progressView.setBackgroundColor(progressColor);
    }

    /**
     * Rounds to two decimals with HALF_DOWN: with totalWidth 1080, a width of 540 gives 0.50 and
     * 135 gives exactly 0.125, which becomes 0.12.
     */
    public float getProgress() {
        BigDecimal currentProgressValue = BigDecimal.valueOf(getCurrentProgressValue());
        BigDecimal totalValue = BigDecimal.valueOf(totalWidth);
        return currentProgressValue.divide(totalValue, 2, RoundingMode.HALF_DOWN).floatValue();
    }

    /**
     * 获取子View并初始化样式
     */
    public void initViews() {
        bgView = rootView.findViewById(R.id.view_bg);
        progressView = rootView.findViewById(R.id.view_progress);
        pointContainer = (RelativeLayout) rootView.findViewById(R.id.rl_point);
        pointView = (ImageView) rootView.findViewById(R.id.img_point);
        initialized = true;

        setPointContainerSize(pointContainerWidth, pointContainerHeight);
        setBgH(bgHeight);
        setBgColor(bgColor);
        setProgressColor(progressColor);
        setPointWH(pointHeight);
        setPointResource(pointDrawableId);
    }

    public boolean isTouching() {
        return pressed;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The first touch event before initialization only sets up the views and goes to
        // RelativeLayout's own handling, with no drag logic.
        if (!initialized) {
            initViews();
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downTime = System.currentTimeMillis();
                // Cancels a pending idle-style reset, so a press within delayedTime of the last
                // release keeps the drag style.
                removeCallbacks(resetRunnable);
                // 请求当前父view不要拦截该view的事件
                ViewParent parent = getParent();
                // Stops ancestors from intercepting the move events of this gesture; this is
                // undone on ACTION_UP or ACTION_CANCEL.
                parent.requestDisallowInterceptTouchEvent(true);
                touchDownX = event.getX();
                downProgressWidth = getCurrentProgressValue();
                pressed = true;

                setBgH(bgHeightScroll);
                setBgColor(bgColorScroll);
                setProgressColor(progressColorScroll);
                setPointWH(pointHeightScroll);
                setPointResource(pointDrawableIdScroll);

                if (percentListener != null) {
                    percentListener.onTouchDown();
                }

                // Rewrites the current width unchanged, which reports the starting progress to the
                // listener.
                setProgressWidth(downProgressWidth);
                break;
            case MotionEvent.ACTION_MOVE:
                float pointerX = event.getX(0);
                float moveP = pointerX - touchDownX;
                // Example: starting at 300 px, a move of +120 sets the width to 420. A later move
                // back to +30 turns scrolling off and leaves the width at 420, so onTouchUp then
                // reports false.
                scrolling = Math.abs(moveP) >= 50;
                if (scrolling) {
                    setProgressWidth((int) (downProgressWidth + moveP));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pressDuration = System.currentTimeMillis() - downTime;
                // Remembers the released progress so that setProgress ignores lower values that
                // come after the release.
                lastProgress = getProgress();
                parent = getParent();
                parent.requestDisallowInterceptTouchEvent(false);
                downProgressWidth = 0;

                postDelayed(resetRunnable, delayedTime * 1000L);
                // Cleared before onTouchUp runs, so the listener already sees isTouching() as
                // false.
                pressed = false;
                if (percentListener != null) {
                    percentListener.onTouchUp(scrolling);
                }
                scrolling = false;
                break;
        }
        // Every event is consumed, so the view receives the whole gesture after a handled
        // ACTION_DOWN.
        return true;
    }

    /**
     * @see HKSeekBarView#delayedTime
     */
    public void setDelayedTime(int delayedTime) {
        // Applies to releases after this call.
        this.delayedTime = delayedTime;
    }

    public void setPercentListener(ProgressListener percentListener) {
        this.percentListener = percentListener;
    }

    /**
     * @see HKSeekBarView#pointDrawableId
     */
    public void setPointDrawableId(int pointDrawableId) {
        // Stored only; it shows the next time initViews or resetRunnable applies the idle style.
        this.pointDrawableId = pointDrawableId;
    }

    /**
     * @see HKSeekBarView#pointDrawableIdScroll
     */
    public void setPointDrawableIdScroll(int pointDrawableIdScroll) {
        this.pointDrawableIdScroll = pointDrawableIdScroll;
    }

    /**
     * 根据百分比值设置进度
     *
     * @param progress 进度百分比(0-1)
     */
    public void setProgress(float progress) {
        // touch时不要更新进度
        if (pressed) {
            return;
        }
        // 进度超过上次抬起时的进度后，清除该记录
        if (progress > lastProgress) {
            lastProgress = 0;
        }
        // 未超过上次抬起时的进度时不更新
        if (lastProgress != 0) {
            if (progress <= lastProgress) {
                return;
            }
        }
        if (!initialized) {
            initViews();
        }
        if (progress < 0f) {
            progress = 0f;
        }
        if (progress > 1f) {
            progress = 1f;
        }
        // Truncates toward zero: 1080 * 0.333 = 359.64 gives 359 px. Unlike setProgressWidth, this
        // path does not call the listener.
        int newW = (int) (totalWidth * progress);

        progressLayoutParams = getLayoutParamsProgress();
        progressLayoutParams.width = newW;
        progressView.setLayoutParams(progressLayoutParams);
    }

    /**
     * @see HKSeekBarView#bgColor
     */
    public void setSeekbarBgColor(int bgColorVal) {
        // Like the other style setters below, this only stores the value; it takes effect when
        // that style is next applied.
        this.bgColor = bgColorVal;
    }

    /**
     * @see HKSeekBarView#bgColorScroll
     */
    public void setSeekbarBgColorScroll(int bgColorScrollVal) {
        this.bgColorScroll = bgColorScrollVal;
    }

    /**
     * @see HKSeekBarView#bgHeight
     */
    public void setSeekbarHeight(int bgHeightVal) {
        this.bgHeight = bgHeightVal;
    }

    /**
     * @see HKSeekBarView#bgHeightScroll
     */
    public void setSeekbarHeightScroll(int bgHeightScrollVal) {
        this.bgHeightScroll = bgHeightScrollVal;
    }

    /**
     * @see HKSeekBarView#pointHeight
     */
    public void setSeekbarPointHeight(int pointHeightVal) {
        this.pointHeight = pointHeightVal;
    }

    /**
     * @see HKSeekBarView#pointHeightScroll
     */
    public void setSeekbarPointHeightScroll(int pointHeightScrollVal) {
        this.pointHeightScroll = pointHeightScrollVal;
    }

    /**
     * @see HKSeekBarView#progressColor
     */
    public void setSeekbarProgressColor(int progressColorVal) {
        this.progressColor = progressColorVal;
    }

    /**
     * @see HKSeekBarView#progressColorScroll
     */
    public void setSeekbarProgressColorScroll(int progressColorScrollVal) {
        this.progressColorScroll = progressColorScrollVal;
    }

    /**
     * @see HKSeekBarView#pointContainerHeight
     */
    public void setSeekbarRlPointHeight(int rlPointHeightVal) {
        // pointContainerHeight is read only by initViews, so this has an effect only when set
        // before initialization or before initViews is called again.
        this.pointContainerHeight = rlPointHeightVal;
    }
}
