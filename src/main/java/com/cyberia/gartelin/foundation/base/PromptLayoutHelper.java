/*
 * Shows at most one of four prompt views (loading, network error, data error, no content) inside a
 * caller's container, and records which one is active in mCurrentState. Each show method first
 * sets the state, then asks the listener whether prompts belong in a list footer. If they do, all
 * four inline views are hidden and the matching footer callback runs; otherwise only the chosen
 * view becomes visible and the footer is hidden. Taps on the error and empty views, and
 * onErrorFooterClick, send the current state back to the listener, but only for states 2 to 4.
 */
package com.cyberia.gartelin.foundation.base;

import unnamed.LanguageUtil;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.util.CommonUtil;

/**
 * 用于显示Loading、数据为空、网络错误等公共页面的控制类
 */
public class PromptLayoutHelper implements View.OnClickListener {

    /**
     * Holds all four prompt views; replaceLayout removes and adds views here, so the field itself
     * never changes.
     */
    public final ViewGroup mContainer;//容器

    /**
     * Each view is created in the constructor and may be swapped by replaceLayout; every use
     * checks for null, so a null assigned here is skipped rather than failing.
     */
    public View mLoadingLayout;
    public View mNetErrorLayout;
    public View mDataErrorLayout;
    public View mNoContentLayout;

    /**
     * The same numbers are used as the stateCode passed to onPromptClick and as the type argument
     * of replaceLayout and getLayout.
     */
    public int mCurrentState = 0;// 当前界面状态:0=未显示;1=loading;2=network error;3=data error;4=no content
    /**
     * May be null, which turns off both click forwarding and footer mode, since every call site
     * checks it first.
     */
    public onPromptListener mOnPromptListener;

    /**
     * Inflating with the container but attachToRoot false gives each view layout params from the
     * container without attaching it, so the addView calls below attach each view exactly once.
     */
    public PromptLayoutHelper(Context context, ViewGroup container, onPromptListener listener) {

        mLoadingLayout = LayoutInflater.from(context).inflate(R.layout.layout_prompt_loading, container, false);
        mNetErrorLayout = LayoutInflater.from(context).inflate(R.layout.layout_prompt_neterror, container, false);
        mDataErrorLayout = LayoutInflater.from(context).inflate(R.layout.layout_prompt_dataerror, container, false);
        mNoContentLayout = LayoutInflater.from(context).inflate(R.layout.layout_prompt_nocontent, container, false);

        // The views start hidden so that they match the initial state 0, where nothing is shown.
        mLoadingLayout.setVisibility(View.GONE);
        mNetErrorLayout.setVisibility(View.GONE);
        mDataErrorLayout.setVisibility(View.GONE);
        mNoContentLayout.setVisibility(View.GONE);

        mContainer = container;
        // The views are appended after any children the container already has, in the order
        // loading, network error, data error, no content.
        mContainer.addView(mLoadingLayout);
        mContainer.addView(mNetErrorLayout);
        mContainer.addView(mDataErrorLayout);
        mContainer.addView(mNoContentLayout);

        // Only the two iv_refresh controls and the empty_title text get this listener; the loading
        // view has no clickable control, and onClick ignores state 1 anyway.
        mNetErrorLayout.findViewById(R.id.iv_refresh).setOnClickListener(this);
        mDataErrorLayout.findViewById(R.id.iv_refresh).setOnClickListener(this);
        mNoContentLayout.findViewById(R.id.empty_title).setOnClickListener(this);

        mOnPromptListener = listener;
        ((TextView)mNetErrorLayout.findViewById(R.id.netErrorTips)).setText(LanguageUtil.getString("netErrorTips", R.string.netErrorTips));
        ((TextView)mNoContentLayout.findViewById(R.id.empty_title)).setText(LanguageUtil.getString("noContentNow", R.string.noContentNow));
    }

    /**
     * Passing null is allowed and has the same effect as constructing with a null listener.
     */
    public void setOnPromptListener(onPromptListener listener) {
        mOnPromptListener = listener;
    }

