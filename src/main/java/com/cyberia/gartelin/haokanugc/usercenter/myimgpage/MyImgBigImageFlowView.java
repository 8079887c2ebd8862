/*
 * Shows a user's posts in a profile page, with the top bar hidden and pull-to-refresh turned off.
 * After the first layout it sizes the empty-state prompts to fill the screen below the view, and
 * inside MainActivity it adds a prompt with an upload button. On the user's own page, login and
 * upload events reload from page 1, and logout clears the list without a request. Each page-1 load
 * posts EventRefreshPersonalSuccess so listeners refresh the personal data too.
 */
package com.cyberia.gartelin.haokanugc.usercenter.myimgpage;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;

import com.cyberia.gartelin.App;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.event.EventLoginSuccess;
import com.cyberia.gartelin.event.EventLogoutSuccess;
import com.cyberia.gartelin.event.EventRefreshPersonalSuccess;
import com.cyberia.gartelin.event.EventUploadImgSuccess;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.util.CommonUtil;
import com.cyberia.gartelin.foundation.util.DisplayUtil;
import com.cyberia.gartelin.haokanugc.account.HkAccount;
import com.cyberia.gartelin.haokanugc.bigimageflow.BigImageFlowBaseView;
import com.cyberia.gartelin.haokanugc.main.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyImgBigImageFlowView extends BigImageFlowBaseView {

    public String mUid;
    private boolean mIsSelf;// 是否是自己的界面

    public MyImgBigImageFlowView(Context context) {
        this(context, null);
    }

    public MyImgBigImageFlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(BaseActivity activity, String uid) {
        super.initFlow(activity);
        this.mAliyunLogViewId = activity instanceof MainActivity ? "13" : "14";
        mUid = uid;
        // An empty uid counts as self, so a signed-out profile still reacts to login.
        mIsSelf = TextUtils.isEmpty(mUid) ? true : mUid.equals(HkAccount.getInstance().mUID);
        titleView.setText(activity.getResources().getString(R.string.posts));
        topBar.setVisibility(View.GONE);
        swipeRefreshLayout.setEnabled(false);//禁用下拉刷新

        if(promptHelper != null) {
            //设置自定义的空布局等各种布局
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed first so the setup runs once, on the first layout pass.
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    if(activity instanceof MainActivity) {
                        LayoutInflater inflater = LayoutInflater.from(activity);
                        View view = inflater.inflate(R.layout.cv_personcenter_releaseprompt, MyImgBigImageFlowView.this,false);
                        view.findViewById(R.id.tv_release).setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Rapid repeat clicks are ignored.
                                if(CommonUtil.isQuickClick(v)) {
                                    return;
                                }
                                ((MainActivity)activity).getMainView().clickUpload();
                            }
                        });
                        // Slot 4 of the prompt helper gets the upload prompt instead of its
                        // default layout.
                        promptHelper.replaceLayout(4, view);
                    }

                    //为了空布局也能铺满全屏，无内容提示语的等布局
                    int[] locations = new int[2];
                    getLocationOnScreen(locations);
                    // Prompt height is the screen height minus the view's top on screen minus
                    // 48dp: a 2000px screen, a top at 300 and 48dp as 144px give 1556.
                    promptHelper.setAllPromptH(App.sScreenH - locations[1] - DisplayUtil.dip2px(activity, 48.0F));
                }
            });
        }
    }

    /*
    * 获取数据
    * */
    @Override
    public void loadPageData(boolean isAutoLoad) {
        // Page 1 means a fresh load, so the profile data is refreshed alongside it.
        if(pageNum == 1) {
            EventBus.getDefault().post(new EventRefreshPersonalSuccess(mUid));
        }
        new MyImgModel(activity).getMyList(mUid, pageNum, this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // 没有数据且未在加载时，刷新一下
        if(dataList.size() == 0 && canLoadMore && !loading) {
            loadData(true);
        }
    }

    public void refresh() {
        // Reloads, then scrolls to the top so the new first page is in view.
        loadData(true);//刷新图片
        scrollToTop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(EventLoginSuccess event) {
        if(mIsSelf) {
            // Restarts from page 1 under the new account's id.
            canLoadMore = true;
            pageNum = 1;
            mUid = HkAccount.getInstance().mUID;
            loadData(true);//刷新图片
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(EventLogoutSuccess event) {
        if(mIsSelf) {
            // Clears locally and shows the empty layout without a request, with mUid emptied.
            pageNum = 1;
            mUid = "";
            dataList.clear();
            adapter.notifyDataSetChanged();
            adapter.hideFooter();
            showNoContentLayout();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReleaseImageSuccess(EventUploadImgSuccess event) {
        if(mIsSelf) {
            // After an upload, reloads from page 1 so the new post shows.
            canLoadMore = true;
            pageNum = 1;
            mUid = HkAccount.getInstance().mUID;
            loadData(true);//刷新图片
        }
    }


    @Override
    public void setSubscribe(Object object) {
        // The argument is not used; the view itself is stored.
        pendingExtra = this;
    }
}
