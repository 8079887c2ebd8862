/*
 * Shows a horizontally scrolling strip of story cards inside one row of an outer list, backed by a
 * DetailPageBeanTopStory that OnItemCallBack supplies for the row's position. renderView fetches
 * the bean, refreshes the inner adapter, restores the saved scroll index and, when isClear is set,
 * restarts paging from page 1. The scroll listener and loadMoreData append later pages from
 * GetStoryListApi to the bean's story list. Paging state (mIsLoadingData, mHasMoreData,
 * mStoryPageIndex, isClear) lives on the bean, so it stays with the data when this holder is
 * rebound. Item holders render each story, open the story flow or the author's page on tap, and
 * log exposure events while attached; mAttachHolders lets the outer trackExposure log the
 * on-screen cards again.
 */
package com.cyberia.gartelin.haokanugc.basedetailpage;


import unnamed.UserManager;
import android.Manifest;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelin.part.login.LoginGuideActivity;
import com.cyberia.gartelin.App;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.eventtracking.EventTrackLogBuilder;
import com.cyberia.gartelin.eventtracking.ExposureItem;
import com.cyberia.gartelin.eventtracking.ItemExposureHelper;
import com.cyberia.gartelin.eventtracking.OnItemExposeListener;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.glide.GlideCircleTransform;
import com.cyberia.gartelin.foundation.headerfooterrecyview.DefaultHFRecyclerAdapter;
import com.cyberia.gartelin.foundation.http.onDataResponseListener;
import com.cyberia.gartelin.foundation.logsys.LogHelper;
import com.cyberia.gartelin.foundation.util.CommonUtil;
import com.cyberia.gartelin.foundation.util.DisplayUtil;
import com.cyberia.gartelin.haokanugc.account.HkAccount;
import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;
import com.cyberia.gartelin.haokanugc.homepage.followed.DetailPageBeanTopStory;
import com.cyberia.gartelin.haokanugc.language.MultiLang;
import com.cyberia.gartelin.haokanugc.main.MainActivity;
import com.cyberia.gartelin.haokanugc.permission.ReqPermissionHelper;
import com.cyberia.gartelin.haokanugc.recommendperson.recommend.RecommendPersonModel;
import com.cyberia.gartelin.haokanugc.story.activity.StoryFlowActivity;
import com.cyberia.gartelin.haokanugc.usercenter.usercentermain.PersonalCenterActivity;
import com.cyberia.gartelin.http.HttpCallback;
import com.cyberia.gartelin.http.api.GetStoryListApi;
import com.cyberia.gartelin.http.bean.StoryListBean;
import com.cyberia.gartelin.http.exception.ApiException;
import com.cyberia.gartelin.wallpaper.wallupload.UploadWallpaperActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import androidx.recyclerview.widget.DefaultItemAnimator;
import com.bumptech.glide.Glide;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 推荐页面的故事
 */

