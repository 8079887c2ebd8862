/*
 * Shows one list row holding a horizontal strip of wallpaper cards (author avatar, name,
 * description, preview image) and pages in more wallpapers from HomePage_FollowModel as the user
 * scrolls toward the end of the strip. The row's data is a DetailPageBeanTopWallPaper obtained
 * through OnItemCallBack.getItemBean in renderView. Paging state (page index, loading and has-more
 * flags, the isClear reload flag) lives on that bean rather than on the holder, so it follows the
 * data when the holder is reused. The inner TopRecycleAdapter creates Item0ViewHolder cards, keeps
 * the set of cards currently attached to the window, and logs an exposure event for a card on
 * attach and again through trackExposure. HeaderViewHolder is an upload entry that checks login
 * and storage permissions before opening the upload screen.
 */
package com.cyberia.gartelin.haokanugc.basedetailpage;




import unnamed.UserManager;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_WallPaperList;
import com.cyberia.gartelin.haokanugc.bean.WallpaperItemInfo;
import android.Manifest;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;
import com.gartelin.part.login.LoginGuideActivity;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.eventtracking.EventTrackLogBuilder;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.glide.GlideCircleTransform;
import com.cyberia.gartelin.foundation.headerfooterrecyview.DefaultHFRecyclerAdapter;
import com.cyberia.gartelin.foundation.http.onDataResponseListener;
import com.cyberia.gartelin.foundation.logsys.LogHelper;
import com.cyberia.gartelin.foundation.util.CommonUtil;
import com.cyberia.gartelin.foundation.util.DisplayUtil;
import com.cyberia.gartelin.haokanugc.account.HkAccount;
import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;
import com.cyberia.gartelin.haokanugc.homepage.followed.DetailPageBeanTopWallPaper;
import com.cyberia.gartelin.haokanugc.homepage.followed.HomePage_FollowModel;
import com.cyberia.gartelin.haokanugc.language.MultiLang;
import com.cyberia.gartelin.haokanugc.main.MainActivity;
import com.cyberia.gartelin.haokanugc.permission.ReqPermissionHelper;
import com.cyberia.gartelin.haokanugc.recommendperson.recommend.RecommendPersonModel;
import com.cyberia.gartelin.haokanugc.usercenter.usercentermain.PersonalCenterActivity;
import com.cyberia.gartelin.wallpaper.wallshow.WallPaperListModel;
import com.cyberia.gartelin.wallpaper.wallupload.UploadWallpaperActivity;

import java.util.ArrayList;
import java.util.List;

public class TopWallpaperViewHolder extends DefaultHFRecyclerAdapter.DefaultViewHolder {

    public BaseActivity mContext;
    /**
     * Bean of the row currently bound; renderView replaces it, so asynchronous callbacks compare
     * their captured bean with it to learn whether this holder still shows the data they loaded.
     */
    public DetailPageBeanTopWallPaper mBean;
    public BetterGesturesRecyclerView recyclerView;
    public TopRecycleAdapter mAdapter;

    /**
     * Sent as the page size of each request; a response whose imageCount is below it is treated as
     * the last page.
     */
    public int pageSize = 10; //每次加载更多的页面向上获得的数据
    public LinearLayoutManager manager;
    public OnItemCallBack mCallBack;
    public HomePage_FollowModel homePage_followModel;
    public RecommendPersonModel recommendPersonModel;

    /**
     * Every Item0ViewHolder built by the inner adapter, appended in its constructor; nothing in
     * this class removes entries.
     */
    public ArrayList<Item0ViewHolder> mHolders = new ArrayList<>();
    /**
     * Filled in onViewAttachedToWindow and shrunk in onViewDetachedFromWindow; trackExposure walks
     * this list.
     */
    public ArrayList<Item0ViewHolder> mAttachHolders = new ArrayList<>();//当前屏幕中的所有由Adapter创建View
    /**
     * One circular transform shared by every avatar load in the strip.
     */
    public GlideCircleTransform mBorderTransform;
    /**
     * Converted to pixels in the constructor: gap is 15dp for the outer edges of the strip,
     * gapDecor 3dp between cards.
     */
    public int gap = 0;
    public int gapDecor = 0;

