/*
 * Scroll view whose height is capped at maxHeight, which defaults to 106 dp when inflated from
 * XML. While a gesture is in progress it sets the shared AppFlags.skipTouchCallback flag. When
 * foldStatus is false it asks the parent not to intercept touches, so the content scrolls instead
 * of the parent.
 */
package com.gartelin.pictorial.ninetwo.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.gartelin.pictorial.R;

import unnamed.AppFlags;
import com.cyberia.gartelin.foundation.util.DisplayUtil;
import unnamed.DebugLog;

public class ContentOfWallpaperAndStoryView extends ScrollView {
    public static final String TAG = "ContentOfWallpaperAndStoryView";
    /**
     * Here maxHeight is in pixels and replaces the XML default; 0 or less means no cap.
     */
    public ContentOfWallpaperAndStoryView(Context context, int maxHeight) {
        super(context);
        this.maxHeight = maxHeight;
    }

    public ContentOfWallpaperAndStoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public ContentOfWallpaperAndStoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    public int maxHeight = 0;//最大高度

    /**
     * true is the folded state; only false stops the parent from intercepting.
     */
    public boolean foldStatus = true;

    public final void readAttributes(Context context, AttributeSet attrs){
        // The 106 dp default is resolved first so getLayoutDimension falls back to it when the
        // attribute is absent.
        maxHeight = DisplayUtil.getDimenPx(context, R.dimen.dp_106);//默认最大高度不超过106
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ContentOfWallpaperAndStoryView);
        maxHeight = a.getLayoutDimension(R.styleable.ContentOfWallpaperAndStoryView_maxHeight, maxHeight);
        a.recycle();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        switch (action){
            case MotionEvent.ACTION_DOWN: {
                // The flag is set on down and move, and cleared on up here and again in
                // dispatchTouchEvent.
                AppFlags.skipTouchCallback = true;
                DebugLog.e(TAG, "-----------------ACTION_DOWN");
                // 未折叠时禁止父布局拦截事件
                if (!foldStatus) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                AppFlags.skipTouchCallback = true;
                break;
            }
            case MotionEvent.ACTION_UP: {
                AppFlags.skipTouchCallback = false;
                DebugLog.e(TAG, "-----------------ACTION_UP");
                // Lets the parent intercept again for the next gesture.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            }
        }


        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // dispatchTouchEvent sees every event, including an UP or CANCEL that
        // onInterceptTouchEvent misses once this view is already handling the gesture, so the flag
        // is reset here too.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            AppFlags.skipTouchCallback = false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int myHeightMeasureSpec = heightMeasureSpec;
        if (maxHeight > 0) {
            // AT_MOST lets shorter content keep its height, while taller content stops at
            // maxHeight and scrolls.
            myHeightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, myHeightMeasureSpec);
    }
    public void setFoldStatus(boolean foldStatus) {
        this.foldStatus = foldStatus;
    }
}
