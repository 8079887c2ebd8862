/*
 * Page stack that shows one BaseCustomView at a time. viewStack holds the pages in order, and its
 * last entry is the visible top. pushView adds a page as a full-size child and hides the previous
 * top, onBack pops the top and shows the page below, and onShow and onHide reach only the top
 * page. The root comes from setRootView or, after inflation, from the first BaseCustomView child.
 */
package com.gartelin.pictorial.ninetwo.views.container;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.LinkedList;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;


public class BaseViewContainer extends BaseCustomView {
    /**
     * Bottom-to-top order; the last entry is the page on screen.
     */
    public LinkedList<BaseCustomView> viewStack = new LinkedList<>();
    public boolean rootSet;

    public BaseViewContainer(@NonNull Context context) {
        super(context);
    }

    public BaseViewContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseViewContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void pushView(BaseCustomView customView) {
        //add to stack
        if (customView.getParent() != null) {
            ViewGroup parent = (ViewGroup) customView.getParent();
            parent.removeView(customView);
        }
        addView(customView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        BaseCustomView lastView = viewStack.peekLast();
        if (lastView != null) {
            // The old top stays in the stack and in the view tree, only hidden and gone, so onBack
            // can show it again.
            lastView.onHide();
            lastView.setVisibility(GONE);
        }
        // onCreate runs before the page is made visible and shown, and each push calls it again.
        customView.onCreate();
        customView.setVisibility(VISIBLE);
        customView.onShow();
        viewStack.addLast(customView);
    }

    public BaseCustomView findPreviousView(BaseCustomView currentView) {
        final int index = viewStack.indexOf(currentView);
        // Returns the entry just below. The root, or a view not in the stack (index -1), gives
        // null.
        if (index > 0) {
            return viewStack.get(index - 1);
        }
        return null;
    }

    public synchronized void setRootView(BaseCustomView customView) {
        // Replaces the whole stack with this one page; rootSet stops onFinishInflate from choosing
        // a different root.
        viewStack.clear();
        viewStack.addLast(customView);
        rootSet = true;
    }

    @Override
    public void onShow() {
        BaseCustomView peek = viewStack.peekLast();
        if (peek != null) {
            peek.onShow();
        }
    }

    public LinkedList<BaseCustomView> getBaseViews(){
        return viewStack;
    }

    public BaseCustomView getTopView() {
        return viewStack.peekLast();
    }

    @Override
    public boolean onBack() {
        BaseCustomView lastView = viewStack.peekLast();
        // A child that takes the back press stops the pop, and true is returned.
        if (lastView != null && lastView.childConsumesBack()) {
            return true;
        }
        // The outgoing page is hidden, released and removed from the view tree before the page
        // below is made visible and shown. With only the root left, nothing is popped and false is
        // returned.
        if (viewStack.size() > 1) {
            viewStack.removeLast();
            BaseCustomView toCustomView = viewStack.peekLast();
            BaseCustomView fromCustomView = lastView;
            fromCustomView.onHide();
            fromCustomView.onRelease();
            fromCustomView.setVisibility(GONE);
            removeView(lastView);
            toCustomView.setVisibility(VISIBLE);
            toCustomView.onShow();
            return true;
        }
        //如果最底层，不处理
        return false;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        if (!rootSet) {
            //first BaseCustomView child is the root view
            int count = getChildCount();
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    View child = getChildAt(i);
                    if (child instanceof BaseCustomView) {
                        setRootView((BaseCustomView) child);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onHide() {
        BaseCustomView lastView = viewStack.peekLast();
        if (lastView != null) {
            lastView.onHide();
        }
    }

    @Override
    public void onRelease() {
        // Releases every page in the stack, not only the top, then empties it. super.onRelease is
        // not called, so this container's own flags and host context are left as they were.
        for (BaseCustomView baseCustomView : viewStack) {
            if (baseCustomView != null) {
                baseCustomView.onRelease();
            }
        }
        viewStack.clear();
    }
}
