package com.gartelin.pictorial.ninetwo.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gartelin.pictorial.R;

import unnamed.ClickUtils;
import unnamed.LanguageUtil;

/**
 * The pictorial's prompt pages over a container: loading, network error, data error and no
 * content. While the page already has items (Callback.hasData) the prompt goes to the list's footer
 * instead of covering the page. A tap on an error or no-content prompt asks the callback to retry
 * with the prompt's state. Base92Activity's messages 0..4 drive it as start (loading), finish
 * (content), fail (data error), pause (no content) and cancel (network error).
 */
public class Base92Callbacks implements View.OnClickListener {

    /** Prompt states, also the layout types of replaceLayout. */
    public static final int STATE_NONE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_NET_ERROR = 2;
    public static final int STATE_DATA_ERROR = 3;
    public static final int STATE_NO_CONTENT = 4;

    public interface Callback {
        /** True while the page shows items: prompts then go to the footer. */
        default boolean hasData() {
            return false;
        }

        default void hideFooter() {
        }

        default void showFooterLoading() {
        }

        default void showFooterNoMore() {
        }

        default void showFooterError() {
        }

        /** A network error in the footer; pages that show no separate one get the error footer. */
        default void showFooterNetError() {
            showFooterError();
        }

        /** A tap on an error or no-content prompt, with the prompt's state. */
        default void onRetry(int state) {
        }

        /** False while the page wants no prompt over it (the prompts then stay hidden). */
        default boolean shouldShowPrompt() {
            return true;
        }

        /** The page's list is drawn again. */
        default void onRefresh() {
        }

        /** The page comes to the front, leaves it, or stops. */
        default void onEnter() {
        }

        default void onLeave() {
        }

        default void onStop() {
        }
    }

    /** Listener of the guides that a page shows over its window. */
    public interface GuideListener {
        default void onGuideShow() {
        }

        default void onGuideStep(int step) {
        }

        default void onGuideNext() {
        }

        default void onGuideClose() {
        }

        default void onGuideDismiss() {
        }
    }

    public final ViewGroup container;
    public final Callback callback;
    public View loadingLayout;
    public View netErrorLayout;
    public View dataErrorLayout;
    public View noContentLayout;
    public int state = STATE_NONE;
    public boolean released;

