/*
 * Hosts an image-picker screen in which a preview area sits above a RecyclerView and slides up or
 * down by changing its top margin. The margin stays between minTopMargin (zero or negative,
 * preview pushed up) and maxTopMargin (0). collapse animates it to 0, and expand animates it to
 * minTopMargin. dispatchTouchEvent sees every gesture first: it lazily measures the range through
 * updateScrollRange, classifies the finger against the stopTop boundary, can drag the preview
 * itself when the list is pulled down, and settles the margin on release, all before the event
 * reaches child views. setSelectType, showEmptyType and applyPreviewType restyle the same views
 * for the NORMAL, STORY and WALLPAPER modes and for the empty state.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.publish;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartelin.pictorial.R;
import com.cyberia.gartelin.foundation.clipimage.ClipZoomImageViewForWallpaper;

import com.cyberia.gartelin.foundation.util.DisplayUtil;
import unnamed.LayoutConstants;
import unnamed.LanguageUtil;
import unnamed.MainHandlerHolder;
import unnamed.SelectType;
import com.cyberia.gartelin.foundation.util.StatusBarUtil;

public class SelectImgView extends RelativeLayout {
    private String tag = "SelectImgView";
    private Activity activity;

    /**
     * Length in milliseconds of both settle animations, also used by scrollRecyclerAfterCollapse
     * as the delay before nudging the list.
     */
    private int animDuration = 150;
    /**
     * When false, dispatchTouchEvent never drags the preview down from a list pull; it is set
     * through setRecyclerToTop.
     */
    private boolean recyclerToTop = true;
    /**
     * Set once a list pull has moved the preview, so the following ACTION_UP settles the margin
     * and consumes the event.
     */
    private boolean dragging = false;
    /**
     * While true, the preview layout's own touch listener declines every event.
     */
    private boolean showSelectFolderLayout = false;

    private int statusBarHeight;
    private int naviBarHeight;
    /**
     * True after collapse (margin heading to 0) and false after expand; the function bar listener
     * ignores touches while it is true.
     */
    private boolean collapsed = true;
    /**
     * Top margin of the preview at the last DOWN or UP; drags add their finger offset to this
     * snapshot rather than to the live margin.
     */
    private int curTopMargin = 0;
    /**
     * Upper clamp for the margin; no shown code changes it from 0.
     */
    private int maxTopMargin = 0;
    /**
     * Lower clamp, zero or negative: how far up the preview may be pushed.
     */
    private int minTopMargin = 0;
    /**
     * Raw screen Y of the last ACTION_DOWN, the base for the pull-down distance.
     */
    private float downY = 0;
    /**
     * Last pull distance in pixels; ACTION_UP compares its magnitude with a quarter of the travel.
     */
    private int moveDy = 0;
    /**
     * The function bar listener uses these two times to tell a tap (under 100 ms) from a drag.
     */
    private long touchDownTime = 0;
    private long touchUpTime = 0;

    /**
     * Which side of stopTop a touch point falls on: above it counts as the preview, below it as
     * the list.
     */
    public enum TouchTarget {
        PREVIEW, RECYCLERVIEW;
    }

    private TouchTarget downTarget;
    private TouchTarget moveTarget;
    private TouchTarget upTarget;

    private SelectType selectType;
    private TextView tvNext;
    private View previewLayout;
    private RelativeLayout.LayoutParams previewParams;
    private View actionBar;
    private TextView backView;
    private TextView folderNameView;
    private ImageView arrowView;
    private RecyclerView recyclerView;
    private View funcBar;
    private View funcBarBg;
    private int dp60Px;
    private int barHeight;
    private int extraHeight;
    /**
     * Raw-Y boundary between preview and list, kept as barHeight + extraHeight + the settled top
     * margin; collapse and expand also compare it to detect an already-settled state.
     */
    private int stopTop;

    // for empty
    private LinearLayout emptyLayout;
    private TextView emptyTitle;
    private TextView emptyTips;

    // for story
    private View wallpaperCover;
    private ClipZoomImageViewForWallpaper clipImageView;
    private ImageView clipOutline;
    private View line1;
    private View line2;
    private View line3;
    private View line4;

    private View clipWallpaperParent;
    private View clipViewParent;

    public SelectImgView(Context context) {
        this(context, null);
    }

    public SelectImgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectImgView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * The context is cast to Activity, so any other context throws ClassCastException. Inflation
     * attaches the layout to this view before initViews looks up its children.
     */
    public SelectImgView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        activity = (Activity) context;
        LayoutInflater.from(context).inflate(R.layout.cv_selectimg_view, this, true);
        initViews();
    }

    // Recomputes whether the list can scroll and how far up the preview may be pushed
    public final void updateScrollRange() {
        // Runs only while needRecalc is set. The flag starts true and setSelectType raises it
        // again, so the list is measured on the first touch after a mode change.
        if (needRecalc) {
            int range = recyclerView.computeVerticalScrollRange();
            int computedHeight = recyclerView.getHeight();
            // When the list's content fits its height, the list can't scroll, and then none of the
            // drag or settle paths move the preview.
            canScroll = range > computedHeight;
            // The default travel is the bar sum minus 60dp; for example, barHeight 144 px,
            // extraHeight 96 px and dp_60 180 px give -(240 - 180) = -60.
            minTopMargin = -(barHeight + extraHeight - DisplayUtil.getDimenPx(getContext(), R.dimen.dp_60));

            // Caps the travel at the list's overflow. With height 1000 and range 1030, side is
            // -30, so the limit becomes max(-60, -30) = -30 and recyclerEdge is false. With range
            // 1200, side is -200, the default -60 stays and recyclerEdge is true. When range
            // equals height, side is 0 and the limit drops to 0.
            if (range >= computedHeight) {
                int side = computedHeight - range;
                recyclerEdge = minTopMargin >= side;
                minTopMargin = Math.max(minTopMargin, side);
            }

            needRecalc = false;
        }
    }

    /**
     * Each frame writes the animated value into both the layout params and curTopMargin, keeping
     * the snapshot in step with the visible margin.
     */
    private void onCollapseAnimation(RelativeLayout.LayoutParams layoutParams, ValueAnimator animator) {
        int newTop = (int) animator.getAnimatedValue();
        layoutParams.topMargin = curTopMargin = newTop;
        previewLayout.setLayoutParams(layoutParams);
    }

    /**
     * Animates the preview's top margin to 0 and, once finished, scrolls the list by the target's
     * top; pass null to skip the scroll. It returns early when stopTop already marks margin 0 or
     * the list can't scroll, leaving collapsed untouched in those cases.
     */
    public final void collapse(View target) {
        if (stopTop == barHeight + extraHeight) {
            return;
        }
        if (!canScroll) {
            return;
        }

        collapsed = true;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) previewLayout.getLayoutParams();
        // Starts from the current params value, so a margin left mid-way by a drag animates from
        // where the finger released it.
        ValueAnimator heightAnim = ValueAnimator.ofInt(layoutParams.topMargin, 0);
        heightAnim.setDuration(animDuration);
        heightAnim.setInterpolator(new LinearInterpolator());
        heightAnim.addUpdateListener(animator -> onCollapseAnimation(layoutParams, animator));
        heightAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                super.onAnimationStart(animator);
                // The view stays disabled from animation start until end or cancel.
                SelectImgView.this.setEnabled(false);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                SelectImgView.this.setEnabled(true);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                SelectImgView.this.setEnabled(true);

                // When target is a child of the list, its top is measured from the list's top, so
                // scrolling by it brings that item to the top edge.
                if (target != null) {
                    int relY = target.getTop();
                    recyclerView.scrollBy(0, relY);
                }
            }
        });
        heightAnim.start();
        // stopTop moves to the collapsed boundary at once, not when the animation ends, so touches
        // during the animation are classified against the final position.
        stopTop = barHeight + extraHeight;

    }

    private void nudgeRecycler() {
        recyclerView.scrollBy(0, 0);
    }

    /**
     * If expanded, collapses first and waits one animation length; either way a zero-distance
     * scrollBy is posted to the main handler. The delay applies even when collapse returns early.
     */
    public void scrollRecyclerAfterCollapse() {
        int delay = 0;
        if (!collapsed) {
            delay = animDuration;
            collapse(null);
        }

        MainHandlerHolder.handler.postDelayed(() -> nudgeRecycler(), delay);
    }

    private void onExpandAnimation(RelativeLayout.LayoutParams layoutParams, ValueAnimator animator) {
        int newTop = (int) animator.getAnimatedValue();
        layoutParams.topMargin = curTopMargin = newTop;
        previewLayout.setLayoutParams(layoutParams);
    }

    /**
     * Animates the margin up to minTopMargin. collapsed becomes false and stopTop moves before the
     * canScroll check, so even without scrolling the flag and the boundary switch to the expanded
     * state.
     */
    public final void expand() {
        collapsed = false;

        // An equal stopTop means the margin already settled here, so nothing animates.
        if (stopTop == barHeight + extraHeight + minTopMargin) {
            return;
        }
        // The expanded boundary is the bar sum plus minTopMargin, which the list's overflow may
        // have capped above the 60dp default.
        stopTop = barHeight + extraHeight + minTopMargin;

        if (!canScroll) {
            return;
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) previewLayout.getLayoutParams();
        ValueAnimator heightAnim = ValueAnimator.ofInt(layoutParams.topMargin, minTopMargin);
        heightAnim.setDuration(animDuration);
        heightAnim.setInterpolator(new LinearInterpolator());
        heightAnim.addUpdateListener(animator -> onExpandAnimation(layoutParams, animator));
        heightAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                super.onAnimationStart(animator);
                SelectImgView.this.setEnabled(false);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                SelectImgView.this.setEnabled(true);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                SelectImgView.this.setEnabled(true);
            }
        });
        heightAnim.start();

    }

    /**
     * One shared instance serves the function bar, its background and the wallpaper cover, so
     * startY and dy belong to whichever of them saw the last DOWN. It acts only while expanded and
     * scrollable; returning false otherwise lets the event fall through.
     */
    private final View.OnTouchListener funcBarTouchListener = new View.OnTouchListener() {
        int startY;
        int rawY;
        int dy;
        int newTop;

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (collapsed) {
                return false;
            }

            if (!canScroll) {
                return false;
            }

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchDownTime = System.currentTimeMillis();
                    startY = (int) event.getRawY();
                    dy = 0;

                    break;
                case MotionEvent.ACTION_MOVE:
                    rawY = (int) event.getRawY();
                    dy = rawY - startY;
                    // dispatchTouchEvent snapshotted curTopMargin on ACTION_DOWN before this
                    // listener ran, so the preview follows the finger from its starting margin,
                    // clamped to [minTopMargin, maxTopMargin].
                    newTop = curTopMargin + dy;
                    if (newTop > maxTopMargin) {
                        newTop = maxTopMargin;
                    }
                    if (newTop < minTopMargin) {
                        newTop = minTopMargin;
                    }

                    previewParams = (RelativeLayout.LayoutParams) previewLayout.getLayoutParams();
                    previewParams.topMargin = newTop;
                    previewLayout.setLayoutParams(previewParams);

                    break;
                case MotionEvent.ACTION_UP:
                    touchUpTime = System.currentTimeMillis();

                    previewParams = (RelativeLayout.LayoutParams) previewLayout.getLayoutParams();
                    // The settled margin is saved and stopTop rebuilt from it before choosing
                    // collapse or expand, which compare stopTop to detect a no-op.
                    curTopMargin = previewParams.topMargin;
                    stopTop = barHeight + extraHeight + previewParams.topMargin;

                    // A short tap collapses; otherwise the drag distance decides
                    if (touchUpTime - touchDownTime < 100L) {
                        collapseIfExpanded();
                    } else if (dy > (Math.abs(minTopMargin) / 4)) {
                        collapse(null);
                    } else {
                        expand();
                    }

                    break;
            }
            return true;
        }
    };

    /**
     * Called from initViews. The preview gets its own listener, while the other three views share
     * funcBarTouchListener.
     */
    public final void bindTouchListeners() {
        previewLayout.setOnTouchListener(new View.OnTouchListener() {
            int startY;
            int rawY;
            int dy;
            int newTop;

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Declining while the list can't scroll or the folder picker is shown leaves those
                // events to normal handling.
                if (!canScroll) {
                    return false;
                }

                if (showSelectFolderLayout) {
                    return false;
                }

                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    rawY = (int) event.getRawY();
                    // The offset is measured from the stopTop boundary, which needs no DOWN
                    // position; a move that dispatchTouchEvent forwards after crossing from the
                    // list arrives without one.
                    dy = rawY - stopTop;
                    newTop = curTopMargin + dy;
                    if (newTop > maxTopMargin) {
                        newTop = maxTopMargin;
                    }
                    if (newTop < minTopMargin) {
                        newTop = minTopMargin;
                    }

                    previewParams = (RelativeLayout.LayoutParams) previewLayout.getLayoutParams();
                    previewParams.topMargin = newTop;
                    previewLayout.setLayoutParams(previewParams);
                }

                // Past the guards it consumes every event, including DOWN, so later moves in the
                // gesture keep arriving here.
                return true;
            }
        });

        funcBar.setOnTouchListener(funcBarTouchListener);
        funcBarBg.setOnTouchListener(funcBarTouchListener);

        wallpaperCover.setOnTouchListener(funcBarTouchListener);
    }

    public static void onActionBarClick(View view) {
        // Intercept action_bar click event
    }

    /**
     * Time of the last DOWN; an UP within 100 ms of it may be handed straight to the list.
     */
    private long dispatchDownTime = 0;

    private boolean canScroll = true;
    private boolean needRecalc = true;
    /**
     * Set by updateScrollRange; true when the default 60dp-based travel, not the list's overflow,
     * limits minTopMargin.
     */
    private boolean recyclerEdge = true;
    /**
     * Marks a gesture in which a move was forwarded to the preview; such a gesture is never passed
     * to the list as a tap.
     */
    private boolean previewConsumed = false;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Cheap after the first call, since it only measures while needRecalc is set.
        updateScrollRange();

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dispatchDownTime = System.currentTimeMillis();

                previewConsumed = false;
                downY = event.getRawY();
                // A point exactly on stopTop counts as PREVIEW here but as RECYCLERVIEW in
                // ACTION_MOVE, because the comparisons differ.
                if (downY > stopTop) {
                    downTarget = TouchTarget.RECYCLERVIEW;
                } else {
                    downTarget = TouchTarget.PREVIEW;
                }

                previewParams = (RelativeLayout.LayoutParams) previewLayout.getLayoutParams();
                // This snapshot is the base for every drag in the gesture, both here and in the
                // child listeners.
                curTopMargin = previewParams.topMargin;
                break;

            case MotionEvent.ACTION_MOVE:
                float moveY = event.getRawY();
                if (moveY < stopTop) {
                    moveTarget = TouchTarget.PREVIEW;
                } else {
                    moveTarget = TouchTarget.RECYCLERVIEW;
                }

                /* A touch that started on the RecyclerView and moved into the preview area
                 * is passed on to the preview layout. */
                if (downTarget == TouchTarget.RECYCLERVIEW
                        && moveTarget == TouchTarget.PREVIEW) {
                    previewConsumed = true;
                    previewLayout.dispatchTouchEvent(event);
                }

                /* Dragging down while the list is at its top pulls the preview back down */
                if (canScroll && recyclerToTop && moveY - downY > 50 && !collapsed) {
                    // The pull must exceed 50 px. For example, DOWN at 800 and MOVE at 870 with
                    // curTopMargin -60 gives to = 10, which is clamped to maxTopMargin 0.
                    // Returning true keeps the move from children.
                    moveDy = (int) ((int) event.getRawY() - downY);

                    int to = curTopMargin + moveDy;
                    if (to > maxTopMargin) {
                        to = maxTopMargin;
                    }
                    if (to < minTopMargin) {
                        to = minTopMargin;
                    }

                    previewParams = (RelativeLayout.LayoutParams) previewLayout.getLayoutParams();
                    previewParams.topMargin = to;
                    previewLayout.setLayoutParams(previewParams);

                    dragging = true;

                    return true;
                }
                break;

            case MotionEvent.ACTION_UP:
                previewParams = (RelativeLayout.LayoutParams) previewLayout.getLayoutParams();
                curTopMargin = previewParams.topMargin;
                // Rebuilds the boundary from the margin the gesture actually left.
                stopTop = barHeight + extraHeight + previewParams.topMargin;


                if (event.getRawY() > stopTop) {
                    upTarget = TouchTarget.RECYCLERVIEW;
                } else {
                    upTarget = TouchTarget.PREVIEW;
                }

                if (dragging) {
                    dragging = false;

                    // Same quarter-travel threshold: with minTopMargin -60, a pull of more than 15
                    // px collapses.
                    if (Math.abs(moveDy) > (Math.abs(minTopMargin) / 4)) {
                        collapse(null);
                        // collapse may return early because stopTop was just rebuilt, for instance
                        // when the margin is already 0, so the flag is set here regardless.
                        collapsed = true;
                    } else {
                        expand();
                    }
                    return true;
                } else {
                    // Without a drag, the settled margin decides. With a travel of -60, a margin
                    // of -40 exceeds 15 and goes back to -60, while -10 falls through to collapse
                    // at 0.
                    if (Math.abs(curTopMargin) > (Math.abs(minTopMargin) / 4)) {
                        // A quick release (under 100 ms from DOWN) that ended on the list, was
                        // never forwarded to the preview, and came while the overflow caps the
                        // travel is passed to the list directly; any other case re-expands.
                        if (upTarget == TouchTarget.RECYCLERVIEW
                                && !previewConsumed && !recyclerEdge
                                && System.currentTimeMillis() - dispatchDownTime < 100L) {
                            recyclerView.dispatchTouchEvent(event);
                        } else {
                            expand();
                        }
                    } else {
                        collapse(null);
                        collapsed = true;
                    }
                }
                break;
        }

        // Reached unless a drag branch returned early, so children still receive the event after
        // this bookkeeping.
        return super.dispatchTouchEvent(event);
    }

    /**
     * Public, but run by the constructor. Calling it again would rebind listeners and reset
     * stopTop, minTopMargin and selectType to their starting defaults.
     */
    public final void initViews() {
        tvNext = findViewById(R.id.tv_next);
        tvNext.setText(LanguageUtil.getString("carryOn", R.string.carryOn));
        previewLayout = findViewById(R.id.preview_layout);
        actionBar = findViewById(R.id.action_bar);
        // Registering a click listener makes the bar clickable, so taps on it are consumed here
        // instead of reaching views beneath it.
        actionBar.setOnClickListener(v -> onActionBarClick(v));
        backView = findViewById(R.id.back);
        folderNameView = findViewById(R.id.tv_foldername);
        folderNameView.setText(LanguageUtil.getString("selectimgall", R.string.selectimgall));
        arrowView = findViewById(R.id.iv_arrow);
        recyclerView = findViewById(R.id.recycleview);
        funcBar = findViewById(R.id.funcbar);
        funcBarBg = findViewById(R.id.funcbar_bg);
        TextView tvMore = findViewById(R.id.tv_select_more);
        tvMore.setText(LanguageUtil.getString("selectMore", R.string.selectMore));

        dp60Px = DisplayUtil.getDimenPx(getContext(), R.dimen.dp_60);

        statusBarHeight = StatusBarUtil.getStatusBarHeight(activity);

        barHeight = DisplayUtil.getDimenPx(getContext(), R.dimen.dp_48);
        extraHeight = LayoutConstants.BAR_HEIGHT;

        naviBarHeight = 0;
        // Matches a top margin of 0, the collapsed position the preview starts in.
        stopTop = barHeight + extraHeight;

        // Same default formula as updateScrollRange; the first touch may still tighten it to the
        // list's overflow.
        minTopMargin = -(barHeight + extraHeight - DisplayUtil.getDimenPx(getContext(), R.dimen.dp_60));

        // for empty
        emptyLayout = findViewById(R.id.ll_empty);
        emptyTitle = findViewById(R.id.tv_empty);
        emptyTips = findViewById(R.id.tv_empty_tips);

        wallpaperCover = findViewById(R.id.wallpaper_cover);

        line1 = findViewById(R.id.line1);
        line2 = findViewById(R.id.line2);
        line3 = findViewById(R.id.line3);
        line4 = findViewById(R.id.line4);

        clipImageView = findViewById(R.id.wallpaper_clip_imageview);
        clipOutline = findViewById(R.id.iv_clipoutline);

        clipWallpaperParent = findViewById(R.id.clip_wallpaper_parent);
        clipViewParent = findViewById(R.id.clipview_parent);

        // default setting
        selectType = SelectType.NORMAL;

        // Guide lines are hidden while a finger is on the clip image
        clipImageView.setOnFingerTouchListener(new ClipZoomImageViewForWallpaper.OnFingerTouchListener() {
            @Override
            public void onFingerDown() {
                line1.setVisibility(View.GONE);
                line2.setVisibility(View.GONE);
                line3.setVisibility(View.GONE);
                line4.setVisibility(View.GONE);
            }
            @Override
            public void onFingerUp() {
                line1.setVisibility(View.VISIBLE);
                line2.setVisibility(View.VISIBLE);
                line3.setVisibility(View.VISIBLE);
                line4.setVisibility(View.VISIBLE);
            }
        });

        bindTouchListeners();
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public void setSelectType(SelectType type) {
        selectType = type;
        needRecalc = true;
        naviBarHeight = 0;

        switch (selectType) {
            case NORMAL:
                previewLayout.setBackgroundColor(getResources().getColor(R.color.bai));
                clipWallpaperParent.setVisibility(GONE);
                clipViewParent.setVisibility(VISIBLE);

                actionBar.setBackgroundColor(getResources().getColor(R.color.bai));
                backView.setTextColor(getResources().getColor(R.color.color262626));
                folderNameView.setTextColor(getResources().getColor(R.color.color262626));
                arrowView.setImageResource(R.drawable.ic_arrow_down);
                recyclerView.setBackground(getResources().getDrawable(R.drawable.drawable_selectimg_bai));

                break;
            case STORY:
                previewLayout.setBackgroundColor(getResources().getColor(R.color.hei));
                clipWallpaperParent.setVisibility(GONE);
                clipViewParent.setVisibility(INVISIBLE);

                actionBar.setBackgroundColor(getResources().getColor(R.color.color222222));
                backView.setTextColor(getResources().getColor(R.color.bai));
                folderNameView.setTextColor(getResources().getColor(R.color.bai));
                arrowView.setImageResource(R.drawable.ic_arrow_down_white);
                recyclerView.setBackground(getResources().getDrawable(R.drawable.drawable_selectimg_hei));

                break;
            case WALLPAPER:
                previewLayout.setBackgroundColor(getResources().getColor(R.color.hei));
                clipWallpaperParent.setVisibility(VISIBLE);
                clipViewParent.setVisibility(INVISIBLE);

                actionBar.setBackgroundColor(getResources().getColor(R.color.color222222));
                backView.setTextColor(getResources().getColor(R.color.bai));
                folderNameView.setTextColor(getResources().getColor(R.color.bai));
                arrowView.setImageResource(R.drawable.ic_arrow_down_white);
                recyclerView.setBackground(getResources().getDrawable(R.drawable.drawable_selectimg_hei));

                break;
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public void showEmptyType(SelectType type) {
        tvNext.setVisibility(INVISIBLE);
        emptyLayout.setVisibility(VISIBLE);
        funcBar.setVisibility(VISIBLE);

        switch (type) {
            case NORMAL:
                funcBar.setVisibility(GONE);
                previewLayout.setBackgroundColor(getResources().getColor(R.color.color_fafafa));
                clipWallpaperParent.setVisibility(GONE);
                wallpaperCover.setVisibility(GONE);

                emptyTitle.setText(LanguageUtil.getString("emptyImageTips", R.string.emptyImageTips));
                emptyTips.setText(LanguageUtil.getString("publishEmptyAllTip", R.string.publishEmptyAllTip));

                recyclerView.setBackground(getResources().getDrawable(R.drawable.drawable_selectimg_bai));

                break;
            case STORY:
                previewLayout.setBackgroundColor(getResources().getColor(R.color.hei));
                emptyTitle.setText(LanguageUtil.getString("emptyStoryTips", R.string.emptyStoryTips));
                emptyTips.setText(LanguageUtil.getString("publishEmptyStoryTip", R.string.publishEmptyStoryTip));
                clipWallpaperParent.setVisibility(VISIBLE);
                clipImageView.setVisibility(GONE);
                wallpaperCover.setVisibility(GONE);
                clipOutline.setImageResource(R.drawable.drawable_clip_wallpaper_bg);

                recyclerView.setBackground(getResources().getDrawable(R.drawable.drawable_selectimg_hei));

                break;
            case WALLPAPER:
                previewLayout.setBackgroundColor(getResources().getColor(R.color.hei));
                emptyTitle.setText(LanguageUtil.getString("emptyWallpaperTips", R.string.emptyWallpaperTips));
                emptyTips.setText(LanguageUtil.getString("ensureWallpaperTip", R.string.ensureWallpaperTip));
                clipWallpaperParent.setVisibility(VISIBLE);
                clipImageView.setVisibility(GONE);
                wallpaperCover.setVisibility(GONE);
                clipOutline.setImageResource(R.drawable.drawable_clip_wallpaper_bg);

                recyclerView.setBackground(getResources().getDrawable(R.drawable.drawable_selectimg_hei));

                break;
        }
    }

    /**
     * Reverses parts of showEmptyType: the next button and empty layout in every mode, the
     * function bar and white background for NORMAL, and the outline drawable for STORY and
     * WALLPAPER.
     */
    public void applyPreviewType(SelectType type) {
        tvNext.setVisibility(VISIBLE);
        emptyLayout.setVisibility(GONE);

        switch (type) {
            case NORMAL:
                funcBar.setVisibility(VISIBLE);
                previewLayout.setBackgroundColor(getResources().getColor(R.color.bai));

                break;
            case STORY:
                clipOutline.setImageResource(R.drawable.drawable_clip_outline);

                break;
            case WALLPAPER:
                clipOutline.setImageResource(R.drawable.drawable_clip_outline);

                break;
        }
    }

    /**
     * True means a collapse was requested, although collapse may still skip the animation when the
     * list can't scroll.
     */
    public boolean collapseIfExpanded() {
        if (!collapsed) {
            collapse(null);
            return true;
        }

        return false;
    }

    /**
     * When expanded, collapse scrolls to the child after its animation; when already collapsed, it
     * scrolls right away. A view that isn't a list child gives index -1, getChildAt returns null,
     * and nothing scrolls.
     */
    public void scrollToChild(View child) {
        if (!collapsed) {
            collapse(child);
        } else {
            int index = recyclerView.indexOfChild(child);
            View curChild = recyclerView.getChildAt(index);
            if (curChild != null) {
                int relY = recyclerView.getChildAt(index).getTop();
                recyclerView.scrollBy(0, relY);
            }
        }
    }

    /**
     * Stored only; setSelectType resets it to 0.
     */
    public void setNaviBartH(int naviBarHeight) {
        this.naviBarHeight = naviBarHeight;
    }

    public void setRecyclerToTop(boolean toTop) {
        this.recyclerToTop = toTop;
    }

    public void setShow_SelectFolderLayout(boolean show) {
        this.showSelectFolderLayout = show;
    }

    public void setStatusBarH(int statusBarHeight) {
        this.statusBarHeight = statusBarHeight;
    }
}
