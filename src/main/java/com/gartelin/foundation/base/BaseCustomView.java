/*
 * FrameLayout base for screens hosted in a BaseViewContainer. A view finds its container by
 * walking up the parent chain. Navigation, back handling and previous-view lookup are passed to
 * the container, and each does nothing or returns false or null when no container is found.
 * Lifecycle callbacks track whether the view is resumed and how many whole seconds it stayed
 * visible. Prompt layouts go through an optional PromptLayoutHelper as in BaseActivity.
 */
package com.gartelin.foundation.base;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gartelin.foundation.headerfooterrecyview.DefaultHFRecyclerAdapter;

public class BaseCustomView extends FrameLayout implements ICustomView {

    protected String mPageName = getClass().getName();
    /**
     * Wall-clock milliseconds at the latest onResume; 0 until the first one.
     */
    protected long mResumeTime;
    /**
     * Whole seconds from the latest onResume to onPause, truncated: 2999 ms gives 2.
     */
    protected long mStayTime;
    protected boolean mResumed;

    public BaseCustomView(@NonNull Context context) {
        this(context, null);
    }

    public BaseCustomView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseCustomView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Null until a setter runs; until then show methods do nothing and queries return false.
     */
    protected PromptLayoutHelper mPromptLayoutHelper;
    protected void setPromptLayoutHelper(PromptLayoutHelper promptLayoutHelper) {
        mPromptLayoutHelper = promptLayoutHelper;
    }
    protected void setPromptLayoutHelper(Context context, ViewGroup rootView,
                                         PromptLayoutHelper.onPromptListener promptListener) {
        mPromptLayoutHelper = new PromptLayoutHelper(context, rootView, promptListener);
    }

    /**
     * 显示加载中弹框
     */
    public void showLoadingLayout() {
        if (mPromptLayoutHelper != null) {
            mPromptLayoutHelper.showLoadingLayout();
        }
    }

    /**
     * 显示网络错误弹框
     */
    public void showNetErrorLayout() {
        if (mPromptLayoutHelper != null) {
            mPromptLayoutHelper.showNetErrorLayout();
        }
    }

    /**
     * 显示无内容
     */
    public void showNoContentLayout() {
        if (mPromptLayoutHelper != null) {
            mPromptLayoutHelper.showNoContentLayout();
        }
    }

    /**
     * 显示数据错误
     */
    public void showDataErrorLayout() {
        if (mPromptLayoutHelper != null) {
            mPromptLayoutHelper.showDataErrorLayout();
        }
    }

    /**
     * 全部消失
     */
    public void dismissAllPromptLayout() {
        if (mPromptLayoutHelper != null) {
            mPromptLayoutHelper.dismissAllPromptLayout();
        }
    }

    public boolean isShowLoadingLayout() {
        if (mPromptLayoutHelper != null) {
            return mPromptLayoutHelper.isShowLoadingLayout();
        }
        return false;
    }

    public boolean isShowErrorLayout() {
        if (mPromptLayoutHelper != null) {
            return mPromptLayoutHelper.isShowErrorLayout();
        }
        return false;
    }

    /**
     * The listener reads mPromptLayoutHelper at tap time, so a later setter call still takes
     * effect.
     */
    protected void setAdapterToPromptLayout(DefaultHFRecyclerAdapter adapter) {
        if (adapter != null) {
            adapter.setOnFootErrorClickListener(new DefaultHFRecyclerAdapter.onFootErrorClickListener() {
                @Override
                public void onFooterErrorClick() {
                    if (mPromptLayoutHelper != null) {
                        mPromptLayoutHelper.onErrorFooterClick();
                    }
                }
            });
        }
    }

    /**
     * 自上而下，消费到最底层有效为止
     */
    public boolean consumeBack() {
        View view;
        // Children are asked in index order, and the first BaseCustomView child whose consumeBack
        // returns true ends the search. The call recurses into that child's own children. With no
        // such child, the result is false.
        for (int i = 0; i < getChildCount(); i++) {
            view = getChildAt(i);
            if (view instanceof BaseCustomView) {
                if (((BaseCustomView) view).consumeBack()) {
                    return true;
                }
            }
        }

        return false;
    }

    public BaseViewContainer getContainer() {
        // Walks up one parent at a time. At the top of the tree, getParent returns a ViewParent
        // that is not a View; the cast then throws, and the catch leads to null.
        View view = (View) getParent();
        try {
            while (view != null) {
                if (view instanceof BaseViewContainer) {
                    return (BaseViewContainer) view;
                }
                view = (View) view.getParent();
            }
        } catch (Exception e) {}

        return null;
    }


    public void startNavigatorView(final BaseCustomView baseCustomView) {
        // getContainer walks the tree again on each call, so the lookup runs twice here.
        if (getContainer() != null) {
            getContainer().startNavigatorView(baseCustomView);
        }
    }

    @Override
    public void onResume() {
        mResumeTime = System.currentTimeMillis();
        mResumed = true;
    }

    public boolean isResumed() {
        return mResumed;
    }

    @Override
    public void onPause() {
        // This guard skips the stay time when onPause arrives before any onResume.
        if (mResumeTime > 0) {
            mStayTime = (System.currentTimeMillis() - mResumeTime) / 1000;
        }
        mResumed = false;
    }

    @Override
    public void onDestory() {
        // Only clears the resumed flag; mStayTime is left as the last onPause set it.
        mResumed = false;
    }

    /**
     * Empty hook; BaseActivity forwards results only to the container's top view.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {

    }

    @Override
    public boolean onBackPress() {
        // Back handling goes up to the container; the result is false when the view is not inside
        // one.
        if (getContainer() != null) {
            return getContainer().onBackPress();
        }
        return false;
    }

    public BaseCustomView getPreView() {
        BaseViewContainer container = getContainer();
        if (container != null) {
            // The container decides which view counts as previous to this one.
            return container.getPreView(this);
        }
        return null;
    }
}