    @Override
    public void onClick(View v) {
        // When CommonUtil.isQuickClick reports true, the tap is dropped before any state check.
        if (CommonUtil.isQuickClick(v))
            return;
        // States 0 and 1 are not reported. For example, a second tap on refresh after the host has
        // already switched to loading (state 1) does nothing.
        if (mOnPromptListener != null && mCurrentState != 0 && mCurrentState != 1) {
            mOnPromptListener.onPromptClick(mCurrentState);
        }
    }

    /**
     * [0]还没开始显示Layout
     * [1]正在显示LoadingLayout
     */
    public void showLoadingLayout() {
        // The state is set before branching, so in footer mode it is 1 even though no inline view
        // is visible, and isShowLoadingLayout still returns true.
        mCurrentState = 1;
        // Footer mode: the loading indicator moves to the footer and all four inline views are
        // hidden.
        if (mOnPromptListener != null && mOnPromptListener.isFooterPrompt()) {
            mOnPromptListener.showFooterLoading();
            if (mLoadingLayout != null)
                mLoadingLayout.setVisibility(View.GONE);
            if (mNetErrorLayout != null)
                mNetErrorLayout.setVisibility(View.GONE);
            if (mDataErrorLayout != null)
                mDataErrorLayout.setVisibility(View.GONE);
            if (mNoContentLayout != null)
                mNoContentLayout.setVisibility(View.GONE);
        } else {
            // Inline mode: only the loading view stays visible, and the footer is hidden so the
            // two never show together.
            if (mLoadingLayout != null)
                mLoadingLayout.setVisibility(View.VISIBLE);
            if (mNetErrorLayout != null)
                mNetErrorLayout.setVisibility(View.GONE);
            if (mDataErrorLayout != null)
                mDataErrorLayout.setVisibility(View.GONE);
            if (mNoContentLayout != null)
                mNoContentLayout.setVisibility(View.GONE);
            if (mOnPromptListener != null) {
                mOnPromptListener.hideFooter();
            }
        }
    }

    /**
     * [0]还没开始显示Layout
     * [3]正在显示DataError
     */
    public void showDataErrorLayout() {
        // Uses state 3, so a later tap reports 3 even though footer mode shares showFooterError
        // with the network error case.
        mCurrentState = 3;
        if (mOnPromptListener != null && mOnPromptListener.isFooterPrompt()) {
            mOnPromptListener.showFooterError();
            if (mLoadingLayout != null)
                mLoadingLayout.setVisibility(View.GONE);
            if (mNetErrorLayout != null)
                mNetErrorLayout.setVisibility(View.GONE);
            if (mDataErrorLayout != null)
                mDataErrorLayout.setVisibility(View.GONE);
            if (mNoContentLayout != null)
                mNoContentLayout.setVisibility(View.GONE);
        } else {
            // Inline mode: only the data error view is visible.
            if (mLoadingLayout != null)
                mLoadingLayout.setVisibility(View.GONE);
            if (mNetErrorLayout != null)
                mNetErrorLayout.setVisibility(View.GONE);
            if (mDataErrorLayout != null)
                mDataErrorLayout.setVisibility(View.VISIBLE);
            if (mNoContentLayout != null)
                mNoContentLayout.setVisibility(View.GONE);
            if (mOnPromptListener != null) {
                mOnPromptListener.hideFooter();
            }
        }
    }