@Deprecated
public class TopStoryViewHolder
     extends DefaultHFRecyclerAdapter.DefaultViewHolder {

    /**
     * Hosting activity, used for inflation, Glide loads, lazily built API and model objects, and
     * starting activities.
     */
    public BaseActivity mContext;
    /**
     * Bean of the row currently bound; null until renderView runs, and every inner-adapter
     * callback reads the story list from it.
     */
    public DetailPageBeanTopStory mBean;

    /**
     * Supplies the bean for each outer position, and is told of this holder once, at the end of
     * the constructor.
     */
    public OnItemCallBack mCallBack;
    public GlideCircleTransform mBorderTransform;
    public int pageSize = 10;

    public TopRecycleAdapter mAdapter;
    public LinearLayoutManager manager;
    public BetterGesturesRecyclerView recyclerView;
    public GetStoryListApi mGetStoryListApi;
    public RecommendPersonModel recommendPersonModel;

    /**
     * Every Item0ViewHolder appends itself here in its constructor; this class does not remove
     * entries.
     */
    public ArrayList<Item0ViewHolder> mHolders = new ArrayList<>();
    /**
     * Kept in step by the inner adapter's attach and detach callbacks; only content holders are
     * added.
     */
    public ArrayList<Item0ViewHolder> mAttachHolders = new ArrayList<>(); //当前显示的holder

    public TopStoryViewHolder(BaseActivity context, ViewGroup parent, OnItemCallBack itemCallBack) {
        // Inflated with attachToRoot false, so the outer RecyclerView attaches the row itself.
        super(LayoutInflater.from(context).inflate(R.layout.cv_recommendpage_item2, parent, false));
       this.mContext = context;
        this.mCallBack = itemCallBack;
        mBorderTransform = new GlideCircleTransform(mContext);

        recyclerView = itemView.findViewById(R.id.new_pic_reycle);
        manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        // Marks the inner list's own size as independent of adapter changes, so page inserts do
        // not re-measure the strip.
        recyclerView.setHasFixedSize(true);

        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // gap is the outer margin of the first and last card, gapDecor the margin between cards,
        // both converted once from dp to pixels.
        gap = DisplayUtil.dip2px(mContext, 15);
        gapDecor = DisplayUtil.dip2px(mContext, 3);

        // Starts prefetching while the user drags or after scrolling stops, rather than only at
        // the very end.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //到达底部 层-->底层
                if (mBean != null &&(newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING)) {
                    // Loads when fewer than about ten stories lie past the last visible card; for
                    // example, with 20 stories, last visible position 11 gives 21 > 20 and loads,
                    // while position 9 gives 19 and does not.
                    if (manager.findLastVisibleItemPosition() + 10 > mBean.getStoryList().size()) {
                        if (!mBean.mIsLoadingData && mBean.mHasMoreData) {
                            loadMoreData();
                        }
                    }
                }
            }
        });

        mAdapter = new TopRecycleAdapter();
        recyclerView.setAdapter(mAdapter);

      // Called last, so the receiver gets a holder whose list and adapter are already set up.
      itemCallBack.onCreate(this);
    }

    /**
     * 请求更多的数据
     */
    private void loadMoreData() {
        // One request at a time per bean; the flag is set before the request starts and cleared in
        // both callbacks.
        if (mBean.mIsLoadingData) {
            return;
        }

        mBean.mIsLoadingData = true;
        // Created on first use and reused for every later page.
        if(mGetStoryListApi == null){
            mGetStoryListApi = new GetStoryListApi(mContext);
        }
        // Asks for page mStoryPageIndex; the index only advances on a non-empty success, so a
        // failed or empty reply leaves the same page to be asked for next time.
        mGetStoryListApi.getStoryRecommendList(mBean.mStoryPageIndex,new HttpCallback<StoryListBean>(){

            @Override
            public void onError(ApiException e) {
                // Clearing the flag lets the next qualifying scroll event retry.
                mBean.mIsLoadingData = false;
            }

            @Override
            public void onSuccess(StoryListBean bean) {
                mBean.mIsLoadingData = false;
                if(bean == null){
                    return;
                }
                // Updated from every non-null reply, even one with no results, so an empty last
                // page stops further loading.
                mBean.mHasMoreData = bean.isHasMore();

                LogHelper.d("topWallPaper", "-------------------onDataSucess:----------------");
                LogHelper.d("topWallPaper", "onDataSucess mWallpaperPageIndex:" + mBean.mStoryPageIndex);
                LogHelper.d("topWallPaper", "" + mBean.mStoryPageIndex);
                // Reset after the first reply, so later renderView calls do not restart from page
                // 1.
                if (mBean.isClear) {
                    mBean.isClear = false;
                }
                if (bean.getResult() != null && bean.getResult().size() > 0) {
                    List<DetailPageBean> newDatas = bean.getResult();
                    mBean.mStoryPageIndex++;

                    // Uses DetailPageBean equality: a page made up entirely of stories already
                    // held is dropped, otherwise the whole page is appended as returned.
                    boolean containsAll = mBean.getStoryList().containsAll(bean.getResult());
                    LogHelper.d("topWallPaper", "containsAll:" + containsAll);
                    if (!containsAll) {
                        //只添加一次不同数据
                        int origin = mBean.getStoryList().size();
                        mBean.getStoryList().addAll(bean.getResult());
                        // Content positions start at the old size; for example, 10 held plus 10
                        // new inserts positions 10 to 19.
                        mAdapter.notifyContentItemRangeInserted(origin, bean.getResult().size());
                    }
                }
                // Keeps fetching page after page while the server reports more, the page returned
                // items and fewer than 5 stories are held. mIsLoadingData is already false here,
                // so the nested call is not blocked.
                if ( mBean.mHasMoreData && bean.getResult() != null && bean.getResult().size() > 0) {
                    if (mBean.getStoryList().size() < 5) {
                        loadMoreData();
                    }
                }

            }
        });

    }

    /**
     * Inner adapter with no headers; its content rows map one to one onto mBean's story list.
     */
    public class TopRecycleAdapter extends DefaultHFRecyclerAdapter {
        public RecyclerView mRecyclerView;

        public List<ExposureItem<DetailPageBean>> exposureItemList = new ArrayList<>();
        public ItemExposureHelper itemExposureHelper;

        @Override
        public int getHeaderItemCount() {
            return 0;
        }

        @Override
        public int getContentItemCount() {
            // Returns 0 for a missing bean, a null list or an empty list, so the adapter can be
            // notified before any data exists.
            if (mBean == null || mBean.getStoryList() == null || mBean.getStoryList().size() <= 0) {
                return 0;
            } else {
                return mBean.getStoryList().size();
            }
        }

        /**
         * Hooks visibility tracking onto the given RecyclerView; the view id passed here is logged
         * with each first-visible event.
         */
        public void setRecyclerView(RecyclerView rv, Integer mAliyunLogViewId) {
            this.mRecyclerView = rv;
            itemExposureHelper = new ItemExposureHelper();
            itemExposureHelper.setRecyclerItemExposeListener(mRecyclerView, new OnItemExposeListener() {
                @Override
                public void onItemViewVisible(boolean visible, final int position) {

                    // The reported position indexes mBean's story list directly.
                    DetailPageBean detailPageBean = mBean.getStoryList().get(position);
                    // If the story is already tracked, a hide event ends its entry and a repeated
                    // show event is ignored, so each appearance logs only once.
                    if (exposureItemList.size() > 0) {

                        Iterator iterator = exposureItemList.iterator();
                        while (iterator.hasNext()) {
                            ExposureItem exposureItem = (ExposureItem)iterator.next();
                            if (Objects.equals(detailPageBean, exposureItem.getData())) {
                                if (!visible && exposureItem.getStartTime() > 0) {
                                    // 停留时间
                                    long stayTime = System.currentTimeMillis() - exposureItem.getStartTime();
                                    // Removing the entry lets the story log again the next time it
                                    // becomes visible.
                                    iterator.remove();
                                }
                                return;
                            }
                        }
                    }
                    // First sighting: records position and start time, then logs action 4 for the
                    // story.
                    if (visible) {
                        ExposureItem<DetailPageBean> exposureItem = new ExposureItem<>();
                        exposureItem.setData(detailPageBean);
                        exposureItem.setPosition(position);
                        exposureItem.setStartTime(System.currentTimeMillis());
                        exposureItemList.add(exposureItem);

                        // String.valueOf on an Integer takes the Object overload, so a null view
                        // id is logged as the text "null".
                        new EventTrackLogBuilder().action(String.valueOf(4)).groupId(detailPageBean.groupId).targetUserId(detailPageBean.authorId).tagId(detailPageBean.tagId)
                                .viewId(String.valueOf(mAliyunLogViewId)).workType(detailPageBean.getWorkType()).addLogData();
                    }
                }
            });

        }


        @Override
        public DefaultHFRecyclerAdapter.DefaultViewHolder  onCreateHeaderItemViewHolder(ViewGroup mContentView, int viewType) {
            // Header rows inflate the upload card layout and bind through HeaderViewHolder.
            View view = LayoutInflater.from(mContext).inflate(R.layout.cv_recomp_header_wallpaper_item, mContentView, false);
            HeaderViewHolder headerHolder = new HeaderViewHolder(view);
            return headerHolder;
        }

        @Override
        public DefaultHFRecyclerAdapter.DefaultViewHolder  onCreateContentItemViewHolder(ViewGroup mContentView, int viewType) {
            // Each story card gets its own Item0ViewHolder, which registers itself in mHolders.
            View itemview = LayoutInflater.from(mContext).inflate(R.layout.cv_recomp_newpic_item, mContentView, false);
            Item0ViewHolder holder = new Item0ViewHolder(itemview);
            return holder;
        }

        @Override
        public void onViewAttachedToWindow(DefaultHFRecyclerAdapter.DefaultViewHolder holder1) {
            super.onViewAttachedToWindow(holder1);
            // Only story cards are tracked, and attaching one logs its exposure at once;
            // RecyclerView binds before attaching, so mStoryBean is already set.
            if (holder1 instanceof Item0ViewHolder) {
                Item0ViewHolder holder = (Item0ViewHolder) holder1;
                mAttachHolders.add(holder);
                holder.trackExposure();
            }

        }

        @Override
        public void onViewDetachedFromWindow(@NonNull DefaultHFRecyclerAdapter.DefaultViewHolder holder) {
            super.onViewDetachedFromWindow(holder);
            if (holder instanceof Item0ViewHolder) {
                mAttachHolders.remove((Item0ViewHolder)holder);
            }
        }

    }

    /**
     * Upload card: a tap sends a user without a session to login, and a logged-in one through the
     * storage permission check to the upload screen.
     */
    public class HeaderViewHolder extends DefaultHFRecyclerAdapter.DefaultViewHolder {
        public ImageView mIvHeaderView;
        public CardView cardRoot;
        public HeaderViewHolder(View itemView) {
            super(itemView);

            mIvHeaderView = itemView.findViewById(R.id.iv_header);
            cardRoot = itemView.findViewById(R.id.card_root);
            cardRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Drops repeated taps that come too close together.
                    if (CommonUtil.isQuickClick(v)) {
                        return;
                    }
                    //未登录
                    if (TextUtils.isEmpty(UserManager.getInstance().token)) {
                        Intent intent = new Intent(mContext, LoginGuideActivity.class);
                        mContext.startActivity(intent);
                    } else {
                        uploadWallpaper();
                    }
                }
            });
        }

        @Override
        public void renderView(int position) {
            super.renderView(position);

            // Shows the current user's avatar, with the default story image while loading or on
            // failure.
            Glide.with(mContext).load(UserManager.getInstance().avatar)
                    .placeholder(R.drawable.ic_create_story_default)
                    .error(R.drawable.ic_create_story_default)
                    .into(mIvHeaderView);
        }



        /**
         * 打开手机上传页面
         **/
        public void uploadWallpaper() {

            // Upload needs both storage read and write permission.
            String[] permission = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
            if (ReqPermissionHelper.getInstance().needReq(mContext, permission)) {
                ReqPermissionHelper.getInstance().reqPermission(mContext, permission, 101, 102, true, MultiLang.getString("grantCamPermission", R.string.grantCamPermission), MultiLang.getString("openSettings", R.string.openSettings), new ReqPermissionHelper.AfterPerListener() {
                    @Override
                    public void onResult(String[] permissionsarr, List<String> permissionsGranted, List<String> permissionsPermanentlyDenied) {
                        ReqPermissionHelper.getInstance().logPermissionsStatus("1", permissionsGranted, permissionsPermanentlyDenied);
                        // Continues only when every requested permission was granted; for example,
                        // 1 granted out of 2 requested does nothing.
                        if (permissionsGranted != null && permissionsarr.length == permissionsGranted.size()) {
                            //未登录，跳转到登录页面
                            if (TextUtils.isEmpty(UserManager.getInstance().token)) {
                                Intent intent = new Intent(mContext, LoginGuideActivity.class);
                                mContext.startActivity(intent);
                            } else {
                                runAfterUploadPermission();
                            }
                        }
                    }
                });
            } else {//无需申请，已经有权限
                runAfterUploadPermission();
            }

        }

        public void runAfterUploadPermission() {
            Intent intentk = new Intent(mContext, UploadWallpaperActivity.class);
            // Tags the upload screen with this entry point.
            intentk.putExtra(UploadWallpaperActivity.WHERE_FROM_EXTRA, UploadWallpaperActivity.WHERE_FROM_HOME_TOP_WALLPAPER);
            mContext.startActivity(intentk);
        }
    }

    /**
     * One story card: author avatar and name, cover image and text, bound from mBean's list by
     * position.
     */
    public class Item0ViewHolder extends DefaultHFRecyclerAdapter.DefaultViewHolder implements View.OnClickListener {
        public ImageView mIvPortraitState;
        public View view_story_homepage;

        public ImageView mIvPortrait;
        public TextView mTvName;
        public ImageView mIvWallpaper;
        public TextView mTvWallpaperContent;

        public DetailPageBean mStoryBean;


        public Item0ViewHolder(View itemView) {
            super(itemView);

            mHolders.add(this);
            view_story_homepage = itemView.findViewById(R.id.view_story_homepage);
            mIvPortrait = itemView.findViewById(R.id.iv_rem_pic_portrait);
            mTvName = itemView.findViewById(R.id.tv_rem_pic_name);
            mIvPortraitState = itemView.findViewById(R.id.iv_protrait_state);
            mIvWallpaper = itemView.findViewById(R.id.wallpaper);
            mTvWallpaperContent = itemView.findViewById(R.id.tv_content_wallpapper);

            // Avatar, name and cover share this listener; the text view is not clickable.
            mIvPortrait.setOnClickListener(this);
            mTvName.setOnClickListener(this);
            mIvWallpaper.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            //如果快速点击
            if (CommonUtil.isQuickClick(v)) {
                return;
            }


            switch (v.getId()) {

                case R.id.wallpaper:
                    int pos = getLayoutPosition();
                    LogHelper.d("topWallpaper", "layoutPosition:" + pos);
                    LogHelper.d("topWallPaper", "onDataSucess mWallpaperPageIndex:" + mBean.mStoryPageIndex);
                    // A layout position past the end of the story list is ignored rather than
                    // indexed.
                    if(pos >= mBean.getStoryList().size()){
                        return;
                    }
                    // Opens the flow only from MainActivity, passing a copy of the story list plus
                    // the current page index.
                    if (mContext instanceof MainActivity) {
                        ArrayList<DetailPageBean> detailPageBeans = new ArrayList<>();
                        detailPageBeans.addAll(mBean.getStoryList());

                        StoryFlowActivity.startFlow(mContext, mBean.getWorkType(),4,                        mStoryBean, mBean.mStoryPageIndex, detailPageBeans);
                    }
                    break;
                case R.id.iv_rem_pic_portrait:
                case R.id.tv_rem_pic_name:
                    if (null == mBean) {
                        return;
                    }
                    // Marks the author's notice as read, then opens their personal center with the
                    // author id as the uid extra and plays the activity transition.
                    refreshNewPicUserState();
                    readUserCicleRedMessage(mStoryBean.authorId);
                    Intent intent = new Intent(mContext, PersonalCenterActivity.class);
                    intent.putExtra("uid", mStoryBean.authorId);
                    mContext.startActivity(intent);
                    mContext.startActivityAnim();
                    break;
                default:
                    break;
            }
        }

        /**
         * 将该用户的卡点消除掉 peopleId
         */
        public void readUserCicleRedMessage(String peopleId) {
            // No request for an empty id.
            if (TextUtils.isEmpty(peopleId)) {
                return;
            }
            // Model is created once and shared by all cards on this outer holder.
            if (recommendPersonModel == null) {
                recommendPersonModel = new RecommendPersonModel(mContext);
            }
            // The result is not used; every callback is empty.
            recommendPersonModel.readRedUserCilcle(mContext, peopleId, new onDataResponseListener<Object>() {
                @Override
                public void onBegin() {

                }

                @Override
                public void onDataSucess(Object response) {

                }

                @Override
                public void onDataEmpty() {

                }

                @Override
                public void onDataFailed(String errorMsg) {

                }

                @Override
                public void onNetError() {

                }

            });
        }

        /**
         * Any exception while walking mHolders is caught and printed, so the author tap still goes
         * on to open the personal center.
         */
        public synchronized void refreshNewPicUserState() {
            try {
                if (mHolders == null || mHolders.size() <= 0) {
                    return;
                }
                for (int index = 0; index < mHolders.size(); index++) {
                    Item0ViewHolder itemHolder = mHolders.get(index);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void renderView(final int position) {

            if (mBean == null) {
                return;
            }
            // The list size is read at bind time and captured for the posted margin update.
            final int allNum = mBean.getStoryList().size();
            // Margins are posted to the main handler, so they apply after this bind returns; with
            // 5 stories, position 0 gets 15dp left and 3dp right, position 4 gets 3dp left and
            // 15dp right, and the rest 3dp on both sides. A single story takes the first branch,
            // so its right margin is 3dp.
            App.sMainHanlder.post(new Runnable() {
                @Override
                public void run() {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view_story_homepage.getLayoutParams();
                    if (position == 0) {
                        params.leftMargin = gap;
                        params.rightMargin = gapDecor;
                    } else if (position == allNum - 1) {
                        params.leftMargin = gapDecor;
                        params.rightMargin = gap;
                    } else {
                        params.leftMargin = gapDecor;
                        params.rightMargin = gapDecor;
                    }
                    view_story_homepage.setLayoutParams(params);
                }
            });

            // Stored for the tap handlers and trackExposure.
            mStoryBean = mBean.getStoryList().get(position);

            Glide.with(mContext).load(mStoryBean.authorUrl)
                    .error(R.drawable.ic_defaultportrait)
                    .placeholder(R.drawable.ic_defaultportrait)
                    .transform(mBorderTransform)
                    .into(mIvPortrait);
            mTvName.setText(mStoryBean.authorName);
            String s = mStoryBean.content;

            mTvWallpaperContent.setText(s);

            // Integer.MIN_VALUE for both sizes is Glide's original-size value, so the cover is not
            // downsampled to the view.
            Glide.with(mContext).load(mStoryBean.smallUrl)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .placeholder(R.color.glide_placeholder)
                    .error(R.color.glide_placeholder)
                    .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .into(mIvWallpaper);

        }

        /**
         * Logs action 4 with view id "1"; does nothing before the first bind.
         */
        public void trackExposure() {
            if (mStoryBean != null) {
                new EventTrackLogBuilder().action(String.valueOf(4)).groupId(mStoryBean.groupId).targetUserId(mStoryBean.authorId).viewId(String.valueOf(1)).tagId(mStoryBean.tagId).workType(mStoryBean.getWorkType()).addLogData();
            }
        }
    }

    /**
     * Removes every story with the given group id and notifies each removal at its own content
     * position.
     */
    public void notifyAdapterRemove(String moveGroupId) {
        if (TextUtils.isEmpty(moveGroupId) || mBean == null) {
            return;
        }

        List<DetailPageBean> beans = mBean.getStoryList();
        if (beans != null && beans.size() > 0) {
            for (int i = 0; i < beans.size(); i++) {
                String tempGroupId = beans.get(i).groupId;
                if (moveGroupId.equals(tempGroupId)) {
                    beans.remove(i);
                    mAdapter.notifyContentItemRemoved(i);
                    // Steps back so the element shifted into slot i is checked too; for example,
                    // removing G from [X,G,G,Y] removes index 1 twice.
                    i--;
                }
            }

        }
    }

    @Override
    public void renderView(int position) {
        // The bean is fetched again on each bind, and work type 1 is set before the adapter
        // refreshes.
        mBean = mCallBack.getItemBean(position);
        if (mBean == null) {
            return;
        }
        mBean.setWorkType(1);
        // Notified before the list null check; getContentItemCount returns 0 for a null list.
        mAdapter.notifyDataSetChanged();

        if (mBean.getStoryList() == null) {
            return;
        }

        // Restores the saved card index if it is in range, otherwise resets it; for example, index
        // 7 with 5 stories resets to 0 without scrolling.
        if (mBean.type1initIndex >= 0 && mBean.type1initIndex < mBean.getStoryList().size()) {
            recyclerView.scrollToPosition(mBean.type1initIndex);
        } else {
            mBean.type1initIndex = 0;
        }

        // A cleared bean reloads from page 1; loadMoreData returns at once if a request is already
        // running.
        if (mBean.isClear) {
            mBean.mStoryPageIndex = 1;
            loadMoreData();
        }
    }

    /**
     * Logs exposure again for every attached card, but skips them all while the strip is missing
     * or not visible.
     */
    public void trackExposure() {
        Iterator<Item0ViewHolder> iterator = mAttachHolders.iterator();
        while (iterator.hasNext()) {
            Item0ViewHolder item0ViewHolder = iterator.next();
            if (recyclerView == null || recyclerView.getVisibility() != View.VISIBLE) {
                continue;
            }
            item0ViewHolder.trackExposure();
        }
    }


    /**
     * Set in the constructor and read by each card's posted margin update.
     */
    public int gap = 0, gapDecor = 0;
    /**
     * Implemented by the outer list: supplies the bean per position (may be null) and receives
     * each new holder.
     */
    public interface OnItemCallBack {

        //获得详细信息
        @Nullable
        DetailPageBeanTopStory getItemBean(int position);
        //生成当前的类
        void onCreate(TopStoryViewHolder holder);
    }
}
