/*
 * A full-screen onboarding view that stacks a ViewPager, a row of page dots, a skip button in the
 * top-right corner and a try-now button near the bottom. The constructors read styled attributes
 * and then build and wire the child views in code. setPagerAdapter must then supply the pages and
 * the page count, which drives both the dots and when try-now appears. Page-change callbacks move
 * the dot highlight and show try-now only on the last page. Tapping either button logs a tracking
 * event and tells the OnSplashGuideListener that the guide is finished.
 */
package com.cyberia.gartelin.haokanugc.splashguide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.cyberia.gartelin.GarteLinApplication;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.eventtracking.EventTrackLogBuilder;

import unnamed.ClickUtils;
import androidx.core.content.ContextCompat;
import unnamed.DensityUtils;
import unnamed.LanguageUtil;
import unnamed.Logger;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

public class SplashGuideLayout extends FrameLayout {
    
    private ViewPager viewPager;
    private LinearLayout dotsLayout;
    
    private TextView skipView;
    private TextView tryNowView;
    
    private int dotsBottomMargin;
    private int tryNowBottomMargin;
    private int dotSize;
    private int dotSpacing;
    private boolean showDots;
    /**
     * Number of pages as given to setPagerAdapter; while it stays 0, the page listener skips dot
     * updates.
     */
    private int pageCount = 0;
    /**
     * Receives onGuideFinish; while it is null, taps on skip and try-now do nothing.
     */
    private OnSplashGuideListener listener;
    
    public SplashGuideLayout(@NonNull Context context) {
        this(context, null);
    }
    
