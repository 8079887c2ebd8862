/*
 * A ScrollView whose height grows with its content up to maxHeight and scrolls past it, and which
 * keeps touches from its parent while unfolded. maxHeight comes from the two-argument constructor
 * or from the layout attribute, defaulting to 106.5dp. folded starts true and is changed from
 * outside through setFoldStatus.
 */
package com.cyberia.gartelin.haokanugc.story;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.cyberia.gartelin.R;

import unnamed.DensityUtils;
import unnamed.Logger;

public class ContentOfWallpaperAndStoryView extends ScrollView {
    private int maxHeight = 0;
    private boolean folded = true;
    private static final String TAG = "ContentOfWallpaperAndStoryView";
    private Context context;
    
    public ContentOfWallpaperAndStoryView(Context context, int mMaxHeight) {
        super(context);
        this.context = context;
        this.maxHeight = mMaxHeight;
    }
    
    public ContentOfWallpaperAndStoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }
    
    public ContentOfWallpaperAndStoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }
    
    private void initAttributes(Context context, AttributeSet attrs) {
        this.context = context;
        // getLayoutDimension may return -1 or -2 for match_parent or wrap_content; any value not
        // above 0 turns the cap off in onMeasure.
        maxHeight = DensityUtils.dipToPx(context, 106.5f);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ContentOfWallpaperAndStoryView);
        maxHeight = typedArray.getLayoutDimension(0, maxHeight);
        typedArray.recycle();
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        int actionIndex = event.getActionIndex();
        
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                Logger.v(TAG, "-----------------" + "ACTION_DOWN");
                // While unfolded, a down event asks the parent not to intercept, so the gesture
                // scrolls this view; the up event lifts that request. The intercept decision
                // itself is always left to ScrollView.
                if (!folded)
                    getParent().requestDisallowInterceptTouchEvent(true);
                    
                return super.onInterceptTouchEvent(event);
                
            case MotionEvent.ACTION_UP:
            
                Logger.v(TAG, "-----------------" + "ACTION_UP");
                getParent().requestDisallowInterceptTouchEvent(false);
                return super.onInterceptTouchEvent(event);
                
            case MotionEvent.ACTION_MOVE:
                return super.onInterceptTouchEvent(event);
            default:
                return super.onInterceptTouchEvent(event);
        }
    }
    
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A positive cap replaces the parent's height spec with AT_MOST maxHeight. With a 320px
        // cap, 500px of content measures 320px and scrolls, while 200px of content measures 200px.
        super.onMeasure(widthMeasureSpec, maxHeight > 0 ? MeasureSpec.makeMeasureSpec(
                maxHeight, MeasureSpec.AT_MOST) : heightMeasureSpec);
    }
    
    
    public void setFoldStatus(boolean isfold) {
        this.folded = isfold;
    }
}
