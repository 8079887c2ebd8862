/*
 * Base for page views that live as FrameLayouts inside a BaseViewContainer: each finds that
 * container by walking up the parent chain and forwards navigation and back presses to it.
 * onResume, onPause and destroy keep the resumed and stopped flags, and destroy also marks nested
 * BaseCustomViews stopped, depth first. An optional PromptLayoutHelper backs the loading, empty
 * and error prompt methods, each of which checks for a missing helper. Subclasses get empty
 * lifecycle hooks and optional EventBus registration.
 */
package com.cyberia.gartelin.foundation.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cyberia.gartelin.haokanugc.main.MainActivity;
import com.cyberia.gartelin.haokanugc.search.SearchView;
import com.cyberia.gartelin.haokanugc.search.searchaccount.SearchAccountView;
import com.cyberia.gartelin.haokanugc.search.searchall.SearchEmptyView;
import com.cyberia.gartelin.haokanugc.search.searchimage.SearchImgBigImageFlowView;
import com.cyberia.gartelin.haokanugc.search.searchimage.SearchImgView;
import com.cyberia.gartelin.haokanugc.search.searchtag.SearchTagView;
import com.cyberia.gartelin.haokanugc.story.view.FindStoryView;
import com.cyberia.gartelin.haokanugc.story.view.StoryDetailView;
import com.cyberia.gartelin.haokanugc.story.view.StoryView;
import com.cyberia.gartelin.haokanugc.usercenter.myimgpage.MyImgRecycleView;
import com.cyberia.gartelin.wallpaper.WallpaperFullScreenFlowActivity;

import org.greenrobot.eventbus.EventBus;
import com.cyberia.gartelin.foundation.headerfooterrecyview.DefaultHFRecyclerAdapter;
import com.bumptech.glide.Glide;
import unnamed.Logger;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.cyberia.gartelin.foundation.base.PromptLayoutHelper;
import unnamed.Refreshable;

public class BaseCustomView extends FrameLayout implements Refreshable {
    /**
     * Holds the runtime class name, so a subclass instance reports its own fully qualified name,
     * not BaseCustomView.
     */
    public String className = getClass().getName();

    public BaseCustomView(@NonNull Context context) {
        this(context, null);
    }