    /**
     * Falls back to dp defaults: dot size 6dp, spacing 5dp, dots shown. initView later replaces
     * both bottom margins with values derived from the screen's long side, so only dot size,
     * spacing and showDots reach the layout from attributes.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SplashGuideLayout);
        
        dotsBottomMargin = (int) (typedArray.getDimension(0, DensityUtils.dipToPx(context, 70)));
        tryNowBottomMargin = (int) (typedArray.getDimension(0, DensityUtils.dipToPx(context, 100)));
        dotSize = (int) (typedArray.getDimension(2, DensityUtils.dipToPx(context, 6)));
        dotSpacing = (int) (typedArray.getDimension(1, DensityUtils.dipToPx(context, 5)));
        showDots = typedArray.getBoolean(3, true);
        
        typedArray.recycle();
    }
    
    private void bindListeners() {
        // try-now starts hidden; only onPageSelected on the last page shows it.
        tryNowView.setVisibility(GONE);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the page whose left edge is showing, so during a swipe from page 0
                // to page 1 the first dot stays highlighted until the new page settles. Dots are
                // matched to pages by child index, the order in which addDots created them.
                if (pageCount == 0) return;
                for (int i = 0; i < pageCount; i++) {
                    View dotItem = dotsLayout.getChildAt(i);
                    if (dotItem != null) {
                        dotItem.setBackgroundResource(i == position ? R.drawable.splash_guide_dot_select : R.drawable.splash_guide_dot_normal);
                    }
                }
            }
            
            @Override
            public void onPageSelected(int position) {
                // With pageCount 4, only position 3 shows the button; with pageCount 0 the target
                // index is -1, so it stays hidden. Visibility is changed only when it differs,
                // which avoids redundant redraws.
                if (position == pageCount - 1) {
                    if (tryNowView.getVisibility() == GONE) {
                        tryNowView.setVisibility(VISIBLE);
                        invalidate();
                    }
                } else {
                    if (tryNowView.getVisibility() == VISIBLE) {
                        tryNowView.setVisibility(GONE);
                        invalidate();
                    }
                }
            }
            
            @Override
            public void onPageScrollStateChanged(int state) {
            
            }
        });
        
        skipView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // ClickUtils drops rapid repeat taps. After a tracked finish the view is made
                // non-clickable, so later taps do not call onGuideFinish again.
                if (ClickUtils.isFastClick(v)) {
                    return;
                }
                if (listener != null) {
                    new EventTrackLogBuilder().viewId("66").action("110").sendLog();
                    listener.onGuideFinish();
                    skipView.setClickable(false);
                }
                
            }
        });
        tryNowView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as skip, logged with a different action code.
                if (ClickUtils.isFastClick(v)) {
                    return;
                }
                if (listener != null) {
                    new EventTrackLogBuilder().viewId("66").action("109").sendLog();
                    listener.onGuideFinish();
                    tryNowView.setClickable(false);
                }
                
            }
        });
    }
    
    private void addDots() {
        View dotItem;
        
        // One LayoutParams object is shared by all dots, giving each the same size and right
        // margin. Each call appends pageCount dots with ids 0 to pageCount-1, and only the first
        // is highlighted.
        LinearLayout.LayoutParams dotLayoutParams = new LinearLayout.LayoutParams(dotSize, dotSize);
        for (int i = 0; i < pageCount; i++) {
            dotItem = new View(getContext());
            dotItem.setBackgroundResource(i == 0 ? R.drawable.splash_guide_dot_select : R.drawable.splash_guide_dot_normal);
            dotLayoutParams.rightMargin = dotSpacing;
            dotItem.setId(i);
            dotItem.setLayoutParams(dotLayoutParams);
            dotsLayout.addView(dotItem);
        }
    }
    
    @SuppressLint("ResourceType")
    private void initView() {
        viewPager = new ViewPager(getContext());
        viewPager.setId(1);
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT.
        LayoutParams layoutParams = new LayoutParams(-1, -1);
        viewPager.setLayoutParams(layoutParams);
        
        dotsLayout = new LinearLayout(getContext());
        LayoutParams dotsLayoutLayoutParam = new LayoutParams(-2, -2);
        dotsLayout.setOrientation(LinearLayout.HORIZONTAL);
        dotsLayout.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
        dotsLayoutLayoutParam.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        // The dots sit 8% of the screen's long side above the bottom, for example 160px on a
        // 2000px screen.
        dotsBottomMargin = (int) (GarteLinApplication.screenLongSide * 0.08);
        dotsLayoutLayoutParam.bottomMargin = dotsBottomMargin;
        dotsLayout.setLayoutParams(dotsLayoutLayoutParam);
        
        skipView = new TextView(getContext());
        LayoutParams skipViewParams = new LayoutParams(-2, -2);
        skipViewParams.gravity = Gravity.RIGHT | Gravity.TOP;
        skipViewParams.width = DensityUtils.dipToPx(getContext(), 42);
        skipViewParams.height = DensityUtils.dipToPx(getContext(), 42);
        skipViewParams.topMargin = DensityUtils.dipToPx(getContext(), 30);
        skipViewParams.rightMargin = DensityUtils.dipToPx(getContext(), 15);
        skipView.setLayoutParams(skipViewParams);
        skipView.setText(LanguageUtil.getString("skip",R.string.skip));
        skipView.setTextSize(12);
        skipView.setTextColor(getContext().getResources().getColor(R.color.bai));
        skipView.setGravity(Gravity.CENTER);
        skipView.setBackground(getContext().getResources().getDrawable(R.drawable.shape_splash_skip_bg));
        skipView.setClickable(true);
        
        tryNowView = new TextView(getContext());
        LayoutParams tryNowParams = new LayoutParams(-2, -2);
        // try-now is 45% of the short side wide and sits 12% of the long side up, for example
        // 486px wide and 240px up on a 1080x2000 screen, which places it above the dots.
        tryNowParams.width = (int) (GarteLinApplication.screenShortSide * 0.45);
        tryNowParams.height = DensityUtils.dipToPx(getContext(), 40);
        tryNowParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        tryNowBottomMargin = (int) (GarteLinApplication.screenLongSide * 0.12);
        tryNowParams.bottomMargin = tryNowBottomMargin;
        tryNowView.setLayoutParams(tryNowParams);
        tryNowView.setText(LanguageUtil.getString("tryNow",R.string.tryNow));
        tryNowView.setTextSize(16);
        tryNowView.setTextColor(getContext().getResources().getColor(R.color.black_333333));
        tryNowView.setGravity(Gravity.CENTER);
        tryNowView.setBackground(getContext().getResources().getDrawable(R.drawable.shape_rectangle_white_conner_20));
        tryNowView.setClickable(true);
        
        // Children draw in the order they are added, so the dots and both buttons draw over the
        // pager.
        addView(viewPager);
        addView(dotsLayout);
        addView(skipView);
        addView(tryNowView);
        
        // Listeners are bound only after all four children exist, because bindListeners reaches
        // each of them.
        bindListeners();
        Logger.d("splashGuide", " addGuideView initView:");
        
    }
    
    /**
     * pageCount is set before the adapter, so page callbacks and addDots see the new count. Dots
     * are added only when showDots is true.
     */
    public <T extends PagerAdapter> void setPagerAdapter(T adapter, int fragmentSize) {
        this.pageCount = fragmentSize;
        viewPager.setAdapter(adapter);
        
        if (showDots)
            addDots();
    }
    
    public void setOnSplashGuideListener(SplashGuideLayout.OnSplashGuideListener listener) {
        this.listener = listener;
    }
    
    public SplashGuideLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    /**
     * Attributes are read before initView builds the children.
     */
    public SplashGuideLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initView();
    }
    
    
    public interface OnSplashGuideListener {
        void onGuideFinish();
    }
}
