/*
 * Keeps a stack of BaseCustomView pages in one container view, where only the last entry is
 * visible and receives lifecycle calls. replaceInContainer pushes a page and hides the one below
 * it. onBackPressed pops the top page, destroys it and resumes the page beneath. The root entry
 * comes from setRootView or, if none was set, from the first BaseCustomView child found after
 * inflation.
 */
package com.cyberia.gartelin.foundation.base;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gyf.immersionbar.ImmersionBar;
import com.cyberia.gartelin.haokanugc.main.MainActivity;
import com.cyberia.gartelin.haokanugc.search.searchimage.SearchImgBigImageFlowView;

import java.util.LinkedList;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class BaseViewContainer extends BaseCustomView {

    /**
     * Stack of pages with the root first; peekLast is the page on screen.
     */
    private LinkedList<BaseCustomView> baseViews = new LinkedList<>();

    public BaseViewContainer(@NonNull Context context) {
        super(context);
    }

    @Override
    public void destroy() {
        // Destroys every stacked page, skipping null entries, then empties the stack so later
        // lifecycle calls find nothing to forward to.
        for (BaseCustomView baseView : baseViews) {
            if(baseView != null){
                baseView.destroy();
            }
        }
        baseViews.clear();
    }

    @Override
    public void replaceInContainer(BaseCustomView baseCustomView) {
        // A view can have only one parent, so it is detached from any previous one before addView.
        if(baseCustomView.getParent() != null){
            ((ViewGroup) baseCustomView.getParent()).removeView(baseCustomView);
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        //从MainActivity进入搜索大图页时，页面要为状态栏留出高度。
        if(baseCustomView instanceof SearchImgBigImageFlowView){
            // If the context is not an Activity the cast throws, the catch logs it, and topMargin
            // stays 0.
            try {
                if((Activity) getmContext() instanceof MainActivity){
                    lp.topMargin = ImmersionBar.getStatusBarHeight((Activity) getmContext());
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        addView(baseCustomView, lp);
        // The last page is read before the new page is pushed, so it is the page being covered; it
        // is null when the stack is empty.
        BaseCustomView lastView = baseViews.peekLast();
        if(lastView != null){
            lastView.onPause();
            lastView.setVisibility(View.GONE);
        }
        baseCustomView.onCreate();
        baseCustomView.setVisibility(View.VISIBLE);
        baseCustomView.onResume();

        baseViews.addLast(baseCustomView);
    }

    public BaseCustomView getPreviousView(BaseCustomView bcv){
        // Returns the page just below bcv, or null when bcv is the root (index 0) or is not in the
        // stack (index -1).
        int index = baseViews.indexOf(bcv);
        if(index > 0){
            return baseViews.get(index - 1);
        }
        return null;
    }

    /**
     * Once set, this stops onFinishInflate from replacing a root chosen through setRootView.
     */
    private boolean rootSet;
    public synchronized void setRootView(BaseCustomView v){
        baseViews.clear();
        baseViews.addLast(v);
        rootSet = true;
    }

    public LinkedList<BaseCustomView> getBaseViews() {
        return baseViews;
    }

    public BaseCustomView getTopView(){
        return baseViews.peekLast();
    }


    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Only the first BaseCustomView child becomes the root; later children are not added to
        // the stack.
        if(!rootSet){
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                if(child instanceof BaseCustomView){
                    setRootView((BaseCustomView) child);
                    return;
                }
            }
        }
    }

    @Override
    public void onPause() {
        BaseCustomView baseCustomView = baseViews.peekLast();
        if(baseCustomView != null)
            baseCustomView.onPause();
    }


    @Override
    public void onResume() {
        BaseCustomView baseCustomView = baseViews.peekLast();
        if(baseCustomView != null)
            baseCustomView.onResume();
    }


    @Override
    public boolean onBackPressed() {
        BaseCustomView v = baseViews.peekLast();
        // When the top page reports an active child, the back press is consumed and nothing is
        // popped.
        if(v != null && v.hasActiveChild()){
            return true;
        }else if(baseViews.size() > 1){
            baseViews.removeLast();
            BaseCustomView v_last = baseViews.peekLast();
            v.onPause();
            v.destroy();
            v.setVisibility(GONE);
            removeView(v);

            // The page below was hidden when the popped page was pushed, so it is shown and
            // resumed here; it does not get onCreate again.
            v_last.setVisibility(VISIBLE);
            v_last.onResume();
            return true;
        }else {
            return false;
        }
    }

    public BaseViewContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseViewContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
