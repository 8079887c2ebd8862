/*
 * Provides an abstract FrameLayout base that switches among four optional prompt views (loading,
 * network error, no content, server error) by setting their visibility. setPromptLayout must run
 * first to store the views; until then every show method does nothing, because each view is
 * null-checked. Each show method makes one prompt VISIBLE and the other three GONE, and
 * dismissAllPromptLayout hides all four. If the concrete subclass also implements
 * View.OnClickListener, it becomes the click handler on every non-null prompt view.
 */
package com.gartelin.pubic.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public abstract class BaseCustomView extends FrameLayout implements ICustomView {
    //加载中
    private View mLoadingLayout;
    //网络异常
    private View mNetErrorLayout;
    //无内容
    private View mNoContentLayout;
    //服务异常
    private View mServeErrorLayout;
    public BaseCustomView(@NonNull Context context) {
        // Passes null attributes so that every constructor ends in the three-argument one.
        this(context, null);
    }

    public BaseCustomView(@NonNull Context context, @Nullable AttributeSet attrs) {
        // A default style attribute of 0 applies no theme style attribute.
        this(context, attrs, 0);
    }

    public BaseCustomView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置加载中和异常中的布局，子类实现OnClickListener重新加载等
     */
    public final void setPromptLayout(View loadingLayout, View netErrorLayout, View serveErrorLayout,
                                     View noContentLayout) {
        // Each call overwrites the fields, and earlier views keep whatever listener and visibility
        // they already had.
        mLoadingLayout = loadingLayout;
        mNetErrorLayout = netErrorLayout;
        mServeErrorLayout = serveErrorLayout;
        mNoContentLayout = noContentLayout;
        // Listeners are registered only when the subclass itself is a click listener. Otherwise
        // the views are stored, and any listeners set on them earlier stay in place.
        if (this instanceof View.OnClickListener) {
            OnClickListener clickListener = (OnClickListener) this;
            // Any view may be null, so a subclass can supply any subset of the four prompts.
            if (mLoadingLayout != null) {
                mLoadingLayout.setOnClickListener(clickListener);
            }
            if (mNetErrorLayout != null) {
                mNetErrorLayout.setOnClickListener(clickListener);
            }
            if (mNoContentLayout != null) {
                mNoContentLayout.setOnClickListener(clickListener);
            }
            if (mServeErrorLayout != null) {
                mServeErrorLayout.setOnClickListener(clickListener);
            }
        }
    }

    /**
     * Exactly one prompt is visible at a time, so callers change state by calling the matching
     * show method rather than hiding the previous view first.
     */
    public void showLoadingLayout() {
        if (mLoadingLayout != null) {
            mLoadingLayout.setVisibility(View.VISIBLE);
        }
        if (mNetErrorLayout != null) {
            mNetErrorLayout.setVisibility(View.GONE);
        }
        if (mNoContentLayout != null) {
            mNoContentLayout.setVisibility(View.GONE);
        }
        if (mServeErrorLayout != null) {
            mServeErrorLayout.setVisibility(View.GONE);
        }
    }

    public void showNetErrorLayout() {
        if (mLoadingLayout != null) {
            mLoadingLayout.setVisibility(View.GONE);
        }
        if (mNetErrorLayout != null) {
            mNetErrorLayout.setVisibility(View.VISIBLE);
        }
        if (mNoContentLayout != null) {
            mNoContentLayout.setVisibility(View.GONE);
        }
        if (mServeErrorLayout != null) {
            mServeErrorLayout.setVisibility(View.GONE);
        }
    }

    public void showNoContentLayout() {
        if (mLoadingLayout != null) {
            mLoadingLayout.setVisibility(View.GONE);
        }
        if (mNetErrorLayout != null) {
            mNetErrorLayout.setVisibility(View.GONE);
        }
        if (mNoContentLayout != null) {
            mNoContentLayout.setVisibility(View.VISIBLE);
        }
        if (mServeErrorLayout != null) {
            mServeErrorLayout.setVisibility(View.GONE);
        }
    }

    public void showServeErrorLayout() {
        if (mLoadingLayout != null) {
            mLoadingLayout.setVisibility(View.GONE);
        }
        if (mNetErrorLayout != null) {
            mNetErrorLayout.setVisibility(View.GONE);
        }
        if (mNoContentLayout != null) {
            mNoContentLayout.setVisibility(View.GONE);
        }
        if (mServeErrorLayout != null) {
            mServeErrorLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides all four prompts. Views that were never supplied are skipped.
     */
    public void dismissAllPromptLayout() {
        if (mLoadingLayout != null) {
            mLoadingLayout.setVisibility(View.GONE);
        }
        if (mNetErrorLayout != null) {
            mNetErrorLayout.setVisibility(View.GONE);
        }
        if (mNoContentLayout != null) {
            mNoContentLayout.setVisibility(View.GONE);
        }
        if (mServeErrorLayout != null) {
            mServeErrorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns false when no loading view was supplied. For example, with loadingLayout null, it
     * returns false even right after showLoadingLayout.
     */
    public boolean isShowLoadingLayout() {
        return mLoadingLayout != null && mLoadingLayout.getVisibility() == View.VISIBLE;
    }

}
