/*
 * Builds a media-picker screen with a preview area above a RecyclerView grid, and lets the user
 * slide the preview up into a thin strip or pull it back to full size. dispatchTouchEvent sees
 * every touch before any child does: it measures the grid once when needed, sorts each touch point
 * by previewBoundary, moves the preview's top margin during pulls and, on release, calls
 * animateExpand or animateCollapse. Those animators move the top margin between minTopMargin
 * (collapsed) and 0 (expanded). The state they share with the touch listeners and public methods
 * is previewBoundary, currentTopMargin and expanded. setFileType, applyFileType and showEmptyState
 * recolour and show or hide the preview, clip and empty views for the NORMAL, STORY and WALLPAPER
 * types.
 */
package com.cyberia.gartelin.haokanugc.uploadimg.selectimg;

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

import com.gyf.immersionbar.ImmersionBar;
import com.meicam.sdk.NvsLiveWindow;
import com.cyberia.gartelin.GarteLinApplication;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.clipimage.ClipZoomImageViewForWallpaper;

import unnamed.LanguageUtil;
import unnamed.DensityUtils;

public class SelectImgView extends RelativeLayout {

    private String logTag = "SelectImgView";
    private Activity activity;
    //操作区   //通用区域
    private View actionBar;
    private TextView titleText;
    private TextView folderNameText;//显示选择的文件夹名称
    private ImageView arrowImage;
    private RecyclerView recyclerView;
    private View funcBar;
    private View funcBarBg;
    private View wallpaperCover;//wallpaper剪切框蒙层
    private View firstLine;//三分屏格子线条
    private View secondLine;
    private View thirdLine;
    private View fourthLine;
    private ClipZoomImageViewForWallpaper clipImageView;//wallpaper图片剪切
    private ImageView clipOutlineImage;//wallpaper剪切的蒙层
    private View clipWallpaperParent;
    private View clipViewParent;
    private TextView nextButton;//下一步按钮
    private LinearLayout emptyLayout;//空布局
    private TextView emptyText;//空布局
    private TextView emptyTipsText;//空布局提醒
    //视频区
    private View videoLayout;

    //参数
    private int previewBoundary;//视频播放区和图片选择区的边界值
    private int statusBarHeight;
    private int naviBarHeight;
    private int actionBarHeight;
    /**
     * Set to the screen's short side in initViews and used as the preview's height in every
     * boundary and margin sum.
     */
    private int extraHeight;
    private RelativeLayout.LayoutParams previewLayoutParams;
    private View previewLayout;//图片预览区整体布局
    /**
     * Length of both margin animations in milliseconds; scrollRecyclerDelayed also uses it as its
     * wait.
     */
    private int animDuration = 150;
    private int collapsedHeight;
    /**
     * Set from outside through setRecyclerToTop; a pull-down on the grid only moves the preview
     * while this is true.
     */
    private boolean recyclerViewAtTop = true;
    /**
     * True while the preview is at full size; animateCollapse clears it and animateExpand sets it.
     */
    private boolean expanded = true;
    /**
     * Top margin captured at ACTION_DOWN and updated on every animation frame; move handlers add
     * the finger offset to it.
     */
    private int currentTopMargin = 0;
    /**
     * Upper clamp for the top margin; nothing here changes it from 0, which is the expanded
     * position animateExpand targets.
     */
    private int maxTopMargin = 0;
    /**
     * Negative lower clamp, meaning the collapsed position. Example: at density 3 with a 1080 px
     * short side it is -(144 + 1080 - 180) = -1044, which leaves a 60 dp strip of preview visible.
     */
    private int minTopMargin = 0;
    private float downRawY = 0;
    /**
     * Finger travel of the current pull-down, measured from downRawY; read again at release to
     * choose expand or collapse.
     */
    private int dragDistance = 0;


    private SelectBeanFileType fileType;

    /**
     * Tells which side of previewBoundary a raw Y falls on: above is PREVIEW, below is
     * RECYCLERVIEW.
     */
    public enum TouchArea {
        PREVIEW, RECYCLERVIEW
    }
    private TouchArea downArea,moveArea,upArea;
    //防误触计算
    private long downTime = 0;
    private long upTime = 0;

