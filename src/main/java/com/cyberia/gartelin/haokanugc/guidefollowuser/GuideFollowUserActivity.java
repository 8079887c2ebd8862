/*
 * Shows recommended users in a three-column grid, lets the user tick the ones to follow, and
 * follows all ticked users with one request. The activity and the adapter share one list object,
 * mData. Loaded users are appended to it and then the adapter is notified. The adapter reports the
 * checked count through onCheckItemChange, and the activity uses that count to switch the confirm
 * button between its inactive and active states. A successful follow posts EventLoginSuccess and
 * closes the screen. A failed load shows an error prompt, and tapping it retries.
 */
package com.cyberia.gartelin.haokanugc.guidefollowuser;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyberia.gartelin.R;
import com.cyberia.gartelin.commonmodel.UserFollowModel;
import com.cyberia.gartelin.event.EventLoginSuccess;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.base.PromptLayoutHelper;
import com.cyberia.gartelin.foundation.http.onDataResponseListener;
import com.cyberia.gartelin.foundation.logsys.LogHelper;
import com.cyberia.gartelin.foundation.util.StatusBarUtil;
import com.cyberia.gartelin.foundation.util.ToastManager;
import com.cyberia.gartelin.haokanugc.bean.BasePersonBean;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_FollowUser;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GuideFollowUserActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView mRecyclerView;
    /**
     * The adapter receives this same list instance, so rows appear only by adding to it and
     * notifying the adapter; assigning a new list to this field would leave the adapter showing
     * the old one.
     */
    private List<BasePersonBean> mData = new ArrayList<>();
    private GridLayoutManager mManager;
    private GuideFollowUserAdapter mAdapter;
    TextView mTvConfirm ;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guidefollowuser);

        StatusBarUtil.setStatusBarTxtColorDark(this,true);
        StatusBarUtil.statusBarOverrideContent(this);

        findViewById(R.id.iv_close).setOnClickListener(this);
        mTvConfirm=findViewById(R.id.confirm);
        // Selected true goes with the "select you interested in" text and no click listener, so it
        // marks the inactive state; false goes with "follow all" and an attached listener.
        mTvConfirm.setSelected(true);
        mRecyclerView =  findViewById(R.id.recycleview);
        mManager = new GridLayoutManager(this,3);
        mManager.setOrientation(GridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter= new GuideFollowUserAdapter(this,mData);
        mRecyclerView.setAdapter(mAdapter);
        // The activity changes the button only from this count: a count above zero (for example 2)
        // enables "follow all", and 0 disables it and removes the click listener.
        mAdapter.setOnCheckItemChange(new GuideFollowUserAdapter.onCheckItemChange() {
            @Override
            public void onCheckCountChange(int num) {
                LogHelper.d("guidefollow", "GuideFollow onCheckCountChange = "+num);
                if(num>0){
                    mTvConfirm.setSelected(false);
                    mTvConfirm.setText(getResources().getString(R.string.follow_all));
                    mTvConfirm.setOnClickListener(GuideFollowUserActivity.this);
                }else{
                    mTvConfirm.setSelected(true);
                    mTvConfirm.setText(getResources().getString(R.string.select_you_interested_in));
                    mTvConfirm.setOnClickListener(null);
                }
            }
        });

        setPromptLayoutHelper(this, (ViewGroup) getWindow().getDecorView(), new PromptLayoutHelper.onPromptListener() {
            @Override
            public void onPromptClick(int pagePromptType) {
                showLoadingLayout();//切换到加载中状态
                // The retry waits 500 ms on the grid's message queue, so the loading layout is
                // drawn before loadData starts.
                mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData();
                    }
                }, 500);


            }

            @Override
            public boolean isFooterPrompt() {
                // Returns true only once at least one user has been loaded into the shared list.
                return (mAdapter != null && mData != null && mData.size() > 0);
            }


            @Override
            public void hideFooter() {
                if (mAdapter != null)
                    mAdapter.hideFooter();
            }

            @Override
            public void showFooterNoMore() {
                if (mAdapter != null)
                    mAdapter.setFooterNoMore();
            }

            @Override
            public void showFooterError() {
                if (mAdapter != null)
                    mAdapter.setFooterError();
            }

            @Override
            public void showFooterLoading() {
                if (mAdapter != null)
                    mAdapter.setFooterLoading();
            }

        });

        loadData();


    }




    private void loadData(){
        new GuideFollowUserModel().getGuideFollowUserData(this, new onDataResponseListener<List<BasePersonBean>>() {
            @Override
            public void onBegin() {
                showLoadingLayout();
            }

            @Override
            public void onDataSucess(List<BasePersonBean> data) {
                // If the base activity's mIsDestory flag is set, the response is dropped and no
                // view is touched.
                if (mIsDestory) {
                    return;
                }
                dismissAllPromptLayout();
                // New users are appended rather than replacing the list, so a second successful
                // load would add to the existing rows.
                mData.addAll(data);

                mAdapter.notifyDataSetChanged();
                // Copies the beans the server already marked as selected into the adapter's
                // checked list, so later toggles count from the right starting point.
                mAdapter.refreshCheckData();

                // Despite its name, this flag becomes true if any single loaded bean has isSelect
                // 1, not only when all of them do.
                boolean isfolowAll=false;
                for (int i=0;i<data.size();i++){
                    BasePersonBean bean = data.get(i);
                    if(bean.isSelect==1){
                        isfolowAll=true;
                        break;
                    }
                }

                if(isfolowAll){
                    mTvConfirm.setSelected(false);
                    mTvConfirm.setText(getResources().getString(R.string.follow_all));
                    mTvConfirm.setOnClickListener(GuideFollowUserActivity.this);
                }else{
                    mTvConfirm.setSelected(true);
                    mTvConfirm.setText(getResources().getString(R.string.select_you_interested_in));
                    mTvConfirm.setOnClickListener(null);
                }
            }

            // Empty just clears the prompt layout; failure and network error show the error
            // prompt, whose click retries. The confirm button is left as it was.
            @Override
            public void onDataEmpty() {
                if (mIsDestory) {
                    return;
                }
                dismissAllPromptLayout();
            }

            @Override
            public void onDataFailed(String message) {
                if (mIsDestory) {
                    return;
                }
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
        switch (v.getId()){
            case R.id.confirm:
                // Joins the userId of every bean whose isSelect is 1, each followed by a comma.
                StringBuilder sb = new StringBuilder();
                for (int i=0;i<mData.size();i++){
                    BasePersonBean bean = mData.get(i);
                    if(bean.isSelect==1){
                        sb.append(bean.userId);
                        sb.append(",");
                    }
                }
                // Drops the trailing comma; for example, ids 12 and 34 build "12,34," and become
                // "12,34".
                sb.deleteCharAt(sb.length()-1);

                new UserFollowModel(this).followUser(this, sb.toString(), true, new onDataResponseListener<ResponseBody_FollowUser>() {
                    @Override
                    public void onBegin() {
                        showLoadingLayout();
                    }

                    @Override
                    public void onDataSucess(ResponseBody_FollowUser data) {
                        // Tells other subscribers on the default EventBus that the follow step
                        // finished; the screen then closes.
                        EventBus.getDefault().post(new EventLoginSuccess(false,"0"));

                        onBackPressed();
                    }

                    @Override
                    public void onDataEmpty() {
                        // On an empty result, a failure or a network error, the loading layout is
                        // removed and the screen stays open, so the user can try again.
                        dismissAllPromptLayout();

                    }

                    @Override
                    public void onDataFailed(String message) {
                        dismissAllPromptLayout();
                        ToastManager.showShort(GuideFollowUserActivity.this,message);
                    }

                    @Override
                    public void onNetError() {
                        dismissAllPromptLayout();
                        ToastManager.showNetErrorToast(GuideFollowUserActivity.this);
                    }
                });


                break;
            case R.id.iv_close:
                onBackPressed();
                break;
        }
    }


}
