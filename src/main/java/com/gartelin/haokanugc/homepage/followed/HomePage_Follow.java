/*
 * A feed page of followed content, built on DetailPageBaseView, which loads its list page by page
 * through HomePage_FollowModel. When no ordinary works (type 0) remain, it swaps the list for an
 * EmptyResultPage. While an image upload runs, a progress row in mTopBar is shown and
 * pull-to-refresh is blocked. Once the first page arrives, it makes a chain of recommendation
 * requests that insert items at the top and after the 2nd, 4th and 6th works. EventBus handlers on
 * the main thread keep follow flags, upload state and ad items in step with the shared mData list
 * and mAdapter.
 */
package com.gartelin.haokanugc.homepage.followed;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gartelin.adsystem.base.AdConfigBean;
import com.gartelin.adsystem.base.AdViewRouter;
import com.gartelin.adsystem.base.EventAdConfigLoaded;
import com.gartelin.event.EventFollowChange;
import com.gartelin.event.EventTagFollowChange;
import com.gartelin.event.EventUploadImgBegin;
import com.gartelin.event.EventUploadImgFail;
import com.gartelin.event.EventUploadImgProgress;
import com.gartelin.event.EventUploadImgSuccess;
import com.gartelin.foundation.base.BaseActivity;
import com.gartelin.foundation.customview.CV_HkSwipeRefreshLayout;
import com.gartelin.foundation.customview.RecycleScrollTopScroller;
import com.gartelin.foundation.headerfooterrecyview.DefaultHFRecyclerAdapter;
import com.gartelin.foundation.http.onDataResponseListenerAdapter;
import com.gartelin.foundation.logsys.LogHelper;
import com.gartelin.foundation.util.CommonUtil;
import com.gartelin.foundation.util.DisplayUtil;
import com.gartelin.foundation.util.ToastManager;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.basedetailpage.BasePersonBean;
import com.gartelin.haokanugc.basedetailpage.DetailPageBaseView;
import com.gartelin.haokanugc.detailpage.DetailPageBean;
import com.gartelin.haokanugc.detailpage.DetailPageBeanForAd;
import com.gartelin.haokanugc.maidian.UmengMaiDianManager;
import com.gartelin.haokanugc.uploadimg.upload.UploadImgService;
import com.gartelin.haokanugc.uploadimg.upload.UploadTask;
import com.gartelin.haokanugc.uploadimg.upload.UploadTaskImageBean;
import com.gartelin.haokanugc.uploadimg.upload.UploadTaskManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomePage_Follow extends DetailPageBaseView {
    /**
     * Null whenever no empty page is attached: showEmptyView creates it lazily and hideEmptyView
     * detaches and discards it. onResume uses null here to decide whether the feed itself should
     * load.
     */
    private EmptyResultPage mEmptyResultPage;

    /**
     * Delegates with null attributes, so XML-free creation takes the same path as inflation.
     */
    public HomePage_Follow(Context context) {
        this(context, null);
    }

    public HomePage_Follow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(BaseActivity baseActivity) {
        super.init(baseActivity);
        // The refresh-end listener is set only when the host activity implements that interface;
        // otherwise no end animation is started on refresh.
        if (baseActivity instanceof CV_HkSwipeRefreshLayout.onRefreshEndListener) {
            setRefershListener((CV_HkSwipeRefreshLayout.onRefreshEndListener) baseActivity);
        }

        // The header is inflated without attaching, then added by hand after removeAllViews, so
        // mTopBar always holds exactly this one upload row.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.layout_headerprogress, mTopBar, false);
        mHeaderHolder = new ItemHeaderViewHolder(view);
        mTopBar.removeAllViews();
        mTopBar.addView(view);
        ViewGroup.LayoutParams para = mTopBar.getLayoutParams();
        // Fixes the bar height at 52dp converted to pixels for the current screen density.
        para.height = DisplayUtil.dip2px(mActivity, 52.0F);
        mTopBar.setLayoutParams(para);
    }

    @Override
    public void onResume() {
        super.onResume();
        UmengMaiDianManager.onPageStart(mPageName);
        // The feed loads only when no empty page is attached, the list is empty and no load is in
        // flight, so returning to a filled page or to the empty page does not refetch.
        if (mEmptyResultPage == null) {
            if (mData.size() == 0 && !mIsLoadingData) {
                loadData(true);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengMaiDianManager.onPageEnd(mPageName);
    }

    @Override
    public void refresh() {
        // A visible upload row means an upload is running; refresh stops here and neither the
        // spinner nor the reload starts.
        if (hasUploadingTask()) {//如果有上传任务，会置顶，此时不允许再下拉刷新
            return;
        }

        // The end animation starts before the spinner, and setRefreshing is skipped when the
        // layout is already refreshing, such as during a user pull.
        CV_HkSwipeRefreshLayout.onRefreshEndListener endListener = mRefreshLayout.getOnRefreshEndListener();
        if (endListener != null) {
            endListener.startAnim();
        }
        if (!mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(true);
        }
        loadData(true);
        scrollTop();
    }

    @Override
    protected void getAd() {
        // Slot 10 holds this page's ads; onAdConfigLoaded reads the same slot to tell whether the
        // config changed.
        AdViewRouter.getAdConfigsBySlotnum(10, mAdConfigBeans);
        LogHelper.d("devtag", "HomePage getAd mAdConfigBeans = " + mAdConfigBeans.size());
    }

    @Override
    public void onDataSucess(List<DetailPageBean> listDatas) {
        super.onDataSucess(listDatas);

        // A successful load with data means there are followed works again, so a visible empty
        // page is torn down first.
        if (mEmptyResultPage != null && mEmptyResultPage.getVisibility() == VISIBLE) {//如果为空数据，获取关注流数据则隐藏空页面
            hideEmptyView();
        }

        // mPage equal to 2 is taken as the first page having just loaded; the recommendation chain
        // then starts once per refresh, and only while the list is visible.
        if (mPage == 2 && mRecyView.getVisibility() == VISIBLE) {//获取第一页数据成功,开始获取人物推荐
            LogHelper.d("devtag", "HomePage onDataSucess detailPageBeans = " + listDatas.size());
            getTopRecomPerson();
        }
    }

    @Override
    public void onDataEmpty() {
        super.onDataEmpty();

        // Recommendation or ad items alone do not count as content, so a list holding only those
        // still shows the empty page.
        if (!hasNormalData()) {//一个作品都没有时会显示空页面
            dismissAllPromptLayout();
            mAdapter.hideFooter();
            showEmptyView();
        }
    }

    /**
     * 是否存在普通作品条目
     */
    public boolean hasNormalData() {
        // Stops at the first type 0 item; for types [1, 2, 0] it returns true at index 2, and an
        // empty list returns false.
        boolean hasData = false;
        for (int position = 0; position < mData.size(); position++) {
            DetailPageBean bean = mData.get(position);
            if (bean.type == 0) {//存在作品
                hasData = true;
                break;
            }
        }
        return hasData;
    }

    /**
     * 隐藏空页面
     */
    protected void hideEmptyView() {
        // Teardown order is hide, pause, destroy, detach and then null, so the next showEmptyView
        // builds a fresh page. The list is made visible even when no empty page existed.
        if (mEmptyResultPage != null && mEmptyResultPage.getParent() != null) {
            mEmptyResultPage.setVisibility(GONE);
            mEmptyResultPage.onPause();
            mEmptyResultPage.onDestory();
            mSwipContainer.removeView(mEmptyResultPage);
            mEmptyResultPage = null;
        }
        mRecyView.setVisibility(VISIBLE);
    }

    /**
     * 显示空页面
     */
    protected void showEmptyView() {
        // When the empty page is already showing, it is only asked to reload its own data; it is
        // not added a second time.
        if (mEmptyResultPage != null && mEmptyResultPage.getVisibility() == VISIBLE) {//空页面已显示，刷新空页面
            mEmptyResultPage.loadData(true);
            return;
        }

        if (mEmptyResultPage == null) {
            mEmptyResultPage = new EmptyResultPage(mActivity);
        }
        // init runs only when the page is first attached; since hideEmptyView nulls the field
        // after detaching, each new instance is initialised once.
        if (mEmptyResultPage.getParent() == null) {
            FrameLayout.LayoutParams para = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mSwipContainer.addView(mEmptyResultPage, para);
            mEmptyResultPage.init(mActivity);
        }
        mRecyView.setVisibility(GONE);
        mEmptyResultPage.setVisibility(VISIBLE);
        mEmptyResultPage.onResume();
    }


    @Override
    protected void getDataFromModel(boolean isRefresh) {
        // A refresh is dropped while an upload is running and items exist, because the upload row
        // sits on top. The spinner is stopped here since no request will end it.
        if (isRefresh) {
            UploadTask task = UploadTaskManager.getInstance().getUploadTask();
            if (task != null && task.mIsUploading && mData.size() > 0) {
                mRefreshLayout.setRefreshing(false);
                return;
            }
            // Only a refresh resets to page 1; loading more reuses the current mPage, and the
            // model gets this view as both its owner and its listener.
            mPage = 1;
        }
        HomePage_FollowModel.getFollwList(mActivity, this, mPage, this);
    }


    // 上传控件显示时表示有上传任务
    public boolean hasUploadingTask() {
        // The top bar's visibility serves as the upload flag: onUploadImgBegin shows it, and
        // success, failure and the close button hide it.
        return mTopBar.getVisibility() == VISIBLE;
    }

    /**************************************** EventBus 特有通信****************************************/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadImgBegin(EventUploadImgBegin event) {
        // The row is shown only if the task manager has an image item for this task; otherwise the
        // event is ignored.
        UploadTask task = event.mTask;
        UploadTaskImageBean bean = UploadTaskManager.getInstance().getUploadTaskItem(task);
        if (bean != null) {
            mTopBar.setVisibility(VISIBLE);
            mHeaderHolder.mBean = bean;
            mHeaderHolder.renderView(0);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadProgressChange(EventUploadImgProgress event) {
        UploadTask task = event.mTask;
        // Progress is copied into the holder so that a later renderView shows the same values. The
        // fraction is scaled by 100 and rounded, so 0.374 becomes 37.
        mHeaderHolder.mProgressTxt = task.mProgressTxt;
        mHeaderHolder.mProgressF = task.mProgressF;
        mHeaderHolder.mTextView.setText(mActivity.getResources().getString(R.string.uploadprogress, mHeaderHolder.mProgressTxt));
        mHeaderHolder.mProgressBar.setProgress(Math.round(mHeaderHolder.mProgressF * 100));
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadImgSuccess(EventUploadImgSuccess event) {
        // The row is hidden first, so hasUploadingTask turns false and the refresh below is not
        // blocked by it.
        mHeaderHolder.reset();
        mTopBar.setVisibility(GONE);

        UploadTask task = event.mTask;
        // Without a returned bean, the page falls back to a full reload from page 1.
        if (task == null || task.getDetailPageBean() == null) {
            getDataFromModel(true);
        } else {
            // If the empty page is showing, it is removed so the new item is visible in the list.
            if(mRecyView.getVisibility() != VISIBLE) {
                hideEmptyView();
            }

            // 上传成功，则把条目加到顶部
            if (mData.size() > 0 && mData.get(0).type == 2) {
                mData.add(1, task.getDetailPageBean());
                mAdapter.notifyContentItemInserted(1);
            } else {
                mData.add(0, task.getDetailPageBean());
                mAdapter.notifyContentItemInserted(0);
            }

            // Smooth-scrolls to the top so the new item is in view.
            RecycleScrollTopScroller centerSmoothScroller = new RecycleScrollTopScroller(mActivity);
            centerSmoothScroller.setTargetPosition(0);
            mManager.startSmoothScroll(centerSmoothScroller);
            dismissAllPromptLayout();
        }
        ToastManager.showShort(mActivity, "上传成功");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadImgFail(EventUploadImgFail event) {
        // Failure hides the row and resets it; the reason from the event is appended to the toast
        // text.
        mTopBar.setVisibility(GONE);
        mHeaderHolder.reset();

        String upLoadFailed = "上传失败 : ";
        String msg = upLoadFailed + event.mFailMsg;
        ToastManager.showShort(mActivity, msg);
    }

    //上传任务置顶View
    ItemHeaderViewHolder mHeaderHolder;


    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowChange(EventFollowChange event) {
        String authorId = event.mAuthorId;
        boolean isFllowed = event.mIsFollowAdd;
        // 1 marks a new follow and 0 an unfollow; the same flag is written to person beans and to
        // works.
        int flag = isFllowed ? 1 : 0;

        List<DetailPageBean> removeDatas = new ArrayList<>();
        for (int position = 0; position < mData.size(); position++) {
            DetailPageBean bean = mData.get(position);
            // Type 1 items hold recommended people; only their isFollowed flags change, and these
            // items are never removed here.
            if (bean.type == 1) {//人物推荐
                //item循环, 关注按钮
                if (bean.personBeans != null && bean.personBeans.size() > 0) {
                    for (int innerpos = 0; innerpos < bean.personBeans.size(); innerpos++) {
                        BasePersonBean basePersonBean = bean.personBeans.get(innerpos);
                        if (authorId.equals(basePersonBean.userId)) {
                            basePersonBean.isFollowed = flag;
                        }
                    }
                }
            } else {
                // Only items with origin "0" are matched by author; tag-origin items are left to
                // onTagFollowChange.
                if ("0".equals(bean.origin)) {//普通视图
                    if (authorId.equals(bean.authorId)) {
                        bean.isFllow = flag;

                        //只要没有关注就要移除
                        if (bean.isFllow == 0) {
                            // Unfollowed works are gathered here and removed after the loop, so
                            // the index loop never skips items while mData shrinks.
                            removeDatas.add(bean);
                        }
                    }
                }
            }
        }

        if (removeDatas.size() > 0) {//关注流移除没有关注的作品
            mData.removeAll(removeDatas);
            mAdapter.notifyDataSetChanged();

            // If removal left no type 0 works, prompts and the footer are cleared and the empty
            // page is shown.
            if (hasNormalData()) {//作品都没有就显示空页面
            } else {
                dismissAllPromptLayout();
                mAdapter.hideFooter();
                showEmptyView();
            }
        }
        //更新，头部头像以及关注按钮
        mAdapter.refreshFollowState();

    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTagFollowChange(EventTagFollowChange event) {
        // Same flow as onFollowChange, but it matches items whose origin is "1" by tagId, whatever
        // their type.
        int flag = event.mIsFollowAdd ? 1 : 0;
        String fllowId = event.mTagFollowId;

        List<DetailPageBean> removeDatas = new ArrayList<>();
        for (int position = 0; position < mData.size(); position++) {
            DetailPageBean bean = mData.get(position);
            if ("1".equals(bean.origin)) {//标签
                if (fllowId.equals(bean.tagId)) {
                    bean.isFllow = flag;

                    //只要没有关注就要移除
                    if (bean.isFllow == 0) {
                        removeDatas.add(bean);
                    }
                }
            }
        }

        // Removal happens only on unfollow; a follow just updates flags, after which the adapter
        // refreshes the follow buttons.
        if (removeDatas.size() > 0) {//关注流移除没有关注的作品
            mData.removeAll(removeDatas);
            mAdapter.notifyDataSetChanged();

            if (hasNormalData()) {//作品都没有就显示空页面
            } else {
                dismissAllPromptLayout();
                mAdapter.hideFooter();
                showEmptyView();
            }
        }
        //更新，头部头像以及关注按钮
        mAdapter.refreshFollowState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdConfigLoaded(EventAdConfigLoaded event) {
        // Fresh configs for slot 10 are read into a temporary list so they can be compared with
        // the current ones.
        ArrayList<AdConfigBean> beansTmp = new ArrayList<>();
        AdViewRouter.getAdConfigsBySlotnum(10, beansTmp);

        //配置变更了，则移除老的广告，重新初始化广告
        if (beansTmp.size() != mAdConfigBeans.size()) {
            mAdConfigBeans.clear();
            mAdConfigBeans.addAll(beansTmp);

            // Every DetailPageBeanForAd is dropped, the ad-free list is handed to addAd to place
            // ads from the new configs, and the result replaces mData.
            ArrayList<DetailPageBean> newBeans = new ArrayList<>();
            //移除所有老的广告
            for (int position = 0; position < mData.size(); position++) {
                DetailPageBean bean = mData.get(position);
                if (!(bean instanceof DetailPageBeanForAd)) {
                    newBeans.add(bean);
                }
            }
            //从新添加广告
            mData.clear();
            addAd(newBeans);
            mData.addAll(newBeans);
            mAdapter.notifyDataSetChanged();
        }
    }
    /**************************************** EventBus 特有通信****************************************/


    /**
     * 顶部人物推荐项
     *
     */
    private void getTopRecomPerson() {
        // First step of the chain. Every outcome, whether success, empty or failure, moves on to
        // the next request, so one failed slot does not stop the later ones.
        HomePage_FollowModel.getTopPreson(mActivity, new onDataResponseListenerAdapter<DetailPageBean>() {

            @Override
            public void onDataSucess(DetailPageBean detailPageBean) {
                // The top item is inserted only when the feed has items. On the first page the
                // list jumps to index 0 so that item is seen.
                if (mData.size() > 0) {
                    mData.add(0, detailPageBean);
                    mAdapter.notifyContentItemInserted(0);
                    if (mPage == 2) {//首次滑动视图
                        mRecyView.scrollToPosition(0);
                    }
                    getItem2RecomPerson();
                }
            }

            @Override
            public void onDataEmpty() {
                getItem2RecomPerson();
            }

            @Override
            public void onDataFailed(String failedMsg) {
                getItem2RecomPerson();
            }
        });
    }



    /**
     * 从上面往下数的第二个条目位置推荐项
     *
     */
    private void getItem2RecomPerson() {
        HomePage_FollowModel.getItem2Preson(mActivity, new onDataResponseListenerAdapter<DetailPageBean>() {

            @Override
            public void onDataSucess(DetailPageBean detailPageBean) {
                // Counts type 0 works and records the index of the second one. For [person, W, W,
                // W], count reaches 2 at index 2, so the item goes in at 3.
                int sPos = -1;
                int count = 0;
                for (int position = 0; position < mData.size(); position++) {
                    if (mData.get(position).type == 0 && ++count == 2) {
                        sPos = position;
                    }
                }
                // With fewer than two works, nothing is inserted and the chain ends here, because
                // the next request is made only inside this branch.
                if (sPos > -1) {
                    mData.add(sPos + 1, detailPageBean);
                    mAdapter.notifyContentItemInserted(sPos + 1);
                    getItem4RecomPreson();
                }
            }

            @Override
            public void onDataEmpty() {
                getItem4RecomPreson();
            }

            @Override
            public void onDataFailed(String failedMsg) {
                getItem4RecomPreson();
            }
        });
    }
    /**
     * 从上面往下数的第四个条目位置推荐项
     *
     */
    private void getItem4RecomPreson() {
        HomePage_FollowModel.getItem4Preson(mActivity, new onDataResponseListenerAdapter<DetailPageBean>() {

            @Override
            public void onDataSucess(DetailPageBean detailPageBean) {
                // Same count as the previous step, but for the fourth work. For [W, W, R, W, W],
                // index 4 holds the fourth work, so the item goes in at 5; items inserted earlier
                // are skipped because they are not type 0.
                int sPos = -1;
                int count = 0;
                for (int position = 0; position < mData.size(); position++) {
                    if (mData.get(position).type == 0 && ++count == 4) {
                        sPos = position;
                    }
                }
                // As in the step before, too few works ends the chain without a tag request.
                if (sPos > -1) {
                    mData.add(sPos + 1, detailPageBean);
                    mAdapter.notifyContentItemInserted(sPos + 1);
                    getItem6RecomTags();
                }
            }

            @Override
            public void onDataEmpty() {
                getItem6RecomTags();
            }

            @Override
            public void onDataFailed(String failedMsg) {
                getItem6RecomTags();
            }
        });
    }

    /**
     * 从上面往下数的第六个条目位置推荐项
     *
     */
    private void getItem6RecomTags() {
        // Last step of the chain: it inserts after the sixth work, and no further request follows.
        HomePage_FollowModel.Item6RecommTagModel.getItem6Tags(mActivity, null, new onDataResponseListenerAdapter<DetailPageBean>() {

            @Override
            public void onDataSucess(DetailPageBean detailPageBean) {
                // Counting restarts from the list as it stands, so the items inserted at the top
                // and after the 2nd and 4th works do not shift which work counts as sixth.
                int sPos = -1;
                int count = 0;
                for (int position = 0; position < mData.size(); position++) {
                    if (mData.get(position).type == 0 && ++count == 6) {
                        sPos = position;
                    }
                }
                if (sPos > -1) {
                    mData.add(sPos + 1, detailPageBean);
                    mAdapter.notifyContentItemInserted(sPos + 1);
                }
            }

        });
    }

    /**************** 上传任务容器行(置顶) ****************/
    class ItemHeaderViewHolder extends DefaultHFRecyclerAdapter.DefaultViewHolder implements View.OnClickListener {
        /**
         * Set by onUploadImgBegin; while it is null, renderView and clicks do nothing.
         */
        public UploadTaskImageBean mBean;

        private ImageView mClose;
        private ImageView mImageView;
        private TextView mTextView;
        private ProgressBar mProgressBar;
        /**
         * Cached progress, read by renderView; the defaults match the idle state that reset
         * restores.
         */
        public String mProgressTxt = "0%";
        public float mProgressF = 0;

        public ItemHeaderViewHolder(View itemView) {
            super(itemView);
            mClose = (ImageView) itemView.findViewById(R.id.iv_close);
            mImageView = (ImageView) itemView.findViewById(R.id.imageview);
            mTextView = (TextView) itemView.findViewById(R.id.tv_progress);
            mProgressBar = (ProgressBar) itemView.findViewById(R.id.progress);

            // The holder stores itself in the outer field, and both the whole row and the close
            // icon send their clicks to onClick.
            mHeaderHolder = this;
            itemView.setOnClickListener(this);
            mClose.setOnClickListener(this);
        }

        /**
         * Restores the idle look: no thumbnail, no close icon, and the bar showing at 0%.
         */
        public void reset() {
            mProgressF = 0;
            mProgressTxt = "0%";
            mImageView.setImageBitmap(null);
            mClose.setVisibility(GONE);
            mProgressBar.setVisibility(VISIBLE);
            mTextView.setText(mActivity.getResources().getString(R.string.uploadprogress, mProgressTxt));
            mProgressBar.setProgress(Math.round(mProgressF * 100));
        }

        @Override
        public void renderView(int position) {
            // The position argument is unused; only mBean drives the row.
            if (mBean == null) {
                return;
            }

            Glide.with(mActivity).load(mBean.url).into(mImageView);
            // A failed task shows retry text and the close icon in place of the progress bar.
            if (mBean.mTask.mUploadFailed) {
                String failedMsg = "上传失败, 点击重新上传";
                mTextView.setText(failedMsg);
                mClose.setVisibility(VISIBLE);
                mProgressBar.setVisibility(GONE);
            } else {
                mClose.setVisibility(GONE);
                mProgressBar.setVisibility(VISIBLE);
                mTextView.setText(mActivity.getResources().getString(R.string.uploadprogress, mProgressTxt));
                mProgressBar.setProgress(Math.round(mProgressF * 100));
            }
        }

        @Override
        public void onClick(View v) {
            if (mBean == null) {
                return;
            }

            // Rapid repeat taps are dropped before either action runs.
            if (CommonUtil.isQuickClick(v)) {
                return;
            }

            // Closing clears the manager's whole task list, not only this row's task, then hides
            // and resets the row.
            if (v.getId() == R.id.iv_close) {// 手动关闭
                UploadTaskManager.getInstance().getUploadTaskList().clear();
                mTopBar.setVisibility(GONE);
                reset();

            } else {
                // A tap on the row acts only after a failure: the task is queued again if it is
                // not already in the list, then the upload service is started. A tap during a
                // running upload does nothing.
                if (mBean.mTask.mUploadFailed) {// 手动上传
                    List<UploadTask> taskList = UploadTaskManager.getInstance().getUploadTaskList();
                    if (!taskList.contains(mBean.mTask)) {
                        taskList.add(mBean.mTask);
                    }
                    Intent intentMS = new Intent(mActivity, UploadImgService.class);
                    mActivity.startService(intentMS);
                }
            }
        }
    }
}
