/*
 * Shows the image works of one user inside the shared detail-page base view, with its top bar
 * hidden and pull-to-refresh turned off. init decides whether the page belongs to the signed-in
 * account, and after the first layout it sizes the prompt layouts and, inside MainActivity, swaps
 * in a release prompt. Data requests go to MyImgModel.getMyList with this view as listener, and
 * login, logout and upload events reset the list only when the page is the user's own.
 */
package com.gartelin.haokanugc.usercenter.myimgpage;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;

import com.gartelin.event.EventLoginSuccess;
import com.gartelin.event.EventLogoutSuccess;
import com.gartelin.event.EventRefreshPersonalSuccess;
import com.gartelin.event.EventUploadImgSuccess;
import com.gartelin.foundation.App;
import com.gartelin.foundation.base.BaseActivity;
import com.gartelin.foundation.util.CommonUtil;
import com.gartelin.foundation.util.DisplayUtil;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.account.HkAccount;
import com.gartelin.haokanugc.basedetailpage.DetailPageBaseView;
import com.gartelin.haokanugc.main.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyImgDetailPageView extends DetailPageBaseView {

    public String mUid;
    private boolean mIsSelf;

    public MyImgDetailPageView(Context context) {
        this(context, null);
    }

    public MyImgDetailPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(BaseActivity activity, String uid) {
        super.init(activity);
        mAliyunLogViewId = activity instanceof MainActivity ? "13" : "14";
        mUid = uid;
        // An empty uid or one equal to the account's uid marks the page as the user's own, which
        // is what the login, logout and upload handlers check.
        mIsSelf = TextUtils.isEmpty(mUid) || mUid.equals(HkAccount.getInstance().mUID);
        mTitle.setText("作品");
        mTopBar.setVisibility(GONE);
        mRefreshLayout.setEnabled(false);

        if (mPromptLayoutHelper != null) {
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removing the listener first makes this run once, after the view has been
                    // laid out so its screen position is known.
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    if (mActivity instanceof MainActivity) {
                        View view = LayoutInflater.from(mActivity).inflate(R.layout.cv_personcenter_releaseprompt, MyImgDetailPageView.this, false);
                        view.findViewById(R.id.tv_release).setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (CommonUtil.isQuickClick(v))
                                    return;

                                ((MainActivity)mActivity).checkUploadPermission();
                            }
                        });

                        // replace the no-content prompt with the release prompt
                        mPromptLayoutHelper.replaceLayout(4, view);
                    }

                    int[] location = new int[2];
                    getLocationOnScreen(location);
                    // Prompts fill from the view's top to the screen bottom minus 48dp: on a
                    // 1920px screen with the view at y = 600 and a density of 3, that is 1920 -
                    // 600 - 144 = 1176px.
                    mPromptLayoutHelper.setAllPromptH(App.sScreenH - location[1] - DisplayUtil.dip2px(mActivity, 48f));
                }
            });
        }
    }

    @Override
    protected void getDataFromModel(boolean isRefresh) {
        // Each load of the first page also posts a refresh event for mUid before asking the model;
        // the base view receives the result as the listener.
        if (mPage == 1)
            EventBus.getDefault().post(new EventRefreshPersonalSuccess(mUid));
        MyImgModel.getMyList(mActivity, mUid, mPage, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads only when empty, more data is possible and no load is running, so resuming a
        // filled page sends nothing.
        if (mData.size() == 0 && mHasMoreData && !mIsLoadingData) {
            loadData(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(EventLoginSuccess loginSuccess) {
        // The own-page handlers for login and upload switch mUid to the current account and reload
        // from page 1; logout instead empties the list and shows the no-content prompt.
        if (mIsSelf) {
            mHasMoreData = true;
            mPage = 1;
            mUid = HkAccount.getInstance().mUID;
            loadData(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(EventLogoutSuccess loginSuccess) {
        if (mIsSelf) {
            mPage = 1;
            mUid = "";
            mData.clear();
            mAdapter.notifyDataSetChanged();
            mAdapter.hideFooter();
            showNoContentLayout();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReleaseImgSuccess(EventUploadImgSuccess uploadImgSuccess) {
        if (mIsSelf) {
            mHasMoreData = true;
            mPage = 1;
            mUid = HkAccount.getInstance().mUID;
            loadData(true);
        }
    }
}