    public SelectImgView(Context context) {
        this(context, null);
    }

    public SelectImgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectImgView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public SelectImgView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // The context must be an Activity, because ImmersionBar reads from it; any other context
        // fails this cast with ClassCastException.
        activity = (Activity) context;
        // Inflated with attachToRoot true, so the layout's views become children of this view and
        // initViews can find them with findViewById.
        LayoutInflater.from(context).inflate(R.layout.cv_selectimg_view, this, true);
        initViews();
    }

    //滑动播放器视频区
    private final View.OnTouchListener previewTouchListener = new View.OnTouchListener() {
        public int downY;
        public int newTop, delta,moveY;

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Only a collapsed, scrollable preview reacts; returning false lets the event go on to
            // other handlers.
            if ( expanded){
                return false;
            }
            if (!canScroll){
                return false;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downTime = System.currentTimeMillis();
                    downY = (int) event.getRawY();
                    delta = 0;
                    break;
                case MotionEvent.ACTION_MOVE:
                    moveY = (int)event.getRawY();
                    delta = moveY - downY;
                    // Example: margin -1044, finger 300 px below its down point, gives -744; the
                    // clamps keep the result within minTopMargin and 0.
                    newTop = currentTopMargin + delta;
                    // 限制最大与最小范围
                    if (newTop > maxTopMargin) {
                        newTop = maxTopMargin;
                    }
                    if (newTop < minTopMargin) {
                        newTop = minTopMargin;
                    }
                    // The same params object is changed and then set again so the layout is redone
                    // with the new margin.
                    previewLayoutParams = (LayoutParams) (previewLayout.getLayoutParams());
                    previewLayoutParams.topMargin = newTop;
                    previewLayout.setLayoutParams(previewLayoutParams);
                    break;
                case MotionEvent.ACTION_UP:
                    upTime = System.currentTimeMillis();
                    previewLayoutParams = (LayoutParams) previewLayout.getLayoutParams();
                    currentTopMargin = previewLayoutParams.topMargin;
                    // The boundary is brought up to the release position first, so the equality
                    // checks in animateExpand and animateCollapse compare against where the
                    // preview really is.
                    previewBoundary = actionBarHeight +extraHeight+ previewLayoutParams.topMargin;
                    // A tap under 100 ms expands at once. A downward drag beyond a quarter of the
                    // collapse range also expands; with minTopMargin -1044 that means more than
                    // 261 px. Anything else snaps back to collapsed.
                    if (upTime - downTime < 100){
                        expandPreview();
                    }else if(delta > Math.abs(minTopMargin) / 4){
                        animateExpand(null);
                    }else {
                        animateCollapse();
                    }
                    break;
            }
            return true;
        }
    };

    public void setStatusBarH(int mStatusBarH) {
        statusBarHeight = mStatusBarH;
    }

    public void setNaviBartH(int mNaviBarH) {
        naviBarHeight = mNaviBarH;
    }


    /**
     * Runs from dispatchTouchEvent only while needsMeasure is set (at start and after
     * setFileType), because the grid's height and scroll range are known only after layout.
     * canScroll is true only when the content is taller than the view.
     */
    private void computeScrollRange() {
        if (needsMeasure) {
            final int scrollRange = recyclerView.computeVerticalScrollRange();
            final int visibleH = recyclerView.getHeight();
            canScroll = scrollRange > visibleH;

            minTopMargin = -(actionBarHeight+extraHeight - DensityUtils.dip2px(getContext(), 60));

            // 计算适应最大预览区域大小
            if (scrollRange >= visibleH) {
                // Example: view 1500 px, content 1800 px gives -300. Since -1044 < -300,
                // recyclerViewAtBottom becomes false and minTopMargin becomes -300, so the preview
                // moves up no farther than the grid's extra content.
                recyclerViewAtBottom = minTopMargin >= visibleH - scrollRange;
                minTopMargin = Math.max(minTopMargin, visibleH - scrollRange);

            }

            needsMeasure = false;
        }
    }

    //收起预览区
    private void animateCollapse() {
        // expanded is cleared even when no animation follows. An early return happens when the
        // boundary already sits at the collapsed position, or, after the boundary has been
        // updated, when the grid cannot scroll.
        expanded = false;
        if (previewBoundary == actionBarHeight+extraHeight+minTopMargin) {
            return;
        }
        previewBoundary = actionBarHeight+extraHeight+minTopMargin;
        if (!canScroll) {
            return;
        }
        final LayoutParams lp = (LayoutParams) previewLayout.getLayoutParams();
        // Animates from the live margin to minTopMargin; the view is disabled while the animation
        // runs and enabled again on end or cancel.
        ValueAnimator animator = ValueAnimator.ofInt(lp.topMargin, minTopMargin);
        animator.setDuration(animDuration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(valueAnimator -> applyCollapseMargin(lp, valueAnimator));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                setEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                setEnabled(true);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                setEnabled(true);
            }
        });
        animator.start();
    }

    /**
     * The collapse and expand updaters both write currentTopMargin on each frame, so a touch that
     * starts mid-animation picks up the live margin.
     */
    private void applyCollapseMargin(LayoutParams lp, ValueAnimator valueAnimator) {
        currentTopMargin = (int) valueAnimator.getAnimatedValue();
        lp.topMargin = currentTopMargin;
        previewLayout.setLayoutParams(lp);
    }

    private void applyExpandMargin(LayoutParams lp, ValueAnimator valueAnimator) {
        currentTopMargin = (int) valueAnimator.getAnimatedValue();
        lp.topMargin = currentTopMargin;
        previewLayout.setLayoutParams(lp);
    }

    /**
     * Sets up two listeners. previewLayout's listener mainly receives moves that
     * dispatchTouchEvent forwards when a touch that began in the grid crosses into the preview.
     * The shared previewTouchListener goes on the three collapsed-strip views.
     */
    private void bindTouchListeners() {//用户拖拽打开自定义预览区
        previewLayout.setOnTouchListener(new View.OnTouchListener() {
            public int downY;
            public int newTop, delta;

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (!canScroll) {
                    return false;
                }
                // While the folder picker is shown, drags over the preview are left alone.
                if (show_SelectFolderLayout){
                    return false;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        downY = (int) event.getRawY();
                        // Here downY is the current finger Y. The margin follows the finger's
                        // distance from the boundary: boundary 180 and finger at 400 give delta
                        // 220, so -1044 becomes -824.
                        delta = downY - previewBoundary;
                        newTop = currentTopMargin + delta;
                        // 限制最大与最小范围
                        if (newTop > maxTopMargin) {
                            newTop = maxTopMargin;
                        }
                        if (newTop < minTopMargin) {
                            newTop = minTopMargin;
                        }
                        previewLayoutParams = (LayoutParams) previewLayout.getLayoutParams();
                        previewLayoutParams.topMargin = newTop;
                        previewLayout.setLayoutParams(previewLayoutParams);
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                }
                return true;
            }
        });
        funcBar.setOnTouchListener(previewTouchListener);
        funcBarBg.setOnTouchListener(previewTouchListener);
        wallpaperCover.setOnTouchListener(previewTouchListener);
    }

    /**
     * Returns without animating, and without setting expanded, when the boundary is already at the
     * expanded position or the grid cannot scroll. childItemV may be null; when given, the grid
     * scrolls by that child's top once the animation ends.
     */
    private void animateExpand(View childItemV) {
        if (previewBoundary == actionBarHeight+extraHeight) {
            return;
        }
        if (!canScroll) {
            return;
        }
        expanded = true;
        final LayoutParams lp = (LayoutParams) previewLayout.getLayoutParams();
        ValueAnimator animator = ValueAnimator.ofInt(lp.topMargin, 0);
        animator.setDuration(animDuration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(valueAnimator -> applyExpandMargin(lp, valueAnimator));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                setEnabled(false);

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                setEnabled(true);
                //动画结束时滚动到指定条目
                if (childItemV !=null){
                    int top = childItemV.getTop();
                    // The child's top is measured after the preview has grown, so scrolling by it
                    // brings the child to the top edge of the grid.
                    recyclerView.scrollBy(0,top);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                setEnabled(true);
            }
        });
        animator.start();
        // The boundary moves to its expanded value as soon as the animation starts, so touches
        // during the animation are judged against the expanded layout.
        previewBoundary = actionBarHeight+extraHeight;
    }

    //===========================功能区函数=========================================
    private void initViews() {
        nextButton = findViewById(R.id.tv_next);
        nextButton.setText(LanguageUtil.getString("carryOn", R.string.carryOn));
        previewLayout = findViewById(R.id.preview_layout);
        actionBar = findViewById(R.id.action_bar);
        actionBar.setOnClickListener(v -> {
            //拦截点击事件
        });
        titleText = findViewById(R.id.tv_title);//标题
        folderNameText = findViewById(R.id.tv_foldername);//显示选择的文件夹名称
        folderNameText.setText(LanguageUtil.getString("selectimgall", R.string.selectimgall));
        arrowImage = findViewById(R.id.iv_arrow);

        recyclerView = findViewById(R.id.recycleview);
        funcBar = findViewById(R.id.funcbar);
        funcBarBg = findViewById(R.id.funcbar_bg);
        TextView addMoreText = findViewById(R.id.tv_select_more);
        addMoreText.setText(LanguageUtil.getString("selectMore", R.string.selectMore));

        collapsedHeight = DensityUtils.dip2px(getContext(), 60);
        statusBarHeight = ImmersionBar.getStatusBarHeight(activity);
        actionBarHeight = DensityUtils.dip2px(getContext(), 48);
        extraHeight = GarteLinApplication.screenShortSide;
        if (ImmersionBar.hasNavigationBar(activity)) {//是否带有虚拟按键
            naviBarHeight = ImmersionBar.getNavigationBarWidth(activity);//获取虚拟按键的宽度
        } else {
            naviBarHeight = 0;
        }
        // The view starts expanded: boundary at the bottom of the full preview, and minTopMargin
        // preset until computeScrollRange refines it on the first touch.
        previewBoundary = actionBarHeight+extraHeight;
        minTopMargin = -(actionBarHeight+extraHeight - DensityUtils.dip2px(getContext(), 60));

        emptyLayout = findViewById(R.id.ll_empty);
        emptyText = findViewById(R.id.tv_empty);//空布局文本
        emptyTipsText = findViewById(R.id.tv_empty_tips);//空布局提醒
        //wallpaper类型下三分屏图片//wallpaper剪切框蒙层
        wallpaperCover = findViewById(R.id.wallpaper_cover);
        firstLine = findViewById(R.id.line1);///三分屏格子线条
        secondLine = findViewById(R.id.line2);
        thirdLine = findViewById(R.id.line3);
        fourthLine = findViewById(R.id.line4);
        clipImageView = findViewById(R.id.wallpaper_clip_imageview);//剪切区域
        clipOutlineImage = findViewById(R.id.iv_clipoutline);//剪切区域蒙层
        //wallpaper的布局切换
        clipWallpaperParent = findViewById(R.id.clip_wallpaper_parent);
        clipViewParent = findViewById(R.id.clipview_parent);
        //视频区
        videoLayout = findViewById(R.id.video_layout_meishe);
        fileType = SelectBeanFileType.NORMAL;
        //图片剪切区域显示隐藏监听
        clipImageView.setOnFingerTouchListener(new ClipZoomImageViewForWallpaper.OnFingerTouchListener() {
            @Override
            public void onFingerDown() {
                firstLine.setVisibility(View.GONE);
                secondLine.setVisibility(View.GONE);
                thirdLine.setVisibility(View.GONE);
                fourthLine.setVisibility(View.GONE);

            }

            @Override
            public void onFingerUp() {
                firstLine.setVisibility(View.VISIBLE);
                secondLine.setVisibility(View.VISIBLE);
                thirdLine.setVisibility(View.VISIBLE);
                fourthLine.setVisibility(View.VISIBLE);
            }
        });

        //绑定各区域触控区域
        bindTouchListeners();

    }

    /*
    * 基于不同文件类型重新布局
    * 不同主题配置不同布局*/
    public void applyFileType(SelectBeanFileType type) {
        // Undoes showEmptyState by showing the next button and hiding the empty layout. NORMAL
        // also restores funcBar and the white background; the other two types only restore the
        // clip outline drawable.
        nextButton.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        switch (type) {
            case NORMAL:
                funcBar.setVisibility(View.VISIBLE);
                previewLayout.setBackgroundColor(getResources().getColor(R.color.bai));
                break;
            case STORY:
                clipOutlineImage.setImageResource(R.drawable.drawable_clip_outline);
                break;
            case WALLPAPER:
                clipOutlineImage.setImageResource(R.drawable.drawable_clip_outline);
                break;
        }
    }

    /*拖拽显示自定义预览区*/
    private boolean dragging = false;

    /**
     * Runs for every touch before any child sees it. Moves can be consumed here to drive the
     * preview. On release it picks expand, collapse or a hand-off to the grid, then passes the
     * event on to the children.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {//任何用户点屏幕都能响应
        computeScrollRange();
        final int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchDownTime = System.currentTimeMillis();
                previewTouched = false;
                downRawY = event.getRawY();
                // The snapshot of the margin taken at down is the base that later move math adds
                // the finger offset to.
                if (downRawY > previewBoundary){
                    downArea = TouchArea.RECYCLERVIEW;
                }else{
                    downArea = TouchArea.PREVIEW;
                }
                previewLayoutParams = (LayoutParams) previewLayout.getLayoutParams();
                currentTopMargin = previewLayoutParams.topMargin;
                break;
            case MotionEvent.ACTION_MOVE:
                float rawY = event.getRawY();
                if (rawY < previewBoundary){
                    moveArea = TouchArea.PREVIEW;
                }else{
                    moveArea = TouchArea.RECYCLERVIEW;
                }
                // A touch that began in the grid and has moved above the boundary is also sent to
                // previewLayout's listener. previewTouched then stops the release from being
                // handed to the grid.
                if (downArea == TouchArea.RECYCLERVIEW && moveArea == TouchArea.PREVIEW){
                    previewTouched = true;
                    previewLayout.dispatchTouchEvent(event);
                }
                if (canScroll && recyclerViewAtTop) {
                    // A pull-down counts only when the view is collapsed, the grid is scrollable
                    // and at its top, and the finger is more than 50 px below its down point.
                    // Returning true keeps that move from the grid.
                    if (rawY - downRawY > 50 && !expanded) {//50可变
                        dragDistance = (int) ((int) event.getRawY() - downRawY);
                        int newTop = currentTopMargin + dragDistance;
                        // 限制最大与最小范围
                        if (newTop > maxTopMargin) {
                            newTop = maxTopMargin;
                        }
                        if (newTop < minTopMargin) {
                            newTop = minTopMargin;
                        }
                        previewLayoutParams = (LayoutParams) previewLayout.getLayoutParams();
                        previewLayoutParams.topMargin = newTop;
                        previewLayout.setLayoutParams(previewLayoutParams);
                        dragging = true;
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                previewLayoutParams = (LayoutParams) previewLayout.getLayoutParams();
                currentTopMargin = previewLayoutParams.topMargin;
                // The boundary is rebuilt from the live margin before the release point is
                // classified.
                previewBoundary = actionBarHeight+extraHeight+ currentTopMargin;
                if (event.getRawY() > previewBoundary){
                    upArea = TouchArea.RECYCLERVIEW;
                }else{
                    upArea = TouchArea.PREVIEW;
                }

                if (dragging) {
                    dragging = false;
                    // Example with minTopMargin -1044: a 300 px pull (over 261) expands; a 200 px
                    // pull snaps back to collapsed.
                    if(Math.abs(dragDistance) > Math.abs(minTopMargin) / 4){
                        animateExpand(null);
                        expanded = true;
                    }else{
                        animateCollapse();
                    }
                    return true;
                } else if (Math.abs(currentTopMargin) > Math.abs(minTopMargin) / 4) {
                    if (upArea == TouchArea.RECYCLERVIEW && !previewTouched && !recyclerViewAtBottom && System.currentTimeMillis() - touchDownTime < 100){
                        recyclerView.dispatchTouchEvent(event);
                    }else{
                        animateCollapse();
                    }
                } else {
                    animateExpand(null);
                    expanded = true;
                }
                break;
        }
        // Reached when nothing above returned early, so children get the event as usual.
        return super.dispatchTouchEvent(event);
    }

    /**
     * canScroll stays true until computeScrollRange first runs; needsMeasure makes that
     * measurement lazy.
     */
    private boolean canScroll = true;
    private boolean needsMeasure = true;
    /**
     * Set by computeScrollRange; only read when deciding whether to hand a quick tap to the grid.
     */
    private boolean recyclerViewAtBottom = true;
    /**
     * Set for the current touch once a move has been forwarded to previewLayout; cleared at each
     * ACTION_DOWN.
     */
    private boolean previewTouched = false;
    private long touchDownTime = 0;

    /**
     * 自定义预览区变为展开态
     */
    public boolean expandPreview() {
        // Returns true when the view was collapsed and an expand was asked for, even if
        // animateExpand then returns early; returns false when already expanded.
        if (!expanded){
            animateExpand(null);
            return true;
        }
        return false;
    }

    public void scrollRecyclerDelayed() {
        //未展开时先展开，动画结束后再滚动
        int delay = 0;
        // Waits one animation length (150 ms) when an expand starts, so the grid call runs after
        // the preview has settled; otherwise the runnable is posted with no delay.
        if (!expanded){
            delay = animDuration;
            animateExpand(null);
        }
        GarteLinApplication.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerView.scrollBy(0,0);
            }
        },delay);
    }

    /*空布局显示*/
    public void showEmptyState(SelectBeanFileType fileType) {
        // INVISIBLE keeps the next button's space in the layout. funcBar is shown first and then
        // hidden again only for NORMAL.
        nextButton.setVisibility(View.INVISIBLE);
        emptyLayout.setVisibility(View.VISIBLE);
        funcBar.setVisibility(View.VISIBLE);
        switch (fileType){
            case NORMAL:
                funcBar.setVisibility(View.GONE);
                previewLayout.setBackgroundColor(getResources().getColor(R.color.color_fafafa));
                clipWallpaperParent.setVisibility(View.GONE);
                wallpaperCover.setVisibility(View.GONE);
                emptyText.setText(LanguageUtil.getString("emptyImageTips",R.string.emptyImageTips));
                emptyTipsText.setText(LanguageUtil.getString("publishEmptyAllTip",R.string.publishEmptyAllTip));
                recyclerView.setBackground(getResources().getDrawable(R.drawable.drawable_selectimg_bai));


                break;
            case STORY:
                previewLayout.setBackgroundColor(getResources().getColor(R.color.hei));
                emptyText.setText(LanguageUtil.getString("emptyStoryTips",R.string.emptyStoryTips));
                emptyTipsText.setText(LanguageUtil.getString("publishEmptyStoryTip",R.string.publishEmptyStoryTip));
                //固定显示wallpaper剪切框背景
                clipWallpaperParent.setVisibility(View.VISIBLE);
                clipImageView.setVisibility(View.GONE);
                wallpaperCover.setVisibility(View.GONE);
                videoLayout.setVisibility(View.GONE);
                clipOutlineImage.setImageResource(R.drawable.drawable_clip_wallpaper_bg);
                recyclerView.setBackground(getResources().getDrawable(R.drawable.drawable_selectimg_hei));

                break;
            case WALLPAPER:
                previewLayout.setBackgroundColor(getResources().getColor(R.color.hei));
                emptyText.setText(LanguageUtil.getString("emptyWallpaperTips",R.string.emptyWallpaperTips));
                emptyTipsText.setText(LanguageUtil.getString("ensureWallpaperTip",R.string.ensureWallpaperTip));
                //固定显示wallpaper剪切框背景
                clipWallpaperParent.setVisibility(View.VISIBLE);
                clipImageView.setVisibility(View.GONE);
                wallpaperCover.setVisibility(View.GONE);
                videoLayout.setVisibility(View.GONE);
                clipOutlineImage.setImageResource(R.drawable.drawable_clip_wallpaper_bg);
                recyclerView.setBackground(getResources().getDrawable(R.drawable.drawable_selectimg_hei));

                break;
        }
    }
    /**
     * While true, previewLayout's listener ignores drags so the folder list can take them.
     */
    private boolean show_SelectFolderLayout = false;//显示选择文件夹区域布局区域
    /*显示选择文件夹区域布局区域*/
    public void setShow_SelectFolderLayout(boolean show_SelectFolderLayout) {
        this.show_SelectFolderLayout = show_SelectFolderLayout;
    }

    /**
     * When collapsed, the preview expands and the scroll waits for the animation to end; no scroll
     * happens if animateExpand returns early. When expanded, it scrolls at once. indexOfChild
     * gives -1 for a view that is not a direct child, and getChildAt then returns null, so nothing
     * scrolls.
     */
    public void scrollToChild(View childItemV) {
        if (!expanded) {
            animateExpand(childItemV);
        }else{
            int index = recyclerView.indexOfChild(childItemV);
            if (recyclerView.getChildAt(index)!=null){
                int top = recyclerView.getChildAt(index).getTop();
                recyclerView.scrollBy(0,top);
            }
        }
    }

    public void setRecyclerToTop(boolean atTop) {
        recyclerViewAtTop = atTop;
    }
    /**
     * Looks the video view up in the inflated layout on every call.
     */
    public NvsLiveWindow getmLiveWindow(){
        return this.findViewById(R.id.video_view_meishe);
    }

    /**
     * 设置主题
     * @param type
     */
    public void setFileType(SelectBeanFileType type) {
        fileType = type;
        // Setting needsMeasure makes the next touch recompute canScroll and minTopMargin for the
        // new content.
        needsMeasure = true;
        if (ImmersionBar.hasNavigationBar(activity)) {//是否带有虚拟按键
            naviBarHeight = ImmersionBar.getNavigationBarWidth(activity);//获取虚拟按键的宽度
        } else {
            naviBarHeight = 0;
        }
        // NORMAL uses the white theme with clipViewParent shown; STORY and WALLPAPER use dark
        // colours with clipViewParent INVISIBLE, and only WALLPAPER shows the wallpaper clip
        // frame.
        switch (fileType){
            case NORMAL:
                previewLayout.setBackgroundColor(getResources().getColor(R.color.bai));
                clipWallpaperParent.setVisibility(View.GONE);
                clipViewParent.setVisibility(View.VISIBLE);
                actionBar.setBackgroundColor(getResources().getColor(R.color.bai));
                titleText.setTextColor(getResources().getColor(R.color.color262626));
                folderNameText.setTextColor(getResources().getColor(R.color.color262626));
                arrowImage.setImageResource(R.drawable.ic_arrow_down);
                recyclerView.setBackground(getResources().getDrawable(R.drawable.drawable_selectimg_bai));
                break;
            case STORY:
                previewLayout.setBackgroundColor(getResources().getColor(R.color.hei));
                clipWallpaperParent.setVisibility(View.GONE);
                clipViewParent.setVisibility(View.INVISIBLE);
                actionBar.setBackgroundColor(getResources().getColor(R.color.color222222));
                titleText.setTextColor(getResources().getColor(R.color.bai));
                folderNameText.setTextColor(getResources().getColor(R.color.bai));
                arrowImage.setImageResource(R.drawable.ic_arrow_down_white);
                recyclerView.setBackground(getResources().getDrawable(R.drawable.drawable_selectimg_hei));
                break;
            case WALLPAPER:
                previewLayout.setBackgroundColor(getResources().getColor(R.color.hei));
                clipWallpaperParent.setVisibility(View.VISIBLE);
                clipViewParent.setVisibility(View.INVISIBLE);
                actionBar.setBackgroundColor(getResources().getColor(R.color.color222222));
                titleText.setTextColor(getResources().getColor(R.color.bai));
                folderNameText.setTextColor(getResources().getColor(R.color.bai));
                arrowImage.setImageResource(R.drawable.ic_arrow_down_white);
                recyclerView.setBackground(getResources().getDrawable(R.drawable.drawable_selectimg_hei));
                break;

        }

    }

}