    /**
     * [0]还没开始显示Layout
     * [2]正在显示NetworkError
     */
    public void showNetErrorLayout() {
        // Uses state 2, which is the only difference from showDataErrorLayout in footer mode.
        mCurrentState = 2;
        if (mOnPromptListener != null && mOnPromptListener.isFooterPrompt()) {
            mOnPromptListener.showFooterError();
            if (mLoadingLayout != null)
                mLoadingLayout.setVisibility(View.GONE);
            if (mNetErrorLayout != null)
                mNetErrorLayout.setVisibility(View.GONE);
            if (mDataErrorLayout != null)
                mDataErrorLayout.setVisibility(View.GONE);
            if (mNoContentLayout != null)
                mNoContentLayout.setVisibility(View.GONE);
        } else {
            // Inline mode: only the network error view is visible.
            if (mLoadingLayout != null)
                mLoadingLayout.setVisibility(View.GONE);
            if (mNetErrorLayout != null)
                mNetErrorLayout.setVisibility(View.VISIBLE);
            if (mDataErrorLayout != null)
                mDataErrorLayout.setVisibility(View.GONE);
            if (mNoContentLayout != null)
                mNoContentLayout.setVisibility(View.GONE);
            if (mOnPromptListener != null) {
                mOnPromptListener.hideFooter();
            }
        }
    }

    /**
     * [4]正在显示zeroContent
     */
    public void showNoContentLayout() {
        // In footer mode an empty result becomes showFooterNoMore rather than an inline empty
        // view.
        mCurrentState = 4;
        if (mOnPromptListener != null && mOnPromptListener.isFooterPrompt()) {
            mOnPromptListener.showFooterNoMore();
            if (mLoadingLayout != null)
                mLoadingLayout.setVisibility(View.GONE);
            if (mNetErrorLayout != null)
                mNetErrorLayout.setVisibility(View.GONE);
            if (mDataErrorLayout != null)
                mDataErrorLayout.setVisibility(View.GONE);
            if (mNoContentLayout != null)
                mNoContentLayout.setVisibility(View.GONE);
        } else {
            // Inline mode: only the no-content view is visible.
            if (mLoadingLayout != null)
                mLoadingLayout.setVisibility(View.GONE);
            if (mNetErrorLayout != null)
                mNetErrorLayout.setVisibility(View.GONE);
            if (mDataErrorLayout != null)
                mDataErrorLayout.setVisibility(View.GONE);
            if (mNoContentLayout != null)
                mNoContentLayout.setVisibility(View.VISIBLE);
            if (mOnPromptListener != null) {
                mOnPromptListener.hideFooter();
            }
        }
    }

    /**
     * Resets to state 0 and hides every view and the footer; after this, taps are ignored and
     * isShowing returns false.
     */
    public void dismissAllPromptLayout() {
        mCurrentState = 0;
        if (mLoadingLayout != null)
            mLoadingLayout.setVisibility(View.GONE);
        if (mNetErrorLayout != null)
            mNetErrorLayout.setVisibility(View.GONE);
        if (mNoContentLayout != null)
            mNoContentLayout.setVisibility(View.GONE);
        if (mDataErrorLayout != null)
            mDataErrorLayout.setVisibility(View.GONE);
        if (mOnPromptListener != null) {
            mOnPromptListener.hideFooter();
        }
    }