    public Base92Callbacks(Context context, ViewGroup container, Callback callback) {
        this.container = container;
        this.callback = callback;
        LayoutInflater inflater = LayoutInflater.from(context);
        loadingLayout = inflater.inflate(R.layout.layout_prompt_loading, container, false);
        netErrorLayout = inflater.inflate(R.layout.layout_prompt_neterror, container, false);
        dataErrorLayout = inflater.inflate(R.layout.layout_prompt_dataerror, container, false);
        noContentLayout = inflater.inflate(R.layout.layout_prompt_nocontent, container, false);
        for (View view : new View[]{loadingLayout, netErrorLayout, dataErrorLayout, noContentLayout}) {
            view.setVisibility(View.GONE);
            container.addView(view);
        }
        netErrorLayout.findViewById(R.id.iv_refresh).setOnClickListener(this);
        dataErrorLayout.findViewById(R.id.iv_refresh).setOnClickListener(this);
        noContentLayout.findViewById(R.id.empty_title).setOnClickListener(this);
        ((TextView) netErrorLayout.findViewById(R.id.netErrorTips)).setText(LanguageUtil.getString("netErrorTips", R.string.netErrorTips));
        ((TextView) noContentLayout.findViewById(R.id.empty_title)).setText(LanguageUtil.getString("noContentNow", R.string.noContentNow));
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick(v)) {
            return;
        }
        onRetry();
    }

    public void retry() {
        onRetry();
    }

    /** Forwards a retry for an error or no-content prompt; ignored while hidden or loading. */
    public void onRetry() {
        if (callback != null && state != STATE_NONE && state != STATE_LOADING) {
            callback.onRetry(state);
        }
    }

    private boolean inFooter() {
        return callback != null && callback.hasData();
    }

    /** Shows the prompt of the state, full page or in the footer. */
    private void show(int newState) {
        if (newState != STATE_NONE && callback != null && !callback.shouldShowPrompt()) {
            newState = STATE_NONE;
        }
        state = newState;
        boolean footer = inFooter();
        loadingLayout.setVisibility(!footer && newState == STATE_LOADING ? View.VISIBLE : View.GONE);
        netErrorLayout.setVisibility(!footer && newState == STATE_NET_ERROR ? View.VISIBLE : View.GONE);
        dataErrorLayout.setVisibility(!footer && newState == STATE_DATA_ERROR ? View.VISIBLE : View.GONE);
        noContentLayout.setVisibility(!footer && newState == STATE_NO_CONTENT ? View.VISIBLE : View.GONE);
        if (callback == null) {
            return;
        }
        if (!footer || newState == STATE_NONE) {
            callback.hideFooter();
        } else if (newState == STATE_LOADING) {
            callback.showFooterLoading();
        } else if (newState == STATE_NO_CONTENT) {
            callback.showFooterNoMore();
        } else if (newState == STATE_NET_ERROR) {
            callback.showFooterNetError();
        } else {
            callback.showFooterError();
        }
    }

    public void showLoading() {
        show(STATE_LOADING);
    }

    public void showNetError() {
        show(STATE_NET_ERROR);
    }

    public void showError() {
        show(STATE_DATA_ERROR);
    }

    public void showEmpty() {
        show(STATE_NO_CONTENT);
    }

    /** Hides every prompt and the footer. */
    public void showContent() {
        show(STATE_NONE);
    }

    public void hide() {
        showContent();
    }

    public void dismiss() {
        showContent();
    }

    public boolean isPromptVisible() {
        return state != STATE_NONE;
    }

    public boolean isPromptEmptyShown() {
        return state == STATE_NO_CONTENT;
    }

    /** Replaces the prompt layout of a type (1 loading .. 4 no content) with a page's own view. */
    public void replaceLayout(int type, View view) {
        View old = getLayout(type);
        if (old == null || view == null) {
            return;
        }
        container.removeView(old);
        if (view.getParent() == null) {
            container.addView(view);
        }
        view.setVisibility(state == type && !inFooter() ? View.VISIBLE : View.GONE);
        switch (type) {
            case STATE_LOADING:
                loadingLayout = view;
                break;
            case STATE_NET_ERROR:
                netErrorLayout = view;
                break;
            case STATE_DATA_ERROR:
                dataErrorLayout = view;
                break;
            default:
                noContentLayout = view;
                break;
        }
    }

    public void setEmptyView(int type, View view) {
        replaceLayout(type, view);
    }

    public void setPromptLayout(int type, View view) {
        replaceLayout(type, view);
    }

    public void setPromptView(int type, View view) {
        replaceLayout(type, view);
    }

    public void showPrompt(int type, View view) {
        replaceLayout(type, view);
    }

    public void showPage(int type, View view) {
        replaceLayout(type, view);
    }

    public void showStateView(int type, View view) {
        replaceLayout(type, view);
    }

    public View getLayout(int type) {
        switch (type) {
            case STATE_LOADING:
                return loadingLayout;
            case STATE_NET_ERROR:
                return netErrorLayout;
            case STATE_DATA_ERROR:
                return dataErrorLayout;
            case STATE_NO_CONTENT:
                return noContentLayout;
            default:
                return null;
        }
    }

    /** The no-content prompt, whose texts pages set. */
    public View getView() {
        return noContentLayout;
    }

    /** Height of every prompt page, for pages whose prompt sits under a header. */
    public void setContentHeight(int heightPx) {
        for (View view : new View[]{loadingLayout, netErrorLayout, dataErrorLayout, noContentLayout}) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx);
            }
            params.height = heightPx;
            view.setLayoutParams(params);
        }
    }

    public void setBottomOffset(int heightPx) {
        setContentHeight(heightPx);
    }

    public void setTopOffset(int heightPx) {
        setContentHeight(heightPx);
    }

    // ---- the activity's page states (Base92Activity posts these on the main looper) ----

    /** 0: loading. */
    public void start() {
        showLoading();
    }

    /** 1: the content arrived. */
    public void finish() {
        showContent();
    }

    /** 2: the server answered with an error. */
    public void fail() {
        showError();
    }

    /** 3: nothing to show. */
    public void pause() {
        showEmpty();
    }

    /** 4: no network. */
    public void cancel() {
        showNetError();
    }

    public boolean isRunning() {
        return state == STATE_LOADING;
    }

    public boolean isPaused() {
        return state == STATE_NO_CONTENT;
    }

    public void release() {
        released = true;
        for (View view : new View[]{loadingLayout, netErrorLayout, dataErrorLayout, noContentLayout}) {
            container.removeView(view);
        }
    }
}
