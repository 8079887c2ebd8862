/*
 * Base activity that passes lifecycle, back, permission and activity-result events to an optional
 * BaseViewContainer, and adds Umeng push, analytics and share hooks. Subclasses set the container,
 * and each forwarding call checks it for null, so an activity without one behaves like a plain
 * Activity. Loading, error and empty-state views go through an optional PromptLayoutHelper in the
 * same way: show calls do nothing and queries return false until a helper is set. startActivity
 * and finish apply the forward and back screen transitions.
 */
package com.gartelin.foundation.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.gartelin.foundation.headerfooterrecyview.DefaultHFRecyclerAdapter;
import com.gartelin.foundation.util.StatusBarUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.socialize.UMShareAPI;
import com.cyberia.gartelin.R;

public class BaseActivity extends Activity {
    /**
     * Set true in onDestroy just before super runs; volatile so a read on another thread, such as
     * a callback checking isDestory before touching views, sees the change.
     */
    public volatile boolean mIsDestory;

    /**
     * True between onResume and onPause.
     */
    protected boolean mResumed;

    protected BaseViewContainer mBaseViewContainer;

    protected boolean mHasFragment = false;

    /**
     * Read per instance from the runtime class, so each subclass gets its own fully qualified
     * name.
     */
    protected String mPageName = getClass().getName();

    public BaseActivity() {
    }

    public void setBaseViewContainer(BaseViewContainer baseViewContainer) {
        mBaseViewContainer = baseViewContainer;
    }

    public BaseViewContainer getBaseViewContainer() {
        return mBaseViewContainer;
    }

    public void setHasFragment(boolean hasFragment) {
        mHasFragment = hasFragment;
    }

    public void startNavitorView(BaseCustomView view) {
        if (mBaseViewContainer != null) {
            mBaseViewContainer.startNavigatorView(view);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A push start-up failure is caught and printed so it cannot stop onCreate.
        try {
            PushAgent mPushAgent = PushAgent.getInstance(this);
            mPushAgent.onAppStart();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startActivity(Intent intent) {
        // Uses the overload with a null options bundle. The forward animation is applied right
        // after the start so that it affects this transition.
        super.startActivity(intent, null);

        startActivityAnim();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

        // Runs on every resume, so the navigation bar is hidden again after returning to this
        // activity.
        StatusBarUtil.hideNavigation(this);
        if (mBaseViewContainer != null) {
            mBaseViewContainer.onResume();
        }
        mResumed = true;
    }

    @Override
    protected void onPause() {
        // The container pauses before super.onPause, the reverse of onResume, where it resumes
        // after super.
        if (mBaseViewContainer != null) {
            mBaseViewContainer.onPause();
        }
        super.onPause();
        MobclickAgent.onPause(this);

        mResumed = false;
    }

    @Override
    protected void onDestroy() {
        // The container is torn down while the activity is still alive, before the flag is set and
        // super runs.
        if (mBaseViewContainer != null) {
            mBaseViewContainer.onDestory();
        }

        mIsDestory = true;
        super.onDestroy();
    }

    public boolean isDestory() {
        return mIsDestory;
    }

    public void startActivityAnim() {
        overridePendingTransition(R.anim.activity_in_right2left,
                R.anim.activity_out_right2left);
    }

    public void closeActivityAnim() {
        overridePendingTransition(R.anim.activity_in_left2right,
                R.anim.activity_out_left2right);
    }

    @Override
    public void onBackPressed() {
        try {
            // The container gets the back press first; true means it consumed it and the activity
            // does not go back.
            if (mBaseViewContainer != null && mBaseViewContainer.onBackPress()) {
                // 已被容器消费
            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void finish() {
        try {
            // closeActivityAnim follows super.finish so the reverse transition applies to this
            // exit.
            super.finish();
            closeActivityAnim();
        } catch (Exception e) {
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (mBaseViewContainer != null) {
            // Only the container's top view receives permission results, not views below it.
            BaseCustomView baseCustomView = mBaseViewContainer.getTopView();
            if (baseCustomView != null) {
                baseCustomView.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (mBaseViewContainer != null) {
            BaseCustomView baseCustomView = mBaseViewContainer.getTopView();
            if (baseCustomView != null) {
                baseCustomView.onActivityResult(requestCode, resultCode, data);
            }
        }

        try {
            // The share API gets the result after the top view does, and any exception it throws
            // is caught and printed.
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null until a subclass calls one of the setters; each setter replaces any earlier helper.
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
     * The listener reads mPromptLayoutHelper when the footer is tapped, so a helper set after this
     * call is still used.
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
}