    /**
     * 设置所有提示框的高度
     * @param widthPx 提示框高度
     */
    public void setAllPromptH(int widthPx){
        // Sets the height of each of the four views to widthPx pixels and keeps their existing
        // width. For example, setAllPromptH(600) changes only params.height to 600; a view without
        // params gets new params with MATCH_PARENT width.
        if(mLoadingLayout != null){
            ViewGroup.LayoutParams params = mLoadingLayout.getLayoutParams();
            if(params == null){
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, widthPx);
            }
            // Needed for existing params; on newly created params it repeats the value passed to
            // the constructor.
            params.height = widthPx;
            mLoadingLayout.setLayoutParams(params);
        }
        if(mDataErrorLayout != null){
            ViewGroup.LayoutParams params = mDataErrorLayout.getLayoutParams();
            if(params == null){
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, widthPx);
            }
            params.height = widthPx;
            mDataErrorLayout.setLayoutParams(params);
        }
        if(mNoContentLayout != null){
            ViewGroup.LayoutParams params = mNoContentLayout.getLayoutParams();
            if(params == null){
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, widthPx);
            }
            params.height = widthPx;
            mNoContentLayout.setLayoutParams(params);
        }
        if(mNetErrorLayout != null){
            ViewGroup.LayoutParams params = mNetErrorLayout.getLayoutParams();
            if(params == null){
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, widthPx);
            }
            params.height = widthPx;
            mNetErrorLayout.setLayoutParams(params);
        }
    }

    /**
     * Returns whichever view is current, including one installed by replaceLayout.
     */
    public View getNetErrorLayout() {
        return mNetErrorLayout;
    }

    public View getNoContentLayout() {
        return mNoContentLayout;
    }

    public View getDataErrorLayout() {
        return mDataErrorLayout;
    }

    public View getLoadingLayout() {
        return mLoadingLayout;
    }

    /**
     * True for states 2 and 3, including footer mode, where no inline error view is visible.
     */
    public boolean isShowErrorLayout() {
        return mCurrentState == 2 || mCurrentState == 3;
    }

    /** Whether any prompt (loading, error or no content) is shown. */
    public boolean isShowing() {
        // Also true in footer mode, where the prompt is in the footer rather than inline.
        return mCurrentState != 0;
    }

    public boolean isShowLoadingLayout() {
        return mCurrentState == 1;
    }

    /**
     * Implemented by the host screen. isFooterPrompt is checked again on every show call, so its
     * answer may change between calls.
     */
    public interface onPromptListener {
        boolean isFooterPrompt();
        void hideFooter();
        void showFooterLoading();
        void showFooterNoMore();
        void showFooterError();
        /**
         * Receives only 2, 3 or 4, because both click paths filter out states 0 and 1.
         */
        void onPromptClick(int stateCode);
    }

    /**
     * 在showXXX()之前生效换布局
     * @param type 布局类型:1=loading;2=network error;3=data error;4=no content
     * @param view 新的布局
     */
    public void replaceLayout(int type, View view) {
        // Removes the old view and tracks the new one, hidden until the next show call. The
        // constructor's click listeners are not added to the new view, and any type outside 1 to 4
        // changes nothing.
        switch (type) {
            case 1:
                mContainer.removeView(mLoadingLayout);
                // A view that already has a parent, such as one already in mContainer, is not
                // added again, because addView would throw IllegalStateException. It still becomes
                // the tracked view.
                if (view.getParent() == null)
                    mContainer.addView(view);
                mLoadingLayout = view;
                mLoadingLayout.setVisibility(View.GONE);
                break;
            case 2:
                mContainer.removeView(mNetErrorLayout);
                if (view.getParent() == null)
                    mContainer.addView(view);
                mNetErrorLayout = view;
                mNetErrorLayout.setVisibility(View.GONE);
                break;
            case 3:
                mContainer.removeView(mDataErrorLayout);
                if (view.getParent() == null)
                    mContainer.addView(view);
                mDataErrorLayout = view;
                mDataErrorLayout.setVisibility(View.GONE);
                break;
            case 4:
                mContainer.removeView(mNoContentLayout);
                if (view.getParent() == null)
                    mContainer.addView(view);
                mNoContentLayout = view;
                mNoContentLayout.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * Uses the same 1 to 4 numbering as replaceLayout; any other type returns null.
     */
    public View getLayout(int type) {
        switch (type) {
            default: return null;
            case 1:
                return mLoadingLayout;
            case 2:
                return mNetErrorLayout;
            case 3:
                return mDataErrorLayout;
            case 4:
                return mNoContentLayout;
        }
    }

    /**
     * For error taps handled by the footer. It applies the same state filter as onClick but skips
     * the quick-click check, so state 2, 3 or 4 is reported even when the inline views are hidden.
     */
    public void onErrorFooterClick(){
        if (mOnPromptListener != null && mCurrentState != 0 && mCurrentState != 1) {
            mOnPromptListener.onPromptClick(mCurrentState);
        }
    }
}
