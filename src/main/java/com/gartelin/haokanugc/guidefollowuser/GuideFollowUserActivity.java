/*
 * Shows a three-column grid of recommended users so the user can pick some and follow them all in
 * one request. onCreate builds the grid over the shared mData list, wires the adapter's
 * checked-count callback to the confirm button, and starts loadData. Loaded results are appended
 * to mData, and the button state is then recomputed from the loaded beans. The confirm button gets
 * a click listener only when a selection exists. onClick joins the selected ids into one
 * comma-separated string for ModelFollow.followUser, logs each follow, posts an EventBus event and
 * closes.
 */
package com.gartelin.haokanugc.guidefollowuser;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gartelin.commonmodel.ModelFollow;
import com.gartelin.event.EventLoginSuccess;
import com.gartelin.foundation.base.BaseActivity;
import com.gartelin.foundation.base.PromptLayoutHelper;
import com.gartelin.foundation.http.onDataResponseListener;
import com.gartelin.foundation.logsys.LogHelper;
import com.gartelin.foundation.util.StatusBarUtil;
import com.gartelin.foundation.util.ToastManager;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.account.HkAccount;
import com.gartelin.haokanugc.basedetailpage.BasePersonBean;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_FollowUser;
import com.gartelin.haokanugc.maidian.AliyunMaidianManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GuideFollowUserActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Its selected state doubles as a disabled look: selected means nothing is chosen and no click
     * listener is attached.
     */
    TextView mTvConfirm;
    private RecyclerView mRecyclerView;
    private GridLayoutManager mManager;
    private GuideFollowUserAdapter mAdapter;

    /**
     * This is the same list instance the adapter reads, so appending here and then notifying the
     * adapter is how the grid updates.
     */
    private List<BasePersonBean> mData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_guidefollowuser);
        StatusBarUtil.setStatusBarTxtColorDark(this, true);
        StatusBarUtil.statusBarOverrideContent(this);

        findViewById(R.id.iv_close).setOnClickListener(this);
        mTvConfirm = (TextView) findViewById(R.id.confirm);
        // Starts in the nothing-chosen state before any data arrives.
        mTvConfirm.setSelected(true);

        mRecyclerView = (RecyclerView) findViewById(R.id.recycleview);
        mManager = new GridLayoutManager(this, 3);
        mManager.setOrientation(GridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mAdapter = new GuideFollowUserAdapter(this, mData);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnCheckItemChange(new GuideFollowUserAdapter.onCheckItemChange() {
            @Override
            public void onCheckCountChange(int count) {
                LogHelper.d("wangzixu", "GuideFollow onCheckCountChange = " + count);
                // count is the size of the adapter's checked list. Text, selected state and
                // listener switch together, so the confirm click is wired only while count is
                // above zero.
                if (count > 0) {
                    mTvConfirm.setSelected(false);
                    mTvConfirm.setText("一键关注");
                    mTvConfirm.setOnClickListener(GuideFollowUserActivity.this);
                } else {
                    mTvConfirm.setSelected(true);
                    mTvConfirm.setText("选择你感兴趣的人");
                    mTvConfirm.setOnClickListener(null);
                }

            }
        });

        // The prompt helper draws over the window's decor view. Tapping a prompt shows loading and
        // reloads after 500 ms.
        setPromptLayoutHelper(this, (ViewGroup) getWindow().getDecorView(), new PromptLayoutHelper.onPromptListener() {
            @Override
            public void onPromptClick(int promptType) {
                showLoadingLayout();
                mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData();
                    }
                }, 500);
            }

            @Override
            public boolean isFooterPrompt() {
                // Once the list has data, prompts go to the adapter footer instead of full-screen
                // layouts.
                return mAdapter != null && mData != null && mData.size() > 0;
            }

            @Override
            public void hideFooter() {
                if (mAdapter != null) {
                    mAdapter.hideFooter();
                }
            }

            @Override
            public void showFooterNoMore() {
                if (mAdapter != null) {
                    mAdapter.setFooterNoMore();
                }
            }

            @Override
            public void showFooterError() {
                if (mAdapter != null) {
                    mAdapter.setFooterError();
                }
            }

            @Override
            public void showFooterLoading() {
                if (mAdapter != null) {
                    mAdapter.setFooterLoading();
                }
            }
        });

        loadData();

    }

    private void loadData() {
        new GuideFollowUserModel().getGuideFollowUserData(this, new onDataResponseListener<List<BasePersonBean>>() {
            @Override
            public void onBegin() {
                showLoadingLayout();
            }

            @Override
            public void onDataSucess(List<BasePersonBean> data) {
                // Checking mIsDestory first stops a response that arrives after the activity is
                // destroyed from touching its views.
                if (mIsDestory) {
                    return;
                }
                dismissAllPromptLayout();
                // Appends to the shared list. refreshCheckData then adds beans the server already
                // marks isSelect == 1 to the adapter's checked list.
                mData.addAll(data);
                mAdapter.notifyDataSetChanged();
                mAdapter.refreshCheckData();

                // Matches onCheckCountChange for server preselection. If any loaded bean has
                // isSelect 1, the button shows the follow-all label and becomes clickable before
                // the user taps anything.
                boolean hasCheck = false;
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).isSelect == 1) {
                        hasCheck = true;
                        break;
                    }
                }

                if (hasCheck) {
                    mTvConfirm.setSelected(false);
                    mTvConfirm.setText("一键关注");
                    mTvConfirm.setOnClickListener(GuideFollowUserActivity.this);
                } else {
                    mTvConfirm.setSelected(true);
                    mTvConfirm.setText("选择你感兴趣的人");
                    mTvConfirm.setOnClickListener(null);
                }
            }

            @Override
            public void onDataEmpty() {
                if (mIsDestory) {
                    return;
                }
                // An empty result only removes the prompts, leaving the grid with just its header.
                dismissAllPromptLayout();
            }

            @Override
            public void onDataFailed(String msg) {
                if (mIsDestory) {
                    return;
                }
                // A server failure shows the data-error layout; tapping it triggers the delayed
                // reload set up in onCreate.
                showDataErrorLayout();
            }

            @Override
            public void onNetError() {
                if (mIsDestory) {
                    return;
                }
                showNetErrorLayout();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.iv_close:
                onBackPressed();
                break;
            case R.id.confirm:
                // Builds "a,b," from the selected user ids and then drops the trailing comma; for
                // example, ids 12 and 34 give "12,34".
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < mData.size(); i++) {
                    BasePersonBean bean = mData.get(i);
                    if (bean.isSelect == 1) {
                        String uid = bean.userId;
                        sb.append(uid);
                        sb.append(",");
                    }
                }
                sb.deleteCharAt(sb.length() - 1);
                String uid = sb.toString();

                // One request covers every selected id.
                ModelFollow.followUser(this, uid, true, new onDataResponseListener<ResponseBody_FollowUser>() {
                    @Override
                    public void onBegin() {
                        showLoadingLayout();
                    }

                    @Override
                    public void onDataSucess(ResponseBody_FollowUser data) {

                        // Sends one analytics record per selected user, passing the account's mUID
                        // and that user's id.
                        for (int i = 0; i < mData.size(); i++) {
                            BasePersonBean bean = mData.get(i);
                            if (bean.isSelect == 1) {
                                String uid_tmp = bean.userId;
                                AliyunMaidianManager.getInstance().sendLogUser("1", null, "8", HkAccount.getInstance().mUID, uid_tmp);
                            }
                        }

                        // Notifies EventBus subscribers with an EventLoginSuccess and then closes
                        // the screen.
                        EventBus.getDefault().post(new EventLoginSuccess(false, "0"));
                        onBackPressed();
                    }

                    @Override
                    public void onDataEmpty() {
                        dismissAllPromptLayout();
                    }

                    @Override
                    public void onDataFailed(String msg) {
                        // Failures clear the loading layout and keep the selection, so the user
                        // can press confirm again.
                        dismissAllPromptLayout();
                        ToastManager.showShort(GuideFollowUserActivity.this, msg);
                    }

                    @Override
                    public void onNetError() {
                        dismissAllPromptLayout();
                        ToastManager.showNetErrorToast(GuideFollowUserActivity.this);
                    }
                });

                break;
        }
    }
}