    /**
     * Inflates the row, sets a horizontal LinearLayoutManager, converts margins to pixels,
     * attaches the paging scroll listener and the adapter, then hands the finished holder to the
     * callback through onCreate as the last step.
     */
    public TopWallpaperViewHolder(BaseActivity context, ViewGroup viewGroup, OnItemCallBack itemCallBack) {
        super(LayoutInflater.from(context).inflate(R.layout.cv_recommendpage_item2, viewGroup, false));
        this.mContext = context;
        this.mCallBack = itemCallBack;
        mBorderTransform = new GlideCircleTransform(mContext);
        recyclerView = itemView.findViewById(R.id.new_pic_reycle);
        manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        gap = DisplayUtil.dip2px(mContext, 15f);
        gapDecor = DisplayUtil.dip2px(mContext, 3f);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            //此方法在RecycleView的滚动状态改变的时候调用。 newState available values are {@link #SCROLL_STATE_IDLE}, {@link #SCROLL_STATE_DRAGGING} or {@link #SCROLL_STATE_SETTLING}
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // No bean is bound until the first renderView, so scrolling before that is
                // ignored.
                if (mBean == null) return;
                // Settling is skipped; the paging check runs only when the strip comes to rest or
                // the user is dragging.
                if (newState != RecyclerView.SCROLL_STATE_IDLE && newState != RecyclerView.SCROLL_STATE_DRAGGING) {
                    return;
                }

                int totalItemCount = mBean.topWallpaperList.size();
                int lastVisibleItem = manager.findLastVisibleItemPosition();

                //即将滑出了，开始加载更多数据
                if (lastVisibleItem + 10 > totalItemCount
                        && !mBean.mIsLoadingData && mBean.mHasMoreData) {
                    loadMoreData();
                }
            }
        });

        mAdapter = new TopRecycleAdapter();
        recyclerView.setAdapter(mAdapter);
        mCallBack.onCreate(this);

    }

    /**
     * 加载更多数据
     */
    private void loadMoreData() {
        // Prevents overlapping requests; the same flag is checked by the scroll listener before
        // calling here.
        if (mBean.mIsLoadingData) {
            return;
        }
        mBean.mIsLoadingData = true;
        // The holder may be rebound to another row before the response arrives, so all flag and
        // list updates go to this captured bean and the adapter is notified only while it is still
        // mBean.
        final DetailPageBeanTopWallPaper bean = mBean;
        if (homePage_followModel == null) {
            homePage_followModel = new HomePage_FollowModel(mContext);
        }
        // Requests page mWallpaperPageIndex; every callback path below clears mIsLoadingData so
        // the next scroll can request again.
        homePage_followModel.getTopWallpaperList(bean.mWallpaperPageIndex, pageSize, new onDataResponseListener<DetailPageBean>() {
            @Override
            public void onBegin() {
                bean.mIsLoadingData = true;

            }

            @Override
            public void onDataEmpty() {
                // An empty response ends paging for this bean: the scroll listener will not call
                // loadMoreData again while mHasMoreData is false.
                bean.mIsLoadingData = false;
                bean.mHasMoreData = false;
            }

            @Override
            public void onDataFailed(String msg) {
                // Failure leaves mHasMoreData and the page index unchanged, so the next qualifying
                // scroll asks for the same page again.
                bean.mIsLoadingData = false;
            }

            @Override
            public void onDataSucess(DetailPageBean detailPageBean) {
                bean.mIsLoadingData = false;
                LogHelper.d("topWallPaper", "-------------------onDataSucess:----------------");
                LogHelper.d("topWallPaper", "onDataSucess mWallpaperPageIndex:" + bean.mWallpaperPageIndex);
                LogHelper.d("topWallPaper", "" + bean.mWallpaperPageIndex);
                //顶部壁纸集合
                if (detailPageBean != null) {
                    // A successful load clears isClear, so a reload started by renderView is
                    // retried on the next bind until one succeeds.
                    if (bean.isClear) {    //重新从网络上获取数据
                        bean.isClear = false;
                    }
                    // The index advances only on a non-null success, even when the returned items
                    // are already present and nothing is appended.
                    bean.mWallpaperPageIndex++;
                    LogHelper.d("topWallPaper", "containsAll:" + bean.topWallpaperList.containsAll(detailPageBean.topWallpaperList));
                    // The whole returned page is appended only when at least one of its items is
                    // not already in the list, judged by the items' equals.
                    if (!bean.topWallpaperList.containsAll(detailPageBean.topWallpaperList)) {
                        int size = bean.topWallpaperList.size();
                        bean.topWallpaperList.addAll( detailPageBean.topWallpaperList);
                        if (bean == mBean) {
                            // Insert range starts at the old size: with 10 items and 10 new ones,
                            // positions 10 to 19 are reported as inserted.
                            mAdapter.notifyContentItemRangeInserted(size, detailPageBean.topWallpaperList.size());
                        }
                    }
                    ResponseBody_WallPaperList body = detailPageBean.topWallpaperBody;
                    if (body != null) {
                        // A short page such as 7 of 10 marks the end of the data; a full page
                        // keeps paging open.
                        if (body.imageCount < pageSize) {
                            bean.mHasMoreData = false;    //标志，壁纸已经加载完了
                            LogHelper.d("topWallPaper", "mHasMoreData:" + bean.mHasMoreData);
                        } else {    //body.imageCount == pageSize,说明还有壁纸
                            //列表中的壁纸仍然太少时，继续加载下一页
                            if (bean == mBean && bean.topWallpaperList.size() < 5) {
                                loadMoreData();
                            }
                        }
                    }

                }
            }

            @Override
            public void onNetError() {
                bean.mIsLoadingData = false;
            }
        });
    }


    @Override
    public void renderView(int position) {
        // The callback may return null, in which case the holder keeps showing the previous
        // adapter contents.
        mBean = mCallBack.getItemBean(position);
        if (mBean == null) return;
        // Notified before the list check so a bean without a list renders as an empty strip, since
        // getContentItemCount returns 0 for it.
        mAdapter.notifyDataSetChanged();
        if (mBean.topWallpaperList == null) {
            return;
        }
        // Restores the saved horizontal position; an out-of-range value, such as 12 with only 10
        // wallpapers, is reset to 0 without scrolling.
        if (mBean.type1initIndex >= 0 && mBean.type1initIndex < mBean.topWallpaperList.size()) {
            recyclerView.scrollToPosition(mBean.type1initIndex);
        } else {
            mBean.type1initIndex = 0;
        }
        //需要重新加载时，从第一页开始加载
        if (mBean.isClear) {
            // Restarting at page 1 means the reload's page is appended to whatever the list
            // already holds, subject to the duplicate check in loadMoreData.
            mBean.mWallpaperPageIndex = 1;
            loadMoreData();
        }
    }

    //目的是在栈顶的页面添加数据后，因刷新页面而重新返回来的曝光
    public void trackExposure() {
        // Re-sends exposure for every card currently on screen without waiting for attach events.
        for (Item0ViewHolder holder : mAttachHolders) {
            holder.trackExposure();
        }
    }

    /**
     * onCreate is called once, at the end of the holder's constructor; getItemBean is called on
     * each renderView and may return null.
     */
    public interface OnItemCallBack {
        void onCreate(TopWallpaperViewHolder holder);

        @Nullable
        DetailPageBeanTopWallPaper getItemBean(int position);
    }

    /**
     * Content rows come from mBean's wallpaper list; the header count is fixed at 0, so the header
     * factory is not used by this adapter's count.
     */
    public class TopRecycleAdapter extends DefaultHFRecyclerAdapter {

        @Override
        public DefaultViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int viewType) {
            View headerView = LayoutInflater.from(mContext).inflate(R.layout.cv_recomp_header_wallpaper_item, parent, false);
            HeaderViewHolder itemViewHolder = new HeaderViewHolder(headerView);
            return itemViewHolder;
        }

        @Override
        public int getHeaderItemCount() {
            return 0;
        }

        @Override
        public DefaultViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.cv_recomp_newpic_item, parent, false);
            Item0ViewHolder holder = new Item0ViewHolder(view);
            return holder;
        }

        @Override
        public int getContentItemCount() {
            // A missing bean, missing list or empty list all give zero cards.
            if (mBean == null || mBean.topWallpaperList == null || mBean.topWallpaperList.size() == 0) {
                return 0;
            }
            return mBean.topWallpaperList.size();
        }

        @Override
        public void onViewAttachedToWindow(DefaultHFRecyclerAdapter.DefaultViewHolder holder) {
            // Exposure is logged on every attach, so a card scrolled off and back on is reported
            // again.
            super.onViewAttachedToWindow(holder);
            if (holder instanceof Item0ViewHolder) {
                mAttachHolders.add((Item0ViewHolder) holder);
                ((Item0ViewHolder) holder).trackExposure();
            }
        }

        @Override
        public void onViewDetachedFromWindow(@NonNull DefaultViewHolder holder) {
            super.onViewDetachedFromWindow(holder);
            if (holder instanceof Item0ViewHolder) {
                // Keeps mAttachHolders limited to cards on screen so trackExposure skips detached
                // ones.
                mAttachHolders.remove((Item0ViewHolder) holder);
            }
        }


    }

    public class HeaderViewHolder extends DefaultHFRecyclerAdapter.DefaultViewHolder {
        public CardView cardRoot;
        public ImageView mIvHeaderView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            mIvHeaderView = itemView.findViewById(R.id.iv_header);
            cardRoot = itemView.findViewById(R.id.card_root);
            cardRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Quick repeat taps are dropped; without a login token the user is sent to the
                    // login guide instead of the upload flow.
                    if (CommonUtil.isQuickClick(v)) {
                        return;
                    }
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
        public void renderView(final int position) {
            super.renderView(position);
            // Shows the signed-in user's avatar, falling back to the default image when it is
            // missing or fails to load.
            Glide.with(mContext).load(UserManager.getInstance().avatar)
                    .placeholder(R.drawable.ic_create_story_default)
                    .error(R.drawable.ic_create_story_default)
                    .into(mIvHeaderView);
        }

        public void uploadWallpaper() {
            String[] permissionList = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
            // Storage read and write permissions must be held before the upload screen opens; when
            // already held, the flow goes straight to the upload step.
            if (ReqPermissionHelper.getInstance().needReq(mContext, permissionList)) {
                ReqPermissionHelper.getInstance().reqPermission(mContext, permissionList,
                        101, 102,
                        true, MultiLang.getString("grantCamPermission", R.string.grantCamPermission),
                        MultiLang.getString("openSettings", R.string.openSettings), new ReqPermissionHelper.AfterPerListener() {
                            @Override
                            public void onResult(String[] require_permission, List<String> grantedList, List<String> deniedList) {
                                ReqPermissionHelper.getInstance().logPermissionsStatus("1", grantedList, deniedList);
                                // Continues only when every requested permission was granted: 1 of
                                // 2 granted gives sizes 2 and 1 and returns.
                                if (grantedList == null) {
                                    return;
                                }
                                if (require_permission.length != grantedList.size()) {
                                    return;
                                }
                                // Login is checked again after the permission prompt before
                                // opening the upload screen.
                                if (TextUtils.isEmpty(UserManager.getInstance().token)) {
                                    Intent intent = new Intent(mContext, LoginGuideActivity.class);
                                    mContext.startActivity(intent);
                                } else {
                                    runAfterUploadPermission();
                                }

                            }
                        });
            } else {
                runAfterUploadPermission();
            }
        }

        public void runAfterUploadPermission() {
            Intent intent = new Intent(mContext, UploadWallpaperActivity.class);
            // Tells the upload screen it was opened from the home top-wallpaper entry.
            intent.putExtra(UploadWallpaperActivity.WHERE_FROM_EXTRA, UploadWallpaperActivity.WHERE_FROM_HOME_TOP_WALLPAPER);
            mContext.startActivity(intent);
        }
    }

    public class Item0ViewHolder extends DefaultHFRecyclerAdapter.DefaultViewHolder implements View.OnClickListener {

        public ImageView mIvPortrait;
        public TextView mTvName;
        public ImageView mIvPortraitState;
        public ImageView mIvWallpaper;
        public TextView mTvWallpaperContent;
        public WallpaperItemInfo mWallpaperBean;
        public View view_story_homepage;

        public Item0ViewHolder(View itemView) {
            super(itemView);
            // Registers itself in the outer holder list as soon as it is built, then localizes the
            // label and routes avatar, name and image taps to onClick.
            mHolders.add(this);
            TextView textView = (TextView) itemView.findViewById(R.id.createAStory);
            textView.setText(MultiLang.getString("createAStory", R.string.createAStory));
            view_story_homepage = itemView.findViewById(R.id.view_story_homepage);
            mIvPortrait = (ImageView) itemView.findViewById(R.id.iv_rem_pic_portrait);
            mTvName = (TextView) itemView.findViewById(R.id.tv_rem_pic_name);
            mIvPortraitState = (ImageView) itemView.findViewById(R.id.iv_protrait_state);
            mIvWallpaper = (ImageView) itemView.findViewById(R.id.wallpaper);
            mTvWallpaperContent = (TextView) itemView.findViewById(R.id.tv_content_wallpapper);
            mIvPortrait.setOnClickListener(this);
            mTvName.setOnClickListener(this);
            mIvWallpaper.setOnClickListener(this);
        }

        @Override
        public void renderView(final int position) {
            if (mBean == null) return;
            // Size is used only to pick margins; the last card gets the wide right edge.
            int size = mBean.topWallpaperList.size();
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view_story_homepage.getLayoutParams();
            if (position == 0) {
                // First item gets 15dp on the left and 3dp on the right, middle items 3dp on both
                // sides. Two neighbours are therefore 6dp apart and the edges 15dp. The branch for
                // position size - 1 uses the wallpaper list's size.
                layoutParams.leftMargin = gap;
                layoutParams.rightMargin = gapDecor;
            } else if (position == size - 1) {
                layoutParams.leftMargin = gapDecor;
                layoutParams.rightMargin = gap;
            } else {
                layoutParams.leftMargin = gapDecor;
                layoutParams.rightMargin = gapDecor;
            }
            view_story_homepage.setLayoutParams(layoutParams);

            // Kept on the holder so onClick can read the author of the card that was bound last.
            mWallpaperBean = mBean.topWallpaperList.get(position);

            // Avatar is cropped by the shared circular transform, with the default portrait as
            // placeholder and error image.
            Glide.with(mContext).load(mWallpaperBean.authorInfo.authorUrl)
                    .error(R.drawable.ic_defaultportrait)
                    .placeholder(R.drawable.ic_defaultportrait)
                    .transform(mBorderTransform)
                    .into(mIvPortrait);

            mTvName.setText(mWallpaperBean.authorInfo.authorName);
            // Text is written on every bind so a reused view never keeps another item's text.
            if (mWallpaperBean.imageList.get(0).mDescCalcResult == null) {
                String des = mWallpaperBean.imageList.get(0).description;
                mTvWallpaperContent.setText(des);
            } else {
                mTvWallpaperContent.setText(mWallpaperBean.imageList.get(0).description);
            }
            // Loads the 360-width preview of the first image, caching source data on disk and
            // keeping the original size instead of scaling to the view.
            Glide.with(mContext).load(mWallpaperBean.imageList.get(0).urlList.w360)
                    .diskCacheStrategy(DiskCacheStrategy.DATA).placeholder(R.color.glide_placeholder).error(R.color.glide_placeholder).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .into(mIvWallpaper);
        }

        @Override
        public void onClick(View v) {
            if (CommonUtil.isQuickClick(v)) {
                return;
            }
            switch (v.getId()) {
                case R.id.iv_rem_pic_portrait:
                case R.id.tv_rem_pic_name:
                    // Avatar and name taps mark the author's unread circle as read and open that
                    // author's personal center with the author id as uid, then run the activity
                    // transition.
                    if (mBean != null) {
                        refreshNewPicUserState();
                        readUserCicleRedMessage(mWallpaperBean.authorInfo.authorId);
                        Intent intent = new Intent(mContext, PersonalCenterActivity.class);
                        intent.putExtra("uid", mWallpaperBean.authorInfo.authorId);
                        mContext.startActivity(intent);
                        mContext.startActivityAnim();
                    }
                    break;
                case R.id.wallpaper:    //点击了壁纸
                    // Layout position is checked against the wallpaper list size before the list
                    // is used.
                    int realPosition = getLayoutPosition();
                    LogHelper.d("topWallpaper", "layoutPosition:" + realPosition);
                    if (realPosition < mBean.topWallpaperList.size()) {
                        if (mContext instanceof MainActivity) {     //如果已经在首页了
                            List<WallpaperItemInfo> topWallpaperList = new ArrayList<>();
                            topWallpaperList.addAll(mBean.topWallpaperList);
                        }
                    }

                    break;
            }
        }

        /**
         * @param uid 将该用户的未读红心消除掉
         */
        public void readUserCicleRedMessage(String uid) {
            // An empty uid sends no request; the model is created on first use and stored on the
            // outer holder, so all cards share it.
            if (TextUtils.isEmpty(uid)) return;

            if (recommendPersonModel == null) {
                recommendPersonModel = new RecommendPersonModel(mContext);
            }
            // All listener callbacks are empty, so the result of this request does not change
            // anything shown.
            recommendPersonModel.readRedUserCilcle(mContext, uid, new onDataResponseListener<Object>() {
                @Override
                public void onBegin() {
                }

                @Override
                public void onDataEmpty() {
                }

                @Override
                public void onDataFailed(String msg) {
                }

                @Override
                public void onDataSucess(Object recommendPageBeanRoot) {
                }

                @Override
                public void onNetError() {
                }
            });
        }

        public synchronized void refreshNewPicUserState() {
            try {
                if (mHolders == null || mHolders.size() <= 0) return;
                for (int i = 0; i < mHolders.size(); i++) {
                    Item0ViewHolder item0ViewHolder = mHolders.get(i);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 目的思路：在栈顶的页面添加数据后，因刷新页面而重新返回来的曝光给服务器最新的暴露数据
         */
        public void trackExposure() {

            // Fields come from the row bean (groupId, work type), not from this card's wallpaper,
            // so every card in the strip logs the same values.
            if (mBean != null) {
                new EventTrackLogBuilder()
                        .action(String.valueOf(4))
                        .groupId(mBean.groupId)
                        .viewId("1")
                        .workType(mBean.getWorkType())
                        .addLogData();
            }
        }
    }

}
