/*
 * Base page view that other pages extend. It is a FrameLayout that tracks whether it is shown or
 * released, passes prompt calls to an optional Base92Callbacks helper, and routes back presses.
 * onShow stamps the start time, sets shown, calls the onEnter hook and resumes Glide requests for
 * the host context. onHide turns the time since then into seconds. onRelease marks the view
 * released and releases BaseCustomView descendants. Navigation goes through the nearest
 * BaseViewContainer ancestor, found by walking up the parent chain; pushView, popView and onBack
 * all end up there.
 */
package com.gartelin.pictorial.ninetwo.views.container;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.gartelin.pictorial.ninetwo.base.Base92Callbacks;
import com.gartelin.pictorial.ninetwo.haokanugc.story.BigImageFlowActivity;
import com.gartelin.pictorial.ui.slide.PictorialSlideActivity;

import unnamed.PageLifecycle;
import unnamed.PromptAdapter;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import org.greenrobot.eventbus.EventBus;

public class BaseCustomView extends FrameLayout implements PageLifecycle {
    public String className = this.getClass().getName();
    public Context hostContext;

    /**
     * True from onShow until the next onHide or onRelease.
     */
    public boolean shown;
    /**
     * Set by onRelease and never cleared here; releaseChildren checks it to skip views that were
     * already released.
     */
    public boolean released;

    public Base92Callbacks promptHelper;

    /**
     * Wall-clock milliseconds of the last onShow. It stays zero until the first show, and onHide
     * checks for that.
     */
    public long showStartTime;
    /**
     * Whole seconds that the last showing lasted, as computed by onHide.
     */
    public long showDuration;

    public boolean atTopOfRecyclerView = true;

    public BaseCustomView(@NonNull Context context) {
        this(context, null);
    }

