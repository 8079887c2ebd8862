/*
 * Shows a fixed list of report reasons for one detail-page item and submits the chosen reason.
 * onCreate reads the item bean and an optional view id from the intent, fills mData with seven
 * reasons, and hands that same list to JubaoAdapter, which flips the isSelected flags as rows are
 * tapped. On submit, the activity reads the selected reason back out of mData and sends it with
 * the item's group and author ids through UploadImgModel.jubaoImgs. A success shows a toast,
 * closes the screen and, when a view id was passed, sends an analytics log.
 */
package com.gartelin.haokanugc.detailpage;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.gartelin.foundation.base.BaseActivity;
import com.gartelin.foundation.base.PromptLayoutHelper;
import com.gartelin.foundation.http.onDataResponseListener;
import com.gartelin.foundation.util.StatusBarUtil;
import com.gartelin.foundation.util.ToastManager;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.maidian.AliLogBuilder;
import com.gartelin.haokanugc.uploadimg.upload.UploadImgModel;

import java.util.ArrayList;

public class JubaoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra keys. The group extra must carry a Parcelable DetailPageBean, since submit
     * reads groupId and authorId from it; the view id extra is optional.
     */
    public static final String KEY_INITENT_GROUP = "group";
    public static final String KEY_INITENT_VIEWID = "viewid";
    private DetailPageBean mDetailPageBean;
    private String mViewId;
    private RecyclerView mRecyclerView;
    private ArrayList<JubaoBean> mData = new ArrayList<>();
    private JubaoAdapter mAdapter;
    private LinearLayoutManager mManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jubao);
        StatusBarUtil.statusBarOverrideContent(this);
        StatusBarUtil.setStatusBarTxtColorDark(this, true);
        mDetailPageBean = getIntent().getParcelableExtra(KEY_INITENT_GROUP);
        mViewId = getIntent().getStringExtra(KEY_INITENT_VIEWID);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.submit).setOnClickListener(this);

        mRecyclerView = (RecyclerView) findViewById(R.id.recycleview);
        mManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // The list is filled before the adapter is created, and the adapter keeps a reference to
        // this same list, so no change notification is needed.
        loadData();

        mAdapter = new JubaoAdapter(this, mData);
        mRecyclerView.setAdapter(mAdapter);
        // Installs the prompt layer over the window's decor view. The listener ignores prompt
        // clicks and footer calls, and reports that prompts are not footer prompts.
        setPromptLayoutHelper(this, (ViewGroup) getWindow().getDecorView(), new PromptLayoutHelper.onPromptListener() {
            @Override
            public void onPromptClick(int type) {
            }

            @Override
            public boolean isFooterPrompt() {
                return false;
            }

            @Override
            public void showFooterLoading() {
            }

            @Override
            public void showFooterError() {
            }

            @Override
            public void showFooterNoMore() {
            }

            @Override
            public void hideFooter() {
            }
        });
    }

    /**
     * Builds the seven reasons in display order, with the first preselected so one flag is set
     * before any tap. Each call appends seven more entries, because mData is not cleared first.
     */
    public void loadData(){
        JubaoBean jubaoBean = new JubaoBean();
        jubaoBean.cause = "色情/暴力信息";
        jubaoBean.isSelected = true;
        mData.add(jubaoBean);

        jubaoBean = new JubaoBean();
        jubaoBean.cause = "钓鱼/广告信息";
        jubaoBean.isSelected = false;
        mData.add(jubaoBean);

        jubaoBean = new JubaoBean();
        jubaoBean.cause = "诽谤信息";
        jubaoBean.isSelected = false;
        mData.add(jubaoBean);

        jubaoBean = new JubaoBean();
        jubaoBean.cause = "政治敏感信息";
        jubaoBean.isSelected = false;
        mData.add(jubaoBean);

        jubaoBean = new JubaoBean();
        jubaoBean.cause = "造谣传谣, 欺诈信息";
        jubaoBean.isSelected = false;
        mData.add(jubaoBean);

        jubaoBean = new JubaoBean();
        jubaoBean.cause = "侮辱谩骂信息";
        jubaoBean.isSelected = false;
        mData.add(jubaoBean);

        jubaoBean = new JubaoBean();
        jubaoBean.cause = "其他信息";
        jubaoBean.isSelected = false;
        mData.add(jubaoBean);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                onBackPressed();
                break;
            case R.id.submit:
                // Takes the cause of the last bean whose flag is set. The adapter keeps at most
                // one flag set, and if none is set an empty string is sent.
                String cause = "";
                for (int i = 0; i < mData.size(); i++) {
                    JubaoBean bean = mData.get(i);
                    if (bean.isSelected){
                        cause = bean.cause;
                    }
                }

                // Reports with the item's group and author ids. onBegin shows the loading layer
                // and every other callback dismisses it, so each outcome must clear it.
                UploadImgModel.jubaoImgs(JubaoActivity.this, mDetailPageBean.groupId, mDetailPageBean.authorId, cause, new onDataResponseListener<Object>() {
                    @Override
                    public void onBegin() {
                        showLoadingLayout();
                    }

                    @Override
                    public void onDataSucess(Object object) {
                        dismissAllPromptLayout();
                        ToastManager.showShort(JubaoActivity.this,"已举报");
                        // The screen is closed before the log is built. The log is sent only when
                        // a view id was passed, and it still reads mDetailPageBean fields,
                        // including the size of childs as the image count.
                        onBackPressed();

                        if (!TextUtils.isEmpty(mViewId)) {
                            new AliLogBuilder()
                                    .viewId(mViewId)
                                    .action("5")
                                    .groupId(mDetailPageBean.groupId)
                                    .imgCount(mDetailPageBean.childs.size())
                                    .toUserId(mDetailPageBean.authorId)
                                    .sendLog();
                        }
                    }

                    @Override
                    public void onDataEmpty() {
                        dismissAllPromptLayout();
                    }

                    @Override
                    public void onDataFailed(String errmsg) {
                        dismissAllPromptLayout();
                        // Server failures show the raw error message after an "errmsg = " prefix;
                        // network errors use the shared network-error toast.
                        ToastManager.showShort(JubaoActivity.this,"errmsg = " + errmsg);
                    }

                    @Override
                    public void onNetError() {
                        dismissAllPromptLayout();
                        ToastManager.showNetErrorToast(JubaoActivity.this);
                    }
                });
                break;
        }
    }
}