    public BaseCustomView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseCustomView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This Context is what changeToStoryTab, onResume and onBackPressed act on, testing
        // whether it is a MainActivity or a WallpaperFullScreenFlowActivity; getContext() is not
        // used for that.
        mContext = context;
    }

    private Context mContext;
    public PromptLayoutHelper promptHelper;  //加载和错误提示的helper
    public boolean resumed; //用于判断当前View是否显示了
    public boolean stopped; //表示当前View是否已被销毁
    public long startTime, endTime;
    /** The page id this view's tracking events are logged under (EventTrackLogBuilder.viewId). */
    public String mAliyunLogViewId;
    private boolean atTopOfRecyclerView = true; //表示view对应的列表当前是否已经滑动到最顶部了

    /**
     * Does nothing when no BaseViewContainer ancestor is found, such as before the view has been
     * added to one.
     */
    public void replaceInContainer(final BaseCustomView v) {
        if (getContainer() != null) {
            getContainer().replaceInContainer(v);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onViewReady() {
    }

    /**
     * 当view初始化完时调用
     */
    @Override
    public void onCreate() {
    }

    public void onDestroyView() {

    }

    /**
     * Called by destroy() before the view and its children are marked destroyed: subclasses
     * release what they hold here (ICustomView's spelling).
     */
    public void onDestory() {
    }

    /**
     * The view left its window (popped from its container or its screen closed): subclasses drop
     * their registrations here.
     */
    public void onDetach() {
    }

    /**
     * onDetach runs after the framework's detach work, so subclass code there sees the view
     * already off its window.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        onDetach();
    }


    /**
     * 创建加载和错误提示的helper，已创建时不再创建
     */
    public void initPromptLayout(Context context, ViewGroup view, PromptLayoutHelper.onPromptListener callback) {
        // A null context also skips creation, leaving promptHelper null so the prompt methods
        // below do nothing.
        if (promptHelper == null && context != null) {
            promptHelper = new PromptLayoutHelper(context, view, callback);
        }
    }

    /**
     * 返回当前View对应父布局
     */
    public BaseViewContainer getContainer() {
        // Returns the nearest ancestor that is a BaseViewContainer, or null once the chain runs
        // out; for a parent chain of LinearLayout, FrameLayout, BaseViewContainer, it returns the
        // third. If a higher ancestor is not a View, such as the window root, the cast inside the
        // loop throws and the catch returns null.
        BaseViewContainer container = null;
        View parent = (View) getParent();
        while (true) {
            if (parent == null) {
                return container;
            }
            try {
                if (parent instanceof BaseViewContainer) {
                    container = (BaseViewContainer) parent;
                    return container;
                }
                parent = (View) parent.getParent();
            } catch (Exception e) {
                e.printStackTrace();
                return container;
            }
        }
    }

    /**
     * Called from onResume. Inside MainActivity, a story page selects the story tab only when its
     * view type is 2, a search page selects the search tab, and MyImgRecycleView or any other view
     * changes nothing.
     */
    public void changeToStoryTab() {
        if (this instanceof MyImgRecycleView) {

        } else if (mContext instanceof MainActivity) {
            if (this instanceof StoryView || this instanceof FindStoryView || this instanceof StoryDetailView) {
                if (((StoryView) this).getMViewType() == 2) {
                    Logger.log("initStatus", "changeToStoryTab getMViewType==2");

                    ((MainActivity) mContext).getMainView().selectStoryTab();
                } else {
                    Logger.log("initStatus", "changeToStoryTab");
                }
            } else if (this instanceof SearchView || this instanceof SearchImgView
                    || this instanceof SearchImgBigImageFlowView || this instanceof SearchTagView
                    || this instanceof SearchAccountView || this instanceof SearchEmptyView) {
                ((MainActivity) mContext).getMainView().selectSearchTab();
                Logger.log("initStatus", "changeToStoryTab SearchView");

            }
        }
    }

    /**
     * Looks only at direct children that are BaseCustomViews, not through plain ViewGroups, and
     * returns true only when one of them does, so without an override somewhere below, the result
     * is always false.
     */
    public boolean hasActiveChild() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            Object object = getChildAt(i);
            if (object instanceof BaseCustomView) {//如果还有子view，那么继续遍历
                BaseCustomView subView = (BaseCustomView) object;
                if (subView.hasActiveChild())
                    return true;
            }
        }
        return false;
    }

    /**
     * 返回当前View的前一个View
     */
    public BaseCustomView getPreView() {
        BaseCustomView preView = null;
        BaseViewContainer container = getContainer();
        if (container != null) {
            preView = container.getPreviousView(this);
        }
        return preView;
    }

    /**
     * 返回创建当前View时的Context
     */
    public Context getmContext() {
        return mContext;
    }

    /**
     * 标记当前View及其子View为已销毁
     */
    @Override
    public void destroy() {
        // onDestory runs first, while resumed and stopped still hold their old values and the
        // children are not yet marked; then this view is marked and its children are destroyed.
        onDestory();
        resumed = false;
        stopped = true;
        hideChildViews(this);
    }

    /**
     * 递归销毁尚未销毁的子View
     */
    private void hideChildViews(final ViewGroup viewGroup) {
        // Walks through plain ViewGroups to reach BaseCustomViews at any depth. A BaseCustomView
        // child is not walked here because its own destroy does that, and one already stopped is
        // skipped together with its subtree.
        int count = viewGroup.getChildCount();
        if (count <= 0)
            return;

        for (int i = 0; i < count; i++) {
            View view = viewGroup.getChildAt(i);
            if (view instanceof BaseCustomView) {
                BaseCustomView subView = (BaseCustomView) view;
                if (!subView.isStopped()) {
                    subView.destroy();
                }
            } else if (view instanceof ViewGroup) {
                hideChildViews((ViewGroup) view);
            }
        }
    }

    /**
     * releasePrompt, hidePrompt, clearPrompt, dismissAllPromptLayout and showLoadingPrompt all end
     * in the helper's dismissAllPromptLayout, so each hides every prompt.
     */
    public void releasePrompt() {
        if (promptHelper != null)
            promptHelper.dismissAllPromptLayout();
    }

    /**
     * 返回是否当前列表是否已经滑动到顶部了
     */
    public boolean isAtTopOfRecyclerView() {
        return atTopOfRecyclerView;
    }

    /**
     * 设置当前列表是否已经滑动到顶部了
     */
    public void setAtTopOfRecyclerView(boolean atTopOfRecyclerView) {
        this.atTopOfRecyclerView = atTopOfRecyclerView;
    }

    /**
     * 判断当前view是否已被销毁
     */
    public boolean isStopped() {
        return stopped;
    }

    /**
     * 判断当前view是否显示了
     */
    public boolean isResumed() {
        return resumed;
    }

    /**
     * 判断loading或者错误提示界面是否已经显示了
     */
    public boolean isPromptShowing() {
        if (promptHelper != null)
            return promptHelper.isShowing();

        return false;
    }

    /**
     * 判断错误提示界面是否已经显示了
     */
    public boolean isPromptErrorShowing() {
        if (promptHelper != null)
            return promptHelper.isShowErrorLayout();

        return false;
    }


    /** Takes the prompt away (the callers call it once their answer is in). */
    public void showLoadingPrompt() {
        if (promptHelper != null) {
            promptHelper.dismissAllPromptLayout();
        }
    }

    public void showPromptEmpty() {
        if (promptHelper != null) {
            promptHelper.showNoContentLayout();
        }
    }

    public void hidePrompt() {
        if (promptHelper != null) {
            promptHelper.dismissAllPromptLayout();
        }

    }

    /**
     * Replaces the prompt helper with a new one over viewGroup (initPromptLayout keeps a helper
     * that exists); the prompt methods below are the ones BaseActivity has, for the pages that
     * show their own prompts.
     */
    public void setPromptLayoutHelper(Context context, ViewGroup viewGroup, PromptLayoutHelper.onPromptListener listener) {
        promptHelper = new PromptLayoutHelper(context, viewGroup, listener);
    }

    /**
     * Shows loading through showPromptContent, not showLoadingPrompt, which dismisses instead.
     */
    public void showLoadingLayout() {
        showPromptContent();
    }

    public void dismissAllPromptLayout() {
        hidePrompt();
    }

    public void showNoContentLayout() {
        showPromptEmpty();
    }

    public void showDataErrorLayout() {
        if (promptHelper != null) {
            promptHelper.showDataErrorLayout();
        }
    }

    public void showNetErrorLayout() {
        if (promptHelper != null) {
            promptHelper.showNetErrorLayout();
        }
    }

    public boolean isShowLoadingLayout() {
        return promptHelper != null && promptHelper.isShowLoadingLayout();
    }

    /** Opens page v over this one in the container (same as replaceInContainer). */
    public void startNavigatorView(BaseCustomView v) {
        replaceInContainer(v);
    }

    /** Shows the loading prompt (the callers call it when a load begins). */
    public void showPromptContent() {
        if (promptHelper != null) {
            promptHelper.showLoadingLayout();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }


    @Override
    public void onFinishInflate() {
        // onCreate therefore runs only for views inflated from XML, since the framework calls
        // onFinishInflate only after inflation.
        super.onFinishInflate();
        onCreate();
    }

    @Override
    public void onPause() {
        // Only clears the flag; it does not pause Glide, though onResume resumes it.
        resumed = false;
    }

    @Override
    public void onResume() {
        // resumed is set before changeToStoryTab runs; Glide requests for mContext are then
        // resumed on every resume, whatever paused them.
        resumed = true;
        changeToStoryTab();
        Glide.with(mContext).resumeRequests();
    }

    @Override
    public boolean onBackPressed() {
        // Inside a container, a WallpaperFullScreenFlowActivity host is finished and false is
        // returned, while any other host lets the container decide. Without a container, a host
        // other than MainActivity is finished, and false is returned either way.
        if (getContainer() != null) {
            if (mContext instanceof WallpaperFullScreenFlowActivity) {
                ((WallpaperFullScreenFlowActivity) mContext).finish();
                return false;
            }
            return getContainer().onBackPressed();
        } else {
            if (!(mContext instanceof MainActivity))
                ((Activity) mContext).finish();
        }

        return false;
    }



    /**
     * The click reads promptHelper when it happens, so a helper set after this call still gets the
     * footer retry; a null adapter is ignored.
     */
    public void setAdapterToPromptLayout(DefaultHFRecyclerAdapter adapter) {
        if (adapter != null) {
            adapter.setOnFootErrorClickListener(new DefaultHFRecyclerAdapter.OnFootErrorClickListener() {
                @Override
                public void onFootErrorClick() {
                    if (promptHelper != null) {
                        promptHelper.onErrorFooterClick();
                    }
                }
            });
        }
    }

    public void setPromptLayoutHelper(PromptLayoutHelper promptLayoutHelper) {
        this.promptHelper = promptLayoutHelper;
    }

    /**
     * 注册eventbus
     */
    public void registerEventBus() {
        // The isRegistered check means repeated calls register only once. EventBus rejects
        // registration of a class with no @Subscribe method, so a subclass calling this needs one.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

    }

    /**
     * Unregisters only when registered, so a call without a prior registerEventBus does nothing.
     */
    public void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    public void clearPrompt() {
        if (promptHelper != null)
            promptHelper.dismissAllPromptLayout();
    }
}