    public BaseCustomView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseCustomView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.hostContext = context;
    }

    /**
     * Asks each direct BaseCustomView child, recursively, whether it takes the back press. The
     * base answer is false, so the result is true only where a subclass override somewhere in that
     * chain says so. Views nested inside plain ViewGroups are not reached.
     */
    public boolean childConsumesBack() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child instanceof BaseCustomView && ((BaseCustomView) child).childConsumesBack()) {
                return true;
            }
        }
        return false;
    }

    public boolean isAtTopOfRecyclerView() {
        return atTopOfRecyclerView;
    }

    public boolean isReleased() {
        return released;
    }

    public boolean isPageShown() {
        return shown;
    }

    private void onPromptRetry() {
        if (promptHelper != null) {
            promptHelper.onRetry();
        }
    }

    public boolean isPromptVisible() {
        if (promptHelper != null) {
            return promptHelper.isPromptVisible();
        }
        return false;
    }

    public boolean isPromptEmptyShown() {
        if (promptHelper != null) {
            return promptHelper.isPromptEmptyShown();
        }
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * Releases BaseCustomView children that are not yet released, and searches plain ViewGroups
     * deeper for more of them. It does not descend into a BaseCustomView child, because that
     * child's own onRelease calls releaseChildren on its subtree.
     */
    public final void releaseChildren(ViewGroup parent) {
        int count = parent.getChildCount();
        if (count > 0) {
            View child;
            for (int i = 0; i < count; i++) {
                child = parent.getChildAt(i);
                if (child instanceof BaseCustomView) {
                    BaseCustomView baseCustomView = (BaseCustomView) child;
                    if (!baseCustomView.isReleased()) {
                        baseCustomView.onRelease();
                    }
                } else if (child instanceof ViewGroup) {
                    releaseChildren((ViewGroup) child);
                }
            }
        }
    }

    public void onEnter() {

    }

    @Override
    public void onCreate() {

    }

    public void onEnterPage() {

    }

    // The names the pages call the page's life by: resume shows it, pause hides it, destroy and
    // detach release it.
    public void onResume() {
        onShow();
    }

    public void onPause() {
        onHide();
    }

    public void onDestroy() {
        onRelease();
    }

    public void onDetach() {
        onRelease();
    }

    public void registerBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Only the first call builds a helper; later calls keep the existing one.
     * setPromptLayoutHelper, by contrast, replaces it.
     */
    public void initPromptHelper(Context context, ViewGroup promptView, Base92Callbacks.Callback callback) {
        if (promptHelper == null) {
            promptHelper = new Base92Callbacks(context, promptView, callback);
        }
    }

    public void showPromptContent() {
        if (promptHelper != null) {
            promptHelper.showContent();
        }
    }

    /**
     * Hands the view to the nearest container. With no container ancestor the call does nothing.
     */
    public void pushView(BaseCustomView customView) {
        if (getContainer() != null) {
            getContainer().pushView(customView);
        }
    }

    public void unregisterBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    //public==========================================================================
    @Override
    public void onShow() {
        showStartTime = System.currentTimeMillis();
        shown = true;
        // shown is already true and the start time is set by the time subclasses run their
        // onEnter.
        onEnter();
        Glide.with(hostContext).resumeRequests();
    }

    public void showErrorPrompt() {
        if (promptHelper != null) {
            promptHelper.showError();
        }
    }

    public void hidePrompt() {
        if (promptHelper != null) {
            promptHelper.hide();
        }
    }

    public void showNetErrorPrompt() {
        if (promptHelper != null) {
            promptHelper.showNetError();
        }
    }

    public BaseViewContainer getContainer() {
        // Walks up from the parent to the first BaseViewContainer and returns it, or null at the
        // top of the tree. If a cast inside the loop throws, the catch leaves baseViewContainer
        // null and that null is returned at once.
        View pt = (View) getParent();
        while (pt != null) {
            BaseViewContainer baseViewContainer = null;
            try {
                if (!(pt instanceof BaseViewContainer)) {
                    pt = (View) pt.getParent();
                    continue;
                }
                baseViewContainer = (BaseViewContainer) pt;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return baseViewContainer;
        }
        return null;
    }

    public BaseCustomView getPreView() {
        BaseViewContainer container = this.getContainer();
        if (container != null) {
            return container.findPreviousView(this);
        }
        return null;
    }

    public void scrollToTop() {

    }

    @Override
    public boolean onBack() {
        // Inside a container, a BigImageFlowActivity host is finished and false is returned
        // without touching the container; any other host lets the container pop its stack. Outside
        // any container, the host activity is finished unless it is a PictorialSlideActivity.
        if (getContainer() != null) {
            if (hostContext instanceof BigImageFlowActivity) {
                Activity act = ((Activity) hostContext);
                if (act != null) {
                    act.finish();
                }
                return false;
            } else {
                return getContainer().onBack();
            }
        } else {
            if (!(hostContext instanceof PictorialSlideActivity)) {
                Activity act = ((Activity) hostContext);
                if (act != null) {
                    act.finish();
                }
            }
        }
        return false;
    }

    /** The page closes itself: it leaves its container, as a back press on it would. */
    public void onClose() {
        popView();
    }

    /** Pops this page when it is the top page of its container. */
    public void popView() {
        BaseViewContainer container = getContainer();
        // Only the top page may pop; for a lower page this does nothing. The container's onBack
        // can still decline when a child consumes the back press or only the root is left.
        if (container != null && container.getTopView() == this) {
            container.onBack();
        }
    }

    public void showEmptyPrompt() {
        if (promptHelper != null) {
            promptHelper.showEmpty();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Inflated views get onCreate here. BaseViewContainer.pushView calls onCreate again on
        // push, so an inflated view that is later pushed gets it twice.
        onCreate();
    }

    public void showLoadingPrompt() {
        if (promptHelper != null) {
            promptHelper.showLoading();
        }
    }

    /** The loading prompt while a request runs; hideLoading takes the prompt away. */
    public void showLoading() {
        showLoadingPrompt();
    }

    public void hideLoading() {
        hidePrompt();
    }

    /** The page goes away: its prompt helper is released and dropped. */
    public void releasePromptHelper() {
        if (promptHelper != null) {
            promptHelper.release();
            promptHelper = null;
        }
    }

    public void setAdapterToPromptLayout(PromptAdapter adapter) {
        if (adapter != null) {
            // The adapter's retry action reaches promptHelper.onRetry through onPromptRetry, and
            // does nothing while no helper is set.
            adapter.setRetryAction(BaseCustomView.this::onPromptRetry);
        }
    }

    public void setAtTopOfRecyclerView(boolean val) {
        atTopOfRecyclerView = val;
    }

    public void setPromptLayoutHelper(Base92Callbacks promptLayoutHelper) {
        promptHelper = promptLayoutHelper;
    }

    @Override
    public void onHide() {

        // The guard means a hide before any show keeps showDuration at its previous value.
        // Example: shown at 10000 ms and hidden at 12500 ms gives 2500 / 1000 = 2 seconds, because
        // integer division drops the fraction.
        if (showStartTime > 0) {
            showDuration = (System.currentTimeMillis() - showStartTime) / 1000;
        }
        shown = false;
    }

    @Override
    public void onRelease() {
        shown = false;
        released = true;
        // Drops the context reference, so hostContext is null from here on.
        hostContext = null;
        releaseChildren(this);
    }

}
